package com.ibm.pdtools.common.component.core.util;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class DialogUtils {

	/**
	 * Shows an error dialog on the UI thread, whichever thread calls, and returns once it is closed.
	 */
	public static void openErrorThreadSafe(final String title, final String message) {
		final Display display = Display.getDefault();
		display.syncExec(() -> MessageDialog.openError(display.getActiveShell(), title, message));
	}
}
