/*
 * Caps a Swing plain document's length by checking each insertion before handing it on.
 */
package com.ti.eps.networkmanager.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A plain text document that refuses any insertion that would take it past its maximum length.
 */
public class MaxLengthDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final int maxLength;

	public MaxLengthDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		// The check uses the length after the insertion. With maxLength 5 and 3 characters
		// present, a 2-character paste goes in whole and a 3-character one is dropped whole, not
		// cut. A null string is ignored.
		if (str != null && getLength() + str.length() <= maxLength) {
			super.insertString(offset, str, attr);
		}
	}
}
