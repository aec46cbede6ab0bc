package com.ti.eps.networkmanager.businesslogic;

/**
 * Class AccessPointException
 *
 * @ingroup businesslogic
 */
public class AccessPointException extends RuntimeException {

    /**
     * Constructor
     *
     * @param errorMessage
     */
    public AccessPointException(String errorMessage) {
        // Unchecked, so it need not be declared or caught.
        super(errorMessage);
    }

    /**
     * Constructor
     *
     * @param errorMessage
     * @param cause
     */
    public AccessPointException(String errorMessage, Exception cause) {
        // Keeps the underlying exception as the cause.
        super(errorMessage, cause);
    }
}
