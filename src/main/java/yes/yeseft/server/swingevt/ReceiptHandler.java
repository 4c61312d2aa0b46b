package yes.yeseft.server.swingevt;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jpos.YESEFTConst;

import yes.yeseft.server.TransactionRequest;
import yes.yeseft.server.TransactionResponse;
import yes.yeseft.server.plugins.impl.EVTPrintReceipts;
import yes.yeseft.server.plugins.objects.Configuration;

/**
 * The receipts of one window client instance. After each transaction the receipt text goes to
 * receipt.txt in the instance's receipt directory and, when the configuration's printReceiptFlag
 * is set, to the machine's default printer (EVTPrintReceipts); the Duplicate Receipt button
 * prints the last printed text again. An XML printer is configured when sendReceipt is set and
 * receiptPort is above 0; it is reached at EVTHost:receiptPort.
 */
public class ReceiptHandler {

	public static final String RECEIPT_FILE = "receipt.txt";

	private final Configuration config;
	private final String receiptDir;
	private final EVTPrintReceipts printer = new EVTPrintReceipts();
	private XMLPrinter xmlPrinter;

	public ReceiptHandler(Configuration config, String receiptDir) {
		this.config = config;
		this.receiptDir = receiptDir;
	}

	public boolean isXMLPrinterConfigred() {
		return config.getSendReceipt(false) && config.getReceiptPort(0) > 0;
	}

	public XMLPrinter getXMLPrinter() {
		if (xmlPrinter == null) {
			xmlPrinter = new XMLPrinter(config.getEVTHost("127.0.0.1"), config.getReceiptPort(0));
		}
		return xmlPrinter;
	}

	public boolean isPrintReceipt() {
		return config.getPrintReceiptFlag(false);
	}

	/**
	 * Writes the receipt of a finished transaction and prints it when printing is configured.
	 * @return the receipt file, or null for a transaction without a result (nothing to print)
	 */
	public File handleReceipt(TransactionRequest request, TransactionResponse response) throws IOException {
		if (response.getTxnResult() == 0) {
			return null;
		}
		File file = writeReceipt(request, response);
		if (isPrintReceipt()) {
			printer.init(file);
		}
		return file;
	}

	/** Writes the receipt text to receipt.txt in the receipt directory. */
	public File writeReceipt(TransactionRequest request, TransactionResponse response) throws IOException {
		File dir = new File(receiptDir);
		dir.mkdirs();
		File file = new File(dir, RECEIPT_FILE);
		FileWriter writer = new FileWriter(file);
		try {
			writer.write(receiptText(request, response));
		} finally {
			writer.close();
		}
		return file;
	}

	/** Prints the last printed receipt again. */
	public void printDuplicate() throws IOException {
		printer.init2();
	}

	String receiptText(TransactionRequest request, TransactionResponse response) {
		int width = config.getReceiptWidth(40);
		StringBuffer text = new StringBuffer();
		text.append(line(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()), width));
		text.append(line(txnTypeText(request.getTxnType()), width));
		text.append(line("Receipt No: " + response.getReceiptNumber(), width));
		if (request.getTxnReference() != null) {
			text.append(line("Ref: " + request.getTxnReference(), width));
		}
		int amount = response.getTotalAmount() != 0 ? response.getTotalAmount() : request.getAmount();
		text.append(line("Amount: " + String.format("%d.%02d", amount / 100, amount % 100), width));
		text.append(line(resultText(response.getTxnResult()), width));
		return text.toString();
	}

	private static String line(String s, int width) {
		return (s.length() > width ? s.substring(0, width) : s) + "\n";
	}

	static String txnTypeText(int txnType) {
		switch (txnType) {
		case YESEFTConst.TXN_TYPE_SALE:
			return "SALE";
		case YESEFTConst.TXN_TYPE_REFUND:
			return "REFUND";
		default:
			return "TRANSACTION " + txnType;
		}
	}

	static String resultText(int txnResult) {
		switch (txnResult) {
		case YESEFTConst.RESULT_APPROVED_ONLINE:
			return "APPROVED ONLINE";
		case YESEFTConst.RESULT_APPROVED_OFFLINE:
			return "APPROVED OFFLINE";
		case 3:
			return "APPROVED MANUAL";
		case 4:
			return "DECLINED ONLINE";
		case 5:
			return "DECLINED OFFLINE";
		case TransactionResponse.RESULT_CANCELLED:
			return "CANCELLED";
		default:
			return "RESULT " + txnResult;
		}
	}
}
