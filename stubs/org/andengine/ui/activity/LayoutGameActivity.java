// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.ui.activity;

import org.andengine.opengl.view.RenderSurfaceView;

/** A game activity whose content is an XML layout that holds the render surface. */
public abstract class LayoutGameActivity extends BaseGameActivity {
	protected RenderSurfaceView mRenderSurfaceView;

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		this.setContentView(this.getLayoutID());
		// No renderer is set; AndEngine attaches the engine as this view's renderer.
		this.mRenderSurfaceView = (RenderSurfaceView) this.findViewById(this.getRenderSurfaceViewID());
	}
}
