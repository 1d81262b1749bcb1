/*
 * Writes a new zip, optionally RAES-encrypted, through TrueZip, which treats the archive as a
 * directory and its entries as files inside it. execute first writes the link entries straight to
 * the archive file. It then copies the copy group's sources, creates the requested directories and
 * writes the in-memory contents, passing each stream through checkMD5sum before copying it.
 * File.update in the finally block and File.umount at the end are called so the TrueZip changes
 * are written out.
 */
package com.belbelio.dragonfly.ifile.zip;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.IFiles;
import com.belbelio.dragonfly.ifile.Messages;
import com.belbelio.dragonfly.ifile.copy.AbstractCopyTarget;
import com.belbelio.dragonfly.ifile.copy.CopyGroup;
import com.belbelio.dragonfly.ifile.copy.ICopyListener;
import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.io.ZipExtraBlock;

import de.schlichtherle.io.File;
import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipOutputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

class TruezipZipCopyTarget extends AbstractCopyTarget implements ICopyTarget {

	private static Logger lg = Logger.getLogger(TruezipZipCopyTarget.class.getName());
	/**
	 * Chooses both the archive detector used for target and whether processLinks wraps its raw
	 * stream in RAES.
	 */
	private boolean encrypt = true;
	private File target;
	private Set dirsWritten;

	/**
	 *
	 * @throws IllegalArgumentException if the path is relative
	 * or the target already exists
	 */
	public TruezipZipCopyTarget( java.io.File zip, boolean encrypt) {
		this.encrypt = encrypt;

		if (zip.isAbsolute() && !zip.exists()) {
			// The detector from ZipFactory makes TrueZip treat this path as an archive, encrypted
			// or not according to encrypt.
			target = new File( zip, ZipFactory.getZipDetector( encrypt ));
			dirsWritten = new HashSet();

		} else throw new IllegalArgumentException(Messages.getString("ZipCopyTarget.cannotAddToZipCopyTargetOrTakeRelativePaths")); //$NON-NLS-1$

	}


	public void execute() throws IOException {

		ICopyListener cl = this.cl;

		if (cl != null) {
			cl.copySequenceInitiated(getTotalBytes());
		}

		int items = toCreateDir.size();
		items += path2Content.size();
		items += cg.getSources().size();
		items += toLink.size();

		if (items > 0) {
			try {

				target.mkdirs();
				File.update();

				// Must run before any entry is written through TrueZip, because it opens the
				// archive path with a FileOutputStream, which truncates the file and would lose
				// anything written earlier.
				processLinks();

				lg.fine("Process symbolic links finished"); //$NON-NLS-1$

                processMisc( cl, Messages.getString("ZipCopyTarget.OTHER"), cg); //$NON-NLS-1$

				lg.fine("Process misc finished"); //$NON-NLS-1$


				for (Iterator i = toCreateDir.iterator(); i.hasNext(); ) {

					java.io.File path = (java.io.File) i.next();

					// dirsWritten is consulted only here, so a path repeated in toCreateDir is
					// created once; mkdirs also creates any missing parents.
					if (!dirsWritten.contains(path)) {
						new File(target, path.getPath()).mkdirs();
						dirsWritten.add(path);
					}

				}

                processContents(cl);
			}
			finally {
				// Runs even when a step fails.
				File.update();

			}
		} else {
			lg.fine("ZipCopyTarget has nothing to zip"); //$NON-NLS-1$
		}

		lg.fine("Process directories finished"); //$NON-NLS-1$


		if (cl != null) {
			cl.copySequenceComplete();
		}

		// Reached only when no step threw.
		File.umount(false);

	}

	private void processContents( ICopyListener cl ) throws IOException {
		lg.fine("Creating " + path2Content.keySet().size() + " files from direct content"); //$NON-NLS-1$ //$NON-NLS-2$
		for(Iterator i = path2Content.keySet().iterator(); i.hasNext(); ) {
            java.io.File path = (java.io.File) i.next();
            ensureParentDirectoriesExist(path);
            byte[] content = path2Content.get(path);
            InputStream is = null;
            try {
                is = new ByteArrayInputStream( content );
                // The content is read twice from fresh streams, once by checkMD5sum and once by
                // catFrom, because the first read consumes its stream.
                checkMD5sum(path, is, path);
            }
            finally {
                if (is != null) {
                    is.close();
                }
                is = null;
            }
            File tgtfile = new File( target, path.getPath());
            try {
                is = new ByteArrayInputStream( content );
                tgtfile.catFrom(is);
            }
            finally {
                if (is != null) {
                    is.close();
                }
            }
            if (cl != null) {
                cl.notifyCopyProgress( content.length, content.length, target, path,
                    Messages.getString("ZipCopyTarget.derivedContent")); //$NON-NLS-1$
                cl.notifyCopySuccess( content.length, target,
                        path, Messages.getString("ZipCopyTarget.derivedContent")); //$NON-NLS-1$
            }
		}


	}

