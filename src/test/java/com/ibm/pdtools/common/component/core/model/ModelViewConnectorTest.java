/*
 * Tests that ModelViewConnector keeps a text widget and a model object in step in both directions
 * without echo, and that guessFocus picks the field to focus. Connector upper-cases typed text
 * into the model and writes model values back to the widget, counting view-to-model updates. The
 * Eclipse runtime is started once for the class. Each test builds its widgets on a shell that is
 * disposed after it.
 */
package com.ibm.pdtools.common.component.core.model;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.pdtools.common.component.core.EclipseRuntime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModelViewConnectorTest {
	Display display = Display.getDefault();
	/**
	 * JUnit makes a new instance for each test method by default, so each test gets its own shell,
	 * disposed in close.
	 */
	Shell shell = new Shell(display);

	@BeforeAll
	static void boot() throws Exception {
		EclipseRuntime.start();
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	static class Model extends BasicModelObject {
		String value = "";

		Model() {
			super(null);
		}
	}

	class Connector extends ModelViewConnector {
		Model model = new Model();
		Text text = new Text(shell, SWT.BORDER);
		/**
		 * Counts view-to-model updates, so a model-to-view write that bounced back into the model
		 * would show up as a higher count.
		 */
		int toModel;

		@Override
		protected void updateModelFromViewImpl() {
			toModel++;
			// Upper-casing makes the direction visible: typing "abc" leaves "ABC" in the model,
			// and the model event then writes "ABC" back into the widget.
			model.value = text.getText().toUpperCase();
			model.fireModelChangeEvent();
		}

		@Override
		protected void updateViewFromModelImpl() {
			updateTextFromModelIfNeeded(text, model.value);
		}
	}

	/** Opens the shell, runs r and pumps events until c has focus (at most 2 s). */
	boolean focused(Control c, Runnable r) {
		shell.open();
		shell.forceActive();
		r.run();
		// Polls against a 2 s deadline; readAndDispatch returns false when no event is queued, and
		// the loop then spins briefly instead of blocking.
		long end = System.currentTimeMillis() + 2000;
		while (!c.isFocusControl() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				Thread.onSpinWait();
			}
		}
		return c.isFocusControl();
	}

	@Test
	void widgetAndModelStayInStepWithoutEcho() {
		Connector c = new Connector();
		Text other = new Text(shell, SWT.BORDER);
		c.listenTo(c.text);
		c.listenTo(c.model);
		// The modify event copies "ABC" into the model and the model event writes it back, yet
		// toModel stays 1, so the write-back does not re-enter the view-to-model path.
		c.text.setText("abc");
		assertEquals("ABC", c.model.value);
		assertEquals("ABC", c.text.getText());
		assertEquals(1, c.toModel);
		c.model.value = "xyz";
		c.model.fireModelChangeEvent();
		assertEquals("xyz", c.text.getText());
		assertEquals(1, c.toModel);
		// Once the text has focus, the model change below does not overwrite what the user sees.
		assertTrue(focused(c.text, c.text::setFocus));
		c.model.value = "typed";
		c.model.fireModelChangeEvent();
		assertEquals("xyz", c.text.getText());
		// After dispose, widget edits no longer reach the model, which keeps "typed".
		c.dispose();
		c.text.setText("gone");
		assertEquals("typed", c.model.value);
	}

	@Test
	void guessFocusPicksFirstEmptyTextOrCombo() {
		shell.setLayout(new FillLayout());
		Text filled = new Text(shell, SWT.BORDER);
		filled.setText("x");
		new Text(shell, SWT.READ_ONLY);
		Composite inner = new Composite(shell, SWT.NONE);
		inner.setLayout(new FillLayout());
		Combo empty = new Combo(inner, SWT.DROP_DOWN);
		// The filled text and the read-only text are passed over, and the empty combo inside the
		// nested composite is found.
		assertTrue(focused(empty, () -> ModelViewConnector.guessFocus(shell)));
		empty.setText("y");
		// With no empty editable field left, focus goes to the first editable text; the read-only
		// text is still not chosen.
		assertTrue(focused(filled, () -> ModelViewConnector.guessFocus(shell)));
	}
}
