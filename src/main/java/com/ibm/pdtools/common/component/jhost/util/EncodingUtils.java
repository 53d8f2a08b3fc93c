package com.ibm.pdtools.common.component.jhost.util;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

public class EncodingUtils {

	/**
	 * @return the host code pages offered by default, 037 first
	 */
	public static String[] getDefaultEncodingValues() {
		return new String[] { "037", "1047", "273", "277", "278", "280", "284", "285", "297", "420", "424", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
				"500", "838", "870", "871", "875", "930", "933", "935", "937", "939", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
				"1140", "1141", "1142", "1143", "1144", "1145", "1146", "1147", "1148", "1149" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
	}

	/**
	 * Drops a "CP" prefix (any case) in front of a number: "CP037" and "037" give "037". Other
	 * values, such as "UTF-8", are returned unchanged.
	 */
	public static String parseCodePage(String codePage) {
		if (codePage.matches("(?i)cp\\d+")) { //$NON-NLS-1$
			return codePage.substring(2);
		}
		return codePage;
	}

	/**
	 * @return true when the JVM supports the code page, a number such as "037" or a charset name
	 */
	public static boolean isValidCodePage(String codePage) {
		try {
			return Charset.isSupported(codePage.matches("\\d+") ? "Cp" + codePage : codePage); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IllegalCharsetNameException e) {
			return false;
		}
	}
}
