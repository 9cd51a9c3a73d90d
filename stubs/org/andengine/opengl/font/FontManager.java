// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.opengl.font;

import java.util.HashSet;
import java.util.Set;

/** Keeps track of the fonts that are loaded. */
public class FontManager {
	private final Set<IFont> mLoadedFonts = new HashSet<IFont>();

	public synchronized void loadFont(final IFont pFont) {
		this.mLoadedFonts.add(pFont);
	}

	public synchronized void unloadFont(final IFont pFont) {
		this.mLoadedFonts.remove(pFont);
	}
}
