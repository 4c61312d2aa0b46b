package yes.yeseft.server;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;

import jpos.JposConst;
import jpos.JposException;
import jpos.YESEFT;

import MelviRo.Ingenico.PropertiesBean;
import MelviRo.Ingenico.ReceiptPrinterCommand;
import MelviRo.Ingenico.TerminalInitializeriPP350;
import MelviRo.Ingenico.TerminalTxnProcessingCommands;
import MelviRo.Miura.MiuraTxnHandler;
import MelviRo.Miura.SPCMiura;
import MelviRo.drivers.Ethernet.MelviRoEthernet;

import yes.yeseft.server.dccvat.DCCVATManager;
import yes.yeseft.server.plugins.interfaces.EVTRequestDispatcher;
import yes.yeseft.server.plugins.interfaces.JVTClassFactory;
import yes.yeseft.server.plugins.interfaces.JVTView;
import yes.yeseft.server.plugins.interfaces.ReceiptNumberGenerator;
import yes.yeseft.server.plugins.interfaces.RequestDispatcher;
import yes.yeseft.server.plugins.objects.Configuration;
import yes.yeseft.server.swingevt.ColorUtility;
import yes.yeseft.server.swingevt.InitializingEVT;
import yes.yeseft.server.swingevt.ReceiptHandler;
import yes.yeseft.server.swingevt.ShowEVTWindow;

/**
 * The window client's transaction manager, one per instance (InitializingEVT.instance): it opens
 * the card device (YESEFT) with its PIN pad, builds the EVT window, and builds and starts the EVT
 * request dispatcher the configuration's interfaceMethod chooses; it is that dispatcher's
 * TransactionRequestHandler. Types 90 and 91 hide and show the window, 99 closes the client,
 * VAT_REFUND_VOUCHER (12) asks DCCVATManager for a VAT refund voucher, every other type is a card
 * transaction run through YESEFT. The instance's row in the status file
 * (EVTInstanceManager) says online or offline, and doing a transaction while one runs.
 */
public class EVTTransactionManager implements TransactionRequestHandler {

	/** A transaction is being processed; the dispatchers answer 3=42 (busy) meanwhile. */
	public static boolean BUSY = false;
	/** The PIN pad is reached over IP (IPObject) instead of a serial port. */
	public static boolean IPPRAM_IP = false;
	/** The PIN pad is a Miura (mtxnHandler, spcMiura) instead of an Ingenico iPP350. */
	public static boolean Miura = false;
	/** The last card came through the PIN pad's E2EE (on-guard) mode. */
	public static boolean ONGUARD = false;
	/** Retries of the current SOAP call; not 0 while a call is retried. */
	public static int retryCount = 0;

	private static ShowEVTWindow windowFrame;

	/** The request type of a VAT refund voucher (DCCVATManager.processVatRefundVoucher). */
	public static final int VAT_REFUND_VOUCHER = 12;

	/** The RGB value that stands for "no colour configured" (the look and feel's own). */
	public static final int DEFAULT_COLOR_CODE = -2147483633;

	/** The progress of the current transaction as the card path needs to know it. */
	public static class TransactionProgressData {
		/** The client runs hosted: the POS shows the instructions (the view), not the window. */
		public boolean HostedEVT;
		/** The EVT window is enabled in the configuration. */
		public boolean evtScreenEnable = true;
	}

	// state the card path, the PIN pad driver and DCC/VAT read and write
	public TransactionRequest request = new TransactionRequest();
	public boolean donationOfferAccepted;
	public String rateStr = "";
	public String offerStr = "";
	public ShowEVTWindow evtWindow;
	public JVTView view;
	public TransactionProgressData transactionProgressData = new TransactionProgressData();
	public TerminalTxnProcessingCommands terminalTxnCommandsiPP350;
	public MiuraTxnHandler mtxnHandler;
	public SPCMiura spcMiura;
	public DCCVATManager dccvatm;
	public boolean IWLPrinterFlag;
	public MelviRoEthernet IPObject;
	public boolean iPP350;
	public boolean iPP350_CTLS;
	public boolean Miura_CTLS;
	public int RED = DEFAULT_COLOR_CODE;
	public int GREEN = DEFAULT_COLOR_CODE;
	public int BLUE = DEFAULT_COLOR_CODE;
	public String WATERMARK = "";
	public boolean pinByPassFlag;
	public boolean askCashBack;
	public boolean cashBackButtonClicked;
	public Hashtable terminalEmvCodes = new Hashtable();
	public String IngenicoPinpadSerialNumber = "";
	public InitializingEVT startingForm;

