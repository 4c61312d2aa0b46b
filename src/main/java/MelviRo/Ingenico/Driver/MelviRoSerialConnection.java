package MelviRo.Ingenico.Driver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.UnsupportedCommOperationException;

import com.fazecast.jSerialComm.SerialPort;

/**
 * The serial link to a PIN pad on a COM port (e.g. "COM3" or "/dev/ttyUSB0"), 8 data bits, no
 * parity, 1 stop bit. The port object of the driver (MelviRoSerialPort) reads and writes the
 * frames through its streams; with this link the driver sends link ACKs (serial mode). A port that
 * does not exist ends the opening with an IOException "NoSuchPort ...", one that cannot be opened
 * with "PortInUse ..." (the texts the window client looks for).
 */
public class MelviRoSerialConnection {

	private final String portName;
	private final int baudRate;
	private SerialPort port;

	public MelviRoSerialConnection(String portName, int baudRate) {
		this.portName = portName;
		this.baudRate = baudRate;
	}

	public void openConnection() throws IOException, UnsupportedCommOperationException {
		SerialPort p;
		try {
			p = SerialPort.getCommPort(portName);
		} catch (Exception e) {
			throw new IOException("NoSuchPort " + portName + ": " + e.getMessage());
		}
		if (!p.setComPortParameters(baudRate, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY)) {
			throw new UnsupportedCommOperationException("Serial port " + portName + " refuses " + baudRate + " 8N1");
		}
		// Reads block until bytes arrive: the port object reads on its own thread.
		p.setComPortTimeouts(SerialPort.TIMEOUT_READ_BLOCKING, 0, 0);
		if (!p.openPort()) {
			throw new IOException("PortInUse " + portName + ": the port cannot be opened (in use, or no access)");
		}
		port = p;
	}

	public InputStream getInputStream() {
		return port.getInputStream();
	}

	public OutputStream getOutputStream() {
		return port.getOutputStream();
	}

	public void closeConnection() {
		if (port != null) {
			port.closePort();
		}
	}

	public String getPortName() {
		return portName;
	}
}
