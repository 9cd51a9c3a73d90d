// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

/** An engine that updates at most the given number of times a second. */
public class LimitedFPSEngine extends Engine {
	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		// Fixed interval; AndEngine sleeps off spare frame time.
		super(pEngineOptions, 1000 / pFramesPerSecond);
	}
}