	private int instanceId;
	private String instanceDir;
	private Configuration config;
	private YESEFT yeseft;
	private EVTRequestDispatcher dispatcher;
	private ReceiptNumberGenerator receiptNumberGenerator;
	private ReceiptHandler receiptHandler;
	private EVTInstanceManager instanceManager;
	private int deviceStatus = EVTInstanceManager.STATUS_OFFLINE;
	private PropertiesBean propertiesBean;
	private ReceiptPrinterCommand receiptPrinterCommand;
	private TerminalInitializeriPP350 pinPadInitializer;
	private TransactionResponse currentResponse;
	private Timer responseTimer;
	private boolean closed;

	public EVTTransactionManager(JVTClassFactory classFactory, InitializingEVT startingForm) throws Exception {
		this.startingForm = startingForm;
		this.instanceId = InitializingEVT.instance;
		String home = TransactionManager.getMelviroHome();
		config = classFactory.getConfiguration();
		String baseDir = config.getBaseDirectory(home);
		instanceDir = TransactionManager.getInstanceDirectory(baseDir, instanceId);

		transactionProgressData.HostedEVT = config.getIsHostedEvt(false);
		transactionProgressData.evtScreenEnable = config.getEnableEvtScreen(true);
		askCashBack = config.getAskCashBack(false);
		WATERMARK = config.getWatermark("");
		String color = config.getBackGroundColor("");
		if (!color.equals("") && !color.equals(String.valueOf(DEFAULT_COLOR_CODE))) {
			int[] rgb = new ColorUtility().getRGBColor(color);
			RED = rgb[0];
			GREEN = rgb[1];
			BLUE = rgb[2];
		}
		view = classFactory.getView();

		instanceManager = EVTInstanceManager.getInstance(home);
		int[] ids = classFactory.getConfigurationReader().getInstanceIds();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] != instanceId) {
				instanceManager.addInstance(ids[i]);
			}
		}
		instanceManager.setStatus(instanceId, EVTInstanceManager.STATUS_NOT_STARTED);

		progress(MessageResource.getMessage("creatingWindow", "Creating EVT window"));
		createWindow();

		progress(MessageResource.getMessage("openingDevice", "Opening payment device"));
		yeseft = new YESEFT();
		yeseft.setEVTManager(this);
		yeseft.setConfig(config);
		try {
			yeseft.open(instanceDir);
			yeseft.claim(5000);
			yeseft.setDeviceEnabled(true);
			deviceStatus = EVTInstanceManager.STATUS_ONLINE;
		} catch (JposException jpe) {
			// The client still answers the POS (every card request is cancelled) and the status
			// file shows the instance offline.
			System.out.println("Instance " + instanceId + ": unable to initialize terminal. Reason:" + jpe.getMessage());
			deviceStatus = EVTInstanceManager.STATUS_OFFLINE;
		}
		openPinPad(baseDir);

		receiptNumberGenerator = classFactory.getReceiptNumberGenerator(config, instanceId);
		receiptHandler = new ReceiptHandler(config, config.getReceiptDir(instanceDir));

		progress(MessageResource.getMessage("startingDispatcher", "Starting request dispatcher"));
		YeseftContext context = new YeseftContext();
		context.setYeseft(yeseft);
		context.setConfig(config);
		context.setView(view);
		try {
			context.setResourceBundle(ResourceBundle.getBundle("JVTMessageBundle",
					new Locale(config.getLanguage("en"), config.getCountry("GB"))));
		} catch (MissingResourceException mre) {
			System.out.println("No message bundle: " + mre.getMessage());
		}
		RequestDispatcher requestDispatcher = classFactory.getRequestDispatcher(config, instanceDir);
		if (!(requestDispatcher instanceof EVTRequestDispatcher)) {
			throw new Exception("The class factory gives no EVT request dispatcher");
		}
		dispatcher = (EVTRequestDispatcher) requestDispatcher;
		dispatcher.setYeseftContext(context);
		dispatcher.setTransactionHandler(this);
		dispatcher.setIPRef(IPObject);
		dispatcher.startListeningForRequest(startingForm);

		instanceManager.setStatus(instanceId, deviceStatus);
		if (view != null && (transactionProgressData.HostedEVT || !transactionProgressData.evtScreenEnable)) {
			view.setInstruction("welcomeMsg \n ClearInstruction");
		}
		System.out.println("Instance " + instanceId + " listening, directory " + instanceDir);
	}

	/** The splash's status line and the console show how far the start has come. */
	private void progress(String text) {
		if (startingForm != null) {
			startingForm.setStatus(text);
		}
		System.out.println("Instance " + instanceId + ": " + text);
	}

	/**
	 * Opens the link to the iPP350 PIN pad that terminal.properties names (the instance's
	 * properties folder, else MELVIRO_HOME's) and builds its driver. A PIN pad that cannot be
	 * reached ends the start with the driver's exception ("UnabletosetlinkwithPED", "NoSuchPort",
	 * "PortInUse"), which the window client shows.
	 */
	private void openPinPad(String baseDir) throws Exception {
		progress(MessageResource.getMessage("connectingPinPad", "Connecting PIN pad"));
		File instanceProperties = new File(instanceDir, "properties/terminal.properties");
		propertiesBean = instanceProperties.isFile() ? new PropertiesBean(instanceProperties) : new PropertiesBean();
		pinPadInitializer = new TerminalInitializeriPP350(yeseft, propertiesBean, instanceId, baseDir);
		terminalTxnCommandsiPP350 = pinPadInitializer.initializeTerminal();
		IPObject = pinPadInitializer.getIPObject();
		iPP350 = true;
		receiptPrinterCommand = new ReceiptPrinterCommand(pinPadInitializer.getSerialPort());
	}

	private void createWindow() throws Exception {
		ShowEVTWindow.WATERMARK = WATERMARK;
		if (config.getHighResolution(false)) {
			ShowEVTWindow.IS_HIGH_RESOLUTION = true;
		}
		Runnable build = new Runnable() {
			public void run() {
				evtWindow = new ShowEVTWindow();
				evtWindow.setEVTPosition();
				if (RED != DEFAULT_COLOR_CODE) {
					evtWindow.setColor(RED, GREEN, BLUE);
				}
				evtWindow.setAlwaysOnTop(config.getAlwaysOnTop(false));
				evtWindow.addButtonListener(new ButtonListener());
				disableButtons();
				enableButton(evtWindow.DuplicateReceipt, false);
			}
		};
		if (EventQueue.isDispatchThread()) {
			build.run();
		} else {
			EventQueue.invokeAndWait(build);
		}
		SetWindowFrame(evtWindow);
	}

	public static ShowEVTWindow GetWindowFrame() {
		return windowFrame;
	}

	public static void SetWindowFrame(ShowEVTWindow window) {
		windowFrame = window;
	}

	// ------------------------------------------------------------------ requests

	public TransactionRequest getTransactionRequest() {
		return request;
	}

	public TransactionResponse handleTransactionRequest(TransactionRequest txnRequest) throws TransactionProcessingException {
		request = txnRequest;
		TransactionResponse response = new TransactionResponse();
		response.setTxnType(txnRequest.getTxnType());
		response.setTxnReference(txnRequest.getTxnReference());
		response.setTargetReference(txnRequest.getTargetReference());
		switch (txnRequest.getTxnType()) {
		case 91:
			showWindow();
			response.setStatus(91);
			return response;
		case 90:
			hideWindow();
			response.setStatus(90);
			return response;
		case VAT_REFUND_VOUCHER:
			return processVatRefundVoucher(response);
		case 99:
			if (startingForm != null) {
				startingForm.closeEVT();
			} else {
				close();
			}
			return response;
		default:
			return processTransaction(txnRequest, response);
		}
	}

	private TransactionResponse processTransaction(TransactionRequest txnRequest, TransactionResponse response) {
		currentResponse = response;
		cancelVariableReset();
		instanceManager.setStatus(instanceId, EVTInstanceManager.STATUS_DOING_TRANSACTION);
		showWindow();
		displayUserMessage(translateTxnType(txnRequest.getTxnType()) + " "
				+ dccAmountCalculation(String.valueOf(txnRequest.getAmount() / 100.0)));
		displayAdditionalMessage(MessageResource.getMessage("waitingMsg", "PLEASE WAIT"));
		if (transactionProgressData.HostedEVT || !transactionProgressData.evtScreenEnable) {
			view.setInstruction("waitingMsg");
		}
		enableButton(evtWindow.btCancel, !config.getDisableCancel(false));
		try {
			response.setReceiptNumber(receiptNumberGenerator.getNextReceiptNumber());
			processCardTransaction(txnRequest, response);
		} catch (JposException jpe) {
			System.out.println("Instance " + instanceId + ": transaction not processed. Reason:" + jpe.getMessage());
			response.setTxnResult(TransactionResponse.RESULT_CANCELLED);
			response.setStatus(jpe.getErrorCode());
		} finally {
			instanceManager.setStatus(instanceId, deviceStatus);
		}
		displayUserMessage(resultText(response.getTxnResult()));
		displayAdditionalMessage("");
		try {
			if (receiptHandler.handleReceipt(txnRequest, response) != null) {
				enableButton(evtWindow.DuplicateReceipt, true);
			}
		} catch (Exception e) {
			System.out.println("Instance " + instanceId + ": receipt not written. Reason:" + e);
		}
		enableButton(evtWindow.btCancel, false);
		currentResponse = null;
		return response;
	}

	/**
	 * The card part of a transaction runs on the card device; without an enabled device nothing
	 * is taken and the answer is cancelled with the device's error.
	 */
	private void processCardTransaction(TransactionRequest txnRequest, TransactionResponse response) throws JposException {
		if (deviceStatus != EVTInstanceManager.STATUS_ONLINE) {
			throw new JposException(JposConst.JPOS_E_OFFLINE, "The payment device is offline");
		}
		if (yeseft.getDCCFlag() && txnRequest.getTxnType() == YESEFT.TXN_TYPE_SALE) {
			processDccVat();
		}
		yeseft.processTransaction(txnRequest.getTxnType(), txnRequest.getAmount(), 0);
		response.setTxnResult(yeseft.getTransactionResult());
		if (response.getTxnResult() >= 1 && response.getTxnResult() <= 3) {
			response.setTotalAmount(txnRequest.getAmount());
		}
		response.setStatus(TransactionResponse.REASON_OK);
	}

	/**
	 * The DCC offer of a sale. The DCC / VAT manager talks to the Fintrax host through the SOAP
	 * client; when that client cannot start, the sale goes on in the card's local currency.
	 */
	private void processDccVat() {
		try {
			getDCCVATManager().processDccVat();
		} catch (Throwable t) {
			System.out.println("Instance " + instanceId + ": DCC / VAT not available. Reason:" + t + " " + t.getCause());
		}
	}

	/** A VAT refund voucher request (type VAT_REFUND_VOUCHER); answered with status 12 when issued. */
	private TransactionResponse processVatRefundVoucher(TransactionResponse response) {
		currentResponse = response;
		showWindow();
		displayUserMessage(MessageResource.getMessage("waitingMsg", "PLEASE WAIT"));
		try {
			getDCCVATManager().processVatRefundVoucher();
		} catch (Throwable t) {
			System.out.println("Instance " + instanceId + ": VAT refund voucher not available. Reason:" + t + " " + t.getCause());
			handleEVTError();
		}
		currentResponse = null;
		return response;
	}

	private static String resultText(int txnResult) {
		switch (txnResult) {
		case YESEFT.RESULT_APPROVED_ONLINE:
			return MessageResource.getMessage("approvedOnline_T", "APPROVED");
		case YESEFT.RESULT_APPROVED_OFFLINE:
			return MessageResource.getMessage("approvedOffline_T", "APPROVED");
		case 3:
			return MessageResource.getMessage("approvedManual_T", "APPROVED");
		case 4:
			return MessageResource.getMessage("declinedOnline_T", "DECLINED");
		case 5:
			return MessageResource.getMessage("declinedOffline_T", "DECLINED");
		default:
			return MessageResource.getMessage("cancelled_T", "CANCELLED");
		}
	}

	public String translateTxnType(int txnType) {
		switch (txnType) {
		case YESEFT.TXN_TYPE_SALE:
			return MessageResource.getMessage("sale", "Sale");
		case YESEFT.TXN_TYPE_REFUND:
			return MessageResource.getMessage("refund", "Refund");
		case 35:
			return MessageResource.getMessage("lastTransaction", "Last Transaction");
		case 90:
			return MessageResource.getMessage("hideWindow", "Hide Window");
		case 91:
			return MessageResource.getMessage("showWindow", "Show Window");
		case 99:
			return MessageResource.getMessage("closeEVT", "Close");
		default:
			return MessageResource.getMessage("transaction", "Transaction") + " " + txnType;
		}
	}

	/** Ends a transaction's round: the dispatcher takes requests again. */
	public void resetFlags() {
		if (dispatcher != null) {
			dispatcher.setFlag(false);
		}
		BUSY = false;
	}

	/** Clears what the operator chose during the last transaction. */
	public void cancelVariableReset() {
		cashBackButtonClicked = false;
		pinByPassFlag = false;
		donationOfferAccepted = false;
		rateStr = "";
		offerStr = "";
	}

	/** The DCC / VAT keys of the last transaction leave the terminal data. */
	public static final String[] TRANSACTION_TERMINAL_DATA = { "dccOfferAccepted", "isFintraxRequestPro",
			"DccResponse_Cash", "dccAmount", "DccExponent", "dccCurrencyName", "dccCurrencyCode", "EXCHANGE_RATE",
			"dccEligibilitySerial", "vatEligibilitySerial", "vatVoucherText" };

	public void resetTerminalData() {
		Hashtable data = terminalData();
		if (data != null) {
			for (int i = 0; i < TRANSACTION_TERMINAL_DATA.length; i++) {
				data.remove(TRANSACTION_TERMINAL_DATA[i]);
			}
		}
	}

	public void resetRequestData() {
		request = new TransactionRequest();
	}

	private Hashtable terminalData() {
		if (yeseft == null || yeseft.terminal == null) {
			return null;
		}
		return yeseft.terminal.terminalData;
	}

	// ------------------------------------------------------------------ DCC / VAT

	/** The DCC / VAT manager, built when a DCC or VAT request first needs it. */
	public DCCVATManager getDCCVATManager() {
		if (dccvatm == null) {
			dccvatm = new DCCVATManager(yeseft);
		}
		return dccvatm;
	}

	/** The transaction went through DCC / VAT and its confirmation is still to be sent. */
	public boolean isFintraxRequestProcessing() {
		Hashtable data = terminalData();
		if (data == null || dccvatm == null) {
			return false;
		}
		Object flag = data.get("isFintraxRequestPro");
		return flag instanceof Boolean && ((Boolean) flag).booleanValue();
	}

	/** The VAT refund voucher text of the transaction; "" when there is none. */
	public String getFintraxResponse() {
		Hashtable data = terminalData();
		if (data == null || data.get("vatVoucherText") == null) {
			return "";
		}
		return data.get("vatVoucherText").toString();
	}

	/** An amount text (e.g. "123.4") with two decimals ("123.40"). */
	public String dccAmountCalculation(String amount) {
		try {
			return new DecimalFormat("0.00").format(Double.parseDouble(amount.trim()));
		} catch (Exception e) {
			return amount;
		}
	}

	/** Sets the status of the answer to the current request (e.g. 12 after a VAT voucher). */
	public void sendOutputMessage(int status) {
		TransactionResponse response = currentResponse;
		if (response != null) {
			response.setStatus(status);
		}
	}

	/** Back to the waiting state: welcome on the window, operator buttons off. */
	public void gotoInitState() {
		stopResponseTimer();
		displayUserMessage(MessageResource.getMessage("welcomeMsg", "WELCOME"));
		displayAdditionalMessage("");
		disableButtons();
	}

	/** A DCC / VAT step failed: the current request is answered cancelled. */
	public void handleEVTError() {
		TransactionResponse response = currentResponse;
		if (response != null) {
			response.setTxnResult(TransactionResponse.RESULT_CANCELLED);
		}
		displayUserMessage(MessageResource.getMessage("cancelled_T", "CANCELLED"));
		displayAdditionalMessage("");
		gotoInitStateLater();
	}

	private void gotoInitStateLater() {
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				gotoInitState();
			}
		}, 2000);
	}

	public ReceiptHandler getReceiptHandler() {
		return receiptHandler;
	}

	public ReceiptPrinterCommand getReceiptPrinterCommandObj() {
		return receiptPrinterCommand;
	}

	// ------------------------------------------------------------------ timers

	/** When the POS's response time runs out, the transaction is cancelled. */
	public synchronized void startResponseTimer(int millis) {
		stopResponseTimer();
		responseTimer = new Timer(true);
		responseTimer.schedule(new TimerTask() {
			public void run() {
				cancelTransaction();
			}
		}, Math.max(millis, 1));
	}

	public synchronized void stopResponseTimer() {
		if (responseTimer != null) {
			responseTimer.cancel();
			responseTimer = null;
		}
	}

	/** Cancels the current transaction on the PIN pad (Cancel button or response timeout). */
	public void cancelTransaction() {
		displayUserMessage(MessageResource.getMessage("cancelled_T", "CANCELLED"));
		try {
			if (terminalTxnCommandsiPP350 != null && (iPP350 || iPP350_CTLS)) {
				terminalTxnCommandsiPP350.cancelTxn();
			}
		} catch (Exception e) {
			System.out.println("Instance " + instanceId + ": cancel not sent to the PIN pad. Reason:" + e);
		}
	}

	// ------------------------------------------------------------------ window

	public void showWindow() {
		if (evtWindow != null && transactionProgressData.evtScreenEnable && !transactionProgressData.HostedEVT) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					evtWindow.setVisible(true);
					evtWindow.toFront();
				}
			});
		}
	}

	public void hideWindow() {
		if (evtWindow != null) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					evtWindow.setVisible(false);
				}
			});
		}
	}

	public void hideEVTWindow() {
		hideWindow();
	}

	public void setAlwaysOnTop(boolean alwaysOnTop) {
		if (evtWindow != null) {
			evtWindow.setAlwaysOnTop(alwaysOnTop);
		}
	}

	public void displayUserMessage(final String message) {
		if (evtWindow != null) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					evtWindow.setUserMessage(message);
				}
			});
		}
	}

	public void displayAdditionalMessage(final String message) {
		if (evtWindow != null) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					evtWindow.setAdditionalMessage(message);
				}
			});
		}
	}

	private void enableButton(final JButton button, final boolean enabled) {
		if (button == null) {
			return;
		}
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				button.setForeground(enabled ? new Color(0, 0, 0) : new Color(153, 153, 153));
				button.setEnabled(enabled);
			}
		});
	}

	private void disableButtons() {
		if (evtWindow == null) {
			return;
		}
		JButton[] buttons = { evtWindow.btCancel, evtWindow.btAccept, evtWindow.btReject, evtWindow.btCashBackNo,
				evtWindow.btCashBackYes, evtWindow.ContinueButton, evtWindow.pinBypassButton, evtWindow.btManualEntry };
		for (int i = 0; i < buttons.length; i++) {
			enableButton(buttons[i], false);
		}
	}

	/** The PIN pad asks for the PIN: PIN bypass is offered when the configuration allows it. */
	public void enablePinBypassButtons() {
		pinByPassFlag = false;
		if (config.getPINByPass(false) && evtWindow != null) {
			enableButton(evtWindow.pinBypassButton, true);
		}
	}

	/** The PIN pad driver tells of a partial contactless refund; nothing here depends on it. */
	public void setCTLS_refund_partial(boolean partial) {
	}

	// ------------------------------------------------------------------ cash back

	/** Cash back questions go to the POS (the view) rather than the window. */
	public boolean isConfigureForInterMessageComm() {
		return transactionProgressData.HostedEVT || !transactionProgressData.evtScreenEnable;
	}

	/** Asks on the window whether cash back is wanted; the answer sets cashBackButtonClicked. */
	public void askCashBack() {
		cashBackButtonClicked = false;
		showWindow();
		displayUserMessage(MessageResource.getMessage("cashBackQuestion", "CASH BACK?"));
		if (evtWindow != null) {
			enableButton(evtWindow.btCashBackYes, true);
			enableButton(evtWindow.btCashBackNo, true);
		}
	}

	/** The cash back question is answered (1 yes, anything else no): the card path goes on. */
	public void processCashBackTxn(int option) {
		cashBackButtonClicked = true;
	}

	// ------------------------------------------------------------------ misc

	public PropertiesBean getPropertiesBean() {
		return propertiesBean;
	}

	/**
	 * The image name of the instance's receipt printer process: ReceiptPrinter.exe for instance 0,
	 * ReceiptPrinter_NN.exe for the others.
	 */
	public String getInstancePrinterString(int instance) {
		if (instance == 0) {
			return "ReceiptPrinter.exe";
		}
		return "ReceiptPrinter_" + new DecimalFormat("00").format(instance) + ".exe";
	}

	/** Each hex digit as four binary digits: "9F" gives "10011111". */
	public String HexToBin(String hex) {
		StringBuffer bin = new StringBuffer();
		for (int i = 0; i < hex.length(); i++) {
			String bits = Integer.toBinaryString(Character.digit(hex.charAt(i), 16) & 0xF);
			bin.append("0000".substring(bits.length())).append(bits);
		}
		return bin.toString();
	}

	public YESEFT getYeseft() {
		return yeseft;
	}

	/**
	 * Stops the dispatcher, closes the PIN pad link and the device, and marks the instance not
	 * started. A second call does nothing.
	 */
	public synchronized void close() {
		if (closed) {
			return;
		}
		closed = true;
		stopResponseTimer();
		if (dispatcher != null) {
			dispatcher.stopListeningForRequest();
		}
		try {
			if (IPPRAM_IP && IPObject != null) {
				IPObject.closeConnection();
			} else if (pinPadInitializer != null && pinPadInitializer.getSerialConnection() != null) {
				pinPadInitializer.getSerialConnection().closeConnection();
			}
		} catch (Exception e) {
			System.out.println("Instance " + instanceId + ": PIN pad link not closed. Reason:" + e);
		}
		if (yeseft != null) {
			try {
				yeseft.setDeviceEnabled(false);
				yeseft.release();
				yeseft.close();
			} catch (JposException jpe) {
				// the device was not open
			}
		}
		if (instanceManager != null) {
			instanceManager.setStatus(instanceId, EVTInstanceManager.STATUS_NOT_STARTED);
		}
		if (evtWindow != null) {
			evtWindow.dispose();
		}
		System.out.println("Instance " + instanceId + " closed");
	}

	/** The operator's buttons on the EVT window. */
	private class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == evtWindow.btCancel) {
				enableButton(evtWindow.btCancel, false);
				cancelTransaction();
			} else if (source == evtWindow.btCashBackYes || source == evtWindow.btCashBackNo) {
				enableButton(evtWindow.btCashBackYes, false);
				enableButton(evtWindow.btCashBackNo, false);
				processCashBackTxn(source == evtWindow.btCashBackYes ? 1 : 0);
			} else if (source == evtWindow.DuplicateReceipt) {
				try {
					receiptHandler.printDuplicate();
				} catch (Exception ex) {
					System.out.println("Instance " + instanceId + ": duplicate receipt not printed. Reason:" + ex);
				}
			} else if (source == evtWindow.pinBypassButton) {
				enableButton(evtWindow.pinBypassButton, false);
				pinByPassFlag = true;
			}
		}
	}
}
