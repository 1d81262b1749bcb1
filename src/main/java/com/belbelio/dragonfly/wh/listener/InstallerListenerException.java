package com.belbelio.dragonfly.wh.listener;

/**
 * An {@link Exception} that is thrown when a problem occurred while calling
 * {@link InstallerListener} instances.
 */
public class InstallerListenerException extends Exception
{
   private static final long serialVersionUID = -7426801651066119338L;

   /**
    * Construct an InstallerListenerException with no detail message.
    */
   public InstallerListenerException()
   {
   }

   /**
    * Construct an InstallerListenerException with the specified detail message.
    * 
    * @param msg the detail message
    */
   public InstallerListenerException(final String msg)
   {
      super(msg);
   }

   /**
    * Construct an InstallerListenerException with the specified cause.
    * 
    * @param cause the cause.
    */
   public InstallerListenerException(final Exception cause)
   {
      super(cause);
   }

   /**
    * Construct an InstallerListenerException with the specified message and cause.
    * 
    * @param msg the message
    * @param cause the cause.
    */
   public InstallerListenerException(final String msg, final Exception cause)
   {
      super(msg, cause);
   }
}
