package com.belbelio.io;

/**
 * A class that allows observers to report on any failures that exit codes from
 * a {@link ProcessWrapper} may reveal.
 * <p>
 * The purpose of this class is to bring homogeneity to process error reporting
 * and make the error reports easier to read so that the end user
 * can more speedily remedy problems.
 *
 */
public class ProcessWrapperListener {

  private StringBuffer log;
  private String friendlyProcessName;
  private boolean isErrorFree;

  /**
   * Creates and assigns this listener so that it can report
   * on a process's exit status.
   * @param friendlyProcessName A user friendly name to call this process
   * @param log If non-null, an StringBuffer to redirect reports to
   */
  public ProcessWrapperListener(String friendlyProcessName, StringBuffer log){
    if(friendlyProcessName == null){
      throw new IllegalArgumentException("Null arguments passed to ProcessWraperListener()");
    }
    this.log = log;
    this.friendlyProcessName = friendlyProcessName;
    // Starts true; only reportOnFailure clears it and nothing sets it back, so one failure sticks
    // for the listener's lifetime.
    this.isErrorFree = true;
  }

  /**
   * Was the given process error-free?
   * @return true if no errors occurred.
   */
  public boolean isErrorFree(){
    return isErrorFree;
  }

  /**
   * Given a {@link ProcessWrapper} whose execution is complete,
   * interrogates the process's exit status and reports any
   * failures.
   * @param pw A process that is assumed to be complete.
   */
  public void reportOnFailure(ProcessWrapper pw){
    // A process that is still running is not reported and leaves the flag unchanged. exitValue is
    // read only after isComplete, so it cannot throw here.
    if(pw.isComplete() && pw.exitValue() != 0){
      isErrorFree = false;
      if(log == null){
        System.out.println("===================== " + friendlyProcessName + " failure =====================");
        System.out.println(friendlyProcessName + " returned non-zero exitcode " + pw.exitValue() + ", indicating failure");
        System.out.println(friendlyProcessName + " stdout:\n" + pw.getStdOut());
        System.out.println(friendlyProcessName + " stderr:\n" + pw.getStdErr());
        System.out.println();
      }else{
        // The buffered form omits the banner and the blank line. Captured output already ends each
        // line with "\n".
        log.append(friendlyProcessName + " returned non-zero exitcode " + pw.exitValue() + ", indicating failure\n");
        log.append(friendlyProcessName + " stdout:\n" + pw.getStdOut());
        log.append(friendlyProcessName + " stderr:\n" + pw.getStdErr());
      }
    }
  }
}
