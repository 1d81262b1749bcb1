/*
 * Holds a PATCH element's content: a list of COMPONENT children and an optional integer version
 * attribute. It can write itself out and read itself back in. The three serialize methods each
 * walk the component list in order and hand every child to the XMLSerializer; only
 * serializeAttributes also writes the version. Reading goes through the inner Unmarshaller, a
 * state machine driven by element, attribute and text events. It fills the same `_COMPONENT` and
 * `_Version` fields that the serializers read. The parsed schema grammar is cached in a static
 * field shared by all instances.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.PATCHType;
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
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PATCHTypeImpl
    implements PATCHType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Fixed value, so the serialized form stays compatible for as long as the number is unchanged.
     */
    private static final long serialVersionUID = 12343L;
    /**
     * Stays null until first requested through `_getCOMPONENT`, so every serializer treats null as
     * an empty list.
     */
    protected ListImpl _COMPONENT;
    /**
     * Null means the version attribute is left out when serializing.
     */
    protected BigInteger _Version;
    public static final Class version = JAXBVersion.class;
    /**
     * Filled on first use by createRawValidator and then reused by every instance.
     */
    private static Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return PATCHType.class;
    }

    /**
     * Creates the list lazily, so callers of this method never get null, while untouched instances
     * keep the field null.
     */
    protected ListImpl _getCOMPONENT() {
        if (_COMPONENT == null) {
            _COMPONENT = new ListImpl(new ArrayList());
        }
        return _COMPONENT;
    }

    /**
     * Returns the backing list itself, so adding to or removing from it changes what gets
     * serialized; there is no setter.
     */
    public List getCOMPONENT() {
        return _getCOMPONENT();
    }

    public BigInteger getVersion() {
        return _Version;
    }

    public void setVersion(BigInteger value) {
        _Version = value;
    }

    /**
     * Each call builds a new handler bound to this instance, so the unmarshalled values land in
     * this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PATCHTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // Emits the children in list order; with two components, childAsBody runs for index 0 and
        // then 1, and the loop stops when idx reaches 2.
        int idx = 0;
        int len = (_COMPONENT == null)?0 :_COMPONENT.size();
        do {
            if (idx == len) {
                break;
            }
            context.childAsBody(((JAXBObject) _COMPONENT.get(idx++)), "COMPONENT");
        } while (true);
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_COMPONENT == null)?0 :_COMPONENT.size();
        // The attribute is written only when a version is set; for example, 42 is printed as "42".
        // A conversion failure goes to Util.handlePrintConversionException, and endAttribute still
        // runs afterwards.
        if (_Version!= null) {
            context.startAttribute("", "version");
            try {
                context.text(DatatypeConverter.printInteger(_Version), "Version");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Each component's childAsAttributes call follows the version attribute, in list order.
        do {
            if (idx == len) {
                break;
            }
            context.childAsAttributes(((JAXBObject) _COMPONENT.get(idx++)), "COMPONENT");
        } while (true);
    }

    /**
     * This object's own attribute has an empty namespace, so only the children are visited here.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = (_COMPONENT == null)?0 :_COMPONENT.size();
        do {
            if (idx == len) {
                break;
            }
            context.childAsURIs(((JAXBObject) _COMPONENT.get(idx++)), "COMPONENT");
        } while (true);
    }

    public Class getPrimaryInterface() {
        return PATCHType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only once and then cached; every call still wraps it in a
        // new REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States used: 0 is the start; 1 means inside the version attribute waiting for its text; 2
     * means the text has been read and the attribute end is awaited; 3 means attributes are done
     * and the first COMPONENT is expected; 4 means at least one COMPONENT has been read.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Lets a handler start in a given state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        public Object owner() {
            return PATCHTypeImpl.this;
        }

        /**
         * In state 0 the version attribute is taken straight from the context's pending
         * attributes. The state then moves to 3 and the loop handles the same element again.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            java.lang.String v;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  3 :
                        // State 3 accepts only COMPONENT in the empty namespace; anything else
                        // falls through to super.enterElement.
                        if (("COMPONENT" == ___local)&&("" == ___uri)) {
                            // A COMPONENTImpl child handler takes over, and this handler resumes
                            // in state 4 once it finishes; the child object is appended to the
                            // list.
                            _getCOMPONENT().add(((COMPONENTImpl) spawnChildFromEnterElement((COMPONENTImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    case  4 :
                        if (("COMPONENT" == ___local)&&("" == ___uri)) {
                            _getCOMPONENT().add(((COMPONENTImpl) spawnChildFromEnterElement((COMPONENTImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // In state 4 any other element ends this content, so the same event is
                        // passed back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Whitespace is collapsed before parsing, so " 12 " becomes 12. On failure,
         * handleParseConversionException is called and `_Version` keeps its earlier value.
         */
        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                _Version = DatatypeConverter.parseInteger(WhiteSpaceProcessor.collapse(value));
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * State 0 here covers an element that closes before any child event: the version is
         * consumed and the state moves to 3 before the loop runs again. State 3 has no case, so a
         * close with no COMPONENT read reaches super.leaveElement.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            java.lang.String v;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  4 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * A version attribute in state 0 moves to state 1 to wait for its text. Any other
         * attribute sets state 3, which has no case here, so super.enterAttribute handles it.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if (("version" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  4 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * There is no loop here: after the state 0 handling breaks, the event still goes to
         * super.leaveAttribute. State 2 ends the version attribute and moves to 3.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            java.lang.String v;
            switch (state) {
                case  0 :
                    attIdx = context.getAttribute("", "version");
                    if (attIdx >= 0) {
                        v = context.eatAttribute(attIdx);
                        eatText1(v);
                        state = 3;
                    } else {
                        state = 3;
                    }
                    break;
                case  2 :
                    if (("version" == ___local)&&("" == ___uri)) {
                        state = 3;
                        return ;
                    }
                    break;
                case  4 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * In state 1 the text is the version value. In state 4 it goes back to the parent. Text in
         * the other states ends at the bare return, so it is dropped.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            int attIdx = context.getAttribute("", "version");
                            if (attIdx >= 0) {
                                java.lang.String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  4 :
                            revertToParentFromText(value);
                            return ;
                    }
                    return ;
                }
            } catch (RuntimeException e) {
                // Runtime failures from parsing or from the parent handoff are routed here instead
                // of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
