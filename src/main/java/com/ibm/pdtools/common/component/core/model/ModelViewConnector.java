package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Synchronizes {@link BasicModelObject}s with SWT view objects: events from listened widgets
 * update the model, and model changes update the view.
 */
public abstract class ModelViewConnector implements BasicModelObject.IModelChangeListener, Listener {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	protected static final PDLogger logger = PDLogger.getForClass(ModelViewConnector.class);
	


	/**
	 * Returns 'true' iff this control does not currently have focus.  Used so that the view is only updated
	 * from the model when the widget is not being typed into.
	 */
	@Deprecated
	public static boolean unfocussed(Control control) {
		// Deprecated, but the update helpers at the end of this class still rely on it.
		return !control.isFocusControl();
	}
	
	public static boolean focussed(Control control) {
		return control.isFocusControl();
	}
	
	/**
	 * Convenience method to avoid null checking and getText().isEmpty()
	 * @param combo Text to inspect
	 * @return <code>true</code> iff text in given control is empty or if control is <code>null</code>
	 */
	public static boolean isEmpty(Text combo) {
		if (combo == null) {
			return true;
		}
		return combo.getText().isEmpty();
	}
	
	/**
	 * Convenience method to avoid null checking and getText().isEmpty()
	 * @param combo Combo to inspect
	 * @return <code>true</code> iff text in given combo is empty or if combo is <code>null</code>
	 */
	public static boolean isEmpty(Combo combo) {
		if (combo == null) {
			return true;
		}
		return combo.getText().isEmpty();
	}
	
