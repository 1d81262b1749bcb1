/*
 * Runtime exception holding the file and detail message of a semantic XML problem.
 */
package com.belbelio.dragonfly.wh.primitives;

public class XMLSemanticException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	
	String file;
	String message;
	public XMLSemanticException( String file, String message )
	{
		super( Messages.getString("XMLSemanticException.xmlProblem") + file );
		this.file = file;
		this.message = message;
	}

	public String getFile()
	{
		return file;
	}

	public String getMessage()
	{
		return message;
	}

	public void setFile(String f)
	{
		// Fills in the file only while it is still null.
		if(this.file == null) this.file = f;
	}
}
