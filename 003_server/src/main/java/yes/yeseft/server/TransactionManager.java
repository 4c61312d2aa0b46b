package yes.yeseft.server;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import jpos.JposConst;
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
		String instanceDir = config.getBaseDirectory(home);
		if (instanceId != 0) {
			instanceDir += "/INSTANCE_" + new DecimalFormat("00").format(instanceId);
		}

		yeseft = new YESEFT();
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

	private static int firstInstanceId(ConfigurationReader reader) {
		int[] instanceIds = reader.getInstanceIds();
		return instanceIds.length > 0 ? instanceIds[0] : 0;
	}

	/** MELVIRO_HOME: the system property, else the environment variable, else ".". */
	public static String getMelviroHome() {
		String home = System.getProperty("MELVIRO_HOME", System.getenv("MELVIRO_HOME"));
		return home == null || home.equals("") ? "." : home;
	}

	/**
	 * Takes the next receipt number and runs the card transaction on the device. A device that
	 * cannot process it has taken no money: the answer is result 9 (cancelled) with the device's
	 * error code as status.
	 */
	public TransactionResponse handleTransactionRequest(TransactionRequest request) throws TransactionProcessingException {
		TransactionResponse response = new TransactionResponse();
		response.setTxnType(request.getTxnType());
		response.setTxnReference(request.getTxnReference());
		response.setTargetReference(request.getTargetReference());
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
	 * The card part of a transaction goes through YESEFT, whose card path comes with the card
	 * device work; until then the device has no service for it.
	 */
	private void processCardTransaction(TransactionRequest request, TransactionResponse response) throws JposException {
		throw new JposException(JposConst.JPOS_E_NOSERVICE, "The device has no card transaction service");
	}
}
