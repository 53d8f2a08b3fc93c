package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.registery.EListener;
import com.ibm.pdtools.common.component.jhost.registery.EntityEvent;
import com.ibm.pdtools.common.component.jhost.registery.EntityEventType;

public abstract class IDoListenerImp {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";

	/** Save the IDoListener
	 * @param thisIDoListener
	 */
	public void setIDoListener(IDoListener thisIDoListener){
		this.thisIDoListener = thisIDoListener;
	}
	
	/** This is to save the result obtained from calling the method,
	 * so that the UI does not need to save it.
	 * @param result
	 */
	public void setResult(Result<StringBuffer> result){
		this.result = result;
		addListener();
	}
	
	public Result<StringBuffer> getResult(){
		return result;
	}
	
	/** Called when host processor wants to remove its listener
	 * 
	 */
	public void removeListener(){
		// The flag is always cleared, so a later setResult or addListener registers the listener
		// again.
		PDLocalHost.getInstance().removeListener(listener);
		listening = false;
	}
	
	/** Called when host processor wants to add its listener
	 * 
	 */
	public void	addListener(){
		// The flag keeps the listener registered with PDLocalHost at most once.
		if(!listening){
			listening = true;
			PDLocalHost.getInstance().addListener(listener);
		}
	}
			
	private IDoListener thisIDoListener;
	public boolean listening = false;
	
	// listen to see if the info is ready
	public final EListener<EntityEvent<IPDHost>> listener = new EListener<EntityEvent<IPDHost>>() {
		@Override
		public void onEvent(EntityEvent<IPDHost> e) { 
			// The IDoListener is told only about INFOREADY events, and only after a result with
			// output has been stored. setIDoListener must be called first, or this call throws
			// NullPointerException.
			if (e.getType() == EntityEventType.INFOREADY) {
				if(result != null && result.getOutput() != null)
					thisIDoListener.infoReady();
			}
		}
	};
	
	//this is the result obtained from calling the method, save it so the UI does not need
	private Result<StringBuffer> result = null;

}
