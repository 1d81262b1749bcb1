/*
 * Holds one listener entry (action, class name, optional jar file location, jar file name and an
 * ordered list of PAIR children) and converts it to and from XML for a JAXB runtime. Setters and
 * getters store plain strings, while the PAIR list is created lazily and handed out live so
 * callers edit it in place. The three serialize methods each walk the PAIR list by index and pass
 * every entry to the serializer, after serializeAttributes has written this element's own
 * attributes. Unmarshalling runs through the inner state machine, which fills the same fields from
 * SAX-style events and spawns a PAIRImpl handler for each PAIR child. createRawValidator builds a
 * validator from a schema grammar cached in a static field.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.LISTENERType;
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

/**
 * Listener element
 * 
 */
public class LISTENERTypeImpl implements LISTENERType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    private final static long serialVersionUID = 12343L;
    protected String _JarFileName;
    /**
     * Null until first access through _getPAIR; the serialize methods treat null as an empty list,
     * so serializing an instance never allocates it.
     */
    protected ListImpl _PAIR;
    protected String _Action;
    /**
     * Optional attribute: null means absent, which getJarFileLocation reports as an empty string
     * and serializeAttributes omits from the output.
     */
    protected String _JarFileLocation;
    protected String _ClassName;
    public final static java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return LISTENERType.class;
    }

    public String getJarFileName() {
        return _JarFileName;
    }

    public void setJarFileName(String value) {
        _JarFileName = value;
    }

    /**
     * Creates the backing list on the first call, so callers and the unmarshaller get a non-null
     * list; later calls return that same instance.
     */
    protected ListImpl _getPAIR() {
        if (_PAIR == null) {
            _PAIR = new ListImpl(new ArrayList());
        }
        return _PAIR;
    }

    /**
     * Returns the field's list itself, so adding or removing entries here changes what is
     * serialized. Entries must be JAXBObject instances, because each serialize method casts every
     * element to JAXBObject.
     */
    public List getPAIR() {
        return this._getPAIR();
    }

    public String getAction() {
        return _Action;
    }

    public void setAction(String value) {
        _Action = value;
    }

    /**
     * Maps an absent location to an empty string, so through this getter an unset location looks
     * the same as an empty one; the field itself keeps null.
     */
    public String getJarFileLocation() {
        if (_JarFileLocation == null) {
            return "";
        } else {
            return _JarFileLocation;
        }
    }

    public void setJarFileLocation(String value) {
        _JarFileLocation = value;
    }

    public String getClassName() {
        return _ClassName;
    }

    public void setClassName(String value) {
        _ClassName = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes each PAIR child's body content in list order; an untouched list (null) gives zero
     * iterations.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // len is read once before the loop, so the children written are those present when this
        // call starts.
        int len = ((_PAIR == null)? 0 :_PAIR.size());
        while (idx!= len) {
            context.childAsBody(((JAXBObject) _PAIR.get(idx++)), "PAIR");
        }
    }

    /**
     * Writes action, className and jarFileName on every call, and jarFileLocation only when it is
     * set, then lets each PAIR child add its attributes. If a value fails to convert,
     * Util.handlePrintConversionException receives the error and, if it returns, endAttribute
     * still runs, keeping start and end calls paired.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // The index and length are computed here but used only by the PAIR loop after this
        // element's own attributes are written.
        int len = ((_PAIR == null)? 0 :_PAIR.size());
        context.startAttribute("", "action");
        try {
            context.text(((String) _Action), "Action");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "className");
        try {
            context.text(((String) _ClassName), "ClassName");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_JarFileLocation!= null) {
            context.startAttribute("", "jarFileLocation");
            try {
                context.text(((String) _JarFileLocation), "JarFileLocation");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "jarFileName");
        try {
            context.text(((String) _JarFileName), "JarFileName");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        while (idx!= len) {
            context.childAsAttributes(((JAXBObject) _PAIR.get(idx++)), "PAIR");
        }
    }

    /**
     * Lets each PAIR child declare its namespace URIs, walking the list in the same index order as
     * the other two serialize methods.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_PAIR == null)? 0 :_PAIR.size());
        while (idx!= len) {
            context.childAsURIs(((JAXBObject) _PAIR.get(idx++)), "PAIR");
        }
    }

    public Class getPrimaryInterface() {
        return (LISTENERType.class);
    }

    /**
     * Deserializes the grammar only on the first call and keeps it in the static schemaFragment,
     * shared by all instances; every call still returns a new REDocumentDeclaration over that
     * grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;

    /**
     * Unmarshals one listener element as a state machine over the integer state. States 0, 3, 6
     * and 9 wait for the action, className, jarFileLocation and jarFileName attributes in that
     * order; 1, 4, 7 and 10 expect that attribute's text, and 2, 5, 8 and 11 its end; 12 and 13
     * accept PAIR child elements. Only jarFileLocation may be skipped, by going from 6 straight to
     * 9, and any number of PAIR children, none included, may follow.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--------------");
        }

        /**
         * Runs the public constructor first and only then overwrites state, so the handler starts
         * at startState rather than the state the base constructor set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing LISTENERTypeImpl, the object whose fields the eatText methods
         * fill.
         */
        public Object owner() {
            return LISTENERTypeImpl.this;
        }

        /**
         * Before it accepts a child element, the handler consumes this element's attributes
         * already held by the context, in schema order. Example: in state 0 with action, className
         * and jarFileName present but no jarFileLocation, it moves 0→3→6→9→12; a PAIR element then
         * spawns a PAIRImpl handler whose return state is 13, and the new child object is appended
         * to the list.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "action");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue outer;
                        }
                        // The required action attribute is not available, so the loop ends and the
                        // event goes to the base class handler.
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "className");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue outer;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "jarFileLocation");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 9;
                            continue outer;
                        }
                        // jarFileLocation is optional: with no such attribute the machine moves on
                        // to the jarFileName check.
                        state = 9;
                        continue outer;
                    case  9 :
                        attIdx = context.getAttribute("", "jarFileName");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 12;
                            continue outer;
                        }
                        break;
                    case  12 :
                        // The name checks use reference equality on the local name and namespace
                        // URI, as every name check in this handler does.
                        if (("PAIR" == ___local)&&("" == ___uri)) {
                            _getPAIR().add(((PAIRImpl) spawnChildFromEnterElement((PAIRImpl.class), 13, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Any other element in state 12 means there are no PAIR children; state 13
                        // then hands the element to the parent handler.
                        state = 13;
                        continue outer;
                    case  13 :
                        // Spawning with return state 13 lets PAIR repeat: each finished child
                        // brings control back here for the next sibling.
                        if (("PAIR" == ___local)&&("" == ___uri)) {
                            _getPAIR().add(((PAIRImpl) spawnChildFromEnterElement((PAIRImpl.class), 13, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // The first non-PAIR element ends this listener, and the parent handler
                        // receives that same event.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * eatText1 through eatText4 store jarFileLocation, action, className and jarFileName
         * respectively in the enclosing object; any exception from the assignment goes to
         * handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _JarFileLocation = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Action = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                _ClassName = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                _JarFileName = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * On an element end, attributes still pending in the context are consumed first, in the
         * same order as in enterElement. From state 12 or 13, with zero or more PAIRs read,
         * control reverts to the parent together with the end event.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "action");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue outer;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "className");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue outer;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "jarFileLocation");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 9;
                            continue outer;
                        }
                        state = 9;
                        continue outer;
                    case  9 :
                        attIdx = context.getAttribute("", "jarFileName");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 12;
                            continue outer;
                        }
                        break;
                    // No PAIR child was seen; zero children is allowed, so finish through state
                    // 13.
                    case  12 :
                        state = 13;
                        continue outer;
                    case  13 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes reported as separate events rather than read from the context. A
         * matching name moves to the matching text state (1, 4, 7 or 10) and returns to wait for
         * handleText; in state 6 an unrelated name skips to 9 and is checked again as jarFileName.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if (("action" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        if (("className" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        break;
                    case  6 :
                        if (("jarFileLocation" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        if (("jarFileName" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        break;
                    case  12 :
                        state = 13;
                        continue;
                    case  13 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                // Reached for an unmatched name in states 0, 3 and 9 and for every state with no
                // case here, such as the text and end states.
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Closes an attribute opened through enterAttribute: the end states 2, 5, 8 and 11 advance
         * to the next attribute's start state. States 0, 3, 6, 9 and 12 can still consume
         * attributes from the context before control reverts to the parent in state 13.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "action");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  2 :
                        if (("action" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "className");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  5 :
                        if (("className" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "jarFileLocation");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case  8 :
                        if (("jarFileLocation" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "jarFileName");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 12;
                            continue;
                        }
                        break;
                    case  11 :
                        if (("jarFileName" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        state = 13;
                        continue;
                    case  13 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 1, 4, 7 and 10 is the value of the attribute just entered; it is stored
         * and the machine moves to the matching end state. In the start states, attributes held by
         * the context are consumed first; in states 0, 3 and 9, with the required attribute
         * absent, the text is dropped, and text reaching state 13 goes to the parent.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "action");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 3;
                                continue outer;
                            }
                            return ;
                        case  1 :
                            eatText2(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "className");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 6;
                                continue outer;
                            }
                            return ;
                        case  4 :
                            eatText3(value);
                            state = 5;
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "jarFileLocation");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 9;
                                continue outer;
                            }
                            state = 9;
                            continue outer;
                        case  7 :
                            eatText1(value);
                            state = 8;
                            return ;
                        case  9 :
                            attIdx = context.getAttribute("", "jarFileName");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 12;
                                continue outer;
                            }
                            return ;
                        case  10 :
                            eatText4(value);
                            state = 11;
                            return ;
                        case  12 :
                            state = 13;
                            continue outer;
                        case  13 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // States 2, 5, 8 and 11 have no case, so text arriving there is dropped as
                    // well.
                    break;
                }
            } catch (RuntimeException e) {
                // A runtime failure from conversion or state handling is reported together with
                // the offending text through handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
