/*
 * Drives the app through its credits screen and back. A tap on the calendar's Credits label must
 * open a CreditsScene. Three taps on its entries must each start one outside activity: two view
 * intents carrying a link, then a send intent carrying a mail address. Back must then return to a
 * MainMenuScene whose controls still respond to touches.
 */
package it.melmerel.menstrualcalendar;

import static it.melmerel.menstrualcalendar.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import it.melmerel.menstrualcalendar.scene.CreditsScene;
import it.melmerel.menstrualcalendar.scene.MainMenuScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the credits, reached from the calendar's Credits label. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

    @Test
    public void creditsOpenProfilesAndMailAndBackReturnsToAWorkingCalendar() {
        GameActivity activity = launch();
        tap(1370, 300);
        idle(300);
        assertTrue(scene() instanceof CreditsScene);
        assertEquals("CREDITS", texts(scene()).get(0));
        tap(810, 2480);
        // Robolectric's getNextStartedActivity hands back the oldest started intent not yet read.
        // Each tap is therefore checked against exactly the intent it started.
        Intent developer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertEquals("https://profiles.example/alex-example", developer.getDataString());
        tap(810, 2080);
        assertEquals("https://profiles.example/jordan-sample", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(810, 1530);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"contact@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        back(activity);
        idle(50);
        assertTrue(scene() instanceof MainMenuScene);
        // The fourth text is read before a tap on the NEXT_X, MONTH_Y control and again after it.
        // If it changes, the menu reached by Back still handles touches.
        String month = texts(scene()).get(3);
        tap(NEXT_X, MONTH_Y);
        idle(50);
        assertNotEquals(month, texts(scene()).get(3));
    }
}
