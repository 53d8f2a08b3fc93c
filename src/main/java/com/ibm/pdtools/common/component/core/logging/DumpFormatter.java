/*
 * Renders a byte range as a hex dump, 48 bytes per line: two hex digits per byte grouped by four
 * bytes, then the same bytes decoded with a caller-given code page between asterisks. format walks
 * the range and hands each slice to writeLine, and both append to one shared Formatter.
 */
package com.ibm.pdtools.common.component.core.logging;

import java.io.UnsupportedEncodingException;
import java.util.Formatter;

public abstract class DumpFormatter {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	private static final int CHAR_WIDTH = 48;
	
	/**
	 * Steps offsBuff by 48, so 100 bytes give slices of 48, 48 and 4. A zero or negative length
	 * yields only the closing line separator.
	 */
	public static String format(final byte[] buffer, final int buffOffs, final int length, final String codePage) {
		final StringBuilder sb = new StringBuilder(10000);

		try(Formatter f = new Formatter(sb)) {
			int offsBuff = 0;
			while (offsBuff < length) {
				
				int nb = CHAR_WIDTH;
				if (length - offsBuff < CHAR_WIDTH) {
					nb = length - offsBuff;
				}

				writeLine(buffer, buffOffs + offsBuff, nb, CHAR_WIDTH, f, codePage);
				
				offsBuff += CHAR_WIDTH;
			}
			f.format("%n");
			return f.toString();
		}
	}

	private static void writeLine(final byte[] buffer, final int offset, final int length, final int maxLineLen, final Formatter f, final String codePage) {		
		int count = 0;
		
		for (int i = 0; i < length; i++) {
			f.format("%02X", buffer[offset + i]);

			if (++count == 4) {
				f.format(" ");
				count = 0;
			}																
		}       
		// A short last line is padded with two spaces per missing byte, continuing the group
		// count, so its text column lines up with the full lines above.
		if (length < maxLineLen) {
			final int addZeros = maxLineLen - length;
			
			for (int i = 0; i < addZeros; i++) {
				
				f.format("  ");
				if (++count == 4) {
					f.format(" ");
					count = 0;
				}					
			}
		}
		
		try {							
			if (length < maxLineLen) {					
				final int appendLen = maxLineLen - length;
				f.format("  *%s", new String(buffer, offset, length, codePage)); 
				
				for (int i = 0; i < appendLen; i++) {
					f.format("%c", ' ');
				}
				f.format("*%n");
			} else {
				f.format("  *%s*%n", new String(buffer, offset, length, codePage));
			}
		} catch (final UnsupportedEncodingException e) {
			// An unknown code page name surfaces as an unchecked exception from format.
			throw new RuntimeException(e);
		}	                
    }

}
