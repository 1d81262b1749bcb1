package com.belbelio.dragonfly.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belbelio.dragonfly.ui.util.UserVisibleException;

import org.junit.Test;

/**
 * The program's start: usage with no arguments, help on a command, the build information
 * and the dev switches.
 */
public class StartTest {
    private final MainRunner main = new MainRunner();

    @Test
    public void usageHelpVersionAndDevswitches() throws Throwable {
        assertEquals(1, main.run());
        assertTrue(main.out, main.out.contains("Available subcommands:"));

        try {
            main.dispatch("help", "listcomponents");
            fail("help returned");
        } catch (UserVisibleException usage) {
            assertTrue(usage.getMessage(), usage.getMessage().startsWith("listcomponents\n"));
            assertTrue(usage.getMessage(), usage.getMessage().contains("--tree (-t)"));
        }

        assertEquals(0, main.run("version"));
        assertTrue(main.out, main.out.matches("(?s)ARM warehouse tools\nVersion build \\S+ \\(r\\d+\\)\nCompiled on \\d{4}-.*"));

        assertEquals(0, main.run("devswitches"));
        assertTrue(main.out, main.out.startsWith(" TUNING_IGNOREDISKSPACE\n"));
    }
}
