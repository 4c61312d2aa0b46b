package yes.yeseft.server.plugins.impl;

import java.util.HashMap;
import java.util.Map;

import yes.yeseft.server.TransactionManager;
import yes.yeseft.server.plugins.interfaces.ConfigurationReader;
import yes.yeseft.server.plugins.interfaces.JVTClassFactory;
import yes.yeseft.server.plugins.interfaces.JVTView;
import yes.yeseft.server.plugins.interfaces.ReceiptNumberGenerator;
import yes.yeseft.server.plugins.interfaces.RequestDispatcher;
import yes.yeseft.server.plugins.objects.Configuration;

/**
 * The headless server's plug-ins: the configuration from $MELVIRO_HOME/conf/YESEFTConfiguration.xml,
 * requests through files (input.txt and output.txt in the instance's input and output
 * directories, by default the instance directory), receipt numbers in the instance's
 * properties/instance.properties, and no screen.
 */
public class SimpleClassFactory implements JVTClassFactory {

	private ConfigurationReader configurationReader;

	/**
	 * Factories built for an interfacing method, e.g. a HospitalityClassFactory: an instance whose
	 * configuration names that method gets its dispatcher and receipt numbers from it.
	 */
	private static Map<Integer, JVTClassFactory> interfacingFactories = new HashMap<Integer, JVTClassFactory>();

	protected static void register(int interfacingMethod, JVTClassFactory factory) {
		interfacingFactories.put(interfacingMethod, factory);
	}

	public SimpleClassFactory() {
		configurationReader = new XMLConfigurationReader(TransactionManager.getMelviroHome() + "/conf/YESEFTConfiguration.xml");
	}

	public Configuration getConfiguration() {
		return configurationReader.readConfig();
	}

	public ConfigurationReader getConfigurationReader() {
		return configurationReader;
	}

	public RequestDispatcher getRequestDispatcher(Configuration config, String instanceDir) {
		JVTClassFactory factory = interfacingFactories.get(config.getInterfacingMethod(0));
		if (factory != null) {
			return factory.getRequestDispatcher(config, instanceDir);
		}
		return new FileRequestDispatcher(config.getInputDir(instanceDir), config.getOutputDir(instanceDir));
	}

	public ReceiptNumberGenerator getReceiptNumberGenerator(Configuration config, int instanceId) {
		JVTClassFactory factory = interfacingFactories.get(config.getInterfacingMethod(0));
		if (factory != null) {
			return factory.getReceiptNumberGenerator(config, instanceId);
		}
		FileReceiptNumberGenerator generator = instanceId == 0 ? new FileReceiptNumberGenerator()
				: new FileReceiptNumberGenerator(instanceId);
		generator.setBaseDirectory(config.getBaseDirectory(TransactionManager.getMelviroHome()));
		generator.setConfiguration(config);
		return generator;
	}

	public JVTView getView() {
		return null;
	}
}