	public static boolean isSelected(Control selectableWidget) {
		// A null widget counts as unselected, but any control other than a Button, including a
		// Text or Combo, throws IllegalArgumentException.
		if (selectableWidget == null) {
			return false;
		}
		if (selectableWidget instanceof Button) {
			return ((Button) selectableWidget).getSelection();
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	public static void setSelected(Control selectableWidget, boolean selected) {
		// A null widget is ignored, while any control other than a Button throws
		// IllegalArgumentException.
		if (selectableWidget == null) {
			return;
		}
		if (selectableWidget instanceof Button) {
			((Button) selectableWidget).setSelection(selected);
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Enables the given {@link Control} if the given conditions is true, or disables it 
	 * if the condition is false.  Does nothing if the widget is <code>null</code>.
	 * <p> Example Usage:
	 * <code>
	 * setEnabledIf(contentTagItemCombo, state == State.CLASS_SELECTED);
	 * </code>
	 * @param widget Widget to be enabled/disabled
	 * @param condition <code>false</code> to disable, <code>true</code> to enable
	 */
	public static void setEnabledIf(Control widget, boolean condition) {
		if (widget == null) {
			return;
		}
		widget.setEnabled(condition);
	}
	
	/**
	 * Saves the caret position and selection, sets the given text then sets the
	 * caret and selection.  This prevent if modify listeners from resetting the
	 * cursor position.
	 * 
	 * @param widget widget to update
	 * @param text new text to use
	 */
	public static void setText(Text widget, String text){
		// The selection is read before setText and put back afterwards. For example, a caret at
		// offset 3 stays at 3 instead of jumping.
		Point sel = widget.getSelection();
		widget.setText(text);
		widget.setSelection(sel);
	}
	
	/**
	 * Saves the caret position and selection, sets the given text then sets the
	 * caret and selection.  This prevent if modify listeners from resetting the
	 * cursor position.
	 * 
	 * @param widget widget to update
	 * @param text new text to use
	 */
	public static void setText(Combo widget, String text){
		// For a Combo, the Point holds the start and end of the selection in the text field.
		Point sel = widget.getSelection();
		widget.setText(text);
		widget.setSelection(sel);
	}

	/**
	 * If one of the first text boxes or combo's from the children of the
	 * given control are empty we will set focus to that field for the user.
	 * If no fields with no content are discovered we will set focus to the
	 * first text field in the list.
	 * 
	 * @param c Main control to iterate children from
	 */
	public static void guessFocus( Control c ){
		// There are two passes: first only empty fields are considered, then any field. If every
		// field is filled, the first editable Text or Combo gets focus.
		if( !focusFirstTextOrCombo(c,true) ){
			focusFirstTextOrCombo(c,false);
		}
	}
	
	/**
	 * Iterate through all control children setting focus to the first found
	 * Text or Combo type controls.  If mustBeEmpty is true we only set  the
	 * focus if the text is empty. 
	 * @param c Main control to select children from
	 * @param mustBeEmpty Indicates if Text or combo controls must be empty
	 */
	private static boolean focusFirstTextOrCombo( Control c, boolean mustBeEmpty ){
		// Children are searched depth first in getChildren order. A control that is not a
		// Composite never receives focus here and returns false.
		if( c instanceof Composite ){
			Control [] children = ((Composite)c).getChildren();
			for( Control control : children ){
				// Read only controls are not focused themselves, but their children are still searched
				if((control.getStyle() & SWT.READ_ONLY) == 0){
					// Ignore text fields if mustBeEmpty and the Text is no empty
					if( control instanceof Text ){
						Text text = (Text)control;
						if( !mustBeEmpty || text.getText().isEmpty() ){
							// Puts the caret at the start of the text before focusing.
							text.setSelection(0);
							text.setFocus();
							return true;
						} 
					// Ignore combo fields  if mustBeEmpty and the Text is no empty
					} else if( control instanceof Combo ){
						Combo combo = (Combo)control;
						if( !mustBeEmpty || combo.getText().isEmpty() ){
							combo.setSelection( new Point(0,0) );
							combo.setFocus();
							return true;
						}
					}
				}
				// Recursion also covers Composite children of read-only controls, so editable
				// fields nested inside them can still be found.
				boolean focused = focusFirstTextOrCombo(control,mustBeEmpty);
				if( focused ){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Set while events from the view are being saved into
	 * the {@link BasicModelObject}.
	 */
	private boolean handlingViewUpdate = false;
	
	/** Set while the view is being updated from the model.
	 */
	private boolean handlingModelUpdate = false;
	
	/**
	 * Kept so that dispose can detach from every control and model registered through listenTo.
	 */
	private ArrayList<Control> trackedControls = new ArrayList<Control>();
	private ArrayList<BasicModelObject> trackedModels = new ArrayList<BasicModelObject>();
	
	/**
	 * Sets up a SWT control to track all events which could affect the model.  Depending on the control type,
	 * the proper SWT events are tracked. The control will be listened to until the connector is {@link #dispose()}'d.
	 * @param control SWT control
	 */
	public void listenTo(Control control) {
		 // Other control types are tracked only through the FocusOut listener added below.
		 if (control instanceof Button) {
			control.addListener(SWT.Selection, this);
		} else if (control instanceof Text) {
			control.addListener(SWT.Modify, this);
		} else if (control instanceof Combo) {
			// read-only combos change by selection, editable ones by modification
			if ((control.getStyle() & SWT.READ_ONLY) == SWT.READ_ONLY) {
				control.addListener(SWT.Selection, this);
			} else {
				control.addListener(SWT.Modify, this);
			}
		} else if (control instanceof DateTime) {
			control.addListener(SWT.Selection, this);
		} 
		// Every tracked control also pushes its value to the model when it loses focus.
		control.addListener(SWT.FocusOut, this);
		trackedControls.add(control);
	}
	
	/**
	 * Sets up a base model object to be tracked until the connector is {@link #dispose()}'d.
	 * Changes to the model will call {@link #onModelUpdated()}.
	 * @param model model object to track
	 */
	public void listenTo(BasicModelObject model) {
		model.addListener(this);
		trackedModels.add(model);
	}

	/**
	 * Detaches all listeners from tracked models and controls.
	 */
	public void dispose() {
		// All three event types are removed whatever was added; in SWT, removing a listener that
		// is not registered does nothing.
		for (Control control : trackedControls) {
			control.removeListener(SWT.Selection, this);
			control.removeListener(SWT.Modify, this);
			control.removeListener(SWT.FocusOut, this);
		}
		for (BasicModelObject m : trackedModels) {
			m.removeListener(this);
		}		
	}
	
	/**
	 * Handles any event fired by an SWT control.  Unless we're in the middle of an update
	 * of the view from the model, we update the model from the view.
	 */
	@Override
	public void handleEvent(Event event) {
		// Events caused while the view is being written from the model are ignored, so those
		// setText calls do not echo back into the model.
		if (!isHandlingModelUpdate()) {
			updateModelFromView();
		}
	}
	
	/**
	 * Calls {@link #updateModelFromViewImpl()} then {@link #onModelUpdated()} after marking
	 * that we are handling a view update.  This function resets the <code>handlingViewUpdate</code> when
	 * it is done.
	 */
	private void updateModelFromView() {
		// The guard stops a model change made inside updateModelFromViewImpl from starting a
		// second view-to-model pass.
		if (isHandlingViewUpdate()) {
			return;
		}
		setHandlingViewUpdate(true);
		
		updateModelFromViewImpl();
		// After the model is written, the view is refreshed from it in the same pass, so any
		// values the model adjusted are shown.
		onModelUpdated();
		
		setHandlingViewUpdate(false);
	}	

	/**
	 * Implement the part that updates the model from the view
	 */
	protected abstract void updateModelFromViewImpl();
	
	/**
	 * Implement the part that updates the view from the model
	 */
	protected abstract void updateViewFromModelImpl();

	/**
	 * When the model has changed, updates the view from the model unless such an update is already running.
	 */
	@Override
	public void onModelUpdated() { 
		if (isHandlingModelUpdate()) {
			return;
		}
		setHandlingModelUpdate(true);
		updateViewFromModelImpl();
		setHandlingModelUpdate(false);
	}
	
	/**
	 * This can be used to update only the view (manually) without updating the model.
	 */
	public void doManualViewUpdate() {
		// While the flag is set, any updateModelFromView reached during this refresh returns at
		// once, so the model is not changed.
		setHandlingViewUpdate(true);
		onModelUpdated();
		setHandlingViewUpdate(false);
	}

	public boolean isHandlingViewUpdate() {
		return handlingViewUpdate;
	}

	public void setHandlingViewUpdate(boolean avoidingModelUpdate) {
		this.handlingViewUpdate = avoidingModelUpdate;
	}
	
	public boolean isHandlingModelUpdate() {
		return handlingModelUpdate;
	}

	public void setHandlingModelUpdate(boolean handlingModelUpdateEvent) {
		this.handlingModelUpdate = handlingModelUpdateEvent;
	}

	protected void updateComboFromModelIfNeeded(Combo combo, String modelText) {
		// Only an unfocused widget is overwritten, so text the user is typing is kept. The
		// equality check avoids firing Modify when nothing changed. modelText must not be null,
		// because the equals call would return false and setText would then receive null.
		if (unfocussed(combo)) {
			if (!combo.getText().equals(modelText)) {
				combo.setText(modelText);
			}
		}
	}

	protected void updateButtonSelectionFromModelIfNeeded(Button button,
			boolean selection) {
		// An unfocused button is changed only when its selection differs, which avoids firing an
		// unneeded event.
		if (unfocussed(button)) {
			if (button.getSelection() != selection) {
				button.setSelection(selection);
			}
		}
	}
	
	protected void updateTextFromModelIfNeeded(Text text, String modelText) {
		if (unfocussed(text)) {
			if (!text.getText().equals(modelText)) {
				text.setText(modelText);
			}
		}
	}
}
