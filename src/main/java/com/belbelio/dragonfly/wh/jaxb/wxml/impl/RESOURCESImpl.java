/*
 * Holds one PATTERN value and a list of RESOURCE values, writes them out through an XMLSerializer
 * and rebuilds them from parse events through the inner Unmarshaller. When writing, serializeBody
 * emits a PATTERN element wrapping the pattern object and then the body of each resource.
 * serializeAttributes and serializeURIs visit only the resources. When reading, the Unmarshaller
 * is a state machine: state 0 waits for PATTERN, state 1 hands PATTERN's content to a new
 * PATTERNImpl, state 2 waits for PATTERN to close, and states 3 and 4 collect RESOURCE elements.
 * The resource list is created lazily and is the same list that getRESOURCE returns and the
 * Unmarshaller fills.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
import com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCES;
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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RESOURCESImpl implements RESOURCES, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private final static long serialVersionUID = 12343L;
    /**
     * Assigned through setPATTERN or by the Unmarshaller when PATTERN's content begins in state 1.
     */
    protected PATTERN _PATTERN;
    /**
     * Stays null until _getRESOURCE is first called, so the serialize methods treat null as an
     * empty list.
     */
    protected ListImpl _RESOURCE;
    public static final Class version = (JAXBVersion.class);
    /**
     * Static, so one grammar is shared by every instance once createRawValidator has built it.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return RESOURCES.class;
    }

    public PATTERN getPATTERN() {
        return _PATTERN;
    }

    public void setPATTERN(PATTERN value) {
        this._PATTERN = value;
    }

    /**
     * Every reader and writer of the resource list goes through here, so the Unmarshaller and
     * getRESOURCE callers share one list.
     */
    protected ListImpl _getRESOURCE() {
        if (_RESOURCE == null) {
            _RESOURCE = new ListImpl(new ArrayList());
        }
        return _RESOURCE;
    }

    /**
     * Returns the stored list itself, so items added by a caller are written by the serialize
     * methods.
     */
    public List getRESOURCE() {
        return this._getRESOURCE();
    }

    /**
     * Each call gives a fresh handler whose owner is this instance, so parsed values land in these
     * fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RESOURCESImpl.Unmarshaller(context);
    }

    /**
     * Steps follow the serializer's sequence for one element: start, namespace URIs, end of
     * namespace declarations, attributes, end of attributes, body, end. Resources are written only
     * as body here. Their attributes and URIs come from serializeAttributes and serializeURIs.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // A null list gives len 0, so the loop is skipped without creating the list. With two
        // resources, len is 2 and the loop writes index 0 and then index 1.
        int len = ((_RESOURCE) == null?0 : _RESOURCE.size());
        context.startElement("", "PATTERN");
        context.childAsURIs(((JAXBObject) _PATTERN), "PATTERN");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _PATTERN), "PATTERN");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _PATTERN), "PATTERN");
        context.endElement();
        while (idx!= len) {
            context.childAsBody(((JAXBObject) _RESOURCE.get(idx++)), "RESOURCE");
        }
    }

    /**
     * Only resources add attributes to the enclosing element. PATTERN's attributes are written
     * inside its own element by serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_RESOURCE) == null?0 : _RESOURCE.size());
        while (idx!= len) {
            context.childAsAttributes(((JAXBObject) _RESOURCE.get(idx++)), "RESOURCE");
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_RESOURCE) == null?0 : _RESOURCE.size());
        while (idx!= len) {
            context.childAsURIs(((JAXBObject) _RESOURCE.get(idx++)), "RESOURCE");
        }
    }

    public Class getPrimaryInterface() {
        return RESOURCES.class;
    }

    /**
     * The grammar is deserialized on the first call only, but every call wraps it in a new
     * REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }


    /**
     * The state field records progress through the content, 0 to 4 as listed above. Events that
     * fit no state go to the superclass.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Lets a caller resume parsing from a chosen state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return RESOURCESImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  0 :
                    // Strings are compared with ==, so a match needs the very same string
                    // instances as these literals, not just equal text.
                    if (("PATTERN" == ___local)&&("" == ___uri)) {
                        // Keeps PATTERN's attributes so that state 1 can look for an unconsumed
                        // host attribute.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return;
                    }
                    break;
                case  1 :
                    // If host is still pending, it is consumed first. The same event is then
                    // passed again to whatever handler is current.
                    attIdx = context.getAttribute("", "host");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    }
                    // Both branches do the same thing: any element inside PATTERN starts a
                    // PATTERNImpl child, which resumes this handler in state 2.
                    if (("MATCH" == ___local)&&("" == ___uri)) {
                        _PATTERN = ((PATTERNImpl) spawnChildFromEnterElement((PATTERNImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return;
                    }
                    _PATTERN = ((PATTERNImpl) spawnChildFromEnterElement((PATTERNImpl.class), 2, ___uri, ___local, ___qname, __atts));
                    return;
                // State 3 is reached once PATTERN has closed. Only a RESOURCE element is accepted
                // here, so an empty resource list falls through to the superclass.
                case  3 :
                    if (("RESOURCE" == ___local)&&("" == ___uri)) {
                        _getRESOURCE().add(((RESOURCEImpl) spawnChildFromEnterElement((RESOURCEImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                        return;
                    }
                    break;
                // In state 4, each further RESOURCE is appended. Any other element ends the list
                // and is handed back to the parent handler.
                case  4 :
                    if (("RESOURCE" == ___local)&&("" == ___uri)) {
                        _getRESOURCE().add(((RESOURCEImpl) spawnChildFromEnterElement((RESOURCEImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                        return;
                    }
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Closing events follow the same plan. An empty PATTERN still spawns a PATTERNImpl in
         * state 1, and in state 4 the event goes to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  1 :
                    attIdx = context.getAttribute("", "host");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return;
                    }
                    _PATTERN = ((PATTERNImpl) spawnChildFromLeaveElement((PATTERNImpl.class), 2, ___uri, ___local, ___qname));
                    return;
                case  2 :
                    if (("PATTERN" == ___local)&&("" == ___uri)) {
                        // Pairs with the pushAttributes call made in state 0. Skipping it would
                        // leave PATTERN's attributes on the context's stack.
                        context.popAttributes();
                        state = 3;
                        return;
                    }
                    break;
                case  4 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * An attribute seen in state 1, whether host or any other, starts the PATTERNImpl child in
         * state 2.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    if (("host" == ___local)&&("" == ___uri)) {
                        _PATTERN = ((PATTERNImpl) spawnChildFromEnterAttribute((PATTERNImpl.class), 2, ___uri, ___local, ___qname));
                        return;
                    }
                    _PATTERN = ((PATTERNImpl) spawnChildFromEnterAttribute((PATTERNImpl.class), 2, ___uri, ___local, ___qname));
                    return;
                case  4 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Mirrors leaveElement: a pending host attribute is consumed and re-dispatched, otherwise
         * a PATTERNImpl child is spawned.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  1 :
                    attIdx = context.getAttribute("", "host");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return;
                    }
                    _PATTERN = ((PATTERNImpl) spawnChildFromLeaveAttribute((PATTERNImpl.class), 2, ___uri, ___local, ___qname));
                    return;
                case  4 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in state 1 becomes PATTERN's content, and text in state 4 ends the resource list. A
         * RuntimeException from any step goes to handleUnexpectedTextException instead of
         * propagating.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                switch (state) {
                    case  1 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return;
                        }
                        _PATTERN = ((PATTERNImpl) spawnChildFromText((PATTERNImpl.class), 2, value));
                        return;
                    case  4 :
                        revertToParentFromText(value);
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
