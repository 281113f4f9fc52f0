// A stand-in for AFreeChart, written from the project's callers.
package org.afree.chart.axis;

public class CategoryAxis3D extends CategoryAxis {
	public CategoryAxis3D(String label) {
		super(label);
	}
}
