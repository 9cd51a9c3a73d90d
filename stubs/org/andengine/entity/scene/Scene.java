// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

/** The root of a scene tree: its own coordinates are scene coordinates. */
public class Scene extends Entity {
	private final List<IEntity> mTouchAreas = new ArrayList<IEntity>();
	private Background mBackground;

	public void setBackground(final Background pBackground) {
		this.mBackground = pBackground;
	}

	public void registerTouchArea(final IEntity pTouchArea) {
		synchronized (this.mTouchAreas) {
			this.mTouchAreas.add(pTouchArea);
		}
	}

	public boolean unregisterTouchArea(final IEntity pTouchArea) {
		synchronized (this.mTouchAreas) {
			return this.mTouchAreas.remove(pTouchArea);
		}
	}

	/** Hands the touch to each registered area that holds its point, in registration order, until one returns true. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final IEntity[] touchAreas;
		synchronized (this.mTouchAreas) {
			touchAreas = this.mTouchAreas.toArray(new IEntity[0]);
		}
		for (final IEntity touchArea : touchAreas) {
			if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				final float[] local = touchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				if (touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		// AndEngine would next offer an unhandled touch to the scene's touch listener; this stub
		// has none and returns false.
		return false;
	}
}
