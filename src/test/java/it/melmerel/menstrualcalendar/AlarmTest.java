/*
 * Drives the alarm path under Robolectric. ScheduleService sets an AlarmManager alarm whose saved
 * intent starts NotifyService, and a boot broadcast leads to MeCorpServiceClass scheduling the
 * stored alert again. ScheduleClient holds an alarm until its binding connects. Alarms are read
 * back from the shadow AlarmManager, and each test writes its preferences before the component
 * under test starts.
 */
package it.melmerel.menstrualcalendar;

import static it.melmerel.menstrualcalendar.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import it.melmerel.menstrualcalendar.object.MeCorpServiceClass;
import it.melmerel.menstrualcalendar.object.NotifyService;
import it.melmerel.menstrualcalendar.object.ScheduleClient;
import it.melmerel.menstrualcalendar.object.ScheduleService;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Jobs 7 and 8: the notification and the alarm set again after a reboot. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private static final long DAY = AlarmManager.INTERVAL_DAY;

    private static ShadowAlarmManager.ScheduledAlarm alarm() {
        // Returns null when nothing is scheduled, which the tests use to show that no alarm was
        // set.
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Android's part after a reboot: the broadcast, then the service that the receiver started. */
    private static void reboot() {
        // Registered before the broadcast so that a bind to ScheduleService from the started
        // service gets a binder.
        handOverScheduleService();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the broadcast. The receiver's start of MeCorpServiceClass is only
        // recorded, so the service is then created and started by hand with the recorded intent.
        idle(10);
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(MeCorpServiceClass.class.getName(), started.getComponent().getClassName());
        assertEquals("RebootReceiver", started.getStringExtra("caller"));
        Robolectric.buildService(MeCorpServiceClass.class, started).create().startCommand(0, 1);
    }

    @Test
    public void theAlarmStartsNotifyServiceWhichPostsTheNotification() {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 3);
        Robolectric.buildService(ScheduleService.class).create().get().setAlarm(when);
        // The alarm's PendingIntent keeps the intent it was made from, so starting NotifyService
        // with that intent does what the alarm does when it fires.
        Intent fired = shadowOf(alarm().operation).getSavedIntent();
        Robolectric.buildService(NotifyService.class, fired).create().startCommand(0, 1);
        Notification notification = notifications().get(0);
        assertEquals(app().getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app().getString(R.string.two_days), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
        // Masking the flags checks only the auto-cancel bit, whatever other flags are set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(GameActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notifyServiceStartedWithoutTheFlagPostsNothing() {
        Robolectric.buildService(NotifyService.class, new Intent(app(), NotifyService.class)).create().startCommand(0, 1);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void afterRebootAComingAlertIsSetAgainAsStored() throws InterruptedException {
        long alert = System.currentTimeMillis() + 5 * DAY;
        prefs().edit().putInt("distance", 28).putLong("alert", alert).apply();
        reboot();
        // The reschedule reaches the main looper from other work, so the test polls instead of
        // idling once.
        waitFor(() -> alarm() != null);
        assertEquals(alert, alarm().triggerAtTime);
        assertEquals(NotifyService.class.getName(), shadowOf(alarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void afterRebootAnAlertMoreThanADayPastMovesOnByOneDistance() throws InterruptedException {
        long alert = System.currentTimeMillis() - 3 * DAY;
        prefs().edit().putInt("distance", 28).putLong("alert", alert).apply();
        reboot();
        waitFor(() -> alarm() != null);
        // The alert was three days ago, so one distance on is 28 - 3 = 25 days from now, and that
        // new time is also written back to the preferences.
        assertEquals(alert + 28 * DAY, alarm().triggerAtTime);
        assertEquals(alert + 28 * DAY, prefs().getLong("alert", 0));
    }

    @Test
    public void anAlarmAskedForBeforeTheBindingConnectsIsSetWhenItConnects() {
        handOverScheduleService();
        ScheduleClient client = new ScheduleClient(app());
        client.doBindService();
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 2);
        client.setAlarmForNotification(when);
        // The binding has not connected before the looper runs, so the alarm is still waiting in
        // the client.
        assertNull(alarm());
        // Idling delivers onServiceConnected, which sets the waiting alarm.
        idle(10);
        assertEquals(when.getTimeInMillis(), alarm().triggerAtTime);
    }

    @Test
    public void withoutACallerNothingIsScheduled() throws InterruptedException {
        prefs().edit().putInt("distance", 28).putLong("alert", System.currentTimeMillis() + DAY).apply();
        handOverScheduleService();
        Intent intent = new Intent(app(), MeCorpServiceClass.class).putExtra("caller", (String) null);
        Robolectric.buildService(MeCorpServiceClass.class, intent).create().startCommand(0, 1);
        // With no condition to wait for, the test gives background work twenty rounds of looper
        // time and real time before it checks that no alarm exists.
        for (int i = 0; i < 20; i++) {
            idle(20);
            Thread.sleep(10);
        }
        assertNull(alarm());
    }
}
