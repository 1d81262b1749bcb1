/*
 * Builds test fixtures for the listener package: component and listener ids, listener details,
 * listener wrappers around a counting listener, and a warehouse that reports no content. The
 * create methods chain, so createInstallerListenerInstance builds its details through
 * createInstallerListenerDetails, which gets its id from createInstallerListenerId, which in turn
 * calls createComponentId. Callers only supply the four id strings, and the tests change mainly
 * the last one to get listeners of one family with different revisions.
 */
package com.belbelio.dragonfly.wh.listener;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.CompressionType;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.util.IProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds various data structure and test objects used by the tests
 */
public class ObjectFactory {

	/** An listener which just counts the number of before and after events */
	@SuppressWarnings("javadoc")
	public static class EventsCounter implements IInstallerListener {
		/**
		 * Counts of before and after callbacks. They are only ever incremented, so they keep
		 * growing over the life of one instance.
		 */
		private int before;
		private int after;
		/**
		 * Set by load and cleared by unload, so tests can check whether the manager has loaded or
		 * unloaded this listener.
		 */
		private boolean isLoaded;

		@Override
		public void after(InstallerEvent event) {
			this.after++;
		}

		public int getAfterEventsCount() {
			return after;
		}

		@Override
		public void before(InstallerEvent event) {
			this.before++;
		}

		public int getBeforeEventsCount() {
			return before;
		}

		@Override
		public void catchup(List<InstallerEvent> backlog) {
			// Treat the backlog as group of after events
			for (InstallerEvent event : backlog) {
				this.after(event);
			}
		}

		@Override
		public void load(Environment env, InstallerListenerDetails details) {
			this.isLoaded = true;
		}

		@Override
		public void unload() {
			this.isLoaded = false;
		}

		/**
		 * Returns true if this listener is loaded
		 **/
		public boolean isLoaded() {
			return isLoaded;
		}
	}

	/** Returns a new component id */
	public static ComponentId createComponentId(String fam, String nam, String ven, String rev) {
		// Every id gets the same single variant, so ids made from equal strings also carry equal
		// variant maps.
		Map<String, String> variants = new HashMap<String, String>();
		variants.put("key", "value");

		return new ComponentId(fam, nam, ven, rev, variants);

	}

	public static InstallerListenerId createInstallerListenerId(String c, String n, String v, String r,
			String className) {
		ComponentId cid = createComponentId(c, n, v, r);
		return new InstallerListenerId(cid, className);
	}

	public static InstallerListenerDetails createInstallerListenerDetails(String c, String n, String v, String r,
			String className, String jarFileName, String jarFileLocation) {

		Map<String, String> keyValuePairs = new HashMap<String, String>();
		keyValuePairs.put("key", "value");
		InstallerListenerId id = createInstallerListenerId(c, n, v, r, className);
		return new InstallerListenerDetails(id, jarFileName, jarFileLocation, keyValuePairs);
	}

	public static InstallerListener createInstallerListenerInstance(String c, String n, String v, String r) {
		// The details record the class name of this very EventsCounter. InstallerListenerStore.put
		// compares that name against the wrapped instance's class and throws
		// IllegalArgumentException when they differ, so a mismatch here would make every put fail.
		IInstallerListener instance = new EventsCounter();
		// Passes "." as both the jar file name and the jar file location.
		InstallerListenerDetails details = ObjectFactory.createInstallerListenerDetails(c, n, v, r,
				instance.getClass().getName(), ".", ".");

		return new InstallerListener(details, instance);
	}

	public static IDiskWarehouse createTargetWarehouse() {
		// Each query returns an empty set, null, false, zero, CompressionType.NONE or the fixed
		// hash text, and the validation level setter ignores its argument.
		IDiskWarehouse emptyTgt = new IDiskWarehouse() {

			@Override
			public File getFileRoot() {
				// The anonymous class does not override toString, so the folder name comes from
				// Object.toString and stays the same for this instance across calls. The directory
				// is not created here.
				return new File(System.getProperty("java.io.tmpdir"), this.toString());
			}

			@Override
			public boolean containsSymbolicLinks(Component c) {
				return false;
			}

			@Override
			public Set<Component> findMatchingComponents(CNVR cnvr, Map<String, String> match, TraversalMode mode) {
				return new HashSet<Component>();
			}

			@Override
			public Set<Component> findMatchingComponents(CNVR cnvr, Set<Map<String, String>> matches, TraversalMode mode) {
				return new HashSet<Component>();
			}

			@Override
			public CNVR getCNVR(IFile component) {
				return null;
			}

			@Override
			public Set<CNVR> getCNVRs() {

				return new HashSet<CNVR>();
			}

			@Override
			public Set<CNVR> getCNVRs(IProgressListener progressListener) {
				return new HashSet<CNVR>();
			}

			@Override
			public Set<CNVR> getCNVRs(File fileMatch, IProgressListener progressListener) {
				return new HashSet<CNVR>();
			}

			@Override
			public CompressionType getFileCompressionType(Component c, File relativeFilePath) {
				return CompressionType.NONE;
			}

			@Override
			public IFile getIFile(String path) {
				return null;
			}

			@Override
			public IFile getIFile(File path) {
				return null;
			}

			@Override
			public IFile getIFile(List<String> pathElements) {
				return null;
			}

			@Override
			public IFile getIFile(CNVR cnvr, String component) {
				return null;
			}

			@Override
			public IFile getIFile(CNVR cnvr, Metadata metadata) {
				return null;
			}

			@Override
			public Set<IFile> getIFiles(Component c, boolean failOnFNFE) {
				return new HashSet<IFile>();
			}

			@Override
			public Set<IFile> getIFiles(Component c) {
				return new HashSet<IFile>();
			}

			@Override
			public String getMD5Hash(CNVR cnvr, String relativeFilePath) {
				return "DUMMY";
			}

			@Override
			public IOperations getOperations() {
				// A PlainWarehouse wrapping this target still computes its top-level components
				// without using these operations. getCNVRs yields an empty set, so the loop that
				// would call them never runs.
				return null;
			}

			@Override
			public int getValidationLevel() {
				return 0;
			}

			@Override
			public boolean hasCNVR(CNVR cnvr) {
				return false;
			}

			@Override
			public boolean hasMetadata(CNVR cnvr, Metadata metadata) {
				return false;
			}

			@Override
			public boolean isCNVRAscotEnv(CNVR cnvr) {
				return false;
			}

			@Override
			public boolean isCNVRFilesOnly(CNVR cnvr) {
				return false;
			}

			@Override
			public boolean isCNVRPostAscot(CNVR cnvr) {
				return false;
			}

			@Override
			public boolean isComponentHere(Component c) {
				return false;
			}

			@Override
			public boolean permitAbsoluteBuiltas() {
				return false;
			}

			@Override
			public void setValidationLevel(int newValidationLevel) {
				// Do nothing
			}

			@Override
			public IFile getRoot() {
				return null;
			}

		};

		return emptyTgt;
	}
}
