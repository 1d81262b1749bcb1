/*
 * Runtime exception recording the line, file and detail message of an XML validation problem.
 */
package com.belbelio.dragonfly.wh.primitives;

public class XMLValidationException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	
	int line;
	String file;
	String message;
	public XMLValidationException( int line, String file, String message )
	{
		super( Messages.getString("xmlProblem0") + file );
		this.line = line;
		this.file = file;
		this.message = message;
	}

	public String getFile()
	{
		return file;
	}

	public int getLine()
	{
		return line;
	}

	/**
	 * Returns the given detail, not the superclass text built from the file name.
	 */
	public String getMessage()
	{
		return message;
	}
}
