package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.gui.NetworkManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * Class AutoRefreshThread
 *
 * @ingroup businesslogic
 */
public class AutoRefreshThread extends Thread {

    /** Logger for AutoRefreshThread */
    private static final Logger LOG = Logger.getLogger("AutoRefreshThread");

    /** Flag, false once the thread should stop */
    private volatile boolean stillRunning; // flag
    /**
     * While true, run waits on this object's monitor until resumeRunning or stopRunning.
     */
    private volatile boolean suspendRunning; // flag
    /**
     * Pause between refresh attempts, counted after the previous refresh has finished.
     */
    private final int interval = 5000; // msec
    private final JFrame nmMainWindow;

    /**
     * Constructor
     *
     * @param nmMainWindow main window whose activity controls the refresh
     * @param name thread name
     * @pre nmMainWindow must not be NULL.
     */
    public AutoRefreshThread(JFrame nmMainWindow, String name) {
        super(name);
        this.nmMainWindow = nmMainWindow;
        stillRunning = true;
        suspendRunning = false;
    }

    /**
     * Start or Resume the thread.
     */
    @Override
    public void run() {
        // A stop request takes effect at the next check, at most one sleep later.
        while (stillRunning) {
            synchronized (this) {
                // The flag is rechecked after every wake-up, so only resumeRunning or stopRunning
                // ends the wait.
                while (suspendRunning) {
                    LOG.log(Level.INFO, NetworkManager.formatMessageToLog("Suspending auto refresh thread..."));
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        LOG.log(Level.INFO, NetworkManager.formatMessageToLog("Error trying to suspend auto refresh thread\n", e.toString()));
                    }
                }
            }
            try {
                Thread.sleep(this.interval);
            } catch (InterruptedException e1) {
                LOG.log(Level.INFO, NetworkManager.formatMessageToLog("Error waiting for next refresh\n", e1.toString()));
            }
            // Checked again after the sleep, so no refresh starts after stopRunning.
            if (stillRunning) {
                // Refreshes only while the main window is the active window.
                if (nmMainWindow.isActive()) {
                    LOG.log(Level.INFO, NetworkManager.formatMessageToLog("Starting auto refresh..."));
                    AccessPoint.refresh(false, false);
                    // Polls every 250 ms so that refreshes never overlap.
                    while (AccessPoint.isDoingRefresh()) {
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            LOG.log(Level.INFO, NetworkManager.formatMessageToLog("INFO: Exception while waiting to continue autorefresh\n", e.toString()));
                        }
                    }
                } else {
                    LOG.log(Level.INFO, NetworkManager.formatMessageToLog("Auto refresh not executed, Network Manager is not active"));
                }
            }
        }
    }

    /**
     * AutoRefreshThread should be stopped, it is not executed anymore.
     *
     * @post stillRunning is updated
     */
    public synchronized void stopRunning() {
        LOG.log(Level.INFO, NetworkManager.formatMessageToLog("Stopping auto refresh thread, it should not be executed anymore"));
        stillRunning = false;
        // A paused thread is woken, so that it can end.
        suspendRunning = false;
        notify();
    }

    /**
     * AutoRefreshThread should be paused or suspended.
     *
     * @post suspendRunning is updated
     */
    public void pauseRunning() {
        // Takes effect at the start of the next loop. A sleep or refresh already under way still
        // completes.
        suspendRunning = true;
    }

    /**
     * Continue running the auto refresh thread.
     *
     * @post suspendRunning is updated
     */
    public synchronized void resumeRunning() {
        LOG.log(Level.INFO, NetworkManager.formatMessageToLog("Resuming auto refresh thread..."));
        suspendRunning = false;
        // The waiting run loop wakes only on this notify, which needs the monitor held, hence
        // synchronized.
        notify();
    }
}
