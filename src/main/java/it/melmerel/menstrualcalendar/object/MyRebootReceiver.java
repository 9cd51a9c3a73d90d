/*
 * Reacts to a broadcast by starting MeCorpServiceClass with caller set to RebootReceiver, so that
 * service re-arms the reminder alarm.
 */
package it.melmerel.menstrualcalendar.object;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyRebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent scheduleIntent = new Intent(context, MeCorpServiceClass.class);
        scheduleIntent.putExtra("caller", "RebootReceiver");
        context.startService(scheduleIntent);
    }
}
