/*
 * Maps the COMPONENT XML element to and from its object form by layering element-level handling
 * over the content model in COMPONENTTypeImpl. On input, a nested event handler recognises the
 * start tag, pushes its attributes into the shared unmarshalling context, and hands the body to a
 * COMPONENTTypeImpl.Unmarshaller; after that child returns, the closing tag pops the attributes
 * and control goes back to the parent handler. On output, serializeBody wraps the inherited URIs,
 * attributes and body in a start and end tag. createRawValidator builds a verifier from a grammar
 * held in one static field that every instance shares.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.COMPONENT;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Element form of COMPONENTTypeImpl: the superclass holds the content, and this class adds the
 * element name, the element-level unmarshaller, serialization and validator support.
 */
public class COMPONENTImpl extends COMPONENTTypeImpl implements COMPONENT, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

/**
 * A fixed value keeps Java serialization from computing its own identifier for this class.
 */
private final static long serialVersionUID = 12343L;
public final static Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);

/**
 * This namespace string is the same one that the unmarshaller's name checks and the serializer's
 * startElement call use.
 */
public java.lang.String ____jaxb_ri____getNamespaceURI() {
    return "";
}

public java.lang.String ____jaxb_ri____getLocalName() {
    return "COMPONENT";
}

/**
 * Handler driven by the inherited state field: 0 waits for the COMPONENT start tag, 1 drains the
 * pushed attributes and then hands off the body, 2 waits for the matching end tag, and 3 passes
 * the next event back to the parent. For example, with a COMPONENT start tag carrying a name
 * attribute, enterElement moves from 0 to 1, and the next event in state 1 consumes name. A later
 * event then spawns the body handler, whose return sets state 2, and the closing tag sets state 3.
 */
