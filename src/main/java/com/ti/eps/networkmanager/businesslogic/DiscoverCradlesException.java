/*
 * Checked exception that DiscoverCradles raises when devices fail to be added to or removed from
 * the access point; finishAndApplyAutoDiscover logs it and continues.
 */
package com.ti.eps.networkmanager.businesslogic;

/**
 * Exception derived from the Exception class. 
 */
class DiscoverCradlesException extends Exception {

    public DiscoverCradlesException() {
        super();
    }

    public DiscoverCradlesException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message lists the failed devices' MACs, comma-separated.
     */
    public DiscoverCradlesException(String message) {
        super(message);
    }

    public DiscoverCradlesException(Throwable cause) {
        super(cause);
    }
}
