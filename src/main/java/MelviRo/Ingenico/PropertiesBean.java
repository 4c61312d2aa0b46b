package MelviRo.Ingenico;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import yes.yeseft.server.TransactionManager;

/**
 * The PIN pad settings of terminal.properties in the properties folder of MELVIRO_HOME:
 * <ul>
 * <li>connection: IP (a PIN pad on the network, or the stand-in PIN pad) or SERIAL</li>
 * <li>ipAddress, ipPort: where the IP PIN pad listens</li>
 * <li>serialPort, baudRate: the COM port of a serial PIN pad</li>
 * <li>pinVerificationTimeout: ms the driver waits for PIN entry</li>
 * <li>linkTimeout: ms the driver waits for the link set-up reply</li>
 * <li>keypadSound: true or false, the keypad beep</li>
 * <li>TACDefault, TACDenial, TACOnline: the terminal action codes (hex) of the EMV transaction
 * data</li>
 * </ul>
 * A setting that is missing gives the default named at its getter.
 */
public class PropertiesBean {

	private final Properties properties = new Properties();

	/** Reads MELVIRO_HOME/properties/terminal.properties (none there: every default). */
	public PropertiesBean() {
		this(new File(TransactionManager.getMelviroHome(), "properties/terminal.properties"));
	}

	public PropertiesBean(File file) {
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				System.out.println("Unable to read " + file + ": " + e);
			}
		}
	}

	private String get(String key, String defaultValue) {
		String value = properties.getProperty(key);
		return value == null || value.trim().equals("") ? defaultValue : value.trim();
	}

	/** True for connection=IP (the default), false for SERIAL. */
	public boolean isIPConnection() {
		return !get("connection", "IP").equalsIgnoreCase("SERIAL");
	}

	/** Default 127.0.0.1. */
	public String getIpAddress() {
		return get("ipAddress", "127.0.0.1");
	}

	/** Default 12000. */
	public int getIpPort() {
		return Integer.parseInt(get("ipPort", "12000"));
	}

	/** Default COM1. */
	public String getSerialPort() {
		return get("serialPort", "COM1");
	}

	/** Default 115200. */
	public int getBaudRate() {
		return Integer.parseInt(get("baudRate", "115200"));
	}

	/** ms as decimal text, or null when not set (the driver then waits 30000). */
	public String getPinVerificationTimeout() {
		return get("pinVerificationTimeout", null);
	}

	/** Default 5000. */
	public int getLinkTimeout() {
		return Integer.parseInt(get("linkTimeout", "5000"));
	}

	/** Default true. */
	public boolean isKeypadSound() {
		return Boolean.parseBoolean(get("keypadSound", "true"));
	}

	/** Default DC4000A800. */
	public String getTACDefault() {
		return get("TACDefault", "DC4000A800");
	}

	/** Default 0010000000. */
	public String getTACDenial() {
		return get("TACDenial", "0010000000");
	}

	/** Default DC4004F800. */
	public String getTACOnline() {
		return get("TACOnline", "DC4004F800");
	}
}
