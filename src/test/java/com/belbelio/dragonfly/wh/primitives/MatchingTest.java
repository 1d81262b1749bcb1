/*
 * Checks Matching.matches against tables of match and variant strings turned into maps by
 * Primitives.parseConciseMatch, where pairs are written key=value and joined by colons, and checks
 * substitute on a nested context. Each yes row must match and each no row must not. The first
 * string of a row is the requirement and the second is the variant set.
 */
package com.belbelio.dragonfly.wh.primitives;

import com.belbelio.util.misc.QuickTestCase;

import java.util.Map;

public class MatchingTest extends QuickTestCase {

	public void testMatches_SimpleValues() {
		// An empty requirement accepts any variants, and a requirement holding a subset of the
		// variant pairs also matches.
		String[][] yes = new String[][] {new String[]{"",""},
				new String[]{"","k1=v1"},new String[]{"","k1=v1:k2=v2"},new String[]{"","k1=v1:k2=v2:k3=v3"},
				new String[]{"k1=v1","k1=v1"},
				new String[]{"k1=v1:k2=v2","k1=v1:k2=v2"},
				new String[]{"k1=v1","k1=v1:k2=v2"},new String[]{"k2=v2","k1=v1:k2=v2"},new String[]{"","k1=v1:k2=v2"},new String[]{"k1=v1:k2=v2","k1=v1:k2=v2"},
				new String[]{"k1=v1","k1=v1:k2=v2:k3=v3:k4=v4"},new String[]{"k2=v2","k1=v1:k2=v2:k3=v3:k4=v4"},new String[]{"k3=v3","k1=v1:k2=v2:k3=v3:k4=v4"},new String[]{"k4=v4","k1=v1:k2=v2:k3=v3:k4=v4"}
		};
		// A required key absent from the variants fails, as does any single differing value, even
		// when the other keys agree.
		String[][] no = new String[][] {
				new String[]{"k1=v1",""}, new String[]{"k1=v2:k2=v2",""}, new String[]{"k1=v2:k2=v2:k3=v3",""},
				new String[]{"k1=v1","k1=v2"},new String[]{"k1=v2:k2=v2","k1=v1:k2=v2"},new String[]{"k1=v1:k2=v1","k1=v1:k2=v2"},new String[]{"k1=v1:k2=v2","k1=v1:k2=v1"},new String[]{"k1=v1:k2=v2","k1=v2:k2=v2"},new String[]{"k1=v1:k2=v1","k1=v2:k2=v2"},
				new String[]{"k1=x1","k1=v1:k2=v2:k3=v3:k4=v4"},new String[]{"k2=x2","k1=v1:k2=v2:k3=v3:k4=v4"},new String[]{"k3=x3","k1=v1:k2=v2:k3=v3:k4=v4"},new String[]{"k4=x4","k1=v1:k2=v2:k3=v3:k4=v4"}
		};
		for (int i = 0; i < yes.length; i++) {
			String[] test = yes[i];
			Map match = Primitives.parseConciseMatch(test[0]);
			Map variants = Primitives.parseConciseMatch(test[1]);
			assertTrue(Matching.matches(match, variants));
		}
		for (int i = 0; i < no.length; i++) {
			String[] test = no[i];
			Map match = Primitives.parseConciseMatch(test[0]);
			Map variants = Primitives.parseConciseMatch(test[1]);
			assertFalse(Matching.matches(match, variants));
		}		
	}

