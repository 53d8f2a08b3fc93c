package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * How an object of the model is shown: image name, label and the plug-in holding the image.
 */
public interface IPDPlatformObject {
	String getPDImageName();

	String getPDLabel();

	String getPDPluginId();
}
