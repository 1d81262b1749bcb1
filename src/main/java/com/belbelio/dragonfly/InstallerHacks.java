/*
 * Holds a fixed table of tuning switch names mapped to their descriptions and serves it through
 * the DevSwitches.SwitchMenu interface. getSwitches lists the names in sorted order,
 * getDescription looks up one name, and dump prints every name followed by its indented
 * description.
 */
package com.belbelio.dragonfly;

import com.belbelio.util.misc.DevSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utility class to query for some useful tuning settings.
 */
public class InstallerHacks implements DevSwitches.SwitchMenu {

Map switches = new HashMap();

    public InstallerHacks() {
        switches.put("TUNING_USEJAZZZIP", "Deprecated");
        switches.put("TUNING_USETRUEZIP", "Deprecated");
        switches.put("TUNING_IGNOREDISKSPACE", com.belbelio.dragonfly.wh.tool.Messages.getString("Makedist.0"));
        switches.put("TUNING_USESUNZIP", "Deprecated");
    }

    public List getSwitches() {
        // The key set is copied into a new list, so sorting never reorders the map, and each call
        // returns a fresh list.
        List result = new ArrayList(switches.keySet());
        Collections.sort(result);
	    return result;
    }

    public String getDescription(String name) {
        // A name not in the table yields null.
        return (String) switches.get(name);
    }

public void dump() {
    Iterator i = getSwitches().iterator();
    while (i.hasNext()) {
        Object key = i.next();
        System.out.println(" " + key);
        System.out.println("    " + switches.get(key));
    }
}

}
