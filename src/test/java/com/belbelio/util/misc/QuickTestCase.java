package com.belbelio.util.misc;

import junit.framework.TestCase;

/**
 * Base of the quick JUnit 3 tests: tests that run on their own, with no
 * outside resources, in a short time.
 */
public abstract class QuickTestCase extends TestCase
{
}
