/*
 * Minimal scene that shows an ad on creation and sets the same 1620 by 2880 camera as the game
 * scene, with nothing to dispose.
 */
package it.melmerel.menstrualcalendar.scene;

import it.melmerel.menstrualcalendar.GameActivity;
import it.melmerel.menstrualcalendar.base.BaseScene;
import it.melmerel.menstrualcalendar.manager.SceneManager;

public class LoadingScene extends BaseScene {

    private static final int CAMERA_WIDTH = 1620;
    private static final int CAMERA_HEIGHT = 2880;

    @Override
    public void createScene() {
        // The ad call is posted to the Android UI thread, where view work has to run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((GameActivity)activity).showAd();
            }
        });
        camera.set(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
    }

    /**
     * Back presses are ignored while this scene is showing.
     */
    @Override
    public void onBackKeyPressed() {
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_LOADING;
    }

    @Override
    public void disposeScene() {
    }
}
