// A stand-in for AFreeChart, written from the project's callers.
package org.afree.util;

public enum SortOrder {
	ASCENDING, DESCENDING
}
