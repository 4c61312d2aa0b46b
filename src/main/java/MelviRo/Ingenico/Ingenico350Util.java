package MelviRo.Ingenico;

import java.io.ByteArrayOutputStream;

import MelviRo.drivers.common.Hex;

/**
 * Framing of the iPP350 link. A command APDU (FF INS P1 P2 [Lc data] Le) goes to the PIN pad as
 *
 * <pre>02 LL LL APDU CK 03</pre>
 *
 * with LL the APDU length in bytes (big-endian) and CK the XOR of LL and the APDU. Every 02, 03 or
 * 10 between STX and ETX is sent behind a DLE (10). The PIN pad frames its replies the same way.
 */
public class Ingenico350Util {

	private static final byte STX = 0x02;
	private static final byte ETX = 0x03;
	private static final byte DLE = 0x10;

	/** The whole framed command for apdu, as upper-case hex. */
	public static String createAPDUCommand(byte[] apdu) {
		byte[] length = { (byte) (apdu.length >> 8), (byte) apdu.length };
		byte[] body = Hex.append(length, apdu);
		byte[] withLrc = TerminalTxnProcessingCommands.prepareCmdWithLrcInByte(body, body);
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(STX);
		byte[] stuffed = Hex.fromString(insertDLECharacters(withLrc));
		frame.write(stuffed, 0, stuffed.length);
		frame.write(ETX);
		return Hex.toString(frame.toByteArray());
	}

	/**
	 * Upper-case hex of raw with the DLE escapes taken out; ACK, STX and ETX stay. "" for null or
	 * no bytes.
	 */
	public static String removeDLECharacters(byte[] raw) {
		if (raw == null) {
			return "";
		}
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		for (int i = 0; i < raw.length; i++) {
			if (raw[i] == DLE && i + 1 < raw.length) {
				i++;
			}
			plain.write(raw[i]);
		}
		return Hex.toString(plain.toByteArray());
	}

	/** Upper-case hex of data with a DLE put in front of every 02, 03 and 10. */
	public static String insertDLECharacters(byte[] data) {
		ByteArrayOutputStream stuffed = new ByteArrayOutputStream();
		for (byte b : data) {
			if (b == STX || b == ETX || b == DLE) {
				stuffed.write(DLE);
			}
			stuffed.write(b);
		}
		return Hex.toString(stuffed.toByteArray());
	}

	/** A space behind every two characters, e.g. "0206" gives "02 06 ". */
	public static String AddedSpace(String hex) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < hex.length(); i += 2) {
			sb.append(hex, i, i + 2).append(' ');
		}
		return sb.toString();
	}

	/** The parts joined in order. */
	public static byte[] addRequestComponents(byte[]... parts) {
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			all.write(part, 0, part.length);
		}
		return all.toByteArray();
	}

	/** The characters whose codes the hex pairs give (upper or lower case), e.g. "3132" gives "12". */
	public static String convertHexToString(String hex) {
		return Hex.hexToString(hex);
	}
}
