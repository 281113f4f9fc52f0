/*
 * Supplies a list of strings to an auto-complete field using the platform's single-line dropdown
 * row.
 */
package velbetor.lib;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class MyAutoCompleteAdapter extends ArrayAdapter<String> {
	public MyAutoCompleteAdapter(Context context, List<String> addresses) {
		super(context, android.R.layout.simple_dropdown_item_1line, addresses);
	}
}
