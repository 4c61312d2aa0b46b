/*
 * Runs a pin pad payment loop for hospitality orders on a background thread that keeps going while
 * keepListening is set. The operator either keys in a reference or picks one from a list fetched
 * from a POS host over TCP, using the host and port from configuration. Each fetched request is
 * confirmed, then passed to the transaction handler again and again until approved payments cover
 * the total or the operator stops. All responses for that reference are then sent back to the host
 * on a new socket. setYeseftContext and setTransactionHandler must be called before
 * startListeningForRequest, because the runnable's field initializers and constructor read the
 * context.
 */
package yes.yeseft.server.hospitality;

import ca.beq.util.win32.registry.RegistryKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import jpos.YESEFT;

import yes.util.TextUtil;
import yes.yeseft.server.RequestResponseParser;
import yes.yeseft.server.TransactionRequest;
import yes.yeseft.server.TransactionRequestHandler;
import yes.yeseft.server.TransactionResponse;
import yes.yeseft.server.YeseftContext;
import yes.yeseft.server.plugins.interfaces.RequestDispatcher;

public class HospitalityRequestDispatcher implements RequestDispatcher 
{
    /**
     * Shared by both runnables, which hand every fetched request to this handler.
     */
    TransactionRequestHandler txnHandler = null; 
    private YeseftContext yeseftContext;
    
	/**
	 * Volatile so the processor thread sees the change made by stopListeningForRequest. The flag
	 * is checked only between loop iterations, so a pending terminal menu (up to 30 s) finishes
	 * first.
	 */
	private volatile boolean keepListening = false;
	
    @Override
    public void setTransactionHandler(TransactionRequestHandler txnHandler) 
    {
        this.txnHandler = txnHandler;
    }

    @Override
    public void startListeningForRequest() 
    {
    	// Constructing the runnable reads the context and config and registers it on the
    	// integrator singleton. Each call starts another thread.
    	Thread requestProcessor = new Thread(new RequestProcessorThread());
    	// Set before start so the new thread's loop does not end at once.
    	keepListening = true;	
		requestProcessor.start();
    }
    
    @Override
    public void stopListeningForRequest() 
    {
    	// Does not interrupt the thread; it exits after its current iteration.
    	keepListening = false;	
    }
    
    @Override
    public void setYeseftContext(YeseftContext yeseftContext) {
    	this.yeseftContext = yeseftContext;
    	
    }
   
	
	/**
	 * Owns the terminal dialogue and the socket exchanges with the POS host for one listening
	 * session.
	 */
	class RequestProcessorThread implements Runnable
	{
		RegistryKey regKey;
		RequestResponseParser requestParser;
		
		ResourceBundle rb;
		/**
		 * Reassigned by each exchange method, which opens its own connection and closes it
		 * afterwards.
		 */
		Socket server;
		String host; 
		int port;
        
        File outFile = new File("C:\\YESEFT\\Output.txt");        
        /**
         * Field initializers run while the runnable is being constructed, so yeseftContext must
         * already be set.
         */
        YESEFT yeseft = yeseftContext.getYeseft();
        
        String currencyName = yeseft.getCurrencyAbbr();
        
        /**
         * Outcome codes of the payment loop. CONTINUE_TXN takes another payment, CLOSE_TXN ends,
         * and CONTINUE_LATER ends and flags the last response so the host keeps the order open.
         */
        int CONTINUE_TXN = 0;
        int CLOSE_TXN = 1;
        int CONTINUE_LATER = 2;
		
       
		public RequestProcessorThread()
		{
            // Read once here; every socket this runnable opens uses these values.
            host=yeseftContext.getConfig().getEVTHost("127.0.0.1");
            port=yeseftContext.getConfig().getEVTPort(9000);
            requestParser = new RequestResponseParser();
            HospitalityPosIntegrator.getInstance().requestProcessor = this;
		}
		
