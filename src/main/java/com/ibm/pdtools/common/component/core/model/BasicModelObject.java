package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BasicModelObject implements Cloneable, IHostProvider {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	protected static final PDLogger logger = PDLogger.getForClass(BasicModelObject.class);
	
	public interface IModelChangeListener {
		void onModelUpdated();
	}
	private List<IModelChangeListener> listeners = new ArrayList<IModelChangeListener>();
	private BasicModelObject eventDelegate; //so that when we call fireModelChange in this object, clients can be notified of changes where we hold their model objects.
	/**
	 * The IPDHost which provides services for this model object.
	 * <code> provider </code> may be <code> null </code> for some objects.
	 */
	private IPDHost provider;

	public BasicModelObject(IPDHost provider) {
		this.provider = provider;
	}
	
	/**
	 * Sets the {@link BasicModelObject} to which we will delegate calls to {@link #fireModelChangeEvent()}.  Subclasses will use this during their
	 * creation to ensure that proper delegation is used.  
	 * 
	 * @param eventDelegate the new {@link BasicModelObject} to which we delegate events.
	 * @throws IllegalArgumentException if the object has already had {@link #setEventDelegate} called successfully.
	 */
	public void setEventDelegate(BasicModelObject eventDelegate) {
		// A null delegate is rejected before the already-set check, so a null argument always
		// fails with NullPointerException.
		Objects.requireNonNull(eventDelegate, "Must provide a non-null eventDelegate");
		// A delegate can be set only once; a second call throws even if it passes the same object,
		// and the message is that object's toString.
		if (this.eventDelegate != null) {
			throw new IllegalArgumentException(eventDelegate.toString());
		} else {
			this.eventDelegate = eventDelegate;
		}
	}
	
	/** Changes the provider for this object.
	 * @param newProvider new provider.
	 */
	public void setHostProvider (IPDHost newProvider) {
		this.provider = newProvider;
	}

	/**
	 * Get the {@link IPDHost} that provides service for this object.
	 * @return the {@link IPDHost}. This may be <code> null </code>
	 */
	public IPDHost getSystem() {
		return provider;
	}
	
	public IPDHost getHostProvider() {
		return provider;
	}
	/**
	 * Add {@link IModelChangeListener} to this model object, unless it is already registered.  This listener will be called every time that
	 * {@link #fireModelChangeEvent()} is called on this object.
	 * @param listener the listener to receive notifications 
	 */
	public void addListener(IModelChangeListener listener) {
		// The duplicate check uses equals, so a listener already registered is notified only once
		// per fireModelChangeEvent.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public boolean removeListener(IModelChangeListener listener) {
		return listeners.remove(listener);
	}
	
	/** Notifies the event delegate, if any, and then all registered listeners that this model has changed.
	 */
	public void fireModelChangeEvent() {
		// The delegate is notified before this object's own listeners. The delegate chain must not
		// lead back to this object, or this call recurses until the stack overflows.
		if (this.eventDelegate != null) {
			this.eventDelegate.fireModelChangeEvent();
		}
		// This loop walks the live list, so a listener that adds or removes listeners from inside
		// onModelUpdated causes a ConcurrentModificationException.
		for (IModelChangeListener listener : listeners) {
			listener.onModelUpdated();
		}
	}

	/**
	 * Equality is identity only, and the constant hash code below stays consistent with it, but
	 * every instance falls into the same hash bucket.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return 1;
	}
	
	/**
	 * Calls the public clone method reflectively. Returns null for null input, and also when the
	 * class has no public clone or the call fails; such a failure is logged at debug level only.
	 */
	@SuppressWarnings("unchecked")
	protected <T> T getCloneOf(T objectToClone) {
		if (objectToClone == null) {
			return null;
		}
		try {
			Method m = objectToClone.getClass().getMethod("clone");
			return (T) m.invoke(objectToClone);
		} catch (Exception e) {
			logger.debug("Unable to clone object: " + objectToClone, e);
		}
		return null;
	}
}
