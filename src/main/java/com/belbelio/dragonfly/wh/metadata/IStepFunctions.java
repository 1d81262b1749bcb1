package com.belbelio.dragonfly.wh.metadata;

import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.XMLSemanticException;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * The static Step functions. These are used by various builders during recipe or environment setup
 */
public interface IStepFunctions {

  public boolean isGUI ();
  
  /**
   * Execute some command and wait for return from that function. The function is called with and without swallowing the stdout
   * @param command                command to be executed
   * @param waitForEnd             if true or not defined, wait for termination of the process started from command
   * @param defaultOnFalse         if true or not defined, the output of the external program goes to the logger
   * @param workingDirectory       the working directory of the process                                             
   * @param arguments              an array of arguments
   * @throws IOException           
   */
  void run (String command, boolean waitForEnd, boolean defaultOnFalse, String workingDirectory, String [] arguments) throws IOException;

  /**
   * Run a command line tool from the latest CNVR. This steps look for the latest CNVR present in the warehouse, retrieve the PRODUCT
   * partname and its command property.
   * @throws IOException
   */
  void runLatest (IWarehouse warehouse, String componentName, String pv, String rv, String brand, Set<Map<String, String>> environs, String merge, boolean waitForEnd, boolean noSwallowLogOutput, String workingDirectory, String [] arguments) throws IOException ;
  
  /**
   * Wrapper for calls to shell and Windows cmd command line interface
   * @param step                   operating system command
   * @param wait                   wait for termination of step
   * @param workingDir             working directory                                             
   * @throws IOException           
   */
  public void cmd (String step, boolean wait, String workingDir) throws IOException;

  /**
   * Execute make
   */
  public void make ();
  
  /**
   * Delete selected files from a path False for both cases if file doesn't exist.
   * @param recursive              recursively removes sub-directories
   * @param path                   path to the files to be deleted
   * @throws IOException           if recursive is false and a non-empty directory has been selected, or if recursive is true and some removal has failed
   * @throws RecipeStepException   if recursive is false and a non-empty directory has been selected
   */
  void delete (boolean recursive, String path) throws IOException, RecipeStepException;

	/**
	 * Copy a file or a folder including all its sub folders and files to the specified target.
	 * @param source   The file or folder to be copied to target. Wildcards are not expected.
	 * @throws IOException
	 */
  void copy (String source, String target, boolean overwrite) throws IOException;

  /**
   * Create and write some text in a file at the specified path
   * @param path        the path of the target file
   * @param val         the contents of the file in string format
   * @param operation   how to open the file (create, append, create_new)
   * @param encoding    1=ASCII, binary=2, UTF8=3, UTF16=4
   * @throws IOException
   */
  void create (String path, String val, String operation, String encoding) throws IOException;
  
  /**
   * Append some text to the specified target file
   * @param pathname        the path of the target file
   * @param val         the contents of the file in string format
   * @param operation   operation on filename
   * @param encoding    1=ASCII, binary=2, UTF8=3, UTF16=4
   */
  void append (String pathname, String val, String operation, String encoding) throws IOException;
  
  /**
   * Utility method used to recursively iterate over a directory and write to output stream all paths(directories and files).
   * This method will not follow soft links.
   * @param currentDir  the current directory
   */
  void dir (String currentDir) throws IOException;

  /** Create a windows shortcut for an application on disk. 
   * This function is designed to generate one shortcut. Batch usage not supported/encouraged.
   *
   * Required parameters:
   *
   * @param shortcutPath    path for the new shortcut
   * @param shortcutName    name to use for the new shortcut
   * @param command         path and name of application
   *
   * Optional parameters (these get default values if not supplied):
   *  
   * @param arguments       arguments to use with shortcut
   * @param icon            icon to use
   * @param description     description of application
   * @param workingDir      working dir to use
   *
   */
  void shortcut (String shortcutPath, String shortcutName, String command, String arguments, String icon, String description, String workingDir) throws IOException;

  /**
   * The Java command. Starts java core with given jar file. Also sets the 'manual' context.
   * @param jar       path to the jar file
   * @param mainClass name of the main class of the binary
   * @param arguments command line arguments
   * @param options -D VM -X java -X VM
   */
	void java (String jar, String mainClass, String arguments, String [] options) throws IOException, RecipeStepException;
	
	/**
	 * Register a new ilm listener. The listener will be executed after the next component installation, and will remain active
	 * until the next component removal.
	 * @param component                   component that will execute this action
	 * @param type                        the type of the listener, either release, same_revision or same_version. The listener will be active for either any release, any revision or any version
	 * @param className                   name of the fully qualified java class
	 * @param classMethod                 method to run from the java class name
	 * @param scriptArgs                  the arguments
	 * @param environment                 the environment
   * @throws IOException on file error
	 */
	void listener (Component component, String type, String className, String classMethod, String scriptArgs, Map<String, String> environment) throws IOException, RecipeStepException;

  /**
   * Read all filenames from source directory and interpolate file names having user defined pattern.
   * @param source to read
   * @param target to write resolved template
   * @param pattern to match resources in template file
   * @param padding encoding
   * @param onlyTemplate
   * @throws IOException              on file error
   * @throws IllegalArgumentException if padding is illegal
   */
  public void processData( String source, String target , String pattern , String padding , boolean onlyTemplate ) throws IOException;
  
  /**
   * Set environment variables
   */
  void setenv ();
  
  /**
   * Set user defined resources at specified location
   */
  void setreg ();

  /**
   * Show a message to the user: a dialog in the GUI, else printed
   */
  void message (String title, String message);
  
  /**
   * Define the current context for the next steps execution
   * @param ctx
   */
  public void setContext (Map<String, String> ctx);
  
  /**
   * Copy the distributed buildfile across the warehouse
   * Mimics the behaviour of the old ILM refcount.xml
   * @param w the target warehouse
   * @param c the target component
   * @param source relative path to the build file
   * @throws IOException
   * @throws XMLSemanticException
   */
  public void refcountcopy (IDiskWarehouse w, Component c, Map<String, String> ctx, String source, String target, String mode, String runId, boolean nice, boolean synchronous)  throws IOException, XMLSemanticException;
  
  /** Touch the specified file, and, if the file does not exist, try again after a short delay. */
  public void touch (IDiskWarehouse w, Component c, String fname, Map<String, String> ctx) throws RecipeStepException;

}
