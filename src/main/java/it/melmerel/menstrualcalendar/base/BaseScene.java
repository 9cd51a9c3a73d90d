/*
 * Base type for the app's scenes. Its constructor copies the engine, activity, vertex buffer
 * manager and camera from the ResourcesManager singleton, then builds the scene through
 * createScene.
 */
package it.melmerel.menstrualcalendar.base;

import android.app.Activity;

import it.melmerel.menstrualcalendar.manager.ResourcesManager;
import it.melmerel.menstrualcalendar.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene {
	protected ResourcesManager resourcesManager;
	protected Engine engine;
	protected Activity activity;
	protected VertexBufferObjectManager vbom;
	protected CustomBoundsCamera camera;

	public BaseScene(){
		this.resourcesManager = ResourcesManager.getInstance();
		this.engine = resourcesManager.engine;
		this.activity = resourcesManager.activity;
		this.vbom = resourcesManager.vbom;
		this.camera = resourcesManager.camera;
		// createScene runs from this superclass constructor, so subclass field initializers have
		// not run yet when it executes.
		this.createScene();
	}

	public Activity getActivity(){
		return this.activity;
	}

	public abstract void createScene();
	
	public abstract void onBackKeyPressed();
	
	public abstract SceneManager.SceneType getSceneType();
	
	public abstract void disposeScene();
}
