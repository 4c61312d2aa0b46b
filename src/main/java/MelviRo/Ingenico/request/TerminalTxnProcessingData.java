package MelviRo.Ingenico.request;

import java.text.SimpleDateFormat;
import java.util.Date;

import MelviRo.Ingenico.PropertiesBean;
import MelviRo.Ingenico.TerminalTxnProcessingCommands;
import MelviRo.drivers.common.Hex;
import jpos.YESEFT;

/**
 * Builds the EMV command APDUs of the iPP350 driver (unframed: FF INS P1 P2 [Lc data] Le; see
 * TerminalCommandConstants). The amount and currency of the transaction are set through the static
 * setters before the start command is built, on the thread that runs the transaction: each thread
 * keeps its own, so instances that run in one program on their own threads do not share them. The
 * transaction type comes from YESEFT.
 *
 * Start data (start and contactless start): amount (6 bytes BCD, minor units), currency (2 bytes
 * BCD), transaction type (1 byte BCD, 00 sale, 20 refund), date YYMMDD and time HHMMSS (3 bytes BCD
 * each). Transaction data: TAC default, denial, online (5 bytes each), floor limit (4 bytes), PIN
 * entry timeout in seconds (1 byte). Complete data: result (1 byte, Online_completed or offline,
 * 00 when none is given), authorisation response code (2 ASCII bytes), issuer authentication data
 * and issuer script, each behind a 1-byte length.
 */
public class TerminalTxnProcessingData {

	public static boolean CTLSDeclinedOnlineFlag = false;
	public static boolean CTLSSignCheck = false;

	private static final ThreadLocal<Integer> amount = ThreadLocal.withInitial(() -> 0);
	private static final ThreadLocal<String> currencyCode = ThreadLocal.withInitial(() -> "0826");

	private final YESEFT yeseft;
	private final PropertiesBean propertiesBean;

	public TerminalTxnProcessingData(YESEFT yeseft) {
		this(yeseft, new PropertiesBean());
	}

	/** With the PIN pad settings (TACs, PIN timeout) of the instance whose link they opened. */
	public TerminalTxnProcessingData(YESEFT yeseft, PropertiesBean propertiesBean) {
		this.yeseft = yeseft;
		this.propertiesBean = propertiesBean;
	}

	/** The transaction amount in minor units, for the transaction on the calling thread. */
	public static void setAmount(int minorUnits) {
		amount.set(minorUnits);
	}

	public static int getAmount() {
		return amount.get();
	}

	/**
	 * The ISO 4217 numeric currency as 4 BCD digits, e.g. "0978", for the transaction on the calling
	 * thread; shorter text is 0-padded.
	 */
	public static void setCurrencyCode(String code) {
		currencyCode.set(code);
	}

	public static String getCurrencyCode() {
		return currencyCode.get();
	}

	public byte[] prepareStartTxnData() {
		return emvCommand(TerminalCommandConstants.startTxnP1, startData());
	}

	public byte[] prepareStartContactLessTxnData() {
		return emvCommand(TerminalCommandConstants.startContactLessTxnP1, startData());
	}

	public byte[] prepareEMVTxnData() {
		int pinTimeout = 30;
		String ms = propertiesBean.getPinVerificationTimeout();
		if (ms != null) {
			pinTimeout = Math.min(255, Integer.parseInt(ms) / 1000);
		}
		byte[] data = Hex.fromString(getTACDefault() + getTACDenial() + getTACOnline() + "00000000");
		return emvCommand(TerminalCommandConstants.txnDataP1, Hex.append(data, new byte[] { (byte) pinTimeout }));
	}

	public byte[] prepareEMVCompleteTxnData(String result) {
		byte[] resultCode = Hex.fromString(result);
		if (resultCode.length == 0) {
			resultCode = new byte[] { 0x00 };
		}
		String arc = TerminalTxnProcessingCommands.getAuthResponseCode();
		arc = arc == null ? "  " : (arc + "  ").substring(0, 2);
		byte[] issuerData = TerminalTxnProcessingCommands.getIssuerData();
		if (issuerData == null) {
			issuerData = new byte[0];
		}
		byte[] issuerScript = TerminalTxnProcessingCommands.getIssuerScript();
		if (issuerScript == null || issuerScript.length == 0) {
			issuerScript = new byte[0];
		} else {
			issuerScript = Hex.fromString(TerminalTxnProcessingCommands.checkIssuerScriptMalformed(Hex.toString(issuerScript)));
		}
		byte[] data = Hex.append(resultCode, arc.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
		data = Hex.append(data, Hex.append(new byte[] { (byte) issuerData.length }, issuerData));
		data = Hex.append(data, Hex.append(new byte[] { (byte) issuerScript.length }, issuerScript));
		return emvCommand(TerminalCommandConstants.completeTxnP1, data);
	}

	public byte[] prepareStopTxnData() {
		return emvCommand(TerminalCommandConstants.stopTxnP1, new byte[0]);
	}

	public byte[] prepareEMVPINByPass() {
		return emvCommand(TerminalCommandConstants.PINByPassP1, new byte[0]);
	}

	/**
	 * Menu data: header, then the number of items, then each item, every text (at most 16
	 * characters) behind its 1-byte length.
	 */
	public byte[] prepareDisplayMenu(String header, String... items) {
		byte[] data = text(header);
		data = Hex.append(data, new byte[] { (byte) items.length });
		for (String item : items) {
			data = Hex.append(data, text(item));
		}
		return apdu(TerminalCommandConstants.displayCommandINS, TerminalCommandConstants.displayMenuP1,
				TerminalCommandConstants.displayMenuP2, data);
	}

	public String getTACDefault() {
		return propertiesBean.getTACDefault();
	}

	public String getTACDenial() {
		return propertiesBean.getTACDenial();
	}

	public String getTACOnline() {
		return propertiesBean.getTACOnline();
	}

	private byte[] startData() {
		int type = YESEFT.TXN_TYPE_SALE;
		try {
			type = yeseft.getTransactionType();
		} catch (Exception e) {
			System.out.println("No transaction type, starting a sale: " + e);
		}
		String digits = String.format("%012d", getAmount()) + String.format("%4s", getCurrencyCode()).replace(' ', '0')
				+ String.format("%02d", type % 100) + new SimpleDateFormat("yyMMddHHmmss").format(new Date());
		return Hex.fromString(digits);
	}

	private static byte[] text(String value) {
		String s = value == null ? "" : value.length() > 16 ? value.substring(0, 16) : value;
		byte[] bytes = s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		return Hex.append(new byte[] { (byte) bytes.length }, bytes);
	}

	private static byte[] emvCommand(byte[] p1, byte[] data) {
		return apdu(TerminalCommandConstants.EMVCommandINS, p1, TerminalCommandConstants.EMVCommandP2, data);
	}

	private static byte[] apdu(byte[] ins, byte[] p1, byte[] p2, byte[] data) {
		byte[] header = Hex.append(Hex.append(TerminalCommandConstants.CLA, ins), Hex.append(p1, p2));
		byte[] lc = data.length == 0 ? new byte[0] : Hex.fromString(Integer.toHexString(data.length));
		return Hex.append(Hex.append(header, lc), Hex.append(data, TerminalCommandConstants.Le));
	}
}
