/*
 * Turns one parsed command line into a single warehouse tool run. handleCommandLineImpl picks
 * option names by command, opens the source and target warehouses, parses the product CNVR and
 * variety matches, and enforces per-command option rules. It then builds and configures the tool
 * object for the command and executes it. handleCommandLine wraps this so that a
 * FileNotFoundException reaches the user as a UserVisibleException. The exit status is read by
 * reflection from the tool's getExitStatus when it has one. xmldiff and mediasources end the JVM
 * with System.exit, and server returns 0 right after running.
 */
package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.ifile.copy.ICopyListener;
import com.belbelio.dragonfly.ui.util.ConsoleProgress;
import com.belbelio.dragonfly.ui.util.UserVisibleException;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.tool.Armenable;
import com.belbelio.dragonfly.wh.tool.Collect;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.dragonfly.wh.tool.Graph;
import com.belbelio.dragonfly.wh.tool.ListComponents;
import com.belbelio.dragonfly.wh.tool.MakeCatalogue;
import com.belbelio.dragonfly.wh.tool.Makedist;
import com.belbelio.dragonfly.wh.tool.Makepatch;
import com.belbelio.dragonfly.wh.tool.SupportStatus;
import com.belbelio.dragonfly.wh.tool.Uninstall;
import com.belbelio.dragonfly.wh.tool.Unzip;
import com.belbelio.dragonfly.wh.tool.Verify;
import com.belbelio.dragonfly.wh.tool.WarehouseServer;
import com.belbelio.dragonfly.wh.tool.XMLDiff;
import com.belbelio.dragonfly.wh.tool.impl.IMakedistZipRouter;
import com.belbelio.dragonfly.wh.vrt.VRTProxy;
import com.belbelio.io.Environment;
import com.belbelio.io.Files;
import com.belbelio.util.IPhasedProgressListener;
import com.belbelio.util.misc.DevSwitches;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.cli2.CommandLine;

/**
 * Dispatches the warehouse tool commands given on the command line.
 */
public class WarehouseTools {
	/**
	 * Class-wide JDK logger; this class writes only fine-level traces of how arguments were
	 * resolved.
	 */
	private static java.util.logging.Logger lg = java.util.logging.Logger
			.getLogger(WarehouseTools.class.getName());

	/**
	 * handle a call to one of the commands
	 * 
	 * @param line
	 *            the command line
	 */
	static int handleCommandLine(CommandLine line, String command)
			throws Exception {
		// Only FileNotFoundException is converted here; every other exception from the
		// implementation propagates unchanged.
		try {
			return handleCommandLineImpl(line, command);
		} catch (final FileNotFoundException fnfe) {
			// The localized prefix is followed by the exception's toString, and the original
			// exception is kept as the cause.
			throw new UserVisibleException(Messages
					.getString("WarehouseTools.fileNotFound")
					+ fnfe, fnfe);
		}
	}

