package yes.yeseft.server.swingevt;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A receipt printer reached over TCP that takes each receipt as one XML document:
 * &lt;Receipt type="..."&gt;&lt;Line&gt;text&lt;/Line&gt;...&lt;/Receipt&gt;, one Line per line
 * of the receipt text.
 */
public class XMLPrinter {

	private static final int CONNECT_TIMEOUT = 2000;

	private final String host;
	private final int port;

	public XMLPrinter(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/** True when the printer accepts a connection within two seconds. */
	public boolean isConnectionReachable() {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** Prints the VAT refund voucher text. */
	public void sendVATVoucherDataToPrinter(String voucher) throws Exception {
		send("VATVoucher", voucher);
	}

	/** Prints a receipt text of the given type (e.g. "Customer"). */
	public void send(String type, String text) throws IOException {
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<Receipt type=\"").append(escape(type)).append("\">\n");
		String[] lines = text.split("\r?\n", -1);
		for (int i = 0; i < lines.length; i++) {
			xml.append("<Line>").append(escape(lines[i])).append("</Line>\n");
		}
		xml.append("</Receipt>\n");
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			OutputStream out = socket.getOutputStream();
			out.write(xml.toString().getBytes("UTF-8"));
			out.flush();
		} finally {
			socket.close();
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
