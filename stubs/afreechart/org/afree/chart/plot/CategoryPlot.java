// A stand-in for AFreeChart, written from the project's callers.
package org.afree.chart.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

import org.afree.chart.axis.CategoryAxis;
import org.afree.chart.axis.ValueAxis;
import org.afree.chart.axis.ValueTick;
import org.afree.chart.renderer.category.CategoryItemRenderer;
import org.afree.data.category.CategoryDataset;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.RectShape;
import org.afree.util.SortOrder;

public class CategoryPlot {
	private CategoryDataset dataset;
	private CategoryAxis domainAxis;
	private ValueAxis rangeAxis;
	private CategoryItemRenderer renderer;
	private PlotOrientation orientation = PlotOrientation.VERTICAL;
	private SortOrder rowRenderingOrder = SortOrder.ASCENDING, columnRenderingOrder = SortOrder.ASCENDING;
	private int foregroundAlpha = 255;
	private PaintType backgroundPaintType = new SolidColor(Color.WHITE);
	private PaintType domainGridlinePaintType = new SolidColor(Color.LTGRAY);
	private PaintType rangeGridlinePaintType = new SolidColor(Color.LTGRAY);
	private boolean domainGridlinesVisible = false, rangeGridlinesVisible = true;

	public CategoryPlot(CategoryDataset dataset, CategoryAxis domainAxis, ValueAxis rangeAxis, CategoryItemRenderer renderer) {
		this.dataset = dataset;
		this.domainAxis = domainAxis;
		this.rangeAxis = rangeAxis;
		this.renderer = renderer;
	}

	public CategoryDataset getDataset() {
		return dataset;
	}

	public CategoryAxis getDomainAxis() {
		return domainAxis;
	}

	public ValueAxis getRangeAxis() {
		return rangeAxis;
	}

	public CategoryItemRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Stored but never read by draw, which always lays the bars out vertically. The library's
	 * CategoryPlot swaps the axes for HORIZONTAL.
	 */
	public void setOrientation(PlotOrientation orientation) {
		this.orientation = orientation;
	}

	public void setRowRenderingOrder(SortOrder order) {
		rowRenderingOrder = order;
	}

	public void setColumnRenderingOrder(SortOrder order) {
		columnRenderingOrder = order;
	}

	public void setForegroundAlpha(int alpha) {
		foregroundAlpha = alpha;
	}

	public void setBackgroundPaintType(PaintType paintType) {
		backgroundPaintType = paintType;
	}

	public void setDomainGridlinePaintType(PaintType paintType) {
		domainGridlinePaintType = paintType;
	}

	public void setRangeGridlinePaintType(PaintType paintType) {
		rangeGridlinePaintType = paintType;
	}

	public PaintType getRangeGridlinePaintType() {
		return rangeGridlinePaintType;
	}

	public void setDomainGridlinesVisible(boolean visible) {
		domainGridlinesVisible = visible;
	}

	public void setRangeGridlinesVisible(boolean visible) {
		rangeGridlinesVisible = visible;
	}

	public boolean isRangeGridlinesVisible() {
		return rangeGridlinesVisible;
	}

	/**
	 * Fixed to false in this stub, with no setter. In the library these two flags are settable,
	 * and both default to false.
	 */
	public boolean isRangeMinorGridlinesVisible() {
		return false;
	}

	public boolean isRangeZeroBaselineVisible() {
		return false;
	}

	public void draw(Canvas g2, RectShape area) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaintType.applyTo(paint);
		g2.drawRect(area.toRectF(), paint);
		int rows = dataset.getRowCount(), columns = dataset.getColumnCount();
		double min = 0, max = 0;
		for (int row = 0; row < rows; row++)
			for (int column = 0; column < columns; column++) {
				Number value = dataset.getValue(row, column);
				if (value != null) {
					min = Math.min(min, value.doubleValue());
					max = Math.max(max, value.doubleValue());
				}
			}
		rangeAxis.autoAdjustRange(min, max);
		double bottom = domainAxis.reserveHeight(paint);
		List<ValueTick> ticks = rangeAxis.refreshTicks(area.getHeight() - bottom);
		double left = rangeAxis.reserveWidth(paint, ticks);
		RectShape dataArea = new RectShape(area.getX() + left, area.getY(), area.getWidth() - left, area.getHeight() - bottom);
		renderer.drawBackground(g2, this, dataArea);
		if (domainGridlinesVisible && columns > 0) {
			domainGridlinePaintType.applyTo(paint);
			for (int column = 0; column < columns; column++) {
				float x = (float) (domainAxis.getCategoryStart(column, columns, dataArea) + domainAxis.getCategoryWidth(columns, dataArea) / 2);
				g2.drawLine(x, (float) dataArea.getY(), x, (float) dataArea.getMaxY(), paint);
			}
		}
		drawRangeGridlines(g2, dataArea, ticks);
		g2.save();
		g2.clipRect(dataArea.toRectF());
		g2.saveLayerAlpha(dataArea.toRectF(), foregroundAlpha);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < columns; j++)
				renderer.drawItem(g2, this, dataArea, rowRenderingOrder == SortOrder.DESCENDING ? rows - 1 - i : i,
						columnRenderingOrder == SortOrder.DESCENDING ? columns - 1 - j : j);
		g2.restore();
		g2.restore();
		paint.setColor(Color.GRAY);
		g2.drawLine((float) dataArea.getX(), (float) dataArea.getY(), (float) dataArea.getX(), (float) dataArea.getMaxY(), paint);
		g2.drawLine((float) dataArea.getX(), (float) dataArea.getMaxY(), (float) dataArea.getMaxX(), (float) dataArea.getMaxY(), paint);
		rangeAxis.draw(g2, paint, area, dataArea, ticks);
		domainAxis.draw(g2, paint, area, dataArea, dataset);
	}

	protected void drawRangeGridlines(Canvas g2, RectShape area, List<ValueTick> ticks) {
		if (!isRangeGridlinesVisible()) return;
		for (ValueTick tick : ticks)
			renderer.drawRangeGridline(g2, this, rangeAxis, area, tick.getValue());
	}
}
