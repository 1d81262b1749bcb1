package com.belbelio.util;

import java.io.Serializable;

/**
 * A progress listener that maps events into an interval and also forwards phase changes to the client.
 */

public class IntervalPhasedProgressListener extends IntervalProgressListener implements IProgressListener, IPhasedProgressListener, Serializable {
	/**
	 * Kept here as well because the superclass stores the client as IProgressListener, which has
	 * no phaseChanged.
	 */
	private IPhasedProgressListener client;
	
	/**
	* Constructs this listener based on a beginning extent, an ending extent and a client listener to recieve messages.
	* 
	* @param begin the beginning extent
	* @param end the ending extent
	* @param client
	*/
	public IntervalPhasedProgressListener(double begin, double end, IPhasedProgressListener client) {
		super(begin, end, client);
		this.client = client;
	}

	public void phaseChanged(String phaseName) {
		// A null client is allowed; phase changes are then dropped.
		if (client != null)
			client.phaseChanged(phaseName);
	}

}
