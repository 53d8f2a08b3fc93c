/*
 * Represents the local machine as a host named from Messages, with port 0 and type LOCAL_HOST, and
 * runs commands as local processes instead of sending them to a remote host. executeOnNonLocalHost
 * still reaches the inherited remote path. getInstance lazily creates one shared instance and
 * keeps returning it. resultReady fires an info-ready event carrying a private marker object.
 */
package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.core.model.Result;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;

public class PDLocalHost extends PDHost {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$
	public static final PDLogger logger = PDLogger.get(PDLocalHost.class);

	public PDLocalHost() {
		super(Messages.HostType_LocalHost, Messages.HostType_LocalHost, 0);
		setHostType(HostType.LOCAL_HOST);
	}

	public boolean isLocalHost() {
		return true;
	}
	private static final Object RESULT_READY = new Object();

	public void resultReady() {
		getEventDispatcher().fireInfoReadyEvent(RESULT_READY);
	}

	public Result<StringBuffer> executeOnNonLocalHost(String componentName, String command, IProgressMonitor monitor) throws InterruptedException {
		return super.executeOnHost(componentName, command, monitor);
	}

	@Override
	public Result<StringBuffer> executeOnHost(String componentName, String command, IProgressMonitor monitor) throws InterruptedException { 
		// RC 0 means the process ran and was waited for. RC 8 means an IOException or
		// ExecutionException, for example a command that cannot be started, with the exception
		// text as the output.
		final Result<StringBuffer> result = new Result<StringBuffer>();
		try {
			Process aProcess = Runtime.getRuntime().exec(command);
			// Error output is collected on its own thread while standard output is read here, so a
			// command that fills either pipe cannot block. The process is waited for once both end.
			FutureTask<byte[]> errorOutput = new FutureTask<byte[]>(aProcess.getErrorStream()::readAllBytes);
			new Thread(errorOutput).start();
			byte[] standardOutput = aProcess.getInputStream().readAllBytes();
			// Only one stream is returned: once standard output has a line, error output is
			// discarded. For example, empty standard output and an error line "not found" yield
			// "not found\n".
			boolean isError = false;
			try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(standardOutput), StandardCharsets.UTF_8))){
				try (BufferedReader bufferedReaderErr = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(errorOutput.get()), StandardCharsets.UTF_8))){
					// Fall back to the error output when the command wrote nothing to standard output
					String aResultLine = bufferedReader.readLine();
					if (aResultLine == null) {
						isError = true;
						aResultLine = bufferedReaderErr.readLine();
					}
					
					// Each line gets a '\n' whatever its original ending. If both streams are
					// empty, the output stays an empty buffer.
					result.setOutput(new StringBuffer());
					while (aResultLine != null) {
						result.setOutput(result.getOutput().append(aResultLine).append('\n'));
						if (isError) {
							aResultLine = bufferedReaderErr.readLine();
						} else {
							aResultLine = bufferedReader.readLine();
						}
					}
					// An InterruptedException from waitFor or from the error-output future is not
					// caught and reaches the caller.
					aProcess.waitFor();
					result.setRC(0);
				}
			}
		} catch (IOException | ExecutionException e) {
			result.setOutput(new StringBuffer(e.toString()));
			result.setRC(8);
		}
		return result;
	}

	public String getLocalHostRoot() {
		// Returns the file-system location of the Eclipse workspace root as a string.
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
	}

	@Override
	public String getPDLabel() {
		// The port is always 0 here, so only the name is shown.
		return getHostName();
	}

	@Override
	public String getPDImageName() {
		return "IMG_OBJ_FOLDER"; //$NON-NLS-1$
	}

	@Override
	public String getPDPluginId() {
		return "com.ibm.pdtools.common.component.ui"; //$NON-NLS-1$
	}
	
	private static PDLocalHost localHost = null;

	public static PDLocalHost getInstance() {
		if (localHost == null) {
			localHost = new PDLocalHost();
		}
		return localHost;
	}


}
