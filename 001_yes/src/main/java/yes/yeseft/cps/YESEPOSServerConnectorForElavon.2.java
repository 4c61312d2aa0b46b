package yes.yeseft.cps;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;

import sts.businesslogic.STSBusinessLogic;
import sts.businesslogic.STSBusinessLogicException;
import sts.businesslogic.STSEMVAPACSDataAccess1;
import sts.businesslogic.STSTerminal;

import yes.api.client.epostransaction.EPOSTransactionClient;
import yes.api.epostransaction.objects.EMVXMLAuthorisationResponse;
import yes.api.parameters.request.AuthoriseEPOSTransactionRequest;
import yes.api.parameters.request.CaptureEPOSTransactionRequest;
import yes.api.parameters.response.AuthoriseEPOSTransactionResponse;
import yes.api.parameters.response.AuthoriseTCSEPOSTransactionResponse;
import yes.api.parameters.response.CaptureEPOSTransactionResponse;
import yes.api.parameters.response.CheckEPOSServerConnectionResponse;
import yes.yeseft.services.YESEFTTransactionManager;

/**
 * Connects the terminal to the EPOS server. doReferral captures referred transactions and
 * doReversal sends the reversal as an authorisation request.
 */
public class YESEPOSServerConnectorForElavon implements STSBusinessLogic {

	private boolean online;
	
	private STSTerminal terminal;
	
	private static int connectionRetryCount;
	
	private static int applTimeout;
	
	public static final String AUTH_ID;
	public static final String PGTR;
	
	/**
	 * pinpadName, isConnectionChecked, connectionLive and bypassFlag are public static, so every
	 * instance shares them and a change made by one call affects the next.
	 */
	public static String pinpadName;
	
	public static boolean isConnectionChecked;
	
	public static boolean connectionLive;
	
	public static boolean bypassFlag;		
	
	public YESEPOSServerConnectorForElavon() {
		initialise();
	}
	
	private void initialise() {
		this.online = false;
		
	}
	
	public void close()  throws STSBusinessLogicException {
		online = false;
		
	}
	
