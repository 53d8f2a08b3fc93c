package com.ibm.pdtools.common.component.jhost.util;

/**
 * Progress state kept on this side; subclasses forward it to the monitor they wrap.
 */
public class HowIsGoing implements IHowIsGoing {
	protected final Object monitor;
	protected boolean canceled = false;
	protected boolean unplugged = false;
	protected String subTask;

	public HowIsGoing(Object monitor) {
		this.monitor = monitor;
	}

	@Override
	public boolean isCanceled() {
		return canceled;
	}

	@Override
	public void subTask(String step) {
		subTask = step;
	}
}
