/*
 * Bridges a card terminal's business-logic calls to a remote EPOS server: getApproval authorises
 * online, doReversal resends a transaction as a reversal authorisation, and postTransaction and
 * doReferral capture results, queuing them through YESEFTTransactionManager when the server cannot
 * be reached. Each entry point first calls getValues, which copies the pinpad name and reader flag
 * from terminal.terminalData into static fields; createAuthReqest and createCaptureReqest then use
 * those fields to choose between the ConnectorUtilsForUK and ConnectorUtils request builders.
 * Results travel back through the caller's Hashtables and through terminal.iccData,
 * terminal.terminalData and the config table, keyed by entries of stringTable. The static
 * connection flags, bypassFlag and the timeouts read once at class load are shared by all
 * instances, and setParent must be called before any transaction method because each of them
 * dereferences terminal.
 */
package yes.yeseft.cps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import sts.businesslogic.STSBusinessLogic;
import sts.businesslogic.STSBusinessLogicException;
import sts.businesslogic.STSEMVAPACSDataAccess;
import sts.businesslogic.STSEMVAPACSDataAccess1;
import sts.businesslogic.STSTerminal;
import sts.common.STSBerTlv;
import sts.common.STSPacking;

import yes.api.client.epostransaction.EPOSTransactionClient;
import yes.api.eftdataset.objects.EFTAcquirerDataSet;
import yes.api.eftdataset.objects.EFTAcquirerDataSetList;
import yes.api.eftdataset.objects.EFTIssuerDataSet;
import yes.api.eftdataset.objects.EFTIssuerDataSetList;
import yes.api.epostransaction.objects.EMVAuthorisationGiftCardResponse;
import yes.api.epostransaction.objects.EMVXMLAuthorisationResponse;
import yes.api.parameters.request.AuthoriseEPOSTransactionRequest;
import yes.api.parameters.request.AuthoriseGiftCardTransactionRequest;
import yes.api.parameters.request.BalanceEnquiryRequest;
import yes.api.parameters.request.CaptureEPOSTransactionRequest;
import yes.api.parameters.request.CardActivationRequest;
import yes.api.parameters.response.ActivationResponse;
import yes.api.parameters.response.AuthoriseEPOSTransactionResponse;
import yes.api.parameters.response.AuthoriseGiftCardTransactionResponse;
import yes.api.parameters.response.AuthoriseTCSEPOSTransactionResponse;
import yes.api.parameters.response.BalanceEnquiryResponse;
import yes.api.parameters.response.CaptureEPOSTransactionResponse;
import yes.api.parameters.response.CaptureGiftCardEPOSTransactionResponse;
import yes.api.parameters.response.CheckEPOSServerConnectionResponse;
import yes.util.Hex;
import yes.yeseft.server.EVTTransactionManager;
import yes.yeseft.services.CardUtils;
import yes.yeseft.services.YESEFTTransactionManager;

/**
 * Connects the terminal to the EPOS server. doReferral captures referred transactions and
 * doReversal sends the reversal as an authorisation request.
 *
 * Authorises terminal transactions against the EPOS server. It resolves the issuer and acquirer
 * ranges for the card and checks amount limits. It then confirms connectivity, retrying once in
 * standby, and authorises through either the plain call or the TCS XML call.
 *
 * Posts card transactions to the EPOS server through EPOSTransactionClient. The connection flags
 * below are static, so every instance in the JVM shares one live/offline state.
 */
@SuppressWarnings({"rawtypes", "deprecation"})
public class YESEPOSServerConnectorForElavon implements STSBusinessLogic
{
    // Reported by getState. open sets it, while close and the constructor, through initialise,
    // clear it.
    private boolean online;
    // Parent terminal given by setParent. Its logging, terminalData and iccData members are used
    // by the transaction methods with no null check, so setParent has to run before any of them.
    private STSTerminal terminal;
    // Returned by getIoefTimeout. It starts at 2000 and is replaced by the first integer key of
    // the properties file read in the static block below, if that key is present and parses.
    private static int connectTimeout = 2000;

    // Returned by getLaaTimeout. It is loaded from the second properties key and defaults to 2000.
    private static int laaTimeout = 2000;

    // Returned by getPtTimeout. It is loaded from the third properties key and defaults to 2000.
    private static int connectionRetryCount = 2000;

    // Returned by getRefTimeout. It is loaded from the fourth properties key and defaults to 2000.
    private static int ackTimeout = 2000;

    // Returned by getApplTimeout. It is loaded from the fifth and last properties key and defaults
    // to 2000.
    private static int applTimeout = 2000;
    // Holds 0x1F, the same value that the response handling below writes as the separator between
    // issuer authentication data and script data. Those writes use the literal directly.
    private static final byte maskKey = 0x1F;

    // Public keys for Hashtable entries. BALANCE holds the formatted balance text in
    // terminal.iccData, and AUTH_ID holds the server authorisation id as a Long. PGTR both names
    // the reference entry and prefixes its value, so an auth id of 123 is stored as the PGTR text
    // followed by 123. These keys are declared before stringTable, so they call the decoders
    // directly.
    public static final String BALANCE = decodeString(decodeChars(""));
    public static final String AUTH_ID = decodeString(decodeChars(""));
    public static final String AUTHDECISION = decodeString(decodeChars(""));
    public static final String PGTR = decodeString(decodeChars(""));

	// encoded string table, filled by the static initializer
    private static final String[] stringTable = decodeStringTable();

    // Pinpad name copied from terminalData by getValues. Because the field is static, the last
    // value read by any instance is what createAuthReqest, createCaptureReqest, getApproval and
    // doReversal compare with the names and prefixes in stringTable entries 58, 46, 143 and 127.
    public static String pinpadName = "";

    // Set by getValues from the stringTable[45] terminal entry. getApproval reads the same entry
    // as fromIcc, doReversal as emuFlag and postTransaction as isEFTAdapter. Together with POS
    // entry mode 5, it sends both request builders to their XPI variants.
    public static boolean XPIInterfaceCardReader = false;

	public static boolean controlFlag;
	private static int sharedCounter;
	private static int sharedState;

    static {
        // Loads five optional integer settings from a properties file when the class loads. The
        // file sits in the directory named by a system property, or at a fixed relative path when
        // that property is unset. Keys are parsed in order, so a value that fails Integer.parseInt
        // stops the remaining reads: earlier settings keep their new values and later ones keep
        // their defaults. The failure is only printed to standard error, and class loading still
        // succeeds.
        try {
            Properties properties = new Properties();
            FileInputStream inputStream = null;
            String defaultDirPropName = decodeString(decodeChars(""));
            try {
                String defaultDir = System.getProperty(defaultDirPropName);
                File configFile;
                if (defaultDir == null) {//지정된 경로가 없는 경우
                    configFile = new File(stringTable[236]);
                } else {
                    // The directory text and stringTable[237] are concatenated as they are; no
                    // separator is inserted between them.
                    configFile = new File(defaultDir + stringTable[237]);
                }
                inputStream = new FileInputStream(configFile);
                // Properties.load reads the stream as ISO 8859-1 key=value text. An unreadable or
                // missing file throws before this point or here, and the catch below handles it,
                // so every timeout stays at 2000.
                properties.load(inputStream);

                // a missing key keeps the default value
                String connectTimeoutStr = properties.getProperty(decodeString(decodeChars("")));
                // The value is trimmed before the test and before parsing, so " 3000 " sets 3000.
                // A blank value is treated like a missing key.
                if (connectTimeoutStr != null && !connectTimeoutStr.trim().equals("")) {
                	connectTimeout = Integer.parseInt(connectTimeoutStr.trim());
                }

                String laaTimeoutStr = properties.getProperty(decodeString(decodeChars("")));
                if (laaTimeoutStr != null && !laaTimeoutStr.trim().equals("")) {
                	laaTimeout = Integer.parseInt(laaTimeoutStr.trim());
                }

                String connectionRetryCntStr = properties.getProperty(decodeString(decodeChars("")));
                if (connectionRetryCntStr != null && !connectionRetryCntStr.trim().equals("")) {
                	connectionRetryCount = Integer.parseInt(connectionRetryCntStr.trim());
                }

                String ackTimeoutStr = properties.getProperty(decodeString(decodeChars("")));
                if (ackTimeoutStr != null && !ackTimeoutStr.trim().equals("")) {
                	ackTimeout = Integer.parseInt(ackTimeoutStr.trim());
                }

                String applTimeoutStr = properties.getProperty(decodeString(decodeChars("")));
                if (applTimeoutStr != null && !applTimeoutStr.trim().equals("")) {
                	applTimeout = Integer.parseInt(applTimeoutStr.trim());
                }
            } catch (Exception e) {
                System.err.println(decodeString(decodeChars("")) + e.getMessage());
            } finally {
                try {
                    // The stream is closed whether or not loading succeeded. A failure while
                    // closing is ignored.
                    if (inputStream != null) inputStream.close();
                } catch (Exception exceptionClose) {}
            }
            // isConnectionChecked and connectionLive are declared further down without
            // initialisers, so these assignments give them their starting values. Java allows a
            // static block to assign a field declared below it by its simple name.
            isConnectionChecked = false;
            connectionLive = false;
        }
        catch (Throwable throwable) {
            // rethrow lets any Throwable leave the block without being declared, so a failure here
            // aborts class initialisation.
            throw YESEPOSServerConnectorForElavon.rethrow(throwable);
        }
    }
    // Set by the gift card branch of postTransaction. It is true when a PGTR was recorded, and the
    // same value is put in terminal.iccData under stringTable[209].
    public boolean balance_show_flag = false;
    // Gift card PGTR kept by postTransaction on this instance. Only a capture response with a
    // non-empty PGTR replaces it, so otherwise the earlier value stays.
    public String pgtrGC = "";
    // Server decision of the last gift card authorisation that had status 0. It is stored before
    // getApprovalForGiftCardTransaction maps non-approvals to 5, so it still shows the raw value.
    public int authDecision_GC;

    // Cached connection state shared by all instances. doReferral and postTransaction probe the
    // server unless isConnectionChecked is true and connectionLive is false; in that one case they
    // go straight to storing the transaction. getApproval sets isConnectionChecked after its
    // probe. resetConeectionStaus clears both flags, so the next capture probes again.
    public static boolean isConnectionChecked;
    public static boolean connectionLive;

    // When true, many branches below force a result of 5 or take an extra step, such as also
    // queuing a transaction that was captured. getApproval, doReversal, createAuthReqest and the
    // three gift card helpers copy it into a local at entry. doReferral, postTransaction and
    // getApacsCardDetails read the static field directly each time.
    public static boolean bypassFlag;

	// Leaves the instance offline until open is called. terminal stays null until setParent runs.
	public YESEPOSServerConnectorForElavon() {
		initialise();
	}
	
	private void initialise() {
		this.online = false;
		
	}
	
	// Only clears the online flag.
	public void close()  throws STSBusinessLogicException {
		online = false;
		
	}
	
 /**
  * set the terminal as the parent for the business logic
  * @param aTerminal STSTerminal
  */
 @Override
 public void setParent(STSTerminal aTerminal)
  {
    terminal = aTerminal;
  }

	@Override
	public void open() throws STSBusinessLogicException {
		online = true;
	}

	// Returns connectTimeout, the value of the first properties key.
	public int getIoefTimeout() {
		return connectTimeout;
	}
	
	public int getLaaTimeout() {
		return laaTimeout;
	}

	// Returns 0 whatever PAN, sequence number or chip result is passed.
	public long getLastAmountAuthorised(byte[] applicationPAN,
			byte[] applicationPANSequenceNumber, int chipAuthenticationResult) {
		return 0;
	}

	public int getPtTimeout() {
		return connectionRetryCount;
	}

	public int getRefTimeout() {
		return ackTimeout;
	}

	public boolean getState() {
		return online;
	}
	
	// The version text is stringTable[32].
	public String getVersion() {
		return stringTable[32];
	}

