/*
 * Paints a chart panel in three layers: a filled rounded rectangle, an AFreeChart drawn into the
 * view's full bounds, and up to two caption strings on top. Each setter stores its values and
 * calls invalidate, so the next onDraw uses them. Until setChart is called, only the background
 * and the captions appear.
 */
package velbetor.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import org.afree.chart.AFreeChart;
import org.afree.graphics.geom.RectShape;

public class ChartView extends View {
	private AFreeChart chart;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radiusX, radiusY;
	private int backgroundColor;
	private String domainStr, rangeStr;
	private int textSize, domainX, domainY, rangeX, rangeY;
	private boolean bold;

	public ChartView(Context context) {
		super(context);
	}

	public void setBackgroundRadius(float rx, float ry, int color) {
		radiusX = rx;
		radiusY = ry;
		backgroundColor = color;
		invalidate();
	}

	public void setChart(AFreeChart chart) {
		this.chart = chart;
		invalidate();
	}

	public void setCustomAxis(int textsize, boolean bold, String domainStr, int domainX, int domainY, String rangeStr, int rangeX, int rangeY) {
		this.textSize = textsize;
		this.bold = bold;
		this.domainStr = domainStr;
		this.domainX = domainX;
		this.domainY = domainY;
		this.rangeStr = rangeStr;
		this.rangeX = rangeX;
		this.rangeY = rangeY;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(backgroundColor);
		// The fields start at zero, so before setBackgroundRadius is called this fills with color
		// 0, which is fully transparent, and zero radii give square corners.
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radiusX, radiusY, paint);
		if (chart != null)
			chart.draw(canvas, new RectShape(0, 0, getWidth(), getHeight()));
		paint.setColor(Color.BLACK);
		paint.setTextSize(textSize);
		paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		if (rangeStr != null) {
			paint.setTextAlign(Paint.Align.LEFT);
			// ascent() is negative, so subtracting it lowers the baseline by the text height and
			// makes rangeY the top edge of the caption.
			canvas.drawText(rangeStr, rangeX, rangeY - paint.ascent(), paint);
		}
		if (domainStr != null) {
			paint.setTextAlign(Paint.Align.RIGHT);
			// The caption is right-aligned, with domainX and domainY measured in from the right
			// and bottom edges; subtracting descent keeps descenders above that bottom offset.
			canvas.drawText(domainStr, getWidth() - domainX, getHeight() - domainY - paint.descent(), paint);
		}
	}
}
