package yes.yeseft.cps;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.Hashtable;

import sts.businesslogic.STSBusinessLogic;
import sts.businesslogic.STSBusinessLogicException;
import sts.businesslogic.STSEMVAPACSDataAccess1;
import sts.businesslogic.STSTerminal;

import yes.api.client.epostransaction.EPOSTransactionClient;
import yes.api.eftdataset.objects.EFTIssuerDataSet;
import yes.api.eftdataset.objects.EFTIssuerDataSetList;
import yes.api.parameters.request.CaptureEPOSTransactionRequest;
import yes.api.parameters.response.CaptureEPOSTransactionResponse;
import yes.api.parameters.response.CaptureGiftCardEPOSTransactionResponse;
import yes.api.parameters.response.CheckEPOSServerConnectionResponse;
import yes.util.Hex;
import yes.yeseft.server.EVTTransactionManager;
import yes.yeseft.services.CardUtils;
import yes.yeseft.services.YESEFTTransactionManager;

/**
 * Posts card transactions to the EPOS server through EPOSTransactionClient. The connection flags
 * below are static, so every instance in the JVM shares one live/offline state.
 */
public class YESEPOSServerConnectorForElavon  implements STSBusinessLogic
{

  private STSTerminal terminal;
  public  boolean balance_show_flag = false;
  public  String pgtrGC = "";
  /**
   * Together with connectionLive: once a check has failed with isConnectionChecked set, later
   * calls skip the check and stay offline.
   */
  public static boolean isConnectionChecked;
  public static boolean connectionLive;
  public static final String PGTR;
  public static final String BALANCE;
  public static boolean bypassFlag;
  private static int connectionRetryCount;
  private static final String[] STRINGS;


 /**
  * set the terminal as the parent for the business logic
  * @param aTerminal STSTerminal
  */
 @Override
 public void setParent(STSTerminal aTerminal)
  {
    // Must be called before postTransaction, which reads terminal data, logging and ICC data
    // through this reference.
    terminal = aTerminal;
  }

 /**
  * postTransaction:- Method to connect to the EPOS server and process/post the transaction.
  * @param requestData Hashtable
  * @param responseData Hashtable
  * @param issuerData Hashtable
  * @throws STSBusinessLogicException
  */

