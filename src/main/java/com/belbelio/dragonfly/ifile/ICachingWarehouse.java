package com.belbelio.dragonfly.ifile;

import java.io.IOException;

/**
 * ICachingWarehouse encapsulates a set of file attributes and files.
 */
public interface ICachingWarehouse
{
  /**
   * Discard all cached IFiles.
   * @throws IOException if the cache cannot be refreshed
   */
  void refreshIFileCache() throws IOException;
}
