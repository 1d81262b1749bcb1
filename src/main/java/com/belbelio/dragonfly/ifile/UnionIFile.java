package com.belbelio.dragonfly.ifile;

import com.belbelio.dragonfly.jni.DefaultNative;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
* An IFile that proxies one or more other IFiles, merging e.g. directory hierarchies, but checking all merges for conflicts.
*/
public class UnionIFile implements IFile {
	/**
	 * These names are exempt from the equal-size check in validateSources(). The set is shared by
	 * all instances and refilled by every constructor, which is harmless because duplicates are
	 * ignored.
	 */
	private static final Collection<String> metadataNames = new HashSet<String>();

	private UnionIFile parent;
	private Collection<IFile> children, sources;
	private IFile proxy;
	private boolean followSymlinks;

	/**
	 * The only public constructor, used to construct top-most UnionIFile.  All children will be constructed internally.
	 */
	public UnionIFile(Collection<IFile> parents) throws IOException {
		metadataNames.add("mproduct.xml");
		metadataNames.add("product.xml");
		metadataNames.add("partlist.xml");
		metadataNames.add("env.xml");
		metadataNames.add("unenv.xml");
		metadataNames.add("setup.xml");
		metadataNames.add("unset.xml");
		metadataNames.add("prep.xml");
		metadataNames.add("install.xml");
		metadataNames.add("uninstall.xml");
		metadataNames.add("enable.xml");
		metadataNames.add("disable.xml");
		metadataNames.add("patch.xml");
		metadataNames.add("products.xml");
		metadataNames.add("refcount.xml");

		// At least one source is needed because the first one becomes proxy.
		if (parents.size() == 0) { throw new IllegalArgumentException("must have at least one parent"); }

		parent = null;
		children = null;
		// The sources are copied so that later changes to the caller's collection leave them
		// alone.
		sources = new ArrayList(parents);
		// Every delegating method below answers from this first source alone.
		proxy = sources.iterator().next();
		followSymlinks = true;

		validateSources();
	}

	/**
	 * A constructor which will use the first file in peers for most method calls, but will test the others as well.
	 */
	private UnionIFile(Collection<IFile> peers, UnionIFile parent, boolean followSymlinks) throws IOException {
		metadataNames.add("mproduct.xml");
		metadataNames.add("product.xml");
		metadataNames.add("partlist.xml");
		metadataNames.add("env.xml");
		metadataNames.add("unenv.xml");
		metadataNames.add("setup.xml");
		metadataNames.add("unset.xml");
		metadataNames.add("prep.xml");
		metadataNames.add("install.xml");
		metadataNames.add("uninstall.xml");
		metadataNames.add("enable.xml");
		metadataNames.add("disable.xml");
		metadataNames.add("patch.xml");
		metadataNames.add("products.xml");
		metadataNames.add("refcount.xml");

		if (peers.size() == 0) { throw new IllegalArgumentException("must have at least one peer"); }

		this.parent = parent;
		this.sources = peers;
		this.children = null;
		this.proxy = sources.iterator().next();
		this.followSymlinks = followSymlinks;

		validateSources();
	}

	private void validateSources() {
		boolean isDir = isDirectory(proxy);
		boolean isSymLink = isSymlink(proxy);
		DefaultNative.getInstance();
		File path = proxy.getPath();
		long length = proxy.length();

		String message;
		// Every source, proxy included, is compared against proxy; proxy itself always passes.
		for (IFile source: sources) {
			message = "";

			// The checks run in turn and each overwrites message, so only the last failing check
			// is reported.
			if (isDirectory(source) != isDir)
				message = "not all sources for " + getPath() + " have equal directoryness";

			if (isSymlink(source) != isSymLink)
				message = "not all sources for " + getPath() + " have equal symlinkness";

			// The sources must report the same full path, not just the same name.
			if (!source.getPath().equals(path))
				message = "not all sources for " + getPath() + " have equal paths";

			// The size exemption is keyed on proxy's name, so metadata files may differ in size
			// between sources.
			if (!metadataNames.contains(getName()) && source.length() != length)
				message = "not all sources for " + getPath() + " have equal file size";

			if (!message .equals("")) {
				message += ". This means that the same file/dir exists in more than one warehouse, but is not identical everywhere it appears. Conflicting sources are:\n";
				for (IFile conflicting: new IFile[] { proxy, source}) {
					message += "    " + conflicting + "\n";
				}
				// The first conflicting source stops the check; later sources are not examined.
				throw new IllegalArgumentException(message);
			}
		}
	}

