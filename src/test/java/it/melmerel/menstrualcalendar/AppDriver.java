/*
 * Gives the tests one set of actions on the app. Static helpers start GameActivity, advance
 * Robolectric's main-looper clock, send touch events to SceneManager's current scene and read the
 * scene graph back. Coordinates are in scene units. Every touch goes through scene(), so it
 * reaches whichever scene is current at that moment.
 */
package it.melmerel.menstrualcalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import it.melmerel.menstrualcalendar.base.BaseScene;
import it.melmerel.menstrualcalendar.manager.SceneManager;
import it.melmerel.menstrualcalendar.object.ScheduleService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Does what Android and the user do to the app: start it, let time pass, touch the scene, press back. */
final class AppDriver {
    /**
     * Scene coordinates of the calendar's navigation buttons: year on the YEAR_Y row and month on
     * the MONTH_Y row, with previous on the left and next on the right.
     */
    static final float MONTH_Y = 2280, YEAR_Y = 2480, PREV_X = 110, NEXT_X = 1510;
    /** The cycle colour that the calendar uses when none is stored. */
    static final Color CYCLE = new Color(1f, 0f, (float) 0x7F / 0xFF);

    private AppDriver() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** Android's part: it hands over ScheduleService's binder, starts GameActivity and lets one second pass. */
    static GameActivity launch() {
        GameActivity activity = launchWithoutWaiting();
        // 300 ms already brings the calendar in CalendarTest's start test, so a second leaves a
        // margin.
        idle(1000);
        return activity;
    }

    static GameActivity launchWithoutWaiting() {
        handOverScheduleService();
        // Robolectric's setup() takes the activity through create, start, resume and visible, so
        // the engine and the splash exist when it returns.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Android creates a bound service; Robolectric is handed its binder. */
    static void handOverScheduleService() {
        // The binder comes from a separately built ScheduleService, so every bind in the test
        // reaches that one instance.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ScheduleService.class),
                Robolectric.buildService(ScheduleService.class).create().get().onBind(null));
    }

    static void idle(long millis) {
        // Moves the looper's clock forward and runs every main-looper task due by then; no real
        // time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run until the condition holds, for work that other threads hand to it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 20 ms looper time plus a 10 ms real sleep, about ten seconds of
        // real time, before the final check can fail.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static BaseScene scene() {
        return SceneManager.getInstance().getCurrentScene();
    }

    static void touch(float x, float y, int action) {
        scene().onSceneTouchEvent(TouchEvent.obtain(x, y, action, 0, null));
    }

    static void tap(float x, float y) {
        touch(x, y, TouchEvent.ACTION_DOWN);
        // Down and up come with no time between them, which is enough for controls that act on
        // release.
        touch(x, y, TouchEvent.ACTION_UP);
    }

    /** Holds a finger on the point for the given time. */
    static void hold(float x, float y, long millis) {
        touch(x, y, TouchEvent.ACTION_DOWN);
        idle(millis);
        touch(x, y, TouchEvent.ACTION_UP);
        // The trailing idle lets work queued by the release run before the next step.
        idle(200);
    }

    static void back(GameActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Taps the calendar's year and month buttons until it shows the month (1-12) of the year. */
    static void showMonth(int year, int month) {
        Calendar now = Calendar.getInstance();
        // Years are stepped first. The month loop then starts from the current month, so it relies
        // on the year buttons keeping the month. Example: current month 3 and target 5 give two
        // taps at NEXT_X.
        for (int y = now.get(Calendar.YEAR); y != year; y += Integer.signum(year - y)) {
            tap(year > y ? NEXT_X : PREV_X, YEAR_Y);
        }
        for (int m = now.get(Calendar.MONTH) + 1; m != month; m += Integer.signum(month - m)) {
            tap(month > m ? NEXT_X : PREV_X, MONTH_Y);
        }
        idle(50);
    }

    /** The day cell with the given number: the scene's child tagged with it. */
    static Entity cell(int day) {
        for (int i = 0; i < scene().getChildCount(); i++) {
            Entity child = (Entity) scene().getChildByIndex(i);
            // Only direct children are searched, and the first one whose tag equals the day is
            // returned.
            if (child.getTag() == day) {
                return child;
            }
        }
        throw new AssertionError("no cell " + day);
    }

    /** The texts of an entity and of everything attached to it, in attach order. */
    static List<String> texts(Entity entity) {
        List<String> texts = new ArrayList<>();
        // Pre-order: an entity's own text comes before its children's texts, which gives the fixed
        // indices the tests use, such as the year at 0 and the month name at 3.
        if (entity instanceof Text) {
            texts.add(((Text) entity).getText().toString());
        }
        for (int i = 0; i < entity.getChildCount(); i++) {
            texts.addAll(texts((Entity) entity.getChildByIndex(i)));
        }
        return texts;
    }

    /** Epoch milliseconds of local midnight of the day. */
    static long midnight(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, the hour included, and the month is made zero-based. The
        // result follows the default time zone at the moment of the call.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }
}
