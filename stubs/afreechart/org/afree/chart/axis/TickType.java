// A stand-in for AFreeChart, written from the project's callers.
package org.afree.chart.axis;

public enum TickType {
	MAJOR, MINOR
}
