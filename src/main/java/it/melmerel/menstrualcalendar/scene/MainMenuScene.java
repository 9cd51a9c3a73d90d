/*
 * Shows one month of a cycle calendar as an AndEngine scene: a grid of day buttons coloured as
 * cycle, fertile or other days, with year and month arrows, a colour legend, and links to the
 * configure and credits scenes. createScene reads today's date, the stored cycle start dates
 * (epoch milliseconds kept as strings under "days"), the cycle distance and length, and nine
 * colour channels from the default SharedPreferences. It expands the start dates into the
 * cicleDays and fertilDays lists, then builds the grid and calls refreshDays. Every change of
 * year, month or colour ends in refreshDays, which moves each day button to its weekday column and
 * picks its colour by looking its date up in those lists. Touching a legend swatch opens an RGB
 * editor popup; while isPopupActive is set the calendar buttons ignore touches, and the three
 * editors share the temp colour fields and popup button fields, so only one can be open at a time.
 */
package it.melmerel.menstrualcalendar.scene;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import it.melmerel.menstrualcalendar.GameActivity;
import it.melmerel.menstrualcalendar.R;
import it.melmerel.menstrualcalendar.base.BaseScene;
import it.melmerel.menstrualcalendar.base.MySprite;
import it.melmerel.menstrualcalendar.extras.TinyDB;
import it.melmerel.menstrualcalendar.manager.SceneManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class MainMenuScene extends BaseScene {
	/**
	 * Virtual screen size set on the camera in createScene; every position in this scene, such as
	 * the grid columns at x 200 to 1400, is in these units, with the centre at (810, 1440).
	 */
	private static final int CAMERA_HEIGHT = 2880;
	private static final int CAMERA_WIDTH = 1620;
	/**
	 * One day in milliseconds (24 × 60 × 60 × 1000); adding multiples of it to an epoch time steps
	 * by whole 24-hour days, which is why the lookups read each entry half a day later.
	 */
	private static long MILLIS_IN_A_DAY = 86400000;
	/**
	 * The 35 day cells of the 5 × 7 grid, in creation order with tags 1 to 35; refreshDays
	 * positions, colours and shows or hides each one for the displayed month.
	 */
	private List<MySprite> days;
	/**
	 * Weekday labels from R.array.days; createBackground reads indexes 0 to 6 for the header, so
	 * the array needs at least seven entries.
	 */
	private List<String> weekDays;
	/**
	 * Displayed year and month; currMonth runs 1 to 12, not the zero-based Calendar.MONTH value,
	 * and the month arrows wrap it across year ends.
	 */
	private int currYear, currMonth;
	/**
	 * Date of the first stored cycle start, split into parts; isCicleDay matches only this one
	 * date. All three stay 0 when no dates are stored.
	 */
	private int nextCicleYear, nextCicleMonth, nextCicleDay;
	/**
	 * Arming flags for the touch buttons: a touch down sets its own flag and clears the rest, and
	 * only a touch up on the same button with its flag still set acts, so pressing one button and
	 * releasing on another does nothing.
	 */
	private boolean wantsToGoPreviousYear, wantsToGoPreviousMonth;
	private boolean wantsToGoNextYear, wantsToGoNextMonth;
	private boolean wantsToGoConfigure;
	/**
	 * Running counter that hands out tags 1, 2, 3 and so on while createBackground builds the
	 * grid; createScene resets it to 0 first.
	 */
	private int dayNumber;
	/**
	 * Days from one cycle start to the next, read from the "distance" preference (default 0); the
	 * projections step forward by this many days per cycle.
	 */
	private int distance;
	/**
	 * Number of consecutive days marked as cycle days from each start, read from "endurance"
	 * (default 0, which marks none).
	 */
	private int endurance;
	/**
	 * Every cycle day and every fertile day as a local-time Date, appended in stored-event order
	 * and then projected forward; the lookups scan these lists by year.
	 */
	private List<Date> cicleDays;
	private List<Date> fertilDays;
	/**
	 * Colours as 0..1 floats built from the matching 0..255 channel ints; refreshDays and the
	 * legend swatches read them.
	 */
	private Color fertileDaysColor;
	private Color cycleDaysColor;
	private Color notFertileDaysColor;
	/**
	 * True while a colour popup is open. Calendar and legend buttons act only when it is false and
	 * popup buttons only when it is true; Confirm and Cancel clear it on the update thread.
	 */
	private boolean isPopupActive;
	/**
	 * Confirm, Cancel and Default of the open popup; each popup builder reassigns them, and they
	 * are kept as fields so the deferred teardown can unregister them.
	 */
	private Sprite confirmSprite;
	private Sprite cancelSprite;
	private Sprite defaultSprite;
	/**
	 * Saved colour channels, each 0 to 255, loaded from and written back to preferences.
	 */
	private int fertileRed, fertileBlue, fertileGreen;
	private int notFertileRed, notFertileBlue, notFertileGreen;
	private int cycleRed, cycleBlue, cycleGreen;
	/**
	 * Working channels of the open popup; the arrow buttons move them in steps of one within 0 to
	 * 255 and the preview sprite shows them every frame.
	 */
	private int tempRed, tempBlue, tempGreen;
	/**
	 * Arrow buttons of the open popup, kept as fields so unregisterPopupButtons can remove their
	 * touch areas when it closes.
	 */
	private ButtonSprite redNextNumber;
	private ButtonSprite redPrevNumber;
	private ButtonSprite greenNextNumber;
	private ButtonSprite greenPrevNumber;
	private ButtonSprite blueNextNumber;
	private ButtonSprite bluePrevNumber;
	/**
	 * Today's date, captured once in createScene and used to show the circle marker only on
	 * today's cell while the user navigates.
	 */
	private int todayYear;
	private int todayMonth;
	private int today;

	/**
	 * Sets up all state before any drawing: settings and stored dates first, then the two date
	 * lists, then the UI, and last the grid colours. The order matters because refreshDays needs
	 * both the days list from createBackground and the filled date lists.
	 */
	@Override
	public void createScene() {
		// The ad calls go through runOnUiThread, so they run on the Android UI thread whichever
		// thread builds the scene.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				((GameActivity) activity).showAd();
				((GameActivity) activity).moveAdToTop();
			};
		});
		// Reset so the grid tags start at 1.
		dayNumber = 0;
		fertilDays = new ArrayList<Date>();
		cicleDays = new ArrayList<Date>();
		days = new ArrayList<MySprite>();
		weekDays = new ArrayList<String>();
		isPopupActive = false;
		// Starting colours; they equal the preference defaults and are replaced from preferences a
		// few lines down.
		cycleDaysColor = new Color(1f, 0f, (float) 0x7F / 0xFF);
		fertileDaysColor = new Color(1f, (float) 0x69 / 0xFF, 1f);
		notFertileDaysColor = new Color(Color.WHITE);

		String[] names = activity.getResources().getStringArray(R.array.days);
		for (int i = 0; i < names.length; i++) {
			weekDays.add(names[i]);
		}
		wantsToGoNextYear = wantsToGoNextMonth = wantsToGoPreviousYear = wantsToGoPreviousMonth = wantsToGoConfigure = false;
		// Month is kept 1-based: Calendar.MONTH gives 2 for March, so currMonth becomes 3.
		Date date = new Date(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		currYear = calendar.get(Calendar.YEAR);
		currMonth = calendar.get(Calendar.MONTH) + 1;
		today = calendar.get(Calendar.DAY_OF_MONTH);
		// The displayed month starts as today's, and the today fields keep that date fixed while
		// the displayed one changes.
		todayYear = currYear;
		todayMonth = currMonth;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);

		// Stored cycle starts are epoch-millisecond strings read through TinyDB; each is later
		// parsed with Long.valueOf, which throws NumberFormatException on anything non-numeric.
		TinyDB data = new TinyDB(activity);
		ArrayList<String> eventsDays = data.getListString("days");
		// With distance 0 every projected cycle falls on the same dates as the last one; with
		// endurance 0 no cycle days are added at all.
		distance = prefs.getInt("distance", 0);
		endurance = prefs.getInt("endurance", 0);
		// Channel defaults: cycle 255/0/127, fertile 255/105/255, not fertile 255/255/255.
		cycleRed = prefs.getInt("ciclered", 0xFF);
		cycleGreen = prefs.getInt("ciclegreen", 0);
		cycleBlue = prefs.getInt("cicleblue", 0x7F);
		fertileRed = prefs.getInt("fertilered", 0xFF);
		fertileGreen = prefs.getInt("fertilegreen", 0x69);
		fertileBlue = prefs.getInt("fertileblue", 0xFF);
		notFertileRed = prefs.getInt("notfertilered", 0xFF);
		notFertileGreen = prefs.getInt("notfertilegreen", 0xFF);
		notFertileBlue = prefs.getInt("notfertileblue", 0xFF);
		// Each 0..255 channel is divided by 255 to get the 0..1 float that Color takes, e.g. blue
		// 127 becomes about 0.498.
		cycleDaysColor = new Color((float) cycleRed / 0xFF,
				(float) cycleGreen / 0xFF, (float) cycleBlue / 0xFF);
		fertileDaysColor = new Color((float) fertileRed / 0xFF,
				(float) fertileGreen / 0xFF, (float) fertileBlue / 0xFF);
		notFertileDaysColor = new Color((float) notFertileRed / 0xFF,
				(float) notFertileGreen / 0xFF, (float) notFertileBlue / 0xFF);
		// With no stored dates both lists stay empty and every day is drawn in the not-fertile
		// colour.
		if (eventsDays != null && eventsDays.size() > 0) {
			// The first stored entry becomes the nextCicle date; calendar is reused, so it now
			// holds that date instead of today.
			calendar.setTime(new Date(Long.valueOf(eventsDays.get(0))));
			nextCicleYear = calendar.get(Calendar.YEAR);
			nextCicleMonth = calendar.get(Calendar.MONTH) + 1;
			nextCicleDay = calendar.get(Calendar.DAY_OF_MONTH);
			// The list is non-empty here, which both calculate methods need because they read its
			// last entry.
			calculateFertilDays(eventsDays);
			calculateCicleDays(eventsDays);
		}
		// The camera must be sized before createBackground, which places items relative to
		// camera.getCenterX and getCenterY.
		camera.set(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		createBackground();
		// createBackground fills days with cells at their grid slots only; refreshDays then lays
		// them out for the current month.
		refreshDays();
	}

	/**
	 * Frees the menu and game textures, then ends the whole process with System.exit(0) instead of
	 * switching to another scene.
	 */
	@Override
	public void onBackKeyPressed() {
		resourcesManager.unloadMenuTextures();
		resourcesManager.unloadGameTextures();
		System.exit(0);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene() {
		engine.runOnUpdateThread(new Runnable() {
			public void run() {

			}
		});
	}

	/**
	 * Builds the fixed parts of the screen once: year and month bars with their arrows, the
	 * weekday header, the 35 day cells and, through createLegenda, the legend and links. Cells are
	 * placed at their grid slots only; refreshDays moves them.
	 */
	private void createBackground() {
		// Background colour given as three channels divided by 255.
		setBackground(new Background(0xFF / (float) 0xFF,
				0x14 / (float) 0xFF, 0x93 / (float) 0xFF));
		
		final Sprite yearSprite = new Sprite(camera.getCenterX(), 2480,
				resourcesManager.bar_region, vbom);
		yearSprite.setScale(5);
		attachChild(yearSprite);
		
		// Capacity of 50 characters; onManagedUpdate rewrites the text from currYear every frame,
		// so the arrows only need to change the field.
		Text currYearText = new Text(camera.getCenterX(), 2480,
				resourcesManager.font, currYear + "", 50,
				vbom) {
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				setText(currYear + "");
				super.onManagedUpdate(pSecondsElapsed);
			};
		};
		currYearText.setScale(1.5f);
		attachChild(currYearText);

		// Previous-year arrow at the left edge (x 110) of the year bar.
		ButtonSprite prevYearSprite = new ButtonSprite(110, 2480,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// Touch down only arms this button and clears the other flags.
				if(pSceneTouchEvent.isActionDown() && !isPopupActive){
					wantsToGoNextYear = false;
					wantsToGoNextMonth = false;
					wantsToGoPreviousYear = true;
					wantsToGoPreviousMonth = false;
					wantsToGoConfigure = false;
				}
				// Acts on release while still armed, e.g. 2025 becomes 2024, then redraws the
				// grid; the month is kept.
				if(pSceneTouchEvent.isActionUp() && !isPopupActive && wantsToGoPreviousYear){
					wantsToGoPreviousYear = false;
					currYear--;
					refreshDays();
				}
				// Passing the event on lets ButtonSprite switch between its normal and pressed
				// regions.
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		registerTouchArea(prevYearSprite);
		// The child position is in the button's local space, so half its width and height centres
		// the arrow label.
		Text prevYearText = new Text(prevYearSprite.getWidth() / 2,
				prevYearSprite.getHeight() / 2, resourcesManager.font, "< ",
				vbom);
		prevYearText.setScale(1.5f);
		prevYearSprite.attachChild(prevYearText);
		attachChild(prevYearSprite);

		// Next-year arrow at the right edge (x 1510), with the same arm-on-down, act-on-up logic.
		ButtonSprite nextYearSprite = new ButtonSprite(1510, 2480,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown() && !isPopupActive){
					wantsToGoNextYear = true;
					wantsToGoNextMonth = false;
					wantsToGoPreviousYear = false;
					wantsToGoPreviousMonth = false;
					wantsToGoConfigure = false;
				}
				if(pSceneTouchEvent.isActionUp() && !isPopupActive && wantsToGoNextYear){
					wantsToGoNextYear = false;
					// The month is kept, so February 2025 becomes February 2026.
					currYear++;
					refreshDays();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		registerTouchArea(nextYearSprite);
		Text nextYearText = new Text(nextYearSprite.getWidth() / 2,
				nextYearSprite.getHeight() / 2, resourcesManager.font, ">",
				vbom);
		nextYearText.setScale(1.5f);
		nextYearSprite.attachChild(nextYearText);
		attachChild(nextYearSprite);

		// Month bar and label sit 200 units below the year bar.
		final Sprite monthSprite = new Sprite(camera.getCenterX(), 2280,
				resourcesManager.bar_region, vbom);
		monthSprite.setScale(5);
		attachChild(monthSprite);
		
		Text currMonthText = new Text(camera.getCenterX(), 2280,
				resourcesManager.font, getCurrMonthName(currMonth), 50,
				vbom) {
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				// getCurrMonthName reads the resource array every frame; currMonth has to stay in
				// 1..12 or the array index fails.
				setText(getCurrMonthName(currMonth));
				super.onManagedUpdate(pSecondsElapsed);
			};
		};
		currMonthText.setScale(1.5f);
		attachChild(currMonthText);

		ButtonSprite prevMonthSprite = new ButtonSprite(110, 2280,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown() && !isPopupActive){
					wantsToGoNextYear = false;
					wantsToGoNextMonth = false;
					wantsToGoPreviousYear = false;
					wantsToGoPreviousMonth = true;
					wantsToGoConfigure = false;
				}
				if(pSceneTouchEvent.isActionUp() && !isPopupActive && wantsToGoPreviousMonth){
					wantsToGoPreviousMonth = false;
					// Wraps January back to December of the previous year, e.g. 1/2025 becomes
					// 12/2024.
					if (currMonth > 1) {
						currMonth--;
					} else {
						currYear--;
						currMonth = 12;
					}
					refreshDays();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		registerTouchArea(prevMonthSprite);
		Text prevMonthText = new Text(prevMonthSprite.getWidth() / 2,
				prevMonthSprite.getHeight() / 2, resourcesManager.font, "< ",
				vbom);
		prevMonthText.setScale(1.5f);
		prevMonthSprite.attachChild(prevMonthText);
		attachChild(prevMonthSprite);

		ButtonSprite nextMonthSprite = new ButtonSprite(1510, 2280,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown() && !isPopupActive){
					wantsToGoNextYear = false;
					wantsToGoNextMonth = true;
					wantsToGoPreviousYear = false;
					wantsToGoPreviousMonth = false;
					wantsToGoConfigure = false;
				}
				if(pSceneTouchEvent.isActionUp() && !isPopupActive && wantsToGoNextMonth){
					wantsToGoNextMonth = false;
					// Wraps December forward to January of the next year, e.g. 12/2025 becomes
					// 1/2026.
					if (currMonth < 12) {
						currMonth++;
					} else {
						currYear++;
						currMonth = 1;
					}
					refreshDays();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		registerTouchArea(nextMonthSprite);
		Text nextMonthText = new Text(nextMonthSprite.getWidth() / 2,
				nextMonthSprite.getHeight() / 2, resourcesManager.font, ">",
				vbom);
		nextMonthText.setScale(1.5f);
		nextMonthSprite.attachChild(nextMonthText);
		attachChild(nextMonthSprite);

		// Weekday header at x 200, 400 up to 1400 and y 2090 (centre 1440 + 650); getXFromName
		// uses the same columns with Mon at 200, so weekDays[0] labels the Monday column.
		for (int i = 0; i < 7; i++) {
			Text text = new Text(200 + i * 200,
					camera.getCenterY() + 650,
					resourcesManager.font, weekDays.get(i), vbom);
			text.setColor(Color.BLACK);
			text.setScale(1.5f);
			attachChild(text);
		}

		int x, y;
		// Five rows of seven cells; row i sits at y 1940 − 200·i, so the rows run from 1940 down
		// to 1140.
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 7; j++) {
				// Columns x = 200 to 1400 in steps of 200, matching the header.
				x = j * 200 + 200;
				if (x - CAMERA_WIDTH > 0)
					x -= CAMERA_WIDTH;
				y = i * 200;
				// Each cell is created at its grid slot; refreshDays calls getStartX and getStartY
				// to put it back there before shifting it.
				MySprite buttonSprite = new MySprite(x, camera.getCenterY()
						+ 500 - y, resourcesManager.button_region, vbom);
				dayNumber++;
				// The tag is the day of the month this cell shows, and also its label text.
				buttonSprite.setTag(dayNumber);
				
				// The today marker must be child 0: refreshDays toggles it through
				// getChildByIndex(0), so it is attached before the number label.
				Sprite todaySprite = new Sprite(
						buttonSprite.getWidth() / 2,
						buttonSprite.getHeight() / 2,
						resourcesManager.circle_region, vbom);
				todaySprite.setScale(1.5f);
				todaySprite.setVisible(false);
				buttonSprite.attachChild(todaySprite);

				Text buttonText = new Text(buttonSprite.getWidth() / 2,
						buttonSprite.getHeight() / 2, resourcesManager.font,
						buttonSprite.getTag() + "", vbom);
				buttonText.setScale(1.4f);
				buttonText.setColor(Color.BLACK);
				buttonSprite.attachChild(buttonText);
				// Only tags 1 to 31 are attached to the scene; tags 32 to 35 stay in days but are
				// never drawn.
				if (dayNumber <= 31) {
					attachChild(buttonSprite);
				}					
				days.add(buttonSprite);
			}
		}
		// The legend comes last, once days is filled.
		createLegenda();
	}

	/**
	 * Days in a 1-based month. Leap years are decided by year % 4 alone: 2024 gives 29, 2023 gives
	 * 28. Any other month value gives 0, which makes refreshDays hide every cell.
	 */
	private int getNumberOfDays(int month, int year) {
		switch (month) {
		case 1: // January
		case 3: // March
		case 5: // May
		case 7: // July
		case 8: // August
		case 10: // October
		case 12: // December
			return 31;
		case 4: // April
		case 6: // June
		case 9: // September
		case 11: // November
			return 30;
		case 2: // February
			if (year % 4 == 0)
				return 29;
			return 28;
		default:
			return 0;
		}
	}

	/**
	 * Name of a 1-based month from R.array.months, so month 1 reads index 0; a value outside 1..12
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String getCurrMonthName(int currMonth) {
		String[] names = activity.getResources().getStringArray(R.array.months);
		return names[currMonth - 1];
	}

	/**
	 * True only for the exact date of the first stored start, compared against the displayed month
	 * and year; refreshDays checks it after both lists, so it decides the colour only when that
	 * date is in neither.
	 */
	private boolean isCicleDay(int day) {
		if (currMonth != nextCicleMonth)
			return false;
		if (currYear != nextCicleYear)
			return false;
		if (day != nextCicleDay)
			return false;
		return true;
	}

	private void calculateFertilDays(long min, long max, long min2) {
		if (min2 == 0) {
			long i, j;
			long newMin = max + MILLIS_IN_A_DAY * 6 + MILLIS_IN_A_DAY * 3;
			for (i = 0; i < 10; i++) {
				fertilDays.add(new Date(newMin + MILLIS_IN_A_DAY * i));
			}
			newMin = min + MILLIS_IN_A_DAY * 6 + MILLIS_IN_A_DAY * 3;
			for (i = 0; i < 100; i++) {
				for (j = 0; j < 10; j++) {
					fertilDays.add(new Date(newMin + MILLIS_IN_A_DAY * j));
				}
				newMin = newMin + MILLIS_IN_A_DAY * distance;
			}
		}else{
			long newMin = max + MILLIS_IN_A_DAY*6 + MILLIS_IN_A_DAY*3;
			for (int i = 0; i < 10; i++) {
				if (newMin + MILLIS_IN_A_DAY*i < min2){
					fertilDays.add(new Date(newMin + MILLIS_IN_A_DAY*i));
				}
			}
			newMin = min + MILLIS_IN_A_DAY*6 + MILLIS_IN_A_DAY*3;
			for (int i = 0; i < 100; i++) {
				for (int j = 0; j < 10; j++) {
					if (newMin + MILLIS_IN_A_DAY*j < min2)
					fertilDays.add(new Date(newMin + MILLIS_IN_A_DAY*j));
				}
				newMin = newMin + MILLIS_IN_A_DAY*distance;
			}
			newMin = min2 + MILLIS_IN_A_DAY*6 + MILLIS_IN_A_DAY*3;
			for (int i = 0; i < 10; i++) {
					fertilDays.add(new Date(newMin + MILLIS_IN_A_DAY*i));
				
			}
			
			newMin = max + MILLIS_IN_A_DAY*6 + MILLIS_IN_A_DAY*3;
			for (int i = 0; i < 100; i++) {
				for (int j = 0; j < 10; j++) {
					fertilDays.add(new Date(newMin + MILLIS_IN_A_DAY*j));
				}
				newMin = newMin + MILLIS_IN_A_DAY*distance;
			}
			
		}

	}
	/**
	 * Fills fertilDays from the stored starts in list order, then projects 100 more windows from
	 * the last start. The list must be non-empty, because the projection reads its last entry.
	 */
	private void calculateFertilDays(ArrayList<String> eventsDays) {
		if (eventsDays != null) {
			long min;
			// The fertile window starts 9 days after a cycle start and lasts 10 days
			for (int i = 0; i < eventsDays.size(); i++) {
				min = Long.valueOf(eventsDays.get(i));
				// Window start at 6 + 3 = 9 days after the cycle start: a start at local midnight
				// on 1 May gives 10 May through 19 May.
				long newMin = min + MILLIS_IN_A_DAY*6 + MILLIS_IN_A_DAY*3;
				for (int j = 0; j < 10; j++) {
					fertilDays.add(new Date(newMin + MILLIS_IN_A_DAY*j));
				}	
			}
			// The first projected window is the last start's own window again, so those ten dates
			// appear twice; each later window is distance days on. With distance 28 the windows
			// begin at last + 9, + 37, + 65 days and so on.
			min = Long.valueOf(eventsDays.get(eventsDays.size()-1)) + MILLIS_IN_A_DAY*6 + MILLIS_IN_A_DAY*3;
			// 100 projected windows, so the list ends up holding 10 entries per stored start plus
			// 1000.
			for (int i = 0; i < 100; i++) {
				for (int j = 0; j < 10; j++) {
					fertilDays.add(new Date(min + MILLIS_IN_A_DAY*j));
				}
				min = min + MILLIS_IN_A_DAY*distance;
			}
		}
	}

	/**
	 * Tests whether a date (month 1–12) is in fertilDays, scanning only the index range for that
	 * year. The lists hold local midnights moved by whole 86,400,000 ms days, which land an hour
	 * off once the clocks change for daylight saving, so each entry is read as the day of its
	 * nearest midnight: half a day is added before the date is taken, here and in the other
	 * lookups.
	 */
	private boolean isFertilDay(int day, int month, int year) {
		// Bounds of this year's run of entries; both helpers stop at the first later year, so they
		// depend on the list rising in date order as it was appended.
		int firstIndex =  getFirstIndexOf(fertilDays, year);
		int lastIndex = getLastIndexOf(fertilDays, year);
		// No entry falls in that year, so there is nothing to scan.
		if (firstIndex < 0)
			return false;
		// lastIndex is exclusive: with entry years [2024, 2024, 2025] and year 2024, i covers 0
		// and 1 only.
		for (int i = firstIndex; i < lastIndex; i++) {
			Date date = fertilDays.get(i);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(date.getTime() + MILLIS_IN_A_DAY / 2));
			int y = calendar.get(Calendar.YEAR);
			int m = calendar.get(Calendar.MONTH) + 1;
			int d = calendar.get(Calendar.DAY_OF_MONTH);
			if (day == d && month == m && year == y) {
				return true;
			}
		}
		return false;
	}

	private void calculateCicleDays(long min, long max) {
		if (max == 0) {
			for (long j = 0; j < 100; j++) {
				for (int i = 0; i < endurance; i++) {
					cicleDays.add(new Date(min + MILLIS_IN_A_DAY * i));
				}
				min += MILLIS_IN_A_DAY*(distance);
			}
		}else{
			for (long j = 0; j < 100; j++) {
				for (int i = 0; i < endurance; i++) {
					if(min + MILLIS_IN_A_DAY * i < max)
					cicleDays.add(new Date(min + MILLIS_IN_A_DAY * i));
				}
				min += MILLIS_IN_A_DAY*(distance);
			}
			for (long j = 0; j < 100; j++) {
				for (int i = 0; i < endurance; i++) {
					cicleDays.add(new Date(max + MILLIS_IN_A_DAY * i));
				}
				max += MILLIS_IN_A_DAY*(distance);
			}
		}
	}
	
	/**
	 * Fills cicleDays with endurance days from each stored start, then projects 100 more cycles.
	 * Unlike the fertile projection, this one begins distance days after the last start, so no
	 * date is added twice. The list must be non-empty.
	 */
	private void calculateCicleDays(ArrayList<String> eventsDays) {
		if (eventsDays != null) {
			long min, max;
			for (int i = 0; i < eventsDays.size(); i++) {
				min = Long.valueOf(eventsDays.get(i));
				for (int j = 0; j < endurance; j++) {
					// Entries are the start plus whole days, so they keep the start's time of day
					// unless the clocks change in between.
					cicleDays.add(new Date(min + MILLIS_IN_A_DAY * j));
				}
			}		
			// Example: last start 1 March, distance 28, endurance 5 gives 29 March to 2 April,
			// then 26 to 30 April, and so on for 100 cycles.
			max = Long.valueOf(eventsDays.get(eventsDays.size()-1)) +  MILLIS_IN_A_DAY*(distance);
			for (int j = 0; j < 100; j++) {
				for (int i = 0; i < endurance; i++) {
					cicleDays.add(new Date(max + MILLIS_IN_A_DAY * i));
				}
				max += MILLIS_IN_A_DAY*(distance);
			}
		}
	}

	/**
	 * Same year-bounded scan as isFertilDay, run on cicleDays, with each entry read as the day of
	 * its nearest midnight.
	 */
	private boolean isOneOfCicleDays(int day, int month, int year) {
		int firstIndex =  getFirstIndexOf(cicleDays, year);
		int lastIndex = getLastIndexOf(cicleDays, year);
		if (firstIndex < 0)
			return false;
		for (int i = firstIndex; i < lastIndex; i++) {
			Date date = cicleDays.get(i);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(date.getTime() + MILLIS_IN_A_DAY / 2));
			int y = calendar.get(Calendar.YEAR);
			int m = calendar.get(Calendar.MONTH) + 1;
			int d = calendar.get(Calendar.DAY_OF_MONTH);
			if (day == d && month == m && year == y) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Adds three colour swatches with labels, each opening its colour popup, plus the configure
	 * button and the credits text. The swatches re-read their colour fields every frame, so a
	 * change made in a popup shows on them at once.
	 */
	private void createLegenda() {
		Sprite cicleSprite = new Sprite(100, 700, resourcesManager.button_region, vbom){
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				setColor(cycleDaysColor);
				super.onManagedUpdate(pSecondsElapsed);
			}
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only when no popup is open: the popup background is created at (centre x, 1000),
				// filled by the builder, which sets isPopupActive as its first step, and then
				// attached; the popup's buttons are registered on this scene, not on the popup.
				if(pSceneTouchEvent.isActionDown() && !isPopupActive){
					Sprite popupSprite = new Sprite(camera.getCenterX(), 1000, resourcesManager.popup_region, vbom);
					createCycleDaysPopup(popupSprite);
					MainMenuScene.this.attachChild(popupSprite);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		registerTouchArea(cicleSprite);
		// Set once here as well so the swatch has its colour before its first update.
		cicleSprite.setColor(cycleDaysColor);
		cicleSprite.setScale(0.8f);
		attachChild(cicleSprite);
		Text cicleText = new Text(400, 700, resourcesManager.font,
				activity.getString(R.string.cycle_days), vbom);
		cicleText.setColor(Color.BLACK);
		attachChild(cicleText);

		// Fertile swatch, 200 units lower, built the same way and opening the fertile editor.
		Sprite fertileSprite = new Sprite(100, 500, resourcesManager.button_region, vbom){
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				setColor(fertileDaysColor);
				super.onManagedUpdate(pSecondsElapsed);
			}
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown() && !isPopupActive){
					Sprite popupSprite = new Sprite(camera.getCenterX(), 1000, resourcesManager.popup_region, vbom);
					createFertileDaysPopup(popupSprite);
					MainMenuScene.this.attachChild(popupSprite);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		registerTouchArea(fertileSprite);
		fertileSprite.setColor(fertileDaysColor);
		fertileSprite.setScale(0.8f);
		attachChild(fertileSprite);
		Text fertileText = new Text(400, 500, resourcesManager.font,
				activity.getString(R.string.fertil_days), vbom);
		fertileText.setColor(Color.BLACK);
		attachChild(fertileText);

		// Not-fertile swatch, built the same way and opening the not-fertile editor.
		Sprite notFertileSprite = new Sprite(100, 300, resourcesManager.button_region, vbom){
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				setColor(notFertileDaysColor);
				super.onManagedUpdate(pSecondsElapsed);
			}
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown() && !isPopupActive){
					Sprite popupSprite = new Sprite(camera.getCenterX(), 1000, resourcesManager.popup_region, vbom);
					createNotFertileDaysPopup(popupSprite);
					MainMenuScene.this.attachChild(popupSprite);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		registerTouchArea(notFertileSprite);
		notFertileSprite.setColor(notFertileDaysColor);
		notFertileSprite.setScale(0.8f);
		attachChild(notFertileSprite);
		Text notFertileText = new Text(400, 300, resourcesManager.font,
				activity.getString(R.string.not_fertil_days), vbom);
		notFertileText.setColor(Color.BLACK);
		attachChild(notFertileText);

		// Configure button with the same arm-on-down, act-on-up flags as the arrows; on release it
		// hands over to SceneManager.loadGameScene.
		ButtonSprite configureSprite = new ButtonSprite(1370, 500, resourcesManager.menu_region, resourcesManager.selected_menu_region,resourcesManager.menu_region, vbom){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown() && !isPopupActive){
					wantsToGoNextYear = false;
					wantsToGoNextMonth = false;
					wantsToGoPreviousYear = false;
					wantsToGoPreviousMonth = false;
					wantsToGoConfigure = true;
				}
				if(pSceneTouchEvent.isActionUp() && !isPopupActive && wantsToGoConfigure){
					wantsToGoConfigure = false;
					SceneManager.getInstance().loadGameScene(engine, 0, 0);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		configureSprite.setScale(2);
		registerTouchArea(configureSprite);
		attachChild(configureSprite);
		Text configureText = new Text(1070, 500, resourcesManager.font,
				activity.getString(R.string.configure), vbom);
		configureText.setColor(Color.BLACK);
		attachChild(configureText);

		// Credits acts on touch down with no arming, unlike the other navigation buttons.
		Text creditsText = new Text(1370, 300, resourcesManager.font,
				activity.getString(R.string.credits), vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown() && !isPopupActive){
					SceneManager.getInstance().loadCreditsScene(engine);
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		creditsText.setScale(1.5f);
		creditsText.setColor(Color.BLACK);
		registerTouchArea(creditsText);
		attachChild(creditsText);
	}

	private int getCurrMonth() {
		return currMonth;
	}

	private int getCurrYear() {
		return currYear;
	}

	/**
	 * Lays out and colours every cell for currMonth and currYear. Each cell is reset to its grid
	 * slot, moved to the weekday column of its date, dropped one row when that column lies left of
	 * its slot, given the today marker and coloured. It reads only the date lists and colour
	 * fields, so it can run after any navigation or colour change.
	 */
	private void refreshDays() {
		if (days != null) {
			for (int i = 0; i < days.size(); i++) {
				MySprite sprite = days.get(i);
				// Starting from the slot each time keeps the shift from adding up over repeated
				// calls.
				sprite.setPosition(sprite.getStartX(),sprite.getStartY());
				int newX = 0;
				// getDay returns Date.toString output, which begins with an English three-letter
				// weekday such as "Wed"; getXFromName turns that into a column. Tags past the
				// month's end still parse, rolling into the next month.
				newX = getXFromName(getDay(sprite.getTag(), currMonth, currYear).substring(0, 3));
				int offset = 0;
				// Worked case for a month starting on Wednesday: tag 1 (slot x 200, row 0) moves
				// to x 600 on row 0. Tag 7 (slot x 1400) is a Tuesday at x 400, left of its slot,
				// so it drops to row 1 beside tag 8 (slot x 200, row 1), which moves to x 600. No
				// cell needs more than one row of shift.
				if(sprite.getX() > newX)
					offset = 200;
				sprite.setPosition(newX, sprite.getY() - offset);
				// The marker shows only when the displayed month and year are today's and the tag
				// is today's day; every other cell hides it.
				if(currYear == todayYear){
					if(currMonth == todayMonth){
						if(sprite.getTag() == today){
							sprite.getChildByIndex(0).setVisible(true);
						}else{
							sprite.getChildByIndex(0).setVisible(false);
						}
					}else{
						sprite.getChildByIndex(0).setVisible(false);
					}
				}else{
					sprite.getChildByIndex(0).setVisible(false);
				}
				// Cells past the month's length, e.g. 29 to 35 in February 2025, are hidden.
				if (sprite.getTag() <= getNumberOfDays(currMonth, currYear)) {
					// The order settles overlaps: a cycle-list date wins over a fertile one, and
					// the first stored start is tested only when the date is in neither list.
					if (isOneOfCicleDays(sprite.getTag(), getCurrMonth(),
							getCurrYear())) {
						sprite.setColor(cycleDaysColor);
					} else if (isFertilDay(sprite.getTag(), getCurrMonth(),
							getCurrYear())) {
						sprite.setColor(fertileDaysColor);
					} else if (isCicleDay(sprite.getTag())) {
						sprite.setColor(cycleDaysColor);
					} else {
						sprite.setColor(notFertileDaysColor);
					}
					sprite.setVisible(true);
				} else {
					sprite.setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Index of the first entry in yearParam, or -1. It scans from the start and gives up at the
	 * first later year: for entry years [2024, 2024, 2025], 2025 gives 2 and 2023 gives -1 already
	 * at index 0.
	 */
	private int getFirstIndexOf(List<Date> dates, int yearParam){
		for (int i = 0; i < dates.size(); i++) {
			Date date = dates.get(i);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(date.getTime() + MILLIS_IN_A_DAY / 2));
			int year = calendar.get(Calendar.YEAR);
			if(year == yearParam)
				return i;
			if(year > yearParam)
				return -1;
		}
		return -1;
	}
	
	/**
	 * Returns the index of the first entry dated after yearParam, which callers use as the
	 * exclusive end of that year's range. Returns the list's size when no entry is later.
	 */
	private int getLastIndexOf(List<Date> dates, int yearParam){
		for (int i = 0; i < dates.size(); i++) {
			Date date = dates.get(i);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(date.getTime() + MILLIS_IN_A_DAY / 2));
			int year = calendar.get(Calendar.YEAR);
			// For entry years [2024, 2024, 2025], 2024 gives 2 and 2025 runs off the end and gives
			// 3.
			if(year > yearParam)
				return i;
		}
		return dates.size();
	}

	/**
	 * Builds a dd/M/yyyy string, parses it as local midnight of that day and returns
	 * Date.toString, whose first three letters refreshDays reads as the weekday. 5 March 2025
	 * becomes "05/3/2025"; the unpadded month still parses under MM. Parsing is lenient, so
	 * 31/2/2025 gives 3 March.
	 */
	private String getDay(int day, int month, int year) {
		StringBuilder builder = new StringBuilder();
		if(day < 10){
			builder.append("0"+String.valueOf(day));
		}else{
			builder.append(String.valueOf(day));
		}
		builder.append("/").append(month).append("/").append(year);
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		try {
			return formatter.parse(builder.toString()).toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps a weekday abbreviation to its column, Mon 200 through Sat 1200; anything else, which
	 * here is Sun, goes to 1400, the header's last column.
	 */
	private int getXFromName(String name) {
		if (name.equals("Mon"))
			return 200;
		if (name.equals("Tue"))
			return 400;
		if (name.equals("Wed"))
			return 600;
		if (name.equals("Thu"))
			return 800;
		if (name.equals("Fri"))
			return 1000;
		if (name.equals("Sat"))
			return 1200;
		return 1400;
	}

	/**
	 * Unregisters the open popup's six channel buttons and its Default button, as the popup
	 * closes.
	 */
	private void unregisterPopupButtons() {
		// Runs from the deferred Confirm and Cancel runnables on the update thread; the fields
		// refer to whichever popup opened last.
		unregisterTouchArea(redPrevNumber);
		unregisterTouchArea(redNextNumber);
		unregisterTouchArea(greenPrevNumber);
		unregisterTouchArea(greenNextNumber);
		unregisterTouchArea(bluePrevNumber);
		unregisterTouchArea(blueNextNumber);
		unregisterTouchArea(defaultSprite);
	}

	/**
	 * Builds an RGB editor inside backgroundSprite. tempRed/Green/Blue hold the working colour, and all
	 * three popups share those fields. Only Confirm copies them into cycleRed/Green/Blue and the
	 * preferences; Cancel discards them.
	 */
	private void createCycleDaysPopup(Sprite backgroundSprite) {
		// Set first, so the calendar buttons and swatches stop reacting while the popup is built
		// and open.
		isPopupActive = true;
		// The working copy starts from the saved colour, so reopening after Cancel shows the saved
		// values again.
		tempRed = cycleRed;
		tempBlue = cycleBlue;
		tempGreen = cycleGreen;

		// Popup contents use the popup sprite's local coordinates: one row each for R, G and B at
		// y 1200, 950 and 700.
		Text redText = new Text(300, 1200, resourcesManager.font, "R", vbom);
		redText.setScale(2);
		backgroundSprite.attachChild(redText);

		Sprite redBar = new Sprite(880, 1200, resourcesManager.button_region, vbom);
		redBar.setScale(1.5f);
		backgroundSprite.attachChild(redBar);
		
		// Capacity of 50 characters, so setText can later write any value from 0 to 255.
		final Text redNumber = new Text(880, 1200, resourcesManager.font, tempRed + "", 50,
				vbom);
		redNumber.setScale(1.5f);
		backgroundSprite.attachChild(redNumber);

		// Hold-to-repeat arrow: touching sets flagTouch, and onManagedUpdate turns that into one
		// step every 0.1 seconds until release.
		redPrevNumber = new ButtonSprite(630, 1200,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			// flagTouch is true while the finger is down or moving on the arrow; canRegisterTimer
			// lets only one timer be pending at a time.
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				// Release ends the repeat.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive) {
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Once the popup has closed, this would queue removal of the button from the scene's
				// touch areas, but a closed popup is already detached and gets no more updates, so
				// Confirm and Cancel unregister the buttons through unregisterPopupButtons.
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(redPrevNumber);
							return;
						}
					});
				// Registers a single 0.1 s timer; when it fires it removes itself, allows the next
				// one and lowers tempRed by one. Holding for about a second steps roughly ten
				// times, e.g. 127 down to near 117.
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;

									// Stops at 0.
									if (tempRed > 0) {
										tempRed--;
										redNumber.setText(tempRed + "");
									}
								}
							}));
				}
			}
		};
		// The arrow is registered on the scene itself, so the scene has to unregister it when the
		// popup closes.
		registerTouchArea(redPrevNumber);
		Text prevRedNumberText = new Text(redPrevNumber.getWidth() / 2,
				redPrevNumber.getHeight() / 2, resourcesManager.font, "< ",
				vbom);
		prevRedNumberText.setScale(1.5f);
		redPrevNumber.attachChild(prevRedNumberText);
		backgroundSprite.attachChild(redPrevNumber);

		// Raising twin of the arrow above, stopping at 255.
		redNextNumber = new ButtonSprite(1130, 1200,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive){
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(redNextNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempRed < 255){
										tempRed++;
										redNumber.setText(tempRed+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(redNextNumber);
		Text nextRedNumberText = new Text(redNextNumber.getWidth() / 2,
				redNextNumber.getHeight() / 2, resourcesManager.font, ">",
				vbom);
		nextRedNumberText.setScale(1.5f);
		redNextNumber.attachChild(nextRedNumberText);
		backgroundSprite.attachChild(redNextNumber);
		
		// Green row, built like the red one and driving tempGreen.
		Text greenText = new Text(300, 950, resourcesManager.font, "G", vbom);
		greenText.setScale(2);
		backgroundSprite.attachChild(greenText);

		Sprite greenBar = new Sprite(880, 950, resourcesManager.button_region, vbom);
		greenBar.setScale(1.5f);
		backgroundSprite.attachChild(greenBar);
		
		final Text greenNumber = new Text(880, 950, resourcesManager.font, tempGreen + "", 50,
				vbom);
		greenNumber.setScale(1.5f);
		backgroundSprite.attachChild(greenNumber);

		greenPrevNumber = new ButtonSprite(630, 950,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive) {
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(greenPrevNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempGreen > 0){
										tempGreen--;
										greenNumber.setText(tempGreen+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(greenPrevNumber);
		Text prevGreenNumberText = new Text(greenPrevNumber.getWidth() / 2,
				greenPrevNumber.getHeight() / 2, resourcesManager.font, "< ",
				vbom);
		prevGreenNumberText.setScale(1.5f);
		greenPrevNumber.attachChild(prevGreenNumberText);
		backgroundSprite.attachChild(greenPrevNumber);

		greenNextNumber = new ButtonSprite(1130, 950,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive){
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(greenNextNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempGreen < 255){
										tempGreen++;
										greenNumber.setText(tempGreen+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(greenNextNumber);
		Text nextGreenNumberText = new Text(greenNextNumber.getWidth() / 2,
				greenNextNumber.getHeight() / 2, resourcesManager.font, ">",
				vbom);
		nextGreenNumberText.setScale(1.5f);
		greenNextNumber.attachChild(nextGreenNumberText);
		backgroundSprite.attachChild(greenNextNumber);
		
		// Blue row, driving tempBlue the same way.
		Text blueText = new Text(300, 700, resourcesManager.font, "B", vbom);
		blueText.setScale(2);
		backgroundSprite.attachChild(blueText);

		Sprite blueBar = new Sprite(880, 700, resourcesManager.button_region, vbom);
		blueBar.setScale(1.5f);
		backgroundSprite.attachChild(blueBar);
		
		final Text blueNumber = new Text(880, 700, resourcesManager.font, tempBlue + "", 50,
				vbom);
		blueNumber.setScale(1.5f);
		backgroundSprite.attachChild(blueNumber);

		bluePrevNumber = new ButtonSprite(630, 700,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive) {
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(bluePrevNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempBlue > 0){
										tempBlue--;
										blueNumber.setText(tempBlue+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(bluePrevNumber);
		Text prevBlueNumberText = new Text(bluePrevNumber.getWidth() / 2,
				bluePrevNumber.getHeight() / 2, resourcesManager.font, "< ",
				vbom);
		prevBlueNumberText.setScale(1.5f);
		bluePrevNumber.attachChild(prevBlueNumberText);
		backgroundSprite.attachChild(bluePrevNumber);

		blueNextNumber = new ButtonSprite(1130, 700,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive) {
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(blueNextNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempBlue < 255){
										tempBlue++;
										blueNumber.setText(tempBlue+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(blueNextNumber);
		Text nextBlueNumberText = new Text(blueNextNumber.getWidth() / 2,
				blueNextNumber.getHeight() / 2, resourcesManager.font, ">",
				vbom);
		nextBlueNumberText.setScale(1.5f);
		blueNextNumber.attachChild(nextBlueNumberText);
		backgroundSprite.attachChild(blueNextNumber);
		
		Text previewText = new Text(300, 450, resourcesManager.font, activity.getString(R.string.preview), vbom);
		previewText.setScale(1.5f);
		backgroundSprite.attachChild(previewText);

		// The preview rebuilds its colour from the working channels every frame, so it follows the
		// arrows with no call from them.
		Sprite previewSprite = new Sprite(880, 450, resourcesManager.button_region, vbom){
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				setColor(new Color((float)tempRed/0xFF, (float)tempGreen/0xFF, (float)tempBlue/0xFF));
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		backgroundSprite.attachChild(previewSprite);
		
		// Confirm: on touch down it commits the working colour, saves it and closes the popup.
		confirmSprite = new Sprite(400, 270, resourcesManager.bar_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && isPopupActive){
					// Touch areas are removed in a runnable on the update thread instead of inside
					// this touch callback, and this runnable is posted before the one that
					// detaches the popup, so they run in that order.
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(confirmSprite);
							unregisterTouchArea(cancelSprite);
							unregisterPopupButtons();
						}
					});
					// Only now does the working colour become the cycle colour.
					cycleRed = tempRed;
					cycleGreen = tempGreen;
					cycleBlue = tempBlue;
					SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(activity);
					// Written under the keys createScene reads; apply() saves in the background
					// without blocking this call.
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("ciclered", cycleRed);
					editor.putInt("ciclegreen", cycleGreen);
					editor.putInt("cicleblue", cycleBlue);
					editor.apply();
					// isPopupActive stays true until this runnable runs, so the calendar buttons
					// stay blocked until the popup is gone.
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							backgroundSprite.detachChildren();
							backgroundSprite.detachSelf();
							isPopupActive = false;
						}
					});
					// The date lists do not change, so a repaint with the new colour is all the
					// grid needs.
					cycleDaysColor = new Color((float)cycleRed/0xFF, (float)cycleGreen/0xFF, (float)cycleBlue/0xFF);
					refreshDays();
					
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		// Confirm and Cancel use the bar region stretched 1.5 times wide and 3.5 times tall; each
		// label is a separate popup child at the same spot.
		confirmSprite.setScale(1.5f, 3.5f);
		registerTouchArea(confirmSprite);
		backgroundSprite.attachChild(confirmSprite);
		Text confirmText = new Text(400, 270, resourcesManager.font,
				activity.getString(R.string.confirm), vbom);

		confirmText.setScale(1.3f);
		backgroundSprite.attachChild(confirmText);

		cancelSprite = new Sprite(800, 270, resourcesManager.bar_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Cancel runs the same two deferred steps as Confirm but writes no saved fields,
				// so the working colour is simply dropped.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && isPopupActive){
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(cancelSprite);
							unregisterTouchArea(confirmSprite);
							unregisterPopupButtons();
						}
					});
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							backgroundSprite.detachChildren();
							backgroundSprite.detachSelf();
							isPopupActive = false;
						}
					});
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		cancelSprite.setScale(1.5f, 3.5f);
		registerTouchArea(cancelSprite);
		backgroundSprite.attachChild(cancelSprite);
		Text cancelText = new Text(800, 270, resourcesManager.font,
				activity.getString(R.string.cancel), vbom);
		cancelText.setScale(1.3f);
		backgroundSprite.attachChild(cancelText);

		// Default sits at the popup's horizontal centre near its bottom edge.
		defaultSprite = new Sprite(backgroundSprite.getWidth() / 2, 70,
				resourcesManager.bar_region, vbom) {
			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(defaultSprite);
							return;
						}
					});
				super.onManagedUpdate(pSecondsElapsed);
			}
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Default writes the factory colour straight into the cycle fields and
				// cycleDaysColor, not only the working copy. The legend swatch shows it at once,
				// but preferences change only through Confirm, the grid repaints only on a later
				// refreshDays, and Cancel does not undo it in memory.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && isPopupActive){
					// These values equal the preference defaults used in createScene.
					cycleRed = 0xFF;
					cycleGreen = 0;
					cycleBlue = 0x7F;
					redNumber.setText(cycleRed+"");
					greenNumber.setText(cycleGreen+"");
					blueNumber.setText(cycleBlue+"");
					tempRed = cycleRed;
					tempBlue = cycleBlue;
					tempGreen = cycleGreen;
					cycleDaysColor = new Color((float)cycleRed/0xFF, (float)cycleGreen/0xFF, (float)cycleBlue/0xFF);

				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		defaultSprite.setScale(2f, 3.5f);
		registerTouchArea(defaultSprite);
		backgroundSprite.attachChild(defaultSprite);

		Text defaultText = new Text(backgroundSprite.getWidth() / 2, 70,
				resourcesManager.font, activity.getString(R.string.default_text),
				vbom);
		defaultText.setScale(1.3f);
		backgroundSprite.attachChild(defaultText);
	}

	/**
	 * This is the same editor as createCycleDaysPopup, but it edits fertileRed/Green/Blue and the
	 * "fertile" keys. It uses the same tempRed/Green/Blue as its working colour.
	 */
	private void createFertileDaysPopup(Sprite backgroundSprite) {
		// The working copy starts from the saved fertile colour.
		isPopupActive = true;
		tempRed = fertileRed;
		tempBlue = fertileBlue;
		tempGreen = fertileGreen;
		Text redText = new Text(300, 1200, resourcesManager.font, "R", vbom);
		redText.setScale(2);
		backgroundSprite.attachChild(redText);
		
		Sprite redBar = new Sprite(880, 1200, resourcesManager.button_region, vbom);
		redBar.setScale(1.5f);
		backgroundSprite.attachChild(redBar);
		
		final Text redNumber = new Text(880, 1200, resourcesManager.font, tempRed + "", 50,
				vbom);
		redNumber.setScale(1.5f);
		backgroundSprite.attachChild(redNumber);

		// Reassigning the arrow fields here drops the references to any earlier popup's arrows,
		// whose touch areas were already removed when it closed.
		redPrevNumber = new ButtonSprite(630, 1200,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive) {
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(redPrevNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;

									if (tempRed > 0) {
										tempRed--;
										redNumber.setText(tempRed + "");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(redPrevNumber);
		Text prevRedNumberText = new Text(redPrevNumber.getWidth() / 2,
				redPrevNumber.getHeight() / 2, resourcesManager.font, "< ",
				vbom);
		prevRedNumberText.setScale(1.5f);
		redPrevNumber.attachChild(prevRedNumberText);
		backgroundSprite.attachChild(redPrevNumber);

		// Raises tempRed by one per 0.1 s while held, up to 255.
		redNextNumber = new ButtonSprite(1130, 1200,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive){
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(redNextNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempRed < 255){
										tempRed++;
										redNumber.setText(tempRed+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(redNextNumber);
		Text nextRedNumberText = new Text(redNextNumber.getWidth() / 2,
				redNextNumber.getHeight() / 2, resourcesManager.font, ">",
				vbom);
		nextRedNumberText.setScale(1.5f);
		redNextNumber.attachChild(nextRedNumberText);
		backgroundSprite.attachChild(redNextNumber);
		
		Text greenText = new Text(300, 950, resourcesManager.font, "G", vbom);
		greenText.setScale(2);
		backgroundSprite.attachChild(greenText);

		Sprite greenBar = new Sprite(880, 950, resourcesManager.button_region, vbom);
		greenBar.setScale(1.5f);
		backgroundSprite.attachChild(greenBar);
		
		final Text greenNumber = new Text(880, 950, resourcesManager.font, tempGreen + "", 50,
				vbom);
		greenNumber.setScale(1.5f);
		backgroundSprite.attachChild(greenNumber);

		// Green arrows of this popup work the same way on tempGreen, within 0 to 255.
		greenPrevNumber = new ButtonSprite(630, 950,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive) {
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(greenPrevNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempGreen > 0){
										tempGreen--;
										greenNumber.setText(tempGreen+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(greenPrevNumber);
		Text prevGreenNumberText = new Text(greenPrevNumber.getWidth() / 2,
				greenPrevNumber.getHeight() / 2, resourcesManager.font, "< ",
				vbom);
		prevGreenNumberText.setScale(1.5f);
		greenPrevNumber.attachChild(prevGreenNumberText);
		backgroundSprite.attachChild(greenPrevNumber);

		greenNextNumber = new ButtonSprite(1130, 950,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive){
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(greenNextNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempGreen < 255){
										tempGreen++;
										greenNumber.setText(tempGreen+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(greenNextNumber);
		Text nextGreenNumberText = new Text(greenNextNumber.getWidth() / 2,
				greenNextNumber.getHeight() / 2, resourcesManager.font, ">",
				vbom);
		nextGreenNumberText.setScale(1.5f);
		greenNextNumber.attachChild(nextGreenNumberText);
		backgroundSprite.attachChild(greenNextNumber);
		
		Text blueText = new Text(300, 700, resourcesManager.font, "B", vbom);
		blueText.setScale(2);
		backgroundSprite.attachChild(blueText);

		Sprite blueBar = new Sprite(880, 700, resourcesManager.button_region, vbom);
		blueBar.setScale(1.5f);
		backgroundSprite.attachChild(blueBar);
		
		final Text blueNumber = new Text(880, 700, resourcesManager.font, tempBlue + "", 50,
				vbom);
		blueNumber.setScale(1.5f);
		backgroundSprite.attachChild(blueNumber);

		bluePrevNumber = new ButtonSprite(630, 700,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive) {
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(bluePrevNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempBlue > 0){
										tempBlue--;
										blueNumber.setText(tempBlue+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(bluePrevNumber);
		Text prevBlueNumberText = new Text(bluePrevNumber.getWidth() / 2,
				bluePrevNumber.getHeight() / 2, resourcesManager.font, "< ",
				vbom);
		prevBlueNumberText.setScale(1.5f);
		bluePrevNumber.attachChild(prevBlueNumberText);
		backgroundSprite.attachChild(bluePrevNumber);

		blueNextNumber = new ButtonSprite(1130, 700,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive) {
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(blueNextNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempBlue < 255){
										tempBlue++;
										blueNumber.setText(tempBlue+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(blueNextNumber);
		Text nextBlueNumberText = new Text(blueNextNumber.getWidth() / 2,
				blueNextNumber.getHeight() / 2, resourcesManager.font, ">",
				vbom);
		nextBlueNumberText.setScale(1.5f);
		blueNextNumber.attachChild(nextBlueNumberText);
		backgroundSprite.attachChild(blueNextNumber);
		
		Text previewText = new Text(300, 450, resourcesManager.font, activity.getString(R.string.preview), vbom);
		previewText.setScale(1.5f);
		backgroundSprite.attachChild(previewText);

		// The preview follows the shared working channels every frame.
		Sprite previewSprite = new Sprite(880, 450, resourcesManager.button_region, vbom){
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				setColor(new Color((float)tempRed/0xFF, (float)tempGreen/0xFF, (float)tempBlue/0xFF));
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		backgroundSprite.attachChild(previewSprite);

		confirmSprite = new Sprite(400, 270, resourcesManager.bar_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Commit path for the fertile colour: the same deferred teardown, then the three
				// fertile keys are saved.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && isPopupActive){
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(confirmSprite);
							unregisterTouchArea(cancelSprite);
							unregisterPopupButtons();
						}
					});
					fertileRed = tempRed;
					fertileGreen = tempGreen;
					fertileBlue = tempBlue;
					SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(activity);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("fertilered", fertileRed);
					editor.putInt("fertilegreen", fertileGreen);
					editor.putInt("fertileblue", fertileBlue);
					editor.apply();
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							backgroundSprite.detachChildren();
							backgroundSprite.detachSelf();
							isPopupActive = false;
						}
					});
					// The rebuilt colour reaches the grid through refreshDays.
					fertileDaysColor = new Color((float)fertileRed/0xFF, (float)fertileGreen/0xFF, (float)fertileBlue/0xFF);
					refreshDays();
					
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		confirmSprite.setScale(1.5f, 3.5f);
		registerTouchArea(confirmSprite);
		backgroundSprite.attachChild(confirmSprite);
		Text confirmText = new Text(400, 270, resourcesManager.font,
				activity.getString(R.string.confirm), vbom);
		confirmText.setScale(1.3f);
		backgroundSprite.attachChild(confirmText);

		cancelSprite = new Sprite(800, 270, resourcesManager.bar_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && isPopupActive){
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(cancelSprite);
							unregisterTouchArea(confirmSprite);
							unregisterPopupButtons();
						}
					});
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							backgroundSprite.detachChildren();
							backgroundSprite.detachSelf();
							isPopupActive = false;
						}
					});
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		cancelSprite.setScale(1.5f, 3.5f);
		registerTouchArea(cancelSprite);
		backgroundSprite.attachChild(cancelSprite);
		Text cancelText = new Text(800, 270, resourcesManager.font,
				activity.getString(R.string.cancel), vbom);
		cancelText.setScale(1.3f);
		backgroundSprite.attachChild(cancelText);

		defaultSprite = new Sprite(backgroundSprite.getWidth() / 2, 70,
				resourcesManager.bar_region, vbom) {
			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(defaultSprite);
							return;
						}
					});
				super.onManagedUpdate(pSecondsElapsed);
			}
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Resets the fertile fields to 255/105/255, the createScene defaults, at once in
				// memory, as the cycle popup's Default does.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && isPopupActive){
					fertileRed = 0xFF;
					fertileGreen = 0x69;
					fertileBlue = 0xFF;
					redNumber.setText(fertileRed+"");
					greenNumber.setText(fertileGreen+"");
					blueNumber.setText(fertileBlue+"");
					tempRed = fertileRed;
					tempBlue = fertileBlue;
					tempGreen = fertileGreen;
					fertileDaysColor = new Color((float)fertileRed/0xFF, (float)fertileGreen/0xFF, (float)fertileBlue/0xFF);

				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		defaultSprite.setScale(2f, 3.5f);
		registerTouchArea(defaultSprite);
		backgroundSprite.attachChild(defaultSprite);

		Text defaultText = new Text(backgroundSprite.getWidth() / 2, 70,
				resourcesManager.font, activity.getString(R.string.default_text),
				vbom);
		defaultText.setScale(1.3f);
		backgroundSprite.attachChild(defaultText);
	}

	/**
	 * Third copy of the colour editor, for the not-fertile colour and its "notfertile" keys,
	 * sharing the same working channels and popup button fields as the other two.
	 */
	private void createNotFertileDaysPopup(Sprite backgroundSprite) {
		// Blocks the calendar buttons while this popup is open.
		isPopupActive = true;
		tempRed = notFertileRed;
		tempBlue = notFertileBlue;
		tempGreen = notFertileGreen;
		Text redText = new Text(300, 1200, resourcesManager.font, "R", vbom);
		redText.setScale(2);
		backgroundSprite.attachChild(redText);
		Sprite redBar = new Sprite(880, 1200, resourcesManager.button_region, vbom);
		redBar.setScale(1.5f);
		backgroundSprite.attachChild(redBar);
		final Text redNumber = new Text(880, 1200, resourcesManager.font, tempRed + "", 50,
				vbom);
		redNumber.setScale(1.5f);
		backgroundSprite.attachChild(redNumber);

		// Red arrows of this popup, with the same hold-to-repeat as in the other editors.
		redPrevNumber = new ButtonSprite(630, 1200,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive) {
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(redPrevNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;

									if (tempRed > 0) {
										tempRed--;
										redNumber.setText(tempRed + "");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(redPrevNumber);
		Text prevRedNumberText = new Text(redPrevNumber.getWidth() / 2,
				redPrevNumber.getHeight() / 2, resourcesManager.font, "< ",
				vbom);
		prevRedNumberText.setScale(1.5f);
		redPrevNumber.attachChild(prevRedNumberText);
		backgroundSprite.attachChild(redPrevNumber);

		redNextNumber = new ButtonSprite(1130, 1200,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive){
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(redNextNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempRed < 255){
										tempRed++;
										redNumber.setText(tempRed+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(redNextNumber);
		Text nextRedNumberText = new Text(redNextNumber.getWidth() / 2,
				redNextNumber.getHeight() / 2, resourcesManager.font, ">",
				vbom);
		nextRedNumberText.setScale(1.5f);
		redNextNumber.attachChild(nextRedNumberText);
		backgroundSprite.attachChild(redNextNumber);
		
		Text greenText = new Text(300, 950, resourcesManager.font, "G", vbom);
		greenText.setScale(2);
		backgroundSprite.attachChild(greenText);

		Sprite greenBar = new Sprite(880, 950, resourcesManager.button_region, vbom);
		greenBar.setScale(1.5f);
		backgroundSprite.attachChild(greenBar);
		
		final Text greenNumber = new Text(880, 950, resourcesManager.font, tempGreen + "", 50,
				vbom);
		greenNumber.setScale(1.5f);
		backgroundSprite.attachChild(greenNumber);

		greenPrevNumber = new ButtonSprite(630, 950,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive) {
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(greenPrevNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempGreen > 0){
										tempGreen--;
										greenNumber.setText(tempGreen+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(greenPrevNumber);
		Text prevGreenNumberText = new Text(greenPrevNumber.getWidth() / 2,
				greenPrevNumber.getHeight() / 2, resourcesManager.font, "< ",
				vbom);
		prevGreenNumberText.setScale(1.5f);
		greenPrevNumber.attachChild(prevGreenNumberText);
		backgroundSprite.attachChild(greenPrevNumber);

		greenNextNumber = new ButtonSprite(1130, 950,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive){
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(greenNextNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempGreen < 255){
										tempGreen++;
										greenNumber.setText(tempGreen+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(greenNextNumber);
		Text nextGreenNumberText = new Text(greenNextNumber.getWidth() / 2,
				greenNextNumber.getHeight() / 2, resourcesManager.font, ">",
				vbom);
		nextGreenNumberText.setScale(1.5f);
		greenNextNumber.attachChild(nextGreenNumberText);
		backgroundSprite.attachChild(greenNextNumber);
		
		Text blueText = new Text(300, 700, resourcesManager.font, "B", vbom);
		blueText.setScale(2);
		backgroundSprite.attachChild(blueText);

		Sprite blueBar = new Sprite(880, 700, resourcesManager.button_region, vbom);
		blueBar.setScale(1.5f);
		backgroundSprite.attachChild(blueBar);
		
		final Text blueNumber = new Text(880, 700, resourcesManager.font, tempBlue + "", 50,
				vbom);
		blueNumber.setScale(1.5f);
		backgroundSprite.attachChild(blueNumber);

		bluePrevNumber = new ButtonSprite(630, 700,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive) {
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(bluePrevNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempBlue > 0){
										tempBlue--;
										blueNumber.setText(tempBlue+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(bluePrevNumber);
		Text prevBlueNumberText = new Text(bluePrevNumber.getWidth() / 2,
				bluePrevNumber.getHeight() / 2, resourcesManager.font, "< ",
				vbom);
		prevBlueNumberText.setScale(1.5f);
		bluePrevNumber.attachChild(prevBlueNumberText);
		backgroundSprite.attachChild(bluePrevNumber);

		blueNextNumber = new ButtonSprite(1130, 700,
				resourcesManager.button_region,
				resourcesManager.selected_button_region,
				resourcesManager.button_region, vbom) {
			private boolean flagTouch = false;
			private boolean canRegisterTimer = true;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isPopupActive)
					flagTouch = true;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isPopupActive) {
					flagTouch = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(blueNextNumber);
							return;
						}
					});
				if (flagTouch && canRegisterTimer) {
					canRegisterTimer = false;
					engine.registerUpdateHandler(new TimerHandler(0.1f,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										final TimerHandler pTimerHandler) {
									engine.unregisterUpdateHandler(pTimerHandler);
									canRegisterTimer = true;
									if(tempBlue < 255){
										tempBlue++;
										blueNumber.setText(tempBlue+"");
									}
								}
							}));
				}
			}
		};
		registerTouchArea(blueNextNumber);
		Text nextBlueNumberText = new Text(blueNextNumber.getWidth() / 2,
				blueNextNumber.getHeight() / 2, resourcesManager.font, ">",
				vbom);
		nextBlueNumberText.setScale(1.5f);
		blueNextNumber.attachChild(nextBlueNumberText);
		backgroundSprite.attachChild(blueNextNumber);
		
		Text previewText = new Text(300, 450, resourcesManager.font, activity.getString(R.string.preview), vbom);
		previewText.setScale(1.5f);
		backgroundSprite.attachChild(previewText);

		Sprite previewSprite = new Sprite(880, 450, resourcesManager.button_region, vbom){
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				setColor(new Color((float)tempRed/0xFF, (float)tempGreen/0xFF, (float)tempBlue/0xFF));
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		backgroundSprite.attachChild(previewSprite);

		confirmSprite = new Sprite(400, 270, resourcesManager.bar_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && isPopupActive){
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(confirmSprite);
							unregisterTouchArea(cancelSprite);
							unregisterPopupButtons();
						}
					});
					// The not-fertile channels take the working values only on Confirm.
					notFertileRed = tempRed;
					notFertileGreen = tempGreen;
					notFertileBlue = tempBlue;
					SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(activity);
					SharedPreferences.Editor editor = preferences.edit();
					// Saved under the keys createScene reads for the not-fertile colour.
					editor.putInt("notfertilered", notFertileRed);
					editor.putInt("notfertilegreen", notFertileGreen);
					editor.putInt("notfertileblue", notFertileBlue);
					editor.apply();
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							backgroundSprite.detachChildren();
							backgroundSprite.detachSelf();
							isPopupActive = false;
						}
					});
					// Repaint so every plain day picks up the new colour.
					notFertileDaysColor = new Color((float)notFertileRed/0xFF, (float)notFertileGreen/0xFF, (float)notFertileBlue/0xFF);
					refreshDays();
					
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		confirmSprite.setScale(1.5f, 3.5f);
		registerTouchArea(confirmSprite);
		backgroundSprite.attachChild(confirmSprite);
		Text confirmText = new Text(400, 270, resourcesManager.font,
				activity.getString(R.string.confirm), vbom);

		confirmText.setScale(1.3f);
		backgroundSprite.attachChild(confirmText);

		cancelSprite = new Sprite(800, 270, resourcesManager.bar_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && isPopupActive){
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(cancelSprite);
							unregisterTouchArea(confirmSprite);
							unregisterPopupButtons();
						}
					});
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							backgroundSprite.detachChildren();
							backgroundSprite.detachSelf();
							isPopupActive = false;
						}
					});
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		cancelSprite.setScale(1.5f, 3.5f);
		registerTouchArea(cancelSprite);
		backgroundSprite.attachChild(cancelSprite);
		Text cancelText = new Text(800, 270, resourcesManager.font,
				activity.getString(R.string.cancel), vbom);
		cancelText.setScale(1.3f);
		backgroundSprite.attachChild(cancelText);

		defaultSprite = new Sprite(backgroundSprite.getWidth() / 2, 70,
				resourcesManager.bar_region, vbom) {
			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(!isPopupActive)
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							unregisterTouchArea(defaultSprite);
							return;
						}
					});
				super.onManagedUpdate(pSecondsElapsed);
			}
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Default here is 255 on all three channels, equal to the Color.WHITE used before
				// preferences are read; like the other editors it changes the fields directly.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && isPopupActive){
					notFertileRed = 0xFF;
					notFertileGreen = 0xFF;
					notFertileBlue = 0xFF;
					redNumber.setText(notFertileRed+"");
					greenNumber.setText(notFertileGreen+"");
					blueNumber.setText(notFertileBlue+"");
					tempRed = notFertileRed;
					tempBlue = notFertileBlue;
					tempGreen = notFertileGreen;
					notFertileDaysColor = new Color((float)notFertileRed/0xFF, (float)notFertileGreen/0xFF, (float)notFertileBlue/0xFF);

				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		defaultSprite.setScale(2f, 3.5f);
		registerTouchArea(defaultSprite);
		backgroundSprite.attachChild(defaultSprite);

		Text defaultText = new Text(backgroundSprite.getWidth() / 2, 70,
				resourcesManager.font, activity.getString(R.string.default_text),
				vbom);
		defaultText.setScale(1.3f);
		backgroundSprite.attachChild(defaultText);
	}

}
