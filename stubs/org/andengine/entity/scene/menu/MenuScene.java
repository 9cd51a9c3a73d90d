// Stand-in for AndEngine (GLES2 anchor-center API), which no registry serves: only what this app calls. It draws nothing.
package org.andengine.entity.scene.menu;

import org.andengine.entity.scene.Scene;

/**
 * Empty here; AndEngine's MenuScene manages menu items and their click listener.
 */
public class MenuScene extends Scene {
}
