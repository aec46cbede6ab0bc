/*
 * Shows an access point's connection status, network name, country, channel, band, firmware
 * version and MAC address next to a picture of the device, with an OK button that closes the
 * dialog. The constructor builds the layout and sets placeholder values. Listener callbacks queue
 * their label updates on the Swing event thread with invokeLater. The apStatus flag is written by
 * apStatusUpdated and read by getStatusString and getApStatus. showStatus picks the device type,
 * image and country-row visibility each time before showing the dialog.
 */
package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.AccessPointInfoListener;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointHardwareDevice;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.eps.networkmanager.utils.TextFormat;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class AccessPointStatus extends JDialog implements AccessPointInfoListener
{
  /**
   * True only after a CONNECTED status has been handled; any other non-failure status resets it to
   * false.
   */
  private boolean apStatus;
  private JLabel apImageLabel;
  private JLabel labelStatus = new JLabel("");
  private JLabel labelEncription = new JLabel("");
  private JLabel labelNetworkName = new JLabel("");
  private JLabel labelSpeed = new JLabel("");
  private JLabel labelFimwareVersion = new JLabel("");
  private JLabel labelApMacAddress = new JLabel("");
  /**
   * Built in the constructor before createMessagePanel runs, because that method places it in the
   * value column.
   */
  private JLabel labelCountryValue;
  /**
   * Caption for the country row, created inside createMessagePanel and hidden together with its
   * value by setCountrySettingVisible.
   */
  private JLabel labelCountry;
  private JLabel labelChannel = new JLabel("");
  private JLabel labelBand = new JLabel("");
  
  private JPanel messagePanel;
  private JPanel panelMain;
  private JPanel navigationPanel;
  private static final Dimension PC_DEFAULT_APSTATUS_WINDOW_SIZE = new Dimension(700, 300);
  private static final Dimension MAC_DEFAULT_APSTATUS_WINDOW_SIZE = new Dimension(800, 300);
  private static final int DEFAULT_TEXTICON_GAP = 10;
  /**
   * Chosen before createMessagePanel runs, because both column widths there are derived from this
   * width.
   */
  private Dimension defaultApStatusWindowSize = PC_DEFAULT_APSTATUS_WINDOW_SIZE;
  /**
   * One action is shared by the OK button and the Enter and Escape bindings, so every way of
   * confirming closes the dialog the same way.
   */
  private AbstractAction okAction ;
  
  public AccessPointStatus(Frame frame, boolean modal)
  {
    super(frame, ResourceManager.getString("AccessPointStatus.WindowTitle"), modal);
    labelCountryValue = new JLabel();


    // The OS name is lowercased and checked for the substring "mac os x", so any macOS version
    // string matches.
    if (System.getProperty("os.name").toLowerCase().indexOf("mac os x") != -1) {
      // Set different size for Mac Global status window
      defaultApStatusWindowSize = MAC_DEFAULT_APSTATUS_WINDOW_SIZE;
    }

    // The size is set before setLocationRelativeTo, because centring on the frame uses the
    // dialog's current size.
    setSize(defaultApStatusWindowSize);
    setResizable(false);
    setLocationRelativeTo(frame);

    panelMain = new JPanel();
    panelMain.setLayout(new GridBagLayout());
 
    // ENTER or ESCAPE key events will close the dialog as OK action
    okAction = new OKAction(ResourceManager.getString("Label.OK"));
 	// Both keys are bound for the whole dialog, whichever component holds the focus.
 	panelMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "OK_ACTION");
    panelMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "OK_ACTION");
    // The shared action-map key ties both input-map entries to the one okAction.
    panelMain.getActionMap().put("OK_ACTION", okAction);

    
    navigationPanel = new JPanel();
    navigationPanel.setLayout(new GridBagLayout());
    JButton okButton = new JButton(okAction);
    // add buttons to navigation panel
    GridBagConstraints gbcNav = new GridBagConstraints();

    gbcNav.anchor = GridBagConstraints.CENTER;
    gbcNav.insets = new Insets(0, 0, 10, 0);
    gbcNav.weighty = 1.0D;
    gbcNav.weightx = 1.0D;
    gbcNav.gridx = 0;
    gbcNav.gridy = 0;
    navigationPanel.add(okButton, gbcNav);

    GridBagConstraints gbcMain = new GridBagConstraints();
    gbcMain.anchor = GridBagConstraints.CENTER;
    gbcMain.insets = new Insets(0, 0, 0, 0);
    gbcMain.weighty = 1.0D;
    gbcMain.weightx = 1.0D;
    gbcMain.gridx = 0;
    gbcMain.gridy = 0;
    // Starts without an icon and gets one only when updateAPImage matches a known device.
    apImageLabel = new JLabel();
    apImageLabel.setIconTextGap(DEFAULT_TEXTICON_GAP);
    panelMain.add(apImageLabel, gbcMain);

    // Fills the messagePanel field, so it must run before that panel is added below.
    createMessagePanel();
    // The reused constraints keep the other settings and only move to the second column.
    gbcMain.anchor = GridBagConstraints.WEST;
    gbcMain.gridx = 1;
    panelMain.add(messagePanel, gbcMain);

    Container container = getContentPane();
    container.setLayout(new BorderLayout());
    container.add(navigationPanel, "South");
    container.add(panelMain, "Center");

    // These updates are queued on the event thread and run after the constructor returns, so the
    // queued space from the uninitialised status overwrites the direct empty status set below.
    apStatusUpdated(AccessPoint.AP_STATUS_UNINITIALIZED);
    // These callbacks queue their updates too, while setApStatus below writes at once; the
    // firmware label keeps the empty text from its field initialiser.
    apChannelUpdated("");
    apBandUpdated("");
    setApStatus("");
    apCountryUpdated("");
    networkNameUpdated("");
    apMacAddressUpdated("");

    // UNKNOWN matches no branch in updateAPImage, so the image label stays empty until showStatus
    // passes the real device type.
    updateAPImage(AccessPointHardwareDevice.UNKNOWN);
  }

  /**
   * Requires createMessagePanel to have created labelCountry, which the constructor ensures.
   */
  private void setCountrySettingVisible(boolean visible)
  {
    labelCountryValue.setVisible(visible);
    labelCountry.setVisible(visible);
  }

  private class OKAction extends AbstractAction
  {
    public OKAction(String caption)
    {
      super(caption);
      // Stores Enter under the accelerator-key property; Enter and Escape are actually handled by
      // the input-map bindings set up in the constructor.
      this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    }

    public void actionPerformed(ActionEvent ae)
    {
    	// Disposing hides the dialog and releases its window resources.
    	AccessPointStatus.this.dispose();
    }
  }

  /**
   * Reads the device type from AccessPoint on every call, so the image and country row follow the
   * current hardware. The country row is shown only for NAVAP. If the dialog is modal, setVisible
   * blocks until the dialog is closed.
   */
  public void showStatus()
  {
    if (AccessPoint.getHardwareDeviceType() == AccessPointHardwareDevice.NAVAP)
      setCountrySettingVisible(true);
    else {
      setCountrySettingVisible(false);
    }

    updateAPImage(AccessPoint.getHardwareDeviceType());
    setVisible(true);
  }

  /**
   * Builds two side-by-side GridBag panels: right-aligned captions on the left and left-aligned
   * value labels on the right. Both use rows 0 to 6 in the same order (status, network name,
   * country, channel, band, firmware, MAC), so each value lines up with its caption only while
   * both lists keep that order.
   */
  private void createMessagePanel()
  {
    messagePanel = new JPanel();
    JPanel descPanel = new JPanel();
    descPanel.setLayout(new GridBagLayout());

    JLabel lblStaus = new JLabel(ResourceManager.getString("AccessPointStatus.LabelConStatus") + " :");
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.EAST;
    c.insets = new Insets(0, 0, 5, 0);
    c.weighty = 1.0D;
    c.weightx = 1.0D;
    c.gridx = 0;
    c.gridy = 0;
    descPanel.add(lblStaus, c);

    JLabel lblNetworkName = new JLabel(ResourceManager.getString("AccessPointStatus.LabelNetworkName") + " :");
    c.gridy += 1;
    descPanel.add(lblNetworkName, c);

    labelCountry = new JLabel(ResourceManager.getString("AccessPointStatus.LabelCountry") + " :");
    c.gridy += 1;
    descPanel.add(labelCountry, c);

    JLabel lblChannel = new JLabel(ResourceManager.getString("AccessPointStatus.LabelChannel") + " :");
    c.gridy += 1;
    descPanel.add(lblChannel, c);

    JLabel lblBand = new JLabel(ResourceManager.getString("AccessPointStatus.LabelBand") + " :");
    c.gridy += 1;
    descPanel.add(lblBand, c);

    JLabel lblFirmwareVerrsion = new JLabel(ResourceManager.getString("AccessPointStatus.LabelFirmwareVersion") + " :");
    c.gridy += 1;
    descPanel.add(lblFirmwareVerrsion, c);

    JLabel lblApMacAddress = new JLabel(ResourceManager.getString("AccessPointStatus.LabelAPMacAddress") + " :");
    c.gridy += 1;
    descPanel.add(lblApMacAddress, c);

    // Caption column width is the window width times 170/600 in integer arithmetic: 700 gives 198
    // and 800 gives 226. The height is fixed at 160 for the seven rows.
    Dimension size = new Dimension(defaultApStatusWindowSize.width * 170 / 600, 160);
    descPanel.setPreferredSize(size);
    descPanel.setMaximumSize(size);
    descPanel.setMinimumSize(size);
    messagePanel.add(descPanel);

    descPanel = new JPanel();
    descPanel.setLayout(new GridBagLayout());


    // The same constraints object is reused, so each field is reset here, including gridy back to
    // row 0.
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0, 10, 7, 0);
    c.weighty = 1.0D;
    c.weightx = 1.0D;
    c.gridx = 0;
    c.gridy = 0;
    descPanel.add(labelStatus, c);

    c.gridy += 1;
    descPanel.add(labelNetworkName, c);

    c.gridy += 1;
    descPanel.add(labelCountryValue, c);

    c.gridy += 1;
    descPanel.add(labelChannel, c);

    c.gridy += 1;
    descPanel.add(labelBand, c);

    c.gridy += 1;
    descPanel.add(labelFimwareVersion, c);

    c.gridy += 1;
    descPanel.add(labelApMacAddress, c);

    // Value column width is the window width times 140/600: 700 gives 163 and 800 gives 186.
    size = new Dimension(defaultApStatusWindowSize.width * 140 / 600, 160);
    descPanel.setPreferredSize(size);
    descPanel.setMaximumSize(size);
    descPanel.setMinimumSize(size);
    messagePanel.add(descPanel);
  }

  /**
   * Switches between the wait and default cursors on the event thread, whichever thread reports
   * the change.
   */
  public void acquiringUpdated(final boolean isAcquiring)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run() {
        if (isAcquiring)
          AccessPointStatus.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        else
          AccessPointStatus.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    });
  }

  public void apStatusUpdated(final int status)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run() {
        // A failure status shows an error box and hides the dialog, returning before apStatus or
        // the status label change, so the last connection state stays as it was.
        if (status == AccessPoint.AP_STATUS_FAILURE) {
          // The owner frame is the parent, since this dialog is hidden right after.
          JOptionPane.showMessageDialog(AccessPointStatus.this.getOwner(), 
            ResourceManager.getString("AccessPointMalfunction.MessageBody"), 
            ResourceManager.getString("AccessPointMalfunction.TitleBar"), 
            JOptionPane.ERROR_MESSAGE);
          AccessPointStatus.this.setVisible(false);
          return;
        }

        // Reset first so that every status other than CONNECTED leaves the flag false.
        AccessPointStatus.this.apStatus = false;

        if (status == AccessPoint.AP_STATUS_CONNECTED) {
          AccessPointStatus.this.apStatus = true;
        }

        // A negative code blanks the label with a single space instead of showing Connected or
        // Disconnected.
        if (status < 0) {
          AccessPointStatus.this.setApStatus(" ");
        }
        else
          AccessPointStatus.this.labelStatus.setText(AccessPointStatus.this.getStatusString());
      }
    });
  }

  /**
   * Writes the label directly without queuing, unlike the listener callbacks.
   */
  public void setApStatus(String s)
  {
    labelStatus.setText(s);
  }

  /**
   * Getters return the text currently displayed, so they reflect only updates the event thread has
   * already run, in their formatted form.
   */
  public String getCountry()
  {
    return labelCountryValue.getText();
  }

  public void apCountryUpdated(final String country)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run() {
        AccessPointStatus.this.labelCountryValue.setText(country);
      }
    });
  }

  public String getEncription()
  {
    return labelEncription.getText();
  }

  public void setEncription(String s)
  {
    labelEncription.setText(s);
  }

  public String getNetworkName()
  {
    return labelNetworkName.getText();
  }

  public void networkNameUpdated(final String crtName)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run() {
        // The raw name passes through TextFormat.formatNetworkName before display, so
        // getNetworkName returns the formatted text.
        AccessPointStatus.this.labelNetworkName.setText(TextFormat.formatNetworkName(crtName));
      }
    });
  }

  public String getSpeed()
  {
    return labelSpeed.getText();
  }

  public void setSpeed(String s)
  {
    labelSpeed.setText(s);
  }

  public String getChannel()
  {
    return labelChannel.getText();
  }

  public void apChannelUpdated(final String channel)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run() {
        AccessPointStatus.this.labelChannel.setText(channel);
      }
    });
  }

  public String getBand()
  {
    return labelBand.getText();
  }

  public void apBandUpdated(final String crtBand)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run() {
        // A null or blank band is shown unchanged. Otherwise the band is followed by a space and
        // the localized suffix, so "5" becomes "5 " plus that suffix text.
        if ((crtBand != null) && (!crtBand.trim().isEmpty()))
        {
          StringBuffer s = new StringBuffer(crtBand).append(" ").append(ResourceManager.getString("Wizard.AdvancedOptions.Band.Sufix"));
          AccessPointStatus.this.labelBand.setText(s.toString());
        } else {
          AccessPointStatus.this.labelBand.setText(crtBand);
        }
      }
    });
  }

  public String getFirmwareVersion()
  {
    return labelFimwareVersion.getText();
  }

  public void firmwareVersionUpdated(final String version)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run() {
        AccessPointStatus.this.labelFimwareVersion.setText(version);
      }
    });
  }

  public String getApMacAddress()
  {
    return labelApMacAddress.getText();
  }

  public void apMacAddressUpdated(final String macAddress)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run() {
        // The address is formatted by TextFormat.formatMacAddress, and getApMacAddress returns
        // that formatted text.
        AccessPointStatus.this.labelApMacAddress.setText(TextFormat.formatMacAddress(macAddress));
      }
    });
  }

  /**
   * Only KAPNG, NAVAP and LAP5 set an icon; any other value leaves the previous icon in place.
   * Image names resolve relative to this class's package.
   */
  public void updateAPImage(AccessPointHardwareDevice device)
  {
    if (device == AccessPointHardwareDevice.KAPNG)
      apImageLabel.setIcon(new ImageIcon(getClass().getResource("AP(large)_KAPNG.png")));
    else if (device == AccessPointHardwareDevice.NAVAP)
      apImageLabel.setIcon(new ImageIcon(getClass().getResource("AP(large)_NetGear.png")));
    else if (device == AccessPointHardwareDevice.LAP5)
      apImageLabel.setIcon(new ImageIcon(getClass().getResource("AP(large)_LAP5.png")));
  }

  public boolean getApStatus()
  {
    return apStatus;
  }

  /**
   * The text depends only on the apStatus flag, so it must be called after apStatusUpdated has set
   * that flag.
   */
  private String getStatusString()
  {
    if (apStatus) {
      return ResourceManager.getString("StatusConnected");
    }
    return ResourceManager.getString("StatusDisconnected");
  }

/**
 * The hardware-mode callbacks required by the listener have no effect on this dialog.
 */
public void setHWModeFailed(){}

public void hwTypeUpdated(AccessPointMode hwMode) {}
}
