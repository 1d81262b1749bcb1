package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.ui.util.StartupTime;
import com.belbelio.dragonfly.ui.util.UserVisibleException;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.pmodel.Catalogue;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.PatchModel;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.io.Files;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Holds the products chosen by load together with where they came from and where they go.
 * Instances come only from load, and every accessor locks on the instance.
 */
public class WizardCore {
   private static Logger lg = Logger.getLogger(WizardCore.class.getName());

   private Set <ARMProduct> armProducts; // should just contain a single Component!

   // whence product came, and where it should go
   // these are transient - only for use during initialisation:
   private transient File targetFile;
   private transient List sourceList;
   private transient IWarehouse source;
   private transient File sourceMedia;

   private Set baseProductNames;
   
   private WizardCore () {
   }
   
   /**
    * Returns a new set with one top-level component per product. Products that share a top-level
    * component collapse into one entry.
    */
   public synchronized Set <Component> getProducts () {
      Set <Component> cs = new HashSet <Component> ();
      for (ARMProduct ap : armProducts)
         cs.add (ap.getTopLevelComponent());
      return cs;
   }
   
   public synchronized Component getProduct () {
      return getARMProduct().getTopLevelComponent();
   }
   
   public synchronized File getSourceMedia () {
      return sourceMedia; // may be null
   }
   
   /**
    * Products without a "license" resource are skipped. Identical texts collapse into one entry,
    * and bytes are decoded with the platform default charset.
    */
   public synchronized Set <String> getLicenseText () {
      Set <String> ss = new HashSet <String> ();
      for (ARMProduct ap : armProducts) {
         byte[] content = ap.getResourceContent ("license");
         if (content != null) ss.add (new String (content));
      }
      return ss;
   }
   
   /**
    * StringBuffer keeps identity equality, so identical warning texts from different products stay
    * as separate entries.
    */
   public synchronized Set <StringBuffer> getWarningsText () {
      Set <StringBuffer> sbs = new HashSet <StringBuffer> ();
      for (ARMProduct ap : armProducts) {
      byte[] content = ap.getResourceContent ("warnings");
         if (content != null) sbs.add (new StringBuffer (new String (content)));
      }
      return sbs;
   }
   
   /**
    * Takes the first product in HashSet order, so with several products the name returned is
    * arbitrary.
    */
   public synchronized String getProductName () {
      return armProducts.iterator().next().getPrettyName();
   }
   
   // some subclasses may not wish to do the full probe of get(Names|Products) 
   public synchronized Set getBaseProductNames () throws IOException {
      // The names are filled in only as a side effect of getBaseProducts, so the first call pays
      // for the full probe.
      if (baseProductNames == null)
         getBaseProducts();
      return baseProductNames;
   }
   
   // this is a corruption of what we set out to do - return a Set of the base Component toplevels,
   // but to show the names as well...
   public synchronized Set getBaseProducts () throws IOException {
      // Obtains the warehouse through getSource, so it also works when load never set the source
      // field.
      Set baseToplevelComponents = new HashSet ();
      // Rebuilt on every call, so names from an earlier probe never linger.
      baseProductNames = new HashSet();
      // The patch for a null CNVR is the top-level one. Each key is a patch component whose own
      // patch maps it to its base components.
      PatchModel toplevelPatch = getSource().getOperations().getPatch ((CNVR)null);
      Iterator i = toplevelPatch.getMapping().keySet().iterator();
      while (i.hasNext()) {
         Component pc = (Component)i.next();
         PatchModel pm = source.getOperations().getPatch (pc.cnvr);
         Set bcs = (Set)pm.getMapping().get (pc);
         baseToplevelComponents.addAll (bcs);
         Iterator j = bcs.iterator();
         while (j.hasNext()) {
            Component bc = (Component)j.next();
            if (pm.getMarketingName (bc) != null)
               baseProductNames.add (pm.getMarketingName (bc));
         }
      }
      return baseToplevelComponents; // will be fewer than baseProducts
   }
   
