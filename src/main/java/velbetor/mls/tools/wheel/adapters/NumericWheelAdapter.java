/*
 * A wheel adapter over the integers from minValue to maxValue inclusive. Each value is turned into
 * a string up front, through String.format when a format is given and through Integer.toString
 * otherwise.
 */
package velbetor.mls.tools.wheel.adapters;

import android.content.Context;

public class NumericWheelAdapter extends ArrayWheelAdapter<String> {
	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context, values(minValue, maxValue, format));
	}

	private static String[] values(int minValue, int maxValue, String format) {
		// Holds maxValue - minValue + 1 values, so 1 to 12 gives 12. maxValue equal to minValue -
		// 1 gives an empty wheel, and anything lower makes a negative array size, which throws.
		String[] values = new String[maxValue - minValue + 1];
		for (int i = 0; i < values.length; i++) {
			// For example, the format "%02d" turns 5 into "05".
			values[i] = format == null ? Integer.toString(minValue + i) : String.format(format, minValue + i);
		}
		return values;
	}
}
