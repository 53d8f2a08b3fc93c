package com.ibm.pdtools.common.component.jhost.util;

import java.util.Objects;

public class ArrayUtils {

	/**
	 * @return the string form of each element, "null" for a null one
	 */
	public static String[] getToStringArray(Object[] array) {
		String[] strings = new String[array.length];
		for (int i = 0; i < array.length; i++) {
			strings[i] = String.valueOf(array[i]);
		}
		return strings;
	}

	/**
	 * @return the first index at or after from whose element equals item, or -1
	 */
	public static int findIndexOf(Object item, Object[] array, int from) {
		for (int i = from; i < array.length; i++) {
			if (Objects.equals(item, array[i])) {
				return i;
			}
		}
		return -1;
	}
}
