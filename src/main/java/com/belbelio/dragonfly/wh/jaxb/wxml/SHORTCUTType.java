/*
 * Name, args, program, workdir, icon, folder and op strings describing a SHORTCUT element, each
 * exposed as a getter and setter pair.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml;

// SHORTCUTType (complexType)
//   defined in SHORTCUTType
public interface SHORTCUTType {
    //  (attribute)
    java.lang.String getName();
    /**
     * Name is the one required attribute in the schema.
     */
    void setName(java.lang.String newName);

    //  (attribute)
    java.lang.String getArgs();
    void setArgs(java.lang.String newArgs);

    //  (attribute)
    java.lang.String getFolder();
    /**
     * Schema default for folder is MAN.
     */
    void setFolder(java.lang.String newFolder);

    //  (attribute)
    java.lang.String getOp();
    /**
     * Schema default for op is INSTALL.
     */
    void setOp(java.lang.String newOp);

    //  (attribute)
    java.lang.String getProgram();
    void setProgram(java.lang.String newProgram);

    //  (attribute)
    java.lang.String getWorkdir();
    void setWorkdir(java.lang.String newWorkdir);

    //  (attribute)
    java.lang.String getIcon();
    void setIcon(java.lang.String newIcon);
}
