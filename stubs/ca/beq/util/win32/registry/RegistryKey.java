package ca.beq.util.win32.registry;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for jRegistryKey's RegistryKey, which reads the Windows registry and which no package
 * registry serves. This one reads a plain file in the registry editor's export form instead:
 *
 * <pre>
 * [HKEY_LOCAL_MACHINE\SOFTWARE\YESEFT\Instances\1]
 * "fontName"="Arial"
 * "port"=dword:00002711
 * </pre>
 *
 * The file is named by the system property ca.beq.util.win32.registry.file, else it is
 * MELVIRO_HOME/conf/registry.reg (system property, else environment variable, else "."). It is read
 * again on every call; only reading is supported. Key paths are matched ignoring case, and every
 * parent of a listed key exists too.
 */
public class RegistryKey {

    public static final String FILE_PROPERTY = "ca.beq.util.win32.registry.file";

    private final String path;

    public RegistryKey(RootKey root, String path) {
        this.path = root + "\\" + path;
    }

    private RegistryKey(String fullPath) {
        this.path = fullPath;
    }

    /** The last part of the key's path. */
    public String getName() {
        return path.substring(path.lastIndexOf('\\') + 1);
    }

    public boolean exists() {
        for (String key : load().keySet()) {
            if (key.equalsIgnoreCase(path) || key.toLowerCase().startsWith(path.toLowerCase() + "\\")) {
                return true;
            }
        }
        return false;
    }

    /** The keys directly below this one. */
    public Iterator<RegistryKey> subkeys() {
        Map<String, RegistryKey> subkeys = new LinkedHashMap<String, RegistryKey>();
        String prefix = path.toLowerCase() + "\\";
        for (String key : load().keySet()) {
            if (key.toLowerCase().startsWith(prefix)) {
                int end = key.indexOf('\\', prefix.length());
                String subkey = end < 0 ? key : key.substring(0, end);
                subkeys.put(subkey.toLowerCase(), new RegistryKey(subkey));
            }
        }
        return subkeys.values().iterator();
    }

    /** The values of this key, in file order. */
    public Iterator<RegistryValue> values() {
        List<RegistryValue> values = new ArrayList<RegistryValue>();
        for (Map.Entry<String, List<RegistryValue>> key : load().entrySet()) {
            if (key.getKey().equalsIgnoreCase(path)) {
                values.addAll(key.getValue());
            }
        }
        return values.iterator();
    }

    private static Map<String, List<RegistryValue>> load() {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            String home = System.getProperty("MELVIRO_HOME", System.getenv("MELVIRO_HOME"));
            file = (home == null ? "." : home) + "/conf/registry.reg";
        }
        Map<String, List<RegistryValue>> keys = new LinkedHashMap<String, List<RegistryValue>>();
        List<RegistryValue> values = null;
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    values = new ArrayList<RegistryValue>();
                    keys.put(line.substring(1, line.length() - 1), values);
                } else if (line.startsWith("\"") && values != null) {
                    int eq = line.indexOf("\"=");
                    String name = line.substring(1, eq);
                    String data = line.substring(eq + 2);
                    if (data.startsWith("dword:")) {
                        values.add(new RegistryValue(name, Integer.valueOf((int) Long.parseLong(data.substring(6), 16))));
                    } else {
                        data = data.substring(1, data.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
                        values.add(new RegistryValue(name, data));
                    }
                }
            }
        } catch (IOException ex) {
            System.err.println("Registry file " + file + " not read: " + ex);
        }
        return keys;
    }
}
