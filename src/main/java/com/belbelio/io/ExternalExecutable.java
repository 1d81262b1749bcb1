/*
 * Runs an external command, optionally draining its standard output and error on caller-supplied
 * reader threads, and returns the exit code, or -1 if the waiting thread is interrupted.
 */
package com.belbelio.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ExternalExecutable {
	
	public static int run(String[] args, StreamReaderThread stdoutThread, StreamReaderThread stderrThread) throws IOException {
		Runtime runtime = Runtime.getRuntime();
		Process process = runtime.exec(args);
		if (stdoutThread != null) {
			stdoutThread.start(new BufferedReader(new InputStreamReader(process.getInputStream())));
		}
		if (stderrThread != null) {
			stderrThread.start(new BufferedReader(new InputStreamReader(process.getErrorStream())));
		}
		// Both readers are joined before waitFor, so all output has been handled when the code
		// returns; on interruption the process is destroyed and the readers are joined again.
		try {
			if (stdoutThread != null) {
				stdoutThread.join();
			}
			if (stderrThread != null) {
				stderrThread.join();
			}
			return process.waitFor();
		} catch (InterruptedException ex) {
			process.destroy();
			try {
				if (stdoutThread != null) {
					stdoutThread.join();
				}
				if (stderrThread != null) {
					stderrThread.join();
				}
			} catch (InterruptedException ie) {
				// fall through
			} 
			return -1;
		}
		
	}
}
