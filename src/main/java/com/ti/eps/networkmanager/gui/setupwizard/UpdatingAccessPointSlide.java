package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.businesslogic.UpgradeFirmwareThread;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointHardwareDevice;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardStep;
import com.ti.et.wizardframework.implementation.Wizard;
import com.ti.et.wizardframework.implementation.WizardSlide;
import com.ti.et.wizardframework.implementation.WizardStep;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Wizard slide shown while the Access Point firmware is being updated.
 * The update runs in a background thread; when it fails the wizard moves on to the next slide.
 */
@SuppressWarnings("serial")
public class UpdatingAccessPointSlide extends WizardSlide
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(UpdatingAccessPointSlide.class.getName());

    // Instances of the gui elements.
    private JPanel cpaneBody = new JPanel(new GridBagLayout());
    private JPanel dummyPanel = new JPanel();
    private  ImageIcon img2 = null;
    private  ImageIcon img3 = null;
    
    // Image labels.
    private JLabel lblImage2;
    private JLabel lblImage3;
    
    // Main Dialog labels.
    private JLabel lblTitle;
    private JLabel lblNotice;
    
    private UpdatingAccessPointSlide updating;
    
    private Font titleFont = new Font(getFont().getName(), Font.PLAIN, 21);
    
    private Font noticeFont = new Font(getFont().getName(), Font.PLAIN, 12);
    
  /**
   *  The slide that is displayed while the Access Point is being updated.
   *  
   * @param title Title of the slide.
   * @param parent The wizard that will hold this slide.
   */
   public UpdatingAccessPointSlide(String title, IWizard parent)
   {
      super(title, parent);
      
      this.setCancelButtonVisible(false);
      // With all navigation buttons hidden, the slide is left only through the update thread
      // below, which either stops the wizard or fires its next action.
      this.setNextButtonVisible(false);
      this.setBackButtonVisible(false);
      this.setCancelButtonEnabled(false);
      
      this.init();
      // updating always refers to this same slide.
      this.updating=this;
   }
   
   /**
    * Creates and sets the main gui elements of the UpdatingAccessPointSlide.
    */
   private void init()
   {
      // Layout settings
      setLayout(new BorderLayout());
      setBorder(NavigatorWizardSetupManager.SLIDE_MARGIN_BORDER);
      
      this.cpaneBody.setName("cpaneBody");
      
      // This 442 x 1 pixel panel at the bottom keeps the slide at least 442 pixels wide, like
      // SetupCompleteSlide.
      this.dummyPanel.setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_DEFAULT_WIDTH,1));
      
      GridBagConstraints gridBagConst = new GridBagConstraints();
      
      gridBagConst.weightx = 1;
      gridBagConst.gridwidth = 2;
      gridBagConst.fill = GridBagConstraints.HORIZONTAL;
      
      // Title label
      gridBagConst.gridx = 0;
      gridBagConst.gridy = 0;
      gridBagConst.insets = new Insets(0,0,0,0);
      gridBagConst.anchor = GridBagConstraints.FIRST_LINE_START;
      this.lblTitle = new JLabel( ResourceManager.getString("Wizard.UpdatingAP.Header") );
      this.lblTitle.setName("lblTitle");
      this.lblTitle.setFont(titleFont);
      this.cpaneBody.add(this.lblTitle, gridBagConst);
      
      // Notice label.
      gridBagConst.gridy = 1;
      gridBagConst.insets=new Insets(20,0,0,0);
      this.lblNotice = new JLabel( ResourceManager.getString("Wizard.UpdatingAP.Notice") );
      this.lblNotice.setName("lblNotice");
      this.lblNotice.setFont(noticeFont);
      this.cpaneBody.add(this.lblNotice, gridBagConst);
 
      // AP image.
      gridBagConst.gridx = 1;
      gridBagConst.insets = new Insets(20,20,0,0);
      gridBagConst.anchor = GridBagConstraints.CENTER;
      
      // The image files must sit in this class's package. A missing file makes getResource return
      // null, and the ImageIcon constructor then fails.
      this.img2 = new ImageIcon(this.getClass().getResource("navap_fwupdate_110x60.png"));
      this.lblImage2 = new JLabel(this.img2);
      this.lblImage2.setName("lblImage2");
      this.lblImage2.setSize(this.img2.getIconWidth(), this.img2.getIconHeight());
      this.cpaneBody.add(this.lblImage2, gridBagConst);

      // Working Wheel image.
      gridBagConst.gridy = 2;
      gridBagConst.anchor = GridBagConstraints.CENTER;
      gridBagConst.insets = new Insets(30,0,0,0);
      this.img3=new ImageIcon(this.getClass().getResource("System Activity Wheel.gif"));
      this.lblImage3 = new JLabel(this.img3);
      this.lblImage3.setName("lblImage3");
      this.lblImage3.setSize(this.img3.getIconWidth(), this.img3.getIconHeight());
      this.cpaneBody.add(this.lblImage3, gridBagConst);
      
      
      this.add(this.cpaneBody, BorderLayout.PAGE_START);
      this.add(this.dummyPanel, BorderLayout.PAGE_END);
   }

   /**
    * Sets up the threads to update the Access point firmware.
    */
   private void updateAp()
   {
      final UpgradeFirmwareThread update = new UpgradeFirmwareThread();
      // The upgrade runs on its own thread while a second thread waits for it, so onActivate
      // returns at once.
      update.start();
      
      new Thread() 
      {  
         @Override
         public void run()
         {
            try
            {
               update.join();
            }
            catch (InterruptedException e)
            {
                // An interrupt is only logged, and the result check below still runs.
                LOG.severe("Exception ocurred running the UpgradeFirmwareThread: " + e.getMessage());
            }
            // The wizard is driven on the event dispatch thread.
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  // Successful update.
                  if (update.wasUpgradeSuccessful())
                  {
                     // On success the wizard is stopped only outside the startup wizard. Inside the
                     // startup wizard this code neither stops nor advances it.
                     if (!NavigatorWizardSetupManager.getInstance().isStartupWizard())
                        UpdatingAccessPointSlide.this.updating.getParentWizard().stop();
                  }
                  // If the update was not performed correctly.
                  else
                  {
                    // On failure the wizard's next action is fired, which moves on to the
                    // following slide.
                    UpdatingAccessPointSlide.this.getParentWizard().getNextAction().actionPerformed(new ActionEvent(this, 0, ""));
                  }
               }
            });
         }
      }.start();
   }

   /**
     * Allow to replace correctly the NAVAP or KAPNG image depending on the AP hardware.
     */
   public void repaintImageAp()
   {
      GridBagConstraints gbc = new GridBagConstraints();
      this.cpaneBody.remove(this.lblImage2);
      // Only NAVAP and KAPNG change the icon. Any other type keeps the image that was shown
      // before.
      AccessPointHardwareDevice apHardwareType = CommunicationCommands.getAPHardwareType();
      if (apHardwareType == AccessPointHardwareDevice.NAVAP)
      {
        this.img2 = new ImageIcon(this.getClass().getResource("navap_fwupdate_110x60.png"));
      }
      else if (apHardwareType == AccessPointHardwareDevice.KAPNG)
      {
        this.img2 = new ImageIcon(this.getClass().getResource("kapng_fwupdate_110x60.png"));
      }
      this.lblImage2 = new JLabel(this.img2);
      this.lblImage2.setSize(this.img2.getIconWidth(), this.img2.getIconHeight());
      gbc.gridwidth = 1;
      gbc.insets = new Insets(15,0,0,0);
      gbc.gridy = 1;
      gbc.gridx = 2;
      gbc.anchor = GridBagConstraints.CENTER;
      // The new label goes to column 2 of row 1 with fresh constraints, not into the cell that
      // init used for the image.
      this.cpaneBody.add(this.lblImage2, gbc);
   }
   
   /**
    * Shows the image for the current AP hardware and starts the firmware update.
    */
   @Override
   public void onActivate()
   {
      this.repaintImageAp();
      // This is turned on before the update starts, so it applies for the whole update.
      this.getParentWizard().askConfirmationOnClose(true);
      this.updateAp();
   }

   public static void main(String[] args)
   {
       // Launcher that shows this slide in a one-step wizard. Activation, and with it the update,
       // is left to the wizard.
       IWizard wizard = new Wizard(null);
       UpdatingAccessPointSlide slide = new UpdatingAccessPointSlide(ResourceManager.getString("Wizard.UpdatingAP.Title"), wizard);
       IWizardStep step1 = new WizardStep("1", wizard);
       step1.addSlide(slide);
       wizard.addWizardStep(step1);
       wizard.start();
   }
}
