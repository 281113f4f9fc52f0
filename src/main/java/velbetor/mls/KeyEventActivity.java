/*
 * Base activity that subclasses fill in through the abstract my* hooks, which the lifecycle
 * callbacks call before the matching super call. onCreate binds the shared MyData application
 * object and its UI helper, inflates the main layout, and measures the font scale once per
 * process. It then measures the usable screen size for the current orientation, retrying on the UI
 * thread until the values settle. Only after that does resetUiParams set the scaling base, call
 * myCreateView once and then myChangeView, and the same path runs again on every configuration
 * change. The back key either clicks the helper's top-left view or needs a double press within two
 * seconds to end the process.
 */
package velbetor.mls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import velbetor.lib.Velbetor_UI;

public abstract class KeyEventActivity extends Activity {
	/**
	 * Reset from 0 back to 1 by a background thread 2000 ms after the first back press, so the
	 * exit window closes by itself.
	 */
	private int isFinish=1; //0:再按一次返回鍵即關閉 1:先顯示提示
	abstract void myCreateView();
	abstract void myStart();
	abstract void myRestart();
	abstract void myResume();
	abstract void myPause();
	abstract void myStop();
	abstract void myDestroy();
	abstract void myChangeView(boolean isLandscape);
	/**
	 * Milliseconds to keep the page's controls disabled after creation; it must already be
	 * positive when onCreate reaches its end, or nothing is disabled.
	 */
	public int time=0;
	/**
	 * Set inside resetUiParams so myCreateView runs at most once per instance, even though that
	 * method runs again on each rotation.
	 */
	public boolean myCreateView_f=false;
	public boolean isLandscape_f=false;
	public boolean myChangeDefault=true;//首次建立畫面時也呼叫"myChangeView"
	public Activity activity;
	public Context context;
	public Velbetor_UI ui;
	public MyData my;
	public FrameLayout main;
	private static final int UI_CLOSE=0; //停用按鈕
	private static final int UI_START=1; //啟用按鈕
	/**
	 * Created with the no-argument constructor while the activity is being built, so it runs on
	 * the main thread and the delay thread can re-enable views through it; what UI_CLOSE disables,
	 * any other code enables.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//設定及啟用頁面上按鈕
			setViewDisabled(activity.findViewById(R.id.mainlayout), (msg.what!=UI_CLOSE) );
		}
	};

	void mySetOrientationBeforeCreateView(){

	}
	
	/**
	 * Walks the tree depth first and enables or disables every descendant but not the root itself;
	 * a null or non-group view returns at once.
	 */
	private void setViewDisabled(View view, boolean chickable){
    	if(view==null || !(view instanceof ViewGroup)) return;
		for(int i=0; i<((ViewGroup)view).getChildCount(); i++){
			View v=((ViewGroup)view).getChildAt(i);
			if(v==null) continue;
			v.setEnabled(chickable);
			setViewDisabled(v, chickable);
		}
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = KeyEventActivity.this;
		context= KeyEventActivity.this;
		// The cast only works if the manifest declares MyData as the application class; otherwise
		// it throws ClassCastException.
		my = (MyData)getApplicationContext();
		ui = my.setVelbetorUI(activity, context);
		my.gcm_flag=true;

		// Runs before setContentView, so a subclass override can fix the orientation before any
		// layout or size measurement happens.
		mySetOrientationBeforeCreateView();
		
		setContentView(R.layout.main);
		main = (FrameLayout)activity.findViewById(R.id.mainlayout);

		//算出螢幕字型的比例
		if(my.font_scale<=0){
			// setTextSize(10) takes scaled-pixel units and getTextSize returns raw pixels, so the
			// ratio is pixels per unit; at density 2 with font scale 1 it gives 20 / 10 = 2.0.
			TextView aaa=ui.createTextView(main, 0, "", 30, -2, -2, -1, 19, 51, 0, 105, 0, 0);
			aaa.setTextSize(10);
			my.font_scale = aaa.getTextSize()/10;
		}
		
		// Passing -1 means "read the current orientation", and false means myChangeView runs on
		// first creation only if myChangeDefault is true.
		getRealWH_FromOrientation(-1, false);
		if(time>0){
	        handler.sendEmptyMessage(UI_CLOSE);
	        new Thread(){
	            @Override
	            public void run() {
	                super.run();
	                try {
	                    sleep(time);
	                } catch (InterruptedException e) {
	                }
	                handler.sendEmptyMessage(UI_START);
	            }
	        }.start();
        }
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		log(0, "onConfigurationChanged newConfig = "+newConfig.orientation);
		// The new orientation is measured and the view rebuilt before super, with changeView_f
		// true so myChangeView always runs here.
		getRealWH_FromOrientation(newConfig.orientation, true);
		super.onConfigurationChanged(newConfig);
	}

