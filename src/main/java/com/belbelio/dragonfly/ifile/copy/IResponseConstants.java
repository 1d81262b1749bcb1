package com.belbelio.dragonfly.ifile.copy;

/**
 * Types of acceptable responses in interfaces to methods which can accept the
 * user's input as to what the program should do.
 * 
 *
 */

public interface IResponseConstants {
	static final int IGNORE = 2,
		ABORT = 4,
		RETRY = 8;
}
