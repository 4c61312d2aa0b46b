package MelviRo.drivers.Ethernet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The IP link to a PIN pad on the network: one TCP connection to the pad's address and port. The
 * port object of the driver (MelviRoSerialPort) reads and writes the frames through its streams;
 * with this link the driver runs in IP mode (EVTTransactionManager.IPPRAM_IP), without link ACKs.
 */
public class MelviRoEthernet {

	private final String host;
	private final int port;
	private Socket socket;

	public MelviRoEthernet(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/** Connects to the PIN pad, waiting at most connectTimeout ms. */
	public void openConnection(int connectTimeout) throws IOException {
		Socket s = new Socket();
		s.setTcpNoDelay(true);
		s.connect(new InetSocketAddress(host, port), connectTimeout);
		socket = s;
	}

	public boolean isConnected() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	/** Closes the connection; the port's reader ends with it. */
	public void closeConnection() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			System.out.println("Unable to close the PIN pad connection: " + e);
		}
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
