// A stand-in for AFreeChart, written from the project's callers.
package org.afree.chart.renderer.category;

import android.graphics.Canvas;

import org.afree.chart.axis.ValueAxis;
import org.afree.chart.plot.CategoryPlot;
import org.afree.graphics.PaintType;
import org.afree.graphics.geom.RectShape;

public interface CategoryItemRenderer {
	PaintType getItemFillPaintType(int row, int column);

	void drawBackground(Canvas g2, CategoryPlot plot, RectShape dataArea);

	/**
	 * AFreeChart's drawItem further takes state, both axes, dataset, pass.
	 */
	void drawItem(Canvas g2, CategoryPlot plot, RectShape dataArea, int row, int column);

	void drawRangeGridline(Canvas g2, CategoryPlot plot, ValueAxis axis, RectShape dataArea, double value);
}
