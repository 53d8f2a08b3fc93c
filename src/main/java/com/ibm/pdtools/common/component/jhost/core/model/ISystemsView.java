package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * A host-specific extension of the systems view.
 */
public interface ISystemsView {
}
