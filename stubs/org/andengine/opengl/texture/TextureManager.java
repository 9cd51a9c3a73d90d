// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

/** Keeps track of the textures that are loaded. */
public class TextureManager {
	private final Set<ITexture> mLoadedTextures = new HashSet<ITexture>();

	/**
	 * Loaded at once here; AndEngine queues it for the GL thread.
	 */
	public synchronized void loadTexture(final ITexture pTexture) {
		this.mLoadedTextures.add(pTexture);
	}

	public synchronized void unloadTexture(final ITexture pTexture) {
		this.mLoadedTextures.remove(pTexture);
	}

	public synchronized boolean isLoaded(final ITexture pTexture) {
		return this.mLoadedTextures.contains(pTexture);
	}
}
