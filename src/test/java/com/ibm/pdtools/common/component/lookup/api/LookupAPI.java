package com.ibm.pdtools.common.component.lookup.api;

import com.ibm.pdtools.common.component.core.api.ILookupAPI;

import java.util.Map;

/** Copied by ProductAPITest into a bundle of the lookup plug-in's symbolic name. */
public class LookupAPI implements ILookupAPI {
	@Override
	public Map<String, String> lookupText(String text) {
		return Map.of("host", "");
	}
}
