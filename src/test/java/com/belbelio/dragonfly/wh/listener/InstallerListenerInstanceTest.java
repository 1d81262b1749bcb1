/*
 * Pins down how InstallerListener instances compare by category, name, version and revision,
 * covering both equivalence and the better-than ordering. Most assertions are checked in both
 * directions, to show either symmetry or strictness.
 */
package com.belbelio.dragonfly.wh.listener;

import junit.framework.TestCase;

/**
 * Unit tests for {@link InstallerListener} instances.
 */
public class InstallerListenerInstanceTest extends TestCase
{
   /**
    * Helper so each case reads as four strings in category, name, version, revision order.
    */
   private static InstallerListener getInstance(final String category, final String name, final String version, final String revision)
   {
      return ObjectFactory.createInstallerListenerInstance(category, name, version, revision);
   }

   public void testIsEquivalent()
   {
      final InstallerListener a = getInstance("c", "n", "1.0", "1");
      final InstallerListener b = getInstance("c", "n", "1.0", "1");
      assertTrue("expecting " + a + " to be equivalent to " + b, a.isEquivalentTo(b));
      assertTrue("expecting " + b + " to be equivalent to " + a, b.isEquivalentTo(a));

      // Changing only the version from "1.0" to "2.0" breaks equivalence.
      final InstallerListener c = getInstance("c", "n", "2.0", "1");
      assertFalse("expecting " + a + " *not* to be equivalent to " + c, a.isEquivalentTo(c));
      assertFalse("expecting " + c + " *not* to be equivalent to " + a, c.isEquivalentTo(a));

      // A different revision alone keeps equivalence, so revision is not part of it.
      final InstallerListener d = getInstance("c", "n", "1.0", "2");
      assertTrue("expecting " + a + " to be equivalent to " + d, a.isEquivalentTo(d));
      assertTrue("expecting " + d + " to be equivalent to " + a, d.isEquivalentTo(a));

      final InstallerListener e = getInstance("cat", "n", "1.0", "1");
      assertFalse("expecting " + a + " *not* to be equivalent to " + e, a.isEquivalentTo(e));
      assertFalse("expecting " + e + " *not* to be equivalent to " + a, e.isEquivalentTo(a));
   }

   public void testIsBetter()
   {
      final InstallerListener a = getInstance("c", "n", "1.0", "1");
      final InstallerListener b = getInstance("c", "n", "1.0", "2");
      // With everything else equal, revision "2" beats "1" but not the reverse, so the relation is
      // strict.
      assertTrue("expecting " + b + " to be better than " + a, b.isBetterThan(a));
      assertFalse("expecting " + a + " *not* to be better than " + b, a.isBetterThan(b));

      final InstallerListener c = getInstance("c", "n", "1.0", "1");
      // Identical revisions are not better in either direction.
      assertFalse("expecting " + a + " *not* to be better than " + c, a.isBetterThan(c));
      assertFalse("expecting " + c + " *not* to be better than " + a, c.isBetterThan(a));

      final InstallerListener d = getInstance("c", "n", "1.0", "a");
      final InstallerListener e = getInstance("c", "n", "1.0", "b");
      // Non-numeric revisions are still ordered: "b" ranks above "a".
      assertTrue("expecting " + e + " to be better than " + d, e.isBetterThan(d));
   }
}
