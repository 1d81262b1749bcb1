package com.belbelio.dragonfly.ifile;

import com.belbelio.io.Paths;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Simulates a tree of Files that are actually nested one level deeper in <code>actual</code>, but pretends
 * not to be when getParent(), getPath(), etc are called.  This is useful, for instance, when creating a stream/id to
 * represent a RootWarehouse, which must contain warehouses nested inside of it one level deep.  Pretending that the
 * warehouses are actually one level higher lets us avoid having to handle dual stream names in the simulation code.
 */
class TranslatedFile extends FileWrapper {
	private static Logger log = Logger.getLogger(TranslatedFile.class.getName());

	/**
	 * When toRemove is null, getPath() puts the whole actual path under prefix, which is how
	 * getTranslatedRoot() builds its files.
	 */
	File prefix, toRemove;  // If not an empty path, simulated files are nested this far below the actual files e.g. <prefix>/<toremove>/<path of actual>
	IFile parent;
	List children;

	/**
	 * Constructor. This sets up a pseudo-hierarchy on the input file.  Suppose you pass:
	 * <ul>
	 *  <li>actual =    /builds/warehouses/built_from_source</li>
	 *  <li>prefix =    /Linux64-foo/streams/dev_image</li>
	 *  <li>toRemove =  /builds/warehouses</li>
	 * </ul>
	 * Then the following will obtain for the returned TranslatedFile (note that the toRemove path must be a prefix of the actual file path):
	 * <ul>
	 *  <li>getPath() =   /Linux64-foo/streams/dev_image/built_from_source</li>
	 * </ul>
	 *
	 * @param actual the actual physical IFile which this TranslatedFile will wrap.
	 * @param prefix the directory prefix that will be used when reporting file paths.
	 */
	private TranslatedFile(IFile actual, File prefix, IFile parent) throws IOException {
		this(actual, prefix, null, parent);
	}
	private TranslatedFile(IFile actual, File prefix, File toRemove, IFile parent) throws IOException {
		super(actual, new HashMap(), parent);
		this.prefix = prefix;
		this.toRemove = toRemove;
		this.parent = parent;
	}

	/**
	 * Creates a version of this file whose actual and parent IFiles are replaced by their own replacements,
	 * where they are CachedIFiles.  Returns this object if neither of them changed.
	 */
	public CachedIFile createReplacement() throws IOException {
		// Each reference is replaced on its own. A new wrapper is built only if at least one of
		// them changed, so an unchanged file keeps its cached children.
		IFile actual = this.actual, parent = this.parent;
		if (this.actual instanceof CachedIFile)
			actual = ((CachedIFile)this.actual).createReplacement();
		if (this.parent instanceof CachedIFile)
			parent = ((CachedIFile)this.parent).createReplacement();
		if (actual != this.actual || parent != this.parent)
			return new TranslatedFile(actual, prefix, toRemove, parent);
		else
			return this;
	}

	public File getPath() {
		String path = actual.getPath().toString();
		if (toRemove != null) {
			// This is a plain string test, checked on every getPath() call rather than at
			// construction, so a mismatch also makes toString() throw.
			if (!path.startsWith(toRemove.getPath()))
				throw new IllegalArgumentException("Attempt to create " + this.getClass().getSimpleName() +
						" where the actual IFile (" + actual + ") does not begin with toRemove (" + toRemove + ")");
			// For example, actual /builds/warehouses/built_from_source with toRemove
			// /builds/warehouses leaves /built_from_source, which is then placed under prefix.
			path = path.substring(toRemove.getPath().length());
		}
		return new File(prefix, path);
	}

	public String getName() {
		if (actual.getPath().equals(new File("")))  // NB: this is only true when this method is called on a file constructed in the getTranslated() method
			return prefix.getName();
		else
			return actual.getName();
	}

	public String toString() {
		return "Tr(" + getPath() + ", " + actual + ")";
	}

	public InputStream getInputStream() throws IOException {
		return actual.getInputStream();
	}

