/*
 * Holds one shared terminal handle and releases it by disabling, releasing and closing the device,
 * in that order.
 */
package yes.yeseft.util;

import jpos.JposException;
import jpos.YESEFT;

public class DecryptTransactionLog {
	
	private static YESEFT yeseft = null;
	
	private static void cleanup(){
		if(yeseft != null){
			try{
				yeseft.setDeviceEnabled(false);
				yeseft.release();
				yeseft.close();
				yeseft = null;
			}catch(JposException jpe){
			}
		}
	}
}
