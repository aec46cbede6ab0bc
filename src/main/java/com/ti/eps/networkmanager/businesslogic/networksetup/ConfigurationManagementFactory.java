/*
 * Maps an os.name value to a platform helper and reuses one lazily created Windows instance and
 * one Mac instance across calls. The name is lowercased and checked for "win" before "mac", so
 * Windows is chosen if both occur. A null or empty name, or any other name such as "Linux", gets
 * null.
 */
package com.ti.eps.networkmanager.businesslogic.networksetup;

public abstract class ConfigurationManagementFactory
{
    private static WinConfigurationManagement winConfig;
    private static MacConfigurationManagement macConfig;

    public static IConfigurationManagement getInstance(final String osName)
    {
        if (isWindows(osName))
        {
            if (winConfig == null)
            {
                winConfig = new WinConfigurationManagement();
            }

            return winConfig;
        }
        else if (isMac(osName))
        {
            if (macConfig == null)
            {
                macConfig = new MacConfigurationManagement();
            }

            return macConfig;
        }

        // Other operating systems are not supported
        return null;
    }

    private static boolean isWindows(final String osName)
    {
        return isNullOrEmpty(osName) ? false : osName.toLowerCase().contains("win");
    }

    private static boolean isMac(final String osName)
    {
        return isNullOrEmpty(osName) ? false : osName.toLowerCase().contains("mac");
    }

    private static boolean isNullOrEmpty(final String str)
    {
        return ((str == null) || (str.length() == 0));
    }
}
