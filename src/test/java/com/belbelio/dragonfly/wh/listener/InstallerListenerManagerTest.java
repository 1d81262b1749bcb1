/*
 * Checks that the singleton manager loads the listeners added to it and sends pre and post events
 * only to the enabled listener of a family. It also checks that removing the better listener
 * unloads it and sends later events to the one that remains. The two listeners differ only in
 * revision, and the assertions expect revision 2 to receive events while revision 1 stays idle.
 */
package com.belbelio.dragonfly.wh.listener;

import junit.framework.TestCase;

/**
 * This tests ensures the manager coordinates adding and removing listeners
 * and passing events to them.
 */
public class InstallerListenerManagerTest extends TestCase {
    public void testAddRemoveListener() throws InstallerListenerException {
	InstallerListenerManager mgr = InstallerListenerManager.getInstance();
	// Gives the manager the empty stub warehouse before any listener is added.
	mgr.setTargetWarehouse(ObjectFactory.createTargetWarehouse());
	boolean fromFile = false;

	InstallerListener l;
	InstallerListener l2;
	ObjectFactory.EventsCounter ec;
	ObjectFactory.EventsCounter ec2;
	InstallerEvent event;
	ComponentId cid;

	l = ObjectFactory.createInstallerListenerInstance("c", "n", "v", "1");
	ec = (ObjectFactory.EventsCounter) l.getUnderlyingInstance();

	// The manager comes from getInstance and is shared, so this clears any listener with the same
	// id left from earlier use before the add.
	mgr.removeListener(l.getDetails().getId());

	// This listener gets added manually
	mgr.addListener(l, fromFile);
	assertTrue(ec.isLoaded());

	l2 = ObjectFactory.createInstallerListenerInstance("c", "n", "v", "2");
	ec2 = (ObjectFactory.EventsCounter) l2.getUnderlyingInstance();

	mgr.removeListener(l2.getDetails().getId());

	// This listener gets added manually
	mgr.addListener(l2, fromFile);
	assertTrue(ec2.isLoaded());

	cid = ObjectFactory.createComponentId("c", "n", "v", "r");
	event = new InstallerEvent(InstallerEventType.INSTALL, cid);
	mgr.firePreEvent(event);
	// Only ec2 counts the pre event, matching the expectation that revision 2 is the sole enabled
	// listener of the family.
	assertEquals(0, ec.getBeforeEventsCount());
	assertEquals(1, ec2.getBeforeEventsCount());
	assertEquals(0, ec.getAfterEventsCount());
	assertEquals(0, ec2.getAfterEventsCount());

	event = new InstallerEvent(InstallerEventType.INSTALL, cid);
	mgr.firePostEvent(event);
	assertEquals(0, ec.getBeforeEventsCount());
	assertEquals(1, ec2.getBeforeEventsCount());
	assertEquals(0, ec.getAfterEventsCount());
	assertEquals(1, ec2.getAfterEventsCount());

	// Now remove the second listener then fire events
	// The first listener should be given them
	mgr.removeListener(l2.getDetails().getId());
	// Removing l2 unloads it and leaves l1 loaded. The events below must then reach ec, while ec2
	// keeps its counts of one each.
	assertFalse(ec2.isLoaded());
	assertTrue(ec.isLoaded());

	event = new InstallerEvent(InstallerEventType.INSTALL, cid);
	mgr.firePreEvent(event);
	assertEquals(1, ec.getBeforeEventsCount());
	assertEquals(1, ec2.getBeforeEventsCount());
	assertEquals(0, ec.getAfterEventsCount());
	assertEquals(1, ec2.getAfterEventsCount());

	event = new InstallerEvent(InstallerEventType.INSTALL, cid);
	mgr.firePostEvent(event);
	assertEquals(1, ec.getBeforeEventsCount());
	assertEquals(1, ec2.getBeforeEventsCount());
	assertEquals(1, ec.getAfterEventsCount());
	assertEquals(1, ec2.getAfterEventsCount());
    }
}
