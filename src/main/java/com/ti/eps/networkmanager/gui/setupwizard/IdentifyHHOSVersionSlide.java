package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.wizardframework.exceptions.WizardException;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardStep;
import com.ti.et.wizardframework.implementation.Wizard;
import com.ti.et.wizardframework.implementation.WizardSlide;
import com.ti.et.wizardframework.implementation.WizardStep;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

/**
 * Wizard slide that asks the user if he knows which is the last OS version installed on the handhelds from the same site
 * as the AP being configured.
 */
public class IdentifyHHOSVersionSlide extends WizardSlide
{

    private static final Logger LOG = Logger.getLogger(IdentifyHHOSVersionSlide.class.getName());

    // This constant defines the default SlideID for this slide. This has
    // nothing to do with its name in the flow the wizard.
    private final String DEFAULT_SLIDE_ID = "0.0";

    private JRadioButton yesButton;
    private JRadioButton noButton;
    private ButtonGroup buttonsGroup;
    private JPanel instructionsPanel;
    private JPanel dummyPanel;
    private JLabel instructions1Label;
    private JLabel instructions4Label;

    /**
     * Creates a new instance.
     *
     * @param stepName the Name of the wizard step to which this Slide belongs.
     * @param parentWizard the Wizard this Slide belongs to.
     */
    public IdentifyHHOSVersionSlide(final String stepName, final IWizard parentWizard)
    {
        super(stepName, parentWizard);
        LOG.finer("Instantiating IdentifyHHOSVersionSlide");
        init();
    }

    /**
     * Creates a new instance
     *
     * @param stepName the name of the wizard step to which this slide belongs.
     * @param slideID the SlideId that will be assigned to this slide.
     * @param parentWizard the Wizard this Slide belongs to.
     */
    public IdentifyHHOSVersionSlide(final String stepName, final String slideID, final IWizard parentWizard)
    {
        this(stepName, parentWizard);
        super.setSlideId(slideID);
    }