	public IFile[] listFiles() throws IOException {
		IFile child[];
		// Children are built once and cached, and later calls reuse the same wrappers. A
		// non-directory, or a directory whose listing is null, yields null.
		if (actual.isDirectory() && children == null) {
			if ((child = actual.listFiles()) != null) {
				children = new ArrayList();
				for (int i = 0; i < child.length; i++)
					children.add(new TranslatedFile(child[i], prefix, toRemove, this));
			}
		}
		// A fresh array on each call keeps callers from changing the cached list.
		return children == null ? null : (IFile[])children.toArray(new IFile[children.size()]);
	}

	/**
	 * Returns a TranslatedFile with a given root, prefix, and children, all of which are real IFiles.
	 *
	 * A Translated file is a pseudo-IFile which gives the appearance that an IFile is located somewhere other than
	 * where it really is.  Say you have an original IFile root given by <code>/path/to/warehouses</code> and you
	 * subsequently navigate down the IFile hierarchy to a warehouse at <code>/path/to/warehouses/foo</code>.  This
	 * method will let you construct a TranslatedFile out of <code>original</code> such that the new file will be
	 * re-rooted at a different phony location, such as <code>/newroot/stream/7a</code>.
	 *
	 * Using the above arguments, this produces the following pseudo-hierachy (indented below their parents and
	 * rendered according their names):
	 * <pre>
	 *     /
	 *     |--newroot
	 *        |--stream
	 *           |--7a
	 *              |--foo
	 *                 |--...whatever was in /path/to/warehouses/foo...
	 * </pre>
	 *
	 * The return value is a pseudo-hierarchy of IFiles with TranslatedFile instances wrapping the non-prefix part of their paths.
	 *
	 * Note:
	 * <ol>
	 *     <li>Only the root node and its intermediate prefix-path children (/newroot, /newroot/stream, /newroot/stream/7a)
	 *     are constructed by this method.</li>
	 *     <li>All other files are TranslatedFiles whose actual file evaluates to a real IFile.</li>
	 * </ol>
	 *
	 * @param original - the IFile on to which a fixed root is to be projected.
	 * @param newPrefix - the root of the new location to be projected onto the original IFile
	 * @param oldPrefix - the root of the original location at which the original IFile resides.
	 * @return the translated IFile corresponding to the given original IFile.
	 * @throws IOException if there is a problem with talking to the simulation or warehouse storage.
	 */
	public static IFile getTranslated(IFile original, File newPrefix, File oldPrefix) throws IOException {
		IFile truncatedRoot = original;
		List elements;
		if (oldPrefix != null) {
			String path = original.getPath().getPath();
			// Adding the separator stops /a/bc from counting as lying under /a/b. The equality
			// test lets original be oldPrefix itself.
			if (!(path.startsWith(oldPrefix.getPath()+File.separator) || path.equals(oldPrefix.getPath())))
				throw new IllegalArgumentException("Attempt to create " + TranslatedFile.class.getSimpleName() +
						" where the root IFile (" + original + ") does not begin with toRemove (" + oldPrefix + ")");
			try {
				// The walk climbs parents until the path equals oldPrefix exactly. A null parent
				// on the way ends it with a NullPointerException, which is reported as bad
				// arguments.
				while (!truncatedRoot.getPath().equals(oldPrefix))
					truncatedRoot = truncatedRoot.getParentIFile();
			}
			catch (NullPointerException npe) {
				throw new IllegalArgumentException("TranslatedFile.getTranslated() called with illegal arguments: "+
						original+", "+newPrefix+", "+oldPrefix);
			}
		}

		// The constructed root has an empty path, so its direct child gets a path made from the
		// first element alone rather than joined onto "".
		IFileConstructedDir newRoot = new IFileConstructedDir(new File(""), null), current = newRoot, child;
		for (Iterator i = Paths.pathToList(newPrefix).iterator(); i.hasNext(); ) {
			String element = (String)i.next();
			File childpath = current.path.equals(new File("")) ? new File(element) : new File(current.path, element);
			child = new IFileConstructedDir(childpath, current);
			current.children = Arrays.asList(new IFile[] {child});
			current = child;
		}
		current.children = new ArrayList();
		for (Iterator i = Arrays.asList(truncatedRoot.listFiles()).iterator(); i.hasNext(); ) {
			IFile file = (IFile)i.next();
			// The children come from the oldPrefix directory, not from original, so the whole tree
			// under oldPrefix is translated and original is then found by walking down.
			current.children.add(new TranslatedFile(file, newPrefix, oldPrefix, current));
		}
		IFile translated = current;

		if (oldPrefix != null && original.getPath().getPath().length() > oldPrefix.getPath().length()) {
			// The +1 skips the separator after oldPrefix. For example, original
			// /path/to/warehouses/foo with oldPrefix /path/to/warehouses gives "foo", a walk of
			// one level.
			elements = Paths.pathToList(original.getPath().getPath().substring(oldPrefix.getPath().length()+1));
			for (Iterator i = new ArrayList(elements).iterator(); i.hasNext(); ) {
				String element = (String)i.next();
				// The names compared are those of the wrapped files, since a TranslatedFile
				// reports its actual file's name.
				IFile match = null;  Object[] children = translated.listFiles();
				for (int j = 0; j < children.length; j++) {
					String childName = ((IFile)children[j]).getName();
					if (childName.equals(element)) {
						match = (IFile)children[j];
						break;
					}
				}// for each associated file
				translated = match;
			}// for each element in the original file's path
		}

		// This returns the node standing for original, not the constructed root.
		return translated;
	}

