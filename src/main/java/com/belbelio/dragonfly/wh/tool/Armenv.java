/*
 * Builds and runs an environment setup command for a set of components, in one of two forms.
 * getScript emits a POSIX shell snippet that evals the output of bin/armenv.sh, while executeImpl
 * builds a Windows command line for the _armenv binary and returns a ProcessWrapper for it. Both
 * forms get their per-component arguments from getPVArgs and share the root, components and unenv
 * state set through the setters. execute waits on that process and, when unenv is set, re-runs
 * itself once per root found in the target warehouse. The no-argument constructor leaves root,
 * armenv and target null, so they must be supplied before use; the root and binary have setters,
 * but target is only set by the other constructor.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.io.ProcessWrapper;
import com.belbelio.io.ProcessWrapperListener;
import com.belbelio.util.HostInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Executes ARM environment setup.
 */
public class Armenv {
  private static Logger lg = Logger.getLogger( Armenv.class.getName());

  /**
   * Raw HashSet of Component, so the order of the -p groups on a command line follows hash
   * iteration order, not insertion order.
   */
  private Set components;
  private File root;
  private File armenv;
  private EnvType envType;
  private boolean unenv;
  private IWarehouse target;

  /**
   * Matching definition to ARM Environment related types.
   */
  public static final class EnvType {
    public static final EnvType SYSTEM = new EnvType( "SYSTEM"); //$NON-NLS-1$
    public static final EnvType USER = new EnvType( "USER"); //$NON-NLS-1$
    public static final EnvType NONE = new EnvType( "NONE"); //$NON-NLS-1$

    String id;

    private EnvType(String name) {
      if ( name == null) {
        throw new NullPointerException( Messages.getString( "Armenv.envTypeConstructWithNull")); //$NON-NLS-1$
      }
      this.id = name;
    }

    @Override
    public String toString() {
      return id;
    }

    @Override
    public boolean equals(Object o) {
      // Equality is decided by the id text alone and expects an EnvType argument.
      EnvType other = (EnvType) o;
      return other.id.equals( id);
    }

    /**
     * Matching is exact and case-sensitive, so "user" or a null string falls through to the
     * RuntimeException rather than mapping to USER.
     */
    public static EnvType getEnvType(String s) {
      if ( SYSTEM.id.equals( s)) {
        return SYSTEM;
      } else if ( USER.id.equals( s)) {
        return USER;
      } else if ( NONE.id.equals( s)) {
        return NONE;
      } else {
        throw new RuntimeException( Messages.getString( "Armenv.envTypeNotRecognised") + s); //$NON-NLS-1$
      }
    }
  }

  /**
   * Creates an environment tool for executing arm environment setup commands. 
   * @param target - the ultimate source warehouse.
   */
  public Armenv(IDiskWarehouse target) {
    this.root = target.getFileRoot();
    this.target = target;
    String hostplatform = Primitives.getHostPlatformIdentifier();
    String restricted = Primitives.getNarrowedHostPlatformIdentifier();
    String exe = Primitives.getExtensionForEXE( hostplatform);
    // The binary is resolved as root/bin/<narrowed host platform>/_armenv followed by the host's
    // executable extension.
    armenv = new File( root, "bin/" + restricted + "/_armenv" + exe); //$NON-NLS-1$ //$NON-NLS-2$
    components = new HashSet();
  }

  public Armenv() {
    components = new HashSet();
  }

  public boolean isUnenv() {
    return unenv;
  }

  public void setUnenv(boolean unenv) {
    this.unenv = unenv;
  }

  public void setEnvType(EnvType envType) {
    this.envType = envType;
  }

  public void setArmenvBinary(File armenv) {
    this.armenv = armenv;
  }

  public void setRoot(File root) {
    this.root = root;
  }

  public void addComponent(Component c) {
    components.add( c);
  }

  public void removeComponent(Component c) {
    components.remove( c);
  }

  public void setComponents(Set<Component> cs) {
    // Copies into a new set, so later changes to the caller's set do not reach this tool.
    components = new HashSet( cs);
  }

  /**
   * Get a shell script that evaluates the output of armenv.sh for the components.
   */
  public String getScript() {
    // For root /r with unenv set, the command line reads: eval `/r/bin/armenv.sh --posh -r /r -u
    // -p ...`. Here -u comes before the component arguments, and the resource text is prepended as
    // the header.
    StringBuffer script = new StringBuffer();
    File armenvsh = new File( root, "bin/armenv.sh"); //$NON-NLS-1$

    script.append( Messages.getString( "Armenv.armProductEnvironmentVariableSetup")); //$NON-NLS-1$
    script.append( "# \n"); //$NON-NLS-1$
    script.append( Messages.getString( "Armenv.thisIsAGeneratedFile")); //$NON-NLS-1$
    script.append( "eval `"); //$NON-NLS-1$
    script.append( armenvsh.getAbsolutePath());
    script.append( " --posh -r " + root.getAbsolutePath()); //$NON-NLS-1$
    if ( unenv) {
      script.append( " -u"); //$NON-NLS-1$
    }
    for ( Iterator i = getPVArgs( true).iterator(); i.hasNext();) {
      script.append( " " + i.next()); //$NON-NLS-1$
    }
    script.append( "`\n"); //$NON-NLS-1$
    return script.toString();
  }

