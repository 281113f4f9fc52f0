// Stand-in for Google's gcm.jar (com.google.android.gcm), written from the app's calls.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		deliver(context, intent);
	}

	static void deliver(Context context, Intent intent) {
		// Starts the service without the wake lock the library's receiver holds.
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}
}