	/**
	 * Sends the capture for a referred transaction, trying the standby URL if the primary is down,
	 * and stores it with storeTransaction when it cannot be sent. Returns the data access result,
	 * or 0 when the host is down or an error occurs first.
	 */
	@Override
	public int doReferral(Hashtable vOutData,
			              Hashtable busData,
			              Hashtable usrData,
					      int vOutTick) throws STSBusinessLogicException {
		
		int response_code =0;
		try {
				
				
				terminal.logging.log(this,0,1,stringTable[181]);
				
				getValues(); // Populate application parameters
				
			    STSEMVAPACSDataAccess1 dataAccess = new STSEMVAPACSDataAccess1(vOutData,busData,usrData);
		        
		        dataAccess.setAuthRespCode(stringTable[195]);
		
				// Create the message to send to the server
				String xmlRequest = createCaptureReqest(dataAccess, vOutData, busData, usrData);
				
				
				// Create the client
				CaptureEPOSTransactionResponse captureResponse = null;
				
				EPOSTransactionClient client = new EPOSTransactionClient();
				
				// The manager is obtained before the host is probed, so a null manager ends the
				// call before any probe.
				YESEFTTransactionManager updater = YESEFTTransactionManager.getInstance((String)terminal.terminalData.get(stringTable[12]),	(String)terminal.terminalData.get(stringTable[176]),(String)terminal.terminalData.get(stringTable[185]));
				
				if (updater == null)
				{
					terminal.logging.log(this,0,1,stringTable[188]);
					throw new STSBusinessLogicException(stringTable[177]);
				}
					
				// Check that the host is available, falling back to the secondary URL
				
				Boolean storeFlag = null;
				
				// The probe is skipped only when an earlier check is recorded and the host was
				// found down. In that case connectionLive stays false and the transaction goes to
				// the store path below. Both fields are static, so one call's outcome carries over
				// to every later call and instance.
				if ((isConnectionChecked && connectionLive) || !isConnectionChecked)
				{
						try
						{
							terminal.logging.log(this, 0, 1, stringTable[112] + client.getPrimaryURL());
					        
							CheckEPOSServerConnectionResponse checkResponse = client.isConnectionLive();
							
							terminal.logging.log(this, 0, 1, stringTable[186] + checkResponse.getConnectionStatus());
							
							connectionLive = checkResponse.getConnectionStatus();
							
							// checking the secondary URL
							if (!connectionLive)
							{
								client.setStandbyMode();
								
								checkResponse = client.isConnectionLive();
								
								terminal.logging.log(this, 0, 1, stringTable[194] + client.getSecondaryURL());
								
								connectionLive = checkResponse.getConnectionStatus();
								
								terminal.logging.log(this, 0, 1, stringTable[184] + checkResponse.getConnectionStatus());
								
								
							}
						}
						catch(Exception ex)
						{
							terminal.logging.log(this, 0, 1, stringTable[106] + ex.getMessage());
							// Any probe error counts as host down for this call and later ones,
							// since connectionLive is static.
							connectionLive = false;
						}
				
				}
					
				
				if (connectionLive)
				{
				
					
					storeFlag = (Boolean)terminal.terminalData.get(stringTable[175]);
					if (storeFlag == null  || !storeFlag.booleanValue())
					{
						CaptureEPOSTransactionRequest captureRequest = new CaptureEPOSTransactionRequest();	
						
						terminal.logging.log(this, 0, 1, stringTable[191]);
					
						captureResponse = client.captureEPOSTransaction(xmlRequest);
						
						terminal.logging.log(this, 0, 1, stringTable[180]);
					
					}
					
					// Also taken when the store flag is set and no capture was sent. That same
					// flag then skips storing, so the transaction is neither sent nor stored, and
					// the data access result is returned.
					if (captureResponse == null)
					{
						terminal.logging.log(this, 0, 1, stringTable[187]);
						
						terminal.logging.log(this, 0, 1, stringTable[183]);
						
						storeFlag = (Boolean)terminal.terminalData.get(stringTable[175]);
						if (storeFlag == null  || !storeFlag.booleanValue())
							storeTransaction(vOutData, busData, usrData, xmlRequest, updater);
						
						response_code = dataAccess.getTransactionResult();				
						
						return response_code;
						
					}
					else if (captureResponse.getStatus() != 0)
					{
						terminal.logging.log(this, 0, 1, stringTable[179]);
					
						terminal.logging.log(this, 0, 1, stringTable[183]);
						
						// This and the other throws inside the try are caught by the handler at
						// the end, which logs and returns response_code. That is 0 if thrown
						// before the result is read, and the transaction result if thrown while
						// updating totals.
						throw new STSBusinessLogicException(stringTable[192]);
					}
					else
					{
						// store the PGTR
						
						vOutData.put(PGTR,captureResponse.getPGTR());
						
						// Set before the totals handling, so it stays set even if the totals
						// update below fails.
						terminal.terminalData.put(stringTable[33],new Boolean(true) );
						
					
						// Reset the totals when the server asks for it
						
						if (captureResponse.getResetTotals())
						{
							try
							{
								int resetFlag =1;
								
								// Totals are reset before this transaction is added below, so the
								// new totals start with it.
								updater.resetTotals();
								
							}
							catch(Exception ex)
							{								
								terminal.logging.log(this, 0, 1, stringTable[190] + ex.getMessage());
								throw new STSBusinessLogicException(stringTable[189]+ ex.getMessage());
							}
						}
						
						
						response_code = dataAccess.getTransactionResult();				

						int transactionType = dataAccess.getTransactionType();
						// Update the totals at terminal level.
						
						boolean totalsFlag = false;
						
						boolean countFlag =true ;
						
						// Only results 1, 2 and 3 set totalsFlag, and transaction type 20 clears
						// countFlag. Both flags go to updateTotals with the amount.
						if ((response_code == 1) || 
								(response_code == 2) || 
								(response_code == 3) )	
						{
							totalsFlag = true;
						}
							
						// Transactions of type 20 are not added to the count.
						
						if (20 == transactionType ) 
							countFlag = false;
						
						
						try
						{
							
							long amount = dataAccess.getAmount();
							
							updater.updateTotals(totalsFlag,countFlag,amount);
							
						}
						//log exceptions wrt update TXN counters 
					
						catch (Exception ex)
						{	     
							terminal.logging.log(this, 0, 1, stringTable[196] + ex.getMessage());
							
							throw new STSBusinessLogicException(stringTable[193] + ex.getMessage());
						}
						
						if (!bypassFlag)
						{									
							terminal.logging.log(this, 0, 1, stringTable[182] );
							
							return response_code;
						}						
					 }
				 }
				
				 // Reached when the host is not available or in bypass mode
				
				 storeFlag = (Boolean)terminal.terminalData.get(stringTable[175]);
				 if (storeFlag == null  || !storeFlag.booleanValue())
					 storeTransaction(vOutData, busData, usrData, xmlRequest, updater);
				
				 terminal.logging.log(this, 0, 1, stringTable[182] );
			
				 return response_code;
				 
			}
			
		    catch (Exception e) {
			 
			    // response_code is 0 here unless the transaction result was already read.
			    StringWriter sw = new StringWriter();
			    e.printStackTrace(new PrintWriter(sw));
			    terminal.logging.log(this, 0, 1, stringTable[178] + sw.toString());
			}
		
			return response_code;
	}
	
