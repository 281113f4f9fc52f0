/*
 * Handles incoming push messages: a message counts only if its id matches this device's stored
 * registration id, and is then saved into the shared application object, which keeps a history of
 * at most five texts with timestamps. The service then reads screen, keyguard and foreground-task
 * state to set the MyData location flags, and uses those flags to choose how to present the
 * message. With stored credentials it posts a status-bar notification, and by the static
 * notification type it may also start the lock-screen activity or post to handler h. Handler h
 * builds system overlay windows: a five-second banner (what 1) or a stacked message list with a
 * confirm button (what 2). The toast helpers toggle a toast's private show and hide methods, found
 * by reflection, from a timer thread.
 */
package velbetor.mls;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import velbetor.lib.MyGCM;
import velbetor.lib.Velbetor_UI;
import velbetor.lib.Unity;
import velbetor.mls.tools.LockScreenReceiver;

public class GCMIntentService extends GCMBaseIntentService {

	private final static String TAG = "GCMIntentService";
	private final static boolean isDebug = false;

	public GCMIntentService() {
		// The base service is built with the sender id from MyGCM.
		super(MyGCM.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	@Override
	protected void onError(Context context, String errorId) {
	}

	/**
	 * Icon and title string used for the status-bar notification posted in onMessage.
	 */
	private static int icon = R.drawable.ic_launcher;
	private static int title = R.string.app_name;

	/**
	 * Activity opened by tapping the notification; className2 is the one lockScreen starts.
	 */
	private static Class<?> className = index_Activity_first.class;
	private static Class<?> className2 = index_Activity_push_notification.class;
	private static Class<?> className3 = index_Activity_push_notification2.class;

	/**
	 * The application object cast to MyData; every flag and list shared with other components
	 * lives here.
	 */
	private MyData my;
	private Context context;
	private DisplayMetrics displayMetrics;
	private Field field;
	private Object obj;
	private Method showMethod;
	private Method hideMethod;
	private Toast t;
	/**
	 * Refreshed by light_up_monitor, so it reflects the screen state at the last call.
	 */
	private boolean screenOn = false;
	private TextView subject;
	private TextView date;
	private LinearLayout ll;
	/**
	 * Reset for each message and set when the lock-screen activity should be started.
	 */
	private boolean showWin_f = false;
	/**
	 * Tracks the toast's visibility; controlShowOrHide flips it, and it is true while the toast is
	 * shown.
	 */
	private boolean show_f = false;
	/**
	 * Timer thread of the current toast; createToast replaces it.
	 */
	private Thread myThread = null;

	@Override
	protected void onMessage(Context context, Intent intent) {
		my = (MyData) getApplicationContext();
		// Must be stored before checkID, which reads this.context to fetch the registration id.
		this.context = context;
		displayMetrics = context.getResources().getDisplayMetrics();
		Bundle b = intent.getExtras();
		String message = b.getString("message");
		String badge = b.getString("badge");
		String id = b.getString("id");

		// Messages carrying another id are dropped without touching any state.
		if (checkID(id)) {
			if (!my.gcm_c1onPause) {
				my.gcm_new_message_f = true;
			}
			// The four location flags are cleared here and recomputed below from the foreground
			// task.
			my.gcm_new_message_f_backup = true;
			my.gcm_isRunMLS_f = false;
			my.gcm_isRunDesktop = false;
			my.gcm_isRunOtherAPP = false;
			my.gcm_isRunPushNotification = false;
			// The badge is used only if it is all digits: "3" gives 3, while null or "3a" gives 0.
			// A digit string beyond int range makes Integer.valueOf throw.
			my.gcm_new_letter_num = badge != null && badge.matches("\\d+") ? Integer.valueOf(badge) : 0;
			my.gcm_message = message;
			my.gcm_msgArray.add(my.gcm_message);
			my.gcm_msgDateArray.add(new Date(System.currentTimeMillis()));
			// The two lists grow together. Adding a sixth entry drops the oldest from both, so at
			// most five remain and index i pairs a text with its date.
			if (my.gcm_msgArray.size() >= 6 ) {
				my.gcm_msgArray.remove(0);
				my.gcm_msgDateArray.remove(0);
			}
			my.gcm_new_message_f = true;
			showWin_f = false;
			KeyguardManager mKeyguardManager = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
			boolean inKeyguardRestrictedInputMode = mKeyguardManager
					.inKeyguardRestrictedInputMode();
			// Refreshes screenOn before it is tested below.
			light_up_monitor(false);
			ActivityManager am = (ActivityManager) this
					.getSystemService(ACTIVITY_SERVICE);
			// Asks for one task only, the foreground one, whose package decides the flags below.
			List<ActivityManager.RunningTaskInfo> Info = am.getRunningTasks(1);
			ComponentName topActivity = Info.get(0).topActivity;
			String name = topActivity.getPackageName();

			// check is run gcm_window
			if (my.gcm_msgView != null) {
				my.gcm_isRunPushNotification = true;
			}

			// check is run pushActivity
			if (my.gcm_pushActivity != null) {
				my.gcm_isRunPushNotification = true;
			}

			// The app counts as in front only when its own package is on top and no push activity
			// is open.
			if (my.gcm_pushActivity == null && name.equals(context.getPackageName()) ) {
				my.gcm_isRunMLS_f = true;
			}

			// Any top package whose name contains "launcher" is treated as the home screen.
			if (name.contains("launcher")) {
				my.gcm_isRunDesktop = true;
			}

			// Other app is the fallback when no other location flag was set.
			if (my.gcm_isRunPushNotification || my.gcm_isRunDesktop || my.gcm_isRunMLS_f) {
				// nothing
			} else {
				my.gcm_isRunOtherAPP = true;
			}

			// The new-mail count is broadcast only when the app itself is not in front.
			if (!my.gcm_isRunMLS_f) {
				updateWidget(context, my.gcm_new_letter_num);
			}

			Log.e(TAG, "gcm type: " + MyData.gcm_notification_type);
			// Type 2 stops here, so the message is recorded but nothing is shown.
			if (MyData.gcm_notification_type == 2) {
			} else {
				// A dark screen or an active keyguard always leads to the lock-screen path.
				if (!screenOn || inKeyguardRestrictedInputMode) {
					showWin_f = true;
				} else {
					// Another app in front gets the overlay banner. On the home screen nothing
					// extra is queued, and only the notification below is posted.
					if (my.gcm_isRunOtherAPP || my.gcm_isRunDesktop) {
						if (my.gcm_isRunOtherAPP) {
							h.sendMessage(h.obtainMessage(1, context));
						}
					} else {
						// With the app in front and the screen on, the history is cleared and the
						// method returns before any notification.
						if (my.gcm_isRunMLS_f && screenOn) {
							my.gcm_msgArray.clear();
							my.gcm_msgDateArray.clear();
							return;
						}
						showWin_f = true;
					}
				}
				
				// Presentation needs a stored username and password; with either empty, nothing is
				// shown.
				if(!my.passwd_mls.equals("") && !my.username_mls.equals("")){
					light_up_monitor(true);
					NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE);
					Intent notifyIntent = new Intent(context, className);
					notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending intent,
					// so a tap opens className with the current extras.
					PendingIntent appIntent = PendingIntent.getActivity(
							context, 1, notifyIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					Notification notification = new Notification();
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.icon = icon;
					notification.tickerText = message;
					notification.defaults = 0;
					notification.setLatestEventInfo(context, context
							.getResources().getString(title), message, appIntent);
					// Notification id 0 makes each push replace the previous status-bar entry.
					notificationManager.notify(0, notification);
					// Type 1 ends at the status-bar notification; other types go on to the
					// lock-screen activity and overlay.
					if (MyData.gcm_notification_type == 1) {
						Log.e(TAG, "simple mode");
					} else {
						if (showWin_f) {
							lockScreen(context);
							// Under the keyguard the list overlay (what 2) is queued as well.
							if (inKeyguardRestrictedInputMode) h.sendMessage(h.obtainMessage(2, context));
						}
					}
				}
			}
		}
	}

	/**
	 * Finishes any open push activity and waits 500 ms on the calling thread before starting
	 * className2. NEW_TASK is needed because the start comes from a service context.
	 */
	private void lockScreen(Context context) {
		if (my.gcm_pushActivity != null && !my.gcm_pushActivity.isFinishing()) {
			my.gcm_pushActivity.finish();
			my.gcm_pushActivity = null;
			SystemClock.sleep(500);
		} else {
			Log.e(TAG, "my.gcm_pushActivity = null");
		}

		Intent i = new Intent(context, className2);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	/**
	 * String.equals returns false for a null id, so a payload without an id is rejected.
	 */
	private boolean checkID(String id) {
		String realId = MyGCM.getRegId(context);
		return (realId.equals(id));
	}

	/**
	 * Sends the count as extra new_mail_counts to any receiver registered for this action.
	 */
	public static void updateWidget(Context context, int count) {
		Intent intent = new Intent("velbetor.mls.NEW_MAIL_COUNT_UPDATE");
		intent.putExtra("new_mail_counts", count);
		context.sendBroadcast(intent);
	}

	public void light_up_monitor(boolean light_f) {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		screenOn = pm.isScreenOn();
	}

	/**
	 * Converts dp to pixels with the metrics stored in onMessage, so it must run after onMessage.
	 * For example, 10 dp at density 2.0 gives 20 px.
	 */
	private float unitTranslated(float size) {
		float scaledPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				size, displayMetrics);
		return scaledPx;
	}

	@SuppressWarnings("deprecation")
	private void showToast() {
		// The layout is built once and reused; later calls only replace the two texts.
		if (ll == null) {
			ll = new LinearLayout(context);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			param.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			param.leftMargin = (int) unitTranslated(15);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			GradientDrawable gd = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { Color.argb(128, 88, 88, 88),
							Color.argb(128, 88, 88, 88),
							Color.argb(128, 88, 88, 88) });
			gd.setCornerRadius(10f);
			gd.setStroke(2, Color.WHITE, 0, 0);
			ll.setBackgroundDrawable(gd);
			ll.setPadding((int) unitTranslated(10), (int) unitTranslated(10),
					(int) unitTranslated(10), (int) unitTranslated(10));
			ll.setLayoutParams(param);
			ImageView icon = new ImageView(context);
			icon.setBackgroundResource(R.drawable.ic_launcher);
			ll.addView(icon);
			subject = new TextView(context);
			subject.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			ll.addView(subject, param);
			date = new TextView(context);
			date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			ll.addView(date, param);
		}

		subject.setText(my.gcm_message);
		// kk is the hour 1–24, so the text reads like "03/07 24:05".
		date.setText((new SimpleDateFormat("MM/dd kk:mm")).format(new Date(System.currentTimeMillis())));

		t = new Toast(context);
		t.setView(ll);
		t.setDuration(Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0,
				(int) unitTranslated((float) 80));

		// The toast's private object must be fetched from this new toast before createToast drives
		// it.
		reflectionTN();
		createToast();

	}

	/**
	 * If reflection fails, the error is only printed; the fields keep earlier values or null, and
	 * the later invoke fails inside its own try.
	 */
	private void reflectionTN() {
		try {
			field = t.getClass().getDeclaredField("mTN");
			field.setAccessible(true);
			obj = field.get(t);
			showMethod = obj.getClass().getDeclaredMethod("show");
			hideMethod = obj.getClass().getDeclaredMethod("hide");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void controlShowOrHide() {
		try {
			// The flag is flipped before invoking, so calls must alternate, starting from hidden.
			show_f = (show_f) ? false : true;
			if (show_f) {
				showMethod.invoke(obj);
			} else {
				hideMethod.invoke(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createToast() {
		// A running timer is interrupted and the old toast is hidden here. The interrupted thread
		// skips its own second toggle, so this call keeps show_f in step.
		if (myThread != null && myThread.isAlive()) {
			myThread.interrupt();
			myThread = null;
			controlShowOrHide();
		}
		// Shows the toast, keeps it for 5000 ms, then hides it.
		myThread = new Thread() {
			@Override
			public void run() {
				try {
					controlShowOrHide();
					sleep(5000);
					controlShowOrHide();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		myThread.start();
	}

	/**
	 * A plain Handler binds to the looper of the thread that builds the service, so window work
	 * posted from onMessage runs there.
	 */
	Handler h = new Handler() {
		private int sec = 1;
		private int min = sec * 60;
		private int hour = min * 60;
		private int day = hour * 24;
		private int week = day * 7;
		private Velbetor_UI ui;
		// Set in cases 1 and 2 and reused by case 0 to remove the banner.
		private WindowManager www;

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			case 2:
				Context context = (Context) msg.obj;
				TextView tv_tmp = new TextView(context);
				tv_tmp.setTextSize(10);
				// Font scale is pixels per unit of text size. For example, size 10 rendered as 15
				// px gives 1.5.
				my.font_scale = tv_tmp.getTextSize() / 10;

				DisplayMetrics displayMetrics = context.getResources()
						.getDisplayMetrics();
				// Portrait or landscape decides the order in which 600 and 960 are passed to the
				// UI helper.
				if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
					ui = new Velbetor_UI(null, context, 600, 960);
					ui.param_app_need_when_calculate(my, 600, 960);
				} else {
					ui = new Velbetor_UI(null, context, 960, 600);
					ui.param_app_need_when_calculate(my, 960, 600);
				}

				BitmapFactory.Options opts = ui.getImageWH(  R.drawable.ic_launcher, false);
				// The icon and nine-patch background are decoded once and cached on MyData for
				// later overlays.
				if(my.gcm_icon  == null){
					SoftReference<Bitmap> SoftRef = new SoftReference<Bitmap>(ui.readBitmapForWR(R.drawable.ic_launcher));
					my.gcm_icon = new BitmapDrawable(SoftRef.get());
				}
				if (my.gcm_background == null) {
					SoftReference<Bitmap> SoftRef = new SoftReference<Bitmap>(
							ui.readBitmapForWR(R.drawable.notice_box));
					byte[] chunk = SoftRef.get().getNinePatchChunk();
					my.gcm_background = new NinePatchDrawable(SoftRef.get(),
							chunk, new Rect(), null);
				}

				WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				layoutParams.width = LayoutParams.FILL_PARENT;
				layoutParams.format = PixelFormat.TRANSPARENT;
				layoutParams.windowAnimations = android.R.style.Animation_Translucent;
				// The base overlay takes neither focus nor touches; what 2 loosens this below.
				layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
				layoutParams.flags = (layoutParams.FLAG_NOT_FOCUSABLE
						| layoutParams.FLAG_NOT_TOUCHABLE | layoutParams.FLAG_NOT_TOUCH_MODAL | layoutParams.FLAG_LAYOUT_IN_SCREEN | layoutParams.FLAG_LAYOUT_NO_LIMITS | layoutParams.FLAG_LAYOUT_INSET_DECOR);
				www = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);

				LinearLayout ll = ui.createLinearLayout(0, true);
				ll.setBackgroundDrawable(my.gcm_background);

				int image_w, image_h;

				// Keeps the launcher icon's size on the side of the smaller scale and converts the
				// other side by the scale ratio. For outHeight 100, scaleW 0.5 and scaleH 1.0,
				// image_h becomes 50.
				if (ui.scaleW < ui.scaleH) {
					image_w = opts.outWidth;
					image_h = (int) ((opts.outHeight / ui.scaleH) * ui.scaleW);
				} else {
					image_w = (int) ((opts.outWidth / ui.scaleW) * ui.scaleH);
					image_h = opts.outHeight;
				}

				if (msg.what == 2) {
					
					BitmapFactory.Options opts_line = ui.getImageWH(R.drawable.notice_line);
					BitmapFactory.Options opts_confirm = ui.getImageWH(R.drawable.notice_confirm1);

					int num = my.gcm_msgArray.size();
					// With two or more messages, an overlay list already on screen is removed
					// before the new one is built.
					if (num >= 2) {
						if (my.gcm_msgView != null) {
							www.removeView(my.gcm_msgView);
						}
					}
					// Wakes the screen, accepts touches so the confirm button works, and uses the
					// system error window type.
					layoutParams.flags |= layoutParams.FLAG_TURN_SCREEN_ON | layoutParams.FLAG_FORCE_NOT_FULLSCREEN ;
					layoutParams.flags &= ~layoutParams.FLAG_NOT_TOUCHABLE;
					layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
					layoutParams.height = (int) (( (opts.outHeight + 10) * num + 45 + 10) * ui.scaleH)
							+ (opts_line.outHeight * num)
							+ (opts_line.outHeight + (int) (5.0 * ui.scaleH) + opts_confirm.outHeight);
					layoutParams.width = LayoutParams.WRAP_CONTENT;
					layoutParams.gravity = Gravity.LEFT
							| Gravity.CENTER_VERTICAL;
					Date now = new Date(System.currentTimeMillis());

					ui.createTextView(ll, 0, getString(R.string.app_name), 28,
							LinearLayout.LayoutParams.WRAP_CONTENT, 45,
							Color.WHITE, Gravity.BOTTOM, Gravity.CENTER, 0, 0, 0, 0);
					// Rows run oldest first; each has a divider, the blinking icon, the text cut
					// to one line and its time at bottom right.
					for (int i = 0; i < num; i++) {
						ui.createImageView(ll, 0, R.drawable.notice_line, 0, 0,
								0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
						FrameLayout fl = ui
								.createFrameLayout(
										ll,
										0,
										LinearLayout.LayoutParams.FILL_PARENT,
										opts.outHeight + 10,
										Gravity.TOP, 0, 0, 0,
										0);
						ImageView iv = new ImageView(context);
						iv.setBackgroundDrawable(my.gcm_icon);
						ui.ViewAddToFrameLayout(fl, iv, 1, 0, (int) (image_w / 1.5),
										(int) (image_h / 1.5),
										Gravity.LEFT | Gravity.CENTER_VERTICAL,
										10, 0, 0, 0,
										Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);
						TextView tv_msg = ui
								.createTextView(
										fl,
										0,
										my.gcm_msgArray.get(i),
										28,
										0,
										0,
										Color.WHITE,
										Gravity.LEFT,
										Gravity.LEFT | Gravity.TOP, image_w + 20,
										0, 0, 0);
						tv_msg.setEllipsize(TextUtils.TruncateAt.END);
						tv_msg.setSingleLine();
						ui.createTextView(fl, 0, retTimeStr(num, i, now), 20,
								0, 0,
								Color.WHITE, Gravity.CENTER, Gravity.RIGHT
										| Gravity.BOTTOM, 0, 0, 10, 0);
						// Only the newest row's icon pulses.
						if (i + 1 == num) {
							AlphaAnimation alphaAnimation = new AlphaAnimation(
									0.1F, 1F);
							alphaAnimation.setDuration(1000);
							alphaAnimation.setRepeatCount(-1);
							// Mode 2 is reverse, so alpha swings 0.1 to 1 and back without end.
							alphaAnimation.setRepeatMode(2);
							iv.startAnimation(alphaAnimation);
						}
					}
					ui.createImageView(ll, 0, R.drawable.notice_line, 0, 0,
							0, 0, Gravity.CENTER, 0, 0, 0, 0, null);
					ui.createButton(ll, 2, R.drawable.notice_confirm1,
							R.drawable.notice_confirm2, 0, 0, "", 25,
							Gravity.CENTER, 0, 5, 0, 0,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Confirm removes the overlay and clears the stored view. With
									// history present, it also empties both lists, calls
									// Unity.setNotification and opens the first activity.
									WindowManager www = (WindowManager) context
											.getSystemService(Context.WINDOW_SERVICE);
									www.removeView(my.gcm_msgView);
									my.gcm_msgView = null;
									if (my.gcm_msgArray.size() > 0) {
										my.gcm_msgArray.clear();
										my.gcm_msgDateArray.clear();
										Unity.setNotification(
												context,
												LockScreenReceiver.class, 0, 0,
												"", "", 0, true);

										Intent it = new Intent();
										it.setClass(context,
												index_Activity_first.class);
										it.setFlags(0x10000);
										it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(it);
									}
								}
							});
					// Keeping the view in MyData lets a later message see that an overlay is up
					// and remove it.
					www.addView(ll, layoutParams);
					my.gcm_msgView = ll;
					return;
				}
				// Banner path: one message, top-centred, removed automatically.
				layoutParams.height = (int) ((opts.outHeight + 20) * ui.scaleH);
				layoutParams.gravity = Gravity.CENTER | Gravity.TOP;
				FrameLayout fl = ui.createFrameLayout(ll, 0,
						LinearLayout.LayoutParams.FILL_PARENT,
						opts.outHeight + 20, Gravity.CENTER, 0, 0, 0, 0);
				ImageView iv = new ImageView(context);
				iv.setBackgroundDrawable(my.gcm_icon);
				ui.ViewAddToFrameLayout(fl, iv, 1, 0, (int) (image_w / 1.5),
								(int) (image_h / 1.5),
								Gravity.LEFT | Gravity.CENTER_VERTICAL,
								10, 0, 0, 0,
								Velbetor_UI.defaultWH.DEFAULT_WCW_WCH);

				ui.createTextView(fl, 0, my.gcm_message, 30, 0,
						0, Color.WHITE,
						Gravity.LEFT, Gravity.LEFT | Gravity.CENTER_VERTICAL,
						image_w + 20, 0, 0, 0);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.1F, 1F);
				alphaAnimation.setDuration(500);
				alphaAnimation.setRepeatCount(-1);
				alphaAnimation.setRepeatMode(2);
				iv.startAnimation(alphaAnimation);
				www.addView(ll, layoutParams);
				// Each banner schedules its own removal (what 0) 5000 ms later.
				sendMessageDelayed(Message.obtain(h, 0, ll), 5000);
				break;
			case 0:
				View view = (View) msg.obj;
				www.removeView(view);
				break;
			default:
				break;
			}
		}

		// Only index is used; it formats the stored date of that history entry.
		private String retTimeStr(int max, int index, Date now) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd kk:mm");
			String sReturn = sdf.format(my.gcm_msgDateArray.get(index));
			return sReturn;
		}
	};
}
