// Stand-in for Google's gcm.jar (com.google.android.gcm), written from the app's calls; it reaches no Google service.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private GCMRegistrar() {
	}

	/**
	 * Only checks the API level. The library also throws when the com.google.android.gsf package
	 * is missing.
	 */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8)
			throw new UnsupportedOperationException("Device must be at least API Level 8");
	}

	public static void checkManifest(Context context) {
		String pkg = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPermissionInfo(pkg + ".permission.C2D_MESSAGE", 0);
			ActivityInfo[] receivers = pm.getPackageInfo(pkg, PackageManager.GET_RECEIVERS).receivers;
			if (receivers != null)
				for (ActivityInfo receiver : receivers)
					if (GCMBroadcastReceiver.class.getName().equals(receiver.name))
						return;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Missing permission " + e.getMessage());
		}
		throw new IllegalStateException("No receiver " + GCMBroadcastReceiver.class.getName());
	}

	/**
	 * Makes a random id locally and delivers it straight back. The library asks Google's service
	 * for the id instead.
	 */
	public static void register(Context context, String... senderIds) {
		String id = UUID.randomUUID().toString().replace("-", "");
		setRegistrationId(context, id);
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.putExtra("registration_id", id);
		GCMBroadcastReceiver.deliver(context, intent);
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	static void setRegistrationId(Context context, String id) {
		prefs(context).edit().putString("regId", id).commit();
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
