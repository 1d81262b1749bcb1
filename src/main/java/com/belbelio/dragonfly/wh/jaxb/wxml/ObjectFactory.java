/*
 * Builds the binding context for one XML vocabulary and also serves as its object factory: each
 * create method returns a new instance of the implementation class behind one content interface.
 * The constructor hands the shared static grammarInfo to DefaultJAXBContextImpl, and newInstance,
 * getProperty and setProperty pass straight through to that superclass, which does the real work.
 * grammarInfo wraps two static maps: one from content interface to implementation class name, and
 * one from root element name to content interface. The static blocks at the end fill both maps.
 * Java runs static field initializers and static blocks in textual order, so the maps are still
 * empty while GrammarInfoImpl is being constructed but already full before any ObjectFactory
 * constructor runs.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.DefaultJAXBContextImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.GrammarInfo;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/**
 * Every ObjectFactory instance is a separate context object, but all of them share the one static
 * grammarInfo and its two maps, because static fields exist once per loaded class. A change to
 * either map is therefore a change to the single shared map, not to a per-instance copy.
 */
public class ObjectFactory extends DefaultJAXBContextImpl {

	
	/**
	 * Maps each content interface's Class object to the fully qualified name of its implementation
	 * class. The name is stored as a String, not a Class, so the first static block names each
	 * implementation class without referring to it in code, and a misspelled name still compiles,
	 * unlike the new expressions in the create methods. The raw HashMap type lets put accept any
	 * key and value without a compile-time check. That block puts 104 entries; the requested
	 * capacity of 140 times the load factor 0.75 gives 105, so the map holds them all without
	 * growing.
	 */
	private static HashMap defaultImplementations = new HashMap(140, 0.75F);
	
	/**
	 * Maps root element names, stored as QName keys, to content interface Class objects. QName
	 * equality compares the namespace URI and the local part and ignores any prefix, so a lookup
	 * key has to match only those two. The second static block puts 42 entries here, and the
	 * default HashMap capacity absorbs them by growing as needed.
	 */
	private static HashMap rootTagMap  = new HashMap(); 
	
	
    /**
     * This object is built during class initialization, before the static blocks below run, so the
     * two maps passed here are empty at that moment and gain their entries afterwards. Because the
     * field is public, static and final, every ObjectFactory instance and any outside caller share
     * this one object. The field cannot be reassigned, but the HashMaps handed to it remain
     * ordinary mutable maps.
     */
    public final static GrammarInfo grammarInfo = new GrammarInfoImpl( 
    		rootTagMap, 
    		defaultImplementations,
        ObjectFactory.class);


    /**
     * Initializing this field evaluates a class literal, so initializing ObjectFactory loads
     * JAXBVersion from the impl package. If that class cannot be found, initialization of
     * ObjectFactory fails with an error and the factory cannot be used at all.
     */
    public final static Class version = com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class;

    /**
     * A public no-argument constructor. By the time it runs, class initialization has finished, so
     * both maps behind grammarInfo already hold every entry from the static blocks. Every instance
     * passes the same grammarInfo object to the superclass.
     */
    public  ObjectFactory() {
        // Only static members may be used in the arguments of an explicit super call, because no
        // instance field is set before that call returns, so the grammar has to come from a static
        // field such as grammarInfo.
        super(grammarInfo);
    }
    

	/**
	 * Overrides only to call the superclass version with the same argument. The mapping from
	 * interface to object, and any JAXBException, come from DefaultJAXBContextImpl. The create
	 * methods below do not go through this method: they construct their objects directly with new.
	 */
	public Object newInstance(Class javaContentInterface)  throws JAXBException {
		return super.newInstance(javaContentInterface);
	}
	
	/**
	 * Passes the property name to the superclass unchanged. Which names are accepted, and when
	 * PropertyException is thrown, is decided there.
	 */
	public Object getProperty(String name) throws PropertyException {
		return super.getProperty(name);
	}
	
	/**
	 * The write counterpart of getProperty: the name and the value reach the superclass unchanged,
	 * so any check on either one happens there and not here.
	 */
	public void setProperty(String name, Object value) throws PropertyException {
		super.setProperty(name, value);
	}
	


