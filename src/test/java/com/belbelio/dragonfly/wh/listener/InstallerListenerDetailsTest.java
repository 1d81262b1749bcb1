/*
 * Checks that InstallerListenerDetails equality covers each of its inputs and that it survives a
 * round trip through XMLEncoder and XMLDecoder. Each inequality test changes exactly one argument
 * between two otherwise identical builds, so a failure shows which input equals ignores. This
 * matters because the manager saves details in a HashSet and rejects a save unless the set read
 * back from the file equals the one written, which relies on both equals and hashCode.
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
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/**
 * Unit tests for {@link InstallerListenerDetails}.
 */
public class InstallerListenerDetailsTest extends TestCase
{
   public void testEquals()
   {
      final InstallerListenerDetails a = ObjectFactory.createInstallerListenerDetails("category", "name", "version", "revision", "className", "jarFileName", "jarFileLocation");
      final InstallerListenerDetails b = ObjectFactory.createInstallerListenerDetails("category", "name", "version", "revision", "className", "jarFileName", "jarFileLocation");
      // Hash codes are asserted first, since equal objects with different hashes would break
      // HashSet lookups even when equals passes.
      assertEquals(a.hashCode(), b.hashCode());
      assertEquals(a, b);
   }

   public void testNotEqualsId()
   {
      // Only the first argument differs, so any inequality here comes from the id part of the
      // details.
      final InstallerListenerDetails a = ObjectFactory.createInstallerListenerDetails("a", "name", "version", "revision", "className", "jarFileName", "jarFileLocation");
      final InstallerListenerDetails b = ObjectFactory.createInstallerListenerDetails("b", "name", "version", "revision", "className", "jarFileName", "jarFileLocation");
      assertTrue(!a.equals(b));
   }

   public void testNotEqualsJarFileName()
   {
      final InstallerListenerDetails a = ObjectFactory.createInstallerListenerDetails("category", "name", "version", "revision", "className", "a", "jarFileLocation");
      final InstallerListenerDetails b = ObjectFactory.createInstallerListenerDetails("category", "name", "version", "revision", "className", "b", "jarFileLocation");
      assertTrue(!a.equals(b));
   }

   public void testNotEqualsJarFileLocation()
   {
      final InstallerListenerDetails a = ObjectFactory.createInstallerListenerDetails("category", "name", "version", "revision", "className", "jarFileName", "a");
      final InstallerListenerDetails b = ObjectFactory.createInstallerListenerDetails("category", "name", "version", "revision", "className", "jarFileName", "b");
      assertTrue(!a.equals(b));
   }

   public void testNotEqualsKeyValuePairs()
   {
      // Both ids come from identical arguments and both maps hold the single key "key", so the
      // only difference is the value "a" versus "b".
      final InstallerListenerId aid = ObjectFactory.createInstallerListenerId("category", "name", "version", "revision", "className");
      final Map<String, String> aKeyValuePairs = new HashMap<String, String>();
      aKeyValuePairs.put("key", "a");
      final InstallerListenerDetails a = new InstallerListenerDetails(aid, "jarFileName", "jarFileLocation", aKeyValuePairs);

      final InstallerListenerId bid = ObjectFactory.createInstallerListenerId("category", "name", "version", "revision", "className");
      final Map<String, String> bKeyValuePairs = new HashMap<String, String>();
      bKeyValuePairs.put("key", "b");
      final InstallerListenerDetails b = new InstallerListenerDetails(bid, "jarFileName", "jarFileLocation", bKeyValuePairs);

      assertTrue(!a.equals(b));
   }

   public void testXMLPersistence()
   {
      try
      {
         // test XML persistence
         final InstallerListenerDetails a = ObjectFactory.createInstallerListenerDetails("category", "name", "version", "revision", "className", "jarFileName", "jarFileLocation");
         final File file = File.createTempFile(getClass().getName(), null);
         final FileOutputStream fos = new FileOutputStream(file);
         final BufferedOutputStream bos = new BufferedOutputStream(fos);
         final XMLEncoder encoder = new XMLEncoder(bos);
         // The delegates must be registered before writeObject. InstallerListenerId has final
         // fields, no setters and no no-arg constructor, so default bean encoding could not
         // rebuild it.
         encoder.setPersistenceDelegate(InstallerListenerDetails.class, InstallerListenerDetails.PERSISTENCE_DELEGATE);
         encoder.setPersistenceDelegate(InstallerListenerId.class, InstallerListenerId.PERSISTENCE_DELEGATE);
         encoder.setPersistenceDelegate(ComponentId.class, ComponentId.PERSISTENCE_DELEGATE);
         encoder.writeObject(a);
         // Closing the encoder finishes the XML document and flushes the buffered stream, so the
         // decoder below reads complete output.
         encoder.close();

         final FileInputStream fis = new FileInputStream(file);
         final BufferedInputStream bis = new BufferedInputStream(fis);
         final XMLDecoder decoder = new XMLDecoder(bis);
         final InstallerListenerDetails b = (InstallerListenerDetails) decoder.readObject();
         decoder.close();
         file.delete();
         assertEquals(a, b);
      }
      catch (final IOException ioe)
      {
         // An I/O failure becomes a test failure carrying the exception message rather than an
         // error.
         fail(ioe.getMessage());
      }
   }
}
