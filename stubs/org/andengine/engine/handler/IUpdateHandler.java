// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
