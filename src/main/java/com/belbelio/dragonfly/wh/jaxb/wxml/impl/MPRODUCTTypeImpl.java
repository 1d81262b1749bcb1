package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

public class MPRODUCTTypeImpl implements com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCTType, java.io.Serializable, com.sun.xml.bind.JAXBObject, com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject, com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable, com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject
{

    private final static long serialVersionUID = 12343L;
    protected com.sun.xml.bind.util.ListImpl _RESOURCES;
    protected com.sun.xml.bind.util.ListImpl _LEVELS;
    protected com.belbelio.dragonfly.wh.jaxb.wxml.ORDERING _ORDERING;
    public final static java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCTType.class);
    }

    protected com.sun.xml.bind.util.ListImpl _getRESOURCES() {
        if (_RESOURCES == null) {
            _RESOURCES = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _RESOURCES;
    }

    public java.util.List getRESOURCES() {
        return _getRESOURCES();
    }

    protected com.sun.xml.bind.util.ListImpl _getLEVELS() {
        if (_LEVELS == null) {
            _LEVELS = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _LEVELS;
    }

    public java.util.List getLEVELS() {
        return _getLEVELS();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.ORDERING getORDERING() {
        return _ORDERING;
    }

    public void setORDERING(com.belbelio.dragonfly.wh.jaxb.wxml.ORDERING value) {
        _ORDERING = value;
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext context) {
        return new com.belbelio.dragonfly.wh.jaxb.wxml.impl.MPRODUCTTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        final int len1 = ((_RESOURCES == null)? 0 :_RESOURCES.size());
        int idx2 = 0;
        final int len2 = ((_LEVELS == null)? 0 :_LEVELS.size());
        if (_ORDERING!= null) {
            context.startElement("", "ORDERING");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _ORDERING), "ORDERING");
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _ORDERING), "ORDERING");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _ORDERING), "ORDERING");
            context.endElement();
        }
        while (idx2 != len2) {
            context.startElement("", "LEVELS");
            int idx_2 = idx2;
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _LEVELS.get(idx_2 ++)), "LEVELS");
            context.endNamespaceDecls();
            int idx_3 = idx2;
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _LEVELS.get(idx_3 ++)), "LEVELS");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _LEVELS.get(idx2 ++)), "LEVELS");
            context.endElement();
        }
        while (idx1 != len1) {
            context.startElement("", "RESOURCES");
            int idx_4 = idx1;
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _RESOURCES.get(idx_4 ++)), "RESOURCES");
            context.endNamespaceDecls();
            int idx_5 = idx1;
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _RESOURCES.get(idx_5 ++)), "RESOURCES");
            context.endAttributes();
            context.childAsBody(((com.sun.xml.bind.JAXBObject) _RESOURCES.get(idx1 ++)), "RESOURCES");
            context.endElement();
        }
    }

    public void serializeAttributes(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        final int len1 = ((_RESOURCES == null)? 0 :_RESOURCES.size());
        int idx2 = 0;
        final int len2 = ((_LEVELS == null)? 0 :_LEVELS.size());
        while (idx2 != len2) {
            idx2 += 1;
        }
        while (idx1 != len1) {
            idx1 += 1;
        }
    }

    public void serializeURIs(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        final int len1 = ((_RESOURCES == null)? 0 :_RESOURCES.size());
        int idx2 = 0;
        final int len2 = ((_LEVELS == null)? 0 :_LEVELS.size());
        while (idx2 != len2) {
            idx2 += 1;
        }
        while (idx1 != len1) {
            idx1 += 1;
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCTType.class);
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
            super(context, "----------");
        }

        protected Unmarshaller(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return com.belbelio.dragonfly.wh.jaxb.wxml.impl.MPRODUCTTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  3 :
                        if (("LEVELS" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue outer;
                    case  7 :
                        if (("PATTERN" == ___local)&&("" == ___uri)) {
                            _getRESOURCES().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCESImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCESImpl.class), 8, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    case  0 :
                        if (("ORDERING" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue outer;
                    case  4 :
                        if (("PATTERN" == ___local)&&("" == ___uri)) {
                            _getLEVELS().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELSImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELSImpl.class), 5, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                    case  1 :
                        if (("FUZZYPRODUCT" == ___local)&&("" == ___uri)) {
                            _ORDERING = ((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("FUZZYPRODUCT" == ___local)&&("" == ___uri)) {
                            _ORDERING = ((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl.class), 2, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        _ORDERING = ((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    case  6 :
                        if (("LEVELS" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        if (("RESOURCES" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue outer;
                    case  9 :
                        if (("RESOURCES" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 7;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  3 :
                        state = 6;
                        continue outer;
                    case  0 :
                        state = 3;
                        continue outer;
                    case  2 :
                        if (("ORDERING" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  5 :
                        if (("LEVELS" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    case  1 :
                        _ORDERING = ((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl) spawnChildFromLeaveElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    case  6 :
                        state = 9;
                        continue outer;
                    case  8 :
                        if (("RESOURCES" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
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
                    case  3 :
                        state = 6;
                        continue outer;
                    case  0 :
                        state = 3;
                        continue outer;
                    case  1 :
                        _ORDERING = ((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    case  6 :
                        state = 9;
                        continue outer;
                    case  9 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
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
                    case  3 :
                        state = 6;
                        continue outer;
                    case  0 :
                        state = 3;
                        continue outer;
                    case  1 :
                        _ORDERING = ((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl) spawnChildFromLeaveAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    case  6 :
                        state = 9;
                        continue outer;
                    case  9 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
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
                        case  3 :
                            state = 6;
                            continue outer;
                        case  0 :
                            state = 3;
                            continue outer;
                        case  1 :
                            _ORDERING = ((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl) spawnChildFromText((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ORDERINGImpl.class), 2, value));
                            return ;
                        case  6 :
                            state = 9;
                            continue outer;
                        case  9 :
                            revertToParentFromText(value);
                            return ;
                    }
                } catch (java.lang.RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
                break;
            }
        }

    }

}