  @Override
  public void postTransaction(Hashtable requestData, Hashtable responseData, Hashtable issuerData,int iccData) throws STSBusinessLogicException
  {
  	// Formats gift card balances held in minor units, for example 1250 becomes 12.5 before the
  	// STRINGS[18] pattern is applied.
  	DecimalFormat df = new DecimalFormat(STRINGS[18]);
    
    boolean isEFTAdapter = false;
    terminal.logging.log(this, 0, 1, STRINGS[226]
                         + (Boolean)terminal.terminalData.get(STRINGS[217]));
  	// Every exception raised in this block, including the STSBusinessLogicExceptions thrown below,
  	// is logged with its stack trace here and is not passed to the caller.
  	try
  	{
  	    if(terminal.terminalData.get(STRINGS[45])!=null)
  	      isEFTAdapter=((Boolean)(terminal.terminalData.get(STRINGS[45]))).booleanValue();
  	      
  	  	getValues();

  	    boolean usDebitFlag = false;
  	    if (isEFTAdapter)
  	    {
  	        if(terminal.terminalData.get(STRINGS[88])!=null)
    	      usDebitFlag =((Boolean)(terminal.terminalData.get(STRINGS[88]))).booleanValue();
  	    }
  		
  	    boolean debitCard = false;
    	if(terminal.terminalData.get(STRINGS[60])!=null)
        	debitCard=((Boolean)(terminal.terminalData.get(STRINGS[60]))).booleanValue();
        
        // When this terminal flag is set, nothing is posted or stored.
        if(((Boolean)terminal.terminalData.get(STRINGS[217])).booleanValue())
        {
          terminal.logging.log(this, 0, 1, STRINGS[227]);
          return;
        }

        terminal.logging.log(this, 0, 1, STRINGS[205]);
        setProgressStatus(3);
        STSEMVAPACSDataAccess1 apacsData=new STSEMVAPACSDataAccess1(requestData, responseData, issuerData);

        // A transaction result of 9 ends processing before any acquirer lookup or capture.
        if (apacsData.getTransactionResult() == 9)
        {
          terminal.logging.log(this, 0, 1, STRINGS[228]);
          return;
        }


        int pos_entry_mode = apacsData.getPosEntryMode();

        try
        {
        	if(isEFTAdapter && pos_entry_mode == 5)
            {
              String acc_type = null;
              if(requestData.get(STRINGS[202]) != null)
              {
                acc_type = (String)(requestData.get(STRINGS[202]));
              }
              if((acc_type != null) && (!acc_type.equals("")))
                  Integer.parseInt(acc_type);
            }
            if(!(isEFTAdapter && pos_entry_mode == 5) || bypassFlag)
                Integer.parseInt(new String(apacsData.getApacsEmvTerminalType()));
        }
        catch (NumberFormatException e)
        {

        }

        // The BIN range lookup runs only when the response does not already carry an acquirer ID;
        // an existing one is logged and reused.
        Object acquirerID = responseData.get(STRINGS[102]);

        if (acquirerID == null)
        {
          String pan = null;

          // With the EFT adapter and entry mode 5, the PAN comes from the request data. With Miura
          // and entry mode 2, it is hex-decoded from the application PAN.
          if(isEFTAdapter && pos_entry_mode == 5)
    	  {
				if(requestData.get(STRINGS[135]) != null)
				{
					pan = (String)(requestData.get(STRINGS[135]));
     			}
    	  }
          // Check to get PAN from Miura
          else if(EVTTransactionManager.Miura && pos_entry_mode == 2)
          {
        	  pan = Hex.hexToString( apacsData.getApplPAN());
          }
          else
    	    pan = apacsData.getApplPAN();

          if(isEFTAdapter)
          {
           	if(pan == null || pan.equals(""))
           	{
         	  String temp_track = null;
         	  if(requestData.get(STRINGS[122]) !=null)
         	  {
         	    temp_track = (String)(requestData.get(STRINGS[122]));
         	  }

         	  if ((temp_track != null) && (!(temp_track.length() <= 0))){
         	    // The PAN is the text before the 'D' separator in the track data, for example
         	    // "4761...D2512..." gives "4761...".
         	    pan = temp_track.substring(0,(temp_track.indexOf('D')));
         	    if(bypassFlag) pan = "";
         	  }else{
         	    pan = "";
         	  }
            }
            else if(pan.startsWith("0"))
        	{
        	  // Only one leading zero is removed, so "04761" becomes "4761".
        	  pan = pan.substring(1);
        	}
          }
          else if(pan == null || pan.equals("")){
            byte[] track2_equivalent_data = apacsData.getTrack2EquivalentData();

            if(track2_equivalent_data != null && track2_equivalent_data.length > 0)
            {
            	String track2_equivalent_data_str = Hex.toString(track2_equivalent_data);
        		pan = track2_equivalent_data_str.substring(0 ,(track2_equivalent_data_str.indexOf('D')));
        		if(bypassFlag)	pan = "";
            }else{
    	    	pan = "";
    	  	}
          }
          else if(pan.startsWith("0"))
          {
        	  pan = pan.substring(1);
          }
          if (pan != null && !pan.equals(""))
          {
          //lookup BIN range table to get EFTIssuerDataSet
            if(terminal.terminalData.get(STRINGS[60])!=null)
                debitCard=((Boolean)(terminal.terminalData.get(STRINGS[60]))).booleanValue();
            // issuerData must hold an EFTIssuerDataSetList under STRINGS[1].
            EFTIssuerDataSetList eftIssuerDataSetList = (EFTIssuerDataSetList)(issuerData.get(STRINGS[1]));
            EFTIssuerDataSet[] eftIssuerDataSet = eftIssuerDataSetList.getEFTIssuerDataSet();

            EFTIssuerDataSet rangeDataSet = null;
            // For EFT debit cards the US debit flag selects a fixed debit range instead of a PAN
            // lookup. The result is kept only if its name matches STRINGS[147]; otherwise it is
            // looked up again below.
            if (isEFTAdapter && debitCard)
            {
                //Calling getRangeDetailsForUSDebit() if usDebitFlag is set
                if (usDebitFlag)
                {
                    rangeDataSet = CardUtils.getRangeDetailsForUSDebit(eftIssuerDataSet);
                }
                else
                {
                    //lookup BIN range table to get EFTIssuerDataSet
                    rangeDataSet = CardUtils.getRangeDetailsForPAN(pan, eftIssuerDataSet);
                }
            }

            if(rangeDataSet != null && rangeDataSet.getName() != null && rangeDataSet.getName().trim().equalsIgnoreCase(STRINGS[147]))
            {

            }
            else
            {
                String cardFromTag = null;
                if(terminal.terminalData.get(STRINGS[86])!= null)
               	{
                	cardFromTag = (String)terminal.terminalData.get(STRINGS[86]);
                }
                // A card tag ending in '0' on an EFT debit card, or the STRINGS[110] tag on a
                // non-UK terminal, selects the debit card type range rather than a PAN range.
                if(isEFTAdapter && debitCard && cardFromTag!=null && cardFromTag.length() > 0 && cardFromTag.charAt(cardFromTag.length() - 1) == '0')
                {
                    //lookup DEBIT CARD TYPE to get EFTIssuerDataSet
                    rangeDataSet = CardUtils.getRangeDetailsForDebitCardType(eftIssuerDataSet);
                }
                else if(isEFTAdapter && cardFromTag!=null && cardFromTag.length() > 0 && cardFromTag.equals(STRINGS[110]) && !CardUtils.ukTerminal)
                {
                	rangeDataSet = CardUtils.getRangeDetailsForDebitCardType(eftIssuerDataSet);
                }
                else
                {
                    rangeDataSet = CardUtils.getRangeDetailsForPAN(pan, eftIssuerDataSet);
                }
            }

            if (rangeDataSet != null)
            {
              // The acquirer is stored as a string so the capture request built below can read it
              // from responseData.
              responseData.put(STRINGS[102], String.valueOf(rangeDataSet.getAcquirer()));
            }
            if (rangeDataSet == null || bypassFlag)
            {
              throw new STSBusinessLogicException(STRINGS[201]);
            }
          }
          else
          {
            // An empty PAN after all fallbacks ends the transaction here, before any request is
            // built.
            throw new STSBusinessLogicException(STRINGS[216]);
          }
        }
        else
        {
          terminal.logging.log(this, 0, 1, STRINGS[223] + (String)acquirerID);


        }

        // The request string is built before the connection check so the same string can be stored
        // when capture is skipped or fails.
        String requestAttributesString = createCaptureReqest(apacsData, requestData, responseData, issuerData);


        EPOSTransactionClient eposTransactionClient = new EPOSTransactionClient();

        YESEFTTransactionManager yesadapter =  YESEFTTransactionManager.getInstance((String)terminal.terminalData.get(STRINGS[12]),(String)terminal.terminalData.get(STRINGS[176]),(String)terminal.terminalData.get(STRINGS[185]));
        if(yesadapter == null)
        {
             terminal.logging.log(this, 0, 1, STRINGS[188]);
             throw new STSBusinessLogicException(STRINGS[177]);
        }
        // The check runs on the first call and while the last result was live.
        if ((isConnectionChecked && connectionLive) || (!isConnectionChecked))
        {
          try
          {
            terminal.logging.log(this, 0, 1, STRINGS[214]+eposTransactionClient.getPrimaryURL() );

            long before = System.currentTimeMillis();
            CheckEPOSServerConnectionResponse response = eposTransactionClient.isConnectionLive();
            long after = System.currentTimeMillis();
            long duration = after - before;

            terminal.logging.log(this, 0, 1, STRINGS[224]+duration);
            terminal.logging.log(this, 0, 1, STRINGS[74]+response.getConnectionStatus());

            connectionLive = response.getConnectionStatus();
            //If primary url is not reachable, then switch to secondary.
            if(!connectionLive)
            {
              // The client is switched to standby before the second check. The same client object
              // is used for the capture below.
              eposTransactionClient.setStandbyMode();
              CheckEPOSServerConnectionResponse response1 = eposTransactionClient.isConnectionLive();
              terminal.logging.log(this, 0, 1, STRINGS[154] + eposTransactionClient.getSecondaryURL());
              connectionLive = response1.getConnectionStatus();
              terminal.logging.log(this, 0, 1, STRINGS[108]+response1.getConnectionStatus());
            }
          }
          catch (Exception ex)
          {
            terminal.logging.log(this, 0, 1, STRINGS[106] + ex.getMessage());
            connectionLive = false;
          }
        }
        terminal.logging.log(this, 0, 1, STRINGS[212] + connectionLive);

        if(connectionLive)
        {
        CaptureEPOSTransactionResponse captureEPOSTransactionResponse = null;
        CaptureGiftCardEPOSTransactionResponse captureGiftCardEPOSResponse = null;

        Boolean isAsynchronous = false;
         isAsynchronous = (Boolean)terminal.terminalData.get(STRINGS[175]);

        // Capture is attempted only for non-asynchronous terminals; otherwise both responses stay
        // null.
        if(isAsynchronous == null || !isAsynchronous)
        {
	        new CaptureEPOSTransactionRequest();
	        // Types 51, 52 and 53 are gift card transactions and use the gift card capture call.
	        if (apacsData.getTransactionType()==51 || apacsData.getTransactionType()==52 ||
	            		apacsData.getTransactionType()==53)
	        {
	        	terminal.logging.log(this, 0, 1, STRINGS[229]);
              captureGiftCardEPOSResponse = eposTransactionClient.captureGiftCardEPOSEMVTransaction(requestAttributesString);
	        }
	        else
	        {
	          long before = System.currentTimeMillis();
	          captureEPOSTransactionResponse = eposTransactionClient.captureEPOSTransaction(requestAttributesString);
	          long after = System.currentTimeMillis();
	          long duration = after - before;
	          terminal.logging.log(this, 0, 1, STRINGS[231] +duration);
	        }
        }

        if (apacsData.getTransactionType()==51 || apacsData.getTransactionType()==52 || apacsData.getTransactionType()==53)
        {
        	// With no gift card response, the transaction is stored for later posting unless the
        	// terminal is asynchronous.
        	if(captureGiftCardEPOSResponse==null || captureGiftCardEPOSResponse.equals(""))
        	{
        		terminal.logging.log(this, 0, 1, STRINGS[211]);
        		terminal.logging.log(this, 0, 1, STRINGS[218]);
              	isAsynchronous =(Boolean)terminal.terminalData.get(STRINGS[175]);
              	if(isAsynchronous != null && isAsynchronous.booleanValue())return;
              	storeTransaction(requestData,responseData,issuerData,requestAttributesString,yesadapter);
        		return;
        	}
        	// A non-zero gift card status also stores the transaction. For other types a non-zero
        	// status throws instead.
        	if (captureGiftCardEPOSResponse.getStatus() != 0)
        	{
        		terminal.logging.log(this, 0, 1, STRINGS[179]);
        		terminal.logging.log(this, 0, 1, STRINGS[203]);
           		terminal.logging.log(this, 0, 1, STRINGS[225] + captureGiftCardEPOSResponse.getPGTR());    		
        		terminal.logging.log(this, 0, 1, STRINGS[215] + captureGiftCardEPOSResponse.getBalance ());  	
              	if(isAsynchronous != null && isAsynchronous.booleanValue())return;
              	storeTransaction(requestData,responseData,issuerData,requestAttributesString,yesadapter);
        		return;
        	}
        	terminal.logging.log(this, 0, 1, STRINGS[219]);
          
	        if(captureGiftCardEPOSResponse!=null && !captureGiftCardEPOSResponse.equals("") && captureGiftCardEPOSResponse.getPGTR()!=null && !captureGiftCardEPOSResponse.getPGTR().equals(""))
	        {
    			// pgtrGC is an instance field and is overwritten only by a non-empty PGTR.
    			pgtrGC=captureGiftCardEPOSResponse.getPGTR();
   	        }
	        if(pgtrGC!=null && !pgtrGC.equals(""))
	        {
	          terminal.logging.log(this, 0, 1, STRINGS[206] + captureGiftCardEPOSResponse.getPGTR());
	  	      requestData.put(PGTR,pgtrGC);
	  	      balance_show_flag=true;
	  	      // Tells the ICC side whether a gift card balance can be shown.
	  	      terminal.iccData.put(STRINGS[209],new Boolean(balance_show_flag));
	        }
	        else{
	        	balance_show_flag=false;
	        	terminal.iccData.put(STRINGS[209],new Boolean(balance_show_flag));
	        }
	        
        	if(String.valueOf(captureGiftCardEPOSResponse.getBalance()) != null && !String.valueOf(captureGiftCardEPOSResponse.getBalance()).equals(""))
        	{
        		terminal.logging.log(this, 0, 1, STRINGS[232] + captureGiftCardEPOSResponse.getBalance ());
        		// The raw balance in minor units is kept alongside the formatted one stored under
        		// BALANCE.
        		terminal.iccData.put(STRINGS[221],new Long(captureGiftCardEPOSResponse.getBalance()));
        		
        		String balance = df.format(((double)captureGiftCardEPOSResponse.getBalance())/((double)100));
        		terminal.logging.log(this, 0, 1, STRINGS[210] + balance );
                terminal.iccData.put(BALANCE, balance);
              }
        }
        else
        {
        if(captureEPOSTransactionResponse == null)
        {
        	terminal.logging.log(this, 0, 1, STRINGS[213]);
        	terminal.logging.log(this, 0, 1, STRINGS[218]);
          	isAsynchronous =(Boolean)terminal.terminalData.get(STRINGS[175]);
          	if(isAsynchronous != null && isAsynchronous.booleanValue())return;
          	storeTransaction(requestData,responseData,issuerData,requestAttributesString,yesadapter);
      		return;
        }

        if (captureEPOSTransactionResponse.getStatus() != 0)
        {
        	terminal.logging.log(this, 0, 1, STRINGS[179]);
        	terminal.logging.log(this, 0, 1, STRINGS[203]);
            throw new STSBusinessLogicException(STRINGS[207]);
        }
        else
        {
        	requestData.put(PGTR , captureEPOSTransactionResponse.getPGTR());
        }
        }
        // Set only after a successful capture or a gift card response with status 0.
        terminal.terminalData.put(STRINGS[33],new Boolean(true));

        if (apacsData.getTransactionType()==51 || apacsData.getTransactionType()==52 ||
        		apacsData.getTransactionType()==53)
        {
          // Totals are reset when the server response asks for it. A failure becomes a business
          // exception, which the outer catch logs.
          if(captureGiftCardEPOSResponse.getResetTotals())
            {
            try
                {
                  int tranNo = 1;
                    yesadapter.resetTotals();
                }
                catch(Exception e)
                {
                terminal.logging.log(this, 0, 1, STRINGS[190]+e.getMessage());
                throw new STSBusinessLogicException(STRINGS[189]+e.getMessage());
                }
            }
        }
       else
       {
        if(captureEPOSTransactionResponse.getResetTotals())
        {
        try
            {
              int tranNo = 1;
                yesadapter.resetTotals();
            }
            catch(Exception e)
            {
            terminal.logging.log(this, 0, 1, STRINGS[190]+e.getMessage());
            throw new STSBusinessLogicException(STRINGS[189]+e.getMessage());
            }
        }
       }

        int posReplyCode = apacsData.getTransactionResult();
        int transactionType = apacsData.getTransactionType();
        boolean success = false;
        boolean totals = true;

        // Results 1, 2 and 3 count as approved for the totals.
        if(1 == posReplyCode || 2 == posReplyCode || 3 == posReplyCode)
            success = true;

        // Type 20 is passed with totals set to false.
        if(20 == transactionType)
        	totals = false;

        try
        {
          yesadapter.updateTotals( success, totals,apacsData.getAmount());
        }
        catch(Exception e)
        {
        terminal.logging.log(this, 0, 1, STRINGS[190]+e.getMessage());
        throw new STSBusinessLogicException(STRINGS[189]+e.getMessage());
        }


        // When bypassFlag is clear, a live posting ends here. The store step below is reached when
        // the connection is not live or bypassFlag is set.
        if(bypassFlag)
        {
        	
        }
        else
        {
          terminal.logging.log(this, 0, 1, STRINGS[208] );
          return;
        }
        }
        Boolean store = (Boolean)terminal.terminalData.get(STRINGS[175]);

        terminal.logging.log(this, 0, 1, STRINGS[204]+ store);
        // Asynchronous terminals do not store here.
        if(store == null || !store)
        {
        	storeTransaction(requestData,responseData,issuerData,requestAttributesString,yesadapter);
        }

        terminal.logging.log(this, 0, 1, STRINGS[222]);
        terminal.logging.log(this, 0, 1, STRINGS[220]);
  	  }
  	  catch (Exception e)
  	  {
  	  	StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        terminal.logging.log(this, 0, 1, STRINGS[230]+sw.toString());
        		
  	  }
  }

