/*
 * Calls the setup manager's main, then each listed slide class's static main by reflection, one at
 * a time, on the example AP settings. For every slide but the updating one, it waits for a Wizard
 * window to show and disposes it on the event dispatch thread before the next slide starts. For
 * the updating slide, it waits instead for a "download failed" message on the update logger and
 * then for no Wizard to be showing. Uncaught exceptions from every thread go into one list, which
 * must be empty after a final pause, and the setup manager must still hold a wizard.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.testsupport.Gui;
import com.ti.eps.networkmanager.testsupport.Program;
import com.ti.et.wizardframework.implementation.Wizard;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * The slide preview mains each open their slide in a wizard, without an exception; the updating
 * preview's update fails for want of a firmware file, which ends its wizard.
 */
public class SlidePreviewTest {

    /**
     * Filled by the default uncaught-exception handler installed in the test, from whichever
     * thread fails.
     */
    private final List<Throwable> thrown = new ArrayList<Throwable>();

    /** Held here so that the handler stays on the logger the update thread writes to. */
    private static final Logger UPDATE_LOG = Logger.getLogger("UpgradeFirmwareThread");

    @Test
    public void previewsOpenTheirSlide() throws Exception {
        Program.writeAp(Program.exampleAp());
        // Installed before any slide starts, so a failure on the event dispatch thread or on the
        // update thread is recorded in thrown and later fails the test, instead of only being
        // printed.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                thrown.add(e);
            }
        });
        final List<String> updateMessages = new ArrayList<String>();
        // The list is locked because publish runs on whatever thread logs, while the wait below
        // reads the list on the event dispatch thread.
        UPDATE_LOG.addHandler(new Handler() {
            public void publish(LogRecord record) {
                synchronized (updateMessages) {
                    updateMessages.add(record.getMessage());
                }
            }

            public void flush() {
            }

            public void close() {
            }
        });
        NavigatorWizardSetupManager.main(new String[0]);
        Class<?>[] slides = { ConnectApSlide.class, AccessPointNotFoundSlide.class, AccessPointUpdateFailedSlide.class,
                IdentifyHHOSVersionSlide.class, SetupCompleteSlide.class, UpdatingAccessPointSlide.class,
                SearchingApSlide.class };
        for (Class<?> slide : slides) {
            // Each slide class needs a public static main taking String[]; getMethod throws
            // NoSuchMethodException otherwise.
            final Method main = slide.getMethod("main", String[].class);
            // The cast to Object passes the empty array as the one argument instead of as the
            // varargs array itself; the null receiver works because main is static.
            main.invoke(null, (Object) new String[0]);
            if (slide == UpdatingAccessPointSlide.class) {
                // Its update has no firmware file to send, and the failure ends its one-slide
                // wizard, shown or not
                Gui.waitFor("the update to fail", new Callable<Boolean>() {
                    public Boolean call() {
                        synchronized (updateMessages) {
                            return updateMessages.toString().contains("download failed");
                        }
                    }
                });
                Gui.waitFor("the updating wizard to end", new Callable<Boolean>() {
                    public Boolean call() {
                        return Gui.shownWindow(Wizard.class) == null;
                    }
                });
                continue;
            }
            Gui.waitFor(slide.getSimpleName() + " in a wizard", new Callable<Boolean>() {
                public Boolean call() {
                    return Gui.shownWindow(Wizard.class) != null;
                }
            });
            // Disposed before the next slide, so the next wait can only be satisfied by that
            // slide's own wizard.
            Gui.onEdt(new Callable<Void>() {
                public Void call() {
                    Gui.shownWindow(Wizard.class).dispose();
                    return null;
                }
            });
        }
        // Gives threads started by the slides two seconds to fail before the exception list is
        // checked.
        Gui.pause(2000);
        assertEquals(new ArrayList<Throwable>(), thrown);
        assertTrue(NavigatorWizardSetupManager.getInstance().getWizard() != null);
    }
}
