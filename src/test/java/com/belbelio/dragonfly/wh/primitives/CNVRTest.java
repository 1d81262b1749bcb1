/*
 * Checks that CNVRs built from lists, plain strings, or categories with mixed and repeated
 * separators compare equal and round-trip through toList and toPath. It also checks that
 * separators, colons or leading slashes in the wrong place are rejected, and that ordering follows
 * the path text.
 */
package com.belbelio.dragonfly.wh.primitives;

import com.belbelio.util.misc.QuickTestCase;

import java.util.Collections;

public class CNVRTest extends QuickTestCase {
        
	protected void setUp(){
    }
  
	/**
	 * Asserts equality, matching lists and strings, and that a toPath/toList round trip of either
	 * value reproduces the other's list and path.
	 */
	private void pairwiseEqualityTest(CNVR a, CNVR b) {
        assertEquals(a,b);
        assertEquals(a.toList(),b.toList());
        assertEquals(a.toString(),b.toString());
        // toPath joins with File.separator and toList splits on either slash, so the round trip
        // holds on any platform.
        assertEquals(a.toList(),CNVR.toList(CNVR.toPath(a.toList())));
        assertEquals(CNVR.toPath(a.toList()),CNVR.toPath(CNVR.toList(CNVR.toPath(a.toList()))));
        assertEquals(b.toList(),CNVR.toList(CNVR.toPath(b.toList())));
        assertEquals(CNVR.toPath(b.toList()),CNVR.toPath(CNVR.toList(CNVR.toPath(b.toList()))));
        assertEquals(b.toList(),CNVR.toList(CNVR.toPath(a.toList())));
        assertEquals(CNVR.toPath(b.toList()),CNVR.toPath(CNVR.toList(CNVR.toPath(a.toList()))));
        assertEquals(a.toList(),CNVR.toList(CNVR.toPath(b.toList())));
        assertEquals(CNVR.toPath(a.toList()),CNVR.toPath(CNVR.toList(CNVR.toPath(b.toList()))));
	}
	
	public void testEquals () {
		// new String creates separate instances, so these checks cannot pass through shared
		// references alone.
		CNVR a = new CNVR(Collections.singletonList(new String("Category")),new String("Name"),new String("Version"), new String("Revision"));
		CNVR b = new CNVR(Collections.singletonList(new String("Category")),new String("Name"),new String("Version"), new String("Revision"));
		CNVR c = new CNVR(new String("Category"),new String("Name"),new String("Version"), new String("Revision"));
		CNVR d = new CNVR(new String("Category"),new String("Name"),new String("Version"), new String("Revision"));
		CNVR e = new CNVR(new String("C1/C2/C3"),new String("Name"),new String("Version"), new String("Revision"));
		CNVR f = new CNVR(new String("C1\\C2\\C3"),new String("Name"),new String("Version"), new String("Revision"));
		CNVR g = new CNVR(new String("C1/C2\\C3"),new String("Name"),new String("Version"), new String("Revision"));
		// Repeated and trailing separators of both kinds collapse, so this category normalizes to
		// "C1/C2/C3" and h equals f.
		CNVR h = new CNVR(new String("C1////C2\\\\\\C3////\\\\"),new String("Name"),new String("Version"), new String("Revision"));
		pairwiseEqualityTest(a,b);
		pairwiseEqualityTest(c,d);
		pairwiseEqualityTest(e,f);
		pairwiseEqualityTest(e,g);
		pairwiseEqualityTest(f,g);
		pairwiseEqualityTest(f,h);

		// A '/' or '\\' inside the name, version or revision must each throw.
		try {
			CNVR _c = new CNVR(new String("C1/C2/C3"),new String("Na/me"),new String("Version"), new String("Revision"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
		try {
			CNVR _c = new CNVR(new String("C1/C2/C3"),new String("Name"),new String("Versi/on"), new String("Revision"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
		try {
			CNVR _c = new CNVR(new String("C1/C2/C3"),new String("Name"),new String("Version"), new String("Rev/ision"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
		try {
			CNVR _c = new CNVR(new String("C1/C2/C3"),new String("Na\\me"),new String("Version"), new String("Revision"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
		try {
			CNVR _c = new CNVR(new String("C1/C2/C3"),new String("Name"),new String("Ve\\rsion"), new String("Revision"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
		try {
			CNVR _c = new CNVR(new String("C1/C2/C3"),new String("Name"),new String("Version"), new String("Revi\\sion"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
		// A category starting with one or more separators must throw, whatever the slash style.
		try {
			CNVR _c = new CNVR(new String("////C1////C2\\\\\\C3////\\\\"),new String("Name"),new String("Version"), new String("Revision"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
		try {
			CNVR _c = new CNVR(new String("/C1////C2\\\\\\C3////\\\\"),new String("Name"),new String("Version"), new String("Revision"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
		try {
			CNVR _c = new CNVR(new String("\\C1////C2\\\\\\C3////\\\\"),new String("Name"),new String("Version"), new String("Revision"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
		try {
			CNVR _c = new CNVR(new String("//C1////C2\\\\\\C3////\\\\"),new String("Name"),new String("Version"), new String("Revision"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
		// Any colon in the category must throw, with or without a separator after it, so
		// drive-letter forms are refused.
		try {
			CNVR _c = new CNVR(new String("h:////C1////C2\\\\\\C3////\\\\"),new String("Name"),new String("Version"), new String("Revision"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
		try {
			CNVR _c = new CNVR(new String("a:/C1////C2\\\\\\C3////\\\\"),new String("Name"),new String("Version"), new String("Revision"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
		try {
			CNVR _c = new CNVR(new String("c:\\C1////C2\\\\\\C3////\\\\"),new String("Name"),new String("Version"), new String("Revision"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
		try {
			CNVR _c = new CNVR(new String("d://C1////C2\\\\\\C3////\\\\"),new String("Name"),new String("Version"), new String("Revision"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
		try {
			CNVR _c = new CNVR(new String("d:C1////C2\\\\\\C3////\\\\"),new String("Name"),new String("Version"), new String("Revision"));
			fail(_c+"");
		} catch (IllegalArgumentException _e) {
		}
	}
	
	public void testOrder(){
		// These paths are "A/A/A/A" and "A/A/A/B", so a sorts before b, and a compares equal to
		// itself.
		CNVR a = new CNVR("A", "A", "A", "A");
		CNVR b = new CNVR("A", "A", "A", "B");
		assertTrue(a.compareTo(b)<0);
		assertTrue(a.compareTo(a)==0);
	}
}
