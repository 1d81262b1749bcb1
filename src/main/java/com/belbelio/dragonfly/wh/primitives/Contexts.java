package com.belbelio.dragonfly.wh.primitives;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.jni.INative;
import com.belbelio.dragonfly.jni.UnknownOSArchException;
import com.belbelio.util.HostInfo;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.filechooser.FileSystemView;

/**
 * This class serves two main purposes:
 * Firstly, it acts as a repository for context keys and values. For example, it specifies that FS will expand to "/" or "\" depending on the platform.
 * Secondly, it provides methods to build up the context needed for expanding using a recipe
 *
 */
public class Contexts {
	
	///////// Keys /////////
	
	public static final String USER_HOME      = "USER-HOME";
	public static final String USER_DOCUMENTS = "USER-DOCUMENTS";
	
	///////////////////////////////////////
	////// Utility methods
	///////////////////////////////////////
	
	private static Logger lg = Logger.getLogger(Contexts.class.getName());
	
	/**
	 * Both values are looked up once and cached, so later changes to the user.home property are
	 * not picked up.
	 */
	private static String userHome;
	private static String userDocuments;
	
	private static String getUserHome(){
		if (userHome==null) userHome = System.getProperty("user.home");
		return userHome;
	}
	
	/**
	 * In a headless JVM the Swing file-system view is skipped, and the documents directory falls
	 * back to the home directory.
	 */
	private static String getUserDocuments(){
		if (userDocuments==null){
			if (!GraphicsEnvironment.isHeadless()){
				File dir = FileSystemView.getFileSystemView().getDefaultDirectory();
				userDocuments=dir.getAbsolutePath();
			}else{
				userDocuments=getUserHome();
			}
		}
		return userDocuments;
	}
	
	/**
	 * Returns a context that can be used with VariableSubstitutions
	 * to wrap a component in a partlist.
	 * 
	 * Example variables {@code included} in this context include
	 * HOST-OS-CPU-BITNESS, THIS-CNVR, FS, EXE and DLL.
	 */
	public static Map<String,String> getPartlistContext(IWarehouse w, Component c){
		
		// Order matters because each putAll overwrites earlier keys. Component variants win over
		// component keys, and component keys win over host keys.
		Map<String,String> context = getHostMachineContext();
		context.putAll(getComponentContext(w, c));
		context.putAll(c.variants);
		return context;
		
	}
	
	/**
	 * Returns a context that can be used with VariableSubstitutions to process MDS metadata
	 * from a recipe.
	 * 
	 * Example variables {@code included} in this context include
	 * HOST-OS-CPU-BITNESS, THIS-CNVR, BASE-DIRECTORY, FS, EXE and DLL.
	 */
	public static Map<String,String> getRecipeContext(IWarehouse w, Component c){
		
		Map<String,String> context = getHostMachineContext();
		// The host map is passed in so that HOST-LIBDIR can be built from FS and
		// HOST-OS-CPU-BITNESS. This step must therefore come after getHostMachineContext.
		context.putAll(getWarehouseContext(w,context));
		// Passing true hands w through so that BASE-CNVR is added for disk warehouses.
		context.putAll(getComponentContext(w, c, true));
		context.putAll(c.variants);
		
		return context;
		
	}
	
	/**
	 * BASE-DIRECTORY and BINPATH are set only for an IDiskWarehouse. Both hold the same absolute
	 * root path.
	 */
	public static Map<String,String> getWarehouseContext(IWarehouse w, Map hostContext){
		
		Map<String,String> result = new HashMap<String,String>();
		
		if (w instanceof IDiskWarehouse){
			IDiskWarehouse dw = (IDiskWarehouse)w;
			result.put("BASE-DIRECTORY",dw.getFileRoot().getAbsolutePath());
			result.put("BINPATH",dw.getFileRoot().getAbsolutePath());
		}
		
		// For example, root /wh, FS "/" and "linux-x86-64" give "/wh/lib/linux-x86-64".
		if (result.containsKey("BASE-DIRECTORY") && hostContext!=null && hostContext.containsKey("HOST-OS-CPU-BITNESS") && hostContext.containsKey("FS"))
			result.put("HOST-LIBDIR",
			    result.get("BASE-DIRECTORY") +
			    hostContext.get("FS")+
			    "lib" +
			    hostContext.get("FS") +
			    hostContext.get("HOST-OS-CPU-BITNESS"));
		
		return result;
	}
	
