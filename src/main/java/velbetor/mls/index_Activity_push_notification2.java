/*
 * Activity that, on creation, sets window flags to show over the lock screen, dismiss the
 * keyguard, turn and keep the screen on and go full screen, then inflates R.layout.main; its own
 * lifecycle hooks do nothing.
 */
package velbetor.mls;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class index_Activity_push_notification2 extends KeyEventActivity {
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("ccwtest","index_Activity onConfigurationChanged");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("aaa", "index_Activity_push_notification2 oncreate");
		Window win = getWindow();
		// Flags are added after super.onCreate and before setContentView, so they are in place
		// when the layout is first shown.
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.main);

	}

	public void onPause() {
		super.onPause();
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	void myCreateView() {
		
	}
	@Override
	void myChangeView(boolean value) {
		
	}
	@Override
	void myStart() {
		
	}
	@Override
	void myRestart() {
		
	}
	@Override
	void myResume() {
		
	}
	@Override
	void myPause() {
		
	}
	@Override
	void myStop() {
		
	}
	@Override
	void myDestroy() {
		
	}
}
