package MelviRo.Ingenico;

import java.io.IOException;

import MelviRo.Ingenico.Driver.MelviRoSerialPort;
import MelviRo.Ingenico.request.TerminalCommandConstants;
import MelviRo.drivers.common.Hex;
import yes.yeseft.server.EVTTransactionManager;

/**
 * Prints on the printer of the PIN pad (a pad with a printer, EVTTransactionManager.IWLPrinterFlag):
 * each line of the text is one print command (FF 05 00 00 Lc text 00), answered 90 00.
 */
public class ReceiptPrinterCommand {

	private final MelviRoSerialPort serialPort;

	public ReceiptPrinterCommand(MelviRoSerialPort serialPort) {
		this.serialPort = serialPort;
	}

	/** Prints the VAT voucher text line by line; a line the printer refuses ends it with an IOException. */
	public void vatReceipt(String text) throws Exception {
		for (String line : text.split("\r?\n", -1)) {
			byte[] bytes = line.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
			if (bytes.length > 200) {
				bytes = Hex.copy(bytes, 0, 200);
			}
			byte[] apdu = Ingenico350Util.addRequestComponents(TerminalCommandConstants.CLA,
					TerminalCommandConstants.printerINS, TerminalCommandConstants.printLineP1,
					TerminalCommandConstants.printLineP2, new byte[] { (byte) bytes.length }, bytes,
					TerminalCommandConstants.Le);
			byte[] reply = serialPort.physicalLayer(Hex.fromString(Ingenico350Util.createAPDUCommand(apdu)), 2000, "non-interactive");
			String parsed = Ingenico350Util.removeDLECharacters(reply);
			if (!EVTTransactionManager.IPPRAM_IP && parsed.contains("FA")) {
				serialPort.physicalLayerWriteOnly(new byte[] { 0x06 }, 1000);
			}
			int marker = parsed.indexOf("FA");
			if (marker < 0 || !parsed.startsWith("9000", marker + 2)) {
				throw new IOException("PIN pad printer refused the line '" + line + "': " + parsed);
			}
		}
	}
}
