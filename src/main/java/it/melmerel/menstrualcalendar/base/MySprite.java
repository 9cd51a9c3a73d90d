/*
 * Keeps the coordinates the sprite was built at in final fields beside its own position, so later
 * moves change only the sprite's position and getStartX and getStartY always return the
 * constructor's pX and pY.
 */
package it.melmerel.menstrualcalendar.base;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite that remembers the position it was built at, so it can be laid out again from there.
 */
public class MySprite extends Sprite {
	private final float startX;
	private final float startY;

	public MySprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.startX = pX;
		this.startY = pY;
	}

	public float getStartX() {
		return startX;
	}

	public float getStartY() {
		return startY;
	}
}
