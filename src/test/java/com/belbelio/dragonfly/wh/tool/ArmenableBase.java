/*
 * Abstract JUnit base that a subclass binds to a particular primitives factory, reusing these
 * tests for that implementation. It checks that Armenable turns single components into strings and
 * back, and that whole root-to-components maps survive packRecord followed by unpackRecord. Shared
 * static helpers take one special character and put it into the CNVR text, a variant key and
 * value, or a file root. Each named test calls one of them with a different character. Variant
 * maps come from makeVars in insertion order, which the exact string comparisons depend on.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;

import org.junit.Test;

/**
 * These test cases are independent of installations
 * on any particular machine, however deemed tests
 * relating to the serialisation and deserialition
 * of {@link Component}s and that of Components by
 * {@link File} root. This functionality underpins
 * execution so it makes sense in a particular
 * implementation of {@link ArmenableBase},
 * to re-test that behaviour. 
 *
 */
public abstract class ArmenableBase
    extends CommonToolBase
{
    protected ArmenableBase(IPrimitivesFactory primitivesFactory)
    throws IOException
    {
        // Hands the factory to CommonToolBase.
        super( primitivesFactory);
    }

    @Test
    public void testSerialisation() {
            CNVR             cnvr       = new CNVR( "C/N/V/R");
            Map<String,String> variants = makeVars( "k1","v1","k2","v2");
            Component c = new Component(cnvr,variants);
            String s = Armenable.component2string( c);
            // Expected form: CNVR text, a colon, then key=value pairs joined by commas in map
            // order.
            Assert.assertEquals( s, "C/N/V/R:k1=v1,k2=v2");
            Assert.assertEquals( c, Armenable.string2component( s));
    }

    @Test
    public void testSerialisation2() {
            CNVR             cnvr       = new CNVR( "C/N/V/R");
            Map<String,String> variants = makeVars( "k=1","v;1","k|2","v:2");
            Component c = new Component(cnvr,variants);
            String s = Armenable.component2string( c);
            // Shows the escaping: an '=' in a key is written as \E and a ':' in a value as \C,
            // while ';' and '|' are left as they are. So "k=1" becomes k\E1 and "v:2" becomes
            // v\C2.
            Assert.assertEquals( s, "C/N/V/R:k\\E1=v;1,k|2=v\\C2");
            Assert.assertEquals( c, Armenable.string2component( s));
    }

    @Test
    public void testSerialisation3()
    {
        // Entries are looked up with new File objects, which relies on File equality by path.
        Map<File, Set<Component>> fileToComponents = new HashMap<File, Set<Component>>();

        CNVR             cnvr       = new CNVR( "C/N/V/R");
        Map<String,String> variants = makeVars( "k1","v1","k2","v2");
        Component c = new Component(cnvr,variants);
        
        fileToComponents.put(new File( "/F1"), new HashSet<Component>());
        fileToComponents.get(new File( "/F1")).add( c);
        String s = Armenable.packRecord( fileToComponents);
        // Each round trip follows one change. First comes a single component, then one with the
        // same CNVR text but different variants, then a different CNVR, and finally a second root
        // /F2.
        Assert.assertEquals( fileToComponents, Armenable.unpackRecord( s));

        cnvr      = new CNVR( "C/N/V/R");
        variants = makeVars( "K1","V1","K3","V3");
        c         = new Component(cnvr,variants);
        fileToComponents.get(new File( "/F1")).add( c);
        s = Armenable.packRecord( fileToComponents);
        Assert.assertEquals( fileToComponents, Armenable.unpackRecord( s));

        cnvr      = new CNVR( "C2/N/V/R");
        variants = makeVars( "K1","V1","K3","V3");
        c         = new Component(cnvr,variants);
        fileToComponents.get(new File( "/F1")).add( c);
        s = Armenable.packRecord( fileToComponents);
        Assert.assertEquals( fileToComponents, Armenable.unpackRecord( s));

        cnvr       = new CNVR( "C3/N/V/R");
        variants = makeVars( "k1","v1","k2","v2");
        c          = new Component(cnvr,variants);
        fileToComponents.put(new File( "/F2"), new HashSet<Component>());
        fileToComponents.get(new File( "/F2")).add( c);
        s = Armenable.packRecord( fileToComponents);
        Assert.assertEquals( fileToComponents, Armenable.unpackRecord( s));

    }

    @Test
    public void testSerialisationCNVREscaping1()
    {
       // Each CNVR escaping test appends one of ; , | = or \ to the CNVR text.
       testSerialisationCNVREscaping( ";");
    }
    
    @Test
    public void testSerialisationCNVREscaping2()
    {
       testSerialisationCNVREscaping( ",");
    }

    @Test
    public void testSerialisationCNVREscaping3()
    {
       testSerialisationCNVREscaping( "|");
    }
    
    @Test
    public void testSerialisationCNVREscaping4()
    {
       testSerialisationCNVREscaping( "=");
    }

    @Test
    public void testSerialisationCNVREscaping5()
    {
       testSerialisationCNVREscaping( "\\");
    }

    @Test
    public void testSerialisationVarEscaping1()
    {
       testSerialisationVarEscaping( ";");
    }
    
    @Test
    public void testSerialisationVarEscaping2()
    {
       // A comma in a variant key and value is expected to make packing throw
       // IllegalArgumentException. Assert.fail raises a different error type, so it is not caught
       // and fails the test if nothing is thrown.
       try {
          testSerialisationVarEscaping( ",");
          Assert.fail();
       } catch ( IllegalArgumentException iae) {}
    }

    @Test
    public void testSerialisationVarEscaping3()
    {
       testSerialisationVarEscaping( "|");
    }
    
    @Test
    public void testSerialisationVarEscaping4()
    {
       testSerialisationVarEscaping( "=");
    }

    @Test
    public void testSerialisationVarEscaping5()
    {
       testSerialisationVarEscaping( "\\");
    }
    
    @Test
    public void testSerialisationFileEscaping1()
    {
       testSerialisationFileEscaping( ";");
    }
    
    @Test
    public void testSerialisationFileEscaping2()
    {
       testSerialisationFileEscaping( ",");
    }

    @Test
    public void testSerialisationFileEscaping3()
    {
       testSerialisationFileEscaping( "|");
    }
    
    @Test
    public void testSerialisationFileEscaping4()
    {
       testSerialisationFileEscaping( "=");
    }

    @Test
    public void testSerialisationFileEscaping5()
    {
       testSerialisationFileEscaping( "\\");
    }

    /**
     * Builds a one-root, one-component map and asserts that the unpacked record equals it.
     */
    public static void testSerialisationCNVREscaping( String chr) {
        Map<File, Set<Component>> fileToComponents = new HashMap<File, Set<Component>>();

        CNVR             cnvr      = new CNVR( "C/N/V/R" + chr);
        Map<String,String> variants = makeVars( "k1","v1","k2","v2");
        Component c = new Component(cnvr,variants);

        fileToComponents.put(new File( "/F1"), new HashSet<Component>());
        fileToComponents.get(new File( "/F1")).add( c);
        String s = Armenable.packRecord( fileToComponents);
        Assert.assertEquals( fileToComponents, Armenable.unpackRecord( s));
    }

    public static void testSerialisationVarEscaping( String chr) {
        Map<File, Set<Component>> fileToComponents = new HashMap<File, Set<Component>>();

        CNVR             cnvr      = new CNVR( "C/N/V/R");
        // Appends the character to both the first key and its value.
        Map<String,String> variants = makeVars( "k1" + chr, "v1" + chr, "k2","v2");
        Component c = new Component(cnvr,variants);

        fileToComponents.put(new File( "/F1"), new HashSet<Component>());
        fileToComponents.get(new File( "/F1")).add( c);
        String s = Armenable.packRecord( fileToComponents);
        Assert.assertEquals( fileToComponents, Armenable.unpackRecord( s));
    }
    
    public static void testSerialisationFileEscaping( String chr) {
        Map<File, Set<Component>> fileToComponents = new HashMap<File, Set<Component>>();

        CNVR             cnvr      = new CNVR( "C/N/V/R");
        Map<String,String> variants = makeVars( "k1","v1","k2","v2");
        Component c = new Component(cnvr,variants);

        // Puts the character into the root path, so file names in the record need escaping as
        // well.
        fileToComponents.put(new File( "/F1" + chr), new HashSet<Component>());
        fileToComponents.get(new File( "/F1" + chr)).add( c);
        String s = Armenable.packRecord( fileToComponents);
        Assert.assertEquals( fileToComponents, Armenable.unpackRecord( s));
    }
    
    private static Map<String,String> makeVars( String... args)
    {
        // Reads arguments as key, value pairs; an odd count makes args[i+1] throw
        // ArrayIndexOutOfBoundsException.
        Map<String,String> vars = new LinkedHashMap<String,String>();
        for ( int i = 0; i < args.length; i+=2)
        {
            vars.put( args[i],args[i+1]);
        }
        return vars;
    }
}
