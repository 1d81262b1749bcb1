/*
 * Wraps a warehouse backend, adding a root directory, a set of top-level components and dependency
 * trees built from those components; every other query goes straight to the backend. The top-level
 * components either come from the products handed to the three-argument constructor or, after the
 * disk-warehouse constructor, are computed on first request from the CNVRs matched by .armroot.
 * getComponents and getCNVs build one forest per traversal mode by walking the reachable sets from
 * the backend's operations, mandatory links before optional ones. Each forest is cached in a map
 * keyed by mode, so later calls with the same mode reuse the same tree.
 */
package com.belbelio.dragonfly.wh.listener;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.CompressionType;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.util.IProgressListener;
import com.belbelio.util.tree.Node;
import com.belbelio.util.tree.SimpleNode;
import com.belbelio.util.tree.SimpleTree;
import com.belbelio.util.tree.Tree;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A simple implementation of {@link IPlainWarehouse}. It stores the additional
 * data required for the {@link IPlainWarehouse} interface.
 */
public class PlainWarehouse implements IPlainWarehouse {
	/**
	 * All pass-through methods go to this object, and so does getOperations, which the tree
	 * building relies on.
	 */
	private final IWarehouse backend;
	private final File root;
	/**
	 * Stays null after the disk-warehouse constructor until getTopLevelComponents fills it. Once
	 * set it is an unmodifiable set and is never rebuilt.
	 */
	private Set<Component> topLevelComponents;

	/** Component trees, cached per traversal mode. */
	private Map<TraversalMode, Tree<TreeComponent>> componentTrees = new HashMap<TraversalMode, Tree<TreeComponent>>();

	/** @see PlainWarehouse#componentTrees */
	private Map<TraversalMode, Tree<TreeCNV>> cnvTrees = new HashMap<TraversalMode, Tree<TreeCNV>>();

	/**
	 * Constructs a plain warehouse wrapper for {@link IDiskWarehouse}s
	 *
	 * @param target
	 *            The naked warehouse the plain warehouse is wrapping. Can not
	 *            be null.
	 * @throws NullPointerException
	 *             if target is null
	 */
	public PlainWarehouse(final IDiskWarehouse target) {
		if (target == null) {
			throw new NullPointerException("target can't be null");
		}

		this.backend = target;

		// Read once and kept; getFileRoot and toString return this value rather than asking the
		// target again.
		this.root = target.getFileRoot();
	}

	/**
	 *
	 * @param source
	 *            The warehouse which actually provides the data. Can not be
	 *            null.
	 * @param root
	 *            Should be the exact same path as is held by source.
	 *            Can not be null.
	 * @param products
	 *            The products available in the warehouse.
	 * @throws NullPointerException
	 *             if source is null
	 * @throws NullPointerException
	 *             if root is null
	 * @throws NullPointerException
	 *             if products is null
	 */
	public PlainWarehouse(final IWarehouse source, final File root, final Set<ARMProduct> products) {
		if (source == null) {
			throw new NullPointerException("source can't be null");
		}

		if (root == null) {
			throw new NullPointerException("root can't be null");
		}

		if (products == null) {
			throw new NullPointerException("products can't be null");
		}

		this.backend = source;

		this.root = root;

		// Each product contributes its top-level component, and equal components collapse into one
		// entry. An empty products set gives an empty but non-null set, so getTopLevelComponents
		// never scans the backend for this instance.
		final Set<Component> set = new HashSet<Component>(products.size());
		for (final ARMProduct product : products) {
			final Component tlc = product.getTopLevelComponent();
			set.add(tlc);
		}
		this.topLevelComponents = Collections.unmodifiableSet(set);
	}

	@Override
	public Tree<TreeComponent> getComponents(final TraversalMode mode) throws IOException {
		Tree<TreeComponent> tree;

		// The mode is the cache key. The first call for a mode builds and stores the whole forest,
		// and later calls return that same tree object even if the backend has changed since.
		tree = this.componentTrees.get(mode);

		if (tree == null) {
			tree = new SimpleTree<TreeComponent>();
			// Each top-level component becomes a root marked as not optional. Its mandatory
			// descendants are added before its optional ones.
			for (final Component topLevelComponent : this.getTopLevelComponents()) {
				final TreeComponent root = new TreeComponent(topLevelComponent, false);
				final Node<TreeComponent> node = new SimpleNode<TreeComponent>(root);

				// Add the children to this root component
				// Mandatory first, optional second
				populateTreeOfComponents(node, mode, Link.MANDATORY);
				populateTreeOfComponents(node, mode, Link.OPTIONAL);

				tree.addRoot(node);
			}

			this.componentTrees.put(mode, tree);
		}

		return tree;
	}

