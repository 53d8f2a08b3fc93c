package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.core.PDTCCcore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Combo;

/**
 * Remembers the values of a combo, newest first, in the dialog settings of PDTCCcore under a key.
 */
public class ComboValueSaver {
	private static final Map<Combo, ComboValueSaver> savers = new HashMap<Combo, ComboValueSaver>();

	private final Combo combo;
	private final String key;

	/**
	 * Registers the saver for getInstance(combo) while the combo lives.
	 */
	public ComboValueSaver(final Combo combo, String key) {
		this.combo = combo;
		this.key = key;
		savers.put(combo, this);
		combo.addDisposeListener(e -> savers.remove(combo));
	}

	public static ComboValueSaver getInstance(Combo combo) {
		return savers.get(combo);
	}

	/**
	 * Fills the combo with the saved values and the given items, each once.
	 * 
	 * @param customItemsFirst
	 *            true to list the given items before the saved values
	 */
	public void setCustomItems(String[] items, boolean customItemsFirst) {
		List<String> saved = Arrays.asList(PDTCCcore.getDefault().getDialogValues(key));
		LinkedHashSet<String> all = new LinkedHashSet<String>(customItemsFirst ? Arrays.asList(items) : saved);
		all.addAll(customItemsFirst ? saved : Arrays.asList(items));
		combo.setItems(all.toArray(new String[0]));
	}

	/**
	 * Puts the combo's current text first among the saved values.
	 */
	public void forceSaveCurrentValue() {
		PDTCCcore.getDefault().renewDialogValue(key, combo.getText(), false);
	}
}
