package com.belbelio.dragonfly.wh.jaxb;

import com.belbelio.dragonfly.wh.AbstractRecipeHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.APPEND;
import com.belbelio.dragonfly.wh.jaxb.wxml.ARG;
import com.belbelio.dragonfly.wh.jaxb.wxml.CMD;
import com.belbelio.dragonfly.wh.jaxb.wxml.COPY;
import com.belbelio.dragonfly.wh.jaxb.wxml.CREATE;
import com.belbelio.dragonfly.wh.jaxb.wxml.DATA;
import com.belbelio.dragonfly.wh.jaxb.wxml.DELETE;
import com.belbelio.dragonfly.wh.jaxb.wxml.DIR;
import com.belbelio.dragonfly.wh.jaxb.wxml.JAVA;
import com.belbelio.dragonfly.wh.jaxb.wxml.LISTENER;
import com.belbelio.dragonfly.wh.jaxb.wxml.MAKE;
import com.belbelio.dragonfly.wh.jaxb.wxml.MESSAGE;
import com.belbelio.dragonfly.wh.jaxb.wxml.PAIR;
import com.belbelio.dragonfly.wh.jaxb.wxml.RECIPE;
import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTCOPY;
import com.belbelio.dragonfly.wh.jaxb.wxml.RUN;
import com.belbelio.dragonfly.wh.jaxb.wxml.RUNLATEST;
import com.belbelio.dragonfly.wh.jaxb.wxml.SETENV;
import com.belbelio.dragonfly.wh.jaxb.wxml.SETREG;
import com.belbelio.dragonfly.wh.jaxb.wxml.SHORTCUT;
import com.belbelio.dragonfly.wh.jaxb.wxml.STEP;
import com.belbelio.dragonfly.wh.jaxb.wxml.TOUCH;
import com.belbelio.dragonfly.wh.listener.InstallerEvent;
import com.belbelio.dragonfly.wh.listener.InstallerListenerException;
import com.belbelio.dragonfly.wh.listener.InstallerListenerManager;
import com.belbelio.dragonfly.wh.metadata.IRecipeHandler;
import com.belbelio.dragonfly.wh.metadata.IRecipeListener;
import com.belbelio.dragonfly.wh.metadata.IStepFunctions;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.metadata.RecipeStepException;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.Contexts;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Matching;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.XMLSemanticException;
import com.belbelio.util.IProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.xml.bind.Element;

/** The recipe handler for JAXB-based recipe operations.
 */
class JAXBRecipeHandler extends AbstractRecipeHandler implements IRecipeHandler {
	private static Logger lg = Logger.getLogger(JAXBRecipeHandler.class.getName());
	private JAXBOperations jop;
	
	/**
	 * The cast requires the warehouse's operations to be JAXBOperations; any other kind fails here
	 * with a ClassCastException.
	 */
	JAXBRecipeHandler(IWarehouse w, IStepFunctions sf) {
		super(w, sf);
		this.jop = (JAXBOperations)w.getOperations();
	}

	/** Execute the current recipe
	 * @param c the component
	 * @param host the host the steps are matched against
	 * @param m the recipe
	 * @param pl the progress listener
	 * @return determinant of success
	 * @throws IOException for IO problems
	 * @see com.belbelio.dragonfly.wh.metadata.IRecipeHandler#executeRecipe(com.belbelio.dragonfly.wh.primitives.Component, java.lang.String, com.belbelio.dragonfly.wh.metadata.Metadata, com.belbelio.util.IProgressListener)
	 */
	@Override
	public boolean executeRecipe(Component c, String host, Metadata m, IProgressListener pl) throws IOException {


		boolean success;
		// Precondition: only recipe metadata can be executed.
		if (!m.isRecipe()) throw new IllegalArgumentException(Messages.getString("JAXBRecipeHandler.cannotExecute")+m); //$NON-NLS-1$
	    // Built once per run and used below both to substitute step attributes and as the step
	    // functions' context.
	    Map<String, String> context = Contexts.getRecipeContext(w, c);
	    
	    InstallerEvent event = InstallerEvent.create(c, m);
	    try {
            // If a pre-event listener throws, no step runs and the result is false.
            InstallerListenerManager.getInstance().firePreEvent(event);
            success =  executeSteps(c,m,context,getSTEPs(c,m, host),pl);
            // Fired only after executeSteps returns, so a failing post-event listener turns even a
            // fully successful run into false.
            InstallerListenerManager.getInstance().firePostEvent(event);
        } catch (InstallerListenerException ile) {
            //notify so the tree can be updated
            success = false;
            // Listeners see the listener manager's class name as the step name, empty strings for
            // representation and output, and the listener exception.
            for (IRecipeListener rl : listeners) {
                rl.stepCompleted(c,m,InstallerListenerManager.class.getName(), "", "", "", ile);
            }
        }
	    
		return success;
	}
	
