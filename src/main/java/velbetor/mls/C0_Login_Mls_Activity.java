/*
 * Runs the login screen for a mail account: user name, password, domain and port fields, plus
 * remember-me and encrypted-connection checkboxes. Login starts either from the login button or,
 * in myCreateView, automatically when a saved password exists. Either way startLoading builds a
 * loadUrl_clicks. Its callLoading checks the login/version response and fetches the mail list,
 * then maps both HTTP results to one code, and its callBack moves on to the next screen. On first
 * use (my.loading_count < 1) a full-screen animation driven by a frame thread plays; later logins
 * show a spinner overlay instead. loading_flag, loading_finish and msg_type are shared between the
 * frame thread, both handlers, the orientation listener and the task.
 */
package velbetor.mls;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

import velbetor.lib.LoadUrl;
import velbetor.lib.MyGCM;
import velbetor.lib.Velbetor_UI;
import velbetor.lib.Unity;

/**
 * MLS 登入畫面
 */
public class C0_Login_Mls_Activity extends KeyEventActivity {

	private static final String TAG = "C0";
	private static final boolean isDebug = true;
	
	private static final boolean IS_SHOW_HTTPS = true;
	/**
	 * Written into the port field when the encrypted-connection checkbox is toggled on (443) or
	 * off (80); 80 is also the default when no port was saved.
	 */
	private static final String HTTPS_DEFAULT_PORT = "443";
	private static final String HTTP_DEFAULT_PORT = "80";
    
	private ImageView encrypted_connection;
	private TextView encrypted_connection_title_mls;
	
	private TextView usernameTitle_mls;
	private EditText usernameView_mls;
	private TextView passwdTitle_mls;
	private EditText passwdView_mls;
	private TextView domainTitle_mls;
	private EditText domainView_mls;
	private TextView portTitle_mls;
	private EditText portView_mls;
	private TextView rememberTitle_mls;
	private ImageView remember_mls;
	private ImageView iv_login;
	private ImageView logo;
	private ImageView iv_msgok;
	private FrameLayout fl_msg;
	private TextView tv_msg;
	/**
	 * Used by PortraitLayout and LandscapeLayout; myCreateView declares a local of the same name
	 * and value, so creation and re-layout both use 25.
	 */
	private int text_size = 25;
	private Drawable imageDrawable;
	/**
	 * Design-unit size of the account_bar drawable, set in myCreateView; the layout methods size
	 * every title and field from imageW/imageH, so they must run after myCreateView.
	 */
	private int imageW;
	private int imageH;
	
	FrameLayout scrollFrameLayout;
    ScrollView sv;
    LinearLayout linearLayout;
    
    int leftMargin;
	int topMargin;
	int bottomMargin;

	private FrameLayout otherLayout;
	private ImageView iv_loading;
	private ImageView iv_loading_logo;
	/**
	 * Animation frames for screens under 6.5 (loading) and larger ones (loading_pad); filled by
	 * load_drawable only on first use, so they stay null on later logins.
	 */
	private Drawable[] loading = new Drawable[4];
	private Drawable[] loading_pad = new Drawable[4];
	/**
	 * 1 while a loading display holds the orientation lock; it keeps the frame loop running and
	 * stops myChangeView and the orientation listener from updating my.Orientation and
	 * my.Rotation.
	 */
	private int loading_flag = 0;
	/**
	 * Set to 1 by loading_Handler once the last frame has been shown on first use, and read by
	 * callLoading's wait loop; volatile so that loop sees the write.
	 */
	private volatile int loading_finish = 0;
	/**
	 * Next message code for the frame thread: 0 to 3 select loading frames, 4 to 7 select
	 * loading_pad frames.
	 */
	private int loading_what = 0; 
	private int loading_framenum = 4; 
	/**
	 * Milliseconds between frames. The thread sends frames at 0, 2000, 4000 and 6000 ms, so the
	 * last frame, which sets loading_finish, arrives about 6 seconds after the animation starts.
	 */
	private int loading_frameduration = 2000; 
	private Thread loading_Thread;
	private FrameLayout loading_fl;
	private FrameLayout loadingBar_fl;
	private ProgressBar loadingBar;

	private MyOrientationEventListener myOrientationEventListener;
	
	@Override
	void mySetOrientationBeforeCreateView() {
		// Full screen must be set before the view is built; super then applies its own orientation
		// handling.
		Velbetor_UI.setFullScreen(this, -1);
		super.mySetOrientationBeforeCreateView();
	}
	
	/**
	 * 當Activity第一次被建立時執行一次
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Landscape offsets in design units: titles keep a right margin of 680 and fields a left
	 * margin of 300, so each title sits just left of its field on the same row.
	 */
	private int HoTV_right = 680; 
	private int HoEV_left = 300; 
	private Velbetor_UI.defaultWH dWH = null; 
	/**
	 * Set only by the login button; callBack then re-sends every other token found in the token
	 * file, which it skips on automatic login.
	 */
	private boolean manual_connect_f = false; 
	/**
	 * 0 means no warning, 1 app version too old, 2 server version too old, 3 both; any nonzero
	 * value stops callBack from navigating and leaves that to the OK button of fl_msg.
	 */
	private int msg_type = 0;
	private String strmsg = "";
	
	/**
	 * Clears the MLS state and constructs the loadUrl_clicks task. Because && binds tighter than
	 * ||, the test reads (all four values non-empty) || !isSubmit: the login button passes false
	 * after checking the fields itself, while auto-login passes true and needs all four stored
	 * values.
	 */
	private void startLoading(boolean isSubmit) {
		my.initMLSVar(); 
		my.mls_select_item_backup = null;
		
		if (my.userDomain_mls.length() > 0 && my.port_mls.length() > 0 && my.username_mls.length() > 0 && my.passwd_mls.length() > 0 || isSubmit == false)
			new loadUrl_clicks(context, "&se="+my.MLS_se+"&ee="+my.MLS_ee); 
	}

	/**
	 * 回到首頁。<br>
	 */
	private void goback() {
		// Starts index_Activity, finishes this screen, then applies transition effect 1.
		Intent intent = new Intent();
		intent.setClass(context, index_Activity.class);
		startActivity(intent);
		finish();
		my.setChangeEffects((Activity) context, 1);
	}
	
	private void setRotationListener(){
		// Sensor rate 3 is passed to OrientationEventListener; when the device cannot detect
		// orientation the listener stays disabled, and myPause/myDestroy disable it anyway.
		myOrientationEventListener = new MyOrientationEventListener(this, 3);
		if (myOrientationEventListener.canDetectOrientation() == true){
			myOrientationEventListener.enable();
		}
		else {
			Log.w(TAG,"Can't rotation!");
		}
	}
	
	/**
	 * Sets text and color, then delegates font, size and gravity to the other overload.
	 */
	public void setTextView(TextView tv, String str, int size, int color, int Gravity) {
		tv.setText(str);
		tv.setTextColor(color);
		setTextView(tv, size, Gravity); 
	}
	
