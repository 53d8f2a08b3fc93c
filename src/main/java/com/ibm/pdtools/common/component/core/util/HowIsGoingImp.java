package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.jhost.util.HowIsGoing;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import org.eclipse.core.runtime.IProgressMonitor;

public class HowIsGoingImp extends HowIsGoing {
    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Vendor 2013. All rights reserved.";

    public HowIsGoingImp(IProgressMonitor monitor) {
        super(monitor);
    }
    
    /**
     * checks to see if the monitor is canceled
     * @return true if it is canceled otherwise false
     */
    @Override
    public boolean isCanceled()
    {
        // Re-reads the monitor on every call, so a cancel requested through the Eclipse monitor
        // replaces the cached flag.
        canceled = ((IProgressMonitor)monitor).isCanceled();
        return canceled;
    }

    
    /**
     * sets this current instance canceled state
     * @param status the new canceled state
     */
    public void setCanceled(boolean status) {
        // The local flag is set first and the same value is then pushed to the monitor, so both
        // agree afterwards.
        canceled = status;
        ((IProgressMonitor)monitor).setCanceled(canceled);
    }
    
    /**
     * bumps the amount of work.
     * @param howMany units of work completed
     */
    public void worked(int howMany) {
        ((IProgressMonitor)monitor).worked(howMany);
    }
    
    /**
     * flags that we are disconnected from this monitor
     */
    public IHowIsGoing setUnplugged() {
        // Only sets the flag; later calls are still forwarded to the monitor.
        unplugged = true;
        return this;
    }
    
    /**
     * checks to see if we are unplugged
     * @return true if unplugged otherwise false
     */
    public boolean unplugged() {
        return unplugged;
    }

    /**
     * sets our current task.
     * @param step the name of the sub task that we are currently working on.
     */
    @Override
    public void subTask(String step)
    {
        // Keeps the superclass's handling of the step and also shows it on the Eclipse monitor.
        super.subTask(step);
        ((IProgressMonitor)monitor).subTask(step);
    }

    /**
     * informs that we are beginning a task.
     * @param step first task that we are working on
     * @param total total amount of work to be done in this task
     */
    public void beginTask(String step, int total)
    {
        ((IProgressMonitor)monitor).beginTask(step, total);
    }

    /**
     * informs that the task is done.
     */
    public void done()
    {
        ((IProgressMonitor)monitor).done();
    }
    
    /**
     * converts a progress monitor to an IHowIsGoing object
     * @param monitor the progress monitor to wrap
     * @return an IHowIsGoing backed by the given monitor
     */
    public static IHowIsGoing convertIprogressToIHowIsGoing(IProgressMonitor monitor) {
        // Each call makes a new wrapper, so the unplugged state is not shared between wrappers of
        // one monitor.
        return new HowIsGoingImp(monitor);
    }
}
