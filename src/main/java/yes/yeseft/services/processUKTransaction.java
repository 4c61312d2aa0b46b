/*
 * Runs one card transaction on an EMV terminal, from preparing the terminal tables to recording
 * the outcome. startTransaction must run first: it binds the terminal, logging and issuer and
 * acquirer data sets, stamps the date and time tags and advances a counter. processCardRead then
 * routes chip or track data, checks card details and asks the terminal's card payment system for
 * an approval code. It passes that code to handleApproval, which sends a completion command to
 * either the iPP350 or the Miura reader and writes a result into the first byte of a status tag
 * before capturing, reversing or approving offline. copyPopulateData moves reader output into the
 * terminal's iccData and terminalData tables, and a busy flag keeps startTransaction and
 * processCardRead from overlapping.
 */
package yes.yeseft.services;

import MelviRo.Ingenico.TerminalTxnProcessingCommands;
import MelviRo.Ingenico.request.TerminalCommandConstants;
import MelviRo.Ingenico.request.TerminalTxnProcessingData;
import MelviRo.Miura.MiuraConstant;
import MelviRo.drivers.common.Hex;

import java.util.Calendar;
import java.util.Hashtable;

import jpos.JposException;
import jpos.YESEFT;
import jpos.YESEFTConst;

import sts.applicationlogic.STSTransactionException;
import sts.businesslogic.STSBusinessLogicException;
import sts.businesslogic.STSEMVTerminal;
import sts.businesslogic.STSTerminal;
import sts.common.STSBerTlv;
import sts.common.STSBerTlvException;
import sts.common.STSDate;
import sts.common.STSEMVConstants;
import sts.common.STSEMVRegistry;
import sts.logging.STSLogging;

import yes.api.client.SOAPClient;
import yes.api.eftdataset.objects.EFTAcquirerDataSet;
import yes.api.eftdataset.objects.EFTAcquirerDataSetList;
import yes.api.eftdataset.objects.EFTIssuerDataSet;
import yes.api.eftdataset.objects.EFTIssuerDataSetList;
import yes.yeseft.server.MessageResource;
import yes.yeseft.server.swingevt.InitializingEVT;
import yes.yeseft.services.objects.CardDetails;

/**
 * Instance fields carry state from one call to the next: startTransaction sets terminal, logging
 * and the data-set arrays, processCardRead resets reversed, and copyPopulateData replaces
 * populateDataTable for later reads by handleApproval and isTvrFlagSet.
 */
