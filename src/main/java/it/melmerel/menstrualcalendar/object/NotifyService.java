/*
 * Posts the reminder notification: a start intent carrying INTENT_NOTIFY as true makes
 * onStartCommand build a notification that opens GameActivity, post it, and stop the service. The
 * notification manager is fetched in onCreate, before any start command is delivered. Binding
 * returns a binder that hands back this same instance.
 */
package it.melmerel.menstrualcalendar.object;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import it.melmerel.menstrualcalendar.GameActivity;
import it.melmerel.menstrualcalendar.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotifyService extends Service {
    /**
     * Fixed id, so each new reminder replaces the one still shown instead of stacking.
     */
    private static final int NOTIFICATION = 123;

    private final IBinder mBinder = new ServiceBinder();
    /**
     * Extra key that AlarmTask sets to true; a start intent without it reads as false and shows
     * nothing.
     */
    public static final String INTENT_NOTIFY = "com.blundell.tut.service.INTENT_NOTIFY";
    private NotificationManager mNM;

    @Override
    public void onCreate() {
        Log.i("NotifyService", "onCreate()");
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        boolean notify = intent.getBooleanExtra(INTENT_NOTIFY, false);

        if (notify) {
            showNotification();
        }
        // Not sticky: if the process is killed, the system does not recreate the service until
        // another start arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    private void showNotification() {

        CharSequence text = getText(R.string.two_days);
        CharSequence title = getText(R.string.app_name);

        Notification notification = null;
        long when = System.currentTimeMillis();

        // Before Honeycomb there is no Notification.Builder, so the old constructor is used and
        // setLatestEventInfo is called by reflection; any exception there is ignored and the
        // notification is still posted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            notification = new Notification(R.drawable.ic_launcher, text, when);

            try {
                Method m = notification.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                m.invoke(notification, this, title, text, PendingIntent.getActivity(this, 0, new Intent(this, GameActivity.class), 0));
            } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {}
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, GameActivity.class), 0));
            builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title);
            builder.setContentText(text);
            notification = builder.build();
        }

        // Applies on both paths: system sound, vibration and lights, and auto-cancel removes the
        // notification once it is tapped.
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNM.notify(NOTIFICATION, notification);

        // The service's work ends once the notification is posted, so it stops itself.
        this.stopSelf();
    }

    public class ServiceBinder extends Binder {
        NotifyService getService() {
            return NotifyService.this;
        }
    }
}
