/*
 * Chooses the zip backend through the backend constant, and for TrueZIP sets up the archive
 * detectors once in a static block. One detector maps the .zip and .armpatch suffixes to
 * Zip32Driver, and another maps them to TruezipArchiveDriver for RAES-encrypted archives.
 * getReadOnlyFile tries to open files with those suffixes as RAES-encrypted, and getZipDetector
 * picks a detector from the result. The factory methods return the filer or copy target for the
 * chosen backend.
 */
package com.belbelio.dragonfly.ifile.zip;

import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.io.IZipUtil;
import com.belbelio.io.SunZipUtil;

import de.schlichtherle.crypto.io.raes.RaesException;
import de.schlichtherle.crypto.io.raes.RaesKeyException;
import de.schlichtherle.crypto.io.raes.RaesOutputStream;
import de.schlichtherle.crypto.io.raes.RaesReadOnlyFile;
import de.schlichtherle.io.ArchiveDetector;
import de.schlichtherle.io.DefaultArchiveDetector;
import de.schlichtherle.io.File;
import de.schlichtherle.io.rof.ReadOnlyFile;
import de.schlichtherle.io.rof.SimpleReadOnlyFile;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Decides which of several backends to use for zipfiles.
 *
 */
public class ZipFactory {

private static final int SUN = 0;
private static final int JAZZLIB = 1;
private static final int TRUEZIP = 2;

/**
 * Declares which zipfile utilites are to be used.
 */
private static int backend
	= TRUEZIP;

static {
	// backend is assigned above this block in textual order, so it already holds TRUEZIP here.
	if (backend == TRUEZIP) {
		File.setDefaultArchiveDetector(
			new DefaultArchiveDetector(
					ArchiveDetector.NULL,
					new String[] {
		        		"zip", "de.schlichtherle.io.archive.zip.Zip32Driver",
		        		"armpatch", "de.schlichtherle.io.archive.zip.Zip32Driver",}
		    )
		);
		// Entries alternate between a suffix and the driver class name for that suffix.
		final String rgstrArchiveDrivers [] = new String[] {
    		"zip", "de.schlichtherle.io.archive.zip.Zip32Driver",
    		"armpatch", "de.schlichtherle.io.archive.zip.Zip32Driver",};
		zipDetector = new DefaultArchiveDetector(
                ArchiveDetector.NULL,
                rgstrArchiveDrivers);


		raesArchiveDetector = new DefaultArchiveDetector(
                ArchiveDetector.NULL,
                new String[] {
            		"zip", "com.belbelio.dragonfly.ifile.zip.TruezipArchiveDriver",
            		"armpatch", "com.belbelio.dragonfly.ifile.zip.TruezipArchiveDriver",}
			);

	}
}

private static IZipUtil zipUtil;

/**
 * These fields have no initializers, so the values set in the static block above remain. They stay
 * null for any backend other than TRUEZIP.
 */
private static ArchiveDetector zipDetector;
private static ArchiveDetector raesArchiveDetector;

public static OutputStream getRaesOutputStream(final OutputStream os) throws IOException {
	return RaesOutputStream.getInstance(os, TruezipEncryptionParameters.getInstance());
}


public static ReadOnlyFile getReadOnlyFile(final java.io.File f) throws IOException {

	// Only names ending in .armpatch or .zip are tried as RAES-encrypted. Any other file is opened
	// as a plain read-only file.
	if (!(f.getPath().endsWith(".armpatch")) && !(f.getPath().endsWith(".zip"))) {
		return new SimpleReadOnlyFile(f);
	}
	try {
		return RaesReadOnlyFile.getInstance(f, TruezipEncryptionParameters.getInstance());
	}
	catch (RaesKeyException rke) {
		// A key failure means an encrypted file that could not be opened, so it is turned into an
		// IOException. Any other RaesException falls back to a plain read.
		throw new IOException("" + rke);
	} catch (RaesException re) {

		/* Not an encrypted file. */

		return new SimpleReadOnlyFile(f);
	}
}

/**
 * Opens the file only to test its type, and always closes it. The result is true only when
 * getReadOnlyFile returned a RAES reader.
 */
public static boolean isEncrypted(final java.io.File f) throws IOException {
	final ReadOnlyFile rof = getReadOnlyFile(f);
	try {
		if (rof instanceof RaesReadOnlyFile) {
			return true;
		}
		return false;
	} finally {
		rof.close();
	}
}

public static ArchiveDetector getZipDetector(final java.io.File f) throws IOException {
	return getZipDetector(isEncrypted(f));
}

public static ArchiveDetector getZipDetector(final boolean encryption) {

	return encryption ? raesArchiveDetector : zipDetector;


}



public static final IZipFiler createZipFiler(final java.io.File root) throws IOException {
	switch(backend) {
	case SUN: return new SunZipFiler(root);
	case JAZZLIB: return new JazzlibZipFiler(root);
	case TRUEZIP: return new TruezipZipFiler(root);
	default:
		throw new RuntimeException("Not sure what kind of backend to use in AbstractZipFactory"); //$NON-NLS-1$
	}
}

public static final ICopyTarget createZipCopyTarget(final java.io.File zip, final boolean encrypt) {
	switch(backend) {
	case SUN: return new SunZipCopyTarget(zip);
	// The JAZZLIB backend writes through the Sun copy target.
	case JAZZLIB: return new SunZipCopyTarget(zip);
	case TRUEZIP: return new TruezipZipCopyTarget(zip, encrypt);
	default:
		throw new RuntimeException("Not sure what kind of backend to use in AbstractZipFactory"); //$NON-NLS-1$
	}
}

/**
 * Returns the shared IZipUtil, creating a SunZipUtil on first use.
 * @return an IZipUtil utility.
 * @see IZipUtil
 */
public static final IZipUtil getZipUtil() {
	if (zipUtil == null) {
		zipUtil = new SunZipUtil();
	}
	return zipUtil;
}


}
