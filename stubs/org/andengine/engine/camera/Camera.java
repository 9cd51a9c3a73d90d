// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.engine.camera;

import org.andengine.entity.IEntity;
import org.andengine.util.Constants;

/** The visible part of the scene, in scene coordinates; on each update it centres on its chased entity. */
public class Camera {
	protected float mXMin, mXMax, mYMin, mYMax;
	private IEntity mChaseEntity;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.set(pX, pY, pX + pWidth, pY + pHeight);
	}

	public void set(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
		this.mXMin = pXMin;
		this.mYMin = pYMin;
		this.mXMax = pXMax;
		this.mYMax = pYMax;
	}

	public float getCenterX() {
		return (this.mXMin + this.mXMax) / 2;
	}

	public float getCenterY() {
		return (this.mYMin + this.mYMax) / 2;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - this.getCenterX();
		final float dY = pCenterY - this.getCenterY();
		this.set(this.mXMin + dX, this.mYMin + dY, this.mXMax + dX, this.mYMax + dY);
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	public void updateChaseEntity() {
		if (this.mChaseEntity != null) {
			final float[] center = this.mChaseEntity.getSceneCenterCoordinates();
			this.setCenter(center[Constants.VERTEX_INDEX_X], center[Constants.VERTEX_INDEX_Y]);
		}
	}

	public void onUpdate(final float pSecondsElapsed) {
		this.updateChaseEntity();
	}
}
