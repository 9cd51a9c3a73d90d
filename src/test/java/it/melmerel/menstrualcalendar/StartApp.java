/*
 * Launches the app under Robolectric and prints the shown scene's class name and its texts,
 * asserting nothing, so a run only reports what the start screen holds.
 */
package it.melmerel.menstrualcalendar;

import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, with Robolectric as the host, and prints the scene it shows.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppDriver.launch();
        Scene scene = AppDriver.scene();
        System.out.println("Shown scene: " + scene.getClass().getSimpleName());
        System.out.println("Texts on it: " + AppDriver.texts(scene));
    }
}
