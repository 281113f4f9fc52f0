// A stand-in for AFreeChart, written from the project's callers.
package org.afree.chart.axis;

public class ValueTick {
	private TickType tickType;
	private double value;
	private String text;

	/**
	 * Unlike AFreeChart, this stub takes no text anchors or rotation angle.
	 */
	public ValueTick(TickType tickType, double value, String text) {
		this.tickType = tickType;
		this.value = value;
		this.text = text;
	}

	public TickType getTickType() {
		return tickType;
	}

	public double getValue() {
		return value;
	}

	public String getText() {
		return text;
	}
}
