package MelviRo.Ingenico.Driver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.comm.UnsupportedCommOperationException;

import org.apache.log4j.Logger;

import MelviRo.Ingenico.TerminalInitializeriPP350;
import MelviRo.drivers.Ethernet.MelviRoEthernet;

/**
 * The port object of the iPP350 driver, over a serial link (MelviRoSerialConnection) or an IP link
 * (MelviRoEthernet). A reader thread keeps every byte the PIN pad sends in a buffer, so nothing
 * that arrives between two calls is lost. Each read hands back at most one reply: the link ACKs
 * (06/05) in front of it and one whole frame
 *
 * <pre>02 LL LL payload [CK] 03</pre>
 *
 * where LL counts the payload bytes and every 02, 03 or 10 inside LL, payload and CK is sent
 * behind a DLE (10). The end of a frame is found from LL, never by looking for 03. Frames that
 * arrive together are handed back one per read.
 *
 * Reads wait up to the timeout set by setTimeOut (physicalLayer) or passed in
 * (physicalLayerAdvanced). An "interactive" wait also ends when another thread calls cancelNotify.
 * A wait that ends without a whole frame hands back what has arrived (a bare ACK, a part, or no
 * bytes at all).
 */
public class MelviRoSerialPort {

	private static final byte STX = 0x02;
	private static final byte ETX = 0x03;
	private static final byte DLE = 0x10;
	private static final byte ACK = 0x06;
	private static final byte NAK = 0x05;

	private final InputStream in;
	private final OutputStream out;
	private final String name;
	private final Object lock = new Object();
	private byte[] buffer = new byte[4096];
	private int length;
	private int timeOut = 50000;
	private int cancelCount;
	private boolean closed;
	private volatile boolean eventgenerated;
	private final Logger logger = TerminalInitializeriPP350.logger;

	public MelviRoSerialPort(MelviRoSerialConnection connection) {
		this(connection.getInputStream(), connection.getOutputStream(), connection.getPortName());
	}

	public MelviRoSerialPort(MelviRoEthernet ethernet) throws IOException {
		this(ethernet.getInputStream(), ethernet.getOutputStream(), ethernet.getHost() + ":" + ethernet.getPort());
	}

	public MelviRoSerialPort(InputStream in, OutputStream out, String name) {
		this.in = in;
		this.out = out;
		this.name = name;
		Thread reader = new Thread(this::readPort, "PIN pad reader " + name);
		reader.setDaemon(true);
		reader.start();
	}

