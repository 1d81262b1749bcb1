/*
 * Holds the from, to and optional onlyifabsent string attributes of a copy element, and moves them
 * between XML and Java fields. Serialization writes from, then onlyifabsent only when it is set,
 * then to. The inner Unmarshaller fills the same fields through a state machine that needs from,
 * then allows onlyifabsent, then needs to. Each event handler first takes attributes already
 * listed on the current element through the context, and otherwise follows separate attribute
 * events; state 9 means all are read and passes further events to the parent handler. Validation
 * wraps a schema grammar cached in one static field shared by every instance.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.COPYType;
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

public class COPYTypeImpl implements COPYType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    protected String _To;
    protected String _Onlyifabsent;
    protected String _From;
    public final static Class version = JAXBVersion.class;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return COPYType.class;
    }

    public String getTo() {
        return _To;
    }

    public void setTo(String value) {
        _To = value;
    }

    /**
     * The field itself stays null when unset, so serializeAttributes still leaves the attribute
     * out; calling setOnlyifabsent(getOnlyifabsent()) on a fresh object stores "false" and makes
     * the attribute appear on output.
     */
    public String getOnlyifabsent() {
        if (_Onlyifabsent == null) {
            return "false";
        } else {
            return _Onlyifabsent;
        }
    }

    public void setOnlyifabsent(String value) {
        _Onlyifabsent = value;
    }

    public String getFrom() {
        return _From;
    }

    public void setFrom(String value) {
        _From = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so parsing writes straight into this
     * object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new COPYTypeImpl.Unmarshaller(context);
    }

    /**
     * Left empty because this type carries only attributes and no element content.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * from and to are written without a null check, unlike onlyifabsent. A conversion failure goes
     * to Util.handlePrintConversionException instead of leaving the method, so endAttribute still
     * runs and the attribute is closed, provided that handler returns.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        context.startAttribute("", "from");
        try {
            context.text(_From, "From");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        if (_Onlyifabsent!= null) {
            context.startAttribute("", "onlyifabsent");
            try {
                context.text(_Onlyifabsent, "Onlyifabsent");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "to");
        try {
            context.text(_To, "To");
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
        return COPYType.class;
    }

    /**
     * The grammar is deserialized only on the first call and kept in the static schemaFragment.
     * Later calls reuse it and only build a new REDocumentDeclaration around it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 needs from, 1 is inside from awaiting its text, 2 awaits the end of from, 3 allows
     * onlyifabsent, 4 and 5 are its text and end, 6 needs to, 7 and 8 are its text and end, and 9
     * means finished.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        /**
         * Lets a caller resume a handler at a chosen state instead of the one the base constructor
         * sets.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        /**
         * The enclosing object, whose fields the eatText methods fill.
         */
        public Object owner() {
            return COPYTypeImpl.this;
        }

        /**
         * Before a child element start is passed on, any attributes still listed on the element
         * are consumed. For from="a" to="b", state 0 takes "a" and moves to 3, finds no
         * onlyifabsent and moves to 6, takes "b" and moves to 9, and the loop then hands the event
         * to the parent.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            L0 : while (true) {
                switch (state) {
                    case  0 :
attIdx = context.getAttribute("", "from");
if (attIdx >= 0) {
    final String $value = context.eatAttribute(attIdx);
    eatText1($value);
    state = 3;
    continue L0;
}
                        // Without from the event falls through to the base class with the state
                        // unchanged.
                        break L0;
                    case  9 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  3 :
attIdx = context.getAttribute("", "onlyifabsent");
if (attIdx >= 0) {
    final String $value = context.eatAttribute(attIdx);
    eatText3($value);
    state = 6;
    continue L0;
}
                        // onlyifabsent is optional, so its absence still moves on to the check for
                        // to.
                        state = 6;
                        continue L0;
                    case  6 :
attIdx = context.getAttribute("", "to");
if (attIdx >= 0) {
    final String $value = context.eatAttribute(attIdx);
    eatText2($value);
    state = 9;
    continue L0;
}
                        break L0;
                    default:
                    	break L0;
                }
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The cast does not change the value; any exception raised while storing goes to
         * handleParseConversionException.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _From = ((String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final String value)
            throws SAXException
        {
            try {
                _To = ((String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(final String value)
            throws SAXException
        {
            try {
                _Onlyifabsent = ((String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same consumption as enterElement, so an element with no content still reaches state 9
         * when its end arrives and passes that end to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            L0 : while (true) {
                switch (state) {
                    case  0 :
attIdx = context.getAttribute("", "from");
if (attIdx >= 0) {
    final String $value = context.eatAttribute(attIdx);
    eatText1($value);
    state = 3;
    continue L0;
}
                        break L0;
                    case  9 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  3 :
attIdx = context.getAttribute("", "onlyifabsent");
if (attIdx >= 0) {
    final String $value = context.eatAttribute(attIdx);
    eatText3($value);
    state = 6;
    continue L0;
}
                        state = 6;
                        continue L0;
                    case  6 :
attIdx = context.getAttribute("", "to");
if (attIdx >= 0) {
    final String $value = context.eatAttribute(attIdx);
    eatText2($value);
    state = 9;
    continue L0;
}
                        break L0;
                    default:
                    	break L0;
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes reported as separate events. A match only records which attribute is
         * open (1, 4 or 7); its value arrives later through handleText.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            L0 : while (true) {
                switch (state) {
                    case  0 :
if (("from" == ___local)&&("" == ___uri)) {
    state = 1;
    return ;
}
                        break L0;
                    case  9 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  3 :
if (("onlyifabsent" == ___local)&&("" == ___uri)) {
    state = 4;
    return ;
}
                        // Any name other than onlyifabsent skips to state 6, and the same event is
                        // tried again as a possible to.
                        state = 6;
                        continue L0;
                    case  6 :
if (("to" == ___local)&&("" == ___uri)) {
    state = 7;
    return ;
}
                        break L0;
                    default:
                    	break L0;
                }
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2, 5 and 8 accept only the end of the attribute that was just read and move to
         * the next required step; a mismatched end drops to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            L0 : while (true) {
                switch (state) {
                    case  0 :
attIdx = context.getAttribute("", "from");
if (attIdx >= 0) {
    final String $value = context.eatAttribute(attIdx);
    eatText1($value);
    state = 3;
    continue L0;
}
                        break L0;
                    // Reached after handleText stored the value of from.
                    case  2 :
if (("from" == ___local)&&("" == ___uri)) {
    state = 3;
    return ;
}
                        break L0;
                    case  9 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  3 :
attIdx = context.getAttribute("", "onlyifabsent");
if (attIdx >= 0) {
    final String $value = context.eatAttribute(attIdx);
    eatText3($value);
    state = 6;
    continue L0;
}
                        state = 6;
                        continue L0;
                    case  5 :
if (("onlyifabsent" == ___local)&&("" == ___uri)) {
    state = 6;
    return ;
}
                        break L0;
                    case  8 :
if (("to" == ___local)&&("" == ___uri)) {
    state = 9;
    return ;
}
                        break L0;
                    case  6 :
attIdx = context.getAttribute("", "to");
if (attIdx >= 0) {
    final String $value = context.eatAttribute(attIdx);
    eatText2($value);
    state = 9;
    continue L0;
}
                        break L0;
                    default:
                    	break L0;
                }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * In states 1, 4 and 7 the text is the open attribute's value and is stored before moving
         * to that attribute's closing state. In states 0 and 6 with no listed attribute, and in
         * any unlisted state, the text is dropped by returning without calling the base class.
         */
        public void handleText(final String value)
            throws SAXException
        {
            int attIdx;
            try {
            	L0: while (true) {
            		switch (state) {
                    case  0 :
attIdx = context.getAttribute("", "from");
if (attIdx >= 0) {
	final String $value = context.eatAttribute(attIdx);
	eatText1($value);
	state = 3;
	continue L0;
}
	                    return;
                    case  1 :
	                eatText1(value);
	                state = 2;
	                return;
                    case  9 :
	                revertToParentFromText(value);
	                return;
                    case  3 :
attIdx = context.getAttribute("", "onlyifabsent");
if (attIdx >= 0) {
	final String $value = context.eatAttribute(attIdx);
	eatText3($value);
	state = 6;
	continue L0;
}
					state = 6;
					continue L0;
                    case  4 :
	                eatText3(value);
	                state = 5;
	                return;
                    case  7 :
	                eatText2(value);
	                state = 8;
	                return;
                    case  6 :
attIdx = context.getAttribute("", "to");
if (attIdx >= 0) {
	final String $value = context.eatAttribute(attIdx);
	eatText2($value);
	state = 9;
	continue L0;
}
	                    return;
	                default:
	                	return;
            		}
            	}
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Static, so one cached grammar serves every instance and every call to createRawValidator.
     */
    private static Grammar schemaFragment;

}
