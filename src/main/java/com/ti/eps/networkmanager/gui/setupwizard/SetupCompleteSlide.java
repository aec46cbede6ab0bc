package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.businesslogic.networksetup.ConfigurationManager;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardStep;
import com.ti.et.wizardframework.implementation.Wizard;
import com.ti.et.wizardframework.implementation.WizardSlide;
import com.ti.et.wizardframework.implementation.WizardStep;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Wizard Slide containing information on how to configure access points
 */
@SuppressWarnings("serial")
public class SetupCompleteSlide extends WizardSlide
{
    private static final Logger LOG = Logger.getLogger(SetupCompleteSlide.class.getName());

    private static final int FONT_SIZE = 12;
    private static final String CLASS_NAME = "SetupCompleteSlide";

    private JRadioButton rbutBackup;
    private JRadioButton rbutSkip;

    // DummyPanel gives the slide a fixed minimum width
    private JPanel dummyPanel = new JPanel();
    /**
     * Both fonts take their family from the inherited component font and differ only in size: 21
     * for the title and FONT_SIZE for the body text.
     */
    private Font titleFont = new Font(getFont().getName(), Font.PLAIN, 21);
    private Font noticeFont = new Font(getFont().getName(), Font.PLAIN, FONT_SIZE);

    /**
     * SetupCompleteSlide
     * 
     * @param title Title to be displayed
     * @param parent The wizard that will hold this slide
     */
    public SetupCompleteSlide(String title, IWizard parent)
    {
        super(title, parent);
        LOG.finer("Instantiating " + CLASS_NAME);
        init();
        // This is the last slide, so Back and Cancel are removed and the wizard can only be
        // finished from here.
        setBackButtonVisible(false);
        setCancelButtonEnabled(false);
        setCancelButtonVisible(false);
    }

    /**
     * SetupCompleteSlide
     * 
     * @param title Title to be displayed
     * @param slideId Id for this slide
     * @param parent The wizard that will hold this slide
     */    
    public SetupCompleteSlide(String title, String slideId, IWizard parent)
    {
        this(title,parent);
        // This runs after this(...) has built the whole slide, so the id is set on a fully
        // initialised panel.
        super.setSlideId(slideId);
    }

