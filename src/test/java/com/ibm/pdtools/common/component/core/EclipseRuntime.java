package com.ibm.pdtools.common.component.core;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.pdtools.common.component.core.comms.PDCommonConnectionProvider;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.felix.atomos.Atomos;
import org.eclipse.osgi.service.runnable.ApplicationLauncher;
import org.eclipse.osgi.service.runnable.ApplicationRunnable;
import org.eclipse.osgi.service.runnable.ParameterizedRunnable;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Boots Equinox from the class path through OSGi Connect (Felix Atomos): each class-path entry with
 * bundle headers, target/classes and the stubs included, is a started bundle whose classes the
 * tests share. start() boots it once per test JVM; main() starts the IDE workbench the same way
 * (README), which calls this bundle's org.eclipse.ui.startup; -Dwb.closeAfter=N closes it after N
 * seconds.
 */
public final class EclipseRuntime {
	/** Started first, in this order, or their dependents' activators fail; the rest follow in class-path order. */
	private static final List<String> FIRST = List.of("org.apache.felix.scr", "org.eclipse.equinox.event", "org.eclipse.equinox.common",
			"org.eclipse.equinox.registry", "org.eclipse.equinox.preferences", "org.eclipse.core.jobs", "org.eclipse.core.contenttype",
			"org.eclipse.core.runtime", "org.eclipse.equinox.security");
	private static Framework framework;

	public static synchronized Framework start() throws Exception {
		if (framework == null) {
			framework = boot(Files.createTempDirectory(Files.createDirectories(Path.of("target")), "osgi-runtime-"), Map.of());
			Runtime.getRuntime().addShutdownHook(new Thread(() -> stop(framework)));
		}
		return framework;
	}

	private static Framework boot(Path dir, Map<String, String> properties) throws BundleException {
		Map<String, String> config = new HashMap<>(properties);
		config.put("osgi.configuration.area", dir.resolve("configuration").toUri().toString());
		config.put("osgi.instance.area", dir.resolve("workspace").toUri().toString());
		config.put("osgi.user.area", dir.resolve("user").toUri().toString());
		config.put("osgi.framework.useSystemProperties", "true");
		config.put("atomos.content.start", "false");
		Framework fw = Atomos.newAtomos(EclipseRuntime::fixHeaders).newFramework(config);
		fw.start();
		fw.adapt(FrameworkWiring.class).resolveBundles(null);
		List<Bundle> order = new ArrayList<>(List.of(fw.getBundleContext().getBundles()));
		// this bundle last, once the workspace is up, as lazy activation would start it
		order.sort(Comparator.comparingInt(b -> FIRST.contains(b.getSymbolicName()) ? FIRST.indexOf(b.getSymbolicName())
				: FIRST.size() + (PDTCCcore.PLUGIN_ID.equals(b.getSymbolicName()) ? 1 : 0)));
		for (Bundle b : order) {
			if (b.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
				try {
					b.start();
				} catch (BundleException e) {
					System.err.println("[EclipseRuntime] could not start " + b.getSymbolicName() + ": " + e + (e.getCause() == null ? "" : " cause: " + e.getCause()));
				}
			}
		}
		return fw;
	}

