/*
 * Turns horizontal flings into SWIPE_LEFT and SWIPE_RIGHT callbacks for an activity that forwards
 * its touches through onTouchEvent.
 */
package velbetor.mls;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
	public final static int SWIPE_LEFT = 3;
	public final static int SWIPE_RIGHT = 4;

	private Activity context;
	private SimpleGestureListener listener;
	private GestureDetector detector;

	public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
		this.context = context;
		this.listener = listener;
		detector = new GestureDetector(context, this);
		// With long-press disabled, holding a finger still before moving does not block a fling.
		detector.setIsLongpressEnabled(false);
	}

	public void onTouchEvent(MotionEvent event) {
		// An up event the detector handled, such as a recognised swipe, is turned into a cancel so
		// that views receiving it afterwards do not treat it as a tap.
		if (detector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP)
			event.setAction(MotionEvent.ACTION_CANCEL);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null) return false;
		float dx = e2.getX() - e1.getX();
		// For example, a setting of 25 on a 1080-pixel-wide screen needs at least 270 pixels of
		// horizontal travel, and the move must also be wider than it is tall.
		float min = context.getResources().getDisplayMetrics().widthPixels * MyData.GestureDistancePercent / 100;
		if (Math.abs(dx) < min || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) return false;
		listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
		return true;
	}

	public interface SimpleGestureListener {
		void onSwipe(int direction);
	}
}
