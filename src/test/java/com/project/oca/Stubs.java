/*
 * Launches the backend and S3 scripts under node and publishes their local URLs as the system
 * properties oca.backend.url and oca.s3.endpoint. start is synchronized and launches a script only
 * while its property is unset, so repeated calls in one JVM start each server once. A shutdown
 * hook ends each process.
 */
package com.project.oca;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the stand-ins of stubs/ (backend and S3) once per JVM on 127.0.0.1 and points the app's
 * settings (oca.backend.url, oca.s3.endpoint) at them; they stop when the JVM exits.
 */
final class Stubs {

	static synchronized void start() throws Exception {
		if (System.getProperty("oca.backend.url") == null)
			System.setProperty("oca.backend.url", "http://127.0.0.1:" + launch("stubs/backend/server.js") + "/");
		if (System.getProperty("oca.s3.endpoint") == null)
			System.setProperty("oca.s3.endpoint", "http://127.0.0.1:" + launch("stubs/s3/server.js"));
	}

	/** Runs one stand-in on a free port and returns the port its first line names. */
	private static String launch(String script) throws Exception {
		// The "0" argument asks the script for a free port, and stderr goes to the test's own
		// stderr.
		Process p = new ProcessBuilder("node", script, "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		// This blocks until the script prints its first line, so start returns only once the
		// server has announced its port.
		String line = out.readLine();
		// The rest of stdout is read and discarded so the child never blocks on a full pipe; the
		// thread is a daemon so it does not keep the JVM alive.
		Thread drain = new Thread(() -> {
			try {
				while (out.readLine() != null) ;
			} catch (Exception ignored) {
			}
		});
		drain.setDaemon(true);
		drain.start();
		if (line == null || !line.startsWith("listening "))
			throw new IllegalStateException(script + " did not start: " + line);
		// For example, "listening 43121" gives "43121".
		return line.substring("listening ".length()).trim();
	}
}
