package ca.beq.util.win32.registry;

/**
 * STAND-IN for jRegistryKey's RegistryValue: one named value of a key, a String (REG_SZ) or an
 * Integer (REG_DWORD). See RegistryKey.
 */
public class RegistryValue {

    private final String name;

    private final Object data;

    public RegistryValue(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }
}
