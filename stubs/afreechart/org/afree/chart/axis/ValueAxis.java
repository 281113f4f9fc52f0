// A stand-in for AFreeChart, written from the project's callers.
package org.afree.chart.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

import org.afree.graphics.geom.Font;
import org.afree.graphics.geom.RectShape;

public abstract class ValueAxis {
	private String label;
	private Font labelFont = new Font("", 0, 12);
	protected Font tickLabelFont = new Font("", 0, 10);
	private boolean autoRange = true;
	protected double lower = 0, upper = 1;
	private double upperMargin = 0.05, lowerMargin = 0.05;

	public ValueAxis(String label) {
		this.label = label;
	}

	public void setLabelFont(Font font) {
		labelFont = font;
	}

	public void setTickLabelFont(Font font) {
		tickLabelFont = font;
	}

	public void setRange(double lower, double upper) {
		autoRange = false;
		this.lower = lower;
		this.upper = upper;
	}

	public void setUpperMargin(double margin) {
		upperMargin = margin;
	}

	public void setLowerMargin(double margin) {
		lowerMargin = margin;
	}

	public void autoAdjustRange(double min, double max) {
		if (!autoRange) return;
		lower = Math.min(0, min);
		upper = Math.max(0, max);
		double length = upper > lower ? upper - lower : 1;
		upper += length * upperMargin;
		if (lower < 0) lower -= length * lowerMargin;
	}

	public double valueToJava2D(double value, RectShape area) {
		return area.getMaxY() - (value - lower) / (upper - lower) * area.getHeight();
	}

	public abstract List<ValueTick> refreshTicks(double length);

	public double reserveWidth(Paint paint, List<ValueTick> ticks) {
		tickLabelFont.applyTo(paint);
		double width = 0;
		for (ValueTick tick : ticks)
			width = Math.max(width, paint.measureText(tick.getText()));
		if (label != null && label.length() > 0) {
			labelFont.applyTo(paint);
			width += paint.getFontSpacing();
		}
		return width + 6;
	}

	public void draw(Canvas g2, Paint paint, RectShape area, RectShape dataArea, List<ValueTick> ticks) {
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.RIGHT);
		tickLabelFont.applyTo(paint);
		for (ValueTick tick : ticks) {
			float y = (float) valueToJava2D(tick.getValue(), dataArea);
			g2.drawText(tick.getText(), (float) dataArea.getX() - 4, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
		if (label != null && label.length() > 0) {
			labelFont.applyTo(paint);
			paint.setTextAlign(Paint.Align.CENTER);
			float x = (float) area.getX() - paint.ascent(), y = (float) (dataArea.getY() + dataArea.getHeight() / 2);
			g2.save();
			g2.rotate(-90, x, y);
			g2.drawText(label, x, y, paint);
			g2.restore();
		}
	}
}
