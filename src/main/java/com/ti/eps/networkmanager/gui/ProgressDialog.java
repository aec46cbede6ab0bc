package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Dialog with a message label above a progress bar, plus an optional image on top and an optional
 * Cancel button below. Cancelling never stops any work or closes the dialog; it only sets a flag
 * that the caller polls through hasBeenCanceled().
 */
public class ProgressDialog extends JDialog implements WindowListener, KeyListener
{

    /*
     * Serialization version
     */
    private static final long serialVersionUID = 1L;


    /*
     * Progress bar and its components
     */
    protected JProgressBar m_progbar = new JProgressBar();
    /**
     * These fields are written on the calling thread and read later by invokeLater runnables on
     * the event thread. A runnable pushes the field's value at run time, not at call time. For
     * example, setProgress(3) then setProgress(7) before either runs shows 7 both times.
     */
    protected int          m_progress = 0;
    protected int          m_minimum;
    protected int          m_maximum;
    protected JLabel       m_messageLabel = new JLabel(); 
    protected boolean      m_cancelable = false;
    protected volatile boolean m_beenCanceled = false;
    protected boolean      m_indeterminate = false;
    protected JButton      m_cancelBtn = null;
	protected ImageIcon    m_image = null;
    
    /*
     * Empty borders definition
     */
    private static final Border EMPTY_BORDER_noTop = BorderFactory.createEmptyBorder(0, 10, 10, 10);
    private static final Border EMPTY_BORDER_noBottom = BorderFactory.createEmptyBorder(20, 10, 0, 10);
    
    /*
     * A Boolean flag to enable/disable the closing or aborting of the progress dialog.
     */
    public static boolean overrideCancelable = false;


    /**
     * Construct the dialog
     */
    public ProgressDialog(Frame frame, boolean isModal, int minimum, int maximum)
    {
        /* Set the frame parent */
        super(frame, isModal);
        
        /* Set the min and max values */
        setMinimum(minimum);
        // Queued runnables run in submission order, so the minimum reaches the bar before the
        // maximum.
        setMaximum(maximum);

        /* Start with an indeterminate progress bar */
        setIndeterminate(true);
        
        /* Set the component names */
        setName("dlgProcessingRequest");
        m_progbar.setName("prgProcessingRequest");

        /* Set the progress bar message font. */
        m_messageLabel.setFont( m_messageLabel.getFont().deriveFont(12.0f));
        
        /* Add the message and the progress bar */
        try{
	        // The layout is 10 px side margins, 5 px above the label, 10 px between the label and
	        // the bar, and 10 px below the bar.
	        Box hb = Box.createHorizontalBox();
            hb.add(Box.createHorizontalStrut(10));
	        Box vb = Box.createVerticalBox();
		        
	        vb.add(Box.createVerticalStrut(5));
	        Box hb2 = Box.createHorizontalBox();
	        hb2.add(m_messageLabel);
	        hb2.add(Box.createHorizontalGlue());
	        vb.add(hb2);
	        
	        vb.add(Box.createVerticalStrut(10));
	        vb.add(m_progbar);
	        vb.add(Box.createVerticalStrut(10));
	        
            hb.add(vb);
            hb.add(Box.createHorizontalStrut(10));  
	        
	        getContentPane().add(hb, BorderLayout.CENTER);
        } catch (NullPointerException e) {}

        // The size is fixed and never recomputed. Image and Cancel panels added later share these
        // 150 px with the centre box.
        setSize(450, 150);
        setResizable(false);
        
        /* Center the dialog on the parent frame. */
        setLocationRelativeTo(frame);
        
        /* Enable and set canceling */
        addKeyListener(this);
        // Escape is handled only while the dialog or the Cancel button has keyboard focus, so both
        // register this listener.
        addWindowListener(this);
    }

