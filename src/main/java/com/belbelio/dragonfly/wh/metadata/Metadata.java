package com.belbelio.dragonfly.wh.metadata;

import com.belbelio.dragonfly.wh.primitives.CNVR;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The set of metadata files that can be used in a warehouse. The most minimal usable warehouse can be made with
 * a product.xml, a partlist.xml and env.xml.
 * <br>
 * The restorepoint.xml is an internal metadata that is not accessible to the external API and as such does not figure in this
 * list.
 */
public class Metadata {
	
  // Variables
  // XML files
  public static final Metadata MPRODUCT   = new Metadata ("mproduct.xml", false, "MPRODUCT");   //$NON-NLS-1$ //$NON-NLS-2$
  public static final Metadata PRODUCT    = new Metadata ("product.xml", false, "PRODUCT-INFO");    //$NON-NLS-1$ //$NON-NLS-2$
  public static final Metadata PARTLIST   = new Metadata ("partlist.xml", false, "PARTLIST");   //$NON-NLS-1$ //$NON-NLS-2$
  public static final Metadata ENV        = new Metadata ("env.xml", false, "ENV-SETTINGS");  //$NON-NLS-1$ //$NON-NLS-2$
  public static final Metadata UNENV      = new Metadata ("unenv.xml", false, "ENV-SETTINGS"); //$NON-NLS-1$ //$NON-NLS-2$
  public static final Metadata SETUP      = new Metadata ("setup.xml", true, "RECIPE"); //$NON-NLS-1$ //$NON-NLS-2$
  public static final Metadata UNSET      = new Metadata ("unset.xml", true, "RECIPE"); //$NON-NLS-1$ //$NON-NLS-2$
  public static final Metadata PREP       = new Metadata ("prep.xml", true, "RECIPE");  //$NON-NLS-1$ //$NON-NLS-2$
  public static final Metadata INSTALL    = new Metadata ("install.xml", true, "RECIPE");    //$NON-NLS-1$ //$NON-NLS-2$
  public static final Metadata UNINSTALL  = new Metadata ("uninstall.xml", true, "RECIPE");  //$NON-NLS-1$ //$NON-NLS-2$
  public static final Metadata ENABLE     = new Metadata ("enable.xml", true, "RECIPE");     //$NON-NLS-1$ //$NON-NLS-2$
  public static final Metadata DISABLE    = new Metadata ("disable.xml", true, "RECIPE");    //$NON-NLS-1$ //$NON-NLS-2$
  public static final Metadata PATCH       = new Metadata ("patch.xml", false, "PATCH");  //$NON-NLS-1$ //$NON-NLS-2$
  public static final Metadata PRODUCTS     = new Metadata ("products.xml", false, "PRODUCTS");  //$NON-NLS-1$ //$NON-NLS-2$
  public static final Metadata REFCOUNT  = new Metadata ("refcount.xml", false, "REFCOUNTLIST"); //$NON-NLS-1$ //$NON-NLS-2$



	// Member Fields
	/** Metadata file name */
	public final String name;
	
	/** Flags metadata that results in recipe steps being executed. */
	private final boolean isRecipe;

	
	/** Root element. */
	private final String elem;

	
	// Constructor
	private Metadata (String name, boolean isRecipe, String elem) {
	  this.name = name;
	  this.isRecipe = isRecipe;
	  this.elem = elem;
	}
	
	// Methods
	
	/** Implement value based comparison. */
	@Override
	public boolean equals (Object o) {
		return ((Metadata) o).name.equals(name);
	}
	
	/** Implement value based hash code. */
	@Override
	public int hashCode () {
		return this.name.hashCode ();
	}

	/** Return the file name */
	@Override
	public String toString () {
		return name;
	}

	/** Does this metadata cause recipes to be executed? */
	public boolean isRecipe () {
		return isRecipe;
	}

	/** Get the root element */
	public String getRootElementName () {
		return elem;
	}

