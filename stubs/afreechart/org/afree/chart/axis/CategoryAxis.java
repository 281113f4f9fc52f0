// A stand-in for AFreeChart, written from the project's callers.
package org.afree.chart.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.afree.data.category.CategoryDataset;
import org.afree.graphics.geom.Font;
import org.afree.graphics.geom.RectShape;

public class CategoryAxis {
	private static final double LOWER_MARGIN = 0.05, UPPER_MARGIN = 0.05, CATEGORY_MARGIN = 0.2;
	private String label;
	private Font labelFont = new Font("", 0, 12);
	private Font tickLabelFont = new Font("", 0, 10);
	private int maximumCategoryLabelLines = 1;
	private float maximumCategoryLabelWidthRatio = 0;

	public CategoryAxis(String label) {
		this.label = label;
	}

	public void setLabelFont(Font font) {
		labelFont = font;
	}

	public void setTickLabelFont(Font font) {
		tickLabelFont = font;
	}

	public void setMaximumCategoryLabelLines(int lines) {
		maximumCategoryLabelLines = lines;
	}

	public void setMaximumCategoryLabelWidthRatio(float ratio) {
		maximumCategoryLabelWidthRatio = ratio;
	}

	public double getCategoryWidth(int count, RectShape area) {
		return area.getWidth() * (1 - LOWER_MARGIN - UPPER_MARGIN - (count > 1 ? CATEGORY_MARGIN : 0)) / count;
	}

	public double getCategoryStart(int category, int count, RectShape area) {
		double gap = count > 1 ? area.getWidth() * CATEGORY_MARGIN / (count - 1) : 0;
		return area.getX() + area.getWidth() * LOWER_MARGIN + category * (getCategoryWidth(count, area) + gap);
	}

	public double reserveHeight(Paint paint) {
		tickLabelFont.applyTo(paint);
		double height = paint.getFontSpacing() * maximumCategoryLabelLines + 4;
		if (label != null && label.length() > 0) {
			labelFont.applyTo(paint);
			height += paint.getFontSpacing();
		}
		return height;
	}

	public void draw(Canvas g2, Paint paint, RectShape area, RectShape dataArea, CategoryDataset dataset) {
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		tickLabelFont.applyTo(paint);
		int count = dataset.getColumnCount();
		float width = (float) getCategoryWidth(count, dataArea);
		float maxWidth = width * (maximumCategoryLabelWidthRatio > 0 ? maximumCategoryLabelWidthRatio : 1);
		for (int column = 0; column < count; column++) {
			String text = dataset.getColumnKey(column);
			float x = (float) getCategoryStart(column, count, dataArea) + width / 2;
			float y = (float) dataArea.getMaxY() + 4 - paint.ascent();
			for (int line = 0; line < maximumCategoryLabelLines && text.length() > 0; line++) {
				int n = Math.max(1, paint.breakText(text, true, maxWidth, null));
				g2.drawText(text, 0, n, x, y, paint);
				text = text.substring(n);
				y += paint.getFontSpacing();
			}
		}
		if (label != null && label.length() > 0) {
			labelFont.applyTo(paint);
			g2.drawText(label, (float) (dataArea.getX() + dataArea.getWidth() / 2), (float) area.getMaxY() - paint.descent(), paint);
		}
	}
}
