/*
 * Binds the element and type interfaces of this package to their implementation classes, so XML
 * content can be built and read as objects. ObjectFactory is both the factory and the context. Its
 * constructor hands the shared static grammarInfo to DefaultJAXBContextImpl, and newInstance,
 * getProperty and setProperty pass straight through to that superclass. Two static maps back
 * grammarInfo: one maps each content interface to the fully qualified name of its implementation,
 * the other maps a root tag name to an element interface. Class initialization fills both maps
 * before any constructor runs. Each create method builds a new implementation object directly with
 * new, without consulting either map.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

import com.belbelio.dragonfly.wh.jaxb.wxml.impl.APPENDImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.APPENDTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.CMDImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.CMDTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.COPYImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.COPYTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.CREATEImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.CREATETypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATAImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATATypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.DELETEImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.DELETETypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.DESCRIPTIONImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.DIRImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.DIRTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVDELETEImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVDELETETypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVGROUPImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVREMOVEImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVREMOVETypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVSETTINGSImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVSETTINGSTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.FILEImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.FILETypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVAImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELSImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.LISTENERImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.LISTENERTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.MAKEImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.MAKETypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.MESSAGEImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.MESSAGETypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.MPRODUCTImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.MPRODUCTTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PAIRImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PAIRTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSPECImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATCHImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATCHTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTINFOImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTINFOTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTSImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTSTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.RECIPEImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.RECIPETypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTCOPYImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTCOPYTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTENTRYImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTENTRYTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTLISTImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTLISTTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTREFERENCEImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTREFERENCETypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCEImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCESImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCETypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNLATESTImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNLATESTTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.SEGMENTImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETENVImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETENVTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETREGImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETREGTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.SHORTCUTImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.SHORTCUTTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.STEPImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.TOUCHImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.TOUCHTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARIETIESImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARIETIESTypeImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARIETYImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.DefaultJAXBContextImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.GrammarInfo;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

/** JAXB ObjectFactory.
 *  Creates the content objects of this package and also serves as the JAXB context,
 *  delegating newInstance and the property calls to DefaultJAXBContextImpl.
 */
@SuppressWarnings({ "unchecked" })
public class ObjectFactory extends DefaultJAXBContextImpl {

    // Every instance is given the same static grammarInfo, so creating several factories does not
    // rebuild the maps. Java completes class initialization, including the static block below,
    // before this constructor can run, so both maps are already populated when the superclass
    // receives grammarInfo.
    public ObjectFactory () {
        super (grammarInfo);
    }

    // Takes the content interface as a Class rather than offering one method per type, so the
    // caller must cast the Object result. The declared JAXBException is the only checked failure a
    // caller has to handle.
    public Object newInstance (
        java.lang.Class javaContentInterface
    )
        throws JAXBException
    {
        // Pure delegation, so what gets built for a given interface is decided entirely by the
        // superclass, which was constructed with grammarInfo, itself built from the two static
        // maps.
        return super.newInstance (javaContentInterface);
    }

    // This class stores no properties of its own, so every name is resolved by the superclass and
    // any PropertyException comes from there unchanged.
    public Object getProperty(String name) throws PropertyException {
        return super.getProperty(name);
    }

    // Writes go straight to the superclass with no copy kept here, so a later getProperty on the
    // same instance reads the superclass state.
    public void setProperty(String name, Object value)
        throws PropertyException
    {
        super.setProperty(name, value);
    }

    // interface -> implementation class name, and root element tag -> interface
    private static HashMap defaultImplementations = new HashMap(140,(float)0.75);
    // Keys are QNames of document root tags and values are element interfaces. Only 42 tags are
    // registered, fewer than the element interfaces that have implementations, so types such as
    // ORDERING, LEVELS, PATTERN, VARIETY, STEP or SEGMENT have no root entry.
    private static HashMap rootTagMap = new HashMap();

    // Java runs static initializers in textual order, so both maps must stay declared above this
    // line, or null would be passed here. The static block runs after this GrammarInfoImpl is
    // constructed, which means both maps are still empty at that moment and are filled only
    // afterwards.
    public static final GrammarInfo grammarInfo = new GrammarInfoImpl (rootTagMap, defaultImplementations
        , ObjectFactory.class
    );
    // A class literal does not trigger class initialization, so holding JAXBVersion.class here
    // names that class without running its static code; the field only exposes the Class object.
    public static final java.lang.Class version = JAXBVersion.class;