	public void testMatches_WithPlatform() {
		  // all-all on either side matches any platform, and linux-pentium and linux_2-pentium
		  // match each other in both directions; other keys must still agree.
		  String[][] yes = new String[][] {
				  new String[]{"platform=all-all","platform=win_32-pentium"},
				  new String[]{"platform=all-all","platform=solaris-sparc"},
				  new String[]{"platform=all-all","platform=hpux-hppa"},
				  new String[]{"platform=all-all","platform=linux-pentium"},
				  new String[]{"platform=all-all","platform=linux_2-pentium"},
				  new String[]{"platform=linux-pentium","platform=linux_2-pentium"},
				  new String[]{"platform=win_32-pentium","platform=all-all"},
				  new String[]{"platform=solaris-sparc","platform=all-all"},
				  new String[]{"platform=hpux-hppa","platform=all-all"},
				  new String[]{"platform=linux-pentium","platform=all-all"},
				  new String[]{"platform=linux_2-pentium","platform=all-all"},
				  new String[]{"platform=linux_2-pentium","platform=linux-pentium"},
				  new String[]{"k1=v1:platform=all-all","platform=win_32-pentium:k1=v1"},
				  new String[]{"k1=v1:platform=all-all","platform=solaris-sparc:k1=v1"},
				  new String[]{"k1=v1:platform=all-all","platform=hpux-hppa:k1=v1"},
				  new String[]{"k1=v1:platform=all-all","platform=linux-pentium:k1=v1"},
				  new String[]{"k1=v1:platform=all-all","platform=linux_2-pentium:k1=v1"},
				  new String[]{"k1=v1:platform=linux-pentium","platform=linux_2-pentium:k1=v1"},
				  new String[]{"k1=v1:platform=win_32-pentium","platform=all-all:k1=v1"},
				  new String[]{"k1=v1:platform=solaris-sparc","platform=all-all:k1=v1"},
				  new String[]{"k1=v1:platform=hpux-hppa","platform=all-all:k1=v1"},
				  new String[]{"k1=v1:platform=linux-pentium","platform=all-all:k1=v1"},
				  new String[]{"k1=v1:platform=linux_2-pentium","platform=all-all:k1=v1"},
				  new String[]{"k1=v1:platform=linux_2-pentium","platform=linux-pentium:k1=v1"},
				  new String[]{"platform=all-all","platform=all-all:k1=v1"},
				  new String[]{"k1=v1","platform=all-all:k1=v1"}
		  };
		  // Platforms that differ in either part fail, and so does the last row, where the
		  // platforms overlap but k1 differs.
		  String[][] no = new String[][] {
				  new String[]{"k1=v1:platform=solaris-all","platform=win_32-pentium:k1=v1"},
				  new String[]{"k1=v1:platform=all-pentium","platform=solaris-sparc:k1=v1"},
				  new String[]{"k1=v1:platform=all-sparc","platform=hpux-hppa:k1=v1"},
				  new String[]{"k1=v1:platform=win-all","platform=linux-pentium:k1=v1"},
				  new String[]{"k1=v1:platform=win-all","platform=linux_2-pentium:k1=v1"},
				  new String[]{"k1=v1:platform=solaris-all","platform=linux_2-pentium:k1=v1"},
				  new String[]{"k1=v1:platform=win_32-pentium","platform=solaris-all:k1=v1"},
				  new String[]{"k1=v1:platform=solaris-sparc","platform=all-pentium:k1=v1"},
				  new String[]{"k1=v1:platform=hpux-hppa","platform=all-sparc:k1=v1"},
				  new String[]{"k1=v1:platform=linux-pentium","platform=win-all:k1=v1"},
				  new String[]{"k1=v1:platform=linux_2-pentium","platform=win-all:k1=v1"},
				  new String[]{"k1=v1:platform=linux_2-pentium","platform=solaris-all:k1=v1"},
				  new String[]{"k1=v2:platform=all-all","platform=all-all:k1=v1"}		  
		  };
			for (int i = 0; i < yes.length; i++) {
				String[] test = yes[i];
				Map match = Primitives.parseConciseMatch(test[0]);
				Map variants = Primitives.parseConciseMatch(test[1]);
				assertTrue(Matching.matches(match, variants));
			}
			for (int i = 0; i < no.length; i++) {
				String[] test = no[i];
				Map match = Primitives.parseConciseMatch(test[0]);
				Map variants = Primitives.parseConciseMatch(test[1]);
				assertFalse(Matching.matches(match, variants));
			}		
	}

	public void testSubstitute_NestedBeforeUnresolved() {
		// A value that holds a reference is expanded on a further pass, even when the string ends
		// with a reference that is not in the map and is kept as it is.
		Map<String,String> context = Map.of("DIR", "%(BASE)/lib", "BASE", "/opt/wh");
		// Pass one turns "%(DIR) %(UNKNOWN)" into "%(BASE)/lib %(UNKNOWN)", pass two resolves
		// BASE, and pass three resolves nothing and stops. Non-strict mode leaves UNKNOWN as it is
		// instead of throwing.
		assertEquals("/opt/wh/lib %(UNKNOWN)", Matching.substitute("%(DIR) %(UNKNOWN)", context, false));
	}
}
