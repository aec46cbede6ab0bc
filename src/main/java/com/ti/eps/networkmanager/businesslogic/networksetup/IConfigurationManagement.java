/*
 * Platform-specific locations used by ConfigurationManager: the user's home folder, a documents
 * folder name, the path separator, and the folder where network setup files are kept.
 */
package com.ti.eps.networkmanager.businesslogic.networksetup;

import java.io.File;

public interface IConfigurationManagement
{
    public static final String TI_FOLDER_NAME           = "TI-Nspire CX";
    public static final String NAV_FOLDER_NAME          = "Navigator Network";

    public String getDefaultUserHomeFolder();
    public String getMyDocumentsName();
    public String getPlatformFileSeparator();
    public File getPathToStoreConfigFile();
}
