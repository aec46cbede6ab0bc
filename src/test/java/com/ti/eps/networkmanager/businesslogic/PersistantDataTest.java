/*
 * Runs PersistantData.main, checks the XML properties file it writes under the user's home folder,
 * then reads values back through getProperty.
 */
package com.ti.eps.networkmanager.businesslogic;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;

public class PersistantDataTest {

    @Test
    public void mainWritesItsKeysToTheSettingsFile() throws Exception {
        PersistantData.main(new String[0]);
        Properties saved = new Properties();
        FileInputStream in = new FileInputStream(new File(System.getProperty("user.home"), "My Network Manager/NetworkManager.ini"));
        saved.loadFromXML(in);
        in.close();
        assertEquals("value1", saved.getProperty("prop1"));
        assertEquals("T12345", saved.getProperty("prop5"));
        assertEquals("1", saved.getProperty("prop6"));
        // The int form of getProperty parses the stored text. prop6 holds 1, so the default 2 is
        // ignored; prop1 holds value1, which is not a number, so the default 7 comes back.
        assertEquals(1, PersistantData.getProperty("prop6", 2));
        assertEquals(7, PersistantData.getProperty("prop1", 7));
    }
}