	/**
	 * Sends the reversal as an authorisation request and stages the response.
	 */
	@Override
	public int doReversal(Hashtable vOutData,Hashtable tlrData,Hashtable usrData,int vOutTick)throws STSBusinessLogicException
	{
		// Read once so the whole reversal follows one mode even if the static field changes during
		// the call.
		boolean bypass = bypassFlag;
		
		int reverseFlag = 0;
		
		// 9 is the value this method uses for a decline, as the issuer check below shows. It is
		// returned unchanged when no request is sent, no reply arrives or an exception is caught.
		int response_code = 9;
		
		terminal.logging.log(this, 0, 1, stringTable[39]);

		EPOSTransactionClient client = new EPOSTransactionClient();
	
		int flowType =0;
		
		// Built outside the try, so a failure here or in getTransactionType reaches the caller
		// instead of returning 9.
		STSEMVAPACSDataAccess1 authDataAccess = new STSEMVAPACSDataAccess1(vOutData, tlrData, usrData);
		
		int transType = authDataAccess.getTransactionType();
		
		try
		{
			
			getValues(); // Populate application parameters
			
			// Gift card transactions are approved through the gift card path
	
			if (51 == transType || 52 == transType || 53 == transType) {
						
					terminal.logging.log(this, 0, 1, stringTable[63]);

					response_code = getApprovalForGiftCardTransaction(authDataAccess, vOutData, usrData, client, true);			
						
					return response_code;			
			}
		
		boolean emuFlag = false;
		
		// An absent key leaves the flag false. A value of another type fails the cast, and the
		// catch returns 9.
		if (terminal.terminalData.get(stringTable[45])!=null)
		{
				emuFlag = ((Boolean)terminal.terminalData.get(stringTable[45])).booleanValue();
		}
		
		boolean verifyFlag = false;
		
		if (terminal.terminalData.get(stringTable[60])!=null)
		{
			verifyFlag = ((Boolean)terminal.terminalData.get(stringTable[60])).booleanValue();
		}
		
		String ecrRequest = createAuthReqest( authDataAccess,  vOutData, usrData,true);	
		
		AuthoriseEPOSTransactionRequest clientType =new AuthoriseEPOSTransactionRequest();
	
		clientType.setRequestData(ecrRequest);
		
		AuthoriseEPOSTransactionResponse clientResponse =null;
		
		AuthoriseTCSEPOSTransactionResponse linkResponse = null;
		
		
		boolean tcsflowFlag = false;
		
		if (terminal.terminalData.get(stringTable[36])!=null)
		{
			tcsflowFlag = ((Boolean)terminal.terminalData.get(stringTable[36])).booleanValue();
		}				
		
		String terminalType="";
		
		if (terminal.terminalData.get(stringTable[65])!=null)
		{
			terminalType = (String)terminal.terminalData.get(stringTable[65]);
		}
		
		//Flag which ascertains the type of the request to be sent
		boolean forceYESFlag = false;
		
		if (terminal.terminalData.get(stringTable[62])!=null)
		{
			forceYESFlag = ((Boolean)terminal.terminalData.get(stringTable[62])).booleanValue();
		}
		
		// Since && binds tighter than ||, this reads as (emuFlag and tcsflowFlag, or forceYESFlag)
		// or the terminal type matching one of the two entries. When it is false no request is
		// sent and the initial 9 is returned.
		if ((emuFlag && tcsflowFlag || forceYESFlag) || (terminalType!=null && !terminalType.equals("")) && (terminalType.equals(stringTable[38]) || terminalType.equals(stringTable[52])))
		{
			
			// Exactly one of the two calls is made, so afterwards at most one of clientResponse
			// and linkResponse is non-null. A null reply returns 9 at once.
			if (pinpadName.startsWith(stringTable[58]) || pinpadName.startsWith(stringTable[46]) || forceYESFlag || (terminalType!=null && !terminalType.equals("")) && (terminalType.equals(stringTable[38]) || terminalType.equals(stringTable[52])))
			{
				clientResponse = client.authoriseEPOSTransaction(ecrRequest);
				
				if (clientResponse == null)
				{				
					return response_code;	
				}
			}
			else 
			{
				linkResponse = client.authoriseTCSEPOSTransaction(ecrRequest);
			
				if (linkResponse == null)
				{				
					return response_code;
				}
			}	
			
			EMVXMLAuthorisationResponse xmlResponse = null;
			
			if (linkResponse != null)
			{		
				// Only the TCS reply carries its result as XML that must be unmarshalled. The
				// direct reply exposes the same fields itself and is handled further down.
				xmlResponse = EMVXMLAuthorisationResponse.unmarshal(new StringReader(linkResponse.getResponseData()));
			}
			
			if (xmlResponse != null)
			{
				long authId = xmlResponse.getAuthorisationId();
				
				vOutData.put(AUTH_ID,new Long(authId));
				
				terminal.logging.log(this, 0, 1, stringTable[21] + authId);
				
				//Adding the PGTR number 
				String PGTRKey = PGTR+authId;
				
				// The value is the PGTR constant with the authorisation id appended, so id 1234
				// gives PGTR followed by "1234". PGTR is also the key.
				vOutData.put(PGTR,PGTRKey);
				
				// Any non-zero status leaves response_code at 9.
				if (linkResponse.getStatus() == 0)
				{
					boolean reversalFlag = false;
					
					 if (vOutData.get(stringTable[56])!=null)
						{
							reversalFlag = ((Boolean)vOutData.get(stringTable[56])).booleanValue();
						}
					
					boolean offlineCardType = false;
					
					if (usrData.get(stringTable[44])!=null)
					{
							offlineCardType = ((Boolean)usrData.get(stringTable[44])).booleanValue();
					}
					
					String hostTransRefInfo = xmlResponse.getHostTransRefInfo();
					
					if (hostTransRefInfo != null && !hostTransRefInfo.trim().equals("")) {
						
						vOutData.put(stringTable[66], hostTransRefInfo);
					}
						
					terminal.logging.log(this, 0, 1, stringTable[37]+reversalFlag);
					
					vOutData.put(stringTable[54],new Boolean (true));
					
					 long approvedAmount = xmlResponse.getApprovedAmount();
					
					 terminal.logging.log(this, 0, 1, stringTable[57] + approvedAmount);
					
					 vOutData.put(stringTable[68],new Long(approvedAmount));
					
					 response_code = xmlResponse.getAuthorisationDecision();
				
					 terminal.logging.log(this, 0, 1, stringTable[50]+ response_code);
					  
					 String autoNum= xmlResponse.getAuthorisationResponseCode();
						
					if (autoNum!=null)
					{
							vOutData.put(stringTable[41],autoNum);
							
					}
			
				   if (response_code != 9)
					{
							authDataAccess.setAuthRespCode(xmlResponse.getAuthorisationResponseCode());
					}
			
				   iccBlock:
				   {
					 if (xmlResponse.getICCTransaction())
					 {				
							byte[] iccAuthResponseData = new byte[0];
							byte[] iccScriptResponseData = new byte[0];
							
							// The response strings become bytes through getBytes, which uses the
							// platform default charset.
							String authRes = xmlResponse.getIssuerAuthenticationData();
							
							if ((authRes != null) && (!authRes.equals("")))
							{
									terminal.logging.log(this, 0, 1, stringTable[51] + authRes);
								
									int hIndex = authRes.indexOf("-");
						
									// A response code of 2 after the hyphen declines the transaction.
						
									if (hIndex != -1 && !authRes.endsWith("-"))
									{
										String resp = authRes.substring(hIndex+1);
									
										if (resp.length() >= 4)	
										{
											// This runs after setAuthRespCode above, so forcing 9
											// here changes the returned decision but not the
											// stored response code.
											String resCode = resp.substring(3, 4);
										
											if (resCode.equals("2"))
												response_code = 9;
										}
										
										if (bypass)	
											iccAuthResponseData = authRes.getBytes();
									}
									else
										iccAuthResponseData = authRes.getBytes();
							}
							
								terminal.logging.log(this, 0, 3, stringTable[53]);
								
								String issRes   = xmlResponse.getIssuerScriptData();
					
								if ((issRes != null) && (!issRes.equals("")))
								{
									terminal.logging.log(this, 0, 1, stringTable[59]+ issRes);
									iccScriptResponseData = issRes.getBytes();
								}
						
								terminal.logging.log(this, 0, 3, stringTable[47]);
								
								if ((iccAuthResponseData.length != 0) && (iccScriptResponseData.length != 0))
								{
							
									terminal.logging.log(this, 0, 1, stringTable[55]);
					
									try
									{
										// Join both parts with a 0x1F separator
										byte[] temp = new byte[iccAuthResponseData.length + iccScriptResponseData.length + 1];
										// With 3 authentication bytes and 2 script bytes the
										// buffer is 6 long: separator at index 3, script at
										// indexes 4 and 5.
										System.arraycopy(iccAuthResponseData,0,temp,0,iccAuthResponseData.length);	
										temp[iccAuthResponseData.length] = (byte)31;
										System.arraycopy(iccScriptResponseData,0,temp,iccAuthResponseData.length + 1, iccScriptResponseData.length);
										authDataAccess.setApacsIccAuthResponseData001(temp);
									}
									catch (STSBusinessLogicException ex)
									{
										terminal.logging.log(ex, 0, 1, stringTable[43] + ex.getMessage());
										throw ex;
									}
						
									terminal.logging.log(this, 0, 3, stringTable[49]);
									
									 // Outside bypass mode the combined buffer is final. In bypass
									 // mode control falls into the next block, which stages the
									 // authentication data alone and replaces the combined bytes.
									 if (!bypass)
									 {
										 break iccBlock;
									 }
								}
								
								// Also reached when there is no script data. For example, 3
								// authentication bytes give a 4-byte buffer with 0x1F at index 3.
								if (iccAuthResponseData.length != 0)
								{
										terminal.logging.log(this, 0, 3, stringTable[61]);
										
										// Append the 0x1F separator to the authentication data
										byte[] temp = new byte[iccAuthResponseData.length + 1];
										
										System.arraycopy(iccAuthResponseData,0,temp,0,iccAuthResponseData.length);
										
										temp[iccAuthResponseData.length] = (byte)31;
											
										authDataAccess.setApacsIccAuthResponseData001(temp);
										
										terminal.logging.log(this, 0, 1, stringTable[40]);
								}
					 }
				   }
						
					 if (bypass)
					 {
						 terminal.logging.log(this, 0, 1, stringTable[16]);
					 } 
				}
				else
				{
					terminal.logging.log(this, 0, 1, stringTable[16]);
				}
				
				// In bypass mode processing continues, but clientResponse is null on this path, so
				// only the closing logs run before the same decision is returned.
				if (!bypass)
				{
						 terminal.logging.log(this, 0, 1, stringTable[67] );
						 return response_code;
				}
			}
		
			// Mirrors the TCS branch above, reading each field from the direct authorisation
			// reply.
			if (clientResponse != null)
			{		
				
					terminal.logging.log(this, 0, 1, stringTable[42]);
				
					long authId = clientResponse.getAuthorisationId();
					
					vOutData.put(AUTH_ID, new Long(authId));
					
					terminal.logging.log(this, 0, 1, stringTable[21] + authId);
					
					//Adding the PGTR number 
					String PGTRKey = PGTR+authId;
					
					vOutData.put(PGTR,PGTRKey);
					
					if (clientResponse.getStatus() == 0)
					{
						
						boolean reversalFlag = false;
						
						
						 if (vOutData.get(stringTable[56])!=null)
							{
								reversalFlag = ((Boolean)vOutData.get(stringTable[56])).booleanValue();
							}
						
						boolean offlineCardType = false;
						
						if (usrData.get(stringTable[44])!=null)
						{
								offlineCardType = ((Boolean)usrData.get(stringTable[44])).booleanValue();
						}
											
						vOutData.put(stringTable[54],new Boolean (true));
						
						response_code = clientResponse.getAuthorisationDecision();
				
						terminal.logging.log(this, 0, 1, stringTable[50]+ response_code);
						
						
						//Add this auth number to the schema
						String autoNum= clientResponse.getAuthorisationResponseCode();
						
						if (autoNum!=null)
						{
							vOutData.put(stringTable[41],autoNum);
							
						}
				
						if (response_code != 9)
						{
							 authDataAccess.setAuthRespCode(clientResponse.getAuthorisationResponseCode());
							
						}
				
						iccBlock:
						{
						if (clientResponse.isICCTransaction())
						{				
							
							byte[] iccAuthResponseData = new byte[0];
							byte[] iccScriptResponseData = new byte[0];
							
							String authRes = clientResponse.getIssuerAuthenticationData();
							
							if ((authRes != null) && (!authRes.equals("")))
							{
									terminal.logging.log(this, 0, 1, stringTable[51] + authRes);
								
									int hIndex = authRes.indexOf("-");
						
									// A response code of 2 after the hyphen declines the transaction.
						
									if (hIndex != -1 && !authRes.endsWith("-"))
									{
										String resp = authRes.substring(hIndex+1);
									
										if (resp.length() >= 4)	
										{
											String resCode = resp.substring(3, 4);
										
											if (resCode.equals("2"))
											{
												response_code = 9;
											}
										}
										
										if (bypass)	
											iccAuthResponseData = authRes.getBytes();
									}
									else
										iccAuthResponseData = authRes.getBytes();
							}
							
								terminal.logging.log(this, 0, 3, stringTable[53]);
							
								String issRes   = clientResponse.getIssuerScriptData();
					
								if ((issRes != null) && (!issRes.equals("")))
								{
									terminal.logging.log(this, 0, 1, stringTable[59]+ issRes);
									iccScriptResponseData = issRes.getBytes();
								}
								
								
								terminal.logging.log(this, 0, 3, stringTable[47]);
								
								if ((iccAuthResponseData.length != 0) && (iccScriptResponseData.length != 0))
								{
								
									
									terminal.logging.log(this, 0, 1, stringTable[55]);
					
					
									try
									{
										// Join both parts with a 0x1F separator
										byte[] temp = new byte[iccAuthResponseData.length + iccScriptResponseData.length + 1];	
										System.arraycopy(iccAuthResponseData,0,temp,0,iccAuthResponseData.length);	
										temp[iccAuthResponseData.length] = (byte)31;	
										System.arraycopy(iccScriptResponseData,0,temp,iccAuthResponseData.length + 1, iccScriptResponseData.length);	

										authDataAccess.setApacsIccAuthResponseData001(temp);
									}
									catch (STSBusinessLogicException ex)
									{
										terminal.logging.log(ex, 0, 1, stringTable[43] + ex.getMessage());
										throw ex;
									}
						
									terminal.logging.log(this, 0, 3, stringTable[49]);
									
									 if (!bypass)
									 {
										 break iccBlock;
									 }
								}
								
								if (iccAuthResponseData.length != 0)
								{
										terminal.logging.log(this, 0, 3, stringTable[61]);
									
										// Append the 0x1F separator to the authentication data
										byte[] temp = new byte[iccAuthResponseData.length + 1];
										
										System.arraycopy(iccAuthResponseData,0,temp,0,iccAuthResponseData.length);
										
										temp[iccAuthResponseData.length] = (byte)31;
						
										authDataAccess.setApacsIccAuthResponseData001(temp);
										
										terminal.logging.log(this, 0, 1, stringTable[40]);
								}
						}
						}
							
						 if (bypass)
						 {
								terminal.logging.log(this, 0, 1, stringTable[16]);
						 } 
					}
					else
					{
						terminal.logging.log(this, 0, 1, stringTable[16]);
					}
			
					if (bypass)
					{
						 terminal.logging.log(this, 0, 1, stringTable[48] );
					}
			}
			else
			{
				terminal.logging.log(this, 0, 1, stringTable[48] );
			}
		}
			
			terminal.logging.log(this, 0, 1, stringTable[67] );
		
			
			return response_code;
			
		}
	  	
		catch (Exception e) {
			// Errors are logged, not thrown, and the last decision is returned: 9 unless a reply
			// was already read.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			terminal.logging.log(this, 0, 1, stringTable[64] + sw.toString());

		}
		
		return response_code;
	
	}	
	
	/**
	 * Entries serve both as log texts and as keys into terminalData, vOutData and usrData.
	 * Changing an entry changes which value is read.
	 */
	private static final String[] stringTable;
	
	@Override
	public int getApplTimeout() 	
	{
		return applTimeout;
	} 
	
}
