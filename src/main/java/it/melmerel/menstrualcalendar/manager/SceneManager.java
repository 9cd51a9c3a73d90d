/*
 * Tracks the scene on screen and moves between scenes. The splash reaches the engine through the
 * creation callback, the calendar is swapped in directly, and the configure and credits screens go
 * through the loading scene first. Every switch keeps the replaced scene until the new one is set,
 * and only then disposes it.
 */
package it.melmerel.menstrualcalendar.manager;

import it.melmerel.menstrualcalendar.base.BaseScene;
import it.melmerel.menstrualcalendar.scene.CreditsScene;
import it.melmerel.menstrualcalendar.scene.GameScene;
import it.melmerel.menstrualcalendar.scene.LoadingScene;
import it.melmerel.menstrualcalendar.scene.MainMenuScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface.OnCreateSceneCallback;

/**
 * Builds the scenes and shows them. Setting a scene means the engine's setScene and keeping it as
 * the current one.
 */
public class SceneManager {
	private static final SceneManager INSTANCE = new SceneManager();

	private BaseScene loadingScene;
	private BaseScene currentScene;

	public enum SceneType {
		SCENE_MENU,
		SCENE_GAME,
		SCENE_LOADING,
	}

	public static SceneManager getInstance() {
		return INSTANCE;
	}

	public BaseScene getCurrentScene() {
		return currentScene;
	}

	private void setScene(BaseScene scene) {
		ResourcesManager.getInstance().engine.setScene(scene);
		currentScene = scene;
	}

	public void createSplashScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		loadingScene = new LoadingScene();
		// The engine gets this scene from the callback, not from setScene, so only the field is
		// set here.
		currentScene = loadingScene;
		pOnCreateSceneCallback.onCreateSceneFinished(loadingScene);
	}

	/**
	 * Builds a new calendar, which reads the stored days and colours, and disposes the scene it
	 * replaces.
	 */
	public void createMenuScene() {
		// Loading first means the menu and game regions and the font exist when the new
		// MainMenuScene is constructed.
		ResourcesManager.getInstance().loadMenuResources();
		BaseScene replacedScene = currentScene;
		setScene(new MainMenuScene());
		// Disposing after setScene means the engine is never left holding a disposed scene.
		replacedScene.disposeScene();
	}

	/** CreditsScene's way back: the calendar again, with its textures loaded again. */
	public void loadMenuScene(final Engine mEngine) {
		createMenuScene();
	}

	public void loadGameScene(final Engine mEngine, int pArg1, int pArg2) {
		loadAfterLoadingScene(mEngine, new Runnable() {
			@Override
			public void run() {
				ResourcesManager.getInstance().loadGameResources();
				setScene(new GameScene());
			}
		});
	}

	public void loadCreditsScene(final Engine mEngine) {
		loadAfterLoadingScene(mEngine, new Runnable() {
			@Override
			public void run() {
				ResourcesManager.getInstance().loadCreditsResources();
				setScene(new CreditsScene());
			}
		});
	}

	/**
	 * Shows the LoadingScene in place of the current scene, which is disposed, and builds the
	 * next one on an engine timer.
	 */
	private void loadAfterLoadingScene(final Engine mEngine, final Runnable pLoadNextScene) {
		BaseScene replacedScene = currentScene;
		setScene(loadingScene);
		replacedScene.disposeScene();
		// The timer fires once, because the handler unregisters itself before building the next
		// scene. The 0.1 second delay lets the loading scene be shown before the next scene's
		// resources are loaded on the engine's update thread.
		mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				pLoadNextScene.run();
			}
		}));
	}
}