	//取回手機螢幕實際大小，並刷新介面
	private void getRealWH_FromOrientation(int _orientation, final boolean changeView_f){
		// Any negative argument is replaced with the orientation from the current resources.
		if(_orientation<0) _orientation=this.getResources().getConfiguration().orientation;
		// Cached sizes are reused unless this orientation's height is still unset or both
		// orientations report the same height, which also covers both still being 0.
		if((_orientation==Configuration.ORIENTATION_LANDSCAPE && my.realHeight<=0) ||
				(_orientation==Configuration.ORIENTATION_PORTRAIT && my.realHeight_v<=0) ||
				my.realHeight==my.realHeight_v){
			// Posted to the main layout so it runs after the view is attached; reading the visible
			// frame earlier can give an empty rectangle.
			Runnable r=new Runnable(){
				@Override
				public void run() {
					DisplayMetrics dm = KeyEventActivity.this.getResources().getDisplayMetrics();
					Rect rect= new Rect();
					KeyEventActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
					int orientation = KeyEventActivity.this.getResources().getConfiguration().orientation;
					int width= rect.right-rect.left;
					// Width comes from the visible frame, while height is the full display height
					// minus the frame top; for example, 1920 pixels with a top of 72 gives 1848.
					int height=dm.heightPixels-rect.top;
					
					log(0, "rect left = " + rect.left + ", top = " + rect.top + ", right = " + rect.right + ", bottom = " + rect.bottom+", w="+width+", h="+height);
					
					if(orientation==Configuration.ORIENTATION_LANDSCAPE){
						my.realWidth=width;
						my.realHeight=height;
					}else if(orientation==Configuration.ORIENTATION_PORTRAIT){
						my.realWidth_v=width;
						my.realHeight_v=height;
					}
					//判斷是否取回螢幕大小，還未取回便重新取值
					if((orientation==Configuration.ORIENTATION_LANDSCAPE && my.realHeight<=0)||
							(orientation==Configuration.ORIENTATION_PORTRAIT && my.realHeight_v<=0)||
							(my.realWidth==my.realWidth_v || my.realHeight==my.realHeight_v)){
						// The runnable reschedules itself every 20 ms until this orientation has a
						// positive height and its width and height both differ from the other
						// orientation's; removeCallbacks keeps at most one copy queued.
						KeyEventActivity.this.handler.removeCallbacks(this);
						KeyEventActivity.this.handler.postDelayed(this, 20);
					}else resetUiParams(orientation, changeView_f);
				}
			};
			main.post(r);
		}else resetUiParams(_orientation, changeView_f);
	}
	/**
	 * The design base is 960x600 in landscape and 640x920 in portrait; the helper's scale factors
	 * used below are derived from it and the stored sizes.
	 */
	private void resetUiParams(int _orientation, boolean changeView_f){
		isLandscape_f=_orientation==Configuration.ORIENTATION_LANDSCAPE;
		//重新設定 UI 參數
		if(isLandscape_f) ui.param_app_need_when_calculate(my, 960, 600);
		else ui.param_app_need_when_calculate(my, 640, 920);
		
		//第一次畫面
		if(!myCreateView_f){
			// The flag is set before the call, so the first view is built exactly once and before
			// its first myChangeView.
			myCreateView_f=true;
			myCreateView();
		}
		
		if(isLandscape_f){
			// On a configuration change the hook always runs; on first creation it runs only when
			// myChangeDefault is true.
			if(changeView_f || myChangeDefault) myChangeView(true);
		}else{
			if(changeView_f || myChangeDefault) myChangeView(false);
		}
	}
	@Override
	protected void onStart() {
		// Each lifecycle override runs the subclass hook first and the framework's super call
		// after it.
		myStart();
		super.onStart();
	}

	@Override
	protected void onRestart() {
		myRestart();
		super.onRestart();
	}

