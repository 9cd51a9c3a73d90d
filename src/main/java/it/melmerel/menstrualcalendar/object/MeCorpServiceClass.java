/*
 * Runs on a worker thread to re-arm the reminder alarm: it binds a ScheduleClient, reads the
 * stored cycle length and alert time from default shared preferences, rolls the alert forward one
 * cycle once it is about a day past, saves it, and hands the resulting time to the client. A
 * missing caller extra ends the call early; the RebootReceiver caller and any other caller take
 * the same steps.
 */
package it.melmerel.menstrualcalendar.object;

import android.app.AlarmManager;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Date;

public class MeCorpServiceClass extends IntentService {

    public MeCorpServiceClass() {
        // The no-argument constructor lets the system instantiate the service from its manifest
        // entry; the worker thread name is empty.
        super("");
    }

    public MeCorpServiceClass(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String caller = intent.getExtras().getString("caller");
        if (caller == null) return;
        else if (caller.equals("RebootReceiver")) {
            ScheduleClient scheduleClient = new ScheduleClient(this);
            scheduleClient.doBindService();

            // Prendo il tempo di distanza dalle SharedPreference
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Read as an int and widened to long, so the later multiplication by INTERVAL_DAY is
            // done in long arithmetic; both values default to 0 when nothing is stored.
            long distance = preferences.getInt("distance", 0);
            long defaultAlert = preferences.getLong("alert", 0);

            // A distanza di un giorno dall'allarme, riassegno l'allarme
            if (Calendar.getInstance().getTimeInMillis() > (defaultAlert + AlarmManager.INTERVAL_DAY - AlarmManager.INTERVAL_HOUR / 3600)) {
                // INTERVAL_HOUR / 3600 is 1000 ms, so the threshold is one day minus one second
                // after the alert; e.g. with distance 28, once that passes the alert moves 28 ×
                // 86,400,000 = 2,419,200,000 ms later, and with distance 0 it stays put.
                defaultAlert += distance * AlarmManager.INTERVAL_DAY;

                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("alert", defaultAlert);
                editor.apply();
            }

            // Preparo l'allarme per l'intent
            Calendar alarmCalendar = Calendar.getInstance();
            alarmCalendar.setTime(new Date(defaultAlert));
            scheduleClient.setAlarmForNotification(alarmCalendar);
        } else {
            ScheduleClient scheduleClient = new ScheduleClient(this);
            scheduleClient.doBindService();

            // Prendo il tempo di distanza dalle SharedPreference
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            long distance = preferences.getInt("distance", 0);
            long defaultAlert = preferences.getLong("alert", 0);

            // A distanza di un giorno dall'allarme, riassegno l'allarme
            if (Calendar.getInstance().getTimeInMillis() > (defaultAlert + AlarmManager.INTERVAL_DAY - AlarmManager.INTERVAL_HOUR / 3600)) {
                defaultAlert += distance * AlarmManager.INTERVAL_DAY;

                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("alert", defaultAlert);
                editor.apply();
            }

            // Preparo l'allarme per l'intent
            Calendar alarmCalendar = Calendar.getInstance();
            alarmCalendar.setTime(new Date(defaultAlert));
            scheduleClient.setAlarmForNotification(alarmCalendar);
        }
    }

}
