package pennies.api.impl;

import pennies.api.PenniesConfiguration;
import pennies.api.PenniesPlugin;

/**
 * Creates pennies plug-ins from a configuration.
 */
public class PenniesPluginFactory
{
    /**
     * The default factory.
     */
    private static final PenniesPluginFactory DEFAULT = new PenniesPluginFactory();

    /**
     * @return the default factory.
     */
    public static PenniesPluginFactory getDefault()
    {
        return DEFAULT;
    }

    /**
     * Creates a plug-in that reads the given configuration each time it creates a transaction.
     *
     * @param configuration The configuration of the plug-in.
     * @return the plug-in.
     */
    public PenniesPlugin createPenniesPlugin(PenniesConfiguration configuration)
    {
        return new PenniesPluginImpl(configuration);
    }
}
