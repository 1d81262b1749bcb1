/*
 * A zip filer whose constructor always throws a RuntimeException saying this backend is disabled.
 */
package com.belbelio.dragonfly.ifile.zip;

import java.io.File;

class JazzlibZipFiler extends AbstractZipFiler implements IZipFiler {

    public JazzlibZipFiler( File file) {
        throw new RuntimeException("The jazzlib zip backend is disabled");

    }

}
