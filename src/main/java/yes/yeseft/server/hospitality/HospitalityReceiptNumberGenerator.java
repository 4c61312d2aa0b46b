/*
 * Hands out receipt numbers from a "NextReceiptNumber" entry kept in a properties file under
 * baseDirectory, storing the following number back on each call. The file sits in "properties" or,
 * for a numbered instance, in "INSTANCE_NN/properties", and any failure switches to the in-memory
 * counter.
 */
package yes.yeseft.server.hospitality;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Properties;

import yes.yeseft.server.plugins.interfaces.ReceiptNumberGenerator;
import yes.yeseft.server.plugins.objects.Configuration;

public class HospitalityReceiptNumberGenerator implements
		ReceiptNumberGenerator {
	/**
	 * Marks "no instance", which selects the shared "properties" directory instead of a
	 * per-instance one.
	 */
	private static final int INSTANCE_DEFAULT = -1;
	/**
	 * With the empty default, the path starts with "/", so it resolves from the filesystem root,
	 * for example "/properties/instance.properties".
	 */
	private String baseDirectory = "";
    
	protected String instancePropertiesFile = "instance.properties";
	
	/**
	 * In-memory fallback sequence, used only when the file cannot be read or written. It goes on
	 * from the last number read from the file, or from 1 if none was read.
	 */
	protected int counter = 0;
	protected int instance;
	protected long receiptNumber = 1;

	public HospitalityReceiptNumberGenerator() {
		this.instance = INSTANCE_DEFAULT;
	}
	
	public HospitalityReceiptNumberGenerator(int instance) {
		DecimalFormat df = new DecimalFormat("00");
		this.instance = instance;
	}


	@Override
	public long getNextReceiptNumber() {
		long retVal;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			instancePropertiesFile = "instance.properties";
			String instanceDirectory = "properties";
			if(instance != INSTANCE_DEFAULT){
				DecimalFormat df = new DecimalFormat("00");
				// The "00" pattern pads to at least two digits: instance 3 gives
				// "INSTANCE_03/properties", and 123 stays "INSTANCE_123/properties".
				instanceDirectory = "INSTANCE_" + df.format(instance) + "/" + "properties"; 
			} 
			File file = new File(baseDirectory + "/" +instanceDirectory+ "/"+instancePropertiesFile);

    	    if(!file.exists()){
    	    	// A new empty file has no entry, so the sequence starts at 1. This throws if the
    	    	// directory is missing, which leads to the fallback.
    	    	file.createNewFile();
    	    }
    		fis = new FileInputStream(file);
    	    
    	    Properties props = new Properties();
    	    props.load(fis);
    	    String value = props.getProperty("NextReceiptNumber");
    	    if(value == null)
    	    {
    	    	value = "1";
    	    }
    	    
    	    retVal = Long.parseLong(value);
    	    counter = (int) retVal;
    	    value = "" + (retVal + 1);
    	    props.setProperty("NextReceiptNumber", value);
    	    // The file is opened for writing only after loading, because FileOutputStream
    	    // truncates it. If the file holds 41, this call returns 41 and stores 42.
    	    fos = new FileOutputStream(file);
    	    props.store(fos, "");
    	    fis.close();
    	    fos.close();
    	    return(retVal);
		} catch (Exception e) {
			// Fall back to an in-memory counter if the properties file can't be used
			return ++counter;
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (fos != null)
					fos.close();
			} catch (Exception eck) {
			}
		}
	}

	public void setBaseDirectory(String baseDirectory){
		this.baseDirectory = baseDirectory;
	}
	@Override
	public void setConfiguration(Configuration config) {
		
	}

}
