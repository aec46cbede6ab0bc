/*
 * Keeps user settings in one static Properties table that is filled from a file when the class is
 * first used and written back by saveProperties. Before each load and save, checkPropertiesFile
 * rebuilds the file path as NetworkManager.ini inside a My Network Manager folder under the
 * platform's default user directory, creating that folder if it is missing. Setters store every
 * value as a string, and the typed getters parse it back, falling back to the caller's default.
 */
package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

/**
 * User settings in Network Manager are stored between application loads
 * into *.ini file. Always one file is used, in the user's default
 * directory (for example My Documents) : \My Network Manager\NetworkManager.ini.
 *
 */
public final class PersistantData {


  private final static Logger log = Logger.getLogger("PersistData");
  /**
   * Shared by all callers; changes stay in memory only until saveProperties runs.
   */
  private static Properties properties = new Properties();
  private static File propertiesFileName;

  static {
    // Runs when the class initialises, so getters see saved values without an explicit load call.
    // A failed read is only logged and leaves the table empty, so every getter then returns its
    // default.
    loadProperties();
  }

  private PersistantData() {
  }

  public static void setProperty(String psKey, int piValue) {
    properties.setProperty(psKey, new Integer(piValue).toString());
  }

  public static void setProperty(String psKey, boolean pbValue) {
    properties.setProperty(psKey, new Boolean(pbValue).toString());
  }

  public static void setProperty(String psKey, String psValue) {
    properties.setProperty(psKey, psValue);
  }

  public static String getProperty(String psKey, String psDefaultValue) {
    return properties.getProperty(psKey, psDefaultValue);
  }

  public static int getProperty(String psKey, int piDefaultValue) {
    try {
      // A stored "12" gives 12, while a value such as "abc" throws NumberFormatException and the
      // default is returned instead.
      return Integer.parseInt(properties.getProperty(psKey, Integer.toString(piDefaultValue)));
    } catch (NumberFormatException nfe) {
      return piDefaultValue;
    } catch (NullPointerException npe) {
      return piDefaultValue;
    }
  }

  public static boolean getProperty(String psKey, boolean pbDefaultValue) {
    try {
      // Any stored text other than "true", in any letter case, reads as false rather than as the
      // default.
      return Boolean.parseBoolean(properties.getProperty(psKey, Boolean.toString(pbDefaultValue)));
    } catch (NumberFormatException nfe) {
      return pbDefaultValue;
    } catch (NullPointerException npe) {
      return pbDefaultValue;
    }
  }

  public static void loadProperties() {
    try {
      checkPropertiesFile();
      FileInputStream lFIS = new FileInputStream(propertiesFileName);
      // Entries are read as Properties XML, not as key=value lines, so the .ini file must hold
      // that format; a missing file raises an IOException that is handled below.
      properties.loadFromXML(lFIS);
    } catch (IOException ioe) {
      log.log(Level.INFO, NetworkManager.formatMessageToLog("Can not find ini file"));
      log.log(Level.WARNING, NetworkManager.formatMessageToLog(ioe.getMessage()));
    }

  }

  public static void saveProperties() {
    try {
      checkPropertiesFile();
      try (FileOutputStream lFOS = new FileOutputStream(propertiesFileName)) {
        properties.storeToXML(lFOS, "Network Manager Settings");
      }
    } catch (IOException ioe) {
      log.log(Level.SEVERE, NetworkManager.formatMessageToLog(ioe.getMessage()));
    }
  }

  /**
   * Exercises the class by hand: it loads, adds sample entries, logs them and saves, so running it
   * overwrites the real settings file.
   */
  public static void main(String[] args) {
    loadProperties();

    readFromLine("prop1 = value1");
    readFromLine("prop2 = value2");
    readFromLine("prop3 = value3");
    readFromLine("prop4 = value4");
    readFromLine("prop5 = T12345");
    // Stored through the int overload as the string "1", so the lookup of prop6 below logs 1
    // rather than the default 2.
    setProperty("prop6", 1);

    log.log(Level.INFO, NetworkManager.formatMessageToLog(Integer.toString(properties.size())));

    log.log(Level.INFO, NetworkManager.formatMessageToLog(getProperty("prop1", "default")));
    log.log(Level.INFO, NetworkManager.formatMessageToLog(getProperty("prop2", "default")));
    log.log(Level.INFO, NetworkManager.formatMessageToLog(getProperty("prop3", "default")));
    log.log(Level.INFO, NetworkManager.formatMessageToLog(getProperty("prop4", "default")));
    log.log(Level.INFO, NetworkManager.formatMessageToLog(getProperty("prop5", "1")));
    log.log(Level.INFO, NetworkManager.formatMessageToLog(getProperty("prop6", "2")));

    saveProperties();

  }

  private static File checkDataDirectory() {
    File lData = null;
    File lDD = null;
    StringBuffer lWarningMessage = new StringBuffer();

    try {
      lDD = FileSystemView.getFileSystemView().getDefaultDirectory();
      log.log(Level.INFO, NetworkManager.formatMessageToLog("my documents dir:", lDD.toString()));
      lData = new File(lDD, "My Network Manager");
      log.log(Level.INFO, NetworkManager.formatMessageToLog("tiData:", lData.toString()));

      if (!lData.exists()) {
        // The application directory was not created yet.
        if (!lData.mkdir()) {
          // We cannot create the directory
          log.log(Level.INFO, NetworkManager.formatMessageToLog("Cannot open directory"));
        }
      }
    } catch (Exception lEx) {
      lWarningMessage.append(lEx.getMessage());
    }

    // On failure only a warning dialog is shown; execution continues and the directory is still
    // returned.
    if ((lData == null) || (!lData.exists()) || (!lData.canWrite())) {
      log.log(Level.INFO, NetworkManager.formatMessageToLog("System exit!"));
      JOptionPane.showMessageDialog(null,
              MessageFormat.format(
                      ResourceManager.getString("PersistantData.Warning.Message"), lDD),
              ResourceManager.getString("PersistantData.DirectoryNotFound.Title"),
              JOptionPane.WARNING_MESSAGE);
    }

    return lData;
  }

  private static void checkPropertiesFile() {
    propertiesFileName = new File(checkDataDirectory(), "NetworkManager.ini");
  }

  // Fill properties from line
  private static void readFromLine(String line) {
    // For "prop5 = T12345" this gives "prop5 " and " T12345", which are trimmed below to prop5 and
    // T12345. "a=b=c" yields three parts and "a=" only one, since split drops trailing empty
    // strings, so both throw.
    String[] lPropFromFile = line.split("=");
    if ((lPropFromFile == null) || (lPropFromFile.length != 2)) {
      throw new IllegalArgumentException("Invalid entry : \"" + line + "\"");
    }
    for (int i = 0; i < 2; i++) {
      lPropFromFile[i] = lPropFromFile[i].trim();
    }

    setProperty(lPropFromFile[0], lPropFromFile[1]);
  }
}
