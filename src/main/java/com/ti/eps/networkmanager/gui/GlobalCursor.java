package com.ti.eps.networkmanager.gui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Put a glass pane over the main frame so that no mouse events
 * can go to the Swing components contained behind it. This enables
 * the creation of a global cursor which won't vary when moving
 * the mouse cursor over the different components that a GUI
 * commonly have.
 *
 */
public final class GlobalCursor {
	private static JFrame window;
	private static JPanel glass;
	
	static {
		glass = new JPanel();
	}

	/**
	 * Sets the parent GUI frame.
	 * @param window The window which will contain the global glass pane.
	 */
	public static void setFrame(JFrame window) {
		GlobalCursor.window = window;
		glass.setVisible(false);
		glass.setOpaque(false);
		// The empty mouse listener makes the glass pane the target of mouse events. While it is
		// visible, the components beneath receive none.
		glass.addMouseListener(new MouseAdapter(){});
		GlobalCursor.window.setGlassPane(glass);
	}
	
	/**
	 * Sets the cursor to be used.
	 * 
	 * @param cursor A GUI predefined cursor.
	 */
	public static void setCursor(Cursor cursor) {
		glass.setCursor(cursor);
	}
	
	/**
	 * Enables a global cursor, which won't be override by the components
	 * being overlapped by the mouse cursor.
	 * 
	 * @param enabled If true enables the global cursor set using setCursor
	 * method; if false the set cursor will be hidden.
	 */
	public static void globalCursorEnabled(boolean enabled) {
		glass.setVisible(enabled);
	}
	
	/**
	 * Enables a global wait cursor, which won't be override by the components
	 * being overlapped by the mouse cursor.
	 * 
	 * @param enabled If true enables the hour glass cursor; if false
	 *  the wait cursor will be hidden.
	 */
	public static void waitCursorEnabled(boolean enabled) {
		// The wait cursor is set even when disabling. A later globalCursorEnabled(true) therefore
		// shows the wait cursor unless setCursor is called first.
		glass.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		glass.setVisible(enabled);
	}
	
	/**
	 * Prevents instanciation.
	 */
	private GlobalCursor() {
		super();
	}
}