 private boolean isHotListedCard(String cardNumber)
 {
   return false;
 }
 

 /*
  * Method to build APACS Card Details information.
  * @param apacsData STSEMVAPACSDataAccess1
  * @return byte[]
  * @throws STSBusinessLogicException
  */
 private byte[] getApacsCardDetails(STSEMVAPACSDataAccess1 apacsData) throws STSBusinessLogicException
 {
  byte[] track2EquivalentData;
  byte[] iccData;

  track2EquivalentData = apacsData.getTrack2EquivalentData();
  // -1 marks a card sequence number that could not be read; the exception is dropped and no
  // separator or digits are appended.
  int cardSeqNo = -1;
  try
  {
     cardSeqNo = apacsData.getApplPANSeqNo();
  }
  catch(STSBusinessLogicException e)
  {
  }

  if (track2EquivalentData.length > 0)
  {
    // every nibble becomes one byte: 0x30 prefix for 3, 5, 9, 10, 12 and 15, 0xB0 prefix otherwise
    byte[] track2 = new byte[2 * track2EquivalentData.length];

    int j = 0;
    for (int i = 0; i < track2EquivalentData.length;i++)
    {
      int firstNibble  = (track2EquivalentData[i] >> 4);
      // Right-shifting a negative byte sign-extends, so the mask keeps only the high nibble. For
      // example 0xD1 shifts to -3, and masking gives 13.
      firstNibble = 0x0F & firstNibble;
      
      // For example 0x45 becomes 0xB4 then 0x35. With bypassFlag set every nibble takes the 0xB0
      // prefix.
      if(firstNibble == 3 || firstNibble == 5 || firstNibble == 9 || firstNibble == 10 || firstNibble == 12 || firstNibble == 15)
      {
        track2[j] = (byte)(firstNibble | 0x30);
        if(bypassFlag)
        {
        track2[j] = (byte)(firstNibble | 0xB0);
        }
      }
      else
      {
        track2[j] = (byte)(firstNibble | 0xB0);
      }

      int secondNibble = track2EquivalentData[i] & 0x0F;
      if(secondNibble == 3 || secondNibble == 5 || secondNibble == 9 || secondNibble == 10 || secondNibble == 12 || secondNibble == 15)
      {
        track2[j + 1] = (byte)(secondNibble | 0x30);
        if(bypassFlag)
        {
        	track2[j + 1] = (byte)(secondNibble | 0xB0);
        }
        
       }
      else
      {
        track2[j + 1] = (byte)(secondNibble | 0xB0);
      }  
      
      j = j + 2;
    }
    // at most 37 track bytes are kept
    int trackLength;
    // For example 20 input bytes give 40 nibble bytes, cut to 37.
    if(track2.length > 37)
    {
    	trackLength = 37;
    }
    else
    {
    	trackLength = track2.length;
    }	
  
      if(cardSeqNo != -1)
      {
        // track bytes, a 0x1F separator and the two digits of the card sequence number
        iccData = new byte[3+trackLength];

        System.arraycopy(track2, 0, iccData, 0, trackLength);
        iccData[trackLength] = 31;

        // Two single digits are written as raw values 0 to 9, not characters, so only sequence
        // numbers 0 to 99 fit. For example 1 gives 0x00 and 0x01.
        int firstNibble = cardSeqNo/10;
        int secondNibble = cardSeqNo % 10;

        iccData[trackLength+1] = (byte)(firstNibble);
        iccData[trackLength+2] = (byte)(secondNibble);
      }
      else
      {
         iccData = new byte[trackLength];
         System.arraycopy(track2, 0, iccData, 0, trackLength);
      }

      return iccData;
    
  }
  
  
  
    // Empty track data falls back to the card details already held by apacsData.
    return apacsData.getApacsCardDetails();
  
}
  
  
 }
