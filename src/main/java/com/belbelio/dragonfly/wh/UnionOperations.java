package com.belbelio.dragonfly.wh;

import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.CompressionType;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.IRefCountModel;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.PatchModel;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.primitives.Variety;
import com.belbelio.dragonfly.wh.primitives.XMLSemanticException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.EntityResolver;

/**
 * Operations on a union of multiple warehouses at once. Treat the union as a single warehouse
 * containing all the metadata/XML and semantics of the union.
 */
public class UnionOperations extends AbstractOperations implements IOperations {
	/**
	 * Sub operations, for method implementations.
	 */
	private List<AbstractOperations> ops = new ArrayList<AbstractOperations>();
	/**
	 * Constituent warehouses, for method implementations.
	 */
	private List<IWarehouse> warehouses;
	
	public UnionOperations(UnionWarehouse warehouse,Collection<IWarehouse> ws) {
		// whole operations object is for the union
		super(warehouse);

		// from our constituent warehouses collect the operations objects -
		// so operations *are* per warehouse, even if AbstractOperations
		// doesn't know it. But we know it.
		for (IWarehouse w : ws) {
			// Each constituent's operations must be an AbstractOperations, otherwise the cast
			// throws ClassCastException at construction.
			ops.add((AbstractOperations)w.getOperations());
		}

		// Input order is kept, and every lookup below returns the first match, so this order
		// decides which warehouse answers when several hold the same component or CNVR.
		warehouses = new ArrayList<IWarehouse>(ws);
	}
	
	/**
	 * Stops at the first constituent reporting any of the components; later ones are not asked.
	 */
	@Override
	public boolean areAnyComponentsHere(Set<Component> cs) throws IOException {
		// for each constituent operations,
		for (AbstractOperations o : ops) {
			// ask if any of the components is 'here'
			if (o.areAnyComponentsHere(cs))
				return true;
		}
		
		return false;
	}
	
	/**
	 * For the given component return the operations object which stands for the component.
	 * 
	 * @param	c		the component to search for
	 * 
	 * @return the operations object called for
	 * 
	 * @throws IOException if no component by that name/variety.
	 */
	private IOperations getOperations(Component c) throws IOException {
		// for each constituent operations,
		for (AbstractOperations o : ops) {
			// return first with the result
			if (o.isComponentHere(c))
				return o;
		}
		
		// FileNotFoundException is an IOException, so this satisfies the declared contract while
		// naming the missing component.
		throw new FileNotFoundException("Component "+c+" not found");
	}

	/**
	 * For the given CNVR return the operations object which stands for the CNVR.
	 * 
	 * @param	cnvr		the CNVR to search for
	 * 
	 * @return the operations object called for
	 * 
	 * @throws IOException if no CNVR by that name/variety.
	 */
	private IOperations getOperations(CNVR cnvr) throws IOException {
		// for each constituent warehouse,
		for (IWarehouse w : warehouses) {
			// return first with the result
			if (w.hasCNVR(cnvr))
				return w.getOperations();
		}
		
		// Only the first warehouse holding the CNVR is used, even if others hold parts of it too.
		throw new FileNotFoundException("CNVR "+cnvr+" not found");
	}

	@Override
	public Map<File, Set<File>> getBuildMap(Component c,String host)
			throws IOException {
		return getOperations(c).getBuildMap(c,host);
	}

	/**
	 * Unlike the single-owner lookups, this merges components from every warehouse that holds part
	 * of the CNVR, with duplicates collapsed by the set.
	 */
	@Override
	public Set<Component> getComponents(CNVR cnvr, TraversalMode mode)
			throws IOException {
		// to collect set of components over the whole model
		Set<Component> cs = new HashSet<Component>();
		
		// for each constituent warehouse,
		for (IWarehouse w : warehouses) {
			// does the warehouse contain part of this cnvr
			if (w.hasCNVR(cnvr))
				// add components contained
				cs.addAll(w.getOperations().getComponents(cnvr,mode));
		}
		
		// incase no warehouses among those which might contain the CNVR do,
		if (cs.isEmpty())
			// just ask the first one we have
			cs = ops.iterator().next().getComponents(cnvr,mode);
		
		// When no warehouse claims the CNVR, the first constituent answers, so the result is
		// whatever that warehouse returns for an unknown CNVR rather than an exception. With no
		// constituents, next() throws NoSuchElementException.
		return cs;
	}

	@Override
	public int getDTDVersion(CNVR cnvr, Metadata m) throws IOException {
		return getOperations(cnvr).getDTDVersion(cnvr,m);
	}

	@Override
	public Set<File> getExplicitlyNamedFiles(Component c,String host)
			throws IOException {
		return getOperations(c).getExplicitlyNamedFiles(c,host);
	}
	
	@Override
	public Set<File> getExplicitlyNamedFiles(Component c)
			throws IOException {
		return getOperations(c).getExplicitlyNamedFiles(c);
	}

	@Override
	public CompressionType getFileCompression(Component c, File f)
			throws IOException {
		return getOperations(c).getFileCompression(c,f);
	}

