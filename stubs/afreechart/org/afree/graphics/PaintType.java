// A stand-in for AFreeChart, written from the project's callers.
package org.afree.graphics;

import android.graphics.Paint;

public abstract class PaintType {
	public abstract void applyTo(Paint paint);
}