    /**
     * Initializes the variables of the panel
     */
    private void init()
    {
        // Layout settings
        setLayout(new BorderLayout());
        setBorder(NavigatorWizardSetupManager.SLIDE_MARGIN_BORDER);

        // Assign a fixed size to the dummyPanel which gives the slide its minimum width
        Dimension preferredSize = new Dimension(NavigatorWizardSetupManager.SLIDE_DEFAULT_WIDTH, 1);
        dummyPanel.setPreferredSize(preferredSize);

        // Content Pane of the main dialog
        JPanel cpaneBody = new JPanel(new GridBagLayout());
        cpaneBody.setName("bodyPanel");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        // rows goes up after each component so that every item gets its own grid row. All rows use
        // gridx 0 and span three columns.
        int rows = 0;
        // "Setup Completion" label settings
        gbc.gridx = 0;
        gbc.gridy = rows;
        JLabel lblTitle = new JLabel(ResourceManager.getString("Wizard.SetupComplete.Header"));
        lblTitle.setName("lblTitle");
        lblTitle.setFont(titleFont);
        cpaneBody.add(lblTitle, gbc);
        rows++;
        
        //"Important" label settings
        gbc.gridy = rows;
        gbc.insets = new Insets(20, 0, 0, 0);
        JLabel lblNotice = new JLabel(ResourceManager.getString("Wizard.SetupComplete.Notice"));
        lblNotice.setName("lblNotice");
        lblNotice.setFont(noticeFont);
        cpaneBody.add(lblNotice, gbc);
        rows++;
        
        // "lblHow2ChangeApConfig" label settings
        gbc.gridy = rows;
        gbc.insets = new Insets(20, 0, 0, 0);
        String notice = ResourceManager.getString("Wizard.SetupComplete.Text");
        JLabel lblHow2ChangeAPConfigLater = new JLabel(notice);
        lblHow2ChangeAPConfigLater.setName("lblHow2ChangeAPConfigLater");
        lblHow2ChangeAPConfigLater.setFont(noticeFont);
        FontMetrics metrics = lblHow2ChangeAPConfigLater.getFontMetrics( noticeFont );
        int notice_width = metrics.stringWidth(notice);
        // The width is fixed at 442 * 1.5 = 663 pixels. The height is the line height times the
        // text width divided by 442, rounded up to whole lines. For example, a 1000-pixel text
        // with 15-pixel lines gives 3 * 15 = 45 pixels.
        lblHow2ChangeAPConfigLater.setPreferredSize( new Dimension( 
                (int) Math.ceil(442 * 1.5), 
                (int) Math.ceil(metrics.getHeight() * Math.ceil(notice_width / 442.0)) ) );
        // TODO : set text alignment. Still to figure out to which side it aligns.
        cpaneBody.add(lblHow2ChangeAPConfigLater, gbc);
        rows++;
        
        // Backup Radio Button settings
        gbc.gridy = rows;
        gbc.insets = new Insets(40, 0, 0, 0);
        this.rbutBackup = new JRadioButton(ResourceManager.getString("Wizard.SetupComplete.BackupRbutton"));
        this.rbutBackup.setName("butnBackup");
        // Backup starts selected, so finishing without touching the buttons saves the setup.
        this.rbutBackup.setSelected(true);
        this.rbutBackup.setFont(noticeFont);
        cpaneBody.add(rbutBackup, gbc);
        rows++;
        
        // Backup Notice label
        gbc.gridy = rows;
        gbc.insets = new Insets(20, 20, 0, 0);
        JLabel lblBackupNotice = new JLabel(ResourceManager.getString("Wizard.SetupComplete.BackupNotice"));
        lblBackupNotice.setName("lblInfo");
        lblBackupNotice.setFont(noticeFont);
        cpaneBody.add(lblBackupNotice, gbc);
        rows++;
        
        // Skip Radio Button settings
        gbc.gridy = rows;
        gbc.insets = new Insets(40, 0, 0, 0);
        this.rbutSkip = new JRadioButton(ResourceManager.getString("Wizard.SetupComplete.SkipRbutton"));
        this.rbutSkip.setName("butnSkip");
        this.rbutSkip.setSelected(false);
        this.rbutSkip.setFont(noticeFont);
        cpaneBody.add(rbutSkip, gbc);

        //Group the radio buttons.
        ButtonGroup group = new ButtonGroup();
        // The group makes the two choices exclusive. One starts selected, and clicking cannot
        // clear both.
        group.add(rbutBackup);
        group.add(rbutSkip);

        add(cpaneBody, BorderLayout.PAGE_START);
        add(dummyPanel, BorderLayout.PAGE_END);
    }

    @Override
    public void onActivate()
    {
        LOG.info("Setup Wizard step 7. Completing Setup Wizard");
        
        // Packs the wizard after its content has changed.
        
        setPreferredSize(this.getPreferredSize() );
        // The preferred size was just pinned to the value computed from the current content.
        // revalidate then queues a new layout of the slide.
        this.revalidate();
    }
    
    /**
     * Saves the network setup if the backup option is selected.
     * 
     * @return false if saving the network setup failed
     */
    public boolean onBeforeFinish()
    {
        // This stays true when Skip is selected, so skipping always lets the wizard finish.
        boolean saveConfirmation = true;
        
        // Implementation of the "Backup Setup configuration"
        
        if  (rbutBackup.isSelected())
        {
            LOG.info("Saving network setup");

            try
            {
                // The parent wizard must be a JDialog. A failing cast is caught below like any
                // other save error.
                ConfigurationManager.saveNetworkSetup((JDialog) this.getParentWizard());
            }
            catch (Exception err)
            {
                JOptionPane.showMessageDialog(this,
                        ResourceManager.getString("NetworkSetup.SaveWindow.Error.Message1"),
                        ResourceManager.getString("NetworkSetup.SaveWindow.Error.Title"),
                        JOptionPane.ERROR_MESSAGE);
                // Returning false tells the wizard that finishing failed, after the user has seen
                // the error dialog.
                saveConfirmation = false;
                // Logging
                LOG.severe("Error while saving network setup!\n" + err.getMessage());
            }
        }
        // Implementation of the "Skip Setup configuration"
        return saveConfirmation;
    }
  
    public static void main(String[] args)
    {
        // Launcher that shows this slide alone in a one-step wizard with no owner.
        IWizard wizard = new Wizard(null);
        SetupCompleteSlide slide = new SetupCompleteSlide(ResourceManager.getString("Wizard.SetupComplete.Title"), wizard);
        IWizardStep step1 = new WizardStep("1", wizard);
        step1.addSlide(slide);
        wizard.addWizardStep(step1);
        wizard.start();
    }
}
