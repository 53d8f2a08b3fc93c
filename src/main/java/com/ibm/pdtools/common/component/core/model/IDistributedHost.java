package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IZRL;

/** Implementers of this interface return a session for a given {@link IZRL}.
 */
@Deprecated
public interface IDistributedHost {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
		/**
		 * The session is returned as Object, so callers must cast it.
		 */
		Object getSessionDistributed(IZRL zrl);
}
