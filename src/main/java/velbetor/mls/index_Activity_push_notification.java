/*
 * Shows pending push messages in a pop-up box that can appear over the lock screen and wake the
 * screen. myCreateView builds the box once: a title and line, one row per entry in my.gcm_msgArray
 * (up to MAX_EVENTS rows, each with a pulsing icon, a single-line message and a date from
 * my.gcm_msgDateArray), and a row with confirm and close buttons. onNewIntent rebuilds the rows in
 * place when it is re-launched with messages pending. Both buttons clear the two shared message
 * lists and finish the activity, and my.gcm_pushActivity points at this instance from window setup
 * until it is dismissed or destroyed.
 */
package velbetor.mls;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import velbetor.lib.Unity;

public class index_Activity_push_notification extends KeyEventActivity {
	private LinearLayout ll;
	private Date now_time;
	/**
	 * last_time and msgList are indexed in step with the view arrays; MAX_EVENTS is static, so it
	 * is already 5 when these capacities and arrays are sized.
	 */
	private List<Date> last_time=new ArrayList<Date>(MAX_EVENTS);
	private Calendar now_cal=new GregorianCalendar();
	private Calendar last_cal=new GregorianCalendar();
	private String now_msg="";
	private List<String> msgList=new ArrayList<String>(MAX_EVENTS);
	private static int MAX_EVENTS=5;
	/**
	 * Index of the last row built; after a build loop over n messages it is n-1, capped at
	 * MAX_EVENTS-1, and calTotalHeight sizes the box from it.
	 */
	private int nowIndex=0;
	private FrameLayout[] top = new FrameLayout[MAX_EVENTS];
	private TextView[] msg = new TextView[MAX_EVENTS];
	private TextView[] time = new TextView[MAX_EVENTS];
	private ImageView[] icon = new ImageView[MAX_EVENTS];
	private BitmapFactory.Options opts_appicon,opts_line,opts_confirm;
	private Drawable app_icon,dr_close1,dr_close2,dr_confirm1,dr_confirm2;
	private ImageView app_name_line;
	private TextView app_name;
	private AlphaAnimation alphaAnimation1 ;
	private FrameLayout fl_close,fl_confirm;

	private void addOrDelWindowFlag(boolean run_f){
	}
	/**
	 * Durations in seconds, e.g. week = 7*24*60*60 = 604800.
	 */
	private static int sec = 1;
	private static int min = sec*60;
	private static int hour = min*60;
	private static int day = hour*24;
	private static int week = day*7;
	