   public synchronized ImageIcon getSplash () throws IOException {
      // A splash is only defined for exactly one product.
      if (armProducts.size() != 1)
         throw new UserVisibleException ("Multiple product trees present, unable to get splash resource");
      byte[] content = armProducts.iterator().next().getResourceContent ("splash");
      // A missing resource gives null. Bytes that no ImageIO reader recognises make ImageIO.read
      // return null, and ImageIcon then throws the NullPointerException reported below.
      try {
        return content == null ? null : new ImageIcon (ImageIO.read (new ByteArrayInputStream (content)));
      }
      catch (NullPointerException npe) {
        throw new RuntimeException ("Splashscreen image file appears to be corrupt");
      }
   }
   
   // this is a product-aware WizardCore
   public synchronized Set <ARMProduct> getARMProducts () {return armProducts;}
   
   // for legacy compatibility with code that expects a single ARMProduct
   // This will throw a RuntimeException unless there is only a single product managed by this WizardCore
   public synchronized ARMProduct getARMProduct () {
      // For legacy callers that expect exactly one product.
      if (armProducts.size() == 1)
         return armProducts.iterator().next();
      throw new RuntimeException ("Multiple products in WizardCore, expecting single product");
   }
   
   public synchronized IWarehouse getSource () throws IOException{
      // Created lazily from the source list for cores whose load path never assigned a warehouse.
      if (source == null) source = AbstractPrimitivesFactory.getFactory().createWarehouse (sourceList,false);
      return source;
   }
   
   public synchronized File getTargetFile() { return targetFile; }
   
