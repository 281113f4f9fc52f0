// A stand-in for AFreeChart, written from the project's callers.
package org.afree.chart.axis;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class NumberAxis extends ValueAxis {
	private NumberTickUnit tickUnit, standardTickUnits;

	public NumberAxis(String label) {
		super(label);
	}

	/**
	 * This stub returns a single unit of 1, unlike the library, which returns a collection of
	 * integer tick sizes for the axis to choose from.
	 */
	public static NumberTickUnit createIntegerTickUnits() {
		return new NumberTickUnit(1);
	}

	public void setStandardTickUnits(NumberTickUnit source) {
		standardTickUnits = source;
	}

	public void setTickUnit(NumberTickUnit unit) {
		tickUnit = unit;
	}

	@Override
	public List<ValueTick> refreshTicks(double length) {
		int maxTicks = Math.max(1, (int) (length / (tickLabelFont.getSize() * 2)));
		double unit;
		if (tickUnit != null) {
			unit = tickUnit.getSize();
		} else {
			unit = standardTickUnits != null ? standardTickUnits.getSize() : Math.pow(10, Math.floor(Math.log10(upper - lower)) - 2);
			for (int i = 0; (upper - lower) / unit > maxTicks; i++)
				unit *= (i % 3 == 1) ? 2.5 : 2;
		}
		List<ValueTick> ticks = new ArrayList<ValueTick>();
		NumberFormat format = NumberFormat.getNumberInstance();
		for (double value = Math.ceil(lower / unit) * unit; value <= upper + unit / 1e6; value += unit)
			ticks.add(new ValueTick(TickType.MAJOR, value, format.format(value)));
		return ticks;
	}
}