	@Override
	public int getApplTimeout() 	
	{
		return applTimeout;
	} 

//getApproval method is used to on-initalising the transaction 
	@Override
	public int getApproval(Hashtable request, Hashtable response, Hashtable config, int timeout)	throws STSBusinessLogicException
	{
		// Returns 5 when no issuer range or PAN is found or bypass is set. Returns 2 when
		// the stringTable[134] flag is true and 99 for a null plain response. Otherwise it returns
		// the server decision after the remaps below.
		STSEMVAPACSDataAccess1 propertyAccess = null;
		EPOSTransactionClient eposTransactionClient = null;
		// Starts at 9. The connection-failure return, the probe-exception return, the null TCS
		// reply and the final catch all return whatever decision holds at that point. That value
		// is still 9 unless a server decision was already read.
		int decision = 9;
		boolean isReferral = false;
        boolean debitCapable = false;
		boolean iccTran = false;
		boolean usDebitFlag = false;
		boolean issuerDecline = false;
		String cardEntryMode = "";
		new DecimalFormat(stringTable[18]);
		// Copied once, so a change to the static flag cannot switch branches in the middle of this
		// call.
		boolean bypass = bypassFlag;
		boolean fromIcc = false;
		boolean isGiftCardBalance = false;
		boolean issuerDataForApproval = false;
		try
		{
			// Refreshes pinpadName and XPIInterfaceCardReader before createAuthReqest and the
			// pinpad tests below read them.
			getValues();
			
			terminal.logging.log(this, 0, 1, stringTable[139]);
			propertyAccess = new STSEMVAPACSDataAccess1(request, response, config);			
			eposTransactionClient = new EPOSTransactionClient();			
			// Clears any PGTR left in the request by an earlier call. It is set again only once
			// the server returns an authorisation id.
			request.put(PGTR, "");
			
			String pan = null;
			// Each flag stays false, and cardEntryMode stays empty, when its terminal entry is
			// absent. An entry of another type makes the cast throw ClassCastException, which the
			// final catch turns into a return of 9.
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
			
			// The PAN has two sources. With the stringTable[45] flag and entry mode 5, it comes as
			// text from the request: the entry under stringTable[135], or else the track text
			// under stringTable[122]. Otherwise it comes from propertyAccess, falling back to the
			// Track 2 equivalent data. One leading '0' is removed from a direct PAN, so "0123"
			// becomes "123"; a PAN cut from track data keeps all its digits.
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
						// An emptied PAN leads to a return of 5 further down, unless a limit check
						// fails first.
						if (bypass)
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
						// 'D', indexOf gives -1 and the substring call throws.
						pan = strTrack2Full.substring(0, strTrack2Full.indexOf(68));
						if(bypass)
							pan = "";
					}
					else
						pan = "";	
				}			
				else if(pan.startsWith("0"))
					pan = pan.substring(1);
			}
		
			// Read only for stringTable[45] transactions. When true, a fixed US debit range is
			// selected instead of a PAN lookup.
			if (fromIcc == true && terminal.terminalData.get(stringTable[88]) != null)
				usDebitFlag = (Boolean) terminal.terminalData.get(stringTable[88]);

			// config must hold an EFTIssuerDataSetList under stringTable[1]. Without one, the next
			// line throws NullPointerException and the final catch returns 9.
			EFTIssuerDataSetList eftIssuerDSets = (EFTIssuerDataSetList) config.get(stringTable[1]);
			EFTIssuerDataSet[] eftIssuerDataSets = eftIssuerDSets.getEFTIssuerDataSet();
			
			EFTIssuerDataSet eftIssuerDataSet = null;
			
			// The first lookup runs only for debit-capable stringTable[45] cards. Its result is
			// kept only when the range name, trimmed and compared ignoring case, equals
			// stringTable[147]. In every other case, including a null result, the range is chosen
			// again from the application name in stringTable[86] or from the PAN.
			if (fromIcc == true && debitCapable){
	            if(usDebitFlag)
	                eftIssuerDataSet = CardUtils.getRangeDetailsForUSDebit(eftIssuerDataSets);
                else
                    eftIssuerDataSet = CardUtils.getRangeDetailsForPAN(pan, eftIssuerDataSets);
			}
			
			if((eftIssuerDataSet == null) || (eftIssuerDataSet.getName() == null) || 
					!(eftIssuerDataSet.getName().trim().equalsIgnoreCase(stringTable[147])))
			{
                String appName = null;
                if (terminal.terminalData.get(stringTable[86]) != null)
                    appName = (String) terminal.terminalData.get(stringTable[86]);
            
                // On a stringTable[45] card, the debit card type range is selected in two cases: a
                // debit-capable card whose application name ends in '0', or a name equal to
                // stringTable[110] while CardUtils.ukTerminal is false. Any other case looks the
                // range up by PAN.
                if (fromIcc == true && debitCapable && (appName != null && appName.length() > 0 && appName.charAt(appName.length() - 1) == '0'))
                    eftIssuerDataSet = CardUtils.getRangeDetailsForDebitCardType(eftIssuerDataSets);
                else if(fromIcc == true && (appName != null && appName.length() > 0 && appName.equals(stringTable[110])) &&
                        CardUtils.ukTerminal == false)
                    eftIssuerDataSet = CardUtils.getRangeDetailsForDebitCardType(eftIssuerDataSets);
                else
            	{
            		// When the static reader flag on EVTTransactionManager is set and the entry
            		// mode is 2, the PAN is converted with Hex.hexToString before the lookup. The
            		// second lookup below then uses the converted value as well.
            		if((EVTTransactionManager.Miura == true) &&(propertyAccess.getPosEntryMode() == 2))
            		{
            			pan = Hex.hexToString(pan);
            		}
					eftIssuerDataSet = CardUtils.getRangeDetailsForPAN(pan, eftIssuerDataSets);
            	}
			}	
			
			// When there is no range at all, the method returns 5 here. Unlike the other returns
			// of 5, it does not reset the terminal.iccData entries.
			if(eftIssuerDataSet != null)
			{
				// The acquirer list comes from terminalData, not config. If getAcquirerDetails
				// yields null, the limit checks below dereference null and the final catch returns
				// 9.
				EFTAcquirerDataSetList eftAcquirerDataSetList = (EFTAcquirerDataSetList) terminal.terminalData.get(stringTable[113]);
				EFTAcquirerDataSet[] acquirerDataSets = eftAcquirerDataSetList.getEFTAcquirerDataSet();
				EFTAcquirerDataSet acquirerDataSet = CardUtils.getAcquirerDetails(String.valueOf(eftIssuerDataSet.getAcquirer()), acquirerDataSets);
				
				// The STSBusinessLogicException thrown by either limit check is caught by this
				// method's own final catch, so the caller gets 9. The stringTable[150] entry set
				// to stringTable[141] in terminalData is what records the cause. Type 9 compares
				// getAmountOther with the cash limit, and every type compares getAmount with the
				// ceiling limit.
				if(propertyAccess.getTransactionType() == 9)
				{
					if(propertyAccess.getAmountOther() > acquirerDataSet.getCashCL())
					{
						terminal.logging.log(this, 0, 1, stringTable[107] 
						                                  + acquirerDataSet.getCashCL());
						terminal.terminalData.put(stringTable[150], stringTable[141]);
						throw new STSBusinessLogicException(stringTable[107] 
						                                    + acquirerDataSet.getCashCL());
					}
				}
				if(propertyAccess.getAmount() > acquirerDataSet.getCeilingLimit())
				{
					terminal.logging.log(this, 0, 1, stringTable[89] 
					                                  + acquirerDataSet.getCeilingLimit());
					terminal.terminalData.put(stringTable[150], stringTable[141]);
					throw new STSBusinessLogicException(stringTable[116] 
					                                    + acquirerDataSet.getCeilingLimit());
				}
					
				// The range is resolved a second time with the same rules, now with a non-empty
				// PAN required. Its acquirer number is written to response under stringTable[102],
				// the entry that postTransaction reads from its responseData to skip its own range
				// lookup.
				if (pan != null && !pan.equals(""))
				{	
					EFTIssuerDataSetList eftIssuerDataSetList = (EFTIssuerDataSetList) config.get(stringTable[1]);
					EFTIssuerDataSet[] issuerDataSets = eftIssuerDataSetList.getEFTIssuerDataSet();
					
					EFTIssuerDataSet eftIssuerDSet = null;
					if(fromIcc&& debitCapable)
					{
		                if(usDebitFlag)
		                {
		                    eftIssuerDSet = CardUtils.getRangeDetailsForUSDebit(eftIssuerDataSets);
		                    if (bypass)
		                    	CardUtils.getRangeDetailsForPAN(pan, eftIssuerDataSets);
		                }
		                else
		                    eftIssuerDSet = CardUtils.getRangeDetailsForPAN(pan, eftIssuerDataSets);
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
								
					if(eftIssuerDSet == null) 
					{
						// All three puts use the key Boolean.FALSE, so they overwrite one entry.
						// Each value is still false here, so that entry ends as false, and BALANCE
						// is reset to stringTable[29] with it.
						terminal.iccData.put(false, isReferral);
						terminal.iccData.put(false, issuerDataForApproval);
						terminal.iccData.put(false, isGiftCardBalance);
						terminal.iccData.put(BALANCE, stringTable[29]);
						return 5;
					}
					response.put(stringTable[102], String.valueOf(eftIssuerDSet.getAcquirer()));	
				}
				else
				{
					terminal.iccData.put(false, isReferral);
					terminal.iccData.put(false, issuerDataForApproval);
					terminal.iccData.put(false, isGiftCardBalance);
					terminal.iccData.put(BALANCE, stringTable[29]);
					return 5;
				}
			}
			else
			{
				terminal.logging.log(this, 0, 1, stringTable[119]);
				return 5;
			}					

			// With bypass set, the method stops with 5 after the issuer and limit checks,
			// before any connection check.
			if(bypass)
			{
				terminal.iccData.put(false, isReferral);
				terminal.iccData.put(false, issuerDataForApproval);
				terminal.iccData.put(false, isGiftCardBalance);
				terminal.iccData.put(BALANCE, stringTable[29]);
				return 5;
			}

			// When the stringTable[134] terminal entry is true, 2 is returned before any progress
			// file is written or the server is contacted.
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
				// The probe is timed only for logging. If the primary probe fails, the client is
				// switched to standby and probed once more. Only when that second probe also fails
				// is the transaction handled as offline.
				CheckEPOSServerConnectionResponse eftConnectSt = eposTransactionClient.isConnectionLive();
				long duration = System.currentTimeMillis() - startValue;	
				
				terminal.logging.log(this, 0, 1, stringTable[91]  +  duration);
				
				terminal.logging.log(this, 0, 1, stringTable[74]  
								+  eftConnectSt.getConnectionStatus());
				if(!eftConnectSt.getConnectionStatus())
				{
					System.out.println(stringTable[72]);
					eposTransactionClient.setStandbyMode();
					
					CheckEPOSServerConnectionResponse clientResponse = eposTransactionClient.isConnectionLive();
					// This is set before the secondary result is known. A failed secondary probe
					// therefore leaves isConnectionChecked true and connectionLive false, so later
					// doReferral and postTransaction calls skip their probes until
					// resetConeectionStaus runs.
					isConnectionChecked = true;
					
					terminal.logging.log(this, 0, 1, stringTable[154]  +  eposTransactionClient.getSecondaryURL());
					terminal.logging.log(this, 0, 1, stringTable[108]  +  clientResponse.getConnectionStatus());
					
					if(!clientResponse.getConnectionStatus())
					{
						connectionLive = false;
						terminal.logging.log(this, 0, 1, stringTable[81]);
						// Offline handling by type. Types 55, 53 and 54 each set their own flag
						// and put it in the request, all under the single key Boolean.FALSE, so
						// for any of these types the request ends with true under that key.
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
                        
						// The same stringTable[128] and stringTable[144] entries are set when the
						// server answers with decision 9, so an unreachable server leaves the
						// terminal data as a decision of 9 would. stringTable[144] is set only for
						// stringTable[45] transactions of type 0 or 20 that have neither the
						// refund nor the reversal flag.
						terminal.terminalData.put(stringTable[128], new Boolean(true));
						if (request.get(stringTable[56]) != null)
							refundEnabled = (Boolean) request.get(stringTable[56]);
				
						if (config.get(stringTable[44]) != null)
							isReversalEnabled = (Boolean) config.get(stringTable[44]);
						
						if (fromIcc && 
								(propertyAccess.getTransactionType() == 0 || propertyAccess.getTransactionType() == 20) &&
								!refundEnabled && !isReversalEnabled)
						{
							terminal.terminalData.put(stringTable[144], stringTable[137]);
						}
						// When the EVTTransactionManager reader flag is set, stringTable[138] is
						// set as the authorisation response code before 9 is returned.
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
						if(bypass)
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
				// A probe that throws returns 9 with the iccData flags reset, and
				// isConnectionChecked and connectionLive are left unchanged.
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				String exceptionAsString = sw.toString();
				e.printStackTrace();
				terminal.logging.log(this, 0, 1, stringTable[106] + exceptionAsString);				
				terminal.iccData.put(false, isReferral);
				terminal.iccData.put(false, issuerDataForApproval);
				terminal.iccData.put(false, isGiftCardBalance);
				
				terminal.iccData.put(BALANCE, stringTable[29]);	
				
				return decision;
			}
			
			// Gift card types are dispatched only after a live server is confirmed. Each helper
			// builds its own UK-format request, and its result is returned unchanged, so the
			// pinpad and entry-mode tests further down do not apply to them.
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
				// The request is built with reversal false; doReversal builds the same request
				// with true. createAuthReqest picks the builder from pinpadName, the reader flag
				// and the entry mode.
				String xmlReq = createAuthReqest(propertyAccess, request, config, false);
				AuthoriseEPOSTransactionRequest authReq = new AuthoriseEPOSTransactionRequest();			
				authReq.setRequestData(xmlReq);				
				setProgressStatus(2); 
				terminal.iccData.put(false, issuerDataForApproval);			
				terminal.iccData.put(false, isReferral);			
				terminal.iccData.put(false, isGiftCardBalance);

				// The online-declined flag and the two entry modes tested here also route the
				// request to the plain call below.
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
				// Chooses the call. The plain authoriseEPOSTransaction is used when the pinpad
				// name equals stringTable[127], starts with stringTable[143], [58] or [46], or
				// when the online-declined flag or one of the two entry modes holds. Every other
				// case uses the TCS call, whose reply is XML. For example, a pinpad name with the
				// stringTable[58] prefix takes the plain call even when no other flag is set.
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
					long duration = System.currentTimeMillis() - startValue;
					terminal.logging.log(this, 0, 1, stringTable[76] 
					                               + duration);
					boolean refundEnabled = false;
					if (request.get(stringTable[56]) != null)
						refundEnabled = (Boolean) request.get(stringTable[56]);
				    
					boolean isReversalEnabled = false;
				    if (config.get(stringTable[44]) != null)
				   		isReversalEnabled = (Boolean) config.get(stringTable[44]);
				    if (authEPOSTransResp != null)
				    {
				    	// The authorisation id is stored before the status is checked, so a reply
				    	// with a non-zero status still leaves AUTH_ID and the PGTR text in the
				    	// request.
				    	long authID = authEPOSTransResp.getAuthorisationId();
					    request.put(AUTH_ID, new Long(authID));//auth id is set in to the request hashtable
					    terminal.logging.log(this, 0, 1, stringTable[21] + authID);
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
				    
					    // Only a reply with status 0 has its decision used; any other status
					    // returns 5.
					    if(authEPOSTransResp.getStatus() == 0)
					    {
						    decision = authEPOSTransResp.getAuthorisationDecision();
	
						    // A decision of 9 marks the terminal entries the same way as the
						    // offline path above.
						    if (decision == 9)
		                    {
		        				terminal.terminalData.put(stringTable[128], new Boolean(true));
		        				if (fromIcc && 
		        						(propertyAccess.getTransactionType() == 0 || propertyAccess.getTransactionType() == 20) &&
		        						!refundEnabled && !isReversalEnabled)
		        				{
		        					terminal.terminalData.put(stringTable[144], stringTable[137]);
		        				}
		                    }
						    
						    // Only transaction type 10 remaps decisions. A 29 or 30 is stored in
						    // config under stringTable[98] and replaced by 1, so the caller sees 1
						    // and the server value survives only in config. With bypass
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
						    			if(!bypass)
						    				break;
						    		}
						    		if(decision == 30)
						    		{
						    			terminal.logging.log(this, 0, 1, stringTable[121] + decision);
						    			config.put(stringTable[98], new Integer(decision));
						    			decision = 1;
						    		}
						    }
						    
						    // The response code goes into the request whenever it is non-empty. It
						    // is handed to propertyAccess only when the decision, after the remap
						    // above, is not 9, so a remapped 29 or 30 is passed on together with
						    // decision 1.
						    String authRespCode = null;
						    authRespCode = authEPOSTransResp.getAuthorisationResponseCode();
						    if(authRespCode != null && !authRespCode.equals(""))
						    	request.put(stringTable[41], authRespCode);					    	
						    if(decision != 9)
						    {
							    propertyAccess.setAuthRespCode(authEPOSTransResp.getAuthorisationResponseCode());
						    }
						// For ICC replies, the issuer authentication and script data are staged in
						// propertyAccess. Script data alone is never staged, because both branches
						// below need non-empty authentication data. When the authentication text
						// has a '-' before its end, that data stays empty unless bypass is set.
						if(authEPOSTransResp.isICCTransaction())
						{
							int index = 0;
							byte[] authData = new byte[0];
							byte[] scriptData = new byte[0];
							String respAuthData = authEPOSTransResp.getIssuerAuthenticationData();
							
							if (respAuthData != null && !respAuthData.equals("")) 
							{
								// Without a '-', or with one at the very end, the whole text is
								// used as authentication data. Otherwise only the part after the
								// first '-' is examined: "AB-0012" becomes "0012", whose fourth
								// character '2' sets the request flag under stringTable[100].
								// authData is then filled from that part only when bypass
								// is set.
								index = respAuthData.indexOf("-");
								if (index == -1 || respAuthData.endsWith("-"))
									authData = respAuthData.getBytes();									
								else
								{
									respAuthData = respAuthData.substring(index + 1);
									if (respAuthData.length() >= 4 && respAuthData.substring(3, 4).equals("2"))
									{
										request.put(stringTable[100], new Boolean(true));
										if (pinpadName.startsWith(stringTable[58])
												|| pinpadName.startsWith(stringTable[46]))
										propertyAccess.setAuthRespCode(stringTable[125]);
										terminal.logging.log(this, 0, 1, stringTable[126]);
									}
									if (bypass)
									authData = respAuthData.getBytes();
								}
														
							} 
							terminal.logging.log(this, 0, 3, stringTable[53]);							
							String script = authEPOSTransResp.getIssuerScriptData();
							if (script != null && !script.equals("")) 
							{
								scriptData = script.getBytes();
							}
							terminal.logging.log(this, 0, 3, stringTable[47]);
							// authentication data and script data are joined with a 0x1F separator
							if (authData.length != 0 && scriptData.length != 0) 
							{
								terminal.logging.log(this, 0, 1, stringTable[55]);
								try
								{
									// The layout is the authentication bytes, one 0x1F byte, then
									// the script bytes, so "AB" and "XYZ" give the six bytes A, B,
									// 0x1F, X, Y, Z. A failure from the setter is logged and
									// rethrown, and the method's final catch then returns the
									// decision already read.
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
								
								// Authentication data with no script data is still followed by
								// 0x1F, so "AB" becomes the three bytes A, B, 0x1F.
								byte[] iccIssuerScriptData = new byte[authData.length + 1];
								System.arraycopy(authData, 0, iccIssuerScriptData, 0, authData.length);
								iccIssuerScriptData[authData.length] = (byte)0x1F;
								propertyAccess.setApacsIccAuthResponseData001(iccIssuerScriptData);
								terminal.logging.log(this, 0, 1, stringTable[40]);
							
							}
													
						}
						else
						{
					    	// For non-ICC replies, the raw issuer authentication text is kept in
					    	// the request under stringTable[132] instead.
					    	if(authEPOSTransResp.getIssuerAuthenticationData() != null)
					    	{
					    		request.put(stringTable[132], authEPOSTransResp.getIssuerAuthenticationData());
					    	}
	
						}
					    	String authCode = null;  
					    	// On approval, the authorisation code is split on the stringTable[123]
					    	// regular expression, and up to six fields are used by position. Field
					    	// 0 is the code given to propertyAccess, field 1 the amount, field 2 a
					    	// terminalData value under stringTable[114], field 3 a config value
					    	// under stringTable[83], field 4 a group split again on
					    	// stringTable[95], and field 5 a request value under stringTable[66].
					    	// Missing trailing fields are simply not visited.
					    	if(decision == 1)
							{
								authCode = authEPOSTransResp.getAuthorisationCode();		
								terminal.logging.log(this, 0, 1, stringTable[101] + authCode);
								if(authCode != null && authCode.length() > 0)
								{										
									// the authorisation code carries several delimited fields
									String[] authCodeValues = authCode.split(stringTable[123]);
									for(int index = 0; index < authCodeValues.length; index++)
									{
										// With bypass, the loop returns its first index, 0, before
										// storing any field.
										if(bypass)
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
											long approvedAmount = 0;
											// The amount field must be a plain integer. "0150"
											// stores 150 as a Long in the request under
											// stringTable[68] and, being above 0, the text "150"
											// in terminalData under stringTable[109]; "0" stores
											// only the Long. A non-numeric field throws
											// NumberFormatException, and the final catch returns
											// the decision, which is 1 by now.
											if(authCode != null && !authCode.equals(""))
											{
												 approvedAmount = new Long(authCodeValues[index]);
												 terminal.logging.log(this, 0, 1, stringTable[57] 
													         + approvedAmount);
												 request.put(stringTable[68], new Long(authCode));
											}
											if(approvedAmount > 0)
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
												// Of the sub-fields, the first replaces the whole
												// group in authCodeValues, and the first two are
												// only printed. The third is also logged and, when
												// non-empty, stored in config under stringTable[77].
												String[] subFields = authCodeValues[index].split(stringTable[95]);
												for(int index1 = 0; index1 < subFields.length; index1++)
												{
													if(index1 == 0)
													{
														authCodeValues[index] = subFields[index1];
														System.out.println(stringTable[82]  +  authCodeValues[index]);
													}
													if(index1 == 1)
													{
														authCode = subFields[index1];
														if(authCode != null && !authCode.equals(""))
															System.out.println(stringTable[151]  +  authCode);
													}
													if(index1 == 2)
													{
														authCode = subFields[index1];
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
										
										// authCode is reloaded from the current field here, after
										// the index 4 handling may have replaced that field with
										// its first sub-field.
										authCode = authCodeValues[index];
										if(index == 5 && authCode != null && !authCode.trim().equals(""))
										{
											request.put(stringTable[66],  authCode);
											terminal.logging.log(this, 0, 1, stringTable[69] 
							        			            			   + authCode);
											// The field is also copied to config under
											// stringTable[114], the key that index 2 writes in
											// terminalData. This happens when the request's
											// stringTable[56] flag and the online-declined flag
											// are both true.
											if(refundEnabled == true && isOnlineDeclined == true)
											{
												config.put(stringTable[114], authCode);
											}											
										}
									}											
								}	
							}
							else
							{
								// Decision 84 returns at once, skipping the bypass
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
							// bypass forces 5 even after an approval has been processed.
							if(bypass)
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
					    terminal.logging.log(this, 0, 1, stringTable[140]);
					    // A null plain reply returns 99. For type 10 with the refund or reversal
					    // flag, stringTable[90] is set to true in config.
					    decision = 99;
					    if(propertyAccess.getTransactionType() == 10)
					    {
					    	if(refundEnabled == true || isReversalEnabled == true)
					    	{
					    		config.put(stringTable[90], new Boolean(true));
					    	}
					    }
				    }
				    return decision;	
				}
				else
				{
					// TCS path. The reply's response data is unmarshalled as an
					// EMVXMLAuthorisationResponse. A non-null reply returns from inside the next
					// block unless something throws, so the code after that block runs only for a
					// null reply.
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
				    		// The retrieval reference is kept in config under stringTable[146]
				    		// when it is non-empty. Like the authorisation id, it is stored before
				    		// the status check.
				    		String rrn = authRespFromEMVTCS.getResponseRRN();
				    		terminal.logging.log(this, 0, 1, stringTable[80] + rrn);
		        		            	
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
				   				
			   					// Unlike the plain path, the approved amount is stored for every
			   					// status-0 reply, even when it is 0.
			   					long approvedAmount = authRespFromEMVTCS.getApprovedAmount();//get approved amount
			   					terminal.logging.log(this, 0, 1, stringTable[57] + approvedAmount);
			   					request.put(stringTable[68], new Long(approvedAmount));
							   
								decision = authRespFromEMVTCS.getAuthorisationDecision();
								if (iccTran && decision == 9)
									terminal.iccData.put(stringTable[23], new Boolean(true));

	                            // The issuer-decline flag turns a server 9 or 2 into 5 before the
	                            // decision-9 marking below. For example, a 9 with the flag set
	                            // returns 5 and does not set stringTable[128], unless the ICC
	                            // check further down sets 9 again.
	                            if ((decision == 9) || (decision == 2))
	                            {
	                    			if (issuerDecline)
	                    			{
	                    				decision = 5; 
	                    				terminal.logging.log(this, 0, 1, stringTable[71]);
	                    			}
	                            }
								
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

							    // This is the same remap as in the plain path: for type 10, a 29
							    // or 30 is recorded in config and continues as 1.
							    switch(propertyAccess.getTransactionType())
							    {
							    	case 10:
							    		if(decision == 29 )
							    		{
							    			terminal.logging.log(this, 0, 1, stringTable[117] + decision);
							    			config.put(stringTable[98], new Integer(decision));
							    			decision = 1;
							    			if(!bypass)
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
						    
				                // Unlike the plain path, the code is handed to propertyAccess only
				                // when it is non-empty.
				                String authRespCode = authRespFromEMVTCS.getAuthorisationResponseCode();
				                if(authRespCode != null && !authRespCode.equals(""))
				                	request.put(stringTable[41], authRespCode);					    	
				                
						        if(decision != 9)
						        {	
						        	if (authRespCode != null && !authRespCode.equals(""))
						        		propertyAccess.setAuthRespCode(authRespFromEMVTCS.getAuthorisationResponseCode());
						        }					        
					        
								if(authRespFromEMVTCS.getICCTransaction())
								{
									int index = 0;
									byte[] authData = new byte[0];
									byte[] scriptData = new byte[0];
									String respAuthData = authRespFromEMVTCS.getIssuerAuthenticationData();
									
									if (respAuthData != null && !respAuthData.equals("")) 
									{
										terminal.logging.log(this, 0, 1, stringTable[51] + respAuthData);
										
										index = respAuthData.indexOf("-");
										if (index == -1 || respAuthData.endsWith("-"))
											authData = respAuthData.getBytes();									
										else
										{
											respAuthData = respAuthData.substring(index + 1);
											// In this path a '2' at the fourth character after the
											// '-' forces decision 9. This runs after the
											// decision-9 handling above, so the same entries are
											// set here; an auth response code may already have been
											// passed to propertyAccess.
											if (respAuthData.length() >= 4 && respAuthData.substring(3, 4).equals("2"))
											{
												decision = 9;
												terminal.terminalData.put(stringTable[128], new Boolean(true));
												if (fromIcc && 
														(propertyAccess.getTransactionType() == 0 || propertyAccess.getTransactionType() == 20) &&
														!isRefund && !isReversal)
												{
													terminal.terminalData.put(stringTable[144], stringTable[137]);
												}
											}
											if (bypass)
												authData = respAuthData.getBytes();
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
											// Same layout as in the plain path: the authentication
											// bytes, 0x1F, then the script bytes.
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
							    	
								// Here the whole authorisation code is given to propertyAccess; it
								// is not split into fields as in the plain path.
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
									// Decision 84 returns at once, skipping the bypass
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
								if(bypass)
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
		                    if(bypass)
		                    {
		                		terminal.logging.log(this, 0, 1, stringTable[145]);
		            			terminal.logging.log(this, 0, 1, stringTable[92]);
		                    }
			   			}				   				
		                else
		                {
		                	// An unmarshalled reply of null skips all decision handling, and 9 is
		                	// returned.
		                	terminal.logging.log(this, 0, 1, stringTable[145]);
							terminal.logging.log(this, 0, 1, stringTable[92]);
		                }
						return decision;	
				    }
				    // Reached only when the TCS call returned null. The entries for a decision of
				    // 9 are set here, and 9 is returned.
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
			// Any exception in the method ends here and is only logged. The caller receives the
			// decision reached so far, which is 9 if none was read.
			StringWriter sw1 = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw1));
			terminal.logging.log(this, 0, 1, stringTable[130] + sw1.toString());
		}
		return decision;	
	}
	
	@Override
	public int doReferral(Hashtable vOutData,
			              Hashtable busData,
			              Hashtable usrData,
					      int vOutTick) throws STSBusinessLogicException {
		
		// Starts at 0, which is returned when the server is unreachable, when the capture reports
		// a non-zero status and when anything throws before a result is read. Once a capture has
		// been attempted, or skipped because the stringTable[175] flag is set, the transaction
		// result is returned instead.
		int response_code =0;
		try {
				
				
				terminal.logging.log(this,0,1,stringTable[181]);
				
				getValues(); // Populate application parameters
				
			    STSEMVAPACSDataAccess1 dataAccess = new STSEMVAPACSDataAccess1(vOutData,busData,usrData);
		        
		        // The referral's authorisation response code is set to stringTable[195] before the
		        // capture request is built.
		        dataAccess.setAuthRespCode(stringTable[195]);
		
				// Create the message to send to the server
				String xmlRequest = createCaptureReqest(dataAccess, vOutData, busData, usrData);
				
				
				// Create the client
				CaptureEPOSTransactionResponse captureResponse = null;
				
				EPOSTransactionClient client = new EPOSTransactionClient();
				
				// The transaction manager is obtained from three terminalData entries; the first
				// of them also names the directory used by setProgressStatus. Without a manager,
				// the method throws, and the catch below turns that into a return of 0.
				YESEFTTransactionManager updater = YESEFTTransactionManager.getInstance((String)terminal.terminalData.get(stringTable[12]),	(String)terminal.terminalData.get(stringTable[176]),(String)terminal.terminalData.get(stringTable[185]));
				
				if (updater == null)
				{
					terminal.logging.log(this,0,1,stringTable[188]);
					throw new STSBusinessLogicException(stringTable[177]);
				}
					
				// Check that the host is available, falling back to the secondary URL
				
				Boolean storeFlag = null;
				
				// The probe is skipped only when an earlier check found the server offline.
				// Otherwise the primary and then the secondary URL are probed, and connectionLive
				// is updated. isConnectionChecked is not changed here.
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
							// A probe that throws counts as offline, both for this call and for
							// later calls that read connectionLive.
							terminal.logging.log(this, 0, 1, stringTable[106] + ex.getMessage());
							connectionLive = false;
						}
				
				}
					
				
				if (connectionLive)
				{
				
					
					// A true stringTable[175] entry suppresses both the capture and the offline
					// store. The null response then returns the transaction result with nothing
					// sent or queued.
					storeFlag = (Boolean)terminal.terminalData.get(stringTable[175]);
					if (storeFlag == null  || !storeFlag.booleanValue())
					{
						CaptureEPOSTransactionRequest captureRequest = new CaptureEPOSTransactionRequest();	
						
						terminal.logging.log(this, 0, 1, stringTable[191]);
					
						captureResponse = client.captureEPOSTransaction(xmlRequest);
						
						terminal.logging.log(this, 0, 1, stringTable[180]);
					
					}
					
					if (captureResponse == null)
					{
						terminal.logging.log(this, 0, 1, stringTable[187]);
						
						terminal.logging.log(this, 0, 1, stringTable[183]);
						
						storeFlag = (Boolean)terminal.terminalData.get(stringTable[175]);
						if (storeFlag == null  || !storeFlag.booleanValue())
							storeTransaction(vOutData, busData, usrData, xmlRequest, updater);
						
						// Returned with no PGTR. The transaction has been queued unless the
						// stringTable[175] entry is true.
						response_code = dataAccess.getTransactionResult();				
						
						return response_code;
						
					}
					else if (captureResponse.getStatus() != 0)
					{
						terminal.logging.log(this, 0, 1, stringTable[179]);
					
						terminal.logging.log(this, 0, 1, stringTable[183]);
						
						// Thrown inside the try, so the catch at the end logs it and the caller
						// receives 0.
						throw new STSBusinessLogicException(stringTable[192]);
					}
					else
					{
						// store the PGTR
						
						vOutData.put(PGTR,captureResponse.getPGTR());
						
						// stringTable[33] is set to true in terminalData, as postTransaction also
						// does after a capture and storeTransaction after queuing.
						terminal.terminalData.put(stringTable[33],new Boolean(true) );
						
					
						// Reset the totals when the server asks for it
						
						if (captureResponse.getResetTotals())
						{
							try
							{
								int resetFlag =1;
								
								// A failure while resetting totals becomes a business exception,
								// which the catch at the end of the method swallows, so the caller
								// sees 0.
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
						
						// For totals, results 1, 2 and 3 count as successful, and type 20 is left
						// out of the count. A result of 2 on type 20, for instance, calls
						// updateTotals(true, false, amount).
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
							
							// A failure while updating totals becomes a business exception. The
							// method's final catch then returns the transaction result already
							// read.
							updater.updateTotals(totalsFlag,countFlag,amount);
							
						}
						//log exceptions wrt update TXN counters 
					
						catch (Exception ex)
						{	     
							terminal.logging.log(this, 0, 1, stringTable[196] + ex.getMessage());
							
							throw new STSBusinessLogicException(stringTable[193] + ex.getMessage());
						}
						
						// With bypass set, a captured transaction falls through, is also queued
						// offline, and its transaction result is returned.
						if (!bypassFlag)
						{									
							terminal.logging.log(this, 0, 1, stringTable[182] );
							
							return response_code;
						}						
					 }
				 }
				
				 // Reached when the host is not available or in bypass mode
				
				 storeFlag = (Boolean)terminal.terminalData.get(stringTable[175]);
				 // The transaction is queued unless stringTable[175] is true. The return is 0 when
				 // offline, or the transaction result set above after a bypass capture.
				 if (storeFlag == null  || !storeFlag.booleanValue())
					 storeTransaction(vOutData, busData, usrData, xmlRequest, updater);
				
				 terminal.logging.log(this, 0, 1, stringTable[182] );
			
				 return response_code;
				 
			}
			
		    catch (Exception e) {
			 
			    // Logs the stack trace and swallows the exception, returning 0 or the result
			    // reached so far.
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
		// Copied once, so the flag cannot change branches in the middle of the call.
		boolean bypass = bypassFlag;
		
		int reverseFlag = 0;
		
		// Starts at 9, the value returned when no request is sent, when either call returns null,
		// and when an exception is caught before a decision is read.
		int response_code = 9;
		
		terminal.logging.log(this, 0, 1, stringTable[39]);

		EPOSTransactionClient client = new EPOSTransactionClient();
	
		int flowType =0;
		
		// Created before the try, so a failure here or in getTransactionType reaches the caller
		// instead of the catch below.
		STSEMVAPACSDataAccess1 authDataAccess = new STSEMVAPACSDataAccess1(vOutData, tlrData, usrData);
		
		int transType = authDataAccess.getTransactionType();
		
		try
		{
			
			getValues(); // Populate application parameters
			
			// Gift card transactions are approved through the gift card path
	
			if (51 == transType || 52 == transType || 53 == transType) {
						
					terminal.logging.log(this, 0, 1, stringTable[63]);

					// Gift card types skip the tests below and use the gift card helper with
					// reversal true, which receives usrData as its icc table.
					response_code = getApprovalForGiftCardTransaction(authDataAccess, vOutData, usrData, client, true);			
						
					return response_code;			
			}
		
		boolean emuFlag = false;
		
		if (terminal.terminalData.get(stringTable[45])!=null)
		{
				emuFlag = ((Boolean)terminal.terminalData.get(stringTable[45])).booleanValue();
		}
		
		boolean verifyFlag = false;
		
		if (terminal.terminalData.get(stringTable[60])!=null)
		{
			verifyFlag = ((Boolean)terminal.terminalData.get(stringTable[60])).booleanValue();
		}
		
		// Built with reversal true from vOutData and usrData.
		String ecrRequest = createAuthReqest( authDataAccess,  vOutData, usrData,true);	
		
		AuthoriseEPOSTransactionRequest authRequest =new AuthoriseEPOSTransactionRequest();
	
		authRequest.setRequestData(ecrRequest);
		
		AuthoriseEPOSTransactionResponse clientResponse =null;
		
		AuthoriseTCSEPOSTransactionResponse tcsResponse = null;
		
		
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
		
		// A request is sent only in three cases: the stringTable[45] and stringTable[36] flags are
		// both true, the stringTable[62] flag is true, or the stringTable[65] entry equals
		// stringTable[38] or stringTable[52]. Otherwise the method logs and returns 9 without
		// contacting the server. No connection probe is made first in either case.
		if ((emuFlag && tcsflowFlag || forceYESFlag) || (terminalType!=null && !terminalType.equals("")) && (terminalType.equals(stringTable[38]) || terminalType.equals(stringTable[52])))
		{
			
			// Exactly one of the two calls is made, so afterwards at most one of clientResponse
			// and tcsResponse is non-null. A null reply returns 9 at once.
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
				tcsResponse = client.authoriseTCSEPOSTransaction(ecrRequest);
			
				if (tcsResponse == null)
				{				
					return response_code;
				}
			}	
			
			EMVXMLAuthorisationResponse xmlResponse = null;
			
			// Only the TCS reply is unmarshalled. A plain reply leaves xmlResponse null and is
			// handled in the clientResponse block further down.
			if (tcsResponse != null)
			{		
				xmlResponse = EMVXMLAuthorisationResponse.unmarshal(new StringReader(tcsResponse.getResponseData()));
			}
			
			if (xmlResponse != null)
			{
				long authId = xmlResponse.getAuthorisationId();
				
				// As in getApproval, the authorisation id and the PGTR text are stored before the
				// status check.
				vOutData.put(AUTH_ID,new Long(authId));
				
				terminal.logging.log(this, 0, 1, stringTable[21] + authId);
				
				//Adding the PGTR number 
				String pgtrValue = PGTR+authId;
				
				vOutData.put(PGTR,pgtrValue);
				
				if (tcsResponse.getStatus() == 0)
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
					
					// stringTable[54] is set to true for every status-0 reply, in both the TCS and
					// the plain branch.
					vOutData.put(stringTable[54],new Boolean (true));
					
					 long approvedAmount = xmlResponse.getApprovedAmount();
					
					 terminal.logging.log(this, 0, 1, stringTable[57] + approvedAmount);
					
					 vOutData.put(stringTable[68],new Long(approvedAmount));
					
					 // The decision is used as the server sent it. Unlike getApproval, there is no
					 // remap of 29 or 30 and no issuer-decline check.
					 response_code = xmlResponse.getAuthorisationDecision();
				
					 terminal.logging.log(this, 0, 1, stringTable[50]+ response_code);
					  
					 String authRespCode= xmlResponse.getAuthorisationResponseCode();
						
					// The response code is stored even when it is empty; only a null code is
					// skipped.
					if (authRespCode!=null)
					{
							vOutData.put(stringTable[41],authRespCode);
							
					}
			
				   if (response_code != 9)
					{
							authDataAccess.setAuthRespCode(xmlResponse.getAuthorisationResponseCode());
					}
			
				   // The label lets the combined-data branch leave the block, so the
				   // authentication-only branch cannot overwrite its result. With bypass, the
				   // branch does not leave, and the shorter array replaces the combined one.
				   iccBlock:
				   {
					 if (xmlResponse.getICCTransaction())
					 {				
							byte[] iccAuthResponseData = new byte[0];
							byte[] iccScriptResponseData = new byte[0];
							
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
											String resCode = resp.substring(3, 4);
										
											if (resCode.equals("2"))
												response_code = 9;
										}
										
										// Unlike getApproval, bypass stages the whole text,
										// including the part before the '-': "AB-0012" is staged
										// rather than "0012".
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
				
				// Without bypass, the TCS branch returns here. With bypass, it continues to the
				// plain-reply block, finds clientResponse null, logs and returns.
				if (!bypass)
				{
						 terminal.logging.log(this, 0, 1, stringTable[67] );
						 return response_code;
				}
			}
		
			// Plain replies are handled like TCS replies, except that no host reference and no
			// approved amount are stored.
			if (clientResponse != null)
			{		
				
					terminal.logging.log(this, 0, 1, stringTable[42]);
				
					long authId = clientResponse.getAuthorisationId();
					
					vOutData.put(AUTH_ID, new Long(authId));
					
					terminal.logging.log(this, 0, 1, stringTable[21] + authId);
					
					//Adding the PGTR number 
					String pgtrValue = PGTR+authId;
					
					vOutData.put(PGTR,pgtrValue);
					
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
						String authRespCode= clientResponse.getAuthorisationResponseCode();
						
						if (authRespCode!=null)
						{
							vOutData.put(stringTable[41],authRespCode);
							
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
			
					// With bypass, only a log line is added, and both branches then reach the
					// final return.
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
			// The exception is only logged. The method returns 9, or the decision already read.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			terminal.logging.log(this, 0, 1, stringTable[64] + sw.toString());

		}
		
		return response_code;
	
	}	
	
 /**
  * postTransaction:- Method to connect to the EPOS server and process/post the transaction.
  * @param requestData Hashtable
  * @param responseData Hashtable
  * @param issuerData Hashtable
  * @throws STSBusinessLogicException
  */

  @Override
  public void postTransaction(Hashtable requestData, Hashtable responseData, Hashtable issuerData,int result) throws STSBusinessLogicException
  {
  	// Formats gift card balances held in minor units, for example 1250 becomes 12.5 before the
  	// stringTable[18] pattern is applied.
  	DecimalFormat df = new DecimalFormat(stringTable[18]);
    
    // This is the same stringTable[45] terminal entry that getValues loads into
    // XPIInterfaceCardReader.
    boolean isEFTAdapter = false;
    terminal.logging.log(this, 0, 1, stringTable[226]
                         + (Boolean)terminal.terminalData.get(stringTable[217]));
  	// Every exception raised in this block, including the STSBusinessLogicExceptions thrown below,
  	// is logged with its stack trace and passed to the caller as an STSBusinessLogicException.
  	try
  	{
  	    if(terminal.terminalData.get(stringTable[45])!=null)
  	      isEFTAdapter=((Boolean)(terminal.terminalData.get(stringTable[45]))).booleanValue();
  	      
  	  	getValues();

  	    boolean usDebitFlag = false;
  	    if (isEFTAdapter)
  	    {
  	        if(terminal.terminalData.get(stringTable[88])!=null)
    	      usDebitFlag =((Boolean)(terminal.terminalData.get(stringTable[88]))).booleanValue();
  	    }
  		
  	    boolean debitCard = false;
    	if(terminal.terminalData.get(stringTable[60])!=null)
        	debitCard=((Boolean)(terminal.terminalData.get(stringTable[60]))).booleanValue();
        
        // The stringTable[217] entry must be present, because unboxing a missing entry throws
        // NullPointerException, which the catch below rethrows as a business exception. When the
        // entry is true, the method returns without capturing.
        if(((Boolean)terminal.terminalData.get(stringTable[217])).booleanValue())
        {
          terminal.logging.log(this, 0, 1, stringTable[227]);
          return;
        }

        terminal.logging.log(this, 0, 1, stringTable[205]);
        setProgressStatus(3);
        STSEMVAPACSDataAccess1 apacsData=new STSEMVAPACSDataAccess1(requestData, responseData, issuerData);

        // A transaction result of 9 is neither captured nor stored.
        if (apacsData.getTransactionResult() == 9)
        {
          terminal.logging.log(this, 0, 1, stringTable[228]);
          return;
        }


        int pos_entry_mode = apacsData.getPosEntryMode();

        try
        {
        	if(isEFTAdapter && pos_entry_mode == 5)
            {
              String acc_type = null;
              if(requestData.get(stringTable[202]) != null)
              {
                acc_type = (String)(requestData.get(stringTable[202]));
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

        // An acquirer number left in responseData under stringTable[102], as getApproval leaves
        // it, skips the range lookup. Otherwise the PAN is rebuilt much as getApproval does. Here,
        // though, the EVTTransactionManager reader conversion with entry mode 2 happens before the
        // leading '0' is removed.
        Object acquirerID = responseData.get(stringTable[102]);

        if (acquirerID == null)
        {
          String pan = null;

          if(isEFTAdapter && pos_entry_mode == 5)
    	  {
				if(requestData.get(stringTable[135]) != null)
				{
					pan = (String)(requestData.get(stringTable[135]));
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
         	  if(requestData.get(stringTable[122]) !=null)
         	  {
         	    temp_track = (String)(requestData.get(stringTable[122]));
         	  }

         	  if ((temp_track != null) && (!(temp_track.length() <= 0))){
         	    // indexOf returns -1 when the track text has no 'D', and substring then throws, so
         	    // the method ends with a business exception.
         	    pan = temp_track.substring(0,(temp_track.indexOf('D')));
         	    if(bypassFlag) pan = "";
         	  }else{
         	    pan = "";
         	  }
            }
            else if(pan.startsWith("0"))
        	{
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
            if(terminal.terminalData.get(stringTable[60])!=null)
                debitCard=((Boolean)(terminal.terminalData.get(stringTable[60]))).booleanValue();
            // issuerData must hold an EFTIssuerDataSetList under stringTable[1].
            EFTIssuerDataSetList eftIssuerDataSetList = (EFTIssuerDataSetList)(issuerData.get(stringTable[1]));
            EFTIssuerDataSet[] eftIssuerDataSet = eftIssuerDataSetList.getEFTIssuerDataSet();

            EFTIssuerDataSet rangeDataSet = null;
            // For EFT debit cards the US debit flag selects a fixed debit range instead of a PAN
            // lookup. The result is kept only if its name matches stringTable[147]; otherwise it is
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

            if(rangeDataSet != null && rangeDataSet.getName() != null && rangeDataSet.getName().trim().equalsIgnoreCase(stringTable[147]))
            {

            }
            else
            {
                String cardFromTag = null;
                if(terminal.terminalData.get(stringTable[86])!= null)
               	{
                	cardFromTag = (String)terminal.terminalData.get(stringTable[86]);
                }
                // A card tag ending in '0' on an EFT debit card, or the stringTable[110] tag on a
                // non-UK terminal, selects the debit card type range rather than a PAN range.
                if(isEFTAdapter && debitCard && cardFromTag!=null && cardFromTag.length() > 0 && cardFromTag.charAt(cardFromTag.length() - 1) == '0')
                {
                    //lookup DEBIT CARD TYPE to get EFTIssuerDataSet
                    rangeDataSet = CardUtils.getRangeDetailsForDebitCardType(eftIssuerDataSet);
                }
                else if(isEFTAdapter && cardFromTag!=null && cardFromTag.length() > 0 && cardFromTag.equals(stringTable[110]) && !CardUtils.ukTerminal)
                {
                	rangeDataSet = CardUtils.getRangeDetailsForDebitCardType(eftIssuerDataSet);
                }
                else
                {
                    rangeDataSet = CardUtils.getRangeDetailsForPAN(pan, eftIssuerDataSet);
                }
            }

            // The acquirer is written back even when bypass then throws just below.
            if (rangeDataSet != null)
            {
              // The acquirer of the matched range is handed back in responseData as text.
              responseData.put(stringTable[102], String.valueOf(rangeDataSet.getAcquirer()));
            }
            // No matching range, or bypass, stops the capture with stringTable[201]. An empty PAN
            // stops it with stringTable[216].
            if (rangeDataSet == null || bypassFlag)
            {
              throw new STSBusinessLogicException(stringTable[201]);
            }
          }
          else
          {
            throw new STSBusinessLogicException(stringTable[216]);
          }
        }
        else
        {
          terminal.logging.log(this, 0, 1, stringTable[223] + (String)acquirerID);


        }

        // The capture XML is built before the connection is known, because the same text is either
        // sent here or queued by storeTransaction.
        String requestAttributesString = createCaptureReqest(apacsData, requestData, responseData, issuerData);


        EPOSTransactionClient eposTransactionClient = new EPOSTransactionClient();

        YESEFTTransactionManager yesadapter =  YESEFTTransactionManager.getInstance((String)terminal.terminalData.get(stringTable[12]),(String)terminal.terminalData.get(stringTable[176]),(String)terminal.terminalData.get(stringTable[185]));
        if(yesadapter == null)
        {
             terminal.logging.log(this, 0, 1, stringTable[188]);
             throw new STSBusinessLogicException(stringTable[177]);
        }
        // Same probe rule as in doReferral: the probe is skipped only after an earlier check found
        // the server offline.
        if ((isConnectionChecked && connectionLive) || (!isConnectionChecked))
        {
          try
          {
            terminal.logging.log(this, 0, 1, stringTable[214]+eposTransactionClient.getPrimaryURL() );

            long before = System.currentTimeMillis();
            CheckEPOSServerConnectionResponse response = eposTransactionClient.isConnectionLive();
            long after = System.currentTimeMillis();
            long duration = after - before;

            terminal.logging.log(this, 0, 1, stringTable[224]+duration);
            terminal.logging.log(this, 0, 1, stringTable[74]+response.getConnectionStatus());

            connectionLive = response.getConnectionStatus();
            //If primary url is not reachable, then switch to secondary.
            if(!connectionLive)
            {
              eposTransactionClient.setStandbyMode();
              CheckEPOSServerConnectionResponse response1 = eposTransactionClient.isConnectionLive();
              terminal.logging.log(this, 0, 1, stringTable[154] + eposTransactionClient.getSecondaryURL());
              connectionLive = response1.getConnectionStatus();
              terminal.logging.log(this, 0, 1, stringTable[108]+response1.getConnectionStatus());
            }
          }
          catch (Exception ex)
          {
            terminal.logging.log(this, 0, 1, stringTable[106] + ex.getMessage());
            connectionLive = false;
          }
        }
        terminal.logging.log(this, 0, 1, stringTable[212] + connectionLive);

        if(connectionLive)
        {
        CaptureEPOSTransactionResponse captureEPOSTransactionResponse = null;
        CaptureGiftCardEPOSTransactionResponse captureGiftCardEPOSResponse = null;

        // When the stringTable[175] entry is true, no capture call is made. The resulting null
        // response then returns at once, without queuing.
        Boolean isAsynchronous = false;
         isAsynchronous = (Boolean)terminal.terminalData.get(stringTable[175]);

        if(isAsynchronous == null || !isAsynchronous)
        {
	        new CaptureEPOSTransactionRequest();
	        if (apacsData.getTransactionType()==51 || apacsData.getTransactionType()==52 ||
	            		apacsData.getTransactionType()==53)
	        {
	        	terminal.logging.log(this, 0, 1, stringTable[229]);
              // Gift card types use the gift card capture call, and other types use
              // captureEPOSTransaction, which is timed only for logging.
              captureGiftCardEPOSResponse = eposTransactionClient.captureGiftCardEPOSEMVTransaction(requestAttributesString);
	        }
	        else
	        {
	          long before = System.currentTimeMillis();
	          captureEPOSTransactionResponse = eposTransactionClient.captureEPOSTransaction(requestAttributesString);
	          long after = System.currentTimeMillis();
	          long duration = after - before;
	          terminal.logging.log(this, 0, 1, stringTable[231] +duration);
	        }
        }

        // For gift card types 51 to 53, a missing reply or a non-zero status queues the
        // transaction offline, unless stringTable[175] is true, and returns without an exception.
        // Other types throw stringTable[207] on a non-zero status.
        if (apacsData.getTransactionType()==51 || apacsData.getTransactionType()==52 || apacsData.getTransactionType()==53)
        {
        	if(captureGiftCardEPOSResponse==null || captureGiftCardEPOSResponse.equals(""))
        	{
        		terminal.logging.log(this, 0, 1, stringTable[211]);
        		terminal.logging.log(this, 0, 1, stringTable[218]);
              	isAsynchronous =(Boolean)terminal.terminalData.get(stringTable[175]);
              	if(isAsynchronous != null && isAsynchronous.booleanValue())return;
              	storeTransaction(requestData,responseData,issuerData,requestAttributesString,yesadapter);
        		return;
        	}
        	if (captureGiftCardEPOSResponse.getStatus() != 0)
        	{
        		terminal.logging.log(this, 0, 1, stringTable[179]);
        		terminal.logging.log(this, 0, 1, stringTable[203]);
           		terminal.logging.log(this, 0, 1, stringTable[225] + captureGiftCardEPOSResponse.getPGTR());    		
        		terminal.logging.log(this, 0, 1, stringTable[215] + captureGiftCardEPOSResponse.getBalance ());  	
              	if(isAsynchronous != null && isAsynchronous.booleanValue())return;
              	storeTransaction(requestData,responseData,issuerData,requestAttributesString,yesadapter);
        		return;
        	}
        	terminal.logging.log(this, 0, 1, stringTable[219]);
          
	        // pgtrGC is replaced only by a non-empty reply PGTR. The test below reads the field,
	        // so the request and the stringTable[209] flag follow its current value.
	        if(captureGiftCardEPOSResponse!=null && !captureGiftCardEPOSResponse.equals("") && captureGiftCardEPOSResponse.getPGTR()!=null && !captureGiftCardEPOSResponse.getPGTR().equals(""))
	        {
    			pgtrGC=captureGiftCardEPOSResponse.getPGTR();
   	        }
	        if(pgtrGC!=null && !pgtrGC.equals(""))
	        {
	          terminal.logging.log(this, 0, 1, stringTable[206] + captureGiftCardEPOSResponse.getPGTR());
	  	      requestData.put(PGTR,pgtrGC);
	  	      balance_show_flag=true;
	  	      terminal.iccData.put(stringTable[209],new Boolean(balance_show_flag));
	        }
	        else{
	        	balance_show_flag=false;
	        	terminal.iccData.put(stringTable[209],new Boolean(balance_show_flag));
	        }
	        
        	// String.valueOf of a long is never null or empty, so this branch runs for every gift
        	// card reply that gets here. The balance is kept as a Long under stringTable[221] and,
        	// divided by 100, as formatted text under BALANCE; 99 becomes 0.99 before the
        	// stringTable[18] pattern is applied.
        	if(String.valueOf(captureGiftCardEPOSResponse.getBalance()) != null && !String.valueOf(captureGiftCardEPOSResponse.getBalance()).equals(""))
        	{
        		terminal.logging.log(this, 0, 1, stringTable[232] + captureGiftCardEPOSResponse.getBalance ());
        		terminal.iccData.put(stringTable[221],new Long(captureGiftCardEPOSResponse.getBalance()));
        		
        		String balance = df.format(((double)captureGiftCardEPOSResponse.getBalance())/((double)100));
        		terminal.logging.log(this, 0, 1, stringTable[210] + balance );
                terminal.iccData.put(BALANCE, balance);
              }
        }
        else
        {
        if(captureEPOSTransactionResponse == null)
        {
        	terminal.logging.log(this, 0, 1, stringTable[213]);
        	terminal.logging.log(this, 0, 1, stringTable[218]);
          	isAsynchronous =(Boolean)terminal.terminalData.get(stringTable[175]);
          	if(isAsynchronous != null && isAsynchronous.booleanValue())return;
          	storeTransaction(requestData,responseData,issuerData,requestAttributesString,yesadapter);
      		return;
        }

        if (captureEPOSTransactionResponse.getStatus() != 0)
        {
        	terminal.logging.log(this, 0, 1, stringTable[179]);
        	terminal.logging.log(this, 0, 1, stringTable[203]);
            throw new STSBusinessLogicException(stringTable[207]);
        }
        else
        {
        	// The server's PGTR replaces whatever PGTR entry requestData held.
        	requestData.put(PGTR , captureEPOSTransactionResponse.getPGTR());
        }
        }
        // stringTable[33] is set after a successful capture, as doReferral and storeTransaction
        // also do.
        terminal.terminalData.put(stringTable[33],new Boolean(true));

        if (apacsData.getTransactionType()==51 || apacsData.getTransactionType()==52 ||
        		apacsData.getTransactionType()==53)
        {
          // Totals are reset when the server response asks for it. A failure becomes a business
          // exception, which the outer catch logs and passes on.
          if(captureGiftCardEPOSResponse.getResetTotals())
            {
            try
                {
                  int tranNo = 1;
                    yesadapter.resetTotals();
                }
                catch(Exception e)
                {
                terminal.logging.log(this, 0, 1, stringTable[190]+e.getMessage());
                throw new STSBusinessLogicException(stringTable[189]+e.getMessage());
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
            terminal.logging.log(this, 0, 1, stringTable[190]+e.getMessage());
            throw new STSBusinessLogicException(stringTable[189]+e.getMessage());
            }
        }
       }

        int posReplyCode = apacsData.getTransactionResult();
        int transactionType = apacsData.getTransactionType();
        boolean success = false;
        boolean totals = true;

        // Same totals rule as in doReferral: results 1 to 3 succeed, and type 20 passes false as
        // the second argument.
        if(1 == posReplyCode || 2 == posReplyCode || 3 == posReplyCode)
            success = true;

        if(20 == transactionType)
        	totals = false;

        try
        {
          yesadapter.updateTotals( success, totals,apacsData.getAmount());
        }
        catch(Exception e)
        {
        terminal.logging.log(this, 0, 1, stringTable[190]+e.getMessage());
        throw new STSBusinessLogicException(stringTable[189]+e.getMessage());
        }


        // Without bypass, a captured transaction returns here. With bypass, and whenever the
        // server is offline, the code below queues the transaction unless stringTable[175] is
        // true.
        if(bypassFlag)
        {
        	
        }
        else
        {
          terminal.logging.log(this, 0, 1, stringTable[208] );
          return;
        }
        }
        Boolean store = (Boolean)terminal.terminalData.get(stringTable[175]);

        terminal.logging.log(this, 0, 1, stringTable[204]+ store);
        if(store == null || !store)
        {
        	storeTransaction(requestData,responseData,issuerData,requestAttributesString,yesadapter);
        }

        terminal.logging.log(this, 0, 1, stringTable[222]);
        terminal.logging.log(this, 0, 1, stringTable[220]);
  	  }
  	  catch (Exception e)
  	  {
  	  	StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        terminal.logging.log(this, 0, 1, stringTable[230]+sw.toString());
        throw new STSBusinessLogicException(stringTable[230]+e.getMessage());
  	  }
  }

	public String getCardType(String pan) {
		// Looks up the card type in the issuer ranges held in terminalData under stringTable[1],
		// not in the config table that getApproval uses. Any failure is swallowed and null is
		// returned; if the lookup yields null, the resulting NullPointerException is swallowed
		// too.
		String cardType = null;
		try {
			EFTIssuerDataSetList dataSetList = (EFTIssuerDataSetList)terminal.terminalData.get(stringTable[1]);
			cardType = CardUtils.getRangeDetailsForPAN(pan, dataSetList.getEFTIssuerDataSet()).getCardType();
			terminal.logging.log(this, 0, 2, stringTable[0] + cardType);
		} catch (Exception e) {
			
		}
		return cardType;
	}

	@Override
	public byte[] getDummyAuthCode(Hashtable dataObjects) {
		// Builds a six-byte code from the tendered and transaction amounts, read as BER-TLV values
		// from stringTable[8] and stringTable[5]. The code is the last four digits of their sum
		// plus a Luhn check digit, followed by one space.
		terminal.logging.log(this, 0, 1, stringTable[6]);
		
		long tenderedAmount = 0;
		long txnAmount = 0;
		// If an amount is missing, the failure is only logged; that amount, and any not yet read,
		// stays 0.
		try {
			tenderedAmount = ((STSBerTlv)dataObjects.get(stringTable[8])).getValueAsLong();
			txnAmount = ((STSBerTlv)dataObjects.get(stringTable[5])).getValueAsLong();
		} catch (Exception e) {
			terminal.logging.log(this, 0, 1, stringTable[7] + e.getMessage());
		}
		terminal.logging.log(this, 0, 1, stringTable[4] + tenderedAmount + 
				stringTable[2] + txnAmount);
		
		// Worked example: amounts 0 and 1234 give "1234". The 4 doubled is 8, plus 3 gives 11, and
		// the 2 doubled adds 4 for 15. Adding the 1 gives 16, so the check digit is (10 - 6) % 10
		// = 4, and the result is "12344" followed by a space. A sum of 98765 keeps only "8765",
		// and a sum of 42 is padded to "0042".
		String ac = String.valueOf(tenderedAmount + txnAmount);
		int length = ac.length();
		
		// if amt>4digits
		if(length > 4)
		{
			ac = ac.substring(length - 4);
		}
		if(length < 4)
		{
			for (int loop = 0; loop < 4 - length; loop++)
			{
				ac = "0" + ac;
			}
		}
		
		int[] numbers = new int[4];
		for (int loop = 0; loop < 4; loop++)
		{
			numbers[loop] = Character.digit(ac.charAt(loop), 10);
		}
		
		// check digit: positions 3 and 1 are doubled
		int doubled = numbers[3] * 2;
		int sum;
		// A doubled digit of 10 or more contributes its digit sum; for example, 7 doubled is 14
		// and adds 1 + 4 = 5.
		if (doubled >= 10)
		{
			sum = 1 + doubled % 10;
		}
		else
		{
			sum = doubled;
		}
		sum += numbers[2];
		
		doubled = numbers[1] * 2;
		if (doubled >= 10)
		{
			sum += 1 + doubled % 10;
		} 
		else
		{
			sum += doubled;
		}
		sum = (10 - ((sum + numbers[0]) % 10)) % 10;
		ac += String.valueOf(sum);
		
		// The six bytes start as spaces, and only five digit bytes are copied in, so the last byte
		// stays a space.
		byte[] dummy = new byte[6];
		for (int loop = 0; loop < dummy.length; loop++)
		{
			dummy[loop] = ' ';
		}
		System.arraycopy(ac.getBytes(), 0, dummy, 0, 5);
		
		terminal.logging.log(this, 0, 1, stringTable[3] + new String(dummy));
		return dummy;
	}

	public boolean isOnExceptionFile(Hashtable dataObjects,
			Hashtable applicationData, Hashtable cardData, int chipAuthenticationResult) 
			throws STSBusinessLogicException {
		// A null table is an error. Otherwise the PAN is taken from the packed stringTable[135]
		// value or, failing that, from the stringTable[122] track data, and is passed to
		// isHotListedCard.
		if (dataObjects == null) {
			terminal.logging.log(this, 0, 1, stringTable[157]);
			throw new STSBusinessLogicException(stringTable[157]);
		}

		if (!dataObjects.containsKey(stringTable[135])) {
			if (dataObjects.containsKey(stringTable[122])) {
				byte[] track2EQ = 
					((STSBerTlv)dataObjects.get(stringTable[122])).getValue();
				String hexTrack2 = Hex.toString(track2EQ);
				// The PAN is the hex text before the first 'D'. Without a 'D', substring throws
				// StringIndexOutOfBoundsException to the caller.
				String pan = hexTrack2.substring(0, hexTrack2.indexOf('D'));
				return isHotListedCard(pan);
			} else {
				throw new STSBusinessLogicException(stringTable[156]);
			}
		}

		byte[] pan = ((STSBerTlv)dataObjects.get(stringTable[135])).getValue();
		String hexPan = STSPacking.fromPackedByte(pan, 0, pan.length);
		// Packed digits padded with 'F' are cut at the first 'F', so "1234F" becomes "1234". An
		// 'F' in the first position is not cut, because the test is idx > 0.
		int idx = hexPan.indexOf('F');
		if (idx > 0) {
			hexPan = hexPan.substring(0, idx);
		}
		
		return isHotListedCard(hexPan);
	}

 // Returns false for every number, so isOnExceptionFile returns false whenever it does not throw.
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
  // Converts the Track 2 equivalent data into one byte per nibble, followed, when a sequence
  // number is known, by a 0x1F separator and the card sequence number. With no track data, it
  // returns apacsData's own card details instead.
  byte[] track2EquivalentData;
  byte[] iccData;

  track2EquivalentData = apacsData.getTrack2EquivalentData();
  int cardSeqNo = -1;
  try
  {
     // A sequence number that cannot be read leaves -1, which drops the separator and the sequence
     // bytes.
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
      // Shifting a negative byte right carries its sign bit, so the mask keeps only the low four
      // bits: 0xD3 >> 4 gives -3, and -3 & 0x0F gives 13.
      int firstNibble  = (track2EquivalentData[i] >> 4);
      firstNibble = 0x0F & firstNibble;
      
      // For example, the byte 0x3D gives 0x33 for the nibble 3 and 0xBD for the nibble 13. With
      // bypass, both nibbles take the 0xB0 prefix.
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

        // The sequence number is split into two raw byte values, not ASCII digits: 1 becomes 0x00,
        // 0x01, and 42 becomes 0x04, 0x02.
        int seqNoTens = cardSeqNo/10;
        int seqNoUnits = cardSeqNo % 10;

        iccData[trackLength+1] = (byte)(seqNoTens);
        iccData[trackLength+2] = (byte)(seqNoUnits);
      }
      else
      {
         iccData = new byte[trackLength];
         System.arraycopy(track2, 0, iccData, 0, trackLength);
      }

      return iccData;
    
  }
  
  
  
    return apacsData.getApacsCardDetails();
  
}

	private boolean isCardExpiredOrPreValid(STSEMVAPACSDataAccess emvapacs)
			throws STSBusinessLogicException {

		// Returns true when the expiry date is already past or the effective date is still ahead.
		// The dates arrive as numbers, so leading zeros are restored before parsing with the
		// stringTable[233] pattern: a five-digit 51231 becomes "051231", and a four-digit value
		// gets stringTable[138] in front.
		Date d = new Date();

		String expDate = "";
		expDate = String.valueOf(emvapacs.getApplExpirationDate());

		/** Pad the date to six digits before parsing * */
		if (expDate.length() == 5) {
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
			// A date that does not parse throws a business exception instead of producing a
			// result.
			throw new STSBusinessLogicException(stringTable[234]);
		}
		/** Check expiration date * */
		if (expDateD.before(d)) {
			return true;
		}

		String effDate = "";
		effDate = String.valueOf(emvapacs.getApplEffectiveDate());
		// The effective date is checked only when it has at least five digits; a shorter value
		// counts as valid.
		if (null != effDate && effDate.length() >= 5 ) {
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
		// Overwrites the file named by stringTable[11], in the directory from the terminalData
		// entry stringTable[12], with the status as decimal text, for example "2". getApproval
		// writes 1 and 2, the gift card helpers write 2, and postTransaction writes 3. Exceptions
		// are only logged; none is rethrown.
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

		// Queues the capture XML with YESEFTTransactionManager. Results 1 to 3 count as
		// successful, and type 20 is passed as not online. The static TOTAL_OFFLINE_TXN counter is
		// then incremented and stringTable[33] is set. Any failure is logged with its stack trace
		// and replaced by a business exception carrying stringTable[34].
		try {
			STSEMVAPACSDataAccess1 emvData1 = new STSEMVAPACSDataAccess1(
					terminalData, icc, supplData);

			int txnRes = emvData1.getTransactionResult();
			int txnType = emvData1.getTransactionType();
			boolean isTxnSuccess = true;
			boolean isTXNOnLine = true;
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

			YESEFTTransactionManager.TOTAL_OFFLINE_TXN++;
			terminal.terminalData
					.put(stringTable[33], new Boolean(true));

		} catch (Exception e) {

			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			terminal.logging.log(this, 0, 1,
					stringTable[35]
							+ sw.toString());
			throw new STSBusinessLogicException(
					stringTable[34]);
		}

	}

	public String createAuthReqest(STSEMVAPACSDataAccess1 emvData1,
			Hashtable terminalData, Hashtable icc, boolean reversal)
			throws STSBusinessLogicException, Exception {

		// Picks the authorisation builder. With XPIInterfaceCardReader and entry mode 5, a pinpad
		// name starting with stringTable[58] or stringTable[46] gets ConnectorUtilsForUK's XPI
		// request, and any other name gets ConnectorUtils's. Without those, the same pinpad test
		// chooses between the two plain builders; for example, XPI off and a stringTable[46]
		// pinpad returns ConnectorUtilsForUK.createAuthorisationRequest. With bypass, no early
		// return is taken, so each matching builder runs and the last,
		// ConnectorUtils.createAuthorisationRequest, supplies the result.
		boolean byPassTest = bypassFlag;

		String strAuthRequest = null;
		
	
		if (XPIInterfaceCardReader) {
			
			if (emvData1.getPosEntryMode() == 5) {
				if ((pinpadName != null && !pinpadName.equals(""))
						&& (pinpadName.startsWith(stringTable[58])||pinpadName.startsWith(stringTable[46]))){
					terminal.logging.log(this, 0, 1, stringTable[197]);
						strAuthRequest = ConnectorUtilsForUK
								.createXPIAuthorisationRequest(emvData1, terminalData,
										icc, reversal);
						if (!byPassTest){
							return strAuthRequest;
						}
				}
				
						terminal.logging.log(this, 0, 1, stringTable[200]);
						strAuthRequest = ConnectorUtils
								.createXPIAuthorisationRequest(emvData1, terminalData,
										icc, reversal);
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
								icc, reversal);
				if (!byPassTest){
					return strAuthRequest;
				}
		}
		
			terminal.logging.log(this, 0, 1, stringTable[198]);
			strAuthRequest = ConnectorUtils
					.createAuthorisationRequest(emvData1, terminalData, icc,
							reversal);
			return strAuthRequest;

	}

	public String createCaptureReqest(STSEMVAPACSDataAccess1 emvData1,
			Hashtable icc, Hashtable terminalData, Hashtable supplData)
			throws STSBusinessLogicException, Exception {

		// Chooses the capture builder. XPI with entry mode 5 uses an XPI builder, UK or generic by
		// pinpad prefix. Otherwise a UK pinpad, or gift card type 51, 52, 53 or 55, uses
		// ConnectorUtilsForUK.createCaptureRequest, and anything else uses
		// ConnectorUtils.createCaptureRequest. Because the XPI test comes first, a gift card with
		// XPI and entry mode 5 on a non-UK pinpad gets the generic XPI request.
		String captureRequest = null;
		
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

		// Activates a gift card: sends a UK activation request and copies the reply PGTR straight
		// into terminalData. On status 0, the server decision is returned as it is, so a 2 stays
		// 2; only bypass forces 5. A non-zero status returns 5, a null reply 9, and an exception
		// the value reached so far.
		boolean byPassTest = bypassFlag;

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

			// Puts true under the Boolean.FALSE key that getApproval uses for its gift card and
			// referral flags.
			terminal.iccData.put(false, true);

			if (actResponse != null) {
				
				/** Put the PGTR in Terminal table* */
				terminalData.put(PGTR, actResponse.getPGTR());
				
				if (actResponse.getStatus() == 0) {
					terminal.logging.log(this, 0, 1, stringTable[161]);

                        txnResult = actResponse.getAuthorisationDecision();
						terminal.logging.log(this, 0, 1, stringTable[50]
										+ txnResult);
						
						/** Write response code * */
						if (txnResult != 9) {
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
							// A positive balance in minor units is divided by 100.00 and
							// formatted, so 2500 becomes 25 before the stringTable[18] pattern is
							// applied; zero or less shows stringTable[29]. With bypass, BALANCE is
							// reset to stringTable[29] afterwards.
							if (actResponse.getBalance() > 0) {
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
						if (txnResult != 1 || byPassTest) {
							terminal.logging.log(this, 0, 1,
									stringTable[31]+ txnResult);
							
							if (byPassTest){
								txnResult = 5;
								terminal.logging.log(this, 0, 1, stringTable[16]);
							}
						}
				} else {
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
			EPOSTransactionClient eposTxnClient, boolean reversal)
			throws STSBusinessLogicException {

		// Without an exception, the result is 1, 5 or 9. With status 0, any decision other than 1
		// becomes 5 while the balance is still shown. A non-zero status or empty response data
		// gives 5, and 9 remains only for a null client reply. An exception returns the value
		// reached when it was thrown.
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
					emvData1, terminalData, icc, reversal);

			AuthoriseGiftCardTransactionRequest authRequest = new AuthoriseGiftCardTransactionRequest();

			authRequest.setRequestData(requestMsg);
			/** Set progress status * */
            setProgressStatus(2);
			terminal.logging.log(this, 0, 1, stringTable[24]);
			authorisationResponse = eposTxnClient
					.authoriseGiftCardTransaction(requestMsg);
			
			// Only type 53 puts true under the Boolean.FALSE key in terminal.iccData.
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

					// If unmarshalling yields null, the balance log below throws
					// NullPointerException, and the catch returns 9 with BALANCE set to
					// stringTable[29]. Empty response data skips this block and returns 5.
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
					terminalData.put(AUTH_ID, new Long(authId));
					terminal.logging.log(this, 0, 1, stringTable[21] + authId);

					/** Put the PGTR in Terminal table* */
					terminalData.put(PGTR, PGTR + authId);

					if (authorisationResponse.getStatus() == 0) {
						terminal.logging.log(this, 0, 1, stringTable[30]);
						
						txnResult = authGCResp.getAuthorisationDecision();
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
			// A null client reply leaves the result at 9 and sets stringTable[23] to true in
			// terminal.iccData.
			if (authorisationResponse == null || byPassTest) {
				terminal.logging.log(this, 0, 1, stringTable[20]);
				terminal.iccData.put(stringTable[23], new Boolean(true));
			}
			
		} catch (Exception fExec) {

			StringWriter sw = new StringWriter();
			fExec.printStackTrace(new PrintWriter(sw));
			terminal.logging.log(this, 0, 1,
					stringTable[25] + sw.toString());
			terminal.iccData.put(BALANCE, stringTable[29]);
			
		}

		return txnResult;
	}

	public int getApprovalForBalanceEnquiry(STSEMVAPACSDataAccess1 emvData1,
			Hashtable terminalData, Hashtable icc,
			EPOSTransactionClient eposTxnClient)
			throws STSBusinessLogicException {

		// Gift card balance enquiry. With status 0 and decision 1, the balance is shown and 1 is
		// returned; any other decision, a non-zero status or a null reply returns 5 with BALANCE
		// reset. Unlike the gift card transaction helper, a null reply gives 5 rather than 9. The
		// PGTR is stored only when it is non-empty.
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
			// Puts true under the Boolean.FALSE key in terminal.iccData before the reply is
			// examined.
			terminal.iccData.put(false, true);
			if (balEnquiryResponse != null) {
				
				/** Put the PGTR in Terminal table* */
				String pgtr = balEnquiryResponse.getPGTR();
				terminal.logging.log(this, 0, 1, stringTable[174] + pgtr);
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
						if (txnResult != 1 || byPassTest) {
							
								txnResult = 5;
								terminal.iccData.put(BALANCE, stringTable[29]);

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
							
										terminal.iccData.put(BALANCE, stringTable[29]);
			}

					}
			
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
		
		// Overwrites the static pinpadName and XPIInterfaceCardReader only when their entries
		// exist, so an absent entry keeps the value from an earlier call, possibly one made by
		// another instance. An entry of the wrong type throws ClassCastException to the caller.
		if(terminal.terminalData.get(stringTable[155]) != null){
			pinpadName = (String)terminal.terminalData.get(stringTable[155]);
		}
		if(terminal.terminalData.get(stringTable[45]) !=null){
			XPIInterfaceCardReader = ((Boolean)terminal.terminalData.get(stringTable[45])).booleanValue();
		}
	
	}


	public String translateAuthDecision(int txnStatus){
		// Maps decisions to log text. 1, 2 and 9 each have their own entry, 4 and 5 share
		// stringTable[162], and any other value gives an empty string.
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
	
	
	public static void resetConeectionStaus(){
		// Clears the cached offline state, so the next doReferral or postTransaction call probes
		// the server again.
		isConnectionChecked = false;
		connectionLive = false;
	}
	
	// Masked string table and the helpers that unmask its entries
    private static String[] decodeStringTable()
    {
        // Builds the 238 entries, indexes 0 to 237, once at class load. The code above addresses
        // them only by number.
        String[] table = new String[238];
        table[0] = decodeString(decodeChars(""));
        table[1] = decodeString(decodeChars(""));
        table[2] = decodeString(decodeChars(""));
        table[3] = decodeString(decodeChars(""));
        table[4] = decodeString(decodeChars(""));
        table[5] = decodeString(decodeChars(""));
        table[6] = decodeString(decodeChars(""));
        table[7] = decodeString(decodeChars(""));
        table[8] = decodeString(decodeChars(""));
        table[9] = decodeString(decodeChars(""));
        table[10] = decodeString(decodeChars(""));
        table[11] = decodeString(decodeChars(""));
        table[12] = decodeString(decodeChars(""));
        table[13] = decodeString(decodeChars(""));
        table[14] = decodeString(decodeChars(""));
        table[15] = decodeString(decodeChars(""));
        table[16] = decodeString(decodeChars(""));
        table[17] = decodeString(decodeChars(""));
        table[18] = decodeString(decodeChars(""));
        table[19] = decodeString(decodeChars(""));
        table[20] = decodeString(decodeChars(""));
        table[21] = decodeString(decodeChars(""));
        table[22] = decodeString(decodeChars(""));
        table[23] = decodeString(decodeChars(""));
        table[24] = decodeString(decodeChars(""));
        table[25] = decodeString(decodeChars(""));
        table[26] = decodeString(decodeChars(""));
        table[27] = decodeString(decodeChars(""));
        table[28] = decodeString(decodeChars(""));
        table[29] = decodeString(decodeChars(""));
        table[30] = decodeString(decodeChars(""));
        table[31] = decodeString(decodeChars(""));
        table[32] = decodeString(decodeChars(""));
        table[33] = decodeString(decodeChars(""));
        table[34] = decodeString(decodeChars(""));
        table[35] = decodeString(decodeChars(""));
        table[36] = decodeString(decodeChars(""));
        table[37] = decodeString(decodeChars(""));
        table[38] = decodeString(decodeChars(""));
        table[39] = decodeString(decodeChars(""));
        table[40] = decodeString(decodeChars(""));
        table[41] = decodeString(decodeChars(""));
        table[42] = decodeString(decodeChars(""));
        table[43] = decodeString(decodeChars(""));
        table[44] = decodeString(decodeChars(""));
        table[45] = decodeString(decodeChars(""));
        table[46] = decodeString(decodeChars(""));
        table[47] = decodeString(decodeChars(""));
        table[48] = decodeString(decodeChars(""));
        table[49] = decodeString(decodeChars(""));
        table[50] = decodeString(decodeChars(""));
        table[51] = decodeString(decodeChars(""));
        table[52] = decodeString(decodeChars(""));
        table[53] = decodeString(decodeChars(""));
        table[54] = decodeString(decodeChars(""));
        table[55] = decodeString(decodeChars(""));
        table[56] = decodeString(decodeChars(""));
        table[57] = decodeString(decodeChars(""));
        table[58] = decodeString(decodeChars(""));
        table[59] = decodeString(decodeChars(""));
        table[60] = decodeString(decodeChars(""));
        table[61] = decodeString(decodeChars(""));
        table[62] = decodeString(decodeChars(""));
        table[63] = decodeString(decodeChars(""));
        table[64] = decodeString(decodeChars(""));
        table[65] = decodeString(decodeChars(""));
        table[66] = decodeString(decodeChars(""));
        table[67] = decodeString(decodeChars(""));
        table[68] = decodeString(decodeChars(""));
        table[69] = decodeString(decodeChars(""));
        table[70] = decodeString(decodeChars(""));
        table[71] = decodeString(decodeChars(""));
        table[72] = decodeString(decodeChars(""));
        table[73] = decodeString(decodeChars(""));
        table[74] = decodeString(decodeChars(""));
        table[75] = decodeString(decodeChars(""));
        table[76] = decodeString(decodeChars(""));
        table[77] = decodeString(decodeChars(""));
        table[78] = decodeString(decodeChars(""));
        table[79] = decodeString(decodeChars(""));
        table[80] = decodeString(decodeChars(""));
        table[81] = decodeString(decodeChars(""));
        table[82] = decodeString(decodeChars(""));
        table[83] = decodeString(decodeChars(""));
        table[84] = decodeString(decodeChars(""));
        table[85] = decodeString(decodeChars(""));
        table[86] = decodeString(decodeChars(""));
        table[87] = decodeString(decodeChars(""));
        table[88] = decodeString(decodeChars(""));
        table[89] = decodeString(decodeChars(""));
        table[90] = decodeString(decodeChars(""));
        table[91] = decodeString(decodeChars(""));
        table[92] = decodeString(decodeChars(""));
        table[93] = decodeString(decodeChars(""));
        table[94] = decodeString(decodeChars(""));
        table[95] = decodeString(decodeChars(""));
        table[96] = decodeString(decodeChars(""));
        table[97] = decodeString(decodeChars(""));
        table[98] = decodeString(decodeChars(""));
        table[99] = decodeString(decodeChars(""));
        table[100] = decodeString(decodeChars(""));
        table[101] = decodeString(decodeChars(""));
        table[102] = decodeString(decodeChars(""));
        table[103] = decodeString(decodeChars(""));
        table[104] = decodeString(decodeChars(""));
        table[105] = decodeString(decodeChars(""));
        table[106] = decodeString(decodeChars(""));
        table[107] = decodeString(decodeChars(""));
        table[108] = decodeString(decodeChars(""));
        table[109] = decodeString(decodeChars(""));
        table[110] = decodeString(decodeChars(""));
        table[111] = decodeString(decodeChars(""));
        table[112] = decodeString(decodeChars(""));
        table[113] = decodeString(decodeChars(""));
        table[114] = decodeString(decodeChars(""));
        table[115] = decodeString(decodeChars(""));
        table[116] = decodeString(decodeChars(""));
        table[117] = decodeString(decodeChars(""));
        table[118] = decodeString(decodeChars(""));
        table[119] = decodeString(decodeChars(""));
        table[120] = decodeString(decodeChars(""));
        table[121] = decodeString(decodeChars(""));
        table[122] = decodeString(decodeChars(""));
        table[123] = decodeString(decodeChars(""));
        table[124] = decodeString(decodeChars(""));
        table[125] = decodeString(decodeChars(""));
        table[126] = decodeString(decodeChars(""));
        table[127] = decodeString(decodeChars(""));
        table[128] = decodeString(decodeChars(""));
        table[129] = decodeString(decodeChars(""));
        table[130] = decodeString(decodeChars(""));
        table[131] = decodeString(decodeChars(""));
        table[132] = decodeString(decodeChars(""));
        table[133] = decodeString(decodeChars(""));
        table[134] = decodeString(decodeChars(""));
        table[135] = decodeString(decodeChars(""));
        table[136] = decodeString(decodeChars(""));
        table[137] = decodeString(decodeChars(""));
        table[138] = decodeString(decodeChars(""));
        table[139] = decodeString(decodeChars(""));
        table[140] = decodeString(decodeChars(""));
        table[141] = decodeString(decodeChars(""));
        table[142] = decodeString(decodeChars(""));
        table[143] = decodeString(decodeChars(""));
        table[144] = decodeString(decodeChars(""));
        table[145] = decodeString(decodeChars(""));
        table[146] = decodeString(decodeChars(""));
        table[147] = decodeString(decodeChars(""));
        table[148] = decodeString(decodeChars(""));
        table[149] = decodeString(decodeChars(""));
        table[150] = decodeString(decodeChars(""));
        table[151] = decodeString(decodeChars(""));
        table[152] = decodeString(decodeChars(""));
        table[153] = decodeString(decodeChars(""));
        table[154] = decodeString(decodeChars(""));
        table[155] = decodeString(decodeChars(""));
        table[156] = decodeString(decodeChars(""));
        table[157] = decodeString(decodeChars(""));
        table[158] = decodeString(decodeChars(""));
        table[159] = decodeString(decodeChars(""));
        table[160] = decodeString(decodeChars(""));
        table[161] = decodeString(decodeChars(""));
        table[162] = decodeString(decodeChars(""));
        table[163] = decodeString(decodeChars(""));
        table[164] = decodeString(decodeChars(""));
        table[165] = decodeString(decodeChars(""));
        table[166] = decodeString(decodeChars(""));
        table[167] = decodeString(decodeChars(""));
        table[168] = decodeString(decodeChars(""));
        table[169] = decodeString(decodeChars(""));
        table[170] = decodeString(decodeChars(""));
        table[171] = decodeString(decodeChars(""));
        table[172] = decodeString(decodeChars(""));
        table[173] = decodeString(decodeChars(""));
        table[174] = decodeString(decodeChars(""));
        table[175] = decodeString(decodeChars(""));
        table[176] = decodeString(decodeChars(""));
        table[177] = decodeString(decodeChars(""));
        table[178] = decodeString(decodeChars(""));
        table[179] = decodeString(decodeChars(""));
        table[180] = decodeString(decodeChars(""));
        table[181] = decodeString(decodeChars(""));
        table[182] = decodeString(decodeChars(""));
        table[183] = decodeString(decodeChars(""));
        table[184] = decodeString(decodeChars(""));
        table[185] = decodeString(decodeChars(""));
        table[186] = decodeString(decodeChars(""));
        table[187] = decodeString(decodeChars(""));
        table[188] = decodeString(decodeChars(""));
        table[189] = decodeString(decodeChars(""));
        table[190] = decodeString(decodeChars(""));
        table[191] = decodeString(decodeChars(""));
        table[192] = decodeString(decodeChars(""));
        table[193] = decodeString(decodeChars(""));
        table[194] = decodeString(decodeChars(""));
        table[195] = decodeString(decodeChars(""));
        table[196] = decodeString(decodeChars(""));
        table[197] = decodeString(decodeChars(""));
        table[198] = decodeString(decodeChars(""));
        table[199] = decodeString(decodeChars(""));
        table[200] = decodeString(decodeChars(""));
        table[201] = decodeString(decodeChars(""));
        table[202] = decodeString(decodeChars(""));
        table[203] = decodeString(decodeChars(""));
        table[204] = decodeString(decodeChars(""));
        table[205] = decodeString(decodeChars(""));
        table[206] = decodeString(decodeChars(""));
        table[207] = decodeString(decodeChars(""));
        table[208] = decodeString(decodeChars(""));
        table[209] = decodeString(decodeChars(""));
        table[210] = decodeString(decodeChars(""));
        table[211] = decodeString(decodeChars(""));
        table[212] = decodeString(decodeChars(""));
        table[213] = decodeString(decodeChars(""));
        table[214] = decodeString(decodeChars(""));
        table[215] = decodeString(decodeChars(""));
        table[216] = decodeString(decodeChars(""));
        table[217] = decodeString(decodeChars(""));
        table[218] = decodeString(decodeChars(""));
        table[219] = decodeString(decodeChars(""));
        table[220] = decodeString(decodeChars(""));
        table[221] = decodeString(decodeChars(""));
        table[222] = decodeString(decodeChars(""));
        table[223] = decodeString(decodeChars(""));
        table[224] = decodeString(decodeChars(""));
        table[225] = decodeString(decodeChars(""));
        table[226] = decodeString(decodeChars(""));
        table[227] = decodeString(decodeChars(""));
        table[228] = decodeString(decodeChars(""));
        table[229] = decodeString(decodeChars(""));
        table[230] = decodeString(decodeChars(""));
        table[231] = decodeString(decodeChars(""));
        table[232] = decodeString(decodeChars(""));
        table[233] = decodeString(decodeChars(""));
        table[234] = decodeString(decodeChars(""));
        table[235] = decodeString(decodeChars(""));
        table[236] = decodeString(decodeChars(""));
        table[237] = decodeString(decodeChars(""));
        return table;
    }

	private static char[] decodeChars(String string) {
		// Returns the characters of its argument. A single-character argument has that character
		// XORed once more with 0x65 before decodeString applies its own keys.
		char c[] = string.toCharArray();
		if (c.length < 2) {
			c[0] ^= '\u0065';
		}
		return c;
	}

	private static String decodeString(char[] chars) {
		// XORs each character with a key picked by its position modulo 5, cycling through 26, 25,
		// 88, 15 and 101, and changes the passed array in place. Because XOR is its own inverse,
		// the same routine maps text either way. The result is interned, so equal entries share
		// one String instance.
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

	// Throws its argument unchanged without any checked-exception declaration. The cast to T is
	// erased at run time, so a checked Throwable gets past the compiler's checks. Callers write
	// throw rethrow(t) so that the compiler sees the block end there.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
