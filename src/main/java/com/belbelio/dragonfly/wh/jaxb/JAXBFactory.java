package com.belbelio.dragonfly.wh.jaxb;

import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.jaxb.metadatabuilder.JAXBMetadataBuilder;
import com.belbelio.dragonfly.wh.metadata.IMetadataBuilder;
import com.belbelio.dragonfly.wh.metadata.IRecipeHandler;
import com.belbelio.dragonfly.wh.metadata.IStepFunctions;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;

import java.io.IOException;

/**
 * Returns a factory object for JAXB-XML metadata.  It is lazily constructed.
 * 
 */
class JAXBFactory extends AbstractPrimitivesFactory {
	
	/**
	 * Set on the first call to getFactory and returned on every later call.
	 */
	private static JAXBFactory factory;
	
	/**
	 * Private, so instances come only from getFactory.
	 */
	private JAXBFactory () {}

	/**
	* @return the shared factory, created on first use
	*/
	public static IPrimitivesFactory getFactory () {
		return factory != null ? factory : ( factory = new JAXBFactory () );
		}

	/* Create operations for a warehouse
	 * 
	 * @return operations object associated with the warehouse.
	 */
	
	public IOperations createOperations(final IWarehouse w) throws IOException {
		// Each call returns a new operations object; nothing is cached per warehouse.
		return new JAXBOperations (w);
		}

	/* Create a metadata builder
	* 
	* @param isStrict -- whether content consistency constraints are enforced
	* 
	* @return object to build metadata for a scheme
	*/
	
	public IMetadataBuilder createMetadataBuilder(final boolean isStrict) throws IOException {
		// A new builder is created on every call.
		return new JAXBMetadataBuilder (isStrict);
		}

	/* Create an object to handle recipes
	* 
	* @param w the warehouse in which the scheme content lies
	* @param functionFactory the step functions to be invoked
	* 
	* @return recipe handler for the warehouse
	*/
	
	public IRecipeHandler createRecipeHandler(final IWarehouse w, final IStepFunctions functionFactory) throws IOException {
		// A new handler is created on every call.
		return new JAXBRecipeHandler (w, functionFactory);
		}
	
	}
