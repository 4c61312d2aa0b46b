/*
 * Hands out receipt numbers that persist across runs in a properties file under the base
 * directory. Each call reads NextReceiptNumber, returns it and writes back the value plus one.
 * Instance -1 uses baseDirectory/properties/instance.properties, and instance 3 uses
 * baseDirectory/INSTANCE_03/properties/instance.properties. setBaseDirectory should be called
 * before the first number is requested. When the file cannot be used, numbering continues from an
 * in-memory counter.
 */
package yes.yeseft.server.plugins.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Properties;

import yes.yeseft.server.plugins.interfaces.ReceiptNumberGenerator;
import yes.yeseft.server.plugins.objects.Configuration;

public class FileReceiptNumberGenerator implements ReceiptNumberGenerator {

	/**
	 * Marks the no-instance case, which uses the plain properties directory.
	 */
	private final static int INSTANCE_DEFAULT = -1;
	
	private String baseDirectory = "";

	protected String instancePropertiesFile = "instance.properties";

	protected int counter = 0;
	protected int instance;
	
	protected long receiptNumber = 1;

	public FileReceiptNumberGenerator() {
		instance = INSTANCE_DEFAULT;
	}
	
	public FileReceiptNumberGenerator(int instance) {
		DecimalFormat df = new DecimalFormat("00");
		this.instance = instance;
	}

	public long getNextReceiptNumber() {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		
		try {
			instancePropertiesFile = "instance.properties";
			String instanceDirectory = "properties";
			if (instance != INSTANCE_DEFAULT) {
				DecimalFormat df = new DecimalFormat("00");
				// The two-digit pattern pads single digits, so 7 becomes INSTANCE_07, while 123
				// stays 123.
				instanceDirectory = "INSTANCE_" + df.format(instance) + "/"+"properties";
			}
			File file = new File(this.baseDirectory + "/" + instanceDirectory + "/" + this.instancePropertiesFile);
			// createNewFile makes only the file, so a missing directory raises an IOException and
			// sends the call to the in-memory fallback.
			if (!file.exists()) {
				file.createNewFile();
				System.out.println("Creating new instance properties file"); 
			}
			fis = new FileInputStream(file);
			Properties props = new Properties();
			props.load(fis);
			String value = props.getProperty("NextReceiptNumber");
			if (value == null) {
				value = "1";
			}
			// A stored value of 41 returns 41 and stores 42. A missing key starts numbering at 1.
			long retVal = Long.parseLong(value);
			// Keeps the last value read so the fallback can continue from it. The value is
			// narrowed to int.
			counter = (int) retVal;
			// Addition runs before the string concatenation, so 41 gives "42", not "411".
			value = retVal + 1 + "";
			props.setProperty("NextReceiptNumber", value);
			fos = new FileOutputStream(file);
			props.store(fos, "");
			fis.close();
			fos.close();
			return retVal;
		} catch (Exception e) {
			// Fall back to an in-memory counter when the properties file cannot be used; it goes on
			// from the last number read from the file
			return ++counter;
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void setBaseDirectory(String baseDirectory) {
		this.baseDirectory = baseDirectory;
	}

	public void setConfiguration(Configuration config) {
		
	}

}
