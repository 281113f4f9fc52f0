/*
 * Registers the device with GCM and reports the registration to a server. The constructor checks
 * the device and manifest, then registers with the given sender id, or SENDER_ID when that is
 * null, but only when getRegistrationId returns empty. setRegistered sends a GET on a background
 * thread and records flag through setRegisteredOnServer only if the reply carries a result of 0.
 */
package velbetor.lib;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class MyGCM {
	public static final String SENDER_ID = "0";

	public MyGCM(Context context, String senderId) {
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		if (GCMRegistrar.getRegistrationId(context).equals(""))
			GCMRegistrar.register(context, senderId == null ? SENDER_ID : senderId);
	}

	public static void setRegistered(final Context context, String url, final boolean flag) {
		// A URL ending in token= gets the URL-encoded registration id appended; if there is no id
		// yet, the call returns without making a request.
		if (url.endsWith("token=")) {
			String regId = getRegId(context);
			if (regId.equals(""))
				return;
			try {
				url += URLEncoder.encode(regId, "UTF-8");
			} catch (Exception e) {
				return;
			}
		}
		final String u = url;
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection urlCon = (HttpURLConnection) new URL(u).openConnection();
					urlCon.setConnectTimeout(10000);
					urlCon.setReadTimeout(30000);
					Scanner s = new Scanner(urlCon.getInputStream(), "UTF-8").useDelimiter("\\A");
					String answer = s.hasNext() ? s.next() : "";
					s.close();
					urlCon.disconnect();
					// Whitespace is stripped first so the tag matches however the reply is laid
					// out. Any error is only printed, with no retry.
					if (answer.replaceAll("\\s", "").contains("<result>0</result>"))
						GCMRegistrar.setRegisteredOnServer(context, flag);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static String getRegId(Context context) {
		return GCMRegistrar.getRegistrationId(context);
	}
}
