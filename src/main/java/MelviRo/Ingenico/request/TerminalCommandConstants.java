package MelviRo.Ingenico.request;

/**
 * Parts of the iPP350 command APDUs (CLA INS P1 P2 [Lc data] Le) and the result codes of the
 * driver. Command groups by INS:
 * <ul>
 * <li>00 reader: 00 01 00 read version, 00 02 00 terminal capabilities</li>
 * <li>04 display: 04 00 01 text, 04 00 02 text in the EMV L2 code table, 04 00 03 backlight,
 * 04 00 04 clear, 04 01 00 menu</li>
 * <li>05 printer: 05 00 00 print one line</li>
 * <li>08 keypad: 08 00 01 one key, 08 00 03 amount, 08 00 06 PIN block, 08 02 00 keypad sound</li>
 * <li>0A card data (E2EE): 0A 00 00 encryption status, 0A 01 00/01 keyed entry (all items / number
 * and expiry only), 0A 02 00 service code check, 0A 03 01 expiry check</li>
 * <li>0B cancel</li>
 * <li>80 EMV: 80 00 00 start, 80 01 00 transaction data, 80 02 00 complete, 80 03 00 stop, 80 04 00
 * contactless start, 80 05 00 PIN bypass</li>
 * </ul>
 */
public class TerminalCommandConstants {

	public static final byte[] CLA = { (byte) 0xFF };
	public static final byte[] Le = { 0x00 };

	public static final byte[] readerCommandINS = { 0x00 };
	public static final byte[] readVersionP1 = { 0x01 };
	public static final byte[] readVersionP2 = { 0x00 };

	public static final byte[] displayCommandINS = { 0x04 };
	public static final byte[] displayP1 = { 0x00 };
	public static final byte[] displayP2 = { 0x01 };
	public static final byte[] displayUsingCodeTabelP2 = { 0x02 };
	/** Code-table index sent in front of the text with displayUsingCodeTabelP2: ISO 8859-1. */
	public static final byte[] indexForEMVL2CharSet = { 0x01 };
	public static final byte[] displayMenuP1 = { 0x01 };
	public static final byte[] displayMenuP2 = { 0x00 };

	public static final byte[] printerINS = { 0x05 };
	public static final byte[] printLineP1 = { 0x00 };
	public static final byte[] printLineP2 = { 0x00 };

	public static final byte[] readKeypadINS = { 0x08 };
	public static final byte[] readKeypadP1 = { 0x00 };
	public static final byte[] readKeypad_Single_Non_numeric_Key_P2 = { 0x01 };
	public static final byte[] readKeypad_Monetary_Amount_multiLang_P2 = { 0x03 };
	public static final byte[] Keypad_INS = { 0x08 };
	public static final byte[] Keypad_P1 = { 0x02 };
	public static final byte[] Keypad_P2 = { 0x00 };
	/** Length of the keypad sound data: tone (2 bytes), on/off (1), duration (1). */
	public static final byte[] Keypad_length = { 0x04 };
	public static final byte[] Keypad_le = { 0x00 };

	public static final byte[] E2EEINS = { 0x0A };
	public static final byte[] encryptedDataStatusP1 = { 0x00 };
	public static final byte[] encryptedDataStatusP2 = { 0x00 };
	public static final byte[] cardDataKeyEntryP1 = { 0x01 };
	public static final byte[] cardDataKeyEntryP2_PrmptALLDataItem = { 0x00 };
	public static final byte[] cardDataKeyEntryP2_PrmptPANExpDate = { 0x01 };
	public static final byte[] checkServiceCodeP1 = { 0x02 };
	public static final byte[] checkServiceCodeP2 = { 0x00 };
	public static final byte[] checkExpDateP1 = { 0x03 };
	public static final byte[] checkExpDateP2_onlyExpCheck = { 0x01 };
	/** Service code checks: count, then one bitmap per check (digit 1, 2, 3, chip, PIN). */
	public static final byte[] NumberOfChecks = { 0x05 };
	public static final byte[] checkBitMap1 = { 0x01 };
	public static final byte[] checkBitMap2 = { 0x02 };
	public static final byte[] checkBitMap3 = { 0x04 };
	public static final byte[] checkBitMap4 = { 0x08 };
	public static final byte[] checkBitMap5 = { 0x10 };

	public static final byte[] EMVCommandINS = { (byte) 0x80 };
	public static final byte[] startTxnP1 = { 0x00 };
	public static final byte[] txnDataP1 = { 0x01 };
	public static final byte[] completeTxnP1 = { 0x02 };
	public static final byte[] stopTxnP1 = { 0x03 };
	public static final byte[] startContactLessTxnP1 = { 0x04 };
	public static final byte[] PINByPassP1 = { 0x05 };
	public static final byte[] EMVCommandP2 = { 0x00 };

	/** Template tag (hex) put in front of an issuer script whose own length does not fit. */
	public static final String ISSUER_SCRIPT_WRAPPER = "72";

	/** What displayTextWithWaitKey gives when the PIN pad only acknowledged: no key code. */
	public static final String Cancelled = "CANCELLED";

	/** Result of the online authorisation handed to EMVCompleteTransaction: the host answered. */
	public static final String Online_completed = "01";
	/** Result handed to EMVCompleteTransaction when the host could not be reached. */
	public static final String offline = "02";
}
