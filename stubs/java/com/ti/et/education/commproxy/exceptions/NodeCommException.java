/*
 * Stand-in for the outside comm proxy library: written from how this program calls it.
 */
package com.ti.et.education.commproxy.exceptions;

/**
 * Communication with a handheld failed.
 */
public class NodeCommException extends Exception {

    private static final long serialVersionUID = 1L;

    public NodeCommException(String message) {
        super(message);
    }
}
