package com.belbelio.dragonfly.wh;

import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.UnionIFile;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.CompressionType;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.util.IProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UnionWarehouse implements IWarehouse {
	/**
	 * LinkedHashSet drops duplicate warehouses and keeps insertion order, so "first" below means
	 * first in the caller's collection.
	 */
	private Set<IWarehouse> ws;
	private IOperations operations;
	private UnionIFile root;
	
	/**
	 * Private; callers go through createUnionWarehouse, which returns a single warehouse
	 * unwrapped.
	 */
	private UnionWarehouse(Collection<IWarehouse> ws) throws IOException {
		// ensure warehouses are operated on
		if (ws.size()==0)
			throw new IllegalArgumentException("must have at least one warehouse to operate over");
		
		// keep the warehouses in their input ordering, so iteration over them
		// is deterministic
		this.ws = new LinkedHashSet<IWarehouse>(ws);
		// The root and the operations are built from the caller's collection, so their ordering
		// matches ws.
		root = makeRoot(ws);
		operations = new UnionOperations(this,ws);
	}
	
	/**
	 * Create the root (UnionIFile) to span the collection of warehouses.
	 * 
	 * @param ws	collection of warehouses
	 * @return the root for unioned warehouses
	 * @throws IOException
	 */
	private static UnionIFile makeRoot(Collection<IWarehouse> ws) throws IOException {
		List<IFile> roots = new ArrayList<IFile>();
		for (IWarehouse w : ws)
			roots.add(w.getRoot());
		return new UnionIFile(roots);
	}
	
	/**
	 * Ensure UnionWarehouse in simplest possible form; if n=0 throw; n=1 return existing
	 * warehouse; n>1 return UnionWarehouse.
	 * 
	 * @param ws		existing warehouses to union
	 * 
	 * @return the IWarehouse above
	 * 
	 * @throws IOException on error
	 */
	public static IWarehouse createUnionWarehouse(Collection<IWarehouse> ws) throws IOException {
		if (ws.size()==0)
			// should never be raised, but is reasonably legible and has clear intent.
			throw new IllegalArgumentException("must have at least one warehouse to operate over");
		else if (ws.size()==1)
			// not actually a 'union' at all
			return ws.iterator().next();
		else
			return new UnionWarehouse(ws);
	}
	
	/**
	 * Return the warehouse which contains the whole of the given component.
	 * 
	 * @param c		the component to look for
	 * 
	 * @return the warehouse which contains the whole of that component
	 * 
	 * @throws IOException if no warehouse contains the whole component
	 */
	private IWarehouse getContainingWarehouse(Component c) throws IOException {
		// for each warehouse,
		for (IWarehouse w : ws) {
			// has CNVR and component in said CNVR
			if (w.hasCNVR(c.cnvr) && w.getOperations().isComponentHere(c))
				// that's our warehouse
				return w;
		}
		
		throw new IOException("component "+c+" not in any warehouses");
	}
	
	@Override
	public boolean containsSymbolicLinks(Component c) throws IOException {
		return getContainingWarehouse(c).containsSymbolicLinks(c);
	}
	
	@Override
	public Set<Component> findMatchingComponents(CNVR cnvr, Map<String, String> match, TraversalMode mode) throws IOException {
		Set<Component> result = new HashSet<Component>();
		
		// ask each warehouse for matching components
		for (IWarehouse w : ws) {
			// accumulate matches
			result.addAll(w.findMatchingComponents(cnvr,match,mode));
		}
		
		return result;
	}

	@Override
	public Set<Component> findMatchingComponents(CNVR cnvr, Set<Map<String, String>> matches, TraversalMode mode) throws IOException {
		Set<Component> result = new HashSet<Component>();
		
		// ask each warehouse for matching components
		for (IWarehouse w : ws) {
			// does the warehouse actually have this CNVR in it?
			if (w.hasCNVR(cnvr))
				// accumulate matches
				result.addAll(w.findMatchingComponents(cnvr,matches,mode));
		}
		
		return result;
	}

	@Override
	public Set<CNVR> getCNVRs() throws IOException {
		// Set union, so a CNVR present in several warehouses is listed once; no order is kept.
		Set<CNVR> result = new HashSet<CNVR>();
		
		// ask each warehouse for CNVRs
		for (IWarehouse w : ws) {
			// accumulate matches
			result.addAll(w.getCNVRs());
		}
		
		return result;
	}

	@Override
	public Set<CNVR> getCNVRs(IProgressListener pl) throws IOException {
		Set<CNVR> result = new HashSet<CNVR>();
		
		// ask each warehouse for CNVRs
		UnionProgressListener upl = new UnionProgressListener(pl);
		for (IWarehouse w : ws) {
			// Must be called before each warehouse's scan so its progress maps onto that
			// warehouse's slice.
			upl.setWarehouse(w);
			// accumulate matches
			result.addAll(w.getCNVRs(upl));
		}
		
		return result;
	}

	@Override
	public Set<CNVR> getCNVRs(File path, IProgressListener pl) throws IOException {
		Set<CNVR> result = new HashSet<CNVR>();
		
		// ask each warehouse for CNVRs
		UnionProgressListener upl = new UnionProgressListener(pl);
		for (IWarehouse w : ws) {
			upl.setWarehouse(w);
			
			// accumulate matches
			result.addAll(w.getCNVRs(path,upl));
		}
		
		return result;
	}

	@Override
	public CompressionType getFileCompressionType(Component c, File f) throws IOException {
		// Routed through the union operations, which pick the first constituent holding the
		// component.
		return getOperations().getFileCompression(c, f);
	}

	@Override
	public IFile getIFile(String relativePath) throws IOException {
		// Resolved against the union root, which spans every constituent root.
		return FileFactory.getIFile(getRoot(),new File(relativePath));
	}

	@Override
	public IFile getIFile(File relativePath) throws IOException {
		return getIFile(relativePath.getPath());
	}

	@Override
	public IFile getIFile(List<String> pathElements) throws IOException {
		return FileFactory.getIFile(getRoot(),pathElements);
	}

	@Override
	public IFile getIFile(CNVR cnvr, String path) throws IOException {
		// The path is taken relative to the CNVR's own path.
		return getIFile(new File(cnvr.getPath(),path));
	}

	@Override
	public IFile getIFile(CNVR cnvr, Metadata m) throws IOException {
		return getIFile(cnvr,m.name);
	}

	@Override
	public Set<IFile> getIFiles(Component c, boolean failOnFNFE) throws IOException {
		// for each warehouse,
		for (IWarehouse w : ws) {
			// does the warehouse contain this component?
			if (w.hasCNVR(c.cnvr)) {
				if (w.getOperations().isComponentHere(c))
					// then use that for the translation
					return w.getIFiles(c,failOnFNFE);
			}
		}
		
		// otherwise fall back to the first warehouse
		return ws.iterator().next().getIFiles(c,failOnFNFE);
	}

	@Override
	public Set<IFile> getIFiles(Component c) throws IOException {
		return getIFiles(c,true);
	}

	@Override
	public String getMD5Hash(CNVR cnvr, String path) throws IOException {
		for (IWarehouse w : ws) {
			if (w.hasCNVR(cnvr)) {
				try {
					return w.getMD5Hash(cnvr,path);
				}
				catch (IOException ioe) {
					// try the next warehouse
				}
			}
		}
		
		// fall back to the first warehouse
		return ws.iterator().next().getMD5Hash(cnvr,path);
	}

	@Override
	public IOperations getOperations() {
		return operations;
	}

	@Override
	public IFile getRoot() {
		return root;
	}

	@Override
	public int getValidationLevel() {
		// first one wins
		return ws.iterator().next().getValidationLevel();
	}

	@Override
	public boolean hasCNVR(CNVR cnvr) throws IOException {
		// does any warehouse have the CNVR?
		for (IWarehouse w : ws) {
			if (w.hasCNVR(cnvr))
				return true;
		}
		
		return false;
	}
	
	@Override
	public boolean hasMetadata(CNVR cnvr,Metadata m) throws IOException {
		// does any warehouse have the metadata?
		for (IWarehouse w : ws) {
			if (w.hasMetadata(cnvr, m))
				return true;
		}
		
		return false;
	}

	@Override
	public boolean isCNVRAscotEnv(CNVR cnvr) throws IOException {
		// OR without short-circuit, so every warehouse is queried and any warehouse's IOException
		// propagates.
		boolean result = false;

		// 'OR' results from all warehouses
		for (IWarehouse w : ws) {
			result |= w.isCNVRAscotEnv(cnvr);
		}

		return result;
	}

	@Override
	public boolean isCNVRFilesOnly(CNVR cnvr) throws IOException {
		boolean result = false;

		// 'OR' results from all warehouses
		for (IWarehouse w : ws) {
			result |= w.isCNVRFilesOnly(cnvr);
		}

		return result;
	}

	@Override
	public boolean isCNVRPostAscot(CNVR cnvr) throws IOException {
		boolean result = false;

		// 'OR' results from all warehouses
		for (IWarehouse w : ws) {
			result |= w.isCNVRPostAscot(cnvr);
		}

		return result;
	}

	@Override
	public boolean isComponentHere(Component c) throws IOException {
		for (IWarehouse w : ws) {
			if (w.isComponentHere(c))
				return true;
		}
		
		return false;
	}

	@Override
	public boolean permitAbsoluteBuiltas() {
		// first one wins
		return ws.iterator().next().permitAbsoluteBuiltas();
	}
	
	@Override
	public void setValidationLevel(int v) throws IOException {
		for (IWarehouse w : ws) {
			w.setValidationLevel(v);
		}
	}

	/**
	 * Scales each warehouse's 0-100 progress into its share of the whole. With 3 warehouses, the
	 * second (n=1) at 50% reports 50/3 + 100/3 = 50%.
	 */
	private class UnionProgressListener implements IProgressListener {
		private IProgressListener pl;
		private int n;
		
		public UnionProgressListener(IProgressListener pl) {
			this.pl = pl;
			
			this.n = 0;
		}
		
		public void setWarehouse(IWarehouse w) {
			if (pl != null) {
				// find index of warehouse
				n = 0;
				// Matched by identity, not equals. A warehouse not in ws leaves n equal to
				// ws.size(), which pushes progress past 100.
				for (IWarehouse other : ws) {
					if (other==w)
						break;
					else
						n++;
				}
			}
		}
		
		@Override
		public void progressEvent(String message, double perc) {
			if (pl != null) {
				// interpolate progress within each warehouse
				perc = (perc/ws.size()) + ((n*100.0)/ws.size());
				
				pl.progressEvent(message, perc);
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("UnionWarehouse(");
		
		for (Iterator<IWarehouse> i = ws.iterator();i.hasNext();) {
			sb.append(""+ i.next());
			if (i.hasNext()) {
				sb.append(", ");
			}
		}
		
		sb.append(")");
		
		return sb.toString();
	}

	@Override
	public CNVR getCNVR(IFile ifile) throws IOException {
		for (IWarehouse w : ws) {
			CNVR cnvr = w.getCNVR(ifile);
			// The first warehouse recognising the file wins; null means none does.
			if (cnvr != null) return cnvr; 
		}
		return null;
	}
}
