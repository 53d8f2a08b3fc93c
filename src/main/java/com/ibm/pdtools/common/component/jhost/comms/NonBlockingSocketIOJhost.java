package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;

/**
 * A session with the server over a non-blocking socket. Requests are lines of tab-separated fields;
 * each reply is a line "rc\tn" followed by n lines. Every wait can be cancelled through the monitor
 * and ends after a timeout.
 */
public class NonBlockingSocketIOJhost implements Closeable {
	private static final long TIMEOUT_MILLIS = 30000;
	private static final long POLL_MILLIS = 100;

	private final SocketChannel channel;
	private final Selector selector;
	/** Bytes read and not yet returned as lines, in write mode. */
	private ByteBuffer received = ByteBuffer.allocate(8192);

	/**
	 * Connects to the server.
	 * 
	 * @throws IOException when the server cannot be reached, for example connection refused or timed out
	 * @throws InterruptedException when the monitor is cancelled
	 */
	public NonBlockingSocketIOJhost(String hostName, int port, IHowIsGoing monitor) throws IOException, InterruptedException {
		channel = SocketChannel.open();
		selector = Selector.open();
		try {
			channel.configureBlocking(false);
			if (!channel.connect(new InetSocketAddress(hostName, port))) {
				await(SelectionKey.OP_CONNECT, monitor);
				channel.finishConnect();
			}
		} catch (IOException | InterruptedException e) {
			close();
			throw e;
		}
	}

	private void await(int operation, IHowIsGoing monitor) throws IOException, InterruptedException {
		SelectionKey key = channel.register(selector, operation);
		long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
		while (selector.select(POLL_MILLIS) == 0) {
			if (monitor != null && monitor.isCanceled()) {
				throw new InterruptedException("Cancelled"); //$NON-NLS-1$
			}
			if (System.currentTimeMillis() > deadline) {
				throw new SocketTimeoutException("No answer from the server within " + TIMEOUT_MILLIS + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		selector.selectedKeys().clear();
		key.interestOps(0);
	}

	private void sendLine(String line, IHowIsGoing monitor) throws IOException, InterruptedException {
		ByteBuffer out = ByteBuffer.wrap((line + "\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		while (out.hasRemaining()) {
			if (channel.write(out) == 0) {
				await(SelectionKey.OP_WRITE, monitor);
			}
		}
	}

	private String readLine(IHowIsGoing monitor) throws IOException, InterruptedException {
		while (true) {
			for (int i = 0; i < received.position(); i++) {
				if (received.get(i) == '\n') {
					String line = new String(received.array(), 0, i, StandardCharsets.UTF_8);
					received.flip().position(i + 1);
					received.compact();
					return line;
				}
			}
			if (!received.hasRemaining()) {
				received = ByteBuffer.allocate(received.capacity() * 2).put(received.flip());
			}
			int count = channel.read(received);
			if (count < 0) {
				throw new EOFException("The server closed the connection"); //$NON-NLS-1$
			}
			if (count == 0) {
				await(SelectionKey.OP_READ, monitor);
			}
		}
	}

	/**
	 * Sends one request and reads its reply.
	 * 
	 * @return the reply's lines, joined by line breaks, and its RC
	 */
	public Result<StringBuffer> request(IHowIsGoing monitor, String... fields) throws IOException, InterruptedException {
		sendLine(String.join("\t", fields), monitor); //$NON-NLS-1$
		String[] header = readLine(monitor).split("\t"); //$NON-NLS-1$
		StringBuffer output = new StringBuffer();
		for (int i = Integer.parseInt(header[1]); i > 0; i--) {
			output.append(readLine(monitor));
			if (i > 1) {
				output.append('\n');
			}
		}
		Result<StringBuffer> result = new Result<StringBuffer>();
		result.setOutput(output);
		result.setRC(Integer.parseInt(header[0]));
		return result;
	}

	@Override
	public void close() {
		try {
			selector.close();
			channel.close();
		} catch (IOException e) {
			// nothing left to release
		}
	}
}
