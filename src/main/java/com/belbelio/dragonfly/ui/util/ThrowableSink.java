package com.belbelio.dragonfly.ui.util;

/**
 * Collects the failures of the wizard's worker threads for the thread that started the wizard.
 * That thread calls begin() once every panel is in place; begin() holds it there, because the
 * command line dispatcher exits as soon as the tool returns. The wizard itself ends the process
 * (Wizard.end calls System.exit); a worker's throwable ends the wait instead and is rethrown, so
 * Main reports it and exits with status 1. Main handles exceptions, so an Error arrives there
 * wrapped in a RuntimeException whose cause it is.
 */
public class ThrowableSink {
    /**
     * The first throwable received. Later ones are only printed.
     */
    private Throwable caught;

    public synchronized void processThrowable(Throwable t) {
        if (caught == null) {
            caught = t;
            notifyAll();
        } else {
            t.printStackTrace();
        }
    }

    public synchronized void begin() throws Throwable {
        while (caught == null) {
            wait();
        }
        if (caught instanceof Exception) {
            throw caught;
        }
        throw new RuntimeException(caught.toString(), caught);
    }
}
