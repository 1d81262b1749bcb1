/*
 * Exercises InstallerListenerStore with ObjectFactory listeners that differ in family or revision,
 * checking size, lookup and which listeners stay enabled after each put and remove. The assertions
 * expect that, within one family, only the listener with the highest revision is enabled, and that
 * listeners of different families do not affect one another.
 */
package com.belbelio.dragonfly.wh.listener;

import junit.framework.TestCase;

public class InstallerListenerStoreTest extends TestCase {
	private static InstallerListener getInstance(String c, String n, String v, String r) {
		return ObjectFactory.createInstallerListenerInstance(c, n, v, r);
	}

	/** Simple test of adding and removing listeners */
	public void testSimplePutRemove() {
		InstallerListener instance;
		InstallerListenerStore store;

		instance = getInstance("a", "n", "v", "r");

		store = new InstallerListenerStore();
		store.put(instance);
		assertEquals(store.size(), 1);
		assertTrue(store.contains(instance.getId()));
		assertEquals(instance, store.get(instance.getId()));

		InstallerListener i2 = getInstance("b", "n", "v", "r");
		// remove checks containsKey first, so removing an id the store lacks changes nothing and
		// the size stays 1.
		store.remove(i2.getId());
		assertEquals(store.size(), 1);
		assertTrue(store.contains(instance.getId()));

		store.remove(instance.getId());
		assertEquals(store.size(), 0);
		assertFalse(store.contains(instance.getId()));
	}

	/** Test enabling and disabling better listeners */
	public void testSimpleBetterListeners() {
		InstallerListener i1;
		InstallerListener i2;
		InstallerListenerStore store;

		i1 = getInstance("c", "n", "v", "1");

		store = new InstallerListenerStore();
		store.put(i1);

		assertEquals(store.size(), 1);
		assertTrue(store.contains(i1.getId()));
		assertTrue(store.get(i1.getId()).isEnabled());

		i2 = getInstance("c", "n", "v", "2");
		// put enables i2 and then disables every stored listener it beats, so this call switches
		// i1 off.
		store.put(i2);
		assertEquals(store.size(), 2);
		assertTrue(store.contains(i1.getId()));
		assertFalse(store.get(i1.getId()).isEnabled());

		assertTrue(store.contains(i2.getId()));
		assertTrue(store.get(i2.getId()).isEnabled());

		// remove puts each remaining listener again, which re-enables i1 now that nothing better
		// is stored.
		store.remove(i2.getId());
		assertEquals(store.size(), 1);
		assertTrue(store.contains(i1.getId()));
		assertTrue(store.get(i1.getId()).isEnabled());
	}

	/** A listener worse than two stored ones leaves the one the best disabled as it was. */
	public void testWorseListenerKeepsOthersDisabled() {
		InstallerListener i1 = getInstance("c", "n", "v", "1");
		InstallerListener i2 = getInstance("c", "n", "v", "2");
		InstallerListener i3 = getInstance("c", "n", "v", "3");
		InstallerListenerStore store = new InstallerListenerStore();
		// Inserting the best first means i2 and then i1 are each disabled on entry by a stored
		// listener that beats them. None of the stored listeners is worse than the newcomer, so i3
		// stays enabled.
		store.put(i3);
		store.put(i2);
		store.put(i1);
		assertTrue(i3.isEnabled());
		assertFalse(i2.isEnabled());
		assertFalse(i1.isEnabled());
	}

	/** Stores 4 listeners. 3 from the component family and 1 from another family. */
	public void testComplexBetterListeners() {
		InstallerListener i1;
		InstallerListener i2;
		InstallerListener i3;
		InstallerListener x;
		InstallerListenerStore store;

		i1 = getInstance("c", "n", "v", "1");
		i2 = getInstance("c", "n", "v", "2");
		i3 = getInstance("c", "n", "v", "3");
		x = getInstance("other", "n", "v", "1");

		store = new InstallerListenerStore();
		store.put(i1);
		store.put(i2);
		store.put(i3);
		// x belongs to another family, so it stays enabled alongside i3.
		store.put(x);
		assertEquals(store.size(), 4);

		assertTrue(store.contains(i1.getId()));
		assertFalse(store.get(i1.getId()).isEnabled());

		assertTrue(store.contains(i2.getId()));
		assertFalse(store.get(i2.getId()).isEnabled());

		assertTrue(store.contains(i3.getId()));
		assertTrue(store.get(i3.getId()).isEnabled());

		assertTrue(store.contains(x.getId()));
		assertTrue(store.get(x.getId()).isEnabled());

		// Remove the best. i2 should now be enabled
		store.remove(i3.getId());
		assertEquals(store.size(), 3);

		assertTrue(store.contains(i1.getId()));
		assertFalse(store.get(i1.getId()).isEnabled());

		assertTrue(store.contains(i2.getId()));
		assertTrue(store.get(i2.getId()).isEnabled());

		assertFalse(store.contains(i3.getId()));

		assertTrue(store.contains(x.getId()));
		assertTrue(store.get(x.getId()).isEnabled());

		// Now remove the other family's listener so only one family remains
		store.remove(x.getId());
		assertEquals(store.size(), 2);

		assertTrue(store.contains(i1.getId()));
		assertFalse(store.get(i1.getId()).isEnabled());

		assertTrue(store.contains(i2.getId()));
		assertTrue(store.get(i2.getId()).isEnabled());

		assertFalse(store.contains(x.getId()));

		// Remove the worse listener leaving i2, which stays enabled.
		store.remove(i1.getId());
		assertEquals(store.size(), 1);
		assertFalse(store.contains(i1.getId()));

		assertTrue(store.contains(i2.getId()));
		assertTrue(store.get(i2.getId()).isEnabled());

	}
}
