package com.belbelio.dragonfly.wh.tool;

import com.belbelio.util.IProgressListener;

import java.io.File;
import java.io.IOException;

/**
 * An {@link ExecutableTool} that allows for the specification of a target warehouse.
 */
public interface InstallingExecutableTool extends ExecutableTool
{
    /**
     * Sets the warehouse directory to install into; it may fail with either exception type.
     */
    public void setTarget(File target)
    throws ExecutableTool.ToolException, IOException;
    
    public long getAvailableBytes();
    public long getNeededBytes();
	
    public void generateTargetCache(IProgressListener listener)
    throws IOException;
}
