/*
 * Entry screen with no UI of its own. Before the view is created it hides the title bar and sets
 * the keep-screen-on flag. When myCreateView runs, it removes any floating message view, clears
 * the queued message lists, calls Unity.setNotification with itself as the target class, then
 * opens C0_Login_Mls_Activity.
 */
package velbetor.mls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import velbetor.lib.Unity;

public class index_Activity_first extends KeyEventActivity
{
	void mySetOrientationBeforeCreateView ()
	{
		// Hide Title
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keep the screen on
		activity.getWindow().setFlags(-1, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	void myCreateView ()
	{
		if (my.gcm_msgView != null)
		{
			WindowManager www = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			www.removeView(my.gcm_msgView);
			my.gcm_msgView = null;
		}
		my.gcm_msgArray.clear();
		my.gcm_msgDateArray.clear();

		Unity.setNotification(this, index_Activity_first.class, 0, 0, "", "", 0, true);

		Intent intent = new Intent();
		intent.setClass(this, C0_Login_Mls_Activity.class);
		startActivity(intent);
		// Finishing here means Back from the login screen leaves the app instead of showing this
		// blank screen.
		finish();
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
