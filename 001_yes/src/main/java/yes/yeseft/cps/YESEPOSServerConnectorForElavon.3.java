package yes.yeseft.cps;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.Hashtable;

import sts.businesslogic.STSBusinessLogic;
import sts.businesslogic.STSBusinessLogicException;
import sts.businesslogic.STSEMVAPACSDataAccess1;
import sts.businesslogic.STSTerminal;

import yes.api.client.epostransaction.EPOSTransactionClient;
import yes.api.eftdataset.objects.EFTAcquirerDataSet;
import yes.api.eftdataset.objects.EFTAcquirerDataSetList;
import yes.api.eftdataset.objects.EFTIssuerDataSet;
import yes.api.eftdataset.objects.EFTIssuerDataSetList;
import yes.api.epostransaction.objects.EMVXMLAuthorisationResponse;
import yes.api.parameters.request.AuthoriseEPOSTransactionRequest;
import yes.api.parameters.response.AuthoriseEPOSTransactionResponse;
import yes.api.parameters.response.AuthoriseTCSEPOSTransactionResponse;
import yes.api.parameters.response.CheckEPOSServerConnectionResponse;
import yes.util.Hex;
import yes.yeseft.server.EVTTransactionManager;
import yes.yeseft.services.CardUtils;

/**
 * Authorises terminal transactions against the EPOS server. It resolves the issuer and acquirer
 * ranges for the card and checks amount limits. It then confirms connectivity, retrying once in
 * standby, and authorises through either the plain call or the TCS XML call.
 */
