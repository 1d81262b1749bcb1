package com.belbelio.util.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SIFormatTest {
	@Test
	public void bytesInTheLargestUnitThatFits() {
		assertEquals("0 bytes", SIFormat.format(0));
		assertEquals("100 bytes", SIFormat.format(100));
		assertEquals("1.5 KB", SIFormat.format(1536));
		assertEquals("1 GB", SIFormat.format(1024L * 1024 * 1024 + 1));
		assertEquals("-1.5 MB", SIFormat.formatApproximately(-3 * 512 * 1024, 2));
		// fixed width: four digits, the decimals, a space and a two-character unit
		assertEquals(" 100.00  B", SIFormat.formatFixedWidth(100, 2, true));
		assertEquals("   1.50 KB", SIFormat.formatFixedWidth(1536, 2, true));
		assertEquals("0 B", SIFormat.formatFixedWidth(0, 0, false));
	}
}
