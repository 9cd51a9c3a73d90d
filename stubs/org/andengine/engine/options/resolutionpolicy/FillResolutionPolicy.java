// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.engine.options.resolutionpolicy;

/** Stretches the camera over the whole surface (nothing is drawn by this stand-in). */
public class FillResolutionPolicy implements IResolutionPolicy {
}
