/*
 * Builds the connection-editor panel for host type, host code page and bidirectional text
 * settings, and moves those values between the widgets and a ConnectionConfiguration's extended
 * attributes. createControl must run first, since setConfiguration, updateCurrentConfiguration,
 * validateEnteredData and performDefaults all read the combos it creates. Every user edit is
 * pushed to the registered customizer listeners under the provider's KEY_ constants, while
 * updateCurrentConfiguration writes the same keys into the stored configuration. The host type row
 * exists only when isEnableFmd is true, and each access to that combo is guarded by the same
 * check. The two bidi combos are enabled only for the code pages tested in enableBidiCombos.
 */
package com.ibm.pdtools.common.component.core.comms;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.AbstractConnectionCustomizer;
import com.ibm.cics.core.connections.IConnectionCustomizerListener;
import com.ibm.pdtools.common.component.bidi.ui.BidiUI;
import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.util.ComboValueSaver;
import com.ibm.pdtools.common.component.core.util.GUI;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.util.ArrayUtils;
import com.ibm.pdtools.common.component.jhost.util.EncodingUtils;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class PDCommonConnectionCustomizer extends AbstractConnectionCustomizer
{

    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Vendor 2013. All rights reserved."; //$NON-NLS-1$

    /**
     * Target for updateCurrentConfiguration; it stays null until setConfiguration is called, and
     * while it is null updateCurrentConfiguration does nothing.
     */
    private ConnectionConfiguration configuration = null;

    // GUI elements
    private Combo encodingCombo;
    private Combo hostTypeCombo;
    private Combo textLayoutCombo;
    private Combo textDirectionCombo;

    /**
     * Item order matters: index 0 is logical and index 1 is visual, and enableBidiCombos selects
     * these by index, while getBidiFormat matches the displayed text back to the same messages.
     */
    private static String[] layoutValues = new String[] { Messages.Connection_TEXT_LAYOUT_LOGICAL,
            Messages.Connection_TEXT_LAYOUT_VISUAL };
    /**
     * Index 0 is left-to-right, the selection restored whenever a non-bidi code page is chosen.
     */
    private static String[] directionValues = new String[] { Messages.Connection_TEXT_DIRECTION_LTR,
            Messages.Connection_TEXT_DIRECTION_RTL };

    @Override
    public void createControl(Composite parent)
    {
        // Two-column grid: each setting is a label in the first column and its combo in the
        // second.
        Composite composite = GUI.composite(parent, GUI.grid.l.margins(2, false), GUI.grid.d.fillH(1));

        // Host Type
        if (isEnableFmd())
        {
            GUI.label.left(composite, Messages.PDCommonConnectionCustomizer_0, GUI.grid.d.left1());
            // The combo items are built in the same order as instanceableValues(), so a selection
            // index maps straight back to a HostType in updateCurrentConfiguration and
            // setConfiguration.
            HostType[] types = HostType.instanceableValues();
            String[] typeNames = new String[types.length];
            for (int i=0; i < types.length; i++)
            {
                typeNames[i] = types[i].getName();
            }
    
            hostTypeCombo = GUI.combo.readOnly(composite, GUI.grid.d.fillH(1), typeNames);
            hostTypeCombo.setToolTipText(Messages.PDCommonConnectionCustomizer_1);
            hostTypeCombo.select(0);
            hostTypeCombo.addModifyListener(new ModifyListener()
            {
    
                public void modifyText(ModifyEvent e)
                {
                    // Listeners receive the selection index, not the host type name; the name is
                    // only written by updateCurrentConfiguration.
                    for (IConnectionCustomizerListener listener : getListeners())
                        listener.propertyChanged(PDCommonConnectionProvider.KEY_HOST_TYPE, hostTypeCombo.getSelectionIndex());
                }
            });
        }
        // Encoding
        GUI.label.left(composite, Messages.Connection_ENCODING, GUI.grid.d.left1());
        encodingCombo = GUI.combo.editable(composite, GUI.grid.d.fillH(1));
        encodingCombo.setToolTipText(Messages.Connection_ENCODING_TIP); 
        // The saver is keyed by this class's canonical name plus "encoding"; the next line looks
        // it up through the combo, so it must be created first.
        new ComboValueSaver(encodingCombo, this.getClass().getCanonicalName() + "encoding"); //$NON-NLS-1$
        ComboValueSaver.getInstance(encodingCombo).setCustomItems(EncodingUtils.getDefaultEncodingValues(), false);
        encodingCombo.select(0);
 
        encodingCombo.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                for (IConnectionCustomizerListener listener : getListeners())
                    listener.propertyChanged(PDCommonConnectionProvider.KEY_ENCODING, encodingCombo.getText());
                
                // Passing false lets a newly entered bidi code page switch the layout to visual;
                // any other code page resets and disables both bidi combos.
                enableBidiCombos(false);
            }
        });

        // Bidi Text Layout
        GUI.label.left(composite, Messages.Connection_TEXT_LAYOUT, GUI.grid.d.left1());
        textLayoutCombo = GUI.combo.readOnly(composite, GUI.grid.d.fillH(1), layoutValues);
        textLayoutCombo.setToolTipText(Messages.Connection_TEXT_LAYOUT_TIP);
        textLayoutCombo.select(0);
        textLayoutCombo.setEnabled(false);

        // Bidi Text Direction
        GUI.label.left(composite, Messages.Connection_TEXT_DIRECTION, GUI.grid.d.left1());
        textDirectionCombo = GUI.combo.readOnly(composite, GUI.grid.d.fillH(1), directionValues);
        textDirectionCombo.setToolTipText(Messages.Connection_TEXT_DIRECTION_TIP);
        textDirectionCombo.select(0);
        textDirectionCombo.setEnabled(false);

        // One listener serves both bidi combos because a change to either alters the single
        // combined format string.
        ModifyListener modifyListener = new ModifyListener()
        {
            public void modifyText(ModifyEvent event)
            {
                String bidiFormat = getBidiFormat();
                for (IConnectionCustomizerListener listener : getListeners())
                    listener.propertyChanged(PDCommonConnectionProvider.KEY_BIDI_FORMAT, bidiFormat);
            }
        };

        textLayoutCombo.addModifyListener(modifyListener);
        textDirectionCombo.addModifyListener(modifyListener);
        
        // Sets the bidi combos to match the initial encoding without forcing the visual layout.
        enableBidiCombos(true); // Initialisation
    }

    @Override
    public void updateCurrentConfiguration()
    {

        if (configuration != null)
        {
            if (isEnableFmd())
            {
                // The stored value is the HostType's toString, looked up by combo index;
                // setConfiguration reads it back with parseHostType.
                configuration.setExtendedAttribute(PDCommonConnectionProvider.KEY_HOST_TYPE, HostType.instanceableValues()[hostTypeCombo.getSelectionIndex()].toString());
            }
            // Trims and normalises the typed text with parseCodePage, the same steps
            // validateEnteredData applies, so the stored code page is the one that was validated.
            String encodingValue = EncodingUtils.parseCodePage(encodingCombo.getText().trim());
            configuration.setExtendedAttribute(PDCommonConnectionProvider.KEY_ENCODING, encodingValue);
            // Forces the saver to record the current combo text once the configuration has been
            // updated.
            ComboValueSaver.getInstance(encodingCombo).forceSaveCurrentValue();

            String bidiFormat = getBidiFormat();
            configuration.setExtendedAttribute(PDCommonConnectionProvider.KEY_BIDI_FORMAT, bidiFormat);
        }
    }

    @Override
    public void setConfiguration(ConnectionConfiguration configuration)
    {
        this.configuration = configuration;

        // A null configuration is stored but leaves the widgets unchanged.
        if (this.configuration == null)
            return;

        if (isEnableFmd())
        {
            String typeValue = configuration.getExtendedAttribute(PDCommonConnectionProvider.KEY_HOST_TYPE);
            // A missing or invalid host type value leaves the current selection in place.
            if ((typeValue != null) && HostType.validHostType(typeValue))
            {
                HostType parsed = HostType.parseHostType(typeValue);
                hostTypeCombo.select(ArrayUtils.findIndexOf(parsed, HostType.instanceableValues(), 0));
            }
        }
        String value = configuration.getExtendedAttribute(PDCommonConnectionProvider.KEY_ENCODING);
        // Text is set only when it differs, since setting it can fire the encoding modify
        // listener, which notifies listeners and resets the bidi combos.
        if ((value != null) && (!encodingCombo.getText().equals(value)))
            encodingCombo.setText(value);

        // Bidi settings are applied after the encoding, so the stored format overrides whatever
        // the encoding listener selected while the text changed.
        String bidiFormat = configuration.getExtendedAttribute(PDCommonConnectionProvider.KEY_BIDI_FORMAT);
        BidiUI.setCombo(textLayoutCombo, textDirectionCombo, bidiFormat);
    }

    @Override
    public String validateEnteredData()
    {
        // validate the entered encoding
        String encodingValue = EncodingUtils.parseCodePage(encodingCombo.getText().trim());
        // A null result tells the caller the data is valid; otherwise the message names the parsed
        // code page.
        if (EncodingUtils.isValidCodePage(encodingValue))
            return null;
        else
            return MessageFormat.format(Messages.Connection_INVALID_ENCODING, encodingValue); 
    }

    @Override
    public void clear()
    {
        // nothing in this case
    }

    @Override
    public void performDefaults()
    {
        if (isEnableFmd())
            hostTypeCombo.select(0);
        // The encoding is taken from HostType.getDefaultHostType(), not from the host type just
        // selected.
        encodingCombo.setText(HostType.getDefaultHostType().getDefaultEncoding());
    }

    /**
     * Indicates if the host type selection should be made available, based on the installed product bundle version
     * 
     * @return true if the product bundle is installed with major version 14 or later
     */
    public static boolean isEnableFmd()
    {
    	// Example: a product bundle at version 14.0 or 15.2 enables the host type row, while 13.x
    	// or an absent bundle disables it; the bundle is looked up again on every call.
    	if (Platform.getBundle("com.ibm.pdtools.product")==null) {
    		return false;
    	} else {
    		if (Platform.getBundle("com.ibm.pdtools.product").getVersion().getMajor()>=14) {
    			return true;
    		} else {
    			return false;
    		}
    	}
    }

    /**
     * Enable bidi combos in case EBCDIC 424 or 420 is selected
     * 
     * @param initial true during initialisation, when the layout selection is left unchanged
     */
    private void enableBidiCombos(boolean initial)
    {
        // Enable Bidi combos if 424/420 are selected
        String encoding = encodingCombo.getText().toLowerCase();
        // The comparison is case-insensitive via toLowerCase, so "CP424" matches but forms such as
        // "IBM-424" or "0424" do not.
        if ("424".equals(encoding) || "420".equals(encoding) || "cp424".equals(encoding) || "cp420".equals(encoding)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        {
            textLayoutCombo.setEnabled(true);
            textDirectionCombo.setEnabled(true);
            // Index 1 is the visual layout; the direction keeps its current selection.
            if (!initial)
                textLayoutCombo.select(1);
        }
        else
        {
            // Non-bidi code pages always get logical left-to-right, so getBidiFormat then returns
            // "LogicalLeftToRight".
            textLayoutCombo.select(0);
            textDirectionCombo.select(0);
            textLayoutCombo.setEnabled(false);
            textDirectionCombo.setEnabled(false);
        }
    }

    /**
     * Get the bidi format built from the selected text layout and text direction
     * 
     * @return the layout value followed by the direction value
     */
    private String getBidiFormat()
    {
        String textLayoutPropStr = "Logical"; //$NON-NLS-1$

        // The displayed, localised text is mapped to fixed tokens, and anything other than the
        // visual message counts as logical.
        if (textLayoutCombo.getText().equals(Messages.Connection_TEXT_LAYOUT_VISUAL))
            textLayoutPropStr = "Visual"; //$NON-NLS-1$

        String textDirectionPropStr = "LeftToRight"; //$NON-NLS-1$
        if (textDirectionCombo.getText().equals(Messages.Connection_TEXT_DIRECTION_RTL))
            textDirectionPropStr = "RightToLeft"; //$NON-NLS-1$

        // Example: visual layout with right-to-left direction gives "VisualRightToLeft"; the
        // defaults give "LogicalLeftToRight".
        return textLayoutPropStr + textDirectionPropStr;
    }

}
