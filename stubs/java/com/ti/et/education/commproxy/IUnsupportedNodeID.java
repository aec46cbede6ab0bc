/*
 * Stand-in for the outside comm proxy library: written from how this program calls it.
 */
package com.ti.et.education.commproxy;

/**
 * Identifies a connected handheld of a kind the program does not support.
 */
public interface IUnsupportedNodeID {

    /**
     * @return true when the handheld is joined over the wireless network
     */
    boolean isWireless();
}
