/*
 * Shows a two-mode dialog for choosing when something should happen, either through six preset
 * buttons or through year, month, day and hour wheels. Each preset, through updateWheel, moves the
 * wheels to a computed time and then clicks bt_ok, so the caller's OK listener can read getYear,
 * getMonth, getDayOfMonth and getHour the same way in both modes. The "custom time" preset instead
 * shows the wheel layer, and bt_cancel brings the preset layer back. Every switch, and every
 * setDialogHeight call, queues a message for the handler, which resizes the window and re-lays the
 * visible layer; Custom_flag records which layer is showing.
 */
package velbetor.mls.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import velbetor.lib.Velbetor_UI;
import velbetor.mls.R;
import velbetor.mls.tools.wheel.OnWheelChangedListener;
import velbetor.mls.tools.wheel.WheelView;
import velbetor.mls.tools.wheel.adapters.ArrayWheelAdapter;
import velbetor.mls.tools.wheel.adapters.NumericWheelAdapter;

public class MyDatePickerDialog extends Dialog {

	private FrameLayout main;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private WheelView hour;
	private LinearLayout ll;
	private Context context;
	/**
	 * Stored for the handler messages; set from the configuration at construction and replaced by
	 * each setDialogHeight call.
	 */
	private int orientation;
	private int backgroundId;
	private View.OnClickListener onClickListener;
	private View.OnClickListener onCancelListener;
	private View.OnTouchListener onCancelTouchListener;
	private BitmapFactory.Options opts_cancel;
	private FrameLayout fl_title_bar;
	private FrameLayout fl_title_line;
	/**
	 * The close icon in the title bar; it gets the caller's cancel listeners directly and is also
	 * driven through fl_cancel_ex.
	 */
	public FrameLayout fl_cancel;
	/**
	 * Transparent 130-wide strip over the top-right of the title bar that widens the touch target
	 * of fl_cancel.
	 */
	private FrameLayout fl_cancel_ex;
	private TextView tv_title;
	/**
	 * Preset layer; it is a sibling of fl_datepicker under main, and exactly one of the two is
	 * made visible.
	 */
	private FrameLayout fl_content;
	private FrameLayout fl_content_line;
	private FrameLayout fl_datepicker;
	private int gravity;
	/**
	 * Design-size values; window and layout sizes multiply them by ui.scaleW or ui.scaleH.
	 */
	private static int DIALOG_WIDTH = 570;
	private static int DIALOG_HEIGHT = 490;
	private static int text_size = 28;
	private static int title_height = 56;
	/**
	 * Message codes for handler: CHANGE_DIALOG_HEIGHT lays out the wheel layer and MENU_DIALOG the
	 * preset layer.
	 */
	private static final int CHANGE_DIALOG_HEIGHT = 0x000;
	private static final int MENU_DIALOG = 0x001;
	public Button bt_ok;
	public Button bt_cancel;
	/**
	 * Month labels in Calendar.MONTH order, so a wheel index equals the Calendar month (0 is JAN).
	 */
	private String months[] = new String[] { "JAN", "FEB", "MAR", "APR", "MAY",
			"JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
	/**
	 * True while the wheel layer is showing; setDialogHeight reads it to choose the layout to
	 * reapply.
	 */
	public boolean Custom_flag = false;
	private ImageView iv_delay_three;
	private TextView tv_delay_three;
	private ImageView iv_delay_tonight;
	private TextView tv_delay_tonight;
	private ImageView iv_delay_tomorrow;
	private TextView tv_delay_tomorrow;
	private ImageView iv_delay_tomonight;
	private TextView tv_delay_tomonight;
	private ImageView iv_delay_weekend;
	private TextView tv_delay_weekend;
	private ImageView iv_delay_time;
	private TextView tv_delay_time;

	private static final int YEAR_COUNT = 50; // The Date should not be later 50
												// years from present year.
	private int[] titles = { R.string.delayReadMail,
			R.string.delaySendMail };
	/**
	 * Preset codes accepted by updateWheel; they are not indexes into titles.
	 */
	public static final int DELAY_THREE = 0;
	public static final int DELAY_TONIGHT = 1;
	public static final int DELAY_TOMORROW = 2;
	public static final int DELAY_TOMONIGHT = 3;
	public static final int DELAY_WEEKEND = 4;
	/**
	 * Only 0 and 1 are usable, because titles has two entries; in picker mode a value of 1 also
	 * swaps the title to delay_title.
	 */
	private int delay_type;// index into titles


	/**
	 * Row height of every wheel item in design pixels, scaled by ui.scaleH in the adapters.
	 */
	private static final int ITEM_HEIGHT = 66;
	private Velbetor_UI ui;
	private Dialog dialog;
	/**
	 * Optional observer that receives every key press before the default Dialog handling.
	 */
	private callBack callBack;

	/**
	 * Builds the whole view tree right away; onClickListener becomes bt_ok's listener, so it fires
	 * both for the OK button and for every preset button.
	 */
	public MyDatePickerDialog(Context context, Velbetor_UI ui, int backgroundId,
			int gravity, int style, int delay_type, View.OnClickListener onClickListener,
			View.OnClickListener onCancelListener,
			View.OnTouchListener onCancelTouchListener) {
		super(context, style);
		this.context = context;
		this.ui = ui;
		this.backgroundId = backgroundId;
		this.gravity = gravity;
		this.delay_type = delay_type;
		this.onClickListener = onClickListener;
		this.onCancelListener = onCancelListener;
		this.onCancelTouchListener = onCancelTouchListener;
		// Read here because init immediately passes it to setDialogHeight.
		this.orientation = context.getResources().getConfiguration().orientation;
		init();
	}

	/**
	 * Builds both layers, fills the wheels with the current date, hides the wheel layer, and
	 * installs main as the content view.
	 */
	public void init() {
		this.dialog = this;
		// Only queues a MENU_DIALOG message (Custom_flag is still false); the handler runs later,
		// after this method has created the views it re-lays out.
		setDialogHeight(orientation);
		// Size of the close icon, reused to place the title separator just left of the icon and to
		// size fl_cancel.
		opts_cancel = ui
				.getImageWH(R.drawable.mls_setup_close1, false);
		this.main = new FrameLayout(context);
		this.main.setBackgroundDrawable(ui.readBitmapDrawableForWR(
				backgroundId, false));
		// Root size in real pixels: 570 × 490 design units scaled by the screen factors.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int) (DIALOG_WIDTH * ui.scaleW),
				(int) (DIALOG_HEIGHT * ui.scaleH));
		params.gravity = gravity;
		params.setMargins(0, 0, 0, 0);
		this.fl_title_bar = ui.createFrameLayout(this.main,
				R.drawable.mls_move_title_2, DIALOG_WIDTH,
				(int) (title_height * 1.3), Gravity.TOP, 0, 0, 0, 0);
		this.tv_title = ui.createTextView(fl_title_bar, 0,
				context.getString(titles[delay_type]), text_size, DIALOG_WIDTH,
				(int) (title_height * 1.3), Color.WHITE, Gravity.CENTER,
				Gravity.CENTER, 0, 0, 0, 0);
		this.fl_title_line = ui.createFrameLayout(fl_title_bar,
				R.drawable.mls_move_title_line, 5,
				(int) (title_height * 1.3), Gravity.TOP | Gravity.RIGHT, 0, 0,
				opts_cancel.outWidth, 0);
		this.fl_cancel = ui.createFrameLayout(this.fl_title_bar,
				R.drawable.mls_setup_close1, opts_cancel.outWidth,
				opts_cancel.outHeight, Gravity.CENTER_VERTICAL
						| Gravity.RIGHT, 0, 0, 0, 0);
		// Each caller listener is attached only when supplied, so a null listener leaves fl_cancel
		// with no handler of that kind.
		if (this.onCancelListener != null) {
			this.fl_cancel.setOnClickListener(this.onCancelListener);
		}
		if (this.onCancelTouchListener != null) {
			this.fl_cancel.setOnTouchListener(onCancelTouchListener);
		}
		// Forwards every touch on the wider strip to fl_cancel so it reacts as if touched itself;
		// on release it clicks fl_cancel only when the caller gave a click listener and no touch
		// listener, so the caller's touch listener, which already saw the forwarded event, is not
		// followed by an extra click. Returning true keeps the whole gesture on this strip.
		View.OnTouchListener cancel_ontouch = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fl_cancel.dispatchTouchEvent(event);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (onCancelTouchListener == null && onCancelListener != null) {
						fl_cancel.performClick();
					}
				}
				return true;
			}
		};
		this.fl_cancel_ex = ui.createFrameLayout(this.main,
				0, 130,
				(int) (title_height * 1.3), Gravity.TOP
						| Gravity.RIGHT, 0, 0, 0, 0);
		this.fl_cancel_ex.setOnTouchListener(cancel_ontouch);

		this.fl_content = ui.createFrameLayout(this.main, 0, DIALOG_WIDTH,
				DIALOG_HEIGHT - (int) (title_height * 1.3), Gravity.TOP, 0,
				(int) (title_height * 1.3), 0, 0);

		// Each preset follows the same pattern: move the wheels to the preset time, then click
		// bt_ok so the caller's OK listener runs even though the wheel layer is hidden.
		this.iv_delay_three = ui.createImageView(fl_content, 2,
				R.drawable.mls_delay_three1,
				R.drawable.mls_delay_three2, 0, 0, 1, Gravity.TOP | Gravity.LEFT, 0,
				0, 0, 0,new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateWheel(DELAY_THREE);
						bt_ok.performClick();
					}
				});
		this.tv_delay_three = ui
				.createTextView(fl_content, 0, "", text_size, 215,
						title_height, Color.WHITE, Gravity.CENTER,
						Gravity.TOP | Gravity.LEFT, 0, 75, 0, 0);
		this.tv_delay_three.setText(R.string.delay_three);

		this.iv_delay_tonight = ui
				.createImageView(fl_content, 2,
						R.drawable.mls_delay_tonight1,
						R.drawable.mls_delay_tonight2, 0, 0, 1, Gravity.TOP | Gravity.RIGHT, 0,
						0, 0, 0, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								updateWheel(DELAY_TONIGHT);
								bt_ok.performClick();
							}
						});
		this.tv_delay_tonight = ui.createTextView(fl_content, 0, "", text_size,
				215, title_height, Color.WHITE, Gravity.CENTER,
				Gravity.TOP | Gravity.RIGHT, 0, 75, 10, 0);
		this.tv_delay_tonight.setText(R.string.delay_tonight);
		// Checked once at construction: from 18:00 on, "tonight" is greyed out and disabled, since
		// the tonight preset sets hour 17.
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 17) {
			this.iv_delay_tonight
					.setBackgroundResource(R.drawable.mls_delay_tonight3);
			this.iv_delay_tonight.setEnabled(false);
			this.tv_delay_tonight.setTextColor(Color.GRAY);
		}
		this.iv_delay_tomorrow = ui.createImageView(fl_content,
				2, R.drawable.mls_delay_tomorrow1,
				R.drawable.mls_delay_tomorrow2, 0, 0, 1, Gravity.TOP | Gravity.LEFT, 0,
				140, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateWheel(DELAY_TOMORROW);
						bt_ok.performClick();
					}
				});
		this.tv_delay_tomorrow = ui
				.createTextView(fl_content, 0, "", text_size, 200,
						title_height, Color.WHITE, Gravity.CENTER,
						Gravity.TOP | Gravity.LEFT, 0, 215, 0, 0);
		this.tv_delay_tomorrow.setText(R.string.delay_tomorrow);

		this.iv_delay_tomonight =ui.createImageView(fl_content, 2,
				R.drawable.mls_delay_tomonight1,
				R.drawable.mls_delay_tomonight2, 0, 0, 1, Gravity.TOP | Gravity.RIGHT, 0,
				140, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateWheel(DELAY_TOMONIGHT);
						bt_ok.performClick();
					}
				});
		this.tv_delay_tomonight = ui.createTextView(fl_content, 0, "", text_size,
				200, title_height, Color.WHITE, Gravity.CENTER,
				Gravity.TOP | Gravity.RIGHT, 0, 215, 10, 0);
		this.tv_delay_tomonight.setText(R.string.delay_tomonight);
		
		this.iv_delay_weekend = ui.createImageView(fl_content,
				2, R.drawable.mls_delay_weekend1,
				R.drawable.mls_delay_weekend2, 0, 0, 1, Gravity.TOP | Gravity.LEFT, 0,
				280, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateWheel(DELAY_WEEKEND);
						bt_ok.performClick();
					}
				});
		this.tv_delay_weekend = ui.createTextView(fl_content, 0, "", text_size,
				200, title_height, Color.WHITE, Gravity.CENTER,
				Gravity.TOP | Gravity.LEFT, 0, 355, 0, 0);
		this.tv_delay_weekend.setText(R.string.delay_weekend);

		this.iv_delay_time = ui.createImageView(fl_content,
				2, R.drawable.mls_delay_time1,
				R.drawable.mls_delay_time2, 0, 0, 1, Gravity.TOP | Gravity.RIGHT, 0,
				280, 0, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Custom-time preset: reset the wheels to now (hour wheel one hour ahead),
						// then switch to the wheel layer and queue its larger layout.
						Calendar calendar = Calendar.getInstance();
						year.setCurrentItem(0);
						month.setCurrentItem(calendar.get(Calendar.MONTH));
						day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
						// Hour wheel items run 0–23, so item HOUR_OF_DAY + 1 selects the next full
						// hour, e.g. item 15 at 14:20.
						hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY) + 1);
						Custom_flag = true;
						fl_content.setVisibility(View.INVISIBLE);
						fl_datepicker.setVisibility(View.VISIBLE);
						// The handler applies the 570-wide picker layout; the menu layout is 442
						// wide.
						handler.sendMessage(Message.obtain(handler,
								CHANGE_DIALOG_HEIGHT, orientation, 0));
					}
				});
		this.tv_delay_time = ui.createTextView(fl_content, 0, "", text_size,
				200, title_height, Color.WHITE, Gravity.CENTER,
				Gravity.TOP | Gravity.RIGHT, 0, 355, 10, 0);
		this.tv_delay_time.setText(R.string.delay_time);

		this.fl_content_line = ui.createFrameLayout(fl_content,
				R.drawable.mls_move_title_line, 5, DIALOG_HEIGHT,
				Gravity.CENTER, 0, 0, 0, 0);

		// Wheel layer: a horizontal row of year, month, day and hour wheels with OK and Cancel
		// pinned to the bottom corners.
		this.fl_datepicker = ui.createFrameLayout(this.main, 0, DIALOG_WIDTH,
				LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP, 0, 10, 0,
				0);
		this.ll = ui.createLinearLayout(this.fl_datepicker, 0, false,
				DIALOG_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP, 0, 0, 0, 0);
		// The year wheel gets 1/3.8 of the width and the other three 1/4.4 each, which together
		// fill about 0.94 of the dialog width.
		FrameLayout.LayoutParams params_year = new FrameLayout.LayoutParams(
				(int) ((DIALOG_WIDTH / 3.8) * ui.scaleW),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		year = new WheelView(context);
		ll.addView(year, params_year);

		FrameLayout.LayoutParams params_month = new FrameLayout.LayoutParams(
				(int) ((DIALOG_WIDTH / 4.4) * ui.scaleW),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		month = new WheelView(context);
		ll.addView(month, params_month);

		FrameLayout.LayoutParams params_day = new FrameLayout.LayoutParams(
				(int) ((DIALOG_WIDTH / 4.4) * ui.scaleW),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		day = new WheelView(context);
		ll.addView(day, params_day);

		FrameLayout.LayoutParams params_hour = new FrameLayout.LayoutParams(
				(int) ((DIALOG_WIDTH / 4.4) * ui.scaleW),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		hour = new WheelView(context);
		ll.addView(hour, params_hour);

		// Confirm button carrying the caller's onClickListener; the presets also trigger it
		// through performClick.
		this.bt_ok = ui.createButton(fl_datepicker, 0,
				R.drawable.ok_btn1, R.drawable.ok_btn2,
				0, 0, "", 0, Gravity.BOTTOM | Gravity.LEFT, 10,
				10, 0, 10, onClickListener);
		// Returns to the preset layer without notifying the caller; the wheel positions are left
		// as they were.
		this.bt_cancel = ui.createButton(fl_datepicker, 0,
				R.drawable.cancel_btn1, R.drawable.cancel_btn2,
				0, 0, "", 0, Gravity.BOTTOM | Gravity.RIGHT, 0, 10,
				10, 10, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Custom_flag = false;
						fl_content.setVisibility(View.VISIBLE);
						fl_datepicker.setVisibility(View.INVISIBLE);
						handler.sendMessage(Message.obtain(handler,
								MENU_DIALOG, orientation, 0));
					}
				});

		// Shared by the year and month wheels so the day wheel is rebuilt whenever either changes,
		// keeping the day range right for that month.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, month, day);
			}
		};
		// month
		Calendar mCalendar = Calendar.getInstance();
		int curMonth = mCalendar.get(Calendar.MONTH);
		// Month wheel starts on the current month; the wheel index is the Calendar month.
		month.setViewAdapter(new DateArrayAdapter(context, months, curMonth));
		month.setCurrentItem(curMonth);
		month.addChangingListener(listener);

		// year
		int curYear = mCalendar.get(Calendar.YEAR);
		// Year wheel covers the current year through YEAR_COUNT years later (51 items), so item 0
		// is always this year.
		year.setViewAdapter(new DateNumericAdapter(context, curYear, curYear
				+ YEAR_COUNT, 50));
		year.setCurrentItem(0);
		year.addChangingListener(listener);

		// day
		updateDays(year, month, day);
		// Day item is day-of-month minus one; updateDays must run first so the day wheel has an
		// adapter.
		day.setCurrentItem(mCalendar.get(Calendar.DAY_OF_MONTH) - 1);

		// hour
		int curHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		// Hours 0–23 as two digits, so an item index equals the hour it shows.
		hour.setViewAdapter(new MyNumericAdapter(context, 0, 23, "%02d"));

		// Preselects the next hour, same as the custom-time preset.
		hour.setCurrentItem(curHour + 1);

		// The dialog opens on the preset layer; the wheel layer stays hidden until the custom-time
		// preset is chosen.
		fl_datepicker.setVisibility(View.INVISIBLE);

		// Uses the scaled params built above for the root; the handler later resets the window
		// size to fit each layer.
		setContentView(this.main, params);
	}
	
	/**
	 * Rebuilds the day wheel for the selected year and month and clamps the chosen day into the
	 * new range.
	 */
	void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// year wheel item 0 is the current year
		calendar.set(Calendar.YEAR,
				calendar.get(Calendar.YEAR) + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// Year comes from the current year plus the year item, and month from the month item,
		// which is also Calendar's month numbering.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new MyNumericAdapter(context, 1, maxDays, "%02d"));
		// Clamps the old day: with item 30 (the 31st) selected and maxDays 30, curDay = min(30,
		// 31) = 30, so item 29 is selected.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	/**
	 * Works out the preset time from now and moves all four wheels to it; the hour wheel ends one
	 * item past the computed hour.
	 */
	private void updateWheel(int delay_type) {
		Calendar calendar = Calendar.getInstance();
		switch (delay_type) {
		case DELAY_THREE:
			// Rounds toward three hours ahead: at 14:40 the hour becomes 17 and the wheel shows
			// 18, at 14:10 it becomes 16 and the wheel shows 17.
			if (calendar.get(Calendar.MINUTE)>=30) {
				calendar.add(Calendar.HOUR_OF_DAY, 3);
			}else {
				calendar.add(Calendar.HOUR_OF_DAY, 2);
			} 
			break;
		case DELAY_TONIGHT:
			calendar.set(Calendar.HOUR_OF_DAY, 17);
			break;
		case DELAY_TOMORROW:
			calendar.add(Calendar.DATE, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 7);
			break;
		case DELAY_TOMONIGHT:
			calendar.add(Calendar.DATE, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 17);
			break;
		case DELAY_WEEKEND:
			// On Saturday from 07:00 on, this Saturday's 07:00 slot has passed, so next Saturday
			// is used.
			if (calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY&&calendar.get(Calendar.HOUR_OF_DAY)>=7) {
				calendar.add(Calendar.DATE, 7);
			} else {
				// Days until Saturday (SATURDAY is 7, SUNDAY is 1): Wednesday gives (7 − 4 + 7) %
				// 7 = 3, Sunday gives 13 % 7 = 6, and Saturday before 07:00 gives 0.
				calendar.add(Calendar.DATE, (Calendar.SATURDAY - calendar.get(Calendar.DAY_OF_WEEK) + 7) % 7);
			}
			calendar.set(Calendar.HOUR_OF_DAY, 7);
			break;
		}
		// Year item is the offset from the current year, e.g. 1 when "tomorrow" is picked on 31
		// December; the day is set after year and month so it lands on the day wheel as updated
		// for them.
		year.setCurrentItem(calendar.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
		month.setCurrentItem(calendar.get(Calendar.MONTH));
		day.setCurrentItem(calendar.get(Calendar.DATE) - 1);
		// Hour item is HOUR_OF_DAY + 1, so the tonight preset (17) leaves getHour returning 18 and
		// the tomorrow and weekend presets (7) leave it returning 8.
		hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY) + 1);
		
	}

	/**
	 * Replaces any earlier observer; passing null stops the forwarding.
	 */
	public void setCallBack(callBack callBack) {
		this.callBack = callBack;
	}

	public static interface callBack {
		public void onKeyDown(int keyCode, KeyEvent event);
	}

	/**
	 * The observer sees the key first, but the default Dialog handling always runs afterward, so
	 * Back still closes the dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (callBack != null) {
			callBack.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Adapter for the month wheel.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			// Every adapter here uses text size 40 scaled by ui.scaleFont.
			setTextSize((int) (40 * ui.scaleFont));
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
			view.setGravity(Gravity.CENTER);
			// Fixed item height so all four wheels have matching row spacing.
			view.setHeight((int) (ITEM_HEIGHT * ui.scaleH));
			view.getPaint().setFakeBoldText(true);
		}
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Adapter for the year wheel.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {

		/**
		 * Items run minValue to maxValue inclusive; item 0 is minValue, the current year.
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			setTextSize((int) (40 * ui.scaleFont));
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
			view.setHeight((int) (ITEM_HEIGHT * ui.scaleH));
			view.getPaint().setFakeBoldText(true);
		}
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Zero-padded numeric adapter used by both the day wheel (1 to maxDays) and the hour wheel (0
	 * to 23).
	 */
	private class MyNumericAdapter extends NumericWheelAdapter {

		public MyNumericAdapter(Context context, int minValue, int maxValue,
				String format) {

			super(context, minValue, maxValue, format);
			setTextSize((int) (40 * ui.scaleFont));
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
			view.setHeight((int) (ITEM_HEIGHT * ui.scaleH));
			view.getPaint().setFakeBoldText(true);
		}
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Turns the year offset back into a year using today's year, the same base the wheel was built
	 * from.
	 */
	public int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR) + year.getCurrentItem();
	}

	/**
	 * Calendar months are 0-based, so this returns 1–12.
	 */
	public int getMonth() {
		return month.getCurrentItem() + 1;
	}

	/**
	 * Day items start at the 1st, so item 0 gives 1.
	 */
	public int getDayOfMonth() {
		return day.getCurrentItem() + 1;
	}
	
	/**
	 * Item index equals the hour because the hour adapter starts at 0.
	 */
	public int getHour() {
		return hour.getCurrentItem();
	}

	/**
	 * Reapplies the layout for whichever layer is showing, e.g. when the caller learns of an
	 * orientation change.
	 */
	public void setDialogHeight(int orientation) {
		this.orientation = orientation;
		if (Custom_flag) {
			this.handler.sendMessage(Message.obtain(this.handler,
					CHANGE_DIALOG_HEIGHT, orientation, 0));
		} else {
			this.handler.sendMessage(Message.obtain(this.handler, MENU_DIALOG,
					orientation, 0));
		}
	}

	/**
	 * Lays out the dialog for one mode per message; msg.what picks the mode, and the title bar
	 * elements are restyled in both cases first.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			BitmapFactory.Options opts = null;
			int delay_main_width = 442;
			int delay_main_height = 490;
			// Size of the first preset image; the menu branch uses it to size all six preset
			// images and their labels.
			opts = ui.getImageWH(R.drawable.mls_delay_three1, false);
			setTextView(tv_title,(int) (36), Gravity.CENTER);
			tv_title.setPadding(0, 0, 0, 0);
			tv_title.setShadowLayer(2, 2, 2, Color.BLACK);
			tv_title.setLayoutParams(ui.getFrameLayoutParams(0, 0, 350, (int) (title_height * 1.3),
					Gravity.CENTER, 0, 0, 0, 0, null));
			fl_title_line.setLayoutParams(ui.getFrameLayoutParams(
					0,
					0,
					5,
					(int) (title_height * 1.3),
					Gravity.RIGHT,
					0,
					0,
					opts_cancel.outWidth, 0, null));
			fl_cancel.setLayoutParams(ui.getFrameLayoutParams(
					0,
					0,
					opts_cancel.outWidth,
					opts_cancel.outHeight, Gravity.CENTER_VERTICAL
							| Gravity.RIGHT, 0, 0, 0, 0, null));
			switch (msg.what) {
			case CHANGE_DIALOG_HEIGHT:
				// Picker mode: window 570 × 490 design units scaled, i.e. DIALOG_WIDTH ×
				// DIALOG_HEIGHT.
				dialog.getWindow().setLayout(
						(int) (DIALOG_WIDTH * ui.scaleW),
						(int) (DIALOG_HEIGHT * ui.scaleH));// root view change
				main.setLayoutParams(ui.getFrameLayoutParams(0, 0, DIALOG_WIDTH,
						DIALOG_HEIGHT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0,
						null));
				fl_datepicker.setLayoutParams(ui.getFrameLayoutParams(
						0,
						0,
						DIALOG_WIDTH,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						Gravity.TOP, 0,5,0,0, null));
				// The wheel row is pushed down by the title bar height (56 × 1.3 = 72) and inset
				// 15 on each side.
				ll.setLayoutParams(ui.getFrameLayoutParams(
						0,
						0,
						DIALOG_WIDTH,DIALOG_HEIGHT,
						Gravity.TOP,
						(int) (15), (int) (title_height * 1.3), (int) (15), 0,
						null));

				year.setLayoutParams(ui.getLinearLayoutParams(
						0,
						0,
						(int) ((DIALOG_WIDTH / 3.8)),
						LinearLayout.LayoutParams.WRAP_CONTENT,
						Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0, null));
				month.setLayoutParams(ui.getLinearLayoutParams(
						0,
						0,
						(int) ((DIALOG_WIDTH / 4.4)),
						LinearLayout.LayoutParams.WRAP_CONTENT,
						Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0, null));
				day.setLayoutParams(ui.getLinearLayoutParams(
						0,
						0,
						(int) ((DIALOG_WIDTH / 4.4)),
						LinearLayout.LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0, null));
				hour.setLayoutParams(ui.getLinearLayoutParams(
						0,
						0,
						(int) ((DIALOG_WIDTH / 4.4)),
						LinearLayout.LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0, null));

				fl_title_bar.setLayoutParams(ui.getFrameLayoutParams(
						0, 0,
						(int) (DIALOG_WIDTH),
						(int) (title_height * 1.3),
						Gravity.TOP, 0, 0, 0, 0, null));
				// Only a title set to 1 gets the picker title; MENU_DIALOG puts titles[delay_type]
				// back.
				if (delay_type == 1) {
					tv_title.setText(R.string.delay_title);
				}
				fl_cancel_ex.setLayoutParams(ui
						.getFrameLayoutParams(
								0,
								0,
								130,
								(int) (title_height * 1.3),
								Gravity.TOP
										| Gravity.RIGHT, 0, 0, 0, 0, null));
				// Both buttons are sized from the OK image.
				opts = ui.getImageWH(R.drawable.ok_btn1, false);
				bt_ok.setLayoutParams(ui.getFrameLayoutParams(
						0,
						0,
						opts.outWidth,
						opts.outHeight,
						Gravity.BOTTOM | Gravity.LEFT, 10, 0, 0, 10, null));
				bt_cancel.setLayoutParams(ui.getFrameLayoutParams(
						0,
						0,
						opts.outWidth,
						opts.outHeight,
						Gravity.BOTTOM | Gravity.RIGHT, 0, 0, 10, 10, null));
				break;
			case MENU_DIALOG:
				// Menu mode: the narrower 442 × 490 window for the three-by-two grid of presets.
				dialog.getWindow().setLayout(
						(int) (delay_main_width * ui.scaleW),
						(int) (delay_main_height * ui.scaleH));
				main.setLayoutParams(ui.getFrameLayoutParams(0, 0, delay_main_width,
						delay_main_height, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0,
						null));
				fl_content.setLayoutParams(ui.getFrameLayoutParams(
						0,
						0,
						delay_main_width,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						Gravity.TOP, 0, (int) (title_height * 1.3), 0, 0, null));
				fl_title_bar.setLayoutParams(ui.getFrameLayoutParams(
						0,
						0,
						(int) (delay_main_width),
						(int) (title_height * 1.3),
						Gravity.TOP, 0, 0, 0, 0, null));
				fl_content_line.setLayoutParams(ui.getFrameLayoutParams(
						0,
						0,
						5,
						delay_main_height,
						Gravity.CENTER, 0, 0, 0, 0, null));
				// Restores the title that the picker branch may have replaced.
				tv_title.setText(context.getString(titles[delay_type]));
				fl_cancel_ex.setLayoutParams(ui
						.getFrameLayoutParams(0, 0,130,(int)(title_height *1.3),Gravity.TOP|Gravity.RIGHT, 0, 0, 0, 0, null));
				// Left and right columns at top offsets 0, 140 and 280, matching the positions
				// from init.
				iv_delay_three.setLayoutParams(ui.getFrameLayoutParams(
						2,
						0,
						opts.outWidth,
						opts.outHeight,
						Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0, null));
				iv_delay_tonight.setLayoutParams(ui.getFrameLayoutParams(
						2,
						0,
						opts.outWidth,
						opts.outHeight,
						Gravity.TOP | Gravity.RIGHT, 0, 0, 0, 0, null));
				iv_delay_tomorrow.setLayoutParams(ui.getFrameLayoutParams(
						2,
						0,
						opts.outWidth,
						opts.outHeight,
						Gravity.TOP | Gravity.LEFT, 0, 140, 0, 0, null));
				iv_delay_tomonight.setLayoutParams(ui.getFrameLayoutParams(
						2,
						0,
						opts.outWidth,
						opts.outHeight,
						Gravity.TOP | Gravity.RIGHT, 0, 140, 0, 0, null));
				iv_delay_weekend.setLayoutParams(ui.getFrameLayoutParams(
						2,
						0,
						opts.outWidth,
						opts.outHeight,
						Gravity.TOP | Gravity.LEFT, 0, 280, 0, 0, null));
				iv_delay_time.setLayoutParams(ui.getFrameLayoutParams(
						2,
						0,
						opts.outWidth,
						opts.outHeight,
						Gravity.TOP | Gravity.RIGHT, 0, 280, 0, 0, null));
				
				// Each label sits 75 below its image, at 75, 215 and 355; left labels are nudged
				// −5 and right ones given a right margin of 5.
				setTextView(tv_delay_three, (int)(text_size), Gravity.CENTER);
				tv_delay_three.setShadowLayer(2, 2, 2, Color.BLACK);
				tv_delay_three.setLayoutParams(ui.getFrameLayoutParams(
						0,
						0,
						opts.outWidth,
						title_height,
						Gravity.TOP | Gravity.LEFT, -5, 75, 0, 0, null));
				setTextView(tv_delay_tonight, (int)(text_size), Gravity.CENTER);
				tv_delay_tonight.setShadowLayer(2, 2, 2, Color.BLACK);
				tv_delay_tonight.setLayoutParams(ui.getFrameLayoutParams(
						0,
						0,
						opts.outWidth,
						title_height,
						Gravity.TOP | Gravity.RIGHT, 0, 75, 5, 0, null));
				setTextView(tv_delay_tomorrow, (int)(text_size), Gravity.CENTER);
				tv_delay_tomorrow.setShadowLayer(2, 2, 2, Color.BLACK);
				tv_delay_tomorrow.setLayoutParams(ui.getFrameLayoutParams(
						0,
						0,
						opts.outWidth,
						title_height,
						Gravity.TOP | Gravity.LEFT, -5, 215, 0, 0, null));
				setTextView(tv_delay_tomonight, (int)(text_size), Gravity.CENTER);
				tv_delay_tomonight.setShadowLayer(2, 2, 2, Color.BLACK);
				tv_delay_tomonight.setLayoutParams(ui.getFrameLayoutParams(
						0,
						0,
						opts.outWidth,
						title_height,
						Gravity.TOP | Gravity.RIGHT, 0, 215, 5, 0, null));
				setTextView(tv_delay_weekend, (int)(text_size), Gravity.CENTER);
				tv_delay_weekend.setShadowLayer(2, 2, 2, Color.BLACK);
				tv_delay_weekend.setLayoutParams(ui.getFrameLayoutParams(
						0,
						0,
						opts.outWidth,
						title_height,
						Gravity.TOP | Gravity.LEFT, -5, 355, 0, 0, null));
				setTextView(tv_delay_time, (int)(text_size), Gravity.CENTER);
				tv_delay_time.setShadowLayer(2, 2, 2, Color.BLACK);
				tv_delay_time.setLayoutParams(ui.getFrameLayoutParams(
						0,
						0,
						opts.outWidth,
						title_height,
						Gravity.TOP | Gravity.RIGHT, 0, 355, 5, 0, null));

				break;

			}
		}

	};
	/**
	 * Sets text and color, then applies the shared bold, scaled, aligned style.
	 */
	public void setTextView(TextView tv,String text,int size,int color,int gravity){
		tv.setText(text);
		tv.setTextColor(color);
		setTextView(tv, size, gravity);
	}
	
	/**
	 * Bold default typeface and a size multiplied by ui.scaleFont, so sizes given here are design
	 * values.
	 */
	public void setTextView(TextView tv,int size,int gravity){
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setTextSize((float) (size*ui.scaleFont));
		tv.setGravity(gravity);
	}
}
