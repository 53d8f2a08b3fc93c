/*
 * Holds the localized strings of this package: when the class loads, NLS fills each public static
 * String field with the text under the key of the same name in the messages bundle.
 */
package com.ibm.pdtools.common.component.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Names the messages.properties resource of this package; NLS also looks for its locale
	 * variants.
	 */
	private static final String BUNDLE_NAME = "com.ibm.pdtools.common.component.core.messages"; //$NON-NLS-1$
	public static String CommHost_NO_LOGIN_DETAILS_PROVIDED;
	public static String Connection_ENCODING;
	public static String Connection_ENCODING_TIP;
	public static String Connection_INVALID_ENCODING;
	public static String Connection_TEXT_DIRECTION;
	public static String Connection_TEXT_DIRECTION_LTR;
	public static String Connection_TEXT_DIRECTION_RTL;
	public static String Connection_TEXT_DIRECTION_TIP;
	public static String Connection_TEXT_LAYOUT;
	public static String Connection_TEXT_LAYOUT_LOGICAL;
	public static String Connection_TEXT_LAYOUT_TIP;
	public static String Connection_TEXT_LAYOUT_VISUAL;
	public static String FileManagerAPIFactory_ImplementationUnavailable;
	public static String FileManagerAPIFactory_ImplementationUnavailableTitle;
	public static String HostType_LocalHost;
	public static String NewConnectionProvider_1;
	public static String PDAPIFactory_ImplementationUnavailable;
	public static String PDAPIFactory_ImplementationUnavailableTitle;
	public static String PDAPIFactory_PluginNotFound;
	public static String PDCommonConnectionCustomizer_0;
	public static String PDCommonConnectionCustomizer_1;
	public static String PDCommonConnectionProvider_3;
	public static String PDCommonConnectionProvider_6;

	static {
		// Fields are matched to keys by name, so renaming a field needs the same rename of its key
		// in the bundle.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only the static fields are used, so the class is never instantiated.
	 */
	private Messages() {
	}
}
