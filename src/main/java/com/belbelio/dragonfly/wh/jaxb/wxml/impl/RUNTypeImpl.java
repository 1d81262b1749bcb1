/*
 * Holds one RUN element's four string attributes (cwd, feedback, program, wait) and an ordered
 * list of ARG and DATA children, and moves them to and from XML through the JAXB runtime. Writing
 * takes three passes over an XMLSerializer: serializeURIs, serializeAttributes and serializeBody,
 * and each pass also forwards to every child in list order. Reading is done by the inner
 * Unmarshaller, a state machine driven by SAX-style events that writes straight into the enclosing
 * object's fields and child list. Getters supply defaults for unset attributes, while
 * serialization writes only the attributes whose fields are non-null.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.RUNType;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A null field means the attribute is absent; getters hide that behind defaults, but the serialize
 * methods test the fields directly so that defaults are never written out.
 */
public class RUNTypeImpl implements com.belbelio.dragonfly.wh.jaxb.wxml.RUNType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    protected java.lang.String _Cwd;
    protected java.lang.String _Wait;
    protected java.lang.String _Feedback;
    protected java.lang.String _Program;
    /**
     * Stays null until _getARGOrDATA is first called; the serialize methods read the field
     * directly and treat null as an empty list, so serializing never creates it.
     */
    protected ListImpl _ARGOrDATA;
    public static final Class version = JAXBVersion.class;
    /**
     * Static, so one grammar is shared by every instance once createRawValidator has built it.
     */
    private static Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return RUNType.class;
    }

    /**
     * Returns "" when the attribute was never set, so a caller cannot tell an absent cwd from an
     * empty one; serializeAttributes omits it only in the first case.
     */
    public java.lang.String getCwd() {
        if (_Cwd == null) {
            return "";
        }
        return _Cwd;
    }

    public void setCwd(java.lang.String value) {
        _Cwd = value;
    }

    /**
     * Unlike the other attributes, an unset wait reads as "yes"; that default is not written back
     * by serializeAttributes, because the field stays null.
     */
    public java.lang.String getWait() {
        if (_Wait == null) {
            return "yes";
        }
        return _Wait;
    }

    public void setWait(java.lang.String value) {
        _Wait = value;
    }

    /**
     * Same empty-string default as getCwd.
     */
    public java.lang.String getFeedback() {
        if (_Feedback == null) {
            return "";
        }
        return _Feedback;
    }

    public void setFeedback(java.lang.String value) {
        _Feedback = value;
    }

    /**
     * The only attribute getter with no default: it returns null when program was never set.
     */
    public java.lang.String getProgram() {
        return _Program;
    }

    public void setProgram(java.lang.String value) {
        _Program = value;
    }

    /**
     * Creates the backing list on first use, so the unmarshaller's add calls and public callers
     * share one ListImpl from then on.
     */
    protected ListImpl _getARGOrDATA() {
        if (_ARGOrDATA == null) {
            _ARGOrDATA = new ListImpl(new ArrayList());
        }
        return _ARGOrDATA;
    }

    /**
     * Hands back the object's own list instance, so adding or removing ARG and DATA entries here
     * directly changes what is serialized; every entry must be a JAXBObject, because each
     * serialize method casts each entry to one.
     */
    public List getARGOrDATA() {
        return (this._getARGOrDATA());
    }

    /**
     * Each call returns a fresh state machine bound to this object; the parsed values land in this
     * instance, not in a copy.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RUNTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes only the child elements, in list order; the element's own start tag and attributes
     * are handled by the caller through the other two passes.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // The size is read once, so the loop assumes the list does not change while it runs.
        final int len = ((this._ARGOrDATA == null)?0 :this._ARGOrDATA.size());
        while (idx!= len) {
            context.childAsBody(((JAXBObject) this._ARGOrDATA.get(idx++)), "");
        }

    }

    /**
     * Attributes go out in a fixed order (cwd, feedback, program, wait), each only if its field is
     * non-null; after them, every child gets its own attribute pass.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        final int len = ((this._ARGOrDATA == null)?0 :this._ARGOrDATA.size());
        if (this._Cwd!= null) {
            context.startAttribute("", "cwd");
            try {
                context.text(this._Cwd, "Cwd");
            } catch (Exception e) {
                // A failed text conversion is handed to Util along with this object and the
                // serializer, and endAttribute still runs so the attribute is closed either way.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (this._Feedback!= null) {
            context.startAttribute("", "feedback");
            try {
                context.text(this._Feedback, "Feedback");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (this._Program!= null) {
            context.startAttribute("", "program");
            try {
                context.text(this._Program, "Program");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (this._Wait!= null) {
            context.startAttribute("", "wait");
            try {
                context.text(this._Wait, "Wait");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        while (idx!= len) {
            context.childAsAttributes(((JAXBObject) this._ARGOrDATA.get(idx++)), "");
        }

    }

    /**
     * Lets each child declare the namespace URIs it needs; this object itself declares none,
     * because all its names use the empty namespace.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        final int len = ((this._ARGOrDATA == null)?0 :this._ARGOrDATA.size());
        while (idx!= len) {
            context.childAsURIs(((JAXBObject) this._ARGOrDATA.get(idx++)), "");
        }

    }

    public Class getPrimaryInterface() {
        return (RUNType.class);
    }

    /**
     * The grammar is deserialized only on the first call and then cached in the static field;
     * every call still wraps it in a new REDocumentDeclaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States 0, 3, 6 and 9 look for cwd, feedback, program and wait in that order. States 1, 4, 7
     * and 10 wait for that attribute's text, and states 2, 5, 8 and 11 wait for its end. State 12
     * means all attributes are done, and state 13 loops over ARG and DATA children until an event
     * belongs to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--------------");
        }

        /**
         * Lets a caller resume parsing at a given state instead of the one the base constructor
         * leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing RUNTypeImpl, the object that every eat method and every list add
         * writes into.
         */
        public Object owner() {
            return RUNTypeImpl.this;
        }

        /**
         * An event that does not match the current state advances the state and is handled again.
         * For example, starting in state 0 with only program="x" present and an ARG start tag:
         * states 0 and 3 find nothing and move on, state 6 stores "x" and moves to 9, state 9
         * finds nothing and moves to 12, and state 12 spawns an ARGImpl and adds it to the list.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int idx_2;
            int idx_4;
            int idx_0;
            int idx_6;
            switch (state) {
                case  12 :
                    // The == comparisons test identity, so a match requires the incoming names to
                    // be the very String instances of these literals, not merely equal text.
                    if (("ARG" == ___local)&&("" == ___uri)) {
                        // The spawned child parses its own subtree, and the value 13 is the state
                        // this handler returns to once the child's element closes.
                        RUNTypeImpl.this._getARGOrDATA().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGImpl.class), 13, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    if (("DATA" == ___local)&&("" == ___uri)) {
                        RUNTypeImpl.this._getARGOrDATA().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATAImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATAImpl.class), 13, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    // Any other element moves to the child loop, where it ends up going back to
                    // the parent.
                    state = 13;
                    break;
                case  13 :
                    if (("ARG" == ___local)&&("" == ___uri)) {
                        RUNTypeImpl.this._getARGOrDATA().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGImpl.class), 13, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    if (("DATA" == ___local)&&("" == ___uri)) {
                        RUNTypeImpl.this._getARGOrDATA().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATAImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATAImpl.class), 13, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    // An element that is neither ARG nor DATA ends this RUN's content, so the
                    // event is passed up to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  0 :
                    // Reads the attribute from the start tag held by the context; an index of 0 or
                    // more means the attribute is present, and eatAttribute takes it so it is
                    // processed once.
                    idx_0 = this.context.getAttribute("", "cwd");
                    if (idx_0 >= 0) {
                        String rawValue = this.context.eatAttribute(idx_0);
                        this.eatCwd(rawValue);
                        state = 3;
                        break;
                    }
                    state = 3;
                    break;
                case  3 :
                    idx_2 = this.context.getAttribute("", "feedback");
                    if (idx_2 >= 0) {
                        String rawValue = this.context.eatAttribute(idx_2);
                        this.eatFeedback(rawValue);
                        state = 6;
                        break;
                    }
                    state = 6;
                    break;
                case  6 :
                    idx_4 = this.context.getAttribute("", "program");
                    if (idx_4 >= 0) {
                        String rawValue = this.context.eatAttribute(idx_4);
                        this.eatProgram(rawValue);
                        state = 9;
                        break;
                    }
                    state = 9;
                    break;
                case  9 :
                    idx_6 = this.context.getAttribute("", "wait");
                    if (idx_6 >= 0) {
                        String rawValue = this.context.eatAttribute(idx_6);
                        this.eatWait(rawValue);
                        state = 12;
                        break;
                    }
                    state = 12;
                    break;
                // States 1, 2, 4, 5, 7, 8, 10 and 11 expect attribute events, so a start tag
                // arriving there is left to the base class.
                default:
                    super.enterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // state changed; handle the same event again
            enterElement(___uri, ___local, ___qname, __atts);
            return ;
        }

        /**
         * Stores the raw attribute text unchanged, with no trimming or type conversion.
         */
        private void eatProgram(String value)
            throws SAXException
        {
            try {
                RUNTypeImpl.this._Program = value;
            } catch (Exception e) {
                this.handleParseConversionException(e);
            }
        }

        /**
         * Stores the raw text, so any string, not only "yes", can end up in wait.
         */
        private void eatWait(String value)
            throws SAXException
        {
            try {
                RUNTypeImpl.this._Wait = value;
            } catch (Exception e) {
                this.handleParseConversionException(e);
            }
        }

        private void eatFeedback(String value)
            throws SAXException
        {
            try {
                RUNTypeImpl.this._Feedback = value;
            } catch (Exception e) {
                this.handleParseConversionException(e);
            }
        }

        private void eatCwd(String value)
            throws SAXException
        {
            try {
                RUNTypeImpl.this._Cwd = value;
            } catch (Exception e) {
                this.handleParseConversionException(e);
            }
        }

        /**
         * A RUN with no children ends here. For example, from state 0 the attribute states are
         * walked as in enterElement, 12 becomes 13, and 13 passes the end tag to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int idx_2;
            int idx_4;
            int idx_0;
            int idx_6;
            switch (state) {
                // No more children can follow once the element closes, so the state jumps straight
                // to the child loop.
                case  12 :
                    state = 13;
                    break;
                case  0 :
                    idx_0 = this.context.getAttribute("", "cwd");
                    if (idx_0 >= 0) {
                        String rawValue = this.context.eatAttribute(idx_0);
                        this.eatCwd(rawValue);
                        state = 3;
                        break;
                    }
                    state = 3;
                    break;
                case  3 :
                    idx_2 = this.context.getAttribute("", "feedback");
                    if (idx_2 >= 0) {
                        String rawValue = this.context.eatAttribute(idx_2);
                        this.eatFeedback(rawValue);
                        state = 6;
                        break;
                    }
                    state = 6;
                    break;
                case  6 :
                    idx_4 = this.context.getAttribute("", "program");
                    if (idx_4 >= 0) {
                        String rawValue = this.context.eatAttribute(idx_4);
                        this.eatProgram(rawValue);
                        state = 9;
                        break;
                    }
                    state = 9;
                    break;
                case  9 :
                    idx_6 = this.context.getAttribute("", "wait");
                    if (idx_6 >= 0) {
                        String rawValue = this.context.eatAttribute(idx_6);
                        this.eatWait(rawValue);
                        state = 12;
                        break;
                    }
                    state = 12;
                    break;
                case  13 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveElement(___uri, ___local, ___qname);
                    return ;
            }
            leaveElement(___uri, ___local, ___qname);
            return ;
        }

        /**
         * Attribute events must arrive in the order cwd, feedback, program, wait. An unexpected
         * name skips ahead: "wait" arriving in state 0 passes through 3, 6 and 9 and lands in 10,
         * and a later "cwd" then reaches state 13 and goes to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  12 :
                    state = 13;
                    break;
                case  0 :
                    // A matching name only records that its text is expected next; the value
                    // arrives through handleText in state 1.
                    if (("cwd" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    state = 3;
                    break;
                case  3 :
                    if (("feedback" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    state = 6;
                    break;
                case  6 :
                    if (("program" == ___local)&&("" == ___uri)) {
                        state = 7;
                        return ;
                    }
                    state = 9;
                    break;
                case  9 :
                    if (("wait" == ___local)&&("" == ___uri)) {
                        state = 10;
                        return ;
                    }
                    state = 12;
                    break;
                // Attributes after the attribute block belong to whatever comes next, so they go
                // to the parent handler.
                case  13 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            this.enterAttribute(___uri, ___local, ___qname);
            return ;
        }

        /**
         * Unlike the other handlers, a mismatch here falls through to the base class instead of
         * being retried in a later state.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int idx_2;
            int idx_4;
            int idx_0;
            int idx_6;
            switch (state) {
                // Unlike the other handlers, this method recurses from inside each case and
                // returns right away, because any state that breaks out of the switch goes to the
                // base class.
                case  12 :
                    state = 13;
                    leaveAttribute(___uri, ___local, ___qname);
                    return ;
                // Ends the cwd attribute only if the closing name matches the one opened in state
                // 1; a different name breaks out of the switch to the base class.
                case  2 :
                    if (("cwd" == ___local)&&("" == ___uri)) {
                        state = 3;
                        return ;
                    }
                    break;
                // No cwd event was open, so the method looks in the start tag's attributes, as
                // enterElement does, before moving on.
                case  0 :
                    idx_0 = this.context.getAttribute("", "cwd");
                    if (idx_0 >= 0) {
                        String rawValue = this.context.eatAttribute(idx_0);
                        this.eatCwd(rawValue);
                        state = 3;
                        leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    state = 3;
                    leaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  5 :
                    if (("feedback" == ___local)&&("" == ___uri)) {
                        state = 6;
                        return ;
                    }
                    break;
                case  3 :
                    idx_2 = this.context.getAttribute("", "feedback");
                    if (idx_2 >= 0) {
                        String rawValue = this.context.eatAttribute(idx_2);
                        this.eatFeedback(rawValue);
                        state = 6;
                        leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    state = 6;
                    leaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  8 :
                    if (("program" == ___local)&&("" == ___uri)) {
                        state = 9;
                        return ;
                    }
                    break;
                case  6 :
                    idx_4 = this.context.getAttribute("", "program");
                    if (idx_4 >= 0) {
                        String rawValue = this.context.eatAttribute(idx_4);
                        this.eatProgram(rawValue);
                        state = 9;
                        leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    state = 9;
                    leaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  11 :
                    if (("wait" == ___local)&&("" == ___uri)) {
                        state = 12;
                        return ;
                    }
                    break;
                case  9 :
                    idx_6 = this.context.getAttribute("", "wait");
                    if (idx_6 >= 0) {
                        String rawValue = this.context.eatAttribute(idx_6);
                        this.eatWait(rawValue);
                        state = 12;
                        leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    state = 12;
                    leaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  13 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                // Any state without a case, such as 1 while text is still expected, falls to the
                // base-class handler.
                default:
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
            return ;
        }

        /**
         * Text in states 1, 4, 7 and 10 is an attribute value and is stored at once; text in
         * states 12 and 13 moves toward the parent. Any RuntimeException thrown while handling it
         * is reported through handleUnexpectedTextException together with the text.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int idx_2;
                int idx_4;
                int idx_0;
                int idx_6;
                switch (state) {
                    // Stores the feedback text and then waits in state 5 for the attribute's end
                    // event.
                    case  4 :
                        eatFeedback(value);
                        state = 5;
                        return ;
                    case  1 :
                        eatCwd(value);
                        state = 2;
                        return ;
                    case  7 :
                        eatProgram(value);
                        state = 8;
                        return ;
                    case  10 :
                        eatWait(value);
                        state = 11;
                        return ;
                    // Text after the attributes is not part of RUN's own content, so it drops into
                    // the child loop and from there goes to the parent.
                    case  12 :
                        state = 13;
                        break;
                    case  0 :
                        idx_0 = this.context.getAttribute("", "cwd");
                        if (idx_0 >= 0) {
                            String rawValue = this.context.eatAttribute(idx_0);
                            this.eatCwd(rawValue);
                            state = 3;
                            break;
                        }
                        state = 3;
                        break;
                    case  3 :
                        idx_2 = this.context.getAttribute("", "feedback");
                        if (idx_2 >= 0) {
                            String rawValue = this.context.eatAttribute(idx_2);
                            this.eatFeedback(rawValue);
                            state = 6;
                            break;
                        }
                        state = 6;
                        break;
                    case  6 :
                        idx_4 = this.context.getAttribute("", "program");
                        if (idx_4 >= 0) {
                            String rawValue = this.context.eatAttribute(idx_4);
                            this.eatProgram(rawValue);
                            state = 9;
                            break;
                        }
                        state = 9;
                        break;
                    case  9 :
                        idx_6 = this.context.getAttribute("", "wait");
                        if (idx_6 >= 0) {
                            String rawValue = this.context.eatAttribute(idx_6);
                            this.eatWait(rawValue);
                            state = 12;
                            break;
                        }
                        state = 12;
                        break;
                    case  13 :
                        revertToParentFromText(value);
                        return ;
                    // Text in states with no case here, such as 2 between an attribute's value and
                    // its end, is dropped without error.
                    default:
                        return ;
                }
                handleText(value);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
