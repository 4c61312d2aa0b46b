/*
 * Feeds key=value eligibility answers to DccAndVateResponseParser and checks what lands in the
 * YESEFT terminal data map. When the parser accepts the offer, each value must be stored with the
 * Java type DCCAmountCalculator reads. When the answer is not eligible, has a non-numeric value or
 * is null, the parser must return false.
 */
package yes.yeseft.server.dccvat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jpos.YESEFT;
import yes.api.parameters.response.GetDCCandVATEligibilityResponse;

/** The eligibility answer's values reach the terminal data with the types DCCAmountCalculator reads. */
public class DccAndVateResponseParserTest {

    /**
     * The whole answer is one newline-separated string of key=value lines.
     */
    private static GetDCCandVATEligibilityResponse answer(String text) {
        GetDCCandVATEligibilityResponse response = new GetDCCandVATEligibilityResponse();
        response.setResponseMessage(text);
        return response;
    }

    @Test
    public void dccOfferAndVatVoucherAreReadIntoTheTerminalData() {
        YESEFT yeseft = new YESEFT();
        GetDCCandVATEligibilityResponse response = answer("dccEligible=1\ndccAmount=12345\nDccExponent=2\n"
                + "dccCurrencyName=EUR\ndccCurrencyCode=978\nEXCHANGE_RATE=1.1712\ndccEligibilitySerial=17\n"
                + "vatEligible=1\nvatEligibilitySerial=18\nvatVoucherText=VAT REFUND|Shop 1\n");
        // One answer carries both offers; each parser reads only its own keys.
        assertTrue(DccAndVateResponseParser.parseDccEligibilityResponse(response, yeseft));
        assertTrue(DccAndVateResponseParser.parseVatEligibilityResponse(response, yeseft));
        // Amount is stored as a Long, exponent and code as Integer, and the rate as a Double. A
        // value in the wrong type fails equals here.
        assertEquals(Long.valueOf(12345), yeseft.terminal.terminalData.get("dccAmount"));
        assertEquals(Integer.valueOf(2), yeseft.terminal.terminalData.get("DccExponent"));
        assertEquals(Integer.valueOf(978), yeseft.terminal.terminalData.get("dccCurrencyCode"));
        assertEquals(Double.valueOf(1.1712), yeseft.terminal.terminalData.get("EXCHANGE_RATE"));
        assertEquals(Integer.valueOf(18), yeseft.terminal.terminalData.get("vatEligibilitySerial"));
        // The | in the voucher text becomes a line break.
        assertEquals("VAT REFUND\nShop 1", yeseft.terminal.terminalData.get("vatVoucherText"));
    }

    @Test
    public void noOfferWhenNotEligibleOrAValueIsMissingOrBad() {
        YESEFT yeseft = new YESEFT();
        assertFalse(DccAndVateResponseParser.parseDccEligibilityResponse(answer("dccEligible=0\nvatEligible=0\n"), yeseft));
        assertFalse(DccAndVateResponseParser.parseVatEligibilityResponse(answer("dccEligible=0\nvatEligible=0\n"), yeseft));
        assertFalse(DccAndVateResponseParser.parseDccEligibilityResponse(answer("dccEligible=1\ndccAmount=12x45\nDccExponent=2\n"
                + "dccCurrencyName=EUR\ndccCurrencyCode=978\nEXCHANGE_RATE=1.1\ndccEligibilitySerial=1\n"), yeseft));
        assertFalse(DccAndVateResponseParser.parseDccEligibilityResponse(answer(null), yeseft));
        // None of the refused answers may leave a DCC amount in the terminal data.
        assertTrue(yeseft.terminal.terminalData.get("dccAmount") == null);
    }
}
