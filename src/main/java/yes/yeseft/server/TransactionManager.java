package yes.yeseft.server;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import MelviRo.Ingenico.PropertiesBean;
import MelviRo.Ingenico.TerminalInitializeriPP350;
import jpos.JposException;
import jpos.YESEFT;

import yes.yeseft.server.plugins.interfaces.ConfigurationReader;
import yes.yeseft.server.plugins.interfaces.JVTClassFactory;
import yes.yeseft.server.plugins.interfaces.ReceiptNumberGenerator;
import yes.yeseft.server.plugins.interfaces.RequestDispatcher;
import yes.yeseft.server.plugins.objects.Configuration;

/**
 * The server: building one starts every instance the configuration lists (instance 0 alone, on
 * the defaults, when it lists none). Each instance gets its own TransactionManager, the handler
 * of its requests, with its device (YESEFT), its request dispatcher, already listening, and its
 * receipt number generator; its state goes to the status file of EVTInstanceManager.
 */
public class TransactionManager implements TransactionRequestHandler {

	private int instanceId;
	private int deviceStatus;
	private YESEFT yeseft;
	private RequestDispatcher dispatcher;
	private ReceiptNumberGenerator receiptNumberGenerator;
	private EVTInstanceManager instanceManager;
	/** The last answer given, for a type 35 request. */
	private TransactionResponse lastResponse;

	/**
	 * Starts every configured instance; this object serves the first.
	 */
	public TransactionManager(JVTClassFactory classFactory) throws Exception {
		this(classFactory, firstInstanceId(classFactory.getConfigurationReader()));
		int[] instanceIds = classFactory.getConfigurationReader().getInstanceIds();
		for (int i = 1; i < instanceIds.length; i++) {
			new TransactionManager(classFactory, instanceIds[i]);
		}
	}

	private TransactionManager(JVTClassFactory classFactory, int instanceId) throws Exception {
		this.instanceId = instanceId;
		String home = getMelviroHome();
		Configuration config = classFactory.getConfigurationReader().readConfig(instanceId);
		String baseDir = config.getBaseDirectory(home);
		String instanceDir = getInstanceDirectory(baseDir, instanceId);

		yeseft = new YESEFT();
		yeseft.setConfig(config);
		deviceStatus = EVTInstanceManager.STATUS_ONLINE;
		try {
			yeseft.open(instanceDir);
			// Waits up to 5000 ms to claim the device.
			yeseft.claim(5000);
			yeseft.setDeviceEnabled(true);
		} catch (JposException jpe) {
			System.out.println("Instance " + instanceId + ": unable to initialize terminal. Reason:" + jpe.getMessage());
			deviceStatus = EVTInstanceManager.STATUS_OFFLINE;
		}
		openPinPad(baseDir, instanceDir);

		YeseftContext context = new YeseftContext();
		context.setYeseft(yeseft);
		context.setConfig(config);
		context.setResourceBundle(ResourceBundle.getBundle("JVTMessageBundle",
				new Locale(config.getLanguage("en"), config.getCountry("GB"))));
		context.setView(classFactory.getView());

		receiptNumberGenerator = classFactory.getReceiptNumberGenerator(config, instanceId);
		dispatcher = classFactory.getRequestDispatcher(config, instanceDir);
		dispatcher.setYeseftContext(context);
		dispatcher.setTransactionHandler(this);

		instanceManager = EVTInstanceManager.getInstance(home);
		instanceManager.setStatus(instanceId, deviceStatus);
		dispatcher.startListeningForRequest();
		System.out.println("Instance " + instanceId + " listening, directory " + instanceDir);
	}

	/**
	 * An instance whose properties folder holds terminal.properties works with that PIN pad (the
	 * pin pad menus of a hospitality instance, see HospitalityClassFactory); one that cannot be
	 * reached leaves the instance without a PIN pad.
	 */
	private void openPinPad(String baseDir, String instanceDir) {
		File pinPadProperties = new File(instanceDir, "properties/terminal.properties");
		if (pinPadProperties.isFile()) {
			try {
				yeseft.setPinPad(new TerminalInitializeriPP350(yeseft, new PropertiesBean(pinPadProperties), instanceId, baseDir).initializeTerminal());
			} catch (Exception e) {
				System.out.println("Instance " + instanceId + ": no PIN pad. Reason:" + e.getMessage());
			}
		}
	}

	/** The folder of an instance: the base folder for instance 0, else its INSTANCE_NN folder. */
	public static String getInstanceDirectory(String baseDir, int instanceId) {
		return instanceId == 0 ? baseDir : baseDir + "/INSTANCE_" + new DecimalFormat("00").format(instanceId);
	}

	private static int firstInstanceId(ConfigurationReader reader) {
		int[] instanceIds = reader.getInstanceIds();
		return instanceIds.length > 0 ? instanceIds[0] : 0;
	}

	/** MELVIRO_HOME: the system property, else the environment variable, else "." (empty counts as unset). */
	public static String getMelviroHome() {
		String home = System.getProperty("MELVIRO_HOME");
		if (home == null || home.equals("")) home = System.getenv("MELVIRO_HOME");
		return home == null || home.equals("") ? "." : home;
	}

	/**
	 * A sale, cash back or refund takes the next receipt number and runs the card transaction on
	 * the device. A device that cannot process it has taken no money: the answer is result 9
	 * (cancelled) with the device's error code as status. Type 35 gets the last answer again (none
	 * yet: an empty one); any other type is cancelled without the device.
	 */
	public TransactionResponse handleTransactionRequest(TransactionRequest request) throws TransactionProcessingException {
		if (request.getTxnType() == 35) {
			return lastResponse != null ? lastResponse : new TransactionResponse();
		}
		TransactionResponse response = new TransactionResponse();
		response.setTxnType(request.getTxnType());
		response.setTxnReference(request.getTxnReference());
		response.setTargetReference(request.getTargetReference());
		lastResponse = response;
		int type = request.getTxnType();
		if (type != YESEFT.TXN_TYPE_SALE && type != YESEFT.TXN_TYPE_CASHBACK && type != YESEFT.TXN_TYPE_REFUND) {
			response.setTxnResult(TransactionResponse.RESULT_CANCELLED);
			return response;
		}
		instanceManager.setStatus(instanceId, EVTInstanceManager.STATUS_DOING_TRANSACTION);
		try {
			response.setReceiptNumber(receiptNumberGenerator.getNextReceiptNumber());
			processCardTransaction(request, response);
		} catch (JposException jpe) {
			System.out.println("Instance " + instanceId + ": transaction not processed. Reason:" + jpe.getMessage());
			response.setTxnResult(TransactionResponse.RESULT_CANCELLED);
			response.setStatus(jpe.getErrorCode());
		} finally {
			instanceManager.setStatus(instanceId, deviceStatus);
		}
		return response;
	}

	/**
	 * The card part of a transaction goes through YESEFT: the device runs the card transaction of
	 * the request's type and amount, and its result answers the POS.
	 */
	private void processCardTransaction(TransactionRequest request, TransactionResponse response) throws JposException {
		yeseft.processTransaction(request.getTxnType(), request.getAmount(), 0);
		response.setTxnResult(yeseft.getTransactionResult());
		response.setTotalAmount(request.getAmount());
	}
}
