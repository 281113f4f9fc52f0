/*
 * Builds a month calendar inside a given FrameLayout: a title, previous and next buttons, a
 * weekday header and a fixed grid of 35 day cells. The Calendar field month always stays on day 1
 * of the shown month. The arrows shift it by one month, and refresh rewrites the cells. Tapping a
 * filled cell reports its date through update.updateView as a yyyyMMdd string.
 */
package velbetor.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import velbetor.mls.R;

public class MyCalendarView {
	public interface update {
		void updateView(String time);
	}

	private Velbetor_UI ui;
	private update cb;
	private Calendar month = Calendar.getInstance();
	private TextView title;
	private TextView[] days = new TextView[35];

	public MyCalendarView(Context context, Velbetor_UI ui, FrameLayout fl, int dayCellW, int dayCellH, int dayHeaderH, int calW, int calH, update cb) {
		this.ui = ui;
		this.cb = cb;
		month.set(Calendar.DAY_OF_MONTH, 1);
		int x0 = (int) (5 * ui.scaleW);
		int y0 = (int) (5 * ui.scaleH);
		// The title gets whatever height is left after five day rows and the header. Only calW and
		// calH are scaled here; the cell sizes are used as given.
		int titleH = (int) (calH * ui.scaleH) - 5 * dayCellH - dayHeaderH;
		fl.setBackgroundColor(Color.LTGRAY);
		title = addText(fl, 28, Color.BLACK, x0, y0, (int) (calW * ui.scaleW), titleH);
		ui.createImageView(fl, 0, R.drawable.prev, 0, 0, 0, 0, Gravity.TOP | Gravity.LEFT, 5, 5, 0, 0, new View.OnClickListener() {
			public void onClick(View v) {
				month.add(Calendar.MONTH, -1);
				refresh();
			}
		});
		ui.createImageView(fl, 0, R.drawable.next, 0, 0, 0, 0, Gravity.TOP | Gravity.RIGHT, 0, 5, 5, 0, new View.OnClickListener() {
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				refresh();
			}
		});
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		for (int c = 0; c < 7; c++) {
			// getShortWeekdays is indexed by Calendar constants, so Calendar.SUNDAY + c walks from
			// Sunday to Saturday. Columns 0 and 6 are the weekend days and are drawn red.
			addText(fl, 20, c == 0 || c == 6 ? Color.RED : Color.DKGRAY, x0 + c * dayCellW, y0 + titleH, dayCellW, dayHeaderH).setText(weekdays[Calendar.SUNDAY + c]);
		}
		View.OnClickListener pick = new View.OnClickListener() {
			public void onClick(View v) {
				// Blank cells carry no tag and are ignored. The month index is zero-based, hence
				// the +1: for month index 0 and day 5 the string ends in 0105.
				if (v.getTag() != null) {
					cb.updateView(String.format(Locale.US, "%04d%02d%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, (Integer) v.getTag()));
				}
			}
		};
		for (int i = 0; i < days.length; i++) {
			days[i] = addText(fl, 24, Color.BLACK, x0 + (i % 7) * dayCellW, y0 + titleH + dayHeaderH + (i / 7) * dayCellH, dayCellW - 1, dayCellH - 1);
			days[i].setBackgroundColor(Color.WHITE);
			days[i].setOnClickListener(pick);
		}
		refresh();
	}

	private TextView addText(FrameLayout fl, int size, int color, int x, int y, int w, int h) {
		TextView tv = ui.createTextView(0, "", size, w, h, color, Gravity.CENTER);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.setMargins(x, y, 0, 0);
		fl.addView(tv, lp);
		return tv;
	}

	private void refresh() {
		title.setText(new SimpleDateFormat("yyyy / MM", Locale.US).format(month.getTime()));
		Calendar today = Calendar.getInstance();
		boolean thisMonth = today.get(Calendar.YEAR) == month.get(Calendar.YEAR) && today.get(Calendar.MONTH) == month.get(Calendar.MONTH);
		// Because month is on day 1, this is the column of the first day, from 0 for Sunday to 6
		// for Saturday.
		int first = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (TextView tv : days) {
			tv.setText("");
			tv.setTag(null);
		}
		for (int d = 1; d <= count; d++) {
			// Indexes past the 35th cell wrap to the top row. For example, a 31-day month starting
			// on a Saturday (first 6) puts day 30 at index 35, which becomes cell 0.
			TextView tv = days[(first + d - 1) % days.length];
			tv.setText(String.valueOf(d));
			tv.setTag(d);
			// Only filled cells get a color; today's date is shown blue when the displayed month
			// is the current one.
			tv.setTextColor(thisMonth && d == today.get(Calendar.DAY_OF_MONTH) ? Color.BLUE : Color.BLACK);
		}
	}
}