public class Unmarshaller
    extends AbstractUnmarshallingEventHandlerImpl
{


    public Unmarshaller(UnmarshallingContext context) {
        super(context, "----");
    }

    /**
     * Chains to the public constructor first, then overrides the state so a handler can resume
     * partway through the sequence.
     */
    protected Unmarshaller(UnmarshallingContext context, int startState) {
        this(context);
        state = startState;
    }

    /**
     * The enclosing COMPONENTImpl is the object this handler fills.
     */
    public Object owner() {
        return (COMPONENTImpl.this);
    }

    public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
        throws SAXException
    {
        // Holds the attribute index that context.getAttribute returns; a negative value means the
        // attribute is not pending.
        int __indexOfResult;
        switch(state) {
            default:
                break;
            case  1:
                // The first of the five known attributes that is still pending is consumed, and
                // the same event is re-sent to whatever handler the context now reports as
                // current. Further events return here until none remain.
                if ((__indexOfResult = context.getAttribute("", "category")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
                if ((__indexOfResult = context.getAttribute("", "name")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
                if ((__indexOfResult = context.getAttribute("", "productname")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
                if ((__indexOfResult = context.getAttribute("", "rev")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
                if ((__indexOfResult = context.getAttribute("", "version")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                    return ;
                }
                // With no known attribute pending, the body handler is spawned for any element
                // name, and 2 is the state this handler takes when that child returns.
                if (("MATCH" == ___local)&&("" == ___uri)) {
                    spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl) COMPONENTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                }
                if (("COMPONENT" == ___local)&&("" == ___uri)) {
                    spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl) COMPONENTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                }
                if (("COMPONENT" == ___local)&&("" == ___uri)) {
                    spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl) COMPONENTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                }
                spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl) COMPONENTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                return ;
            // Once the element is closed, any following start tag belongs to the parent, so it is
            // handed back.
            case  3:
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            // Only a COMPONENT start tag begins this element. Its attributes are pushed without
            // copying so that state 1 can consume them one by one.
            case  0:
                if (("COMPONENT" == ___local)&&("" == ___uri)) {
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
                break;
        }
        // Events that no case accepts go to the base class's handling of unexpected input.
        super.enterElement(___uri, ___local, ___qname, __atts);
    }

    /**
     * Mirrors enterElement, with one difference: an end tag in state 2 is what completes the
     * element.
     */
    public void leaveElement(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        int __indexOfResult;
        switch(state) {
            default:
                break;
            case  3:
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            case  1:
                if ((__indexOfResult = context.getAttribute("", "category")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                    return ;
                }
                if ((__indexOfResult = context.getAttribute("", "name")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                    return ;
                }
                if ((__indexOfResult = context.getAttribute("", "productname")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                    return ;
                }
                if ((__indexOfResult = context.getAttribute("", "rev")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                    return ;
                }
                if ((__indexOfResult = context.getAttribute("", "version")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                    return ;
                }
                // An end tag reached in state 1 with no pending attributes still runs the body
                // handler, so an empty body goes through the same content model.
                spawnHandlerFromLeaveElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl) COMPONENTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                return ;
            case  2:
                // The attributes pushed in state 0 are popped here, keeping the context's
                // attribute stack balanced before the parent resumes.
                if (("COMPONENT" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 3;
                    return ;
                }
                break;
        }
        super.leaveElement(___uri, ___local, ___qname);
    }

    /**
     * Attribute events only matter in state 1, where each one starts the body handler with a
     * return state of 2. The default branch sends the event to the base class and does not fall
     * into later cases.
     */
    public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        switch(state) {
            default:
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            case  3:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            case  1:
                // Each of the five named attributes, and any other attribute, starts the same body
                // handler.
                if (("category" == ___local)&&("" == ___uri)) {
                    spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl) COMPONENTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                }
                if (("name" == ___local)&&("" == ___uri)) {
                    spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl) COMPONENTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                }
                if (("productname" == ___local)&&("" == ___uri)) {
                    spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl) COMPONENTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                }
                if (("rev" == ___local)&&("" == ___uri)) {
                    spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl) COMPONENTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                }
                if (("version" == ___local)&&("" == ___uri)) {
                    spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl) COMPONENTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                }
                spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl) COMPONENTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                return ;
        }
    }

    /**
     * Follows the state 1 pattern of leaveElement: it consumes pending known attributes first, and
     * otherwise spawns the body handler.
     */
    public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        int __indexOfResult;
        switch(state) {
            default:
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            case  3:
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            case  1:
                if ((__indexOfResult = context.getAttribute("", "category")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
                if ((__indexOfResult = context.getAttribute("", "name")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
                if ((__indexOfResult = context.getAttribute("", "productname")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
                if ((__indexOfResult = context.getAttribute("", "rev")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
                if ((__indexOfResult = context.getAttribute("", "version")) >= 0) {
                    context.consumeAttribute(__indexOfResult);
                    context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                    return ;
                }
                spawnHandlerFromLeaveAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl) COMPONENTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                return ;
        }
    }

    /**
     * Text in state 1 drains pending attributes, then starts the body handler with the text as its
     * first event. Text in state 3 goes back to the parent.
     */
    public void handleText(java.lang.String value)
        throws SAXException
    {
        try {
            int __indexOfResult;
            switch(state) {
                default:
                    break;
                case  3:
                    revertToParentFromText(value);
                    return ;
                case  1:
                    if ((__indexOfResult = context.getAttribute("", "category")) >= 0) {
                        context.consumeAttribute(__indexOfResult);
                        context.getCurrentHandler().text(value);
                        return ;
                    }
                    if ((__indexOfResult = context.getAttribute("", "name")) >= 0) {
                        context.consumeAttribute(__indexOfResult);
                        context.getCurrentHandler().text(value);
                        return ;
                    }
                    if ((__indexOfResult = context.getAttribute("", "productname")) >= 0) {
                        context.consumeAttribute(__indexOfResult);
                        context.getCurrentHandler().text(value);
                        return ;
                    }
                    if ((__indexOfResult = context.getAttribute("", "rev")) >= 0) {
                        context.consumeAttribute(__indexOfResult);
                        context.getCurrentHandler().text(value);
                        return ;
                    }
                    if ((__indexOfResult = context.getAttribute("", "version")) >= 0) {
                        context.consumeAttribute(__indexOfResult);
                        context.getCurrentHandler().text(value);
                        return ;
                    }
                    spawnHandlerFromText(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COMPONENTTypeImpl) COMPONENTImpl.this).new Unmarshaller(context), 2, value);
                    return ;
            }
        } catch (RuntimeException e) {
            // Runtime failures while handling the text are passed to the base class's
            // unexpected-text handling and are not thrown from here.
            handleUnexpectedTextException(value, e);
        }
    }

}

/**
 * Each call returns a fresh handler tied to this instance, and that handler fills this object.
 */
public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
    return new COMPONENTImpl.Unmarshaller(context);
}

/**
 * Tag structure for the element. Namespace declarations must be closed before attributes are
 * written, and attributes before content. The superclass parts are called directly because this
 * class's own overrides of them are empty.
 */
public void serializeBody(XMLSerializer context)
    throws SAXException
{
    context.startElement("", "COMPONENT");
    super.serializeURIs(context);
    context.endNamespaceDecls();
    super.serializeAttributes(context);
    context.endAttributes();
    super.serializeBody(context);
    context.endElement();
}

/**
 * Left empty so that a caller serializing this object as a child adds nothing to its own start
 * tag. The element's attributes are written inside serializeBody instead.
 */
public void serializeAttributes(XMLSerializer context)
    throws SAXException
{
}

/**
 * Left empty for the same reason as serializeAttributes: namespace declarations come from
 * serializeBody.
 */
public void serializeURIs(XMLSerializer context)
    throws SAXException
{
}

/**
 * The COMPONENT interface is the type this implementation reports to callers.
 */
public Class getPrimaryInterface() {
    return (COMPONENT.class);
}

/**
 * The grammar is deserialized on the first call and reused afterwards. Each call still returns a
 * new REDocumentDeclaration that wraps it.
 */
public DocumentDeclaration createRawValidator() {
    if (schemaFragment == null) {
        schemaFragment = SchemaDeserializer.deserialize("");
    }
    return new REDocumentDeclaration(schemaFragment);
}

/**
 * Static, so one deserialized grammar serves all instances of this class.
 */
private static com.sun.msv.grammar.Grammar schemaFragment;
/**
 * Returns the same interface class as getPrimaryInterface, through a static method.
 */
private static final Class PRIMARY_INTERFACE_CLASS() {
    return (COMPONENT.class);
}

}