	@Override
	public Tree<TreeCNV> getCNVs(final TraversalMode mode) throws IOException {
		Tree<TreeCNV> tree;

		// Cached per mode like getComponents but in a separate map, so building one kind of tree
		// never fills the other.
		tree = this.cnvTrees.get(mode);

		if (tree == null) {
			tree = new SimpleTree<TreeCNV>();
			for (final Component topLevelComponent : this.getTopLevelComponents()) {
				// Unlike TreeComponent, TreeCNV takes only the component, so this tree keeps no
				// record of whether a link was optional.
				final TreeCNV treeCNV = new TreeCNV(topLevelComponent);
				final Node<TreeCNV> node = new SimpleNode<TreeCNV>(treeCNV);

				populateTreeOfCNVs(node, mode, Link.MANDATORY);
				populateTreeOfCNVs(node, mode, Link.OPTIONAL);

				tree.addRoot(node);
			}

			this.cnvTrees.put(mode, tree);
		}

		return tree;
	}

	private void populateTreeOfComponents(final Node<TreeComponent> node, final TraversalMode mode, final Link link)
			throws IOException {
		final Component component = (Component) node.getObject();
		// Each call handles only one link kind. That is why every node is populated twice, once
		// with MANDATORY and once with OPTIONAL.
		final Set<Component> mChildren = this.getOperations().reachable(component, link, mode);

		Node<TreeComponent> childNode;
		for (final Component mChild : mChildren) {
			// Add mandatory children first, then add optional children

			final TreeComponent treeComponent = new TreeComponent(mChild, Link.OPTIONAL.equals(link));
			childNode = new SimpleNode<TreeComponent>(treeComponent);
			node.addChild(childNode);

			// The walk is depth first: each child is expanded fully before its next sibling. A
			// branch ends only where reachable returns an empty set for both link kinds.
			this.populateTreeOfComponents(childNode, mode, Link.MANDATORY);
			this.populateTreeOfComponents(childNode, mode, Link.OPTIONAL);
		}
	}

	private void populateTreeOfCNVs(final Node<TreeCNV> node, final TraversalMode mode, final Link link)
			throws IOException {
		final Component component = node.getObject().getComponent();
		final Set<Component> mChildren = this.getOperations().reachable(component, link, mode);
		for (final Component mChild : mChildren) {
			final TreeCNV treeCNV = new TreeCNV(mChild);
			final Node<TreeCNV> childNode = new SimpleNode<TreeCNV>(treeCNV);
			node.addChild(childNode);

			// The same depth-first expansion as for components, mandatory before optional at every
			// level.
			this.populateTreeOfCNVs(childNode, mode, Link.MANDATORY);
			this.populateTreeOfCNVs(childNode, mode, Link.OPTIONAL);
		}
	}

	@Override
	public Set<Component> getTopLevelComponents() throws IOException {
		if (this.topLevelComponents == null) {
			// Asks the backend for the CNVRs matched by the .armroot file, passing no progress
			// listener.
			final Set<CNVR> topLevelCNVRs = this.getCNVRs(new File(".armroot"), null);
			final IOperations ops = this.getOperations();

			// The mode is fixed here, independent of the mode later used for the trees, so the
			// top-level set is the same for every traversal mode.
			final TraversalMode mode = TraversalMode.HERE_FORGIVING;
			final Set<Component> set = new HashSet<Component>(topLevelCNVRs.size());

			final String prefix = ".armroot/";
			for (final CNVR cnvr : topLevelCNVRs) {
				final Set<Component> components = ops.getComponents(cnvr, mode);
				for (final Component component : components) {
					final String category = component.cnvr.c;
					// A category with the .armroot/ prefix is rebuilt without it, keeping the
					// other three CNVR fields and the variants. For example, .armroot/tools
					// becomes tools; a category without the prefix is added unchanged.
					if (category.startsWith(prefix)) {
						// Need to unwrap this meta category into something we can understand.
						final String actualCategory = category.substring(prefix.length());
						final CNVR actualCNVR = new CNVR(actualCategory, component.cnvr.n, component.cnvr.v,
								component.cnvr.r);
						final Component actualComponent = new Component(actualCNVR, component.variants);
						set.add(actualComponent);
					} else {
						set.add(component);
					}
				}
			}

			// An empty result is stored as well, because only null triggers the scan, so later
			// calls return this set directly.
			this.topLevelComponents = Collections.unmodifiableSet(set);
		}
		return this.topLevelComponents;
	}

