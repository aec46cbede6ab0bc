package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * This class can wrap a runnable in a new thread and display a progress dialog 
 * if the operation represented by the runnable takes more than some amount of time.
 * If this object is started from the main Swing thread, then a different thread is created to 
 * run the runnable, and a modal progress dialog is created if the original runnable
 * is not finished within the given number of seconds (2 by default). Otherwise, no new thread
 * is created and the runnable is run directly.
 *
 */

public class CouldTakeAwhile {
    private static final int DEFAULT_DIALOG_DELAY = 2 ;  
    private ProgressDialog dlg = null; 
    private Runnable mRunnable = null;
    private volatile boolean mDoneRunning = false;
    private Container mMainFrame = null;
    private int mSecondsUntilDialog = 0;
    private String mTitle, mMessage; 

    /**
     * Creates a new instance of CouldTakeAwhile.
     * 
     * @param mainFrame The container to which this progress dialog will be attached.
     * @param title The dialog's tile.
     * @param message A string to display within the dialog.
     * @param secondsUntilDialog Seconds to display the dialog at.
     * @param runnable The Runnable thread to execute.  
     */
    public CouldTakeAwhile(Container mainFrame, String title, String message, int secondsUntilDialog, Runnable runnable ) {
        mRunnable = runnable;
        mMainFrame = mainFrame;
        mSecondsUntilDialog= secondsUntilDialog;
        mTitle = title;
        mMessage = message;
    }
    
    /**
     * Creates a new instance of CouldTakeAwhile.
     * 
     * @param mainFrame The container to which this progress dialog will be attached.
     * @param secondsUntilDialog Seconds to display the dialog at.
     * @param runnable The Runnable thread to execute.  
     */
    public CouldTakeAwhile(Container mainFrame, int secondsUntilDialog, Runnable runnable ) {
        this(mainFrame, ResourceManager.getString("CouldTakeAwhile.Title"), ResourceManager.getString("CouldTakeAwhile.Message"), secondsUntilDialog, runnable );
    }
    
    /**
     * Creates a new instance of CouldTakeAwhile.
     * @param runnable The Runnable thread to execute.  
     */
    public CouldTakeAwhile(Runnable runnable ) {
        this(null, DEFAULT_DIALOG_DELAY, runnable );
    }
    
    /**
     * This method starts running the runnable that this object contains in a different thread
     * if invoked through the Swing thread.
     */
    public void start( ) {
         if(SwingUtilities.isEventDispatchThread()) { 
            Thread otherThread = new Thread() {
                public void run() {
                    try {
                        mRunnable.run();
                    } finally {
                        // This lock pairs with the one on the event thread. Either this thread
                        // sees the dialog already created, or it marks completion before the event
                        // thread decides whether to create one.
                        synchronized (CouldTakeAwhile.this) {
                            if(dlg != null) {
                               // The modal dialog must be visible before it is hidden. Hiding it
                               // earlier would let the later setVisible(true) block the event
                               // thread with nothing left to close it.
                               while(!dlg.isVisible()) {
                                   try {
                                       Thread.sleep(50);
                                   } catch(InterruptedException ie) {
                                      // Life's too short
                                   }
                               }
                               SwingUtilities.invokeLater(new Runnable() { public void run() { dlg.setVisible(false); } });
                            }
                            mDoneRunning = true;
                        }
                    }
                }
            };
            otherThread.start();

            // With the default 2 seconds this is 40 sleeps of 50 ms. A delay of 0 or less skips
            // the wait. The event thread is blocked for the whole period.
            int max = 20 * mSecondsUntilDialog;  // 50 ms granularity
            int i = 0;
            while(!mDoneRunning && i < max) {
                try {
                    Thread.sleep(50); // We sleep 50 milliseconds, 
                } catch(InterruptedException ie) {
                   // Life's too short
                }
                i++;      // It will try to put us into modal dialog as soon as possible
            }
            synchronized(this) {
                if(!mDoneRunning) {
                    // The container must be a Frame or null for this cast.
                    dlg = new ProgressDialog((Frame)mMainFrame, true, 0, 100);
                    dlg.setTitle(mTitle);
                    dlg.setMessage(mMessage);
                    dlg.setIndeterminate(true);
                    dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                }
            }
            if(!mDoneRunning) { // If that other thread finished before we get modal, we do not show dlg.
                // setVisible(true) on the modal dialog blocks here, while still dispatching
                // events, until the worker hides it.
                dlg.setVisible(true);                
                dlg.dispose();
            }
        } else {
            // Off the event thread the runnable runs on the caller's thread and no dialog is
            // shown.
            mRunnable.run();
        }
    }    
}
