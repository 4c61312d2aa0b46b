package yes.yeseft.server.plugins.interfaces;

import yes.yeseft.server.plugins.objects.Configuration;

/**
 * Hands a transaction manager the plug-ins it runs its instances with.
 */
public interface JVTClassFactory {

	/** The configuration the factory was made for (the default entry, id 0, if for no instance). */
	Configuration getConfiguration();

	ConfigurationReader getConfigurationReader();

	/**
	 * A new dispatcher for an instance.
	 *
	 * @param instanceDir the instance's directory: the base directory, or its INSTANCE_NN for an
	 *        instance other than 0
	 */
	RequestDispatcher getRequestDispatcher(Configuration config, String instanceDir);

	/** A new receipt number generator for an instance. */
	ReceiptNumberGenerator getReceiptNumberGenerator(Configuration config, int instanceId);

	/** Where the instances show their instructions; null when they have no screen. */
	JVTView getView();
}
