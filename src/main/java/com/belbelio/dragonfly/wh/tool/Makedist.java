/*
 * Builds a distribution, or a patch archive when a subclass makes makingPatch return true, by
 * copying components from a source warehouse into a target disk warehouse. The setters supply the
 * configuration. execute then selects the components that match the CNVR and match maps, widens
 * them to their link closure, prints them and hands over to executeImpl. executeImpl drops
 * components already in the target and hands the rest to a WarehouseDelta, whose metadata hook
 * marks the chosen components, fills in hashes and schedules the patch XML. A routing copy target
 * then receives the medium packaging files and the catalogue, free disk space is checked, and the
 * write happens unless this is a dry run.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.copy.ICopyListener;
import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.metadata.EntityResolutionHelper;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.PatchModel;
import com.belbelio.dragonfly.wh.primitives.TraversalException;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.tool.impl.IMakedistZipRouter;
import com.belbelio.dragonfly.wh.tool.impl.PackAsBuiltAsHelper;
import com.belbelio.dragonfly.wh.tool.impl.ProgressProvider;
import com.belbelio.dragonfly.wh.tool.impl.WarehouseDelta;
import com.belbelio.io.Files;
import com.belbelio.util.FanoutProxy;
import com.belbelio.util.IPhasedProgressListener;
import com.belbelio.util.IProgressListener;
import com.belbelio.util.IntervalProgressListener;
import com.belbelio.util.misc.DevSwitches;
import com.belbelio.util.misc.SIFormat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

public class Makedist extends ProgressProvider implements ExecutableTool {

	/**
	 * Named after the runtime class, so a subclass logs under its own name.
	 */
	protected Logger lg;

	@Override
	public void execute() throws IOException, ToolException {
		lg.fine("Makedist execution begins");
		out.println("--- Makedist 2.3");
		out.println("   Source: " + source);
		out.println("   Target: " + targetFile.getAbsolutePath());

		// matches must be set through setMatch or setMatches first. The closure over Link.ANY adds
		// every linked component, so toCopy can be larger than chosenComponents.
		chosenComponents = source.findMatchingComponents(cnvr, matches, TraversalMode.ALL_FAILFAST);

		try {
			toCopy = source.getOperations().closure(chosenComponents, Link.ANY, TraversalMode.ALL_FAILFAST);
		} catch (TraversalException te) {
			throw new ToolException(te);
		}

		checkCNVRisNotKnownBad(toCopy);

		out.println("\n--- Components\n");
		// Sorts a copy, so only the printed order changes and toCopy keeps its own set.
		List components = new ArrayList(toCopy);
		Collections.sort(components);
		for (Iterator iterator = components.iterator(); iterator.hasNext();) {
			out.println("   " + iterator.next());
		}

		executeImpl();
	}

	/**
	 * Every patch-only branch in setTarget, executeImpl and the delta hook depends on this
	 * returning true.
	 */
	protected boolean makingPatch() {
		return false;
	}

	public void executeImpl() throws IOException, ToolException {
		// Progress is fanned out to all registered listeners; hashing is given the 10 to 30 band
		// and copying the 30 to 100 band.
		IPhasedProgressListener mpl = FanoutProxy.createFanoutPhasedProgressListener(progressListeners);
		IntervalProgressListener hash_ipl = new IntervalProgressListener(10, 30, mpl);
		IProgressListener copy_ipl = new IntervalProgressListener(30, 100, mpl);

		EntityResolutionHelper erh = new EntityResolutionHelper(null);
		source.getOperations().setEntityResolver(erh.getEntityResolver(false, null));

		// This is checked after the closure, so a selection that matches nothing fails here with
		// the CNVR and matches shown.
		if (toCopy.size() == 0) {
			StringBuffer message = new StringBuffer();
			message.append("Failure: No components match for:\n   CNVR: " + cnvr + "\n   Match: " + matches);
			throw new ToolException(message.toString());
		}

		// The leaf name is taken before patch mode replaces targetFile with a temporary directory,
		// because the final .armpatch name is built from it.
		String targetLeafname = targetFile.getName();
		if (makingPatch()) {
			// simplest is to build a warehouse then zip and move it
			targetFile = Files.freshDir(targetFile.getParentFile(), "tempPatchWarehouse");
			zipfile = new File(targetFile.getAbsolutePath(), "patch.armpatch");
			target = AbstractPrimitivesFactory.getFactory().createDiskWarehouse(targetFile, true);
		} else {
			// If the directory already exists, target was opened earlier by setTarget and is
			// reused.
			if (!targetFile.exists()) {
				targetFile.mkdirs();
				target = AbstractPrimitivesFactory.getFactory().createDiskWarehouse(targetFile, true);
			}

			zipfile = new File(targetFile, "pdata.zip");
		}
		target.setValidationLevel(validationLevel);

		mpl.phaseChanged(Messages.getString("Makedist.prepare")); //$NON-NLS-1$

		//difference target from source
		Set missingComponents = new HashSet();
		// The loop walks a copy because it removes entries from toCopy; removing from the set
		// being iterated would break the iterator.
		Iterator iterator = new HashSet(toCopy).iterator();
		while (iterator.hasNext()) {
			Component c = (Component) iterator.next();
			if (target.getOperations().isComponentHere(c))
				toCopy.remove(c);
			else {
				// A component is reported missing only if it is absent from both the target and
				// the source.
				if (!source.getOperations().isComponentHere(c))
					missingComponents.add(c);
			}
		}

		if (!missingComponents.isEmpty()) {
			throw new ToolException("The following components are in the product tree but cannot be found: " + missingComponents);
		}

		// Returning here skips the medium, catalogue, disk-space and write steps.
		if (toCopy.isEmpty()) {
			out.println("All components are already present in target");
			return;
		}

		WarehouseDelta delta = new WarehouseDelta(source, target, true, filter, false) {
			@Override
			protected void extraMetadataBuilderProcessing() throws IOException, ToolException {
				super.extraMetadataBuilderProcessing();
				// The TreeSet marks the chosen components in sorted order.
				for (Iterator<Component> componentIterator = new TreeSet<Component>(chosenComponents).iterator(); componentIterator
						.hasNext();) {
					Component c = componentIterator.next();
					getMetadataBuilder().setChosen(c, true);
				}

				// Groups the components to copy by CNVR so that hashing and the per-CNVR patch.xml
				// files are handled one CNVR at a time.
				Map<CNVR, Set<Component>> cnvr2cs = new HashMap<CNVR, Set<Component>>();
				for (Iterator iterator = toCopy.iterator(); iterator.hasNext();) {
					Component c = (Component) iterator.next();
					if (!cnvr2cs.containsKey(c.cnvr))
						cnvr2cs.put(c.cnvr, new HashSet());
					cnvr2cs.get(c.cnvr).add(c);
				}

				if (hashChecking) {
					mpl.phaseChanged("Populating hashes");
					int n = 0;

					for (CNVR cnvr : cnvr2cs.keySet()) {
						for (Component c : cnvr2cs.get(cnvr)) {
							++n;
							// n counts across all groups, so with 4 components the events report
							// 25, 50, 75 and 100.
							hash_ipl.progressEvent("" + c, 100.0 * n / toCopy.size());

							getMetadataBuilder().populateHashes(source, c, false);
						}
					}
				}

				if (makingPatch()) {
					this.mb.preserveCompressionAttribute(true);
					for (CNVR cnvr : cnvr2cs.keySet()) {
						PatchModel pm = new PatchModel();
						for (Component c : cnvr2cs.get(cnvr)) {
							pm.addMarketingName(c, source.getOperations().getDescription(c));
							// Relies on patch2base holding an entry for each component being
							// copied in patch mode.
							for (Component bc : patch2base.get(c)) {
								pm.addMapping(c, bc);
								pm.addMarketingName(bc, source.getOperations().getDescription(bc));
							}
						}
						// A CNVR whose model stayed empty gets no patch.xml.
						if (!pm.isEmpty())
							this.getCopyTarget().scheduleContent(source.getOperations().getSerialisedPatch(pm), new File(cnvr.getPath(), "patch.xml"));
					}

					// The root model maps each chosen component to a null base and takes its
					// version from Makepatch, so patch mode needs this object to be a Makepatch.
					PatchModel pm = new PatchModel();
					pm.setVersion(((Makepatch) Makedist.this).getPatchVersion());
					for (Iterator chosenIterator = chosenComponents.iterator(); chosenIterator.hasNext();) {
						Component c = (Component) chosenIterator.next();
						pm.addMapping(c, null);
						pm.addMarketingName(c, source.getOperations().getDescription(c));
					}
					this.getCopyTarget().scheduleContent(source.getOperations().getSerialisedPatch(pm), new File(".armroot/patch.xml"));

					if (Makedist.this.description != null)
						this.getCopyTarget().scheduleContent(Makedist.this.description.getBytes(), new File(".armroot/description.html"));
				}
			}
		};
		// Built-as attributes are stripped unless setRetainBuiltas(true) was called.
		delta.setRemoveBuiltAsAttributes(!retainBuiltas);
		delta.setCopyTarget(new MakedistCopyTarget(targetFile, zipfile, mzr));
		delta.setToInstall(toCopy);
		delta.onlyCopyTheseFiles(changedFiles);
		delta.writeFileAndMetadataChanges(mpl, armProduct);

		MakedistCopyTarget routingCopyTarget = (MakedistCopyTarget) delta.getCopyTarget();
		// With no zip router, the full 100 is passed as the unzipped share of copy progress.
		routingCopyTarget.setCopyListener(copy_ipl, mzr == null ? 100.0 : mzr.getNonZippedProportion());

		if (medium != null) {
			// Packaging for the medium is resolved from the chosen components across all links;
			// the helper expands it and compares sources against the target.
			Map packagingMap = source.getOperations().getPackagingMapRecursive(medium, chosenComponents, Link.ANY, TraversalMode.ALL_FAILFAST);

			PackAsBuiltAsHelper packasHelper = new PackAsBuiltAsHelper(source, target, true);
			packasHelper.putAll(packagingMap);
			packasHelper.expand();

			Set srcMissing = packasHelper.getMissingSources();
			Map tgt2differsrcs = packasHelper.getDifferInContent();

			StringBuffer message = null;
			// Content conflicts and missing sources are gathered into one message before throwing,
			// so every problem is reported at once.
			if (tgt2differsrcs.size() > 0) {
				message = message == null ? new StringBuffer() : message;
				message.append(com.belbelio.dragonfly.wh.tool.Messages.getString("Makedist.failureSourcesDifferInContent")); //$NON-NLS-1$
				for (Iterator targetIterator = tgt2differsrcs.keySet().iterator(); targetIterator.hasNext();) {
					File tgt = (File) targetIterator.next();
					message.append("   " + tgt + "\n");
					for (Iterator sourceIterator = ((Set) tgt2differsrcs.get(tgt)).iterator(); sourceIterator.hasNext();) {
						File src = (File) sourceIterator.next();
						message.append("      " + src + "\n");
					}
				}
			}
			if (srcMissing.size() > 0) {
				message = message == null ? new StringBuffer() : message;
				message.append(com.belbelio.dragonfly.wh.tool.Messages.getString("Makedist.failureFilesMissing")); //$NON-NLS-1$
				for (Iterator missingIterator = srcMissing.iterator(); missingIterator.hasNext();) {
					File path = (File) missingIterator.next();
					message.append("   " + path + "\n");
					out.println();
				}
			}
			if (message != null) {
				throw new ToolException(message.toString());
			}
			boolean copyOnlyMissing = false;
			// Zipping is turned off only while the packaging files are scheduled, so they go to
			// disk and later content follows the router again.
			routingCopyTarget.setNoZipping(true);
			packasHelper.writeTo(routingCopyTarget, copyOnlyMissing);
			routingCopyTarget.setNoZipping(false);
		}

		if (mc) {
			MakeCatalogue mc = new MakeCatalogue();
			mc.setSource(source);
			mc.setTarget(targetFile);
			mc.addComponents(chosenComponents);
			// In patch mode the catalogue goes into the zip; otherwise it goes to the disk target.
			if (makingPatch()) {
				mc.scheduleCreation(routingCopyTarget.getZipCopyTarget());
			} else {
				mc.scheduleCreation(routingCopyTarget.getDiskCopyTarget());
			}
		}

		// Compares the total bytes of all scheduled content with the free space; equal counts as
		// too little, so 500 needed with 500 free fails.
		long neededBytes = routingCopyTarget.getTotalBytes();
		long availableBytes = DefaultNative.getInstance().getFreeDiskSpace(targetFile);

		if (availableBytes <= neededBytes) {
			StringBuffer message = new StringBuffer();
			message.append(Messages.getString("Makedist.notEnoughSpace")); //$NON-NLS-1$

			message.append(Messages.getString("Makedist.free") + SIFormat.format(availableBytes) //$NON-NLS-1$
			+ "\n"); //$NON-NLS-1$
			message.append(Messages.getString("Makedist.needed") + SIFormat.format(neededBytes) //$NON-NLS-1$
			+ "\n"); //$NON-NLS-1$

			// The development switch turns the space failure into a message that is built but not
			// thrown.
			if (!DevSwitches.isPresent("TUNING_IGNOREDISKSPACE", Messages.getString("Makedist.0"))) {
				throw new ToolException(message.toString());
			}
		}
		// A dry run still runs every check above but writes nothing.
		if (dryrun) {
			out.println(Messages.getString("Makedist.successDryRun")); //$NON-NLS-1$
		} else {
			mpl.phaseChanged(Messages.getString("Makedist.write")); //$NON-NLS-1$
			routingCopyTarget.execute();
		}

		if (makingPatch()) {
			// A target named fix1 becomes fix1.armpatch in the parent directory, and fix1.armpatch
			// is kept as it is.
			File patchFile = new File(targetFile.getParentFile(), targetLeafname.endsWith(".armpatch") ? targetLeafname : targetLeafname + ".armpatch");
			// On a dry run the zip was never written, so a failed rename is tolerated.
			if (!zipfile.renameTo(patchFile) && !dryrun)
				throw new IOException("Could not move " + zipfile + " to " + patchFile);
			// A failure to remove the temporary warehouse is only logged, since the patch file is
			// already in place.
			if (!deleteRecursively(targetFile))
				lg.warning("Could not remove temporary warehouse " + targetFile);
		}

		mpl.phaseChanged("makedist completed");
	}

	protected void schedulePatchXMLFiles() {
	}

	private static boolean deleteRecursively(File f) {
		// Symbolic links are not followed, so only the link itself is deleted. Failures on
		// children are ignored, and the result reports only whether f itself was deleted.
		File[] children = java.nio.file.Files.isSymbolicLink(f.toPath()) ? null : f.listFiles();
		if (children != null) {
			for (File child : children)
				deleteRecursively(child);
		}
		return f.delete();
	}

	protected IWarehouse source;
	protected IDiskWarehouse target;
	protected File targetFile;
	protected Set<Map<String, String>> matches;
	/** target's patch component => {basing components} */
	protected Map<Component, Set<Component>> patch2base;
	protected Set chosenComponents;
	protected Set<Component> toCopy;
	protected Map<IFile, IFile> changedFiles;
	protected String description;
	private ARMProduct armProduct;
	private long availableBytes;
	private long neededBytes;
	private ICopyListener copyListener;
	private File zipfile;
	private boolean filter;
	private boolean retainBuiltas;
	private boolean mc;
	/**
	 * Hash population is on by default.
	 */
	private boolean hashChecking = true;
	private CNVR cnvr;
	private String medium;
	private IMakedistZipRouter mzr;
	private boolean dryrun;

	/**
	 * 0 here, or 14 after setRelaxedXMLChecking(true); it is applied to the target in executeImpl.
	 */
	protected int validationLevel = 0;

	public void setMakedistZipRouter(IMakedistZipRouter mzr) {
		this.mzr = mzr;
	}

	public Makedist() {
		lg = Logger.getLogger(this.getClass().getName());
	}

	public void setCopyListener(ICopyListener copyListener) {
		this.copyListener = copyListener;
	}

	public void setSource(IWarehouse source) throws IOException {
		this.source = source;
	}

	public void setFilter(boolean b) {
		filter = b;
	}

	public void setMakeCatalogue(boolean mc) {
		this.mc = mc;
	}

	public void setDryRun(boolean dryrun) {
		this.dryrun = dryrun;
	}

	public void setHashChecking(boolean check) {
		this.hashChecking = check;
	}

	public File getTarget() {
		return target.getFileRoot();
	}

	/**
	 * A distribution needs a writable existing directory. A patch needs a path that does not yet
	 * exist and whose parent is writable.
	 */
	public void setTarget(File targetFile) throws ToolException, IOException {
		if (!makingPatch())
			Files.assertWritableDirectory(targetFile);
		else {
			if (targetFile.exists())
				throw new ToolException("Target file " + targetFile + " already exists");
			Files.assertWritableDirectory(targetFile.getParentFile());
		}
		this.targetFile = targetFile;
		if (targetFile.exists()) {
			// An existing directory is opened as a warehouse without the create flag, which
			// executeImpl passes only for new ones.
			IDiskWarehouse tempTarget = AbstractPrimitivesFactory.getFactory().createDiskWarehouse(targetFile, false);
			this.target = tempTarget;
		}
	}

	public void setRetainBuiltas(boolean value) {
		this.retainBuiltas = value;
	}

	public void setCNVR(CNVR cnvr) {
		this.cnvr = cnvr;
	}

	/**
	 * A null match becomes a single empty map, so matches is never empty.
	 */
	public void setMatch(Map<String, String> match) {
		matches = new HashSet<Map<String, String>>();
		matches.add(match == null ? new HashMap<String, String>() : match);
	}

	public void setMedium(String medium) {
		this.medium = medium;
	}

	/**
	 * As with setMatch, null becomes a set holding one empty map.
	 */
	public void setMatches(Set matches) {
		this.matches = matches;
		if (this.matches == null) {
			this.matches = new HashSet();
			this.matches.add(new HashMap());
		}
	}

	/**
	 * Must be called after setSource, because the level is applied to the source at once.
	 */
	public void setRelaxedXMLChecking(boolean relaxed) throws IOException {
		if (relaxed)
			validationLevel = 14;
		else
			validationLevel = 0;
		source.setValidationLevel(validationLevel);
	}
}
