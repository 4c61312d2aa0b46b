/*
 * Runs as a command-line program that opens and claims the terminal, gets the transaction manager
 * for its terminal and merchant IDs, and sends each stored offline transaction to the capture
 * service one at a time. After each accepted upload the entry is removed from the log. Once the
 * service asks for totals to be reset, that transaction and every later one are unmarshalled and
 * added to the totals. From the empty-log check onward, every exit releases the device through
 * cleanup.
 */
package yes.yeseft.util;

import java.io.StringReader;

import jpos.JposException;
import jpos.YESEFT;

import yes.api.client.epostransaction.EPOSTransactionClient;
import yes.api.epostransaction.objects.EMVCaptureRequest;
import yes.api.parameters.request.CaptureEPOSTransactionRequest;
import yes.api.parameters.response.CaptureEPOSTransactionResponse;
import yes.yeseft.services.YESEFTTransactionManager;

public class UploadOffline {
	
	/**
	 * Static so that cleanup can release the device from any return in main.
	 */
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
	
	public static void main(String[] args) {
		
		System.out.println("Opening Terminal...");
		
		YESEFTTransactionManager transMgr = null;
		try {
			yeseft = new YESEFT();
			// Open, then claim with a 5000 ms timeout, then enable; cleanup undoes these steps in
			// reverse order.
			yeseft.open(".");
			yeseft.claim(5000);
			yeseft.setDeviceEnabled(true);
		
			
			
		} catch (JposException jpe) {
			System.out.println("Unable to initialize terminal. Reason:" + jpe.getMessage());
			return;
		}
		
		try{
			transMgr = YESEFTTransactionManager.getInstance("", yeseft.getTerminalID(), yeseft.getMerchantID());
		}catch(Exception e){
			System.out.println("Error loading transactions. Reason:" + e.getMessage());
			return;
		}
		
		EPOSTransactionClient transClient = new EPOSTransactionClient();
		
		// Read once, and the loop runs to this count while the log shrinks.
		int count = transMgr.getTransactionLogCount();
		CaptureEPOSTransactionResponse response = null;
		
		System.out.println("Checking for offline Transaction...");
		
		try {
			Thread.sleep(1000);
		} catch (Exception e) {}
		
		if(count == 0){
			System.out.println("No transactions to upload");
			cleanup();
			return;
		}
		
		System.out.println("Total " + count + " transactions to upload");
		
		int i = 0;
		boolean updateTotals = false;
		for(i = 0; i < count; i++){
			
			// Always index 0, because each uploaded entry is removed from the front and the next
			// one moves up.
			String transaction = transMgr.getYESEFTTransaction(0);
			CaptureEPOSTransactionRequest request = new CaptureEPOSTransactionRequest();
			request.setRequestData(transaction);
			
			response = transClient.captureEPOSTransaction(transaction);
			if(response == null){
				System.out.println("Unable to upload transaction. Communication error");
				// Leaves i at the number already uploaded; this entry stays in the log, and
				// cleanup runs after the loop.
				break;
			}if(response.getStatus() != 0){
				System.out.println("Unable to upload transaction");
				cleanup();
				return;
			}if(response.getResetTotals()){
				try{
					// Never cleared, so every later transaction in this run also updates the
					// totals.
					updateTotals = true;
					transMgr.resetTotals();
				}catch(Exception ex){
					System.out.println("Unable to upload transaction");
					cleanup();
					return;
				}
			}
			
			try{
				transMgr.removeYESEFTTransaction(0);
			}catch(Exception ex){
				System.out.println("Unable to upload transaction");
				cleanup();
				return;
			}
			
			boolean successfulCapture = false;
			boolean isDebitTrans = true;
			if(updateTotals){
				try{
					StringReader reader = new StringReader(transaction);
					EMVCaptureRequest captureRequest = EMVCaptureRequest.unmarshal(reader);
					int captureTransResult = captureRequest.getTransResult();
					// Results 1, 2 and 3 count as successful and type 20 as not debit; any other
					// value keeps the defaults.
					if(captureTransResult == 1 || captureTransResult == 2 || captureTransResult == 3)
						successfulCapture = true;
					int captureTransType = Integer.parseInt(captureRequest.getTransType());
					if(20 == captureTransType)
						isDebitTrans = false;
					
					transMgr.updateTotals(successfulCapture, isDebitTrans, captureRequest.getAmnt());
				}catch(Exception ex){
					System.out.println("Unable to upload transaction");
					cleanup();
					return;
				}
			}
			
			System.out.println("Transaction " + (i+1) + " Uploaded OK..");
		}
		
		// The partial summary needs at least one upload, so a communication error on the first
		// transaction prints neither line.
		if(i == count)
			System.out.println("All Transactions Uploaded Successfully.");
		else if(i != 0)
			System.out.println((i) + " Transactions Uploaded of " + count);
		
		cleanup();
	}
}
