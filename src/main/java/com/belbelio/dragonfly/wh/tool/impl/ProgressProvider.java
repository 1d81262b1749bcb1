/*
 * Abstract base for executable tools that keeps a list of phased progress listeners, exposed to
 * subclasses through a protected field; adding and removing a listener both lock on the tool
 * instance.
 */
package com.belbelio.dragonfly.wh.tool.impl;

import com.belbelio.dragonfly.wh.tool.AbstractExecutableTool;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.util.IPhasedProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal implementation class - stand clear!
 *
 */
public abstract class ProgressProvider extends AbstractExecutableTool
implements ExecutableTool
{
    /**
     * ArrayList keeps duplicates, and remove drops only the first match, so a listener added twice
     * stays until it is removed twice.
     */
    protected List progressListeners;
    
    public ProgressProvider()
    {
        this.progressListeners = new ArrayList();
    }
    
    /**
     * Synchronized because ArrayList does not guard itself against concurrent changes.
     */
    public synchronized void addProgressListener(IPhasedProgressListener pl)
    {
        progressListeners.add(pl);
    }
    public synchronized void removeProgressListener(IPhasedProgressListener pl)
    {
        progressListeners.remove(pl);
    }
}