	/**
	 * The order of steps matters: the source must be opened before varieties are parsed, because
	 * parseVarieties receives the source's operations, and nonnull must be known before the CNVR
	 * is resolved against it.
	 */
	static int handleCommandLineImpl(final CommandLine line, final String command)
			throws Exception {
		// once off flag defaulting - many of the options are similar
		final String sourceArgName = (command.equals("graph")
				|| command.equals("verify")
				|| command.equals("listcomponents") || command.equals("supportstatus")) ? "--root"
				: "--source";

		// For uninstall, armenable and makecat the target location comes from --root. So "makecat
		// --root /wh" gives targetFile /wh, while that command's source name stays --source.
		final String targetArgName = (command.equals("uninstall")
				|| command.equals("armenable") || command.equals("makecat")) ? "--root"
				: "--target";

		// The unchecked cast assumes every value is a String; the size test below treats the
		// returned list as non-null.
		List<String> sourceArgs = (List<String>) line.getValues(sourceArgName);

		// supportstatus falls back to ARMROOT when no root was given
		if (sourceArgs.size() == 0 && command.equals("supportstatus")
				&& Environment.getEnv("ARMROOT") != null) {
			// A new one-element list holds ARMROOT; the supportstatus branch later reads this same
			// list to decide whether to pass a root file.
			sourceArgs = new java.util.ArrayList<String>();
			sourceArgs.add(Environment.getEnv("ARMROOT"));
		}

		IWarehouse source = null;

		// With no source locations, source stays null, and the target alone must satisfy the
		// existence check further down.
		if (sourceArgs.size() > 0) {
			lg.fine("SourceString: " + sourceArgs);

			// build the warehouse object
			boolean validating = true;

			// makedist may be run with validation switched off
			if (command.equals("makedist") && line.hasOption("--validation")) {
				// The value must be "on" or "off", ignoring case and surrounding spaces; a missing
				// value and any other word both throw IllegalArgumentException.
				final String value = (String) line.getValue("--validation");
				if (value == null) {
					throw new IllegalArgumentException(
							Messages.getString("WarehouseTools.onOrOff"));
				}

				if (value.trim().equalsIgnoreCase("on")) {
					validating = true;
				} else if (value.trim().equalsIgnoreCase("off")) {
					validating = false;
				} else {
					throw new IllegalArgumentException(
							Messages.getString("WarehouseTools.onOrOff"));
				}
			}

			// graph never validates, and setting the system property voff to any value turns
			// validation off for every command.
			validating = validating & !command.equals("graph");
			validating = validating & (System.getProperty("voff") == null);

			try {
				// All source locations are passed together, yielding one warehouse rather than one
				// per location.
				source = AbstractPrimitivesFactory
						.getFactory().createWarehouse(
								sourceArgs, validating);
			} catch (final java.io.IOException ioe) {
				// supportstatus still runs without a usable source
				if (!command.equals("supportstatus")) {
					// For other commands the IOException propagates; if it is a
					// FileNotFoundException, handleCommandLine turns it into a
					// UserVisibleException.
					throw ioe;
				}
			}
			lg.fine("Source " + source + " and is validating? " + validating);
		}
		// Set up listeners, warehouse objects, CNVR objects etc
		final IPhasedProgressListener pl = new ConsoleProgress.SimplePL();
		// pl and pcl are shared by several tools below; makedist and makepatch use a
		// FailFastCopyListener instead of pcl.
		final ICopyListener pcl = new ConsoleProgress.PCL();

		// Without -p, productArgs is null, which later leaves mCNVR null for every tool.
		final List<String> productArgs = (line.hasOption("-p") ? (List<String>) line
				.getValues("-p")
				: null);

		// Passes null operations when no source was opened; single-match commands later take one
		// element of the returned set.
		final Set<Map<String, String>> matchVarieties = CLIHelper.parseVarieties(
				line, source == null ? null : source.getOperations());

		// A null value means no target option was given, so targetFile and target both stay null.
		String targetString = (String) line.getValue(targetArgName);
		File targetFile = null;
		IWarehouse target = null;

		if (targetString != null) {
			// TEMP, in any case, is replaced by a fresh directory whose path is printed, so the
			// user can find the output.
			if (targetString.trim().equalsIgnoreCase("TEMP")) {
				targetString = Files.freshDir().getAbsolutePath();
				System.out.println("Writing to: " + targetString);
			}
			targetFile = new File(targetString);
			// Relative paths are resolved against the working directory, so tools receive absolute
			// files.
			if (!targetFile.isAbsolute()) {
				targetFile = new File(targetFile.getAbsolutePath());
			}
			// The target warehouse is opened, with validation, only when the path exists. A
			// missing path leaves target null but targetFile set, so tools that create their
			// output still get a location.
			if (targetFile.exists()) {
				target = AbstractPrimitivesFactory.getFactory()
						.createWarehouse(targetFile, true);
			}
		}

		// xmldiff and supportstatus may run without a source or target warehouse
		boolean mustCheck = true;
		// xmldiff and supportstatus are exempt from the requirement that a source or target
		// warehouse exists.
		mustCheck = mustCheck && !command.equals("xmldiff");
		mustCheck = mustCheck && !command.equals("supportstatus");

		// The source is preferred; the target stands in only when no source warehouse was opened.
		final IWarehouse nonnull = (source == null ? target : source);
		if ((nonnull == null) && mustCheck) {
			String msg = "";
			// If either role uses --root, the message names only the --root value, since both
			// roles may point at it.
			if (sourceArgName.equals("--root")
					|| targetArgName.equals("--root")) {
				msg += Messages
						.getString("WarehouseTools.rootDoesNotExist")
						+ line.getValue("--root");
			} else {
				// Otherwise each missing side adds its own line, so a missing source and a missing
				// target are reported together.
				if (source == null) {
					msg += Messages
							.getString("WarehouseTools.sourceDoesNotExist")
							+ line.getValue(sourceArgName) + "\n";
				}

				if (target == null) {
					msg += Messages
							.getString("WarehouseTools.targetDoesNotExist")
							+ line.getValue(targetArgName) + "\n";
				}
			}
			throw new UserVisibleException(msg);
		}

		Primitives.getHostPlatformIdentifier();
		// collect resolves the CNVR without any warehouse; other commands resolve it against
		// nonnull, which may still be null for xmldiff or supportstatus.
		final CNVR mCNVR = (productArgs == null ? null : CLIHelper.getCNVR(
				productArgs, command.equals("collect") ? null : nonnull));
		lg.fine("parameter CNVR = " + mCNVR);

		// Filled only for makepatch; other commands see an empty set, and makepatch with -c
		// ignores it.
		final Set<CNVR> baseCNVRs = new java.util.HashSet<CNVR>();
		if (command.equals("makepatch")) {
			// -c supplies top-level components from a patch file, so it may not be combined with
			// -b or -p.
			if (line.hasOption("-c")
					&& (line.hasOption("-b") || line.hasOption("-p"))) {
				throw new IllegalArgumentException(
						"If -c is specified, -p and -b are not permitted.");
			}

			final java.util.List<String> l = (line.hasOption("-b") ? (List<String>) line
					.getValues("-b")
					: new java.util.ArrayList<String>());

			// -b values are consumed in groups of four, each group building one CNVR. Eight values
			// give two CNVRs; six values fail here.
			if ((l.size() % 4) != 0) {
				throw new IllegalArgumentException(
						"Wrong number of bits in baseproduct CNVRs (not divisible by four)");
			}

			for (int i = 0; i < l.size(); i += 4) {
				baseCNVRs.add(new CNVR(l.get(i), l.get(i + 1),
						l.get(i + 2), l.get(i + 3)));
			}
		}

		// only these commands accept more than one match
		if (!(command.equals("collect") || command.equals("listcomponents")
				|| command.equals("makepatch") || command.equals("makedist"))) {
			// Commands outside the four listed need exactly one variety match; for example, a set
			// of two matches passed to graph is rejected.
			if (matchVarieties.size() != 1) {
				throw new IllegalArgumentException(
						"Multiple matches passed to a command which only accepts a single match");
			}
		}

		// Takes the first element the set's iterator yields, so the set must hold at least one
		// entry. Multi-match commands pass matchVarieties on instead.
		final Map<String, String> match = matchVarieties
				.iterator().next();
		// xmldiff opens both warehouses without validation and exits the JVM with 0 when execute
		// returns true and 1 otherwise, so control never returns past this block.
		if (command.equals("xmldiff")) {
			// the input warehouses are not validated, only their XML is compared
			final List<String> sourceArgsA = (List<String>) line
					.getValues("--sourceA");
			final List<String> sourceArgsB = (List<String>) line
					.getValues("--sourceB");
			final boolean validating = false;
			final IWarehouse a = AbstractPrimitivesFactory
					.getFactory().createWarehouse(sourceArgsA, validating);
			final IWarehouse b = AbstractPrimitivesFactory
					.getFactory().createWarehouse(sourceArgsB, validating);

			final XMLDiff xmldiff = new XMLDiff();
			xmldiff.setMatches(matchVarieties);
			xmldiff.setCNVR(mCNVR);
			xmldiff.setWarehouseA(a);
			xmldiff.setWarehouseB(b);

			final boolean result = xmldiff.execute();
			System.exit((result ? 0 : 1));
		}

		if (command.equals("mediasources")) {
			// Lists the media source of each component in the target for mCNVR; the target
			// warehouse must exist at the --target path.
			final Set<Component> mktprods = target
					.getOperations().getComponents(mCNVR,
							TraversalMode.HERE_FORGIVING);

			if (mktprods.size() > 0) {
				for (final Component mktprod : mktprods) {
					// The properties file path is the target root, then the generated component's
					// CNVR path, then its hashed name with ".properties" appended.
					final File propFile = new File(target.getRoot() + "/"
							+ ARMProduct.getGeneratedComponent(mktprod).cnvr.getPath()
							+ "/" + ARMProduct.getHashedName(
								ARMProduct.getGeneratedComponent(mktprod))
							+ ".properties");

					final Properties props = new Properties();
					// The stream is closed in the finally block even when load throws.
					final java.io.FileInputStream in = new java.io.FileInputStream(propFile);
					try {
						props.load(in);
					} finally {
						in.close();
					}
					final String sm = props.getProperty("source.media");
					// Printed with a four-space indent; a file without source.media prints "null".
					System.out.println("    " + sm);
				}
			}

			// Exits with 0 even when no components matched and nothing was printed.
			System.exit(0);
		}

		// Make the appropriate executable command.
		Object o;
		if (command.equals("makecat")) {
			final MakeCatalogue mc = new MakeCatalogue();
			mc.setCNVR(mCNVR);
			mc.setMatch(match);
			mc.setTarget(targetFile);
			// The --root directory serves as both target and source, reopened here with validation
			// off, separately from the validated target opened earlier.
			mc.setSource(AbstractPrimitivesFactory.getFactory().createWarehouse(
					targetFile, false)); // validating is false
			o = mc;
		} else if (command.equals("unzip")) {
			// unzip runs only when the TUNING_ENABLEUNZIP developer switch is present; otherwise a
			// ToolException stops the command before any tool is built.
			if (!DevSwitches.isPresent("TUNING_ENABLEUNZIP",
					"Enable unzip mode")) {
				throw new ExecutableTool.ToolException(
						"unzip mode has been disabled for legal reasons - please contact the build team for details of how to enable it");
			}

			final Unzip uz = new Unzip();
			uz.setSource(source);
			uz.setTarget(targetFile);
			uz.setCNVR(mCNVR);
			uz.setMatch(match);
			uz.setCopyListener(pcl);
			uz.addProgressListener(pl);
			uz.setRecursive(line.hasOption("--recurse"));
			o = uz;
		} else if (command.equals("armenable")) {
			// Counts the mode flags so that exactly one of -e, -d, -i and -u is allowed; "-e -i"
			// counts 2 and is rejected.
			int cmds = 0;
			cmds += line.hasOption("-e") ? 1 : 0;
			cmds += line.hasOption("-d") ? 1 : 0;
			cmds += line.hasOption("-i") ? 1 : 0;
			cmds += line.hasOption("-u") ? 1 : 0;

			if (cmds != 1) {
				throw new UserVisibleException(
						Messages
						.getString("WarehouseTools.armenableTakesOneOf"));
			}

			final Armenable armenable = new Armenable(null);

			armenable.setCNVR(mCNVR);
			armenable.setMatch(match);
			armenable.setDryRun(line.hasOption("-n"));
			armenable.setVerbose(line.hasOption("-V"));
			// The single flag chooses a direction and an area. -e and -i are positive, -d and -u
			// negative; -e and -d select machine setup, -i and -u file setup. So -u means file
			// setup with positive false.
			armenable.setPositive(line.hasOption("-e") || line.hasOption("-i"));
			armenable.addProgressListener(new ConsoleProgress.SimplePL());
			armenable.setExecuteMachineSetup(line.hasOption("-e")
					|| line.hasOption("-d"));
			armenable.setExecuteFileSetup(line.hasOption("-i")
					|| line.hasOption("-u"));

			armenable.setTarget(targetFile);
			// -V or --debug make the recipe listener verbose.
			final boolean debugMode = (line.hasOption("-V") || line
					.hasOption("--debug"));
			// The recipe handler captures what the dry run's logging proxy prints, so a dry run
			// reports every step through the listener, as -V does.
			armenable.addRecipeListener(new ConsoleProgress.ConsoleRecipeListener(
					debugMode || line.hasOption("-n")));
			o = armenable;
		} else if (command.equals("collect")) {
			final Collect collect = new Collect();

			collect.setCNVR(mCNVR);
			collect.setMatches(matchVarieties);
			collect.setSource(source);
			// The two flags contradict each other; expansion is on unless --dont-expand-dirs is
			// given.
			if (line.hasOption("--dont-expand-dirs") && line.hasOption("--expand-dirs")) {
				throw new ExecutableTool.ToolException("you may not use --expand-dirs and --dont-expand-dirs in the same command line");
			}
			collect.setExpandFileReferences(!line.hasOption("--dont-expand-dirs"));
			collect.setExeFromFS(line.hasOption("--exe-from-fs"));
			collect.setRelaxedXMLChecking(line.hasOption("--relaxed-xml-checking"));
			collect.setFromWarehouseImage(line.hasOption("--from-warehouse-image"));

			// The VRT date defaults to now; "NOW" in any case means the same, and other text is
			// parsed with VRTProxy's date format, throwing on a mismatch.
			Date vrtdate = new Date();
			if (line.hasOption("--date")) {
				final String sdate = (String) line.getValue("--date");

				if (!sdate.trim().equalsIgnoreCase("NOW")) {
					vrtdate = VRTProxy.getVRTDateFormat().parse(
							sdate);
				}
			}

			collect.setVRTDate(vrtdate);

			if (line.hasOption("--vrthost")) {
				final String vrthost = (String) line.getValue("--vrthost");
				// --vrthost must be host:port split at the first colon; "build1:9000" gives host
				// build1 and port 9000, and a non-numeric port throws NumberFormatException.
				if (vrthost.indexOf(":") == -1) {
					throw new IllegalArgumentException(
							Messages
							.getString("WarehouseTools.vrthostSyntax")
							+ vrthost);
				}

				final String host = vrthost.substring(0, vrthost.indexOf(":"));
				final int port = Integer.parseInt(vrthost
						.substring(1 + vrthost.indexOf(":")));

				collect.setVRTAddress(new InetSocketAddress(host, port));
			} else {
				// Without --vrthost, collect uses a fixed default address.
				lg.fine("--vrthost defaulting to vrthost.example:9392");
				collect.setVRTAddress(new InetSocketAddress(
						"vrthost.example", 9392));
			}

			collect.setDryRun(line.hasOption("--dry-run"));

			// Collect gets the string form, after TEMP substitution but without the absolute-path
			// resolution applied to targetFile.
			collect.setTarget(targetString);

			collect.setHost((String) line.getValue("--host"));
			collect.setCopyListener(pcl);

			o = collect;
		} else if (command.equals("makedist")) {
			final Makedist makedist = new Makedist();
			if (line.hasOption("--zip")) {
				// The values are copied into a new list before reversing, so the command line's
				// own list is left unchanged.
				final List<String> rawStrings = new java.util.ArrayList<String>((
						List<String>) line
						.getValues("--zip"));

				// reverse them so that later entries in the list take
				// precedence over earlier ones
				Collections.reverse(rawStrings);

				// Decides per file whether it is zipped. Entries are checked from the last --zip
				// given to the first, the first path prefix that matches decides, and a leading
				// "!" excludes the path. With "--zip a --zip !a/b", a/b/c is not zipped, while a/x
				// is zipped because it matches only a. Files matching no entry are zipped.
				final IMakedistZipRouter mzr = new IMakedistZipRouter() {
					@Override
					public boolean shouldZip(final File f) {
						final String candidatePath = f.getPath();

						for (final String rawPath : rawStrings) {
							// a leading "!" excludes the path from zipping
							final boolean startsWithPling = rawPath
									.startsWith("!");

							final String rawPath2 = startsWithPling ? rawPath.substring(1)
									: rawPath;
									// Passing the entry through File normalizes separators the
									// same way as the candidate path, so the prefix comparison
									// uses the same form.
									final String processed = (new File(rawPath2)).getPath();

									if (candidatePath.startsWith(processed)) {
										return !startsWithPling;
									}
						}

						return true;
					}

					@Override
					public boolean shouldEncrypt() {
						// Reads --encrypt from the captured command line each time it is asked.
						return line.hasOption("--encrypt");
					}

					@Override
					public double getNonZippedProportion() {
						return 10;
					}
				};

				// Without --zip no router is set, and Makedist keeps its own default.
				makedist.setMakedistZipRouter(mzr);
			}

			makedist.setSource(source);
			makedist.setCNVR(mCNVR);
			makedist.setRetainBuiltas(line.hasOption("--retain-builtas"));
			makedist.setMatches(matchVarieties);
			makedist.setDryRun(line.hasOption("--dry-run"));
			// Hash checking stays on unless --no-hashes is given; makepatch follows the same rule.
			makedist.setHashChecking(!line.hasOption("--no-hashes"));
			makedist.setMakeCatalogue(line.hasOption("--make-catalogue"));
			makedist.setFilter(line.hasOption("--filter"));
			makedist.setMedium((String) line.getValue("--media"));
			makedist.setRelaxedXMLChecking(line.hasOption("--relaxed-xml-checking"));
			makedist.setTarget(targetFile);
			makedist.addProgressListener(pl);
			makedist.setCopyListener(new ConsoleProgress.FailFastCopyListener());

			o = makedist;
		} else if (command.equals("graph")) {
			final Graph graph = new Graph();
			graph.setSource(source);
			graph.setCNVR(mCNVR);
			graph.setMatch(match);
			graph.setView(line.hasOption("--view"));
			o = graph;
		} else if (command.equals("server")) {
			// server runs the tool directly and returns 0, bypassing the reflective exit-status
			// lookup at the end.
			final WarehouseServer ws = new WarehouseServer();
			ws.setTarget(targetString);
			// Without --cache the server gets a null cache.
			ws.setCache(line.hasOption("--cache") ? new File(
					(String) line.getValue("--cache")) : null);
			ws.setSource(source);
			ws.execute();
			return 0;
		} else if (command.equals("uninstall")) {
			final Uninstall uninstall = new Uninstall();

			uninstall.setTarget(targetFile);
			uninstall.setCNVR(mCNVR);

			uninstall.setMatches(matchVarieties);
			uninstall.addProgressListener(pl);
			uninstall.setOnlyFiles(line.hasOption("--only-files"));
			uninstall.setFiltering(line.hasOption("--filter"));
			uninstall.setOnlyHereFlag(line.hasOption("--only-here-flag"));
			uninstall.setIsSharedMode(line.hasOption("--shared"));
			final boolean debugMode = line.hasOption("-V")
					|| line.hasOption("--debug");
			uninstall.addRecipeListener(new ConsoleProgress.ConsoleRecipeListener(
					debugMode));
			// Failed deletions are printed as " * " plus the absolute path; successful ones print
			// nothing. Both callbacks return the same code, 2.
			uninstall.setDeleteListener(new com.belbelio.dragonfly.ifile.copy.IDeleteListener() {
				@Override
				public void deleteSequenceInitialized(final int count) {
				}

				@Override
				public int errorDelete(final File file) {
					System.out.println(" * " + file.getAbsolutePath());
					return 2;
				}

				@Override
				public int notifyDeleteSuccess(final File file) {
					return 2;
				}
			});
			// Output from environment variable setup is reported under this label.
			uninstall
					.setEnvironmentListener(new com.belbelio.io.ProcessWrapperListener(
							"Environment variable setup", null));

			o = uninstall;
		} else if (command.equals("verify")) {
			final Verify verify = new Verify();

			// The verified root is the warehouse opened from --root.
			verify.setRoot(source);
			verify.setCNVR(mCNVR);
			verify.setMatch(match);
			verify.setVerbose(line.hasOption("-V"));
			verify.addProgressListener(pl);

			o = verify;
		} else if (command.equals("listcomponents")) {
			final ListComponents listComponents = new ListComponents();
			listComponents.setRoot(source);

			if (line.hasOption("--output")) {
				listComponents.setOutputFile(new File((String) line
						.getValue("--output")));
			}

			listComponents.setXML(line.hasOption("--xml"));
			listComponents.setHTML(line.hasOption("--html"));
			listComponents.setTree(line.hasOption("--tree"));
			listComponents.setShowFiles(line.hasOption("--files"));
			listComponents.setShowFileDetails(line.hasOption("--long"));
			listComponents.setSubcomponents(line.hasOption("--components"));
			listComponents.setCNVR(mCNVR);

			listComponents.setMatches(matchVarieties);
			// Verbose is set only when --verbose is given, so the tool's own default applies
			// otherwise.
			if (line.hasOption("--verbose")) {
				listComponents.setVerbose(true);
			}

			o = listComponents;
		} else if (command.equals("makepatch")) {
			final Makepatch makepatch = new Makepatch();
			makepatch.setVerbose(line.hasOption("-V"));
			makepatch.setEnableBinaryDiffs(!line
					.hasOption("--disable-binary-diffs"));
			makepatch.setSource(source);
			makepatch.setTarget(targetFile);
			makepatch.setMatches(matchVarieties);

			makepatch.setHashChecking(!line.hasOption("--no-hashes"));
			makepatch.setRelaxedXMLChecking(line.hasOption("--relaxed-xml-checking"));

			if (line.hasOption("--mapping")) {
				// --mapping names a patch file read through the source's operations; only its
				// mapping is kept.
				final Map mapping = source.getOperations()
						.getPatch(
								new File((String) line.getValue("--mapping")))
								.getMapping();
				makepatch.setMapping(mapping);
			}

			// --description is MANDATORY!
			if (!line.hasOption("--description")) {
				throw new IllegalArgumentException(
				"Makepatch requires the --description option");
			}

			final String ds = (String) line.getValue("--description");
			final File df = new File(ds);

			// The description file must exist; its whole content becomes the patch description.
			if (!df.exists()) {
				throw new IllegalArgumentException(
						"Makepatch requires the --description option (" + df
						+ " does not exist)");
			}
			makepatch.setDescription(new String(Files.getContent(df)));

			// With -c, the top-level components come from the given patch file's mapping.
			// Otherwise the patch is defined by the -p CNVR and the -b base CNVRs.
			if (line.hasOption("-c")) {
				final File pf = new File((String) line.getValue("-c"));
				if (!pf.isFile()) {
					throw new IllegalArgumentException("file not found: "
							+ line.getValue("-c"));
				}
				makepatch.setToplevelComponents(source.getOperations().getPatch(pf).getMapping());
			} else {
				makepatch.setPatchCNVR(mCNVR);
				makepatch.setBaseCNVRs(baseCNVRs);
			}

			makepatch.addProgressListener(pl);
			makepatch
			.setCopyListener(new ConsoleProgress.FailFastCopyListener());

			makepatch.setEncrypt(line.hasOption("--encrypt"));

			// CNVRs to ship in full
			final Set<CNVR> fullCNVRs = new java.util.HashSet<CNVR>();

			// --full values are grouped in fours, as with -b; ten values fail the check below.
			final List l = (line.hasOption("--full") ? line
					.getValues("--full")
					: new java.util.ArrayList());

			if ((l.size() % 4) != 0) {
				throw new IllegalArgumentException(
						"Wrong number of bits in ship full CNVRs (not divisible by four)");
			}

			for (int i = 0; i < l.size(); i += 4) {
				fullCNVRs.add(new CNVR((String) l.get(i), (String) l.get(i + 1),
						(String) l.get(i + 2), (String) l.get(i + 3)));
			}

			// Without --full the set is empty.
			makepatch.setShipFullCNVs(fullCNVRs);

			o = makepatch;
		} else if (command.equals("supportstatus")) {
			final SupportStatus ss = new SupportStatus();

			// the source may be missing if the warehouse could not be created
			if (source != null) {
				// The source may be null here, because an IOException while opening it is
				// tolerated for this command.
				ss.setRoot(source);
			}

			// a single local root is also passed on as a file
			if (sourceArgs.size() == 1) {
				final String s = sourceArgs.get(0);
				final File f = new File(s);

				if (!(s.startsWith("remote:") || s.startsWith("ftp://"))) {
					ss.setRootFile(f);
				}
			}

			ss.addProgressListener(pl);

			o = ss;
		} else {
			// Unknown commands are rejected only here, after the warehouses have been opened and
			// the options checked.
			throw new IllegalArgumentException(
					Messages.getString("WarehouseTools.unknownCommand")
					+ command);
		}

		// actually run the tool
		((ExecutableTool) o).execute();

		try {
			// Looks up a no-argument getExitStatus on the tool's class and unboxes its Integer
			// result; tools without that method report 0.
			return (Integer) o.getClass().getMethod("getExitStatus", null)
					.invoke(o, null);
		} catch (final NoSuchMethodException nsme) { // this isn't an
			// error
			return 0;
		}
	}
}
