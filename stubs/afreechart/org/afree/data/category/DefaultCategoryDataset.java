// A stand-in for AFreeChart, written from the project's callers.
package org.afree.data.category;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultCategoryDataset implements CategoryDataset {
	private List<String> rowKeys = new ArrayList<String>();
	private List<String> columnKeys = new ArrayList<String>();
	private Map<List<String>, Double> values = new HashMap<List<String>, Double>();

	/**
	 * Unlike AFreeChart, which notifies registered listeners after each addValue, this stub fires
	 * no change event.
	 */
	public void addValue(double value, String rowKey, String columnKey) {
		if (!rowKeys.contains(rowKey)) rowKeys.add(rowKey);
		if (!columnKeys.contains(columnKey)) columnKeys.add(columnKey);
		values.put(Arrays.asList(rowKey, columnKey), value);
	}

	public int getRowCount() {
		return rowKeys.size();
	}

	public int getColumnCount() {
		return columnKeys.size();
	}

	public String getRowKey(int row) {
		return rowKeys.get(row);
	}

	public String getColumnKey(int column) {
		return columnKeys.get(column);
	}

	public Number getValue(int row, int column) {
		return values.get(Arrays.asList(rowKeys.get(row), columnKeys.get(column)));
	}
}
