package yes.yeseft.server.swingevt;

import yes.yeseft.server.TransactionManager;
import yes.yeseft.server.plugins.impl.EVTFileRequestDispatcher;
import yes.yeseft.server.plugins.impl.EVTSocketRequestDispatcher;
import yes.yeseft.server.plugins.impl.EVTXMLConfigurationReader;
import yes.yeseft.server.plugins.impl.XMLReceiptNumberGenerator;
import yes.yeseft.server.plugins.interfaces.ConfigurationReader;
import yes.yeseft.server.plugins.interfaces.JVTClassFactory;
import yes.yeseft.server.plugins.interfaces.JVTView;
import yes.yeseft.server.plugins.interfaces.ReceiptNumberGenerator;
import yes.yeseft.server.plugins.interfaces.RequestDispatcher;
import yes.yeseft.server.plugins.objects.Configuration;

/**
 * The window client's plug-ins: the configuration of the client's instance (InitializingEVT.instance)
 * from $MELVIRO_HOME/conf/YESEFTConfiguration.xml, an EVT request dispatcher chosen by the
 * configuration's interfaceMethod (INTERFACE_FILE: input.txt / output.txt in the instance's input
 * and output directories; any other value: a socket on the instance's port, 10000 by default),
 * receipt numbers kept in the configuration file, and the EVT view.
 */
public class EVTClassFactory implements JVTClassFactory {

	/** interfaceMethod value of the file dispatcher; every other value gives the socket one. */
	public static final int INTERFACE_FILE = 1;

	private EVTXMLConfigurationReader configurationReader;
	private JVTView view;

	public EVTClassFactory(InitializingEVT initializingEVT) {
		// The reader reports a bad file through the client's splash, so it must know it first.
		EVTXMLConfigurationReader.SetEVTObjcet(initializingEVT);
		configurationReader = new EVTXMLConfigurationReader(TransactionManager.getMelviroHome() + "/conf/YESEFTConfiguration.xml");
	}

	public Configuration getConfiguration() {
		return configurationReader.readConfig(InitializingEVT.instance);
	}

	public ConfigurationReader getConfigurationReader() {
		return configurationReader;
	}

	public RequestDispatcher getRequestDispatcher(Configuration config, String instanceDir) {
		if (config.getInterfacingMethod(0) == INTERFACE_FILE) {
			return new EVTFileRequestDispatcher(config.getInputDir(instanceDir), config.getOutputDir(instanceDir), instanceDir);
		}
		return new EVTSocketRequestDispatcher(config.getRequestPort(10000), instanceDir);
	}

	public ReceiptNumberGenerator getReceiptNumberGenerator(Configuration config, int instanceId) {
		XMLReceiptNumberGenerator generator = new XMLReceiptNumberGenerator(instanceId);
		generator.setConfiguration(config);
		return generator;
	}

	public JVTView getView() {
		if (view == null) {
			view = new EVTView();
		}
		return view;
	}
}
