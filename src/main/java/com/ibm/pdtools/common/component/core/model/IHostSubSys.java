/*
 * Describes a host subsystem by its name and preference id, and keeps the boolean preference field
 * editor set for it.
 */
package com.ibm.pdtools.common.component.core.model;

import org.eclipse.jface.preference.BooleanFieldEditor;

public interface IHostSubSys {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; 
	String getSubsysName();
	String getPreferenceId();
	void setFeaturePreference(BooleanFieldEditor sub);
	BooleanFieldEditor getFeaturePreference();
	boolean isQuokka();
	
}
