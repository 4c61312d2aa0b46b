package pinpad;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN for the Ingenico iPP350 PIN pad, which the driver (MelviRo.Ingenico) reaches over IP.
 * It listens on a loopback TCP port, answers each command of the driver in the frames the driver
 * parses, prints what the pad would display on its console, and takes the card and the key presses
 * from input lines (a script file, then standard input).
 *
 * <pre>
 * java -cp CP pinpad.StandInPinPad [--port N] [--script FILE] [--timeout MS] [--serial TEXT]
 * </pre>
 *
 * The port defaults to ipPort of $MELVIRO_HOME/properties/terminal.properties (else 12000).
 * --timeout is how long the pad waits for a card or a key when the command names no time (60000).
 *
 * Input lines ('#' starts a comment), taken in order as the prompts need them:
 * <pre>
 * card chip  PAN YYMM [nopin] [pin=NNNN] [offline] [name=TEXT] [service=NNN]   insert a chip card
 * card swipe PAN YYMM [service=NNN]                                            swipe a card
 * card tap   PAN YYMM [offline] [msd]                                          tap a contactless card
 * card keyed PAN YYMM [CVV]                                                    key the card in
 * pin NNNN                                   type a PIN and press enter
 * amount NNNN                                type an amount (minor units) and press enter
 * key K                                      press a key: ENTER, CANCEL, CLEAR, 0-9 or two hex digits
 * cancel                                     press cancel at the current prompt
 * quit                                       stop the stand-in
 * </pre>
 * A line the current prompt cannot use is reported and skipped. With no input in time the pad
 * answers its timeout (8E 0A).
 *
 * Frames both ways: 02 LL LL payload CK 03 (LL the payload length, CK the XOR of LL and payload,
 * a DLE 10 in front of every 02, 03 and 10 between STX and ETX). The pad's payload starts with the
 * marker FA; a reply to a command is preceded by an ACK (06); the frames after the first of a
 * reply follow when the driver acknowledges, or after a short pause (the driver sends no ACKs over
 * IP).
 */
public class StandInPinPad {

	private static final int STX = 0x02, ETX = 0x03, DLE = 0x10, ACK = 0x06;
	private static final String CANCEL = "cancel";

	private final int port;
	private final long defaultTimeout;
	private final String serialNumber;
	private final PrintStream console;
	private final BlockingQueue<String> input = new LinkedBlockingQueue<>();
	private ServerSocket server;
	private volatile boolean running = true;

	// per connection
	private OutputStream out;
	private final Object signal = new Object();
	private int acks;
	private boolean hostCancel;
	private boolean pinBypass;
	private final BlockingQueue<byte[]> commands = new LinkedBlockingQueue<>();

	// the transaction in progress
	private Card card;
	private boolean contactless;
	private int transactionType;
	private String amountText = "";
	private int atc = 0x10;
	private long seed = 7;

	public StandInPinPad(int port, long defaultTimeout, String serialNumber, PrintStream console) {
		this.port = port;
		this.defaultTimeout = defaultTimeout;
		this.serialNumber = serialNumber;
		this.console = console;
	}