    /**
     * Set the maximum of the progress bar
     * @param maximum the maximum value of the progress bar.
     */
    public void setMaximum(int maximum)
    {
        m_maximum = maximum;
        
        /* Special case for multi-thread calls. */
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
               m_progbar.setMaximum(m_maximum);
            }
       });
    }

    /**
     * Set the minimum of the progress bar
     * @param minimum the minimum value of the progress bar.
     */
    public void setMinimum(int minimum)
    {
        m_minimum = minimum;
        
        /* Special case for multi-thread calls. */
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                m_progbar.setMinimum(m_minimum);
            }
        });
    }

    /**
     * Add a button to be able to cancel a process
     * 
     * @param cancelable A boolean value that indicates if a Dialog is cancelable or not.
     */
    public void setCancelable(boolean cancelable)
    {
        // The static override is read only here. Changing it later does not affect a dialog that
        // is already configured.
        m_cancelable = cancelable && !overrideCancelable;
        // Each call builds a new button and panel, and m_cancelBtn refers to the newest one.
        if(m_cancelable){
            JPanel panel = new JPanel();
        	m_cancelBtn = new JButton(ResourceManager.getString("Prompt.Cancel"));
            panel.add(m_cancelBtn);
            panel.setBorder(EMPTY_BORDER_noTop);
            getContentPane().add(panel, BorderLayout.SOUTH);
            this.m_cancelBtn.addKeyListener(this);
            this.m_cancelBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
    	            cancel();
                }
            });
        }
        else
        {
        	// When cancelable, the JDialog default close operation (hide) is kept, and
        	// windowClosing records the cancel.
        	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        }
    }
    
    /**
     * Enable or disable the Cancel Button used to abort an operation that takes time.
     */
    public void enableCancelButton(boolean enabled){
    	if (m_cancelBtn != null){
    		m_cancelBtn.setEnabled(enabled);
    	}
    }

    /**
     * Set the message inside of the progress dialog
     * 
     * @param message The string with the message to display to the user.
     */
    public void setMessage(String message)
    {
        m_messageLabel.setText(message);
    }

    /**
     * @param indeterminate Set the progress bar to indeterminate state
     */
    public void setIndeterminate(boolean indeterminate)
    {
        m_indeterminate = indeterminate;
        
        /* Special case for Multi-thread calls. */
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                m_progbar.setIndeterminate(m_indeterminate);
            }
        });
    }

    /**
     * Set the north image (and the border around it)
     */
    public void setImage(ImageIcon i)
    {
    	// A null icon leaves any previously added image panel in place. Each non-null call adds a
    	// new NORTH panel.
    	m_image=i;
    	if (m_image!=null)
	    {	
    		JPanel panel = new JPanel();
    		panel.setBorder(EMPTY_BORDER_noBottom);
            panel.add(new JLabel(m_image));
            getContentPane().add(panel, BorderLayout.NORTH);
	    }
    }
    
    /**
     * Set the value that will be dispayed
     * @param progress Current value of the progress.
     */
    public void setProgress(int progress)
    {
        // getProgress returns this stored value even before the event thread has drawn it.
        m_progress = progress;
        
        /* Special case for Multi-thread calls */
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
               m_progbar.setValue(m_progress);
            }
        });
    }

    /**
     * @return Return the Value to be displayed 
     */
    public int getProgress()
    {
        return m_progress;
    }
    
    /**
     * Get the status of this dialog box (was canceled or not)
     * 
     * @return The state of the dialog box.
     */
    public boolean hasBeenCanceled()
    {
        return m_beenCanceled;
    }

    /**
     * Show or hide the progress dialog
     */
    @Override
	public void setVisible(boolean visible)
    {
        super.setVisible(visible);
    }

    /* WindowListener Interface */
    public void windowActivated(WindowEvent e)
    {
    }

    /**
     * Any dispose marks the dialog cancelled, whether or not it is cancelable, so
     * hasBeenCanceled() is true afterwards.
     */
    public void windowClosed(WindowEvent e)
    {
        cancel();
    }

    /**
     * Non-cancelable dialogs never reach a cancel here, because their close button does nothing.
     */
    public void windowClosing(WindowEvent e)
    {
		if(m_cancelable) {
			cancel();
		}
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowOpened(WindowEvent e)
    {
    }

    /* KeyListener Interface */
    public void keyPressed(KeyEvent e)
    {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
            	if(m_cancelable){
            		cancel();
            	}
                break;

            default:
                break;
        }
    }
    public void keyReleased(KeyEvent e)
    {

    }
    public void keyTyped(KeyEvent e)
    {

    }
    
    /**
     * Configures the progress dialog GUI in order to indicate cancellation pending.
     */
	private void cancel() {
		// This is idempotent; repeated calls only reapply the disabled "Cancelling" state. The
		// dialog stays visible.
		m_beenCanceled = true;
		if (m_cancelBtn !=null){
			m_cancelBtn.setEnabled(false);
			m_cancelBtn.setText(ResourceManager.getString("Prompt.Cancelling"));
		}
	}

}
