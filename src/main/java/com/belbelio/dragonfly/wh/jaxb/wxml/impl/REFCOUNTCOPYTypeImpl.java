/*
 * Holds an element whose data is only six XML attributes: action, source, target, directory,
 * allow-symlink and deref-context-vars. The nested Unmarshaller reads them from SAX events and
 * writes straight into the enclosing instance's fields. serializeAttributes writes them back out.
 * Both directions walk the attributes in the same fixed order; action and source are required by
 * that walk and the other four are optional. Each boolean attribute pairs a value field with a
 * has_ flag, so an absent attribute can be told apart from an explicit false, and the getters
 * return schema defaults when nothing was set. createRawValidator wraps a lazily loaded grammar,
 * shared by all instances, in an MSV document declaration.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTCOPYType;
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

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements both directions of the binding (unmarshalling and serialization) plus validation, so
 * one instance is both the target of the Unmarshaller and the source for the XMLSerializer.
 */
public class REFCOUNTCOPYTypeImpl implements REFCOUNTCOPYType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private final static long serialVersionUID = 12343L;
    protected String _Source;
    /**
     * Becomes true only through setDerefContextVars or a successful parse in eatText1. While it is
     * false, the getter ignores _DerefContextVars and returns the default, and serializeAttributes
     * leaves the attribute out.
     */
    protected boolean has_DerefContextVars;
    protected boolean _DerefContextVars;
    protected String _Target;
    protected String _Action;
    /**
     * Same contract as has_DerefContextVars, applied to the allow-symlink attribute: it is set by
     * setAllowSymlink or by a successful parse in eatText5, and gates both the getter and
     * serialization.
     */
    protected boolean has_AllowSymlink;
    protected boolean _AllowSymlink;
    /**
     * Null means unset. getDirectory then returns a fixed placeholder default, but
     * serializeAttributes tests this field directly, so that default is never written out.
     */
    protected String _Directory;
    public final static java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);

    /**
     * Built on the first createRawValidator call and reused by every instance afterwards, because
     * the field is static.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface, but can be called without an
     * instance.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (REFCOUNTCOPYType.class);
    }

    public String getSource() {
        return _Source;
    }

    public void setSource(String value) {
        _Source = value;
    }

    public boolean isDerefContextVars() {
        // A false field can't be told from "never set" on its own. So while the flag is clear, the
        // value comes from parsing the schema's default text through the converter hook instead of
        // from the field.
        if (!has_DerefContextVars) {
            return com.belbelio.dragonfly.wh.primitives.Primitives.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        }
        return _DerefContextVars;
    }

    public void setDerefContextVars(boolean value) {
        _DerefContextVars = value;
        // Raising the flag marks the value as explicit, so serializeAttributes writes it even when
        // it is false.
        has_DerefContextVars = true;
    }

    public String getTarget() {
        return _Target;
    }

    public void setTarget(String value) {
        _Target = value;
    }

    public String getAction() {
        return _Action;
    }

    public void setAction(String value) {
        _Action = value;
    }

    public boolean isAllowSymlink() {
        // Same defaulting as isDerefContextVars: the stored field counts only once
        // has_AllowSymlink is set.
        if (!has_AllowSymlink) {
            return com.belbelio.dragonfly.wh.primitives.Primitives.parseBoolean(com.sun.xml.bind.DatatypeConverterImpl.installHook("false"));
        }
        return _AllowSymlink;
    }

    public void setAllowSymlink(boolean value) {
        _AllowSymlink = value;
        has_AllowSymlink = true;
    }

    public String getDirectory() {
        // An unset directory reads as the placeholder default. This affects only callers of the
        // getter, not what gets serialized.
        if (_Directory == null) {
            return "%(HOST-LIBDIR)";
        }
        return _Directory;
    }

    public void setDirectory(String value) {
        _Directory = value;
    }

    /**
     * Each call returns a fresh handler bound to this instance, and that handler fills this
     * object's fields as events arrive.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new REFCOUNTCOPYTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes nothing, because every value of this type is carried as an attribute.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the attributes in the same order the Unmarshaller expects them: action,
     * allow-symlink, deref-context-vars, directory, source, target.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Action is written unconditionally, as is source below, while the other four are written
        // only when set. This matches the required/optional split the Unmarshaller enforces.
        context.startAttribute("", "action");
        try {
            context.text(_Action, "Action");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Tests the flag rather than the value, so an explicit false is written but a default is
        // not.
        if (has_AllowSymlink) {
            context.startAttribute("", "allow-symlink");
            try {
                context.text(com.belbelio.dragonfly.wh.primitives.Primitives.printBoolean(_AllowSymlink), "AllowSymlink");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (has_DerefContextVars) {
            context.startAttribute("", "deref-context-vars");
            try {
                context.text(com.belbelio.dragonfly.wh.primitives.Primitives.printBoolean(_DerefContextVars), "DerefContextVars");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Tests the raw field, not getDirectory, so the placeholder default is never emitted.
        if (_Directory!= null) {
            context.startAttribute("", "directory");
            try {
                context.text(_Directory, "Directory");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Source is required, so it is written even if the field is null.
        context.startAttribute("", "source");
        try {
            context.text(_Source, "Source");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_Target!= null) {
            context.startAttribute("", "target");
            try {
                context.text(_Target, "Target");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * No namespace declarations are contributed, since every attribute is written with the empty
     * namespace URI.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (REFCOUNTCOPYType.class);
    }

    /**
     * Loads the grammar once and then wraps it in a new REDocumentDeclaration on every call, so
     * each validator gets its own declaration over the shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States advance in steps of three per attribute: 0 action, 3 allow-symlink, 6
     * deref-context-vars, 9 directory, 12 source, 15 target, and 18 done. Within a step n, state
     * n+1 means the attribute start was seen and text is awaited, and n+2 means the text was
     * stored and the attribute end is awaited. If action or source is missing, the event goes to
     * the superclass handler, while the optional steps are simply skipped.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Lets a caller resume the machine at a given state instead of the start. The state is
         * assigned after the public constructor has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object every eatText method writes into.
         */
        public Object owner() {
            return REFCOUNTCOPYTypeImpl.this;
        }

        /**
         * On an element start, first drains any attributes the context still holds, in schema
         * order. Once state 18 is reached, the event is handed back to the parent handler, since
         * this type has no child elements.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // Example with only action and source present: state 0 eats action and moves to 3;
            // states 3, 6 and 9 find nothing and step on to 12; state 12 eats source and moves to
            // 15; state 15 finds no target and moves to 18; state 18 reverts to the parent.
            do {
                switch(state) {
                    case  0 :
                        // A non-negative index means the context still holds this attribute, so
                        // its value is taken and stored before moving to the next step.
                        attIdx = context.getAttribute("", "action");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 3;
                            continue;
                        }
                        // The required action attribute is missing, so the loop exits and the
                        // superclass handles the event.
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "allow-symlink");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 6;
                            continue;
                        }
                        // Optional attribute absent: moves to the next step without consuming
                        // anything and re-runs the switch.
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "deref-context-vars");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "directory");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "source");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 15;
                            continue;
                        }
                        // The required source attribute is missing, so, as with action, the event
                        // falls to the superclass.
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "target");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 18;
                            continue;
                        }
                        state = 18;
                        continue;
                    case  18 :
                        // All attributes are done, so the parent handler receives this same event
                        // to process it.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Reached only through a break, that is, when a required attribute could not be
                // found.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            } while (true);
        }

        /**
         * Collapses whitespace before parsing, so padded values still parse. The has_ flag is set
         * only after the parse succeeds, so a bad value leaves the attribute counted as absent and
         * the getter keeps returning the default.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _DerefContextVars = com.belbelio.dragonfly.wh.primitives.Primitives.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_DerefContextVars = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * String attributes are stored verbatim, without the whitespace collapsing applied to the
         * booleans.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Directory = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                _Action = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(String value)
            throws SAXException
        {
            try {
                _Source = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same handling as eatText1, but for allow-symlink: collapse whitespace, parse, then raise
         * has_AllowSymlink only on success.
         */
        private void eatText5(String value)
            throws SAXException
        {
            try {
                _AllowSymlink = com.belbelio.dragonfly.wh.primitives.Primitives.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_AllowSymlink = true;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(String value)
            throws SAXException
        {
            try {
                _Target = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Runs the same draining walk as enterElement, but driven by an element end. Remaining
         * context attributes are consumed first, then state 18 passes the end event to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch(state) {
                    case  0 :
                        attIdx = context.getAttribute("", "action");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "allow-symlink");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "deref-context-vars");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "directory");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "source");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 15;
                            continue;
                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "target");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 18;
                            continue;
                        }
                        state = 18;
                        continue;
                    case  18 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        /**
         * Handles attributes delivered as separate events. A matching name moves the machine to
         * the text-awaiting state n+1 and returns. A non-matching name at an optional step skips
         * ahead and retries the switch.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch(state) {
                    case  0 :
                        // Names are compared by reference, so they must arrive as the same
                        // interned String instances as these literals.
                        if (("action" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        // If the first attribute seen isn't action, the event goes to the
                        // superclass instead of being skipped.
                        break;
                    case  3 :
                        if (("allow-symlink" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        if (("deref-context-vars" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        if (("directory" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        if (("source" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        break;
                    case  15 :
                        if (("target" == ___local)&&("" == ___uri)) {
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue;
                    case  18 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        /**
         * Besides the draining cases shared with the element handlers, states 2, 5, 8, 11, 14 and
         * 17 close the attribute just read and advance to the next step. A name that doesn't match
         * at those states falls to the superclass.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch(state) {
                    case  0 :
                        attIdx = context.getAttribute("", "action");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 3;
                            continue;
                        }
                        break;
                    // Closes the action attribute whose text handleText stored while in state 1.
                    case  2 :
                        if (("action" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "allow-symlink");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText5(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case  5 :
                        if (("allow-symlink" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "deref-context-vars");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case  8 :
                        if (("deref-context-vars" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "directory");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 12;
                            continue;
                        }
                        state = 12;
                        continue;
                    case  11 :
                        if (("directory" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "source");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText4(v);
                            state = 15;
                            continue;
                        }
                        break;
                    case  14 :
                        if (("source" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  15 :
                        attIdx = context.getAttribute("", "target");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText6(v);
                            state = 18;
                            continue;
                        }
                        state = 18;
                        continue;
                    case  17 :
                        if (("target" == ___local)&&("" == ___uri)) {
                            state = 18;
                            return ;
                        }
                        break;
                    case  18 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        /**
         * In states 1, 4, 7, 10, 13 and 16, the text is the value of the attribute just entered;
         * it is stored, and the state moves to n+1 to await the attribute end. In the step states,
         * context attributes are drained first.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                do {
                    switch(state) {
                        case  0 :
                            attIdx = context.getAttribute("", "action");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 3;
                                continue;
                            }
                            // With the required action attribute missing, the text is dropped by
                            // returning rather than sent to the superclass. State 12 does the same
                            // for source.
                            return ;
                        case  1 :
                            eatText3(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "allow-symlink");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText5(v);
                                state = 6;
                                continue;
                            }
                            state = 6;
                            continue;
                        case  4 :
                            eatText5(value);
                            state = 5;
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "deref-context-vars");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        case  7 :
                            eatText1(value);
                            state = 8;
                            return ;
                        case  9 :
                            attIdx = context.getAttribute("", "directory");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 12;
                                continue;
                            }
                            state = 12;
                            continue;
                        case  10 :
                            eatText2(value);
                            state = 11;
                            return ;
                        case  12 :
                            attIdx = context.getAttribute("", "source");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText4(v);
                                state = 15;
                                continue;
                            }
                            return ;
                        case  13 :
                            eatText4(value);
                            state = 14;
                            return ;
                        case  15 :
                            attIdx = context.getAttribute("", "target");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText6(v);
                                state = 18;
                                continue;
                            }
                            state = 18;
                            continue;
                        case  16 :
                            eatText6(value);
                            state = 17;
                            return ;
                        case  18 :
                            // Text arriving after every attribute is done belongs to the parent
                            // handler.
                            revertToParentFromText(value);
                            return ;
                    }
                    // Any state without a case here, such as 2 or 17, ignores the text.
                    return ;
                } while (true);
            } catch (RuntimeException e) {
                // A RuntimeException from conversion or a handler call is reported together with
                // the offending text instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
