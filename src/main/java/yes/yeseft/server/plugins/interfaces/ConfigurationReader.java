package yes.yeseft.server.plugins.interfaces;

import yes.yeseft.server.plugins.objects.Configuration;

/**
 * Reads the configuration of an instance.
 */
public interface ConfigurationReader {

	/** The configuration of the instance, with the default entry (id 0) behind it. */
	Configuration readConfig(int instanceId);

	/** The default configuration. */
	Configuration readConfig();

	int[] getInstanceIds();
}
