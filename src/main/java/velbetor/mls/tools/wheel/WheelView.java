/*
 * A picker wheel that draws the items of an ArrayWheelAdapter as rows. It is five rows tall, and
 * the chosen row sits under a centre band. The shared state is the fractional position pos, in
 * item units. Drags, the Scroller animation run from computeScroll, and setCurrentItem all change
 * it through setPos. setPos clamps it, rounds it to the current item and notifies listeners when
 * that item changes. Row height comes from measuring the adapter's first item and is cached until
 * another adapter is set.
 */
package velbetor.mls.tools.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import velbetor.mls.R;
import velbetor.mls.tools.wheel.adapters.ArrayWheelAdapter;

public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private ArrayWheelAdapter<?> adapter;
	private List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * Holds seven reusable row views, the visible rows plus one on each side. Slots are indexed by
	 * item number modulo the length; onDraw draws at most seven consecutive items, so they never
	 * share a slot.
	 */
	private View[] cache = new View[VISIBLE_ITEMS + 2];
	private Drawable centerBand;
	private Scroller scroller;
	private VelocityTracker tracker;
	/**
	 * A position in item units. For example, 2.4 lies between items 2 and 3 and rounds to current
	 * item 2.
	 */
	private float pos;
	private float lastY;
	private int current;
	private int itemHeight;

	public WheelView(Context context) {
		super(context);
		scroller = new Scroller(context);
		setBackgroundResource(R.drawable.wheel_bg);
		centerBand = context.getResources().getDrawable(R.drawable.wheel_val);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// A zero height forces a new measurement from the new adapter. setPos(current) then clamps
		// the selection into the new item count and notifies listeners if it moves.
		itemHeight = 0;
		cache = new View[cache.length];
		scroller.forceFinished(true);
		setPos(current);
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	public void setCurrentItem(int index, boolean animated) {
		if (getCount() == 0) {
			return;
		}
		// Out-of-range indexes are clamped, so 12 on a ten-item wheel selects 9.
		index = Math.max(0, Math.min(index, getCount() - 1));
		scroller.forceFinished(true);
		int h = getItemHeight();
		if (animated && h > 0) {
			// The Scroller works in pixels. It animates from the current pixel offset to the
			// target row over 400 ms, and computeScroll converts back to item units.
			int y = Math.round(pos * h);
			scroller.startScroll(0, y, 0, index * h - y, 400);
			invalidate();
		} else {
			setPos(index);
		}
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// Measured once with unspecified specs. An item that measures zero high is measured again
		// on every call, and the other methods treat a zero height as nothing to draw or touch.
		if (itemHeight == 0 && getCount() > 0) {
			View v = adapter.getItem(0, null, null);
			v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = v.getMeasuredHeight();
		}
		return itemHeight;
	}

	private void setPos(float p) {
		// With no items the upper bound is -1, and the outer max turns that into 0.
		pos = Math.max(0, Math.min(p, getCount() - 1));
		// Halfway rounds up, so a pos of 2.5 makes item 3 current.
		int item = Math.round(pos);
		if (item != current) {
			int old = current;
			current = item;
			for (OnWheelChangedListener l : listeners) {
				l.onChanged(this, old, item);
			}
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the animation runs. setPos invalidates, the redraw
		// calls computeScroll again, and so the animation advances frame by frame.
		if (scroller.computeScrollOffset() && getItemHeight() > 0) {
			setPos(scroller.getCurrY() / (float) getItemHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred height is five rows, for example 200 px for 40 px rows.
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int h = getItemHeight();
		if (h == 0) {
			return false;
		}
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger down lowers pos. With h = 40, lastY = 100 and y = 120, pos drops
			// by 0.5. lastY is set on every event, including DOWN, so the first move is measured
			// from the touch-down point.
			setPos(pos + (lastY - event.getY()) / h);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracker.computeCurrentVelocity(1000);
			int velocity = (int) tracker.getYVelocity();
			tracker.recycle();
			tracker = null;
			int y = Math.round(pos * h);
			// The velocity is negated because an upward finger movement must raise the offset. The
			// fling is bounded to the first and last rows. A slow release instead eases back to
			// the current row in 200 ms.
			if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				scroller.fling(0, y, 0, -velocity, 0, 0, 0, (getCount() - 1) * h);
				// Snaps the fling end to a whole row: a final Y of 130 with 40 px rows gives
				// round(3.25) = 3, so the fling ends at 120.
				scroller.setFinalY(Math.round(scroller.getFinalY() / (float) h) * h);
			} else {
				scroller.startScroll(0, y, 0, current * h - y, 200);
			}
			invalidate();
			break;
		}
		lastY = event.getY();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = getItemHeight();
		if (h == 0) {
			return;
		}
		int w = getWidth();
		// The centre row's top edge. The band and the row at pos are drawn there.
		int top = (getHeight() - h) / 2;
		centerBand.setBounds(0, top, w, top + h);
		centerBand.draw(canvas);
		// Truncating pos and widening by one row on each side covers rows that are partly visible
		// while scrolling.
		int first = Math.max(0, (int) pos - VISIBLE_ITEMS / 2 - 1);
		int last = Math.min(getCount() - 1, (int) pos + VISIBLE_ITEMS / 2 + 1);
		for (int i = first; i <= last; i++) {
			// Passing the slot's old view lets the adapter reuse it instead of creating a new view
			// on every frame.
			View v = adapter.getItem(i, cache[i % cache.length], null);
			cache[i % cache.length] = v;
			v.setLayoutParams(new ViewGroup.LayoutParams(w, h));
			v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			v.layout(0, 0, w, h);
			canvas.save();
			// Item i is drawn (i - pos) rows from the centre. With pos 2.5, item 2 sits half a row
			// above the band.
			canvas.translate(0, top + (i - pos) * h);
			v.draw(canvas);
			canvas.restore();
		}
	}
}
