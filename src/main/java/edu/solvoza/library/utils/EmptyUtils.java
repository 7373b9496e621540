/*
 * Null-or-empty checks for strings, lists and arbitrary objects.
 */
package edu.solvoza.library.utils;

import java.util.Collection;
import java.util.List;

public class EmptyUtils {

	public static boolean emptyOfString(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean emptyOfList(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** True for null, an empty String and an empty Collection. */
	public static boolean emptyOfObject(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof String) {
			return ((String) o).length() == 0;
		}
		// Any other non-null object, such as a Map or an array, never counts as empty.
		return o instanceof Collection && ((Collection<?>) o).isEmpty();
	}
}
