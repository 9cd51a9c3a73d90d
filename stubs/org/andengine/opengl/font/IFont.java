// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.opengl.font;

public interface IFont {
	void load();

	void unload();

	float getLineHeight();

	/** The width of the longest line of the text, at this font's size. */
	float measureText(CharSequence pText);
}
