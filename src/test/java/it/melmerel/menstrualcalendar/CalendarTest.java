/*
 * Checks the calendar screen through AppDriver: launch, move with the month and year buttons, then
 * read cell positions, colours and texts from the scene graph. Stored days and colours are written
 * before launch so the calendar reads them when it is built. The colour popups are driven by taps
 * and holds at fixed coordinates, and their channel values are read by text index: red at 1, green
 * at 5, blue at 9.
 */
package it.melmerel.menstrualcalendar;

import static it.melmerel.menstrualcalendar.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import it.melmerel.menstrualcalendar.extras.TinyDB;
import it.melmerel.menstrualcalendar.scene.LoadingScene;
import it.melmerel.menstrualcalendar.scene.MainMenuScene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.andengine.engine.LimitedFPSEngine;
import org.andengine.entity.Entity;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.util.adt.color.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 to 4: the start, the calendar, its navigation and its colour popups. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * Green 0x69 is 105, the value that the Default button restores.
     */
    private static final Color FERTILE = new Color(1f, (float) 0x69 / 0xFF, 1f);
    // The popup panel (1400 x 1360) is centred at (810, 1000): its children sit from (110, 320).
    private static final float CHANNEL_PREV_X = 740, CHANNEL_NEXT_X = 1240, RED_Y = 1520, GREEN_Y = 1270, BLUE_Y = 1020;
    private static final float POPUP_BUTTONS_Y = 590, CONFIRM_X = 510, CANCEL_X = 910;

    @Test
    public void startShowsTheSplashThenTheCalendar() {
        GameActivity activity = launchWithoutWaiting();
        assertTrue(scene() instanceof LoadingScene);
        assertTrue(activity.getEngine() instanceof LimitedFPSEngine);
        assertEquals(810, activity.getEngine().getCamera().getCenterX(), 0);
        assertEquals(1440, activity.getEngine().getCamera().getCenterY(), 0);
        assertTrue(activity.findViewById(R.id.SurfaceViewId) instanceof RenderSurfaceView);
        assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
        // 300 ms of looper time is enough for the splash to be replaced.
        idle(300);
        assertTrue(scene() instanceof MainMenuScene);
        assertSame(scene(), activity.getEngine().getScene());
    }

    @Test
    public void calendarShowsTheCurrentMonthWithTodayCircled() {
        launch();
        Calendar now = Calendar.getInstance();
        List<String> texts = texts(scene());
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), texts.get(0));
        assertEquals(app().getResources().getStringArray(R.array.months)[now.get(Calendar.MONTH)], texts.get(3));
        assertEquals(Arrays.asList("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"), texts.subList(6, 13));
        int today = now.get(Calendar.DAY_OF_MONTH);
        // A cell's first child is the today circle, shown only on today's cell. The second check
        // picks another day so that it also works on the 1st.
        assertTrue(((Entity) cell(today).getChildByIndex(0)).isVisible());
        assertFalse(((Entity) cell(today == 1 ? 2 : 1).getChildByIndex(0)).isVisible());
        now.set(Calendar.DAY_OF_MONTH, 1);
        // Columns start on Monday. DAY_OF_WEEK has Sunday = 1, so (d + 5) % 7 maps Monday to 0 and
        // Sunday to 6, giving x 200 for Monday and 1400 for Sunday.
        assertEquals(200 + 200 * ((now.get(Calendar.DAY_OF_WEEK) + 5) % 7), cell(1).getX(), 0);
        // Cell 31 exists in every month but is shown only when the month has 31 days.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH) == 31, cell(31).isVisible());
        assertEquals(Color.WHITE, cell(today).getColor());
    }

    @Test
    public void monthAndYearButtonsMoveTheCalendarOnRelease() {
        launch();
        showMonth(2026, 5);
        tap(NEXT_X, MONTH_Y);
        idle(50);
        assertEquals(Arrays.asList("2026", "June"), Arrays.asList(texts(scene()).get(0), texts(scene()).get(3)));
        assertEquals(200, cell(1).getX(), 0); // 1 June 2026 is a Monday
        tap(NEXT_X, YEAR_Y);
        idle(50);
        assertEquals("2027", texts(scene()).get(0));
        assertEquals(400, cell(1).getX(), 0); // 1 June 2027 is a Tuesday
        // Action 0 is a down on the month's next button and action 1 an up at the centre; the
        // month moves only when the finger is released over the same button.
        touch(NEXT_X, MONTH_Y, 0);
        touch(810, 1440, 1); // released elsewhere: nothing moves
        idle(50);
        assertEquals("June", texts(scene()).get(3));
    }

    @Test
    public void monthsWrapAcrossTheYear() {
        launch();
        showMonth(2026, 1);
        tap(PREV_X, MONTH_Y);
        idle(50);
        assertEquals(Arrays.asList("2025", "December"), Arrays.asList(texts(scene()).get(0), texts(scene()).get(3)));
        tap(NEXT_X, MONTH_Y);
        idle(50);
        assertEquals(Arrays.asList("2026", "January"), Arrays.asList(texts(scene()).get(0), texts(scene()).get(3)));
    }

    @Test
    public void daysSitInTheColumnsOfTheirWeekdays() {
        launch();
        showMonth(2026, 2); // 1 February 2026 is a Sunday; 2026 is no leap year
        // Rows are 200 apart from y 1940 down. Day 1 is a Sunday, so it sits in column 6 at x
        // 1400, and day 2 starts the second row. Day 28 has index 6 + 27 = 33, which is row 4 and
        // column 5, so x 1200 and y 1940 - 4 * 200 = 1140.
        assertEquals(Arrays.asList(1400f, 1940f), Arrays.asList(cell(1).getX(), cell(1).getY()));
        assertEquals(Arrays.asList(200f, 1740f), Arrays.asList(cell(2).getX(), cell(2).getY()));
        assertEquals(Arrays.asList(1200f, 1140f), Arrays.asList(cell(28).getX(), cell(28).getY()));
        assertTrue(cell(28).isVisible());
        assertFalse(cell(29).isVisible() || cell(30).isVisible() || cell(31).isVisible());
    }

    @Test
    public void storedCyclesColourCycleAndFertileDaysAndTheirProjections() {
        new TinyDB(app()).putListString("days", new ArrayList<>(List.of(String.valueOf(midnight(2026, 2, 2)))));
        prefs().edit().putInt("distance", 28).putInt("endurance", 5).apply();
        launch();
        showMonth(2026, 2);
        for (int day = 1; day <= 28; day++) {
            // Endurance 5 from day 2 colours days 2 to 6. The fertile window runs from 9 to 18
            // days after the start, so it covers days 11 to 20.
            Color expected = day >= 2 && day <= 6 ? CYCLE : day >= 11 && day <= 20 ? FERTILE : Color.WHITE;
            assertEquals("February " + day, expected, cell(day).getColor());
        }
        tap(NEXT_X, MONTH_Y); // the next cycle is projected 28 days on: 2 March
        // 28 days after the 2nd of a 28-day month is the 2nd of the next month, so the same
        // pattern repeats there.
        assertEquals(Arrays.asList(Color.WHITE, CYCLE, CYCLE, Color.WHITE, FERTILE, FERTILE, Color.WHITE),
                Arrays.asList(cell(1).getColor(), cell(2).getColor(), cell(6).getColor(), cell(7).getColor(),
                        cell(11).getColor(), cell(20).getColor(), cell(21).getColor()));
        for (int i = 0; i < 7; i++) {
            tap(NEXT_X, YEAR_Y);
        }
        for (int i = 0; i < 6; i++) {
            tap(NEXT_X, MONTH_Y);
        } // September 2033: the lists' last year holds the 99th projected cycle
        assertEquals(Arrays.asList(Color.WHITE, CYCLE, CYCLE, Color.WHITE, FERTILE, FERTILE, Color.WHITE),
                Arrays.asList(cell(4).getColor(), cell(5).getColor(), cell(9).getColor(), cell(10).getColor(),
                        cell(14).getColor(), cell(23).getColor(), cell(24).getColor()));
    }

    @Test
    public void projectedDaysKeepTheirDatesAfterTheClocksGoBack() {
        TimeZone zone = TimeZone.getDefault();
        // The zone is set before midnight() is called, so the stored day is local midnight in that
        // zone. The finally block restores it for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        try {
            new TinyDB(app()).putListString("days", new ArrayList<>(List.of(String.valueOf(midnight(2026, 6, 1)))));
            prefs().edit().putInt("distance", 28).putInt("endurance", 5).apply();
            launch();
            showMonth(2026, 11); // 168 days on, the sixth cycle starts on 16 November, after 25 October's change
            // Adding 168 days of 24 hours to a summer midnight lands at 23:00 of the day before
            // once the clocks have gone back an hour. Day 15 staying white and day 16 being
            // coloured show that the projection counts calendar days.
            assertEquals(Arrays.asList(Color.WHITE, CYCLE, CYCLE, Color.WHITE, Color.WHITE, FERTILE),
                    Arrays.asList(cell(15).getColor(), cell(16).getColor(), cell(20).getColor(), cell(21).getColor(),
                            cell(24).getColor(), cell(25).getColor()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void swatchPopupEditsStoresAndAppliesTheColour() {
        Calendar now = Calendar.getInstance();
        long second = midnight(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 2);
        new TinyDB(app()).putListString("days", new ArrayList<>(List.of(String.valueOf(second))));
        prefs().edit().putInt("distance", 28).putInt("endurance", 3).apply();
        launch();
        int children = scene().getChildCount();
        // (100, 700) is the cycle swatch. The popup is attached after the existing children, so
        // its index is children.
        tap(100, 700);
        Entity popup = (Entity) scene().getChildByIndex(children);
        // Holding the button keeps stepping the value while the finger stays down; a second of
        // holding moves green well past its start at 0.
        hold(CHANNEL_NEXT_X, GREEN_Y, 1000);
        int green = Integer.parseInt(texts(popup).get(5));
        assertTrue(green > 5);
        Color edited = new Color(1f, (float) green / 0xFF, (float) 0x7F / 0xFF);
        // The preview takes the edited colour before anything is confirmed.
        assertEquals(edited, ((Entity) popup.getChildByIndex(16)).getColor()); // the preview
        tap(CONFIRM_X, POPUP_BUTTONS_Y);
        idle(50);
        // Confirm stores each channel under keys such as ciclegreen, removes the popup and
        // recolours the stored cycle's days.
        assertEquals(green, prefs().getInt("ciclegreen", -1));
        assertEquals(children, scene().getChildCount());
        assertEquals(edited, cell(2).getColor());
    }

    @Test
    public void popupChannelsStayWithin0And255AndCancelDiscards() {
        launch();
        int children = scene().getChildCount();
        tap(100, 700);
        Entity popup = (Entity) scene().getChildByIndex(children);
        // Red starts at 255 and green at 0, so holding them up and down presses against the
        // limits. Blue starts at 127 and can only rise.
        hold(CHANNEL_NEXT_X, RED_Y, 500);
        hold(CHANNEL_PREV_X, GREEN_Y, 500);
        hold(CHANNEL_NEXT_X, BLUE_Y, 500);
        List<String> texts = texts(popup);
        assertEquals(Arrays.asList("255", "0"), Arrays.asList(texts.get(1), texts.get(5)));
        assertTrue(Integer.parseInt(texts.get(9)) > 0x7F);
        tap(CANCEL_X, POPUP_BUTTONS_Y);
        idle(50);
        assertEquals(children, scene().getChildCount());
        // Cancel writes no channel key.
        assertFalse(prefs().contains("cicleblue"));
        assertEquals(CYCLE, ((Entity) scene().getChildByIndex(children - 9)).getColor()); // the cycle swatch
    }

    @Test
    public void defaultRestoresTheColourAndOtherTouchesWaitForThePopup() {
        // The popup opens with the stored fertile channels, so red shows 10.
        prefs().edit().putInt("fertilered", 10).putInt("fertilegreen", 20).putInt("fertileblue", 30).apply();
        launch();
        int children = scene().getChildCount();
        tap(100, 500);
        Entity popup = (Entity) scene().getChildByIndex(children);
        assertEquals("10", texts(popup).get(1));
        String month = texts(scene()).get(3);
        // While the popup is open, the month's next button and the configure button at (1370, 500)
        // are both ignored: the month text and the scene are unchanged after 300 ms.
        tap(NEXT_X, MONTH_Y);
        tap(1370, 500);
        idle(300);
        assertEquals(month, texts(scene()).get(3));
        assertTrue(scene() instanceof MainMenuScene);
        tap(810, 390); // Default
        // Default puts FERTILE's 255, 105, 255 into the popup before any confirm.
        assertEquals(Arrays.asList("255", "105", "255"), Arrays.asList(texts(popup).get(1), texts(popup).get(5), texts(popup).get(9)));
        tap(CONFIRM_X, POPUP_BUTTONS_Y);
        // Confirm then overwrites all three stored channels.
        assertEquals(Arrays.asList(0xFF, 0x69, 0xFF), Arrays.asList(prefs().getInt("fertilered", 0),
                prefs().getInt("fertilegreen", 0), prefs().getInt("fertileblue", 0)));
    }
}
