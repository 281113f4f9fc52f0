/*
 * Supplies one TextView for each element of an array to WheelView. Each view shows String.valueOf
 * of its element as a single centred dark line in the configured text size.
 */
package velbetor.mls.tools.wheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {
	private Context context;
	private T[] items;
	private int textSize = 24;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * Runs on every getItem call, including for reused views, so a subclass can override it and a
	 * new text size shows on the next redraw.
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(0xFF101010);
		view.setGravity(Gravity.CENTER);
		// The int size is passed to TextView's float setter, which treats it as scaled pixels.
		view.setTextSize(textSize);
		view.setLines(1);
	}

	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Returns null for indexes outside the array, including any index when the array is empty.
		if (index < 0 || index >= items.length) {
			return null;
		}
		// Only a cached TextView is reused, and any other view type is replaced. The text and
		// styling are set again either way.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		configureTextView(view);
		view.setText(String.valueOf(items[index]));
		return view;
	}
}
