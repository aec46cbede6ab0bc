package com.ti.eps.networkmanager.businesslogic;

import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * class CradlesDataModel
 *
 * @ingroup businesslogic
 */
public class CradlesDataModel extends DefaultListModel<DeviceInfo> {

    /** Logger for CradlesDataModel */
    private static final Logger log = Logger.getLogger("CradlesDataModel");

    /**
     * Adds a DeviceInfo to the Cradles DataModels
     *
     * @param aDevice
     * @post model is updated
     */
    public void addCradle(final DeviceInfo aDevice) {
        // Swing list models must change on the event thread. Other threads block until the add
        // finishes. A failed or interrupted hand-off is only logged, and the cradle is not added.
        if (SwingUtilities.isEventDispatchThread()) {
            this.doAddCradle(aDevice);
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        doAddCradle(aDevice);
                    }
                });
            } catch (Exception ex) {
                log.log(Level.SEVERE, "", ex);
            }
        }
    }

    /**
     * Add device cradle to the model.
     *
     * @param aDevice
     */
    private void doAddCradle(DeviceInfo aDevice) {
        // Entries with the same id are replaced, so the newest info is kept and moves to the end
        // of the list.
        Enumeration<DeviceInfo> e = this.elements();
        while (e.hasMoreElements()) {
            DeviceInfo current = e.nextElement();
            if (current.getId().equals(aDevice.getId())) {
                this.removeElement(current);
            }
        }
        this.addElement(aDevice);
    }

    /**
     * Checks if the model contains the cradle
     *
     * @param aCradle
     * @return boolean Returns true if the aCradle has the same mac as an existent aCradle
     * @post flag true is returned if the cradle is found
     */
    public boolean hasCradle(DeviceInfo aCradle) {
        for (int i = 0; i < this.size(); i++) {
            // Compares MAC addresses ignoring case. An empty MAC never matches.
            if (this.elementAt(i).getMac().equalsIgnoreCase(aCradle.getMac()) && aCradle.getMac().length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * To string method
     *
     * @return String Returns the text model
     * @post string is returned
     */
    @Override
    public String toString() {
        // this model will not be converted as string
        return "";
    }
}
