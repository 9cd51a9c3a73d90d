// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * Makes the engine in onCreate; after the first onResume it runs onCreateResources, onCreateScene
 * (whose scene the engine shows) and onPopulateScene, each from the previous one's callback,
 * posted to the main looper. onResume starts the engine, onPause stops it.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {
	protected Engine mEngine;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mGameCreated;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());
		this.onSetContentView();
	}

	protected abstract void onSetContentView();

	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mEngine.start();
		if (!this.mGameCreated) {
			this.mGameCreated = true;
			// AndEngine starts this creation sequence when the render surface is created, not on
			// resume.
			this.mHandler.post(this::onCreateGame);
		}
	}

	private void onCreateGame() {
		try {
			this.onCreateResources(() -> this.mHandler.post(this::onCreateGameScene));
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void onCreateGameScene() {
		try {
			this.onCreateScene(pScene -> {
				this.mEngine.setScene(pScene);
				this.mHandler.post(() -> this.onPopulateGameScene(pScene));
			});
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void onPopulateGameScene(final Scene pScene) {
		try {
			// This finished callback does nothing; in AndEngine it leads to onGameCreated and then
			// resumes the game.
			this.onPopulateScene(pScene, () -> {
			});
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mEngine.stop();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}
}
