package com.belbelio.warehouse.installer.recipe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * Runs bundled replacements for a fixed set of shipped extension names instead of the shipped
 * code.
 */
class DragonflyReimplementations {
    private static Logger lg = Logger.getLogger(DragonflyReimplementations.class
            .getName());

    private static final String[] reimpl_names = { "DynaTextSetup",
            "DynaTextSetupUnix", "RegisterMacMot", "ConditionalCopy",
            "CheckRegistry", "ArmulatorSetReg", "AppendFile" };

    private static final List reimplemented = Arrays.asList(reimpl_names);

    /**
     * Returns true only when name is in the list and its replacement ran. False tells the caller
     * to run the shipped extension itself. Any load or call failure becomes a RuntimeException.
     */
    public static boolean execute(String name, String entry, String location,
            String[] arg) {
        // For compatibility with Dragonfly managed shipped extensions:
        // 1: Only local reimplementations of name will be executed
        // 2: Then returns if that was done
        boolean ret = true;
        // If name is reimplemented by DF, ...
        if (reimplemented.contains(name)) {
            // ... drop back to a wrapped version
            lg.finest("Overriding shipped extension and using reimpl for "
                    + name);
            // The replacement class has exactly the extension's name, in the dfreimpl package.
            String fqn = "com.belbelio.warehouse.installer.recipe.dfreimpl." + name;
            try {
                Class c = DragonflyReimplementations.class.getClassLoader()
                        .loadClass(fqn);
                // The entry must be public and take one String[]. It is invoked with no instance,
                // so it must also be static.
                Method m = c.getMethod(entry, new Class[] { String[].class });
                m.invoke(null, new Object[] { arg });
            } catch (ClassNotFoundException cnfe) {
                // Turn into runtime exeception as this should never happen!
                throw new RuntimeException(Messages
                        .getString("DragonflyReimplementations.reimplement") //$NON-NLS-1$
                        + name
                        + Messages
                                .getString("DragonflyReimplementations.noClassFor") + fqn, //$NON-NLS-1$
                        cnfe);
            } catch (NoSuchMethodException nsme) {
                throw new RuntimeException(
                        Messages.getString("DragonflyReimplementations.missingEntryPoint") //$NON-NLS-1$
                                + entry
                                + Messages.getString("DragonflyReimplementations.in") + fqn, //$NON-NLS-1$
                        nsme);
            } catch (IllegalAccessException iae) {
                throw new RuntimeException(
                        Messages.getString("DragonflyReimplementations.problemExecing") + fqn, //$NON-NLS-1$
                        iae);
            } catch (InvocationTargetException ite) {
                throw new RuntimeException(
                        Messages.getString("DragonflyReimplementations.problemExecing") + fqn, //$NON-NLS-1$
                        ite);
            }
        } else {
            // If not overridden, then no reimplementation exists
            ret = false;
        }
        return ret;
    }
}
