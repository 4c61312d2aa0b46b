package jpos;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Currency;
import java.util.Hashtable;
import java.util.Properties;

import MelviRo.Ingenico.TerminalTxnProcessingCommands;
import MelviRo.Ingenico.request.TerminalCommandConstants;
import MelviRo.Ingenico.request.TerminalTxnProcessingData;

import pennies.api.PenniesPlugin;
import pennies.api.PenniesTransaction;
import pennies.api.impl.config.ConfigurationException;
import pennies.api.impl.config.PenniesConfigurationImpl;
import pennies.api.impl.config.PropertiesParser;

import sts.applicationlogic.STSTransactionException;
import sts.businesslogic.STSBusinessLogic;
import sts.businesslogic.STSBusinessLogicException;
import sts.businesslogic.STSEMVTerminal;
import sts.common.STSBerTlv;
import sts.common.STSBerTlvException;
import sts.common.STSDate;
import sts.common.STSEMVRegistry;

import yes.api.eftdataset.objects.EFTAcquirerDataSet;
import yes.yeseft.Version;
import yes.yeseft.cps.YESEPOSServerConnectorForElavon;
import yes.yeseft.server.EVTTransactionManager;
import yes.yeseft.server.MessageResource;
import yes.yeseft.server.TransactionManager;
import yes.yeseft.server.plugins.objects.Configuration;
import yes.yeseft.services.CardDetailsException;
import yes.yeseft.services.YESEFTTransaction;
import yes.yeseft.services.processUKTransaction;

/**
 * The payment terminal control, used in the JavaPOS manner: open, claim, enable; then disable,
 * release, close. open takes the device's directory (an instance directory, or "." for
 * MELVIRO_HOME); its settings are read from properties/yeseft.properties of MELVIRO_HOME and then
 * of that directory (TerminalID, MerchantID, CurrencyCode, DCCEnabled), its language and country
 * from the instance configuration (setConfig).
 * A card transaction (processTransaction) shows the amount and reads the card on the PIN pad (the
 * EVT manager's driver, else the one given to setPinPad), when there is one, and runs
 * processUKTransaction on the terminal with the Elavon connector as card payment system. The
 * display calls reach the same PIN pad; without one they show nothing and answer "nothing chosen".
 */
public class YESEFT implements YESEFTConst {

	/** The settings file below the device directory. */
	public static final String SETTINGS_FILE = "properties/yeseft.properties";

	/** The EMV standard messages (EMV Book 4), shown for a two-digit message identifier. */
	private static final String[][] EMV_MESSAGES = { { "01", "AMOUNT" }, { "02", "AMOUNT OK?" },
			{ "03", "APPROVED" }, { "04", "CALL YOUR BANK" }, { "05", "CANCEL OR ENTER" },
			{ "06", "CARD ERROR" }, { "07", "DECLINED" }, { "08", "ENTER AMOUNT" }, { "09", "ENTER PIN" },
			{ "0A", "INCORRECT PIN" }, { "0B", "INSERT CARD" }, { "0C", "NOT ACCEPTED" }, { "0D", "PIN OK" },
			{ "0E", "PLEASE WAIT" }, { "0F", "PROCESSING ERROR" }, { "10", "REMOVE CARD" },
			{ "11", "USE CHIP READER" }, { "12", "USE MAG STRIPE" }, { "13", "TRY AGAIN" } };

	private String logicalName;
	private boolean opened;
	private boolean claimed;
	private boolean deviceEnabled;

	/** The EMV terminal the card transactions run on. */
	public STSEMVTerminal terminal = new STSEMVTerminal();

	/** Set by the PIN pad driver when a chip refund went the partial-refund way. */
	public boolean chipRefundFlag;

	private EVTTransactionManager evtManager;
	private Configuration config = new Configuration();
	private Properties settings = new Properties();

	private String terminalID = "";
	private String merchantID = "";
	private String currencyCode = "0826";
	private boolean dccFlag;
	private String dccAmountDivisor = "1";

	private int transactionType;
	private int chipStripeOrKeyed;
	private int transactionResult = RESULT_CANCELLED;
	private long amount;
	private String applPAN = "";
	private String track2DataXPI;
	private String pnsTerminalID;
	private String pnsMerchantID;
	private String serviceCodeForCompletion;
	private String c32Result;
	private byte[] issuerAuthdataforRef;
	private int pinFlag;
	private boolean signatureRequired;
	private boolean gratuityRequested;
	private EFTAcquirerDataSet acquirerDataSet;
	private boolean lastReadFailure;

