package com.ibm.pdtools.common.component.core.base;

import org.eclipse.core.runtime.Platform;

public class PDTCCcoreBase {

	/**
	 * @return true when running on an Eclipse 3.x workbench, which has no e4 workbench bundle
	 */
	public static boolean isEclipseV3() {
		return Platform.getBundle("org.eclipse.e4.ui.workbench") == null; //$NON-NLS-1$
	}
}
