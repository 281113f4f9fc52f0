/*
 * Broadcast receiver that removes the floating message view held in the application's MyData from
 * the window manager. If messages were queued, it clears both message lists and resets the
 * notification through Unity.setNotification. After 200 ms it opens index_Activity_first as a new
 * task with no animation. Nothing happens when no view is attached.
 */
package velbetor.mls.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.WindowManager;

import velbetor.lib.Unity;
import velbetor.mls.MyData;
import velbetor.mls.index_Activity_first;

public class LockScreenReceiver extends BroadcastReceiver {
	private MyData my;
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		// The cast works only because the application object is MyData, so the view and lists
		// touched below are app-wide shared state.
		my = (MyData)context.getApplicationContext();
		if(my.gcm_msgView != null) {
			WindowManager www = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			www.removeView(my.gcm_msgView);
			// Clearing the field keeps a second broadcast from removing the same view again.
			my.gcm_msgView = null;
			
			if(my.gcm_msgArray.size() > 0) {
				my.gcm_msgArray.clear();
				my.gcm_msgDateArray.clear();
				Unity.setNotification(context, LockScreenReceiver.class, 0, 0, "", "", 0, true);
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						Intent it = new Intent();
						it.setClass(context, index_Activity_first.class);
						it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(it);
					}
				}, 200);
			}
		}
	}
}
