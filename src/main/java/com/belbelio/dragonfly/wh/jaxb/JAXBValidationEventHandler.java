package com.belbelio.dragonfly.wh.jaxb;

import com.belbelio.dragonfly.wh.primitives.XMLValidationException;

import java.util.logging.Logger;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;

/** handles validation events by logging them and, in fail-fast mode, throwing an exception */
class JAXBValidationEventHandler implements ValidationEventHandler {
	private static Logger lg = Logger.getLogger(JAXBValidationEventHandler.class.getName());
	/**
	 * Shared instances: path is a plain mutable field, so messages use whatever path was last
	 * assigned to the instance.
	 */
	static JAXBValidationEventHandler DEFAULT_VEH = new JAXBValidationEventHandler(false);
	static JAXBValidationEventHandler FAILFAST_VEH = new JAXBValidationEventHandler(true);
	String path;
	/** if true, throw an exception for any validation event,
	 * otherwise, only log it and continue */
	private boolean failFast;
	
	JAXBValidationEventHandler(boolean failFast) {
		this.failFast = failFast;
	}
	
	/**
	 * @param event the validation event
	 * @return true to continue processing
	 * @see javax.xml.bind.ValidationEventHandler#handleEvent(javax.xml.bind.ValidationEvent)
	 */
	public boolean handleEvent(ValidationEvent event) {
	    // The locator's line goes into both the log message and any thrown exception.
	    int line = event.getLocator().getLineNumber();
		//build messages
		String msg = Messages.getString("JAXBValidationEventHandler.xmlParsingEvent")+path+Messages.getString("JAXBValidationEventHandler.line")+line+")\t"+event.getMessage(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		// Every event is logged before severity decides whether to continue.
		lg.fine(msg);
		
		switch (event.getSeverity()) {
		case ValidationEvent.ERROR:
		case ValidationEvent.FATAL_ERROR:
			//throw only if we are in fail-fast mode (a message was logged already)
			if (failFast) throw new XMLValidationException(line, path, event.getMessage());
			else return true;
		case ValidationEvent.WARNING:
			//complain only if we are in fail-fast mode
			if (failFast) throw new XMLValidationException(line, path, event.getMessage());
			else return true;
		default:
			// An unrecognised severity throws in both modes.
			throw new IllegalStateException(Messages.getString("JAXBValidationEventHandler.unknownEvent")+event.getSeverity()); //$NON-NLS-1$
		}

	}

}
