/*
 * Factory for the warehouse primitives: warehouses, disk warehouses, operations objects, metadata
 * builders and recipe handlers. The warehouse overloads differ in where their roots come from and
 * in whether they take a cache flag or an int validation setting.
 */
package com.belbelio.dragonfly.wh.primitives;

import com.belbelio.dragonfly.wh.metadata.IMetadataBuilder;
import com.belbelio.dragonfly.wh.metadata.IRecipeHandler;
import com.belbelio.dragonfly.wh.metadata.IStepFunctions;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface IPrimitivesFactory {
	
	public IWarehouse createWarehouse(File root, boolean cache)throws IOException;
	public IWarehouse createWarehouse(File root, int validation)throws IOException;
	public IWarehouse createWarehouse(String[] roots, boolean cache)throws IOException;
	/**
	 * The list parameter is a raw type, so the element type is not checked by the compiler.
	 */
	public IWarehouse createWarehouse(List patches, boolean cache)throws IOException;
	
	public IDiskWarehouse createDiskWarehouse(File root, boolean cache)throws IOException;

    public IOperations createOperations(IWarehouse w)throws IOException;
	
    public IMetadataBuilder createMetadataBuilder(boolean cache)throws IOException;
    
    /**
     * A recipe handler is bound to one warehouse and one set of step functions.
     */
    public IRecipeHandler createRecipeHandler(IWarehouse w, IStepFunctions rec)throws IOException;
    
}
