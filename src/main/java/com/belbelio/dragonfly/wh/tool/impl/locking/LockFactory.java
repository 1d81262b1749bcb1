/*
 * Passes each request to lock or unlock a directory to one of two lock implementations, chosen by
 * a static flag, so callers never name either implementation.
 */
package com.belbelio.dragonfly.wh.tool.impl.locking;

import java.io.File;
import java.io.IOException;

/**
 * Returns directory locks.
 */
public class LockFactory {

  /**
   * Both methods read this flag, so a lock is released by the implementation that took it only if
   * the flag stays the same between the two calls.
   */
  private static boolean useNew = true;

  public static void getLock(File dir)
      throws IOException {

    if (useNew) {
      NewDirLocker.getLock(dir);
    } else {
      DirLocker.getLock(dir);
    }
  }

  public static void releaseLock(File dir)
      throws IOException {

    if (useNew) {
      NewDirLocker.releaseLock(dir);
    } else {
      DirLocker.releaseLock(dir);
    }
  }
}