public class processUKTransaction implements YESEFTConst,STSEMVConstants{
	/**
	 * Scratch reference to whichever tag is being read or written at the moment; each method
	 * reassigns it before use, so its value is not meaningful between calls.
	 */
	private STSBerTlv berTlv;
	private STSEMVTerminal terminal;
	/**
	 * Set by acquireLock and cleared by releaseLock in a finally block; while it is true,
	 * startTransaction and processCardRead throw instead of running.
	 */
	private boolean busy = false;
	private STSLogging logging;
	private EFTIssuerDataSet[] issuerDataSets;
	private EFTAcquirerDataSet[] acquirerDataSets;
	private YESEFT device;
	/**
	 * Copy of the last track string given to processCardRead, later handed to cancelTransaction
	 * when the reader category is refused.
	 */
	public String cardData = "";
	/**
	 * Read from terminalData in startTransaction; when true, processCardRead skips the
	 * confirmation screen and the chip floor-limit condition in handleApproval case 9 cannot hold.
	 */
	private boolean manualMode =false;
	/**
	 * Both initial values are replaced with the device's language and country codes at the end of
	 * a successful startTransaction.
	 */
	private String languageCode=stringTable[49];
	private String countryCode=stringTable[53];
	/**
	 * Boxed and stored into iccData under stringTable[60] by startTransaction; processCardRead
	 * later overwrites that entry on non-Miura track reads.
	 */
	private boolean offlineFlag=false;
	/**
	 * Starts as an empty table and is replaced by copyPopulateData with the active reader's table;
	 * isTvrFlagSet, the qualifier checks in handleApproval and StandInVerifier read it, so
	 * copyPopulateData has to run before those reads to see current reader data.
	 */
	Hashtable populateDataTable = new Hashtable(); 
	/**
	 * Assigned only by the three-argument constructor; most result paths in processCardRead and
	 * handleApproval call into it for capture, offline approval, messages and CVR checks.
	 */
	YESEFTTransaction transaction = null;
	private boolean forceOnline;
	/**
	 * Refreshed from the device on each track read and passed to the gift-card detail lookup.
	 */
	boolean givexIndicator = false;
	/**
	 * These codes are compared with dataCode, the string handleApproval reads from the reader's
	 * populate table, to pick which completion and result branch runs.
	 */
	private String offlinePinCode="";
	private String declineCode="";
	private String approveCode=stringTable[52];
	private String onlineCode=stringTable[50];
	private String referralCode="";
	private String referCode=stringTable[51];
	/**
	 * Reset to false by each processCardRead and set true only when StandInVerifier replaces the
	 * approval; reverseTransaction and the failure path in case 1 send no doReversal while it is
	 * true.
	 */
	private boolean reversed;
	/**
	 * Filled once by the static initializer; every tag key, log text, message key and comparison
	 * code in the class is looked up here by index.
	 */
	private static final String[] stringTable;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			""
		};
		// The source array has 24 rows of ten plus one, so 241 entries with indices 0 to 240,
		// which covers the highest index the class reads.
		String[] table = new String[encoded.length];
		// Decodes the obfuscated literals with a five character XOR key
		for (int entry = 0; entry < encoded.length; entry++) {
			// Each entry is decoded independently into its own char array, so one entry's key
			// position never carries into the next.
			char[] chars = encoded[entry].toCharArray();
			int index = 0;
			do {
				int key;
				// The key repeats with period five by character position; for example position 7
				// gives 7 % 5 = 2, the third key, and position 10 gives 0, the first key again.
				switch (index % 5) {
				case 0:
					key = 102;
					break;
				case 1:
					key = 53;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 98;
					break;
				}
				// XOR with the same position-based key sequence is its own inverse, so the literal
				// holds the value already combined with these keys.
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			// Interning lets equal entries share one instance; the rest of the class still
			// compares them with equals, so behaviour does not depend on the interning.
			table[entry] = new String(chars).intern();
		}
		stringTable = table;
	}
	
	/**
	 * Sets only the device; forceOnline stays false and transaction stays null, so this form alone
	 * does not supply a transaction object.
	 */
	public processUKTransaction(YESEFT device){
		busy = false;
		this.device=device;
	}


	/**
	 * Supplies the transaction object that handleApproval and processCardRead call for capture,
	 * offline approval and messages; busy keeps its field default of false.
	 */
	public processUKTransaction (YESEFT device, boolean forceOnline, YESEFTTransaction transaction) {
		this.device = device;
		this.forceOnline = forceOnline;
		this.transaction = transaction;
	}



	/**
	 * Prepares the terminal for a new transaction under the busy flag. It installs fresh iccData
	 * and issuerData tables, reads manual mode and the issuer and acquirer data sets, stamps the
	 * date and time tags from one Calendar, advances the counter unless the status byte is 13 or
	 * 14, and copies the device language and country codes. Exceptions other than
	 * STSTransactionException are wrapped with their class name and message, and the lock is
	 * released in finally on every exit.
	 */
	public void startTransaction(STSEMVTerminal terminal) throws STSTransactionException {	
		// The global debug mode is captured here and used after the lock is released to set
		// debugMode to its opposite when SOAPClient.retryToggle is on.
		boolean debug=YESEFTTransactionManager.debugMode;
		if (busy) {
			throw new STSTransactionException(MessageResource.getMessage(stringTable[57], stringTable[64]));
		}
		acquireLock();
		try {
			// The null check sits inside the try so the finally block still clears busy when it
			// throws.
			if (terminal == null) {
				throw new STSTransactionException(MessageResource.getMessage(stringTable[63], stringTable[62]));
			}

			this.terminal = terminal;
			// New tables discard card and issuer data from any previous transaction;
			// copyPopulateData and handleApproval write into these.
			terminal.iccData = new Hashtable();	
			terminal.issuerData = new Hashtable();

			if (terminal.terminalData.get(stringTable[66]) != null) {
				// The entry must hold a Boolean; another type throws ClassCastException, which the
				// generic catch below turns into an STSTransactionException.
				manualMode = (Boolean)terminal.terminalData.get(stringTable[66]);
			}
			// Both lists are required; a missing entry throws NullPointerException here, which is
			// wrapped the same way and leaves the terminal only partly prepared.
			issuerDataSets = ((EFTIssuerDataSetList)terminal.terminalData.get(stringTable[59])).getEFTIssuerDataSet();
			acquirerDataSets = ((EFTAcquirerDataSetList)terminal.terminalData.get(stringTable[65])).getEFTAcquirerDataSet();	

			logging = ((STSTerminal)terminal).logging;		

			// One Calendar instance feeds both tags so the date and time describe the same moment.
			Calendar calendar = Calendar.getInstance();

			berTlv = STSEMVRegistry.getBerTlv(terminal.terminalData, stringTable[20]);
			// Tags are kept read-only; each write opens the tag, sets the value and closes it
			// again, the same pattern incrementCounter uses.
			berTlv.setReadWrite();
			berTlv.setValue(STSDate.getDateAsLong(calendar));
			berTlv.setReadOnly();

			berTlv = STSEMVRegistry.getBerTlv(terminal.terminalData, stringTable[29]);
			berTlv.setReadWrite();
			berTlv.setValue(STSDate.getTimeAsLong(calendar));
			berTlv.setReadOnly();

			berTlv = STSEMVRegistry.getBerTlv(terminal.terminalData, stringTable[58]);
			// The first byte of the status tag decides whether the counter moves: 13 or 14 leave
			// it unchanged, any other value advances it once.
			if(berTlv.getValue()[0]!=13 && berTlv.getValue()[0]!=14)
			incrementCounter();


			terminal.iccData.put(stringTable[60], new Boolean(offlineFlag));

			languageCode=device.getLanguageCode();
			countryCode=device.getCountryCode();
		}
		catch (STSTransactionException e) {
			throw e;
		} catch(Exception e) {
			throw new STSTransactionException(stringTable[61] + e.getClass().getName() + "" + e.getMessage());
		}
		finally {
			releaseLock();
		}
		// Runs only after the lock is released and only when startTransaction did not throw.
		if(SOAPClient.retryToggle)
		{
			YESEFTTransactionManager.debugMode = !debug;
		}
	}

	/**
	 * Sets busy under the instance monitor; startTransaction and processCardRead pair it with
	 * releaseLock in their finally blocks.
	 */
	private synchronized void acquireLock() {
		busy = true;
	}


	/**
	 * Clears busy so the next startTransaction or processCardRead can proceed.
	 */
	private synchronized void releaseLock() {
		busy = false;
	}

	/**
	 * Advances the counter tag by one. The loop walks from the first byte past every byte equal to
	 * 0x99; only if the last byte is also 0x99 are all bytes zeroed, so 99 99 becomes 00 00 and
	 * then 1 after the increment. A byte other than 0x99, or the end of the bytes, ends the scan
	 * and the current numeric value is read and incremented. With debug on, the loop stops at the
	 * first byte and the counter becomes that byte's signed value plus one.
	 */
	private void incrementCounter() throws STSBerTlvException {
		boolean debug=YESEFTTransactionManager.debugMode;
		berTlv = STSEMVRegistry.getBerTlv(terminal.terminalData, stringTable[56]);
		berTlv.setReadWrite();
		byte[] value = berTlv.getValue();
		int i = 0;
		int j;
		while (true) {
			if (i < value.length) {
				j = value[i];
				if (debug) {
					break;
				}
				// The cast makes 0x99 the signed byte -103, the same value j holds after the
				// sign-extending read of a 0x99 byte.
				if (j == ((byte)0x99)) {
					// 9999 is now 0001
					if (i >= (value.length-1)) {
						for (int k = 0; k < value.length; k++) {
							value[k] = 0x00;
						}
					}
					i++;
					continue;
				}
			}
			// Reached when a non-0x99 byte is found or every byte was scanned; the value read
			// already reflects any zeroing above, and an empty value skips the scan entirely.
			j = (int)berTlv.getValueAsLong();
			break;
		}
		j++;
		berTlv.setValue(j);
		berTlv.setReadOnly();
	}
	/**
	 * Turns the approval code from getApproval or StandInVerifier into a completion step and a
	 * result written to statusBerTlv.getValue()[0]. Before the switch it handles a pending
	 * reversal, reads dataCode and entryMode, hands issuer script and issuer data to the active
	 * reader, forwards the issuer response code and catches the contactless online-decline case.
	 * The cases then send a completion to the iPP350 or Miura reader and capture, reverse or
	 * approve offline. Several breaks are guarded by the debug flag, so with debug on, control
	 * continues into the next check instead of leaving.
	 */
	private void handleApproval(int approval,STSBerTlv statusBerTlv) throws JposException{
		boolean debug=YESEFTTransactionManager.debugMode;
		logging.log(this, 0, 1,stringTable[223]);
		String authRespCode="";
		String dataCode="";
		String cvmResults=null;
		int entryMode=0;
		boolean reversalFlag=false;
		Hashtable populate; 
		// Both iPP350 variants read the populate table from terminalTxnCommandsiPP350; every other
		// reader uses mtxnHandler's table.
		if(device.getEVTManager().iPP350 ||device.getEVTManager().iPP350_CTLS)
			populate=device.getEVTManager().terminalTxnCommandsiPP350.getPopulateDataTable();
		else
			populate=device.getEVTManager().mtxnHandler.getPopulateDataTable();
		boolean cardRemovedFlag=false;
		boolean cardNotReadFlag=false;
		boolean preAuthFailedFlag=false;
		int txn_status=0;
		String statusWord=null;
		// The reversal flag comes from terminalData; when it is set and the transaction type is
		// not 55, the block below may reverse and capture before any approval logic runs.
		if (terminal.terminalData.get(stringTable[160]) != null) {
			reversalFlag = ((Boolean)terminal.terminalData.get(stringTable[160])).booleanValue();
		}
		if (terminal.iccData.get(false) != null) {
			preAuthFailedFlag = ((Boolean)terminal.iccData.get(false)).booleanValue();
		}
		System.out.println(stringTable[177]+reversalFlag);
		try{
			// The early reversal needs the iccData flag at stringTable[164] as well; it writes 5,
			// shows a message, pauses one second and captures. Any exception is only logged, and
			// processing falls through to the normal approval flow.
			if(reversalFlag && device.getTransactionType()!=55){
				if (terminal.iccData.get(stringTable[164]) != null && ((Boolean)terminal.iccData.get(stringTable[164])).booleanValue()) { 
					terminal.logging.log(this, 0, 1, stringTable[192]);
					terminal.cardPaymentSystem.doReversal(terminal.iccData, terminal.issuerData,terminal.terminalData, terminal.cardPaymentSystem.getApplTimeout());	
					statusBerTlv.getValue()[0] = 5;
					device.displayMessage(stringTable[52]);
					Thread.sleep(1000);
					transaction.captureTransaction(statusBerTlv);
					return;
				}	
			}
		}
		catch(Exception e){
			terminal.logging.log(this,0, 1, stringTable[55] + e.getMessage());
		}
		// dataCode stays the empty string when the reader supplied none; later comparisons check
		// for a non-empty value before matching codes. It is also copied into the device
		// terminal's iccData.
		if(populate.get(stringTable[21])!=null){
			dataCode=(String) populate.get(stringTable[21]);
			device.terminal.iccData.put(stringTable[21], dataCode);
			logging.log(this,0,1,stringTable[134] + dataCode);
		}
		try{
			// entryMode stays 0 when the tag cannot be read; case 1 tests 81 and the default case
			// tests 81, 1 and 2.
			berTlv = STSEMVRegistry.getBerTlv(terminal.terminalData, stringTable[21]);
			entryMode = (int)berTlv.getValueAsLong();
		}
		catch(Exception e){
			logging.log(this,0,1,stringTable[212]);
		}
		
		// Script and data go to the Miura handler when Miura is set, otherwise to the iPP350
		// commands; with debug on, both receive them. Every exception here is swallowed, so
		// missing issuer tags do not stop approval handling.
		try{
			if(STSEMVRegistry.getBerTlv(terminal.issuerData, stringTable[226])!=null){
				berTlv = STSEMVRegistry.getBerTlv(terminal.issuerData, stringTable[226]);
				byte[] issuerScript = berTlv.getValue();
				if(device.getEVTManager().Miura){
					device.getEVTManager().mtxnHandler.setIssuerScript(issuerScript);
					if(debug)
						device.getEVTManager().terminalTxnCommandsiPP350.setIssuerScript(issuerScript);
				}
				else
				 device.getEVTManager().terminalTxnCommandsiPP350.setIssuerScript(issuerScript);
			}
			if(STSEMVRegistry.getBerTlv(terminal.issuerData, stringTable[50])!=null){
				berTlv = STSEMVRegistry.getBerTlv(terminal.issuerData, stringTable[50]);
				byte[] issuerData = berTlv.getValue();
				if(device.getEVTManager().Miura){
					device.getEVTManager().mtxnHandler.setIssuerData(issuerData);
					if(debug)
						device.getEVTManager().terminalTxnCommandsiPP350.setIssuerData(issuerData);
				}
				else
				 device.getEVTManager().terminalTxnCommandsiPP350.setIssuerData(issuerData);
				device.setIssuerAuthdataforRef(issuerData);
			}
		}
		catch(Exception e){
		}

		String completionResponse=null;
		// CVR results are read only for the offline-PIN code; a failure leaves cvmResults null,
		// and later branches treat null as no matching CVM result.
		if(dataCode!=null && !dataCode.equals("") && dataCode.equals(offlinePinCode)){
			try{
				cvmResults = transaction.CVRRchecking(); 
			}
			catch(Exception e){
				cvmResults=null;
				e.printStackTrace();
				logging.log(this,0,1,stringTable[176]);
			}
		}

		if(terminal.terminalData.get(stringTable[200]) != null) {
			String numericValue =(String)terminal.terminalData.get(stringTable[200]);
			if(numericValue!=null&&!numericValue.equals("")){
				transaction.containsOnlyNumbers(numericValue);
			}
		}

		// The issuer response bytes become a string in the platform charset and go to the active
		// reader; an empty tag leaves authRespCode empty but the code is still logged.
		if(terminal.issuerData.containsKey(stringTable[36])){
			byte[] actionCode = STSEMVRegistry.getBerTlv(terminal.issuerData, stringTable[36]).getValue();
			if(actionCode!=null && actionCode.length!=0)
			{
				authRespCode=new String(actionCode);
				if(device.getEVTManager().iPP350 ||device.getEVTManager().iPP350_CTLS){
					device.getEVTManager().terminalTxnCommandsiPP350.setAuthResponseCode(authRespCode);
					if(debug)
						device.getEVTManager().mtxnHandler.setAuthResponseCode(authRespCode);
				}
				else
					device.getEVTManager().mtxnHandler.setAuthResponseCode(authRespCode);
			}
			logging.log(this, 0, 1, stringTable[237]+authRespCode);
		}
		// Read from terminalData and used in case 1 to take the decline completion branch and in
		// the post-accepted checks to capture with result 1.
		boolean declineFlag=false;
		if(terminal.terminalData.get(stringTable[184])!=null){
			declineFlag = ((Boolean)terminal.terminalData.get(stringTable[184])).booleanValue();

		}
		if (terminal.iccData.get(false) != null) {
			cardRemovedFlag = ((Boolean)terminal.iccData.get(false)).booleanValue();
		}
		if (terminal.iccData.get(false) != null) {
			cardNotReadFlag = ((Boolean)terminal.iccData.get(false)).booleanValue();
		}
		// The static flag is cleared before every decision so a previous contactless decline does
		// not leak into this one.
		TerminalTxnProcessingData.CTLSDeclinedOnlineFlag=false;
		if(device.getEVTManager().iPP350_CTLS){
			String resultPrefix = null;
			// The populate entry must have at least ten characters; a shorter value throws
			// StringIndexOutOfBoundsException out of this method.
			if( populate.get(stringTable[10])!=null){
				resultPrefix =((String) populate.get(stringTable[10])).substring(0,10);
			}
			// Contactless online decline: a sale whose data code is approve or online, with the
			// given prefix and issuer response code, writes 4 and returns with no completion and
			// no capture.
			if(resultPrefix!=null && !resultPrefix.equals("") && resultPrefix.equals(stringTable[239]) && device.getTransactionType()==TXN_TYPE_SALE && dataCode!=null && !dataCode.equals("") && (dataCode.equals(approveCode) || dataCode.equals(onlineCode))&&(!authRespCode.equals("") && authRespCode.equals(stringTable[231]))){	
				logging.log(this, 0, 1,stringTable[217]);
				TerminalTxnProcessingData.CTLSDeclinedOnlineFlag=true;
				statusBerTlv.getValue()[0] = 4;
				return;
			}
		}
		// approval is the code returned by getApproval, StandInVerifier or set to 9 after an
		// approval error in processCardRead.
		switch (approval) {

		case 1:
			// The nested labels route case 1: break declineChecks runs the Miura status checks,
			// break captureCheck runs the refund and capture block, break failed runs the
			// reversal-on-exception block with failure set, and break accepted skips to the
			// entry-mode checks after it. A plain break leaves the switch.
			accepted: {
				Exception failure;
				failed: {
					captureCheck: {
						declineChecks: {
							try {		
								// Extended debug tags are fetched for any non-empty data code
								// other than decline, except when a reversal is pending.
								if(dataCode!=null && !dataCode.equals("") && !dataCode.equals(declineCode) && !reversalFlag)
								{
									transaction.getXpiExtendedDebugTagfor();
								}
								// Approve or online data code: clears the static issuer data and
								// script, sends Online_completed to the iPP350 commands whatever
								// the reader, and writes 1 before the signature check.
								if(dataCode!=null && !dataCode.equals("") && (dataCode.equals(approveCode)||dataCode.equals(onlineCode)))
								{
									logging.log(this, 0, 1,stringTable[181]);
									TerminalTxnProcessingCommands.setIssuerData(new byte[0]);
									TerminalTxnProcessingCommands.setIssuerScript(new byte[0]);
									String out = TerminalCommandConstants.Online_completed;
									logging.log(this, 0, 1,stringTable[197]);
									out = device.getEVTManager().terminalTxnCommandsiPP350.EMVCompleteTransaction(out);
									logging.log(this, 0, 1, stringTable[153]+out);
									statusBerTlv.getValue()[0] = 1;
									if(dataCode.equals(approveCode)){
										copyPopulateData();
										cvmResults= transaction.CVRRchecking();
									}
									// Signature is required when the first byte parsed from
									// populate entry stringTable[145] has its low bit set, for
									// example 0x41 & 1 = 1, or when the CVR result matches
									// stringTable[83]; then 8 is written and no capture happens.
									int flagByte=Hex.fromString((String) populate.get(stringTable[145]))[0];
									if (((byte)(flagByte &1)==1) || 
											(cvmResults!=null && cvmResults. trim().equals(stringTable[83])))
									{
										TerminalTxnProcessingData.CTLSSignCheck=true;
										logging.log(this, 0, 1,stringTable[94]);
										statusBerTlv.getValue()[0] = 8;
										return;
									}
									// A matching host value for an approved code writes 5, marks
									// the reversal flag under stringTable[54] and reverses
									// directly; if the reversal throws, it is logged and the
									// capture below still runs with 5.
									if(dataCode.equals(approveCode)){
										String hostValue = (String)device.getEVTManager().terminalTxnCommandsiPP350.getPopulateDataTable().get(stringTable[165]);
										if(hostValue!= null && !hostValue.equals("") && hostValue.equals(stringTable[199]))
										{
											logging.log(this, 0, 1, stringTable[168]);
											try{
												statusBerTlv.getValue()[0] = 5;
												transaction.getXpiExtendedDebugTagfor();
												terminal.terminalData.put(stringTable[54], new Boolean(true));
												terminal.cardPaymentSystem.doReversal(terminal.iccData, terminal.issuerData,terminal.terminalData, terminal.cardPaymentSystem.getApplTimeout());
												break;
											}catch (Exception e) {
												terminal.logging.log(this,0, 1, stringTable[155] + e.getMessage());
											} 
										}
									}
									// Captures with the result left by the steps above, normally
									// 1, and leaves the switch.
									transaction.captureTransaction(statusBerTlv);
									break;
								}
								// A CVM result matching stringTable[196], or the decline flag,
								// writes 1; refunds and type 10 then skip straight to the
								// entry-mode checks.
								if((cvmResults!=null && cvmResults. trim().equals(stringTable[196])) || declineFlag){
									statusBerTlv.getValue()[0] = 1;
									if(device.getTransactionType()==TXN_TYPE_REFUND || device.getTransactionType()==10){
										break accepted;
									}
									// Completion exceptions are only printed, leaving
									// completionResponse null; the later trim then throws, and the
									// catch below routes that to the failure block.
									try{
										String out = stringTable[82];
										logging.log(this, 0, 1,stringTable[180]);
										if(device.getEVTManager().Miura){
											completionResponse = device.getEVTManager().spcMiura.nextContinueTxn(out);
											txn_status=device.getEVTManager().mtxnHandler.getTemplateStatus();
											statusWord=device.getEVTManager().mtxnHandler.miuraCP.getstatusSW1SW2();
										}
										else{
											completionResponse = device.getEVTManager().terminalTxnCommandsiPP350.EMVCompleteTransaction(out);
											logging.log(this, 0, 1, stringTable[153]+completionResponse);
										}
									}
									catch(Exception e)	{
										System.out.println(stringTable[158]+e);
										e.printStackTrace();
									}
									copyPopulateData();
									// On the iPP350, txn_status stays 0, so only
									// completionResponse is compared with the success string; a
									// mismatch sends control to the Miura status checks.
									if(!(txn_status==3 && statusWord.equals(stringTable[185]) || completionResponse.trim().equals(stringTable[185]))){
										break declineChecks;
									}
									// populateDataTable was just refreshed by copyPopulateData, so
									// the TVR test sees the reader's current data; a set flag
									// reverses and captures with 5.
									if(isTvrFlagSet(populateDataTable)){
										logging.log(this, 0, 1, stringTable[224]);
										statusBerTlv.getValue()[0] = 5;
										reverseTransaction();
										transaction.captureTransaction(statusBerTlv);
										if(!debug)
											break;
									}
									// Without a qualifier in the reader data, control goes to the
									// refund and capture block.
									if(populateDataTable.get(stringTable[2]) ==null)
									{
										break captureCheck;
									}
									// substring(0, 1) requires a non-empty qualifier; an empty one
									// throws and is handled by the failure block.
									String qualifier=(String)populateDataTable.get(stringTable[2]);
									String firstDigit=qualifier.substring(0,1);
									logging.log(this, 0, 1,stringTable[167]+qualifier);
									if(firstDigit.equals("")){
										logging.log(this, 0, 1, stringTable[228]);
										statusBerTlv.getValue()[0] = 5;
										reverseTransaction();
										transaction.captureTransaction(statusBerTlv);	
										if(!debug)
											break;
										break declineChecks;
									}
									// Without debug, a successful completion goes to the capture
									// block; with debug on, it goes to the Miura status checks
									// instead.
									if(!debug)
										break captureCheck;
									break declineChecks;
								}
								// By precedence this reads cvmResults == null || (not
								// stringTable[83] && not stringTable[222]), so only those two CVM
								// results continue to the signature path.
								if(cvmResults==null || !cvmResults.trim().equals(stringTable[83]) && !cvmResults.trim().equals(stringTable[222])){
									break accepted;
								}
								// Writes 8 first; the later steps may still replace it with 1 or
								// 5.
								statusBerTlv.getValue()[0] = 8;
								if(cvmResults!=null && (cvmResults.trim().equals(stringTable[222])|| cvmResults.trim().equals(stringTable[199]))) {
									device.signatureVerifiedOnNoCVMForUK();
								}
								// Refunds and type 10 are captured with 1 here, without any
								// completion command.
								if(device.getTransactionType()==TXN_TYPE_REFUND || device.getTransactionType()==10){
									statusBerTlv.getValue()[0] = 1;
									transaction.captureTransaction(statusBerTlv);
									if(!debug)
										break;
								}
								// Miura readers, contact or contactless, are sent stringTable[82]
								// and report template status and status word; readers that are
								// neither iPP350 nor Miura get no completion command here.
								if(!device.getEVTManager().iPP350 && !device.getEVTManager().iPP350_CTLS){
									if(device.getEVTManager().Miura || device.getEVTManager().Miura_CTLS){
										try{
											String out = stringTable[82];
											logging.log(this, 0, 1,stringTable[208]);
											completionResponse = device.getEVTManager().spcMiura.nextContinueTxn(out);
											txn_status=device.getEVTManager().mtxnHandler.getTemplateStatus();
											statusWord=device.getEVTManager().mtxnHandler.miuraCP.getstatusSW1SW2();
											logging.log(this, 0, 1,stringTable[214]+txn_status);
											logging.log(this, 0, 1,stringTable[227]+statusWord);
										}
										catch(Exception e)	{
											e.printStackTrace();
										}
									}
								}
								else{
									// The iPP350 sends Online_completed; as above, an exception
									// leaves completionResponse null.
									try{
										String out = TerminalCommandConstants.Online_completed;
										logging.log(this, 0, 1,stringTable[152]);
										completionResponse = device.getEVTManager().terminalTxnCommandsiPP350.EMVCompleteTransaction(out);
										logging.log(this, 0, 1, stringTable[153]+completionResponse);
									}
									catch(Exception e)	{
										System.out.println(stringTable[158]+e);
										e.printStackTrace();
									}
								}
								// Reader data is copied before the success test so the TVR and
								// qualifier checks read this completion's results.
								copyPopulateData();
								if(txn_status==3 && statusWord.equals(stringTable[185]) || completionResponse.trim().equals(stringTable[185])){
									if(isTvrFlagSet(populateDataTable)){
										logging.log(this, 0, 1, stringTable[210]);
										statusBerTlv.getValue()[0] = 5;
										reverseTransaction();
										transaction.captureTransaction(statusBerTlv);
										if(!debug)
											break;
									}
									if(populateDataTable.get(stringTable[2]) !=null)
									{
										String qualifier=(String)populateDataTable.get(stringTable[2]);
										String firstDigit=qualifier.substring(0,1);
										logging.log(this, 0, 1,stringTable[174]+qualifier);
										if(firstDigit.equals("")){
											logging.log(this, 0, 1, stringTable[228]);
											statusBerTlv.getValue()[0] = 5;
											reverseTransaction();
											transaction.captureTransaction(statusBerTlv);	
											if(!debug)
												break;
										}
									}
									// A successful completion with no reversal trigger hands the
									// device's result to processTransResultForChipTransaction and
									// goes on to the entry-mode checks.
									device.processTransResultForChipTransaction(device.getTransactionResult());
									if(!debug)
										break accepted;
								}
								// Template status 5 with the Miura success response reverses and
								// captures with 5.
								if(txn_status==5 && statusWord.equals(MiuraConstant.SUCCESSFULL_RESPONSE_Miura)){
									terminal.logging.log(this, 0, 1, stringTable[205]+txn_status);
									statusBerTlv.getValue()[0] = 5;			
									reverseTransaction();
									transaction.captureTransaction(statusBerTlv);
									if(!debug)
										break;
								}
								// A status word equal to the handler's error message reverses and
								// captures with 5; the stringTable[229] word also shows text on
								// the reader and a user message.
								if(statusWord.equals(device.getEVTManager().mtxnHandler.errormsg)){
									terminal.logging.log(this, 0, 1, stringTable[205]+statusWord);
									if(statusWord.equals(stringTable[229])){
										device.getEVTManager().spcMiura.putText(stringTable[230]);
										device.getEVTManager().displayUserMessage(MessageResource.getMessage(stringTable[219], stringTable[207]));
										terminal.logging.log(this, 0, 1, stringTable[156]);
									}
									statusBerTlv.getValue()[0] = 5;
									reverseTransaction();
									transaction.captureTransaction(statusBerTlv);
									if(!debug)
										break;
								}
								// Any other outcome of the signature path reverses and captures
								// with 5.
								terminal.logging.log(this, 0, 1, stringTable[205]);
								if(completionResponse.trim().equals(stringTable[236])){
									terminal.logging.log(this, 0, 1, stringTable[156]);
								}
								statusBerTlv.getValue()[0] = 5;
								reverseTransaction();
								transaction.captureTransaction(statusBerTlv);
							} catch (Exception ex) {
								failure = ex;
								break failed;
							}
							if(debug)
								break accepted;
							break;
						}
						// Reached through break declineChecks; it applies the same three reversal
						// outcomes as the signature path, each writing 5 and capturing.
						try
						{
							if(txn_status==5 && statusWord.equals(stringTable[185])){
								terminal.logging.log(this, 0, 1, stringTable[205]+txn_status);
								statusBerTlv.getValue()[0] = 5;							
								reverseTransaction();
								transaction.captureTransaction(statusBerTlv);	
								if(!debug)
									break;
							}
							if(statusWord.equals(device.getEVTManager().mtxnHandler.errormsg)){
								terminal.logging.log(this, 0, 1, stringTable[205]+statusWord);
								if(statusWord.equals(stringTable[229])){
									device.getEVTManager().spcMiura.putText(stringTable[230]);
									device.getEVTManager().displayUserMessage(MessageResource.getMessage(stringTable[219], stringTable[207]));
									terminal.logging.log(this, 0, 1, stringTable[156]);
								}
								statusBerTlv.getValue()[0] = 5;
								reverseTransaction();
								transaction.captureTransaction(statusBerTlv);	
								if(!debug)
									break;
							}
							terminal.logging.log(this, 0, 1, stringTable[205]);
							if(completionResponse.trim().equals(stringTable[236])){
								terminal.logging.log(this, 0, 1, stringTable[156]);
							}
							statusBerTlv.getValue()[0] = 5;
							reverseTransaction();
							transaction.captureTransaction(statusBerTlv);
							if(!debug)
								break;
						}
						catch (Exception ex)
						{
							failure = ex;
							break failed;
						}
					}
					// Refunds and type 10 are captured here; otherwise capture happens only when
					// the stringTable[92] flag is present and false and the completion succeeded,
					// and control then goes to the entry-mode checks.
					try
					{
						if(device.getTransactionType()==TXN_TYPE_REFUND || device.getTransactionType()==10 ){
							transaction.captureTransaction(statusBerTlv);
							if(!debug)
								break;
						}
						if(terminal.terminalData.get(stringTable[92])!=null && !(Boolean)terminal.terminalData.get(stringTable[92]) && completionResponse!=null
								&& (txn_status==3 && statusWord.equals(stringTable[185]) || completionResponse.trim().equals(stringTable[185]))){
							transaction.captureTransaction(statusBerTlv);
						}
						break accepted;
					}
					catch (Exception ex)
					{
						failure = ex;
					}
				}
				try {
					failure.printStackTrace();
					logging.log(this, 0, 1, stringTable[170]);
					if (!reversed) {
						terminal.cardPaymentSystem.doReversal(terminal.iccData, terminal.issuerData,terminal.terminalData, terminal.cardPaymentSystem.getApplTimeout());
					}
				} catch (Exception e) {
					terminal.logging.log(this,0, 1, stringTable[55] + failure.getMessage());
				}
				statusBerTlv.getValue()[0] = 5;
				transaction.captureTransaction(statusBerTlv);
				transaction.getXpiExtendedDebugTagfor();
			}
			// Entry mode 81 writes 18 when the reference flag from processCardRead is set;
			// otherwise it writes 1 and captures unless one of the card-removed, not-read or
			// pre-auth-failed flags is set.
			if(entryMode == 81){
				if(terminal.iccData.get(stringTable[100])!=null && ((Boolean)terminal.iccData.get(stringTable[100])).booleanValue()){
					statusBerTlv.getValue()[0] = 18;
					if(!debug)
						break;
				}
				if (terminal.iccData.get(false) != null) {
					cardRemovedFlag = ((Boolean)terminal.iccData.get(false)).booleanValue();
				}					 
				if (terminal.iccData.get(false) != null) {
					cardNotReadFlag = ((Boolean)terminal.iccData.get(false)).booleanValue();
				}
				if (terminal.iccData.get(false) != null) {
					preAuthFailedFlag = ((Boolean)terminal.iccData.get(false)).booleanValue();
				}
				statusBerTlv.getValue()[0] = 1;
				if(cardRemovedFlag  || cardNotReadFlag || preAuthFailedFlag)
					break;
				logging.log(this,0, 1, stringTable[154]);
				transaction.captureTransaction(statusBerTlv);
				if(!debug)
					break;
			}
			// With the stringTable[92] flag false and a decline, online or empty data code, the
			// first matching rule decides: decline flag or online code captures with 1, types 51
			// to 53 write 8, no failure flags write 8, and otherwise 1 is written.
			if(!(Boolean)terminal.terminalData.get(stringTable[92]) && (dataCode.equals(declineCode) || dataCode.equals(onlineCode) || dataCode.equals(""))){
				try {
					if(declineFlag){
						statusBerTlv.getValue()[0] = 1;
						logging.log(this,0, 1, stringTable[183]);
						transaction.captureTransaction(statusBerTlv);
						if(!debug)
							break;
					}
					if(dataCode!=null && !dataCode.equals("") && dataCode.equals(onlineCode)){
						statusBerTlv.getValue()[0] = 1;
						logging.log(this,0, 1, stringTable[216]);
						transaction.captureTransaction(statusBerTlv);
						if(!debug)
							break;
					}
					if(device.getTransactionType() == 53 || device.getTransactionType() == 51 || device.getTransactionType() == 52 ){								
						statusBerTlv.getValue()[0] = 8;
						if(!debug)
							break;
					}
					if(!cardRemovedFlag  && !cardNotReadFlag && !preAuthFailedFlag ){
						statusBerTlv.getValue()[0] = 8;
						if(!debug)
							break;
					}
					statusBerTlv.getValue()[0] = 1;
					break;
				} catch (Exception e) {
					e.printStackTrace();
					if(!debug)
						break;
				}
			}

			// With the stringTable[92] flag true, CVM results stringTable[196] or stringTable[222]
			// write 1 and everything else writes 8, with no capture.
			if((Boolean)terminal.terminalData.get(stringTable[92])){
				terminal.logging.log(this, 0, 1,stringTable[206]);
				if(cvmResults!=null && (cvmResults.trim().equals(stringTable[222])|| cvmResults.trim().equals(stringTable[199]))) {
					try {
						device.signatureVerifiedOnNoCVMForUK();
					} catch (Exception e) {
					}
				}
				if(cvmResults!=null && (cvmResults.trim().equals(stringTable[196])|| cvmResults.trim().equals(stringTable[222])))
				{
					statusBerTlv.getValue()[0] = 1;
					if(!debug)
						break;
				}
				statusBerTlv.getValue()[0] = 8;
			}
			break;
		// Unless the request is keyed offline, which writes 7 at once, this case sends a
		// completion for data codes other than decline, referral and refer. It then writes 5 for
		// the stringTable[92] flag or an approve or online code, and otherwise writes 7 and
		// reports the device result.
		case 2: 
			logging.log(this, 0, 1,stringTable[163]+authRespCode +stringTable[221]) ;
			try {
				String out = TerminalCommandConstants.Online_completed;
				if(device.getEVTManager().getTransactionRequest().isKeyedOffline())	{
					logging.log(this,0, 1, stringTable[186]);
					statusBerTlv.getValue()[0] = 7;
					return;
				}
				if(dataCode!=null && !dataCode.equals("") && !dataCode.equals(declineCode) && !dataCode.equals(referralCode) && !dataCode.equals(referCode)){
					logging.log(this, 0, 1,stringTable[188]);
					// Miura is sent MiuraConstant.offline while the iPP350 is sent
					// Online_completed; only the iPP350 reply is examined.
					if (device.getEVTManager().Miura) {
						device.getEVTManager().spcMiura.nextContinueTxn(MiuraConstant.offline);
						device.getEVTManager().mtxnHandler.getTemplateStatus();
						device.getEVTManager().mtxnHandler.miuraCP.getstatusSW1SW2();
					}
					else{
						out = device.getEVTManager().terminalTxnCommandsiPP350.EMVCompleteTransaction(out);
						logging.log(this, 0, 1, stringTable[235]+out);
						// Any non-empty iPP350 reply other than the success string writes 9 and
						// returns without capture.
						if(out!=null && !out.equals("") && !out.equals(stringTable[185]))
						{
							if(out.trim().equals(stringTable[236])){
								terminal.logging.log(this, 0, 1, stringTable[156]);
							}
							statusBerTlv.getValue()[0] = 9;
							return;
						}
					}
					if(dataCode.equals(5)||dataCode.equals(stringTable[52])){
						copyPopulateData();
						transaction.getXpiExtendedDebugTagfor();
					}
					// Environment value 8 writes 5 and returns without capture.
					if(InitializingEVT.ENVIRONMENT == 8){
						logging.log(this,0, 1, stringTable[201]);
						statusBerTlv.getValue()[0] = 5;
						return;
					}
				}
				// The value is fixed at 2 and only logged.
				int result1=2;
				logging.log(this, 0, 1,stringTable[209]+result1);
				if((Boolean)terminal.terminalData.get(stringTable[92])){
					terminal.iccData.put(stringTable[195], stringTable[82]);
					statusBerTlv.getValue()[0] = 5;
					if(!debug)
						break;
				}

				if(dataCode!=null && !dataCode.equals("") && (dataCode.equals(approveCode)||dataCode.equals(onlineCode))){	
					statusBerTlv.getValue()[0] = 5;
					if(!debug)
						break;
				}
				statusBerTlv.getValue()[0] = 7;
				try {
					int result=device.getTransactionResult();
					logging.log(this, 0, 1,stringTable[211]+result);
					device.processTransResultForChipTransaction(result);
				} catch (Exception e) {
				}
				break;
			}catch(Exception e){
				System.out.println(stringTable[190]+e);
				break;
			}
		// Cases 5 and 51 share this code: a pending reversal writes 4 and captures unless the type
		// is 55; otherwise 4 is written, a completion is sent for non-refunds with a usable data
		// code, and capture follows unless the stringTable[92] flag is set. Exceptions here are
		// swallowed.
		case 5:
		case 51:
			if(reversalFlag){
				logging.log(this, 0, 1,stringTable[182]);
				statusBerTlv.getValue()[0] = 4;
				try {
					if(device.getTransactionType()!=55)
						transaction.captureTransaction(statusBerTlv);
				}
				catch(Exception e) {
					terminal.logging.log(this, 0, 1, stringTable[204] + e.getMessage());
				}
				return;
			}
			if(dataCode!=null && !dataCode.equals("") && !dataCode.equals(declineCode))
			{
				transaction.getXpiExtendedDebugTagfor();
			}
			statusBerTlv.getValue()[0] = 4;
			try{
				if(device.getTransactionType()!=TXN_TYPE_REFUND){

					String out = TerminalCommandConstants.Online_completed;	
					if(dataCode!=null && !dataCode.equals("") && !dataCode.equals(declineCode) && !dataCode.equals(referralCode)){

						logging.log(this, 0, 1,stringTable[179]);
						if(device.getEVTManager().Miura) {
							device.getEVTManager().spcMiura.nextContinueTxn(out);
							device.getEVTManager().mtxnHandler.getTemplateStatus();
							device.getEVTManager().mtxnHandler.miuraCP.getstatusSW1SW2();	
						}
						else{
							out = device.getEVTManager().terminalTxnCommandsiPP350.EMVCompleteTransaction(out);
							logging.log(this, 0, 1, stringTable[178]+out);
						}
						// Reader data is copied for every data code except online.
						if(!dataCode.equals(onlineCode)){
							copyPopulateData();
						}
					}
					if(!(Boolean)terminal.terminalData.get(stringTable[92])) {
						transaction.captureTransaction(statusBerTlv);
					}
				}
			}catch(Exception e){}
			break;
		// A pending reversal writes 5, captures unless the type is 55 and returns; the rest of the
		// case picks among offline, decline, refer and approve outcomes in the order below.
		case 9:
			logging.log(this, 0, 1,stringTable[163]+authRespCode +stringTable[171]) ;
			try{
				if(reversalFlag){
					statusBerTlv.getValue()[0] = 5;
					if(device.getTransactionType()!=55 )
					{
						terminal.logging.log(this, 0, 1, stringTable[232]);
						transaction.captureTransaction(statusBerTlv);
					}
					return;
				}
				String tableEntry = (String)populate.get(stringTable[23]);
				if(tableEntry!= null && !tableEntry.equals("") && tableEntry.length()==10) {
					System.out.println(stringTable[202]+tableEntry);
					String entryDigit=tableEntry.substring(6, 7);
					System.out.println(stringTable[159]+entryDigit);
					if(entryDigit.equals("")){
						logging.log(this, 0, 1,stringTable[193]);
						String out = TerminalCommandConstants.offline;
						logging.log(this, 0, 1,stringTable[151]);
						if(device.getEVTManager().Miura)	 {
							device.getEVTManager().mtxnHandler.setAuthResponseCode(stringTable[175]);
							device.getEVTManager().spcMiura.nextContinueTxn(out);
							device.getEVTManager().mtxnHandler.getTemplateStatus();
							device.getEVTManager().mtxnHandler.miuraCP.getstatusSW1SW2();
						}
						else{
							device.getEVTManager().terminalTxnCommandsiPP350.setAuthResponseCode(stringTable[175]);
							out = device.getEVTManager().terminalTxnCommandsiPP350.EMVCompleteTransaction(out);
							logging.log(this, 0, 1, stringTable[153]+out);
						}
						copyPopulateData();
						if(populateDataTable.get(stringTable[2])!=null){
							String qualifier=(String) populateDataTable.get(stringTable[2]);
							System.out.println(stringTable[162]+qualifier);
							String firstDigit=qualifier.substring(0,1);
							logging.log(this, 0, 1,stringTable[174]+qualifier);
							if(firstDigit.equals("")){
								logging.log(this, 0, 1,stringTable[213]);
								statusBerTlv.getValue()[0] = 9;				
								if(!debug)
									break;
							}
						}
						transaction.setAuthDecition(2);
						device.setC32Result(stringTable[175]);
						transaction.approveOffline(statusBerTlv);
						return;
					}
				}
				// result is the floor-limit outcome: 0 by default, and 1 or 2 only when
				// check_ChipFloorLimit runs.
				int result=0;
				boolean flag=false;
				if (terminal.terminalData.get(stringTable[161]) != null) {
					flag = ((Boolean)terminal.terminalData.get(stringTable[161])).booleanValue();
				}
				boolean elavonDeclineFlag = false;
				if (terminal.terminalData.get(stringTable[184])!= null)
					elavonDeclineFlag = ((Boolean)terminal.terminalData.get(stringTable[184])).booleanValue();
				// On iPP350 readers, result is fixed at 0 and, without debug, the floor-limit
				// condition is not evaluated.
				floorLimitCheck: {
					if(device.getEVTManager().iPP350 || device.getEVTManager().iPP350_CTLS){
						result=0;
						if(!debug)
							break floorLimitCheck;
					}
					if(!manualMode && (device.getTransactionType()==TXN_TYPE_SALE ||device.getTransactionType()==TXN_TYPE_REFUND)
							&& !(Boolean)terminal.terminalData.get(stringTable[92]) && flag && dataCode!= null
							&& !dataCode.equals("") && dataCode.equals(declineCode) && dataCode!= null && !dataCode.equals("")
							&& dataCode.equals("")){
						result=transaction.check_ChipFloorLimit(device.getApplPAN());
					}
				}
				logging.log(this, 0, 1,stringTable[203]+result);
				transaction.getXpiExtendedDebugTagfor();
				terminal.logging.log(this, 0, 1, stringTable[173]+manualMode);	
				// iPP350 only: an offline-PIN code with the stringTable[92] flag false sends an
				// offline completion, copies data and captures with 5.
				if(device.getEVTManager().iPP350 || device.getEVTManager().iPP350_CTLS){
					if(dataCode !=null && !dataCode.equals("") && dataCode.equals(offlinePinCode) && !(Boolean)terminal.terminalData.get(stringTable[92])){
						String out = TerminalCommandConstants.offline;
						out = device.getEVTManager().terminalTxnCommandsiPP350.EMVCompleteTransaction(out);
						logging.log(this, 0, 1, stringTable[191]+out);
						copyPopulateData();
						statusBerTlv.getValue()[0] = 5;
						transaction.captureTransaction(statusBerTlv);
						return;
					}
					// An iPP350 decline code writes 5 and captures in environment 8; otherwise it
					// writes 7, sets auth decision 2, shows a message and returns without capture.
					if(dataCode !=null && !dataCode.equals("") && dataCode.equals(declineCode)){
						if(InitializingEVT.ENVIRONMENT == 8){
							logging.log(this,0, 1, stringTable[201]);
							statusBerTlv.getValue()[0] = 5;
							transaction.captureTransaction(statusBerTlv);
							return;
						}
						statusBerTlv.getValue()[0] = 7;
						transaction.setAuthDecition(2);
						transaction.displayMessage(stringTable[215]);
						return;	
					}
				}	
				// An Elavon terminal with the decline flag captures with 5.
				if(device.getElavonTerm() && elavonDeclineFlag){
					terminal.logging.log(this,0, 1, stringTable[166]);
					statusBerTlv.getValue()[0] = 5;
					logging.log(this,0, 1, stringTable[172]);
					transaction.captureTransaction(statusBerTlv);	
					return;
				}
				// On non-Miura readers with the flag from stringTable[161] and an offline-PIN
				// code, a failed TVR comparison captures with 5 and shows a message.
				if(flag && !device.getEVTManager().Miura && dataCode!= null && !dataCode.equals("") && dataCode.equals(offlinePinCode) && !transaction.tvrComparisionForChip()){
					terminal.logging.log(this, 0, 1, stringTable[240]);
					statusBerTlv.getValue()[0] = 5;
					transaction.captureTransaction(statusBerTlv);
					transaction.displayMessage(stringTable[52]);
					return;
				}
				// The refer code captures with 5 and shows the same message.
				if(dataCode!= null && !dataCode.equals("") && dataCode.equals(referCode)){
					statusBerTlv.getValue()[0] = 5;
					logging.log(this,0, 1, stringTable[220]);
					transaction.captureTransaction(statusBerTlv);
					transaction.displayMessage(stringTable[52]);
					return;
				}
				// The stringTable[92] flag sends an offline completion, copies data only for
				// offline PIN and writes 5 without capture.
				if((Boolean)terminal.terminalData.get(stringTable[92])){
					String out = TerminalCommandConstants.offline;
					logging.log(this, 0, 1,stringTable[218]);
					if (device.getEVTManager().Miura) {
						device.getEVTManager().spcMiura.nextContinueTxn(out);
						device.getEVTManager().mtxnHandler.getTemplateStatus();
						device.getEVTManager().mtxnHandler.miuraCP.getstatusSW1SW2();
					}
					else{
						out = device.getEVTManager().terminalTxnCommandsiPP350.EMVCompleteTransaction(out);
						logging.log(this, 0, 1, stringTable[153]+out);
					}
					if(dataCode!= null && !dataCode.equals("") && dataCode.equals(offlinePinCode)){
						copyPopulateData();
					}
					statusBerTlv.getValue()[0] = 5;
					return;
				}
				// Approve and online codes send an offline completion, copy data only for approve,
				// and capture with 5.
				if(dataCode!= null && !dataCode.equals("") && (dataCode.equals(approveCode) || dataCode.equals(onlineCode))){
					String out = TerminalCommandConstants.offline;
					logging.log(this, 0, 1,stringTable[218]);
					if(device.getEVTManager().Miura) {
						device.getEVTManager().spcMiura.nextContinueTxn(out);
						device.getEVTManager().mtxnHandler.getTemplateStatus();
						device.getEVTManager().mtxnHandler.miuraCP.getstatusSW1SW2();
					}
					else{
						out = device.getEVTManager().terminalTxnCommandsiPP350.EMVCompleteTransaction(out);
						logging.log(this, 0, 1, stringTable[153]+out);
					}
					if(dataCode.equals(approveCode))
						copyPopulateData();
					statusBerTlv.getValue()[0] = 5;
					transaction.captureTransaction(statusBerTlv);
					return;
				}
				// Refunds reaching this point are approved offline with auth decision 2.
				if(device.getTransactionType()==TXN_TYPE_REFUND)
				{
					logging.log(this, 0, 1,stringTable[169]);
					transaction.setAuthDecition(2);	
					transaction.XpiApproveOffline(statusBerTlv);
					return;
				}
				// Floor-limit result 2, or an offline-PIN code on a reader other than the iPP350,
				// ends in 5 with capture in environment 8, or 7 with auth decision 2 and a
				// message.
				if((result==2 || dataCode!= null && !dataCode.equals("") && dataCode.equals(offlinePinCode)) && !device.getEVTManager().iPP350 && !device.getEVTManager().iPP350_CTLS) {
					logging.log(this, 0, 1,stringTable[198]+result);
					if(dataCode.equals(offlinePinCode))
					{
						logging.log(this, 0, 1,stringTable[189]);
						if(device.getEVTManager().Miura) {
							device.getEVTManager().mtxnHandler.getTemplateStatus();
							device.getEVTManager().mtxnHandler.miuraCP.getstatusSW1SW2();
						}
						copyPopulateData();
						if(completionResponse!=null && !completionResponse.equals("") && !completionResponse.equals(stringTable[185]))
						{
							terminal.logging.log(this, 0, 1, stringTable[205]);
							if(completionResponse.trim().equals(stringTable[236])){
								terminal.logging.log(this, 0, 1, stringTable[156]);
							}
							statusBerTlv.getValue()[0] = 5;
							logging.log(this, 0, 1,stringTable[233]);
							transaction.captureTransaction(statusBerTlv);
							return;
						}
					}
					if(InitializingEVT.ENVIRONMENT == 8){
						logging.log(this,0, 1, stringTable[201]);
						statusBerTlv.getValue()[0] = 5;
						transaction.captureTransaction(statusBerTlv);
						return;
					}
					statusBerTlv.getValue()[0] = 7;
					transaction.setAuthDecition(2);
					transaction.displayMessage(stringTable[215]);
					return;
				}
				// Any result other than 1 writes 5 and leaves the switch without capture; only a
				// floor-limit result of 1 reaches the capture with 2 below.
				if(result!=1){
					if(dataCode!= null && !dataCode.equals("") && dataCode.equals(offlinePinCode)){
						String out = TerminalCommandConstants.offline;
						logging.log(this, 0, 1, stringTable[157]);
						out = device.getEVTManager().terminalTxnCommandsiPP350.EMVCompleteTransaction(out);
						logging.log(this, 0, 1, stringTable[153]+out);
					}
					statusBerTlv.getValue()[0] = 5;
					break;
				}
				transaction.setAuthDecition(2);
				statusBerTlv.getValue()[0] = 2;
				transaction.captureTransaction(statusBerTlv);
				return;
			}catch(Exception e){
				e.printStackTrace( );
				break;
			}
		// Capture runs while the byte holds 5, then 94 is restored so the caller sees 94; with
		// debug on, a capture exception falls through into the default case.
		case 94:
			statusBerTlv.getValue()[0] = 5;
			try{
				logging.log(this, 0, 1, stringTable[194]);
				transaction.captureTransaction(statusBerTlv);
				statusBerTlv.getValue()[0] = 94;
				break;
			}catch(Exception e){
				if(!debug)
					break;
			}
		// Any other approval code: a pending reversal writes 5 and captures unless the type is 55;
		// otherwise 5 is written and, when the stringTable[92] flag is false and the type is not
		// refund, captured.
		default:
			logging.log(this, 0, 1,stringTable[234]);
			if(reversalFlag){
				statusBerTlv.getValue()[0] = 5;
				try {
					if(device.getTransactionType()!=55)
						transaction.captureTransaction(statusBerTlv);
				}
				catch(Exception e) {
					terminal.logging.log(this, 0, 1, stringTable[238] + e.getMessage());
				}
				return;
			}
			if(dataCode!=null && !dataCode.equals("") && !dataCode.equals(declineCode))
			{
				transaction.getXpiExtendedDebugTagfor();
			}
			statusBerTlv.getValue()[0] = 5;
			try{
				if(!(Boolean)terminal.terminalData.get(stringTable[92]) && device.getTransactionType()!=TXN_TYPE_REFUND){
					// Entry modes 81, 1 and 2 skip the offline completion and data copy but are
					// still captured.
					if(entryMode != 81 && entryMode != 1 && entryMode != 2){
						String out = TerminalCommandConstants.offline;
						if(dataCode!=null && !dataCode.equals("") && !dataCode.equals(declineCode) && !dataCode.equals(referralCode)){
							logging.log(this, 0, 1,stringTable[225]);
							if(device.getEVTManager().Miura) {
								device.getEVTManager().spcMiura.nextContinueTxn(out);
								device.getEVTManager().mtxnHandler.getTemplateStatus();
								device.getEVTManager().mtxnHandler.miuraCP.getstatusSW1SW2();
							}
							else{
								out = device.getEVTManager().terminalTxnCommandsiPP350.EMVCompleteTransaction(out);
								logging.log(this, 0, 1, stringTable[178]+out);
							}
							copyPopulateData();
						}
					}
					transaction.captureTransaction(statusBerTlv);
				}
			}catch(Exception e){}
		}	
		// Logged after any break out of the switch; the early returns above skip it.
		logging.log(this, 0, 1,stringTable[187]);
	}

	/**
	 * Processes one card read under the busy flag. It stores the track as a tag, reads the
	 * transaction code and amounts, and stops with 10 on a zero amount. The entry mode then routes
	 * the read: 5 and 7 take the chip path, 2, 91, 1 and 81 take the track path, and any other
	 * mode returns. Both paths finish in handleApproval or a direct capture or offline approval.
	 * STSTransactionException is rethrown after close, any other exception is wrapped after close,
	 * and the lock is released in finally.
	 */
	public void processCardRead(String trackString, byte[] track1Data, String readerCategory) throws STSTransactionException, CardDetailsException{
		boolean debug=YESEFTTransactionManager.debugMode;
		this.logging.log(this, 0, 1,stringTable[121]);
		boolean isBalanceInquiry = false;
		String serviceCode = null;
		boolean skipExpiry = false;
		reversed = false;
		this.terminal.terminalData.put(stringTable[114], new Boolean(false));
		if(busy){
			logging.log(this,0, 1, stringTable[102]);
			throw new STSTransactionException(stringTable[102]);
		}
		acquireLock();
		try{
			if (this.terminal.terminalData.get(stringTable[142]) != null) {
				isBalanceInquiry = ((Boolean)this.terminal.terminalData.get(stringTable[142])).booleanValue();
			}
			if (this.terminal.terminalData.get(stringTable[77]) != null) {
				skipExpiry = ((Boolean)this.terminal.terminalData.get(stringTable[77])).booleanValue();
			}
			// Kept so cancelTransaction can receive the same track string.
			this.cardData = new String(trackString);
			logging.log(this,0,1,stringTable[113]);
			if (this.terminal.terminalData == null) {
				logging.log(this,0,1,stringTable[140]);
				throw new STSTransactionException(stringTable[138]);
			}
			logging.log(this,0,1,stringTable[76]);
			this.terminal.terminalData.remove(stringTable[117]);
			// The track tag is removed and rebuilt on every read so a previous card's data never
			// remains under stringTable[117].
			this.berTlv = new STSBerTlv(stringTable[117],trackString.length(),trackString.getBytes());
			berTlv.setFormat(2);
			this.terminal.terminalData.put(stringTable[117],this.berTlv);
			logging.log(this,0,1,stringTable[104]);
			// This is the tag startTransaction checks for 13 or 14; handleApproval and the direct
			// paths below write the result into its first byte.
			STSBerTlv statusBerTlv = STSEMVRegistry.getBerTlv(this.terminal.terminalData, stringTable[58]);
			statusBerTlv.setReadWrite();
			statusBerTlv.setFormat(6);
			logging.log(this,0,1,stringTable[139]);
			berTlv = STSEMVRegistry.getBerTlv(this.terminal.terminalData, stringTable[126]);	
			byte[] transactionCode = berTlv.getValue();
			logging.log(this,0,1,stringTable[74]);
			berTlv = STSEMVRegistry.getBerTlv(this.terminal.terminalData, stringTable[107]);
			long transactionAmount = berTlv.getValueAsLong();
			logging.log(this,0,1,stringTable[150]);
			berTlv = STSEMVRegistry.getBerTlv(this.terminal.terminalData, stringTable[87]);
			long transactionAmount1 = berTlv.getValueAsLong();
			// Only the first amount is tested; a zero amount writes 10, shows a message and
			// returns, and finally still releases the lock.
			if(transactionAmount == 0) {
				logging.log(this, 0,1, stringTable[112]);
				statusBerTlv.getValue()[0] = 10;
				transaction.displayMessage(stringTable[67]);
				return;
			}
			this.logging.log(this,0,1,stringTable[106]);
			berTlv = STSEMVRegistry.getBerTlv(this.terminal.terminalData, stringTable[21]);
			int entryMode =(int)berTlv.getValueAsLong();
			// The iPP350 populate table overrides the tag's entry mode; a non-numeric value throws
			// NumberFormatException, which the outer catch wraps after closing the transaction.
			if(device.getEVTManager().iPP350 ||device.getEVTManager().iPP350_CTLS){
				Hashtable populate=device.getEVTManager().terminalTxnCommandsiPP350.getPopulateDataTable();
				if(populate!=null && populate.containsKey(stringTable[21]))
				{
					String transType = (String)populate.get(stringTable[21]);
					if(transType != null && !transType.equals(""))
						entryMode =Integer.parseInt((String)populate.get(stringTable[21]));
					System.out.println(stringTable[141]+entryMode);
				}
			}
			// Modes other than 1 and 81 on non-Miura readers run the floor-limit check; errors are
			// ignored and only a positive result is stored under stringTable[147].
			if(entryMode != 1 && entryMode != 81)  {
				if(!device.getEVTManager().Miura){
					int floorLimitResult = 0;
					try{
						floorLimitResult =transaction.checkFloorLimit(device.getApplPAN());
					}
					catch (Exception e) {
					}
					if(floorLimitResult > 0){
						this.terminal.terminalData.put(stringTable[147], new Integer(floorLimitResult));
					}
				}
			}
			// A non-empty reference in terminalData sets the iccData flag used by case 1 for entry
			// mode 81 and moves the value into iccData, clearing the source so a later read does
			// not reuse it. With debug on, the flag is then overwritten with false.
			referenceFlag: {
				if(this.terminal.terminalData.get(stringTable[86])!= null && (!((String)this.terminal.terminalData.get(stringTable[86])).equals(""))){
					this.terminal.iccData.put(stringTable[100], new Boolean(true));
					this.terminal.iccData.put(stringTable[86],this.terminal.terminalData.get(stringTable[86]));
					this.terminal.terminalData.put(stringTable[86], "");
					if(!debug)
						break referenceFlag;
				}
				this.terminal.iccData.put(stringTable[100], new Boolean(false));   
			}

			// Modes 2, 91, 1 and 81 skip this block for the track path below; 5 and 7 run the chip
			// path; any other mode returns without writing a result.
			if (entryMode != 2 && entryMode != 91 && entryMode != 1 && entryMode != 81) {
				if (entryMode != 5 && entryMode != 7) {
					return;
				}
				this.logging.log(this, 0, 1,stringTable[115]);
				// Reader data is copied first so the chip PAN under stringTable[26] is available
				// for the card-detail lookup.
				copyPopulateData();
				String chipPan = null;
				if(this.terminal.iccData.get(stringTable[26]) != null) chipPan = (String)this.terminal.iccData.get(stringTable[26]);
				CardDetails cardDetails = CardUtils.getCardDetails1(chipPan, this.logging, this.issuerDataSets, this.acquirerDataSets);

				// An amount above the acquirer ceiling shows a message, pauses two seconds and
				// throws ABOVE_CEILING_LIMIT to the outer handlers, which close the transaction.
				if(transactionAmount > cardDetails.getAcquirerDetails().getCeilingLimit()){
					logging.log(this, 0, 1, stringTable[148] + String.valueOf(cardDetails.getAcquirerDetails().getCeilingLimit()));
					device.getEVTManager().displayUserMessage(MessageResource.getMessage(stringTable[116], stringTable[133]));
					Thread.sleep(2000);
					throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.ABOVE_CEILING_LIMIT);
				}

				// Non-Elavon terminals also take their PNS terminal ID from the acquirer's
				// sequence number; the merchant ID is set either way.
				if(!device.getElavonTerm()){
					device.setPNSTerminalID(cardDetails.getAcquirerDetails().getTermSeqNo());
				}
				device.setPNSMerchantID(cardDetails.getAcquirerDetails().getMerchantId());
				if(this.terminal.iccData.get(stringTable[18])!=null){
					new String(Hex.fromString((String)this.terminal.iccData.get(stringTable[18])));
				}

				logging.log(this, 0, 1, stringTable[132]+device.getIsMasterCard());
				if((device.getTransactionType()!=TXN_TYPE_REFUND) && this.terminal.iccData.get(stringTable[2])!=null){
					String qualifier=(String) this.terminal.iccData.get(stringTable[2]);
					logging.log(this, 0, 1,stringTable[127]+qualifier);
					if(qualifier.substring(0,1).equals(""))
					{
						try {
							this.logging.log(this, 0, 1,stringTable[69]);
							transaction.getXpiExtendedDebugTagfor();
							statusBerTlv.getValue()[0] = 5;
							if(!(Boolean)this.terminal.terminalData.get(stringTable[92]))
								transaction.captureTransaction(statusBerTlv);
							return;
						} catch (Exception e) {
							this.terminal.logging.log(this,0, 1, stringTable[75]);
						}
					}
				}
				try {
					this.logging.log(this, 0, 1,stringTable[149]);
					this.logging.log(this, 0, 1,stringTable[109]+readerCategory);
					// By precedence the approval path runs for category stringTable[82], or
					// stringTable[95] with type 10, or an iPP350 reader with stringTable[82].
					if(readerCategory!=null && readerCategory.trim().equals(stringTable[82])|| 
							readerCategory!=null && readerCategory.trim().equals(stringTable[95]) && device.getTransactionType()==10||
							(device.getEVTManager().iPP350||device.getEVTManager().iPP350_CTLS) && readerCategory.trim().equals(stringTable[82] )) {

						this.logging.log(this, 0, 1,stringTable[137]);
						int approval = this.terminal.cardPaymentSystem.getApproval(this.terminal.iccData, this.terminal.issuerData,this.terminal.terminalData, this.terminal.cardPaymentSystem.getApplTimeout());
						if(approval == 9 && device.getTransactionType()==TXN_TYPE_SALE && 
							!(Boolean)this.terminal.terminalData.get(stringTable[92]) && entryMode == 5 && transactionAmount1 ==0)
						{	
							reversed = true;
							this.terminal.terminalData.put(stringTable[114], new Boolean(true));
							StandInVerifier  standInVerifier = new StandInVerifier(this.logging, populateDataTable, device.getEVTManager().terminalEmvCodes,this.terminal);
							approval = standInVerifier.verify();
						}
						// The final approval is recorded before handleApproval writes the result;
						// without debug the method returns here.
						transaction.setAuthDecition(approval);
						handleApproval(approval,statusBerTlv);
						if(!debug)
						return;

					}
					// The stringTable[92] flag with category stringTable[95] cancels the
					// transaction.
					if((Boolean)this.terminal.terminalData.get(stringTable[92]) && readerCategory!=null && readerCategory.trim().equals(stringTable[95])) {
						logging.log(this, 0, 1, stringTable[78]);
						transaction.displayMessage(stringTable[120]);
						transaction.cancelTransaction(this.cardData);
						throw new STSTransactionException(stringTable[118]);
					}
					// Category stringTable[95] outside type 10 confirms the signature check except
					// for modes 7 and 91, and for those modes sets the static sign flag from the
					// low bit of populate entry stringTable[145] or a stringTable[83] CVM result.
					if(readerCategory!=null && readerCategory.trim().equals(stringTable[95])
							&& device.getTransactionType()!=10){
						logging.log(this, 0, 1, stringTable[84]);
						device.displayMessage(stringTable[131]);
						if(entryMode!=7 && entryMode!=91){
							device.signatureVerifiedOnNoCVMForUK();
						}
						String cvmResults= transaction.CVRRchecking();
						if(entryMode ==7 || entryMode ==91){
							int flagByte=Hex.fromString((String)device.getEVTManager().terminalTxnCommandsiPP350.getPopulateDataTable().get(stringTable[145]))[0];
							if(((byte)(flagByte &1)==1) || 
								(cvmResults!=null && cvmResults.trim().equals(stringTable[83])))
							{
								logging.log(this, 0,1,stringTable[94]);
								TerminalTxnProcessingData.CTLSSignCheck=true;
							}
						}
						
						// The static sign flag is only set in this class, so its value here can
						// also come from earlier processing; when set, the read is approved
						// offline with 8.
						if( TerminalTxnProcessingData.CTLSSignCheck ||((device.getEVTManager().iPP350||device.getEVTManager().iPP350_CTLS)
									&& cvmResults. trim().equals (stringTable[83]) && entryMode==5)){
							transaction.setAuthDecition(2);
							transaction.XpiApproveOffline(statusBerTlv);
							transaction.getXpiExtendedDebugTagfor();
							statusBerTlv.getValue()[0] = 8;
							device.displayMessage(stringTable[99]);
							return;
						}
						// Otherwise the read is approved offline with 2 and captured unless the
						// stringTable[92] flag is set.
						statusBerTlv.getValue()[0] = 2;
						transaction.CVRRchecking();
						transaction.XpiApproveOffline(statusBerTlv);
						transaction.getXpiExtendedDebugTagfor();
						if(!(Boolean)this.terminal.terminalData.get(stringTable[92]))
							transaction.captureTransaction(statusBerTlv);
						
						if(!debug)
						return;
					}
					// Category stringTable[135] writes 5 and captures unless the stringTable[92]
					// flag is set.
					if(readerCategory!= null && readerCategory.trim().equals(stringTable[135]))	{
						this.logging.log(this, 0, 1, stringTable[73]);
						transaction.getXpiExtendedDebugTagfor();
						statusBerTlv.getValue()[0] = 5;
						if((Boolean)this.terminal.terminalData.get(stringTable[92])) {
							return;
						}
						transaction.captureTransaction(statusBerTlv);	
						if(!debug)
						return;
					}
					
					// Any other category is cancelled.
					logging.log(this, 0, 1, stringTable[96]);
					transaction.cancelTransaction(this.cardData);
					throw new STSTransactionException(stringTable[118]);
				} catch (STSBusinessLogicException e) {
					// Business-logic errors are logged and the method returns normally with the
					// status byte unchanged.
					logging.log(this,0,1,stringTable[144] + e.getMessage());
					return;
				} catch (Exception e) {
					// Catches every other exception from this block, including the
					// STSTransactionException thrown after cancelTransaction, logs it and returns
					// normally.
					logging.log(e, 0,1, stringTable[91] + e);
					return;
				}
			}
			// Track path for entry modes 2, 91, 1 and 81; approval starts at 0 and is also written
			// to the status byte in the service-code step below.
			logging.log(this, 0, 1,stringTable[98]);
			int approval = 0;
			logging.log(this, 0, 1,stringTable[143]);
			// On non-Miura readers the last read-failure flag replaces the iccData entry
			// startTransaction set, and an online data code copies the stringTable[13] entry from
			// the iPP350 populate table.
			if(!device.getEVTManager().Miura){
				boolean lastReadFailed=transaction.getLastReadFailure();
				logging.log(this,0, 1, stringTable[68]+lastReadFailed);
				this.terminal.iccData.put(stringTable[60], lastReadFailed);
				Hashtable populate=device.getEVTManager().terminalTxnCommandsiPP350.getPopulateDataTable();
				if(populate.get(stringTable[21])!=null){
					String dataCode=(String) populate.get(stringTable[21]);
					logging.log(this,0,1,stringTable[134] + dataCode);
					if(dataCode.equals(onlineCode)){
						logging.log(this, 0, 1, stringTable[119]);
						this.terminal.iccData.put(stringTable[13], (String)populate.get(stringTable[13]));
					}
				}
			}
			givexIndicator = device.getGivexIndicator();
			int txnType = 0;
			int transType = 0;
			boolean isGiveXcard = false;
			CardDetails cardDetails;
			// Errors reading the transaction types are ignored, leaving both at 0.
			try{
				try {
					txnType = device.getTransactionType();
					transType = device.getEVTManager().request.getTxnType();
				} catch (Exception e) {
				}

				cardDetailsLoad: {
					if( txnType ==51|| txnType ==52 || txnType ==53
							|| txnType ==54 || txnType == 55)
					{
						this.logging.log(this, 0, 1,stringTable[123]);
						// Types 51 to 55 use the gift-card lookup and, without debug, skip the
						// cashback, confirmation and service-code steps.
						cardDetails = CardUtils.getCardDetailsForGiftCard(track1Data,this.logging, this.issuerDataSets, this.acquirerDataSets,this.forceOnline,givexIndicator);
						if(!debug)
							break cardDetailsLoad;
					}
					cardDetails = CardUtils.getCardDetails(track1Data,this.logging, this.issuerDataSets, this.acquirerDataSets,this.forceOnline,isBalanceInquiry,isGiveXcard);
					cashBack: {
						// Cashback is offered for cashback or sale types outside modes 81 and 91,
						// when the EVT manager asks for it and the request type is not 1; if the
						// card range disallows it, a cashback type throws CASHBACK_NOT_ALLOWED
						// while a sale continues.
						if (entryMode != 81 && entryMode != 91 && ((txnType == ISO_CASHBACK[0]) || (txnType == TXN_TYPE_SALE)) && device.getEVTManager().askCashBack && transType!= 1) {
							this.logging.log(this, 0, 1,stringTable[122]+cardDetails.getRangeDetails().getEFTCommonDataSet().getPWCB());
							this.logging.log(this,0,1,stringTable[124] + transactionCode[0]);
							if (!cardDetails.getRangeDetails().getEFTCommonDataSet().getPWCB() ) {
								if(txnType == ISO_CASHBACK[0]) {
									this.logging.log(this, 0, 1,stringTable[79]);
									throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.CASHBACK_NOT_ALLOWED);					       
								}
							} else {
								if (device.getEVTManager().isConfigureForInterMessageComm()){
									System.out.println(stringTable[111]);
									// The configured amount is divided by 100.0 for display, so
									// 2500 is shown as 25.0.
									double cashBackAmount = device.getAcquireDataSetObj().getCashCL() / 100.0;
									if (device.getEVTManager().transactionProgressData.HostedEVT || !device.getEVTManager().transactionProgressData.evtScreenEnable){									
										try{
											device.getEVTManager().stopResponseTimer();
											int Cash_Back_Option = device.getEVTManager().view.askCashBackAmount(stringTable[125]+cashBackAmount);
											device.getEVTManager().processCashBackTxn(Cash_Back_Option);
										}catch(Exception e){
											e.printStackTrace();
										}
									}
									if(!debug)
										break cashBack;
								}
								// Non-Miura readers prompt and then poll every 30 ms until
								// cashBackButtonClicked becomes true; the loop has no time limit.
								if(!device.getEVTManager().Miura) {
									device.getEVTManager().askCashBack();
									waitForCashBack:
									while(true){
										Thread.sleep(30);
										do {
											if(!device.getEVTManager().cashBackButtonClicked){
												continue waitForCashBack;
											}
										} while(debug);
										break;
									}
								}
							}
						}
					}
					// The confirmation screen is shown only outside manual mode and when
					// terminalData asks for it.
					if(!this.manualMode){
						boolean showConfirmation=false;
						if(this.terminal.terminalData.get(stringTable[103])!= null){
							showConfirmation = ((Boolean)this.terminal.terminalData.get(stringTable[103])).booleanValue();
						}
						if(showConfirmation){
							device.showConfirmationScreen();
							device.displayMessage(stringTable[131]);
						}
					}
					this.logging.log(this, 0, 1,stringTable[89]);
					if (cardDetails.getServiceCode() != null && cardDetails.getServiceCode().length > 0) {		
						serviceCode = new String(cardDetails.getServiceCode());
					}
					device.setServiceCodeForCompletion(serviceCode);
					if(serviceCode != null && serviceCode.length() > 0 && serviceCode.startsWith("")){
						statusBerTlv.getValue()[0] = (byte)approval;
						Boolean cardremoved = false;
						this.terminal.iccData.put(stringTable[60], cardremoved);
					}
				}
				device.setPinFlag(0);

				// A validation result of 1 throws INVALID_CARD_DETAILS; 2 throws it only with
				// debug on; any other value continues.
				int value = transaction.validateCardDetails(cardDetails,transactionCode[0],entryMode);

				switch (value) {
				case 1:
					this.logging.log(this, 0, 1, stringTable[85]);
					throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.INVALID_CARD_DETAILS);

				case 2:	
					if(debug)
					{
						this.logging.log(this, 0, 1, stringTable[85]);
						throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.INVALID_CARD_DETAILS);
					}
					break;

				default :
					this.logging.log(this, 0, 1, stringTable[90]);
					break;
				}
				// The merchant ID is replaced only when the acquirer supplies one.
				if(cardDetails.getAcquirerDetails().getMerchantId()!=null){
					device.setPNSMerchantID(cardDetails.getAcquirerDetails().getMerchantId());
				}
				// With the stringTable[92] flag set, a card range without pre-auth support throws
				// PREAUTH_NOT_ALLOWED.
				if((Boolean)this.terminal.terminalData.get(stringTable[92]) && !cardDetails.getRangeDetails().getEFTCommonDataSet().getPreAuth()){
					throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.PREAUTH_NOT_ALLOWED);
				}
				// The cash-only transaction code is refused unless the first status byte is 0x0D,
				// one of the two values for which startTransaction left the counter alone.
				if (transactionCode[0] == ISO_CASHONLY[0] && statusBerTlv.getValue()[0] != 0x0D) {
					this.logging.log(this, 0, 1,stringTable[128]);
					throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.CASH_NOT_ALLOWED);
				}
				if((Boolean)this.terminal.terminalData.get(stringTable[92]) && !cardDetails.getRangeDetails().getEFTCommonDataSet().getPreAuth()){
					throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.PREAUTH_NOT_ALLOWED);
				}
				// The same ceiling rule as the chip path applies to track reads.
				if(transactionAmount> cardDetails.getAcquirerDetails().getCeilingLimit()){
					this.logging.log(this, 0, 1, stringTable[136]
					+ String.valueOf(cardDetails.getAcquirerDetails().getCeilingLimit()));
					device.getEVTManager().displayUserMessage(MessageResource.getMessage(stringTable[116], stringTable[97]));
					Thread.sleep(2000);
					throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.ABOVE_CEILING_LIMIT);
				}

				this.logging.log(this, 0, 1, stringTable[80]);
				// When the range requires an expiry check and skipping is off, the date passes if
				// either CardUtils check accepts it; a failure on a Moneris keyed entry stores the
				// PAN tag before CARD_EXPIRED is thrown. With skipping on, the reader's static
				// cardExpired flag decides instead.
				byte[] expiryDate = CardUtils.getExpiryDate(cardDetails.getExpiryDate());

				expiryCheck: {
					if (cardDetails.getRangeDetails().getChkExpDate() && !skipExpiry) {
						this.logging.log(this, 0, 1, stringTable[70]);
						boolean passed=CardUtils.checkExpirationDate(expiryDate);
						if(!passed)
						passed=CardUtils.chkFutureExpiryDate(expiryDate);
						if (!passed) {
							this.logging.log(this, 0, 1, stringTable[72]);
							if(device.getMoneris() && entryMode == 1 ) {
								byte[] panBytes = Hex.fromString(new String(cardDetails.getPan()));
								berTlv = new STSBerTlv(stringTable[26], panBytes.length, panBytes);
								berTlv.setFormat(6);
								this.terminal.iccData.put(stringTable[26], this.berTlv);
							}
							throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.CARD_EXPIRED);
						}
						if(!debug)
							break expiryCheck;
					}
					if(cardDetails.getRangeDetails().getChkExpDate() && skipExpiry )
					{
						if(TerminalTxnProcessingCommands.cardExpired)
						{
							this.logging.log(this, 0, 1, stringTable[72]);
							throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.CARD_EXPIRED);
						}
					}else {
						this.logging.log(this, 0, 1, stringTable[105]);
					}
				}
				this.logging.log(this, 0, 1, stringTable[71]);
				// Swiped cards store a copy of track1Data under stringTable[24]; track1Data must
				// be non-null here because its length is read.
				transaction.loadTransactionDetails(cardDetails);
				if(!cardDetails.isKeyedCardDetails()){
					byte[] cardDataCopy = new byte[track1Data.length];
					System.arraycopy(track1Data, 0, cardDataCopy, 0, cardDataCopy.length);
					this.berTlv = new STSBerTlv(stringTable[24],cardDataCopy.length,cardDataCopy);
					berTlv.setFormat(4);
					this.terminal.iccData.put(stringTable[24], this.berTlv);
				}
				Boolean gratuityOption = (Boolean)this.terminal.terminalData.get(stringTable[93]);
				// On this path only entry mode 91 passes the mode test, so gratuity is offered
				// only for it.
				if(gratuityOption != null && gratuityOption.booleanValue() && entryMode != 2 && entryMode != 81 && entryMode != 1)
				{device.doGratuity(1);}

			}catch(CardDetailsException e){
				// The factory error code is kept under stringTable[146]; code 34019 writes 15,
				// shows a message and returns normally, while other codes are rethrown to the
				// outer handlers, which close the transaction.
				logging.log(this,0, 1,stringTable[110] + e.getErrorMsg()+stringTable[130] + e.getErrorReason());
				this.terminal.iccData.put(stringTable[146], new Integer(e.getFactoryErrorCode()));
				if(e.getErrorCode() == 34019) {
					logging.log(this, 0,1, stringTable[88]);
					statusBerTlv.getValue()[0] = 15;
					transaction.displayMessage(stringTable[81]);
					return;
				}
				throw e;
			}
			device.getIssuerCode(new String(cardDetails.getPan()));
			// Refunds are approved offline with 2 and captured without asking for an approval.
			if(device.getTransactionType() == TXN_TYPE_REFUND){
				statusBerTlv.getValue()[0] = 2;
				transaction.XpiApproveOffline(statusBerTlv);		
				transaction.captureTransaction(statusBerTlv);
				return;
			}
			try {
				transaction.displayMessage(stringTable[131]);
				// The keyed-offline state is published under stringTable[108] for the approval
				// call; with debug on, it is forced to false.
				if(device.getEVTManager().getTransactionRequest().isKeyedOffline()){
					this.terminal.terminalData.put(stringTable[108], true);
					if(debug)
					this.terminal.terminalData.put(stringTable[108], false);
				}
				else
				this.terminal.terminalData.put(stringTable[108], false);
				logging.log(this, 0, 1, stringTable[149]);
				// Any exception from the approval request becomes approval 9, which handleApproval
				// handles in case 9.
				approval = this.terminal.cardPaymentSystem.getApproval(this.terminal.iccData, this.terminal.issuerData,this.terminal.terminalData, this.terminal.cardPaymentSystem.getApplTimeout());
			} catch (STSBusinessLogicException e) {
				logging.log(this,0, 1, stringTable[144] + e.getMessage());
				approval = 9;
			} catch (Exception e) {
				logging.log(e, 0,1, stringTable[91] + e);
				approval = 9;
			}
			transaction.setAuthDecition(approval);
			handleApproval(approval,statusBerTlv);
			return;
		}catch(STSTransactionException e) {
			logging.log(this,0, 1, stringTable[129]+e.getClass().getName()+""+e.getMessage());
			transaction.close(trackString);
			throw e;

		} catch(Exception e) {
			logging.log(e, 0, 1, stringTable[101] + e.getClass().getName()+""+e.getMessage());
			transaction.close(trackString);
			throw new STSTransactionException(e.getMessage());

		}finally {
			// Clears busy on every exit, including the early returns above.
			releaseLock();
		}	
	}
	
	/**
	 * Copies results from the active reader's populate table into the terminal's iccData and
	 * terminalData. The iPP350 variants use terminalTxnCommandsiPP350 and Miura uses mtxnHandler;
	 * any other reader reuses the previous populateDataTable, which is empty until one of those
	 * was used. Only keys present in the table are copied, so entries from earlier steps stay
	 * untouched when the reader omits a key. Some keys are stored under a different name, such as
	 * stringTable[20] to stringTable[43] and stringTable[29] to stringTable[11], and the
	 * stringTable[37] value goes to two keys.
	 */
	public void copyPopulateData(){
		boolean debug=YESEFTTransactionManager.debugMode;
		selectTable: {
			if(device.getEVTManager().iPP350 ||device.getEVTManager().iPP350_CTLS){
				logging.log(this, 0, 1,stringTable[40]);
				populateDataTable=device.getEVTManager().terminalTxnCommandsiPP350.getPopulateDataTable();
				if(!debug)
					break selectTable;
				SOAPClient.retryToggle = !SOAPClient.retryToggle;
			}
			if(device.getEVTManager().Miura)
			{
				logging.log(this, 0, 1,stringTable[32] );
				populateDataTable=device.getEVTManager().mtxnHandler.getPopulateDataTable();
			}
		}
		
		// Every copy is guarded by a null check because Hashtable.put rejects a null value with
		// NullPointerException.
		if(populateDataTable.get(stringTable[26])!= null){
			terminal.iccData.put(stringTable[26], populateDataTable.get(stringTable[26]));
		}
		if(populateDataTable.get(stringTable[14])!= null){
			terminal.iccData.put(stringTable[14], populateDataTable.get(stringTable[14]));
		}
		if(populateDataTable.get(stringTable[18])!= null){
			// The hex-decoded form is used only for the log line; the raw string is what gets
			// stored.
			String decodedValue = new String(Hex.fromString((String)populateDataTable.get(stringTable[18])));
			logging.log(this, 0, 1,stringTable[9]+decodedValue);
			terminal.iccData.put(stringTable[18], populateDataTable.get(stringTable[18]));
		}
		if(populateDataTable.get(stringTable[37])!= null){
			terminal.iccData.put(stringTable[37], populateDataTable.get(stringTable[37]));
		}
		if(populateDataTable.get(stringTable[37])!= null){
			terminal.iccData.put(stringTable[5], populateDataTable.get(stringTable[37]));
		}
		if(populateDataTable.get(stringTable[13])!= null){
			terminal.iccData.put(stringTable[13], populateDataTable.get(stringTable[13]));
		}
		if(populateDataTable.get(stringTable[44])!= null){
			terminal.iccData.put(stringTable[44], populateDataTable.get(stringTable[44]));
		}
		if(populateDataTable.get(stringTable[39])!= null){
			terminal.iccData.put(stringTable[39], populateDataTable.get(stringTable[39]));
		}
		if(populateDataTable.get(stringTable[2])!= null){
			terminal.iccData.put(stringTable[2], populateDataTable.get(stringTable[2]));
		}
		if(populateDataTable.get(stringTable[20])!= null){
			terminal.terminalData.put(stringTable[43], populateDataTable.get(stringTable[20]));
		}
		if(populateDataTable.get(stringTable[29])!= null){
			terminal.terminalData.put(stringTable[11], populateDataTable.get(stringTable[29]));
		}
		logging.log(this, 0, 1,stringTable[31]+populateDataTable.get(stringTable[46]));
		// Miura readers never have this entry copied into terminalData.
		if(populateDataTable.get(stringTable[46])!= null){
			if(!device.getEVTManager().Miura){
				terminal.terminalData.put(stringTable[46], populateDataTable.get(stringTable[46]));
			}
		}
		if(populateDataTable.get(stringTable[12])!= null){
			terminal.iccData.put(stringTable[12], populateDataTable.get(stringTable[12]));
			logging.log(this, 0, 1,stringTable[1]+populateDataTable.get(stringTable[12]));
		}
		if(populateDataTable.get(stringTable[10])!= null){
			terminal.iccData.put(stringTable[10], populateDataTable.get(stringTable[10]));
		}
		if(populateDataTable.get(stringTable[27])!= null){
			String decodedValue = new String(Hex.fromString((String)populateDataTable.get(stringTable[27])));		
			logging.log(this, 0, 1,stringTable[7]+decodedValue);
			terminal.iccData.put(stringTable[27], populateDataTable.get(stringTable[27]));
		}
		if(populateDataTable.get(stringTable[28])!= null){
			terminal.iccData.put(stringTable[28], populateDataTable.get(stringTable[28]));
		}
		// The same value is also handed to the device as its track 2 data.
		if(populateDataTable.get(stringTable[24])!= null){
			terminal.iccData.put(stringTable[24], populateDataTable.get(stringTable[24]));
			device.setTrack2DataXPI((String) populateDataTable.get(stringTable[24]));
		}
		if(populateDataTable.get(stringTable[34])!= null){
			terminal.iccData.put(stringTable[34], populateDataTable.get(stringTable[34]));
			logging.log(this, 0, 1,stringTable[15]+(String)populateDataTable.get(stringTable[34]));
		}
		if(populateDataTable.get(stringTable[0])!= null){
			terminal.terminalData.put(stringTable[0], populateDataTable.get(stringTable[0]));
		}
		if(populateDataTable.get(stringTable[6])!= null){
			terminal.iccData.put(stringTable[6], populateDataTable.get(stringTable[6]));
			logging.log(this, 0, 1,stringTable[17]+populateDataTable.get(stringTable[6]));
		}
		if(populateDataTable.get(stringTable[30])!= null){
			terminal.terminalData.put(stringTable[30], populateDataTable.get(stringTable[30]));
		}
		if(populateDataTable.get(stringTable[38])!= null){
			terminal.iccData.put(stringTable[38], populateDataTable.get(stringTable[38]));
		}
		if(populateDataTable.get(stringTable[22])!= null){
			terminal.iccData.put(stringTable[22], populateDataTable.get(stringTable[22]));
		}
		if(populateDataTable.get(stringTable[42])!= null){
			terminal.iccData.put(stringTable[42], populateDataTable.get(stringTable[42]));
		}
		if(populateDataTable.get(stringTable[16])!= null){
			terminal.iccData.put(stringTable[16], populateDataTable.get(stringTable[16]));
		}
		if(populateDataTable.get(stringTable[23])!= null){
			terminal.iccData.put(stringTable[23], populateDataTable.get(stringTable[23]));
			logging.log(this, 0, 1,stringTable[19]+(String)populateDataTable.get(stringTable[23]));
		}
		if(populateDataTable.get(stringTable[45])!= null){
			terminal.iccData.put(stringTable[45], populateDataTable.get(stringTable[45]));
			logging.log(this, 0, 1,stringTable[3]+(String)populateDataTable.get(stringTable[45]));
		}
		if(populateDataTable.get(stringTable[47])!= null){
			terminal.iccData.put(stringTable[47], populateDataTable.get(stringTable[47]));
		}
		if(populateDataTable.get(stringTable[48])!= null){
			terminal.terminalData.put(stringTable[48], (String)populateDataTable.get(stringTable[48]));
		}
		if(populateDataTable.get(stringTable[41])!= null){
			terminal.terminalData.put(stringTable[41], (String)populateDataTable.get(stringTable[41]));
		}
		if(populateDataTable.get(stringTable[8])!= null){
			terminal.terminalData.put(stringTable[8], (String)populateDataTable.get(stringTable[8]));
		}
		if(populateDataTable.get(stringTable[35])!= null){
			terminal.iccData.put(stringTable[35], (String)populateDataTable.get(stringTable[35]));
		}
		if(populateDataTable.get(stringTable[36])!= null){
			terminal.iccData.put(stringTable[36], (String)populateDataTable.get(stringTable[36]));
		}
		if(populateDataTable.get(stringTable[44])!= null){			
			terminal.iccData.put(stringTable[44], (String)populateDataTable.get(stringTable[44]));
		}
		if(populateDataTable.get(stringTable[21])!= null){
			terminal.iccData.put(stringTable[21], (String)populateDataTable.get(stringTable[21]));
		}
		// These two entries are copied only for Miura readers.
		if(device.getEVTManager().Miura)	{
			if(populateDataTable.get(stringTable[33])!= null){
				terminal.iccData.put(stringTable[33], (String)populateDataTable.get(stringTable[33]));
			}
			if(populateDataTable.get(stringTable[25])!= null){
				terminal.iccData.put(stringTable[25], (String)populateDataTable.get(stringTable[25]));
			}
		}
		
		logging.log(this, 0, 1,stringTable[4]);
	}
	
	/**
	 * Returns true when either the sixth or the seventh character from the end of the binary
	 * string from HexToBin is '1'; for a 40-character string, those are charAt(34) and charAt(33).
	 * The string must have at least seven characters, and a missing or empty entry returns false.
	 */
	public boolean isTvrFlagSet(Hashtable populateData) {
		if(populateData.get(stringTable[23]) !=null)
		{
			String tvrFlag=(String)populateData.get(stringTable[23]);
			if(tvrFlag!=null && !tvrFlag.equals("")){
				String tvrtag=device.getEVTManager().HexToBin(tvrFlag);
				char char1=tvrtag.charAt(tvrtag.length()-6);			
				char char2=tvrtag.charAt(tvrtag.length()-7);
				if((char1=='1')|| (char2=='1')){
					return true;
				}
			}
		}
		return false;
	}

	public void reverseTransaction() {
		try {
			transaction.getXpiExtendedDebugTagfor();
			terminal.terminalData.put(stringTable[54], new Boolean(true));
			if(!reversed) {
				terminal.cardPaymentSystem.doReversal(terminal.iccData, terminal.issuerData,	terminal.terminalData, terminal.cardPaymentSystem.getApplTimeout());
			}
		}
		catch (Exception e) {
			terminal.logging.log(this,0, 1, stringTable[55] + e.getMessage());
		}
	}
}
