/*
 * Builds the first Setup Wizard slide: an instruction page with a title, a separator line, a grey
 * subtitle band and a notice, laid out in a GridBag panel. Activating it turns on close
 * confirmation and calls AccessPoint.monitorUSB(false, null). Cancelling makes the same call and
 * clears the startup-wizard flag in NavigatorWizardSetupManager. A main method shows the slide
 * alone in a one-step wizard.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardStep;
import com.ti.et.wizardframework.implementation.Wizard;
import com.ti.et.wizardframework.implementation.WizardSlide;
import com.ti.et.wizardframework.implementation.WizardStep;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Class representing the slide that shows the user the instruction of the connect-AP operation in the Setup Wizard
 */
public class ConnectApSlide extends WizardSlide {
    private static final long serialVersionUID = 1L;

    /**
     * Background of the subtitle band and colour of the separator line above it.
     */
    private static final Color SUBTITLE_LABEL_BACKCOLOR = Color.decode("#E7E7E7");
    private static final Color SEPARATOR_COLOR = Color.decode("#A7A7A7");

    private JLabel lblTitle;
    private JPanel cpaneSubtitleBackground;
    private JLabel lblSubtitleText;
    private JLabel lblNotice;

    /**
     * Each font keeps the face of the slide's inherited font and sets only the size: 21 for the
     * title, 14 for the subtitle and 12 for the notice.
     */
    private Font titleFont = new Font(getFont().getName(), Font.PLAIN, 21);
    private Font subtitleFont = new Font(getFont().getName(), Font.PLAIN, 14);
    private Font noticeFont = new Font(getFont().getName(), Font.PLAIN, 12);

    private JPanel cpaneBody = new JPanel(new GridBagLayout());
    private JPanel dummyPanel = new JPanel();

    /**
     * Constructs the slide and assigns the parent wizard and title to it
     * 
     * @param slideTitle
     *            title to set to this slide
     * @param parentWizard
     *            parent wizard instance. see {@link IWizard}
     */
    public ConnectApSlide(String slideTitle, IWizard parentWizard) {
        super(slideTitle, parentWizard);

        this.setCancelButtonVisible(false);
        this.setNextButtonVisible(true);
        init();
    }

    @Override
    public void onActivate() {
        // From here on, closing the wizard asks the user for confirmation.
        this.getParentWizard().askConfirmationOnClose(true);
        AccessPoint.monitorUSB(false, null);
    }

    public boolean onAfterCancel() {
        AccessPoint.monitorUSB(false, null);
        // Returns true after turning off USB monitoring and clearing the flag that marks a run
        // started from the startup wizard.
        NavigatorWizardSetupManager.getInstance().setRunningFromStartupWizard(false);
        
        return true;
    }

    private void init() {
        this.setLayout(new BorderLayout());
        this.setBorder(NavigatorWizardSetupManager.SLIDE_MARGIN_BORDER);
        // The slide asks for a fixed height of 230 pixels at the default slide width.
        this.setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_DEFAULT_WIDTH, 230));

        cpaneBody.setName("cpaneBody");

        dummyPanel.setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_DEFAULT_WIDTH, 1));

        // One constraints object is reused for every cell, so each row keeps whatever earlier rows
        // set unless it is overwritten; the title's weightx of 1 and gridwidth of 3 carry into all
        // later rows.
        GridBagConstraints c = new GridBagConstraints();

        // Title
        c.weightx = 1;
        c.gridwidth = 3;
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 0, 0);
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        lblTitle = new JLabel(ResourceManager.getString("Wizard.ConnectApSlide.Header"));
        lblTitle.setName("lblTitle");
        lblTitle.setFont(titleFont);
        cpaneBody.add(lblTitle, c);

        // Horizontal line
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.PAGE_END;
        c.insets = new Insets(20, 0, 0, 0);
        JSeparator horizontalLine = new JSeparator(SwingConstants.HORIZONTAL);
        horizontalLine.setForeground(SEPARATOR_COLOR);
        cpaneBody.add(horizontalLine, c);

        // Subtitle
        c.gridy = 2;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        // An ipady of 15 makes the grey band 15 pixels taller than its contents.
        c.ipady = 15;
        c.insets = new Insets(0, 0, 0, 0);
        cpaneSubtitleBackground = new JPanel(new GridBagLayout());
        cpaneSubtitleBackground.setName("cpaneSubtitleBackground");
        cpaneSubtitleBackground.setOpaque(true);
        cpaneSubtitleBackground.setBackground(SUBTITLE_LABEL_BACKCOLOR);
        cpaneBody.add(cpaneSubtitleBackground, c);

        // The same constraints are reused inside the band's own layout: row 0, with ipady reset so
        // the label itself is not padded, and a 20 pixel left inset.
        c.gridy = 0;
        c.ipady = 0;
        c.insets = new Insets(0, 20, 0, 0);
        lblSubtitleText = new JLabel(ResourceManager.getString("Wizard.ConnectApSlide.Subtitle"));
        lblSubtitleText.setName("lblSubtitleText");
        lblSubtitleText.setFont(subtitleFont);
        cpaneSubtitleBackground.add(lblSubtitleText, c);

        // Notice
        c.gridy = 4;
        c.insets = new Insets(20, 40, 0, 0);
        lblNotice = new JLabel(ResourceManager.getString("Wizard.ConnectApSlide.Notice"));
        lblNotice.setName("lblNotice");
        lblNotice.setFont(noticeFont);
        cpaneBody.add(lblNotice, c);

        this.add(cpaneBody, BorderLayout.PAGE_START);
        this.add(dummyPanel, BorderLayout.PAGE_END);
    }

    /**
     * Main method needed to show the slide as a pure Swing container
     */
    public static void main(String[] args) {
        // Puts this slide alone into a one-step wizard and starts it, for viewing the slide on its
        // own.
        IWizard wizard = new Wizard(null);
        ConnectApSlide slide = new ConnectApSlide(ResourceManager.getString("Wizard.ConnectApSlide.Title"), wizard);
        IWizardStep step = new WizardStep("1", wizard);
        step.addSlide(slide);
        wizard.addWizardStep(step);
        wizard.start();
    }
}
