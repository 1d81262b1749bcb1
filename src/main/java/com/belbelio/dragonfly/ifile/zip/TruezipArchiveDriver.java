/*
 * A SafeZip32RaesDriver that hands every archive the same shared TruezipEncryptionParameters
 * instance, so all archives use one password.
 */
package com.belbelio.dragonfly.ifile.zip;

import de.schlichtherle.crypto.io.raes.RaesParameters;
import de.schlichtherle.io.archive.Archive;
import de.schlichtherle.io.archive.zip.raes.SafeZip32RaesDriver;

public class TruezipArchiveDriver extends SafeZip32RaesDriver {

    public RaesParameters getRaesParameters( Archive archive ) {
    	return TruezipEncryptionParameters.getInstance();
    }

}
