/*
 * Windows helper that reads user.home and file.separator at construction and takes the documents
 * folder name from Swing's file system view.
 */
package com.ti.eps.networkmanager.businesslogic.networksetup;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Maintain pattern for Windows systems
 *
 */
public class WinConfigurationManagement implements IConfigurationManagement
{
    private final String userHome;
    private final String fileSeparator;
    private final String myDocuments;

    public WinConfigurationManagement()
    {
        this.userHome       = System.getProperty("user.home");
        this.fileSeparator  = System.getProperty("file.separator");
        // Only the last name of the default directory is kept, for example "Documents";
        // getPathToStoreConfigFile later joins it under user.home, not under that directory's own
        // parent.
        this.myDocuments    = new JFileChooser().getFileSystemView().getDefaultDirectory().getName();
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
     * Joins user home, the documents name, TI_FOLDER_NAME and NAV_FOLDER_NAME with the separator;
     * only the path is formed, and nothing is created on disk.
     */
    @Override
    public File getPathToStoreConfigFile()
    {
        final String fileName = new StringBuffer(userHome).append(fileSeparator)
                .append(myDocuments).append(fileSeparator)
                .append(IConfigurationManagement.TI_FOLDER_NAME).append(fileSeparator)
                .append(IConfigurationManagement.NAV_FOLDER_NAME).toString();

        return new File(fileName);
    }

}
