// A stand-in for AFreeChart, written from the project's callers.
package org.afree.graphics.geom;

import android.graphics.RectF;

public class RectShape {
	private double x, y, width, height;

	public RectShape(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public double getMaxX() {
		return x + width;
	}

	public double getMaxY() {
		return y + height;
	}

	public RectF toRectF() {
		return new RectF((float) x, (float) y, (float) getMaxX(), (float) getMaxY());
	}
}
