package MelviRo.Ingenico.request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import yes.yeseft.server.TransactionManager;

/**
 * The EMV tag values of the contactless kernel, from terminal.CTLS.emv.properties in the
 * properties folder of MELVIRO_HOME: one "TAG=hex value" line each, e.g. "9F33=E0F8C8".
 */
public class EMVDataReader {

	private static final String PROPERTIES_DIR = "/properties";
	private static final String CTLS_PROPERTIES_FILE = "/terminal.CTLS.emv.properties";

	/** Tag (upper case) to hex value; empty when the file is missing or unreadable. */
	public static Map<String, String> getTagMapCTLS() {
		Map<String, String> tags = new HashMap<>();
		File file = new File(TransactionManager.getMelviroHome() + PROPERTIES_DIR + CTLS_PROPERTIES_FILE);
		if (file.isFile()) {
			Properties properties = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				System.out.println("Unable to read " + file + ": " + e);
			}
			for (String tag : properties.stringPropertyNames()) {
				tags.put(tag.trim().toUpperCase(), properties.getProperty(tag).trim().toUpperCase());
			}
		}
		return tags;
	}

	/** The value of tag in tags, or "" when it has none. */
	public static String getTagValue(Map<String, String> tags, String tag) {
		String value = tags.get(tag.toUpperCase());
		return value == null ? "" : value;
	}
}
