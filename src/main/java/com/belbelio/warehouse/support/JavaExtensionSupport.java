/*
 * Gives installer extensions one object for host checks, UI mode flags, progress output, aborting
 * a recipe and requesting a reboot. Host checks pass straight to HostInfo, while admin and
 * free-space queries go to DefaultNative. The reboot flag is static, so a requestReboot from any
 * caller, such as RegisterMacMot, is seen by every instance.
 */
package com.belbelio.warehouse.support;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.util.HostInfo;

import java.awt.Component;
import java.awt.Frame;
import java.awt.TextArea;
import java.io.File;

import javax.swing.JTextArea;

public class JavaExtensionSupport
{

    /**
     * Unchecked, so abort can stop a recipe from any depth without each method declaring it.
     */
    public static class AbortRecipeException extends RuntimeException
    {
        public AbortRecipeException(String message)
        {
            super(message);
        }
    }

    private GenericLogWriter  log     = new GenericLogWriter(this);

    private boolean           isConsole;

    private boolean           isAWT;

    private boolean           isSwing;

    private Frame             frame;

    /**
     * Shared by all instances; the shown code sets it and never clears it.
     */
    private static boolean    rebootRequested;

    Component progressOutputTextArea;
    
    public JavaExtensionSupport(Frame frame, boolean isConsole, boolean isAWT, boolean isSwing)
    {
        this.frame = frame;
        this.isConsole = isConsole;
        this.isAWT = isAWT;
        this.isSwing = isSwing;
    }

    public static boolean isWindows()
    {
        return HostInfo.isWindows();
    }

    public static boolean isHpux()
    {
        return HostInfo.isHPUX();
    }

    public static boolean isSolaris()
    {
        return HostInfo.isSolaris();
    }

    public static boolean isLinux()
    {
        return HostInfo.isLinux();
    }

    public static boolean isUnix()
    {
        return HostInfo.isUnix();
    }

    public GenericLogWriter getGenericLogWriter(Object owner)
    {
        return new GenericLogWriter(owner);
    }
    
    public void setProgressOutput( Component component ) {
    	progressOutputTextArea = component;
    }

    /**
     * Only an AWT TextArea or a Swing JTextArea receives text; with no component set, or any other
     * kind, the text is dropped.
     */
    public void appendToProgressOuput( String text ) {
    	if( progressOutputTextArea != null ) {
    		if( progressOutputTextArea instanceof TextArea ) {
    			((TextArea)progressOutputTextArea).append(text);
    		}
    		if( progressOutputTextArea instanceof JTextArea ) {
    			((JTextArea)progressOutputTextArea).append(text);
    		}
    	}
    }

    /**
     * Empty body: no message is shown in any mode.
     */
    public void showMessage(String title, String message)
    {
    }
    
    public void abort(String message)
    {
        throw new AbortRecipeException(message);
    }

    public boolean isConsoleMode()
    {
        return isConsole;
    }

    public boolean isAWTMode()
    {
        return isAWT;
    }

    public boolean isSwingMode()
    {
        return isSwing;
    }

    public boolean isGUIMode()
    {
        // Console mode is independent of this; an instance built with all three flags true reports
        // both console and GUI mode.
        return isAWTMode() || isSwingMode();
    }

    public void setInstallerFrame(Frame frame)
    {
        this.frame = frame;
    }

    public Frame getInstallerFrame()
    {
        return this.frame;
    }

    public String getHostPlatform()
    {
        // Every platform query from here through platformDifferent throws
        // UnsupportedOperationException on any input.
        throw new UnsupportedOperationException();
    }

    public boolean platformIncludes(String general, String specific)
    {
        throw new UnsupportedOperationException();
    }

    public boolean platformIncluded(String specific, String general)
    {
        throw new UnsupportedOperationException();
    }

    public boolean platformOverlaps(String platformFamilyA, String platformFamilyB)
    {
        throw new UnsupportedOperationException();
    }

    public boolean platformIdentical(String platformFamilyA, String platformFamilyB)
    {
        throw new UnsupportedOperationException();
    }

    public boolean platformDifferent(String platformFamilyA, String platformFamilyB)
    {
        throw new UnsupportedOperationException();
    }

    public boolean isAdmin() throws Exception
    {
        return DefaultNative.getInstance().isCurrentUserAdministrator();
    }

    public static void requestReboot()
    {
        rebootRequested = true;
    }

    public static boolean hasARebootBeenRequested()
    {
        return rebootRequested;
    }

    public long getFreeSpace(File file)
    {
        try
        {
            // A null file and any Throwable both give 0, so a result of 0 does not tell a full
            // disk from a failed query.
            return (file == null)
                    ? 0
                    : DefaultNative.getInstance().getFreeDiskSpace(file);
        }
        catch (Throwable t)
        {
            return 0;
        }
    }
}
