// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A sprite that shows its pressed region while touched down and its normal one after. */
public class ButtonSprite extends Sprite {
	private final ITextureRegion mNormalTextureRegion;
	private final ITextureRegion mPressedTextureRegion;
	private final ITextureRegion mDisabledTextureRegion;

	public ButtonSprite(final float pX, final float pY, final ITextureRegion pNormalTextureRegion, final ITextureRegion pPressedTextureRegion, final ITextureRegion pDisabledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pNormalTextureRegion, pVertexBufferObjectManager);
		this.mNormalTextureRegion = pNormalTextureRegion;
		this.mPressedTextureRegion = pPressedTextureRegion;
		this.mDisabledTextureRegion = pDisabledTextureRegion;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// The disabled region is never shown and no click is reported; AndEngine shows it while
		// disabled and calls the OnClickListener on release.
		if (pSceneTouchEvent.isActionDown()) {
			this.setTextureRegion(this.mPressedTextureRegion);
		} else if (pSceneTouchEvent.isActionUp()) {
			this.setTextureRegion(this.mNormalTextureRegion);
		}
		return true;
	}
}
