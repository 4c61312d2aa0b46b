package yes.yeseft.cps;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import sts.businesslogic.STSBusinessLogic;
import sts.businesslogic.STSBusinessLogicException;
import sts.businesslogic.STSEMVAPACSDataAccess;
import sts.businesslogic.STSEMVAPACSDataAccess1;
import sts.businesslogic.STSTerminal;

import yes.api.client.epostransaction.EPOSTransactionClient;
import yes.api.epostransaction.objects.EMVAuthorisationGiftCardResponse;
import yes.api.parameters.request.AuthoriseGiftCardTransactionRequest;
import yes.api.parameters.request.BalanceEnquiryRequest;
import yes.api.parameters.request.CardActivationRequest;
import yes.api.parameters.response.ActivationResponse;
import yes.api.parameters.response.AuthoriseGiftCardTransactionResponse;
import yes.api.parameters.response.BalanceEnquiryResponse;
import yes.yeseft.services.YESEFTTransactionManager;


@SuppressWarnings("deprecation")
public class YESEPOSServerConnectorForElavon implements STSBusinessLogic {

	private STSTerminal terminal;
	private static int sharedCounter;
	private static int sharedState;
	public static final String AUTH_ID;
	public static final String PGTR;
	public static final String BALANCE;
	public int authDecision_GC;
	public static boolean isConnectionChecked;
	public static boolean connectionLive = false;
	public static boolean bypassFlag;

	public static String pinpadName = null;

	public static boolean XPIInterfaceCardReader;

