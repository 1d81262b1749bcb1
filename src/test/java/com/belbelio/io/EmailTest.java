package com.belbelio.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Email.main in its own JVM, with a stand-in "mail" command first on the PATH that logs its
 * arguments and the body it reads, and exits with $MAIL_RC.
 */
public class EmailTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private Process start(File bin, String rc) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "com.belbelio.io.Email", "Build \"42\"", "x",
				"someone@test.example");
		pb.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
		pb.environment().put("MAIL_RC", rc);
		pb.redirectErrorStream(true);
		return pb.start();
	}

	@Test
	public void sendsThroughTheMailCommand() throws Exception {
		File bin = tmp.newFolder("bin"), log = new File(tmp.getRoot(), "log");
		File mail = new File(bin, "mail");
		Files.write(mail.toPath(), ("#!/bin/sh\nfor a in \"$@\"; do echo \"[$a]\"; done > " + log + "\ncat >> " + log
				+ "\nexit $MAIL_RC\n").getBytes());
		Files.setPosixFilePermissions(mail.toPath(), PosixFilePermissions.fromString("rwxr-xr-x"));

		Process p = start(bin, "0");
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());
		assertEquals("sending mail to someone@test.example\n", out);
		assertEquals("[-s]\n[Build \"42\"]\n[-b]\n[bcc@mail.example]\n[someone@test.example]\nbody",
				new String(Files.readAllBytes(log.toPath())));

		p = start(bin, "3");
		out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 1, p.waitFor());
		assertTrue(out, out.contains("java.io.IOException: Failed to send email"));
	}
}
