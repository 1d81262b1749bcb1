/*
 * Runs per-component recipes on a host for two sets of components, one being put in place and one
 * being taken away. Each pass copies its set into a list, orders it with the warehouse operations'
 * reachability comparator, and calls executeRecipe once per component. The install or enable list
 * is reversed after sorting and the uninstall or disable list is not. Both passes share one
 * progress counter over the combined size of the two sets. Subclasses use the warehouse, step
 * functions and listener list given at construction.
 */
package com.belbelio.dragonfly.wh;

import com.belbelio.dragonfly.wh.metadata.IRecipeHandler;
import com.belbelio.dragonfly.wh.metadata.IRecipeListener;
import com.belbelio.dragonfly.wh.metadata.IStepFunctions;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.math.FiniteMath;
import com.belbelio.util.IProgressListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Abstract class that implements common enable/disable and install/uninstall
 * code.
 *
 */
public abstract class AbstractRecipeHandler implements IRecipeHandler {
  private static Logger lg = Logger.getLogger(AbstractRecipeHandler.class.getName());

  /**
   * Starts empty and grows only through addRecipeListener.
   */
  protected List<IRecipeListener> listeners; // Allow sub-classes to use this
                                             // member.
  protected IWarehouse w;
  protected IStepFunctions sf;

  // constructor
  public AbstractRecipeHandler(IWarehouse w, IStepFunctions sf) {
    this.w = w;
    this.sf = sf;
    listeners = new ArrayList<IRecipeListener>();
  }

  // add a recipe listener
  @Override
  public void addRecipeListener(IRecipeListener rl) {
    // Listeners are appended in call order, and a listener added twice is kept twice.
    listeners.add(rl);
  }

  /**
   * The install pass runs before the uninstall pass, and a null set skips its pass. A CNVR with
   * any post-Ascot setup metadata gets INSTALL or UNINSTALL, and any other CNVR gets SETUP or
   * UNSET. Results are combined with &=, which does not short-circuit. So every component's recipe
   * still runs after a failure, and the method returns false if any recipe returned false.
   */
  @Override
  public boolean executeFileSetup(
    Set<Component> install, Set<Component> uninstall, String host, IProgressListener pl)
    throws IOException
  {
    boolean success = true;
    Comparator reachableComparator = w.getOperations().getReachabilityComparator();

    // With 3 components to install and 1 to uninstall, total is 4, so the second component
    // processed reports 2 * 100.0 / 4 = 50.0.
    int total = (install == null) ? 0 : install.size();
    total += (uninstall == null) ? 0 : uninstall.size();
    int count = 0;

    // Install
    if (install != null) {
      List<Component> orderedInstall = new ArrayList<Component>(install);
      FiniteMath.topologicalSort(orderedInstall, reachableComparator);
      // Reversing gives the install order as the opposite of the order the uninstall pass uses for
      // the same comparator.
      Collections.reverse(orderedInstall);

      for (int i = 0; i < orderedInstall.size(); i++) {
        Component c = (orderedInstall.get(i));
        count++;
        if (w.isCNVRPostAscot(c.cnvr))
          success &= executeRecipe(c, host, Metadata.INSTALL, null);
        else
          success &= executeRecipe(c, host, Metadata.SETUP, null);
        // Progress is reported only when there are at least two components in all, so a single
        // component produces no events.
        if ((pl != null) && (total > 1))
          pl.progressEvent(c.cnvr.toString(), ( count * 100.0 ) / total);
      }

    }
    // Uninstall
    if (uninstall != null) {
      List<Component> orderedUninstall = new ArrayList<Component>(uninstall);
      FiniteMath.topologicalSort(orderedUninstall, reachableComparator);

      for (int i = 0; i < orderedUninstall.size(); i++) {
        Component c = orderedUninstall.get(i);
        count++;
        if (w.isCNVRPostAscot(c.cnvr))
          success &= executeRecipe(c, host, Metadata.UNINSTALL, null);
        else
          success &= executeRecipe(c, host, Metadata.UNSET, null);

        if ((pl != null) && (total > 1))
          pl.progressEvent(c.cnvr.toString(), ( count * 100.0 ) / total);
      }
    }
    return success;
  }

  //
  // Loop over the given file sets an execute their respective enable and
  // disable code.
  //

  @Override
  public boolean executeEnableSetup(
    Set<Component> install, Set<Component> uninstall, String host, IProgressListener pl)
    throws IOException
  {

    // Same ordering, counting and &= combining as executeFileSetup. The difference is that every
    // component gets ENABLE or DISABLE, whatever metadata its CNVR has.
    boolean success = true;
    Comparator reachableComparator = w.getOperations().getReachabilityComparator();

    int total = (install == null) ? 0 : install.size();
    total += (uninstall == null) ? 0 : uninstall.size();
    int count = 0;

    // Enable
    if (install != null) {
      lg.fine("Executing enable code for: " + install);
      List<Component> orderedInstall = new ArrayList<Component>(install);
      FiniteMath.topologicalSort(orderedInstall, reachableComparator);
      Collections.reverse(orderedInstall);

      for (int i = 0; i < orderedInstall.size(); i++) {
        Component c = (orderedInstall.get(i));
        count++;
        success &= executeRecipe(c, host, Metadata.ENABLE, null);
        if ((pl != null) && (total > 1))
          pl.progressEvent(c.cnvr.toString(), ( count * 100.0 ) / total);
      }

    }
    // Disable
    if (uninstall != null) {
      lg.fine("Executing disable code for: " + uninstall);
      List<Component> orderedUninstall = new ArrayList<Component>(uninstall);
      FiniteMath.topologicalSort(orderedUninstall, reachableComparator);

      for (int i = 0; i < orderedUninstall.size(); i++) {
        Component c = orderedUninstall.get(i);
        count++;
        success &= executeRecipe(c, host, Metadata.DISABLE, null);

        if ((pl != null) && (total > 1))
          pl.progressEvent(c.cnvr.toString(), ( count * 100.0 ) / total);
      }
    }
    return success;
  }

}