		/**
		 * Returns true to go ahead. It returns true without prompting when the confirmation screen
		 * is turned off in config; otherwise it returns the terminal's answer to a three-line
		 * message box.
		 */
		private boolean askCancel(String txnReference, int totalAmount, TransactionRequest request)
		{        
            if(!yeseftContext.getConfig().getShowConfirmTxnScreen(true))
            {
            	return true;
            }
            //Display confirmation
            String msg1 = "", msg2 = "", msg3 = "";
            String targetRefNo = "";
            DecimalFormat df = new DecimalFormat("#0.00");
            String txnTypeString = "";
            // Any type other than refund is labelled a sale.
            if(request.getTxnType() == YESEFT.TXN_TYPE_REFUND)
            {
            	txnTypeString = "Refund";
            }
            else
            {
            	txnTypeString = "Sale";
            }

            // Amounts are in minor units, so 1234 is shown as the currency abbreviation plus
            // "12.34", fitted to the 16-character line of the pin pad's display.
            msg1 = TextUtil.fitToWidth(txnTypeString, yeseft.getCurrencyAbbr() + df.format(totalAmount/100.0),16);             
            // Both lines are centred in the terminal's 16 columns.
            msg2 = TextUtil.centerAlign("Continue with Txn",16);
            msg3 = TextUtil.centerAlign("No." + txnReference + "?",16);
            // The terminal waits up to 60000 ms for an answer.
            return yeseft.displayMessageBoxOnTerminal(msg1, msg2, msg3, 60000);
            
		}
        
        @Override
        public void run()
        {   
            rb = yeseftContext.getResourceBundle();
            HospitalityPosIntegrator hospitalityPosIntegrator = HospitalityPosIntegrator.getInstance();
            while(keepListening)
            {   
                try
                {
                    // Items are separated by ";", so choice 1 is "enter number" and 2 is "get
                    // list". Any other value, such as a timeout, leaves txnRequest null and the
                    // loop shows the menu again.
                    int choice = yeseft.displayMenuOnTerminal(rb.getString("enterTxnNo_T") +
                            ";" +rb.getString("getTxnList_T"), 30000);
                    
                	TransactionRequest txnRequest = null;
                	String txnReference = "";
                	
                    if(choice == 1)
                    {
                        long tableNumber = yeseft.getTableNumberFromTerminal();
                		txnReference = tableNumber + "";
                		// -1 means no number was entered, and nothing is fetched.
                		if(tableNumber != -1)
                		{
                            txnRequest = getRequestForReference(txnReference);
                            if(txnRequest == null)
                            {
                                // Shown for one second before the menu returns.
                                yeseft.displayMessageOnTerminal(TextUtil
                                        .centerAlign(rb.getString("noTransaction_T"), 16), TextUtil
                                        .centerAlign(rb.getString("for_T") + "'" + tableNumber  + "'", 16), "", "");
                                try
                                {
                                    Thread.sleep(1000);
                                } catch (Exception e) {}
                            }
                		}
                    }
                    else if(choice == 2)
                    {
                        System.out.println("Get list selected");
                        txnRequest = getTxnRefFromList();

                        if(txnRequest == null)
                        {
                            // Nothing was picked or fetched, so the menu is shown again.
                            continue;
                        }                                    
                        txnReference = txnRequest.getTargetReference();
                    }
                    
                    if(txnRequest != null)
            		{
                		Vector responseList = new Vector();
                		
                		// Sums approved amounts net of gratuity. It is compared with totalAmount
                		// to decide whether another payment is needed.
                		int amountPaid = 0;
                		int totalAmount = txnRequest.getAmount();
                		
                		int txnContinue = CONTINUE_TXN;
                		// A declined confirmation skips payment but still queues a response
                		// carrying only the reference. It is flagged continue-later below, so the
                		// host always gets an answer.
                		if(!askCancel(txnReference, totalAmount,  txnRequest))
                		{
                			txnContinue = CONTINUE_LATER;
                			TransactionResponse response = new TransactionResponse();
                			response.setTargetReference(txnReference);
                			responseList.add(response);
                		}
                		
                	    while (txnContinue == CONTINUE_TXN)
                	    {
                            TransactionResponse txnResponse = txnHandler.handleTransactionRequest(txnRequest);   
                            int txnResult = txnResponse.getTxnResult();
                            if(txnResult != 19){
                                displayResponseMessage(txnResponse);
                            }  
                            // Polls once a second while the card-present flag stays set, repeating
                            // the terminal message, so the loop does not go on until the flag
                            // clears.
                            while(yeseft.getCardPresentFlag()){
                                yeseft.displayMessage("10");
                                try
                                {
                                	Thread.sleep(1000);
                                } catch (Exception e) {}                            	
                            }

                            responseList.add(txnResponse);

                            // Results 1, 2 and 3 are the approved ones
                            if (txnResponse.getTxnResult() == YESEFT.RESULT_APPROVED_ONLINE
                                    || txnResponse.getTxnResult() == YESEFT.RESULT_APPROVED_OFFLINE
                                    || txnResponse.getTxnResult() == 3) {
                                // Gratuity does not count toward the bill. With a total of 5000
                                // and an approval of 3000 that includes 500 gratuity, amountPaid
                                // becomes 2500 and the next request is for 2500.
                                amountPaid += (txnResponse.getTotalAmount() - txnResponse.getGratuityAmount());
                            }

                            // An overpayment also closes the order.
                            if (amountPaid >= totalAmount) {
                                txnContinue = CLOSE_TXN;
                            } else {
                                // The balance becomes both the amount and the original amount of
                                // the next request.
                                txnRequest.setAmount(totalAmount - amountPaid);
                                txnRequest.setOriginalAmount(txnRequest.getAmount());
                            }

                            if(txnContinue == CONTINUE_TXN)
                            {
                                // The operator is asked only while a balance remains. Choosing
                                // close then ends the loop without the continue-later flag.
                                txnContinue = askCloseTxn();            	
                            }
                		}                        
        				
                		//Convert vector into array of TransactionResponse
        				TransactionResponse[] responses = new TransactionResponse[responseList.size()];
        	            System.out.println("Total responses"+responses.length);
        				for(int respCount = 0; respCount < responses.length; respCount++)
        				{
        					responses[respCount] = (TransactionResponse)responseList.get(respCount);
        				}
        			    
        				if(txnContinue == CONTINUE_LATER)
        				{
        					// responseList is never empty here: it holds either the placeholder response
        					// from a declined confirmation or at least one handler response.
        					responses[responses.length - 1].setContinueTxnFlag(true);
        				}    	
        				
        				// Runs for every outcome, including an order closed with a balance left.
        				sendResponseForReference(txnReference, responses);                   

            		}
                 	                
                }
                catch(Exception e)
                {
                	e.printStackTrace();
                }
            }
        }
  
        
        /**
         * Choice 1 continues and 2 closes. Any other value, or an exception from the terminal,
         * gives CONTINUE_LATER.
         */
        private int askCloseTxn()
        {
        	try
        	{
        		int choice = yeseft.displayMenuOnTerminal(rb.getString("ContinueTxn_T") + ";" + 
                        rb.getString("CloseTxn_T") + ";" + rb.getString("ContinueLater_T"), 30000);
        		if(choice == 1)
        			return CONTINUE_TXN;
        		else if(choice == 2)
        			return CLOSE_TXN;
        		else 
        			return CONTINUE_LATER;
        	}
        	catch(Exception e)
        	{
        		return CONTINUE_LATER;
        	}
        }
        
