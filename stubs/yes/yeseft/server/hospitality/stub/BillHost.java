package yes.yeseft.server.hospitality.stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

import yes.yeseft.server.TransactionManager;
import yes.yeseft.server.plugins.impl.XMLConfigurationReader;
import yes.yeseft.server.plugins.objects.Configuration;

/**
 * STAND-IN for the hospitality POS (the bill host) that HospitalityRequestDispatcher fetches bills
 * from and sends the payments to. It listens on EVTHost:EVTPort of the default entry of
 * $MELVIRO_HOME/conf/YESEFTConfiguration.xml and serves the open bills of a plain bills file, one
 * bill a line as <code>reference;amount</code> (amount in minor units; blank lines and lines
 * starting with # are skipped), read again for each request. Messages are key=value records
 * ending with 99=0:
 * <ul>
 * <li><code>2=901</code> (list of bills) is answered <code>96=ref;amount|ref;amount</code>,
 * <code>99=0</code>;</li>
 * <li><code>2=900</code> with <code>97=reference</code> (bill for a reference) is answered
 * <code>2=0</code> (sale), <code>4=amount</code>, <code>95=reference</code>,
 * <code>97=reference</code>, <code>99=0</code>; for a reference it does not hold, without 97;</li>
 * <li>payment responses (records behind field 0) get no answer: each message is appended to the
 * payments file, followed by a blank line.</li>
 * </ul>
 * Arguments: [bills file [payments file]], by default $MELVIRO_HOME/conf/bills.txt and
 * $MELVIRO_HOME/billhost-payments.txt.
 */
public class BillHost {

	private File billsFile;
	private File paymentsFile;
	private ServerSocket serverSocket;

	public BillHost(String host, int port, File billsFile, File paymentsFile) throws IOException {
		this.billsFile = billsFile;
		this.paymentsFile = paymentsFile;
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
	}

	public static void main(String[] args) throws Exception {
		String home = TransactionManager.getMelviroHome();
		Configuration config = new XMLConfigurationReader(home + "/conf/YESEFTConfiguration.xml").readConfig();
		String host = config.getEVTHost("127.0.0.1");
		int port = config.getEVTPort(9000);
		File bills = new File(args.length > 0 ? args[0] : home + "/conf/bills.txt");
		File payments = new File(args.length > 1 ? args[1] : home + "/billhost-payments.txt");
		BillHost billHost = new BillHost(host, port, bills, payments);
		System.out.println("Bill host on " + host + ":" + port + ", bills " + bills + ", payments " + payments);
		billHost.serve();
	}

	/** Answers one connection after the other until the socket is closed. */
	public void serve() {
		while (!serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				String message = readMessage(socket.getInputStream());
				String reply = handle(message);
				if (reply != null) {
					OutputStream out = socket.getOutputStream();
					// One write: the dispatcher takes the reply in a single read.
					out.write(reply.getBytes());
					out.flush();
				}
			} catch (IOException e) {
				if (!serverSocket.isClosed()) {
					System.out.println("Bill host: " + e);
				}
			}
		}
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	/** Reads up to the 99 record or the end of the stream. */
	private String readMessage(InputStream in) throws IOException {
		StringBuilder message = new StringBuilder();
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			message.append((char) c);
			if (c != '\n') {
				line.append((char) c);
				continue;
			}
			if (line.toString().trim().startsWith("99=")) {
				break;
			}
			line.setLength(0);
		}
		return message.toString();
	}

	/** @return the reply, or null for a message that gets none */
	String handle(String message) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String record : message.split("\n")) {
			int eq = record.indexOf('=');
			if (eq > 0 && !fields.containsKey(record.substring(0, eq).trim())) {
				fields.put(record.substring(0, eq).trim(), record.substring(eq + 1).trim());
			}
		}
		if (fields.containsKey("0")) {
			try (FileWriter out = new FileWriter(paymentsFile, true)) {
				out.write(message.trim() + "\n\n");
			}
			System.out.println("Bill host: payments recorded\n" + message.trim());
			return null;
		}
		Map<String, String> bills = readBills();
		if ("901".equals(fields.get("2"))) {
			StringBuilder list = new StringBuilder();
			for (Map.Entry<String, String> bill : bills.entrySet()) {
				list.append(list.length() == 0 ? "" : "|").append(bill.getKey()).append(';').append(bill.getValue());
			}
			return "96=" + list + "\n99=0\n";
		}
		if ("900".equals(fields.get("2"))) {
			String reference = fields.get("97");
			String amount = reference == null ? null : bills.get(reference);
			if (amount == null) {
				return "2=0\n4=0\n95=" + (reference == null ? "" : reference) + "\n99=0\n";
			}
			return "2=0\n4=" + amount + "\n95=" + reference + "\n97=" + reference + "\n99=0\n";
		}
		System.out.println("Bill host: not a bill request\n" + message.trim());
		return null;
	}

	private Map<String, String> readBills() throws IOException {
		Map<String, String> bills = new LinkedHashMap<String, String>();
		try (BufferedReader in = new BufferedReader(new FileReader(billsFile))) {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				int semicolon = line.indexOf(';');
				if (line.equals("") || line.startsWith("#") || semicolon < 0) {
					continue;
				}
				bills.put(line.substring(0, semicolon).trim(), line.substring(semicolon + 1).trim());
			}
		}
		return bills;
	}
}
