package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.copy.ICopyListener;
import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.dragonfly.ifile.copy.ProgressCopyListener;
import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.DefaultWarehouse;
import com.belbelio.dragonfly.wh.metadata.EntityResolutionHelper;
import com.belbelio.dragonfly.wh.metadata.IMetadataBuilder;
import com.belbelio.dragonfly.wh.metadata.MergeException;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.HostedComponent;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.primitives.Variety;
import com.belbelio.dragonfly.wh.tool.impl.PackAsBuiltAsHelper;
import com.belbelio.dragonfly.wh.tool.impl.ProgressProvider;
import com.belbelio.dragonfly.wh.tool.impl.locking.LockFactory;
import com.belbelio.dragonfly.wh.vrt.VRTProxy;
import com.belbelio.io.Files;
import com.belbelio.io.Paths;
import com.belbelio.util.FanoutProxy;
import com.belbelio.util.IPhasedProgressListener;
import com.belbelio.util.IntervalProgressListener;
import com.belbelio.util.misc.SIFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.rmi.Naming;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * After running the {@link Collect} tool, your directory tree will contain both
 * the .xml, .mdt, .pdt, .xsd metadata files as well
 * as whichever files are neeeded for the given components and hosts physically
 * populated, such that the directory tree is 'ready to pack' or 'ready to install'. 
 */
public class Collect extends ProgressProvider implements Serializable, ExecutableTool {
	private static final long serialVersionUID = 3763098548551562036L;

	private static Logger lg = Logger.getLogger(Collect.class.getName());

	private IFile sourceIFileRoot;

	private String targetString;

	private CNVR cnvr;

	private Set matches;

	private String host;

	private Date vrtDate;

	private InetSocketAddress vrtAddress;

	private boolean dryrun = false;

	private boolean exeFromFS = false;

	private int validationLevel = 0;

	private boolean fromWarehouseImage = false;

	private boolean expandDirectories = true;

	private ICopyListener copyListener;

	public Collect() {
		host = Primitives.getHostPlatformIdentifier();
	}

	/**
	 * The copy listener will be notified on any files transferred within the
	 * server
	 */
	public void setCopyListener(ICopyListener copyListener) {
		this.copyListener = copyListener;
	}

	/**
	 * If set, entities in the source metadata are resolved through the VRT at
	 * this address.
	 */
	public void setVRTAddress(InetSocketAddress vrtAddress) {
		this.vrtAddress = vrtAddress;
	}

	/**
	 * Date used when resolving entities through the VRT.
	 */
	public void setVRTDate(Date date) {
		this.vrtDate = date;
	}

	public void setCNVR(CNVR cnvr) {
		this.cnvr = cnvr;
	}

	/**
	 * matches is a set of maps of arguments. All files that match all entries
	 * in at least one map will be collected.
	 */
	public void setMatches(Set matches) {
		this.matches = matches;
		// A null set becomes a single empty map, which matches every component.
		if (this.matches == null) {
			// Source side "no args" means collect everything
			this.matches = new HashSet();
			this.matches.add(new HashMap());
		}
	}

	/**
	 * Set the source
	 */

	public void setSource(IWarehouse source) {
		this.sourceIFileRoot = source.getRoot();
	}

	/**
	 * If true, the target is not locked and nothing is written to it.
	 */
	public void setDryRun(boolean dryrun) {
		this.dryrun = dryrun;
	}

	/**
	 * Send exe compiled from warehouse to the target
	 */
	public void setExeFromFS(boolean exeFromFS) {
		this.exeFromFS = exeFromFS;
	}

	/**
	 * Relaxes the XML validation of the source metadata.
	 */
	public void setRelaxedXMLChecking(boolean relaxed) {
		if (relaxed) {
			this.validationLevel = 6;
		} else {
			validationLevel = 0;
		}
	}

	/**
	 * If true, the source is taken to be a warehouse image whose files already
	 * lie at the paths named by the components.
	 */
	public void setFromWarehouseImage(boolean fwi) {
		fromWarehouseImage = fwi;
	}

	public void setHost(String host) {
		// A null or empty host falls back to the local platform, the same default the constructor
		// uses.
		if ((host == null) || host.equals("")) {
			host = Primitives.getHostPlatformIdentifier();
		}
		this.host = host;
	}

	public void setExpandFileReferences(boolean value) {
		this.expandDirectories = value;
	}

	public void setTarget(String targetString) throws IOException {
		this.targetString = targetString;
	}

	public IFile getSource() throws IOException {
		return sourceIFileRoot;
	}

