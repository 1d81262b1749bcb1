package com.belbelio.dragonfly.wh.primitives;

import java.io.File;

/**
 * This extension interface provides methods to access the concrete
 * file root of a disk-based warehouse. 
 * 
 */
public interface IDiskWarehouse extends IWarehouse {
    /**
     * Contexts uses the absolute form of this root for BASE-DIRECTORY, BINPATH and BASE-CNVR.
     */
    public File getFileRoot();
}