	/**
	 * A new map is built on every call, so callers may add to it or overwrite keys.
	 */
	public static Map<String,String> getHostMachineContext(){
		
		Map<String,String> result = new HashMap<String,String>();
		
		result.put("FS",File.separator);
		result.put("EXE", Primitives.getExtensionForEXE(Primitives.getHostPlatformIdentifier()));
		result.put("DLL", Primitives.getExtensionForDLL(Primitives.getHostPlatformIdentifier()));
		result.put("LIB", Primitives.getExtensionForLIB(Primitives.getHostPlatformIdentifier()));
		
		File JAVA_HOME = new File(System.getProperty("java.home"));
		
		File java = new File(JAVA_HOME,"bin/java"+result.get("EXE")) ;
		File javaw = new File(JAVA_HOME,"bin/javaw"+result.get("EXE")) ;
		
		result.put("JAVA",java.getAbsolutePath());
		// JAVAW is present only on Windows hosts, so callers elsewhere must not expect the key.
		if(HostInfo.isWindows())
		    result.put("JAVAW",javaw.getAbsolutePath());
		
		result.put(USER_HOME,getUserHome());
		result.put(USER_DOCUMENTS,getUserDocuments());
		
		INative in = DefaultNative.getInstance();
		
		String os = "unknown";
		String cpu = "unknown";
		String bitness = "unknown";
		
		String host = in.getPlatformIdentifier();
		
		// These tests are not chained with else, so if several families match, the last one listed
		// wins. If none match, the value stays "unknown".
		if(in.platformIncluded(host,"solaris-all")) os = "solaris";
		if(in.platformIncluded(host,"win-all")) os = "windows";
		if(in.platformIncluded(host,"linux-all")) os = "linux";
		if(in.platformIncluded(host,"hpux-all")) os = "hpux";
		if(in.platformIncluded(host,"darwin-all")) os = "darwin";
		
		// Unlike the OS tests, the first matching CPU family in this order wins.
		if(in.platformIncluded(host,"all-x86")) cpu = "x86";
		else if(in.platformIncluded(host,"all-ppc")) cpu = "ppc";
	  else if(in.platformIncluded(host,"all-hppa")) cpu = "hppa";
   	else if(in.platformIncluded(host,"all-sparc")) cpu = "sparc";
		
		// Only all-x86_64 hosts report "64". Every other host, including an unknown one, reports
		// "32".
		if(in.platformIncluded(host,"all-x86_64")) bitness = "64";
		else bitness = "32";
		
		result.put("HOST-CPU",cpu);
		result.put("HOST-OS",os);
		result.put("HOST-BITNESS",bitness);
		// For example, "linux", "x86" and "64" combine to "linux-x86-64".
		result.put("HOST-OS-CPU-BITNESS",os+"-"+cpu+"-"+bitness);
		
		return result;
		
	}
	
	
	public static Map<String,String> getCNVRContext(CNVR cnvr){
		return getCNVRContext(null,cnvr);		
	}
	
	/**
	 * BASE-CNVR is added only when w is a disk warehouse. A null w skips it, which is what the
	 * public overload relies on.
	 */
	private static Map<String,String> getCNVRContext(IWarehouse w,CNVR cnvr){
		
		Map<String,String> result = new HashMap<String,String>();
		
		result.put("THIS-CATEGORY",new File(cnvr.c).getPath());
		result.put("THIS-NAME",cnvr.n);
		result.put("THIS-VERSION",cnvr.v);
		result.put("THIS-REV",cnvr.r);
		result.put("THIS-CNVR",cnvr.getPath());
		
		if (w instanceof IDiskWarehouse){
			IDiskWarehouse dw = (IDiskWarehouse)w;
			result.put("BASE-CNVR",new File(dw.getFileRoot(), cnvr.getPath()).getAbsolutePath());
		}
		
		return result;
		
	}
	