        /**
         * Maps the result code to a bundle message, with unknown codes shown as declined. It shows
         * the message and pauses two seconds so it can be read.
         */
        private void displayResponseMessage(TransactionResponse response)
        {
        	int txnResult = response.getTxnResult();
        	String responseMessage = "";
        	switch (txnResult)
        	{
        		case YESEFT.RESULT_APPROVED_ONLINE:
        			responseMessage = rb.getString("approvedOnline_T");
        			break;
        		case YESEFT.RESULT_APPROVED_OFFLINE:
        			responseMessage = rb.getString("approvedOffline_T");
        			break;
        		case 3:
        			responseMessage = rb.getString("approvedManual_T");
        			break;
        		case 4:
        			responseMessage = rb.getString("declinedOnline_T");
        			break;
        		case 5:
        			responseMessage = rb.getString("declinedOffline_T");
        			break;
        		case TransactionResponse.RESULT_CANCELLED:
        			responseMessage = rb.getString("cancelled_T");
        			break;
        	
        		default:
        			responseMessage = rb.getString("declined_T");
        			break;
        	}
        	
        	yeseft.displayMessage(responseMessage);
        	try
        	{
        		Thread.sleep(2000);
        	} catch (Exception e) {}
        }     
        
        
        /**
         * Asks the host for the request stored under a reference with "2=900", "97=<reference>"
         * and "99=0" lines. It waits 500 ms, then does one read of up to 4096 bytes with a 5 s
         * timeout and parses the reply. It returns null when nothing is read, the reply has no
         * transaction reference, or any exception occurs.
         */
        TransactionRequest getRequestForReference(String reference)
		{
        	yeseft.displayMessageOnTerminal(rb.getString("pleaseWait_T"),
                                    rb.getString("fetchingTxnFor_T"),
                                    "'" + reference + "'", "");
			String requestMsg = "2=900\n97=" + reference + "\n99=0\n";
			try
			{		
                System.out.println("getRequestForReference=>host: "+host+" port: "+port);
				server = new Socket(host, port);
				server.setSoTimeout(5000);
				OutputStream ostream =  server.getOutputStream();
				InputStream instream = server.getInputStream();
				ostream.write(requestMsg.getBytes());
				
				try
				{
					Thread.sleep(500);
				}
				catch(Exception inte){}
				
				
				//Buffer for reading 
				byte[] inBuff = new byte[4096];
				
				// read returns -1 when the host closed the connection without sending anything.
				int  len = instream.read(inBuff, 0, inBuff.length);
	
				if(len > 0)
				{							
					String input = new String(inBuff, 0, len);
                    System.out.println("Input string: "+input);
					TransactionRequest request = requestParser.parseRequest(input);
					System.out.println("txn ref: "+request.getTxnReference());
                    if (request == null || request.getTxnReference() == null) {
						return null;
					}
					return request;
				}
				else if(len == -1)
				{
                    System.out.println("len == -1");
					server.close();
                }

				return null;
			}
			catch(Exception e)
			{
                System.out.println("Exception in getRequestForReference: "+e);
                e.printStackTrace();
				return null;				
			}
			finally
			{
				// Closes the socket on every path, including the early returns above.
				try
				{
					server.close();
				}
				catch(Exception e){}
			}
		}    
        
        
     
		
		/**
		 * Fetches the host's open order list with "2=901" and "99=0", shows it as a menu, and
		 * fetches the full request for the chosen entry through getRequestForReference. If nothing
		 * is read, the list stays empty and an empty menu is shown.
		 */
		private TransactionRequest getTxnRefFromList()
		{
			try
            {
                String list = "";
                //Get list request
                // 2=901
                // 99=0
                String requestMsg = "2=901\n99=0\n";

                server = new Socket(host, port);
                server.setSoTimeout(5000);
                OutputStream ostream =  server.getOutputStream();
                InputStream instream = server.getInputStream();
                System.out.println("Writing request on socket");
                ostream.write(requestMsg.getBytes());
                System.out.println("Written. Sleeping for a while now");
                try
                {
                        Thread.sleep(500);
                }
                catch(Exception inte){}


                //Buffer for reading 
                byte[] inBuff = new byte[4096];
                System.out.println("Reading response on socket");
                int  len = instream.read(inBuff, 0, inBuff.length);
                System.out.println("Received response on socket");
                server.close();
                if(len > 0)
                {			
                        String input = new String(inBuff, 0, len);
                        System.out.println("Input string: "+input);
                        TransactionRequest request = requestParser.parseRequest(input);
                        if (request == null || request.getTxnList() == null) {
                                return null;
                        }
                        list = request.getTxnList();
                }

                //Parse the list of txn and 
                //display on EFT terminal
                TxnInfo[] txnInfoList = parseTxnList(list);

                //Prepare the menu to display on the EFT Terminal
                String menu = "";

                DecimalFormat df = new DecimalFormat("#0.00");
                for(int i = 0; i < txnInfoList.length; i++)
                {
                        // Each entry is padded to five characters before the amount. Reference
                        // "12" with amount 4550 becomes "12   -" plus the currency abbreviation
                        // plus "45.50;".
                        menu += txnInfoList[i].reference + 
                                TextUtil.repeatString(" ", 5- txnInfoList[i].reference.length()) +
                                        "-" + currencyName + 
                                        df.format(((double)txnInfoList[i].amount)/100) + ";";
                }

                int returnIndex = yeseft.displayListMenuOnTerminal(menu, 60000);
                // 0 means nothing was chosen. Other values are 1-based positions in txnInfoList.
                if(returnIndex == 0)
                {
                	return null;
                }
                return getRequestForReference(txnInfoList[returnIndex-1].reference);
                
            }catch(Exception e)
            {
            	e.printStackTrace();
            	try
            	{
            		server.close();
            	}
            	catch(Exception ce){}
            	return null;
            }
			
		}
		
		
        /**
         * Builds one message from all responses and writes it on a fresh connection without
         * reading a reply. Failures are only printed, so the payment outcome is not retried.
         */
        private void sendResponseForReference(String reference, TransactionResponse[] responses)
        {
            try
            {
            	System.out.println("In sendResponseForReference, reference: " + reference);            	        	
                String responseMsg = RequestResponseParser.prepareResponse(responses);
                System.out.println("Response msg: "+responseMsg);

                server = new Socket(host, port);
                OutputStream ostream =  server.getOutputStream();
                ostream.write(responseMsg.getBytes());
                ostream.close();
            }
            catch(Exception e)
            {
                System.out.println("Exception in sendResponseForReference"+e);
            }
            finally
            {
                try
                {
                    server.close();
                }
                catch(Exception e){}
            }
        } 
        
	}
	
    
    /**
     * "12;4550|7;1200" yields two entries: reference "12" with amount 4550 and reference "7" with
     * 1200. Entries with fewer than two fields are dropped, fields after the second are ignored,
     * and StringTokenizer skips empty tokens between repeated separators.
     */
    TxnInfo[] parseTxnList(String txnList)
    {
        Vector txns = new Vector();

        //Entries are separated by '|', fields within an entry by ';'
        //Entries without a numeric amount are skipped
        StringTokenizer st = new StringTokenizer(txnList, "|");
        while(st.hasMoreTokens())
        {
                String txnInfoString = st.nextToken();
                StringTokenizer st2 = new StringTokenizer(txnInfoString, ";");

                if(st2.countTokens() >= 2)
                {
                        try
                        {
                                TxnInfo txnInfo = new TxnInfo();
                                txnInfo.reference = st2.nextToken();
                                txnInfo.amount = Integer.parseInt(st2.nextToken());
                                txns.add(txnInfo);
                        }catch(NumberFormatException nfe)
                        {
                        }                
                }
        }    

        TxnInfo[] txnInfoArray = new TxnInfo[txns.size()];

        for(int i = 0; i < txnInfoArray.length; i++)
        {
                txnInfoArray[i] = (TxnInfo)txns.elementAt(i);
        }

        return txnInfoArray;
    }
    
    
    /**
     * Amount is in minor units; the menu divides it by 100 for display.
     */
    class TxnInfo
    {
        int amount;
        String reference;
    }
    

