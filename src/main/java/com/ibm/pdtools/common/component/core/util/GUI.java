package com.ibm.pdtools.common.component.core.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;

/**
 * Short builders of SWT widgets and grid layouts, read as GUI.grid.d.fillH(1) and the like.
 */
public class GUI {

	public static Composite composite(Composite parent, Layout layout, Object layoutData) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(layoutData);
		return composite;
	}

	public static class grid {
		/** Layouts */
		public static class l {
			/** A grid of the given columns with the default margins. */
			public static GridLayout margins(int columns, boolean equalWidth) {
				return new GridLayout(columns, equalWidth);
			}
		}

		/** Layout data */
		public static class d {
			/** Fills the row horizontally over span columns. */
			public static GridData fillH(int span) {
				return new GridData(SWT.FILL, SWT.CENTER, true, false, span, 1);
			}

			/** Left-aligned in one column. */
			public static GridData left1() {
				return new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			}
		}
	}

	public static class label {
		public static Label left(Composite parent, String text, Object layoutData) {
			Label label = new Label(parent, SWT.LEFT);
			label.setText(text);
			label.setLayoutData(layoutData);
			return label;
		}
	}

	public static class combo {
		public static Combo readOnly(Composite parent, Object layoutData, String[] items) {
			Combo combo = create(parent, layoutData, SWT.READ_ONLY);
			combo.setItems(items);
			return combo;
		}

		public static Combo editable(Composite parent, Object layoutData) {
			return create(parent, layoutData, SWT.NONE);
		}

		private static Combo create(Composite parent, Object layoutData, int style) {
			Combo combo = new Combo(parent, SWT.DROP_DOWN | style);
			combo.setLayoutData(layoutData);
			return combo;
		}
	}
}
