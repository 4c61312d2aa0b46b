/*
 * Checks how Configuration resolves each setting: the instance entry's value first, else the
 * default entry's, else the argument passed to the getter. It also checks how relative directories
 * are placed under MELVIRO_HOME.
 */
package yes.yeseft.server.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import yes.yeseft.server.plugins.objects.Configuration;
import yes.yeseft.server.plugins.objects.InstanceConfiguration;

/** Configuration answers the instance entry, else the default entry (id 0), else the argument. */
public class ConfigurationTest {

    /**
     * Either entry may be null; the last assertion of the first test passes both as null.
     */
    private Configuration configuration(InstanceConfiguration instance, InstanceConfiguration dflt) {
        Configuration configuration = new Configuration();
        configuration.setInstanceConfig(instance);
        configuration.setDefaultInstanceConfig(dflt);
        return configuration;
    }

    @Test
    public void instanceThenDefaultEntryThenArgument() {
        InstanceConfiguration instance = new InstanceConfiguration();
        InstanceConfiguration dflt = new InstanceConfiguration();
        instance.setPort(10001);
        dflt.setPort(10000);
        dflt.setEVTPort(9000);
        instance.setDebug(false);
        dflt.setDebug(true);
        dflt.setFontName("Arial");
        instance.setPrinter("");
        dflt.setPrinter("P2");
        Configuration configuration = configuration(instance, dflt);

        // Set in both entries, so the instance's 10001 wins over the default's 10000.
        assertEquals(10001, configuration.getRequestPort(1));
        // The instance has no EVT port, so the default's 9000 is used and the argument 1 is
        // ignored.
        assertEquals(9000, configuration.getEVTPort(1));
        // Neither entry sets this port, so the argument 5000 comes back.
        assertEquals(5000, configuration.getPinPadPort(5000));
        assertFalse("a flag set to false in the instance wins", configuration.getDebug(true));
        assertEquals("Arial", configuration.getFontName("Courier"));
        assertEquals("an empty text counts as unset", "P2", configuration.getPrinter("P1"));
        assertNull(configuration.getLanguage(null));

        // With the default's EVT port removed as well, the getter falls through to its argument.
        dflt.deleteEVTPort();
        assertEquals(11000, configuration.getEVTPort(11000));
        assertEquals(7, configuration(null, null).getAvsRuleIndex(7));
    }

    @Test
    public void relativeDirectoriesAreTakenFromMelviroHome() {
        InstanceConfiguration dflt = new InstanceConfiguration();
        // "." resolves to the home itself, "INSTANCE_01" is appended to the home, and the absolute
        // "/var/out" stays as it is.
        dflt.setPropertiesDir(".");
        dflt.setInputDir("INSTANCE_01");
        dflt.setOutputDir("/var/out");
        Configuration configuration = configuration(null, dflt);
        System.setProperty("MELVIRO_HOME", "/opt/yp");
        try {
            assertEquals("/opt/yp", configuration.getBaseDirectory(""));
            assertEquals("/opt/yp/INSTANCE_01", configuration.getInputDir(""));
            assertEquals("/var/out", configuration.getOutputDir(""));
            assertEquals("dflt", configuration.getReceiptDir("dflt"));
        } finally {
            // Cleared in finally so that a failed assertion does not leave the property set for
            // later tests.
            System.clearProperty("MELVIRO_HOME");
        }
    }
}