	public void execute() throws IOException, ToolException {

		if (targetString == null) {
			throw new IllegalStateException(Messages.getString("Collect.collectTargetMustBeSet")); //$NON-NLS-1$
		}

		if (targetString.trim().toLowerCase().startsWith("remote:")) {

			try {
				// Delegate the collect to a remote warehouse server
				String host = targetString.substring(7);

				String qname = "//" + host + "/" + "WarehouseServer";
				lg.fine("Connecting to server: " + qname);

				IWarehouseServer ws = (IWarehouseServer) Naming.lookup(qname);

				// Support for file copy from server
				System.setProperty("gia.cache", Files.freshDir().getAbsolutePath());

				// Wraps the source root for access through the server. This must happen before the
				// hand-off below so the server sees the wrapped root.
				sourceIFileRoot = FileFactory.createServer(sourceIFileRoot);

				// The tool itself is handed to the server, so the fields as set at this point are
				// what the server receives: the server-backed source root and a cleared target.
				targetString = null;
				ws.collect(this, copyListener);
			}

			catch (Exception e) {
				IOException ioe = new IOException(Messages.getString("Collect.issue")); //$NON-NLS-1$
				ioe.initCause(e);
				throw ioe;
			}

			return;
		}

		// Paths of files referenced by metadata are translated to the pack
		// path, unless the source is a warehouse image.
		File translate = new File(cnvr.getPath());

		IFile translatedSource = FileFactory.createTranslatedRootIFile(sourceIFileRoot, translate);
		IWarehouse source = new DefaultWarehouse(fromWarehouseImage ? sourceIFileRoot : translatedSource,
				1 | validationLevel);

		VRTProxy proxy = null;
		if (this.vrtAddress != null) {
			proxy = new VRTProxy(vrtAddress);
			EntityResolutionHelper erh = new EntityResolutionHelper(proxy);
			source.getOperations().setEntityResolver(erh.getEntityResolver(true, vrtDate));
		}

		File cnvrDir = new File(cnvr.getPath());
		// The target path is made absolute so it does not depend on the working directory.
		File targetFile = new File(new File(targetString).getAbsolutePath());

		try {

			IPhasedProgressListener mpl = FanoutProxy.createFanoutPhasedProgressListener(progressListeners);

			ProgressCopyListener ipcl = new ProgressCopyListener(copyListener, new IntervalProgressListener(0, 100,
					mpl));

			// This is the set of the selected components for the given hosts
			Set hcs = new HashSet();

			out.println("Collecting:");

			Iterator matchIterator = matches.iterator();
			while (matchIterator.hasNext()) {
				Map match = (Map) matchIterator.next();
				Set allcs = source.getOperations().getComponentsMatching(cnvr, match, TraversalMode.ALL_FAILFAST);
				Iterator i = allcs.iterator();
				while (i.hasNext()) {
					Component c = (Component) i.next();
					Variety v = source.getOperations().getVariety(c);
					// A variety with no hosts is collected once under "all-all", whatever host was
					// asked for.
					if (v.getHosts().size() == 0) {
						HostedComponent hc = new HostedComponent(c, "all-all");
						hcs.add(hc);
						out.println("   " + hc);
						continue;
					}
					Iterator j = v.getHosts().iterator();
					while (j.hasNext()) {
						String vhost = (String) j.next();
						HostedComponent hc = new HostedComponent(c, vhost);
						// Only hosts that overlap the requested host are collected; the rest are
						// listed as skipped.
						if (Primitives.platformOverlaps(vhost, host)) {
							hcs.add(hc);
							out.println("   " + hc);
						} else {
							out.println("   Skipping: " + hc);
						}
					}
				}
			}

			// Fails before the target is created or locked when no component matched.
			if (hcs.size() < 1) {
				StringBuffer message = new StringBuffer();
				message.append(Messages.getString("Collect.nothingToCollect"));
				message.append(Messages.getString("Collect.commandLine") + cnvr + " " + this.matches + "\n");
				message.append(Messages.getString("Collect.commandLineHost") + this.host + "\n");
				throw new ToolException(message.toString());
			}

			Files.assertWritableDirectory(targetFile);

			if (!targetFile.exists()) {
				targetFile.mkdirs();
			}

			if (!dryrun) {
				File absDir = new File(targetFile, cnvr.getPath());
				if (!absDir.exists()) {
					absDir.mkdirs();
				}
				// The lock is taken only when writing. The finally block below releases it for the
				// same path under the same condition.
				LockFactory.getLock(absDir);
			}

			IDiskWarehouse target = AbstractPrimitivesFactory.getFactory().createDiskWarehouse(targetFile, false);

			ICopyTarget ct = FileFactory.createCopyTargetForFile(target.getFileRoot());

			ct.setCopyListener(ipcl);

			Set alreadyHere = new HashSet();

			Iterator i = hcs.iterator();
			while (i.hasNext()) {
				HostedComponent hc = (HostedComponent) i.next();
				try {
					Variety v = target.getOperations().getVariety(hc.component);
					if (v != null) {
						if (v.isHere(hc.host)) {
							alreadyHere.add(hc);
						}
					}
				} catch (FileNotFoundException fnfe) {
					// Nothing exists in the target yet
				}
			}
			if (alreadyHere.size() > 0) {
				out.println("Some segments have already been collected (and will not be recollected): ");
				Iterator i1 = alreadyHere.iterator();
				while (i1.hasNext()) {
					out.println("   " + i1.next());
				}
				// Segments already marked here in the target are never copied again.
				hcs.removeAll(alreadyHere);
			}

			// When everything requested is already present, this reports and returns normally
			// rather than failing.
			if (hcs.size() < 1) {
				StringBuffer message = new StringBuffer();
				message.append(Messages.getString("Collect.nothingToCollectTargetAlreadyContainsMatchingSegments"));
				message.append("   " + matches + "\n");
				message.append(Messages.getString("Collect.againstComponents"));
				Set all = source.getOperations().getComponents(cnvr, TraversalMode.ALL_FORGIVING);
				Iterator i1 = all.iterator();
				while (i1.hasNext()) {
					message.append("   " + i1.next() + "\n");
				}
				out.println(message.toString());
				return;
			}

			checkCNVRisNotKnownBad(hcs);

			// Partlists with a DTD version below 5 force exeFromFS on. Because of the OR, the flag
			// then stays on for later runs of this object.
			exeFromFS |= (source.getOperations().getDTDVersion(cnvr, Metadata.PARTLIST) < 5);

			// Files are queued before metadata. The space check below needs the copy target to
			// hold both so its byte total is complete.
			updateCopyTargetWithFiles(source, target, hcs, ct, cnvrDir);

			updateCopyTargetWithMetadata(source, target, ct, hcs, proxy);

			// Before continuing, check space if available
			long neededBytes = ct.getTotalBytes();
			long availableBytes = DefaultNative.getInstance().getFreeDiskSpace(targetFile);
			// Equal free and needed space also counts as too little.
			if (availableBytes <= neededBytes) {
				StringBuffer message = new StringBuffer();
				message.append(Messages.getString("Collect.notEnoughSpace"));
				message.append(Messages.getString("Collect.free") + SIFormat.format(availableBytes) + "\n");
				message.append(Messages.getString("Collect.needed") + SIFormat.format(neededBytes) + "\n");
				throw new ToolException(message.toString());
			}

			out.println("Write:");
			if (dryrun) {
				out.println("   Dryrun - success");
			} else {
				// This is the only place anything is written to the target. A dry run stops after
				// the space check.
				ct.execute();
			}
		}
		catch (IOException e) {
			throw e;
		} catch (ToolException e) {
			throw e;
		}
		// Release the lock taken on the target above
		finally {
			if (!dryrun) {
				LockFactory.releaseLock(new File(targetFile, cnvr.getPath()));
			}
		}
	}

