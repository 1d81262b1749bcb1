/*
 * Thread that reads a BufferedReader line by line, calling processStart, then processLine for each
 * line, processException on an IOException, and processEnd in every case; the hooks do nothing by
 * default.
 */
package com.belbelio.io;

import java.io.BufferedReader;
import java.io.IOException;

public class StreamReaderThread extends Thread {
	
	private BufferedReader stream;
	
	/**
	 * Use this instead of start(), which would leave stream null when run begins.
	 */
	public void start(BufferedReader stream) {
		this.stream = stream;
		super.start();
	}
	
	public void run() {
		processStart();
		
		try {
			String line = stream.readLine();
			while (line != null) {
				processLine(line);
				line = stream.readLine();
			}
		} catch (IOException ex) {
			processException(ex);
		}
		
		processEnd();
	}
	
	public synchronized void processStart() {
		// empty
	}

	public synchronized void processLine(String line) {
		// empty
	}
	
	public synchronized void processException(Exception ex) {
		ex.printStackTrace();
	}

	public synchronized void processEnd() {
		// empty
	}

}
