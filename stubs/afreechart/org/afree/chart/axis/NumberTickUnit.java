// A stand-in for AFreeChart, written from the project's callers.
package org.afree.chart.axis;

public class NumberTickUnit {
	private double size;

	public NumberTickUnit(double size) {
		this.size = size;
	}

	public double getSize() {
		return size;
	}
}
