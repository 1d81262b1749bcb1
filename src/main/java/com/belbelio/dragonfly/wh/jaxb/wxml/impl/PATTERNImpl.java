/*
 * Maps a PATTERN XML element, with an optional host attribute and any number of MATCH child
 * elements, to a Java object and back for the JAXB runtime. Writing goes through serializeURIs,
 * serializeAttributes and serializeBody, and each one passes its call on to every MATCH child.
 * Reading is driven by the inner Unmarshaller, a state machine that first takes host from the
 * attributes on the context, then adds one MATCHImpl per MATCH start tag, and hands control back
 * to the parent handler at the first event it cannot use. Reading and writing share the _Host
 * field and the lazily created _MATCH list.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.util.ListImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each MATCH child is held as a nested MATCHImpl, and the host attribute is held as a plain
 * string.
 */
public class PATTERNImpl implements PATTERN, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    private final static long serialVersionUID = 12343L;
    /**
     * Stays null until _getMATCH is first called; the serialize methods count a null list as
     * empty, so writing never creates it.
     */
    protected ListImpl _MATCH;
    /**
     * Null means no host attribute, and serializeAttributes then writes none.
     */
    protected String _Host;
    public final static java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
    /**
     * Shared by every PATTERNImpl and filled on the first createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return PATTERN.class;
    }

    /**
     * Creates the backing list on first use, so both getMATCH and the unmarshaller always add to a
     * non-null list.
     */
    protected ListImpl _getMATCH() {
        if (_MATCH == null) {
            _MATCH = new ListImpl(new ArrayList());
        }
        return _MATCH;
    }

    /**
     * Returns the live list rather than a copy, so callers add or remove MATCH entries on it
     * directly.
     */
    public List getMATCH() {
        return this._getMATCH();
    }

    public String getHost() {
        return this._Host;
    }

    public void setHost(String value) {
        this._Host = value;
    }

    /**
     * Each call makes a new handler bound to this instance, starting in state 0.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PATTERNImpl.Unmarshaller(context);
    }

    /**
     * Writes each MATCH in list order through childAsBody; MATCHImpl.serializeBody emits the full
     * MATCH element, tags included.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        // Counting null as zero skips the loop when nothing was ever read or added.
        int len1 = (this._MATCH == null)?0:this._MATCH.size();
        while (idx1 != len1) {
            context.childAsBody(((JAXBObject) this._MATCH.get(idx1++)), "MATCH");
        }
    }

    /**
     * Attributes must all be written before the body, so host goes out here, followed by each
     * child's attribute pass.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        int len1 = (this._MATCH == null)?0:this._MATCH.size();
        // Skipping a null host omits the attribute entirely rather than writing an empty value.
        if (this._Host!= null) {
            context.startAttribute("", "host");
            try {
                context.text(this._Host, "Host");
            } catch (Exception e) {
                // Conversion failures are passed to the runtime's handler, which takes this object
                // and the serializer context.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // MATCHImpl.serializeAttributes writes nothing, so this loop adds no attributes to the
        // PATTERN element itself.
        while (idx1 != len1) {
            context.childAsAttributes(((JAXBObject) this._MATCH.get(idx1++)), "MATCH");
        }
    }

    /**
     * Only gathers namespace declarations from the children; PATTERN itself adds none here.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx1 = 0;
        int len1 = (this._MATCH == null)?0:this._MATCH.size();
        while (idx1 != len1) {
            context.childAsURIs(((JAXBObject) this._MATCH.get(idx1++)), "MATCH");
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return PATTERN.class;
    }

    /**
     * The grammar is built only on the first call and cached in the static field; each call still
     * wraps it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 looks for host among the attributes already on the context, 1 waits for the host
     * text, 2 waits for the end of the host attribute, 3 and 4 accept MATCH elements, and 4
     * returns control to the parent on anything else.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Lets a handler resume at a chosen state instead of 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return PATTERNImpl.this;
        }

        /**
         * Each case either returns after consuming the event or sets a new state and continues, so
         * a single event can pass through several states before it is consumed.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // If host is present, eatAttribute takes its value from the context; with or
                    // without it, the handler moves on to the MATCH states.
                    case  0 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                            }
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    // A MATCH start tag spawns a child MATCHImpl, and the child is added to the
                    // list; any other tag skips to state 4.
                    case  3 :
                        if (("MATCH" == ___local)&&("" == ___uri)) {
                            // 4 is the state this handler resumes in after the child ends, so a
                            // further MATCH is accepted there and then added too.
                            _getMATCH().add(((MATCHImpl) spawnChildFromEnterElement((MATCHImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        state = 4;
                        continue;
                    // Example: a PATTERN holding two MATCH tags and then an unknown tag goes 0, 3
                    // (first MATCH), 4 (second MATCH), 4, and the unknown tag reverts to the
                    // parent.
                    case  4 :
                        if (("MATCH" == ___local)&&("" == ___uri)) {
                            _getMATCH().add(((MATCHImpl) spawnChildFromEnterElement((MATCHImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return;
                        }
                        // The parent handler receives the same start tag and decides what to do
                        // with it.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the text as it is, with no conversion, since host is a string; any exception goes
         * to handleParseConversionException.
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

        /**
         * An end tag means no more MATCH children can follow. For example, an empty PATTERN runs 0
         * → 3 → 4 here and then returns to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                            }
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    // The end tag is not a MATCH, so the handler moves to state 4, which hands it
                    // to the parent.
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles a host attribute that arrives as its own event rather than through the context's
         * attribute list.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // State 1 makes the next handleText call store the value as host.
                        if (("host" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Case 2 closes the host attribute opened by enterAttribute; other attributes in state 2
         * break out to the superclass handler.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                            }
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    // After the host attribute ends, the handler is in state 3, ready for MATCH
                    // children.
                    case  2 :
                        if (("host" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Any RuntimeException raised while handling the text goes to
         * handleUnexpectedTextException along with that text.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    int attIdx;
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "host");
                            if (attIdx >= 0) {
                                {
                                    String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                }
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        // Text that arrives inside the host attribute becomes the host value;
                        // state 2 then waits for leaveAttribute.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return;
                        case  3 :
                            state = 4;
                            continue;
                        // Text in the MATCH states is not content of PATTERN, so the parent
                        // handler gets it.
                        case  4 :
                            revertToParentFromText(value);
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }


    /**
     * Wraps the base MATCHImpl type as a MATCH element in the empty namespace, adding the start
     * and end tags and the element name around the base class's content.
     */
    public static class MATCHImpl
        extends com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl
        implements PATTERN.MATCH, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        private final static long serialVersionUID = 12343L;
        public final static java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
        private static com.sun.msv.grammar.Grammar schemaFragment;
        private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
            return PATTERN.MATCH.class;
        }

        /**
         * Together with the local name below, this gives the element's qualified name, which has
         * an empty namespace.
         */
        public String ____jaxb_ri____getNamespaceURI() {
            return "";
        }

        public String ____jaxb_ri____getLocalName() {
            return "MATCH";
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new MATCHImpl.Unmarshaller(context);
        }

        /**
         * The element's own tag frames the base class's output: namespace declarations come first,
         * then attributes, then the body. The endNamespaceDecls and endAttributes calls mark the
         * boundaries between these phases.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            context.startElement("", "MATCH");
            super.serializeURIs(context);
            context.endNamespaceDecls();
            super.serializeAttributes(context);
            context.endAttributes();
            super.serializeBody(context);
            context.endElement();
        }

        /**
         * Left empty because this element writes its attributes inside its own start tag in
         * serializeBody, so a parent's childAsAttributes call adds nothing.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
            ;
        }

        /**
         * Empty for the same reason: namespace declarations are written from serializeBody.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
            ;
        }

        public Class getPrimaryInterface() {
            return (PATTERN.MATCH.class);
        }

        /**
         * Has its own static cache, separate from the one in PATTERNImpl.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * States: 0 expects the MATCH start tag, 1 passes the content to the base class's
         * unmarshaller, 2 waits for the MATCH end tag, and 3 returns control to the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                state = startState;
            }

            public Object owner() {
                return MATCHImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch (state) {
                        // The start tag's attributes are pushed onto the context, so the base
                        // class handler can read them; leaveElement pops them in state 2.
                        case  0 :
                            if (("MATCH" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 1;
                                return;
                            }
                            break;
                        case  1 :
                            // A host attribute still on the context is consumed first. The same
                            // event is then given again to whichever handler the context now
                            // reports as current.
                            attIdx = context.getAttribute("", "host");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return;
                            }
                            // Whether or not the tag is VAR, the element goes to a base class
                            // unmarshaller for this same object, resuming in state 2.
                            if (("VAR" == ___local)&&("" == ___uri)) {
                                spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl) MATCHImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                                return;
                            }
                            spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl) MATCHImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                            return;
                        case  3 :
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return;
                    }
                    break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            /**
             * In state 1, an end tag with no host left spawns the base handler, so the base class
             * can handle content that is empty.
             */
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
                            spawnHandlerFromLeaveElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl) MATCHImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                            return;
                        // Popping here matches the push made in state 0; state 3 then passes the
                        // next event to the parent.
                        case  2 :
                            if (("MATCH" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 3;
                                return;
                            }
                            break;
                        case  3 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return;
                    }
                    break;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            /**
             * In state 1, every attribute event goes to a new base class unmarshaller, resuming in
             * state 2 afterwards.
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch (state) {
                        case  1 :
                            if (("host" == ___local)&&("" == ___uri)) {
                                spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl) MATCHImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                                return;
                            }
                            spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl) MATCHImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                            return;
                        case  3 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return;
                    }
                    break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            /**
             * Follows the same order as enterElement: first any remaining host on the context,
             * then the base class handler.
             */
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
                            spawnHandlerFromLeaveAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl) MATCHImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                            return;
                        case  3 :
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return;
                    }
                    break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            /**
             * Text goes to the base class handler, which resumes in state 2; in state 3 it goes to
             * the parent. RuntimeExceptions go to handleUnexpectedTextException.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    while (true) {
                        int attIdx;
                        switch (state) {
                            case  1 :
                                attIdx = context.getAttribute("", "host");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    context.getCurrentHandler().text(value);
                                    return;
                                }
                                spawnHandlerFromText(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl) MATCHImpl.this).new Unmarshaller(context), 2, value);
                                return;
                            case  3 :
                                revertToParentFromText(value);
                                return;
                        }
                        break;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
