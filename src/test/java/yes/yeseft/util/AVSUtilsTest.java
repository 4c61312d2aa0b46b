package yes.yeseft.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The AVS string keeps the first characters of a field that must be cut. */
public class AVSUtilsTest {

    private static final String US = "\u001F";

    @Test
    public void fieldsAreCutToTheirLimits() throws Exception {
        // cvv, address, zip: 3 + 7 + 5 does not fit 16 less a 2-character state; both are cut to 5.
        assertEquals("123=12345=12345", AVSUtils.getAVS("123" + US + "1234567" + US + "12345"));
        // address fits (2): the zip keeps its first 9 characters.
        assertEquals("123=123456789=12", AVSUtils.generateAVS("123", "1234567890", "12", ""));
        // zip short (4): the address keeps its first 7.
        assertEquals("123=1234=1234567", AVSUtils.generateAVS("123", "1234", "123456789", ""));
        // everything fits: as given.
        assertEquals("123=12345=10", AVSUtils.getAVS("123" + US + "10" + US + "12345" + US + "CA"));
    }

    @Test
    public void acquirer52WidensTheLimitsForItsOwnCardsOnly() throws Exception {
        try {
            AVSUtils.acquirerCode = "52";
            assertEquals("123=123456789=1234567=CA", AVSUtils.getAVS("123" + US + "1234567" + US + "123456789" + US + "CA"));
            AVSUtils.acquirerCode = "";
            assertEquals("123=12345=12345", AVSUtils.getAVS("123" + US + "1234567" + US + "12345"));
        } finally {
            AVSUtils.acquirerCode = "";
        }
    }
}
