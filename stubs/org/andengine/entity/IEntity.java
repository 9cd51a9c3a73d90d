// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.entity;

import org.andengine.input.touch.TouchEvent;

/**
 * A node of the scene tree. Its position is its centre, relative to its parent's bottom-left
 * corner, and y grows upward; scaling is about its centre.
 */
public interface IEntity {
	void setVisible(boolean pVisible);

	float[] getSceneCenterCoordinates();

	float[] convertSceneToLocalCoordinates(float pX, float pY);

	boolean contains(float pSceneX, float pSceneY);

	boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

	void onUpdate(float pSecondsElapsed);
}
