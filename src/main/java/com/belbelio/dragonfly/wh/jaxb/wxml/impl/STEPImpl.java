/*
 * Binds a STEP element to a Java object that holds an optional ui attribute string, one PATTERN
 * object read from inside a PATTERN wrapper element, and an ordered list of action objects (MAKE,
 * CMD, RUN, COPY and the other action kinds listed in enterElement). Reading is done by the inner
 * Unmarshaller, a state machine fed one parse event at a time; it writes straight into the
 * enclosing object's fields and hands each nested element to a newly spawned child object. Its
 * states run in order: 0 start, 1 and 2 inside the ui attribute, 3 waiting for PATTERN, 4 and 5
 * inside PATTERN, 6 and 7 reading actions. Writing is split into serializeURIs,
 * serializeAttributes and serializeBody, and createRawValidator builds a validator from a grammar
 * cached in one static field that all instances share.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
import com.belbelio.dragonfly.wh.jaxb.wxml.STEP;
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
 * Implements <code>STEP</code> content.
 */
public class STEPImpl implements STEP, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {


    /**
     * Fixed serialization id, so streams written by one build of this class can be read by another
     * build as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 12343L;
    /**
     * The single PATTERN child; the unmarshaller sets it while in state 4 and serializeBody writes
     * it inside its own PATTERN wrapper element.
     */
    protected PATTERN _PATTERN;
    /**
     * Action children in document order; it stays null until _getActions first runs, and the
     * serialize methods treat null as an empty list.
     */
    protected ListImpl _Actions;
    /**
     * Value of the optional ui attribute; null means it was absent, and serializeAttributes then
     * writes no ui attribute at all.
     */
    protected String _Ui;
    /**
     * Class token that ties this implementation to the JAXBVersion class in the same package.
     */
    public final static Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return STEP.class;
    }

    /** 
     * Gets the value of the PATTERN property.
     *         
     */
    public PATTERN getPATTERN() {
        return _PATTERN;
    }

    /** 
     * Sets the value of the PATTERN property.
     *         
     */
    public void setPATTERN(PATTERN value) {
        _PATTERN = value;
    }

    /**
     * Creates the backing list on first use, so a STEP with no actions costs no list until
     * something reads or adds one; every later call returns the same ListImpl instance.
     */
    protected ListImpl _getActions() {
        if (_Actions == null) {
            _Actions = new ListImpl(new ArrayList());
        }
        return _Actions;
    }

    /**
     * Public view of the actions that goes through _getActions, so callers never see null: a STEP
     * read with no actions gives an empty list.
     */
    public List getActions() {
        return this._getActions();
    }

    /** 
     * Gets the value of the ui property.
     *         
     */
    public String getUi() {
        return _Ui;
    }

    /** 
     * Sets the value of the ui property.
     *         
     */
    public void setUi(String value) {
        _Ui = value;
    }

    /**
     * Each call builds a new handler bound to this object, so every parse of a STEP element fills
     * the instance that created its handler.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes the element content: first a PATTERN wrapper around the PATTERN child, then the body
     * of each action in list order.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // A null list counts as zero actions, so the loop below is skipped without building the
        // list.
        int len = ((_Actions) == null)?0 :_Actions.size();
        // The calls from here to endElement follow the serializer's order for one element: start
        // tag, the child's namespace URIs, end of namespace declarations, the child's attributes,
        // end of attributes, the child's body, end tag.
        context.startElement("", "PATTERN");
        context.childAsURIs(((JAXBObject) _PATTERN), "PATTERN");
        context.endNamespaceDecls();
        context.childAsAttributes(((JAXBObject) _PATTERN), "PATTERN");
        context.endAttributes();
        context.childAsBody(((JAXBObject) _PATTERN), "PATTERN");
        context.endElement();
        // The loop stops when idx reaches the size read before it began; for example, with 3
        // actions the bodies at indexes 0, 1 and 2 are written and then idx equals len.
        while (idx!= len) {
            context.childAsBody(((JAXBObject) _Actions.get(idx++)), "Actions");
        }
    }

    /**
     * Writes attributes that belong on the STEP element itself: ui when set, then whatever
     * attributes each action contributes.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Actions) == null)?0 :_Actions.size();
        // Leaving ui null omits the attribute entirely, rather than writing it with an empty
        // value.
        if (_Ui!= null) {
            context.startAttribute("", "ui");
            // A failure while converting the value is passed to
            // Util.handlePrintConversionException instead of being thrown, and endAttribute still
            // runs afterwards.
            try {
                context.text(_Ui, "Ui");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Each action's attributes are written here on the STEP element; the PATTERN child's
        // attributes do not appear, because serializeBody writes them on the wrapper element.
        while (idx!= len) {
            context.childAsAttributes(((JAXBObject) _Actions.get(idx++)), "Actions");
        }
    }

    /**
     * Declares namespace URIs only for the actions; the PATTERN child's URIs are declared inside
     * its wrapper element in serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_Actions) == null)?0 :_Actions.size();
        while (idx!= len) {
            context.childAsURIs(((JAXBObject) _Actions.get(idx++)), "Actions");
        }
    }

    /**
     * Lets the runtime map this implementation class back to the STEP interface it implements.
     */
    public Class getPrimaryInterface() {
        return (STEP.class);
    }

    /**
     * Builds the grammar only on the first call and caches it in the static schemaFragment, so
     * every instance and every later call reuses it; each call still returns a new
     * REDocumentDeclaration around that grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event-driven reader for one STEP element; state holds how far the element has been read, and
     * every handler loops over the switch so a state can move on and re-examine the same event
     * without returning.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Begins in state 0; the string passed to the superclass is handed over unchanged.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--------");
        }

        /**
         * Lets a caller start reading partway through the element by setting state after the
         * normal constructor has run.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        /**
         * Names the STEPImpl that this handler fills, which is the instance that called
         * createUnmarshaller.
         */
        public Object owner() {
            return STEPImpl.this;
        }

        /**
         * Handles a start tag; every name comparison here uses ==, so a match needs the context to
         * pass interned strings and the empty namespace "" for unqualified names.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // Cases that set a new state and continue outer re-run the switch for the same event;
            // break outer hands the event to the superclass handler.
            outer:
            while (true) {
                switch (state) {
                    // Attributes of the STEP start tag are read before its first child: ui is
                    // taken if present, and either way the reader moves to state 3 to look for
                    // PATTERN.
                    case  0 :
                        attIdx = context.getAttribute("", "ui");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            this.eatText1($value);
                            state = 3;
                            continue outer;
                        } else {
                            state = 3;
                            continue outer;
                        }
                    // Only a PATTERN start tag is accepted here; its attributes are pushed so
                    // state 4 can inspect them, and popAttributes in leaveElement state 5 removes
                    // them again.
                    case  3 :
                        if ((("PATTERN" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return;
                        }
                        break outer;
                    // Inside the PATTERN wrapper. If a host attribute is still pending it is
                    // consumed and the same event is passed to whatever handler the context now
                    // reports as current, so the PATTERN child reads the event instead of this
                    // handler.
                    case  4 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        } else {
                            // Both branches spawn a PATTERNImpl from this start tag and store it
                            // in _PATTERN; the 5 passed along is the state whose case in
                            // leaveElement expects the closing PATTERN tag.
                            if ((("MATCH" == ___local)&&("" == ___uri))) {
                                STEPImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 5, ___uri, ___local, ___qname, __atts));
                                return;
                            } else {
                                STEPImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 5, ___uri, ___local, ___qname, __atts));
                                return;
                            }
                        }
                    // First position after PATTERN. Each recognised action tag spawns its matching
                    // implementation class, appends it to the actions list and passes 7 as the
                    // state for after that child.
                    case  6 :
                        if ((("MAKE" == ___local)&&("" == ___uri))) {
                            STEPImpl.this._getActions().add(((MAKEImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MAKEImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                            return;
                        } else {
                            if ((("CMD" == ___local)&&("" == ___uri))) {
                                STEPImpl.this._getActions().add(((CMDImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.CMDImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                return;
                            } else {
                                if ((("RUN" == ___local)&&("" == ___uri))) {
                                    STEPImpl.this._getActions().add(((RUNImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                    return;
                                } else {
                                    if ((("RUNLATEST" == ___local)&&("" == ___uri))) {
                                        STEPImpl.this._getActions().add(((RUNLATESTImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNLATESTImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                        return;
                                    } else {
                                        if ((("COPY" == ___local)&&("" == ___uri))) {
                                            STEPImpl.this._getActions().add(((COPYImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COPYImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                            return;
                                        } else {
                                            if ((("CREATE" == ___local)&&("" == ___uri))) {
                                                STEPImpl.this._getActions().add(((CREATEImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.CREATEImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                return;
                                            } else {
                                                if ((("APPEND" == ___local)&&("" == ___uri))) {
                                                    STEPImpl.this._getActions().add(((APPENDImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.APPENDImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                    return;
                                                } else {
                                                    if ((("DELETE" == ___local)&&("" == ___uri))) {
                                                        STEPImpl.this._getActions().add(((DELETEImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DELETEImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                        return;
                                                    } else {
                                                        if ((("DIR" == ___local)&&("" == ___uri))) {
                                                            STEPImpl.this._getActions().add(((DIRImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DIRImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                            return;
                                                        } else {
                                                            if ((("SETENV" == ___local)&&("" == ___uri))) {
                                                                STEPImpl.this._getActions().add(((SETENVImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETENVImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                return;
                                                            } else {
                                                                if ((("SETREG" == ___local)&&("" == ___uri))) {
                                                                    STEPImpl.this._getActions().add(((SETREGImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETREGImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                    return;
                                                                } else {
                                                                    if ((("SHORTCUT" == ___local)&&("" == ___uri))) {
                                                                        STEPImpl.this._getActions().add(((SHORTCUTImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.SHORTCUTImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                        return;
                                                                    } else {
                                                                        if ((("JAVA" == ___local)&&("" == ___uri))) {
                                                                            STEPImpl.this._getActions().add(((JAVAImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVAImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                            return;
                                                                        } else {
                                                                            if ((("LISTENER" == ___local)&&("" == ___uri))) {
                                                                                STEPImpl.this._getActions().add(((LISTENERImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.LISTENERImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                                return;
                                                                            } else {
                                                                                if ((("MESSAGE" == ___local)&&("" == ___uri))) {
                                                                                    STEPImpl.this._getActions().add(((MESSAGEImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MESSAGEImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                                    return;
                                                                                } else {
                                                                                    if ((("REFCOUNTCOPY" == ___local)&&("" == ___uri))) {
                                                                                        STEPImpl.this._getActions().add(((REFCOUNTCOPYImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTCOPYImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                                        return;
                                                                                    } else {
                                                                                        if ((("TOUCH" == ___local)&&("" == ___uri))) {
                                                                                            STEPImpl.this._getActions().add(((TOUCHImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.TOUCHImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                                            return;
                                                                                        } else {
                                                                                            // The tag is not an action, so it falls to state 7
                                                                                            // with the same event; there it is offered to the
                                                                                            // parent, which means the action list may be empty.
                                                                                            state = 7;
                                                                                            continue outer;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    // After at least one action, or after state 6 found no action: another action
                    // tag is appended, and anything else ends this STEP.
                    case  7 :
                        if ((("MAKE" == ___local)&&("" == ___uri))) {
                            STEPImpl.this._getActions().add(((MAKEImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MAKEImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                            return;
                        } else {
                            if ((("CMD" == ___local)&&("" == ___uri))) {
                                STEPImpl.this._getActions().add(((CMDImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.CMDImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                return;
                            } else {
                                if ((("RUN" == ___local)&&("" == ___uri))) {
                                    STEPImpl.this._getActions().add(((RUNImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                    return;
                                } else {
                                    if ((("RUNLATEST" == ___local)&&("" == ___uri))) {
                                        STEPImpl.this._getActions().add(((RUNLATESTImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.RUNLATESTImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                        return;
                                    } else {
                                        if ((("COPY" == ___local)&&("" == ___uri))) {
                                            STEPImpl.this._getActions().add(((COPYImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.COPYImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                            return;
                                        } else {
                                            if ((("CREATE" == ___local)&&("" == ___uri))) {
                                                STEPImpl.this._getActions().add(((CREATEImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.CREATEImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                return;
                                            } else {
                                                if ((("APPEND" == ___local)&&("" == ___uri))) {
                                                    STEPImpl.this._getActions().add(((APPENDImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.APPENDImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                    return;
                                                } else {
                                                    if ((("DELETE" == ___local)&&("" == ___uri))) {
                                                        STEPImpl.this._getActions().add(((DELETEImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DELETEImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                        return;
                                                    } else {
                                                        if ((("DIR" == ___local)&&("" == ___uri))) {
                                                            STEPImpl.this._getActions().add(((DIRImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DIRImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                            return;
                                                        } else {
                                                            if ((("SETENV" == ___local)&&("" == ___uri))) {
                                                                STEPImpl.this._getActions().add(((SETENVImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETENVImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                return;
                                                            } else {
                                                                if ((("SETREG" == ___local)&&("" == ___uri))) {
                                                                    STEPImpl.this._getActions().add(((SETREGImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.SETREGImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                    return;
                                                                } else {
                                                                    if ((("SHORTCUT" == ___local)&&("" == ___uri))) {
                                                                        STEPImpl.this._getActions().add(((SHORTCUTImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.SHORTCUTImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                        return;
                                                                    } else {
                                                                        if ((("JAVA" == ___local)&&("" == ___uri))) {
                                                                            STEPImpl.this._getActions().add(((JAVAImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVAImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                            return;
                                                                        } else {
                                                                            if ((("LISTENER" == ___local)&&("" == ___uri))) {
                                                                                STEPImpl.this._getActions().add(((LISTENERImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.LISTENERImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                                return;
                                                                            } else {
                                                                                if ((("MESSAGE" == ___local)&&("" == ___uri))) {
                                                                                    STEPImpl.this._getActions().add(((MESSAGEImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MESSAGEImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                                    return;
                                                                                } else {
                                                                                    if ((("REFCOUNTCOPY" == ___local)&&("" == ___uri))) {
                                                                                        STEPImpl.this._getActions().add(((REFCOUNTCOPYImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTCOPYImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                                        return;
                                                                                    } else {
                                                                                        if ((("TOUCH" == ___local)&&("" == ___uri))) {
                                                                                            STEPImpl.this._getActions().add(((TOUCHImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.TOUCHImpl.class), 7, ___uri, ___local, ___qname, __atts)));
                                                                                            return;
                                                                                        } else {
                                                                                            // Hands the unrecognised start tag back to the
                                                                                            // parent handler, so the parent can treat it as a
                                                                                            // sibling element that follows this STEP.
                                                                                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                                                                            return;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    // Any other state cannot take a start tag, so the event goes to the superclass
                    // handler.
                    default:
                        break outer;
                }
            }
            // Reached only through break outer, when no case accepted the start tag.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores a ui value from either path: an attribute taken from the pending list in state 0,
         * or text read in state 1; a conversion failure goes to handleParseConversionException.
         */
        private void eatText1(final String $value)
            throws SAXException
        {
            try {
                STEPImpl.this._Ui = $value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles an end tag, following the same state order as enterElement.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    // An end tag in state 0 still takes a pending ui attribute first, so ui is
                    // recorded before the state 3 check; state 3 has no case here, so the end tag
                    // then falls to the superclass handler.
                    case  0 :
                        attIdx = context.getAttribute("", "ui");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            this.eatText1($value);
                            state = 3;
                            continue outer;
                        } else {
                            state = 3;
                            continue outer;
                        }
                    // As in enterElement: a pending host attribute sends the end tag on to the
                    // current handler; otherwise a PATTERNImpl is spawned from this end tag, so an
                    // empty PATTERN element still produces a child object.
                    case  4 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        } else {
                            STEPImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromLeaveElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 5, ___uri, ___local, ___qname));
                            return;
                        }
                    // The closing PATTERN tag; popAttributes undoes the push made in state 3, and
                    // the reader moves on to actions.
                    case  5 :
                        if ((("PATTERN" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 6;
                            return;
                        }
                        break outer;
                    // An end tag seen before any action means the STEP has no actions, so it moves
                    // to state 7 and is handled there.
                    case  6 :
                        state = 7;
                        continue outer;
                    // The end of STEP itself; control goes back to the parent handler, which
                    // receives the same end tag.
                    case  7 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    default:
                        break outer;
                }
            }
            // Reached when no case accepted the end tag, such as an unexpected closing tag in
            // state 3.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles the start of an attribute that is delivered as separate events rather than read
         * from the pending list.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    // A ui attribute moves to state 1, where its text becomes the value; any other
                    // attribute skips to state 3 and is examined again there.
                    case  0 :
                        if ((("ui" == ___local)&&("" == ___uri))) {
                            state = 1;
                            return;
                        } else {
                            state = 3;
                            continue outer;
                        }
                    // Every attribute seen inside PATTERN, host or not, spawns the PATTERN child
                    // and stores it in _PATTERN, with 5 as the state for afterwards.
                    case  4 :
                        if ((("host" == ___local)&&("" == ___uri))) {
                            STEPImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 5, ___uri, ___local, ___qname));
                            return;
                        } else {
                            STEPImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 5, ___uri, ___local, ___qname));
                            return;
                        }
                    // An attribute after PATTERN goes through state 7 and back to the parent, the
                    // same way as an end tag.
                    case  6 :
                        state = 7;
                        continue outer;
                    // The parent receives the attribute event because this STEP has nothing more
                    // to read.
                    case  7 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        break outer;
                }
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Handles the end of an attribute event; state 2 is the only case that finishes the ui
         * attribute.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "ui");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            this.eatText1($value);
                            state = 3;
                            continue outer;
                        } else {
                            state = 3;
                            continue outer;
                        }
                    // Same host handling as in the other handlers; without host, the PATTERN child
                    // is spawned from this event.
                    case  4 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        } else {
                            STEPImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromLeaveAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 5, ___uri, ___local, ___qname));
                            return;
                        }
                    case  6 :
                        state = 7;
                        continue outer;
                    case  7 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    // Reached after state 1 has stored the ui text; the closing ui attribute moves
                    // to state 3, and any other name falls to the superclass handler.
                    case  2 :
                        if ((("ui" == ___local)&&("" == ___uri))) {
                            state = 3;
                            return;
                        }
                        break outer;
                    default:
                        break outer;
                }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Handles character data; state 1 is the ui attribute's value, and in states 4, 6 and 7
         * text is passed on the same way as the other events.
         */
        public void handleText(final String $value)
            throws SAXException
        {
            int attIdx;
            // Any RuntimeException thrown while the states run is passed to
            // handleUnexpectedTextException along with the text, instead of escaping this method.
            try {
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "ui");
                            if (attIdx >= 0) {
                                final String attValue = context.eatAttribute(attIdx);
                                this.eatText1(attValue);
                                state = 3;
                                continue outer;
                            } else {
                                state = 3;
                                continue outer;
                            }
                        // Text inside the ui attribute becomes its value; state 2 then waits for
                        // the matching leaveAttribute.
                        case  1 :
                            this.eatText1($value);
                            state = 2;
                            return;
                        // Text inside PATTERN goes to the current handler when host is pending,
                        // and otherwise spawns the PATTERN child from that text.
                        case  4 :
                            attIdx = context.getAttribute("", "host");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text($value);
                                return;
                            } else {
                                STEPImpl.this._PATTERN = ((PATTERNImpl) spawnChildFromText((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 5, $value));
                                return;
                            }
                        // Text after PATTERN passes through state 7, so it goes to the parent
                        // rather than being stored here.
                        case  6 :
                            state = 7;
                            continue outer;
                        // The parent receives the text because this STEP's content is complete.
                        case  7 :
                            revertToParentFromText($value);
                            return;
                        default:
                            break outer;
                    }
                }
            } catch (RuntimeException e) {
                // Uses the text that was being handled and the exception that was caught.
                handleUnexpectedTextException($value, e);
            }
        }

    }

    /**
     * Grammar shared by all instances, filled on the first call to createRawValidator and reused
     * for the life of the class.
     */
    private static Grammar schemaFragment;

}
