/*
 * Checks that InstallerListenerId equals and hashCode depend on both the component id and the
 * class name, and that an id written with XMLEncoder decodes to an equal id. Each negative test
 * alters a single argument, so it isolates one of the two fields that equals compares.
 */
package com.belbelio.dragonfly.wh.listener;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import junit.framework.TestCase;

/**
 * Unit tests for {@link InstallerListenerId}.
 */
public class InstallerListenerIdTest extends TestCase
{
   public void testEquals()
   {
      final InstallerListenerId a = ObjectFactory.createInstallerListenerId("category", "name", "version", "revision", "className");
      final InstallerListenerId b = ObjectFactory.createInstallerListenerId("category", "name", "version", "revision", "className");
      // The hash is the XOR of the two field hashes and is cached on first use, so equal inputs
      // must give the same value.
      assertEquals(a.hashCode(), b.hashCode());
      assertEquals(a, b);
   }

   public void testNotEqualsComponentId()
   {
      // Only the first argument changes, so the component ids differ while the class names match.
      final InstallerListenerId a = ObjectFactory.createInstallerListenerId("a", "name", "version", "revision", "className");
      final InstallerListenerId b = ObjectFactory.createInstallerListenerId("b", "name", "version", "revision", "className");
      assertTrue(!a.equals(b));
   }

   public void testNotEqualsClassName()
   {
      final InstallerListenerId a = ObjectFactory.createInstallerListenerId("category", "name", "version", "revision", "a");
      final InstallerListenerId b = ObjectFactory.createInstallerListenerId("category", "name", "version", "revision", "b");
      assertTrue(!a.equals(b));
   }

   public void testXMLPersistence()
   {
      try
      {
         // test XML persistence
         final InstallerListenerId a = ObjectFactory.createInstallerListenerId("category", "name", "version", "revision", "className");
         final File file = File.createTempFile(getClass().getName(), null);
         final FileOutputStream fos = new FileOutputStream(file);
         final BufferedOutputStream bos = new BufferedOutputStream(fos);
         final XMLEncoder encoder = new XMLEncoder(bos);
         // Both delegates are needed: the id's delegate is built with the property names
         // componentId and className, and the ComponentId delegate lets the nested component id be
         // written too.
         encoder.setPersistenceDelegate(InstallerListenerId.class, InstallerListenerId.PERSISTENCE_DELEGATE);
         encoder.setPersistenceDelegate(ComponentId.class, ComponentId.PERSISTENCE_DELEGATE);
         encoder.writeObject(a);
         encoder.close();

         final FileInputStream fis = new FileInputStream(file);
         final BufferedInputStream bis = new BufferedInputStream(fis);
         final XMLDecoder decoder = new XMLDecoder(bis);
         final InstallerListenerId b = (InstallerListenerId) decoder.readObject();
         decoder.close();
         // Equality after decoding shows that the rebuilt object matches the original on both
         // compared fields.
         assertEquals(a, b);
      }
      catch (final IOException ioe)
      {
         fail(ioe.getMessage());
      }
   }
}
