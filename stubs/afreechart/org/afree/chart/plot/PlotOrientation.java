// A stand-in for AFreeChart, written from the project's callers.
package org.afree.chart.plot;

public enum PlotOrientation {
	HORIZONTAL, VERTICAL
}
