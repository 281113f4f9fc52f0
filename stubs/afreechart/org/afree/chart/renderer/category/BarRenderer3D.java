// A stand-in for AFreeChart, written from the project's callers.
package org.afree.chart.renderer.category;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.afree.chart.axis.ValueAxis;
import org.afree.chart.plot.CategoryPlot;
import org.afree.data.category.CategoryDataset;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.RectShape;

/**
 * Draws flat bars on a flat wall. The library's BarRenderer3D adds an offset side face and top
 * face to each bar and draws the walls in perspective.
 */
public class BarRenderer3D implements CategoryItemRenderer {
	private boolean drawBarOutline;
	private PaintType baseOutlinePaintType = new SolidColor(Color.GRAY);
	private PaintType wallPaintType = new SolidColor(0xFFDDDDDD);
	private double itemMargin = 0.2;
	private List<PaintType> seriesPaintTypes = new ArrayList<PaintType>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void setDrawBarOutline(boolean draw) {
		drawBarOutline = draw;
	}

	public void setBaseOutlinePaintType(PaintType paintType) {
		baseOutlinePaintType = paintType;
	}

	public void setWallPaintType(PaintType paintType) {
		wallPaintType = paintType;
	}

	public void setItemMargin(double margin) {
		itemMargin = margin;
	}

	public void setSeriesPaintType(int series, PaintType paintType) {
		while (seriesPaintTypes.size() <= series) seriesPaintTypes.add(null);
		seriesPaintTypes.set(series, paintType);
	}

	public PaintType getItemFillPaintType(int row, int column) {
		PaintType paintType = row < seriesPaintTypes.size() ? seriesPaintTypes.get(row) : null;
		// An unset series falls back to blue in this stub. The library takes series colours from
		// its drawing supplier's sequence.
		return paintType != null ? paintType : new SolidColor(Color.BLUE);
	}

	public void drawBackground(Canvas g2, CategoryPlot plot, RectShape dataArea) {
		paint.setStyle(Paint.Style.FILL);
		wallPaintType.applyTo(paint);
		g2.drawRect(dataArea.toRectF(), paint);
	}

	public void drawItem(Canvas g2, CategoryPlot plot, RectShape dataArea, int row, int column) {
		CategoryDataset dataset = plot.getDataset();
		Number value = dataset.getValue(row, column);
		if (value == null) return;
		int rows = dataset.getRowCount(), columns = dataset.getColumnCount();
		double categoryWidth = plot.getDomainAxis().getCategoryWidth(columns, dataArea);
		double gap = rows > 1 ? categoryWidth * itemMargin / (rows - 1) : 0;
		double barWidth = (categoryWidth - gap * (rows - 1)) / rows;
		double x = plot.getDomainAxis().getCategoryStart(column, columns, dataArea) + row * (barWidth + gap);
		ValueAxis axis = plot.getRangeAxis();
		double y0 = axis.valueToJava2D(0, dataArea), y1 = axis.valueToJava2D(value.doubleValue(), dataArea);
		RectF bar = new RectF((float) x, (float) Math.min(y0, y1), (float) (x + barWidth), (float) Math.max(y0, y1));
		paint.setStyle(Paint.Style.FILL);
		getItemFillPaintType(row, column).applyTo(paint);
		g2.drawRect(bar, paint);
		if (drawBarOutline) {
			paint.setStyle(Paint.Style.STROKE);
			baseOutlinePaintType.applyTo(paint);
			g2.drawRect(bar, paint);
		}
	}

	public void drawRangeGridline(Canvas g2, CategoryPlot plot, ValueAxis axis, RectShape dataArea, double value) {
		float y = (float) axis.valueToJava2D(value, dataArea);
		if (y < dataArea.getY() || y > dataArea.getMaxY()) return;
		paint.setStyle(Paint.Style.STROKE);
		plot.getRangeGridlinePaintType().applyTo(paint);
		g2.drawLine((float) dataArea.getX(), y, (float) dataArea.getMaxX(), y, paint);
	}
}
