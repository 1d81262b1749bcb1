package com.belbelio.dragonfly.wh.metadata;

import java.util.Arrays;

/**
 * An exception raised by a recipe step, carrying a severity level, a message
 * and optionally a wrapped exception.
 */
public class RecipeStepException extends Exception {
	
	public enum Level { 
		INSTALLER_ERROR("Installer Error"), 
		ERROR("Error"),
		INFO("Information"); 
		
		private String message;
		
		private Level(String m) { message=m; }
		
		private String getUserVisibleSeverity() { return message; }
		
		/**
		 * Only INFO is a non-error; both INSTALLER_ERROR and ERROR count as errors.
		 */
		private boolean isError() { return !equals(INFO); }
	}
	
	private Level l;
	private String m;
	private Exception e;
	
	/**
	 * Neither constructor passes the message or cause to Exception, so getMessage() and getCause()
	 * return null. The text appears only through toString().
	 */
	public RecipeStepException(Level level, String message) {
		l=level;
		m=message;
		e=null;
	}
	
	public RecipeStepException(Level level, String message, Exception wrappedException) {
		l=level;
		m=message;
		e=wrappedException;
	}
	
	public Level getLevel() { return l; }
	
	public boolean isError() { return l.isError(); }
	
	public String getUserVisibleSeverity() { return l.getUserVisibleSeverity(); }
	
	public String toString() {
		String es = "";
		// Only Level.ERROR gets the wrapped exception's stack trace; INSTALLER_ERROR and INFO get
		// just its toString().
		if (e!=null) {
			es = " caused by ";
			// the stack trace is included for errors
			if (l.equals(Level.ERROR)) { es += e + ": " + Arrays.toString(e.getStackTrace()); }
			else { es += e.toString(); }
		}
		return l.getUserVisibleSeverity() + ": " + m + es;
	}

}
