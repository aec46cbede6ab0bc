package com.ti.eps.networkmanager.gui;

import javax.swing.JLabel;

/**
 * Label that always renders as HTML and keeps the unwrapped text in rawText.
 */
public class WLabel extends JLabel {

	/** The raw text */
	private String rawText;

	/**
	 * Default constructor
	 */
	public WLabel(){
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param text   The label text
	 */
	public WLabel(String text){
		super();
		setText(text);
	}

	/**
	 * Get the raw text
	 * 
	 * @return   The raw text
	 */
	public String getRawText(){
		return rawText;
	}

	/**
	 * Set the underlined text
	 * 
	 * @param text   The underline text
	 */
	public void setULText(String text){
		setText(text, true);
	}
	
	/**
	 * Set the text and update the store variable
	 * 
	 * @param text   The text
	 */
	@Override
	public void setText(String text){
		setText(text, false);
	}

	/**
	 * Set the text with the format
	 * 
	 * @param rawText     The text
	 * @param underline   Specify the underline format
	 */
	private void setText(String rawText, boolean underline){
		this.rawText = rawText;

		// Make sure we can handle the tags
		if((rawText != null) && !rawText.toLowerCase().startsWith("<html>")){
			super.setText(new StringBuffer("<html>").
					append(underline?"<u>":"").
					append(rawText).
					append(underline?"</u>":"").
					append("</html>").toString());
		}
		else
			super.setText(rawText);
	}
}
