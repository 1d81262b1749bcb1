/*
 * Holds one run record: seven string attributes (category, cwd, feedback, name, program, version,
 * wait), an optional PATTERN child and a list of ARG items. It converts that record to and from
 * XML through the surrounding runtime. Writing is split into three passes that an XMLSerializer
 * calls: serializeURIs, serializeAttributes and serializeBody. Each pass walks the ARG list by
 * index and treats entries that are Element differently from other entries. Reading is done by the
 * inner Unmarshaller, a numbered state machine whose SAX callbacks take the attributes in a fixed
 * order, then the PATTERN, then ARG elements, and write straight into the enclosing object's
 * fields.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
import com.belbelio.dragonfly.wh.jaxb.wxml.RUNLATESTType;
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

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements the bound interface, Java serialization and the runtime's unmarshalling,
 * serialization and validation contracts, so the same instance can be read, written and checked.
 */
public class RUNLATESTTypeImpl implements RUNLATESTType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Fixed stream identifier for Java serialization. Changing it makes streams that were written
     * with the old value fail to deserialize.
     */
    private final static long serialVersionUID = 12343L;
    /**
     * Null means no PATTERN element; serializeBody then writes nothing for it, and the
     * Unmarshaller sets it only when a PATTERN element is read.
     */
    protected PATTERN _PATTERN;
    /**
     * Unlike cwd, feedback and wait, name is written by serializeAttributes whether or not it has
     * been set.
     */
    protected String _Name;
    /**
     * Left null when no cwd attribute was read; getCwd then reports an empty string, but
     * serializeAttributes omits the attribute.
     */
    protected String _Cwd;
    protected String _Category;
    /**
     * Created on first use by _getARG. The serialize methods treat null as an empty list and read
     * its size without creating it.
     */
    protected ListImpl _ARG;
    /**
     * Null means the wait attribute was absent; getWait then reports "yes", and
     * serializeAttributes omits the attribute.
     */
    protected String _Wait;
    protected String _Feedback;
    protected String _Version;
    protected String _Program;
    /**
     * Holds the Class object of JAXBVersion in the same package, exposed as a public constant.
     */
    public final static Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);

    /**
     * Returns RUNLATESTType.class, the same value getPrimaryInterface reports.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return RUNLATESTType.class;
    }

    public PATTERN getPATTERN() {
        return _PATTERN;
    }

    public void setPATTERN(PATTERN value) {
        _PATTERN = value;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    /**
     * A null field reads as an empty string, so callers cannot tell an unset cwd from one set to
     * "". Calling setCwd(null) brings back the default and drops the attribute from output.
     */
    public String getCwd() {
        if (_Cwd == null) {
            return "";
        } else {
            return _Cwd;
        }
    }

    public void setCwd(String value) {
        _Cwd = value;
    }

    public String getCategory() {
        return _Category;
    }

    public void setCategory(String value) {
        _Category = value;
    }

    /**
     * Creates the backing list only once, so every later call returns the same instance. The
     * Unmarshaller appends ARG children through this method, so they land in the list that getARG
     * exposes.
     */
    protected ListImpl _getARG() {
        if (_ARG == null) {
            _ARG = new ListImpl(new ArrayList());
        }
        return _ARG;
    }

    /**
     * Returns the live list held in _ARG, not a copy. Entries added or removed through it change
     * what serializeBody, serializeAttributes and serializeURIs write.
     */
    public List getARG() {
        return _getARG();
    }

    /**
     * When no wait value was set or read, this reports "yes". serializeAttributes tests the raw
     * field, so the default is reported but not written.
     */
    public String getWait() {
        if (_Wait == null) {
            return "yes";
        } else {
            return _Wait;
        }
    }

    public void setWait(String value) {
        _Wait = value;
    }

    /**
     * A null field reads as an empty string, the same pattern getCwd uses.
     */
    public String getFeedback() {
        if (_Feedback == null) {
            return "";
        } else {
            return _Feedback;
        }
    }

    public void setFeedback(String value) {
        _Feedback = value;
    }

    public String getVersion() {
        return _Version;
    }

    public void setVersion(String value) {
        _Version = value;
    }

    public String getProgram() {
        return _Program;
    }

    public void setProgram(String value) {
        _Program = value;
    }

    /**
     * The returned handler is bound to this instance, and each value it parses is stored in this
     * object's fields rather than in a new object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RUNLATESTTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes child content in schema order: the PATTERN element first if present, then each ARG
     * entry in list order. Each wrapped child follows the same call sequence: startElement,
     * childAsURIs, endNamespaceDecls, childAsAttributes, endAttributes, childAsBody, endElement.
     * The serializer needs namespace declarations and attributes closed before body content
     * starts.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // The size is read once before the loop. With no list or an empty list, len is 0 and the
        // loop below never runs.
        int len = ((_ARG == null)?0 :_ARG.size());
        // A null PATTERN is skipped entirely, so output has no PATTERN element at all.
        if (_PATTERN!= null) {
            context.startElement("", "PATTERN");
            context.childAsURIs(((JAXBObject) _PATTERN), "PATTERN");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _PATTERN), "PATTERN");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _PATTERN), "PATTERN");
            context.endElement();
        }
        // The loop ends when idx equals len; each branch advances idx by exactly one, so each
        // entry is visited once.
        while (idx!= len) {
            // An entry that is already an Element writes its own tag, so only its body is
            // requested here. Other entries are wrapped in an ARG start and end tag below.
            if ((_ARG.get(idx) instanceof Element)) {
                context.childAsBody(((JAXBObject) _ARG.get(idx++)), "ARG");
            } else {
                context.startElement("", "ARG");
                // uriIdx and attrIdx are throwaway copies, so only the idx++ in the body call
                // moves the loop. Trace with one non-Element entry: uriIdx 0 to 1, attrIdx 0 to 1,
                // body reads entry 0, idx becomes 1 and equals len, so the loop stops.
                int uriIdx = idx;
                context.childAsURIs(((JAXBObject) _ARG.get(uriIdx++)), "ARG");
                context.endNamespaceDecls();
                int attrIdx = idx;
                context.childAsAttributes(((JAXBObject) _ARG.get(attrIdx++)), "ARG");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _ARG.get(idx++)), "ARG");
                context.endElement();
            }
        }
    }

    /**
     * Writes attributes in the order category, cwd, feedback, name, program, version, wait.
     * Category, name, program and version are started unconditionally; cwd, feedback and wait
     * appear only when their fields are non-null. Each value goes through a try block, so a
     * conversion failure is reported to Util.handlePrintConversionException and endAttribute still
     * closes the attribute.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // Needed only by the ARG loop at the end, which runs after this element's own attributes.
        int len = ((_ARG == null)?0 :_ARG.size());
        context.startAttribute("", "category");
        try {
            context.text(((String) _Category), "Category");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // The raw field is tested here, not getCwd, so an unset cwd is left out instead of being
        // written as an empty string.
        if (_Cwd!= null) {
            context.startAttribute("", "cwd");
            try {
                context.text(((String) _Cwd), "Cwd");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Feedback!= null) {
            context.startAttribute("", "feedback");
            try {
                context.text(((String) _Feedback), "Feedback");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        context.startAttribute("", "name");
        try {
            context.text(((String) _Name), "Name");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "program");
        try {
            context.text(((String) _Program), "Program");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "version");
        try {
            context.text(((String) _Version), "Version");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // Tests the raw field, so the getter's "yes" default is not written back out.
        if (_Wait!= null) {
            context.startAttribute("", "wait");
            try {
                context.text(((String) _Wait), "Wait");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Only Element entries are passed to childAsAttributes here. Non-Element entries have
        // their attributes written inside their own ARG wrapper by serializeBody, so they are
        // skipped with idx += 1.
        while (idx!= len) {
            if ((_ARG.get(idx) instanceof Element)) {
                context.childAsAttributes(((JAXBObject) _ARG.get(idx++)), "ARG");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Declares namespaces only for ARG entries that are Element instances. Other entries and the
     * PATTERN declare theirs inside their own wrappers in serializeBody. With a null list, len is
     * 0 and nothing is declared.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_ARG == null)?0 :_ARG.size());
        while (idx!= len) {
            if ((_ARG.get(idx) instanceof Element)) {
                context.childAsURIs(((JAXBObject) _ARG.get(idx++)), "ARG");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Reports the interface type this implementation stands for.
     */
    public Class getPrimaryInterface() {
        return (RUNLATESTType.class);
    }

    /**
     * Static, so the grammar is shared by every instance once it has been built.
     */
    private static Grammar schemaFragment;

    /**
     * The grammar is deserialized on the first call only. Every call, including the first, wraps
     * the cached grammar in a new REDocumentDeclaration, so each validator gets its own
     * declaration over the shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State machine that reads the attributes, then the optional PATTERN
     * element, then any number of ARG elements.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Passes the context and a fixed string to the base handler, which interprets the string.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------------");
        }

        /**
         * Lets a handler be created at a chosen state instead of the base handler's starting
         * state. For example, 25 resumes at the point where further ARG elements may follow.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        /**
         * Returns the enclosing object, the instance that every eatText method and every spawned
         * child assignment writes into.
         */
        public Object owner() {
            return RUNLATESTTypeImpl.this;
        }

        /**
         * Each case either returns after taking the event, or sets a new state and continues so
         * the same event is tried again. A break hands the event to the base class as unexpected.
         * States 0 to 18 pull this element's attributes from the context in a fixed order.
         * Category, name, program and version break when missing; cwd, feedback and wait just move
         * on.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                int attIdx;
                switch (this.state) {
                    // Trace for an element carrying only category, name, program and version: 0
                    // takes category and goes to 3; 3 finds no cwd and goes to 6; 6 goes to 9; 9
                    // takes name and goes to 12; 12 takes program and goes to 15; 15 takes version
                    // and goes to 18; 18 finds no wait and goes to 21, where the element itself is
                    // examined.
                    case  0:
                        attIdx = this.context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            // eatAttribute hands back the value and removes it from the pending
                            // set, so the attribute is not taken again by a later pass.
                            String v = this.context.eatAttribute(attIdx);
                            eatText5(v);
                            this.state = 3;
                            continue;
                        }
                        break;
                    case  3:
                        attIdx = this.context.getAttribute("", "cwd");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText4(v);
                            this.state = 6;
                            continue;
                        }
                        this.state = 6;
                        continue;
                    case  6:
                        attIdx = this.context.getAttribute("", "feedback");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText7(v);
                            this.state = 9;
                            continue;
                        }
                        this.state = 9;
                        continue;
                    case  9:
                        attIdx = this.context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText3(v);
                            this.state = 12;
                            continue;
                        }
                        break;
                    case  12:
                        attIdx = this.context.getAttribute("", "program");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText1(v);
                            this.state = 15;
                            continue;
                        }
                        break;
                    case  15:
                        attIdx = this.context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText2(v);
                            this.state = 18;
                            continue;
                        }
                        break;
                    case  18:
                        attIdx = this.context.getAttribute("", "wait");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText6(v);
                            this.state = 21;
                            continue;
                        }
                        this.state = 21;
                        continue;
                    case  21:
                        // The == tests compare references, so they match only when the runtime
                        // passes the same String instances as these literals.
                        if (("PATTERN" == ___local)&&("" == ___uri)) {
                            // Saves the PATTERN element's attributes so the PATTERN handler can
                            // read them, then waits in state 22 for its first inner event. Return
                            // because this start tag has now been consumed.
                            this.context.pushAttributes(__atts, false);
                            this.state = 22;
                            return ;
                        }
                        // Any other element means the optional PATTERN is absent, so the same
                        // element is tried as an ARG in state 24.
                        this.state = 24;
                        continue;
                    case  22:
                        // A pending host attribute on PATTERN is consumed first. The same start
                        // event is then re-sent to whichever handler is current after that step.
                        attIdx = this.context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            this.context.consumeAttribute(attIdx);
                            this.context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("MATCH" == ___local)&&("" == ___uri)) {
                            // Whether or not the first child is MATCH, a PATTERNImpl handler is
                            // created to read the PATTERN content. It takes this event, and
                            // control returns here in state 23.
                            RUNLATESTTypeImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromEnterElement((PATTERNImpl.class), 23, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        RUNLATESTTypeImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromEnterElement((PATTERNImpl.class), 23, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  24:
                        if (("ARG" == ___local)&&("" == ___uri)) {
                            // Each ARG element gets its own ARGImpl handler, appended to the list
                            // in document order. The child returns in state 25, so further ARG
                            // siblings are added one after another.
                            RUNLATESTTypeImpl.this._getARG().add(((ARGImpl) spawnChildFromEnterElement((ARGImpl.class), 25, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("ARG" == ___local)&&("" == ___uri)) {
                            this.context.pushAttributes(__atts, true);
                            this.state = 26;
                            return ;
                        }
                        // A non-ARG element in state 24 is retried in state 25, which either
                        // accepts another ARG or ends this object.
                        this.state = 25;
                        continue;
                    case  25:
                        if (("ARG" == ___local)&&("" == ___uri)) {
                            RUNLATESTTypeImpl.this._getARG().add(((ARGImpl) spawnChildFromEnterElement((ARGImpl.class), 25, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("ARG" == ___local)&&("" == ___uri)) {
                            this.context.pushAttributes(__atts, true);
                            this.state = 26;
                            return ;
                        }
                        // An element that is neither PATTERN nor ARG ends this object's content.
                        // The event goes back to the parent handler, which receives it as its own.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Stores the program attribute. The string is kept as read, with no conversion; any
         * exception from the assignment goes to handleParseConversionException.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                RUNLATESTTypeImpl.this._Program = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the version attribute unchanged, with the same exception routing as the other
         * eatText methods.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
                RUNLATESTTypeImpl.this._Version = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the name attribute unchanged. The numbering of these methods does not follow
         * field order: 1 program, 2 version, 3 name, 4 cwd, 5 category, 6 wait, 7 feedback.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                RUNLATESTTypeImpl.this._Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the cwd attribute. An empty value read here is kept as "", which
         * serializeAttributes writes back, unlike a null field.
         */
        private void eatText4(String value)
            throws SAXException
        {
            try {
                RUNLATESTTypeImpl.this._Cwd = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the category attribute, the first value taken in state 0.
         */
        private void eatText5(String value)
            throws SAXException
        {
            try {
                RUNLATESTTypeImpl.this._Category = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the wait attribute. Once set, getWait returns this value instead of the "yes"
         * default.
         */
        private void eatText6(String value)
            throws SAXException
        {
            try {
                RUNLATESTTypeImpl.this._Wait = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the feedback attribute unchanged.
         */
        private void eatText7(String value)
            throws SAXException
        {
            try {
                RUNLATESTTypeImpl.this._Feedback = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Runs the same attribute pull for states 0 to 18. This way an element that closes with no
         * content still has its attributes read before its end tag is handled.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                int attIdx;
                switch (this.state) {
                    case  0:
                        attIdx = this.context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText5(v);
                            this.state = 3;
                            continue;
                        }
                        break;
                    case  3:
                        attIdx = this.context.getAttribute("", "cwd");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText4(v);
                            this.state = 6;
                            continue;
                        }
                        this.state = 6;
                        continue;
                    case  6:
                        attIdx = this.context.getAttribute("", "feedback");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText7(v);
                            this.state = 9;
                            continue;
                        }
                        this.state = 9;
                        continue;
                    case  9:
                        attIdx = this.context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText3(v);
                            this.state = 12;
                            continue;
                        }
                        break;
                    case  12:
                        attIdx = this.context.getAttribute("", "program");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText1(v);
                            this.state = 15;
                            continue;
                        }
                        break;
                    case  15:
                        attIdx = this.context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText2(v);
                            this.state = 18;
                            continue;
                        }
                        break;
                    case  18:
                        attIdx = this.context.getAttribute("", "wait");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText6(v);
                            this.state = 21;
                            continue;
                        }
                        this.state = 21;
                        continue;
                    // An end tag in state 21 means no PATTERN was seen, so handling moves on to
                    // the list states.
                    case  21:
                        this.state = 24;
                        continue;
                    case  22:
                        attIdx = this.context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            this.context.consumeAttribute(attIdx);
                            this.context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        // If PATTERN closes with no inner content, a PATTERNImpl handler is still
                        // created to take the end event. It returns control in state 23.
                        RUNLATESTTypeImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromLeaveElement((PATTERNImpl.class), 23, ___uri, ___local, ___qname));
                        return ;
                    case  23:
                        // PATTERN's own end tag removes the attributes pushed when it opened, and
                        // then the ARG list may begin.
                        if (("PATTERN" == ___local)&&("" == ___uri)) {
                            this.context.popAttributes();
                            this.state = 24;
                            return ;
                        }
                        break;
                    case  24:
                        this.state = 25;
                        continue;
                    case  25:
                        // At state 25 the end tag belongs to this element or an ancestor. It goes
                        // back to the parent, which finishes this object.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  27:
                        // The end of an ARG read as text removes the attributes pushed on entering
                        // state 26 and returns to state 25 for more siblings.
                        if (("ARG" == ___local)&&("" == ___uri)) {
                            this.context.popAttributes();
                            this.state = 25;
                            return ;
                        }
                        break;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * An attribute start event moves to the matching value state (1, 4, 7, 10, 13, 16, 19),
         * where handleText stores the value. A different attribute in an optional slot is retried
         * at the next slot. In a required slot, the event goes to the base class as unexpected.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    case  0:
                        if (("category" == ___local)&&("" == ___uri)) {
                            this.state = 1;
                            return ;
                        }
                        break;
                    case  3:
                        if (("cwd" == ___local)&&("" == ___uri)) {
                            this.state = 4;
                            return ;
                        }
                        this.state = 6;
                        continue;
                    case  6:
                        if (("feedback" == ___local)&&("" == ___uri)) {
                            this.state = 7;
                            return ;
                        }
                        this.state = 9;
                        continue;
                    case  9:
                        if (("name" == ___local)&&("" == ___uri)) {
                            this.state = 10;
                            return ;
                        }
                        break;
                    case  12:
                        if (("program" == ___local)&&("" == ___uri)) {
                            this.state = 13;
                            return ;
                        }
                        break;
                    case  15:
                        if (("version" == ___local)&&("" == ___uri)) {
                            this.state = 16;
                            return ;
                        }
                        break;
                    case  18:
                        if (("wait" == ___local)&&("" == ___uri)) {
                            this.state = 19;
                            return ;
                        }
                        this.state = 21;
                        continue;
                    // Attributes arriving after all seven slots are passed through states 24 and
                    // 25 and then handed to the parent.
                    case  21:
                        this.state = 24;
                        continue;
                    // In state 22, an attribute belongs to the PATTERN element. A PATTERNImpl
                    // handler is created to take it, with or without the host name, and returns in
                    // state 23.
                    case  22:
                        if (("host" == ___local)&&("" == ___uri)) {
                            RUNLATESTTypeImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromEnterAttribute((PATTERNImpl.class), 23, ___uri, ___local, ___qname));
                            return ;
                        }
                        RUNLATESTTypeImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromEnterAttribute((PATTERNImpl.class), 23, ___uri, ___local, ___qname));
                        return ;
                    case  24:
                        this.state = 25;
                        continue;
                    case  25:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Closing states 2, 5, 8, 11, 14, 17 and 20 accept the end of the attribute whose value
         * was just stored and move to the next slot. Trace for cwd: enterAttribute in 3 goes to 4,
         * handleText stores the value and goes to 5, leaveAttribute goes to 6.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                int attIdx;
                switch (this.state) {
                    case  0:
                        attIdx = this.context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText5(v);
                            this.state = 3;
                            continue;
                        }
                        break;
                    // The end of the category attribute is accepted only after its value was
                    // stored in state 1.
                    case  2:
                        if (("category" == ___local)&&("" == ___uri)) {
                            this.state = 3;
                            return ;
                        }
                        break;
                    case  3:
                        attIdx = this.context.getAttribute("", "cwd");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText4(v);
                            this.state = 6;
                            continue;
                        }
                        this.state = 6;
                        continue;
                    case  5:
                        if (("cwd" == ___local)&&("" == ___uri)) {
                            this.state = 6;
                            return ;
                        }
                        break;
                    case  6:
                        attIdx = this.context.getAttribute("", "feedback");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText7(v);
                            this.state = 9;
                            continue;
                        }
                        this.state = 9;
                        continue;
                    case  8:
                        if (("feedback" == ___local)&&("" == ___uri)) {
                            this.state = 9;
                            return ;
                        }
                        break;
                    case  9:
                        attIdx = this.context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText3(v);
                            this.state = 12;
                            continue;
                        }
                        break;
                    case  11:
                        if (("name" == ___local)&&("" == ___uri)) {
                            this.state = 12;
                            return ;
                        }
                        break;
                    case  12:
                        attIdx = this.context.getAttribute("", "program");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText1(v);
                            this.state = 15;
                            continue;
                        }
                        break;
                    case  14:
                        if (("program" == ___local)&&("" == ___uri)) {
                            this.state = 15;
                            return ;
                        }
                        break;
                    case  15:
                        attIdx = this.context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText2(v);
                            this.state = 18;
                            continue;
                        }
                        break;
                    case  17:
                        if (("version" == ___local)&&("" == ___uri)) {
                            this.state = 18;
                            return ;
                        }
                        break;
                    case  18:
                        attIdx = this.context.getAttribute("", "wait");
                        if (attIdx >= 0) {
                            String v = this.context.eatAttribute(attIdx);
                            eatText6(v);
                            this.state = 21;
                            continue;
                        }
                        this.state = 21;
                        continue;
                    case  20:
                        if (("wait" == ___local)&&("" == ___uri)) {
                            this.state = 21;
                            return ;
                        }
                        break;
                    case  21:
                        this.state = 24;
                        continue;
                    // As in the other callbacks, a pending host attribute on PATTERN is consumed
                    // and the event re-sent to the current handler. Otherwise a PATTERNImpl
                    // handler is created to take it.
                    case  22:
                        attIdx = this.context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            this.context.consumeAttribute(attIdx);
                            this.context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        RUNLATESTTypeImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromLeaveAttribute((PATTERNImpl.class), 23, ___uri, ___local, ___qname));
                        return ;
                    case  24:
                        this.state = 25;
                        continue;
                    case  25:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text in the value states (1, 4, 7, 10, 13, 16, 19) is an attribute's value: it is stored
         * and the state moves to the matching closing state. In states 0, 9, 12 and 15, text
         * without the required attribute returns with nothing stored. Text in a state with no case
         * is dropped by the default branch.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    int attIdx;
                    switch (this.state) {
                        case  0:
                            attIdx = this.context.getAttribute("", "category");
                            if (attIdx >= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                eatText5(v);
                                this.state = 3;
                                continue;
                            }
                            return ;
                        // Value of the category attribute opened in enterAttribute. State 2 then
                        // waits for that attribute's end.
                        case  1:
                            eatText5(value);
                            this.state = 2;
                            return ;
                        case  3:
                            attIdx = this.context.getAttribute("", "cwd");
                            if (attIdx >= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                eatText4(v);
                                this.state = 6;
                                continue;
                            }
                            this.state = 6;
                            continue;
                        case  4:
                            eatText4(value);
                            this.state = 5;
                            return ;
                        case  6:
                            attIdx = this.context.getAttribute("", "feedback");
                            if (attIdx >= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                eatText7(v);
                                this.state = 9;
                                continue;
                            }
                            this.state = 9;
                            continue;
                        case  7:
                            eatText7(value);
                            this.state = 8;
                            return ;
                        case  9:
                            attIdx = this.context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                eatText3(v);
                                this.state = 12;
                                continue;
                            }
                            return ;
                        case  10:
                            eatText3(value);
                            this.state = 11;
                            return ;
                        case  12:
                            attIdx = this.context.getAttribute("", "program");
                            if (attIdx >= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                eatText1(v);
                                this.state = 15;
                                continue;
                            }
                            return ;
                        case  13:
                            eatText1(value);
                            this.state = 14;
                            return ;
                        case  15:
                            attIdx = this.context.getAttribute("", "version");
                            if (attIdx >= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                eatText2(v);
                                this.state = 18;
                                continue;
                            }
                            return ;
                        case  16:
                            eatText2(value);
                            this.state = 17;
                            return ;
                        case  18:
                            attIdx = this.context.getAttribute("", "wait");
                            if (attIdx >= 0) {
                                String v = this.context.eatAttribute(attIdx);
                                eatText6(v);
                                this.state = 21;
                                continue;
                            }
                            this.state = 21;
                            continue;
                        case  19:
                            eatText6(value);
                            this.state = 20;
                            return ;
                        // Text after the attributes, with no PATTERN started, is passed on toward
                        // the ARG states and then to the parent.
                        case  21:
                            this.state = 24;
                            continue;
                        case  22:
                            attIdx = this.context.getAttribute("", "host");
                            if (attIdx >= 0) {
                                this.context.consumeAttribute(attIdx);
                                this.context.getCurrentHandler().text(value);
                                return ;
                            }
                            // Text inside PATTERN goes to a newly created PATTERNImpl handler,
                            // which returns in state 23.
                            RUNLATESTTypeImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromText((PATTERNImpl.class), 23, value));
                            return ;
                        case  24:
                            this.state = 25;
                            continue;
                        case  25:
                            // Text at state 25 lies outside this object's content, so the parent
                            // handler receives it.
                            revertToParentFromText(value);
                            return ;
                        case  26:
                            {
                                // Text inside an ARG opened in state 26 becomes an ARGTypeImpl
                                // appended to the list. Its handler returns in state 27, where the
                                // ARG end tag is expected.
                                RUNLATESTTypeImpl.this._getARG().add(((ARGTypeImpl) spawnChildFromText((ARGTypeImpl.class), 27, value)));
                                return ;
                            }
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // A RuntimeException from any step above is reported together with the text being
                // handled, rather than thrown out of this callback.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
