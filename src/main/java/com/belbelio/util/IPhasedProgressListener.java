package com.belbelio.util;

/**
 * A progress listener that is also told when the job enters a new phase.
 */
public interface IPhasedProgressListener extends IProgressListener {
	/**
	 * @param phaseName name of the phase that begins now
	 */
	void phaseChanged(String phaseName);
}
