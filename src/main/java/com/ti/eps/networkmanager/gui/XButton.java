package com.ti.eps.networkmanager.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Stack;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *  Customized button
 */
public class XButton extends JButton{

	private static final long serialVersionUID = 	4520815420017837194L;
	
	// The button pad
	final int BUTTON_PAD = 40;

	/**
	 * Constructor
	 *
	 * @param action    The action associated with the button
	 */	
	public XButton(Action action) {
		super(action);
	}
	
	/**
	 * Sets the size of the button
	 * 
	 * @param size   The size
	 */
	@Override
	public void setPreferredSize(Dimension size)
	{
		// The requested size is applied only when it is wider than the text width plus BUTTON_PAD.
		// For example, text 60 px wide gives 100, so a request 120 wide is applied and a request
		// 90 wide is ignored. An ignored request leaves the previous size in place.
		String text = getText();
		int width = getFontMetrics(getFont()).stringWidth(text) + BUTTON_PAD;
		
	     if (width<size.getWidth()) {
	    	 super.setPreferredSize(size);
	     }
	}
	
	/**
	 * Sets the minimum size of the button
	 * 
	 * @param minimumSize   The minimum size
	 */
	@Override
	public void setMinimumSize(Dimension minimumSize)
	{
		// Same rule as setPreferredSize: a minimum narrower than text width plus BUTTON_PAD is
		// ignored.
		String text = getText();
		int width = getFontMetrics(getFont()).stringWidth(text) + BUTTON_PAD;
		
	     if (width<minimumSize.getWidth()) {
	    	 super.setMinimumSize(minimumSize);
	     }
	}
	
	
   /**
    * Function will find all the buttons in a component and will return an array of them
    * 
    * @param panel       The component
    * @return   The buttons
    */
	public static final JButton[] getButtons(JPanel panel){
		
	      // Depth-first walk using a stack. Buttons are collected but not searched inside. Any
	      // other container is searched. A panel with no buttons gives an empty array. The result
	      // does not follow on-screen order.
	      Vector v = new Vector();
	      
	      Stack stack = new Stack();
	      
	      stack.push(panel);
	      
	      while(!stack.isEmpty()){
	    	  
	    	  Component component =(Component)stack.pop();

	          if(component instanceof Container){
	        	  
	              Container container = (Container)component;

	              for(int i =0; i<container.getComponentCount(); i++){
	            	  
	                  if( container.getComponent(i) instanceof JButton)
	                     v.add(container.getComponent(i));
	      	          
	                  else
	            	     stack.push(container.getComponent(i));
	            	  
	              }
	          }
	      }
	      
	     JButton[] list = new JButton[v.size()];
	     
	      for(int i=0;i<list.length;i++)
	    	  list[i] = (JButton) v.get(i);
	     
	      return list;
	      
	}
	
	}