	public static Map<String,String> getComponentContext(IWarehouse w, Component c){
		return getComponentContext(w,c,false);
	}
	
	// Returns context variables based only on the platform variant.
	// Can be relied on even if other variants are unknown, or not present in the component.
	public static Map<String,String> getPlatformVariantContext(String platform, CNVR cnvr){
		
		Map<String,String> result = new HashMap<String,String>();
		
		// Platforms that overlap neither "pc" nor "unix" get an empty map.
		if (Primitives.platformOverlaps(platform,"pc") || Primitives.platformOverlaps(platform,"unix")){
			
			// Each '/' becomes that platform's separator. With '\' as the separator,
			// "compiler/armcc" becomes "compiler\armcc".
			result.put("PLAT-CATEGORY",cnvr.c.replace('/',Primitives.getFileSeparatorForPlatform(platform)));
			result.put("PLAT-THIS-CNVR",cnvr.toString().replace('/',Primitives.getFileSeparatorForPlatform(platform)));
			// PLAT-CNVR and PLAT-THIS-CNVR always hold the same value.
			result.put("PLAT-CNVR",cnvr.toString().replace('/',Primitives.getFileSeparatorForPlatform(platform)));
			result.put("PFS",""+Primitives.getFileSeparatorForPlatform(platform));
			result.put("PEXE",Primitives.getExtensionForEXE(platform));
			result.put("PDLL",Primitives.getExtensionForDLL(platform));
			result.put("PLIB",Primitives.getExtensionForLIB(platform));
			
		}
		
		return result;
		
	}
	
	// Returns context variables based only on the target variant.
	// Can be relied on even if other variants are unknown, or not present in the component.
	public static Map<String,String> getTargetVariantContext(String target){
		
		Map result = new HashMap<String,String>();
		
		// Unlike the platform variant, no pc/unix check is made here, so every target gets all
		// four keys.
		result.put("TFS",""+Primitives.getFileSeparatorForPlatform(target));
		result.put("TEXE",Primitives.getExtensionForEXE(target));
		result.put("TDLL",Primitives.getExtensionForDLL(target));
		result.put("TLIB",Primitives.getExtensionForLIB(target));
		
		return result;
		
	}
	
	public static Map<String,String> getComponentContext(IWarehouse w, Component c, boolean allowBASE){
		
		// allowBASE decides whether w's file root is used, which controls whether BASE-CNVR can
		// appear.
		Map<String,String> result = allowBASE? getCNVRContext(w,c.cnvr): getCNVRContext(c.cnvr);
		
		try{
			
			if (c.variants.containsKey("platform")){
				
				result.putAll(getPlatformVariantContext(c.variants.get("platform"),c.cnvr));
				
				// The first platform in the recipe that includes the host is used
				String hostplat = "<%HOSTPLAT - Unknown platform>";
				try{
					// w is dereferenced here whenever a platform variant exists, even when
					// allowBASE is false, so w must not be null in that case.
					for (Component cnvrC: w.getOperations().getComponents(c.cnvr,TraversalMode.ALL_FAILFAST)){
						String candidatePlatform = cnvrC.variants.get("platform");
						if (Primitives.platformIncludes(candidatePlatform,Primitives.getHostPlatformIdentifier())){
							hostplat = candidatePlatform;
							break;
						}
					}
				}catch(FileNotFoundException fnfe){
					lg.fine("" + fnfe);
				}catch(IOException ioe){
					ioe.printStackTrace();
				}
				// Whenever a platform variant exists, HOSTPLAT is always set, to the placeholder
				// if nothing matched.
				result.put("HOSTPLAT",hostplat);
				
			}
			
			if (c.variants.containsKey("target")){
				
				result.putAll(getTargetVariantContext(c.variants.get("target")));
				
			}
			
		}
		
		catch(UnknownOSArchException uoae){
			// Keys added before the failure stay in the returned map.
			lg.severe("Unknown os or arch: " + uoae.getUnknownIdentifier() + " is OS? " + uoae.isOSIdentifier() + "\n   in " + c);
		}
		
		return result;
		
	}
	
}
