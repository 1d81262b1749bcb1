/*
 * Forwards delete callbacks to an optional wrapped listener and reports a running percentage to an
 * optional progress listener after each successful deletion. deleteSequenceInitialized must come
 * first, since it sets the total and resets the counter.
 */
package com.belbelio.dragonfly.ifile.copy;

import com.belbelio.util.IProgressListener;

import java.io.File;

public class ProgressDeleteListener implements IDeleteListener {
  
  private long count;
  private long i;
  protected IProgressListener pl;
  protected IDeleteListener dl;

  
  public ProgressDeleteListener(IDeleteListener dl, IProgressListener pl) {
    this.pl = pl;
    this.dl = dl;
  }

  public void deleteSequenceInitialized(int count) {
    this.count = count;
    this.i = 0;
    if (dl != null) dl.deleteSequenceInitialized(count);
  }

  public int notifyDeleteSuccess(File file) {
    i++;
    // Floating-point division, so 3 of 12 deletions reports 25.0; a count of zero gives infinity
    // or NaN instead of throwing.
    if (pl != null) pl.progressEvent("- " + file.getPath(), i*100./count);
    // Without a wrapped listener, the answer is fixed at 2.
    return dl==null ? 2 : dl.notifyDeleteSuccess(file);
  }

  public int errorDelete(File file) {
    return dl==null ? 2 : dl.errorDelete(file);
  }
}