	@Override
	public File getFileRoot() {
		return this.root;
	}

	/* ====================================================================== */
	/* the rest of these methods are just passed through to the backend */
	/* ====================================================================== */

	@Override
	public boolean containsSymbolicLinks(final Component c) throws IOException {
		return this.backend.containsSymbolicLinks(c);
	}

	@Override
	public Set<Component> findMatchingComponents(final CNVR cnvr, final Map<String, String> match,
			final TraversalMode mode) throws IOException {
		return this.backend.findMatchingComponents(cnvr, match, mode);
	}

	@Override
	public Set<Component> findMatchingComponents(final CNVR cnvr, final Set<Map<String, String>> matches,
			final TraversalMode mode) throws IOException {
		return this.backend.findMatchingComponents(cnvr, matches, mode);
	}

	@Override
	public Set<CNVR> getCNVRs() throws IOException {
		return this.backend.getCNVRs();
	}

	@Override
	public Set<CNVR> getCNVRs(final IProgressListener progressListener) throws IOException {
		return this.backend.getCNVRs(progressListener);
	}

	@Override
	public Set<CNVR> getCNVRs(final File fileMatch, final IProgressListener progressListener) throws IOException {
		return this.backend.getCNVRs(fileMatch, progressListener);
	}

	@Override
	public CompressionType getFileCompressionType(final Component c, final File relativeFilePath) throws IOException {
		return this.backend.getFileCompressionType(c, relativeFilePath);
	}

	@Override
	public IFile getIFile(final String path) throws IOException {
		return this.backend.getIFile(path);
	}

	@Override
	public IFile getIFile(final File path) throws IOException {
		return this.backend.getIFile(path);
	}

	@Override
	public IFile getIFile(final List<String> pathElements) throws IOException {
		return this.backend.getIFile(pathElements);
	}

	@Override
	public IFile getIFile(final CNVR cnvr, final String path) throws IOException {
		return this.backend.getIFile(cnvr, path);
	}

	@Override
	public IFile getIFile(final CNVR cnvr, final Metadata metadata) throws IOException {
		return this.backend.getIFile(cnvr, metadata);
	}

	@Override
	public Set<IFile> getIFiles(final Component c, final boolean failOnFNFE) throws IOException {
		return this.backend.getIFiles(c, failOnFNFE);
	}

	@Override
	public Set<IFile> getIFiles(final Component c) throws IOException {
		return this.backend.getIFiles(c);
	}

	@Override
	public String getMD5Hash(final CNVR cnvr, final String relativeFilePath) throws IOException {
		return this.backend.getMD5Hash(cnvr, relativeFilePath);
	}

	@Override
	public IOperations getOperations() {
		// Tree building calls reachable on whatever this returns, so getComponents and getCNVs
		// need a backend that supplies operations.
		return this.backend.getOperations();
	}

	@Override
	public IFile getRoot() {
		return this.backend.getRoot();
	}

	@Override
	public int getValidationLevel() {
		return this.backend.getValidationLevel();
	}

	@Override
	public boolean hasCNVR(final CNVR cnvr) throws IOException {
		return this.backend.hasCNVR(cnvr);
	}

	@Override
	public boolean hasMetadata(final CNVR cnvr, final Metadata metadata) throws IOException {
		return this.backend.hasMetadata(cnvr, metadata);
	}

	@Override
	public boolean isCNVRAscotEnv(final CNVR cnvr) throws IOException {
		return this.backend.isCNVRAscotEnv(cnvr);
	}

	@Override
	public boolean isCNVRFilesOnly(final CNVR cnvr) throws IOException {
		return this.backend.isCNVRFilesOnly(cnvr);
	}

	@Override
	public boolean isCNVRPostAscot(final CNVR cnvr) throws IOException {
		return this.backend.isCNVRPostAscot(cnvr);
	}

	@Override
	public boolean isComponentHere(final Component c) throws IOException {
		return this.backend.isComponentHere(c);
	}

	@Override
	public boolean permitAbsoluteBuiltas() {
		return this.backend.permitAbsoluteBuiltas();
	}

	@Override
	public void setValidationLevel(final int newValidationLevel) throws IOException {
		this.backend.setValidationLevel(newValidationLevel);
	}

	@Override
	public String toString() {
		// Prints the kept root, so two wrappers over the same root print the same text.
		return this.root.toString();
	}

	@Override
	public CNVR getCNVR(final IFile component) throws IOException {
		return this.backend.getCNVR(component);
	}
}
