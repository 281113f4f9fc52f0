// A stand-in for AFreeChart, written from the project's callers.
package org.afree.graphics.geom;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	private String name;
	private int style, size;

	public Font(String name, int style, int size) {
		this.name = name;
		this.style = style;
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	public void applyTo(Paint paint) {
		paint.setTypeface(Typeface.create(name, style));
		paint.setTextSize(size);
	}
}
