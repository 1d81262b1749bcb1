/*
 * Unit tests for ComponentId that check equality and XML persistence. Most equality tests build
 * pairs that differ in exactly one of the five parts and expect them to be unequal. One pair has
 * all parts the same and must be equal and share a hash code. The persistence test encodes an id
 * to a temporary file with the class's persistence delegate registered, decodes it, and expects
 * the result to equal the original.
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
 * Unit tests for {@link ComponentId}.
 */
public class ComponentIdTest extends TestCase {


    /**
     * Test method for {@link ComponentId#equals(Object)}.
     */
    public void testEquals() {
        ComponentId a = ObjectFactory.createComponentId("category", "name", "version", "revision");
        ComponentId b = ObjectFactory.createComponentId("category", "name", "version", "revision");

        // Equal objects must hash equally, which checks that the cached hash agrees with equals.
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals(a, b);
    }

    /**
     * Test method for {@link ComponentId#equals(Object)}.
     */
    public void testNotEqualsCategory() {
        ComponentId a = ObjectFactory.createComponentId("a", "name", "version", "revision");
        ComponentId b = ObjectFactory.createComponentId("b", "name", "version", "revision");

        assertTrue(!a.equals(b));
    }

    /**
     * Test method for {@link ComponentId#equals(Object)}.
     */
    public void testNotEqualsName() {
        ComponentId a = ObjectFactory.createComponentId("category", "a", "version", "revision");
        ComponentId b = ObjectFactory.createComponentId("category", "b", "version", "revision");

        assertTrue(!a.equals(b));
    }

    /**
     * Test method for {@link ComponentId#equals(Object)}.
     */
    public void testNotEqualsVersion() {
        ComponentId a = ObjectFactory.createComponentId("category", "name", "a", "revision");
        ComponentId b = ObjectFactory.createComponentId("category", "name", "b", "revision");

        assertTrue(!a.equals(b));
    }

    /**
     * Test method for {@link ComponentId#equals(Object)}.
     */
    public void testNotEqualsRevision() {
        // Revision is ignored by isEquivalentTo but does count for equals, as this pair shows.
        ComponentId a = ObjectFactory.createComponentId("category", "name", "version", "a");
        ComponentId b = ObjectFactory.createComponentId("category", "name", "version", "b");

        assertTrue(!a.equals(b));
    }

    /**
     * Test method for {@link ComponentId#equals(Object)}.
     */
    public void testNotEqualsVariants() {

        // Built directly because the variants map is the only part that differs; maps with the
        // same key but different values must make the ids unequal.
        Map<String, String> aVariants = new HashMap<String, String>();
        aVariants.put("key", "a");
        ComponentId a = new ComponentId("category", "name", "version", "revision", aVariants);

        Map<String, String> bVariants = new HashMap<String, String>();
        bVariants.put("key", "b");
        ComponentId b = new ComponentId("category", "name", "version", "revision", bVariants);

        assertTrue(!a.equals(b));
    }

    /**
     * Tests going to file and back again using XMLEncoder and XMLDecoder.
     * This test also verifies a persistence delegate.
     */
    public void testXMLPersistence() {
        try {
            ComponentId a = ObjectFactory.createComponentId("category", "name", "version", "revision");

            File file = File.createTempFile(this.getClass().getName(), null);
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            XMLEncoder encoder = new XMLEncoder(bos);
            // Registered on the encoder only, so the id is written through its constructor
            // properties; the decoder just reads what the encoder wrote.
            encoder.setPersistenceDelegate(ComponentId.class, ComponentId.PERSISTENCE_DELEGATE);
            encoder.writeObject(a);
            // Closing flushes the buffered output, so the file is complete before it is read back.
            encoder.close();

            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            XMLDecoder decoder = new XMLDecoder(bis);
            ComponentId b = (ComponentId)decoder.readObject();
            decoder.close();
            file.delete();

            // Equality covers all five parts, so every part must survive the round trip.
            assertEquals(a, b);
        } catch (IOException ioe) {
            // An I/O error fails the test with its message.
            fail(ioe.getMessage());
        }
    }

}
