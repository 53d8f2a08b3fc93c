package com.ibm.etools.fm.ui.api;

import com.ibm.pdtools.common.component.core.api.FileManagerAPI;

/** Copied by ProductAPITest into a bundle of the implementation's symbolic name. */
public class FileManagerAPIImplementation extends FileManagerAPI {
}