	/** check whether there are any steps for a particular recipe
	 * @param c component
	 * @param host the host the steps are matched against
	 * @param m recipe
	 * @return true if steps exist
	 * @throws IOException IO problems
	 * @see com.belbelio.dragonfly.wh.metadata.IRecipeHandler#hasStepsFor(com.belbelio.dragonfly.wh.primitives.Component, java.lang.String, com.belbelio.dragonfly.wh.metadata.Metadata)
	 */
	@Override
	public boolean hasStepsFor(Component c, String host, Metadata m) throws IOException {
		// Precondition: only recipe metadata has steps.
		if (!m.isRecipe()) throw new RuntimeException(m+Messages.getString("JAXBRecipeHandler.notARecipe")); //$NON-NLS-1$

		// A missing recipe file gives an empty list here, so the answer is false rather than an
		// exception.
		return getSTEPs(c,m,host).size()>0;
	}
	
	/** Get the steps for the recipe/component that match the given host
	 * @param c component
	 * @param meta recipe
	 * @param host the host the steps are matched against
	 * @return list of steps
	 * @throws IOException IO problems
	 */
	private List<STEP> getSTEPs(Component c, Metadata meta, String host) throws IOException {
		
		List<STEP> result = new ArrayList<STEP>();
		
		//if no recipe exists, return nothing
		try {
		    //retrieve the recipe
			RECIPE rcp = (RECIPE)jop.cache.fetch(c.cnvr, meta);
			//compute its proper path in the cnvr
			File relativePath = new File(c.cnvr.getPath(),meta.toString());
			//retrieve the steps that match the host
			for (Iterator<?> i = rcp.getSTEP().iterator(); i.hasNext(); ) {
				STEP step = (STEP)i.next();
				//if the step applies to this host/pattern combination, add it to the list
		        if(PATTERNUtil.patternMatches(relativePath.getPath(),host,step.getPATTERN(),c.variants, c.variants, null)) {
		        	// Matching steps keep their order in the recipe.
		        	result.add(step);
		        }
			}
			
		} catch (FileNotFoundException fnfe){
			//do nothing so that an empty list is returned
		} catch (XMLSemanticException xse) {
			//add missing information to the exception
			xse.setFile(c.cnvr+"/"+meta); //$NON-NLS-1$
			// Rethrown after the cnvr and recipe name are attached so the error identifies the
			// file.
			throw xse;
		}

		return result;
	}

