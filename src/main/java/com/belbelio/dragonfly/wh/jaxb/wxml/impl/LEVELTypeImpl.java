package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

public class LEVELTypeImpl implements com.belbelio.dragonfly.wh.jaxb.wxml.LEVELType, java.io.Serializable, com.sun.xml.bind.JAXBObject, com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject, com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable, com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject
{

    private final static long serialVersionUID = 12343L;
    protected com.sun.xml.bind.util.ListImpl _FUZZYPRODUCT;
    protected java.lang.String _Name;
    public final static java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.belbelio.dragonfly.wh.jaxb.wxml.LEVELType.class);
    }

    protected com.sun.xml.bind.util.ListImpl _getFUZZYPRODUCT() {
        if (_FUZZYPRODUCT == null) {
            _FUZZYPRODUCT = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _FUZZYPRODUCT;
    }

    public java.util.List getFUZZYPRODUCT() {
        return _getFUZZYPRODUCT();
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext context) {
        return new com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        final int len1 = ((_FUZZYPRODUCT == null)? 0 :_FUZZYPRODUCT.size());
        while (idx1 != len1) {
            if (_FUZZYPRODUCT.get(idx1) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _FUZZYPRODUCT.get(idx1 ++)), "FUZZYPRODUCT");
            } else {
                context.startElement("", "FUZZYPRODUCT");
                int idx_0 = idx1;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _FUZZYPRODUCT.get(idx_0 ++)), "FUZZYPRODUCT");
                context.endNamespaceDecls();
                int idx_1 = idx1;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _FUZZYPRODUCT.get(idx_1 ++)), "FUZZYPRODUCT");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _FUZZYPRODUCT.get(idx1 ++)), "FUZZYPRODUCT");
                context.endElement();
            }
        }
    }

    public void serializeAttributes(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        final int len1 = ((_FUZZYPRODUCT == null)? 0 :_FUZZYPRODUCT.size());
        context.startAttribute("", "name");
        try {
            context.text(((java.lang.String) _Name), "Name");
        } catch (java.lang.Exception e) {
            com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        while (idx1 != len1) {
            if (_FUZZYPRODUCT.get(idx1) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _FUZZYPRODUCT.get(idx1 ++)), "FUZZYPRODUCT");
            } else {
                idx1 += 1;
            }
        }
    }

    public void serializeURIs(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        final int len1 = ((_FUZZYPRODUCT == null)? 0 :_FUZZYPRODUCT.size());
        while (idx1 != len1) {
            if (_FUZZYPRODUCT.get(idx1) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _FUZZYPRODUCT.get(idx1 ++)), "FUZZYPRODUCT");
            } else {
                idx1 += 1;
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.belbelio.dragonfly.wh.jaxb.wxml.LEVELType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext context) {
            super(context, "-------");
        }

        protected Unmarshaller(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  5 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        if (("PATTERN" == ___local)&&("" == ___uri)) {
                            _getFUZZYPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl.class), 6, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        _getFUZZYPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl.class), 6, ___uri, ___local, ___qname, __atts)));
                        return ;
                    case  3 :
                        if (("FUZZYPRODUCT" == ___local)&&("" == ___uri)) {
                            _getFUZZYPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("FUZZYPRODUCT" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 5;
                            return ;
                        }
                        state = 4;
                        continue outer;
                    case  4 :
                        if (("FUZZYPRODUCT" == ___local)&&("" == ___uri)) {
                            _getFUZZYPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("FUZZYPRODUCT" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 5;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  5 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        _getFUZZYPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl) spawnChildFromLeaveElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl.class), 6, ___uri, ___local, ___qname)));
                        return ;
                    case  3 :
                        state = 4;
                        continue outer;
                    case  6 :
                        if (("FUZZYPRODUCT" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 4;
                            return ;
                        }
                        break;
                    case  4 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  5 :
                        if (("category" == ___local)&&("" == ___uri)) {
                            _getFUZZYPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl.class), 6, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("name" == ___local)&&("" == ___uri)) {
                            _getFUZZYPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl.class), 6, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("rev" == ___local)&&("" == ___uri)) {
                            _getFUZZYPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl.class), 6, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("version" == ___local)&&("" == ___uri)) {
                            _getFUZZYPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl.class), 6, ___uri, ___local, ___qname)));
                            return ;
                        }
                        _getFUZZYPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl.class), 6, ___uri, ___local, ___qname)));
                        return ;
                    case  3 :
                        state = 4;
                        continue outer;
                    case  4 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  5 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        _getFUZZYPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl) spawnChildFromLeaveAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl.class), 6, ___uri, ___local, ___qname)));
                        return ;
                    case  2 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        state = 4;
                        continue outer;
                    case  4 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final java.lang.String v = context.eatAttribute(attIdx);
                            state = 3;
                            eatText1(v);
                            continue outer;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                try {
                    switch (state) {
                        case  5 :
                            attIdx = context.getAttribute("", "category");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "rev");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "version");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            _getFUZZYPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl) spawnChildFromText((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl.class), 6, value)));
                            return ;
                        case  3 :
                            state = 4;
                            continue outer;
                        case  1 :
                            state = 2;
                            eatText1(value);
                            return ;
                        case  4 :
                            revertToParentFromText(value);
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                final java.lang.String v = context.eatAttribute(attIdx);
                                state = 3;
                                eatText1(v);
                                continue outer;
                            }
                            break;
                    }
                } catch (java.lang.RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
                break;
            }
        }

    }

}
