package yes.yeseft.server.plugins.interfaces;

import yes.yeseft.server.plugins.objects.Configuration;

/**
 * Writes the configuration of an instance.
 */
public interface ConfigurationWriter {

	void writeConfig(Configuration config, int instanceId);

	void writeConfig(Configuration config);
}
