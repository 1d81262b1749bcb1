package com.belbelio.util;

import com.belbelio.io.Environment;
import com.belbelio.io.Files;
import com.belbelio.io.ProcessWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides information about a host, such as
 * its operating system, Line-ending sequence,
 * architecture, platform etc.
 */
public class HostInfo {

  /**
   * Read once at class load and lowercased, so every check below is a case-insensitive substring
   * match on these values.
   */
  static String osname = System.getProperty("os.name").toLowerCase();
  static String osver = System.getProperty("os.version").toLowerCase();
  static String osarch = System.getProperty("os.arch").toLowerCase();

  /** For testing and only testing */
  public static void main(String[] arg) throws Exception {
    System.out.println("|" + osname + "| |" + osver + "| |" + osarch + "|\n");
    // Prints every no-argument boolean method with its result. The call passes null as the target,
    // so this works because all of them are static.
    Method[] mt = Class.forName("com.belbelio.util.HostInfo").getDeclaredMethods();
    for (int i = 0; i < mt.length; i++) {
      if (mt[i].getReturnType().equals(boolean.class) && mt[i].getParameterTypes().length == 0) {
        System.out.println("   " + mt[i].getName() + "\t\t[" + mt[i].invoke(null, null) + "]");
      }
    }
  }

  /**
   * Gets the Line Ending for the current platform
   * @return
   * <ul>
   * <li>"\r\n" on Windows</li>
   * <li>"\n" on all other platforms</li>
   * </ul>
   */
  public static String getNativeLineEnding() {
    return getLineEnding("native"); //$NON-NLS-1$
  }

  /**
   * Given a string constant denoting a line ending, returns
   * the line ending it represents
   * @param eol Either <code>CR</code>, <code>LF</code>, <code>CRLF</code>, or <code>native</code>
   * (case-insensitive)
   * @throws IllegalArgumentException if an unrecognized flag was passed in
   */
  public static String getLineEnding(String eol) {
    // Trimmed and lowercased, so " CRLF " is accepted. A null eol throws NullPointerException.
    String input = eol.trim().toLowerCase();
    String result;
    if (input.equals("cr")) { //$NON-NLS-1$
      result = "\r"; //$NON-NLS-1$
    } else if (input.equals("lf")) { //$NON-NLS-1$
      result = "\n"; //$NON-NLS-1$
    } else if (input.equals("crlf")) { //$NON-NLS-1$
      result = "\r\n"; //$NON-NLS-1$
    } else if (input.equals("native")) { //$NON-NLS-1$
      result = isWindows() ? "\r\n" : "\n"; //$NON-NLS-1$ //$NON-NLS-2$
    } else {
      throw new IllegalArgumentException(Messages.getString("HostInfo.unrecognisedEOL") + eol); //$NON-NLS-1$
    }
    return result;
  }

  /**
   * Gets the architecture directory name for the current platform
   * @return
   * <ul>
   * <li><code>win_32-pentium</code> for Windows 9x/NT systems</li>
   * <li><code>linux-pentium</code> for Linux</li>
   * <li><code>hpux-hppa</code> for HP/UX</li>
   * <li><code>solaris-sparc</code> for Solaris</li>
   * </ul>
   */
  public static String getArchitectureDirectoryName() {
    // The first match wins. Mac OS and any unlisted platform get null.
    if (isWindows()) {
      return "win_32-pentium"; //$NON-NLS-1$
    } else if (isLinux()) {
      return "linux-pentium"; //$NON-NLS-1$
    } else if (isSolaris()) {
      return "solaris-sparc"; //$NON-NLS-1$
    } else if (isHPUX()) {
      return "hpux-hppa"; //$NON-NLS-1$
    } else {
      return null;
    }
  }

  /**
   * Gets the platform family for the current platform
   * @return the localised name of the Solaris, HP/UX or Linux family,
   * or of the Windows family for any other platform
   */
  public static String getPlatformFamily() {
    // Windows is the default, so Mac OS X and unrecognised platforms report the Windows family.
    String result = Messages.getString("HostInfo.windows"); //$NON-NLS-1$
    if (isSolaris()) {
      result = Messages.getString("HostInfo.solaris"); //$NON-NLS-1$
    } else if (isHPUX()) {
      result = Messages.getString("HostInfo.hpux"); //$NON-NLS-1$
    } else if (isLinux()) {
      result = Messages.getString("HostInfo.linux"); //$NON-NLS-1$
    }
    return result;
  }