	@Override
	public Set<String> getKeys(CNVR cnvr) throws IOException {
		return getOperations(cnvr).getKeys(cnvr);
	}

	@Override
	public Map<String, Set<Component>> getLevel2Components(Component cm,
			Set<Component> componentPool) throws IOException {
		return getOperations(cm).getLevel2Components(cm,componentPool);
	}

	@Override
	public String getMD5SumFromPartlist(Component c, File path)
			throws IOException {
		return getOperations(c).getMD5SumFromPartlist(c, path);
	}

	@Override
	public Map<File, Set<File>> getPackagingMap(String medium, Component c)
			throws IOException {
		return getOperations(c).getPackagingMap(medium, c);
	}

	@Override
	public PatchModel getPatch(CNVR cnvr) throws XMLSemanticException,
			IOException {
		return getOperations(cnvr).getPatch(cnvr);
	}

	@Override
	public PatchModel getPatch(File f) throws XMLSemanticException,
			IOException {
		// A patch file is not tied to any warehouse's contents, so the first constituent parses
		// it.
		return ops.iterator().next().getPatch(f);
	}

	@Override
	public String getProductDescription(CNVR cnvr) throws IOException {
		return getOperations(cnvr).getProductDescription(cnvr);
	}

	@Override
	public String getProductName(CNVR cnvr) throws IOException {
		return getOperations(cnvr).getProductName(cnvr);
	}

	@Override
	public IRefCountModel getRefCount(File directory)
			throws XMLSemanticException, IOException {
		// Ref counts are read from the given directory, so the first constituent is used
		// regardless of which warehouse the directory belongs to.
		return ops.iterator().next().getRefCount(directory);
	}

	@Override
	public Map<String, String> getResourceMap(Component c) throws IOException {
		return getOperations(c).getResourceMap(c);
	}

	@Override
	public byte[] getSerialisedPatch(PatchModel pm) throws IOException {
		// Serialisation does not depend on warehouse contents, so the first constituent does it.
		return ops.iterator().next().getSerialisedPatch(pm);
	}

	@Override
	public byte[] getSerialisedProducts(Set<Component> cs)
			throws IOException {
		return ops.iterator().next().getSerialisedProducts(cs);
	}

	/**
	 * Return the tree ordering from the operations object which holds the component.
	 */
	@Override
	public Comparator<Component> getTreeOrdering(Component c)
			throws IOException {
		return getOperations(c).getTreeOrdering(c);
	}

	@Override
	public Variety getVariety(Component c) throws IOException {
		return getOperations(c).getVariety(c);
	}

	@Override
	public boolean isComponentHere(Component c) throws IOException {
		// for each constituent operations,
		for (AbstractOperations o : ops) {
			// ask if the component is 'here'
			if (o.isComponentHere(c))
				return true;
		}
		
		return false;
	}

	@Override
	public boolean isComponentMarketingProduct(Component c) throws IOException {
		return getOperations(c).isComponentMarketingProduct(c);
	}

	@Override
	public boolean isComponentSetupable(Component c, String platform)
			throws IOException {
		return getOperations(c).isComponentSetupable(c,platform);
	}

	@Override
	public boolean isExecutableInXML(Component c, File file, boolean useBuiltAs)
			throws IOException {
		return getOperations(c).isExecutableInXML(c,file,useBuiltAs);
	}

	@Override
	public Set<Map<String, String>> parsePattern(Reader fragment)
			throws IOException {
		// Pattern parsing only reads the fragment, so the first constituent does it.
		return ops.iterator().next().parsePattern(fragment);
	}

	/**
	 * Every constituent gets the resolver, so later parsing uses it whichever warehouse a call is
	 * routed to.
	 */
	@Override
	public void setEntityResolver(EntityResolver er) throws IOException {
		// for each constituent operations,
		for (IOperations o : ops) {
			// set entity resolver for use
			o.setEntityResolver(er);
		}
	}

	@Override
	public void validateXML(InputStream xml) throws XMLSemanticException,
			IOException {
		// Validation uses the first constituent only, so its rules apply to the whole union.
		ops.iterator().next().validateXML(xml);
	}
	
	/**
	 * Rows from every warehouse holding this metadata are concatenated in warehouse order. The
	 * list is empty, not an error, when none holds it.
	 */
	@Override
	public List<Object[]> fetchMetadata(CNVR cnvr,Metadata m) throws IOException {
		List<Object[]> ms = new ArrayList<Object[]>();
		
		for (IWarehouse w : warehouses) {
			if (w.hasMetadata(cnvr,m))
				ms.addAll(w.getOperations().fetchMetadata(cnvr,m));
		}
		
		return ms;
	}
	
	@Override
	protected Collection<AbstractOperations.PartlistProductReference> getVarietiesInPartlist(
			Component c) throws IOException {
		// A set, so an equal reference reported by several warehouses appears once.
		Set<AbstractOperations.PartlistProductReference> result =
				new HashSet<AbstractOperations.PartlistProductReference>();
		
		for (AbstractOperations op : ops) {
			if (op.isComponentHere(c)) {
				result.addAll(op.getVarietiesInPartlist(c));
			}
		}
		
		return result;
	}
}