	/** Execute the provided list of steps
	 * @param m 
	 * @param context
	 * @param steps
	 * @param pl the progress listener
	 * @return true if processing completes successfully; false otherwise
	 */
	private boolean executeSteps(Component c, Metadata m, Map<String,String> context, List<STEP> steps, IProgressListener pl) {

        // Only failures below clear this; an empty step list returns true.
        boolean overallSuccess = true;
		
		//combine the actions of all UI-compatible steps
		//into a single list, in order
		List<Object> all = new ArrayList<Object>();
		for (Iterator<STEP> i=steps.iterator(); i.hasNext();) {
			STEP s = i.next();
			// The ui attribute is context-substituted, so the UI mode a step targets can come from
			// a context variable.
			String uiType = Matching.substitute(s.getUi(), context);
			boolean shouldInclude;
			if (uiType!=null) {
				//should include this step if it matches the gui or text UI type
				//(is gui and matches gui) || (is text and matches text)
				shouldInclude = false;
				// Matches are exact and case-sensitive: a ui value other than "gui" or "text"
				// excludes the step in both modes.
				shouldInclude |= sf.isGUI()  && uiType.equals("gui");
				shouldInclude |= !sf.isGUI() && uiType.equals("text");
			}
			else { //no UI mode specified so master step list should include it
				shouldInclude = true;
			}
			// Actions of all included steps are flattened in order; a failing action does not stop
			// the ones after it.
			if (shouldInclude) all.addAll(s.getActions());
		}

		// Set once, before any action runs, so every step function call below sees this recipe's
		// context.
		sf.setContext(context);

		for (int index = 0; index< all.size(); index++) {
        
			Object o = all.get(index);
			String name = o.getClass().getName().toLowerCase();
			if (name.lastIndexOf(".")!=-1) name = name.substring(name.lastIndexOf(".")+1); //$NON-NLS-1$ //$NON-NLS-2$
			Exception e = null;
			
			//get a string representation
			String asString = Matching.substitute(ReflectiveObjectExternals.getStringRepresentation(o), context);
			
			//instrument the standard output and error
	        ByteArrayOutputStream baosOut = new ByteArrayOutputStream();
	 	    ByteArrayOutputStream baosErr = new ByteArrayOutputStream();
	 	    PrintStream newStdOut = new PrintStream (baosOut);
	 	    PrintStream newStdErr = new PrintStream (baosErr);
	        // Originals must be captured before redirecting so the finally block can restore them.
	        PrintStream originalStdOut = System.out;
	        PrintStream originalStdErr = System.err;
	        // System.out and System.err are process-wide, so anything written from any thread
	        // while the action runs ends up in these buffers.
	        System.setOut(newStdOut);
	        System.setErr(newStdErr);

	        try 
	 		{
	 			if (o instanceof MAKE) {
	                sf.make();
	 			}
	 			else if (o instanceof CMD) {
	 				CMD cmd = (CMD)o;
                    // An absent feedback attribute means false; the value is parsed without
                    // context substitution.
                    boolean feedback = cmd.getFeedback().length() == 0 ? false : Primitives.parseBoolean(cmd.getFeedback());
                    //in the case of cwd, if it is not
                    //specified in the XML, it defaults to
                    //the cnvr directory; so look up the
                    //base directory and resolve it.
                    //If no base directory is found, use
                    //a pseudo CWD
                    String cwd = processCWDAttribute(cmd.getCwd(),w,c.cnvr);
	                sf.cmd(cmd.getValue(), feedback, cwd);
	 			}
	 			else if (o instanceof RUN) {
	 				RUN run = (RUN)o;
                    //convert the data and arg tags into a single list
                    List argList = processArgsOrData(run.getARGOrDATA(), context, sf);
                    String[] args = (String[])argList.toArray(new String[argList.size()]);
                    boolean wait = run.getWait() == null ? false : Primitives.parseBoolean(run.getWait());
                    boolean feedback = run.getFeedback().length() == 0 ? false : Primitives.parseBoolean(run.getFeedback());
                    //in the case of cwd, if it is not
                    //specified in the XML, it defaults to
                    //the cnvr directory; so look up the
                    //base directory and resolve it.
                    //If no base directory is found, use
                    //a pseudo CWD
                    String cwd = processCWDAttribute(run.getCwd(),w,c.cnvr);
	                sf.run(run.getProgram(), wait, feedback, cwd, args);
	 			}
	 			else if (o instanceof RUNLATEST) {
	 				// RUNLATEST needs BASE-DIRECTORY in the context; the exception is caught below
	 				// and counts as a failed step.
	 				String baseDirectory = context.get("BASE-DIRECTORY");
	 				if (baseDirectory==null) throw new IllegalStateException("cannot execute RUNLATEST tag without a warehouse base directory");

	 				RUNLATEST runLatest = (RUNLATEST)o;
	 				//convert the data and arg tags into a single list
	 				List argList = processArgsOrData(runLatest.getARG(), context, sf);
	 				String[] args = (String[])argList.toArray(new String[argList.size()]);
	 				boolean wait = runLatest.getWait() == null ? false : Primitives.parseBoolean(runLatest.getWait());
	 				boolean feedback = runLatest.getFeedback().length() == 0 ? false : Primitives.parseBoolean(runLatest.getFeedback());
	 				//in the case of cwd, if it is not
	 				//specified in the XML, it defaults to
	 				//the cnvr directory; so look up the
	 				//base directory and resolve it.
	 				//If no base directory is found, use
	 				//a pseudo CWD
	 				String cwd = processCWDAttribute(runLatest.getCwd(),w,c.cnvr);
	 				String cat = runLatest.getCategory();
	 				String nam = runLatest.getName();
	 				String ver = runLatest.getVersion();
                    Set<Map<String,String>> vars = new HashSet<Map<String,String>>();
                    // Each pattern variety is context-substituted; the set collapses varieties
                    // that become identical after substitution.
                    for (Map variety : PATTERNUtil.patternToSet(runLatest.getPATTERN())) {
                        vars.add(Matching.substituteMap(variety, context, true));
                    }
	                sf.runLatest(w, baseDirectory, cat, nam, ver, vars, runLatest.getProgram(), wait, feedback, cwd, args);
	 			}
	 			else if (o instanceof COPY) {
	 				COPY copy = (COPY)o;
	                // Unlike wait and feedback, onlyifabsent is context-substituted before it is
	                // parsed.
	                boolean onlyifabsent = copy.getOnlyifabsent() == null ? false : Primitives.parseBoolean(Matching.substitute(copy.getOnlyifabsent(), context));
	                sf.copy(copy.getFrom(), copy.getTo(), onlyifabsent);
	 			}
	 			else if (o instanceof CREATE) {
	 			    DATA data = (DATA)((CREATE)o).getDATA();
	                sf.create(data.getFile(), data.getMode(), data.getEol(), data.getValue());
	 			}
	 			else if (o instanceof APPEND) {
	                DATA data = (DATA)((APPEND)o).getDATA();
	                sf.append(data.getFile(), data.getMode(), data.getEol(), data.getValue());
	 			}
	 			else if (o instanceof DELETE) {
	 				DELETE delete = (DELETE)o;
	                // Same as onlyifabsent: ifempty is substituted before parsing, and absent
	                // means false.
	                boolean ifempty = delete.getIfempty() == null ? false : Primitives.parseBoolean(Matching.substitute(delete.getIfempty(), context));
	                sf.delete(ifempty, delete.getValue());
	 			}
	 			else if (o instanceof DIR) {
	 				DIR dir = (DIR)o;
	                sf.dir(dir.getValue());
	 			}
	 			else if (o instanceof SETENV) {
	                sf.setenv();
	 			}
	 			else if (o instanceof SETREG) {
	                sf.setreg();
	 			}
	 			else if (o instanceof SHORTCUT) {
	 				lg.finest("starting shortcut step");
	 				SHORTCUT sh = (SHORTCUT)o;
	 				//check if there is an icon, if so, find the associated file
	 				String icon = sh.getIcon();
	 				// A null or empty icon is passed to the shortcut unchanged.
	 				if(icon!=null && !icon.equals("")){
	 					try{
		 					w.getIFile(c.cnvr, icon);
		 					IDiskWarehouse dw = (IDiskWarehouse)w;
		 					//resolve the icon's warehouse path against the file root
		 					icon = new File(dw.getFileRoot(), w.getIFile(c.cnvr, icon).getPath().getPath()).getPath();
	 					}
	 					catch(IOException ioe){
	 						//couldn't find ifile, do nothing
	 					}
	 					catch(ClassCastException cce){
	 						//non-diskwarehouse simply doesn't do lookup
	 					}
	 				}
	                sf.shortcut(sh.getName(), sh.getProgram(),
	                		sh.getArgs(), icon, sh.getFolder(), sh.getOp(),
	                		sh.getWorkdir());
	 				lg.finest("executed shortcut step");
	 			}
	 			else if (o instanceof JAVA) {
	 				JAVA javaStep = (JAVA)o;
                    //convert the data and arg tags into a single list
                    List<String> argList = processArgsOrData(javaStep.getARGOrDATA(), context, sf);
                    String[] args = argList.toArray(new String[argList.size()]);
	                sf.java(javaStep.getName(), javaStep.getEntry(), javaStep.getLocation(), args);
	 			}
	 			else if (o instanceof LISTENER) {
	 				LISTENER l = (LISTENER)o;
	 				List<PAIR> pairs = l.getPAIR();
	 				Map<String,String> keyValuePairs = new HashMap<String,String>();
	 				for (PAIR pair : pairs){
	 					// With duplicate keys the last PAIR wins.
	 					keyValuePairs.put(pair.getKey(), pair.getValue());
	 				}
	                sf.listener(c,l.getAction(), l.getJarFileName(), l.getJarFileLocation(), l.getClassName(), keyValuePairs);
	 			}
	 			else if (o instanceof MESSAGE) {
	 				MESSAGE m2 = (MESSAGE)o;
	                sf.message(m2.getTitle(), m2.getValue());
	 			}
	 			else if (o instanceof REFCOUNTCOPY) {
					    REFCOUNTCOPY rcc = (REFCOUNTCOPY)o;
					    IDiskWarehouse dw;
					    try {
						    // RefCountCopy needs a disk warehouse; any other warehouse fails the
						    // step.
						    dw = (IDiskWarehouse)w;
					    } catch (ClassCastException cce) {
						    throw new RuntimeException("can only perform RefCountCopy from diskwarehouses");
					    }
					    // Symlinking and context-variable dereferencing are mutually exclusive and
					    // rejected before anything is copied.
					    if (rcc.isAllowSymlink() && rcc.isDerefContextVars()) throw new RuntimeException("cannot dereference context variables and make a symlink");
					    sf.refcountcopy(dw,c,context,rcc.getSource(),rcc.getTarget(),rcc.getDirectory(),rcc.getAction(),rcc.isAllowSymlink(),rcc.isDerefContextVars());
	 			}
	 			else if (o instanceof TOUCH) {
	 				TOUCH to = (TOUCH)o;
					String path = to.getPath();
	 				//substitute context variables
					try {
						// If substitution fails the raw path is kept.
						path = Matching.substitute(path, context, true);
					} catch (Matching.MatchingException me) {
						//bad paths will just cause an IOException when created
					}
					//if it is an absolute path, handle it directly
				 	if (new File(path).isAbsolute()) {
						//no warehouse is needed for absolute paths
						sf.touch(null, null, path, context);
					} else { //if it isn't, get it from the IDiskWarehouse, asserting that it is indeed an IDiskWarehouse
						// Relative touch paths are resolved through the disk warehouse, so they
						// need one; absolute paths above pass null warehouse and component.
						try {
							IDiskWarehouse dw = (IDiskWarehouse)w;		 
							sf.touch(dw, c, path, context);
						} catch (ClassCastException cce) {
							throw new RuntimeException("can only perform warehouse-relative Touch from diskwarehouses");
						}
					}
				}
	 			else throw new RuntimeException(Messages.getString("JAXBRecipeHandler.unknownStep")+o); //$NON-NLS-1$
	 		}
             catch (Exception ex) {
                // The exception is kept so listeners receive it below.
                e = ex;
                lg.finest("Step fails: "+ex);
                //if this step failed, 
                if (e instanceof RecipeStepException) {
                    //only errors affect overall success
                    if (((RecipeStepException)e).isError()) overallSuccess = false;
                }
                else overallSuccess = false;
            }
	 		finally 
	 		{
	 			//restore standard out/err
		        System.setOut(originalStdOut);
		        // Restored in finally so an exception from any action cannot leave the process
		        // streams redirected.
		        System.setErr(originalStdErr);
	 		}
	 		
			
			// Listeners run after the streams are restored, so their own output goes to the real
			// console. Captured bytes are decoded with the platform default charset.
			for (Iterator<?> i = listeners.iterator(); i.hasNext(); ) {
				IRecipeListener rl = (IRecipeListener)i.next();
				rl.stepCompleted(c,m, name, asString, new String(baosOut.toByteArray()), new String(baosErr.toByteArray()), e);
			}
			
		}
		
        return overallSuccess;
        
	}
	