	public void setTextView(TextView tv, int size, int Gravity) {
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		// Size is scaled by ui.scaleFont; for example 25 at a scale of 1.2 becomes 30.
		tv.setTextSize((float) (size * ui.scaleFont));
		tv.setGravity(Gravity);
	}

	/**
	 * Array index equals the handler's message code for loading (0 to 3) and that code minus 4 for
	 * loading_pad.
	 */
	private void load_drawable() { 

		loading[0] = ui.readBitmapDrawableForWR(R.drawable.loading1, false);
		loading[1] = ui.readBitmapDrawableForWR(R.drawable.loading2, false);
		loading[2] = ui.readBitmapDrawableForWR(R.drawable.loading3, false);
		loading[3] = ui.readBitmapDrawableForWR(R.drawable.loading4, false);

		loading_pad[0] = ui.readBitmapDrawableForWR(R.drawable.loading1_pad, false);
		loading_pad[1] = ui.readBitmapDrawableForWR(R.drawable.loading2_pad, false);
		loading_pad[2] = ui.readBitmapDrawableForWR(R.drawable.loading3_pad, false);
		loading_pad[3] = ui.readBitmapDrawableForWR(R.drawable.loading4_pad, false);
	}

	/**
	 * Marks loading active, asks loading_Handler to lock orientation and show the first frame,
	 * then starts the frame thread.
	 */
	private void loading_animation() {
		
		loading_flag = 1;
		
		// 6.5 is the same screen-size split used throughout: below it, phone frames and portrait
		// lock; otherwise pad frames and landscape lock.
		if (ui.screenSize < 6.5) {
			// what 0 shows frame 0 and arg1 1 locks to sensor portrait; the other branch sends
			// what 4 with a landscape lock.
			loading_Handler.sendMessage(Message.obtain(loading_Handler, 0, 1, 0));
		}
		else {
			loading_Handler.sendMessage(Message.obtain(loading_Handler, 4, 1, 0));
		}
		
		// The thread clears this field when its loop ends, so a later call builds a fresh thread.
		if (loading_Thread == null) {
			loading_Thread = new Thread() {
				@Override
				public void run() {
					
					if (ui.screenSize < 6.5) {
						
						loading_what = 0;
						// Sends one frame code every loading_frameduration until
						// stop_loading_Thread clears loading_flag; the flag is checked only after
						// each sleep.
						while(! isInterrupted() && loading_flag == 1) {
							Log.e(TAG, "loading_what:"+loading_what);
							// Post-increment then wrap: after code 3 is sent loading_what becomes
							// 4, equals loading_framenum and resets to 0, giving 0,1,2,3,0,...
							loading_Handler.sendEmptyMessage(loading_what++);
							if (loading_what == loading_framenum)
								loading_what = 0;
							try {
								sleep(loading_frameduration);
							} catch(Exception e1){
								e1.printStackTrace();
							}
						}
						// what 8 falls outside both frame ranges, so only arg1 2 matters: it
						// releases the orientation lock.
						loading_Handler.sendMessage(Message.obtain(loading_Handler, 8, 2, 0));
						
					}
					else {
						
						// Pad codes start at 4 so loading_Handler picks from loading_pad.
						loading_what = 4;
						while(! isInterrupted() && loading_flag == 1) {
							Log.e(TAG, "loading_what:"+loading_what);
							loading_Handler.sendEmptyMessage(loading_what++);
							// Wraps at 8, cycling 4,5,6,7,4,...
							if (loading_what == loading_framenum+4)
								loading_what = 4;
							try {
								sleep(loading_frameduration);
							} catch(Exception e1){
								e1.printStackTrace();
							}
						}
						loading_Handler.sendMessage(Message.obtain(loading_Handler, 8, 2, 0));
						
					}
					loading_Thread = null;
				}
			};
		}
		loading_Thread.start();
		
	}
	
	/**
	 * arg1 controls the orientation lock (1 lock, 2 release); what selects the frame. Both are
	 * read from every message.
	 */
	Handler loading_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
						
