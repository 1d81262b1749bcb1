package com.belbelio.util.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DevSwitches.main generating the switch menu from a source tree.
 */
public class DevSwitchesTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void menuListsEverySwitchCall() throws Exception {
		File src = tmp.newFolder("src", "p"), out = tmp.newFolder("out", "gen");
		Files.write(new File(src, "A.java").toPath(), ("package p;\nclass A {\n"
				+ "  /** Calls DevSwitches.isPresent(String[,String]) once. */\n"
				+ "  boolean a = DevSwitches.isPresent(\"TUNING_A\", \"first\");\n"
				+ "  boolean b = DevSwitches.isPresent(\"TUNING_B\",//$NON-NLS-1$\n"
				+ "      Messages.getString(\"A.b\"));\n}\n").getBytes());

		DevSwitches.main(new String[] { out.getParent(), "gen.Menu", src.getParent() });

		String menu = new String(Files.readAllBytes(new File(out, "Menu.java").toPath()));
		assertTrue(menu, menu.startsWith("package gen;"));
		assertTrue(menu, menu.contains("switches.put(\"TUNING_A\",\"first\");"));
		assertTrue(menu, menu.contains("switches.put(\"TUNING_B\",  p.Messages.getString(\"A.b\"));"));
		assertEquals(menu, 2, menu.split("switches.put").length - 1);
	}
}