	/**
	 * Adds row index to ll from the shared message and date lists, followed by a separator line
	 * image; rows past the fifth are not drawn, so with 7 messages rows 0 to 4 appear and nowIndex
	 * ends at 4.
	 */
	private void createNewEvent(int index){
		nowIndex=index;
		// only MAX_EVENTS rows are shown; further messages are skipped
		if (nowIndex >= MAX_EVENTS){
			nowIndex = MAX_EVENTS-1;
		}else{
			top[nowIndex] = ui.createFrameLayout(ll, 0, opts_line.outWidth,opts_appicon.outHeight+10,
					Gravity.CENTER_VERTICAL|Gravity.LEFT, 0, 0, 0, 0);
			icon[nowIndex]=ui.createImageView(top[nowIndex], 2, R.drawable.ic_launcher, 0, 0, 0, 0,
					Gravity.CENTER_VERTICAL|Gravity.LEFT, 10, 0, 0, 0, null);
			
			icon[nowIndex].setBackgroundDrawable(app_icon);
			// All icons share one animation instance, so every visible icon pulses in step.
			icon[nowIndex].setAnimation(alphaAnimation1);
			alphaAnimation1.start();

			// Text width leaves room for the icon: the line width minus the icon width and 50 px,
			// starting 20 px past the icon width.
			msg[nowIndex]=ui.createTextView(top[nowIndex], 0, my.gcm_msgArray.get(nowIndex),
					28, opts_line.outWidth-(opts_appicon.outWidth+50), -2, Color.WHITE, 3, Gravity.TOP|Gravity.LEFT,
					opts_appicon.outWidth+20, 0, 0, 0);
			// A single line with a trailing ellipsis keeps each row at the fixed icon-based height
			// that calTotalHeight assumes.
			msg[nowIndex].setEllipsize(TextUtils.TruncateAt.END);
			msg[nowIndex].setSingleLine();

			time[nowIndex] = ui.createTextView(top[nowIndex],0,
					retTimeStr(nowIndex,0),
					20, -2, -2, Color.WHITE, Gravity.CENTER, Gravity.BOTTOM|Gravity.RIGHT, 0, 0, 10, 0);

			ui.createImageView(ll, 0, R.drawable.notice_line, 0, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
		}
	}
	/**
	 * Formats the stored date for that row as month/day and hour:minute, where kk gives hours 1 to
	 * 24.
	 */
	private String retTimeStr(int index,long sec){
		return new SimpleDateFormat("MM/dd kk:mm").format((my.gcm_msgDateArray.get(index)));
	}
	private void updateEventTime(int index){
		now_cal.setTime(now_time);
		last_cal.setTime(last_time.get(index));
		// Difference in whole seconds, e.g. two times 90500 ms apart give 90.
		long diffSec=(now_cal.getTimeInMillis()-last_cal.getTimeInMillis())/1000;
		time[index].setText(retTimeStr(index,diffSec));
	}
	private void updateEventMsg(int index){
		// Indices past the end of msgList are left untouched.
		if(index<msgList.size()){
			msg[index].setText(msgList.get(index));
		}
	}
	/**
	 * Refreshes only the rows below nowIndex; the row at nowIndex itself is left unchanged.
	 */
	private void updateEventTime(){
		for(int i = 0;i<nowIndex;i++){
			updateEventTime(i);
		}
	}
	private void updateAllEvent(){
		for(int i = 0;i<MAX_EVENTS;i++){
			updateEventTime(i);
			updateEventMsg(i);
		}
	}
	private void updateMsgArray(){
		now_msg = my.gcm_message;
		msgList.add(now_msg);
	}
	private void updateTimeArray(){
		now_time=new Date(System.currentTimeMillis());
		last_time.add(now_time);
	}
	/**
	 * Drops the oldest entry and appends the current time or message, so each list keeps its
	 * length; an empty list stays empty.
	 */
	private void updateVal(){
		
		if(last_time.size()>0){
			last_time.remove(0);
			updateTimeArray();
		}
		
		if(msgList.size()>0){
			msgList.remove(0);
			updateMsgArray();
		}
		
	}
	/**
	 * Only the row at nowIndex keeps the pulsing animation; rows never built have null icons and
	 * are skipped.
	 */
	private void updateIconAnimation(){
		for(int i = 0;i<MAX_EVENTS;i++){
			if(i==nowIndex){
				icon[i].setAnimation(alphaAnimation1);
				alphaAnimation1.start();
			}else{
				if(icon[i]!=null){
					icon[i].setAnimation(null);
				}
			}
		}
	}

	public void light_up_monitor(){
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("aaa", "onNewIntent");
			light_up_monitor();
			if (my.gcm_msgArray.size() > 0) {
				// removeAllViews detaches the title, line and button row so they can be re-added
				// without a parent conflict; the rebuilt order matches myCreateView: title, line,
				// message rows, buttons.
				ll.removeAllViews();
				ll.addView(app_name);
				ll.addView(app_name_line);
				for (int i = 0; i < my.gcm_msgArray.size(); i++) {
					createNewEvent(i);
				}
				// The view re-added is the button LinearLayout that holds fl_confirm, not
				// fl_confirm itself.
				ll.addView((View) fl_confirm.getParent());
				// Height is recomputed after the loop because nowIndex now reflects the new
				// message count.
				ui.reSetUiPosition(ll, 0, opts_line.outWidth, calTotalHeight(), 96,
						0, 0, 0, 0, 0);
				addOrDelWindowFlag(true);
				my.gcm_pushActivity = activity;
			}
	}
	@Override
	void mySetOrientationBeforeCreateView(){
		Window win = getWindow();
		// These flags let the box appear over the keyguard and wake the screen; the global
		// reference is set here so it points at this instance before the view is built.
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		my.gcm_pushActivity = activity;
		super.mySetOrientationBeforeCreateView();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	void myCreateView() {
		opts_appicon = ui.getImageWH(R.drawable.ic_launcher, false);
		opts_line = ui.getImageWH(R.drawable.notice_line, false);
		opts_confirm = ui.getImageWH(R.drawable.notice_confirm1, false);
		dr_close1 = ui.readBitmapDrawableForWR(R.drawable.notice_close1);
		dr_close2 = ui.readBitmapDrawableForWR(R.drawable.notice_close2);
		dr_confirm1 = ui.readBitmapDrawableForWR(R.drawable.notice_confirm1);
		dr_confirm2 = ui.readBitmapDrawableForWR(R.drawable.notice_confirm2);
		BitmapFactory.Options opts_bt = ui.getImageWH(R.drawable.notice_close1, false);
		app_icon = ui.readBitmapDrawableForWR(R.drawable.ic_launcher);
		// Fades between 10% and full opacity over one second, reversing forever.
		alphaAnimation1 = new AlphaAnimation(0.1f,1.0f); 
		alphaAnimation1.setDuration(1000);
		alphaAnimation1.setRepeatCount(Animation.INFINITE);
		alphaAnimation1.setRepeatMode(Animation.REVERSE);
		ll = ui.createLinearLayout(main, 0, true, -2, -2, Gravity.CENTER, 0, 0, 0, 0);
		ll.setBackgroundDrawable(ui.readNinePatchDrawableForWR(R.drawable.notice_box));
		app_name=ui.createTextView(ll, 0, getString(R.string.app_name), 28, -2, 45, Color.WHITE, Gravity.BOTTOM, Gravity.CENTER, 0, 0, 0, 0);
		app_name_line =ui.createImageView(ll, 0, R.drawable.notice_line, 0, 0, 0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
		// With no pending messages no row is built, but nowIndex stays 0 and calTotalHeight still
		// counts one row.
		for (int i = 0; i < my.gcm_msgArray.size(); i++) {
			createNewEvent(i);
		}
		LinearLayout ll_bt = ui.createLinearLayout(ll, 0, false, -2, -2, Gravity.CENTER, 0, 0, 0, 0);
		fl_confirm = ui.createFrameLayout(ll_bt, 0,
				(int)(opts_bt.outWidth*0.8), (int)(opts_bt.outHeight*0.8),
				Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,15,40,0);
		fl_confirm.setBackgroundDrawable(dr_confirm1);
		// The handler returns true for every event so that it also receives ACTION_UP; the pressed
		// drawable shows between down and up.
		fl_confirm.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					fl_confirm.setBackgroundDrawable(dr_confirm2);
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					fl_confirm.setBackgroundDrawable(dr_confirm1);
					my.gcm_msgArray.clear();
					my.gcm_msgDateArray.clear();
					// When gcm_isRunMLS_f is false the first activity is started; otherwise
					// Unity.setNotification is called with zeros and empty strings and the widget
					// is updated with 0.
					if(!my.gcm_isRunMLS_f){
						Intent intent = new Intent();
						intent.setClass(index_Activity_push_notification.this, index_Activity_first.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);
					}else{
						Unity.setNotification(context, index_Activity_push_notification.class, 0, 0, "", "", 0,true);
						GCMIntentService.updateWidget(context, 0);
					}
					// After finish the global reference is cleared so it no longer points at the
					// finished activity.
					finish();
					my.gcm_pushActivity=null;
				}
				return true;
			}
		});
		fl_close = ui.createFrameLayout(ll_bt, 0,
				(int)(opts_bt.outWidth*0.8), (int)(opts_bt.outHeight*0.8),
				Gravity.TOP|Gravity.CENTER_HORIZONTAL,40,15,0,0);
		fl_close.setBackgroundDrawable(dr_close1);
		fl_close.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_DOWN){
					fl_close.setBackgroundDrawable(dr_close2);
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					fl_close.setBackgroundDrawable(dr_close1);
					// Close discards the messages the same way as confirm but opens nothing and
					// leaves the notification and widget unchanged.
					my.gcm_msgArray.clear();
					my.gcm_msgDateArray.clear();
					finish();
					my.gcm_pushActivity=null;
				}
				return true;
			}
		});
		ui.reSetUiPosition(ll, 0, opts_line.outWidth, calTotalHeight(), 96, 0,
				0, 0, 0, 0);
		addOrDelWindowFlag(true);
	}
	int calTotalHeight(){
		int totalHeight = opts_line.outHeight+45 +
				(opts_appicon.outHeight + 10) * (nowIndex + 1) + 10
				+ opts_line.outHeight * (nowIndex + 1) +
				(opts_line.outHeight + opts_confirm.outHeight);
		return totalHeight;
	}

	@Override
	void myChangeView(boolean landScape) {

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
		// Clears the reference only if it still holds this instance's activity, so one registered
		// by another instance is kept.
		if (my.gcm_pushActivity == activity) my.gcm_pushActivity = null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back and search are swallowed, so the box can be dismissed only through its two buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
}
