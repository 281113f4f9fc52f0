// A stand-in for AFreeChart, written from the project's callers.
package org.afree.graphics;

import android.graphics.Paint;

public class SolidColor extends PaintType {
	private int color;

	public SolidColor(int color) {
		this.color = color;
	}

	@Override
	public void applyTo(Paint paint) {
		paint.setColor(color);
	}
}
