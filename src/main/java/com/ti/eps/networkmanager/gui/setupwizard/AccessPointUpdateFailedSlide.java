/*
 * Builds the wizard slide shown when an access point update fails. It shows an alert icon on the
 * left, a title and three notices stacked top to bottom with 20-pixel gaps in the centre, and a
 * width spacer at the bottom. Only Cancel is visible. The isStartupWizard flag set at construction
 * decides what Cancel does: in the startup wizard it stops USB monitoring, clears the setup
 * manager's startup flag and returns true. Otherwise it returns false and does nothing more. main
 * shows the slide by itself in the non-startup case.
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

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This class is a startup wizard page should be presented if the Access Point upgrade has failed.
 */
public class AccessPointUpdateFailedSlide extends WizardSlide {

	private JLabel				lblTitle;
	private JLabel				lblNotice1;
	private JLabel				lblNotice2;
	private JLabel				lblNotice3;
	private JLabel				lblImage1;
	private ImageIcon			img1					= null;
	private JPanel				cpaneBody				= new JPanel();
	private JPanel imagePanel = new JPanel();
	private JPanel dummyPanel = new JPanel();
	private boolean  isStartupWizard = false;
	
	private Font titleFont = new Font(getFont().getName(), Font.PLAIN, 21);
	private Font noticeFont = new Font(getFont().getName(), Font.PLAIN, 12);

	/**
	 * Creates the wizard slide.
	 * @param title the slide title
	 * @param parentWizard the wizard owning the slide
	 * @param isStartupWizard true if this is the startup wizard
	 */
	public AccessPointUpdateFailedSlide(String title, IWizard parentWizard, boolean isStartupWizard) {
		super(title, parentWizard);
		// init is called before isStartupWizard is assigned; init does not read the flag, and only
		// onAfterCancel uses it later, so the order has no effect on the result.
		init();
		setNextButtonVisible(false);
		setBackButtonVisible(false);
		setCancelButtonVisible(true);
		this.isStartupWizard = isStartupWizard;
	}


	/**
	 * This method is being invoked by the framework when 'Next' is being clicked
	 * The method moves to a custom slide on Next
	 */
	public boolean onBeforeNext() {
		// Next is hidden in the constructor, so this redirect to a custom slide is reached only if
		// that button is made visible.
		goToCustomSlideOnNext(2, 0);
		return true;
	}

	private void init() {
		setLayout(new BorderLayout());
		setBorder(NavigatorWizardSetupManager.SLIDE_MARGIN_BORDER);

		cpaneBody.setName("cpaneBody");
		// BoxLayout along Y stacks the labels at their preferred heights rather than in equal
		// rows, so the spacing comes only from the rigid areas added between them.
		cpaneBody.setLayout(new BoxLayout(cpaneBody, BoxLayout.Y_AXIS));
		imagePanel.setLayout(new BoxLayout(imagePanel, BoxLayout.Y_AXIS));
		
		dummyPanel.setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_DEFAULT_WIDTH,1));
		
		img1 = new ImageIcon(getClass().getResource("alertx.png"));
		lblImage1 = new JLabel(img1);
		lblImage1.setName("lblImage1");
		lblImage1.setSize(img1.getIconWidth(), img1.getIconHeight());
		
		imagePanel.setBorder(new EmptyBorder(0,0,0,20));
		imagePanel.add(lblImage1);
		
		lblTitle = new JLabel(ResourceManager.getString("Wizard.UpdatingFailAP.Header"));
		lblTitle.setName("lblTitle");
		lblTitle.setFont(titleFont);
		// Alignment X of 0 makes BoxLayout line up the left edges of the labels; each notice sets
		// the same value.
		lblTitle.setAlignmentX(0f);
		cpaneBody.add(lblTitle);

		// A fixed 20-pixel vertical gap follows the title and the first two notices; nothing is
		// added after the last notice.
		cpaneBody.add(Box.createRigidArea(new Dimension(0, 20)));
		
		lblNotice1 = new JLabel(ResourceManager.getString("Wizard.UpdatingFailAP.Notice1"));
		lblNotice1.setName("lblNotice1");
		lblNotice1.setFont(noticeFont);
		lblNotice1.setAlignmentX(0.0f);
		cpaneBody.add(lblNotice1);		
		cpaneBody.add(Box.createRigidArea(new Dimension(0, 20)));

		
		lblNotice2 = new JLabel(ResourceManager.getString("Wizard.UpdatingFailAP.Notice2"));
		lblNotice2.setName("lblNotice2");
		lblNotice2.setFont(noticeFont);
		lblNotice2.setAlignmentX(0.0f);
		cpaneBody.add(lblNotice2);
		cpaneBody.add(Box.createRigidArea(new Dimension(0, 20)));

		
		lblNotice3 = new JLabel(ResourceManager.getString("Wizard.UpdatingFailAP.Notice3"));
		lblNotice3.setName("lblNotice3");
		lblNotice3.setFont(noticeFont);
		lblNotice3.setAlignmentX(0.0f);
		cpaneBody.add(lblNotice3);

		add(imagePanel, BorderLayout.LINE_START);
	    add(cpaneBody, BorderLayout.CENTER);
	    add(dummyPanel, BorderLayout.PAGE_END);
		}
	
	
	/**
	 * This method is being called after clicking on Cancel.
	 */	
	public boolean onAfterCancel(){
		// Only the startup wizard stops USB monitoring and clears the manager's startup flag
		// before returning true.
		if (isStartupWizard) {
			AccessPoint.monitorUSB(false, null);
			NavigatorWizardSetupManager.getInstance().setRunningFromStartupWizard(false);
			return true;
		} else {
			// Outside the startup wizard no state is changed and false is returned.
			return false;
		}
	}
	
	
	public static void main(String[] args) {
		IWizard wizard = new Wizard(null);		
		// Passing false selects the non-startup case, so Cancel in this display returns false
		// without touching USB monitoring.
		AccessPointUpdateFailedSlide slide1 = new AccessPointUpdateFailedSlide(ResourceManager.getString("Wizard.UpdatingFailAP.Title"), wizard, false);
		IWizardStep startStep = new WizardStep("1", wizard);

		startStep.addSlide(slide1);
		
		wizard.addWizardStep(startStep);
		wizard.start();
	}
	

}