    static {
        // The static block puts 104 interface-to-implementation pairs into a map created with
        // capacity 140 and load factor 0.75; 140 times 0.75 gives a threshold of 105, so all 104
        // fit without a resize. Values are class names as strings, not Class objects, so the
        // compiler does not check that a named implementation exists.
        defaultImplementations.put (SETENVType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETENVTypeImpl");
        defaultImplementations.put (DIRType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.DIRTypeImpl");
        defaultImplementations.put (MAKEType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.MAKETypeImpl");
        defaultImplementations.put (LISTENERType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.LISTENERTypeImpl");
        defaultImplementations.put (VARIETIESType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARIETIESTypeImpl");
        defaultImplementations.put (PARTLISTType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl");
        defaultImplementations.put (DATA.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATAImpl");
        defaultImplementations.put (LEVELType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELTypeImpl");
        defaultImplementations.put (ENVREMOVE.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVREMOVEImpl");
        defaultImplementations.put (PATTERN.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl");
        defaultImplementations.put (ENVSETTINGSType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVSETTINGSTypeImpl");
        defaultImplementations.put (REFCOUNTLIST.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTLISTImpl");
        defaultImplementations.put (RUNLATESTType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNLATESTTypeImpl");
        defaultImplementations.put (RESOURCE.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCEImpl");
        defaultImplementations.put (PAIR.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PAIRImpl");
        defaultImplementations.put (PARTSPEC.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSPECImpl");
        defaultImplementations.put (COMPONENTType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl");
        defaultImplementations.put (ORDERING.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl");
        defaultImplementations.put (CREATEType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.CREATETypeImpl");
        // Nested interfaces such as ENVINSERTType.AFTER are keys in their own right, each distinct
        // from any top-level interface with the same simple name; the value names the matching
        // nested implementation inside ENVINSERTTypeImpl.
        defaultImplementations.put (ENVINSERTType.AFTER.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTTypeImpl.AFTERImpl");
        defaultImplementations.put (ENVGROUP.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVGROUPImpl");
        // MATCH.VAR is a different Class from the top-level VAR registered further down, so both
        // entries coexist, each naming its own implementation.
        defaultImplementations.put (MATCH.VAR.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl.VARImpl");
        defaultImplementations.put (REFCOUNTREFERENCE.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTREFERENCEImpl");
        defaultImplementations.put (DELETEType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.DELETETypeImpl");
        defaultImplementations.put (LEVELS.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELSImpl");
        defaultImplementations.put (ENVINSERTType.BEFORE.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTTypeImpl.BEFOREImpl");
        defaultImplementations.put (JAVAType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl");
        defaultImplementations.put (ENVSETTINGS.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVSETTINGSImpl");
        // PATTERN.MATCH and the top-level MATCH two lines below are separate keys: one maps to a
        // class nested in PATTERNImpl, the other to MATCHImpl.
        defaultImplementations.put (PATTERN.MATCH.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.MATCHImpl");
        defaultImplementations.put (PRODUCTINFO.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTINFOImpl");
        defaultImplementations.put (MATCH.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl");
        defaultImplementations.put (PRODUCTINFOType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTINFOTypeImpl");
        defaultImplementations.put (TOUCH.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.TOUCHImpl");
        defaultImplementations.put (FILE.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.FILEImpl");
        // ENVSETTINGSType.ENVGROUP differs from the top-level ENVGROUP registered earlier, so the
        // map keeps both, pointing at ENVSETTINGSTypeImpl.ENVGROUPImpl and ENVGROUPImpl
        // respectively.
        defaultImplementations.put (ENVSETTINGSType.ENVGROUP.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVSETTINGSTypeImpl.ENVGROUPImpl");
        defaultImplementations.put (MAKE.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.MAKEImpl");
        defaultImplementations.put (FILEType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.FILETypeImpl");
        defaultImplementations.put (PRODUCTType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl");
        // VALUE is nested in ENVREMOVEType and is registered separately from ENVREMOVEType itself,
        // which appears later with its own implementation.
        defaultImplementations.put (ENVREMOVEType.VALUE.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVREMOVETypeImpl.VALUEImpl");
        defaultImplementations.put (REFCOUNTCOPYType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTCOPYTypeImpl");
        defaultImplementations.put (RUNLATEST.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNLATESTImpl");
        defaultImplementations.put (PRODUCTS.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTSImpl");
        defaultImplementations.put (SETREG.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETREGImpl");
        defaultImplementations.put (SETENV.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETENVImpl");
        defaultImplementations.put (ENVDELETEType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVDELETETypeImpl");
        defaultImplementations.put (COPY.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.COPYImpl");
        defaultImplementations.put (REFCOUNTCOPY.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTCOPYImpl");
        defaultImplementations.put (JAVA.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVAImpl");
        defaultImplementations.put (PARTLIST.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTImpl");
        defaultImplementations.put (CREATE.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.CREATEImpl");
        defaultImplementations.put (RECIPE.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.RECIPEImpl");
        defaultImplementations.put (VARIETIES.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARIETIESImpl");
        // RECIPEType.STEP and the top-level STEP registered further on are unrelated keys, so
        // changing one entry leaves the other untouched.
        defaultImplementations.put (RECIPEType.STEP.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.RECIPETypeImpl.STEPImpl");
        defaultImplementations.put (PACK.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKImpl");
        defaultImplementations.put (MPRODUCTType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.MPRODUCTTypeImpl");
        defaultImplementations.put (LEVEL.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELImpl");
        defaultImplementations.put (PRODUCTSType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTSTypeImpl");
        defaultImplementations.put (VARIETY.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARIETYImpl");
        defaultImplementations.put (PATCH.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATCHImpl");
        defaultImplementations.put (CMD.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.CMDImpl");
        defaultImplementations.put (COMPONENT.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTImpl");
        defaultImplementations.put (SETREGType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETREGTypeImpl");
        defaultImplementations.put (ARGType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGTypeImpl");
        defaultImplementations.put (PARTS.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSImpl");
        defaultImplementations.put (MESSAGE.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.MESSAGEImpl");
        defaultImplementations.put (DIR.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.DIRImpl");
        defaultImplementations.put (DELETE.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.DELETEImpl");
        defaultImplementations.put (REFCOUNTLISTType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTLISTTypeImpl");
        defaultImplementations.put (STEP.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.STEPImpl");
        defaultImplementations.put (ENVINSERT.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTImpl");
        defaultImplementations.put (ENVDELETE.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVDELETEImpl");
        defaultImplementations.put (PRODUCT.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTImpl");
        defaultImplementations.put (FUZZYPRODUCT.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTImpl");
        defaultImplementations.put (PACKType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl");
        defaultImplementations.put (REFCOUNTENTRYType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTENTRYTypeImpl");
        defaultImplementations.put (MPRODUCT.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.MPRODUCTImpl");
        defaultImplementations.put (ENVREMOVEType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVREMOVETypeImpl");
        defaultImplementations.put (RUNType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNTypeImpl");
        defaultImplementations.put (MESSAGEType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.MESSAGETypeImpl");
        defaultImplementations.put (SEGMENT.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.SEGMENTImpl");
        defaultImplementations.put (DESCRIPTION.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.DESCRIPTIONImpl");
        defaultImplementations.put (RUN.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNImpl");
        defaultImplementations.put (VAR.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARImpl");
        defaultImplementations.put (COPYType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.COPYTypeImpl");
        defaultImplementations.put (PATCHType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATCHTypeImpl");
        defaultImplementations.put (APPENDType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.APPENDTypeImpl");
        defaultImplementations.put (RESOURCES.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCESImpl");
        defaultImplementations.put (REFCOUNTREFERENCEType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTREFERENCETypeImpl");
        defaultImplementations.put (ARG.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGImpl");
        defaultImplementations.put (LISTENER.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.LISTENERImpl");
        defaultImplementations.put (DATAType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATATypeImpl");
        defaultImplementations.put (REFCOUNTENTRY.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTENTRYImpl");
        defaultImplementations.put (RECIPEType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.RECIPETypeImpl");
        defaultImplementations.put (SHORTCUTType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.SHORTCUTTypeImpl");
        defaultImplementations.put (TOUCHType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.TOUCHTypeImpl");
        // PARTLISTType.PARTSPEC is kept apart from the top-level PARTSPEC, which maps to
        // PARTSPECImpl rather than to the class nested in PARTLISTTypeImpl.
        defaultImplementations.put (PARTLISTType.PARTSPEC.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl.PARTSPECImpl");
        defaultImplementations.put (PARTSType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSTypeImpl");
        defaultImplementations.put (PAIRType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.PAIRTypeImpl");
        defaultImplementations.put (ENVINSERTType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVINSERTTypeImpl");
        defaultImplementations.put (SHORTCUT.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.SHORTCUTImpl");
        defaultImplementations.put (APPEND.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.APPENDImpl");
        defaultImplementations.put (CMDType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.CMDTypeImpl");
        defaultImplementations.put (RESOURCEType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCETypeImpl");
        // This is the last of the 104 puts. HashMap.put silently replaces the value on a repeated
        // key, and every key in this block is distinct, so the map ends with exactly 104 entries.
        defaultImplementations.put (FUZZYPRODUCTType.class,"com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl");

        // QName equality compares namespace URI and local part, so a lookup matches only the
        // exact, case-sensitive tag text. Here ENV-SETTINGS keeps its hyphen while the mapped
        // interface is ENVSETTINGS, so a key spelled ENVSETTINGS would find nothing.
        rootTagMap.put (new QName ("","ENV-SETTINGS"),com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGS.class);
        rootTagMap.put (new QName ("","PATCH"),com.belbelio.dragonfly.wh.jaxb.wxml.PATCH.class);
        rootTagMap.put (new QName ("","APPEND"),com.belbelio.dragonfly.wh.jaxb.wxml.APPEND.class);
        rootTagMap.put (new QName ("","REFCOUNTCOPY"),com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTCOPY.class);
        rootTagMap.put (new QName ("","JAVA"),com.belbelio.dragonfly.wh.jaxb.wxml.JAVA.class);
        // The tag ENV-INSERT carries a hyphen that the interface name ENVINSERT drops, so the two
        // spellings must not be confused when adding or looking up entries.
        rootTagMap.put (new QName ("","ENV-INSERT"),com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERT.class);
        rootTagMap.put (new QName ("","RECIPE"),com.belbelio.dragonfly.wh.jaxb.wxml.RECIPE.class);
        rootTagMap.put (new QName ("","CMD"),com.belbelio.dragonfly.wh.jaxb.wxml.CMD.class);
        rootTagMap.put (new QName ("","MAKE"),com.belbelio.dragonfly.wh.jaxb.wxml.MAKE.class);
        rootTagMap.put (new QName ("","PARTS"),com.belbelio.dragonfly.wh.jaxb.wxml.PARTS.class);
        rootTagMap.put (new QName ("","REFCOUNTLIST"),com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLIST.class);
        rootTagMap.put (new QName ("","MPRODUCT"),com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCT.class);
        rootTagMap.put (new QName ("","DELETE"),com.belbelio.dragonfly.wh.jaxb.wxml.DELETE.class);
        rootTagMap.put (new QName ("","FILE"),com.belbelio.dragonfly.wh.jaxb.wxml.FILE.class);
        rootTagMap.put (new QName ("","RESOURCE"),com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCE.class);
        rootTagMap.put (new QName ("","LISTENER"),com.belbelio.dragonfly.wh.jaxb.wxml.LISTENER.class);
        rootTagMap.put (new QName ("","SHORTCUT"),com.belbelio.dragonfly.wh.jaxb.wxml.SHORTCUT.class);
        rootTagMap.put (new QName ("","CREATE"),com.belbelio.dragonfly.wh.jaxb.wxml.CREATE.class);
        // RUNLATEST and RUN, registered next, are separate keys; QName matching is whole-string,
        // so neither one matches the other as a prefix.
        rootTagMap.put (new QName ("","RUNLATEST"),com.belbelio.dragonfly.wh.jaxb.wxml.RUNLATEST.class);
        rootTagMap.put (new QName ("","RUN"),com.belbelio.dragonfly.wh.jaxb.wxml.RUN.class);
        // As with the other hyphenated tags, ENV-REMOVE maps to the unhyphenated ENVREMOVE
        // interface.
        rootTagMap.put (new QName ("","ENV-REMOVE"),com.belbelio.dragonfly.wh.jaxb.wxml.ENVREMOVE.class);
        rootTagMap.put (new QName ("","SETENV"),com.belbelio.dragonfly.wh.jaxb.wxml.SETENV.class);
        rootTagMap.put (new QName ("","SETREG"),com.belbelio.dragonfly.wh.jaxb.wxml.SETREG.class);
        rootTagMap.put (new QName ("","PRODUCTS"),com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTS.class);
        rootTagMap.put (new QName ("","ARG"),com.belbelio.dragonfly.wh.jaxb.wxml.ARG.class);
        rootTagMap.put (new QName ("","LEVEL"),com.belbelio.dragonfly.wh.jaxb.wxml.LEVEL.class);
        // PRODUCT-INFO resolves to PRODUCTINFO, not to PRODUCTINFOType; every value in this map is
        // an element interface.
        rootTagMap.put (new QName ("","PRODUCT-INFO"),com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFO.class);
        rootTagMap.put (new QName ("","DIR"),com.belbelio.dragonfly.wh.jaxb.wxml.DIR.class);
        rootTagMap.put (new QName ("","PRODUCT"),com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCT.class);
        rootTagMap.put (new QName ("","PARTLIST"),com.belbelio.dragonfly.wh.jaxb.wxml.PARTLIST.class);
        rootTagMap.put (new QName ("","COPY"),com.belbelio.dragonfly.wh.jaxb.wxml.COPY.class);
        rootTagMap.put (new QName ("","FUZZYPRODUCT"),com.belbelio.dragonfly.wh.jaxb.wxml.FUZZYPRODUCT.class);
        rootTagMap.put (new QName ("","REFCOUNTREFERENCE"),com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTREFERENCE.class);
        rootTagMap.put (new QName ("","MESSAGE"),com.belbelio.dragonfly.wh.jaxb.wxml.MESSAGE.class);
        // ENV-DELETE maps to ENVDELETE. This is the fourth hyphenated tag, after ENV-SETTINGS,
        // ENV-INSERT, ENV-REMOVE and PRODUCT-INFO.
        rootTagMap.put (new QName ("","ENV-DELETE"),com.belbelio.dragonfly.wh.jaxb.wxml.ENVDELETE.class);
        rootTagMap.put (new QName ("","PAIR"),com.belbelio.dragonfly.wh.jaxb.wxml.PAIR.class);
        rootTagMap.put (new QName ("","VARIETIES"),com.belbelio.dragonfly.wh.jaxb.wxml.VARIETIES.class);
        rootTagMap.put (new QName ("","PACK"),com.belbelio.dragonfly.wh.jaxb.wxml.PACK.class);
        rootTagMap.put (new QName ("","COMPONENT"),com.belbelio.dragonfly.wh.jaxb.wxml.COMPONENT.class);
        rootTagMap.put (new QName ("","TOUCH"),com.belbelio.dragonfly.wh.jaxb.wxml.TOUCH.class);
        rootTagMap.put (new QName ("","REFCOUNTENTRY"),com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTENTRY.class);
        // This is the last of 42 root entries. None of the values is a ...Type interface, so a
        // DATA tag resolves to DATA rather than to DATAType.
        rootTagMap.put (new QName ("","DATA"),com.belbelio.dragonfly.wh.jaxb.wxml.DATA.class);
    }

    // Each create method returns a brand-new object per call, with no caching or sharing. The
    // class named after new here, SETENVTypeImpl, is also written as a string in
    // defaultImplementations, so renaming the implementation means changing both places.
    public com.belbelio.dragonfly.wh.jaxb.wxml.SETENVType
    createSETENVType ()
        throws JAXBException
    {
        return new SETENVTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.DIRType
    createDIRType ()
        throws JAXBException
    {
        return new DIRTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.MAKEType
    createMAKEType ()
        throws JAXBException
    {
        return new MAKETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.LISTENERType
    createLISTENERType ()
        throws JAXBException
    {
        return new LISTENERTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.VARIETIESType
    createVARIETIESType ()
        throws JAXBException
    {
        return new VARIETIESTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PARTLISTType
    createPARTLISTType ()
        throws JAXBException
    {
        return new PARTLISTTypeImpl();
    }

    // DATA is both a root tag and a registered element interface. This returns the element form,
    // DATAImpl, while createDATAType further down returns DATATypeImpl.
    public com.belbelio.dragonfly.wh.jaxb.wxml.DATA
    createDATA ()
        throws JAXBException
    {
        return new DATAImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.LEVELType
    createLEVELType ()
        throws JAXBException
    {
        return new LEVELTypeImpl();
    }

    // Builds the element bound to the root tag ENV-REMOVE. The type form comes from
    // createENVREMOVEType, and its nested VALUE comes from createENVREMOVETypeVALUE.
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVREMOVE
    createENVREMOVE ()
        throws JAXBException
    {
        return new ENVREMOVEImpl();
    }

    // PATTERN has an implementation registered but no entry in rootTagMap. Its nested MATCH is
    // built by createPATTERNMATCH, not by this method.
    public com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN
    createPATTERN ()
        throws JAXBException
    {
        return new PATTERNImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGSType
    createENVSETTINGSType ()
        throws JAXBException
    {
        return new ENVSETTINGSTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLIST
    createREFCOUNTLIST ()
        throws JAXBException
    {
        return new REFCOUNTLISTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RUNLATESTType
    createRUNLATESTType ()
        throws JAXBException
    {
        return new RUNLATESTTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCE
    createRESOURCE ()
        throws JAXBException
    {
        return new RESOURCEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PAIR
    createPAIR ()
        throws JAXBException
    {
        return new PAIRImpl();
    }

    // Builds the top-level PARTSPECImpl. The nested PARTLISTType.PARTSPEC has its own method,
    // createPARTLISTTypePARTSPEC.
    public com.belbelio.dragonfly.wh.jaxb.wxml.PARTSPEC
    createPARTSPEC ()
        throws JAXBException
    {
        return new PARTSPECImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.COMPONENTType
    createCOMPONENTType ()
        throws JAXBException
    {
        return new COMPONENTTypeImpl();
    }

    // ORDERING is among the element interfaces with an implementation but no root tag entry.
    public com.belbelio.dragonfly.wh.jaxb.wxml.ORDERING
    createORDERING ()
        throws JAXBException
    {
        return new ORDERINGImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.CREATEType
    createCREATEType ()
        throws JAXBException
    {
        return new CREATETypeImpl();
    }

    // The no-argument overload constructs AFTERImpl, nested in ENVINSERTTypeImpl, with no text.
    // The method name joins the outer and inner type names, the same pattern used by every
    // nested-type create method.
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERTType.AFTER
    createENVINSERTTypeAFTER ()
        throws JAXBException
    {
        return new ENVINSERTTypeImpl.AFTERImpl();
    }

    // Passes _constructorText to the AFTERImpl constructor as given, with no check here, so null
    // or empty text reaches the constructor unchanged. This is the only difference from the
    // no-argument overload above.
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERTType.AFTER
    createENVINSERTTypeAFTER (
        java.lang.String _constructorText
    )
        throws JAXBException
    {
        return new ENVINSERTTypeImpl.AFTERImpl(_constructorText);
    }

    // Builds the top-level ENVGROUPImpl. ENVSETTINGSType.ENVGROUP is a separate type created by
    // createENVSETTINGSTypeENVGROUP.
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVGROUP
    createENVGROUP ()
        throws JAXBException
    {
        return new ENVGROUPImpl();
    }

    // Returns the VARImpl nested inside MATCHImpl, which is a different class from the top-level
    // VARImpl that createVAR returns.
    public com.belbelio.dragonfly.wh.jaxb.wxml.MATCH.VAR
    createMATCHVAR ()
        throws JAXBException
    {
        return new MATCHImpl.VARImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTREFERENCE
    createREFCOUNTREFERENCE ()
        throws JAXBException
    {
        return new REFCOUNTREFERENCEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.DELETEType
    createDELETEType ()
        throws JAXBException
    {
        return new DELETETypeImpl();
    }

    // LEVELS has no root tag entry, while LEVEL, built by createLEVEL, does.
    public com.belbelio.dragonfly.wh.jaxb.wxml.LEVELS
    createLEVELS ()
        throws JAXBException
    {
        return new LEVELSImpl();
    }

    // The no-argument twin of the overload below. BEFOREImpl is nested in ENVINSERTTypeImpl,
    // alongside AFTERImpl.
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERTType.BEFORE
    createENVINSERTTypeBEFORE ()
        throws JAXBException
    {
        return new ENVINSERTTypeImpl.BEFOREImpl();
    }

    // As with AFTER, _constructorText goes unchecked to the BEFOREImpl constructor.
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERTType.BEFORE
    createENVINSERTTypeBEFORE (
        java.lang.String _constructorText
    )
        throws JAXBException
    {
        return new ENVINSERTTypeImpl.BEFOREImpl(_constructorText);
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.JAVAType
    createJAVAType ()
        throws JAXBException
    {
        return new JAVATypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGS
    createENVSETTINGS ()
        throws JAXBException
    {
        return new ENVSETTINGSImpl();
    }

    // Returns the MATCHImpl nested in PATTERNImpl. createMATCH returns the unrelated top-level
    // MATCHImpl.
    public com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN.MATCH
    createPATTERNMATCH ()
        throws JAXBException
    {
        return new PATTERNImpl.MATCHImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFO
    createPRODUCTINFO ()
        throws JAXBException
    {
        return new PRODUCTINFOImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.MATCH
    createMATCH ()
        throws JAXBException
    {
        return new MATCHImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFOType
    createPRODUCTINFOType ()
        throws JAXBException
    {
        return new PRODUCTINFOTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.TOUCH
    createTOUCH ()
        throws JAXBException
    {
        return new TOUCHImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.FILE
    createFILE ()
        throws JAXBException
    {
        return new FILEImpl();
    }

    // Builds the ENVGROUPImpl nested in ENVSETTINGSTypeImpl, not the top-level ENVGROUPImpl from
    // createENVGROUP.
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGSType.ENVGROUP
    createENVSETTINGSTypeENVGROUP ()
        throws JAXBException
    {
        return new ENVSETTINGSTypeImpl.ENVGROUPImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.MAKE
    createMAKE ()
        throws JAXBException
    {
        return new MAKEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.FILEType
    createFILEType ()
        throws JAXBException
    {
        return new FILETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTType
    createPRODUCTType ()
        throws JAXBException
    {
        return new PRODUCTTypeImpl();
    }

    // Constructs VALUEImpl, nested in ENVREMOVETypeImpl, with no text. This is one of three nested
    // types that also has a String overload, the others being AFTER and BEFORE.
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVREMOVEType.VALUE
    createENVREMOVETypeVALUE ()
        throws JAXBException
    {
        return new ENVREMOVETypeImpl.VALUEImpl();
    }

    // Hands _constructorText to the VALUEImpl constructor as given. Nothing else differs from the
    // no-argument form above.
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVREMOVEType.VALUE
    createENVREMOVETypeVALUE (
        java.lang.String _constructorText
    )
        throws JAXBException
    {
        return new ENVREMOVETypeImpl.VALUEImpl(_constructorText);
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTCOPYType
    createREFCOUNTCOPYType ()
        throws JAXBException
    {
        return new REFCOUNTCOPYTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RUNLATEST
    createRUNLATEST ()
        throws JAXBException
    {
        return new RUNLATESTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTS
    createPRODUCTS ()
        throws JAXBException
    {
        return new PRODUCTSImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.SETREG
    createSETREG ()
        throws JAXBException
    {
        return new SETREGImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.SETENV
    createSETENV ()
        throws JAXBException
    {
        return new SETENVImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVDELETEType
    createENVDELETEType ()
        throws JAXBException
    {
        return new ENVDELETETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.COPY
    createCOPY ()
        throws JAXBException
    {
        return new COPYImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTCOPY
    createREFCOUNTCOPY ()
        throws JAXBException
    {
        return new REFCOUNTCOPYImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.JAVA
    createJAVA ()
        throws JAXBException
    {
        return new JAVAImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PARTLIST
    createPARTLIST ()
        throws JAXBException
    {
        return new PARTLISTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.CREATE
    createCREATE ()
        throws JAXBException
    {
        return new CREATEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RECIPE
    createRECIPE ()
        throws JAXBException
    {
        return new RECIPEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.VARIETIES
    createVARIETIES ()
        throws JAXBException
    {
        return new VARIETIESImpl();
    }

    // Builds the STEPImpl nested in RECIPETypeImpl. The top-level STEP, which has no root tag,
    // comes from createSTEP.
    public com.belbelio.dragonfly.wh.jaxb.wxml.RECIPEType.STEP
    createRECIPETypeSTEP ()
        throws JAXBException
    {
        return new RECIPETypeImpl.STEPImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PACK
    createPACK ()
        throws JAXBException
    {
        return new PACKImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCTType
    createMPRODUCTType ()
        throws JAXBException
    {
        return new MPRODUCTTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.LEVEL
    createLEVEL ()
        throws JAXBException
    {
        return new LEVELImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTSType
    createPRODUCTSType ()
        throws JAXBException
    {
        return new PRODUCTSTypeImpl();
    }

    // VARIETY has an implementation but no root tag, whereas VARIETIES is registered under the tag
    // VARIETIES.
    public com.belbelio.dragonfly.wh.jaxb.wxml.VARIETY
    createVARIETY ()
        throws JAXBException
    {
        return new VARIETYImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PATCH
    createPATCH ()
        throws JAXBException
    {
        return new PATCHImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.CMD
    createCMD ()
        throws JAXBException
    {
        return new CMDImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.COMPONENT
    createCOMPONENT ()
        throws JAXBException
    {
        return new COMPONENTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.SETREGType
    createSETREGType ()
        throws JAXBException
    {
        return new SETREGTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ARGType
    createARGType ()
        throws JAXBException
    {
        return new ARGTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PARTS
    createPARTS ()
        throws JAXBException
    {
        return new PARTSImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.MESSAGE
    createMESSAGE ()
        throws JAXBException
    {
        return new MESSAGEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.DIR
    createDIR ()
        throws JAXBException
    {
        return new DIRImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.DELETE
    createDELETE ()
        throws JAXBException
    {
        return new DELETEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLISTType
    createREFCOUNTLISTType ()
        throws JAXBException
    {
        return new REFCOUNTLISTTypeImpl();
    }

    // Top-level STEPImpl, distinct from the nested RECIPEType.STEP built by createRECIPETypeSTEP.
    public com.belbelio.dragonfly.wh.jaxb.wxml.STEP
    createSTEP ()
        throws JAXBException
    {
        return new STEPImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERT
    createENVINSERT ()
        throws JAXBException
    {
        return new ENVINSERTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVDELETE
    createENVDELETE ()
        throws JAXBException
    {
        return new ENVDELETEImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCT
    createPRODUCT ()
        throws JAXBException
    {
        return new PRODUCTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.FUZZYPRODUCT
    createFUZZYPRODUCT ()
        throws JAXBException
    {
        return new FUZZYPRODUCTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PACKType
    createPACKType ()
        throws JAXBException
    {
        return new PACKTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTENTRYType
    createREFCOUNTENTRYType ()
        throws JAXBException
    {
        return new REFCOUNTENTRYTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCT
    createMPRODUCT ()
        throws JAXBException
    {
        return new MPRODUCTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVREMOVEType
    createENVREMOVEType ()
        throws JAXBException
    {
        return new ENVREMOVETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RUNType
    createRUNType ()
        throws JAXBException
    {
        return new RUNTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.MESSAGEType
    createMESSAGEType ()
        throws JAXBException
    {
        return new MESSAGETypeImpl();
    }

    // SEGMENT is one of the element interfaces absent from rootTagMap.
    public com.belbelio.dragonfly.wh.jaxb.wxml.SEGMENT
    createSEGMENT ()
        throws JAXBException
    {
        return new SEGMENTImpl();
    }

    // DESCRIPTION likewise has an implementation registered but no root tag.
    public com.belbelio.dragonfly.wh.jaxb.wxml.DESCRIPTION
    createDESCRIPTION ()
        throws JAXBException
    {
        return new DESCRIPTIONImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RUN
    createRUN ()
        throws JAXBException
    {
        return new RUNImpl();
    }

    // Builds the top-level VARImpl, not the one nested in MATCHImpl that createMATCHVAR returns.
    public com.belbelio.dragonfly.wh.jaxb.wxml.VAR
    createVAR ()
        throws JAXBException
    {
        return new VARImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.COPYType
    createCOPYType ()
        throws JAXBException
    {
        return new COPYTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PATCHType
    createPATCHType ()
        throws JAXBException
    {
        return new PATCHTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.APPENDType
    createAPPENDType ()
        throws JAXBException
    {
        return new APPENDTypeImpl();
    }

    // RESOURCES has no root tag entry, while RESOURCE does, under the tag RESOURCE.
    public com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCES
    createRESOURCES ()
        throws JAXBException
    {
        return new RESOURCESImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTREFERENCEType
    createREFCOUNTREFERENCEType ()
        throws JAXBException
    {
        return new REFCOUNTREFERENCETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ARG
    createARG ()
        throws JAXBException
    {
        return new ARGImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.LISTENER
    createLISTENER ()
        throws JAXBException
    {
        return new LISTENERImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.DATAType
    createDATAType ()
        throws JAXBException
    {
        return new DATATypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTENTRY
    createREFCOUNTENTRY ()
        throws JAXBException
    {
        return new REFCOUNTENTRYImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RECIPEType
    createRECIPEType ()
        throws JAXBException
    {
        return new RECIPETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.SHORTCUTType
    createSHORTCUTType ()
        throws JAXBException
    {
        return new SHORTCUTTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.TOUCHType
    createTOUCHType ()
        throws JAXBException
    {
        return new TOUCHTypeImpl();
    }

    // Returns the PARTSPECImpl nested in PARTLISTTypeImpl. Its interface key in
    // defaultImplementations is PARTLISTType.PARTSPEC, separate from PARTSPEC.
    public com.belbelio.dragonfly.wh.jaxb.wxml.PARTLISTType.PARTSPEC
    createPARTLISTTypePARTSPEC ()
        throws JAXBException
    {
        return new PARTLISTTypeImpl.PARTSPECImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PARTSType
    createPARTSType ()
        throws JAXBException
    {
        return new PARTSTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PAIRType
    createPAIRType ()
        throws JAXBException
    {
        return new PAIRTypeImpl();
    }

    // Builds the outer ENVINSERTTypeImpl only. Its nested AFTER and BEFORE objects come from their
    // own create methods and are not created here.
    public com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERTType
    createENVINSERTType ()
        throws JAXBException
    {
        return new ENVINSERTTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.SHORTCUT
    createSHORTCUT ()
        throws JAXBException
    {
        return new SHORTCUTImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.APPEND
    createAPPEND ()
        throws JAXBException
    {
        return new APPENDImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.CMDType
    createCMDType ()
        throws JAXBException
    {
        return new CMDTypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCEType
    createRESOURCEType ()
        throws JAXBException
    {
        return new RESOURCETypeImpl();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.FUZZYPRODUCTType
    createFUZZYPRODUCTType ()
        throws JAXBException
    {
        // The last create method pairs with createFUZZYPRODUCT. The element form FUZZYPRODUCT is
        // reachable from the root tag FUZZYPRODUCT, while this type form is not a value in
        // rootTagMap.
        return new FUZZYPRODUCTTypeImpl();
    }

}