    /**
     * Every create method below follows this pattern: it calls new on the implementation class
     * directly, so each call returns a fresh object, nothing is cached or shared, and the
     * defaultImplementations map plays no part. The body throws nothing itself, so a JAXBException
     * can only come from the implementation constructor. The entries in the first static block
     * follow the same order as these methods, which keeps the two lists easy to compare when one
     * type is added to both.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.PATCHType createPATCHType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATCHTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.FILEType createFILEType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.FILETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.JAVAType createJAVAType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl();
    }

    /**
     * PATCH and PATCHType are separate interfaces with separate implementation classes, PATCHImpl
     * and PATCHTypeImpl. Many names here come in such a pair. Only the form without the Type
     * suffix ever appears as a value in the root tag map filled by the second static block.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.PATCH createPATCH()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATCHImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PARTSType createPARTSType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.TOUCHType createTOUCHType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.TOUCHTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RECIPE createRECIPE()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.RECIPEImpl();
    }

    /**
     * Returns the top-level PARTSPEC. createPARTLISTTypePARTSPEC further down returns the nested
     * PARTLISTType.PARTSPEC instead, which is a different interface with its own implementation
     * class, so choose between them by declared return type, not by short name.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.PARTSPEC createPARTSPEC()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSPECImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGS createENVSETTINGS()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVSETTINGSImpl();
    }

    /**
     * For a nested interface, the method name joins the outer and inner names, PARTLISTType plus
     * PARTSPEC, and the object comes from a class nested in PARTLISTTypeImpl. A qualified new like
     * this one, with no enclosing instance supplied, compiles only when that nested class is
     * static.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.PARTLISTType.PARTSPEC createPARTLISTTypePARTSPEC()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl.PARTSPECImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTCOPYType createREFCOUNTCOPYType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTCOPYTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.TOUCH createTOUCH()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.TOUCHImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVREMOVEType createENVREMOVEType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVREMOVETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.LISTENERType createLISTENERType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.LISTENERTypeImpl();
    }

    /**
     * Returns RECIPEType.STEP, backed by the nested RECIPETypeImpl.STEPImpl. The top-level STEP
     * returned by createSTEP is a different interface with its own STEPImpl, so the two names
     * resolve to different types.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.RECIPEType.STEP createRECIPETypeSTEP()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.RECIPETypeImpl.STEPImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.FUZZYPRODUCT createFUZZYPRODUCT()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.APPENDType createAPPENDType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.APPENDTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.VARIETIES createVARIETIES()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARIETIESImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLISTType createREFCOUNTLISTType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTLISTTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTS createPRODUCTS()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTSImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.APPEND createAPPEND()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.APPENDImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCEType createRESOURCEType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.CREATE createCREATE()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.CREATEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.SHORTCUTType createSHORTCUTType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.SHORTCUTTypeImpl();
    }

    /**
     * Returns the top-level ENVGROUP, backed by ENVGROUPImpl. The ENVGROUP nested in
     * ENVSETTINGSType comes from createENVSETTINGSTypeENVGROUP and is a separate interface.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVGROUP createENVGROUP()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVGROUPImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERT createENVINSERT()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGSType createENVSETTINGSType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVSETTINGSTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTCOPY createREFCOUNTCOPY()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTCOPYImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.MESSAGEType createMESSAGEType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.MESSAGETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.MESSAGE createMESSAGE()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.MESSAGEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ARG createARG()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGImpl();
    }

    /**
     * Calls the no-argument constructor of the nested VALUEImpl. The String overload right after
     * it calls a one-argument constructor instead. Both overloads return the same interface type,
     * ENVREMOVEType.VALUE.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVREMOVEType.VALUE createENVREMOVETypeVALUE()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVREMOVETypeImpl.VALUEImpl();
    }

    /**
     * Passes value straight to VALUEImpl's one-argument constructor without any check, so null or
     * any other string reaches that constructor as given, and whatever handling it gets happens
     * there.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVREMOVEType.VALUE createENVREMOVETypeVALUE(String value)
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVREMOVETypeImpl.VALUEImpl(value);
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.DIR createDIR()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.DIRImpl();
    }

    /**
     * MATCH.VAR is nested in MATCH and is not the top-level VAR that createVAR returns. Likewise,
     * PATTERN.MATCH from createPATTERNMATCH is not the top-level MATCH, so each of these short
     * names stands for two unrelated interfaces.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.MATCH.VAR createMATCHVAR()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl.VARImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFO createPRODUCTINFO()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTINFOImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.SETREG createSETREG()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETREGImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RUNLATESTType createRUNLATESTType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNLATESTTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.DELETE createDELETE()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.DELETEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVDELETE createENVDELETE()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVDELETEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.JAVA createJAVA()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVAImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.DIRType createDIRType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.DIRTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ARGType createARGType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RUN createRUN()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNImpl();
    }

    /**
     * BEFORE and, further down, AFTER are both nested in ENVINSERTType. Each gets two overloads,
     * one with no argument and one taking a String, in the same shape as ENVREMOVEType.VALUE
     * above.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERTType.BEFORE createENVINSERTTypeBEFORE()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTTypeImpl.BEFOREImpl();
    }

    /**
     * Hands value to BEFOREImpl's one-argument constructor unchanged; this method makes no check
     * on it.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERTType.BEFORE createENVINSERTTypeBEFORE(String value)
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTTypeImpl.BEFOREImpl(value);
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN createPATTERN()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTType createPRODUCTType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.MAKEType createMAKEType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.MAKETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.MAKE createMAKE()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.MAKEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.SETENV createSETENV()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETENVImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERTType.AFTER createENVINSERTTypeAFTER()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTTypeImpl.AFTERImpl();
    }

    /**
     * Same shape as the BEFORE overload: value goes to AFTERImpl's one-argument constructor
     * exactly as given.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERTType.AFTER createENVINSERTTypeAFTER(String value)
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTTypeImpl.AFTERImpl(value);
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PACK createPACK()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTREFERENCE createREFCOUNTREFERENCE()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTREFERENCEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCES createRESOURCES()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCESImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RECIPEType createRECIPEType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.RECIPETypeImpl();
    }

    /**
     * Top-level VAR from VARImpl. MATCH.VAR, from createMATCHVAR, is backed by MATCHImpl.VARImpl
     * instead.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.VAR createVAR()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.LISTENER createLISTENER()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.LISTENERImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PACKType createPACKType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.SETENVType createSETENVType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETENVTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.COMPONENTType createCOMPONENTType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.SHORTCUT createSHORTCUT()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.SHORTCUTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.FILE createFILE()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.FILEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.DATAType createDATAType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATATypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFOType createPRODUCTINFOType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTINFOTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.DATA createDATA()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATAImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.LEVELS createLEVELS()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELSImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTSType createPRODUCTSType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTSTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.DELETEType createDELETEType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.DELETETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PARTLIST createPARTLIST()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVDELETEType createENVDELETEType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVDELETETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTENTRYType createREFCOUNTENTRYType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTENTRYTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PAIR createPAIR()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PAIRImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.VARIETY createVARIETY()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARIETYImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCE createRESOURCE()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RUNLATEST createRUNLATEST()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNLATESTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTENTRY createREFCOUNTENTRY()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTENTRYImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERTType createENVINSERTType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGSType.ENVGROUP createENVSETTINGSTypeENVGROUP()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVSETTINGSTypeImpl.ENVGROUPImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PARTS createPARTS()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSImpl();
    }

    /**
     * Top-level STEP from STEPImpl. RECIPEType.STEP, returned by createRECIPETypeSTEP, is a
     * separate interface with a separate nested implementation class.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.STEP createSTEP()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.STEPImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ORDERING createORDERING()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.SEGMENT createSEGMENT()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.SEGMENTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.CMD createCMD()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.CMDImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.SETREGType createSETREGType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETREGTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCTType createMPRODUCTType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.MPRODUCTTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.FUZZYPRODUCTType createFUZZYPRODUCTType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl();
    }


    /**
     * The methods from here to the end follow the same sequence as the entries after the blank
     * line in the first static block, starting with LEVELType in both places.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.LEVELType createLEVELType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.COPY createCOPY()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.COPYImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTREFERENCEType createREFCOUNTREFERENCEType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTREFERENCETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.COMPONENT createCOMPONENT()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RUNType createRUNType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.CREATEType createCREATEType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.CREATETypeImpl();
    }

    /**
     * Returns the nested PATTERN.MATCH, backed by PATTERNImpl.MATCHImpl. It is distinct from the
     * top-level MATCH that createMATCH returns through MATCHImpl.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN.MATCH createPATTERNMATCH()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.MATCHImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.LEVEL createLEVEL()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVREMOVE createENVREMOVE()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVREMOVEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PARTLISTType createPARTLISTType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCT createPRODUCT()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.DESCRIPTION createDESCRIPTION()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.DESCRIPTIONImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.CMDType createCMDType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.CMDTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.VARIETIESType createVARIETIESType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARIETIESTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PAIRType createPAIRType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.PAIRTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.COPYType createCOPYType()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.COPYTypeImpl();
    }

    /**
     * Top-level MATCH. Its implementation class, MATCHImpl, is also the outer class of the VARImpl
     * used by createMATCHVAR, but the objects created here and there are of unrelated types.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.MATCH createMATCH()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLIST createREFCOUNTLIST()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTLISTImpl();
    }

    /**
     * The last create method. MPRODUCT is also the last key put into defaultImplementations, and
     * it appears in the root tag map under the tag MPRODUCT.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCT createMPRODUCT()
        throws JAXBException
    {
        return new  com.belbelio.dragonfly.wh.jaxb.wxml.impl.MPRODUCTImpl();
    }



	static { 
		// This block runs once, while ObjectFactory is being initialized, after grammarInfo
		// already exists. HashMap.put replaces any earlier value for an equal key without warning,
		// and a Class object equals only itself, so listing an interface twice would silently keep
		// the last class name given for it.
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PATCHType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATCHTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.FILEType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.FILETypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.JAVAType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PATCH.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATCHImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PARTSType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.TOUCHType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.TOUCHTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.RECIPE.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.RECIPEImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PARTSPEC.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSPECImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGS.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVSETTINGSImpl");
		// For a nested class, the value writes a dollar sign between the outer and inner class
		// names, the binary name that loading by name expects, unlike the dotted form used in the
		// create methods. The other nested entries below use that form too, so keep it when adding one.
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PARTLISTType.PARTSPEC.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl$PARTSPECImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTCOPYType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTCOPYTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.TOUCH.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.TOUCHImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ENVREMOVEType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVREMOVETypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.LISTENERType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.LISTENERTypeImpl");
		// A nested key, RECIPEType.STEP. The top-level STEP has its own entry further down, mapped
		// to STEPImpl, so the two keys never overwrite each other even though both inner class
		// names are STEPImpl.
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.RECIPEType.STEP.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.RECIPETypeImpl$STEPImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.FUZZYPRODUCT.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.APPENDType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.APPENDTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.VARIETIES.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARIETIESImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLISTType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTLISTTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTS.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTSImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.APPEND.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.APPENDImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCEType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCETypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.CREATE.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.CREATEImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.SHORTCUTType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.SHORTCUTTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ENVGROUP.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVGROUPImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERT.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGSType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVSETTINGSTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTCOPY.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTCOPYImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.MESSAGEType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.MESSAGETypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.MESSAGE.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.MESSAGEImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ARG.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ENVREMOVEType.VALUE.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVREMOVETypeImpl$VALUEImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.DIR.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.DIRImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.MATCH.VAR.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl$VARImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFO.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTINFOImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.SETREG.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETREGImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.RUNLATESTType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNLATESTTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.DELETE.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.DELETEImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ENVDELETE.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVDELETEImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.JAVA.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVAImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.DIRType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.DIRTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ARGType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.RUN.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNImpl");
		// One entry per nested interface, even though its create method has two overloads: the key
		// is the interface itself, and the String overload adds no second type.
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERTType.BEFORE.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTTypeImpl$BEFOREImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.MAKEType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.MAKETypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.MAKE.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.MAKEImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.SETENV.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETENVImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERTType.AFTER.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTTypeImpl$AFTERImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PACK.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTREFERENCE.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTREFERENCEImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCES.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCESImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.RECIPEType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.RECIPETypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.VAR.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.LISTENER.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.LISTENERImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PACKType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.SETENVType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETENVTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.COMPONENTType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.SHORTCUT.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.SHORTCUTImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.FILE.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.FILEImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.DATAType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATATypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFOType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTINFOTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.DATA.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATAImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.LEVELS.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELSImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTSType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTSTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.DELETEType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.DELETETypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PARTLIST.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ENVDELETEType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVDELETETypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTENTRYType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTENTRYTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PAIR.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PAIRImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.VARIETY.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARIETYImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCE.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCEImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.RUNLATEST.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNLATESTImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTENTRY.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTENTRYImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERTType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGSType.ENVGROUP.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVSETTINGSTypeImpl$ENVGROUPImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PARTS.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSImpl");
		// Top-level STEP. It is a different Class key from RECIPEType.STEP above, so both entries
		// stay in the map.
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.STEP.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.STEPImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ORDERING.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.SEGMENT.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.SEGMENTImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.CMD.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.CMDImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.SETREGType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETREGTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCTType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.MPRODUCTTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.FUZZYPRODUCTType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl");
		
		// The entries from here on match the create methods after createFUZZYPRODUCTType, in the
		// same order. The two runs together give 104 entries, one for each interface that has a
		// no-argument create method.
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.LEVELType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.COPY.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.COPYImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTREFERENCEType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTREFERENCETypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.COMPONENT.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.RUNType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.CREATEType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.CREATETypeImpl");
		// The key is the nested PATTERN.MATCH. The top-level MATCH gets its own key near the end,
		// so the two do not collide even though both implementation names end in MATCHImpl.
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN.MATCH.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl$MATCHImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.LEVEL.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.ENVREMOVE.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVREMOVEImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PARTLISTType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCT.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.DESCRIPTION.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.DESCRIPTIONImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.CMDType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.CMDTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.VARIETIESType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARIETIESTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.PAIRType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.PAIRTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.COPYType.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.COPYTypeImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.MATCH.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl");
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLIST.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTLISTImpl");
		// The last entry. Nothing in this file checks that each named class exists or that it
		// implements the interface used as its key.
		defaultImplementations.put(com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCT.class, "com.belbelio.dragonfly.wh.jaxb.wxml.impl.MPRODUCTImpl");
		
	}

	static {
		// Every key here is built with the same empty namespace URI as its first argument, so a
		// lookup has to use that same URI and the exact, case-sensitive local name. Local names
		// keep the hyphens of the tags: the tag ENV-SETTINGS maps to the interface ENVSETTINGS,
		// whose name has none. This block runs after the first one, but the two blocks fill
		// different maps.
		rootTagMap.put(new QName("", "ENV-SETTINGS"), com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGS.class);
		rootTagMap.put(new QName("", "PATCH"), com.belbelio.dragonfly.wh.jaxb.wxml.PATCH.class);
		rootTagMap.put(new QName("", "APPEND"), com.belbelio.dragonfly.wh.jaxb.wxml.APPEND.class);
		rootTagMap.put(new QName("", "REFCOUNTCOPY"), com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTCOPY.class);
		rootTagMap.put(new QName("", "JAVA"), com.belbelio.dragonfly.wh.jaxb.wxml.JAVA.class);
		rootTagMap.put(new QName("", "ENV-INSERT"), com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERT.class);
		rootTagMap.put(new QName("", "RECIPE"), com.belbelio.dragonfly.wh.jaxb.wxml.RECIPE.class);
		rootTagMap.put(new QName("", "CMD"), com.belbelio.dragonfly.wh.jaxb.wxml.CMD.class);
		rootTagMap.put(new QName("", "PARTS"), com.belbelio.dragonfly.wh.jaxb.wxml.PARTS.class);
		rootTagMap.put(new QName("", "MAKE"), com.belbelio.dragonfly.wh.jaxb.wxml.MAKE.class);
		rootTagMap.put(new QName("", "REFCOUNTLIST"), com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLIST.class);
		rootTagMap.put(new QName("", "MPRODUCT"), com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCT.class);
		
		// Values here are only top-level interfaces without the Type suffix, never a Type
		// interface or a nested one. Not every such interface appears either: PARTSPEC, STEP, VAR,
		// PATTERN, MATCH, ENVGROUP, ORDERING, SEGMENT, RESOURCES, LEVELS, VARIETY and DESCRIPTION
		// have create methods and implementation entries but no root tag, so a lookup by any of
		// those names finds nothing in this map.
		rootTagMap.put(new QName("", "DELETE"), com.belbelio.dragonfly.wh.jaxb.wxml.DELETE.class);
		rootTagMap.put(new QName("", "FILE"), com.belbelio.dragonfly.wh.jaxb.wxml.FILE.class);
		rootTagMap.put(new QName("", "RESOURCE"), com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCE.class);
		rootTagMap.put(new QName("", "LISTENER"), com.belbelio.dragonfly.wh.jaxb.wxml.LISTENER.class);
		rootTagMap.put(new QName("", "SHORTCUT"), com.belbelio.dragonfly.wh.jaxb.wxml.SHORTCUT.class);
		rootTagMap.put(new QName("", "CREATE"), com.belbelio.dragonfly.wh.jaxb.wxml.CREATE.class);
		
		// RUNLATEST and RUN are separate keys. QName compares whole local names, so one tag name
		// being a prefix of another has no effect on lookup.
		rootTagMap.put(new QName("", "RUNLATEST"), com.belbelio.dragonfly.wh.jaxb.wxml.RUNLATEST.class);
		rootTagMap.put(new QName("", "RUN"), com.belbelio.dragonfly.wh.jaxb.wxml.RUN.class);
		rootTagMap.put(new QName("", "SETENV"), com.belbelio.dragonfly.wh.jaxb.wxml.SETENV.class);
		rootTagMap.put(new QName("", "ENV-REMOVE"), com.belbelio.dragonfly.wh.jaxb.wxml.ENVREMOVE.class);
		rootTagMap.put(new QName("", "PRODUCTS"), com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTS.class);
		rootTagMap.put(new QName("", "ARG"), com.belbelio.dragonfly.wh.jaxb.wxml.ARG.class);
		rootTagMap.put(new QName("", "SETREG"), com.belbelio.dragonfly.wh.jaxb.wxml.SETREG.class);
		rootTagMap.put(new QName("", "LEVEL"), com.belbelio.dragonfly.wh.jaxb.wxml.LEVEL.class);
		
		// PRODUCT-INFO and PRODUCT, on the next line, are separate keys mapped to separate
		// interfaces, PRODUCTINFO and PRODUCT. A lookup must use the hyphenated form of the tag,
		// not the interface's name.
		rootTagMap.put(new QName("", "PRODUCT-INFO"), com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFO.class);
		rootTagMap.put(new QName("", "DIR"), com.belbelio.dragonfly.wh.jaxb.wxml.DIR.class);
		rootTagMap.put(new QName("", "PRODUCT"), com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCT.class);
		
		rootTagMap.put(new QName("", "FUZZYPRODUCT"), com.belbelio.dragonfly.wh.jaxb.wxml.FUZZYPRODUCT.class);
		rootTagMap.put(new QName("", "COPY"), com.belbelio.dragonfly.wh.jaxb.wxml.COPY.class);
		rootTagMap.put(new QName("", "PARTLIST"), com.belbelio.dragonfly.wh.jaxb.wxml.PARTLIST.class);
		rootTagMap.put(new QName("", "REFCOUNTREFERENCE"), com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTREFERENCE.class);
		rootTagMap.put(new QName("", "MESSAGE"), com.belbelio.dragonfly.wh.jaxb.wxml.MESSAGE.class);
		rootTagMap.put(new QName("", "ENV-DELETE"), com.belbelio.dragonfly.wh.jaxb.wxml.ENVDELETE.class);
		rootTagMap.put(new QName("", "PAIR"), com.belbelio.dragonfly.wh.jaxb.wxml.PAIR.class);
		rootTagMap.put(new QName("", "VARIETIES"), com.belbelio.dragonfly.wh.jaxb.wxml.VARIETIES.class);
		rootTagMap.put(new QName("", "COMPONENT"), com.belbelio.dragonfly.wh.jaxb.wxml.COMPONENT.class);
		rootTagMap.put(new QName("", "PACK"), com.belbelio.dragonfly.wh.jaxb.wxml.PACK.class);
		rootTagMap.put(new QName("", "TOUCH"), com.belbelio.dragonfly.wh.jaxb.wxml.TOUCH.class);
		rootTagMap.put(new QName("", "REFCOUNTENTRY"), com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTENTRY.class);
		// The last of the 42 root entries. A tag repeated in this block would silently replace its
		// earlier class, and HashMap checks only keys, so two different tags could point to one
		// interface without any error.
		rootTagMap.put(new QName("", "DATA"), com.belbelio.dragonfly.wh.jaxb.wxml.DATA.class);
	}

}