	/**
	 * Returns true when the card is already expired or not yet valid. Expiry is checked first, and
	 * an expired card returns before the effective date is read. A date that cannot be parsed
	 * raises STSBusinessLogicException instead of returning false.
	 */
	private boolean isCardExpiredOrPreValid(STSEMVAPACSDataAccess emvapacs)
			throws STSBusinessLogicException {

		Date d = new Date();

		String expDate = "";
		expDate = String.valueOf(emvapacs.getApplExpirationDate());

		/** Pad the date to six digits before parsing * */
		if (expDate.length() == 5) {
			// A five-digit value lost its leading zero as a number and gets it back here, for
			// example 51231 becomes "051231", so it matches the six-digit parse pattern.
			expDate = "0" + expDate;
		}
		if (expDate.length() == 4) {
			expDate = stringTable[138] + expDate;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(stringTable[233]);
		Date expDateD = null;
		try {
			expDateD = sdf.parse(expDate);
		} catch (Exception pe) {
			throw new STSBusinessLogicException(stringTable[234]);
		}
		/** Check expiration date * */
		if (expDateD.before(d)) {
			return true;
		}

		String effDate = "";
		effDate = String.valueOf(emvapacs.getApplEffectiveDate());
		if (null != effDate || effDate.length() >= 5 ) {
			if (effDate.length() == 5) {
				effDate = "0" + effDate;
			}
			if (effDate.length() == 4) {
				effDate = stringTable[138] + effDate;
			}
			Date effDateD = null;
			try {
				effDateD = sdf.parse(effDate);
			} catch (Exception pe) {
				throw new STSBusinessLogicException(stringTable[235]);
			}
			/** Check effective date * */
			if (effDateD.after(d)) {
				return true;
			}
			

		}
		return false;
	}
	
	public void setProgressStatus(int status) throws Exception{
		String pInDir = null;		
		try{
			pInDir = (String)terminal.terminalData.get(stringTable[12]);
			File fServer = new File (pInDir+stringTable[11]);
			FileOutputStream fosServer = new FileOutputStream(fServer);
			fosServer.write((""+status).getBytes());
			fosServer.close();
		}catch (FileNotFoundException fExec){
			terminal.logging.log(this, 0, 1, stringTable[9]+fExec.getMessage());
		}catch (Exception fExec){
			terminal.logging.log(this, 0, 1, stringTable[10]+fExec.getMessage());
		}
	}
	
	public void storeTransaction(Hashtable terminalData, Hashtable icc,
			Hashtable supplData, String transactionXMLData,
			YESEFTTransactionManager yTxnManager)
			throws STSBusinessLogicException {

		try {
			STSEMVAPACSDataAccess1 emvData1 = new STSEMVAPACSDataAccess1(
					terminalData, icc, supplData);

			int txnRes = emvData1.getTransactionResult();
			int txnType = emvData1.getTransactionType();
			boolean isTxnSuccess = true;
			boolean isTXNOnLine = true;
			// Only results 1, 2 and 3 count as success. Type 20 is recorded as offline.
			if (txnRes == 1 || txnRes == 2 || txnRes == 3) {
				isTxnSuccess = true;
			} else {
				isTxnSuccess = false;
			}

			if (20 == txnType) {
				isTXNOnLine = false;

			}

			yTxnManager.addYESEFTTransaction(transactionXMLData, isTxnSuccess,
					isTXNOnLine, emvData1.getAmount());

			// This counter is increased for every stored transaction, including those marked
			// online.
			YESEFTTransactionManager.TOTAL_OFFLINE_TXN++;
			terminal.terminalData
					.put(stringTable[33], new Boolean(true));

		} catch (Exception e) {

			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			terminal.logging.log(this, 0, 1,
					stringTable[35]
							+ sw.toString());
			// The original exception appears only in the logged stack trace. Callers get a fixed
			// message.
			throw new STSBusinessLogicException(
					stringTable[34]);
		}

	}

	public String createAuthReqest(STSEMVAPACSDataAccess1 emvData1,
			Hashtable terminalData, Hashtable icc, boolean byPassAuth)
			throws STSBusinessLogicException, Exception {

		// The flag is read once so that a change during the call cannot mix paths.
		boolean byPassTest = bypassFlag;

		String strAuthRequest = null;
		
	
		// Routes are tried in order: XPI reader with entry mode 5, then a matching pinpad prefix
		// for the UK builder, then the generic builder. With bypass set, every earlier branch
		// still builds a request but falls through, so the result is always the generic non-XPI
		// request.
		if (XPIInterfaceCardReader) {
			
			if (emvData1.getPosEntryMode() == 5) {
				if ((pinpadName != null && !pinpadName.equals(""))
						&& (pinpadName.startsWith(stringTable[58])||pinpadName.startsWith(stringTable[46]))){
					terminal.logging.log(this, 0, 1, stringTable[197]);
						strAuthRequest = ConnectorUtilsForUK
								.createXPIAuthorisationRequest(emvData1, terminalData,
										icc, byPassAuth);
						if (!byPassTest){
							return strAuthRequest;
						}
				}
				
						terminal.logging.log(this, 0, 1, stringTable[200]);
						strAuthRequest = ConnectorUtils
								.createXPIAuthorisationRequest(emvData1, terminalData,
										icc, byPassAuth);
						if (!byPassTest){
							return strAuthRequest;
						}

			}
		}
		
		if ((pinpadName != null && !pinpadName.equals(""))
				&& (pinpadName.startsWith(stringTable[58])||pinpadName.startsWith(stringTable[46]))) {
			
			terminal.logging.log(this, 0, 1, stringTable[199]);
				strAuthRequest = ConnectorUtilsForUK
						.createAuthorisationRequest(emvData1, terminalData,
								icc, byPassAuth);
				if (!byPassTest){
					return strAuthRequest;
				}
		}
		
			terminal.logging.log(this, 0, 1, stringTable[198]);
			strAuthRequest = ConnectorUtils
					.createAuthorisationRequest(emvData1, terminalData, icc,
							byPassAuth);
			return strAuthRequest;

	}

	public String createCaptureReqest(STSEMVAPACSDataAccess1 emvData1,
			Hashtable icc, Hashtable terminalData, Hashtable supplData)
			throws STSBusinessLogicException, Exception {

		String captureRequest = null;
		
		// XPI capture is used only with entry mode 5. Otherwise, types 51, 52, 53 and 55 always
		// take the UK format, even when the pinpad name does not match. Bypass is not consulted
		// here.
		if (XPIInterfaceCardReader && emvData1.getPosEntryMode() == 5) {
			if ((pinpadName != null && !pinpadName.equals(""))
					&& (pinpadName.startsWith(stringTable[58])||pinpadName.startsWith(stringTable[46]))) {
				terminal.logging.log(this, 0, 1, stringTable[168]);
					captureRequest = ConnectorUtilsForUK
							.createXPICaptureRequest(icc, terminalData,
									supplData);
			} else {

			terminal.logging.log(this, 0, 1, stringTable[166]);
			captureRequest = ConnectorUtils
					.createXPICaptureRequest(icc, terminalData, supplData);
			}
		
		} else if (((pinpadName != null && !pinpadName.equals("")) && (pinpadName.startsWith(stringTable[58])||pinpadName.startsWith(stringTable[46])))
				|| emvData1.getTransactionType() == 51
				|| emvData1.getTransactionType() == 52
				|| emvData1.getTransactionType() == 53
				|| emvData1.getTransactionType() == 55) {

			/** Create Capture request in UK format * */

			terminal.logging.log(this, 0, 1, stringTable[167]);
				captureRequest = ConnectorUtilsForUK.createCaptureRequest(
						icc, terminalData, supplData);

		} else {
		
			terminal.logging.log(this, 0, 1, stringTable[169]);
			captureRequest = ConnectorUtils.createCaptureRequest(icc,
					terminalData, supplData);

	}
		return captureRequest;
	}
		public int getApprovalForActivation(STSEMVAPACSDataAccess1 emvData1,
			Hashtable terminalData, Hashtable icc,
			EPOSTransactionClient eposTxnClient)
			throws STSBusinessLogicException {

		boolean byPassTest = bypassFlag;

     	// 9 is returned when there is no response or the request fails before a decision.
     	int txnResult = 9;
		int retries = 0;
		ActivationResponse actResponse = null;
		DecimalFormat df = new DecimalFormat(stringTable[18]);

		try {
			/** Get the approval code from the Authorisation server* */
			String requestMsg;

			
			/** Create the request msg* */

				requestMsg = ConnectorUtilsForUK.createActivateRequest(
						emvData1, terminalData, icc, false);

			CardActivationRequest cardActRequest = new CardActivationRequest();

			cardActRequest.setRequestData(requestMsg);
            /** Set progress status * */
            setProgressStatus(2);
			actResponse = eposTxnClient.activateCard(requestMsg);
			terminal.logging.log(this, 0, 1,
					stringTable[160] + actResponse);

			terminal.iccData.put(false, true);

			if (actResponse != null) {
				
				/** Put the PGTR in Terminal table* */
				String pgtr = actResponse.getPGTR();
				terminalData.put(PGTR, pgtr);
				
				if (actResponse.getStatus() == 0) {
					terminal.logging.log(this, 0, 1, stringTable[161]);

                        txnResult = actResponse.getAuthorisationDecision();
						terminal.logging.log(this, 0, 1, stringTable[50]
										+ txnResult);
						
						/** Write response code * */
						if (txnResult != 9) {
							// The response code is written only when the host gave a decision
							// other than 9.
							emvData1.setAuthRespCode(actResponse.getResponseCode());
						}
						
						if (txnResult == 1) { 
		
							terminal.logging.log(this, 0, 1,
									stringTable[27]
											+ actResponse.getAuthorisationCode());
							
							
							/** Write auth code returned by host * */
							emvData1.setAuthCode(actResponse
									.getAuthorisationCode());

							
							String strBalance = null;
							if (actResponse.getBalance() > 0) {
								// The balance arrives in minor units, so 1234 becomes 12.34 before
								// formatting. Zero or negative shows the placeholder text instead.
								strBalance = df.format(actResponse.getBalance() / 100.00);
								terminal.logging.log(this, 0, 1, stringTable[17]
										+ strBalance);
							
							} else {
								strBalance = stringTable[29];
							}
							terminal.iccData.put(BALANCE, strBalance);
							if (byPassTest) {
								terminal.iccData.put(BALANCE, stringTable[29]);
							}

						}
						// Bypass replaces any host decision with 5 after the balance has been
						// recorded.
						if (txnResult != 1 || byPassTest) {
							terminal.logging.log(this, 0, 1,
									stringTable[31]+ txnResult);
							
							if (byPassTest){
								txnResult = 5;
								terminal.logging.log(this, 0, 1, stringTable[16]);
							}
						}
				} else {
						// A non-zero status is treated as result 5 whatever the decision.
						txnResult = 5;
						terminal.logging.log(this, 0, 1, stringTable[16]);
					} 
				}
				if (actResponse == null || byPassTest) {
					terminal.logging.log(this, 0, 1, stringTable[158]);
			}
			} catch (Exception fExec) {
				StringWriter sw = new StringWriter();
				fExec.printStackTrace(new PrintWriter(sw));
				terminal.logging.log(this, 0, 1,
						stringTable[159] + sw.toString());

		}

		return txnResult;
	}
	public int getApprovalForGiftCardTransaction(STSEMVAPACSDataAccess1 emvData1,
			Hashtable terminalData, Hashtable icc,
			EPOSTransactionClient eposTxnClient, boolean isBalanceEnquiry)
			throws STSBusinessLogicException {

		boolean byPassTest = bypassFlag;

		int txnResult = 9;
		int retries = 0;
		AuthoriseGiftCardTransactionResponse authorisationResponse = null;
		DecimalFormat df = new DecimalFormat(stringTable[18]);

		try {
			/** Get the approval code from the Authorisation server* */
			String requestMsg;

			/** Create the request msg* */

			requestMsg = ConnectorUtilsForUK.createGiftCardAuthorisationRequest(
					emvData1, terminalData, icc, isBalanceEnquiry);

			AuthoriseGiftCardTransactionRequest authRequest = new AuthoriseGiftCardTransactionRequest();

			authRequest.setRequestData(requestMsg);
			/** Set progress status * */
            setProgressStatus(2);
			terminal.logging.log(this, 0, 1, stringTable[24]);
			authorisationResponse = eposTxnClient
					.authoriseGiftCardTransaction(requestMsg);
			
			// Only type 53 sets this entry.
			if (emvData1.getTransactionType() == 53) {
				terminal.iccData.put(false, true);
			}
			if (authorisationResponse != null) {
				String respData = authorisationResponse.getResponseData();
				EMVAuthorisationGiftCardResponse authGCResp = null;
				StringReader srRD = null;
				if (respData != null && !respData.trim().equals("")) {
					srRD = new StringReader(respData);

					authGCResp = EMVAuthorisationGiftCardResponse
							.unmarshal(srRD);

					if (authGCResp != null && !authGCResp.equals("")) {
						terminal.iccData.put(stringTable[15], new Long(authGCResp
								.getAuthorisationId()));
						terminal.iccData.put(stringTable[22], new Integer(
								authGCResp.getAuthorisationDecision()));
					}
					terminal.logging.log(this, 0, 1, stringTable[28]
									+ authGCResp.getBalance());
				/** Processing Authorisation Gift card Response * */
				if (authGCResp != null) {
					/** Put Auth Id tag in Terminal Hashtable * */
					long authId = authGCResp.getAuthorisationId();
					// PGTR here is the PGTR key text followed by the auth id, so id 42 gives that
					// text plus "42".
					terminalData.put(AUTH_ID, new Long(authId));
					terminal.logging.log(this, 0, 1, stringTable[21] + authId);

					/** Put the PGTR in Terminal table* */
					terminalData.put(PGTR, PGTR + authId);

					if (authorisationResponse.getStatus() == 0) {
						terminal.logging.log(this, 0, 1, stringTable[30]);
						
						txnResult = authGCResp.getAuthorisationDecision();
						// This keeps the raw host decision before it is mapped to 5 below.
						authDecision_GC = txnResult;
						terminal.logging.log(this, 0, 1, stringTable[26]
										+ txnResult);
						/** Write response code * */
						
						if (txnResult != 9 &&
								null != authGCResp.getAuthorisationResponseCode()) 
							 {
							emvData1.setAuthRespCode(authGCResp
											.getAuthorisationResponseCode());
						}

						if (txnResult == 1) {

							terminal.logging.log(this, 0, 1, stringTable[27]
											+ authGCResp.getAuthorisationCode());
							/** Write auth code returned by host * */
							emvData1.setAuthCode(authGCResp
									.getAuthorisationCode());
								String strBalance = null;
								if (authGCResp.getBalance() > 0L) {
									strBalance = df.format(authGCResp.getBalance() / 100.00);
									terminal.logging.log(this, 0, 1, stringTable[17]
											+ strBalance);
								
								} else {
									strBalance = stringTable[29];
								}
								terminal.iccData.put(BALANCE, strBalance);
								if (byPassTest) {
									terminal.iccData.put(BALANCE, stringTable[29]);
								}
						} 
						
						// Any decision other than 1 is reported as 5. The balance is still
						// formatted from the response.
						if (txnResult != 1 || byPassTest) {
							terminal.logging.log(this, 0, 1,
									stringTable[31]+ txnResult);
							terminal.logging.log(this, 0, 1, stringTable[13]);

								txnResult = 5;
							
								String strBalance = null;
								if (authGCResp.getBalance() > 0L) {
									strBalance = df.format((authGCResp.getBalance() / 100.00));
									terminal.logging.log(this, 0, 1, stringTable[17]
											+ strBalance);
								
								} else {
									strBalance = stringTable[29];
								}
								terminal.iccData.put(BALANCE, strBalance);
								if (byPassTest) {
									terminal.iccData.put(BALANCE, stringTable[29]);
								}
						}
						if (byPassTest) {
							txnResult = 5;
							terminal.iccData.put(BALANCE, stringTable[29]);
							terminal.logging.log(this, 0, 1, stringTable[16]);
						}
					} else {
								txnResult = 5;
							
								terminal.iccData.put(BALANCE,
										stringTable[29]);
								terminal.logging.log(this, 0, 1, stringTable[16]);
					}

				}
				// With bypass set, the result is 5 and the balance shows the placeholder,
				// regardless of the host answer.
				if (authGCResp == null || byPassTest) {
					txnResult = 5;
					terminal.iccData.put(BALANCE, stringTable[29]);
					terminal.logging.log(this, 0, 1, stringTable[14]);
				}
				if (byPassTest) {
					txnResult = 5;
					terminal.iccData.put(BALANCE, stringTable[29]);
					terminal.logging.log(this, 0, 1, stringTable[19]);
				}
				} else {
					txnResult = 5;
					terminal.iccData.put(BALANCE, stringTable[29]);
					terminal.logging.log(this, 0, 1, stringTable[19]);
				}

			}
			// This flag is set only when there was no response or bypass is on.
			if (authorisationResponse == null || byPassTest) {
				terminal.logging.log(this, 0, 1, stringTable[20]);
				terminal.iccData.put(stringTable[23], new Boolean(true));
			}
			
		} catch (Exception fExec) {

			StringWriter sw = new StringWriter();
			fExec.printStackTrace(new PrintWriter(sw));
			terminal.logging.log(this, 0, 1,
					stringTable[25] + sw.toString());
			// On failure the balance is reset to the placeholder, and txnResult keeps its last
			// value, 9 if no decision was read.
			terminal.iccData.put(BALANCE, stringTable[29]);
			
		}

		return txnResult;
	}

	public int getApprovalForBalanceEnquiry(STSEMVAPACSDataAccess1 emvData1,
			Hashtable terminalData, Hashtable icc,
			EPOSTransactionClient eposTxnClient)
			throws STSBusinessLogicException {

		boolean byPassTest = bypassFlag;

		int txnResult = 9;
		int retries = 0;
		BalanceEnquiryResponse balEnquiryResponse = null;
		DecimalFormat df = new DecimalFormat(stringTable[18]);

		try {
			System.out.println(stringTable[171]);
			
			/** Get the approval code from the Authorisation server* */
			String requestMsg;

			/** Create the request msg* */

				requestMsg = ConnectorUtilsForUK.createBalanceEnquiryAuthorisationRequest(
						emvData1, terminalData, icc, false);

			BalanceEnquiryRequest authRequest = new BalanceEnquiryRequest();

			authRequest.setRequestData(requestMsg);
            /** Set progress status * */
			setProgressStatus(2);
			terminal.logging.log(this, 0, 1, stringTable[170]);
			balEnquiryResponse = eposTxnClient
					.balanceEnquiry(requestMsg);
			terminal.iccData.put(false, true);
			if (balEnquiryResponse != null) {
				
				/** Put the PGTR in Terminal table* */
				String pgtr = balEnquiryResponse.getPGTR();
				terminal.logging.log(this, 0, 1, stringTable[174] + pgtr);
				// An empty PGTR leaves any earlier value in terminalData unchanged.
				if(pgtr != null && !pgtr.equals(""))
				terminalData.put(PGTR, pgtr);

				if (balEnquiryResponse.getStatus() == 0) {
						txnResult = balEnquiryResponse.getAuthorisationDecision();
						terminal.logging.log(this, 0, 1, stringTable[50]
										+ txnResult);
						/** Write response code * */
						if (txnResult != 9) {
							emvData1.setAuthRespCode(balEnquiryResponse.getResponseCode());
						}
						
						if (txnResult == 1) {
		
							terminal.logging.log(this, 0, 1,
									stringTable[27]
											+ balEnquiryResponse.getAuthorisationCode());
							
							
							/** Write auth code returned by host * */
							emvData1.setAuthCode(balEnquiryResponse
									.getAuthorisationCode());

								String strBalance = null;
								if (balEnquiryResponse.getBalance() > 0) {
									strBalance = df.format(balEnquiryResponse.getBalance() / 100.00);
									terminal.logging.log(this, 0, 1, stringTable[173]
											+ strBalance);
									
								} else {
									strBalance = stringTable[29];
								}
								terminal.iccData.put(BALANCE, strBalance);
								if (byPassTest) {
									terminal.iccData.put(BALANCE, stringTable[29]);
								}
							
						}
						// Unlike the gift card path, a non-approved enquiry clears the balance to
						// the placeholder.
						if (txnResult != 1 || byPassTest) {
							
								txnResult = 5;
								String strBalance = stringTable[29];
								terminal.iccData.put(BALANCE, strBalance);

								terminal.logging.log(this, 0, 1,
										stringTable[31]
												+ txnResult);
						} 
						if (byPassTest) {
							txnResult = 5;
							terminal.logging.log(this, 0, 1, stringTable[16]);
							terminal.iccData.put(BALANCE, stringTable[29]);
						}
				} else {
										txnResult = 5;
										terminal.logging.log(this, 0, 1, stringTable[16]);
							
										String strBalance = stringTable[29];
										terminal.iccData.put(BALANCE, strBalance);
			}

					}
			
			// A missing response gives 5 here, while activation returns 9 in the same case.
			if (balEnquiryResponse == null || byPassTest) { // Gift card Balance Enquiry response empty
				terminal.logging.log(this, 0, 1, stringTable[48]);
				txnResult = 5;

			}
		} catch (Exception fExec) {

			StringWriter sw = new StringWriter();
			fExec.printStackTrace(new PrintWriter(sw));
			terminal.logging.log(this, 0, 1,
					stringTable[172] + sw.toString());
			terminal.iccData
					.put(BALANCE, stringTable[29]);

		}

		return txnResult;
	}

	/**
	 * Fetch various variables from tag hash-table
	 * 
	 * */
	public void getValues() throws Exception {
		
		// Absent keys leave the previous static values in place. These are shared by all
		// instances.
		if(terminal.terminalData.get(stringTable[155]) != null){
			pinpadName = (String)terminal.terminalData.get(stringTable[155]);
		}
		if(terminal.terminalData.get(stringTable[45]) !=null){
			XPIInterfaceCardReader = ((Boolean)terminal.terminalData.get(stringTable[45])).booleanValue();
		}
	
	}


	/**
	 * Decisions 4 and 5 map to the same text. Unknown values give an empty string.
	 */
	public String translateAuthDecision(int txnStatus){
		String strStatus = "";
		switch(txnStatus){
			case 1: 
				strStatus = stringTable[165];
				break;
			case 2: 
				strStatus = stringTable[163];
				break;
			case 4: 
				strStatus = stringTable[162];
				break;
			case 5: 
				strStatus = stringTable[162];
				break;
			case 9: 
				strStatus = stringTable[164];
				break;
			default: 
				strStatus = "";
				break;			
		}
		return strStatus;
	}
	
	
	/**
	 * Both flags are cleared together so that the next check starts from "not checked, not live".
	 */
	public static void resetConeectionStaus(){
		isConnectionChecked = false;
		connectionLive = false;
	}
	
	// Masked string table and the helpers that unmask its entries
	private static final String[] stringTable;

	private static char[] decodeChars(String string) {
		char c[] = string.toCharArray();
		if (c.length < 2) {
			c[0] ^= '\u0065';
		}
		return c;
	}

	/**
	 * Each char is XORed with a key that repeats every five positions. Applying the same pass
	 * twice restores the input. The result is interned, so equal entries share one instance.
	 */
	private static String decodeString(char[] chars) {
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 26;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 15;
				break;
			default:
				key = 101;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * The unchecked cast lets a checked exception leave without being declared. The
	 * RuntimeException return type lets callers write "throw rethrow(e)" so the compiler treats
	 * the path as ending.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