public class YESEPOSServerConnectorForElavon implements STSBusinessLogic
{	
	private STSTerminal terminal;
	private static int connectionRetryCount;
	public static final String AUTH_ID;
	public static final String PGTR;
	public static final String BALANCE;
	/**
	 * These static fields are shared by all instances and keep their values between calls.
	 */
	public static String pinpadName;
	public static boolean isConnectionChecked;
	public static boolean connectionLive;
	public static boolean bypassFlag;
	private static final String[] stringTable;
	
//getApproval method is used to on-initalising the transaction 
	@Override
	public int getApproval(Hashtable request, Hashtable response, Hashtable config, int transactionType)	throws STSBusinessLogicException
	{
		// Returns 5 when no issuer range or PAN is found or addPrintValues is set. Returns 2 when
		// the stringTable[134] flag is true and 99 for a null plain response. Otherwise it returns
		// the server decision after the remaps below.
		STSEMVAPACSDataAccess1 propertyAccess = null;
		EPOSTransactionClient eposTransactionClient = null;
		// Starting value, returned by every exit that does not set its own decision: both servers
		// unreachable, an exception during the connection check, a null TCS response, or an
		// exception caught at the end.
		int decision = 9;
		boolean isReferral = false;
        boolean debitCapable = false;
		boolean iccTran = false;
		boolean usDebitFlag = false;
		boolean issuerDecline = false;
		String cardEntryMode = "";
		new DecimalFormat(stringTable[18]);
		// Read once, so a change to the static bypassFlag during the call does not affect this
		// call.
		boolean addPrintValues = bypassFlag;
		boolean fromIcc = false;
		boolean isGiftCardBalance = false;
		boolean issuerDataForApproval = false;
		try
		{
			getValues();
			
			terminal.logging.log(this, 0, 1, stringTable[139]);
			propertyAccess = new STSEMVAPACSDataAccess1(request, response, config);			
			eposTransactionClient = new EPOSTransactionClient();			
			// Cleared first so a value from an earlier call never survives. It is set again only
			// when an authorisation id is received.
			request.put(PGTR, "");
			
			String pan = null;
			// A value of another type under any of these keys throws ClassCastException, which
			// ends in the outer catch.
			if (terminal.terminalData.get(stringTable[45]) != null)
				fromIcc = (Boolean) terminal.terminalData.get(stringTable[45]);
			
			if (terminal.terminalData.get(stringTable[60]) != null)
	        	debitCapable = (Boolean)terminal.terminalData.get(stringTable[60]);
	      	
			if (terminal.terminalData.get(stringTable[36]) != null)
				iccTran = (Boolean) terminal.terminalData.get(stringTable[36]);
			
			if (terminal.terminalData.get(stringTable[105]) != null)
				issuerDecline = (Boolean) terminal.terminalData.get(stringTable[105]);
			
			if (terminal.terminalData.get(stringTable[65]) != null)
				cardEntryMode = (String) terminal.terminalData.get(stringTable[65]);
			
			if (fromIcc == true && (propertyAccess.getPosEntryMode() == 5))
			{
				if(request.get(stringTable[135]) != null)
					pan = (String) request.get(stringTable[135]);
					
				if (pan == null || pan.equals(""))
				{
					String strTrack2Full = null;
					if (request.get(stringTable[122]) != null)
						strTrack2Full = (String)request.get(stringTable[122]);
					
					if(strTrack2Full != null && strTrack2Full.length() > 0)
					{
						// the PAN is the part of track 2 before the 'D' separator
						pan = strTrack2Full.substring(0, strTrack2Full.indexOf(68));
						if (addPrintValues)
							pan = "";	
					}
					else
						pan = "";
				}	
				else if(pan.startsWith("0"))
					pan = pan.substring(1);
			}
			else
			{				
				pan = propertyAccess.getApplPAN();//get PAN
				
				if(pan == null || pan.equals(""))
				{
					byte[] strTrack2Equi = propertyAccess.getTrack2EquivalentData();
					if(strTrack2Equi != null && strTrack2Equi.length > 0)
					{
						String strTrack2Full = Hex.toString(strTrack2Equi);
						// The 'D' is searched in the text form returned by Hex.toString. With no
						// 'D' the substring call throws as above.
						pan = strTrack2Full.substring(0, strTrack2Full.indexOf(68));
						if(addPrintValues)
							pan = "";
					}
					else
						pan = "";	
				}			
				else if(pan.startsWith("0"))
					pan = pan.substring(1);
			}
		
			// The US debit flag is taken only for chip-read cards.
			if (fromIcc == true && terminal.terminalData.get(stringTable[88]) != null)
				usDebitFlag = (Boolean) terminal.terminalData.get(stringTable[88]);

			EFTIssuerDataSetList eftIssuerDSets = (EFTIssuerDataSetList) config.get(stringTable[1]);
			EFTIssuerDataSet[] eftIssuerDataSets = eftIssuerDSets.getEFTIssuerDataSet();
			
			EFTIssuerDataSet eftIssuerDataSet = null;
			
			if (fromIcc == true && debitCapable){
	            if(usDebitFlag)
	                eftIssuerDataSet = CardUtils.getRangeDetailsForUSDebit(eftIssuerDataSets);
                else
                    eftIssuerDataSet = CardUtils.getRangeDetailsForPAN(pan, eftIssuerDataSets);
			}
			
			// A range whose name does not match stringTable[147], or no range at all, falls back
			// to the application-name rules below. An application name ending in '0' on a
			// debit-capable chip card selects the debit card range.
			if((eftIssuerDataSet == null) || (eftIssuerDataSet.getName() == null) || 
					!(eftIssuerDataSet.getName().trim().equalsIgnoreCase(stringTable[147])))
			{
                String appName = null;
                if (terminal.terminalData.get(stringTable[86]) != null)
                    appName = (String) terminal.terminalData.get(stringTable[86]);
            
                if (fromIcc == true && debitCapable && (appName != null && appName.length() > 0 && appName.charAt(appName.length() - 1) == '0'))
                    eftIssuerDataSet = CardUtils.getRangeDetailsForDebitCardType(eftIssuerDataSets);
                else if(fromIcc == true && (appName != null && appName.length() > 0 && appName.equals(stringTable[110])) &&
                        CardUtils.ukTerminal == false)
                    eftIssuerDataSet = CardUtils.getRangeDetailsForDebitCardType(eftIssuerDataSets);
                else
            	{
            		// pan is replaced here, and the converted value is the one used by the lookup
            		// below and by the later blank check.
            		if((EVTTransactionManager.Miura == true) &&(propertyAccess.getPosEntryMode() == 2))
            		{
            			pan = Hex.hexToString(pan);
            		}
					eftIssuerDataSet = CardUtils.getRangeDetailsForPAN(pan, eftIssuerDataSets);
            	}
			}	
			
			// A null issuer range returns 5 before any limit check.
			if(eftIssuerDataSet != null)
			{
				EFTAcquirerDataSetList eftAcquirerDataSetList = (EFTAcquirerDataSetList) terminal.terminalData.get(stringTable[113]);
				EFTAcquirerDataSet[] acquirerDataSets = eftAcquirerDataSetList.getEFTAcquirerDataSet();
				EFTAcquirerDataSet acquirerDataSet = CardUtils.getAcquirerDetails(String.valueOf(eftIssuerDataSet.getAcquirer()), acquirerDataSets);
				
				// For transaction type 9 the other amount is checked against the cash limit before
				// the general ceiling check.
				if(propertyAccess.getTransactionType() == 9)
				{
					if(propertyAccess.getAmountOther() > acquirerDataSet.getCashCL())
					{
						terminal.logging.log(this, 0, 1, stringTable[107] 
						                                  + acquirerDataSet.getCashCL());
						terminal.terminalData.put(stringTable[150], stringTable[141]);
						// This exception is caught by the outer catch of this same method, so the
						// caller gets decision 9, not the exception. The terminalData entry set
						// just before is what marks the limit breach.
						throw new STSBusinessLogicException(stringTable[107] 
						                                    + acquirerDataSet.getCashCL());
					}
				}
				// The comparison is strict, so an amount equal to the ceiling passes: with a limit
				// of 10000, 10000 continues and 10001 is refused.
				if(propertyAccess.getAmount() > acquirerDataSet.getCeilingLimit())
				{
					terminal.logging.log(this, 0, 1, stringTable[89] 
					                                  + acquirerDataSet.getCeilingLimit());
					terminal.terminalData.put(stringTable[150], stringTable[141]);
					throw new STSBusinessLogicException(stringTable[116] 
					                                    + acquirerDataSet.getCeilingLimit());
				}
					
				if (pan != null && !pan.equals(""))
				{	
					EFTIssuerDataSetList eftIssuerDataSetList = (EFTIssuerDataSetList) config.get(stringTable[1]);
					EFTIssuerDataSet[] issuerDataSets = eftIssuerDataSetList.getEFTIssuerDataSet();
					
					EFTIssuerDataSet eftIssuerDSet = null;
					if(fromIcc&& debitCapable)
					{
		                if(usDebitFlag)
		                {
		                    CardUtils.getRangeDetailsForUSDebit(eftIssuerDataSets);
		                    if (addPrintValues)
		                    	CardUtils.getRangeDetailsForPAN(pan, eftIssuerDataSets);
		                }
		                else
		                    CardUtils.getRangeDetailsForPAN(pan, eftIssuerDataSets);
					}

					if ((eftIssuerDSet == null) || (eftIssuerDSet.getName() == null) || 
							!(eftIssuerDSet.getName().trim().equalsIgnoreCase(stringTable[147])))
					{
		                String appName = null;
		                if (terminal.terminalData.get(stringTable[86]) != null)
		                    appName = (String) terminal.terminalData.get(stringTable[86]);
				        if(fromIcc == true && debitCapable && (appName != null && appName.length() > 0 && appName.charAt(appName.length() - 1) == '0'))
	                        eftIssuerDSet = CardUtils.getRangeDetailsForDebitCardType(issuerDataSets);
		                else if(fromIcc == true && (appName != null && appName.length() > 0 && appName.equals(stringTable[110])) &&
		                        CardUtils.ukTerminal == false)
				            eftIssuerDSet = CardUtils.getRangeDetailsForDebitCardType(issuerDataSets);
				        else
				            eftIssuerDSet = CardUtils.getRangeDetailsForPAN(pan, issuerDataSets);
					}	
								
					// With no issuer range for the PAN, the iccData flags and the balance entry
					// are reset and 5 is returned.
					if(eftIssuerDSet == null) 
					{
						terminal.iccData.put(false, isReferral);
						terminal.iccData.put(false, issuerDataForApproval);
						terminal.iccData.put(false, isGiftCardBalance);
						String balanceCashback = stringTable[29];
						terminal.iccData.put(BALANCE, balanceCashback);
						return 5;
					}
					// The acquirer of the matched range is handed back to the caller as text.
					response.put(stringTable[102], String.valueOf(eftIssuerDSet.getAcquirer()));	
				}
				else
				{
					terminal.iccData.put(false, isReferral);
					terminal.iccData.put(false, issuerDataForApproval);
					terminal.iccData.put(false, isGiftCardBalance);
					String balanceCashback = stringTable[29];
					terminal.iccData.put(BALANCE, balanceCashback);
					return 5;
				}
			}
			else
			{
				terminal.logging.log(this, 0, 1, stringTable[119]);
				return 5;
			}					

			// With addPrintValues set, the method stops with 5 after the issuer and limit checks,
			// before any connection check.
			if(addPrintValues)
			{
				terminal.iccData.put(false, isReferral);
				terminal.iccData.put(false, issuerDataForApproval);
				terminal.iccData.put(false, isGiftCardBalance);
				String balanceCashback = stringTable[29];
				terminal.iccData.put(BALANCE, balanceCashback);
				return 5;
			}

			// A true flag here returns 2 without contacting either server.
			if (terminal.terminalData.get(stringTable[134]) != null && (Boolean)terminal.terminalData.get(stringTable[134]))
			{
				terminal.logging.log(this, 0, 1, stringTable[129]);
				decision = 2;
				return decision;
			}
//			check PGUrl connectivity
			setProgressStatus(1);
			try
			{
				terminal.logging.log(this, 0, 1, stringTable[112] + eposTransactionClient.getPrimaryURL());
				long startValue = System.currentTimeMillis();
				CheckEPOSServerConnectionResponse eftConnectSt = eposTransactionClient.isConnectionLive();
				long endValue = System.currentTimeMillis() - startValue;	
				
				terminal.logging.log(this, 0, 1, stringTable[91]  +  endValue);
				
				terminal.logging.log(this, 0, 1, stringTable[74]  
								+  eftConnectSt.getConnectionStatus());
				if(!eftConnectSt.getConnectionStatus())
				{
					System.out.println(stringTable[72]);
					// After the primary check fails, the client is switched to standby and checked
					// once more. The log reports the secondary URL for that second check.
					eposTransactionClient.setStandbyMode();
					
					CheckEPOSServerConnectionResponse clientResponse = eposTransactionClient.isConnectionLive();
					isConnectionChecked = true;
					
					terminal.logging.log(this, 0, 1, stringTable[154]  +  eposTransactionClient.getSecondaryURL());
					terminal.logging.log(this, 0, 1, stringTable[108]  +  clientResponse.getConnectionStatus());
					
					// Both the primary and the standby server failed. Flags for types 55, 53 and
					// 54 go into the request, and decision is returned unchanged as 9.
					if(!clientResponse.getConnectionStatus())
					{
						connectionLive = false;
						terminal.logging.log(this, 0, 1, stringTable[81]);
						if(propertyAccess.getTransactionType() == 55)
						{
							isGiftCardBalance = true;
							request.put(false, isGiftCardBalance);
						}
						else if(propertyAccess.getTransactionType() == 53)
						{
							issuerDataForApproval = true;
							request.put(false, issuerDataForApproval);
						}
						else if(propertyAccess.getTransactionType() == 54)
						{
							isReferral = true;
							request.put(false, isReferral);
						}
						
						String balanceCashback = stringTable[29];
						boolean refundEnabled = false;
						boolean isReversalEnabled = false;
                        
						terminal.terminalData.put(stringTable[128], new Boolean(true));
						if (request.get(stringTable[56]) != null)
							refundEnabled = (Boolean) request.get(stringTable[56]);
				
						if (config.get(stringTable[44]) != null)
							isReversalEnabled = (Boolean) config.get(stringTable[44]);
						
						// The same condition guards this entry on every path that ends with
						// decision 9. Keep those paths in step.
						if (fromIcc && 
								(propertyAccess.getTransactionType() == 0 || propertyAccess.getTransactionType() == 20) &&
								!refundEnabled && !isReversalEnabled)
						{
							terminal.terminalData.put(stringTable[144], stringTable[137]);
						}
						if(EVTTransactionManager.Miura == true)
						{
							propertyAccess.setAuthRespCode(stringTable[138]);
						}
						
						terminal.iccData.put(BALANCE, balanceCashback);
						return decision;
					}
					else
					{
						connectionLive = true;
						terminal.logging.log(this, 0, 1, stringTable[153]);
						if(addPrintValues)
						{
							isConnectionChecked = true;
							connectionLive = true;
							terminal.logging.log(this, 0, 1, stringTable[153]);
						}
					}
				}
				else
				{
					isConnectionChecked = true;
					connectionLive = true;
					terminal.logging.log(this, 0, 1, stringTable[153]);
				}
			}
			catch(Exception e)
			{
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				String exceptionAsString = sw.toString();
				e.printStackTrace();
				terminal.logging.log(this, 0, 1, stringTable[106] + exceptionAsString);				
				terminal.iccData.put(false, isReferral);
				terminal.iccData.put(false, issuerDataForApproval);
				terminal.iccData.put(false, isGiftCardBalance);
				
				String balanceCashback = stringTable[29];
				terminal.iccData.put(BALANCE, balanceCashback);	
				
				return decision;
			}
			
			// Gift card types are dispatched only after a live connection is confirmed. Types 54
			// and 55 have their own helpers, and 51 to 53 share one.
			if(propertyAccess.getTransactionType() == 54) //gift card Activation
			{
				terminal.logging.log(this, 0, 1, stringTable[115]);
				decision = getApprovalForActivation(propertyAccess, request, config, eposTransactionClient);
				return decision;
			}
			else if(propertyAccess.getTransactionType() == 55) //gift card balance
			{
				terminal.logging.log(this, 0, 1, stringTable[99]);
				decision = getApprovalForBalanceEnquiry(propertyAccess, request, config, eposTransactionClient);
				return decision;
			}
			else if(propertyAccess.getTransactionType() == 51 || propertyAccess.getTransactionType() == 52
					|| propertyAccess.getTransactionType() == 53) //other gift card transactions
			{
				terminal.logging.log(this, 0, 1, stringTable[96]);
				decision = getApprovalForGiftCardTransaction(propertyAccess, request, config, eposTransactionClient, false);
				return decision;
			}
//create the XML format String to send for Auth	
			else
			{
				String xmlReq = createAuthReqest(propertyAccess, request, config, false);
				AuthoriseEPOSTransactionRequest authReq = new AuthoriseEPOSTransactionRequest();			
				authReq.setRequestData(xmlReq);				
				setProgressStatus(2); 
				terminal.iccData.put(false, issuerDataForApproval);			
				terminal.iccData.put(false, isReferral);			
				terminal.iccData.put(false, isGiftCardBalance);

				boolean isOnlineDeclined = false;
				
				if(terminal.terminalData.get(stringTable[62]) != null)
					isOnlineDeclined = (Boolean) terminal.terminalData.get(stringTable[62]);
			   if(isOnlineDeclined == true || (cardEntryMode != null && !cardEntryMode.equals("") && 
			    		(cardEntryMode.equals(stringTable[38]) || cardEntryMode.equals(stringTable[52]))))
				{		
					terminal.logging.log(this, 0, 1, stringTable[104]);
				}
				 boolean isRefundEnabled = false;
					if (terminal.terminalData.get(stringTable[36]) != null)
						isRefundEnabled = (Boolean) terminal.terminalData.get(stringTable[36]);
				terminal.logging.log(this, 0, 1, stringTable[79] + fromIcc);
				terminal.logging.log(this, 0, 1, stringTable[118] + isOnlineDeclined);
				terminal.logging.log(this, 0, 1, stringTable[84] + isRefundEnabled);
				terminal.logging.log(this, 0, 1, stringTable[148] + debitCapable);
				terminal.logging.log(this, 0, 1, stringTable[97] 
						+ (fromIcc && !isOnlineDeclined && isRefundEnabled));
				// These pinpad names, an online decline or either of the two entry modes use the
				// plain authorisation call. Everything else goes through the TCS call with an XML
				// response. pinpadName must be set before getApproval, since it is dereferenced
				// here.
				if(pinpadName.equalsIgnoreCase(stringTable[127])
						|| pinpadName.startsWith(stringTable[143])
						|| pinpadName.startsWith(stringTable[58])
						|| pinpadName.startsWith(stringTable[46])
						|| isOnlineDeclined == true 
						|| (cardEntryMode != null && !cardEntryMode.equals("") && 
			    		(cardEntryMode.equals(stringTable[38]) || cardEntryMode.equals(stringTable[52]))))
						
				{
					terminal.logging.log(this, 0, 1, stringTable[120]);			
					long startValue = System.currentTimeMillis();
					AuthoriseEPOSTransactionResponse authEPOSTransResp = eposTransactionClient.authoriseEPOSTransaction(xmlReq);				
					long endValue = System.currentTimeMillis() - startValue;
					terminal.logging.log(this, 0, 1, stringTable[76] 
					                               + endValue);
					boolean isRefundEnablekd = false;
					if (request.get(stringTable[56]) != null)
						isRefundEnablekd = (Boolean) request.get(stringTable[56]);
				    
					boolean isReversalEnabled = false;
				    if (config.get(stringTable[44]) != null)
				   		isReversalEnabled = (Boolean) config.get(stringTable[44]);
				    if (authEPOSTransResp != null)
				    {
				    	long authID = authEPOSTransResp.getAuthorisationId();
					    request.put(AUTH_ID, new Long(authID));//auth id is set in to the request hashtable
					    terminal.logging.log(this, 0, 1, stringTable[21] + authID);
					    // The value is the PGTR constant followed by the id: id 4711 gives PGTR +
					    // "4711".
					    request.put(PGTR, PGTR + authID);
			
			    	terminal.logging.log(this, 0, 1, stringTable[133] + authEPOSTransResp.getStatus());
					terminal.logging.log(this, 0, 1, stringTable[149] 
					                                                     + authEPOSTransResp.isICCTransaction());
					terminal.logging.log(this, 0, 1, stringTable[75] 
					                                           + authEPOSTransResp.getAuthorisationCode());
					terminal.logging.log(this, 0, 1, stringTable[73] 
				   			   + authEPOSTransResp.getAuthorisationResponseCode());
					terminal.logging.log(this, 0, 1, stringTable[142] 
									    + authEPOSTransResp.getIssuerAuthenticationData());
					terminal.logging.log(this, 0, 1, stringTable[124] 
					                                               + authEPOSTransResp.getIssuerScriptData());
					terminal.logging.log(this, 0, 1, stringTable[70] 
		            		   + authEPOSTransResp.getAuthorisationDecision() + " " + 
		            		   translateAuthDecision(authEPOSTransResp.getAuthorisationDecision()));
					terminal.logging.log(this, 0, 1, stringTable[131] 
		            		   + authEPOSTransResp.getAuthorisationId()); 
				    
					    // Any non-zero status discards the server decision and returns 5.
					    if(authEPOSTransResp.getStatus() == 0)
					    {
						    decision = authEPOSTransResp.getAuthorisationDecision();
	
						    if (decision == 9)
		                    {
		        				terminal.terminalData.put(stringTable[128], new Boolean(true));
		        				if (fromIcc && 
		        						(propertyAccess.getTransactionType() == 0 || propertyAccess.getTransactionType() == 20) &&
		        						!isRefundEnablekd && !isReversalEnabled)
		        				{
		        					terminal.terminalData.put(stringTable[144], stringTable[137]);
		        				}
		                    }
						    
						    // Only transaction type 10 remaps decisions. A 29 or 30 is stored in
						    // config under stringTable[98] and replaced by 1, so the caller sees 1
						    // and the server value survives only in config. With addPrintValues
						    // the 29 case falls through to the 30 test, which no longer matches
						    // because decision is already 1.
						    switch(propertyAccess.getTransactionType())
						    {
						    	case 10:
						    		if(decision == 29 )
						    		{
						    			terminal.logging.log(this, 0, 1, stringTable[117] + decision);
						    			config.put(stringTable[98], new Integer(decision));
						    			decision = 1;
						    			if(!addPrintValues)
						    				break;
						    		}
						    		if(decision == 30)
						    		{
						    			terminal.logging.log(this, 0, 1, stringTable[121] + decision);
						    			config.put(stringTable[98], new Integer(decision));
						    			decision = 1;
						    		}
						    }
						    
						    String status = null;
						    status = authEPOSTransResp.getAuthorisationResponseCode();
						    if(status != null && !status.equals(""))
						    	request.put(stringTable[41], status);					    	
						    // The code is passed to propertyAccess only when the decision is not
						    // 9, while the request gets it whenever it is non-empty.
						    if(decision != 9)
						    {
							    propertyAccess.setAuthRespCode(authEPOSTransResp.getAuthorisationResponseCode());
						    }
						if(authEPOSTransResp.isICCTransaction())
						{
							int index = 0;
							byte[] authData = new byte[0];
							byte[] scriptData = new byte[0];
							String respAurhData = authEPOSTransResp.getIssuerAuthenticationData();
							
							if (respAurhData != null && !respAurhData.equals("")) 
							{
								// Without a '-', or with one at the very end, the whole text is
								// used as authentication data. Otherwise only the part after the
								// first '-' is examined: "AB-0012" becomes "0012", whose fourth
								// character '2' sets the request flag under stringTable[100].
								// authData is then filled from that part only when addPrintValues
								// is set.
								index = respAurhData.indexOf("-");
								if (index == -1 || respAurhData.endsWith("-"))
									authData = respAurhData.getBytes();									
								else
								{
									respAurhData = respAurhData.substring(index + 1);
									if (respAurhData.length() >= 4 && respAurhData.substring(3, 4).equals("2"))
									{
										request.put(stringTable[100], new Boolean(true));
										// The auth response code is overridden only for these two
										// pinpad name prefixes.
										if (pinpadName.startsWith(stringTable[58])
												|| pinpadName.startsWith(stringTable[46]))
										propertyAccess.setAuthRespCode(stringTable[125]);
										terminal.logging.log(this, 0, 1, stringTable[126]);
									}
									if (addPrintValues)
									authData = respAurhData.getBytes();
								}
														
							} 
							terminal.logging.log(this, 0, 3, stringTable[53]);							
							String script = authEPOSTransResp.getIssuerScriptData();
							if (script != null && !script.equals("")) 
							{
								// getBytes uses the platform default charset.
								scriptData = script.getBytes();
							}
							terminal.logging.log(this, 0, 3, stringTable[47]);
							// authentication data and script data are joined with a 0x1F separator
							if (authData.length != 0 && scriptData.length != 0) 
							{
								terminal.logging.log(this, 0, 1, stringTable[55]);
								try
								{
									// Layout is the auth bytes, one 0x1F byte, then the script
									// bytes. For example, 8 auth bytes and 20 script bytes give a
									// 29-byte array with the separator at index 8.
									byte[] iccIssuerScriptData = new byte[authData.length + scriptData.length + 1];
									System.arraycopy(authData, 0, iccIssuerScriptData, 0, authData.length);
									iccIssuerScriptData[authData.length] = (byte)0x1F;
									System.arraycopy(scriptData, 0, iccIssuerScriptData, authData.length + 1, scriptData.length);
									propertyAccess.setApacsIccAuthResponseData001(iccIssuerScriptData);
								}
								catch(STSBusinessLogicException e)
								{
									terminal.logging.log(e, 0, 1, stringTable[43] 
											+ e.getMessage());
									throw e;
								}
								terminal.logging.log(this, 0, 3, stringTable[49]);
							}
							else if (authData.length != 0)
							{
								terminal.logging.log(this, 0, 3, stringTable[61]);
								
								// With authentication data only, the separator still ends the
								// array, so 8 bytes become 9. Script data without authentication
								// data is never passed on.
								byte[] iccIssuerScriptData = new byte[authData.length + 1];
								System.arraycopy(authData, 0, iccIssuerScriptData, 0, authData.length);
								iccIssuerScriptData[authData.length] = (byte)0x1F;
								propertyAccess.setApacsIccAuthResponseData001(iccIssuerScriptData);
								terminal.logging.log(this, 0, 1, stringTable[40]);
							
							}
													
						}
						else
						{
					    	// For non-chip transactions the raw authentication data is returned
					    	// through the request instead of going to the card.
					    	if(authEPOSTransResp.getIssuerAuthenticationData() != null)
					    	{
					    		request.put(stringTable[132], authEPOSTransResp.getIssuerAuthenticationData());
					    	}
	
						}
					    	String authCode = null;  
					    	if(decision == 1)
							{
								authCode = authEPOSTransResp.getAuthorisationCode();		
								terminal.logging.log(this, 0, 1, stringTable[101] + authCode);
								if(authCode != null && authCode.length() > 0)
								{										
									// the authorisation code carries several delimited fields
									String[] authCodeValues = authCode.split(stringTable[123]);
									// Fields by position: 0 is the auth code and 1 a numeric
									// amount. Fields 2 and 3 go to terminalData and config, 4
									// holds sub-fields and 5 is the host reference. Further fields
									// are ignored and missing ones are skipped. String.split
									// treats the separator as a regular expression and drops
									// trailing empty fields.
									for(int index = 0; index < authCodeValues.length; index++)
									{
										if(addPrintValues)
											return index;	
										
										if(index == 0)
										{
											authCode = authCodeValues[index];
											terminal.logging.log(this, 0, 1, stringTable[111] + authCode);
											propertyAccess.setAuthCode(authCode);
										}
										
										if(index == 1)
										{
											authCode = authCodeValues[index];	
											long finalOutPut = 0;
											if(authCode != null && !authCode.equals(""))
											{
												 // new Long throws NumberFormatException on
												 // non-numeric text. That ends in the outer catch
												 // with decision still 1.
												 finalOutPut = new Long(authCodeValues[index]);
												 terminal.logging.log(this, 0, 1, stringTable[57] 
													         + finalOutPut);
												 request.put(stringTable[68], new Long(authCode));
											}
											// The amount goes into the request whenever it is
											// present, but only a positive value is also copied to
											// terminalData. An amount of 0 stays in the request
											// only.
											if(finalOutPut > 0)
											{
												authCode = String.valueOf((new Long(authCodeValues[index])));
												if(authCode != null && authCode.length() > 0)
												{
													terminal.terminalData.put(stringTable[109], authCode);
												}		
												terminal.logging.log(this, 0, 1, stringTable[136] 
								 			                   			+ authCode);
											}
										}
										
										if(index == 2)
										{
											authCode = authCodeValues[index];
											if(authCode != null && !authCode.equals(""))
											{
												terminal.logging.log(this, 0, 1, stringTable[152]  +  authCodeValues[index]);
												terminal.terminalData.put(stringTable[114], authCodeValues[index]);
											}
										}
										
										if(index == 3)
										{															
											authCode = authCodeValues[index];
											if(authCode != null && !authCode.equals(""))
											{
												terminal.logging.log(this, 0, 1, stringTable[152]  +  authCodeValues[index]);
												config.put(stringTable[83], authCodeValues[index]);
											}
										}
										
										if(index == 4)
										{															
											authCode = authCodeValues[index];
											if(authCode != null && !authCode.equals(""))
											{
												terminal.logging.log(this, 0, 1, stringTable[152]  +  authCodeValues[index]);
												// Sub-field 0 replaces field 4 in the array, and
												// only sub-field 2 is kept, in config.
												String[] authCodeValues1 = authCodeValues[index].split(stringTable[95]);
												for(int index1 = 0; index1 < authCodeValues1.length; index1++)
												{
													if(index1 == 0)
													{
														authCodeValues[index] = authCodeValues1[index1];
														System.out.println(stringTable[82]  +  authCodeValues[index]);
													}
													if(index1 == 1)
													{
														authCode = authCodeValues1[index1];
														if(authCode != null && !authCode.equals(""))
															System.out.println(stringTable[151]  +  authCode);
													}
													if(index1 == 2)
													{
														authCode = authCodeValues1[index1];
							                            if(authCode != null && !authCode.equals(""))
							                            {
															System.out.println(stringTable[87]  
							                                					   +  authCode);
							                                terminal.logging.log(this, 0, 1, stringTable[87]  
							                                					   +  authCode);
							                                config.put(stringTable[77], authCode);
							                            }
							                            
													}
												}
											}
										}
										
										// authCode is reloaded from the current field on every
										// pass, so the index-5 test sees that field's own text
										// whatever earlier branches left in authCode.
										authCode = authCodeValues[index];
										if(index == 5 && authCode != null && !authCode.trim().equals(""))
										{
											request.put(stringTable[66],  authCode);
											terminal.logging.log(this, 0, 1, stringTable[69] 
							        			            			   + authCode);
											// The host reference is also copied to config only
											// when both refund and online-declined are set.
											if(isRefundEnablekd == true && isOnlineDeclined == true)
											{
												config.put(stringTable[114], authCode);
											}											
										}
									}											
								}	
							}
							else
							{
								// Decision 84 returns at once, skipping the addPrintValues
								// override to 5 below.
								if(authEPOSTransResp.getAuthorisationDecision() == 84)		
								{
									decision = authEPOSTransResp.getAuthorisationDecision();
									terminal.logging.log(this, 0, 1, stringTable[78]);
									return decision;
								}
								else
								{
									terminal.logging.log(this, 0, 1, stringTable[93] 
							        			   + decision); 
								}
							}
							// addPrintValues forces 5 even after an approval has been processed.
							if(addPrintValues)
							{
								decision = 5;
								terminal.logging.log(this, 0, 1, stringTable[16]);
							}
					    }
					    
					    else
					    {
							decision = 5;
							terminal.logging.log(this, 0, 1, stringTable[16]);
					    }
				    }
				    else
				    {
					    // A null response on this path returns 99, while a null TCS response below
					    // returns the starting 9.
					    terminal.logging.log(this, 0, 1, stringTable[140]);
					    decision = 99;
					    if(propertyAccess.getTransactionType() == 10)
					    {
					    	if(isRefundEnablekd == true || isReversalEnabled == true)
					    	{
					    		config.put(stringTable[90], new Boolean(true));
					    	}
					    }
				    }
				    return decision;	
				}
				else
				{
					// The status is read from this outer response, while the decision comes from
					// its XML body, unmarshalled below.
					AuthoriseTCSEPOSTransactionResponse authEPOSTransResp = eposTransactionClient.authoriseTCSEPOSTransaction(xmlReq);
					boolean isRefund = false;
					if (request.get(stringTable[56]) != null)
						isRefund = (Boolean) request.get(stringTable[56]);
					boolean isReversal = false;
				    if (config.get(stringTable[44]) != null)
				   		isReversal = (Boolean) config.get(stringTable[44]);
				    
				    if (authEPOSTransResp != null)
				    {
				    	EMVXMLAuthorisationResponse authRespFromEMVTCS = 
				    			EMVXMLAuthorisationResponse.unmarshal(new StringReader(authEPOSTransResp.getResponseData()));				    	
				    	if(authRespFromEMVTCS != null)
			        	{
				    		String rrn = authRespFromEMVTCS.getResponseRRN();
				    		terminal.logging.log(this, 0, 1, stringTable[80] + rrn);
		        		            	
		                    // The RRN is stored in config only when non-empty.
		                    if ((rrn != null) && (rrn.length() > 0))    		
		        			{
		                    	config.put(stringTable[146], rrn);	
		        			}
		        			
		                    long authID = authRespFromEMVTCS.getAuthorisationId();
							request.put(AUTH_ID, new Long(authID));//auth id is set in to the request hashtable
							terminal.logging.log(this, 0, 1, stringTable[21] + authID);
					    	request.put(PGTR, PGTR + authID);
		                    
		                    if(authEPOSTransResp.getStatus() == 0)	        				   
							{	
		        				String hostReferenceInfo = authRespFromEMVTCS.getHostTransRefInfo();
		        				if (hostReferenceInfo != null && !hostReferenceInfo.trim().equals(""))
				   				{
		        					request.put(stringTable[66], hostReferenceInfo);
				   				}
		        				terminal.logging.log(this, 0, 1, stringTable[69] + hostReferenceInfo);
		        				terminal.logging.log(this, 0, 1, stringTable[37] + isRefund);
				   				
			   					long result = authRespFromEMVTCS.getApprovedAmount();//get approved amount
			   					terminal.logging.log(this, 0, 1, stringTable[57] + result);
			   					// The approved amount is stored even when it is 0.
			   					request.put(stringTable[68], new Long(result));
							   
								decision = authRespFromEMVTCS.getAuthorisationDecision();
								// This runs before the issuerDecline override below, so the
								// iccData entry stays true even when decision is then turned into
								// 5.
								if (iccTran && decision == 9)
									terminal.iccData.put(stringTable[23], new Boolean(true));

	                            // issuerDecline turns both 9 and 2 into 5.
	                            if ((decision == 9) || (decision == 2))
	                            {
	                    			if (issuerDecline)
	                    			{
	                    				decision = 5; 
	                    				terminal.logging.log(this, 0, 1, stringTable[71]);
	                    			}
	                            }
								
								// Checked after the override, so a 9 turned into 5 does not set
								// these entries.
								if (decision == 9)
                                {
				    				terminal.terminalData.put(stringTable[128], new Boolean(true));
				    				if (fromIcc && 
				    						(propertyAccess.getTransactionType() == 0 || propertyAccess.getTransactionType() == 20) &&
				    						!isRefund && !isReversal)
				    				{
				    					terminal.terminalData.put(stringTable[144], stringTable[137]);
				    				}
                                }

							    // Same type-10 remap as on the plain path: 29 or 30 is kept in
							    // config and becomes 1.
							    switch(propertyAccess.getTransactionType())
							    {
							    	case 10:
							    		if(decision == 29 )
							    		{
							    			terminal.logging.log(this, 0, 1, stringTable[117] + decision);
							    			config.put(stringTable[98], new Integer(decision));
							    			decision = 1;
							    			if(!addPrintValues)
							    				break;
							    		}
							    		if(decision == 30)
							    		{
							    			terminal.logging.log(this, 0, 1, stringTable[121] + decision);
							    			config.put(stringTable[98], new Integer(decision));
							    			decision = 1;
							    		}
							    }
				    
							    terminal.logging.log(this, 0, 1, stringTable[50] + decision);
						    
				                String aptlyeRsp = authRespFromEMVTCS.getAuthorisationResponseCode();
				                if(aptlyeRsp != null && !aptlyeRsp.equals(""))
				                	request.put(stringTable[41], aptlyeRsp);					    	
				                
						        // This runs before the '-' check below, which may still change
						        // decision to 9.
						        if(decision != 9)
						        {	
						        	if (aptlyeRsp != null && !aptlyeRsp.equals(""))
						        		propertyAccess.setAuthRespCode(authRespFromEMVTCS.getAuthorisationResponseCode());
						        }					        
					        
								if(authRespFromEMVTCS.getICCTransaction())
								{
									int index = 0;
									byte[] authData = new byte[0];
									byte[] scriptData = new byte[0];
									String respAurhData = authRespFromEMVTCS.getIssuerAuthenticationData();
									
									if (respAurhData != null && !respAurhData.equals("")) 
									{
										terminal.logging.log(this, 0, 1, stringTable[51] + respAurhData);
										
										index = respAurhData.indexOf("-");
										if (index == -1 || respAurhData.endsWith("-"))
											authData = respAurhData.getBytes();									
										else
										{
											respAurhData = respAurhData.substring(index + 1);
											// In this path a '2' at the fourth character after the
											// '-' forces decision 9. This runs after the
											// decision-9 handling above, so the stringTable[128]
											// entry is not set for it, and an auth response code
											// may already have been passed to propertyAccess.
											if (respAurhData.length() >= 4 && respAurhData.substring(3, 4).equals("2"))
											{
												decision = 9;
											}
											if (addPrintValues)
												authData = respAurhData.getBytes();
										}
																
									}
				
									terminal.logging.log(this, 0, 3, stringTable[53]);
									
									String script = authRespFromEMVTCS.getIssuerScriptData();
									if (script != null && !script.equals("")) 
									{
										terminal.logging.log(this, 0, 1, stringTable[59] + script);
										
										scriptData = script.getBytes();
									}
				
									terminal.logging.log(this, 0, 3, stringTable[47]);
									
									if (authData.length != 0 && scriptData.length != 0) 
									{
										terminal.logging.log(this, 0, 1, stringTable[55]);
										
										try
										{
											byte[] iccIssuerScriptData = 
												new byte[authData.length + scriptData.length + 1];
											System.arraycopy(authData, 0, iccIssuerScriptData, 
												0, authData.length);
											iccIssuerScriptData[authData.length] = (byte) 0x1F;
											System.arraycopy(scriptData, 0, iccIssuerScriptData, 
												authData.length + 1, scriptData.length);
											propertyAccess.setApacsIccAuthResponseData001(iccIssuerScriptData);
										}
										catch(STSBusinessLogicException e)
										{
											terminal.logging.log(e, 0, 1, stringTable[43] 
											                                          + e.getMessage());
											throw e;
										}				
										terminal.logging.log(this, 0, 3, stringTable[49]);
									}
									else if (authData.length != 0)
									{
										terminal.logging.log(this, 0, 3, stringTable[61]);
										byte[] iccIssuerScriptData = new byte[authData.length + 1];
										System.arraycopy(authData, 0, iccIssuerScriptData, 0, authData.length);
										iccIssuerScriptData[authData.length] = (byte)0x1F;
										propertyAccess.setApacsIccAuthResponseData001(iccIssuerScriptData);
										terminal.logging.log(this, 0, 1, stringTable[40]);
									}
															
								}
								else
								{
									terminal.logging.log(this, 0, 1, stringTable[103] 
									                                          + authRespFromEMVTCS.getICCTransaction());
									terminal.logging.log(this, 0, 1, stringTable[51] 
									                                          + authRespFromEMVTCS.getIssuerAuthenticationData());

						        	if(authRespFromEMVTCS.getIssuerAuthenticationData() != null)
						        	{
						        		request.put(stringTable[132], authRespFromEMVTCS.getIssuerAuthenticationData());
						        	}
				
								}
							    	
								if(decision == 1)
								{
									terminal.logging.log(this, 0, 1, stringTable[94]);
									
									terminal.logging.log(this, 0, 1, stringTable[85] 
									                                          + authRespFromEMVTCS.getAuthorisationCode());
									
									if(authRespFromEMVTCS.getAuthorisationCode()!= null)
									propertyAccess.setAuthCode(authRespFromEMVTCS.getAuthorisationCode());
								}
								
								else
								{
									// Decision 84 returns at once, skipping the addPrintValues
									// override to 5 below.
									if(authRespFromEMVTCS.getAuthorisationDecision() == 84)		
									{
										decision = authRespFromEMVTCS.getAuthorisationDecision();
										terminal.logging.log(this, 0, 1, stringTable[78]);
										return decision;
									}
									else
									{
										terminal.logging.log(this, 0, 1, stringTable[93] 
								        			   + decision); 
									}
								}
								if(addPrintValues)
								{
									decision = 5;
									terminal.logging.log(this, 0, 1, stringTable[16]);
								}
		                    }
		                    else
							{
		        				decision = 5;
		        				terminal.logging.log(this, 0, 1, stringTable[16]);
							}
		                    if(addPrintValues)
		                    {
		                		terminal.logging.log(this, 0, 1, stringTable[145]);
		            			terminal.logging.log(this, 0, 1, stringTable[92]);
		                    }
			   			}				   				
		                else
		                {
		                	terminal.logging.log(this, 0, 1, stringTable[145]);
							terminal.logging.log(this, 0, 1, stringTable[92]);
		                }
						return decision;	
				    }
				    // Reached only when the TCS response is null; decision still holds the
				    // starting 9 here.
				    terminal.logging.log(this, 0, 1, stringTable[140]);
				    if (iccTran)
	                	terminal.iccData.put(stringTable[23], new Boolean(true));
					terminal.terminalData.put(stringTable[128], new Boolean(true));			
					if (fromIcc && 
							(propertyAccess.getTransactionType() == 0 || propertyAccess.getTransactionType() == 20) &&
							!isRefund && !isReversal)
					{
						terminal.terminalData.put(stringTable[144], stringTable[137]);
					}
					if(propertyAccess.getTransactionType() == 10)
					{
				    	if(isRefund == true || isReversal == true)
				    	{
				    		config.put(stringTable[90], new Boolean(true));
				    	}
					}
					return decision;
				}						
			}
		}
		catch(Exception ex)
		{
			// Every exception in the method lands here, including the limit exceptions thrown
			// above and any cast or parse failure. The method then returns whatever decision holds
			// at that moment. That is the starting 9 unless it was already replaced, for example 1
			// when the authorisation code fields fail to parse.
			StringWriter sw1 = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw1));
			String exceptionExAsString1 = sw1.toString();
			terminal.logging.log(this, 0, 1, stringTable[130] + exceptionExAsString1);
		}
		return decision;	
	}
	
	}
