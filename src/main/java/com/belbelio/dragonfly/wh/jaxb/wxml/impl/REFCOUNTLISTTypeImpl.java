/*
 * Binds an element that carries a `parentdirs` string attribute and an ordered list of
 * `REFCOUNTENTRY` children to a Java object, in both directions. Serialization runs in three
 * passes over the child list: body, attributes and URIs. Each pass hands every entry to the
 * `XMLSerializer` in list order. The inner `Unmarshaller` is a state machine that the
 * unmarshalling context drives with element, attribute and text events, and it writes the parsed
 * values into the enclosing instance's fields. Validation builds a declaration over a grammar that
 * all instances share through a static cache.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLISTType;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util;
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

public class REFCOUNTLISTTypeImpl implements REFCOUNTLISTType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    /**
     * Holds the child entries. It stays null until `_getREFCOUNTENTRY` first runs, and the
     * serialize methods treat null as an empty list.
     */
    protected ListImpl _REFCOUNTENTRY;
    protected String _Parentdirs;
    public final static Class version = JAXBVersion.class;
    /**
     * Shared by every instance and filled on the first `createRawValidator` call. Later calls
     * reuse it.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same interface as `getPrimaryInterface`.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return REFCOUNTLISTType.class;
    }

    /**
     * Creates the backing list on first use, so callers, including the unmarshaller when it adds
     * entries, never get null.
     */
    protected ListImpl _getREFCOUNTENTRY() {
        if (_REFCOUNTENTRY == null) {
            _REFCOUNTENTRY = new ListImpl(new ArrayList());
        }
        return _REFCOUNTENTRY;
    }

    /**
     * Returns the live list rather than a copy, so entries added here are written out by the
     * serialize methods.
     */
    public List getREFCOUNTENTRY() {
        return this._getREFCOUNTENTRY();
    }

    public String getParentdirs() {
        return _Parentdirs;
    }

    public void setParentdirs(String value) {
        _Parentdirs = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new REFCOUNTLISTTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes each entry as a `REFCOUNTENTRY` child element, in list order.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        // A null list counts as zero entries, so the loop does not run and no list gets created.
        int len1 = ((_REFCOUNTENTRY == null)? 0 :_REFCOUNTENTRY.size());
        while (idx1 != len1) {
            context.childAsBody(((JAXBObject) _REFCOUNTENTRY.get(idx1++)), "REFCOUNTENTRY");
        }
    }

    /**
     * Writes `parentdirs` first as this element's own attribute, then gives each child its own
     * attribute pass.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        int len1 = ((_REFCOUNTENTRY == null)? 0 :_REFCOUNTENTRY.size());
        context.startAttribute("", "parentdirs");
        try {
            context.text(_Parentdirs, "Parentdirs");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        while (idx1 != len1) {
            context.childAsAttributes(((JAXBObject) _REFCOUNTENTRY.get(idx1++)), "REFCOUNTENTRY");
        }
    }

    /**
     * Only delegates to the children and declares no URIs of its own.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        int len1 = ((_REFCOUNTENTRY == null)? 0 :_REFCOUNTENTRY.size());
        while (idx1 != len1) {
            context.childAsURIs(((JAXBObject) _REFCOUNTENTRY.get(idx1++)), "REFCOUNTENTRY");
        }
    }

    public Class getPrimaryInterface() {
        return (REFCOUNTLISTType.class);
    }

    /**
     * Each call returns a new declaration, but all of them wrap the one cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 waits for `parentdirs`. States 1 and 2 are inside an explicit attribute event,
     * before and after its text. State 3 has the attribute done and expects the first optional
     * `REFCOUNTENTRY`. State 4 accepts more entries or hands control back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Lets a handler resume at a given state instead of the one set by the plain constructor.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which receives every parsed value.
         */
        public Object owner() {
            return (REFCOUNTLISTTypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // Re-dispatch the same event after each state transition until it is consumed
            while (true) {
                // In state 0, any event first checks whether the context still holds an unconsumed
                // `parentdirs`. If so, it consumes the attribute, jumps straight to state 3 past
                // states 1 and 2, and replays the same event there.
                switch (state) {
                    case  0 :
                        {
                            int attIdx = context.getAttribute("", "parentdirs");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                        }
                        // With no pending attribute, the event falls through to the superclass
                        // handler.
                        break;
                    case  3 :
                        // For example, the first `<REFCOUNTENTRY>` in state 3 spawns a child
                        // unmarshaller and adds the new object to the list at once. The argument 4
                        // is the state this handler takes when the child finishes, so a second
                        // entry is matched by case 4.
                        if (("REFCOUNTENTRY" == ___local)&&("" == ___uri)) {
                            REFCOUNTLISTTypeImpl.this._getREFCOUNTENTRY().add(((REFCOUNTENTRYImpl) spawnChildFromEnterElement((REFCOUNTENTRYImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Entries are optional, so any other element moves on to state 4 and the
                        // loop re-checks it there.
                        state = 4;
                        continue;
                    case  4 :
                        if (("REFCOUNTENTRY" == ___local)&&("" == ___uri)) {
                            REFCOUNTLISTTypeImpl.this._getREFCOUNTENTRY().add(((REFCOUNTENTRYImpl) spawnChildFromEnterElement((REFCOUNTENTRYImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Any element other than an entry ends this one, and the event is handed
                        // back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Stores the raw attribute text without conversion. Any exception is routed to
         * `handleParseConversionException`.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                REFCOUNTLISTTypeImpl.this._Parentdirs = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * An end tag follows the same path as the cases above. A pending attribute is consumed in
         * state 0, state 3 advances to 4, and state 4 passes the end tag up to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int attIdx = context.getAttribute("", "parentdirs");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                        }
                        break;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // An explicit attribute event moves to state 1, so the next `handleText`
                        // call stores its value.
                        if (("parentdirs" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            int attIdx = context.getAttribute("", "parentdirs");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                        }
                        break;
                    // Closing `parentdirs` after its text completes the attribute, and entries may
                    // follow from state 3.
                    case  2 :
                        if (("parentdirs" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Attribute text arrives here in state 1. In state 0 with no pending attribute, and in
         * state 2 or any other unlisted state, the text is ignored.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                int attIdx = context.getAttribute("", "parentdirs");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                    state = 3;
                                    continue;
                                }
                                return ;
                            }
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            state = 4;
                            continue;
                        case  4 :
                            revertToParentFromText(value);
                            return ;
                        default :
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
