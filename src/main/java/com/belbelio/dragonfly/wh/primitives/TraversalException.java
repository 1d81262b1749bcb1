package com.belbelio.dragonfly.wh.primitives;

/**
 * A component tree traversal met references it cannot resolve under the traversal mode.
 * Unchecked, like the other errors in the warehouse data.
 */
public class TraversalException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public TraversalException(String message)
	{
		super(message);
	}

	public TraversalException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
