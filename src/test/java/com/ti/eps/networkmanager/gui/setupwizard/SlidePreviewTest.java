package com.ti.eps.networkmanager.gui.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.testsupport.Gui;
import com.ti.eps.networkmanager.testsupport.Program;
import com.ti.et.wizardframework.implementation.Wizard;

import java.awt.Window;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The slide preview mains each open their slide in a wizard, without an exception.
 */
public class SlidePreviewTest {

    private final List<Throwable> thrown = new ArrayList<Throwable>();

    @Test
    public void previewsOpenTheirSlide() throws Exception {
        Program.writeAp(Program.exampleAp());
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                thrown.add(e);
            }
        });
        NavigatorWizardSetupManager.main(new String[0]);
        Class<?>[] slides = { ConnectApSlide.class, AccessPointNotFoundSlide.class, AccessPointUpdateFailedSlide.class,
                IdentifyHHOSVersionSlide.class, SetupCompleteSlide.class, UpdatingAccessPointSlide.class,
                SearchingApSlide.class };
        for (Class<?> slide : slides) {
            final Method main = slide.getMethod("main", String[].class);
            main.invoke(null, (Object) new String[0]);
            Gui.waitFor(slide.getSimpleName() + " in a wizard", new Callable<Boolean>() {
                public Boolean call() {
                    return shownWizard() != null;
                }
            });
            Gui.onEdt(new Callable<Void>() {
                public Void call() {
                    shownWizard().dispose();
                    return null;
                }
            });
        }
        Gui.pause(2000);
        assertEquals(new ArrayList<Throwable>(), thrown);
        assertTrue(NavigatorWizardSetupManager.getInstance().getWizard() != null);
    }

    private static Window shownWizard() {
        for (Window window : Window.getWindows()) {
            if (window instanceof Wizard && window.isShowing()) {
                return window;
            }
        }
        return null;
    }
}
