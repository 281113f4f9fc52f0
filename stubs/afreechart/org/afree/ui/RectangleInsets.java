// A stand-in for AFreeChart, written from the project's callers.
package org.afree.ui;

import org.afree.graphics.geom.RectShape;

public class RectangleInsets {
	private double top, left, bottom, right;

	public RectangleInsets(double top, double left, double bottom, double right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public RectShape createInsetRectangle(RectShape base) {
		return new RectShape(base.getX() + left, base.getY() + top, base.getWidth() - left - right, base.getHeight() - top - bottom);
	}
}
