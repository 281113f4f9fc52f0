// A stand-in for AFreeChart, written from the project's callers.
package org.afree.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.afree.chart.plot.CategoryPlot;
import org.afree.data.category.CategoryDataset;
import org.afree.graphics.PaintType;
import org.afree.graphics.geom.Font;
import org.afree.graphics.geom.RectShape;
import org.afree.ui.RectangleInsets;

public class AFreeChart {
	private String title;
	private Font titleFont;
	private CategoryPlot plot;
	private LegendTitle legend;
	private PaintType backgroundPaintType, borderPaintType;
	private RectangleInsets padding = new RectangleInsets(4, 4, 4, 4);

	public AFreeChart(String title, Font titleFont, CategoryPlot plot, boolean createLegend) {
		this.title = title;
		this.titleFont = titleFont;
		this.plot = plot;
		if (createLegend) legend = new LegendTitle();
	}

	public LegendTitle getLegend() {
		return legend;
	}

	public void setBackgroundPaintType(PaintType paintType) {
		backgroundPaintType = paintType;
	}

	public void setBorderPaintType(PaintType paintType) {
		borderPaintType = paintType;
	}

	public void setPadding(RectangleInsets padding) {
		this.padding = padding;
	}

	public void draw(Canvas g2, RectShape area) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (backgroundPaintType != null) {
			backgroundPaintType.applyTo(paint);
			g2.drawRect(area.toRectF(), paint);
		}
		if (borderPaintType != null) {
			paint.setStyle(Paint.Style.STROKE);
			borderPaintType.applyTo(paint);
			g2.drawRect(area.toRectF(), paint);
			paint.setStyle(Paint.Style.FILL);
		}
		RectShape r = padding.createInsetRectangle(area);
		if (title != null && title.length() > 0) {
			titleFont.applyTo(paint);
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.CENTER);
			g2.drawText(title, (float) (r.getX() + r.getWidth() / 2), (float) r.getY() - paint.ascent(), paint);
			r = new RectShape(r.getX(), r.getY() + paint.getFontSpacing(), r.getWidth(), r.getHeight() - paint.getFontSpacing());
		}
		if (legend != null) {
			legend.itemFont.applyTo(paint);
			paint.setTextAlign(Paint.Align.LEFT);
			float size = paint.getTextSize(), x = (float) r.getX(), y = (float) r.getMaxY() - paint.descent();
			CategoryDataset dataset = plot.getDataset();
			for (int row = 0; row < dataset.getRowCount(); row++) {
				plot.getRenderer().getItemFillPaintType(row, 0).applyTo(paint);
				g2.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, paint);
				paint.setColor(Color.BLACK);
				g2.drawText(dataset.getRowKey(row), x + size, y, paint);
				x += size * 2 + paint.measureText(dataset.getRowKey(row));
			}
			r = new RectShape(r.getX(), r.getY(), r.getWidth(), r.getHeight() - paint.getFontSpacing() - 4);
		}
		plot.draw(g2, r);
	}

	public static class LegendTitle {
		private Font itemFont = new Font("", 0, 10);

		public void setItemFont(Font font) {
			itemFont = font;
		}
	}
}
