/*
 * Logs the action of each broadcast it receives and does nothing else; no state is read or
 * changed.
 */
package net.zennoria.artedu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("mylog", "BootBroadcastReceiver " + intent.getAction());

	}
}