	/**
	 * Returns the root of a constructed hierarchy following the path given by <code>prefix</code>, whose deepest
	 * node has the children of <code>root</code> as TranslatedFiles.  Overlaps functionality with getTranslated(),
	 * which additionally follows the original file's path below the prefix.
	 */
	public static IFile getTranslatedRoot(IFile root, File prefix) throws IOException {
		IFileConstructedDir newRoot = new IFileConstructedDir(new File(""), null), current = newRoot, child;
		List elements = Paths.pathToList(prefix);
		for (Iterator i = elements.iterator(); i.hasNext(); ) {
			String element = (String)i.next();
			File childpath = current.path.equals(new File("")) ? new File(element) : new File(current.path, element);
			child = new IFileConstructedDir(childpath, current);
			child.parent = current;
			current.children = Arrays.asList(new IFile[] {child});
			current = child;
		}
		current.children = new ArrayList();
		for (Iterator i = Arrays.asList(root.listFiles()).iterator(); i.hasNext(); )
			current.children.add(new TranslatedFile((IFile)i.next(), prefix, current));
		// Unlike getTranslated(), this returns the top node with the empty path.
		return newRoot;
	}

	/**
	 * A dummy directory IFile with a given parent and list of children, suitable for simulating an arbitrary path hierarchy
	 * in a chain of dummy IFiles.  getInputStream() always returns null.
	 */
	private static class IFileConstructedDir extends FileAttrsRecord implements CachedIFile {
		private static final long serialVersionUID = -5201073810579001184L;

		private IFile parent;
		List children;

		public IFileConstructedDir(File path, IFile parent) {
			super(path, 0, true, null, true);
			this.parent = parent;
		}

		public CachedIFile createReplacement() throws IOException {
			if (parent instanceof CachedIFile) {
				IFileConstructedDir replacement = new IFileConstructedDir(path, ((CachedIFile)parent).createReplacement());
				replacement.children = children;
				return replacement;
			} else
				return this;
		}

		public String toString() {
			return "Constructed("+getPath()+")";
		}

		public InputStream getInputStream() { return null; }

		/**
		 * children must be set before listing; both builders above always set it.
		 */
		public IFile[] listFiles() { return (IFile[])children.toArray(new IFile[children.size()]); }

		public IFile getParentIFile() {
			return parent;
		}
	}
}
