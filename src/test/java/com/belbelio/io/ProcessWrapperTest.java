package com.belbelio.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class ProcessWrapperTest {
	private static final String[] CMD = { "sh", "-c", "echo out; echo err >&2; exit 3" };

	@Test
	public void outputIsCompleteWhenTheWaitReturns() throws Exception {
		// the process usually ends before the first wait, which must still wait for the readers
		for (int i = 0; i < 20; i++) {
			ProcessWrapper pw = new ProcessWrapper(CMD);
			assertEquals(3, pw.waitForExit());
			assertEquals("out\n", pw.getStdOut());
			assertEquals("err\n", pw.getStdErr());
			pw = new ProcessWrapper(CMD);
			assertEquals(3, pw.waitForExit(5000));
			assertEquals("out\n", pw.getStdOut());
		}
	}

	@Test
	public void timeoutKills() throws Exception {
		ProcessWrapper pw = new ProcessWrapper(new String[] { "sleep", "30" });
		long start = System.currentTimeMillis();
		assertEquals(-1, pw.waitForExit(300));
		assertTrue(System.currentTimeMillis() - start < 5000);
		pw.waitFor();
		assertTrue(pw.isComplete());
	}

	@Test
	public void environmentIsHandedOn() throws Exception {
		Environment env = new Environment();
		assertEquals(System.getenv(), Environment.getEnv());
		assertEquals(System.getenv("PATH"), env.getProperty("PATH"));
		String[] envp = Environment.getEnvp(Collections.singletonMap("W14", "a b"));
		assertEquals("W14=a b", envp[0]);
		ProcessWrapper pw = new ProcessWrapper(new String[] { "/bin/sh", "-c", "echo $W14" }, envp);
		assertEquals(0, pw.waitForExit());
		assertEquals("a b\n", pw.getStdOut());
	}
}
