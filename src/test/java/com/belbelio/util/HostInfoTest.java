package com.belbelio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class HostInfoTest {
	@Test
	public void pidIsThisProcessEveryTime() throws Exception {
		// getPid reads the output of a shell that may have ended before its output was read
		for (int i = 0; i < 20; i++) {
			assertEquals(ProcessHandle.current().pid(), HostInfo.getPid());
		}
	}

	@Test
	public void lineEndingsAndArchitecture() {
		assertEquals("\r\n", HostInfo.getLineEnding(" CRLF "));
		assertEquals("\r", HostInfo.getLineEnding("cr"));
		assertEquals("\n", HostInfo.getNativeLineEnding());
		try {
			HostInfo.getLineEnding("lfcr");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertEquals("linux-pentium", HostInfo.getArchitectureDirectoryName());
	}
}
