/*
 * Mac helper that reads user.home and file.separator once at construction and fixes the documents
 * part as Library/Preferences under the home folder.
 */
package com.ti.eps.networkmanager.businesslogic.networksetup;

import java.io.File;

/**
 * Maintain pattern for MAC systems
 * 
 */
public class MacConfigurationManagement implements IConfigurationManagement
{
    private final String userHome;
    private final String myDocuments;
    private final String fileSeparator;

    public MacConfigurationManagement()
    {
        this.userHome = System.getProperty("user.home");
        this.fileSeparator = System.getProperty("file.separator");
        this.myDocuments = "Library" + fileSeparator + "Preferences";
    }

    @Override
    public String getDefaultUserHomeFolder()
    {
        return userHome;
    }

    @Override
    public String getMyDocumentsName()
    {
        return myDocuments;
    }

    @Override
    public String getPlatformFileSeparator()
    {
        return fileSeparator;
    }

    /**
     * Rebuilt on each call from user home, Library/Preferences, TI_FOLDER_NAME and NAV_FOLDER_NAME
     * joined by the separator; only the path is formed, and nothing is created on disk.
     */
    @Override
    public File getPathToStoreConfigFile()
    {
        final String fileName = new StringBuffer(userHome)
                .append(fileSeparator).append(myDocuments).append(fileSeparator)
                .append(IConfigurationManagement.TI_FOLDER_NAME)
                .append(fileSeparator)
                .append(IConfigurationManagement.NAV_FOLDER_NAME).toString();

        return new File(fileName);
    }
}
