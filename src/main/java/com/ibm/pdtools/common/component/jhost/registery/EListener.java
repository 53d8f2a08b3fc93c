package com.ibm.pdtools.common.component.jhost.registery;

/**
 * Listener for events of type E.
 */
public interface EListener<E> {
	void onEvent(E e);
}
