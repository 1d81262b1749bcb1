/*
 * Builds a plain-text support report of host and warehouse state, as "[section]" headers followed
 * by "key = value" lines collected in one shared StringBuilder. getInfo does the work once and
 * caches the text. In quick-summary mode it prints the platform, a Linux distribution line and
 * each top-level product with its level. In full-verify mode it dumps JVM properties, host command
 * output and the environment, then walks the warehouse to list products, their component trees,
 * orphaned components, and files that are orphaned, missing or whose hash differs from the
 * partlist. Callers set the root file, warehouse and mode before the first getInfo or execute
 * call, and progress is spread over 0–100 through nested interval listeners.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.jni.INative;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.primitives.Variety;
import com.belbelio.dragonfly.wh.tool.impl.ProgressProvider;
import com.belbelio.io.Environment;
import com.belbelio.io.Files;
import com.belbelio.io.Paths;
import com.belbelio.io.ProcessWrapper;
import com.belbelio.util.FanoutProxy;
import com.belbelio.util.HostInfo;
import com.belbelio.util.IPhasedProgressListener;
import com.belbelio.util.IProgressListener;
import com.belbelio.util.IntervalPhasedProgressListener;
import com.belbelio.util.IntervalProgressListener;
import com.belbelio.util.misc.SIFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class SupportStatus extends ProgressProvider implements ExecutableTool{
	
	/**
	 * FULL_VERIFY adds the JVM and host dumps and the file-level warehouse scan; QUICK_SUMMARY,
	 * the default below, only lists host platform and installed products.
	 */
	public static enum Mode{
		FULL_VERIFY,
		QUICK_SUMMARY
	}
	
	private Mode mode = Mode.QUICK_SUMMARY;
	
	private IWarehouse w;
	/**
	 * Absolute warehouse root or null; used for the root description, free space, the file walk
	 * and resolving partlist paths when looking for missing files.
	 */
	private File root;
	
	/**
	 * Storing the absolute form keeps later printing and walking independent of the working
	 * directory; null clears the root.
	 */
	public void setRootFile(File f){
		if (f != null){
			this.root = f.getAbsoluteFile();
		}else{
			this.root = null;
		}
	}
	
	public void setDetailLevel(Mode m){
		mode = m;
	}
	
	/**
	 * Validation is switched off before any scan, and an IOException from that call is swallowed,
	 * so the warehouse is kept either way.
	 */
	public void setRoot(IWarehouse w){
		this.w = w;
		//try to validate the warehouse
		try{
			w.setValidationLevel(IWarehouse.VALIDATE_OFF);
		}catch(IOException ioe){
			
		}
	}
	
	/**
	 * Appends one line, "key = value" or only the value when key is null; an Exception value is
	 * written as its full stack trace, and a null value prints as "null".
	 */
	private void print(String key, Object value){
		if (key != null)
			output.append(key + " = ");
		if (value instanceof Exception)
			output.append(e2s((Exception)value) + "\n");
		else
			output.append(value + "\n");
	}
	
	private void print(Object value){
		print(null, value);
	}
	
	/**
	 * The newline before and after the trace sets it apart from the "key = " prefix and from the
	 * next line of the report.
	 */
	private String e2s(Exception e){
		StringWriter sw=  new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.print("\n");
		e.printStackTrace(pw);
		pw.print("\n");
		pw.flush();
		pw.close();
		String s = sw.getBuffer().toString();
		return(s);
	}
	
	/**
	 * A blank line separates sections, except before the first one, which starts the buffer.
	 */
	private void section(String s){
		if (output.length() > 0) output.append("\n");
		output.append("[" + s + "]" + "\n");
	}
	
	/**
	 * Null until the first getInfo; after that getInfo returns the cached text without rescanning,
	 * so later changes to mode, root or warehouse have no effect.
	 */
	private StringBuilder output;
	
	public String getInfo(){
		if (output == null){
			IPhasedProgressListener mpl = FanoutProxy.createFanoutPhasedProgressListener(progressListeners);
			
			mpl.phaseChanged("reading host info");
			// With no warehouse the host stage spans the whole 0–100 range; otherwise host work
			// takes 0–10 and the warehouse stage 10–100.
			IntervalPhasedProgressListener iplH = new IntervalPhasedProgressListener(0.0, w == null ? 100.0 : 10.0, mpl);
			IntervalPhasedProgressListener iplW = new IntervalPhasedProgressListener(10.0, 100.0, mpl);
			
			output = new StringBuilder();
			if (mode.equals(Mode.FULL_VERIFY)){
				// The host share is split in half, JVM properties first and host details second,
				// so with a warehouse the JVM step ends at 5 overall.
				IntervalPhasedProgressListener ipl = new IntervalPhasedProgressListener(0.0, 50.0, iplH);
				
				getJVMInfo(ipl);
				ipl = new IntervalPhasedProgressListener(50.0, 100.0, iplH);
				getHostInfo(ipl);
				// The detailed scan also runs with only a root file, because it prints the root
				// description before it checks for a warehouse.
				if (w != null || root != null){
					mpl.phaseChanged("scanning warehouse");
					getDetailedWarehouseInfo(iplW);
				}else{
					section("warehouse");
					print("no root specified");
				}
			}else{
				section("host");
				print("host platform", DefaultNative.getInstance().getPlatformIdentifier());
				// Only the first line of /etc/issue is reported, trimmed; a read failure just
				// leaves the distribution line out.
				if (HostInfo.isLinux() && new File("/etc/issue").exists())
					try{
						String dist = Files.getContent(new File("/etc/issue"), "UTF-8").split("\n")[0].trim();
						print("distribution", dist);
					}catch(IOException ioe){}
				// The quick host section has no substeps, so its share is marked finished in one
				// event.
				iplH.progressEvent("read host info", 100.0);
				section("warehouse");
				getSimpleWarehouseInfo(iplW);
			}
		}
		
		return output.toString();
	}
	
	@Override
    public void execute() throws IOException, ToolException{
		getInfo();
    	out.print(output.toString());
	}
	
	/**
	 * Returns the command's standard output; the wait loop retries after interrupts until the
	 * process is complete, and an IOException comes back as stack-trace text so the report records
	 * it instead of failing.
	 */
	private String exec(String cmd){
		try{
			String exe = cmd.split(" ")[0];
			if (!new File(exe).isAbsolute())
				exe = Files.which2(exe);
			List<String> cl = new ArrayList<String>();
			cl.add(exe);
			cl.addAll(Arrays.asList(cmd.split(" ")));
			cl.remove(1);
			
			ProcessWrapper pw = new ProcessWrapper(cmd);
			
			while(!pw.isComplete()){
				try{
					pw.waitFor();
				}catch(InterruptedException ie){}
			}
			
			return pw.getStdOut();
		}catch(IOException ioe){
			return e2s(ioe);
		}
	}
	
	private void getJVMInfo(IPhasedProgressListener ipl){
		ipl.phaseChanged("reading jvm info");
		
		section("jvm properties");
		Properties p = System.getProperties();
		// Every system property is printed in the key set's iteration order, which is unsorted.
		for (Object o : p.keySet())
			print("" + o, p.get(o));
		
		ipl.progressEvent("read jvm info", 100.0);
	}
	
	@SuppressWarnings("unchecked")
	private void getHostInfo(IPhasedProgressListener ipl){
		ipl.phaseChanged("reading host info");
		
		INative n = DefaultNative.getInstance();
		
		section("host");
		
		print("shell", HostInfo.getShell());
		print("hostplat", n.getPlatformIdentifier());
		print("cwd", Environment.getCurrentWorkingDirectory());
		// An unset wh.tmpdir prints as an empty value rather than "null".
		print("WHTMPDIR",System.getProperty("wh.tmpdir") == null ? "" : System.getProperty("wh.tmpdir"));

		if (HostInfo.isUnix()){
			print("uname", exec("uname -a"));
			print("/etc/issue", exec("cat /etc/issue"));
			print("/etc/release", exec("cat /etc/release"));
			print("ps aux", exec("ps aux"));
			if (HostInfo.isLinux()){
				if (new File("/proc/cpuinfo").exists())
					print("cpuinfo", exec("cat /proc/cpuinfo"));
				if (new File("/proc/meminfo").exists())
					print("meminfo", exec("cat /proc/meminfo"));
			}else{
				if (HostInfo.isSolaris()){
					print("psrinfo", exec("psrinfo -v"));
					print("prtconf", exec("prtconf"));
					print("prtmem", exec("prtmem"));
					print("isainfo -kv", exec("isainfo -kv"));
					print("isainfo -bv", exec("isainfo -bv"));
				}
			}
			print("mount", exec("mount"));
		}else{
			// Registry strings are decoded as UTF-8, with the platform default charset as
			// fallback.
			Charset charset;
			try{
				charset = Charset.forName("UTF-8");
			}catch(UnsupportedCharsetException uce){
				charset = Charset.defaultCharset();
			}
			print("ver", exec("cmd /C ver"));
			
			try{
				// Each registry value is read only when present, and any failure is printed as a
				// stack trace so the rest of the host section still runs.
				if (n.registryKeyExists(INative.RegistryHKEY.HKEY_LOCAL_MACHINE, "HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\0", "Identifier")){
					String identifer = n.getRegistryValue_String(INative.RegistryHKEY.HKEY_LOCAL_MACHINE, "HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\0", "Identifier", charset);
					print("HKEY_LOCAL_MACHINE\\HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\0\\Identifier", identifer);
				}
			}catch(Exception e){
				print("tried to read CPU Identifier from registry", e);
			}

			try{
				if (n.registryKeyExists(INative.RegistryHKEY.HKEY_LOCAL_MACHINE, "HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\0", "ProcessorNameString")){
					String pns = n.getRegistryValue_String(INative.RegistryHKEY.HKEY_LOCAL_MACHINE, "HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\0", "ProcessorNameString", charset);
					print("HKEY_LOCAL_MACHINE\\HARDWARE\\DESCRIPTION\\System\\CentralProcessor\\0\\ProcessorNameString", pns);
				}
			}catch(Exception e){
				print("tried to read CPU ProcessorNameString from registry", e);
			}
			print("tasklist", exec("tasklist /v"));
			print("systeminfo", exec("systeminfo"));
		}
		
		// The marks at 33, 66 and 100 split this method into the command dumps, the pending-reboot
		// list and the environment.
		ipl.progressEvent("reading host info", 33.0);
		
		if (HostInfo.isWindows()){	
			section("files pending reboot");
			try{
				for (String s : n.getFilesPendingReboot())
					print("    - ", s);
			}catch(IOException ioe){
				print(ioe);
			}
		}
		
		ipl.progressEvent("reading host info", 66.0);

		section("environment");
		Map<String, String> m = Environment.getEnv();
		for (String k : m.keySet())
			print(k, m.get(k));
		
		ipl.progressEvent("reading host info", 100.0);
	}
	
	/**
	 * Returns each regular file under location as a path relative to it; directories themselves
	 * are not added.
	 */
	private Set<File> findFiles(File location) throws IOException{
		Set<File> s = new HashSet<File>();
		findFiles(s, location, location);
		return(s);
	}
	
	/**
	 * root stays fixed through the recursion, so every file is relativized against the top
	 * directory, e.g. root /w and file /w/a/b.txt give a/b.txt. A missing or non-directory
	 * location throws, which ends the whole walk.
	 */
	private void findFiles(Set<File> files, File location, File root) throws IOException{
		if (!location.exists())
			throw new FileNotFoundException("" + location);
		if (!location.isDirectory())
			throw new IOException(location + " is not a directory");
		for (File f : location.listFiles()){
			if (f.isDirectory())
				findFiles(files, f, root);
			else
				files.add(Paths.getRelativeTo(root, f));
		}
	}
	
	private void getSimpleWarehouseInfo(IntervalPhasedProgressListener ipl){
		if (root != null){
			print("warehouse root", root);
			print("root exists", root.exists() ? "yes" : "no");
		}
		if (w == null){
			print("wasn't able to construct an IWarehouse to scan the warehouse");
		}else{
			section("products");
			IOperations ops = w.getOperations();
			try{
				ipl.phaseChanged("scanning warehouse");
				// Component lookup takes 0–20 of this stage and the per-product loop 20–100.
				Set<CNVR> cnvrs = w.getCNVRs(new File(".armroot"), null);
				Set<Component> tlcs = ops.getComponents(cnvrs, TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML);
				ipl.progressEvent("got components", 20.0);
				ipl.phaseChanged("examining installed products");
				IntervalPhasedProgressListener pipl = new IntervalPhasedProgressListener(20.0, 100.0, ipl);
				int i = 0;
				for (Component c : tlcs){
					//strip .armroot off cnvr
					Component cr = new Component(new CNVR(c.cnvr.getPath().substring(".armroot".length() + 1)), c.variants);
					Variety variety = ops.getVariety(cr);
					String name = variety == null ? null : variety.getName();
					// Falls back to the product name from the operations object when there is no
					// variety or its name is null or empty.
					if (name == null || name.equals(""))
						name = ops.getProductName(cr.cnvr);
					print("product name", name);
					print("product top-level component", cr);
					// Scaling by size + 1 keeps the loop below 100, e.g. three products report 25,
					// 50 and 75; the final event after the loop finishes the stage.
					pipl.progressEvent("examining product " + cr, 100.0*(i + 1)/(tlcs.size() + 1));
					i++;
					String level = ARMProduct.getARMProduct(cr, w, null, false).getLevelManager().getLevel();
					print("product level", level == null ? "Custom" : level);
					// A product with no level is printed as Custom, and its installed optional
					// closure is listed so the chosen components show.
					if (level == null){
						Set<Component> here = ops.closure(cr, Link.OPTIONAL, TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML);
						print(here.size() + " installed optional components" + (here.size() > 0 ? ":" : ""));
						for (Component a : here)
							print("    " + a);
					}
					print("");
				}
			}catch(IOException ioe){
				print("error scanning warehouse", ioe);
				
			}
		}
		ipl.phaseChanged("gathering information complete");
		ipl.progressEvent("done scanning warehouse", 100.0);
	}
	
	@SuppressWarnings("unchecked")
	private void getDetailedWarehouseInfo(IPhasedProgressListener ipl){
		section("warehouse");
		
		//describe the root
		if (root != null){
			print("warehouse root", root);
			print("root exists", root.exists() ? "yes" : "no");
			if (root.exists()){
				print("root is directory", root.isDirectory());
				try{
					print("root is symlink", DefaultNative.getInstance().isSymbolicLink(root) ? "yes" : "no");
				}catch(IOException ioe){
					print("root is symlink", ioe);
				}
			}
		}
		
		// Completion is signalled before returning so listeners still reach 100 without a
		// warehouse.
		if (w == null){
			print("wasn't able to construct an IWarehouse to scan the warehouse");
			ipl.phaseChanged("gathering information complete");
			ipl.progressEvent("done scanning warehouse", 100.0);
			return;
		}
		IOperations ops = w.getOperations();
		if (root != null)
			print("root", root);
		// Free space and df share one handler, so an IOException from the free-space lookup also
		// skips df.
		try{
			
			//df
			if (root != null)
				print("free space", SIFormat.format(DefaultNative.getInstance().getFreeDiskSpace(root)));
			if (HostInfo.isUnix() && root != null)
				print("df", exec("df " + root.getAbsolutePath()));
		}catch(IOException ioe){
			print("free space", ioe);
		}
		
		ipl.phaseChanged("getting component list");
		//
		//List components
		//
		IProgressListener sipl = new IntervalProgressListener(0.0, 4.1, ipl);
		int pc = 0;
		Set<Component> allcs = new HashSet<Component>();
		try{
			Set<CNVR> cnvrs = w.getCNVRs();
			for (CNVR c : cnvrs){
				// An IOException from any CNVR ends this loop and leaves allcs holding only the
				// components read so far.
				allcs.addAll(ops.getComponents(c, TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML));	
				sipl.progressEvent("reading " + c, 100.0*pc++/cnvrs.size());
			}
		}catch(IOException ioe){
			print("Error getting component list: ", ioe);
		}
		
		ipl.phaseChanged("finding marketing products");
		//
		//List products
		//
		sipl = new IntervalProgressListener(4.1, 4.64, ipl);
		pc = 0;
		Set<Component> ps = new HashSet<Component>();
		for (Component c : allcs){
			try{
				// A failing check is printed and that component is treated as not a product.
				if (ops.isComponentMarketingProduct(c))
					ps.add(c);
			}catch(IOException ioe){
				print("Error determining if " + c + " is a marketing product", ioe);
			}
			sipl.progressEvent("looking for marketing products", 100.0*pc++/allcs.size());
		}
		section("products");
		for (Component c : ps)
			print(c);
		
		ipl.phaseChanged("finding product trees");
		//
		// find closure of products
		//
		sipl = new IntervalProgressListener(4.64, 7.1, ipl);
		pc = 0;
		// Starts with every component and loses each one reached from some product, leaving those
		// no product pulls in.
		Set<Component> rcs = new HashSet<Component>(allcs);
		for (Component tlc : ps){
			section("product - " + tlc);
			try{
				Set<Component> cs = ops.closure(tlc, Link.ANY, TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML);
				for (Component c : cs){
					print(c);
					rcs.remove(c);
				}
				sipl.progressEvent("finding product trees", 100.0*pc++/ps.size());
			}catch(IOException ioe){
				print(ioe);
			}
		}
		
		//
		// orphaned components
		//
		Set<Component> ocs = new HashSet<Component>();
		// A category starting with ".armroot/" (nine characters) is compared without that prefix,
		// so the .armroot entry of a product is not reported as orphaned.
		for (Component c : rcs){
			String cat = c.cnvr.c;
			if (cat.startsWith(".armroot/"))
				cat = cat.substring(9);
			CNVR cnvr = new CNVR(cat, c.cnvr.n, c.cnvr.v, c.cnvr.r);
			Component c2 = new Component(cnvr, c.variants);
			if (!ps.contains(c2))
				ocs.add(c);
		}
		
		if (!ocs.isEmpty()){
			section("orphaned components");
			for (Component c : ocs)
				print(c);
		}
		
		// File checks need a root; any IOException inside this block ends all of them with one
		// printed error.
		if (root != null){
			try{
				Set<File> missingFiles = new TreeSet<File>();
				Set<File> orphanedFiles = new TreeSet<File>();
				
				Map<File, Set<Component>> f2c = new HashMap<File, Set<Component>>();
				//
				//List CNVRs
				//
				Set<CNVR> cnvrs = w.getCNVRs();
				//
				// find files
				//
				Set<File> files = findFiles(root);
				ipl.phaseChanged("finding files");
				sipl = new IntervalProgressListener(7.1, 65, ipl);
				pc = 0;
				// Candidate owners are the CNVRs whose path is a string prefix of the file's
				// relative path; only their components whose partlist names the file or one of its
				// parent directories are kept.
				for (Iterator<File> i = files.iterator(); i.hasNext();){
					File f = i.next();
					Set<CNVR> parentCNVRs = new HashSet<CNVR>();
					for (CNVR cnvr : cnvrs){
						if (f.getPath().startsWith(cnvr.getPath()))
							parentCNVRs.add(cnvr);
					}
					//now see if the set of possible parents can actually own that file
					Set<Component> parentComponents = ops.getComponents(parentCNVRs, TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML);
					//
					//revise the list of parent components
					//
					for (Iterator<Component> j = parentComponents.iterator(); j.hasNext();){
						Component c = j.next();
						//use the fileset from the partlist
						Set<File> fs = ops.getExplicitlyNamedFiles(c);
						if (!fs.contains(f)){
							//look for parent paths
							String rpp = f.getPath();
							// Walks up parent directories until one is named in the partlist or
							// the path runs out; e.g. for a/b/c.txt with a listed, it tries a/b,
							// stops at a, and the component is kept.
							while(rpp != null){
								rpp = new File(rpp).getParent();
								if (rpp == null) break;
								if (fs.contains(new File(rpp))) break;
							}
							if (rpp == null || !fs.contains(new File(rpp))){
								j.remove();
							}
						}
					}
					f2c.put(f, parentComponents);
					// An unowned file is removed from files if a candidate CNVR's metadata claims
					// it, and otherwise recorded as orphaned, so every file left that is not
					// orphaned has at least one owner in f2c.
					if (parentComponents.isEmpty()){
						//check for metadata
						boolean isMetadata = false;
						if (!parentCNVRs.isEmpty()){
							for (CNVR cnvr : parentCNVRs)
								if (Metadata.isMetadata(cnvr, f)){
									isMetadata = true;
									break;
								}
						}
						if (isMetadata){
							//we know that this file is something from metadata - remove
							i.remove();
						}else{
							orphanedFiles.add(f);
						}
					}
					sipl.progressEvent("finding files", 100.0*pc++/files.size());
				}
				//
				// find missing files
				//
				ipl.phaseChanged("detecting missing files");
				sipl = new IntervalProgressListener(65, 65.7, ipl);
				pc = 0;
				for (Component c : allcs){
					//check that every named file exists under the root
					Set<File> fs = ops.getExplicitlyNamedFiles(c);
					for (File f : fs){
						// Partlist paths are relative, so each is resolved against the root before
						// the existence test.
						File abs = new File(root, f.getPath());
						if (!abs.exists())
							missingFiles.add(f);
					}
					sipl.progressEvent("finding missing files", 100.0*pc++/allcs.size());
				}
				
				//
				// verify files
				//
				ipl.phaseChanged("verifying files");
				sipl = new IntervalProgressListener(65.7, 100, ipl);
				pc = 0;
				Map<File, String> f2h = new HashMap<File, String>();
				for (File f : files){
					if (!orphanedFiles.contains(f)){
						// The expected hash comes from the first owner component only; files whose
						// partlist gives no hash are not verified.
						String partlistHash = ops.getMD5SumFromPartlist(f2c.get(f).iterator().next(), f);
						if (partlistHash != null){
							InputStream is = null;
							String actualHash = null;
							try{
								is = w.getIFile(f).getInputStream();
								actualHash = Files.computeHash(is);
							}catch(IOException ioe){
								print("error computing md5sum for " + f, ioe);
							}finally{
								// A failure while closing propagates to the outer handler and ends
								// the file checks.
								if (is != null)
									is.close();
							}
							// Only files whose computed hash differs are recorded, mapped to the
							// actual hash; read errors are printed above and not counted as
							// corrupt.
							if (actualHash != null && !actualHash.equals(partlistHash)) f2h.put(f, actualHash);
						}
					}
					sipl.progressEvent("verifying files", 100.0*pc++/files.size());
				}
				
				if (!orphanedFiles.isEmpty()){
					section("orphaned files");
					// Orphaned and missing files are kept in TreeSets, so they print sorted by
					// path, while corrupt files follow HashMap order.
					for (File f : orphanedFiles)
						print(f);
				}
				if (!f2h.isEmpty()){
					section("corrupt / patched files");
					for (File f : f2h.keySet())
						print(f + " has partlist hash " + ops.getMD5SumFromPartlist(f2c.get(f).iterator().next(), f) + " but actual hash " + f2h.get(f));
				}
				if (!missingFiles.isEmpty()){
					section("missing files");
					for (File f : missingFiles)
						print(f);
				}
			}catch(IOException ioe){
				print("error looking at files", ioe);
			}
		}
		
		ipl.phaseChanged("gathering information complete");
		ipl.progressEvent("done scanning warehouse", 100.0);
	}
}
