package com.belbelio.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Helper methods for using the Java reflection API to inspect classes.
 */
public class Reflection {

	/**
	 * Determines if the supplied class behaves like a singleton.
	 *
	 * A class is singleton-safe if and only if:
	 * <ul>
	 * <li>it has no public constructors</li>
	 * <li>it has a static, public getInstance method</li>
	 * </ul>
	 *
	 * @param clazz the class to check.
	 * @return true if the class is singleton safe.
	 */
	public static boolean isSingleton(Class<?> clazz) {
		// getConstructors returns only public constructors, and none of them has the PRIVATE bit,
		// so any public constructor gives false.
		for (Constructor<?> ctor : clazz.getConstructors()) {
			if ((ctor.getModifiers() & Modifier.PRIVATE) == 0) {
				return false;
			}
		}

		try {
			// getMethod finds only a public, no-argument method, inherited ones included; the
			// return type is not checked.
			Method m = clazz.getMethod("getInstance");

			return (m.getModifiers() & Modifier.STATIC) != 0;
		} catch (NoSuchMethodException nsme) {
			return false;
		}
	}

	/**
	 * Determines if the supplied class is marked final.
	 *
	 * @param clazz the class to check.
	 * @return true if the supplied class is marked final.
	 */
	public static boolean isFinal(Class<?> clazz) {
		return (clazz.getModifiers() & Modifier.FINAL) != 0;
	}

}
