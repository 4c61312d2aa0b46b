package javax.comm;

/**
 * STAND-IN for the exception of the Java Communications API (javax.comm), whose jar no package
 * registry serves. It is the only javax.comm type the tree uses: the PIN pad driver declares it on
 * its port calls. The serial port itself is driven through jSerialComm (com.fazecast), which Maven
 * Central serves; MelviRoSerialConnection throws this exception when the port refuses a setting.
 */
public class UnsupportedCommOperationException extends Exception {

	public UnsupportedCommOperationException() {
		super();
	}

	public UnsupportedCommOperationException(String message) {
		super(message);
	}
}
