/*
 * Keeps at most one alarm waiting. setAlarmForNotification passes the alarm straight to the bound
 * service when one is connected and otherwise stores it; onServiceConnected then sets the stored
 * alarm and clears it. Both sides lock the same ScheduleClient monitor, so an alarm cannot be
 * stored just after the connection has checked for one.
 */
package it.melmerel.menstrualcalendar.object;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Binds ScheduleService and asks it for alarms. An alarm asked for before the binding has
 * connected is set as soon as it connects.
 */
public class ScheduleClient {

    private final Context mContext;
    private ScheduleService mBoundService;
    private Calendar pendingAlarm;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            synchronized (ScheduleClient.this) {
                mBoundService = ((ScheduleService.ServiceBinder) service).getService();
                if (pendingAlarm != null) {
                    mBoundService.setAlarm(pendingAlarm);
                    pendingAlarm = null;
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            synchronized (ScheduleClient.this) {
                mBoundService = null;
            }
        }
    };

    public ScheduleClient(Context context) {
        mContext = context;
    }

    public void doBindService() {
        mContext.bindService(new Intent(mContext, ScheduleService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public synchronized void setAlarmForNotification(Calendar c) {
        if (mBoundService != null) {
            mBoundService.setAlarm(c);
        } else {
            // A second call before the connection replaces the first alarm. The same happens after
            // a disconnect, until the service connects again.
            pendingAlarm = c;
        }
    }
}
