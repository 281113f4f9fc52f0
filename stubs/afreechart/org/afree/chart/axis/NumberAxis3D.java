// A stand-in for AFreeChart, written from the project's callers.
package org.afree.chart.axis;

public class NumberAxis3D extends NumberAxis {
	public NumberAxis3D(String label) {
		super(label);
	}
}