	// writes the archive with one empty entry per link, carrying the linked path in its extra field
	private void processLinks() throws IOException {
		lg.fine("Creating " + toLink.size() + " links"); //$NON-NLS-1$ //$NON-NLS-2$
		// Replaces the file at target with a plain zip that holds only link entries. When encrypt
		// is set, the bytes pass through a RAES stream from ZipFactory.
		FileOutputStream fos = new FileOutputStream( target );
		try {
			OutputStream os = encrypt
					? ZipFactory.getRaesOutputStream( fos )
					: fos;
			ZipOutputStream zo = new ZipOutputStream(os);

			for(Iterator i = toLink.keySet().iterator(); i.hasNext(); ) {
				java.io.File tgt = (java.io.File) i.next();
				java.io.File source = toLink.get(tgt);

				ZipExtraBlock extra = new ZipExtraBlock();
				extra.setLinkedPath(source.getPath());

				ZipEntry ze = new ZipEntry(tgt.getPath());
				ze.setExtra(extra.toByteArray());

				zo.putNextEntry(ze);
				zo.closeEntry();
			}

			// zo is closed before os so the zip data is flushed through the optional RAES stream.
			// fos is closed in the finally block even if writing fails.
			zo.close();
			os.close();
		}
		finally {
			fos.close();
		}

		// Parent directories of links are created through TrueZip only after the raw stream is
		// closed, so they become entries of the archive just written.
		for (Iterator i = toLink.keySet().iterator(); i.hasNext(); ){
			java.io.File tgt = (java.io.File) i.next();
			ensureParentDirectoriesExist( tgt );
		}
	}

	// helper
	private void processMisc( ICopyListener cl, String name, CopyGroup cg ) throws IOException {
		lg.fine("Zip: Simple copy of " + cg.getSources().size() + " files" ); //$NON-NLS-1$ //$NON-NLS-2$
		for (Iterator i = cg.getSources().iterator(); i.hasNext(); ) {
			IFile isrc = IFiles.unwrap((IFile) i.next());
			for ( Iterator j = cg.getTargets( isrc ).iterator(); j.hasNext(); ) {
				java.io.File tgtPath = (java.io.File) j.next();
				try {
					// the zip needs explicit entries for the parent directories
					ensureParentDirectoriesExist(tgtPath);

					long length = isrc.length();
					File tgtfile =
							new File(this.target, tgtPath.getPath());
					InputStream is = null;
					try {
					    is = new BufferedInputStream( isrc.getInputStream() );
					    // checkMD5sum receives tgtPath both as the path and as the name. A failure
					    // here or in the copy is wrapped with the target and source paths and
					    // aborts the run.
					    checkMD5sum( tgtPath, is, tgtPath);
					}
					finally {
					    if (is != null) {
					        is.close();
					    }
					    is = null;
					}

					try {
						is = new BufferedInputStream( isrc.getInputStream() );
						// catFrom copies the whole stream into the entry at tgtPath inside the
						// archive.
						tgtfile.catFrom(is);
					}
					finally {
						if (is != null) {
							is.close();
						}
					}
					if (cl != null) {
						cl.notifyCopyProgress(
								length, length, target, tgtPath, isrc.toString());
						cl.notifyCopySuccess(
								length, target, tgtPath, isrc.toString());
					}
				}
				catch (IOException ioe) {
					IOException wrapped =
						new IOException(tgtPath + Messages.getString("ZipCopyTarget.andSource") + isrc.getPath()
								+ " " + ioe.getMessage()); //$NON-NLS-1$
					wrapped.initCause(ioe);
					throw wrapped;
				}
			}
		}
	}

	// helper for all cases where a file is added to a zip
	private void ensureParentDirectoriesExist(java.io.File f) throws IOException {

	  // Unlike SunZipCopyTarget, no set is needed here: for a/b/c.txt, mkdirs creates whichever of
	  // a and a/b is missing and does nothing when both exist.
	  java.io.File parent = f.getParentFile();
	  if (parent != null) {
		  new File(this.target, parent.getPath()).mkdirs();
	  }

	}


}
