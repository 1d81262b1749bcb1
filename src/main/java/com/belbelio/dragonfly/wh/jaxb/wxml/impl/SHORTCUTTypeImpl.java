/*
 * Holds the seven attributes of a shortcut element (name, args, folder, op, program, workdir,
 * icon) as plain strings, and turns them into XML and back through the surrounding runtime.
 * Serializing writes each attribute in the order args, folder, icon, name, op, program, workdir.
 * The inner Unmarshaller reads them with a state machine that walks the same order through the
 * shared state field. Its states form a chain of steps 0, 3, 6, 9, 12, 15 and 18, one per
 * attribute, ending at 21, where control goes back to the parent handler. Values it reads are
 * written straight into the enclosing object's fields, and op is the only attribute the machine
 * will not skip.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.SHORTCUTType;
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
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SHORTCUTTypeImpl implements SHORTCUTType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Fixed stream identifier, so serialized instances stay readable as long as it is unchanged.
     */
    private final static long serialVersionUID = 12343L;
    /**
     * Attribute values, each null until a setter or the unmarshaller assigns it;
     * serializeAttributes leaves out every one of these that is null except _Op.
     */
    protected java.lang.String _Name;
    protected java.lang.String _Args;
    protected java.lang.String _Folder;
    /**
     * Unlike the other fields, this one is always passed to the serializer and is the one
     * attribute the unmarshaller cannot skip.
     */
    protected java.lang.String _Op;
    protected java.lang.String _Program;
    protected java.lang.String _Workdir;
    protected java.lang.String _Icon;
    /**
     * Public handle on the JAXBVersion class in this package, reachable by reflection from callers
     * that read this static field.
     */
    public final static Class version = com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class;

    /**
     * Returns the same interface as getPrimaryInterface, but as a static, private form that needs
     * no instance.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return SHORTCUTType.class;
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    public java.lang.String getArgs() {
        return _Args;
    }

    public void setArgs(java.lang.String value) {
        _Args = value;
    }

    public java.lang.String getFolder() {
        return _Folder;
    }

    public void setFolder(java.lang.String value) {
        _Folder = value;
    }

    public java.lang.String getOp() {
        return _Op;
    }

    /**
     * Stores the reference as given; serializeAttributes still calls startAttribute for op and
     * hands this value to text even when it is null.
     */
    public void setOp(java.lang.String value) {
        _Op = value;
    }

    public java.lang.String getProgram() {
        return _Program;
    }

    public void setProgram(java.lang.String value) {
        _Program = value;
    }

    public java.lang.String getWorkdir() {
        return _Workdir;
    }

    public void setWorkdir(java.lang.String value) {
        _Workdir = value;
    }

    public java.lang.String getIcon() {
        return _Icon;
    }

    public void setIcon(java.lang.String value) {
        _Icon = value;
    }

    /**
     * Each call builds a new inner handler bound to this instance, so every value it reads lands
     * in this object's fields and not in a copy.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SHORTCUTTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes nothing: all data of this type goes out as attributes, so the element has no child
     * content.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits the attributes in a fixed order that matches the unmarshaller's chain. For example,
     * with only name "n" and op "o" set, the output is name="n" then op="o", and the five null
     * fields produce no startAttribute call at all.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_Args!= null) {
            context.startAttribute("", "args");
            try {
                // A conversion failure goes to Util.handlePrintConversionException instead of
                // escaping, so endAttribute below still runs and each startAttribute stays paired
                // with an endAttribute.
                context.text(((java.lang.String) _Args), "Args");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Folder!= null) {
            context.startAttribute("", "folder");
            try {
                context.text(((java.lang.String) _Folder), "Folder");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Icon!= null) {
            context.startAttribute("", "icon");
            try {
                context.text(((java.lang.String) _Icon), "Icon");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Name!= null) {
            context.startAttribute("", "name");
            try {
                context.text(((java.lang.String) _Name), "Name");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // No null check here: op is written every time, matching the unmarshaller, which treats it
        // as required.
        context.startAttribute("", "op");
        try {
            context.text(((java.lang.String) _Op), "Op");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_Program!= null) {
            context.startAttribute("", "program");
            try {
                context.text(((java.lang.String) _Program), "Program");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Workdir!= null) {
            context.startAttribute("", "workdir");
            try {
                context.text(((java.lang.String) _Workdir), "Workdir");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Does nothing; every attribute written by serializeAttributes uses the empty namespace URI.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Reports the interface this class implements, so callers can map the instance back to its
     * public type.
     */
    public Class getPrimaryInterface() {
        return (SHORTCUTType.class);
    }

    /**
     * Shared by every instance and filled once by createRawValidator; it stays null until that
     * method is first called.
     */
    private static Grammar schemaFragment;

    /**
     * The first call fills the static grammar and later calls reuse it; each call still wraps it
     * in a new REDocumentDeclaration, so callers get their own declaration object over one shared
     * grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine that reads the attributes in a fixed order; every attribute
     * except the one handled in state 12 is optional and may be skipped.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Hands the context and a fixed string straight to the superclass; the machine then moves
         * by assigning the inherited state field.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------");
        }

        /**
         * Lets a caller start the machine partway through the chain, for example at 12 to resume
         * at the op attribute, by overwriting the state the public constructor left.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Names the enclosing instance as the object being filled, since the eatText methods write
         * its fields directly.
         */
        public Object owner() {
            return SHORTCUTTypeImpl.this;
        }

        /**
         * Consumes attributes the context still holds for the current element, one chain step per
         * pass of the loop. With name="n" and op="o" present and starting at 0, the loop passes 0,
         * 3, 6 (args, folder, icon absent), eats name at 9, eats op at 12, passes 15 and 18, then
         * reaches 21 and returns control to the parent for this new element.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // The labelled loop lets each case advance state and run the next step at once instead
            // of waiting for another event.
            outer:
            while (true) {
                switch (state) {
                    // Every attribute has been handled, so this element is done and the event
                    // belongs to the parent handler.
                    case  21:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // Whether or not args is present, the machine moves to folder; a present value
                    // is removed from the context by eatAttribute, so no later step reads it
                    // again.
                    case  0:
                        attIdx = context.getAttribute("", "args");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  6:
                        attIdx = context.getAttribute("", "icon");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 9;
                            continue outer;
                        }
                        state = 9;
                        continue outer;
                    case  3:
                        attIdx = context.getAttribute("", "folder");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue outer;
                        }
                        state = 6;
                        continue outer;
                    // The only step with no fallback: if op is missing, the switch breaks, the
                    // loop ends and the event is passed to the superclass with state left at 12.
                    case  12:
                        attIdx = context.getAttribute("", "op");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 15;
                            continue outer;
                        }
                        break;
                    case  9:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 12;
                            continue outer;
                        }
                        state = 12;
                        continue outer;
                    case  18:
                        attIdx = context.getAttribute("", "workdir");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 21;
                            continue outer;
                        }
                        state = 21;
                        continue outer;
                    case  15:
                        attIdx = context.getAttribute("", "program");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 18;
                            continue outer;
                        }
                        state = 18;
                        continue outer;
                }
                // Reached only from a state the switch does not list, or from state 12 without op.
                break;
            }
            // Default handling for an element the machine could not place in its chain.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Each eatText method stores its value in one field: 1 folder, 2 op, 3 args, 4 name, 5
         * workdir, 6 icon, 7 program. Any exception from the assignment goes to
         * handleParseConversionException.
         */
        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                _Folder = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(java.lang.String value)
            throws SAXException
        {
            try {
                _Op = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(java.lang.String value)
            throws SAXException
        {
            try {
                _Args = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(java.lang.String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(java.lang.String value)
            throws SAXException
        {
            try {
                _Workdir = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(java.lang.String value)
            throws SAXException
        {
            try {
                _Icon = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText7(java.lang.String value)
            throws SAXException
        {
            try {
                _Program = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Walks the same chain as enterElement on the element's end tag, so attributes not yet
         * consumed are still read. With every optional attribute absent and op present, it ends at
         * 21 and hands the end tag to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  21:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0:
                        attIdx = context.getAttribute("", "args");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  6:
                        attIdx = context.getAttribute("", "icon");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 9;
                            continue outer;
                        }
                        state = 9;
                        continue outer;
                    case  3:
                        attIdx = context.getAttribute("", "folder");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue outer;
                        }
                        state = 6;
                        continue outer;
                    // As in enterElement, a missing op stops the chain here and the superclass
                    // receives the event.
                    case  12:
                        attIdx = context.getAttribute("", "op");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 15;
                            continue outer;
                        }
                        break;
                    case  9:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 12;
                            continue outer;
                        }
                        state = 12;
                        continue outer;
                    case  18:
                        attIdx = context.getAttribute("", "workdir");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 21;
                            continue outer;
                        }
                        state = 21;
                        continue outer;
                    case  15:
                        attIdx = context.getAttribute("", "program");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 18;
                            continue outer;
                        }
                        state = 18;
                        continue outer;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes that arrive as separate events. Skipped optional steps move state on
         * until one matches, and a match moves into that attribute's text state (1, 4, 7, 10, 13,
         * 16 or 19) and returns. For example, from 0 an event for "name" passes 0, 3 and 6 and
         * stops at 10.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  21:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0:
                        // The == tests compare references, so a match needs the given strings to
                        // be the same instances as these literals, such as interned strings.
                        if (("args" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  6:
                        if (("icon" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  3:
                        if (("folder" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    // An attribute other than op here cannot be skipped, so the switch breaks and
                    // the superclass gets the event.
                    case  12:
                        if (("op" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        break;
                    case  9:
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  18:
                        if (("workdir" == ___local)&&("" == ___uri)) {
                            state = 19;
                            return ;
                        }
                        state = 21;
                        continue;
                    case  15:
                        if (("program" == ___local)&&("" == ___uri)) {
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue;
                }
                break;
            }
            // Reached for an attribute that does not fit the current step, or when the state is
            // one of the text or closing states.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Closes an attribute once its text is stored. The closing states 2, 5, 8, 11, 14, 17 and
         * 20 move on to the next chain step only when the name matches the attribute just read.
         * The chain states still try to eat held attributes, as in enterElement.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  21:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0:
                        attIdx = context.getAttribute("", "args");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  6:
                        attIdx = context.getAttribute("", "icon");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 9;
                            continue outer;
                        }
                        state = 9;
                        continue outer;
                    case  3:
                        attIdx = context.getAttribute("", "folder");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue outer;
                        }
                        state = 6;
                        continue outer;
                    // Icon's text has been stored, so its end moves the machine on to the name
                    // step.
                    case  8:
                        if (("icon" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  15:
                        attIdx = context.getAttribute("", "program");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText7(v);
                            state = 18;
                            continue outer;
                        }
                        state = 18;
                        continue outer;
                    // Args' text has been stored; a matching end moves on to the folder step, and
                    // any other name falls to the superclass.
                    case  2:
                        if (("args" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  17:
                        if (("program" == ___local)&&("" == ___uri)) {
                            state = 18;
                            return ;
                        }
                        break;
                    // A missing op breaks to the superclass here too, leaving state at 12.
                    case  12:
                        attIdx = context.getAttribute("", "op");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 15;
                            continue outer;
                        }
                        break;
                    case  20:
                        if (("workdir" == ___local)&&("" == ___uri)) {
                            state = 21;
                            return ;
                        }
                        break;
                    case  14:
                        if (("op" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  11:
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  5:
                        if (("folder" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  9:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 12;
                            continue outer;
                        }
                        state = 12;
                        continue outer;
                    case  18:
                        attIdx = context.getAttribute("", "workdir");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 21;
                            continue outer;
                        }
                        state = 21;
                        continue outer;
                }
                break;
            }
            // Default handling for an attribute end the current state does not expect.
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text events fill an attribute that arrived as separate events. Each text state stores
         * the value and moves to its closing state, for example 10 stores name and goes to 11.
         * Chain states first eat held attributes and try again, and 21 hands the text to the
         * parent.
         */
        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                outer:
                while (true) {
                    switch (state) {
                        case  21:
                            revertToParentFromText(value);
                            return ;
                        case  0:
                            attIdx = context.getAttribute("", "args");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 3;
                                continue outer;
                            }
                            state = 3;
                            continue outer;
                        case  6:
                            attIdx = context.getAttribute("", "icon");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                state = 9;
                                continue outer;
                            }
                            state = 9;
                            continue outer;
                        // State 7 is only reached from enterAttribute on "icon", so this text is
                        // the icon value.
                        case  7:
                            eatText6(value);
                            state = 8;
                            return ;
                        case  3:
                            attIdx = context.getAttribute("", "folder");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 6;
                                continue outer;
                            }
                            state = 6;
                            continue outer;
                        case  15:
                            attIdx = context.getAttribute("", "program");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText7(v);
                                state = 18;
                                continue outer;
                            }
                            state = 18;
                            continue outer;
                        case  16:
                            eatText7(value);
                            state = 17;
                            return ;
                        case  4:
                            eatText1(value);
                            state = 5;
                            return ;
                        case  9:
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 12;
                                continue outer;
                            }
                            state = 12;
                            continue outer;
                        case  1:
                            eatText3(value);
                            state = 2;
                            return ;
                        case  10:
                            eatText4(value);
                            state = 11;
                            return ;
                        case  13:
                            eatText2(value);
                            state = 14;
                            return ;
                        case  18:
                            attIdx = context.getAttribute("", "workdir");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 21;
                                continue outer;
                            }
                            state = 21;
                            continue outer;
                        // Without op the text is dropped: the method returns with state unchanged
                        // and without calling the superclass.
                        case  12:
                            attIdx = context.getAttribute("", "op");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 15;
                                continue outer;
                            }
                            return ;
                        // Workdir's text; the next leaveAttribute for "workdir" moves from 20 to
                        // the final state 21.
                        case  19:
                            eatText5(value);
                            state = 20;
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
