// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

/**
 * A typeface at a size. No glyphs are rendered: text is measured at a fixed advance of 0.6 of the
 * size a character, and a line is 1.2 sizes high.
 */
public class Font implements IFont {
	private final FontManager mFontManager;
	private final ITexture mTexture;
	private final Typeface mTypeface;
	private final float mSize;
	private final boolean mAntiAlias;
	private final int mColor;

	public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mFontManager = pFontManager;
		this.mTexture = pTexture;
		this.mTypeface = pTypeface;
		this.mSize = pSize;
		this.mAntiAlias = pAntiAlias;
		this.mColor = pColor;
	}

	@Override
	public void load() {
		this.mTexture.load();
		this.mFontManager.loadFont(this);
	}

	@Override
	public void unload() {
		this.mTexture.unload();
		this.mFontManager.unloadFont(this);
	}

	@Override
	public float getLineHeight() {
		return this.mSize * 1.2f;
	}

	@Override
	public float measureText(final CharSequence pText) {
		int longest = 0;
		for (final String line : pText.toString().split("\n", -1)) {
			longest = Math.max(longest, line.length());
		}
		return longest * this.mSize * 0.6f;
	}
}
