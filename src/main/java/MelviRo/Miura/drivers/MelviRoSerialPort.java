package MelviRo.Miura.drivers;

/**
 * Flags of the Miura PIN pad port that the watchdog (IncomingPort) reads.
 */
public class MelviRoSerialPort {

	/** Set once the first byte has come from the PIN pad. */
	public static volatile boolean incomingport = false;

	/** Set while the port is opened for a transaction (a YESEFT with its EVT window exists). */
	public static volatile boolean incomingportTxn = false;
}