	/**
	 * The screen is kept on and turned on unless this activity's toString contains the
	 * notification activity name or MyData holds queued GCM messages; the two flags are distinct
	 * bits, so adding them equals OR-ing them.
	 */
	@Override
	protected void onResume() {
		//保持螢幕開啟
		if(!this.toString().contains("index_Activity_push_notification") && my.gcm_msgArray.size()<=0 )
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON+WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		
		myResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Set true only in onCreate, so after the first pause it stays false until another
		// activity instance is created.
		my.gcm_flag=false;
		if(!this.toString().contains("index_Activity_push_notification")) 
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON+WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		myPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		myStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		myDestroy();
		// Bitmaps held by the helper are released only after the subclass hook has run, so
		// myDestroy can still use them.
		if(ui!=null) ui.recycleBitmap(0);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// In the C2 and C3 steps, back is consumed and acts as a click on the helper's
			// top-left view; it is swallowed even if that view is null.
			if(my.MLS_Step==MyData.C2_ACTIVITY || my.MLS_Step==MyData.C3_ACTIVITY) {
				if(ui!=null && ui.top_left!=null) ui.top_left.performClick();
				return true;
			}else{
				if(isFinish == 1){
			    	isFinish = 0;
			    	Toast.makeText(this, getResources().getString(R.string.Press_again_to_exit), Toast.LENGTH_SHORT).show();
			        // The first press shows a toast and returns true; a second press before this
			        // thread resets the flag saves preferences, finishes, and kills the process.
			        new Thread() {
			            @Override
			            public void run() {
			                try {
			                    Thread.sleep(2000);
			                    isFinish = 1;
			                } catch (InterruptedException e) {
			                    e.printStackTrace();
			                }
			            }
			        }.start();
			        return true;
			     } else {
			    	my.restorePref(this);
			    	finish();
			        exit();
			     }
			}
		}else if(keyCode == KeyEvent.KEYCODE_HOME){
			// Home saves preferences and calls System.exit after finish, ending the process
			// instead of leaving it in the background.
			my.restorePref(this);
	    	finish();
	    	System.exit(0); 
		}
		return super.onKeyDown(keyCode, msg);
	}
	/**
	 * Kills this app's own process by its pid, so no later lifecycle callbacks run.
	 */
	public void exit(){
		int pid = android.os.Process.myPid();
	    android.os.Process.killProcess(pid);
	}

	public void log(int key, String message){
		StackTraceElement[] stacks=Thread.currentThread().getStackTrace();
		// Index 3 of the trace is used as the reporting frame, which assumes log is called
		// directly from the method being reported.
		StackTraceElement stack=stacks[3];
		String classStack="class:"+stack.getClassName()+" method:"+stack.getMethodName()+" line:"+stack.getLineNumber()+" ";
		
		// key matches the Log priority constants (VERBOSE through ASSERT); any other value, such
		// as the 0 used in this class, goes to standard output.
		switch (key){
			case Log.VERBOSE:Log.v(classStack, message);break;
			case Log.DEBUG:Log.d(classStack, message);break;
			case Log.INFO:Log.i(classStack, message);break;
			case Log.WARN:Log.w(classStack, message);break;
			case Log.ERROR:Log.e(classStack, message);break;
			case Log.ASSERT:Log.wtf(classStack, message);break;
			default:System.out.println("["+classStack+"] "+message);break;
		}
	}
	//FrameLayout.LayoutParams 限制為 FrameLayout 所屬的 View
	//LinearLayout.LayoutParams 限制為 LinearLayout 所屬的 View
	//AbsListView.LayoutParams 限制為 ListView 所屬的 View
	public void set_object_width_height_gravity_position(
			View v,
			int drawType,
			int width,
			int height,
			int gravity,
			int left,
			int top,
			int right,
			int bottom,
			Drawable background,
			int flag //flag=0:FrameLayout, 1:LinearLayout 2:ListView
			){
		
		// Positive sizes are scaled by the helper's factors, so 100 wide at scaleW 1.5 becomes
		// 150; drawType 2 scales width by scaleH and drawType 1 scales height by scaleW. A size of
		// 0 takes the view's current value, and negative sizes such as MATCH_PARENT pass through
		// unchanged.
		FrameLayout.LayoutParams fl_params0 = new FrameLayout.LayoutParams(width,height);
		LinearLayout.LayoutParams fl_params1 = new LinearLayout.LayoutParams(width,height);
		AbsListView.LayoutParams fl_params2 = new AbsListView.LayoutParams(width,height);
		
		int modifyWidth,modifyHeight;
		switch(drawType){
			case 2: if(width>0) modifyWidth = (int) (width*ui.scaleH); else modifyWidth=width; break;
			default: if(width>0) modifyWidth = (int) (width*ui.scaleW); else modifyWidth=width; break;
		}
		switch(drawType){
			case 1: if(height>0) modifyHeight = (int) (height*ui.scaleW); else modifyHeight=height; break;
			default: if(height>0) modifyHeight = (int) (height*ui.scaleH); else modifyHeight=height; break;
		}
		
		if(flag==0){
			if(width>0) fl_params0.width=modifyWidth;
			if(height>0) fl_params0.height=modifyHeight;
			//寬或高為 0 時沿用原本 LayoutParams 的值
			if(width==0 || height==0){
				ViewGroup.LayoutParams fl_params0_tmp;
				fl_params0_tmp = v.getLayoutParams();
				if(width==0) fl_params0.width=(int) (fl_params0_tmp.width);
				if(height<=0) fl_params0.height=(int) (fl_params0_tmp.height);
			}
			if(background!=null) v.setBackgroundDrawable(background);
			// With gravity -1 the new params are never applied in this branch, so only the
			// background can change; margins are scaled on the same axes as width and height.
			if(gravity!=-1){
				fl_params0.gravity=gravity;
				fl_params0.leftMargin = (int)(left*ui.scaleW);
				fl_params0.topMargin = (int)(top*ui.scaleH);
				fl_params0.rightMargin = (int)(right*ui.scaleW);
				fl_params0.bottomMargin = (int)(bottom*ui.scaleH);
				v.setLayoutParams(fl_params0);
			}
		}else
		if(flag==1){
			if(width>0) fl_params1.width=modifyWidth;
			if(height>0) fl_params1.height=modifyHeight;
			//寬或高為 0 時沿用原本 LayoutParams 的值
			if(width==0 || height==0){
				ViewGroup.LayoutParams fl_params0_tmp;
				fl_params0_tmp = v.getLayoutParams();
				if(width==0) fl_params1.width=(int) (fl_params0_tmp.width);
				if(height<=0) fl_params1.height=(int) (fl_params0_tmp.height);

			}
			
			if(background!=null) v.setBackgroundDrawable(background);
			if(gravity!=-1){
				fl_params1.gravity=gravity;
				fl_params1.leftMargin = (int)(left*ui.scaleW);
				fl_params1.topMargin = (int)(top*ui.scaleH);
				fl_params1.rightMargin = (int)(right*ui.scaleW);
				fl_params1.bottomMargin = (int)(bottom*ui.scaleH);
			
				v.setLayoutParams(fl_params1);
			}
		}else
		if(flag==2){
			if(width>0) fl_params2.width=modifyWidth;
			if(height>0) fl_params2.height=modifyHeight;
			//寬或高為 0 時沿用原本 LayoutParams 的值
			if(width==0 || height==0){
				ViewGroup.LayoutParams fl_params0_tmp;
				fl_params0_tmp = v.getLayoutParams();
				if(width==0) fl_params2.width=(int) (fl_params0_tmp.width);
				if(height<=0) fl_params2.height=(int) (fl_params0_tmp.height);
			}
			if(background!=null) v.setBackgroundDrawable(background);
			// The list branch always applies its params, and AbsListView.LayoutParams carries no
			// gravity or margins.
			v.setLayoutParams(fl_params2);
		}
	}
	/**
	 * The month is 1-based and shifted to Calendar's 0-based index, so 3 becomes 2; seconds and
	 * milliseconds keep the current time's values, so an equal minute counts as not after now.
	 */
	public boolean checkDateAfterToday(int _year, int _month, int _day, int _hour, int _min) {
        Calendar c = Calendar.getInstance();
        Date today = c.getTime();

        c.set(_year, _month - 1, _day, _hour, _min);
        Date toDate = c.getTime();

        return toDate.after(today);
    }
    /**
     * Shows a titled error dialog with one neutral button that only dismisses it.
     */
    public void showErrorMsgDialog(String Msg){
		AlertDialog.Builder  MyAlertDialog = new AlertDialog.Builder (this);
		MyAlertDialog.setTitle(getString(R.string.error));
		MyAlertDialog.setMessage(Msg);
		
		DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		MyAlertDialog.setNeutralButton(getString(R.string.confirm), OkClick);
		MyAlertDialog.show();
    }
    public void SetOrientation(){

    }
}
