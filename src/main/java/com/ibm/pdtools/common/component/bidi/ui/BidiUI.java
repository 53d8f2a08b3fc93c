package com.ibm.pdtools.common.component.bidi.ui;

import org.eclipse.swt.widgets.Combo;

public class BidiUI {

	/**
	 * Selects the text layout (Logical at index 0, Visual at 1) and direction (LeftToRight at 0,
	 * RightToLeft at 1) that a format such as "VisualRightToLeft" names. A null format leaves both
	 * combos as they are.
	 */
	public static void setCombo(Combo layoutCombo, Combo directionCombo, String bidiFormat) {
		if (bidiFormat == null) {
			return;
		}
		layoutCombo.select(bidiFormat.startsWith("Visual") ? 1 : 0); //$NON-NLS-1$
		directionCombo.select(bidiFormat.endsWith("RightToLeft") ? 1 : 0); //$NON-NLS-1$
	}
}
