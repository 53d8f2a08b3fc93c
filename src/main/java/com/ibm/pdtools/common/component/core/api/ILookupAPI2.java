package com.ibm.pdtools.common.component.core.api;

import java.util.Map;

/**
 * PDAPIFactory returns this only as a PDAPI, possibly null, so callers must check and cast before
 * calling either lookup method.
 */
public interface ILookupAPI2 extends ILookupAPI {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2014. All rights reserved."; //$NON-NLS-1$

	/**
	 * Seeks a matching member for the supplied text. Does not prompt the user to
	 * select an alternative if multiple matches are found.
	 * @param text The member type/member to look up, in the format MBR or MBR(TYPE)
	 * @return A map containing the name of the host (key="host") from which the 
	 * data set member was found, the containing PDS (key="pds"), the member name (key="member"), 
	 * member type (key="type"). If no match is found, the host is empty, and all other strings are null.
	 */
	public Map<String, String> lookupTextHeadless(String text);

}
