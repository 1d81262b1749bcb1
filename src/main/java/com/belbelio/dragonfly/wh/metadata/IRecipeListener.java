package com.belbelio.dragonfly.wh.metadata;

import com.belbelio.dragonfly.wh.primitives.Component;

/** Interface implemented by classes that want to receive recipe progress events. */
public interface IRecipeListener {
  
  /** Called after each recipe step completes.
   * @param metaFile recipe name, one of: setup, unset, prep, install, uninstall, enable, disable
   * @param command one of: delete, copy, dir, setenv, setreg
   * @param argv0 source
   * @param argv1 three cases:
   *   <li>for delete: equals "delete"
   *   <li>for dir:
   *     <br>(equals "baseDir")
   *     <br>(equals "newDir")
   *   <li>target
   * @param message describing the action taken
   * @param exception an exception thrown by a step or null if it executed with no error.
   */
  public void stepCompleted (Component c, Metadata metaFile, String command, String argv0, String argv1, String message, Exception exception);

  /** Establish or remove debug mode for recipes. In debug mode, every recipe step in every recipe is logged before execution.
    * Debug messages looks like this: "[debug] <command> <step parameters>"
    * @param doDebug debug mode on or off
    */
  public void setDebug (boolean doDebug);
  
  /** Return the results of recipe execution: whether or not any error was reported since the creation of this class */
  public boolean isErrorFree ();

}