	/** If this XML doesn't specify a CWD, default to the base directory and cnvr */
    private String processCWDAttribute(String cwd, IWarehouse w, CNVR cnvr) {
        // An explicit cwd is used exactly as given without substitution; the binding answers "" when it is absent.
        String result = cwd;
        if (result == null || result.length() == 0){
        	//if the warehouse is disk-based, get the path to the cnvr
        	if(w instanceof IDiskWarehouse){
        		IDiskWarehouse dw = (IDiskWarehouse)w;
        		File base = dw.getFileRoot();
    			// For example, file root /wh and cnvr path x/y give /wh/x/y.
    			result = new File(base,cnvr.getPath()).getAbsolutePath();
        	}
        	else{
        		// Placeholder directory for warehouses that have no disk location.
        		result = "<ABSTRACTED>"; //$NON-NLS-1$
        	}
        }
        return result;
    }
		
    /** Given a list of arg or data tags,
     * create a string representation of all args or data tags,
     * creating temporary files for the DATA tags contents and
     * making the DATA tag equivalent to an ARG tag with the
     * temp file name */
    private List<String> processArgsOrData(List<Element> argsOrData, Map context, IStepFunctions functions) throws IOException {
        List<String> args = new ArrayList<String>();
        // A null list yields no arguments.
        if (argsOrData != null) {
            for (Iterator i = argsOrData.iterator(); i.hasNext(); ) {
                Object item = i.next();
                if (item instanceof ARG) {
                    String raw = ((ARG)item).getValue();
                    args.add(Matching.substitute(raw,context));
                }
                else {
                    // Anything that is not an ARG is treated as DATA; any other element type
                    // throws a ClassCastException.
                    DATA data = (DATA)item;
                    //send the data to a temp file, store the temp file as a new ARG.
                    File tempFile = File.createTempFile("DATATag", "temp");
                    // The file is written before its path is returned, so the program sees
                    // complete contents.
                    sf.processData(tempFile.getAbsolutePath(), data.getMode(), data.getEol(), data.getValue(), false);
                    // The file is kept until the JVM exits, so a program started without waiting
                    // can still read it.
                    tempFile.deleteOnExit(); //delete the temp file when the vm exits
                    // The temp path takes the DATA element's place, keeping argument order.
                    args.add(tempFile.getAbsolutePath());
                }
            }            
        }
        return args;
    }
    
    
}
