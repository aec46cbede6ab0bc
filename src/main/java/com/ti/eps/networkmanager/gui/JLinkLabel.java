/*
 * Renders a clickable label that fires action events on a left-button press and restyles itself on
 * hover. Listeners added through addActionListener are chained with AWTEventMulticaster, and an
 * optional AbstractAction set by setAction supplies the label text and gates the hover colours,
 * underline and click colour. fireEvent sends one ActionEvent carrying actionCommand first to the
 * chained listeners and then to the action.
 */
package com.ti.eps.networkmanager.gui;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class JLinkLabel extends WLabel implements PropertyChangeListener {
	private static final Color COLOR_NORMAL = Color.BLUE;
	private static final Color COLOR_HOVER = Color.RED;
	private static final Color COLOR_ACTIVE = COLOR_NORMAL;
	private static final Color COLOR_BG_NORMAL = Color.LIGHT_GRAY;
	private static final Color COLOR_BG_ACTIVE = Color.LIGHT_GRAY;
	/**
	 * Foreground restored on mouse exit; only the no-argument constructor assigns it, and the
	 * other constructors leave it unset.
	 */
	private Color mouseOutDefault;
	
	private String actionCommand;
	private ActionListener actionListener;
	private AbstractAction labelAction;

	public JLinkLabel() {
		addMouseListener();
		setForeground(COLOR_NORMAL);
		setBackground(COLOR_BG_NORMAL);
		mouseOutDefault = COLOR_NORMAL;
		setSize((int) this.getPreferredSize().getWidth(), (int) this.getPreferredSize().getHeight());
		setOpaque(true);
	}
	
	public JLinkLabel(String txt) {
		super(txt);
		addMouseListener();
	}
	
	public JLinkLabel(String txt, URL imageIcon, int iconTextGap, String actionCommand) {
		super(txt);
		addMouseListener();
		setActionCommand(actionCommand);
		setIcon(new ImageIcon(imageIcon));
		setIconTextGap(iconTextGap);
	}
	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e) {
		
	}

	/**
	 * Each constructor calls this once, so each instance gets one listener; calling it again adds
	 * a second listener, and each press then fires twice.
	 */
	public void addMouseListener() {
		this.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent event) {
				if (labelAction != null && labelAction.isEnabled()) {
					setForeground(COLOR_ACTIVE);
				}
			}
			@Override
			public void mouseReleased(MouseEvent event) {
			}
			@Override
			public void mousePressed(MouseEvent event) {
				// Firing happens on press rather than click, and only for the left button; the
				// styling depends on the action being enabled, but this dispatch does not.
				if (event.getButton() == MouseEvent.BUTTON1) {
					fireEvent();
				}
			}
			@Override
			public void mouseEntered(MouseEvent event) {
				if (labelAction != null && labelAction.isEnabled()) {
					setForeground(COLOR_HOVER);
					setBackground(COLOR_BG_ACTIVE);
					setUnderline(true);
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
			}
			@Override
			public void mouseExited(MouseEvent event) {
				// Exit resets the styling unconditionally, so a label whose action was disabled
				// while hovered still loses its highlight.
				setForeground(mouseOutDefault);
				setBackground(COLOR_BG_NORMAL);
				setUnderline(false);
				setCursor(Cursor.getDefaultCursor());
			}
		});
	}

	public void setActionCommand(String actionCommand) {
        this.actionCommand = actionCommand;
    }
	
	public void addActionListener(ActionListener l) {
		// AWTEventMulticaster.add returns the other argument when one is null, so the first
		// listener is stored directly and later ones are chained.
		this.actionListener = AWTEventMulticaster.add(this.actionListener, l);
	}
	
	public void removeActionListener(ActionListener l) {
		this.actionListener = AWTEventMulticaster.remove(this.actionListener, l);
	}
	
	public void setAction(AbstractAction action) {
		this.labelAction = action;
		if(action != null) {
			String txt = (String)action.getValue(AbstractAction.NAME);
			if(txt != null) {
				setText(txt);
			}
			// The label registers with the action, but propertyChange is empty, so later changes
			// to the action's name or enabled state do not update the text.
			action.addPropertyChangeListener(this);
		}
	}
	
	private void fireEvent() {
		ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand);
		if (actionListener != null) {
			actionListener.actionPerformed(actionEvent);
		}
		// Chained listeners were already notified above even when the action is disabled; only the
		// action itself is skipped.
		if (labelAction != null && labelAction.isEnabled()) {
			labelAction.actionPerformed(actionEvent);
		}
	}
	
	private void setUnderline(boolean on) {
		if (on && labelAction != null && labelAction.isEnabled()) {
			setULText(getRawText());
		} else {
			setText(getRawText());
		}
	}
}
