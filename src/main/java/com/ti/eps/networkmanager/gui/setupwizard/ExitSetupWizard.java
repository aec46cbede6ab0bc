/*
 * Asks the user to confirm leaving the wizard in a yes/no dialog that also warns, on a second
 * line, that changes will be lost.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.Component;

import javax.swing.JOptionPane;

public class ExitSetupWizard {
    /**
     * Returns YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is dismissed.
     */
    public static int confirmExit(Component parentComponent) {
        return JOptionPane.showConfirmDialog(parentComponent, ResourceManager.getString("Wizard.Exit_confirmation") + "\n"
                + ResourceManager.getString("Wizard.Changes_will_be_lost"), ResourceManager
                .getString("Wizard.Exit_confirmation_title"), JOptionPane.YES_NO_OPTION);
    }

}