	/**
	 * Collates the files needed by the given hosted components and adds the
	 * missing ones to the copy target. Fails if source files are missing or if
	 * several sources for one target differ in content.
	 */
	private void updateCopyTargetWithFiles(IWarehouse source, IDiskWarehouse target, Set hcs, ICopyTarget ct,
			File cnvrDir) throws IOException, ToolException {
		
		PackAsBuiltAsHelper builtasHelper = new PackAsBuiltAsHelper(source, target, false);

		Iterator i = hcs.iterator();
		while (i.hasNext()) {
			HostedComponent hc = (HostedComponent) i.next();
			Map<File, Set<File>> buildMap = source.getOperations().getBuildMap(hc.component, hc.host);
			// For a warehouse image, each named file maps to itself
			if (fromWarehouseImage) {
				buildMap = new HashMap<>();
				for (File file : source.getOperations().getExplicitlyNamedFiles(hc.component, hc.host)) {
					buildMap.put(file, Collections.singleton(file));
				}
			}
			builtasHelper.put(hc.component, buildMap);
		}

		builtasHelper.expand();

	// Content conflicts and missing sources are gathered into one message so that a single failure
	// reports all of them.
	Set<File> srcMissing = builtasHelper.getMissingSources();
	Map<File, Set<File>> tgt2differsrcs = builtasHelper.getDifferInContent();

	StringBuffer message = null;
	if (tgt2differsrcs.size() > 0) {
		message = (message == null) ? new StringBuffer() : message;
		message.append(Messages.getString("Collect.failureSourcesDifferInContent"));
		for (File tgt : tgt2differsrcs.keySet()) {
			message.append("   " + tgt + "\n");
			for (File src : tgt2differsrcs.get(tgt)) {
				message.append("      " + src + "\n");
			}
		}
	}

	if (srcMissing.size() > 0) {
		message = (message == null) ? new StringBuffer() : message;
		message.append(Messages.getString("Collect.filesMissing"));
		for (File path : srcMissing) {
			// Relative missing paths are shown relative to the CNVR directory. Absolute ones are
			// shown as they are.
			if (Files.isAbsolute(path))
				message.append("   " + path + "\n");
			else message.append("   " + Paths.getRelativeTo(cnvrDir, path) + "\n");
		}
	}
	if (message != null) {
		throw new ToolException(message.toString()); // Cannot continue
	}

	// Files already in the target are not queued again.
	boolean copyOnlyMissing = true;
	builtasHelper.writeTo(ct, this.exeFromFS, copyOnlyMissing);
}

