/*
 * Acts as the handler for a reflection proxy: every call made on the proxy is forwarded to the
 * wrapped target. When debug logging is on, one debug line is logged for each call, with its
 * arguments, its result or the exception thrown, and the elapsed milliseconds. Reflection failures
 * and exceptions from the target are logged at error level and rethrown.
 */
package com.belbelio.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;

/**
 * An invocation handler that performs logging before and after delegating calls to the target object.
 */
public class DebugInvocationHandler implements InvocationHandler {
    private final Object target;

    private final Log log;

    /**
     * Constructs a new DebugInvocationHandler for the supplied target. Logging
     * messages will be sent to the supplied log for every invocation.
     * 
     * @param target
     *            the object to delegate to.
     * @param log
     *            the log to send logging messages to.
     */
    public DebugInvocationHandler(Object target, Log log) {
        if (target == null) {
            throw new NullPointerException("target can't be null");
        }

        if (log == null) {
            throw new NullPointerException("log can't be null");
        }

        this.target = target;
        this.log = log;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long elapsed(long since) {
        return now() - since;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        StringBuilder builder = null;
        long start = 0L;

        // builder also serves as the flag for the later steps, which skip all formatting while it
        // stays null; start then stays 0.
        if (log.isDebugEnabled()) {
            builder = new StringBuilder();
            builder.append(target.getClass().getName());
            builder.append(".");
            builder.append(method.getName());
            builder.append("(");
            // The arguments are joined with ", ".
            builder.append(Strings.stringify(args, ", "));

            start = now();
        }

        try {
            // Any exception thrown by the target comes back wrapped in InvocationTargetException.
            Object result = method.invoke(target, args);

            if (builder != null) {
                long elapsed = elapsed(start);

                // Example line: "com.x.Foo.bar(1, 2) returned 3 in 5 millis"; a void method gives
                // ") run" instead.
                if (method.getReturnType().equals(void.class)) {
                    builder.append(") run");
                } else {
                    builder.append(") returned ");
                    builder.append(result);
                }

                builder.append(" in ");
                builder.append(elapsed);
                builder.append(" millis");

                log.debug(builder.toString());
            }
            return result;
        } catch (IllegalAccessException iae) {
            if (log.isErrorEnabled()) {
                log.error("Unexpected reflection error", iae);
            }

            throw iae;
        } catch (IllegalArgumentException iae) {
            if (log.isErrorEnabled()) {
                log.error("Unexpected reflection error", iae);
            }

            throw iae;
        } catch (InvocationTargetException ite) {
            // This value is only used when builder is non-null; otherwise start is 0 and it is
            // ignored.
            long elapsed = elapsed(start);
            Throwable cause = ite.getCause();

            if (builder != null) {
                builder.append(") threw ");
                builder.append(cause.getClass().getName());
                builder.append(" after ");
                builder.append(elapsed);
                builder.append(" millis");

                log.debug(builder.toString());
            }

            if (log.isErrorEnabled()) {
                log.error(cause);
            }

            // Throwing the unwrapped cause lets proxy callers see the target's own exception. A
            // checked exception declared by the interface then passes through instead of being
            // wrapped in UndeclaredThrowableException.
            throw cause;
        }
    }
}
