/*
 * Reads a zip archive through TrueZIP and presents its entries as a tree of TruezipZippedFile
 * nodes, starting from a root node with an empty relative path. The constructor opens the archive
 * with a detector and read-only file from ZipFactory, which handle RAES-encrypted archives. It
 * then starts a daemon thread that maps each entry name to its position in the archive. The
 * sequentialOrder comparator blocks on the filer's monitor until that map is published, then
 * orders nodes by archive position. Each node lists its children on the first listFiles call and
 * keeps them.
 */
package com.belbelio.dragonfly.ifile.zip;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.Messages;
import com.belbelio.io.Paths;
import com.belbelio.io.ZipExtraBlock;

import de.schlichtherle.io.ArchiveDetector;
import de.schlichtherle.io.File;
import de.schlichtherle.io.FileInputStream;
import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

/**
 * A zipfile IFiler backed by the TrueZIP library.
 */
class TruezipZipFiler extends AbstractZipFiler implements IZipFiler {

	private final static Logger lg
	= Logger.getLogger(JazzlibZipFiler.class.getName());

/**
 * The TrueZIP root.
 */
private File truezipRoot;

private ZipFile zipfile;

/**
 * Stays null until the indexing thread finishes. It is volatile so a thread that sees it non-null
 * also sees the completed map.
 */
private volatile Map<File, Integer> path2position;

TruezipZipFiler(final java.io.File file) throws IOException {

	// Choosing the detector opens the file once, to test whether it is RAES-encrypted.
	truezipRoot = new File(file.getAbsoluteFile(), ZipFactory.getZipDetector(file.getAbsoluteFile()));
	zipfile = new ZipFile(ZipFactory.getReadOnlyFile(truezipRoot));
	root = TruezipZippedFile.createTruezipZippedFile(this, null, new File(""));
	// Only the indexing thread fills this map, and it is published at the end of that thread.
	final Map path2positionMap = new HashMap();

	/* Index the entry positions in the background; the comparator waits for it. */
	final Thread indexer = new Thread(new Runnable() {

		public void run() {
			// Starting from the negated start time, adding the end time leaves the elapsed
			// milliseconds. The log divides this into whole seconds.
			long mmt = - System.currentTimeMillis();
			int position = 0;
			final Enumeration entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				final ZipEntry entry = (ZipEntry) entries.nextElement();
				// Positions follow enumeration order, so the third entry gets 2.
				path2positionMap.put(new File(entry.getName()), position++);
			}
			// The waiter checks and waits while holding the filer's lock, and notifyAll needs that
			// same lock. A wakeup therefore cannot fall between the waiter's null check and its
			// wait.
			path2position = path2positionMap;
			synchronized (TruezipZipFiler.this) {
				TruezipZipFiler.this.notifyAll();
				mmt += System.currentTimeMillis();
				lg.fine("Zip memory-mapping in indexing completed ("+mmt/1000+")");
			}

		}
	});
	// Daemon, so an unfinished index does not keep the JVM running.
	indexer.setDaemon(true);
	indexer.start();


	sequentialOrder = new Comparator() {
		public int compare(final Object o1, final Object o2) {
			final TruezipZippedFile ifzA = (TruezipZippedFile) o1;
			final TruezipZippedFile ifzB = (TruezipZippedFile) o2;
			synchronized (TruezipZipFiler.this) {
				// The null check is repeated after every wake, and an interrupt only leads to
				// another check.
				while (path2position == null) {
					try {
						TruezipZipFiler.this.wait();
					} catch (InterruptedException ie) {
					}
				}
			}
			// Both positions lie between zero and the entry count, so the subtraction cannot
			// overflow.
			return indexOf(ifzA) - indexOf(ifzB);
		}
	};
}

/**
 * Looks up the node's archive position once and caches it in index, where -1 means not yet looked
 * up. It throws if the node's path is not an entry name, for example a directory with no entry of
 * its own.
 */
private final int indexOf(final TruezipZippedFile ifz) {


	if (ifz.index == -1) {
		final Integer position = path2position.get(ifz.getPath());
		if (position == null) {
			throw new RuntimeException(Messages.getString("ZipFiler.nameNotFound") //$NON-NLS-1$
					+ ifz.getPath());
		}
		ifz.index = position;
	}
	return ifz.index;
}

static class TruezipZippedFile extends AbstractZippedFile {

public static TruezipZippedFile createTruezipZippedFile(final TruezipZipFiler filer, final TruezipZippedFile parent,
		final java.io.File relativePath) throws IOException {

	// Only the root (parent null) gets the zip detector. Children use ArchiveDetector.NULL, so no
	// name inside the archive is treated as an archive itself.
	final File absolutePath =
		new File(filer.truezipRoot,
				relativePath.getPath(),
				((parent == null)
						? ZipFactory.getZipDetector(filer.truezipRoot)
						: ArchiveDetector.NULL));
	boolean isExecutable = false;
	File linkedPath = null;
	try {
		final ZipExtraBlock extraBlock;
		synchronized (filer.zipfile) {
			// Lookups on the shared ZipFile are serialized on that object. A NullPointerException
			// from this chain is caught below and leaves linkedPath null.
			extraBlock = ZipExtraBlock.getExtraBlock(filer.zipfile.getEntry(relativePath.getPath()).getExtra());
		}
		final String sLinkedPath = extraBlock.getLinkedPath();
		// An empty linked path counts as no link.
		if (sLinkedPath != null && sLinkedPath.length() > 0) {
			linkedPath = new File(sLinkedPath);
		}
	} catch (NullPointerException npe) {
	} catch(ArrayIndexOutOfBoundsException aioobe) {
		/* Malformed extra field data: treat the entry as having no linked path. */
	}

	return new TruezipZippedFile(filer, parent, absolutePath, relativePath, linkedPath,
			isExecutable);

}

private File absolutePath;
private int index = -1;

private TruezipZippedFile(final TruezipZipFiler filer, final TruezipZippedFile parent,
		final File absolutePath, final java.io.File relativePath, final File linkedPath,
		final boolean isExecutable)
throws IOException {

	// The directory flag and the length are read once, when the node is built.
	super(filer, relativePath, parent, absolutePath.isDirectory(),
			absolutePath.length(), linkedPath, isExecutable);

	// Null means the children have not been listed yet. listFiles fills the list on its first
	// call.
	this.children = null;
	this.absolutePath = absolutePath;
}


/**
 * A symbolic link returns null instead of listing its target. The first listing is cached, so
 * later calls return the same children.
 */
public IFile[] listFiles() throws IOException {
	if (isSymbolicLink()) {
		return null;
	}
	if (children == null) {
		children = new ArrayList();

		/* Print this file if its listing comes back empty-handed. */
		final java.io.File[] childs = absolutePath.listFiles();
		if (childs == null) {
			System.out.println(this);
		}

		for (Iterator i = Arrays.asList(childs == null ? new java.io.File[0] : childs).iterator(); i.hasNext();) {
			// Each child is turned back into a path relative to the archive root, which is the
			// form createTruezipZippedFile expects.
			final java.io.File child = Paths.getRelativeTo(((TruezipZipFiler)filer).truezipRoot, (File)i.next());
			children.add(createTruezipZippedFile((TruezipZipFiler) this.filer, this, child));
		}
	}
	// A new array is built on every call, so callers cannot change the cached list through it.
	return (IFile[]) children.toArray(new IFile[0]);
}


public InputStream getInputStream() throws IOException {
	return new FileInputStream(absolutePath);
}

public String toString() {
	return "Z@" + ((TruezipZipFiler)filer).truezipRoot + "(" + path + ")";
}


}
}
