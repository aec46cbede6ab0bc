/*
 * Stand-in for the outside wizard framework, written from how this program calls it.
 */
package com.ti.et.wizardframework.exceptions;

/**
 * Thrown when a wizard is asked to go to a slide it does not have.
 */
public class WizardException extends Exception {

    private static final long serialVersionUID = 1L;

    public WizardException(String message) {
        super(message);
    }
}