	/** Given a file, return the metadata it represents. Return null if the file is not a metadata of any type.*/
	public static Metadata fromFile (File f) {
    final String name = f.getName ();
	  for (Metadata m : ALL_WITHEXTERNAL) {
	    if (m.name.equals (name)) {
	      return m;
	    }
	  }
	  return null;
	}

	/**
	 * @param cnvr
	 * @param xmlFileName
	 * @return true if specified file is a metadata, false otherwise
	 */
	public static boolean isMetadata (CNVR cnvr, File xmlFileName) {
	  for (Metadata m : ALL_WITHEXTERNAL) {
	    if ((new File (cnvr.getPath () + "/" + m.toString ())).equals(xmlFileName)) { //$NON-NLS-1$
	      return true;
	    }
	  }
	  return false;
	}
	
	/** Is this file name a metadata file name? */
	public static boolean isMetadata (String fileName) {
		for (Metadata m : ALL_WITHEXTERNAL) {
			if (m.name.equals (fileName)) {
				return true;
			}
		}
		return false;
	}

	// XML classes
	/** The xmls starting classic Setup on ARMCFG */
	private static Metadata [] cls = { SETUP, UNSET, PREP };
	/** The xmls in Ascot products per setup */
	private static Metadata [] acs = { INSTALL, UNINSTALL, ENABLE, DISABLE };
	/** The xmls in Ascot environment */
	private static Metadata [] ace = { ENV, UNENV };
	/** All XML's in Dragonfly that are related to setup */
	private static Metadata [] als = { SETUP, UNSET, PREP, INSTALL, UNINSTALL,
			ENABLE, DISABLE };
	/** The xmls supportedby Dragonfly */
	private static Metadata [] all = { MPRODUCT, PRODUCT, PARTLIST, ENV, UNENV, SETUP, UNSET,
      PREP, INSTALL, UNINSTALL, ENABLE, DISABLE };
	/** The xmls supportedby Dragonfly (including external/foreign metadatas) */
  private static Metadata [] all_withExternal = { MPRODUCT, PRODUCT, PARTLIST, ENV, UNENV, SETUP, UNSET,
      PREP, INSTALL, UNINSTALL, ENABLE, DISABLE, PATCH, PRODUCTS, REFCOUNT };
	/** The product.xml and partlist.xml */	
	private static Metadata [] man = { PRODUCT, PARTLIST };
	/** These XMl have DTDs or Schemas */
	private static Metadata [] dcs = { MPRODUCT, PARTLIST, ENV, UNENV, SETUP,
			UNSET, PREP, INSTALL, UNINSTALL, ENABLE, DISABLE };

  /** The xmls starting classic Setup on ARMCFG */
	public static Set<Metadata> CLASSIC_SETUP = Collections.unmodifiableSet (new HashSet<Metadata>(Arrays.asList (cls)));
	/** The xmls in Ascot environment */
	public static Set<Metadata> ASCOT_ENV = Collections.unmodifiableSet (new HashSet<Metadata>(Arrays.asList (ace)));
	/** The xmls in Ascot products per setup */
	public static Set<Metadata> ASCOT_SETUP = Collections.unmodifiableSet (new HashSet<Metadata>(Arrays.asList (acs)));
	/** All Metadatas that are related to setup */
	public static Set<Metadata> ALL_SETUP = Collections.unmodifiableSet (new HashSet<Metadata>(Arrays.asList (als)));
	/** The xmls supportedby Dragonfly */
	public static Set<Metadata> ALL = Collections.unmodifiableSet (new HashSet<Metadata>(Arrays.asList (all)));
	/** The xmls supportedby Dragonfly (including external/foreign metadata) */
	public static Set<Metadata> ALL_WITHEXTERNAL = Collections.unmodifiableSet (new HashSet<Metadata> (Arrays.asList (all_withExternal)));
	/** Mandatory metadatas */
	public static Set<Metadata> MANDATORY = Collections.unmodifiableSet (new HashSet<Metadata>(Arrays.asList (man)));
	/** The Metadatas that have DTDs or Schemas */
	public static Set<Metadata> DECLARATIONS = Collections.unmodifiableSet (new HashSet<Metadata>(Arrays.asList (dcs)));
  
}
