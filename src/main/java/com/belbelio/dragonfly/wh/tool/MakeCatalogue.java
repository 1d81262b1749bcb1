/*
 * Writes a catalogue into a target directory: each component becomes a product entry through
 * Catalogue.writeARMProduct, and the index is written after all of them. The writes go through a
 * copy target that is executed once scheduling finishes. Components come from addComponent or
 * addComponents or, if none were added, from the source warehouse by CNVR and variant match.
 * setSource and setTarget are therefore always needed, and setCNVR with setMatch whenever no
 * components were added.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.dragonfly.wh.pmodel.Catalogue;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class MakeCatalogue extends AbstractExecutableTool 
{
    private static Logger lg = Logger.getLogger(MakeCatalogue.class.getName());
    
    private File base;
    private IWarehouse w;
    private boolean isStrict;
    private CNVR cnvr;
    private Map match;
    private Set components = new HashSet();
    
    public MakeCatalogue()
    {
    }
    
    public void setSource(IWarehouse w)
    throws IOException
    {
        this.w = w;
    }
    
    public void setTarget(File target)
    throws IOException
    {
        this.base = target;
    }
    
    public void addComponents(Set s)
    {
        for (Iterator i = s.iterator(); i.hasNext(); )
        {
            addComponent((Component) i.next());
        }
    }
    
    public void addComponent(Component c)
    {
        components.add(c);
    }
    
    public void setCNVR(CNVR cnvr)
    {
        this.cnvr = cnvr;
    }
    
    public void setMatch(Map match)
    {
        this.match = match;
    }
    
    public void execute() 
    throws IOException
    {
        // scheduleCreation hands ct to each catalogue writer, and ct.execute runs only after all
        // of them have returned.
        ICopyTarget ct = FileFactory.createCopyTargetForFile(base);
        
        scheduleCreation(ct);
        
        ct.execute();
    }

    void scheduleCreation(ICopyTarget ct)
    throws IOException
    {
        Catalogue catalogue = Catalogue.getCatalogue(base);
        
        boolean noComponents = (components == null || components.size() == 0);
        
        // Without added components there is nothing to look up unless both cnvr and match are set,
        // so the misconfiguration is rejected before the warehouse is queried.
        if (noComponents) 
        {
            if (cnvr == null || match == null) 
            {
                throw new RuntimeException("Programming error: MakeCatalogue no initialized correctly");
            }
        }
        
        if (components == null || components.size() == 0) 
        {
            // The found set replaces the components field, so a later run reuses it instead of
            // querying again. HERE_FAILFAST is used, unlike the forgiving mode in ListComponents.
            components = w.findMatchingComponents(cnvr, match, TraversalMode.HERE_FAILFAST);
        }
        
        for (Iterator i = components.iterator(); i.hasNext(); )
        {
            Component c = (Component) i.next();
            catalogue.writeARMProduct(c, w, ct);
        }
        
        // Written after every product entry has been scheduled.
        catalogue.writeIndex(ct);
    }

}
