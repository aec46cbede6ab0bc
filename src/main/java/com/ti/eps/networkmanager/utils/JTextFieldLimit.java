/*
 * Only passes its limit to MaxLengthDocument, so a field using it refuses any insertion that would
 * take it past limit characters.
 */
package com.ti.eps.networkmanager.utils;

/**
 * A text field document limited to a number of characters.
 */
public class JTextFieldLimit extends MaxLengthDocument {

	private static final long serialVersionUID = 1L;

	public JTextFieldLimit(int limit) {
		super(limit);
	}
}
