// A stand-in for AFreeChart, written from the project's callers.
package org.afree.data.category;

public interface CategoryDataset {
	int getRowCount();

	int getColumnCount();

	String getRowKey(int row);

	String getColumnKey(int column);

	Number getValue(int row, int column);
}