   /** This utility function returns a WizardCore, but keeps control whether it will additionally perform arbitration,
    * or this is performed elsewhere.
    * 
    * @param ARMROOT the target
    * @param cmdLine the command-line
    * @param sharedMode shared-mode flag (currently unused)
    * @param singleProduct whether the caller wishes to set the product to a single one, and would like this done
    * automatically for it
    * @return a new WizardCore instance
    * @throws IOException
    */
   public static WizardCore load (File ARMROOT, Map cmdLine, boolean sharedMode, boolean singleProduct) throws IOException {    
      // Sources are taken from --source if it is given and non-empty. Otherwise they come from
      // warehouse_root or the working directory, plus jre_extractor_tmp if that property is set.
      // The result always holds at least one product: every empty outcome ends in a
      // UserVisibleException.
      StartupTime.ping ("[ENTRY] WizardCore.load");   
      // Set up default source directories and working directory
                                                       
      File CWD = new File(new File("").getAbsolutePath());   // nominally the directory we were run from
      File autoSource = CWD;                                 // anything explicitly supplied should override this
      
      lg.fine ("CWD: " + CWD); 
   
      if (System.getProperties().containsKey ("warehouse_root"))
         autoSource = new File ((String)System.getProperties().get ("warehouse_root"));
                                                             
      lg.fine ("autoSource: " + autoSource); 
      
      // Interpret command-line 
   
      String hostPlatform = Primitives.getHostPlatformIdentifier();
      if(cmdLine.containsKey( "-S" )) {
        hostPlatform = (String)cmdLine.get("-S");
        System.out.println("Shared: "+hostPlatform);
      }
      
      File media = null;
      
      List sourceList = (List)cmdLine.get ("--source");
      // Media is recorded only for exactly one explicit source; two or more leave getSourceMedia
      // null.
      if (sourceList != null && sourceList.size() == 1)
         media = new File ((String)sourceList.iterator().next());
         
      if (sourceList == null || sourceList.size() == 0) {
         // Copied into an ArrayList because the fixed-size Arrays.asList list cannot take the add
         // below.
         sourceList = new ArrayList (Arrays.asList (new String[] {autoSource.getAbsolutePath()}));

         if (media == null)
            media = autoSource;
         
         if (System.getProperties().containsKey ("jre_extractor_tmp"))
            sourceList.add (System.getProperty ("jre_extractor_tmp"));
            
      }
            
      String targetString = (String)cmdLine.get ("--target");
      // "TEMP", in any case and with surrounding blanks, selects a fresh directory. Its path is
      // published as installer.temptarget for later stages.
      if (targetString != null && targetString.trim().equalsIgnoreCase ("TEMP")) {
         targetString = Files.freshDir().getAbsolutePath();
         System.getProperties().put ("installer.temptarget", targetString);
      }
      StartupTime.ping ("[CLI] targetString done");   

      // Falls back to ARMROOT and stays null when neither is given. A relative path is then
      // resolved against the working directory.
      File targetFile = targetString != null ? new File (targetString) : ARMROOT;
      if (targetFile != null && ! targetFile.isAbsolute()) targetFile = new File (targetFile.getAbsolutePath());
      
      CNVR mCNVR = null; Map <String, String> mMatch = null;
      // Both keys together select the criteria search. Either key alone only changes the wording
      // of the final not-found error.
      boolean hasProductAndVars = cmdLine.containsKey ("--product") && cmdLine.containsKey ("--var");
      boolean hasProductOrVars = cmdLine.containsKey ("--product") || cmdLine.containsKey ("--var");
      
      if (cmdLine.containsKey ("--var")) 
         mMatch = CLIHelper.getMatch ((List)cmdLine.get ("--var"));
      if (cmdLine.containsKey ("--product")) 
         mCNVR = CLIHelper.getCNVR ((List)cmdLine.get ("--product"), null);
      
      StringBuffer msg = new StringBuffer();   // additional diagnostics lurk here
         
      // actually, instead of arbitration, use the Catalogue and delegate to that. We'll do the other components
      // of the wizard in due course.
   
      Catalogue catalogue = null;
      // The first source holding a catalogue wins. Without one, the automatic source is tried even
      // if explicit sources were given.
      Iterator i = sourceList.iterator();
      while (i.hasNext() && catalogue == null) {
         File r = new File ((String)i.next());
         if (Catalogue.hasCatalogue (r)) {
            catalogue = Catalogue.getCatalogue (r);
            break;
         }
      }
      if (catalogue == null)
         catalogue = Catalogue.getCatalogue (autoSource);
         
      StringBuffer sourcing = new StringBuffer();
      // An empty catalogue is rebuilt from the source warehouse. A missing source is reported by
      // name when there is one, otherwise the whole list is reported.
      if (catalogue.isEmpty()) {
         IWarehouse source;
         try {
            source  = AbstractPrimitivesFactory.getFactory().createWarehouse (sourceList,false);
         }
         catch (FileNotFoundException fnfe) {
            if (sourceList.size() == 1)
               throw new UserVisibleException ("source " + (String)sourceList.iterator().next() + " not found");
            throw new UserVisibleException ("a source in " + sourceList + " was not found");
         }
         catalogue = Catalogue.getCatalogue (source);
         sourcing.append (Messages.getString ("WizardCore.searchViaCatalogue") + source + "\n");
      }
      else
         sourcing.append (Messages.getString ("WizardCore.searchViaCatalogue") + autoSource + "\n");
      
      WizardCore dw = new WizardCore();
      dw.sourceList = sourceList;
      dw.sourceMedia = media;
      
      String commonPlatform = null;
   
      // Still empty after rebuilding, so the warehouse is searched directly.
      if (catalogue.isEmpty()) {
         // We don't have a catalogue
         sourcing = new StringBuffer(); // currently performing the same operations without caching as with
         if (hasProductAndVars) {
            IWarehouse nonnull = null; // source or target
            // Defaults the platform to the host unless --var already set one.
            if (mMatch == null) mMatch = new HashMap <String, String>();   
            if (! mMatch.containsKey ("platform"))
               mMatch.put ("platform", Primitives.getHostPlatformIdentifier());
            
            msg.append (Messages.getString ("WizardCore.matchCriteria") + mCNVR + " " + mMatch + "\n");
         
            IWarehouse source  = AbstractPrimitivesFactory.getFactory().createWarehouse (sourceList,false);
            Set <Component> components = source.findMatchingComponents (mCNVR, mMatch, TraversalMode.HERE_FORGIVING);
         
            // The target is searched only when the source finds nothing. A missing target is
            // ignored, and products found there are bound to the target warehouse.
            if (components.isEmpty() && targetFile != null) {
               try {
                  IWarehouse target = AbstractPrimitivesFactory.getFactory().createWarehouse (targetFile,false);
                  components = target.findMatchingComponents (mCNVR, mMatch, TraversalMode.HERE_FORGIVING);
                  sourcing.append (Messages.getString ("WizardCore.searchUsingWarehouse") + target + "\n"); 
                  nonnull = target;
               }
               catch (FileNotFoundException fnfe) { /* carry on */ }
            }
            
            if (nonnull == null) {
               sourcing.append (Messages.getString ("WizardCore.searchUsingWarehouse") + source + "\n");
               nonnull = source;
            }

            msg.insert (0, sourcing);
            
            dw.source = source;
            dw.targetFile = targetFile;
            
            // Its result is not used. The call only throws unless exactly one component matched,
            // so the loop below then adds exactly one product.
            if (singleProduct)
               arbitrate (components, msg, hasProductAndVars, null);
            
            dw.armProducts = new HashSet <ARMProduct>();

            for (Component c : components)
                dw.armProducts.add (ARMProduct.getARMProduct (c, nonnull, null, false));
         }
         else {
            // WI with no product and var says "look for a unique marketing product". What it should
            // in fact be doing is prompting.
            IWarehouse source = AbstractPrimitivesFactory.getFactory().createWarehouse (sourceList,false);

            Set cnvrs;
            // Without --product, every CNVR in the source is scanned.
            if (mCNVR == null)
               cnvrs = source.getCNVRs();
            else
               cnvrs = Collections.singleton (mCNVR);

            Set <Component> components = source.getOperations().getComponents (cnvrs, TraversalMode.HERE_FAILFAST);
            Set <Component> mktProducts = new HashSet <Component>();
            for (Component c : components)
               if (source.getOperations().isComponentMarketingProduct (c))
                  mktProducts.add (c);

            msg.append (Messages.getString ("WizardCore.searchUsingWarehouse") + source + "\n");     // this is the same warehouse noted above..
            msg.append (Messages.getString ("WizardCore.matchCriteriaPlatform") + Primitives.getHostPlatformIdentifier() + "\n");

            if (mMatch == null) mMatch = new HashMap <String, String>();   
            if (! mMatch.containsKey ("platform"))
               mMatch.put ("platform", Primitives.getHostPlatformIdentifier());

            // add platform filtering
            Set <Component> myPlatform =
                  Primitives.filterComponentsByMatch (null, mMatch, mktProducts);

            dw.source = source;
            
            if (singleProduct) {
               // Taken from all components, not just the platform-filtered ones, so the error can
               // name what the source does support.
               commonPlatform = Primitives.getWidestCommonPlatform (components);
               arbitrate (myPlatform, msg, hasProductAndVars, commonPlatform);
            }
            
            dw.armProducts = new HashSet <ARMProduct>();

            for (Component c : myPlatform)
               dw.armProducts.add (ARMProduct.getARMProduct (c, source, null, false));
            
            dw.targetFile = targetFile;
         }
      }
      else {
         // We have a catalogue, which may be incomplete or have not had Dragonfly run over it
         
         StartupTime.ping("[CACHE] Catalogue found: " + catalogue.getIndex().size());

         Set <Component> nonEmpty = catalogue.getIndex();
         
         Set<Component> cs;
         
         // A platform given through --var is applied together with the product filter. Otherwise
         // the host platform is applied first and the --var criteria after it.
         if (mMatch != null && mMatch.containsKey ("platform")) {
            if (mCNVR != null)
                msg.append (Messages.getString ("WizardCore.matchCriteria") + mCNVR + ", " +
                    "platform=" + Primitives.getHostPlatformIdentifier() + "\n");
            else
                msg.append (Messages.getString ("WizardCore.matchCriteriaPlatform") + Primitives.getHostPlatformIdentifier() + "\n");

            cs = Primitives.filterComponentsByMatch (mCNVR, mMatch, nonEmpty);
         }
         else {
            msg.append (Messages.getString ("WizardCore._matchCriteria") + mCNVR + " " + mMatch + "\n");

            cs = Primitives.filterComponentsByMatch (mCNVR, Collections.singletonMap("platform", Primitives.getHostPlatformIdentifier()), nonEmpty);
            // could allow filter mCNVR against nonEmpty and then filter this filtered set against mMatch
            cs = Primitives.filterComponentsByMatch (null, mMatch, cs);
         }

         msg.insert (0, sourcing);

         // Taken from the whole catalogue index, for the error text only.
         commonPlatform = Primitives.getWidestCommonPlatform (nonEmpty);

         if (singleProduct)
            arbitrate (cs, msg, hasProductAndVars, commonPlatform);
         dw.armProducts = new HashSet <ARMProduct>();
         for (Component c : cs)
             dw.armProducts.add (catalogue.getARMProduct (c));

         dw.targetFile = targetFile;
      }
      
      // Reachable only when singleProduct is false, since arbitrate throws on an empty set.
      if (dw.armProducts.size() == 0) {
         if (hasProductOrVars)
            throw new UserVisibleException (Messages.getString ("WizardCore.productNotFound") + ":\n   " + msg.toString());
         else if (commonPlatform == null)
            throw new UserVisibleException ("No suitable products found");
         else
            throw new UserVisibleException ("No suitable products found (source only has components for platform " + commonPlatform + ")");
      }

      return dw;
   }
   
