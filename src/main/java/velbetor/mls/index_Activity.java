/*
 * Startup step that resets shared push-message state and then measures the screen before handing
 * off. It removes any floating message view, clears the queued message lists, runs the
 * install-time check, turns GCM off when Wi-Fi reports no MAC address, and calls the notification
 * and widget helpers. It then measures pixels per text unit with a probe label. After the first
 * layout it records the visible window size in my.realWidth and my.realHeight, starts
 * index_Activity_v and finishes itself.
 */
package velbetor.mls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import velbetor.lib.Velbetor_UI;
import velbetor.lib.Unity;

public class index_Activity extends KeyEventActivity
{
	private FrameLayout main;

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		if (my.gcm_msgView != null)
		{
			// The overlay was added to the window manager, so it is removed there before the
			// reference is dropped.
			WindowManager www = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			www.removeView(my.gcm_msgView);
			my.gcm_msgView = null;
		}
		my.gcm_msgArray.clear();
		my.gcm_msgDateArray.clear();

		my.checkInstallTime(activity, context);

		my.gcm_flag = true;
		WifiManager manager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		String mac = info.getMacAddress();
		// getMacAddress can return null, and GCM is then switched off for this run.
		if (mac == null)
		{
			my.GCM_Switch = false;
		}
		my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE = (int)(30.0 * ui.scaleFont);
		Unity.setNotification(this, index_Activity_first.class, 0, 0, "", "", 0, true);
		if (my.gcm_pushActivity != null)
		{
			if (!my.gcm_pushActivity.isFinishing())
			{
				my.gcm_pushActivity.finish();
			}
		}

		// 把圖示更新至 Widget 上
		GCMIntentService.updateWidget(context, 0);

		main = ui.getFrameLayoutFromID(R.id.mainlayout, 0);

		TextView aaa = ui.createTextView(main, 0, "", 30, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.LEFT | Gravity.TOP, 0, 105, 0, 0);
		// setTextSize(10) is in sp while getTextSize returns pixels, so font_scale is pixels per
		// sp; for example 20 px gives 2.0.
		aaa.setTextSize(10);

		my.font_scale = aaa.getTextSize() / 10;

		// Posted so it runs after layout, when the decor view reports a real visible frame.
		main.post(new Runnable()
		{
			public void run ()
			{
				Rect rect = new Rect();

				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

				System.err.println("[index_Activity] left = " + rect.left + ", right = " + rect.right);
				System.err.println("[index_Activity] top = " + rect.top + ", bottom = " + rect.bottom);
				// The visible frame leaves out system bars; for example 0 to 720 by 50 to 1280
				// gives 720 by 1230.
				my.realWidth = rect.right - rect.left;
				my.realHeight = rect.bottom - rect.top;
				System.err.println("[index_Activity] my.realWidth_v = " + my.realWidth_v + ", my.realHeight_v = " + my.realHeight_v);
				System.err.println("[index_Activity] my.realWidth = " + my.realWidth + ", my.realHeight = " + my.realHeight);

				Intent intent = new Intent();
				intent.setClass(index_Activity.this, index_Activity_v.class);
				startActivity(intent);
				// Finishes so that Back does not return to this screen.
				activity.finish();
			}
		});
	}

	@Override
	void mySetOrientationBeforeCreateView ()
	{
		Velbetor_UI.setFullScreen(this, 0);
	}

	void myCreateView ()
	{

	}

	void myChangeView (boolean orientation)
	{

	}

	void myStart ()
	{

	}

	void myRestart ()
	{

	}

	void myResume ()
	{

	}

	void myPause ()
	{

	}

	void myStop ()
	{

	}

	void myDestroy ()
	{

	}

}
