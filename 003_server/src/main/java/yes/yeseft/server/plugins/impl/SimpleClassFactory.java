package yes.yeseft.server.plugins.impl;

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
		return new FileRequestDispatcher(config.getInputDir(instanceDir), config.getOutputDir(instanceDir));
	}

	public ReceiptNumberGenerator getReceiptNumberGenerator(Configuration config, int instanceId) {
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
