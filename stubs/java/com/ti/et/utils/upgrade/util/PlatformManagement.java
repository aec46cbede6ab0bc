/*
 * Stand-in for the host program's platform utilities: written from how this program calls them.
 */
package com.ti.et.utils.upgrade.util;

public class PlatformManagement {

    /**
     * @return true when the program runs on Mac OS
     */
    public static boolean isMac() {
        return System.getProperty("os.name").toLowerCase().startsWith("mac");
    }
}