	public static void main(String[] args) throws Exception {
		int port = -1;
		long timeout = 60000;
		String serial = "60012345";
		String script = null;
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
			case "--port": port = Integer.parseInt(args[++i]); break;
			case "--script": script = args[++i]; break;
			case "--timeout": timeout = Long.parseLong(args[++i]); break;
			case "--serial": serial = args[++i]; break;
			default:
				System.err.println("usage: StandInPinPad [--port N] [--script FILE] [--timeout MS] [--serial TEXT]");
				System.exit(2);
			}
		}
		if (port < 0) {
			port = configuredPort();
		}
		StandInPinPad pad = new StandInPinPad(port, timeout, serial, System.out);
		pad.start();
		if (script != null) {
			pad.readScript(script);
		}
		pad.readInput(System.in);
		pad.serve();
	}

	/** ipPort of $MELVIRO_HOME/properties/terminal.properties, else 12000. */
	static int configuredPort() throws IOException {
		String home = System.getProperty("MELVIRO_HOME", System.getenv("MELVIRO_HOME"));
		File file = new File(home == null || home.equals("") ? "." : home, "properties/terminal.properties");
		Properties properties = new Properties();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			}
		}
		return Integer.parseInt(properties.getProperty("ipPort", "12000").trim());
	}

	/** Binds the loopback port (0 picks a free one, see getPort). */
	public void start() throws IOException {
		server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		console.println("Stand-in PIN pad listening on 127.0.0.1:" + server.getLocalPort());
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Adds one input line, as if typed. */
	public void input(String line) {
		input.add(line);
	}

	/** Adds the lines of a script file to the input, in order. */
	public void readScript(String file) throws IOException {
		try (BufferedReader lines = new BufferedReader(new FileReader(file))) {
			for (String line; (line = lines.readLine()) != null;) {
				addLine(line);
			}
		}
	}

	/** Adds the lines of in to the input as they come, on a thread of its own. */
	public void readInput(InputStream in) {
		Thread t = new Thread(() -> {
			try (BufferedReader lines = new BufferedReader(new InputStreamReader(in))) {
				for (String line; (line = lines.readLine()) != null;) {
					addLine(line);
				}
			} catch (IOException e) {
				// input closed
			}
		}, "stand-in PIN pad input");
		t.setDaemon(true);
		t.start();
	}

	private void addLine(String line) {
		int hash = line.indexOf('#');
		String l = (hash >= 0 ? line.substring(0, hash) : line).trim();
		if (l.equals("quit")) {
			stop();
		} else if (!l.isEmpty()) {
			input.add(l);
		}
	}

	public void stop() {
		running = false;
		try {
			server.close();
		} catch (IOException e) {
			// closed
		}
	}

	/** Serves one driver connection after the other until stop. */
	public void serve() {
		while (running) {
			try (Socket socket = server.accept()) {
				socket.setTcpNoDelay(true);
				console.println("Driver connected from " + socket.getRemoteSocketAddress());
				out = socket.getOutputStream();
				commands.clear();
				Thread worker = new Thread(this::work, "stand-in PIN pad commands");
				worker.setDaemon(true);
				worker.start();
				readCommands(socket.getInputStream());
				worker.interrupt();
				console.println("Driver disconnected");
			} catch (IOException e) {
				if (running) {
					console.println("Connection ended: " + e);
				}
			}
		}
	}

	/** Runs serve on a daemon thread. */
	public void serveInBackground() {
		Thread t = new Thread(this::serve, "stand-in PIN pad");
		t.setDaemon(true);
		t.start();
	}

	// ------------------------------------------------------------------ link

	private void readCommands(InputStream in) throws IOException {
		int b;
		while ((b = in.read()) >= 0) {
			if (b == ACK || b == 0x05) {
				synchronized (signal) {
					acks++;
					signal.notifyAll();
				}
			} else if (b == STX) {
				byte[] payload = readFrame(in);
				if (payload == null) {
					return;
				}
				if (payload.length == 2 && (payload[0] & 0xFF) == 0xFE && (payload[1] & 0xFF) == 0xFE) {
					console.println("<- link set-up");
					send(new byte[] { ACK, STX, 0x00, 0x02, (byte) 0xFE, (byte) 0xFE, ETX });
				} else if (payload.length >= 2 && payload[1] == 0x0B) {
					cancelRequested();
				} else if (payload.length >= 3 && (payload[1] & 0xFF) == 0x80 && payload[2] == 0x05) {
					console.println("<- PIN bypass");
					synchronized (signal) {
						pinBypass = true;
						signal.notifyAll();
					}
				} else {
					commands.add(payload);
				}
			}
		}
	}

	/** The payload of a frame whose STX was read; null when the link closed. */
	private static byte[] readFrame(InputStream in) throws IOException {
		int hi = unstuffed(in), lo = unstuffed(in);
		if (hi < 0 || lo < 0) {
			return null;
		}
		byte[] payload = new byte[(hi << 8) | lo];
		for (int i = 0; i < payload.length; i++) {
			int b = unstuffed(in);
			if (b < 0) {
				return null;
			}
			payload[i] = (byte) b;
		}
		int b = in.read();
		if (b != ETX) {
			in.read(); // the check byte came (b, or DLE and b); then ETX
			if (b == DLE) {
				in.read();
			}
		}
		return payload;
	}

	private static int unstuffed(InputStream in) throws IOException {
		int b = in.read();
		return b == DLE ? in.read() : b;
	}

	private static byte[] frame(byte[] payload) {
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		byte[] body = new byte[payload.length + 2];
		body[0] = (byte) (payload.length >> 8);
		body[1] = (byte) payload.length;
		System.arraycopy(payload, 0, body, 2, payload.length);
		byte ck = 0;
		for (byte b : body) {
			ck ^= b;
		}
		f.write(STX);
		for (int i = 0; i <= body.length; i++) {
			int b = (i < body.length ? body[i] : ck) & 0xFF;
			if (b == STX || b == ETX || b == DLE) {
				f.write(DLE);
			}
			f.write(b);
		}
		f.write(ETX);
		return f.toByteArray();
	}

	private synchronized void send(byte[] bytes) {
		try {
			out.write(bytes);
			out.flush();
		} catch (IOException e) {
			console.println("Reply not sent: " + e);
		}
	}

	/** The first frame of a reply, with its ACK in front. */
	private void reply(String payloadHex) {
		synchronized (signal) {
			acks = 0;
		}
		byte[] f = frame(hex(payloadHex));
		byte[] r = new byte[f.length + 1];
		r[0] = ACK;
		System.arraycopy(f, 0, r, 1, f.length);
		send(r);
	}

	/** A further frame of a reply: once the driver acknowledged the last one, or after 150 ms. */
	private void follow(String payloadHex) {
		synchronized (signal) {
			long end = System.currentTimeMillis() + 150;
			while (acks == 0 && System.currentTimeMillis() < end) {
				try {
					signal.wait(Math.max(1, end - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					return;
				}
			}
			acks = 0;
		}
		send(frame(hex(payloadHex)));
	}

	private void cancelRequested() {
		console.println("<- cancel");
		synchronized (signal) {
			if (prompting) {
				hostCancel = true;
				signal.notifyAll();
				return;
			}
		}
		reply("FAFFFF");
	}

	// ------------------------------------------------------------------ prompts

	private boolean prompting;

	/**
	 * The next input line starting with one of kinds, CANCEL for the cancel key or the driver's
	 * cancel, "bypass" for a PIN bypass, or null when nothing came within timeout ms.
	 */
	private String await(long timeout, String... kinds) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		synchronized (signal) {
			prompting = true;
			hostCancel = false;
			pinBypass = false;
		}
		try {
			while (System.currentTimeMillis() < end) {
				synchronized (signal) {
					if (hostCancel) {
						return CANCEL;
					}
					if (pinBypass) {
						return "bypass";
					}
				}
				String line = input.poll(Math.min(50, Math.max(1, end - System.currentTimeMillis())), TimeUnit.MILLISECONDS);
				if (line == null) {
					continue;
				}
				if (line.equals(CANCEL) || line.equalsIgnoreCase("key CANCEL")) {
					return CANCEL;
				}
				for (String kind : kinds) {
					if (line.startsWith(kind + " ")) {
						return line;
					}
				}
				console.println("(input '" + line + "' does not fit this prompt, skipped)");
			}
			return null;
		} finally {
			synchronized (signal) {
				prompting = false;
			}
		}
	}

	private void display(String... lines) {
		console.println("+----------------+");
		for (String line : lines) {
			console.println("|" + String.format("%-16s", line).substring(0, 16) + "|");
		}
		console.println("+----------------+");
	}

	// ------------------------------------------------------------------ commands

	private void work() {
		try {
			while (true) {
				byte[] apdu = commands.take();
				try {
					handle(apdu);
				} catch (RuntimeException e) {
					console.println("Command " + hexOf(apdu) + " not understood: " + e);
					reply("FA8E09");
				}
			}
		} catch (InterruptedException e) {
			// connection closed
		}
	}

	private void handle(byte[] apdu) throws InterruptedException {
		int ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
		byte[] data = data(apdu);
		switch (ins << 16 | p1 << 8 | p2) {
		case 0x000100: readVersion(); break;
		case 0x000200: reply("FA0D1B001108" + hexOf(serialNumber.getBytes(StandardCharsets.US_ASCII)) + "009000"); break;
		case 0x010000: reply("FA" + (card != null && card.mode.equals("chip") ? "01" : "00") + "9000"); break;
		case 0x040001: showText(data, 0); break;
		case 0x040002: showText(data, 1); break;
		case 0x040003: console.println("<- backlight on"); reply("FA9000"); break;
		case 0x040004: display("", "", "", ""); reply("FA9000"); break;
		case 0x040100: menu(data); break;
		case 0x050000: console.println("PRINT |" + new String(data, 1, data.length - 1, StandardCharsets.ISO_8859_1)); reply("FA9000"); break;
		case 0x080001: waitKey(data); break;
		case 0x080003: enterAmount(data); break;
		case 0x080200: console.println("<- keypad sound " + (data.length > 2 && data[2] != 0 ? "on" : "off")); reply("FA9000"); break;
		case 0x0A0000: reply("FA00009000"); break; // card data in clear: no encryption
		case 0x0A0100: keyedEntry(true); break;
		case 0x0A0101: keyedEntry(false); break;
		case 0x0A0200: serviceCodeCheck(); break;
		case 0x0A0301: expiryCheck(); break;
		case 0x800000: startTransaction(data, false); break;
		case 0x800100: transactionData(data); break;
		case 0x800200: complete(data); break;
		case 0x800300: display("REMOVE CARD"); card = null; contactless = false; reply("FA9000"); break;
		case 0x800400: startTransaction(data, true); break;
		default:
			if (ins == 0x03 || ins == 0x0C || ins == 0x81 || (ins == 0x08 && p2 == 0x06)) {
				reply("FA9000");
			} else {
				console.println("<- unknown command " + hexOf(apdu));
				reply("FA8E09");
			}
		}
	}

	/** The data of FF INS P1 P2 [Lc data] Le; Lc is one byte, or two when the data is longer than 255. */
	private static byte[] data(byte[] apdu) {
		int rest = apdu.length - 5;
		if (rest <= 0) {
			return new byte[0];
		}
		if ((apdu[4] & 0xFF) == rest - 1) {
			return Arrays.copyOfRange(apdu, 5, apdu.length - 1);
		}
		return Arrays.copyOfRange(apdu, 6, apdu.length - 1);
	}

	private void readVersion() {
		StringBuilder p = new StringBuilder("FA");
		for (int i = 0; i < 60; i++) {
			p.append("20");
		}
		p.append(hexOf("0350".getBytes(StandardCharsets.US_ASCII))); // RAM version
		p.append("01020304"); // security file version
		reply(p.append("9000").toString());
	}

	private void showText(byte[] data, int skip) {
		int row = data[skip + 1];
		String text = new String(data, skip + 2, data.length - skip - 2, StandardCharsets.ISO_8859_1);
		String[] lines = new String[Math.max(4, row - 1 + (text.length() + 15) / 16)];
		Arrays.fill(lines, "");
		for (int i = 0; i * 16 < text.length(); i++) {
			lines[row - 1 + i] = text.substring(i * 16, Math.min(text.length(), i * 16 + 16));
		}
		display(lines);
		reply("FA9000");
	}

	private void menu(byte[] data) throws InterruptedException {
		int pos = 0;
		int len = data[pos++];
		String header = new String(data, pos, len, StandardCharsets.ISO_8859_1);
		pos += len;
		int count = data[pos++];
		String[] lines = new String[count + 1];
		lines[0] = header;
		for (int i = 1; i <= count; i++) {
			len = data[pos++];
			lines[i] = i + " " + new String(data, pos, len, StandardCharsets.ISO_8859_1);
			pos += len;
		}
		display(lines);
		String line = await(defaultTimeout, "key");
		if (line == null) {
			reply("FA8E0A");
		} else if (line.equals(CANCEL)) {
			reply("FAFFFF");
		} else {
			reply("FA" + keyCode(line.substring(4).trim()) + "9000");
		}
	}

	private void waitKey(byte[] data) throws InterruptedException {
		long timeout = data.length == 0 ? defaultTimeout : new java.math.BigInteger(1, data).longValue();
		console.println("(waiting for a key, " + timeout + " ms)");
		String line = await(timeout, "key");
		if (line == null) {
			reply("FA8E0A");
		} else {
			reply("FA" + (line.equals(CANCEL) ? "1B" : keyCode(line.substring(4).trim())) + "9000");
		}
	}

	private void enterAmount(byte[] data) throws InterruptedException {
		long timeout = data.length < 2 ? defaultTimeout : ((data[data.length - 2] & 0xFF) << 8 | (data[data.length - 1] & 0xFF));
		display("ENTER AMOUNT");
		String line = await(timeout, "amount");
		if (line == null) {
			reply("FA8E0A");
		} else if (line.equals(CANCEL)) {
			reply("FAFFFF");
		} else {
			String digits = line.substring(7).trim();
			display("AMOUNT", digits);
			reply("FA" + hexOf(digits.getBytes(StandardCharsets.US_ASCII)) + "9000");
		}
	}

	private void keyedEntry(boolean withCvv) throws InterruptedException {
		display("KEY CARD NUMBER", "EXPIRY" + (withCvv ? " AND CVV" : ""));
		String line = await(defaultTimeout, "card");
		if (line == null) {
			reply("FA8E0A");
			return;
		}
		if (line.equals(CANCEL)) {
			reply("FAFFFF");
			return;
		}
		Card c = new Card(line);
		card = c;
		String mmyy = c.yymm.substring(2) + c.yymm.substring(0, 2);
		String cvv = withCvv ? c.cvv : "";
		reply("FA" + String.format("%02X", c.pan.length()) + hexOf(c.pan.getBytes(StandardCharsets.US_ASCII))
				+ hexOf(mmyy.getBytes(StandardCharsets.US_ASCII)) + String.format("%02X", cvv.length())
				+ hexOf(cvv.getBytes(StandardCharsets.US_ASCII)) + "9000");
	}

	private void serviceCodeCheck() {
		String sc = card == null ? "000" : card.service;
		int d1 = sc.charAt(0) - '0', d3 = sc.charAt(2) - '0';
		reply("FA05" + String.format("%02X%02X%02X", d1, sc.charAt(1) - '0', d3)
				+ (d1 == 2 || d1 == 6 ? "01" : "00") + (d3 == 0 || d3 == 3 || d3 == 5 || d3 == 6 ? "01" : "00") + "9000");
	}

	private void expiryCheck() {
		String now = new SimpleDateFormat("yyMM").format(new Date());
		reply(card != null && card.yymm.compareTo(now) < 0 ? "FA8E90" : "FA9000");
	}

	// ------------------------------------------------------------------ EMV

	private void startTransaction(byte[] data, boolean ctls) throws InterruptedException {
		String d = hexOf(data);
		long amount = d.length() >= 12 ? Long.parseLong(d.substring(0, 12)) : 0;
		transactionType = d.length() >= 18 ? Integer.parseInt(d.substring(16, 18)) : 0;
		amountText = String.format("%d.%02d", amount / 100, amount % 100);
		String currency = d.length() >= 16 ? d.substring(12, 16) : "";
		card = null;
		contactless = false;
		display(transactionType == 20 ? "REFUND" : "SALE", amountText + " (" + currency + ")",
				ctls ? "INSERT, SWIPE OR" : "INSERT OR SWIPE", ctls ? "PRESENT CARD" : "CARD");
		String line = await(defaultTimeout, "card chip", "card swipe", ctls ? "card tap" : "card chip");
		if (line == null) {
			reply("FA8E0A");
			return;
		}
		if (line.equals(CANCEL)) {
			reply("FAFFFF");
			return;
		}
		Card c = new Card(line);
		card = c;
		if (c.mode.equals("swipe")) {
			display("CARD READ");
			String track = "";
			for (char ch : c.track2().toCharArray()) {
				track += ch == 'D' ? "0D" : "0" + ch;
			}
			reply("FA02" + "010001" + "0000" + "020000" + String.format("%04X", track.length() / 2) + track + "9000");
		} else if (c.mode.equals("chip")) {
			display("CARD INSERTED", "PLEASE WAIT");
			reply("FAC000");
			follow("FA00" + amountDol(c) + "9000");
		} else {
			contactless = true;
			display(c.offline ? "APPROVED" : "PLEASE WAIT", "REMOVE CARD");
			reply("FA" + (c.offline ? "03" : "04") + ctlsDol(c, c.offline ? "40" : "80") + "9000");
		}
	}

	private void transactionData(byte[] data) throws InterruptedException {
		if (card == null) {
			reply("FA8E09");
			return;
		}
		int pinTimeout = data.length > 19 ? (data[19] & 0xFF) * 1000 : 30000;
		boolean pinVerified = false;
		if (card.needPin) {
			display("AMOUNT " + amountText, "ENTER PIN");
			reply("FAC003");
			String status = "C008";
			for (int tries = 3; tries > 0; tries--) {
				String line = await(pinTimeout, "pin");
				if (line == null) {
					follow("FA8E0A");
					return;
				}
				if (line.equals(CANCEL)) {
					display("CANCELLED");
					follow("FAFFFF");
					return;
				}
				if (line.equals("bypass")) {
					status = null;
					break;
				}
				String pin = line.substring(4).trim();
				if (card.pin == null || card.pin.equals(pin)) {
					status = "C007";
					pinVerified = true;
					break;
				}
				display("INCORRECT PIN");
				if (tries > 1) {
					follow(tries == 2 ? "FAC005" : "FAC004");
				}
			}
			display(pinVerified ? "PIN OK" : "PIN NOT CHECKED", "PLEASE WAIT");
			if (status != null) {
				follow("FA" + status);
			}
			String result = card.offline && pinVerified ? "00" + responseDol(card, "40", pinVerified) : "01" + onlineDol(card, pinVerified);
			follow("FA" + result + "9000");
		} else {
			String result = card.offline ? "00" + responseDol(card, "40", false) : "01" + onlineDol(card, false);
			reply("FA" + result + "9000");
		}
	}

	private void complete(byte[] data) {
		String resultCode = data.length > 0 ? String.format("%02X", data[0]) : "00";
		String arc = data.length > 2 ? new String(data, 1, 2, StandardCharsets.ISO_8859_1) : "";
		boolean approved = resultCode.equals("01") && arc.equals("00");
		display(approved ? "APPROVED" : "DECLINED", "REMOVE CARD");
		if (card == null) {
			reply("FA8E09");
		} else if (contactless) {
			reply("FA01" + ctlsDol(card, approved ? "40" : "00") + "9000");
		} else {
			reply("FA00" + responseDol(card, approved ? "40" : "00", card.needPin) + "9000");
		}
	}

	// ------------------------------------------------------------------ DOLs

	private String amountDol(Card c) {
		return c.panField() + c.yymm + "31" + "200101" + String.format("%04X", c.aid().length() / 2) + c.aid() + "01"
				+ ascii(c.label(), 16) + ascii(c.label(), 16) + ascii(c.name, 26) + c.track2Tag() + "FF00" + "0096";
	}

	private String responseDol(Card c, String cid, boolean pin) {
		String iad = "06010A03A00000";
		return "0000000000" + digits(16) + cid + digits(8) + (pin ? "420300" : "1F0302") + String.format("%04X", iad.length() / 2)
				+ iad + String.format("%04X", ++atc) + "E800" + "0000000000" + "0000000000" + "0000000000" + "22" + "1980"
				+ "E0F8C8" + "00";
	}

	private String onlineDol(Card c, boolean pin) {
		String iad = "06010A03A00000";
		return "0000000000" + "E800" + c.panField() + digits(16) + "80" + "00" + (pin ? "420300" : "1F0302") + "0000"
				+ String.format("%04X", iad.length() / 2) + iad + digits(8) + "01" + c.track2Tag() + c.yymm + "31" + "200101"
				+ "0000000000" + "0000000000" + "0000000000" + "22" + "1980" + "E0F8C8" + String.format("%04X", ++atc);
	}

	private String ctlsDol(Card c, String cid) {
		String iad = "06011203A00000";
		String aip = c.aid().startsWith("A000000025") ? (c.msd ? "1900" : "1980") : (c.msd ? "0000" : "2000");
		return c.panField() + c.yymm + "31" + "200101" + String.format("%04X", c.aid().length() / 2) + c.aid() + "01"
				+ ascii(c.label(), 16) + ascii(c.label(), 16) + ascii(c.name, 26) + "0000000000" + "E800" + digits(16)
				+ String.format("%04X", ++atc) + cid + "1F0302" + "0000" + String.format("%04X", iad.length() / 2) + iad
				+ digits(8) + c.track2Tag() + "0000" + (c.msd ? "91" : "07") + aip + "E800" + "E0F8C8" + "0000"
				+ "000000000000" + "00";
	}

	/** n hex characters of digits 1 to 9 (no 0 and no letter, so no status code can show up in them). */
	private String digits(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			seed = seed * 6364136223846793005L + 1442695040888963407L;
			s.append((char) ('1' + (int) ((seed >>> 33) % 9)));
		}
		return s.toString();
	}

	private static String ascii(String text, int width) {
		return hexOf(String.format("%-" + width + "s", text).substring(0, width).getBytes(StandardCharsets.ISO_8859_1));
	}

	private static String keyCode(String key) {
		switch (key.toUpperCase()) {
		case "ENTER": return "0D";
		case "CANCEL": return "1B";
		case "CLEAR": return "08";
		default:
			if (key.length() == 1 && Character.isDigit(key.charAt(0))) {
				return "0" + key;
			}
			return String.format("%02X", Integer.parseInt(key, 16));
		}
	}

	static String hexOf(byte[] bytes) {
		StringBuilder s = new StringBuilder();
		for (byte b : bytes) {
			s.append(String.format("%02X", b & 0xFF));
		}
		return s.toString();
	}

	static byte[] hex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/** A card of an input line "card MODE PAN YYMM [options]". */
	static class Card {
		final String mode, pan, yymm;
		String cvv = "", pin, name = "STAND-IN/CARD", service = "201";
		boolean needPin = true, offline, msd;

		Card(String line) {
			String[] w = line.trim().split("\\s+");
			mode = w[1];
			pan = w[2];
			yymm = w[3];
			if (!pan.matches("\\d{12,19}") || !yymm.matches("\\d{4}")) {
				throw new IllegalArgumentException("card needs a PAN of 12 to 19 digits and YYMM: " + line);
			}
			for (int i = 4; i < w.length; i++) {
				if (w[i].equals("nopin")) needPin = false;
				else if (w[i].equals("offline")) offline = true;
				else if (w[i].equals("msd")) msd = true;
				else if (w[i].startsWith("pin=")) pin = w[i].substring(4);
				else if (w[i].startsWith("name=")) name = w[i].substring(5);
				else if (w[i].startsWith("service=")) service = w[i].substring(8);
				else if (w[i].matches("\\d{3,4}")) cvv = w[i];
			}
		}

		String aid() {
			if (pan.startsWith("34") || pan.startsWith("37")) return "A00000002501";
			if (pan.startsWith("5")) return "A0000000041010";
			return "A0000000031010";
		}

		String label() {
			if (pan.startsWith("34") || pan.startsWith("37")) return "AMEX";
			if (pan.startsWith("5")) return "MASTERCARD";
			return "VISA";
		}

		/** PAN, 'D', expiry, service code, discretionary data. */
		String track2() {
			return pan + "D" + yymm + service + "00000";
		}

		/** Tag 57 with its 2-byte length: the track 2 nibbles, F-padded. */
		String track2Tag() {
			String t = track2();
			if (t.length() % 2 == 1) t += "F";
			return String.format("%04X", t.length() / 2) + t;
		}

		/** The PAN in 10 bytes, F-padded. */
		String panField() {
			return (pan + "FFFFFFFFFFFFFFFFFFFF").substring(0, 20);
		}
	}
}
