/*
 * Lets the user pick a day on a month grid along with two whole-number settings, then stores that
 * day in a sorted list and schedules a reminder from it. createScene loads the saved settings and
 * today's date into fields, then createBackground builds the year and month pickers and the day
 * grid, and createDistanceChoice adds the two setting pickers and the confirm button. The touch
 * handlers only change the shared fields currYear, currMonth, selectedTag, distance and endurance.
 * The year text, month text and day cells read those fields again on every engine update to redraw
 * themselves. Confirming parses the chosen date and passes it to calculateNextCicle, which saves,
 * schedules the alarm and returns to the menu scene.
 */
package it.melmerel.menstrualcalendar.scene;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import it.melmerel.menstrualcalendar.GameActivity;
import it.melmerel.menstrualcalendar.R;
import it.melmerel.menstrualcalendar.base.BaseScene;
import it.melmerel.menstrualcalendar.extras.TinyDB;
import it.melmerel.menstrualcalendar.manager.SceneManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class GameScene extends BaseScene {
    /**
     * Milliseconds in one day, 86,400,000, which fits in an int; multiplying it by an int day
     * count below gives a long, so those products do not overflow.
     */
    private static long MILLIS_IN_A_DAY = 1000 * 60 * 60 * 24;
    /**
     * Fixed layout size in scene units; every position below is given in this 1620 by 2880 space
     * with y growing upward, so CAMERA_HEIGHT - 150 sits near the top.
     */
    private static final int CAMERA_WIDTH = 1620;
    private static final int CAMERA_HEIGHT = 2880;
    /**
     * currYear and currMonth (1 to 12) are the month on display; todayYear, todayMonth and today
     * hold the current date for marking today's cell; selectedTag is the chosen day of the month,
     * 0 for none; dayNumber counts cells while the grid is built.
     */
    private int currYear, currMonth, dayNumber, selectedTag, today, todayMonth, todayYear, distance;
    private MenuScene menuChildScene;
    private List<String> weekDays;
    /**
     * Second saved setting, kept between 1 and 10 by its buttons and written back together with
     * distance on confirm.
     */
    private int endurance;


    @Override
    public void createScene() {
        // moveAdToBottom is posted to the Android UI thread, where view work has to run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((GameActivity)activity).moveAdToBottom();
            }
        });
        // weekDays must be filled before createBackground reads entries 0 to 6 for the header, so
        // the days array needs at least seven entries.
        weekDays = new ArrayList<>();
        String[] names = activity.getResources().getStringArray(R.array.days);
        for(int i=0; i<names.length; i++){
            weekDays.add(names[i]);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Settings start from their last confirmed values, or 26 and 4 on first use; both defaults
        // lie inside the ranges the step buttons allow.
        distance = prefs.getInt("distance", 26);
        endurance = prefs.getInt("endurance", 4);
        // dayNumber restarts at 0 so the grid cells get tags 1 to 35 each time the scene is built.
        dayNumber = 0;
        selectedTag = 0;
        Date date = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        currYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to keep currMonth in the 1 to 12 range that
        // getNumberOfDays and getCurrMonthName expect; for March MONTH is 2 and currMonth becomes
        // 3.
        currMonth = cal.get(Calendar.MONTH) + 1;
        today = cal.get(Calendar.DAY_OF_MONTH);
        // The display starts on the current month; the today fields stay fixed while currYear and
        // currMonth move with the buttons.
        todayYear = currYear;
        todayMonth = currMonth;
        // The camera must be set before createBackground, which places elements using
        // camera.getCenterX and getCenterY.
        camera.set(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        createBackground();
    }

    @Override
    public void onBackKeyPressed() {
        // Back leaves for the menu scene without saving; calculateNextCicle also calls this to
        // leave after a save.
        SceneManager.getInstance().createMenuScene();
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_GAME;
    }

    @Override
    public void disposeScene() {
        // Detaching is queued on the engine update thread so the entity tree is not changed while
        // the engine updates or draws it; the child menu goes first, then the scene's children,
        // then the scene itself.
        engine.runOnUpdateThread(new Runnable() {
            public void run() {
                if (menuChildScene != null) {
                    menuChildScene.detachChildren();
                    menuChildScene.detachSelf();
                }
                detachChildren();
                detachSelf();
            }
        });
    }

    private void createBackground(){
        Background background = new Background(1, 0.078431375f, 0.57647061f);
        setBackground(background);
        Text title = new Text(camera.getCenterX(), CAMERA_HEIGHT - 150, resourcesManager.font, activity.getString(R.string.select_date), 50, vbom);
        title.setHorizontalAlign(HorizontalAlign.CENTER);
        title.setScale(1.5f);
        attachChild(title);
        Sprite bar = new Sprite(camera.getCenterX(), CAMERA_HEIGHT - 400, resourcesManager.bar_region, vbom);
        bar.setScale(5);
        attachChild(bar);
        // Rewrites itself from currYear on every update, so the year buttons only change the
        // field; the 50 reserves room because an AndEngine Text holds only as many characters as
        // it was created for.
        Text yearText = new Text(camera.getCenterX(), CAMERA_HEIGHT - 400, resourcesManager.font, "" + currYear, 50, vbom){
            @Override
            protected void onManagedUpdate(float pSecondsElapsed) {
                setText("" + currYear);
                super.onManagedUpdate(pSecondsElapsed);
            }
        };
        yearText.setScale(1.5f);
        attachChild(yearText);

        // Each year step happens once per press, on the down action only, and clears selectedTag
        // so a day chosen in one year is not confirmed against another.
        ButtonSprite prevYearBtn = new ButtonSprite(110, CAMERA_HEIGHT - 400, resourcesManager.button_region, resourcesManager.selected_button_region, resourcesManager.button_region, vbom){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown()){
                    currYear--;
                    selectedTag = 0;
                }
                // Passing the event on to ButtonSprite keeps its pressed and normal images
                // switching.
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        registerTouchArea(prevYearBtn);
        Text prevYearTxt = new Text(prevYearBtn.getWidth()/2, prevYearBtn.getHeight()/2, resourcesManager.font, "< ", vbom);
        prevYearTxt.setScale(1.5f);
        prevYearBtn.attachChild(prevYearTxt);
        attachChild(prevYearBtn);

        ButtonSprite nextYearBtn = new ButtonSprite(1510, CAMERA_HEIGHT - 400, resourcesManager.button_region, resourcesManager.selected_button_region, resourcesManager.button_region, vbom){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown()){
                    currYear++;
                    selectedTag = 0;
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        registerTouchArea(nextYearBtn);
        Text nextYearTxt = new Text(nextYearBtn.getWidth()/2, nextYearBtn.getHeight()/2, resourcesManager.font, ">", vbom);
        nextYearTxt.setScale(1.5f);
        nextYearBtn.attachChild(nextYearTxt);
        attachChild(nextYearBtn);

        Sprite bar2 = new Sprite(camera.getCenterX(), CAMERA_HEIGHT - 600, resourcesManager.bar_region, vbom);
        bar2.setScale(5);
        attachChild(bar2);
        // Looks up the month name on each update from currMonth, which the month buttons keep in 1
        // to 12.
        Text monthText = new Text(camera.getCenterX(), CAMERA_HEIGHT - 600, resourcesManager.font, getCurrMonthName(currMonth), 50, vbom){
            @Override
            protected void onManagedUpdate(float pSecondsElapsed) {
                setText(getCurrMonthName(currMonth));
                super.onManagedUpdate(pSecondsElapsed);
            }
        };
        monthText.setScale(1.5f);
        attachChild(monthText);

        ButtonSprite prevMonthBtn = new ButtonSprite(110, CAMERA_HEIGHT - 600, resourcesManager.button_region, resourcesManager.selected_button_region, resourcesManager.button_region, vbom){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown()){
                    // Stepping back from January wraps to December of the previous year, so 1/2024
                    // becomes 12/2023; month and year move together and currMonth never leaves 1
                    // to 12.
                    if(currMonth>1) {
                        currMonth--;
                    }
                    else{
                        currYear--;
                        currMonth = 12;
                    }
                    selectedTag = 0;
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        registerTouchArea(prevMonthBtn);
        Text prevMonthTxt = new Text(prevMonthBtn.getWidth()/2, prevMonthBtn.getHeight()/2, resourcesManager.font, "< ", vbom);
        prevMonthTxt.setScale(1.5f);
        prevMonthBtn.attachChild(prevMonthTxt);
        attachChild(prevMonthBtn);

        ButtonSprite nextMonthBtn = new ButtonSprite(1510, CAMERA_HEIGHT - 600, resourcesManager.button_region, resourcesManager.selected_button_region, resourcesManager.button_region, vbom){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown()){
                    // Stepping forward from December wraps to January of the next year, so 12/2023
                    // becomes 1/2024.
                    if(currMonth<12) {
                        currMonth++;
                    }
                    else{
                        currYear++;
                        currMonth=1;
                    }
                    selectedTag = 0;
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        registerTouchArea(nextMonthBtn);
        Text nextMonthTxt = new Text(nextMonthBtn.getWidth()/2, nextMonthBtn.getHeight()/2, resourcesManager.font, ">", vbom);
        nextMonthTxt.setScale(1.5f);
        nextMonthBtn.attachChild(nextMonthTxt);
        attachChild(nextMonthBtn);

        // Header row of seven day names spaced 200 units apart from x 200 to 1400, matching the
        // grid columns below.
        for(int i=0; i<7; i++){
            Text text = new Text(((i*200) + 200), camera.getCenterY() + 650, resourcesManager.font, weekDays.get(i), vbom);
            text.setColor(Color.BLACK);
            text.setScale(1.5f);
            attachChild(text);
        }

        // Builds 35 cells in five rows of seven; each cell's tag is its day of the month, counted
        // left to right and top to bottom.
        for(int row=0; row<5; row++){
            for(int col=0; col<7; col++){
                // Cell x is col*200+200 and y is centerY+500-row*200, so with centerY 1440 row 0
                // sits at y 1940 and row 4 at 1140, lower on screen.
                Sprite sprite = new Sprite(((col*200) + 200), camera.getCenterY() + 500 - (row * 200), resourcesManager.button_region, vbom){
                    @Override
                    protected void onManagedUpdate(float pSecondsElapsed) {
                        // Child 0 is the circle attached first below; it shows only on the cell
                        // whose tag equals today's day while the display is on today's month and
                        // year.
                        if(currYear == todayYear){
                            if(currMonth == todayMonth){
                                if(getTag()==today){
                                    getChildByIndex(0).setVisible(true);
                                }
                                else{
                                    getChildByIndex(0).setVisible(false);
                                }
                            }
                            else{
                                getChildByIndex(0).setVisible(false);
                            }
                        }
                        else{
                            getChildByIndex(0).setVisible(false);
                        }
                        // Cells past the month's length are hidden, e.g. tags 30 and 31 in a
                        // 29-day February.
                        if(getTag() <= getNumberOfDays(currMonth, currYear)){
                            setVisible(true);
                        }
                        else{
                            setVisible(false);
                        }
                        // The selected day is tinted red and every other day white; since this is
                        // recomputed each frame, changing the selection needs no reset of the old
                        // cell.
                        if(getTag() == selectedTag){
                            setColor(Color.RED);
                        }
                        else{
                            setColor(Color.WHITE);
                        }
                        super.onManagedUpdate(pSecondsElapsed);
                    }

                    @Override
                    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                        // A hidden cell, such as 30 in February, stays a touch area but selects nothing.
                        if(pSceneTouchEvent.isActionDown() && getTag() <= getNumberOfDays(currMonth, currYear)){
                            selectedTag = getTag();
                        }
                        return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                    }
                };
                // dayNumber is incremented before setTag, so the first cell gets tag 1, and its
                // label is built from that tag.
                dayNumber++;
                sprite.setTag(dayNumber);
                // The circle is attached before the number text so it is child index 0, the one
                // onManagedUpdate toggles, and it is drawn under the number.
                Sprite imgBase = new Sprite(sprite.getWidth()/2, sprite.getHeight()/2, resourcesManager.circle_region, vbom);
                imgBase.setScale(1.5f);
                imgBase.setVisible(false);
                sprite.attachChild(imgBase);
                Text txt = new Text(sprite.getWidth()/2, sprite.getHeight()/2, resourcesManager.font, "" + sprite.getTag(), vbom);
                txt.setScale(1.4f);
                txt.setColor(Color.BLACK);
                sprite.attachChild(txt);
                // Only tags 1 to 31 are registered and attached; cells 32 to 35 are built but
                // never shown or touchable, since no month has more than 31 days.
                if(dayNumber<=31) {
                    registerTouchArea(sprite);
                    attachChild(sprite);
                }
            }
        }
        createDistanceChoice();
    }

    /**
     * Maps month 1 to 12 to its length; February has 29 days when the year divides by 4, e.g. 2024
     * gives 29 and 2023 gives 28, and a month outside 1 to 12 gives 0.
     */
    private int getNumberOfDays(int month, int year){
        switch (month) {
            case 1: // Jan
            case 3: // Mar
            case 5: // May
            case 7: // Jul
            case 8: // Aug
            case 10: // Oct
            case 12: // Dec
                return 31;
            case 4: // Apr
            case 6: // Jun
            case 9: // Sep
            case 11: // Nov
                return 30;
            case 2: // Feb
                boolean isLeapYear = (year % 4 == 0);
                return isLeapYear ? 29 : 28;
            default:
                return 0;
        }
    }

    private String getCurrMonthName(int currMonth){
        String[] names = activity.getResources().getStringArray(R.array.months);
        // Month 1 maps to array index 0, so the months array needs twelve entries and currMonth
        // must stay in 1 to 12 or the lookup throws ArrayIndexOutOfBoundsException.
        return names[currMonth - 1];
    }

    /**
     * The left column holds distance and the right endurance; each shows a value text between two
     * step buttons that change the field and rewrite that text directly, since these texts have no
     * per-frame update.
     */
    private void createDistanceChoice(){
        Text distanceTxt = new Text(400, 850, resourcesManager.font, activity.getString(R.string.distance), vbom);
        distanceTxt.setColor(Color.BLACK);
        distanceTxt.setHorizontalAlign(HorizontalAlign.CENTER);
        distanceTxt.setScale(1.5f);
        attachChild(distanceTxt);
        Sprite distanceValueBase = new Sprite(400, 650, resourcesManager.button_region, vbom);
        distanceValueBase.setScale(1.5f);
        attachChild(distanceValueBase);
        Text distanceValueTxt = new Text(400, 650, resourcesManager.font, "" + distance, 50, vbom);
        distanceValueTxt.setScale(1.5f);
        attachChild(distanceValueTxt);
        ButtonSprite prevDistanceBtn = new ButtonSprite(150, 650, resourcesManager.button_region, resourcesManager.selected_button_region, resourcesManager.button_region, vbom){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown()){
                    // Distance steps by one within 20 to 40; a press at a bound changes nothing.
                    if(distance > 20){
                        distance--;
                        distanceValueTxt.setText("" + distance);
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        registerTouchArea(prevDistanceBtn);
        Text prevDistanceTxt = new Text(prevDistanceBtn.getWidth()/2, prevDistanceBtn.getHeight()/2, resourcesManager.font, "< ", vbom);
        prevDistanceTxt.setScale(1.5f);
        prevDistanceBtn.attachChild(prevDistanceTxt);
        attachChild(prevDistanceBtn);
        ButtonSprite nextDistanceBtn = new ButtonSprite(650, 650, resourcesManager.button_region, resourcesManager.selected_button_region, resourcesManager.button_region, vbom){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown()){
                    if(distance < 40){
                        distance++;
                        distanceValueTxt.setText("" + distance);
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        registerTouchArea(nextDistanceBtn);
        Text nextDistanceTxt = new Text(nextDistanceBtn.getWidth()/2, nextDistanceBtn.getHeight()/2, resourcesManager.font, ">", vbom);
        nextDistanceTxt.setScale(1.5f);
        nextDistanceBtn.attachChild(nextDistanceTxt);
        attachChild(nextDistanceBtn);
        Text enduranceTxt = new Text(1220, 850, resourcesManager.font, activity.getString(R.string.endurance), vbom);
        enduranceTxt.setColor(Color.BLACK);
        enduranceTxt.setScale(1.5f);
        attachChild(enduranceTxt);
        Sprite enduranceValueBase = new Sprite(1220, 650, resourcesManager.button_region, vbom);
        enduranceValueBase.setScale(1.5f);
        attachChild(enduranceValueBase);
        Text enduranceValueTxt = new Text(1220, 650, resourcesManager.font, "" + endurance, 50, vbom);
        enduranceValueTxt.setScale(1.5f);
        attachChild(enduranceValueTxt);
        ButtonSprite prevEnduranceBtn = new ButtonSprite(970, 650, resourcesManager.button_region, resourcesManager.selected_button_region, resourcesManager.button_region, vbom){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown()){
                    // Endurance steps by one within 1 to 10; a press at a bound changes nothing.
                    if(endurance > 1){
                        endurance--;
                        enduranceValueTxt.setText("" + endurance);
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        registerTouchArea(prevEnduranceBtn);
        Text prevEnduranceTxt = new Text(prevEnduranceBtn.getWidth()/2, prevEnduranceBtn.getHeight()/2, resourcesManager.font, "< ", vbom);
        prevEnduranceTxt.setScale(1.5f);
        prevEnduranceBtn.attachChild(prevEnduranceTxt);
        attachChild(prevEnduranceBtn);

        ButtonSprite nextEnduranceBtn = new ButtonSprite(1470, 650, resourcesManager.button_region, resourcesManager.selected_button_region, resourcesManager.button_region, vbom){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown()){
                    if(endurance < 10){
                        endurance++;
                        enduranceValueTxt.setText("" + endurance);
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        registerTouchArea(nextEnduranceBtn);
        Text nextEnduranceTxt = new Text(nextEnduranceBtn.getWidth()/2, nextEnduranceBtn.getHeight()/2, resourcesManager.font, ">", vbom);
        nextEnduranceTxt.setScale(1.5f);
        nextEnduranceBtn.attachChild(nextEnduranceTxt);
        attachChild(nextEnduranceBtn);

        // Confirm needs a selected day: with none it posts a short Toast on the UI thread,
        // otherwise it builds the date text and passes its time to calculateNextCicle.
        Sprite confirmBtn = new Sprite(camera.getCenterX(), 400, resourcesManager.button_region, vbom){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown()){
                    if(selectedTag != 0) {
                        StringBuilder date = new StringBuilder();
                        // The day is padded to two digits and the month is not, e.g. tag 5 in
                        // March 2024 gives "05/3/2024", which the dd/MM/yyyy pattern parses as 5
                        // March 2024 at midnight in the device's time zone.
                        date.append((selectedTag < 10) ? ("0" + selectedTag) : selectedTag).append("/").append(currMonth).append("/").append(currYear);
                        DateFormat formatter= new SimpleDateFormat("dd/MM/yyyy");
                        try {
                            Date dt = formatter.parse(date.toString());
                            long milliseconds = dt.getTime();
                            calculateNextCicle(milliseconds);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, activity.getString(R.string.no_day_selected), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        // Only the x scale is widened; the confirm label is a separate entity at the same point,
        // not a child, so this scale does not stretch it.
        confirmBtn.setScaleX(4f);
        registerTouchArea(confirmBtn);
        attachChild(confirmBtn);

        Text confirmTxt = new Text(camera.getCenterX(), 400, resourcesManager.font, activity.getString(R.string.confirm), vbom);
        confirmTxt.setColor(Color.BLACK);
        confirmTxt.setScale(1.5f);
        attachChild(confirmTxt);
    }

    private void calculateNextCicle(long milliseconds) {
        // alert two days before the expected start of the next cycle
        final long alert = milliseconds + (distance*MILLIS_IN_A_DAY) - MILLIS_IN_A_DAY - MILLIS_IN_A_DAY;
        TinyDB dbtiny = new TinyDB(activity);
        // Stored days are epoch milliseconds kept as strings under the key "days".
        ArrayList<String> list = dbtiny.getListString("days");
        ArrayList<Integer> toDelete = new ArrayList<>();
        // stored days within ten days of the new one are replaced by it
        if(list != null && list.size() > 0){
            // Both ends are inclusive, so an entry exactly ten days away is dropped too;
            // confirming the same day again replaces its old entry instead of adding a duplicate.
            long start = milliseconds - (MILLIS_IN_A_DAY*10);
            long end = milliseconds + (MILLIS_IN_A_DAY*10);
            for(int i=0; i<list.size(); i++){
                long item = Long.valueOf(list.get(i));
                if(item >= start && item <= end){
                    toDelete.add(i);
                }
            }
        }

        if(toDelete != null && toDelete.size() > 0){
            // Indices are removed from the highest down so the lower ones stay valid; the int cast
            // selects List.remove(int index), since remove with an Integer would search for an
            // equal object and find none in a list of strings.
            for(int i=toDelete.size() - 1; i>=0; i--){
                list.remove((int)toDelete.get(i));
            }
        }

        list.add(String.valueOf(milliseconds));
        // Sorting compares strings, which matches numeric order while all values have the same
        // number of digits, as 13-digit millisecond times do.
        Collections.sort(list);

        // The old "days" entry is removed and the updated list is written back under the same key.
        dbtiny.remove("days");
        dbtiny.putListString("days", list);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.getLong("last", 0);

        SharedPreferences.Editor edit = prefs.edit();
        // The settings are saved so the next createScene starts from them, and the alert time is
        // saved beside them; apply writes in the background.
        edit.putInt("distance", distance);
        edit.putInt("endurance", endurance);
        edit.putLong("alert", alert);
        edit.apply();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress dialog is created on the UI thread, and the scheduling then runs on
                // a separate thread so the dialog can show meanwhile.
                final ProgressDialog progDialog = ProgressDialog.show(activity, activity.getString(R.string.saving_datas), activity.getString(R.string.please_wait), true);
                new Thread() {
                    public void run() {
                        try{
                            Calendar nextDate = Calendar.getInstance();
                            // The alarm time is the alert value saved above, turned into a
                            // Calendar for the schedule client.
                            nextDate.setTime(new Date(alert));
                            ((GameActivity)activity).getScheduleClient().setAlarmForNotification(nextDate);
                            // Leaving for the menu happens on this background thread, while the
                            // interstitial ad is posted back to the UI thread.
                            onBackKeyPressed();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((GameActivity)activity).showInterstitialAd();
                                }
                            });
                        }catch (Exception e) { }
                        // Any exception in the try block is caught first, so the dialog closes
                        // whether or not scheduling worked.
                        progDialog.dismiss();
                    }
                }.start();
            }
        });
    }
}
