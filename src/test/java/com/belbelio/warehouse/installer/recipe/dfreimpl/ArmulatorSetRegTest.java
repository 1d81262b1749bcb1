package com.belbelio.warehouse.installer.recipe.dfreimpl;

import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class ArmulatorSetRegTest {
	@Test
	public void failsCleanlyWithoutRegedit() throws Exception {
		// off Windows: either no admin rights or no regedit.exe, both reported as an IOException
		try {
			ArmulatorSetReg.main(new String[] { "Test" });
			fail();
		} catch (IOException expected) {
		}
	}
}