    /*************************************************************/
    /*   PinPad Menu Stuff                                       */
    /*************************************************************/
    private PinPadMenuItem rootMenu = new PinPadMenuItem();
    private PinPadMenuItem getTableMenu = new PinPadMenuItem("Enter Table");
    private PinPadMenuItem menuStartTrans = new PinPadMenuItem("Start Trans.");
    private PinPadMenuItem menuSale = new PinPadMenuItem("Sale");
    private PinPadMenuItem menuRefund = new PinPadMenuItem("Refund");
    
    
    
    
    /**
     * Alternative loop offering one menu item. It fetches the request through the integrator,
     * handles it once and writes the response to outFile instead of sending it to the host.
     */
    class RequestProcesserThread2 implements Runnable
    {
        File outFile = new File("C:\\YESEFT\\Output.txt");
        
        YESEFT yeseft = yeseftContext.getYeseft();            
        HospitalityPosIntegrator hospitalityPosIntegrator = HospitalityPosIntegrator.getInstance();
        
    	
        @Override
        public void run()
        {   
            while(keepListening)
            {   
                try
                {
                    int choice = yeseft.displayMenuOnTerminal("Enter Transaction number", 30000);
                    if(choice == 1)
                    {
                        long tableNumber = yeseft.getTableNumberFromTerminal();
                        // Here only a nonzero number is looked up.
                        if(tableNumber != 0)
                        {
                            TransactionRequest txnRequest = hospitalityPosIntegrator.getRequestForReference(tableNumber+"");

                            if(txnRequest != null)
                            {
                                TransactionResponse txnResponse = txnHandler.handleTransactionRequest(txnRequest);
                                String responseMsg = RequestResponseParser.prepareResponse(txnResponse);
                                // The file is overwritten each time, so it holds only the latest
                                // response.
                                FileOutputStream fos = new FileOutputStream(outFile);
                                fos.write(responseMsg.getBytes());
                                fos.close();
                            }
                            else
                            {
                                yeseft.displayMessage("No Request");
                                Thread.sleep(1000);
                            }
                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    class PinPadMenuListenerImpl implements PinPadMenuListener
    {

        @Override
        public void menuSelected(PinPadMenuEvent event) {
            
        }
    }

	@Override
	public void setFlag(boolean f) {
		
	}
    

}
