/*
 * Drives the configure screen, reached from the calendar's button at (1370, 500): choosing a start
 * day, changing distance and endurance, confirming and going back. Results are read from the
 * stored preferences and day list, the shadow AlarmManager, toasts and dialogs, and the log lines
 * tagged Ads that mark banner and interstitial shows.
 */
package it.melmerel.menstrualcalendar;

import static it.melmerel.menstrualcalendar.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import it.melmerel.menstrualcalendar.base.BaseScene;
import it.melmerel.menstrualcalendar.extras.TinyDB;
import it.melmerel.menstrualcalendar.object.NotifyService;
import it.melmerel.menstrualcalendar.scene.GameScene;
import it.melmerel.menstrualcalendar.scene.LoadingScene;
import it.melmerel.menstrualcalendar.scene.MainMenuScene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.util.adt.color.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5, 6 and 10: the configure screen, the back key and the ads. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureTest {
    /**
     * The same value as AlarmManager.INTERVAL_DAY, used for whole-day offsets of stored times.
     */
    private static final long DAY = 86400000L;
    // On the configure screen day n sits in column (n - 1) % 7 and row (n - 1) / 7; day 10 here.
    private static final float DAY_10_X = 600, DAY_10_Y = 1740, CONFIRM_X = 810, CONFIRM_Y = 400;

    private static void openConfigure() {
        tap(1370, 500);
        // The screen comes after the loading scene's 0.1 s timer, so some looper time has to pass
        // before it is current.
        idle(300);
        assertTrue(scene() instanceof GameScene);
    }

    private static ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    private static long tenthOfThisMonth() {
        Calendar now = Calendar.getInstance();
        return midnight(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 10);
    }

    /**
     * Counts log lines rather than reading state, so each interstitial shown adds one.
     */
    private static long interstitialsShown() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("Interstitial")).count();
    }

    private static String valueAt(float x, float y) {
        for (int i = 0; i < scene().getChildCount(); i++) {
            Entity child = (Entity) scene().getChildByIndex(i);
            // Positions must match exactly: distance shows at (400, 650) and endurance at (1220,
            // 650).
            if (child instanceof Text && child.getX() == x && child.getY() == y) {
                return ((Text) child).getText().toString();
            }
        }
        throw new AssertionError("no text at " + x + ", " + y);
    }

    @Test
    public void confirmStoresTheCycleSetsTheAlarmAndShowsTheNewCalendar() throws InterruptedException {
        launch();
        openConfigure();
        // Weekday labels start at index 7 here, one later than on the calendar.
        assertEquals(Arrays.asList("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"), texts(scene()).subList(7, 14));
        tap(DAY_10_X, DAY_10_Y);
        idle(50);
        // A chosen day turns red before anything is stored.
        assertEquals(Color.RED, cell(10).getColor());
        tap(CONFIRM_X, CONFIRM_Y);
        // Confirm's work reaches the main looper later, so the test polls for the calendar, the
        // alarm and one interstitial together.
        waitFor(() -> scene() instanceof MainMenuScene && alarm() != null && interstitialsShown() == 1);
        // With the untouched values, distance 26 and endurance 4, the alert falls 26 - 2 = 24 days
        // after the chosen day, at local midnight.
        long day = tenthOfThisMonth(), alert = day + 24 * DAY;
        assertEquals(List.of(String.valueOf(day)), new TinyDB(app()).getListString("days"));
        assertEquals(Arrays.asList(26, 4, alert), Arrays.asList(prefs().getInt("distance", 0), prefs().getInt("endurance", 0), prefs().getLong("alert", 0)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(AlarmManager.RTC, alarm().type);
        assertEquals(alert, alarm().triggerAtTime);
        Intent notify = shadowOf(alarm().operation).getSavedIntent();
        assertEquals(NotifyService.class.getName(), notify.getComponent().getClassName());
        assertTrue(notify.getBooleanExtra(NotifyService.INTENT_NOTIFY, false));
        idle(50);
        // Endurance 4 from day 10 colours days 10 to 13 on the new calendar.
        assertEquals(Arrays.asList(Color.WHITE, CYCLE, CYCLE, Color.WHITE),
                Arrays.asList(cell(9).getColor(), cell(10).getColor(), cell(13).getColor(), cell(14).getColor()));
    }

    @Test
    public void confirmWithoutADayOnlyShowsAToast() {
        launch();
        openConfigure();
        // Months are zero-based here. The loop stops on Calendar.FEBRUARY and taps nothing if the
        // current month already is February.
        for (int month = Calendar.getInstance().get(Calendar.MONTH); month != Calendar.FEBRUARY; month = (month + 1) % 12) {
            tap(NEXT_X, MONTH_Y);
        }
        // The tap lands on a hidden cell, so no day is chosen.
        tap(400, 1140); // where day 30 sits, hidden in February
        tap(CONFIRM_X, CONFIRM_Y);
        idle(50);
        assertEquals(app().getString(R.string.no_day_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("days") || prefs().contains("alert") || prefs().contains("distance"));
        assertTrue(scene() instanceof GameScene);
    }

    @Test
    public void distanceStaysWithin20And40AndEnduranceWithin1And10() {
        launch();
        openConfigure();
        for (int i = 0; i < 10; i++) {
            // From distance 26 and endurance 4, six taps reach the limits, so the other four taps
            // show the clamping at 20 and 10.
            tap(150, 650);
            tap(1470, 650);
        }
        assertEquals(Arrays.asList("20", "10"), Arrays.asList(valueAt(400, 650), valueAt(1220, 650)));
        for (int i = 0; i < 25; i++) {
            // Distance needs 20 taps to go from 20 to 40, and endurance needs 9 to go from 10 to
            // 1; the extra taps change nothing.
            tap(650, 650);
            tap(970, 650);
        }
        assertEquals(Arrays.asList("40", "1"), Arrays.asList(valueAt(400, 650), valueAt(1220, 650)));
    }

    @Test
    public void aStoredDayWithinTenDaysIsReplacedAndOneFurtherAwayKept() throws InterruptedException {
        long day = tenthOfThisMonth();
        // The stored days lie 11 and 10 days before the chosen one. The one exactly ten days away
        // is replaced by the new day, and the other stays first in the list.
        new TinyDB(app()).putListString("days", new ArrayList<>(List.of(String.valueOf(day - 11 * DAY), String.valueOf(day - 10 * DAY))));
        launch();
        openConfigure();
        tap(DAY_10_X, DAY_10_Y);
        tap(CONFIRM_X, CONFIRM_Y);
        waitFor(() -> scene() instanceof MainMenuScene && alarm() != null);
        assertEquals(List.of(String.valueOf(day - 11 * DAY), String.valueOf(day)), new TinyDB(app()).getListString("days"));
    }

    @Test
    public void backKeyLeavesTheConfigureScreenAndIsIgnoredOnTheSplash() {
        GameActivity activity = launchWithoutWaiting();
        BaseScene splash = scene();
        back(activity);
        assertSame(splash, scene());
        idle(300);
        BaseScene calendar = scene();
        assertTrue(calendar instanceof MainMenuScene);
        openConfigure();
        back(activity);
        idle(50);
        assertTrue(scene() instanceof MainMenuScene);
        // Back builds a new calendar instead of returning to the earlier one.
        assertNotSame(calendar, scene());
    }

    @Test
    public void bannerMovesWithTheScreensAndEachBackShowsAnInterstitial() {
        GameActivity activity = launch();
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("Banner")));
        android.view.View banner = activity.findViewById(R.id.adView);
        assertEquals(android.view.View.VISIBLE, banner.getVisibility());
        // On the calendar the banner is aligned to the top; on the configure screen it moves to
        // the bottom.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        openConfigure();
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        back(activity);
        idle(50);
        assertEquals(1, interstitialsShown());
        openConfigure();
        back(activity);
        // No idle is needed here, because the interstitial's log line is written during the back
        // key itself.
        assertEquals(2, interstitialsShown());
    }
}
