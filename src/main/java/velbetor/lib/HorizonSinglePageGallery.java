/*
 * Gallery that limits each drag to about one page and turns a fling into a single item step.
 */
package velbetor.lib;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class HorizonSinglePageGallery extends Gallery {
	private double pageWidth;
	private float downX;
	private int downPosition;

	public HorizonSinglePageGallery(Context context, double pageWidth) {
		super(context);
		this.pageWidth = pageWidth;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		downX = e.getX();
		downPosition = getSelectedItemPosition();
		return super.onDown(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		float moved = e2.getX() - downX;
		// distanceX is the previous x minus the current x, so a negative value means moving right.
		// Once the finger is past pageWidth from the down point and still moving away, the scroll
		// is swallowed.
		if ((moved > pageWidth && distanceX < 0) || (moved < -pageWidth && distanceX > 0)) {
			return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Steps only if the drag has not already changed the selection. A rightward fling goes
		// back one item through DPAD_LEFT, and returning true skips the Gallery's own fling.
		if (getSelectedItemPosition() == downPosition) {
			onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return true;
	}
}
