/*
 * Holds a host string and an optional boolean "here" value, writes them out as the attributes
 * "here" and "host", and reads them back through a state-machine unmarshaller. During reading, the
 * nested Unmarshaller writes straight into the enclosing object's fields, so each instance has its
 * own handler, obtained from createUnmarshaller. Parsing moves through states in a fixed order: 0
 * waits for "here", 1 and 2 read and close it, 3 waits for "host", 4 and 5 read and close it, and
 * 6 hands control back to the parent handler. Validation uses a grammar that is deserialized once
 * and then shared.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.SEGMENT;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.DatatypeConverterImpl;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SEGMENTImpl implements SEGMENT, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    private static final long serialVersionUID = 12343L;
    protected String _Host;
    /**
     * Records whether _Here was ever assigned, by setHere or by parsing, so an unset value can be
     * told apart from an explicit false.
     */
    protected boolean has_Here;
    protected boolean _Here;
    public final static Class version = JAXBVersion.class;

    /**
     * Static and shared by every instance, it is filled lazily by createRawValidator on first use.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return SEGMENT.class;
    }

    public String getHost() {
        return _Host;
    }

    public void setHost(String value) {
        _Host = value;
    }

    /**
     * The stored value is returned only after it has been assigned; otherwise the default comes
     * from the literal "false" run through installHook and Primitives.parseBoolean.
     */
    public boolean isHere() {
        if (has_Here) {
            return _Here;
        } else {
            return Primitives.parseBoolean(DatatypeConverterImpl.installHook("false"));
        }
    }

    /**
     * The presence flag is set as well, so later serialization always emits the "here" attribute,
     * even for false.
     */
    public void setHere(boolean value) {
        _Here = value;
        has_Here = true;
    }

    /**
     * Each call builds a new handler bound to this instance, and parsed values land in this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SEGMENTImpl.Unmarshaller(context);
    }

    /**
     * The element has no child content, so only attributes are written.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The optional attribute is written only when it was set, which keeps an unset value out
        // of the output instead of writing the default.
        if (has_Here) {
            context.startAttribute("", "here");
            try {
                context.text(Primitives.printBoolean(_Here), "Here");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Unlike "here", the host attribute is started whether or not _Host was ever assigned.
        context.startAttribute("", "host");
        try {
            context.text(_Host, "Host");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return SEGMENT.class;
    }

    /**
     * The grammar is deserialized on the first call, and later calls wrap the same cached Grammar
     * in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize(
                ""  );
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * An inner class, so the eat methods assign the outer object's fields directly while the
     * inherited state field tracks progress.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Runs the public constructor first and then overrides the initial state, which lets a
         * parent resume parsing in the middle of the sequence.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return SEGMENTImpl.this;
        }

        /**
         * Attributes arrive through the context rather than as events, so states 0 and 3 pull
         * "here" and "host" from the context before anything else is handled. For example, with
         * host="a" and no here: state 0 finds nothing and moves to 3, state 3 consumes host and
         * moves to 6, and state 6 passes the element on to the parent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "here");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            this.eatText2(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            this.eatText1(v);
                            state = 6;
                            continue;
                        }
                        // With no host attribute at state 3, the loop exits and the base class
                        // gets the event.
                        break;
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * The host text is stored as given, with no whitespace processing.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Host = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                // Whitespace is collapsed before parsing, so padded text around a boolean literal
                // still parses.
                _Here = Primitives.parseBoolean(WhiteSpaceProcessor.collapse(value));
                // The flag is set only after parsing succeeds, so a failed conversion leaves the
                // earlier presence state as it was.
                has_Here = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Uses the same attribute-draining steps as enterElement, so a closing tag can still pick
         * up attributes that were not yet consumed before control goes back to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "here");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            this.eatText2(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            this.eatText1(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Moves to a text-reading state (1 for here, 4 for host) when the matching attribute
         * opens, so handleText knows which field the next text belongs to.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    if (("here" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    } else {
                        // Case 0 deliberately falls through into case 3, so an attribute that is
                        // not "here" is tested at once as "host"; an element with only host goes 0
                        // to 3 to 4.
                        state = 3;
                    }
                case  3 :
                    if (("host" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2 and 5 close the attribute whose text was just read, moving on to 3 and 6; other
         * states drain pending attributes as the other event methods do.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  2 :
                        if (("here" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "here");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            this.eatText2(v);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  3 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            this.eatText1(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  5 :
                        if (("host" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "here");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText2(v);
                                state = 3;
                                continue;
                            } else {
                                state = 3;
                                continue;
                            }
                        // In state 1 the text is the value of "here"; after it is parsed, state 2
                        // waits for that attribute to close.
                        case  1 :
                            eatText2(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "host");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                this.eatText1(v);
                                state = 6;
                                continue;
                            } else {
                                // Here, unlike in the element methods, a missing host attribute at
                                // state 3 ignores the text instead of passing it to the base
                                // class.
                                return ;
                            }
                        // In state 4 the text is the host value, and state 5 then waits for the
                        // attribute to close.
                        case  4 :
                            eatText1(value);
                            state = 5;
                            return ;
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                        // Text in intermediate states such as 2 or 5 is dropped without error.
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // Runtime failures from conversion or state handling are reported together with
                // the text that caused them, not thrown to the caller.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
