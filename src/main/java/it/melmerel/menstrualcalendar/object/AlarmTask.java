/*
 * Schedules a one-shot wall-clock alarm that, when it fires, starts NotifyService with the notify
 * flag set; run does the scheduling and may be called directly rather than on a thread.
 */
package it.melmerel.menstrualcalendar.object;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmTask implements Runnable {

    private final Calendar date;
    private final Context context;
    private final AlarmManager am;

    public AlarmTask(Context context, Calendar date) {
        this.context = context;
        this.am = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        this.date = date;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, NotifyService.class);
        intent.putExtra(NotifyService.INTENT_NOTIFY, true);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        // RTC uses wall-clock time and does not wake a sleeping device; since the pending intent
        // matches any earlier one built here, a new call replaces the previous alarm rather than
        // adding one.
        am.set(AlarmManager.RTC, date.getTimeInMillis(), pendingIntent);
    }
}
