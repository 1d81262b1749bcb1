/*
 * Writes a new zip file through java.util.zip at an absolute path that must not exist yet. execute
 * writes, in this order, the copy group's sources at their target paths, the symbolic links as
 * extra-field entries, the requested directories, and then the in-memory contents. A listener, if
 * set, is told of the start, of each file and of the end. All steps share dirsWritten so each
 * directory entry is written once, because ZipOutputStream rejects duplicate entry names.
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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This version supports symbolic links.
 */
class SunZipCopyTarget extends AbstractCopyTarget implements ICopyTarget {

	private static Logger lg = Logger.getLogger(SunZipCopyTarget.class.getName());

	private File target;

	/**
	 * Holds the directory paths already written as entries. Any path in it also has all its
	 * ancestors in it, since each directory is added only after ensureParentDirectoriesExist has
	 * run for it.
	 */
	private Set dirsWritten;

	/**
	 *
	 * @throws IllegalArgumentException if the path is relative
	 * or the target already exists
	 */
	public SunZipCopyTarget( File zip) {

		if (zip.isAbsolute() && !zip.exists()) {
			target = zip;
			dirsWritten = new HashSet();
		} else throw new IllegalArgumentException(Messages.getString("ZipCopyTarget.cannotAddToZipCopyTargetOrTakeRelativePaths")); //$NON-NLS-1$

	}

	public void execute() throws IOException {
		// The field is read once, so the same listener receives both copySequenceInitiated and
		// copySequenceComplete.
		ICopyListener cl = this.cl;

		if (cl != null) {
			cl.copySequenceInitiated(getTotalBytes());
		}

		// The file is created only when there is at least one directory, content, source or link.
		// An empty request writes no file.
		int items = toCreateDir.size();
		items += path2Content.size();
		items += cg.getSources().size();
		items += toLink.size();
		// With zero items the listener is still told of the start and of completion.
		if (items > 0) {
			ZipOutputStream zo = new ZipOutputStream(
				new FileOutputStream(target) );
			try {

			processMisc(zo, cl, Messages.getString("ZipCopyTarget.OTHER"), cg, target); //$NON-NLS-1$

			lg.fine("Process misc finished"); //$NON-NLS-1$

			processLinks(zo);

			lg.fine("Process symbolic links finished"); //$NON-NLS-1$

			for (Iterator i = toCreateDir.iterator(); i.hasNext(); ) {

				File path = (File) i.next();

				if (!dirsWritten.contains(path)) {
					ensureParentDirectoriesExist( zo, path );
					ZipFactory.getZipUtil().addDirectory(zo, path);
					dirsWritten.add(path);
				}

			}

			processContents(cl, zo);

			} finally {
				// Closing finishes the archive. It runs even when a step throws, and the file is
				// then left as written so far.
				zo.close();
			}
		} else {
			lg.fine("ZipCopyTarget has nothing to zip"); //$NON-NLS-1$
		}

		lg.fine("Process directories finished"); //$NON-NLS-1$


		if (cl != null) {
			cl.copySequenceComplete();
		}

		return;

	}

	private void processContents( ICopyListener cl, ZipOutputStream zo) throws IOException {
		lg.fine("Creating " + path2Content.keySet().size() + " files from direct content"); //$NON-NLS-1$ //$NON-NLS-2$
		for(Iterator i = path2Content.keySet().iterator(); i.hasNext(); ) {
			File path = (File) i.next();
			// For content at a/b.txt, a directory entry for a is added first unless dirsWritten
			// already holds it.
			ensureParentDirectoriesExist( zo, path);
			byte[] content = path2Content.get(path);
			ZipFactory.getZipUtil().addToZipOutputStream( zo, new ByteArrayInputStream(content), path);
			if (cl != null) {
				// Derived content is reported as a single progress step, with done and total both
				// equal to its byte length.
				cl.notifyCopyProgress(content.length, content.length,
						target, path, Messages.getString("ZipCopyTarget.derivedContent")); //$NON-NLS-1$
				cl.notifyCopySuccess(content.length, target,
						path, Messages.getString("ZipCopyTarget.derivedContent")); //$NON-NLS-1$
			}
		}


	}


	// writes each link as an empty entry carrying the linked path in its extra field
	private void processLinks(ZipOutputStream zo) throws IOException {
		lg.fine("Creating " + toLink.size() + " links"); //$NON-NLS-1$ //$NON-NLS-2$
		for(Iterator i = toLink.keySet().iterator(); i.hasNext(); ) {
			// This local target is the link's own entry path and hides the archive field; source
			// is the path the link points to.
			File target = (File) i.next();
			File source = toLink.get(target);

			String linkedPath = source.getPath();

			ZipExtraBlock extra = new ZipExtraBlock();
			extra.setLinkedPath(linkedPath);

			ZipEntry ze = new ZipEntry(target.getPath());
			ze.setExtra(extra.toByteArray());

			zo.putNextEntry(ze);
			zo.closeEntry();
		}
	}

	// helper
	private void processMisc( ZipOutputStream zo, ICopyListener cl, String name, CopyGroup cg, File target) throws IOException {
		lg.fine("Zip: Simple copy of " + cg.getSources().size() + " files" ); //$NON-NLS-1$ //$NON-NLS-2$
		for (Iterator i = cg.getSources().iterator(); i.hasNext(); ) {
			IFile isrc = IFiles.unwrap((IFile) i.next());
			for ( Iterator j = cg.getTargets( isrc ).iterator(); j.hasNext(); ) {
				File tgtPath = (File) j.next();
				try {
					// the zip needs explicit entries for the parent directories
					ensureParentDirectoriesExist( zo, tgtPath );

					long length = isrc.length();
					InputStream in = isrc.getInputStream();
					ZipFactory.getZipUtil().addToZipOutputStream(zo, in, tgtPath);
					if (cl != null) {
						cl.notifyCopyProgress(
								length, length, target, tgtPath, isrc.toString());
						cl.notifyCopySuccess(
								length, target, tgtPath, isrc.toString());
					}
				}
				catch (IOException ioe) {
					// A failure for any one target aborts the whole run. The message names the
					// target and source paths, and the original exception is kept as the cause.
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
	private void ensureParentDirectoriesExist( ZipOutputStream zo, File f) throws IOException {

		// Walks upward from the parent and stops at the first directory already written. For
		// x/y/z.txt with nothing written, this adds x/y and then x; if x/y is already written, it
		// adds nothing.
		for (File dir = f.getParentFile();
				dir != null && !dirsWritten.contains(dir);
				dir = dir.getParentFile() ) {
			ZipFactory.getZipUtil().addDirectory(zo, dir);
			dirsWritten.add(dir);
		}

	}


}
