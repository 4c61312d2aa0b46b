/*
 * Checks the hex helpers (upper-case output, odd-length or lower-case input, copy and append) and
 * that the Base64 stream classes and decode give back the same bytes.
 */
package yes.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.junit.Test;

public class HexTest {

    @Test
    public void hexIsUpperCaseAndReadsOddLowerCaseText() {
        // The connector looks for the track-2 separator 'D' in this text.
        assertEquals("4111D25102", Hex.toString(new byte[] {0x41, 0x11, (byte) 0xD2, 0x51, 0x2}));
        // An odd-length string reads as if it had a leading zero: "3e8" gives 03 E8.
        assertArrayEquals(new byte[] {0x03, (byte) 0xE8}, Hex.fromString("3e8"));
        assertArrayEquals(new byte[0], Hex.fromString(""));
        // hexToString turns each byte into a character, so 34 31 gives "41".
        assertEquals("41", Hex.hexToString("3431"));
        // hexToDecimal reads the text as hexadecimal: 0x0012 is 18.
        assertEquals(18, MelviRo.drivers.common.Hex.hexToDecimal("0012"));
        // copy takes an offset and a length: from {9, 1, 2} at offset 1 with length 2 it gives {1,
        // 2}, and append adds 3.
        assertArrayEquals(new byte[] {1, 2, 3}, Hex.append(Hex.copy(new byte[] {9, 1, 2}, 1, 2), new byte[] {3}));
    }

    @Test
    public void base64StreamsCarryTheTransactionLog() throws Exception {
        byte[] log = new byte[1000];
        // i * 7 cast to byte wraps around, so the 1000 bytes include negative values.
        for (int i = 0; i < log.length; i++) log[i] = (byte) (i * 7);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // 1000 bytes are 333 full three-byte groups plus one byte, and only closing the stream
        // writes that last encoded group.
        try (OutputStream out = new Base64.OutputStream(file, Base64.ENCODE)) {
            out.write(log);
        }
        assertArrayEquals(log, Base64.decode(file.toString("US-ASCII")));
        assertArrayEquals(log, new Base64.InputStream(new ByteArrayInputStream(file.toByteArray()), Base64.DECODE).readAllBytes());
    }
}
