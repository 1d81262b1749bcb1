/*
 * Holds the six optional string attributes of one XML element (data, hive, key, op, type and
 * value) and moves them between Java fields and XML through the binding runtime. Reading goes
 * through the inner Unmarshaller, a numbered-state handler that sets the outer object's fields as
 * attributes are found. Writing goes through serializeAttributes, which emits each non-null field
 * as an attribute. Setters, serialization and the Unmarshaller all share the same six fields. The
 * state machine accepts the attributes only in alphabetical order, and serializeAttributes emits
 * them in that same order.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

/**
 * Carries no element content or child elements of its own. serializeBody and serializeURIs write
 * nothing, so attributes are the only data this type reads or writes.
 */
public class SETREGTypeImpl implements com.belbelio.dragonfly.wh.jaxb.wxml.SETREGType, java.io.Serializable, com.sun.xml.bind.JAXBObject, com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject, com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable, com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject
{

    /**
     * Fixed stream identifier for java.io.Serializable. Changing it makes instances serialized
     * under the old value unreadable.
     */
    private final static long serialVersionUID = 12343L;
    /**
     * Each of these six fields stays null until a setter or the Unmarshaller assigns it. A null
     * field is treated as an absent attribute and is not written out.
     */
    protected java.lang.String _Data;
    protected java.lang.String _Value;
    protected java.lang.String _Key;
    protected java.lang.String _Op;
    protected java.lang.String _Type;
    protected java.lang.String _Hive;
    /**
     * Public static reference to the package's JAXBVersion class, set once when the class loads.
     */
    public final static java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
    /**
     * Lazily filled by createRawValidator and then reused by every instance, because the field is
     * static.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Returns the same interface class that getPrimaryInterface returns.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.belbelio.dragonfly.wh.jaxb.wxml.SETREGType.class);
    }

    /**
     * Plain accessor with no conversion or checking. It returns null when the attribute was absent
     * on input and no setter has assigned it since.
     */
    public java.lang.String getData() {
        return _Data;
    }

    /**
     * Stores the reference as given. Passing null removes the data attribute from later
     * serializeAttributes output.
     */
    public void setData(java.lang.String value) {
        _Data = value;
    }

    public java.lang.String getValue() {
        return _Value;
    }

    public void setValue(java.lang.String value) {
        _Value = value;
    }

    public java.lang.String getKey() {
        return _Key;
    }

    public void setKey(java.lang.String value) {
        _Key = value;
    }

    public java.lang.String getOp() {
        return _Op;
    }

    public void setOp(java.lang.String value) {
        _Op = value;
    }

    public java.lang.String getType() {
        return _Type;
    }

    public void setType(java.lang.String value) {
        _Type = value;
    }

    public java.lang.String getHive() {
        return _Hive;
    }

    public void setHive(java.lang.String value) {
        _Hive = value;
    }

