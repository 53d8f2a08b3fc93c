/*
 * An IZRL that can be refreshed: both refresh calls take a progress monitor, may throw
 * InterruptedException and return a Result of any output type, while getConfirmedExists gives
 * existence as a boolean.
 */
package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IZRL;
import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

public interface IRefreshable extends IZRL {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	/** This checks that the resource exists and refreshes other meaningful content.
	 */
	Result<?> refreshSelf(IHowIsGoing progressMonitor) throws InterruptedException;
	
	Result<?> refreshExistence(IHowIsGoing progressMonitor) throws InterruptedException;
	
	boolean getConfirmedExists();
}