  private List getPVArgs(boolean quote) {
    List result = new ArrayList();
    // Uses a double quote on Windows and a single quote elsewhere, or no quote mark when quote is
    // false.
    String quoteMark = quote ? HostInfo.isWindows() ? "\"" : "'" : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    for ( Iterator i = components.iterator(); i.hasNext();) {
      Component c = (Component) i.next();
      // Each component contributes "-p" and four quoted fields, then "-v", the key and the value
      // for each variant entry.
      result.add( "-p"); //$NON-NLS-1$
      result.add( quoteMark + c.cnvr.c + quoteMark);
      result.add( quoteMark + c.cnvr.n + quoteMark);
      result.add( quoteMark + c.cnvr.v + quoteMark);
      result.add( quoteMark + c.cnvr.r + quoteMark);
      for ( Iterator j = c.variants.keySet().iterator(); j.hasNext();) {
        String key = (String) j.next();
        String val = c.variants.get( key);
        result.add( "-v"); //$NON-NLS-1$
        result.add( quoteMark + key + quoteMark);
        // A value ending in a backslash gains a second one, so it never ends in a lone backslash
        // right before the closing quote mark: C:\d\ becomes C:\d\\.
        if ( quote && val.endsWith( "\\")) { //$NON-NLS-1$
          val = val + "\\"; //$NON-NLS-1$
        }
        result.add( quoteMark + val + quoteMark);
      }
    }
    return result;
  }

  /**
   * Caller is responsible for waiting on returned process.
   */
  public ProcessWrapper executeImpl() throws IOException {
    lg.fine( "Armenv action begins"); //$NON-NLS-1$
    lg.fine( "Environment setup type is: " + envType); //$NON-NLS-1$
    // envType must be set before this call. NONE returns null without building anything, and only
    // SYSTEM and USER reach the command-building steps below.
    String where = null;
    if ( envType.equals( EnvType.SYSTEM)) {
      where = "--system"; //$NON-NLS-1$
    } else if ( envType.equals( EnvType.USER)) {
      where = "--user"; //$NON-NLS-1$
    } 
    else if ( envType.equals( EnvType.NONE)) {
      return null;
    }
    else if ( !envType.equals( EnvType.NONE)) {
      throw new RuntimeException( Messages.getString( "Armenv.environmentSetupType") + envType + Messages.getString( "Armenv.isNotRecognised")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    if ( !HostInfo.isWindows()) {
      throw new UnsupportedOperationException( Messages.getString( "Armenv.wrapperCanNotBeExecutedOnNonWindows") + envType + ")"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    if ( !armenv.exists()) {
      throw new FileNotFoundException( Messages.getString( "Armenv.armEnvNotFound") + armenv.getAbsolutePath()); //$NON-NLS-1$
    }
    // Both paths are wrapped in double quotes. The order is binary, scope flag, -r root, component
    // arguments, and finally -u, unlike getScript, where -u comes before the components.
    String[] cmdline = { "\"" + armenv.getAbsolutePath() + "\"", where, "-r", "\"" + root.getAbsolutePath() + "\"" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    List<String> cmd = new ArrayList<String>( Arrays.asList( cmdline));
    cmd.addAll( getPVArgs( true));
    if ( unenv) {
      cmd.add( "-u"); //$NON-NLS-1$
    }
    lg.fine( Messages.getString( "Armenv.armEnvCommandLineIs") + cmd); //$NON-NLS-1$
    return new ProcessWrapper( cmd.toArray( new String[cmd.size()]));
  }

  public void execute(ProcessWrapperListener listener) throws IOException {
    ProcessWrapper pw = executeImpl();

    if ( pw != null) {
      // The exit code is only logged, and the listener receives the wrapper whatever that code
      // was.
      int exitCode = pw.waitForExit();
      lg.fine( "Armenv exit code is: " + exitCode); //$NON-NLS-1$
      if ( listener != null) {
        listener.reportOnFailure( pw);
      }
    } else {
      lg.fine( "no processwrapper returned"); //$NON-NLS-1$
    }

    // For an unenvironmentalisation operation, take the closure of the
    // components in the target warehouse and re-run for each root with
    // the components in use there.
    if ( unenv && envType != EnvType.NONE && HostInfo.isWindows()) {
      // Afterwards the object keeps unenv false, along with the root and components of the last
      // root visited.
      unenv = false; // avoid infinite recursion

      // Expands the components through every link kind in the target, then groups the resulting
      // set by the root where each component is in use.
      Set unenved = target.getOperations().closure( components, Link.ANY, TraversalMode.HERE_FORGIVING);
      Map<File,Set<Component>> fileToComponents = Armenable.getComponentsInUse( target, unenved);

      for ( File root: fileToComponents.keySet()) {
        setRoot( root);
        setComponents( fileToComponents.get( root));
        execute( listener);
      }
    }
  }

  /**
   * Reads <hashed component name>.properties from the component's path through the warehouse and
   * maps its environment.type entry. A missing entry gives null, which getEnvType rejects with a
   * RuntimeException.
   */
  public static EnvType getRecordedEnvironmentType(IWarehouse w, Component genComponent)
  throws IOException
  {
      String hashedName = ARMProduct.getHashedName( genComponent);
      final String propName = hashedName + ".properties";
      File propFile = new File( genComponent.cnvr.getPath(), propName);
      Properties props = new Properties();
      InputStream in = w.getIFile( propFile).getInputStream();
      try {
        props.load( in);
      } finally {
        // Closes the stream even when load throws.
        in.close();
      }
      return EnvType.getEnvType( props.getProperty( "environment.type"));
  }
}
