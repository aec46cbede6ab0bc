/*
 * Builds the wizard slide shown when the access point is not found. It shows an alert icon on the
 * left, a title and three notices from the resource bundle in the centre, and a one-pixel-high
 * spacer at the bottom. The constructor hides Next and Back, leaves Cancel visible, and then lays
 * out the slide in init. On activation the slide turns off the close confirmation. On Cancel it
 * stops USB monitoring and asks the setup manager to start the access point setup wizard. main
 * shows the slide by itself in a one-step wizard.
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
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This class is a startup wizard page should be presented if the Access Point network is not found.
 */
public class AccessPointNotFoundSlide extends WizardSlide {

	private JLabel				lblTitle;
	private JLabel				lblNotice1;
	private JLabel				lblNotice2;
	private JLabel				lblNotice3;
	private JLabel				lblImage1;
	private ImageIcon			img1					= null;
    /**
     * Four rows by one column gives the title and the three notices equal-height rows; a fifth
     * component would turn the grid into two columns, because (5 + 4 - 1) / 4 = 2.
     */
    private GridLayout  bodyLayout= new GridLayout(4,1);
	private JPanel		cpaneBody			= new JPanel(bodyLayout);
	private JPanel		imagePanel			= new JPanel(new BorderLayout());
	private JPanel		dummyPanel			= new JPanel();

	
	/**
	 * Field initializers run after the superclass constructor, so getFont() already returns the
	 * panel's font here; only its family is kept, at 21 points for the title and 12 for the
	 * notices.
	 */
	private Font		titleFont				= new Font(getFont().getName(), Font.PLAIN, 21);
	private Font		noticeFont				= new Font(getFont().getName(), Font.PLAIN, 12);
	
	private static final long serialVersionUID = 1L;		

	public AccessPointNotFoundSlide(String title, IWizard parentWizard) {
		super(title, parentWizard);

	    // initializing components
		setNextButtonVisible(false);
		setBackButtonVisible(false);
		setCancelButtonVisible(true);
		init();
	}
	
	public void init() {
		setLayout(new BorderLayout());
		setBorder(NavigatorWizardSetupManager.SLIDE_MARGIN_BORDER);

		cpaneBody.setName("cpaneBody");
		
		// In BorderLayout the preferred width is at least that of the PAGE_END component, so this
		// one-pixel-high panel keeps the slide at least SLIDE_DEFAULT_WIDTH wide.
		dummyPanel.setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_DEFAULT_WIDTH,1));
		
		// The image is resolved relative to this class's package; if it is absent, getResource
		// returns null and the ImageIcon constructor fails, so the slide cannot be built.
		img1 = new ImageIcon(getClass().getResource("alertx.png"));
		lblImage1 = new JLabel(img1);
		lblImage1.setName("lblImage1");
		lblImage1.setSize(img1.getIconWidth(), img1.getIconHeight());
		
		imagePanel.setBorder(new EmptyBorder(0,0,0,20));
		
		// PAGE_START keeps the icon at the top of the left column instead of centring it on the
		// full height of the text.
		imagePanel.add(lblImage1,BorderLayout.PAGE_START);
		  
		// Puts 15 pixels between the grid rows; the gap is taken from bodyLayout, the layout that
		// cpaneBody was created with.
		bodyLayout.setVgap(15);
		
		lblTitle = new JLabel(ResourceManager.getString("Wizard.AccessPointNotFoundSlide.Header"));
		lblTitle.setName("lblTitle");
		lblTitle.setFont(titleFont);
		cpaneBody.add(lblTitle);
		
		lblNotice1 = new JLabel(ResourceManager.getString("Wizard.AccessPointNotFoundSlide.Notice1"));
		lblNotice1.setName("lblNotice1");
		lblNotice1.setFont(noticeFont);
		cpaneBody.add(lblNotice1);		
		
		lblNotice2 = new JLabel(ResourceManager.getString("Wizard.AccessPointNotFoundSlide.Notice2"));
		lblNotice2.setName("lblNotice2");
		lblNotice2.setFont(noticeFont);
		cpaneBody.add(lblNotice2);
		
		
		lblNotice3 = new JLabel(ResourceManager.getString("Wizard.AccessPointNotFoundSlide.Notice3"));
		lblNotice3.setName("lblNotice3");
		lblNotice3.setFont(noticeFont);
		cpaneBody.add(lblNotice3);
			
		add(imagePanel, BorderLayout.LINE_START);
	    add(cpaneBody, BorderLayout.CENTER);
	    add(dummyPanel, BorderLayout.PAGE_END);
	}
	
	
	/**
	 * This method is being called prior to make the slide visible
	 */
	@Override
	public void onActivate() {
		// Closing the wizard does not ask for confirmation
		getParentWizard().askConfirmationOnClose(false);
	}	

	/**
	 * This method is being called after clicking on Cancel
	 */	
	public boolean onAfterCancel(){
		AccessPoint.monitorUSB(false, null);
		
		// The setup wizard is started from this slide's parent container once USB monitoring has
		// been switched off.
		NavigatorWizardSetupManager.getInstance().startSetupApWizard(getParent());
		return true;
	}
	
	
	/**
	 * Runs the slide by itself for display: a wizard with no owner, one step named "1" and this
	 * single slide.
	 */
	public static void main(String[] args) {

		IWizard wizard = new Wizard(null);		
        WizardSlide		      slide1 = new AccessPointNotFoundSlide(ResourceManager.getString("Wizard.AccessPointNotFoundSlide.Title"), wizard);	
		IWizardStep startStep = new WizardStep("1", wizard);

		startStep.addSlide(slide1);
		
		wizard.addWizardStep(startStep);
		wizard.start();

	}
}