    private void init()
    {
        setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_MEDIUM_WIDTH, 490));
        this.setLayout(new BorderLayout());
        this.setBorder(NavigatorWizardSetupManager.SLIDE_MARGIN_BORDER);
        this.setCancelButtonVisible(true);

        // Filler for the bottom of the BorderLayout, so the instructions stay packed at the top.
        dummyPanel = new JPanel();
        // Remove preferred size if panel has something to display, otherwise
        // it will not show properly on the wizard.
        dummyPanel.setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_DEFAULT_WIDTH, 1));

        // Create subpanels and add them to this one
        createInstructionsPanel();
        this.add(instructionsPanel, BorderLayout.PAGE_START);
        this.add(dummyPanel, BorderLayout.PAGE_END);
    }

    private void createInstructionsPanel()
    {
        instructionsPanel = new JPanel(new GridBagLayout());
        // This one constraints object is reused for every row. GridBagLayout copies it on each
        // add, so later changes never affect rows already added. Insets and anchor carry over to
        // later rows until they are reassigned.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        int rowNum = 0;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = 0;

        // First we add the header label
        JLabel headerLabel = new JLabel(ResourceManager.getString("Wizard.IdentifyHHOSVersion.Header"));
        headerLabel.setFont(NavigatorWizardSetupManager.TITLE_FONT);
        gridBagConstraints.gridy = rowNum;
        // NOTE: For now we add the labels as JLabel, but if you add more than
        // 1 line of text, you have to use JTextArea and set the background
        // and border colors to the wizard background color.
        instructionsPanel.add(headerLabel, gridBagConstraints);

        // Then we add the first instructions label
        instructions1Label = new JLabel();
        String unformattedInstructions = ResourceManager.getString("Wizard.IdentifyHHOSVersion.Instructions1");
        instructions1Label.setText(unformattedInstructions);
        instructions1Label.setFont(NavigatorWizardSetupManager.NORMAL_FONT);
        gridBagConstraints.insets = new Insets(20, 0, 0, 0);
        gridBagConstraints.gridy = ++rowNum;
        instructionsPanel.add(instructions1Label, gridBagConstraints);

        // A separator
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(40, 0, 0, 0);
        gridBagConstraints.gridy = ++rowNum;
        instructionsPanel.add(new JSeparator(javax.swing.SwingConstants.HORIZONTAL), gridBagConstraints);

        // An additional instruction label, much like the previous one
        String homeKeyImageURL = this.getClass().getResource("homeKey.png").toString();
        String msgWithImg = ResourceManager.getString("Wizard.IdentifyHHOSVersion.Instructions2");
        // MessageFormat puts the image URL into {0} and treats single quotes as escapes, so
        // apostrophes in these resource strings must be doubled.
        JLabel label1 = new JLabel(MessageFormat.format(msgWithImg, homeKeyImageURL));
        label1.setFont(NavigatorWizardSetupManager.NORMAL_FONT);
        gridBagConstraints.insets = new Insets(20, 0, 0, 0);
        gridBagConstraints.gridy = ++rowNum;
        instructionsPanel.add(label1, gridBagConstraints);

        // Another instruction label
        JLabel label2 = new JLabel(ResourceManager.getString("Wizard.IdentifyHHOSVersion.Instructions3"));
        label2.setFont(NavigatorWizardSetupManager.NORMAL_FONT);
        // Keeps the 20-pixel top inset set for label1; the separator after it does too.
        gridBagConstraints.gridy = ++rowNum;
        instructionsPanel.add(label2, gridBagConstraints);

        // A separator
        gridBagConstraints.gridy = ++rowNum;
        instructionsPanel.add(new JSeparator(javax.swing.SwingConstants.HORIZONTAL), gridBagConstraints);

        // A label asking about the OS version installed on the handhelds
        instructions4Label = new JLabel();
        instructions4Label.setFont(NavigatorWizardSetupManager.NORMAL_FONT);
        instructions4Label.setText(ResourceManager.getString("Wizard.IdentifyHHOSVersion.Instructions4"));
        gridBagConstraints.insets = new Insets(40, 0, 0, 0);
        gridBagConstraints.gridy = ++rowNum;
        instructionsPanel.add(instructions4Label, gridBagConstraints);

        // And finally the radio buttons
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        yesButton = new JRadioButton(ResourceManager.getString("Wizard.IdentifyHHOSVersion.YesOption"));
        yesButton.setFont(NavigatorWizardSetupManager.NORMAL_FONT);
        yesButton.setName("butnYes");
        yesButton.addActionListener(new AbstractAction()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                setNextButtonEnabled(true);
            }
        });
        gridBagConstraints.gridy = ++rowNum;
        instructionsPanel.add(yesButton, gridBagConstraints);

        noButton = new JRadioButton(ResourceManager.getString("Wizard.IdentifyHHOSVersion.NoOption"));
        noButton.setFont(NavigatorWizardSetupManager.NORMAL_FONT);
        noButton.setName("butnNo");
        noButton.addActionListener(new AbstractAction()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                setNextButtonEnabled(true);
            }
        });
        gridBagConstraints.gridy = ++rowNum;
        instructionsPanel.add(noButton, gridBagConstraints);

        // The group makes Yes and No mutually exclusive and lets onActivate clear both with one
        // call.
        buttonsGroup = new ButtonGroup();
        buttonsGroup.add(yesButton);
        buttonsGroup.add(noButton);
    }

    /**
     * Resets the slide state, skips this slide when the AP is already configured or the slide is not wanted, and
     * otherwise updates the instruction labels with the latest handheld OS version.
     *
     * @see com.ti.et.wizardframework.implementation.WizardSlide#onActivate()
     */
    @Override
    public void onActivate()
    {
        LOG.info("Setup Wizard Step 1. Asking for latest OS installed on handhelds");
        // Every activation starts from a clean state because the slide can be revisited. Next
        // stays disabled until either radio button is picked, since both listeners only enable it.
        resetSlideId();
        buttonsGroup.clearSelection();
        this.setNextButtonEnabled(false);

        // If we had already successfully configured the AP, go to the last
        // slide of the last step
        Object apConfigured;
        apConfigured = getParentWizard().getWizardValue("apConfigured");
        // Only the string form is tested, so a Boolean.TRUE or any case of "true" counts; null or
        // any other value leaves the AP treated as not configured.
        if ((apConfigured != null) && (Boolean.parseBoolean(apConfigured.toString())))
        {
            try
            {
                // The last step is at index size - 1, and within it the last slide is also at size
                // - 1; with three steps, step 2 is used. On a WizardException the error is only
                // logged, and the slide carries on as if the AP were not configured.
                int lastStep = getParentWizard().getWizardSteps().size() - 1;
                this.goToCustomSlideImmediately(lastStep, getParentWizard().getWizardStep(lastStep).getSlides().size()
                        - 1);
                return;
            }
            catch (WizardException ex)
            {
                LOG.log(Level.SEVERE, "Unable to go to last slide of last step", ex);
            }
        }

        // If the user did not want/need to see this slide, go to the next one
        Object showThisSlide = getParentWizard().getWizardValue("showIdentifyHHOSVersionSlide");
        // Same string test as apConfigured. The return keeps the labels below from being
        // reformatted once the wizard has moved on.
        if ((showThisSlide != null) && (Boolean.parseBoolean(showThisSlide.toString())))
        {
            // Advances by firing the wizard's own next action with a synthetic event, so the
            // wizard runs the same path as a click on Next.
            getParentWizard().getNextAction().actionPerformed(new ActionEvent(this, 0, ""));
            return;
        }


        // Now update the instruction labels with the version numbers
        String unformattedSlide1Instructions = ResourceManager.getString("Wizard.IdentifyHHOSVersion.Instructions1");
        // Formats from the resource string, not the label's current text, so the {0} placeholder
        // is still present on every activation. Until the first activation, the label shows the
        // unformatted text set in createInstructionsPanel.
        instructions1Label.setText(MessageFormat.format(unformattedSlide1Instructions,
                NavigatorWizardSetupManager.getLatestHandheldOSVersionShort()));
        
        String unformattedSlide4Instructions = ResourceManager.getString("Wizard.IdentifyHHOSVersion.Instructions4");
        instructions4Label.setText(MessageFormat.format(unformattedSlide4Instructions,
                NavigatorWizardSetupManager.getLatestHandheldOSVersionShort()));
    }

    /**
     * Resets the SlideID.
     *
     * @see com.ti.et.wizardframework.implementation.WizardSlide#onAfterNext()
     */
    public boolean onAfterNext()
    {
        resetSlideId();
        return true;
    }

    /**
     * If the user does not remember which version of the handhelds OS is installed at the same site as the AP being
     * configured, sets the slide ID to the flag value and stops the wizard.
     *
     * @see com.ti.et.wizardframework.implementation.WizardSlide#onBeforeNext()
     */
    public boolean onBeforeNext()
    {
        if (noButton.isSelected())
        {
            // Both onAfterNext and onActivate put the ID back to DEFAULT_SLIDE_ID, so the flag
            // value lasts only through this Next.
            setSlideId("__FLAG__");
            getParentWizard().stop(); // It is useless to continue if we do not
                                      // know which image to download
        }
        return true;
    }

    /**
     * Resets the slide id to the proper default value.
     */
    private void resetSlideId()
    {
        // getSlideId must not return null here.
        if (!getSlideId().equals(DEFAULT_SLIDE_ID))
        {
            setSlideId(DEFAULT_SLIDE_ID);
        }
    }

    /** Used for testing only */
    public static void main(String[] args)
    {
        IWizard wizard = new Wizard(null);
        IdentifyHHOSVersionSlide slide0 = new IdentifyHHOSVersionSlide(ResourceManager.getString("Wizard.IdentifyHHOSVersion.Title"), wizard);
        IWizardStep step0 = new WizardStep("1", wizard);
        step0.addSlide(slide0);
        wizard.addWizardStep(step0);
        wizard.start();
    }
}
