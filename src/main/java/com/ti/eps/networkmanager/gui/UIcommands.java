/*
 * Holds string constants that name the user-interface commands, grouped by menu (file, edit, view,
 * actions, help) and by control kind (buttons, checkboxes, radio button). Each value is a
 * different plain string, so code that compares them with equals can tell every command apart.
 */
package com.ti.eps.networkmanager.gui;

public class UIcommands {
	/**
	 * ADD and ADD_ALL share the same start, as do REMOVE and REMOVE_ALL, so commands must be
	 * matched on the whole string; a prefix test such as startsWith("add") would match both.
	 */
	public static final String ADD = "add";
	public static final String ADD_ALL = "add all";
	public static final String REMOVE = "remove";
	public static final String REMOVE_ALL = "remove all";  
	    
	public static final String FILE_EXIT = "file exit";
	    
	public static final String EDIT_COPY = "edit copy";
	public static final String EDIT_CUT = "edit cut";
	public static final String EDIT_PASTE = "edit paste"; 
	public static final String EDIT_DELETE = "edit delete"; 
	public static final String EDIT_RENAME = "edit rename"; 

	public static final String VIEW_REFRESH = "view refresh"; 
	public static final String VIEW_SIDEBARTOGGLE = "view sidebar toggle";
	public static final String VIEW_SW_HUBS = "view sw hubs";  
	public static final String VIEW_SW_CRADLES = "view sw cradles"; 
	public static final String VIEW_SW_MODE = "view sw mode";

	/**
	 * The value "actions net setup" does not spell out the constant name, so compare against the
	 * constant rather than a string built from the name.
	 */
	public static final String ACTIONS_NETWORKSW = "actions net setup";
	public static final String ACTIONS_CHECKAP = "actions check ap";
	public static final String ACTIONS_MANADDCRADLE = "actions add cradle man";
	public static final String ACTIONS_AUTODISCCRADLE = "actions add cradle auto";
	public static final String ACTIONS_ADD_HUBS = "actions add hubs";
	public static final String ACTIONS_CHANGE_NETWORK_NAME = "actions change network name";
	public static final String ACTIONS_ADD_CRADLES = "actions add cradles";
	public static final String ACTIONS_REMOVE_SELECTED = "actions remove selected";
	public static final String ACTIONS_CHANGE_OPER_CH = "actions change oper ch";
	public static final String ACTIONS_DEFAULT_FACTORY_SETTINGS = "actions set default factory settings";

	public static final String HELP_NET_MAN = "help net man";
	public static final String HELP_ABOUT = "help about";
	public static final String HELP_REGISTER = "help register";
	
	/**
	 * The button values share the "button " prefix, which keeps them apart from the menu commands
	 * even where the words match, such as "help".
	 */
	public static final String NETWORK_ACTION_CMD1 = "net action cmd 1";
	public static final String BUTTON_OK = "button ok";
	public static final String BUTTON_NEXT = "button next";
	public static final String BUTTON_PREV = "button prev";
	public static final String BUTTON_CANCEL = "button cancel";
	public static final String BUTTON_FINISH = "button finish";
	public static final String BUTTON_ADDNEXT = "button add next";
	public static final String BUTTON_HELP = "button help";
	
	/**
	 * These two values carry no group prefix, unlike the menu and button commands.
	 */
	public static final String CHEKBOX_USBCONNECTED = "usb connected";
	public static final String CHEKBOX_APPOWERED = "ap powered";
	
	public static final String RADIOBUTTON_SELECTHARDWARE = "radiobutton select hardware";
}