   // this is a utility method that comes with no particular functionality guarantees
   public static Set <Component> getMarketingProducts (
         IWarehouse source
   ) throws IOException {
      // Uses the catalogue index when it has entries. Otherwise it scans every CNVR for marketing
      // products.
      Catalogue cat = Catalogue.getCatalogue (source);
      if (cat.isEmpty()) {
         Set <Component> cs = source.getOperations().getComponents (source.getCNVRs(), TraversalMode.HERE_FAILFAST);
         Set <Component> mktProducts = new HashSet <Component>();
         for (Component c : cs)
            if (source.getOperations().isComponentMarketingProduct (c))
               mktProducts.add (c);
         return mktProducts;   
      }
      return cat.getIndex();
   }
   
   // Using various implied heuristics we now know that
   // a) if there's a --var argument it's a Dragonfly variant - possibly even product - search
   // so just do the arbitration on the returned matches
   // b) if there isn't an argument, then if there's a --product argument it's an AV search
   // c) if there *still* isn't an argument then do the historical search on marketing products
   // in each case we now project to the Component of the ARM product
   // these will be "Latest" products, NB
   // We should still try and keep a filter mechanism based on the presence or absence of the product or variant
   // keys so that we can have different semantics for *Filter methods and *Search methods
   
   private static Component arbitrate (Set <Component> cs, StringBuffer msg, boolean hasPV, String commonPlatform) {
   
      // Exactly one match is returned. Several are listed in an ambiguity error. None gives a
      // not-found error when explicit criteria were given, else a platform hint if one is known.
      if (cs.size() == 1)
         return cs.iterator().next();
         
      if (cs.size() > 1) {
         msg.append (Messages.getString ("WizardCore.componentsMatching"));
         for (Component c : cs) msg.append (("      " + c + "\n"));
         throw new UserVisibleException (Messages.getString ("WizardCore.ambiguousProduct"), msg.toString());
      }
   
      if (hasPV) {
         msg.append (Messages.getString ("WizardCore.noMatches"));
         throw new UserVisibleException (Messages.getString ("WizardCore.productNotFound"), msg.toString());
      }
      
      if (commonPlatform != null)
         throw new UserVisibleException ("No suitable products found (source only has components for platform " + commonPlatform + ")");
         
      throw new UserVisibleException ("No suitable products found");
   }   
}
