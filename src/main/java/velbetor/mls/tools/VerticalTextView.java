/*
 * A TextView whose text is laid out and drawn turned a quarter turn counterclockwise, reading
 * bottom to top.
 */
package velbetor.mls.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.widget.TextView;

public class VerticalTextView extends TextView {
	public VerticalTextView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with the width and height specs swapped, then swaps the result, so text that is
		// 200x40 when horizontal takes 40x200.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		canvas.save();
		// Moves the origin to the bottom-left corner and rotates by -90 degrees, so the text runs
		// up the view.
		canvas.translate(0, getHeight());
		canvas.rotate(-90);
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		getLayout().draw(canvas);
		canvas.restore();
	}
}
