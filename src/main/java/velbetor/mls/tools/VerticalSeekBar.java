/*
 * A SeekBar turned on its side. The measure and size callbacks swap width and height, so the base
 * class lays out a horizontal bar, and onDraw rotates the canvas so that bar appears vertical.
 * Touches are mapped to progress from their Y position, with the top as the maximum, because the
 * rotated base class would read them along the wrong axis.
 */
package velbetor.mls.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	/**
	 * Keeps its own copy of the listener because onTouchEvent reports the start and end of
	 * tracking itself.
	 */
	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
		super.setOnSeekBarChangeListener(l);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The base class measured with the specs swapped, so its result is swapped back: its width
		// becomes this view's height.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// After the quarter turn, the translate by the view height brings the drawing back inside
		// the bounds, with progress 0 at the bottom.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Re-applies the swapped size after each change so the base class lays out again for the
		// new value.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		// There is no break after ACTION_DOWN on purpose: it falls through so the first touch also
		// sets the progress.
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
		case MotionEvent.ACTION_MOVE:
			// Y is measured from the top. With max 100 and height 400, a touch at y = 100 gives
			// 100 - 25 = 75.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}
}