  /** Returns true if we are running on a Macintosh OS prior to Mac OS X */
  public static boolean isMacOSClassic() {
    // "mac os x" also contains "mac os", so OS X must be excluded explicitly.
    return osname.indexOf("mac os") != -1 && !isMacOSX(); //$NON-NLS-1$
  }

  /** Returns true if we are running on a Macintosh OS X */
  public static boolean isMacOSX() {
    return osname.indexOf("mac os x") != -1; //$NON-NLS-1$
  }

  /** Returns true if we are running on a Windows system */
  public static boolean isWindows() {
    return osname.indexOf("window") != -1; //$NON-NLS-1$
  }

  /** Returns true if we are running on an HP-UX system */
  public static boolean isHPUX() {
    return osname.indexOf("hp-ux") != -1; //$NON-NLS-1$
  }

  /** Returns true if we are running on an Solaris system */
  public static boolean isSolaris() {
    // "sun" also matches names such as "sunos".
    return osname.indexOf("solaris") != -1 || osname.indexOf("sun") != -1; //$NON-NLS-1$ //$NON-NLS-2$
  }

  /** Returns true if we are running on an Linux system */
  public static boolean isLinux() {
    return osname.indexOf("linux") != -1; //$NON-NLS-1$
  }

  /** Returns true if we are running on an Unix system */
  public static boolean isUnix() {
    // Everything that is not Windows counts as Unix, including Mac OS.
    return !isWindows();
  }

  /** Returns true if we are running on Windows 9x */
  public static boolean isWindows9x() {
    return (isWindows95() || isWindows98() || isWindowsME());
  }

  /** Returns true if we are running on Windows 95 */
  public static boolean isWindows95() {
    return isWindows() && (osname.indexOf("95") != -1); //$NON-NLS-1$
  }

  /** Returns true if we are running on Windows 98 */
  public static boolean isWindows98() {
    return isWindows() && (osname.indexOf("98") != -1); //$NON-NLS-1$
  }

  /** Returns true if we are running on Windows ME */
  public static boolean isWindowsME() {
    return isWindows() && (osname.indexOf("me") != -1); //$NON-NLS-1$
  }

  /** Returns true if we are running on Windows NT, 2000, XP, 2003 or Vista */
  public static boolean isWindowsNTFamily() {
    return isWindows2k() || isWindowsXP() || isWindowsNT() || isWindows2003() || isWindowsVista();
  }

  /** Returns true if we are running on Windows NT */
  public static boolean isWindowsNT() {
    // "windows nt (unknown)" is excluded; with version 6.0 it is treated as Vista
    return isWindows() && isWindows() && (osname.indexOf("nt") != -1) && !osname.equals("windows nt (unknown)"); //$NON-NLS-1$
  }

