/*
 * Turns an alarm broadcast into the alert screen, forwarding the note id from the "id" extra (0
 * when absent) to AlarmAlertActivity.
 */
package com.lordavia.studentnotes.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordavia.studentnotes.ui.AlarmAlertActivity;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("==========","============onReceive");
        int notesId = intent.getIntExtra("id", 0);
        Intent mainIntent = new Intent(context, AlarmAlertActivity.class);
        mainIntent.putExtra("id", notesId);
        // A receiver's context has no task, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);
    }
}
