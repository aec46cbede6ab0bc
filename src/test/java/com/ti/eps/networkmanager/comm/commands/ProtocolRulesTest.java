/*
 * Pins how CommunicationCommands.tokenizeReply splits AP replies and how channels and countries
 * are parsed from text, all without an AP.
 */
package com.ti.eps.networkmanager.comm.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointBand;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMessage;

import org.junit.Test;

/**
 * The rules the AP's replies are read by: reply tokens, channels and countries.
 */
public class ProtocolRulesTest {

    @Test
    public void replyIsTokenizedByTheCountsOfItsMessage() {
        // The message name and its space are dropped, the trailing CRLF is removed, and the rest
        // is split at commas with spaces after a comma trimmed. GET_AP_INFO expects four values.
        assertArrayEquals(new String[] { "CONNECTED", "TI-NAV-N-lab", "00:09:37:00:00:01", "Version 2.0 NA" },
                CommunicationCommands.tokenizeReply(AccessPointMessage.GET_AP_INFO,
                        "GET_AP_INFO CONNECTED, TI-NAV-N-lab,00:09:37:00:00:01,Version 2.0 NA\r\n"));
        // An error reply is accepted with fewer tokens than the message's count: one for
        // GET_AP_INFO, two for PING.
        assertArrayEquals(new String[] { "error" },
                CommunicationCommands.tokenizeReply(AccessPointMessage.GET_AP_INFO, "GET_AP_INFO error"));
        assertArrayEquals(new String[] { "error", "timeout" },
                CommunicationCommands.tokenizeReply(AccessPointMessage.PING, "PING error,timeout"));
        // Trailing empty values keep their place
        assertArrayEquals(new String[] { "a", "b", "" },
                CommunicationCommands.tokenizeReply(AccessPointMessage.SEND_NSPIRE_MESSAGE, "SEND_NSPIRE_MESSAGE a,b,"));
        // Wrong token count, wrong message, nothing
        assertNull(CommunicationCommands.tokenizeReply(AccessPointMessage.GET_AP_INFO, "GET_AP_INFO a,b"));
        // A reply that starts with another message's name gives null, even with the expected four
        // values.
        assertNull(CommunicationCommands.tokenizeReply(AccessPointMessage.GET_AP_INFO, "GET_AP_MODE a,b,c,d"));
        // A null reply gives null rather than throwing.
        assertNull(CommunicationCommands.tokenizeReply(AccessPointMessage.GET_AP_INFO, null));
    }

    @Test
    public void channelsParseFromTheirNumber() {
        // Parsing needs the exact number text. 36 maps to THIRTY_SIX in the FIVE_DOT_ZERO band;
        // 036 is not matched and gives UNKNOWN, and so does 12, which no channel has.
        assertEquals(AccessPointChannel.THIRTY_SIX, AccessPointChannel.parseChannelString("36"));
        assertEquals(AccessPointBand.FIVE_DOT_ZERO, AccessPointChannel.parseChannelString("36").getBand());
        assertEquals(AccessPointChannel.ELEVEN, AccessPointChannel.parseChannelInt(11));
        assertEquals(AccessPointChannel.UNKNOWN, AccessPointChannel.parseChannelString("036"));
        assertEquals(AccessPointChannel.UNKNOWN, AccessPointChannel.parseChannelInt(12));
    }

    @Test
    public void countriesParseFromTheirApOrCanonicalName() {
        // The AP's spelling is upper case with no space. An unknown name gives UNKNOWN rather than
        // null or an exception.
        assertEquals(AccessPointCountry.UNITED_STATES, AccessPointCountry.parseAPCountryString("UNITEDSTATES"));
        assertEquals(AccessPointCountry.UNKNOWN, AccessPointCountry.parseAPCountryString("atlantis"));
        for (AccessPointCountry country : AccessPointCountry.getValidWWCountries()) {
            // Every worldwide country parses back from the upper-case form of its canonical name;
            // a blank string gives UNKNOWN.
            assertEquals(country, AccessPointCountry.parseCanonicalCountryString(country.getCanonicalName().toUpperCase()));
        }
        assertEquals(AccessPointCountry.UNKNOWN, AccessPointCountry.parseCanonicalCountryString(" "));
    }
}
