/*
 * Pins the validator's rules for network names and device IDs, and the conversion between a device
 * ID and its MAC address.
 */
package com.ti.eps.networkmanager.businesslogic;

import static com.ti.eps.networkmanager.businesslogic.ConfigurationSettingsValidator.convertDeviceIDToMac;
import static com.ti.eps.networkmanager.businesslogic.ConfigurationSettingsValidator.convertMacToDeviceID;
import static com.ti.eps.networkmanager.businesslogic.ConfigurationSettingsValidator.isValidDeviceID;
import static com.ti.eps.networkmanager.businesslogic.ConfigurationSettingsValidator.isValidNetworkName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfigurationSettingsValidatorTest {

    @Test
    public void networkNameRules() {
        assertTrue(isValidNetworkName("lab"));
        assertTrue(isValidNetworkName("  a!b;c#  "));
        // 22 characters pass and 23 fail, so the cap is 22. Surrounding spaces pass, as in the
        // case above, yet spaces alone fail.
        assertTrue(isValidNetworkName("1234567890123456789012"));
        assertFalse(isValidNetworkName("12345678901234567890123"));
        assertFalse(isValidNetworkName("   "));
        // A leading ! and a $ anywhere are refused, while ! ; # inside the name pass; a non-ASCII
        // letter also fails.
        assertFalse(isValidNetworkName("!lab"));
        assertFalse(isValidNetworkName("la$b"));
        assertFalse(isValidNetworkName("caf\u00e9"));
    }

    @Test
    public void deviceIdRules() {
        // IDs are 6 to 8 digits within 0..16777215, which is 0xffffff, the largest value three
        // bytes hold. Leading zeros count toward the length, so 000000 passes; a sign or a letter
        // fails, and null fails rather than throwing.
        assertTrue(isValidDeviceID("000000"));
        assertTrue(isValidDeviceID("16777215"));
        assertFalse(isValidDeviceID("16777216"));
        assertFalse(isValidDeviceID("12345"));
        assertFalse(isValidDeviceID("123456789"));
        assertFalse(isValidDeviceID("12a456"));
        assertFalse(isValidDeviceID("-12345"));
        assertFalse(isValidDeviceID(null));
    }

    @Test
    public void deviceIdAndMacConvertBothWays() {
        // The ID fills the last three bytes after the fixed 00:09:37 prefix: 6699 is 0x1a2b,
        // giving 00:1a:2b.
        assertEquals("00:09:37:00:1a:2b", convertDeviceIDToMac(6699));
        assertEquals("00:09:37:ff:ff:ff", convertDeviceIDToMac(0xffffff));
        assertEquals(6699, convertMacToDeviceID("00:09:37:00:1a:2b"));
        // A MAC with any other prefix gives 0, not its low bytes.
        assertEquals(0, convertMacToDeviceID("00:11:22:00:1a:2b"));
    }
}
