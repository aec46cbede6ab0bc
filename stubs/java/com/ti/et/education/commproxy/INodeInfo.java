/*
 * Stand-in for the outside comm proxy library: written from how this program calls it.
 */
package com.ti.et.education.commproxy;

/**
 * What is known of a connected handheld.
 */
public interface INodeInfo {

    IWirelessInfo getWirelessInfo();

    /**
     * The wireless side of a handheld.
     */
    interface IWirelessInfo {

        /**
         * @return the ID of the wireless cradle the handheld sits in
         */
        int getCradleId();
    }
}
