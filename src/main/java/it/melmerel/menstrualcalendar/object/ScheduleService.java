/*
 * A sticky service that clients bind to in the same process; through the binder they get this
 * instance and call setAlarm to schedule the notification alarm for a given time.
 */
package it.melmerel.menstrualcalendar.object;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

public class ScheduleService extends Service {

    private final IBinder mBinder = new ServiceBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("ScheduleService", "Received start id " + startId + ": " + intent);

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @SuppressWarnings("unused")
    public void setAlarm(Calendar c) {
        AlarmTask task = new AlarmTask(this, c);
        // run is called on the calling thread, not a new one, so the alarm is set before setAlarm
        // returns.
        task.run();
    }

    public class ServiceBinder extends Binder {
        ScheduleService getService() {
            return ScheduleService.this;
        }
    }
}
