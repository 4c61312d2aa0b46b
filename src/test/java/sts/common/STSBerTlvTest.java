package sts.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import org.junit.Test;

import sts.businesslogic.STSBusinessLogicException;
import sts.businesslogic.STSEMVAPACSDataAccess1;

/**
 * The data rules the card path rests on: amounts, dates and counters kept as packed BCD in the
 * terminal's TLVs, and the host's answer handed back through the data-access view to where the
 * application reads it for the card.
 */
public class STSBerTlvTest {

    @Test
    public void numbersRoundTripThroughTheirTlvFormats() throws Exception {
        STSBerTlv amount = new STSBerTlv("9F02", 6, null);
        amount.setValue(1250);
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0x12, 0x50}, amount.getValue());
        assertEquals(1250, amount.getValueAsLong());

        STSBerTlv date = new STSBerTlv("9A", 3, null);
        date.setValue(STSDate.getDateAsLong(new GregorianCalendar(2026, Calendar.DECEMBER, 7)));
        assertArrayEquals(new byte[] {0x26, 0x12, 0x07}, date.getValue());

        STSBerTlv pan = new STSBerTlv("5A", 3, null);
        pan.setValue(4761);
        assertEquals("4761FF", STSPacking.fromPackedByte(pan.getValue(), 0, 3));
        assertEquals(4761, pan.getValueAsLong());

        // A status edited in place through getValue stays in the table's TLV.
        Hashtable<String, Object> terminalData = new Hashtable<String, Object>();
        STSBerTlv status = new STSBerTlv(STSEMVRegistry.TAG_TRANSACTION_RESULT, 1, new byte[1]);
        terminalData.put(STSEMVRegistry.TAG_TRANSACTION_RESULT, status);
        STSEMVRegistry.getBerTlv(terminalData, STSEMVRegistry.TAG_TRANSACTION_RESULT).getValue()[0] = 9;
        assertEquals(9, status.getValueAsLong());
        assertEquals(null, STSEMVRegistry.getBerTlv(terminalData, "9F41"));
    }

    @Test
    public void valuesThatBreakTheFormatAreRefused() throws Exception {
        STSBerTlv counter = new STSBerTlv("9F41", 2, new byte[] {(byte)0x99, (byte)0x99});
        assertEquals(9999, counter.getValueAsLong());
        expectRefused(counter, 10000);
        assertArrayEquals(new byte[] {(byte)0x99, (byte)0x99}, counter.getValue());
        counter.setReadOnly();
        expectRefused(counter, 1);
        counter.setReadWrite();
        counter.setValue(1);
        assertArrayEquals(new byte[] {0x00, 0x01}, counter.getValue());

        counter.getValue()[0] = 0x1A;
        try {
            counter.getValueAsLong();
            fail("0x1A is no BCD");
        } catch (STSBerTlvException e) {
            // expected
        }
    }

    @Test
    public void theHostAnswerReachesTheIssuerData() throws Exception {
        Hashtable<Object, Object> icc = new Hashtable<Object, Object>();
        Hashtable<Object, Object> issuer = new Hashtable<Object, Object>();
        Hashtable<Object, Object> terminal = new Hashtable<Object, Object>();
        icc.put("9C", "09");                          // as the PIN pad leaves it: hex text
        icc.put("9F39", "5");
        icc.put("5A", "476173900101001F");
        icc.put("57", "476173900101001D2512");
        terminal.put("9F02", new STSBerTlv("9F02", 6, new byte[] {0, 0, 0, 0, 0x25, 0x00}));
        terminal.put(STSEMVRegistry.TAG_TRANSACTION_RESULT,
                new STSBerTlv(STSEMVRegistry.TAG_TRANSACTION_RESULT, 1, new byte[] {1}));
        STSEMVAPACSDataAccess1 view = new STSEMVAPACSDataAccess1(icc, issuer, terminal);

        assertEquals(9, view.getTransactionType());
        assertEquals(2500, view.getAmount());
        assertEquals(5, view.getPosEntryMode());
        assertEquals(1, view.getTransactionResult());
        assertEquals("476173900101001", view.getApplPAN());
        assertEquals(0x1D, view.getTrack2EquivalentData()[7]);
        try {
            view.getApplPANSeqNo();
            fail("the card gave no PAN sequence number");
        } catch (STSBusinessLogicException e) {
            // expected
        }

        view.setAuthRespCode("00");
        view.setApacsIccAuthResponseData001("1A2B3C4D5E6F70800012\u001F7203AABBCC".getBytes());
        assertEquals("00", new String(STSEMVRegistry.getBerTlv(issuer, "8A").getValue()));
        assertArrayEquals(new byte[] {0x1A, 0x2B, 0x3C, 0x4D, 0x5E, 0x6F, 0x70, (byte)0x80, 0x00, 0x12},
                STSEMVRegistry.getBerTlv(issuer, "91").getValue());
        assertArrayEquals(new byte[] {0x72, 0x03, (byte)0xAA, (byte)0xBB, (byte)0xCC},
                STSEMVRegistry.getBerTlv(issuer, "71").getValue());
        assertSame(null, STSEMVRegistry.getBerTlv(issuer, "89"));
    }

    private static void expectRefused(STSBerTlv tlv, long value) {
        try {
            tlv.setValue(value);
            fail("setValue(" + value + ") should be refused");
        } catch (STSBerTlvException e) {
            // expected
        }
    }
}
