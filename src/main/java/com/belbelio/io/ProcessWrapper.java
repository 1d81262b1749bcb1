package com.belbelio.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A wrapper around the java.lang.Process class, that allows
 * easy capturing of stdout and stderr, and an efficient
 * means of testing for completion.
 */
public class ProcessWrapper {

  /**
   * Shared by every instance; used only for FINEST logging of captured output.
   */
  private static Logger lg = Logger.getLogger(ProcessWrapper.class.getName());
  private volatile Process process;
  /**
   * StringBuffer is synchronized, which matters because the reader threads append while callers
   * may be reading.
   */
  private volatile StringBuffer stdout;
  private volatile StringBuffer stderr;

  private Thread tout;
  private Thread terr;

  public ProcessWrapper(String cmd, File workingDir) throws IOException {
    this(Runtime.getRuntime().exec(cmd, null, workingDir));
  }
  public ProcessWrapper(String cmd) throws IOException {
    this(Runtime.getRuntime().exec(cmd));
  }
  public ProcessWrapper(String[] arg) throws IOException {
    this(Runtime.getRuntime().exec(arg));
  }
  public ProcessWrapper(String[] arg, String[] env) throws IOException {
    this(Runtime.getRuntime().exec(arg, env));
  }
  public ProcessWrapper(String cmd, String[] env) throws IOException {
    this(Runtime.getRuntime().exec(cmd, env));
  }

  /**
   * Both reader threads start at once and drain the output pipes as data arrives, so a process
   * that writes a lot is not stalled by a full pipe.
   */
  public ProcessWrapper(Process p) {
    process = p;

    stdout = new StringBuffer();
    stderr = new StringBuffer();

    tout = new Thread(new Threader(p.getInputStream(), "", stdout), "Threader stdout");
    terr = new Thread(new Threader(p.getErrorStream(), "", stderr), "Threader stdin");
    tout.start();
    terr.start();
  }

  /** Returns the OutputStream that is connected to the stdin of the process */
  public OutputStream getStdIn() {
    return process.getOutputStream();
  }

  /** Returns the contents of stdout */
  public String getStdOut() {
    return stdout.toString();
  }

  /** Returns the contents of stderr */
  public String getStdErr() {
    return stderr.toString();
  }

  /** Waits for the process to complete and for its stdout and stderr readers to finish */
  public synchronized int waitFor() throws InterruptedException {
    // The exit of the process alone does not mean all output is captured; joining the readers
    // afterwards ensures getStdOut and getStdErr hold everything.
    int result = process.waitFor();
    tout.join();
    terr.join();
    try {
      process.getOutputStream().close();
    } catch (IOException e) {
      // the process has exited; nothing more to release
    }
    return result;
  }

  /**
   * Waits for the process to complete, as well as its streams, then returns this object,
   * enabling such uses as: ProcessWrapper pw = new ProcessWrapper("foo").join();
   */
  public synchronized ProcessWrapper join() throws InterruptedException {
    waitFor();
    return this;
  }

  /** Waits for the process to exit, plus its streams and returns the exit code */
  public synchronized int waitForExit() {
    // Interruptions are swallowed and the wait is retried, so this never throws
    // InterruptedException and returns only after the process has exited and its output is read.
    while(true){
      try{
        return waitFor();
      }catch(InterruptedException ie){
        //we're not bothered by this
      }
    }
  }

  /**
   * Waits for the process to exit or a timeout to expire
   * @param timeout The amount of time to wait in milliseconds for the process to exit.
   * <b>Note:</b> If the timeout is set to 0, no timeout will be applied
   * @return Either the return Code of the process, or -1 if the process was killed by a timeout
   */
  public synchronized int waitForExit(final long timeout){
    if (timeout < 0) {
      throw new IllegalArgumentException("timeout must be non-negative");
    }

    Date startTime = new Date();
    // Polls every 100 ms; a timeout of 0 waits forever. For example, 500 ms gives about five
    // polls.
    while(!isComplete()){
    	if(timeout == 0 || new Date().getTime() - startTime.getTime() < timeout){
      	try{
      		// Yield execution to other threads for 100ms, hopefully, the process will be completed then
        	Thread.sleep(100);
      	}catch(InterruptedException ie){
        	//we're not bothered by this
      	}
    	}else{
      	break;
    	}
    }
    if(!isComplete()){
    	// Kill the process
    	Thread killer = new Thread(new Runnable(){
    		public void run(){
    			process.destroy();
    		}
    	});
    	killer.start();
    	return -1;
    }else{
        try{
          process.getOutputStream().close();
        }catch(IOException e){
          // the process has exited; nothing more to release
        }
        try{
          // The readers get up to the timeout again to drain the pipes, so that getStdOut and
          // getStdErr hold everything.
          tout.join(timeout);
          terr.join(timeout);
          return process.exitValue();
        }catch(InterruptedException ie){
        	return process.exitValue();
        }
    }
  }

  /**
   * Checks to see if a process is complete.
   * @return True if the scheduled process is complete
   */
  public boolean isComplete(){
    // Non-blocking test: exitValue throws IllegalThreadStateException while the process is still
    // running.
    boolean result = true;
    try{
      process.exitValue();
    }catch(IllegalThreadStateException e){
      result = false;
    }
    return result;
  }

  /**
   * Returns the exit code for the underlying
   * process, regardless of its current
   * state.
   */
  public synchronized int exitValue(){
    return process.exitValue();
  }

  /**
   * Wraps an input stream, and copies the
   * output into a buffer.
   */
  class Threader implements Runnable {
    volatile BufferedReader br;
    volatile String prefix;
    volatile StringBuffer result;
    volatile boolean finished;

    Threader(InputStream is, String prefix, StringBuffer result) {
      br = new BufferedReader(new InputStreamReader(is));
      this.prefix = prefix;
      this.result = result;
      finished = false;
    }

    /**
     * readLine strips "\n" or "\r\n", and each line is re-terminated with "\n". For example,
     * "a\r\nb" becomes "a\nb\n". An exception leaves finished false.
     */
    public void run() {
      try {
        String line;
        while ((line = br.readLine()) != null) {
          result.append(prefix + line + "\n");
        }
        finished = true;
        lg.log(Level.FINEST, result.toString());
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        try {
          br.close();
        } catch (IOException e) {
          // nothing more to release
        }
      }
    }
  }

  /** For testing and only testing */
  public static void main(String[] arg) throws Exception {
    // Requires at least one argument; arg[0] is read without a check.
    long start = System.currentTimeMillis();
    String[] carg = {"dir"};
    ProcessWrapper pw = new ProcessWrapper(carg);
    pw.waitFor();
    if (pw.getStdOut().startsWith(arg[0])) {
      System.out.println(arg[0] + Messages.getString("ProcessWrapper.hasVersion") + pw.getStdOut().substring(arg[0].length() + 1));
    } else {
      System.out.println(Messages.getString("ProcessWrapper.stdOutIs") + pw.getStdOut());
      System.out.println(Messages.getString("ProcessWrapper.stdErrIs") + pw.getStdErr());
    }
    System.out.println(Messages.getString("ProcessWrapper.took") + (System.currentTimeMillis() - start));
  }
}
