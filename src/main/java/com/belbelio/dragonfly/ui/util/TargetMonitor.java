package com.belbelio.dragonfly.ui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Watches the free space where the target lies while a panel shows it. Every period the space is
 * read again, and the listeners hear of it (on the event thread) the first time after on() and
 * whenever it has changed.
 */
public class TargetMonitor {
    private File target;
    private long lastFree = -1;
    private final Timer timer;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

    public TargetMonitor(File target, int periodMs) {
        this.target = target;
        timer = new Timer(periodMs, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                poll();
            }
        });
        timer.setInitialDelay(0);
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    /**
     * A new target is reported at the next tick.
     */
    public synchronized void setTarget(File target) {
        this.target = target;
        lastFree = -1;
    }

    public synchronized void on() {
        lastFree = -1;
        timer.start();
    }

    public void off() {
        timer.stop();
    }

    private void poll() {
        long free;
        synchronized (this) {
            // A target that does not exist yet is measured at its nearest existing parent.
            File f = target == null ? null : target.getAbsoluteFile();
            while (f != null && !f.exists()) {
                f = f.getParentFile();
            }
            free = f == null ? 0 : f.getUsableSpace();
            if (free == lastFree) {
                return;
            }
            lastFree = free;
        }
        ChangeEvent ce = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(ce);
        }
    }
}
