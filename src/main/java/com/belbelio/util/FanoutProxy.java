package com.belbelio.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Iterator;

/**
 * A fan-out dynamic proxy for delegating messages to a collection of objects.
 */
public class FanoutProxy {
    /**
     * Only static factory methods; no instances.
     */
    private FanoutProxy() {
    }

    /**
     * Creates a dynamic proxy for many implementations of a number of
     * interfaces.
     * 
     * @param interfaces
     *            the interfaces that the returned proxy will implement
     * @param listeners
     *            the implementations to fan-out requests to
     * @return the proxy
     */
    public static Object createFanoutProxy(Class[] interfaces, final Collection listeners) {
        // Calls every listener in the collection's iteration order. The collection is kept by
        // reference, so later changes to it affect later calls.
        class FanoutHandler implements InvocationHandler {
            Collection listeners;

            public FanoutHandler(Collection listeners) {
                this.listeners = listeners;
            }

            /**
             * Calls to hashCode, equals and toString on the proxy also reach this method.
             */
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                for (Iterator i = listeners.iterator(); i.hasNext();) {
                    Object listener = i.next();
                    // An exception from one listener ends the loop, so the listeners after it are
                    // not called.
                    method.invoke(listener, args);
                }
                // Listener results are discarded. Through a dynamic proxy, null for a primitive
                // return type raises NullPointerException, so only void-style methods fit.
                return null;
            }
        }

        // This class's loader must be able to see the given interfaces.
        return Proxy.newProxyInstance(FanoutProxy.class.getClassLoader(), interfaces, new FanoutHandler(listeners));
    }

    /**
     * Creates a dynamic proxy for many implementations of an interface.
     * 
     * @param interfaceClass
     *            the interface that the returned proxy will implement
     * @param listeners
     *            the implementations to fan-out requests to
     * @return the proxy
     */
    public static Object createFanoutProxy(Class interfaceClass, Collection listeners) {
        return createFanoutProxy(new Class[] { interfaceClass }, listeners);
    }

    /**
     * Creates a dynamic proxy for many implementations of IProgressListener.
     * 
     * @param listeners
     *            the listeners to fan-out requests to
     * @return the proxy
     */
    public static IProgressListener createFanoutProgressListener(Collection listeners) {
        return (IProgressListener) createFanoutProxy(IProgressListener.class, listeners);
    }

    /**
     * Creates a dynamic proxy for many implementations of
     * IPhasedProgressListener.
     * 
     * @param listeners
     *            the listeners to fan-out requests to
     * @return the proxy
     */
    public static IPhasedProgressListener createFanoutPhasedProgressListener(Collection listeners) {
        return (IPhasedProgressListener) createFanoutProxy(IPhasedProgressListener.class, listeners);
    }
}