	/**
	 * Returns the input stream associated with the IFile. Gets the input stream using the first source IFile.
	 * @return InputStream<p>Return value may be <code>null</code> since certain IFile implementations
	 * do not provide physical byte data which can be represented as an InputStream.
	 */
	public InputStream getInputStream() throws IOException {
		return proxy.getInputStream();
	}

	public IFile getParentIFile() throws IOException {
		return parent;
	}

	public IFile[] listFiles() throws IOException {
		// For UnionFiles, we don't know who our children will be until listFiles() has been called, so we have to do child
		// initialization here, if it hasn't already been done.
		if (children == null) {
			// Create child UnionIFiles for each name that is present in at least one source
			Map<String, List<IFile>> name2children = new HashMap<String, List<IFile>>();
			// These flags are gathered across all sources together, not per source.
			boolean hasProduct = false, hasPartlist = false;
			for (IFile source: sources) {
				for (IFile child: source.listFiles()) {
					// Each name group becomes one child UnionIFile that validates its members when
					// built, so a conflict surfaces here as an IllegalArgumentException.
					if (!name2children.containsKey(child.getName()))
						name2children.put(child.getName(), new ArrayList<IFile>());
					name2children.get(child.getName()).add(child);
					hasProduct |= child.getName().equals("product.xml");  hasPartlist |= child.getName().equals("partlist.xml");
				}
			}

			children = new ArrayList<IFile>();
			// Children follow symlinks only if this node does and this directory lacks either
			// product.xml or partlist.xml. Once turned off, it stays off for all descendants.
			boolean followLinks = followSymlinks ? !hasProduct || !hasPartlist : false;
			// Child order follows HashMap iteration, not source order.
			for (String name: name2children.keySet())
				children.add(new UnionIFile(name2children.get(name), this, followLinks));
		}

		return children.toArray(new IFile[0]);
	}

	public int compareTo(Object o) { return proxy.compareTo(o); }
	/**
	 * equals and hashCode both go through proxy, so they stay consistent with each other.
	 */
	public boolean equals(Object o) { return proxy.equals(o); }
	public int hashCode() { return proxy.hashCode(); }

	// Below are trivial methods that call proxy.methodname(...)
	public File getLinkedPath() { return proxy.getLinkedPath(); }
	public String getName() { return proxy.getName(); }
	public File getPath() { return proxy.getPath(); }
	public boolean isDirectory() { return proxy.isDirectory(); }
	public boolean isExecutable() { return proxy.isExecutable(); }
	public boolean isSymbolicLink() { return proxy.isSymbolicLink(); }
	public long length() { return proxy.length(); }
	public String toString() { return "UnionIFile(" + getPath() + ")"; }

	// private helper methods
	private boolean isDirectory(IFile file) {
		if (followSymlinks && file.isSymbolicLink() && file instanceof PhysicalFiler.PhysicalFile) {
			// The link target is resolved against the directory that holds the link.
			File targetFile = new File(((PhysicalFiler.PhysicalFile) file).actual.getParentFile(),
					file.getLinkedPath().getPath());
			return targetFile.isDirectory();
		}
		else
			return file.isDirectory();
	}

	private boolean isSymlink(IFile file) {
		if (followSymlinks && file.isSymbolicLink() && file instanceof PhysicalFiler.PhysicalFile) {
			File targetFile = new File(((PhysicalFiler.PhysicalFile) file).actual.getParentFile(),
					file.getLinkedPath().getPath());
			try {
				// When links are followed, this reports whether the target is itself a symlink.
				return DefaultNative.getInstance().isSymbolicLink(targetFile);
			}
			catch (IOException e) {}
		}
		else
			return file.isSymbolicLink();

		// This is reached only when the native check throws; a target that could not be checked
		// counts as a symlink.
		return true;  // the link target could not be checked
	}
}