	private void updateCopyTargetWithMetadata(IWarehouse source, IDiskWarehouse target, ICopyTarget ct, Set hcs,
			VRTProxy proxy) throws IOException, ToolException {

		try {
			IMetadataBuilder mb = AbstractPrimitivesFactory.getFactory().createMetadataBuilder(true);
			mb.addMetadata(source, cnvr, Metadata.PRODUCT);
			mb.addMetadata(source, cnvr, Metadata.PARTLIST);
			mb.expandPartlistTags(this.cnvr, proxy, this.vrtDate);
			// Filter all of this down to the matching segments ...
			mb.filter(hcs);

			// ... and add the metadata that is present in the target ...
			Iterator j = Metadata.ALL.iterator();
			while (j.hasNext()) {
				mb.addMetadataIfPresent(target, cnvr, (Metadata) j.next());
			}

			// ... and then any other metadata present in the source
			Set ms = new HashSet(Metadata.ALL);
			ms.remove(Metadata.PARTLIST);
			ms.remove(Metadata.PRODUCT);
			j = ms.iterator();
			while (j.hasNext()) {
				Metadata m = (Metadata) j.next();
				mb.addMetadataIfPresent(source, cnvr, m);
			}

			// Keep the chosen and here state of the components already in
			// the target
			Iterator i = target.getOperations().getComponents(cnvr, TraversalMode.ALL_FORGIVING).iterator();
			while (i.hasNext()) {
				Component c = (Component) i.next();
				Variety v = target.getOperations().getVariety(c);
				mb.setChosen(c, v.isChosen());
				Iterator j1 = v.getHosts().iterator();
				while (j1.hasNext()) {
					String vhost = (String) j1.next();
					mb.setHere(c, vhost, v.isHere(vhost));
				}
			}

			// Mark the collected components as here for their hosts
			i = hcs.iterator();
			while (i.hasNext()) {
				HostedComponent hc = (HostedComponent) i.next();
				mb.setHere(hc.component, hc.host, true);
			}
			
			// Check that classic and ascot setup files are not mixed
			Set metadata = mb.getCurrentMetadata(cnvr);
			Set mClassic = new HashSet(metadata);
			Set mAscot = new HashSet(metadata);
			mClassic.retainAll(Metadata.CLASSIC_SETUP);
			mAscot.retainAll(Metadata.ASCOT_SETUP);
			// An image may hold classic or ascot setup metadata but not both.
			if (!mClassic.isEmpty() && !mAscot.isEmpty()) {
				throw new ToolException(Messages.getString("Collect.imageWillContainMixedSetupFiles")); //$NON-NLS-1$
			}
			
			if (this.expandDirectories) {
				i = hcs.iterator();
				while (i.hasNext()) {
					HostedComponent hc = (HostedComponent) i.next();
					// Expansion is passed the inverse of fromWarehouseImage.
					mb.expandPartlistFiles(source, hc.component, !fromWarehouseImage);
				}
			}
			
			// Now, populate hashes where needed
			try {
				i = hcs.iterator();
				while (i.hasNext()) {
					HostedComponent hc = (HostedComponent) i.next();
					mb.populateHashes(source, hc.component, true);
				}
			}
			catch(FileNotFoundException fnfe) {
				throw new ToolException("File missing when attempting to compute md5 hash:\n  " + fnfe);				
			}
				
			mb.writeTo(ct);

		} catch (FileNotFoundException fnfe) {
			throw new ToolException(Messages.getString("Collect.metadataMissing") + fnfe);
		} catch (MergeException me) {
			StringBuffer message = new StringBuffer();
			message.append(Messages.getString("Collect.unableToMergeInconsistent"));
			message.append("   " + me.getMetadata() + "\n");
			message.append("\n   " + me.getMessage() + "\n");
			throw new ToolException(message.toString());
		}
	}

}
