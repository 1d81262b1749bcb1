/*
 * Shared base for product-level actions that copy or patch warehouses. It holds the listeners that
 * subclasses report to, a shared-mode flag, and an optional parent window, each set through a
 * synchronized setter. It also runs environment setup or teardown for generated components through
 * Armenv.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.copy.ICopyListener;
import com.belbelio.dragonfly.ifile.copy.IDeleteListener;
import com.belbelio.dragonfly.wh.metadata.IRecipeListener;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.tool.impl.ProgressProvider;
import com.belbelio.io.ProcessWrapperListener;

import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Provide product level copying and patching
 * 
 */
abstract class ProductAction
	extends ProgressProvider
{
	private static Logger lg = Logger.getLogger(ProductAction.class.getName());
	// Progress listeners in their type specific form
	protected transient List<IRecipeListener> recipeListeners = new ArrayList<IRecipeListener>();
	// listeners
	protected transient ICopyListener cl;
	protected transient IDeleteListener dl;
	protected transient ProcessWrapperListener pwl;

	/**
	 * Only stored here; this class does not read it.
	 */
	protected boolean isSharedMode;
	public ProductAction() {		
	}
	 
	public synchronized void setIsSharedMode(boolean ism) {
		isSharedMode = ism;
	}

	public synchronized void addRecipeListener(IRecipeListener pl) {
		recipeListeners.add(pl);
	}
	public synchronized void removeRecipeListener(IRecipeListener pl) {
		recipeListeners.remove(pl);
	}
	public synchronized void setCopyListener(ICopyListener cl) {
		this.cl = cl;
	}
	public synchronized void setDeleteListener(IDeleteListener dl) {
		this.dl= dl;
	}
	public synchronized void setEnvironmentListener(ProcessWrapperListener pwl) {
		this.pwl= pwl;
	}

	Frame parent;
	public synchronized void setParentFrame(Frame f) {
		this.parent=f;
	}
	public synchronized Frame getParentFrame() {
		return parent;
	}

	/**
	 * Wraps the single component in a one-element set and delegates to the set overload, so both
	 * paths configure Armenv the same way.
	 */
	protected void executeEnvironment(IDiskWarehouse target,Component genComponent, boolean positive, Armenv.EnvType envType) throws IOException
	{
		executeEnvironment(target, Collections.singleton(genComponent), positive, envType);
	}

	/**
	 * Builds a fresh Armenv on the target and sets its environment type. Passing positive as false
	 * sets the unenv flag, so the same method both applies and removes a component's environment.
	 * The set is raw, and each element is cast to Component, so any other element type fails with
	 * a ClassCastException before armenv runs.
	 */
	protected void executeEnvironment(IDiskWarehouse target,Set cs, boolean positive, Armenv.EnvType envType) throws IOException
	{
		Armenv armenv = new Armenv(target);
		armenv.setEnvType(envType);
		armenv.setUnenv(!positive);
		for(Iterator iterator=cs.iterator();iterator.hasNext();) {
			Component c=(Component)iterator.next();
			armenv.addComponent(c);
			lg.fine("adding "+
				c+" to list of things to pass to armenv");
		}
		// The environment listener set through setEnvironmentListener is handed to armenv here, so
		// it must be set before this call for process output to reach it.
		armenv.execute(pwl);
	}}