  /** Returns true if we are running on Windows 2000 */
  public static boolean isWindows2k() {
    // a "2000" name only counts as Windows 2000 with version 5.0
    return isWindows() && (osname.indexOf("2000") != -1) && osver.equals("5.0"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /** Returns true if we are running on Windows XP */
  public static boolean isWindowsXP() {
    // XP is either named as such, or reported as "2000" with version 5.1
    return isWindows() && ((osname.indexOf("xp") != -1) || //$NON-NLS-1$
        ((osname.indexOf("2000") != -1) && //$NON-NLS-1$
            osver.equals("5.1"))); //$NON-NLS-1$
  }

  /** Returns true if we are running on Windows 2003 */
  public static boolean isWindows2003() {
    return isWindows() && (osname.indexOf("2003") != -1); //$NON-NLS-1$
  }

  /** Returns true if we are running on Windows Vista */
  public static boolean isWindowsVista() {
    if (isWindows()) {
      if (osname.indexOf("vista") != -1) { //$NON-NLS-1$
        return true;
      }
      // The generic "windows nt (unknown)" name counts as Vista only with version 6.0, matching
      // its exclusion in isWindowsNT.
      if (osname.equals("windows nt (unknown)") && osver.equals("6.0")) { //$NON-NLS-1$ //$NON-NLS-2$
        return true;
      }
    }
    return false;
  }

  /**
   * Gets the shell to use for this platform
   * @return <code>%ComSpec%</code> on Windows platforms, (or <code>cmd.exe</code> or <code>command.exe</code> if that fails)
   * or <code>$SHELL</code> on UNIX platforms (or <code>sh</code>, <code>bash</code> or <code>tcsh</code> if that fails)
   * @throws RuntimeException if a suitable shell could not be found
   */
  public static String getShell() throws RuntimeException {
    String shell = null;
    // ComSpec is used only if it names an existing regular file; otherwise cmd.exe, then
    // command.exe, is looked up.
    if (isWindows()) {

      shell = Environment.getEnv("ComSpec"); //$NON-NLS-1$
      if (!validateShell(shell)) {
        shell = Files.which("cmd.exe"); //$NON-NLS-1$
        if (shell == null) {
          shell = Files.which("command.exe"); //$NON-NLS-1$
        }
      }
      if (shell == null) {
        throw new RuntimeException("Cannot locate shell - please set %ComSpec% to point at command.exe\n"); //$NON-NLS-1$
      }
    }
    // On Mac OS X isUnix is already true. The fallback order is sh, bash, tcsh, and it throws only
    // if all three are missing.
    if (isUnix() || isMacOSX()) {
      shell = Environment.getEnv("SHELL"); //$NON-NLS-1$
      if (!validateShell(shell)) {
        shell = Files.which("sh"); //$NON-NLS-1$
        if (shell == null) {
          shell = Files.which("bash"); //$NON-NLS-1$
        }
        if (shell == null) {
          shell = Files.which("tcsh"); //$NON-NLS-1$
        }
        if (shell == null) {
          throw new RuntimeException("Cannot locate shell - please set $SHELL to point at your shell\n"); //$NON-NLS-1$
        }
      }
    }
    return shell;
  }

  /**
   * Attempts to resolve whether or not a path
   * is a valid shell or not.
   * @param p The path to evaluate
   * @returns True if the path is a valid shell
   */
  private static boolean validateShell(String p) {
    // Checks only that the path exists and is a regular file; a directory fails, and executability
    // is not tested.
    if (p == null) {
      return false;
    }
    File f = new File(p);
    if (!f.exists()) {
      return false;
    }
    if (f.isFile()) {
      return true;
    }
    return false;
  }


  /**
   * Determines the PID of the current process, if the platform supports it
   * @throws IllegalArgumentException if the platform does not support PID determination
   * @throws IOException if the PID could not be obtained
   */
  public static long getPid() throws IOException {
    if (!isUnix()) {
      throw new IllegalArgumentException("cannot determine PID on non-UNIX platforms");
    }
    // $PPID in a shell started directly by this process is this JVM's PID.
    ProcessWrapper pw = new ProcessWrapper(new String[] {Files.which2("sh"), "-c", "echo $PPID"});
    // Waits without a timeout.
    if (pw.waitForExit() != 0) {
      throw new IOException("failed to get pid: " + pw.getStdErr());
    }
    try {
      return Long.parseLong(pw.getStdOut().trim());
    } catch (NumberFormatException nfe) {
      throw new IOException("failed to parse output of 'sh -c echo $PPID': " + pw.getStdOut());
    }
  }

  //these are to do with getting the Linux distribution
  private static boolean gotDist = false;
  private static String dist;

  /**
   * Attempts to determine the Linux distribution that the machine is running.
   * @return e.g. 'redhat', 'ubuntu' or 'debian', or null if unknown or not Linux
   */
  public static String getLinuxDistribution() {

    // The result is cached after the first call, including null. gotDist is set before any work,
    // so a failed detection is never retried, and a non-Linux first call caches null.
    if (!gotDist) {
      gotDist = true;
      if (!isLinux()) {
        return null;
      }
      //try lsb_release
      String lsbRelease = Files.which2("lsb_release");
      if (lsbRelease != null) {
        File lf = new File(lsbRelease);
        if (lf.canExecute()) {
          try {
            ProcessWrapper pw = new ProcessWrapper(new String[] {lsbRelease, "--id", "--short"});
            // Waits at most 500 ms. A slower lsb_release is killed and yields -1, so detection
            // falls through to the release files.
            int rc = pw.waitForExit(500);
            if (rc == 0) {
              String id = pw.getStdOut();
              // Only RedHat and Ubuntu ids are recognised; any other id leaves dist null, so the
              // files below decide.
              if (id.startsWith("RedHat")) {
                dist = "redhat";
              }
              if (id.startsWith("Ubuntu")) {
                dist = "ubuntu";
              }
            }
          } catch (IOException ioe) {
          }
        }
      }

      //if not found by lsb_release, check some files
      if (dist == null) {
        // The first existing file wins; redhat-release, fedora-release and redhat_version all map
        // to redhat.
        if (new File("/etc/redhat-release").exists()) {
          dist = "redhat";
        } else if (new File("/etc/fedora-release").exists()) {
          dist = "redhat";
        } else if (new File("/etc/redhat_version").exists()) {
          dist = "redhat";
        } else if (new File("/etc/debian_version").exists()) {
          dist = "debian";
        } else if (new File("/etc/debian_release").exists()) {
          dist = "debian";
        } else if (new File("/etc/gentoo-release").exists()) {
          dist = "gentoo";
        } else if (new File("/etc/SuSE-release").exists()) {
          dist = "suse";
        } else if (new File("/etc/slackware-release").exists()) {
          dist = "slackware";
        } else if (new File("/etc/slackware-version").exists()) {
          dist = "slackware";
        } else if (new File("/etc/mandrake-release").exists()) {
          dist = "mandrake";
        } else if (new File("/etc/yellowdog-release").exists()) {
          dist = "yellowdog";
        } else if (new File("/etc/sun-release").exists()) {
          dist = "jds";
        } else {
          // /etc/issue is consulted only when no release file exists, and it matches only "Red
          // Hat".
          File issue = new File("/etc/issue");
          if (issue.exists()) {
            try {
              String i = Files.getContent(issue, "UTF-8");
              if (i.contains("Red Hat")) {
                dist = "redhat";
              }
            } catch (IOException ioe) {
            }
          }
        }
      }
      return dist;
    }
    return dist;
  }

  //these are to do with getting the Linux distribution version
  private static boolean gotDistVersion = false;
  private static String distVersion = null;

  /**
   * Attempts to determine the Linux distribution's version that the machine is running.
   * @return 4 for Redhat Enterprise Linux 4, or null
   */
  public static String getLinuxDistributionVersion() {

    // Cached like the distribution, including null. Unlike getLinuxDistribution, there is no
    // isLinux check before running lsb_release.
    if (!gotDistVersion) {
      gotDistVersion = true;
      //try lsb_release
      String lsbRelease = Files.which2("lsb_release");

      if (lsbRelease != null) {
        File lf = new File(lsbRelease);
        if (lf.canExecute()) {
          try {
            ProcessWrapper pw = new ProcessWrapper(new String[] {lsbRelease, "--release", "--short"});
            int rc = pw.waitForExit(500);
            if (rc == 0) {
              // Trimmed to drop the "\n" the reader appends to each line.
              distVersion = pw.getStdOut().trim();
            }
          } catch (IOException ioe) {
          }
        }
      }
      if ((distVersion == null) && ("redhat".equals(getLinuxDistribution()))) {
        String content = null;
        // The first file whose read succeeds is used even if it lacks the pattern; later files are
        // not consulted.
        for (String s: new String[] {"redhat-release", "redhat_version", "fedora-release", "issue"}) {
          try {
            content = Files.getContent(new File("/etc/" + s), "UTF-8");
            break;
          } catch (IOException ioe) {
            // try the next file
          }
        }
        if (content != null) {
          // For example, "Red Hat Enterprise Linux Server release 5.3" gives "5.3". ".+" needs at
          // least one character between "Linux" and " release".
          Pattern p = Pattern.compile("Red Hat Enterprise Linux.+ release ([\\d\\.]+)");
          Matcher m = p.matcher(content);
          if (m.find()) {
            distVersion = m.group(1);
          }
        }
      }

      return distVersion;
    }
    return distVersion;
  }

  /**
   * Gets the current user's home directory on Unix systems,
   * checking that it exists.
   * @return A Directory object pointing at the user's home directory
   * @throws FileNotFoundException if the home directory cannot be found
   */
  public static File getHome() throws FileNotFoundException {
    if (!isUnix()) {
      throw new IllegalStateException("getHome only implemented on Unix");
    }
    File home;
    //first, try $HOME
    if (Environment.getEnv("HOME") != null) {
      File h = new File(Environment.getEnv("HOME"));
      if (h.exists()) {
        return h;
      }
    }

    //next, try /home/$USER
    home = new File("/home");
    // Falls back to /Users when /home does not exist.
    if (!home.exists()) {
      home = new File("/Users");
    }
    if (!home.exists()) {
      throw new FileNotFoundException("could not find home directory");
    }
    // USER is tried first, then USERNAME.
    String user = Environment.getEnv("USER");
    if (user == null) {
      user = Environment.getEnv("USERNAME");
    }
    if (user == null) {
      throw new FileNotFoundException("could not find home directory");
    }
    home = new File(home, user);

    if (!home.exists()) {
      throw new FileNotFoundException("could not find home directory");
    }

    return home;
  }
}
