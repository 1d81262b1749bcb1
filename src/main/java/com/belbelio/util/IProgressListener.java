package com.belbelio.util;

/**
 * Receives progress reports of a running job.
 */
public interface IProgressListener {
	/**
	 * @param message text describing the current step
	 * @param perc progress so far, from 0 to 100
	 */
	void progressEvent(String message, double perc);
}