    /**
     * Each call builds a fresh handler tied to this instance. The handler starts in state 0,
     * before the data attribute, and writes parsed values straight into this object's fields.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext context) {
        return new com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETREGTypeImpl.Unmarshaller(context);
    }

    /**
     * Left empty because the element carries attributes only.
     */
    public void serializeBody(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Writes the attributes in the fixed order data, hive, key, op, type, value, each with an
     * empty namespace URI. Every block runs only when its field is non-null. For example, with
     * _Key set to "k" and every other field null, the only output is key="k".
     */
    public void serializeAttributes(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Each attribute follows the same three steps: startAttribute, text, endAttribute.
        // endAttribute is outside the try block, so the attribute is closed even when text throws
        // and the runtime's conversion handler returns normally.
        if (_Data!= null) {
            context.startAttribute("", "data");
            try {
                // The second argument is the property name passed to the serializer alongside the
                // text. The matching field name is passed to each of the other five text calls as
                // well.
                context.text(_Data, "Data");
            } catch (java.lang.Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Hive!= null) {
            context.startAttribute("", "hive");
            try {
                context.text(_Hive, "Hive");
            } catch (java.lang.Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Key!= null) {
            context.startAttribute("", "key");
            try {
                context.text(_Key, "Key");
            } catch (java.lang.Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Op!= null) {
            context.startAttribute("", "op");
            try {
                context.text(_Op, "Op");
            } catch (java.lang.Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Type!= null) {
            context.startAttribute("", "type");
            try {
                context.text(_Type, "Type");
            } catch (java.lang.Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Value!= null) {
            context.startAttribute("", "value");
            try {
                context.text(_Value, "Value");
            } catch (java.lang.Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Empty because none of the attributes carries a namespace URI.
     */
    public void serializeURIs(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Reports the public interface type, not this implementation class, so the runtime can find
     * the interface this object stands for.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.belbelio.dragonfly.wh.jaxb.wxml.SETREGType.class);
    }

    /**
     * Builds a new REDocumentDeclaration on each call over one shared grammar. The grammar is
     * deserialized only the first time, while the static field is still null.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // The check-then-assign has no locking. Two threads calling this at once can each
        // deserialize and assign the fragment, and the later assignment wins.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine walking the optional attributes in order; attribute names are
    // interned by the runtime, so they are compared by identity.
    public class Unmarshaller
        extends com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in state 0, the state before the data attribute. It passes the fixed string
         * argument to the superclass constructor unchanged.
         */
        public Unmarshaller(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext context) {
            super(context, "-------------------");
        }

        /**
         * Chains to the public constructor first, so the superclass is set up before state is
         * overwritten. The handler can then resume from any state, for example 9, where only op,
         * type and value are still to be read.
         */
        protected Unmarshaller(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the runtime the outer object this handler fills in.
         */
        public java.lang.Object owner() {
            return (SETREGTypeImpl.this);
        }

        /**
         * Reached when a child element starts while this handler is active. The gap states 0, 3,
         * 6, 9, 12 and 15 pull any remaining attributes from the context's current attribute list,
         * then move on until state 18 returns the event to the parent handler.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            // The loop lets one event pass through several gap states. Each continue re-enters the
            // switch with the updated state instead of returning.
            while (true) {
                switch (state) {
                    // State 18 follows the value attribute and is the final state. The element
                    // start is handed back to the parent handler, which processes it from there.
                    case  18 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    // States 1 to 17 other than the gap states mean an attribute is open. A child
                    // element there leaves the switch and is passed to the superclass handler
                    // below.
                    case  16 :
                        break;
                    case  17 :
                        break;
                    case  13 :
                        break;
                    case  14 :
                        break;
                    case  10 :
                        break;
                    case  11 :
                        break;
                    case  7 :
                        break;
                    case  8 :
                        break;
                    case  4 :
                        break;
                    case  5 :
                        break;
                    case  1 :
                        break;
                    case  2 :
                        break;
                    // Each gap state handles one optional attribute. If present, its text is
                    // consumed from the context and stored; if absent, the state advances anyway.
                    // For example, with only data and op present, the path is 0 (data stored) to 3
                    // to 6 to 9 (op stored) to 12 to 15 to 18.
                    case  9 :
                        attIdx = context.getAttribute("", "op");
                        if (attIdx >= 0) {
                            // eatAttribute takes the attribute's value from the context by the
                            // index that getAttribute found. A negative index means the attribute
                            // is not present.
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText4($value);
                            state = 12;
                            continue;
                        } else {
                            state = 12;
                            continue;
                        }
                    case  3 :
                        attIdx = context.getAttribute("", "hive");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText2($value);
                            state = 6;
                            continue;
                        } else {
                            state = 6;
                            continue;
                        }
                    case  6 :
                        attIdx = context.getAttribute("", "key");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText3($value);
                            state = 9;
                            continue;
                        } else {
                            state = 9;
                            continue;
                        }
                    case  12 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText6($value);
                            state = 15;
                            continue;
                        } else {
                            state = 15;
                            continue;
                        }
                    // State 0 is the start state, so every pass through this switch from a fresh
                    // handler begins by looking for data.
                    case  0 :
                        attIdx = context.getAttribute("", "data");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  15 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText5($value);
                            state = 18;
                            continue;
                        } else {
                            state = 18;
                            continue;
                        }
                    // States outside 0 to 18 are left entirely to the superclass handler.
                    default:
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                // Reached only through the break statements of the in-attribute states listed
                // above.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Each of the six eatText methods stores one raw string into one outer field with no type
         * conversion: 1 data, 2 hive, 3 key, 4 op, 5 value, 6 type. Their numbers are not in
         * attribute order.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // Writes through the outer reference, so the object returned by owner receives the
                // value. Any exception is passed to the superclass's parse-conversion handler.
                SETREGTypeImpl.this._Data = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                SETREGTypeImpl.this._Hive = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                SETREGTypeImpl.this._Key = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                SETREGTypeImpl.this._Op = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                SETREGTypeImpl.this._Value = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                SETREGTypeImpl.this._Type = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Reached when an element ends. It sweeps the gap states the same way enterElement does,
         * then returns the end event to the parent handler from state 18.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // Every attribute that is still unread has been pulled from the context by the
                    // time this state is reached.
                    case  18 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  16 :
                        break;
                    case  17 :
                        break;
                    case  13 :
                        break;
                    case  14 :
                        break;
                    case  10 :
                        break;
                    case  11 :
                        break;
                    case  7 :
                        break;
                    case  8 :
                        break;
                    case  4 :
                        break;
                    case  5 :
                        break;
                    case  1 :
                        break;
                    case  2 :
                        break;
                    // Unlike enterElement, both branches set the state first and then share one
                    // continue.
                    case  9 :
                        attIdx = context.getAttribute("", "op");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText4($value);
                            state = 12;
                        } else {
                            state = 12;
                        }
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "hive");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText2($value);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "key");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText3($value);
                            state = 9;
                        } else {
                            state = 9;
                        }
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText6($value);
                            state = 15;
                        } else {
                            state = 15;
                        }
                        continue;
                    case  0 :
                        attIdx = context.getAttribute("", "data");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  15 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText5($value);
                            state = 18;
                        } else {
                            state = 18;
                        }
                        continue;
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Called when the runtime reports an attribute. In a gap state, a matching name opens that
         * attribute and returns. A non-matching name skips the optional attribute and tries the
         * next gap state. Example: for key first, 0 fails on data and goes to 3, 3 fails on hive
         * and goes to 6, and 6 matches and stops in state 7.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            // Because skipping only moves forward, an attribute that comes after a later one in
            // the sequence cannot be matched here. For example, once key has moved the state to 7,
            // a following data attribute never reaches state 0 again.
            while (true) {
                switch (state) {
                    case  18 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  16 :
                        break;
                    case  17 :
                        break;
                    case  13 :
                        break;
                    case  14 :
                        break;
                    case  10 :
                        break;
                    case  11 :
                        break;
                    case  7 :
                        break;
                    case  8 :
                        break;
                    case  4 :
                        break;
                    case  5 :
                        break;
                    case  1 :
                        break;
                    case  2 :
                        break;
                    // The == comparison is on the local name and the empty namespace URI together,
                    // so an attribute named op in any non-empty namespace is skipped.
                    case  9 :
                        if (("op" == ___local)&&("" == ___uri)) {
                            state = 10;
                            // The return leaves state 10 waiting for the attribute's text in
                            // handleText.
                            return ;
                        }
                        state = 12;
                        continue;
                    case  3 :
                        if (("hive" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        if (("key" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  12 :
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    // data is the first attribute in the sequence, so only a fresh handler in
                    // state 0 can open it.
                    case  0 :
                        if (("data" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    // value is last. A non-matching name here moves to 18, and the loop then hands
                    // the attribute to the parent handler.
                    case  15 :
                        if (("value" == ___local)&&("" == ___uri)) {
                            state = 16;
                            return ;
                        }
                        state = 18;
                        continue;
                    // Any state not listed is left to the superclass.
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Closes an open attribute. After handleText stored its text (states 2, 5, 8, 11, 14 and
         * 17), a matching name moves on to the next gap state. Any other name, or an attribute
         * closed before text arrived, is passed to the superclass.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // Returns the end of an attribute that belongs to an enclosing element to the
                    // parent handler.
                    case  18 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  16 :
                        break;
                    case  17 :
                        // For value the next state is 18, so the next event after this one goes to
                        // the parent handler.
                        if (("value" == ___local)&&("" == ___uri)) {
                            state = 18;
                            return ;
                        }
                        break;
                    case  13 :
                        break;
                    case  14 :
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  10 :
                        break;
                    case  11 :
                        if (("op" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  7 :
                        break;
                    case  8 :
                        if (("key" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  4 :
                        break;
                    case  5 :
                        if (("hive" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  1 :
                        break;
                    case  2 :
                        // Example: data="x" goes 0 to 1 on enterAttribute, 1 to 2 when handleText
                        // stores "x" in _Data, and 2 to 3 here.
                        if (("data" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    // Gap states seen here sweep forward through the context's attribute list as
                    // in enterElement, then move on toward 18.
                    case  9 :
                        attIdx = context.getAttribute("", "op");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText4($value);
                            state = 12;
                        } else {
                            state = 12;
                        }
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "hive");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText2($value);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "key");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText3($value);
                            state = 9;
                        } else {
                            state = 9;
                        }
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText6($value);
                            state = 15;
                        } else {
                            state = 15;
                        }
                        continue;
                    case  0 :
                        attIdx = context.getAttribute("", "data");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  15 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            final java.lang.String $value = context.eatAttribute(attIdx);
                            eatText5($value);
                            state = 18;
                        } else {
                            state = 18;
                        }
                        continue;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Receives character data. In the open-attribute states 1, 4, 7, 10, 13 and 16 the text
         * becomes that attribute's value, and the state moves to its matching closing state.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Wraps the whole dispatch so that any RuntimeException raised while storing or
            // passing on the text goes to the runtime's unexpected-text handler.
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        // Text after the last attribute belongs to an enclosing element and is
                        // handed back to the parent handler.
                        case  18 :
                            revertToParentFromText(value);
                            return;
                        // The value attribute's text goes to eatText5. State 17 then waits for
                        // leaveAttribute.
                        case  16 :
                            eatText5(value);
                            state = 17;
                            return ;
                        // A second piece of text for the same attribute leaves the switch and
                        // reaches the plain return below, so only the first piece is stored.
                        case  17 :
                            break;
                        case  13 :
                            eatText6(value);
                            state = 14;
                            return ;
                        case  14 :
                            break;
                        case  10 :
                            eatText4(value);
                            state = 11;
                            return ;
                        case  11 :
                            break;
                        case  7 :
                            eatText3(value);
                            state = 8;
                            return ;
                        case  8 :
                            break;
                        case  4 :
                            eatText2(value);
                            state = 5;
                            return ;
                        case  5 :
                            break;
                        // State 1 is reached only after enterAttribute matched data.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  2 :
                            break;
                        case  9 :
                            attIdx = context.getAttribute("", "op");
                            if (attIdx >= 0) {
                                final java.lang.String $value = context.eatAttribute(attIdx);
                                eatText4($value);
                                state = 12;
                            } else {
                                state = 12;
                            }
                            continue;
                        case  3 :
                            attIdx = context.getAttribute("", "hive");
                            if (attIdx >= 0) {
                                final java.lang.String $value = context.eatAttribute(attIdx);
                                eatText2($value);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            continue;
                        case  6 :
                            attIdx = context.getAttribute("", "key");
                            if (attIdx >= 0) {
                                final java.lang.String $value = context.eatAttribute(attIdx);
                                eatText3($value);
                                state = 9;
                            } else {
                                state = 9;
                            }
                            continue;
                        case  12 :
                            attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                final java.lang.String $value = context.eatAttribute(attIdx);
                                eatText6($value);
                                state = 15;
                            } else {
                                state = 15;
                            }
                            continue;
                        // Text seen in a gap state first pulls any remaining attributes from the
                        // context. The loop then repeats until state 18, where the text is handed
                        // to the parent handler.
                        case  0 :
                            attIdx = context.getAttribute("", "data");
                            if (attIdx >= 0) {
                                final java.lang.String $value = context.eatAttribute(attIdx);
                                eatText1($value);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        case  15 :
                            attIdx = context.getAttribute("", "value");
                            if (attIdx >= 0) {
                                final java.lang.String $value = context.eatAttribute(attIdx);
                                eatText5($value);
                                state = 18;
                            } else {
                                state = 18;
                            }
                            continue;
                        // Unlike the other three event methods, unknown states here return without
                        // calling the superclass, so the text is dropped.
                        default:
                            return;
                    }
                    // Ends the call for the closing states 2, 5, 8, 11, 14 and 17, leaving both
                    // the state and the stored field unchanged.
                    return;
                }
            } catch (java.lang.RuntimeException e) {
                // Passes the runtime exception to the superclass together with the text being
                // handled when it occurred.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