	/** Donation plug-in, built once from MELVIRO_HOME/properties/pennies.properties; null when absent or refused. */
	private PenniesPlugin penniesPlugin;
	private boolean penniesLoaded;

	public void open(String logicalName) throws JposException {
		if (opened) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device is already open");
		}
		this.logicalName = logicalName;
		loadSettings(getDeviceDirectory());
		opened = true;
	}

	public void claim(int timeout) throws JposException {
		checkOpen();
		claimed = true;
	}

	public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		checkOpen();
		if (!claimed) {
			throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "Device " + logicalName + " is not claimed");
		}
		this.deviceEnabled = deviceEnabled;
	}

	public void release() throws JposException {
		checkOpen();
		if (!claimed) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device " + logicalName + " is not claimed");
		}
		deviceEnabled = false;
		claimed = false;
	}

	public void close() throws JposException {
		checkOpen();
		deviceEnabled = false;
		claimed = false;
		opened = false;
	}

	private void checkOpen() throws JposException {
		if (!opened) {
			throw new JposException(JposConst.JPOS_E_CLOSED, "Device is not open");
		}
	}

	private void checkEnabled() throws JposException {
		checkOpen();
		if (!deviceEnabled) {
			throw new JposException(JposConst.JPOS_E_DISABLED, "Device " + logicalName + " is not enabled");
		}
	}

	/** The directory open was given; "." stands for MELVIRO_HOME. */
	public String getDeviceDirectory() {
		if (logicalName == null || logicalName.equals("") || logicalName.equals(".")) {
			return TransactionManager.getMelviroHome();
		}
		return logicalName;
	}

	/**
	 * Reads the device settings: MELVIRO_HOME's, then the device directory's over them; missing
	 * files leave the defaults (empty ids, currency 0826).
	 */
	private void loadSettings(String directory) throws JposException {
		settings = new Properties();
		for (File file : new File[] { new File(TransactionManager.getMelviroHome(), SETTINGS_FILE), new File(directory, SETTINGS_FILE) }) {
			if (file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					settings.load(in);
				} catch (IOException e) {
					throw new JposException(JposConst.JPOS_E_FAILURE, "Cannot read " + file + ": " + e.getMessage());
				}
			}
		}
		terminalID = settings.getProperty("TerminalID", "").trim();
		merchantID = settings.getProperty("MerchantID", "").trim();
		currencyCode = settings.getProperty("CurrencyCode", "0826").trim();
		dccFlag = Boolean.valueOf(settings.getProperty("DCCEnabled", "false").trim()).booleanValue();
	}

	/** The version of the software, as the upgrade service knows it (e.g. "103"). */
	public static String getVersionNo() {
		return Version.getVersion();
	}

	public String getTerminalID() {
		return terminalID;
	}

	public String getMerchantID() {
		return merchantID;
	}

	/** The EVT manager (window client) this device works for; null in the headless server. */
	public EVTTransactionManager getEVTManager() {
		return evtManager;
	}

	public void setEVTManager(EVTTransactionManager evtManager) {
		this.evtManager = evtManager;
	}

	/** The instance configuration; an empty one (every default) until setConfig. */
	public Configuration getConfig() {
		return config;
	}

	public void setConfig(Configuration config) {
		this.config = config;
	}

	/** ISO 639 language of the configuration, e.g. "en". */
	public String getLanguageCode() {
		return config.getLanguage("en");
	}

	/** ISO 3166 country of the configuration, e.g. "GB". */
	public String getCountryCode() {
		return config.getCountry("GB");
	}

	/** ISO 4217 numeric currency code as four BCD digits, e.g. "0826". */
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	/** The currency's ISO 4217 letters for the current currency code, e.g. "GBP"; "" when unknown. */
	public String getCurrencyAbbr() {
		try {
			int code = Integer.parseInt(currencyCode.trim());
			for (Currency currency : Currency.getAvailableCurrencies()) {
				if (currency.getNumericCode() == code) {
					return currency.getCurrencyCode();
				}
			}
		} catch (NumberFormatException e) {
		}
		return "";
	}

	public boolean getDCCFlag() {
		return dccFlag;
	}

	public void setDCCAmountDivisor(String dccAmountDivisor) {
		this.dccAmountDivisor = dccAmountDivisor;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public int getChipStripeOrKeyed() {
		return chipStripeOrKeyed;
	}

	public void setChipStripeOrKeyed(int chipStripeOrKeyed) {
		this.chipStripeOrKeyed = chipStripeOrKeyed;
	}

	/** The outcome byte of the last transaction (1 approved online, 2 offline, ..., 9 cancelled). */
	public int getTransactionResult() {
		return transactionResult;
	}

	public void setTransactionResult(int transactionResult) {
		this.transactionResult = transactionResult;
	}

	// ---------------------------------------------------------------- pennies

	private PenniesPlugin getPenniesPlugin() {
		if (!penniesLoaded) {
			penniesLoaded = true;
			Properties properties = new Properties();
			try (InputStream in = new FileInputStream(TransactionManager.getMelviroHome() + "/properties/pennies.properties")) {
				properties.load(in);
				PenniesConfigurationImpl configuration = new PenniesConfigurationImpl();
				new PropertiesParser().parse(properties, configuration);
				penniesPlugin = configuration.createPlugin();
			} catch (IOException | ConfigurationException e) {
				System.out.println("Pennies plug-in not loaded: " + e);
			}
		}
		return penniesPlugin;
	}

	/** Donation for the current payment (the EVT manager's request amount), in minor units; 0 without a plug-in. */
	public long getDonationAmount() {
		PenniesPlugin plugin = getPenniesPlugin();
		if (plugin == null) {
			return 0;
		}
		PenniesTransaction transaction = plugin.createTransaction();
		transaction.setPaymentAmount(getEVTManager().request.getAmount());
		return transaction.process().getDonationAmount();
	}

	// ---------------------------------------------------------------- PIN pad

	/** The PIN pad driver of the EVT manager, else the one set with setPinPad, or null. */
	private TerminalTxnProcessingCommands getPinPad() {
		return evtManager == null ? pinPad : evtManager.terminalTxnCommandsiPP350;
	}

	/** The PIN pad driver of a device without an EVT manager (an instance of the headless server). */
	private TerminalTxnProcessingCommands pinPad;

	public void setPinPad(TerminalTxnProcessingCommands pinPad) {
		this.pinPad = pinPad;
	}

	/**
	 * Shows a message on the PIN pad: a two-digit EMV message identifier ("0E", "10") shows the
	 * standard message, any other text itself; "" clears the display.
	 */
	public void displayMessage(String message) {
		String text = message == null ? "" : message;
		for (String[] emvMessage : EMV_MESSAGES) {
			if (emvMessage[0].equalsIgnoreCase(text)) {
				text = emvMessage[1];
				break;
			}
		}
		displayMessageOnTerminal(text, "", "", "");
	}

	/** Shows up to four lines on the PIN pad. */
	public void displayMessageOnTerminal(String line1, String line2, String line3, String line4) {
		TerminalTxnProcessingCommands pinPad = getPinPad();
		if (pinPad == null) {
			return;
		}
		try {
			pinPad.displayText(line1, line2, line3, line4);
		} catch (Exception e) {
			terminal.logging.log(this, 0, 2, "Display failed: " + e);
		}
	}

	/**
	 * Shows three lines and waits up to timeout ms for a key: true for the enter key ("00" or
	 * "0D"), false for any other key, cancel or no key.
	 */
	public boolean displayMessageBoxOnTerminal(String line1, String line2, String line3, int timeout) {
		TerminalTxnProcessingCommands pinPad = getPinPad();
		if (pinPad == null) {
			return false;
		}
		try {
			pinPad.displayText(line1, line2, line3, "");
			String key = pinPad.displayTextWithWaitKey(timeout);
			return "00".equals(key) || "0D".equalsIgnoreCase(key);
		} catch (Exception e) {
			terminal.logging.log(this, 0, 2, "Message box failed: " + e);
			return false;
		}
	}

	/** Shows the ";"-separated items as a menu; the chosen item, 1-based, or 0 for none. */
	public int displayMenuOnTerminal(String items, int timeout) {
		return showMenu("", items, timeout);
	}

	/** Shows the ";"-separated entries as a list to pick from; the chosen one, 1-based, or 0 for none. */
	public int displayListMenuOnTerminal(String items, int timeout) {
		return showMenu("", items, timeout);
	}

	private int showMenu(String header, String items, int timeout) {
		TerminalTxnProcessingCommands pinPad = getPinPad();
		String[] entries = items == null ? new String[0] : items.split(";");
		if (pinPad == null || entries.length == 0 || entries[0].equals("")) {
			return 0;
		}
		try {
			pinPad.serialPort.setTimeOut(timeout + 500);
			int choice = Integer.parseInt(pinPad.displayMenu(header, entries), 16);
			return choice >= 1 && choice <= entries.length ? choice : 0;
		} catch (Exception e) {
			terminal.logging.log(this, 0, 2, "Menu failed: " + e);
			// No choice came: the pad still shows the menu, so it is cancelled and its answer drained.
			try {
				pinPad.serialPort.cancelNotify();
				pinPad.cancelTxn();
				pinPad.readDataFromPort();
			} catch (Exception ce) {
				terminal.logging.log(this, 0, 2, "Menu cancel failed: " + ce);
			}
			return 0;
		} finally {
			try {
				pinPad.serialPort.setTimeOut(50000);
			} catch (Exception e) {
			}
		}
	}

	/** Asks for a table (bill) number on the PIN pad's keypad; -1 when none was entered. */
	public long getTableNumberFromTerminal() {
		TerminalTxnProcessingCommands pinPad = getPinPad();
		if (pinPad == null) {
			return -1;
		}
		try {
			int number = pinPad.readAmount();
			return number > 0 ? number : -1;
		} catch (Exception e) {
			terminal.logging.log(this, 0, 2, "Table number failed: " + e);
			return -1;
		}
	}

	/** True while a card is in the PIN pad's reader (card status "01"). */
	public boolean getCardPresentFlag() {
		TerminalTxnProcessingCommands pinPad = getPinPad();
		if (pinPad == null) {
			return false;
		}
		try {
			return "01".equals(pinPad.cardPresentStatus());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Asks for a card for the transaction txnReference and waits up to timeout ms until one is in
	 * the reader (DCC eligibility needs the card first).
	 */
	public void checkCard(String txnReference, int timeout) throws JposException {
		checkEnabled();
		if (getPinPad() == null) {
			throw new JposException(JposConst.JPOS_E_NOHARDWARE, "No PIN pad for transaction " + txnReference);
		}
		long end = System.currentTimeMillis() + timeout;
		displayMessage("0B");
		while (!getCardPresentFlag()) {
			if (System.currentTimeMillis() >= end) {
				throw new JposException(JposConst.JPOS_E_TIMEOUT, "No card for transaction " + txnReference);
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new JposException(JposConst.JPOS_E_TIMEOUT, "Interrupted waiting for a card");
			}
		}
	}

	// ---------------------------------------------------------------- card transaction

	/**
	 * Runs one card transaction of type txnType (0 sale, 9 cash back, 20 refund) for amount (minor
	 * units, amountOther the cash back part): the PIN pad shows the amount and reads the card,
	 * then processUKTransaction runs on the terminal with the Elavon connector as its card payment
	 * system. Afterwards getTransactionResult holds the outcome. A card payment system that cannot
	 * start (its classes do not initialise), a cancelled card read or a transaction the kernel
	 * refuses throw JposException.
	 */
	public void processTransaction(int txnType, long amount, long amountOther) throws JposException {
		checkEnabled();
		this.transactionType = txnType;
		this.amount = amount;
		transactionResult = RESULT_CANCELLED;
		chipRefundFlag = false;
		chipStripeOrKeyed = 0;
		applPAN = "";
		lastReadFailure = false;
		prepareTerminalData(txnType, amount, amountOther);

		String cardData = "";
		byte[] trackData = new byte[0];
		String readerCategory = "";
		TerminalTxnProcessingCommands pinPad = getPinPad();
		if (pinPad != null) {
			TerminalTxnProcessingData.setAmount((int)amount);
			TerminalTxnProcessingData.setCurrencyCode(currencyCode);
			displayMessageOnTerminal(txnType == TXN_TYPE_REFUND ? "REFUND" : "SALE",
					getCurrencyAbbr() + " " + formatAmount(amount), "", "");
			String status = pinPad.EMV_StartTxn();
			terminal.logging.log(this, 0, 1, "Card read status: " + status);
			if (status == null || status.equals("") || status.contains("FFFF") || status.contains("8E0A")) {
				lastReadFailure = true;
				throw new JposException(JposConst.JPOS_E_TIMEOUT, "No card read (status '" + status + "')");
			}
			// Chip: the track 2 equivalent data (tag 57) as hex digits with the 'D' separator;
			// swipe: the track 2 characters (";PAN=...") as hex of their ASCII codes.
			Object track2 = pinPad.getPopulateDataTable().get("57");
			if (chipStripeOrKeyed == ENTRY_SWIPE && pinPad.serialPortConnectioniPP350.getTrack2() != null) {
				track2 = new String(MelviRo.drivers.common.Hex.fromString(pinPad.serialPortConnectioniPP350.getTrack2()));
			}
			cardData = track2 == null ? "" : track2.toString();
			trackData = cardData.getBytes();
			readerCategory = String.valueOf(chipStripeOrKeyed);
		}

		boolean processed = false;
		try {
			STSBusinessLogic cardPaymentSystem = new YESEPOSServerConnectorForElavon();
			cardPaymentSystem.setParent(terminal);
			cardPaymentSystem.open();
			terminal.cardPaymentSystem = cardPaymentSystem;
			processUKTransaction ukTransaction = new processUKTransaction(this, false, new YESEFTTransaction(this));
			ukTransaction.startTransaction(terminal);
			ukTransaction.processCardRead(cardData, trackData, readerCategory);
			processed = true;
		} catch (ExceptionInInitializerError | NoClassDefFoundError e) {
			String reason = "Card payment system unavailable: " + e + initialisationFailure(e.getCause());
			terminal.logging.log(this, 0, 3, reason);
			throw new JposException(JposConst.JPOS_E_FAILURE, reason);
		} catch (STSBusinessLogicException | STSTransactionException | CardDetailsException e) {
			terminal.logging.log(this, 0, 3, "Transaction not processed: " + e);
			throw new JposException(JposConst.JPOS_E_FAILURE, "Transaction not processed: " + e.getMessage(), e);
		} finally {
			if (!processed && pinPad != null) {
				try {
					pinPad.EMV_StopTxn();
				} catch (Exception e) {
					terminal.logging.log(this, 0, 2, "PIN pad stop failed: " + e);
				}
			}
		}
	}

	/** " (class initialisation of C: cause)" for the first static initialiser in cause's stack, else "". */
	private static String initialisationFailure(Throwable cause) {
		if (cause != null) {
			for (StackTraceElement frame : cause.getStackTrace()) {
				if (frame.getMethodName().equals("<clinit>")) {
					return " (class initialisation of " + frame.getClassName() + ": " + cause + ")";
				}
			}
		}
		return "";
	}

	/** The transaction amount, minor units, as "12.34". */
	private static String formatAmount(long amount) {
		return String.format("%d.%02d", amount / 100, amount % 100);
	}

	/**
	 * Puts the kernel TLVs of a new transaction into the terminal data: amount (9F02), other amount
	 * (9F03), type (9C), currency (5F2A), date (9A), time (9F21), a sequence counter (9F41) kept
	 * across transactions and the result (cleared).
	 */
	@SuppressWarnings("unchecked")
	private void prepareTerminalData(int txnType, long amount, long amountOther) throws JposException {
		Hashtable data = terminal.terminalData;
		try {
			Calendar now = Calendar.getInstance();
			putNumber(data, "9F02", 6, amount);
			putNumber(data, "9F03", 6, amountOther);
			putNumber(data, "9C", 1, txnType);
			putNumber(data, "5F2A", 2, Long.parseLong(currencyCode.trim()));
			putNumber(data, "9A", 3, STSDate.getDateAsLong(now));
			putNumber(data, "9F21", 3, STSDate.getTimeAsLong(now));
			STSBerTlv counter = STSEMVRegistry.getBerTlv(data, "9F41");
			putNumber(data, "9F41", 4, counter == null ? 1 : counter.getValueAsLong() % 99999999 + 1);
			data.put(STSEMVRegistry.TAG_TRANSACTION_RESULT,
					new STSBerTlv(STSEMVRegistry.TAG_TRANSACTION_RESULT, 1, new byte[1]));
		} catch (STSBerTlvException | NumberFormatException e) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Bad transaction data: " + e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	private static void putNumber(Hashtable data, String tag, int length, long value) throws STSBerTlvException {
		STSBerTlv tlv = new STSBerTlv(tag, length, null);
		tlv.setReadWrite();
		tlv.setValue(value);
		data.put(tag, tlv);
	}

	// ---------------------------------------------------------------- processUKTransaction call-backs

	/** The PAN of the card of the running transaction. */
	public String getApplPAN() {
		return applPAN;
	}

	public void setApplPAN(String applPAN) {
		this.applPAN = applPAN == null ? "" : applPAN;
	}

	/** The device's card payment system is the Elavon connector. */
	public boolean getElavonTerm() {
		return true;
	}

	/** No Moneris acquirer on this device. */
	public boolean getMoneris() {
		return false;
	}

	/** Givex gift cards are not configured on this device. */
	public boolean getGivexIndicator() {
		return false;
	}

	/** True for a MasterCard PAN (51-55, 2221-2720). */
	public boolean getIsMasterCard() {
		if (applPAN.length() < 4) {
			return false;
		}
		int two = Integer.parseInt(applPAN.substring(0, 2));
		int four = Integer.parseInt(applPAN.substring(0, 4));
		return (two >= 51 && two <= 55) || (four >= 2221 && four <= 2720);
	}

	/** The issuer of a PAN by its first digit (the ISO 7812 major industry identifier's scheme). */
	public String getIssuerCode(String pan) {
		setApplPAN(pan);
		if (pan == null || pan.length() == 0) {
			return "";
		}
		if (getIsMasterCard()) {
			return "MASTERCARD";
		}
		switch (pan.charAt(0)) {
		case '4':
			return "VISA";
		case '3':
			return "AMEX";
		case '6':
			return "MAESTRO";
		default:
			return "OTHER";
		}
	}

	/** The acquirer data set of the running card (set when the transaction's details are loaded). */
	public EFTAcquirerDataSet getAcquireDataSetObj() {
		return acquirerDataSet;
	}

	public void setAcquireDataSetObj(EFTAcquirerDataSet acquirerDataSet) {
		this.acquirerDataSet = acquirerDataSet;
	}

	public void setIssuerAuthdataforRef(byte[] issuerAuthdataforRef) {
		this.issuerAuthdataforRef = issuerAuthdataforRef;
	}

	/** No cardholder verification on the card: the signature is checked on the receipt. */
	public void signatureVerifiedOnNoCVMForUK() {
		signatureRequired = true;
	}

	/** Completes a chip transaction on the PIN pad with its outcome (online approved or not). */
	public void processTransResultForChipTransaction(int result) {
		transactionResult = result;
		TerminalTxnProcessingCommands pinPad = getPinPad();
		if (pinPad == null) {
			return;
		}
		try {
			pinPad.EMVCompleteTransaction(result == RESULT_APPROVED_ONLINE || result == RESULT_APPROVED_OFFLINE ? TerminalCommandConstants.Online_completed : "05");
		} catch (Exception e) {
			terminal.logging.log(this, 0, 2, "Chip completion failed: " + e);
		}
	}

	public void setC32Result(String c32Result) {
		this.c32Result = c32Result;
	}

	public void setPNSTerminalID(String pnsTerminalID) {
		this.pnsTerminalID = pnsTerminalID;
	}

	public void setPNSMerchantID(String pnsMerchantID) {
		this.pnsMerchantID = pnsMerchantID;
	}

	public void setPinFlag(int pinFlag) {
		this.pinFlag = pinFlag;
	}

	public void setServiceCodeForCompletion(String serviceCode) {
		this.serviceCodeForCompletion = serviceCode;
	}

	public void setTrack2DataXPI(String track2DataXPI) {
		this.track2DataXPI = track2DataXPI;
	}

	/** Shows the amount to confirm on the PIN pad. */
	public void showConfirmationScreen() {
		displayMessageOnTerminal(MessageResource.getMessage("amount", "Amount"),
				getCurrencyAbbr() + " " + formatAmount(amount), "", "");
	}

	/** Marks the transaction for a gratuity prompt (1) or none (0). */
	public void doGratuity(int gratuity) {
		gratuityRequested = gratuity == 1;
	}

	/** True when the last card read failed (a fallback read may follow). */
	public boolean getLastReadFailure() {
		return lastReadFailure;
	}

	/** The amount of the running transaction, minor units. */
	public long getAmount() {
		return amount;
	}
}
