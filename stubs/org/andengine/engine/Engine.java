// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * While started, updates on the main looper, with the time of the clock (SystemClock): each
 * update runs the queued runnables, then the update handlers, then the scene and the camera.
 */
public class Engine {
	private final EngineOptions mEngineOptions;
	private final long mUpdateIntervalMilliseconds;
	/**
	 * AndEngine runs updates on a thread of its own; here every tick, and so every scene and
	 * camera update, runs on the main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private volatile Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			Engine.this.onUpdate((now - Engine.this.mLastTick) / 1000f);
			Engine.this.mLastTick = now;
			Engine.this.mHandler.postDelayed(this, Engine.this.mUpdateIntervalMilliseconds);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		// This stub ticks every 16 ms, while AndEngine's base Engine has no fixed step between
		// updates.
		this(pEngineOptions, 16);
	}

	protected Engine(final EngineOptions pEngineOptions, final long pUpdateIntervalMilliseconds) {
		this.mEngineOptions = pEngineOptions;
		this.mUpdateIntervalMilliseconds = pUpdateIntervalMilliseconds;
	}

	public synchronized void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTick = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mTick, this.mUpdateIntervalMilliseconds);
		}
	}

	public synchronized void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	protected void onUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables;
		final IUpdateHandler[] updateHandlers;
		synchronized (this) {
			runnables = this.mUpdateThreadRunnables.toArray(new Runnable[0]);
			this.mUpdateThreadRunnables.clear();
			updateHandlers = this.mUpdateHandlers.toArray(new IUpdateHandler[0]);
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		for (final IUpdateHandler updateHandler : updateHandlers) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
		this.getCamera().onUpdate(pSecondsElapsed);
	}

	public synchronized void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	public synchronized void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public synchronized void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public Camera getCamera() {
		return this.mEngineOptions.getCamera();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}
}