	private static void stop(Framework fw) {
		try {
			fw.stop();
			fw.waitForStop(30_000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Maven Central's batik-css and xml-apis-ext lack the OSGi headers that e4.ui.css asks for. */
	private static Optional<Map<String, String>> fixHeaders(String location, Map<String, String> headers) {
		String file = location.substring(location.lastIndexOf('/') + 1);
		if (headers.containsKey(Constants.BUNDLE_SYMBOLICNAME) || !(file.startsWith("batik-css-") || file.startsWith("xml-apis-ext-"))) {
			return Optional.empty();
		}
		Map<String, String> h = new HashMap<>(headers);
		h.put(Constants.BUNDLE_MANIFESTVERSION, "2");
		h.put(Constants.BUNDLE_SYMBOLICNAME, file.startsWith("batik-css-") ? "org.apache.batik.css" : "org.w3c.css.sac");
		h.put(Constants.BUNDLE_VERSION, file.startsWith("batik-css-") ? "1.17.0" : "1.3.0");
		if (file.startsWith("xml-apis-ext-")) {
			h.put(Constants.EXPORT_PACKAGE, "org.w3c.css.sac;version=1.3.0,org.w3c.css.sac.helpers;version=1.3.0");
		}
		return Optional.of(h);
	}

	public static Bundle bundle(String symbolicName) throws Exception {
		for (Bundle b : start().getBundleContext().getBundles()) {
			if (symbolicName.equals(b.getSymbolicName())) {
				return b;
			}
		}
		return null;
	}

	/**
	 * Runs the call on another thread while this (UI) thread dispatches events, as the workbench
	 * does while a background job asks the UI thread for a dialog.
	 */
	public static <T> T offUiThread(Callable<T> call) throws Exception {
		Display display = Display.getDefault();
		CompletableFuture<T> result = new CompletableFuture<>();
		new Thread(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
			display.asyncExec(() -> { }); // wakes the loop below, also when it is about to sleep
		}).start();
		while (!result.isDone()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		try {
			return result.get();
		} catch (ExecutionException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	/** Runs the application that org.eclipse.equinox.app hands over, on the main thread. */
	private static final class MainThreadLauncher implements ApplicationLauncher {
		private final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
		private volatile ParameterizedRunnable running;

		@Override
		public void launch(ParameterizedRunnable app, Object context) {
			queue.add(new Object[] { app, context });
		}

		@Override
		public void shutdown() {
			stopRunning();
		}

		void stopRunning() {
			if (running instanceof ApplicationRunnable) {
				((ApplicationRunnable) running).stop();
			}
		}
	}

	/** Starts the IDE workbench with this bundle and the host stand-in; -Dwb.closeAfter=N closes it after N s. */
	public static void main(String[] args) throws Exception {
		Path dir = Path.of("target/wb-runtime").toAbsolutePath();
		if (Files.exists(dir)) {
			try (var paths = Files.walk(dir)) {
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		Framework fw = framework = boot(dir, Map.of("eclipse.application", "org.eclipse.ui.ide.workbench"));
		MainThreadLauncher launcher = new MainThreadLauncher();
		fw.getBundleContext().registerService(ApplicationLauncher.class, launcher, null);
		// SIGTERM: the application closes the workbench on the UI thread before the framework stops
		Runtime.getRuntime().addShutdownHook(new Thread(launcher::stopRunning));
		int closeAfter = Integer.getInteger("wb.closeAfter", 0);
		if (closeAfter > 0) {
			Thread closer = new Thread(() -> {
				try {
					Thread.sleep(closeAfter * 1000L);
					System.out.println("[EclipseRuntime] " + PDTCCcore.PLUGIN_ID + " state " + bundle(PDTCCcore.PLUGIN_ID).getState() + " (32 = ACTIVE), connectable for "
							+ PDCommonConnectionProvider.CATEGORY + ": " + ConnectionsPlugin.getDefault().getConnectionService().getConnectable(PDCommonConnectionProvider.CATEGORY));
					PlatformUI.getWorkbench().getDisplay().asyncExec(() -> PlatformUI.getWorkbench().close());
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			closer.setDaemon(true);
			closer.start();
		}
		int exitCode = 0;
		try {
			Object[] app = launcher.queue.poll(60, TimeUnit.SECONDS);
			launcher.running = (ParameterizedRunnable) app[0];
			Object result = launcher.running.run(app[1]);
			exitCode = result instanceof Integer ? (Integer) result : 0;
		} finally {
			stop(fw);
		}
		System.out.println("[EclipseRuntime] workbench closed, exit " + exitCode);
		System.exit(exitCode);
	}
}
