package ca.beq.util.win32.registry;

/**
 * STAND-IN for jRegistryKey's RootKey (the Windows registry hives), which no package registry
 * serves. See RegistryKey for the plain file that stands in for the registry.
 */
public class RootKey {

    public static final RootKey HKEY_LOCAL_MACHINE = new RootKey("HKEY_LOCAL_MACHINE");

    private final String name;

    private RootKey(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
