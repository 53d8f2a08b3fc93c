package com.ibm.pdtools.common.component.core.util;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CollectionUtils {

	/**
	 * @return the entries of the dictionary as a map, in the dictionary's order
	 */
	public static <K, V> Map<K, V> valueOf(Dictionary<K, V> dictionary) {
		Map<K, V> map = new LinkedHashMap<K, V>();
		for (Enumeration<K> keys = dictionary.keys(); keys.hasMoreElements();) {
			K key = keys.nextElement();
			map.put(key, dictionary.get(key));
		}
		return map;
	}

	/**
	 * @return headerFooter, one "key=value" line per entry, then headerFooter again
	 */
	public static <T> StringBuilder mapToString(String headerFooter, Set<Map.Entry<T, T>> entries) {
		StringBuilder sb = new StringBuilder(headerFooter);
		for (Map.Entry<T, T> entry : entries) {
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
		}
		return sb.append(headerFooter);
	}
}