	private void readPort() {
		byte[] chunk = new byte[1024];
		try {
			int n;
			while ((n = in.read(chunk)) >= 0) {
				synchronized (lock) {
					if (length + n > buffer.length) {
						buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, length + n));
					}
					System.arraycopy(chunk, 0, buffer, length, n);
					length += n;
					eventgenerated = true;
					lock.notifyAll();
				}
			}
		} catch (IOException e) {
			// the link is closed
		}
		synchronized (lock) {
			closed = true;
			lock.notifyAll();
		}
	}

	/**
	 * Writes out (nothing when it is empty), then waits for the reply. ms is the write timeout.
	 */
	public byte[] physicalLayer(byte[] out, int ms, String mode) throws UnsupportedCommOperationException, IOException {
		physicalLayerWriteOnly(out, ms);
		return read(timeOut, mode, false);
	}

	/** Writes out; an empty array writes nothing. Other threads may write while a read waits. */
	public void physicalLayerWriteOnly(byte[] out, int ms) throws IOException {
		if (out == null || out.length == 0) {
			return;
		}
		synchronized (this.out) {
			this.out.write(out);
			this.out.flush();
		}
	}

	/**
	 * Reads only, waiting up to ms. With acknowledge the port itself writes 06 behind a whole
	 * frame; with ackOnly a bare ACK ends the wait at once.
	 */
	public byte[] physicalLayerAdvanced(int ms, String mode, boolean acknowledge, boolean ackOnly) throws UnsupportedCommOperationException, IOException {
		byte[] reply = read(ms, mode, ackOnly);
		if (acknowledge && frameEnd(reply, reply.length) > 0) {
			physicalLayerWriteOnly(new byte[] { ACK }, ms);
		}
		return reply;
	}

	/** The receive timeout of later physicalLayer calls, in ms. */
	public void setTimeOut(int ms) throws UnsupportedCommOperationException, IOException {
		if (ms <= 0) {
			throw new UnsupportedCommOperationException("Receive timeout must be positive: " + ms);
		}
		timeOut = ms;
	}

	/** Ends the interactive waits pending now; later waits are not affected. */
	public void cancelNotify() {
		synchronized (lock) {
			cancelCount++;
			lock.notifyAll();
		}
	}

	/** Sets or clears the flag that tells that data arrived from the PIN pad. */
	public void setEventgenerated(boolean eventgenerated) {
		this.eventgenerated = eventgenerated;
	}

	/** Drops every byte received and not yet read. */
	public void cleanPortData() {
		synchronized (lock) {
			length = 0;
			eventgenerated = false;
		}
	}

	public String getName() {
		return name;
	}

	private byte[] read(int ms, String mode, boolean ackOnly) {
		long end = System.currentTimeMillis() + ms;
		synchronized (lock) {
			int cancelled = cancelCount;
			while (true) {
				dropNoise();
				int n = frameEnd(buffer, length);
				if (n > 0) {
					return take(n);
				}
				if (ackOnly && length > 0 && n == 0) {
					return take(length);
				}
				long left = end - System.currentTimeMillis();
				if (closed || left <= 0 || ("interactive".equals(mode) && cancelCount != cancelled)) {
					return take(length);
				}
				try {
					lock.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return take(length);
				}
			}
		}
	}

	/** Bytes ahead of a reply that are none of ACK, NAK or STX (line noise) are dropped. */
	private void dropNoise() {
		int i = 0;
		while (i < length && buffer[i] != ACK && buffer[i] != NAK && buffer[i] != STX) {
			i++;
		}
		if (i > 0) {
			logger.error("PIN pad " + name + ": dropped " + i + " stray byte(s)");
			take(i);
		}
	}

	private byte[] take(int n) {
		byte[] result = Arrays.copyOf(buffer, n);
		System.arraycopy(buffer, n, buffer, 0, length - n);
		length -= n;
		return result;
	}

	/**
	 * The length of the leading ACKs plus the first whole frame in data; 0 when data holds ACKs
	 * only, -1 when the frame is not complete yet.
	 */
	static int frameEnd(byte[] data, int len) {
		int i = 0;
		while (i < len && (data[i] == ACK || data[i] == NAK)) {
			i++;
		}
		if (i == len) {
			return 0;
		}
		int[] pos = { i + 1 };
		int hi = next(data, len, pos);
		int lo = next(data, len, pos);
		if (hi < 0 || lo < 0) {
			return -1;
		}
		for (int k = (hi << 8) | lo; k > 0; k--) {
			if (next(data, len, pos) < 0) {
				return -1;
			}
		}
		// ETX right behind the payload (the link frame), else the check byte then ETX.
		if (pos[0] < len && data[pos[0]] == ETX) {
			return pos[0] + 1;
		}
		if (next(data, len, pos) < 0 || pos[0] >= len) {
			return -1;
		}
		return data[pos[0]] == ETX ? pos[0] + 1 : pos[0];
	}

	private static int next(byte[] data, int len, int[] pos) {
		int p = pos[0];
		if (p >= len) {
			return -1;
		}
		if (data[p] == DLE) {
			if (p + 1 >= len) {
				return -1;
			}
			pos[0] = p + 2;
			return data[p + 1] & 0xFF;
		}
		pos[0] = p + 1;
		return data[p] & 0xFF;
	}
}
