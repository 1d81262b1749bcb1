/*
 * Binds an element holding one PATTERN element followed by any number of ENV-INSERT, ENV-REMOVE
 * and ENV-DELETE actions to a Java object, and writes it back out. Reading runs through the inner
 * Unmarshaller, a state machine driven by SAX-style events. It stores the pattern child in
 * _PATTERN and appends each action, in document order, to the lazily created _Actions list.
 * Writing goes the other way: serializeURIs and serializeAttributes visit only the actions, while
 * serializeBody wraps the pattern in its own PATTERN element and then emits each action's body.
 * createRawValidator builds validators from a schema grammar cached in a static field shared by
 * all instances.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.ENVGROUP;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ENVGROUPImpl implements ENVGROUP, Serializable, com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private final static long serialVersionUID = 12343L;
    /**
     * Filled by setPATTERN or by the unmarshaller once the PATTERN element opens; serializeBody
     * writes a PATTERN element around it on every call.
     */
    protected PATTERN _PATTERN;
    /**
     * Stays null until _getActions is first called; the serialize methods read a null list as zero
     * actions rather than creating it.
     */
    protected ListImpl _Actions;
    public final static java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
    /**
     * Deserialized on the first createRawValidator call and reused by every later call on any
     * instance.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.belbelio.dragonfly.wh.jaxb.wxml.ENVGROUP.class;
    }

    public PATTERN getPATTERN() {
        return _PATTERN;
    }

    public void setPATTERN(PATTERN value) {
        _PATTERN = value;
    }

    /**
     * Lazy creation means getActions never returns null, and callers get the field's own list, so
     * actions they add are the ones later serialized.
     */
    protected ListImpl _getActions() {
        if (_Actions == null) {
            _Actions = new ListImpl(new java.util.ArrayList());
        }
        return _Actions;
    }

    public java.util.List getActions() {
        return this._getActions();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ENVGROUPImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        // With three actions len is 3; the loop below writes indices 0, 1 and 2 and stops when idx
        // reaches 3.
        int len = (_Actions == null)?0 :_Actions.size();
        // The calls follow the serializer's phases for one element: namespace URIs are gathered
        // before endNamespaceDecls, attributes before endAttributes, and only then the content.
        context.startElement("", "PATTERN");
        context.childAsURIs(((JAXBObject) _PATTERN), "PATTERN");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _PATTERN), "PATTERN");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _PATTERN), "PATTERN");
        context.endElement();
        // Actions are written after the PATTERN element closes, as its siblings inside the
        // enclosing element, in list order.
        while (idx!= len) {
            context.childAsBody(((JAXBObject) _Actions.get(idx++)), "Actions");
        }
    }

    /**
     * Only the actions add attributes to the enclosing element; the pattern's attributes go on its
     * own PATTERN element inside serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = (_Actions == null)?0 :_Actions.size();
        while (idx!= len) {
            context.childAsAttributes(((JAXBObject) _Actions.get(idx++)), "Actions");
        }
    }

    /**
     * As with attributes, the pattern's namespace URIs are declared on its PATTERN element in
     * serializeBody, so only the actions are visited here.
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = (_Actions == null)?0 :_Actions.size();
        while (idx!= len) {
            context.childAsURIs(((JAXBObject) _Actions.get(idx++)), "Actions");
        }
    }

    public Class getPrimaryInterface() {
        return (com.belbelio.dragonfly.wh.jaxb.wxml.ENVGROUP.class);
    }

    public DocumentDeclaration createRawValidator() {
        // Each call returns a new REDocumentDeclaration, but all of them wrap the one cached
        // grammar.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // SAX state machine: 0 before PATTERN, 1-2 inside PATTERN, 3-4 reading the actions
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Lets a handler resume mid-sequence: the public constructor runs first, then the given
         * state replaces its initial one.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing instance is the object whose fields the handler fills.
         */
        public java.lang.Object owner() {
            return ENVGROUPImpl.this;
        }

        /**
         * The loop exists so a state change can re-dispatch the same event: state 3 moves to 4 and
         * continues, so an element seen right after PATTERN is matched against the action names.
         * Unmatched elements in state 0 or 2 go to the superclass handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        // The PATTERN element's attributes are pushed so that state 1 can look up
                        // host; leaveElement pops them when the element closes.
                        if (("PATTERN" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        break;
                    case  1 :
                        // If a host attribute is still pending, it is consumed and the event is
                        // re-sent to whatever handler the context now reports as current.
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if (("MATCH" == ___local)&&("" == ___uri)) {
                            // The PATTERNImpl child handler gets return state 2, so control comes
                            // back here waiting for the PATTERN end tag.
                            ENVGROUPImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromEnterElement((PATTERNImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        ENVGROUPImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromEnterElement((PATTERNImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return;
                    case  3 :
                        if (("ENV-INSERT" == ___local)&&("" == ___uri)) {
                            // Each action child returns at state 4, which accepts the same three
                            // names again, so actions may repeat in any order.
                            ENVGROUPImpl.this._getActions().add(((ENVINSERTImpl) spawnChildFromEnterElement((ENVINSERTImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("ENV-REMOVE" == ___local)&&("" == ___uri)) {
                            ENVGROUPImpl.this._getActions().add(((ENVREMOVEImpl) spawnChildFromEnterElement((ENVREMOVEImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("ENV-DELETE" == ___local)&&("" == ___uri)) {
                            ENVGROUPImpl.this._getActions().add(((ENVDELETEImpl) spawnChildFromEnterElement((ENVDELETEImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        state = 4;
                        continue;
                    case  4 :
                        if (("ENV-INSERT" == ___local)&&("" == ___uri)) {
                            ENVGROUPImpl.this._getActions().add(((ENVINSERTImpl) spawnChildFromEnterElement((ENVINSERTImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("ENV-REMOVE" == ___local)&&("" == ___uri)) {
                            ENVGROUPImpl.this._getActions().add(((ENVREMOVEImpl) spawnChildFromEnterElement((ENVREMOVEImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        if (("ENV-DELETE" == ___local)&&("" == ___uri)) {
                            ENVGROUPImpl.this._getActions().add(((ENVDELETEImpl) spawnChildFromEnterElement((ENVDELETEImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        // Any other element ends this object and is passed to the parent handler,
                        // so a group with zero actions is accepted.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  1 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        // An end tag in state 1 means PATTERN had no pending host attribute and no
                        // child element; a PATTERNImpl is still spawned, so _PATTERN is set even
                        // for an empty PATTERN element.
                        ENVGROUPImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromLeaveElement((PATTERNImpl.class), 2, ___uri, ___local, ___qname));
                        return;
                    case  2 :
                        // Popping here balances the push made when PATTERN opened; state 3 then
                        // expects the actions.
                        if (("PATTERN" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        // In state 4 an end tag belongs to the enclosing element, so this handler
                        // hands control back to its parent.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  1 :
                        // In state 1 an attribute starts the PATTERNImpl child returning at state
                        // 2, whether or not it is host.
                        if (("host" == ___local)&&("" == ___uri)) {
                            ENVGROUPImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromEnterAttribute((PATTERNImpl.class), 2, ___uri, ___local, ___qname));
                            return;
                        }
                        ENVGROUPImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromEnterAttribute((PATTERNImpl.class), 2, ___uri, ___local, ___qname));
                        return;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  1 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        // Reached when host is no longer pending; the PATTERNImpl child is still
                        // spawned from this event with return state 2.
                        ENVGROUPImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromLeaveAttribute((PATTERNImpl.class), 2, ___uri, ___local, ___qname));
                        return;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Text in state 1 starts the pattern child and text in state 3 or 4 ends this object. With
         * no superclass fallback, text in state 0 or 2 leaves the loop with no effect.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  1 :
                            attIdx = context.getAttribute("", "host");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            ENVGROUPImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromText((PATTERNImpl.class), 2, value));
                            return;
                        case  3 :
                            state = 4;
                            continue;
                        case  4 :
                            revertToParentFromText(value);
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // A runtime failure while routing the text is passed on along with the text
                // itself.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
