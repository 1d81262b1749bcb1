package com.belbelio.util;

import java.io.Serializable;

/**
 * A progress listener that scales progress percentages into a given interval before forwarding them to a client.
 */
public class IntervalProgressListener implements IProgressListener, Serializable {
	private static final long serialVersionUID = 3256722879293763635L;
	double begin, end;
	IProgressListener client;
	
	/**
	 * Constructs this listener based on a beginning extent, an ending extent and a client listener to recieve messages.
	 * 
	 * @param begin the beginning extent
	 * @param end the ending extent
	 * @param client
	 */
	public IntervalProgressListener(double begin, double end, IProgressListener client) {
		this.begin = begin;
		this.end = end;
		// begin equal to end is allowed and maps every event to that one value.
		if (end < begin)
			throw new IllegalArgumentException(Messages.getString("IntervalProgressListener.IntervalProgressListenerMustHaveBeginLessThanEnd")); //$NON-NLS-1$
		
		this.client = client;
	}

	public void progressEvent(String message, double perc) {
		// perc runs from 0 to 100 and is not clamped, e.g. begin 20, end 60, perc 50 gives 40. A
		// null client drops events.
		if (client != null)
			client.progressEvent(message, begin + (end-begin)*perc/100);
	}
}
