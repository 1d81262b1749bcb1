package com.belbelio.dragonfly.wh.listener;

import java.beans.PersistenceDelegate;

/**
 * The ID that uniquely identifies an {@link IInstallerListener}.
 * <p>
 * Note: an instance of this class is immutable.
 *
 */
public class InstallerListenerId
{
   /** This object can be used by {@code XMLEncoder.setPersistenceDelegate()}. */
   public static final PersistenceDelegate PERSISTENCE_DELEGATE = new SmartPersistenceDelegate("componentId", "className");
   private final ComponentId componentId;
   private final String className;

   private transient Integer hashCode;
   private transient String toString;

   /**
    * Construct a new instance of <code>InstallerListenerId</code>.
    * 
    * @param componentId
    *            the identifier to the component using the listener identified by <code>className</code>
    * @param className
    *            the fully-qualified name of the class implementing {@link IInstallerListener}.
    */
   public InstallerListenerId(final ComponentId componentId, final String className)
   {
      if (componentId == null)
      {
         throw new NullPointerException("componentId can't be null");
      }
      if (className == null)
      {
         throw new NullPointerException("className can't be null");
      }
      this.componentId = componentId;
      this.className = className;
   }

   /**
    * Get the component ID.
    * 
    * @return the identifier to the component using the listener identified by <code>className</code>
    * @see #getClassName()
    */
   public ComponentId getComponentId()
   {
      return componentId;
   }

   /**
    * Get the class name.
    * 
    * @return the fully-qualified name of the class implementing {@link IInstallerListener}.
    * @see #getComponentId()
    */
   public String getClassName()
   {
      return className;
   }

   @Override
   public int hashCode()
   {
      if (hashCode == null)
      {
         hashCode = componentId.hashCode() ^ className.hashCode();
      }
      return hashCode.intValue();
   }

   @Override
   public boolean equals(final Object obj)
   {
      final boolean result;

      if (this == obj)
      {
         result = true;
      }
      else if (obj instanceof InstallerListenerId)
      {
         final InstallerListenerId ild = (InstallerListenerId) obj;
         result = this.componentId.equals(ild.componentId) && this.className.equals(ild.className);
      }
      else
      {
         result = false;
      }

      return result;
   }

   @Override
   public String toString()
   {
      if (toString == null)
      {
         final StringBuilder builder = new StringBuilder();
         builder.append("[componentId=");
         builder.append(componentId);
         builder.append(", className=");
         builder.append(className);
         builder.append("]");

         toString = builder.toString();
      }
      return toString;
   }
}