			if (msg.arg1 == 1) {
				if (ui.screenSize < 6.5) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}
				else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
			}
			if (msg.arg1 == 2) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
			if (msg.what >= 0 && msg.what < 4) {
				iv_loading.setBackgroundDrawable(loading[msg.what]);
				// Only on first use and only when the final frame (code 3) is shown does this
				// release callLoading's wait, so one full cycle always plays.
				if (my.loading_count < 1 && msg.what == loading_framenum-1) {
					loading_finish = 1;
				}
			}
			else if (msg.what >= 4 && msg.what < 8) {
				iv_loading.setBackgroundDrawable(loading_pad[msg.what-4]);
				// Same rule for the pad sequence, whose final code is 7.
				if (my.loading_count < 1 && msg.what == loading_framenum+4-1) {
					loading_finish = 1;
				}
			}
			
			super.handleMessage(msg);
		}
	};

	/**
	 * Clears loading_flag, then waits for the frame thread to exit. It returns at once when there
	 * is no live thread or the first run is over. Because the loop checks the flag only after
	 * sleeping, the join can block the caller for up to about 2000 ms, and it is retried if
	 * interrupted.
	 */
	private void stop_loading_Thread() {
		
		loading_flag = 0;
		
		if (loading_Thread == null || loading_Thread.isAlive() == false || my.loading_count >= 1) {
			return;
		}
		boolean retry = true;
		while (retry) {
			try {
				Log.e(TAG, "retry:"+retry);
				loading_Thread.join();
				retry = false;
			} catch(InterruptedException e) {
			}
		}
	}
	
	/**
	 * Portrait arrangement: each title sits above its field in one column, and the frame is 1.5
	 * times the source image height so the column can scroll.
	 */
	private void PortraitLayout() {
		scrollFrameLayout.setLayoutParams(ui.getLinearLayoutParams(0, 0, -1, (int)(ui.SOURCE_IMAGE_HEIGHT*1.5), Gravity.TOP | Gravity.LEFT, 0, 0,0,0, dWH)); 
		logo.setLayoutParams(ui.getFrameLayoutParams(2, R.drawable.velbetor_logo, 287, 90, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 30, 0, 0, dWH)); 

		setTextView(usernameTitle_mls, text_size, Gravity.LEFT);
		usernameTitle_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, imageW, imageH, Gravity.TOP | Gravity.LEFT, 55, 150, 0, 0, dWH)); 
		usernameView_mls.setTextSize((int)(text_size * ui.scaleFont));
		// Portrait fields are widened to imageW*1.436; for an imageW of 300 that gives 430, and
		// the port field (1.05) gives 315.
		usernameView_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, (int)(imageW * 1.436), imageH, Gravity.TOP | Gravity.LEFT, 50, 190, 0, 0, dWH)); 

		setTextView(passwdTitle_mls, text_size, Gravity.LEFT);
		passwdTitle_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, imageW, imageH, Gravity.TOP | Gravity.LEFT, 55, 295, 0, 0, dWH)); 
		passwdView_mls.setTextSize((int)(text_size * ui.scaleFont));
		passwdView_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, (int)(imageW * 1.436), imageH, Gravity.TOP | Gravity.LEFT, 50, 335, 0, 0, dWH));

		setTextView(rememberTitle_mls, 20, Gravity.RIGHT);
		rememberTitle_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, imageW, (int)(imageH*0.5), Gravity.TOP | Gravity.RIGHT, 0, 458, 105, 0, dWH));
		remember_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, 50, 50, Gravity.TOP | Gravity.RIGHT, 0, 435, 45, 0, dWH));

		setTextView(domainTitle_mls, text_size, Gravity.LEFT);
		domainTitle_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, imageW, imageH, Gravity.TOP | Gravity.LEFT, 55, 470, 0, 0, dWH));
		domainView_mls.setTextSize((int)(text_size * ui.scaleFont));
		domainView_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, (int)(imageW * 1.436), imageH, Gravity.TOP | Gravity.LEFT, 50, 510, 0, 0, dWH));

		setTextView(portTitle_mls, text_size, Gravity.LEFT);
		portTitle_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, imageW, imageH, Gravity.TOP | Gravity.LEFT, 55, 615, 0, 0, dWH));
		portView_mls.setTextSize((int)(text_size * ui.scaleFont));
		portView_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, (int)(imageW * 1.05), imageH, Gravity.TOP | Gravity.LEFT, 50, 655, 0, 0, dWH));

		encrypted_connection_title_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, LayoutParams.WRAP_CONTENT, (int)(imageH*0.5), Gravity.TOP | Gravity.RIGHT, 0, 705, 105, 0, dWH));
		encrypted_connection.setLayoutParams(ui.getFrameLayoutParams(0, 0, 50, 50, Gravity.TOP | Gravity.RIGHT, 0, 685, 45, 0, dWH));
		
		iv_login.setLayoutParams(ui.getFrameLayoutParams(0, 0, 188, 87, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 765, 0, 0, dWH));

		// The first-use overlay exists only while my.loading_count < 1; otherwise only the spinner
		// box is resized.
		if (my.loading_count < 1) {
			BitmapFactory.Options opt_loading = ui.getImageWH(R.drawable.loading1, false);
			iv_loading.setLayoutParams(ui.getFrameLayoutParams(0, R.drawable.loading1, opt_loading.outWidth, opt_loading.outHeight, Gravity.BOTTOM | Gravity.LEFT, 155, 0, 0, 61, dWH));
			iv_loading_logo.setLayoutParams(ui.getFrameLayoutParams(0, R.drawable.loading_logo, 262, 81, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 32, 0, 0, dWH));
			iv_loading.setBackgroundDrawable(loading[0]);
		}
		else {
			// The height expression reduces to 92; the width is 92 scaled by scaleH/scaleW, for
			// example 138 when scaleW is 1.0 and scaleH is 1.5.
			loadingBar_fl.setLayoutParams(ui.getFrameLayoutParams(0, 0, (int)(92.0 / ui.scaleW * ui.scaleH), (int)(92.0 / ui.scaleH * ui.scaleH), Gravity.CENTER, 0, 0, 0, 0, dWH));
			ui.reSetUiPosition(loadingBar, 2, 92, 92, 96, 0, 0, 0, 0, 0); 
		}
	}
	
	/**
	 * Landscape arrangement: titles right-aligned with margin HoTV_right and fields left-aligned
	 * at HoEV_left on shared rows 100 units apart (fields at 85, 185, 285, 385).
	 */
	private void LandscapeLayout() {
		scrollFrameLayout.setLayoutParams(ui.getLinearLayoutParams(0, 0, -1, (int)(ui.SOURCE_IMAGE_HEIGHT*1.5), Gravity.TOP | Gravity.LEFT, 0, 0,0,0, dWH)); 
		logo.setLayoutParams(ui.getFrameLayoutParams(1, R.drawable.velbetor_logo, 213, 67, Gravity.TOP | Gravity.LEFT, 22, 22, 0, 0, dWH)); 

		setTextView(usernameTitle_mls, text_size, Gravity.RIGHT);
		usernameTitle_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, imageW, imageH, Gravity.TOP | Gravity.RIGHT, 0, 107, HoTV_right, 0, dWH)); 
		usernameView_mls.setTextSize((int)(text_size * ui.scaleFont));
		usernameView_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, imageW, imageH, Gravity.TOP | Gravity.LEFT, HoEV_left, 85, 0, 0, dWH)); 

		setTextView(passwdTitle_mls, text_size, Gravity.RIGHT);
		passwdTitle_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, imageW, imageH, Gravity.TOP | Gravity.RIGHT, 0, 207, HoTV_right, 0, dWH)); 
		passwdView_mls.setTextSize((int)(text_size * ui.scaleFont));
		passwdView_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, imageW, imageH, Gravity.TOP | Gravity.LEFT, HoEV_left, 185, 0, 0, dWH)); 

		setTextView(rememberTitle_mls, 20, Gravity.RIGHT);
		rememberTitle_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, imageW, (int)(imageH*0.5), Gravity.TOP | Gravity.RIGHT, 0, 245, 155, 0, dWH));
		remember_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, 50, 50, Gravity.TOP | Gravity.RIGHT, 0, 225, 90, 0, dWH));

		setTextView(domainTitle_mls, text_size, Gravity.RIGHT);
		domainTitle_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, imageW, imageH, Gravity.TOP | Gravity.RIGHT, 0, 307, HoTV_right, 0, dWH));
		domainView_mls.setTextSize((int)(text_size * ui.scaleFont));
		domainView_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, imageW, imageH, Gravity.TOP | Gravity.LEFT, HoEV_left, 285, 0, 0, dWH));

		setTextView(portTitle_mls, text_size, Gravity.RIGHT);
		portTitle_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, imageW, imageH, Gravity.TOP | Gravity.RIGHT, 0, 407, HoTV_right, 0, dWH));
		portView_mls.setTextSize((int)(text_size * ui.scaleFont));
		portView_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, imageW*1, imageH, Gravity.TOP | Gravity.LEFT, HoEV_left, 385, 0, 0, dWH));

		setTextView(encrypted_connection_title_mls, 20, Gravity.LEFT); 
		encrypted_connection_title_mls.setLayoutParams(ui.getFrameLayoutParams(0, 0, LayoutParams.WRAP_CONTENT, (int)(imageH*0.5), Gravity.TOP | Gravity.RIGHT, 0, 435, 155, 0, dWH));
		encrypted_connection.setLayoutParams(ui.getFrameLayoutParams(0, 0, 50, 50, Gravity.TOP | Gravity.RIGHT, 0, 415, 90, 0, dWH));
		
		iv_login.setLayoutParams(ui.getFrameLayoutParams(0, 0, 188, 87, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 50, 480, 0, 0, dWH));

		if (my.loading_count < 1) {
			BitmapFactory.Options opt_loading = ui.getImageWH(R.drawable.loading1_pad, false);
			iv_loading.setLayoutParams(ui.getFrameLayoutParams(0, R.drawable.loading1_pad, opt_loading.outWidth, opt_loading.outHeight, Gravity.BOTTOM | Gravity.LEFT, 223, 0, 0, 19, dWH));
			iv_loading_logo.setLayoutParams(ui.getFrameLayoutParams(0, R.drawable.velbetor_logo, 213, 67, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 19, 0, 0, dWH));
			
			iv_loading.setBackgroundDrawable(loading_pad[0]);
			// In landscape the overlay shows velbetor_logo rather than loading_logo, matching the
			// pad branch of myCreateView.
			iv_loading_logo.setBackgroundDrawable(ui.readBitmapDrawableForWR(R.drawable.velbetor_logo, false));
		}
		else {
			loadingBar_fl.setLayoutParams(ui.getFrameLayoutParams(0, 0, (int)(92.0 / ui.scaleW * ui.scaleH), (int)(92.0 / ui.scaleH * ui.scaleH), Gravity.CENTER, 0, 0, 0, 0, dWH));
			ui.reSetUiPosition(loadingBar, 2, 92, 92, 96, 0, 0, 0, 0, 0); 
		}
	}

	/**
	 * 取得現在的語系
	 * @return country code
	 */
	public String getLocaleLanguage()
	{
		// Logs language-country but returns only the country, so a zh_TW locale yields "TW"; the
		// handler's message 3 compares this against TW and CN.
		Locale locale = Locale.getDefault();
		Log.e(TAG, "MULTI_LANG:"+String.format("%s-%s", locale.getLanguage(), locale.getCountry())); 
		return String.format("%s", locale.getCountry());
	}
	
	/**
	 * UI物件由此產生<br>
	 */
	@Override
	void myCreateView() {
		
		// Removes any floating push-message view left in the window and clears the pending message
		// and date lists before the login screen is shown.
		if (my.gcm_msgView != null) {
			WindowManager www = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			www.removeView(my.gcm_msgView);
			my.gcm_msgView = null;
		}
		my.gcm_msgArray.clear();
		my.gcm_msgDateArray.clear();
		
		// my.checkInstallTime is also called again after MLS_Step is set below.
		my.checkInstallTime(activity, context);
		
		WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		String mac = info.getMacAddress();
		
		// Without a MAC address push registration is turned off; callLoading and callBack both
		// test GCM_Switch before any push work.
		if (mac == null)
			MyData.GCM_Switch = false;
		
		// Passed to each loadUrl_clicks through the LoadUrl constructor.
		my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE = (int)(30.0 * ui.scaleFont); 
		Unity.setNotification(this, C0_Login_Mls_Activity.class, 0, 0, "", "", 0, true);
		if (my.gcm_pushActivity != null && !my.gcm_pushActivity.isFinishing()) {
			my.gcm_pushActivity.finish();
		}
		GCMIntentService.updateWidget(context, 0);
		
		// Records this screen as the current MLS step.
		my.MLS_Step = MyData.C0_ACTIVITY;
		
		my.checkInstallTime(activity, context);
		
		// UI
		main.setBackgroundDrawable(ui.readBitmapDrawableForWR(R.drawable.bg));
		
		// The scroll view is pushed down by top_height/scaleH, and the inner frame gets the
		// negative of that margin below, cancelling the offset.
		ScrollView sv = ui.createScrollView(main, 0, -1, -1, Gravity.TOP | Gravity.LEFT, 0,
				(int)(ui.top_height/ui.scaleH), 0, 0);
		
		sv.setVerticalScrollBarEnabled(false);
		// setOverScrollMode exists only from API level 9, hence the version check.
		if (Build.VERSION.SDK_INT > 8) {
			sv.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER); 
		}

		LinearLayout linearLayout = ui.createLinearLayoutForSV(sv);
		scrollFrameLayout = ui.createFrameLayoutForSVLL(linearLayout, 0, -1, (int)(ui.SOURCE_IMAGE_HEIGHT*1.5),
				Gravity.TOP | Gravity.LEFT, 0, (int)(-ui.top_height/ui.scaleH), 0, 0, null, null);
		logo = ui.createImageView(scrollFrameLayout, 1, R.drawable.velbetor_logo, 0, 0, 0, 0, Gravity.TOP | Gravity.LEFT, 20, 80, 0, 0, null);

		// Converts the bar's pixel size to design units: an intrinsic width of 600 at density 2.0
		// gives imageW 300.
		imageDrawable = this.getResources().getDrawable(R.drawable.account_bar);    	
		imageW = (int)(imageDrawable.getIntrinsicWidth() / ui.density);
		imageH = (int)(imageDrawable.getIntrinsicHeight() / ui.density); 
		
		leftMargin = 30;
		bottomMargin = leftMargin;
		topMargin = 30;
		
		// Starting positions: titles at x 0, fields at x 400, first row at y 150 with rows 100
		// apart; domain lands at 150+260=410 and port at 150+360=510.
		int left = 0; 
		int leftleft = 400; 
		int top = 150; 
		int toptop = 100; 
		int text_size = 25; 
		
		usernameTitle_mls = ui.createTextView(scrollFrameLayout, 0, getString(R.string.mls_webmail_username) + " : ", text_size, imageW, imageH, Color.BLACK, Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.LEFT, left, top, 0, 0);
		
		usernameView_mls = ui.createEditText(scrollFrameLayout, R.drawable.account_bar, my.username_mls, 0, "",
				text_size, imageW, imageH, Gravity.LEFT, leftleft, top, 0, 0,
				33, 33, false, 268435456, null);

		passwdTitle_mls = ui.createTextView(scrollFrameLayout, 0, getString(R.string.mls_webmail_password) + " : ", text_size, imageW, imageH, Color.BLACK, Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.LEFT, left, top + toptop, 0, 0);
		
		// my.passwd_mls holds the password URL-encoded (see the login click), so it is decoded
		// before it is shown.
		passwdView_mls = ui.createEditText(scrollFrameLayout, R.drawable.account_bar, URLDecoder.decode(my.passwd_mls), 0, "",
				text_size, imageW, imageH, Gravity.LEFT, leftleft, top + toptop, 0, 0,
				33, 33, true, 268435456, null);

		encrypted_connection_title_mls = ui.createTextView(scrollFrameLayout, 0, getString(R.string.mls_encrypted)+"", 20, LayoutParams.WRAP_CONTENT, (int)(imageH*0.5), Color.BLACK, Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.TOP | Gravity.RIGHT, 0, 0, 0, 0);
		// The checkbox drawables are chosen from the current flag, so the box reflects the saved
		// state when built. A click flips the flag and overwrites the port field with 443 or 80,
		// discarding any custom port.
		encrypted_connection = ui.createImageView(scrollFrameLayout, 0,
				my.encrypted_connection_flag ? R.drawable.mls_checkbox2 : R.drawable.mls_checkbox1,
				my.encrypted_connection_flag ? R.drawable.mls_checkbox1 : R.drawable.mls_checkbox2,
				my.encrypted_connection_flag ? R.drawable.mls_checkbox1 : R.drawable.mls_checkbox2,
				my.encrypted_connection_flag ? R.drawable.mls_checkbox2 : R.drawable.mls_checkbox1,
				2, Gravity.TOP | Gravity.RIGHT, 0, 0, 0, 0, 
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						my.encrypted_connection_flag = !my.encrypted_connection_flag;
						if (my.encrypted_connection_flag) {
							portView_mls.setText(HTTPS_DEFAULT_PORT);
						}
						else {
							portView_mls.setText(HTTP_DEFAULT_PORT);
						}
					}
				});
		    
		// The remember flag is read on login to pick restorePref or resetPref, and again in
		// callBack after the first successful load.
		rememberTitle_mls = ui.createTextView(scrollFrameLayout, 0, getString(R.string.mls_remember)+"", 20, imageW, (int)(imageH*0.5), Color.BLACK, Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.LEFT, 340, 350, 0, 0);
		remember_mls = ui.createImageView(scrollFrameLayout, 0,
				my.remember_me_flag ? R.drawable.mls_checkbox2 : R.drawable.mls_checkbox1,
				my.remember_me_flag ? R.drawable.mls_checkbox1 : R.drawable.mls_checkbox2,
				my.remember_me_flag ? R.drawable.mls_checkbox1 : R.drawable.mls_checkbox2,
				my.remember_me_flag ? R.drawable.mls_checkbox2 : R.drawable.mls_checkbox1,
				2, Gravity.LEFT, 730, 350, 0, 0,
			new OnClickListener() {
			@Override
			public void onClick(View v) {
				my.remember_me_flag = !my.remember_me_flag;
			}
		});
		
		domainTitle_mls = ui.createTextView(scrollFrameLayout, 0, getString(R.string.mls_webmail_domain) + " : ", text_size, imageW, imageH, Color.BLACK, Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.LEFT, left, top + (int)(toptop*2.6), 0, 0);
		
		domainView_mls = ui.createEditText(scrollFrameLayout, R.drawable.account_bar, my.userDomain_mls, R.string.domain_mls, "",
				text_size, imageW, imageH, Gravity.LEFT, leftleft, top + (int)(toptop*2.6), 0, 0,
				33, 33, false, 268435456, null);
		
		portTitle_mls = ui.createTextView(scrollFrameLayout, 0, getString(R.string.mls_webmail_port) + " : ", text_size, imageW, imageH, Color.BLACK, Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.LEFT, left, top + (int)(toptop*3.6), 0, 0);

		portView_mls = ui.createEditText(scrollFrameLayout, R.drawable.account_bar, my.port_mls, 0, "",
				text_size, (int) (imageW * 0.4), imageH, Gravity.LEFT, leftleft, top + (int)(toptop*3.6), 0, 0,
				33, 33, false, 268435456, null);

		// An empty saved port becomes "80" with the cursor after its 2 characters; otherwise the
		// cursor goes to the end of the saved port.
		if (my.port_mls.length() == 0) {
			portView_mls.setText(HTTP_DEFAULT_PORT);
			portView_mls.setSelection(2);
		}
		else {
			portView_mls.setSelection(my.port_mls.length());
		}
		
		// Validation order: spaces in user name, domain, then port are rejected with focus on that
		// field. The password is not checked for spaces. Values are then stored and prefs updated
		// before the empty checks, so empty fields are still written to my.
		iv_login = ui.createImageView(scrollFrameLayout, 0,
				R.drawable.mls_login_btn1, R.drawable.mls_login_btn2,
				0, 0, 1, Gravity.LEFT, 600, top + (int)(toptop*3.6), 0, 0, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!usernameView_mls.getText().toString().equals(usernameView_mls.getText().toString().replace(" ", ""))) {
							usernameView_mls.requestFocus();
							usernameView_mls.selectAll();
							showErrorMsgDialog(getString(R.string.name_contain_space));
						}
						else if (!domainView_mls.getText().toString().equals(domainView_mls.getText().toString().replace(" ", ""))) {
							domainView_mls.requestFocus();
							domainView_mls.selectAll();
							showErrorMsgDialog(getString(R.string.domain_contain_space));
						}
						else if (!portView_mls.getText().toString().equals(portView_mls.getText().toString().replace(" ", ""))) {
							portView_mls.requestFocus();
							portView_mls.selectAll();
							showErrorMsgDialog(getString(R.string.port_contain_space));
						}
						else {
							
							my.userDomain_mls = domainView_mls.getText().toString();
							my.username_mls = usernameView_mls.getText().toString();
							my.port_mls = portView_mls.getText().toString();
							
							try {
								// For example "a&b" is stored as "a%26b", keeping it intact when
								// callBack builds its "user=...&pass=..." string.
								my.passwd_mls = URLEncoder.encode(passwdView_mls.getText().toString(), "utf-8"); //避免密碼中有變數符號
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							
							// Uses my.restorePref when remember-me is on, otherwise my.resetPref.
							if (my.remember_me_flag)
								my.restorePref(context);
							else
								my.resetPref(context);
							
							// Dropping the cached list makes the next load fetch it again.
							my.xml_mls_list = null;
							
							// Only the first empty field in the order domain, port, user name,
							// password is reported.
							if (my.userDomain_mls.length() == 0) {
								showErrorMsgDialog(getString(R.string.domain_mls));
							}
							else if (my.port_mls.length() == 0) {
								showErrorMsgDialog(getString(R.string.port));
							}
							else if (my.username_mls.length() == 0) {
								showErrorMsgDialog(getString(R.string.username));
							}
							else if (my.passwd_mls.length() == 0) {
								showErrorMsgDialog(getString(R.string.passwd));
							}
							
							// The task starts only when all four values are present;
							// startLoading(false) then skips its own check.
							if (my.userDomain_mls.length() > 0 && my.port_mls.length() > 0 && my.username_mls.length() > 0 && my.passwd_mls.length() > 0) {
                               
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(portView_mls.getWindowToken(), 0);
                          	
								manual_connect_f = true; 
								startLoading(false);
							}
						}
					}
				});
		    			
		// The first-use overlay is built only while my.loading_count < 1; otherwise otherLayout
		// and iv_loading stay null, so every later use of them checks loading_count the same way.
		if (my.loading_count < 1) {
			
			load_drawable();
			otherLayout = ui.createFrameLayout(main, 0, -1, -1, Gravity.CENTER, 0, 0, 0, 0);
			otherLayout.setBackgroundColor(Color.rgb(227, 226, 226));

			iv_loading = ui.createImageView(otherLayout, 0, R.drawable.loading1, 0, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
			iv_loading_logo = ui.createImageView(otherLayout, 0, R.drawable.loading_logo, 0, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
			
			otherLayout.setVisibility(View.GONE);
			// Consuming every touch keeps the login form beneath unusable while the overlay is
			// shown.
			otherLayout.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			
			if (ui.screenSize < 6.5) {
				BitmapFactory.Options opt_loading = ui.getImageWH(R.drawable.loading1, false);
				iv_loading.setLayoutParams(ui.getFrameLayoutParams(0, R.drawable.loading1, opt_loading.outWidth, opt_loading.outHeight, Gravity.BOTTOM | Gravity.LEFT, 155, 0, 0, 61, dWH));
				iv_loading_logo.setLayoutParams(ui.getFrameLayoutParams(0, R.drawable.loading_logo, 262, 81, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 32, 0, 0, dWH));
				iv_loading.setBackgroundDrawable(loading[0]);
				iv_loading_logo.setBackgroundDrawable(ui.readBitmapDrawableForWR(R.drawable.loading_logo, false));
			}
			else {
				BitmapFactory.Options opt_loading = ui.getImageWH(R.drawable.loading1_pad, false);
				iv_loading.setLayoutParams(ui.getFrameLayoutParams(0, R.drawable.loading1_pad, opt_loading.outWidth, opt_loading.outHeight, Gravity.BOTTOM | Gravity.LEFT, 223, 0, 0, 19, dWH));
				iv_loading_logo.setLayoutParams(ui.getFrameLayoutParams(0, R.drawable.velbetor_logo, 213, 67, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 19, 0, 0, dWH));
				iv_loading.setBackgroundDrawable(loading_pad[0]);
				iv_loading_logo.setBackgroundDrawable(ui.readBitmapDrawableForWR(R.drawable.velbetor_logo, false));
			}
			
		}
		
		if (ui.screenSize < 6.5) {
			// The spinner overlay is always built, and is used once loading_count has reached 1.
			loading_fl =  ui.createFrameLayout(main, R.drawable.loading_sec_bg, -1, -1, Gravity.CENTER, 0, 0, 0, 0);
			loading_fl.setBackgroundDrawable(ui.readBitmapDrawableForWR(R.drawable.loading_sec_bg, false));
		}
		else {
			loading_fl =  ui.createFrameLayout(main, R.drawable.loading_sec_bg_pad, -1, -1, Gravity.CENTER, 0, 0, 0, 0);
			loading_fl.setBackgroundDrawable(ui.readBitmapDrawableForWR(R.drawable.loading_sec_bg_pad, false));
		}
		loadingBar_fl = ui.createFrameLayout(loading_fl, R.drawable.loading_sec_black, (int)(92.0 / ui.scaleW * ui.scaleH), (int)(92.0 / ui.scaleH * ui.scaleH), Gravity.CENTER, 0, 0, 0, 0);
		loadingBar = ui.createProgressBar(loadingBar_fl, android.R.attr.progressBarStyle, 92, 92, Gravity.CENTER, 0, 0, 0, 0);
		loading_fl.setVisibility(View.GONE);
		loading_fl.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// Version warning panel; handler message 3 resizes it for msg_type and locale before
		// showing it.
		fl_msg = ui.createFrameLayout(main, R.drawable.mls_move_bg, 520, 410, Gravity.CENTER, 0, 0, 0, 0);
		tv_msg = ui.createTextView(fl_msg, 0, "", (int)(32), (int)(475), (int)(290), Color.WHITE, Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 10, 15, 0, 0);
		
		// Performs the navigation that callBack skipped because msg_type was nonzero; firstInstall
		// sends the user to the helper screen instead of the mail list.
		iv_msgok = ui.createImageView(fl_msg, 0, R.drawable.ok_btn1, R.drawable.ok_btn2, 0, 0, 1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 15, new OnClickListener() {
            @Override
            public void onClick(View vv) {
            	fl_msg.setVisibility(View.GONE);
            	
            	msg_type = 0;
        
            	stop_loading_Thread();
        
            	// Gesture distance is 20 percent on screens under 6.5 and 10 percent on larger
            	// ones.
            	MyData.GestureDistancePercent = (ui.screenSize < 6.5 ? 20 : 10);
    			log(6, "MyData.GestureDistancePercent = " + MyData.GestureDistancePercent);
            	
            	Intent intent = new Intent();
            	intent.setClass(C0_Login_Mls_Activity.this, (my.firstInstall ? C4_Mls_helper_Activity.class : C1_Mail_List_Activity.class));
            	startActivity(intent);
            	finish();
            	my.setChangeEffects(C0_Login_Mls_Activity.this, 1);
            }
        });
    	ui.reSetUiPosition(iv_msgok, 0, 217, 72, 96, 0, 0, 0, 0, 0);
    	
		fl_msg.setVisibility(View.GONE);
		
		// Reads the saved password from the "velbetor_mls" preferences in private mode; a
		// non-empty value triggers automatic login.
		my.settings = context.getSharedPreferences("velbetor_mls", 0);
		my.passwd_mls = my.settings.getString("passwd_mls", "");
		
		if (!"".equals(my.passwd_mls)) {
			startLoading(true);
			// Shows the matching overlay at once instead of waiting for the task's handler
			// message.
			if (my.loading_count < 1) {
				otherLayout.setVisibility(View.VISIBLE); 
			}
			else {
				loading_fl.setVisibility(View.VISIBLE);                                                                                          
			}
		} else {
			// No auto-login, so the orientation is left free for the form.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		Log.v(TAG,"orientation:"+getResources().getConfiguration().orientation);
		
	}
	
    /**
     * Opens the URI in the external client package named below when it is installed; otherwise
     * opens its store page.
     */
    public void initiateSkypeUri(Context myContext, String mySkypeUri) { 
        if (!isSkypeClientInstalled(myContext)) {
            goToMarket(myContext); 
        }
        else {
            Uri skypeUri=Uri.parse(mySkypeUri);
            Intent myIntent=new Intent(Intent.ACTION_VIEW, skypeUri);
            myIntent.setComponent(new ComponentName("com.skype.raider","com.skype.raider.Main"));//Skype
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);           
            myContext.startActivity(myIntent);  //使用Skype開啟URI
        }
    }

    /**
     * Installation is detected by whether getPackageInfo throws NameNotFoundException.
     */
    public boolean isSkypeClientInstalled(Context myContext) {
        PackageManager myPackageMgr=myContext.getPackageManager();  //獲取Package
        try  {
            myPackageMgr.getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES); //使用Skype套件名稱
        }  catch (PackageManager.NameNotFoundException e) {
        
            return  false;
        } 
        return  true;
    }

    public void goToMarket(Context myContext) { 
        // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity.
        Uri marketUri=Uri.parse("market://details?id=com.skype.raider");  //使用Skype套件名稱
        Intent myIntent=new Intent(Intent.ACTION_VIEW, marketUri);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);           
        myContext.startActivity(myIntent);  //進入該程式下載畫面
    }
    
	
    /**
     * 當螢幕橫向或是豎向旋轉時執行<br>
     * 
     * @param landscape
     *            true:橫向 false:豎向
     */
	@Override
	void myChangeView(boolean landscape) {
		// UI Position Setting
		Log.v(TAG,"orientation:"+getResources().getConfiguration().orientation+" screenWidth:"+ui.screenWidth+
				" screenHeight:"+ui.screenHeight+" ui.scaleW:"+ui.scaleW+" ui.scaleH:"+ui.scaleH);

		// Re-lays out the form for the new orientation; my.Orientation (0 landscape, 1 portrait)
		// is recorded only while no loading display holds the lock.
		if (landscape) {
			LandscapeLayout();
			if (loading_flag == 0) {
				my.Orientation = 0;
			}
		}
		else{
			PortraitLayout();
			if (loading_flag == 0) {
				my.Orientation = 1;
			}
		}
	}

	/**
	 * 當Activity被建立，設定Orientation後執行<br>
	 */
	@Override
	void myStart() {
		// Seeds my.Rotation from the display before the listener starts updating it.
		my.Rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		Log.v(TAG,"Rotation:"+my.Rotation+" my.Orientation:"+my.Orientation);
		
		setRotationListener();
	}

	/**
	 * 當從其他Activity回到此Activty的onStart()前<br>
	 */
	@Override
	void myRestart() {
	}

	/**
	 * 當Activity被建立，顯示時執行<br>
	 */
	@Override
	void myResume() {
	}

	/**
	 * 當Activity被關閉，顯示結束時執行<br>
	 */
	@Override
	void myPause() {
		myOrientationEventListener.disable();
		// my.logoutflag is reset to 0 whenever this screen pauses.
		my.logoutflag = 0;
	}

	@Override
	void myStop() {
	}

	/**
	 * 當Activity結束被Clear前執行<br>
	 */
	@Override
	void myDestroy() {
		myOrientationEventListener.disable();
		// Ends the frame thread so it stops posting to loading_Handler after the screen is gone.
		stop_loading_Thread();
    }

	/**
	 * Each sensor callback rereads the display rotation, not the angle it receives, and stores it
	 * only while not loading.
	 */
	class MyOrientationEventListener extends OrientationEventListener{
		public MyOrientationEventListener(Context context, int rate){
			super(context, rate);
    	}
		
		@Override
		public void onOrientationChanged(int orientation) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				
			if (loading_flag == 0) {
				my.Rotation = display.getRotation();
				Log.v(TAG,"Rotation:"+my.Rotation+" my.Orientation:"+my.Orientation);
			}
		}
    }
	
	
	/**
	 * Every result code starts at 401 and stays there unless the matching request runs.
	 */
	public class loadUrl_clicks extends LoadUrl {

		private int result_mls_list = 401;
		private int result_xml_login = 401;
		private int result_folder = 401;
		private int result = 401;
		
		private String uri;
		public loadUrl_clicks(Context context, String uri) {
			// The progress text size comes from the value set in myCreateView.
			super(context, uri, true, false, my.PROGRESS_DIALOG_MESSAGE_TEXTSIZE); 
			this.uri = uri;
		}

		@Override
		public int callLoading() {
			// Any exception while starting MyGCM turns push off for the rest of the session.
			if (MyData.GCM_Switch) {
				try {
					new MyGCM(C0_Login_Mls_Activity.this.context, null);
				}
				catch (Exception e) {
					MyData.GCM_Switch = false;
					e.printStackTrace();
				}
			}
			
			// First use shows the animated overlay (message 0); later logins lock orientation and
			// show the spinner (message 1).
			if (my.loading_count < 1) {
				loading_animation();
				handler.sendEmptyMessage(0); 
			}
			else {
				handler.sendEmptyMessage(1); 
			}
			
			// A getresult of 0 from my.xml_login is treated as a successful login; only then is
			// the mail list fetched.
			my.getlogin_version();
			result_xml_login = my.xml_login.getHttpResult();
			if (my.xml_login.getresult() == 0) {
				my.getMlsList(uri, false, true);
				result_mls_list = my.xml_mls_list.getHttpResult();
				
				Log.e(TAG, "result_mls_list:"+result_mls_list+" result:"+my.xml_mls_list.getresult()); 
				// The loop that follows spins, on first use only, until loading_Handler sets
				// loading_finish after the final frame, so the list is not shown before about 6
				// seconds of animation.
				Log.v(TAG, "my.loading_count:"+my.loading_count);
				// 等待載入動畫播完一輪
				while (my.loading_count < 1 && loading_finish == 0) {
					
				}
				
				if (result_mls_list == 200) {
					String myVerName = "";
					try {
						PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
						myVerName = packageInfo.versionName;
					} catch (PackageManager.NameNotFoundException e1) {
						e1.printStackTrace();
					}
					// versionName must parse as a number; "1.5" becomes 1.5 and is compared with
					// the server's minimum app version.
					my.androidAppVer = Double.parseDouble(myVerName);
					if (my.androidAppVer < my.xml_login.get_android_ver()) {
						msg_type = 1;
						strmsg = getString(R.string.msg_androidver_insufficient) + my.xml_login.get_android_ver() + " " + getString(R.string.msg_androidver_insufficient2);
					}
					if (my.mailserver_need_ver > my.xml_login.get_system_ver()) {
						msg_type = 2;
						strmsg = getString(R.string.msg_system_insufficient) + my.mailserver_need_ver_str + getString(R.string.msg_system_insufficient2);
					}
					// When both versions are too old, message 3 replaces the single messages set
					// just above.
					if (my.androidAppVer < my.xml_login.get_android_ver() && my.mailserver_need_ver > my.xml_login.get_system_ver()) {
						msg_type = 3;
						strmsg = getString(R.string.msg_androidver_insufficient) + my.xml_login.get_android_ver() + " " + getString(R.string.msg_androidver_insufficient2) +" "+
								 getString(R.string.msg_system_insufficient) + my.mailserver_need_ver_str + getString(R.string.msg_system_insufficient2);
					}
					Log.v(TAG, "result:"+my.xml_login.getresult()+" msg_type:"+msg_type+" android_ver:"+my.xml_login.get_android_ver()+" system_ver:"+my.xml_login.get_system_ver());
					if (msg_type > 0) {
						// Message 3 shows the warning panel; callBack then leaves navigation to
						// the OK button.
						handler.sendEmptyMessage(3);
					}
				}
			}

			// 取登入,network fail,不正確回應行為
			if (my.xml_login.getresult() != 0) {
				// Mapping: login answered with HTTP 200 but a nonzero result gives 401, 408 stays
				// 408, anything else gives 500. After a good login the list status decides, so for
				// example a list HTTP 404 gives 500.
				if (result_xml_login == 200) {
					result = 401;
				}
				else if (result_xml_login == 408) {
					result = 408;
				}
				else {
					result = 500;
				}
			} else {
				if (result_mls_list == 200) {
					result = 200;
				} 
				else if (result_mls_list == 408) {
					result = 408;
				}
				else {
					result = 500;
				}
			}
			return result;
		}
		
		/**
		 * Messages: 0 shows the animated overlay, 1 locks orientation and shows the spinner, 2
		 * releases the lock and clears loading_flag, 3 sizes and shows the version warning.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message nMessage) {
				
				if (nMessage.what == 0) {
					
					otherLayout.setVisibility(View.VISIBLE);
				}
				else if (nMessage.what == 1) {
					
					loading_flag = 1;
					if (ui.screenSize < 6.5) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					}
					else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					}
					loading_fl.setVisibility(View.VISIBLE); 
				}
				else if (nMessage.what == 2) {
					
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					loading_flag = 0;
				}
				else if (nMessage.what == 3) {
					
					ui.reSetUiPosition(iv_msgok, 0, 217, 72, 96, 0, 0, 0, 0, 0);
                    // Countries other than TW and CN get taller panels; for example msg_type 2
                    // gives a 520x340 panel there but 520x230 for TW or CN.
                    if (!getLocaleLanguage().equals("TW") && !getLocaleLanguage().equals("CN")) { 
                    	if (msg_type == 1) {
            				ui.reSetUiPosition(fl_msg, 0, 520, 230, 96, 0, 0, 0, 0, 0);
            				ui.reSetUiPosition(tv_msg, 0, 475, 110, 96, 0, 0, 0, 0, 0);
            			}
            			else if (msg_type == 2) {
            				ui.reSetUiPosition(fl_msg, 0, 520, 340, 96, 0, 0, 0, 0, 0);
            				ui.reSetUiPosition(tv_msg, 0, 475, 220, 96, 0, 0, 0, 0, 0);
            			}
            			else if (msg_type == 3) {
            				ui.reSetUiPosition(fl_msg, 0, 520, 410, 96, 0, 0, 0, 0, 0);
            				ui.reSetUiPosition(tv_msg, 0, 475, 290, 96, 0, 0, 0, 0, 0);
            			}
                    }
                    else {
                    	if (msg_type == 1) {
            				ui.reSetUiPosition(fl_msg, 0, 520, 200, 96, 0, 0, 0, 0, 0);
            				ui.reSetUiPosition(tv_msg, 0, 475, 80, 96, 0, 0, 0, 0, 0);
            			}
            			else if (msg_type == 2) {
            				ui.reSetUiPosition(fl_msg, 0, 520, 230, 96, 0, 0, 0, 0, 0);
            				ui.reSetUiPosition(tv_msg, 0, 475, 110, 96, 0, 0, 0, 0, 0);
            			}
            			else if (msg_type == 3) {
            				ui.reSetUiPosition(fl_msg, 0, 520, 290, 96, 0, 0, 0, 0, 0);
            				ui.reSetUiPosition(tv_msg, 0, 475, 170, 96, 0, 0, 0, 0, 0);
            			}
                    }
					tv_msg.setText(strmsg);
					fl_msg.setVisibility(View.VISIBLE);
					
				}
				
				super.handleMessage(nMessage);
			}
		};

		@Override
		public void callBack() {
			if (MyData.GCM_Switch) {
				// Fills my.MLS_URL_PATTERN with 0, the credentials (password already URL-encoded)
				// and an os_type/token query with no token value.
				MyGCM.setRegistered(C0_Login_Mls_Activity.this.context, String.format(my.MLS_URL_PATTERN, 0, "user=" + my.username_mls + "&pass=" + my.passwd_mls, "&os_type=1&token="), true);
				String regId = MyGCM.getRegId(C0_Login_Mls_Activity.this.context);
				if (regId.equals("") == false) {
	
					try {
						boolean write_f = true;
						// Token file in external storage named after the package, holding one
						// registration id per line.
						File file = new File(Environment.getExternalStorageDirectory(), "/" + C0_Login_Mls_Activity.this.context.getPackageName());
	
						if (file.exists()) {
							String token;
							BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
							while ((token = reader.readLine()) != null) {
								// The current id being already listed prevents appending it again;
								// every other listed token is re-sent with pattern index 1, but
								// only after a manual login.
								if (token.equals(regId)) {
									write_f = false;
									continue;
								}
								if (manual_connect_f) {
									MyGCM.setRegistered(C0_Login_Mls_Activity.this.context, String.format(my.MLS_URL_PATTERN, 1, "user=" + my.username_mls + "&pass=" + my.passwd_mls, "&os_type=1&token=" + URLEncoder.encode(token)), true);
								}
							}
							reader.close();
						}
						
						// Appends the current id, creating the file if it does not exist.
						if (write_f) {
							FileWriter fw = new FileWriter(file, true);
							fw.append(regId + "\n");
							fw.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			my.MLS_mbox = null;

			// The first successful load raises loading_count, so every later login in this process
			// uses the spinner instead of the animation.
			if (my.loading_count < 1) {
				my.loading_count++;
				
				if (my.remember_me_flag) my.restorePref(C0_Login_Mls_Activity.this.context); else my.resetPref(C0_Login_Mls_Activity.this.context);
				
				Log.v(TAG, "loading_count:"+my.loading_count);
			}
			
			// With no version warning, stop the animation and go straight to the next screen.
			if (msg_type == 0) { 
				stop_loading_Thread();

				MyData.GestureDistancePercent = (ui.screenSize < 6.5 ? 20 : 10);
				log(6, "MyData.GestureDistancePercent = " + MyData.GestureDistancePercent);

				Intent intent = new Intent();
				intent.setClass(C0_Login_Mls_Activity.this, (my.firstInstall ? C4_Mls_helper_Activity.class : C1_Mail_List_Activity.class));
				startActivity(intent);
				finish();
				my.setChangeEffects(C0_Login_Mls_Activity.this, 1);	
			}
		}
		
		@Override
		public void callStatus(int status) {
			// Status codes 4 and 6 hide whichever loading display was shown and re-enable clicks
			// via my.isFirstClick; status 7 clears the password field.
			if (status == 4 || status == 6) {
				if (my.loading_count < 1) {
					otherLayout.setVisibility(View.GONE);
					stop_loading_Thread();
				}
				else {
					// Message 2 releases the orientation lock and clears loading_flag for the
					// spinner path.
					handler.sendEmptyMessage(2);
					loading_fl.setVisibility(View.GONE);
				}
				my.isFirstClick = true;
			}
			else if (status == 7) {
				passwdView_mls.setText("");
			}
		}
	}
}
