/*
 * Stand-in for the outside comm proxy library: written from how this program calls it.
 */
package com.ti.et.education.commproxy.exceptions;

/**
 * A handheld did not answer.
 */
public class NodeNotResponsiveException extends Exception {

    private static final long serialVersionUID = 1L;

    public NodeNotResponsiveException(String message) {
        super(message);
    }
}
