/*
 * Declares the zip, encryption and proportion choices that callers consult.
 */
package com.belbelio.dragonfly.wh.tool.impl;

import java.io.File;

public interface IMakedistZipRouter {
    boolean shouldZip(File f);
    boolean shouldEncrypt();
    double getNonZippedProportion();
}
