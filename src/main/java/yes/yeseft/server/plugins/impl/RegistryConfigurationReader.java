package yes.yeseft.server.plugins.impl;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Vector;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;
import yes.yeseft.server.plugins.interfaces.ConfigurationReader;
import yes.yeseft.server.plugins.objects.Configuration;
import yes.yeseft.server.plugins.objects.InstanceConfiguration;

/**
 * Reads the instances from the Windows registry: one key per instance under
 * HKEY_LOCAL_MACHINE\SOFTWARE\YESEFT\Instances, named by its id, with 0 the default entry. Each
 * value of a key sets the InstanceConfiguration field of the same name (e.g. "fontName",
 * "EVTPort"); numbers and flags may be DWORDs or text, flags being non-zero or "true". Values with
 * no such field are skipped.
 */
public class RegistryConfigurationReader implements ConfigurationReader {

    private static final String INSTANCES_KEY = "SOFTWARE\\YESEFT\\Instances";

    public RegistryConfigurationReader() {
    }

    /**
     * The instance's key as the instance config and key 0 as the default config; a missing key
     * leaves that part unset.
     */
    public Configuration readConfig(int instance) {
        Configuration configuration = new Configuration();
        configuration.setInstanceConfig(readInstance(instance));
        configuration.setDefaultInstanceConfig(readInstance(0));
        return configuration;
    }

    public Configuration readConfig() {
        return readConfig(0);
    }

    /**
     * The ids of the instance keys; keys whose name is not a number are skipped.
     */
    public int[] getInstanceIds() {
        Vector v = new Vector();
        RegistryKey instances = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, INSTANCES_KEY);
        if (instances.exists()) {
            for (Iterator it = instances.subkeys(); it.hasNext();) {
                try {
                    v.add(Integer.valueOf(((RegistryKey) it.next()).getName()));
                } catch (NumberFormatException nfe) {}
            }
        }
        int[] ids = new int[v.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((Integer) v.elementAt(i)).intValue();
        }
        return ids;
    }

    private InstanceConfiguration readInstance(int instance) {
        RegistryKey key = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, INSTANCES_KEY + "\\" + instance);
        if (!key.exists()) {
            return null;
        }
        InstanceConfiguration instanceConfig = new InstanceConfiguration();
        instanceConfig.setInstanceId(instance);
        for (Iterator it = key.values(); it.hasNext();) {
            RegistryValue value = (RegistryValue) it.next();
            String name = value.getName();
            String setterName = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
            for (Method setter : InstanceConfiguration.class.getMethods()) {
                if (setter.getName().equals(setterName) && !name.equals("instanceId")) {
                    try {
                        setter.invoke(instanceConfig, convert(value.getData(), setter.getParameterTypes()[0]));
                    } catch (Exception ex) {
                        System.err.println("Error reading registry value " + name + " of instance " + instance + ": " + ex);
                    }
                }
            }
        }
        return instanceConfig;
    }

    private static Object convert(Object data, Class type) {
        String text = data.toString().trim();
        if (type == int.class) {
            return Integer.valueOf(text);
        }
        if (type == boolean.class) {
            return Boolean.valueOf(text.equalsIgnoreCase("true") || (!text.equals("0") && text.matches("-?\\d+")));
        }
        return data.toString();
    }
}
