/*
 * Drives an Ingenico PIN pad over a serial or IP link: EMV contact, contactless, swipe and keyed
 * card transactions, plus display, keypad, version and status commands. Each exchange builds APDU
 * bytes (often with TerminalTxnProcessingData or TerminalCommandConstants), frames them with
 * Ingenico350Util.createAPDUCommand, sends them with writeOnPortAndWait, and then answers the
 * reply with getAcknowledge and writeOnPort. getAcknowledge sets the shared field index to the
 * reply's FA or FB marker, and the status reads and DOL parses count from it, so it has to run on
 * a frame before that frame is parsed. Parsed card data collects in populateDataTable, keyed by
 * EMV tag, and in trackDataTable, keyed by track number; later steps, log masking and
 * encryptedDataStatus read it back. The displayResponse, EMVstart and keyedTxn flags choose how
 * writeOnPortAndWait masks card data in the terminal log.
 */
package MelviRo.Ingenico;

import MelviRo.Ingenico.Driver.MelviRoSerialConnection;
import MelviRo.Ingenico.Driver.MelviRoSerialPort;
import MelviRo.Ingenico.request.EMVDataReader;
import MelviRo.Ingenico.request.TerminalCommandConstants;
import MelviRo.Ingenico.request.TerminalTxnProcessingData;
import MelviRo.drivers.common.Hex;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.comm.UnsupportedCommOperationException;

import jpos.JposException;
import jpos.YESEFT;

import org.apache.log4j.Logger;

import yes.yeseft.server.EVTTransactionManager;
import yes.yeseft.server.MessageResource;

public class TerminalTxnProcessingCommands {


	HashMap aidCtls = null;
	HashMap aidCtlsforTagExt = null;

	/**
	 * Builds the request bodies for the EMV commands. Only the five-argument constructor assigns
	 * it, so an instance made with the two-argument constructor has it null.
	 */
	public TerminalTxnProcessingData terminalTxnProcessingData;

	private static final String COMMON_PROPERTIES_DIR = "/properties";
	private static final String COMMON_PROPERTIES_FILE = "/terminal.properties";
	private static final String CTLS_PROPERTIES_FILE = "/terminal.CTLS.emv.properties";
	private static boolean controlCharacter1 = true;
	private static boolean controlCharacter2 = false;
	/**
	 * Maps an EMV tag string such as "5A" or "9F39" to its hex value. The save…DOLTagValue parsers
	 * and the start methods fill it. A later parse overwrites an earlier value for the same tag,
	 * and nothing in this class clears it between transactions.
	 */
	private Hashtable populateDataTable = new Hashtable();
	/**
	 * Maps a track number, as two hex characters such as "02", to that track's hex data.
	 * handleSwipeData, partialRefund and resetTrackDataTable fill it.
	 */
	private Hashtable trackDataTable = new Hashtable();
	/**
	 * Status byte (the two hex characters after the marker) of the last result frame that
	 * EMVTxnDataTags read.
	 */
	public String EMVTxnStatus;
	/**
	 * These three are static, so issuer script, issuer data and auth response code are shared by
	 * every instance in the JVM rather than held per terminal.
	 */
	private static byte[] issuerScript;
	private static byte[] issuerData;
	private static String authResponseCode;
	private MelviRoSerialConnection serialConnection=null;
	public MelviRoSerialPort serialPort=null;
	private YESEFT yeseft;
	private Logger logger;
	private Logger TerminalLogger;
	private int logLevel=4;
	private String instanceDir=null;
	private String path;
	/**
	 * Holds the track 2 string built by the swipe, partial-refund and contactless-MSD paths, which
	 * is "3B" followed by ASCII hex. encryptedDataStatus reads it back when 9F39 is 2 or 91.
	 */
	public SerialPortConnectionForiPP350 serialPortConnectioniPP350=new SerialPortConnectionForiPP350();
	/**
	 * One-shot switch. When it is true, displayText sends the EMV L2 code-table index with the
	 * code-table P2, and it clears the flag at the end of its try block.
	 */
	public boolean displayEMVL2CharSet=false;
	/**
	 * Status byte of the last EMV_StartContactLessTxn result frame. It is left in a public field
	 * for callers to read after the method returns.
	 */
	public String start_ctls_status="";
	/**
	 * Values from the last keyed entry, converted from hex to text. The expiry is kept as YYMM.
	 */
	private String cardEntryPAN="";
	private String cardEntryExpDate="";
	private String cardEntryCVV="";
	/**
	 * Logging mode for writeOnPortAndWait. When true, received frames go through a masking logger,
	 * and EMVstart and keyedTxn then choose which one runs. When false, frames are logged as
	 * received.
	 */
	boolean displayResponse=false;
	private String RAMVersion="";
	private String SecurityFileVer="";
	private Hashtable serviceCodeDataTable = new Hashtable();
	/**
	 * Static flags shared by all instances. checkExpDate resets and sets cardExpired, and
	 * askOnlyCNOandExpDate picks the prompt set in cardDataKeyEntry.
	 */
	public static boolean cardExpired=false;
	public static boolean askOnlyCNOandExpDate=false;
	public boolean keyedTxn=false;
	public boolean EMVstart=false;


	/**
	 * Resolves the instance directory. Id 0 uses baseDir as it is; any other id appends INSTANCE_
	 * and the id padded to two digits, so id 3 gives baseDir/INSTANCE_03. Only the loggers are set
	 * up here; yeseft, serialPort and terminalTxnProcessingData stay null.
	 */
	public TerminalTxnProcessingCommands(int InstanceId, String baseDir ) throws FileNotFoundException, IOException {

		DecimalFormat df = new DecimalFormat("00");
		if(InstanceId==0)
		{
			this.instanceDir = baseDir;
		}
		else
		{
			this.instanceDir = baseDir+"/"+"INSTANCE_" + df.format(InstanceId);
		}

		logger=Logger.getLogger(instanceDir+"/logs") ;
		// Copies the reference that TerminalInitializeriPP350.logger holds at construction time. A
		// later reassignment of that field does not reach this instance.
		TerminalLogger=TerminalInitializeriPP350.logger;
	}



	/**
	 * Constructor used for transactions. It chains to the directory and logger setup, stores the
	 * link objects, and builds terminalTxnProcessingData from yeseft, which every EMV command
	 * method here needs.
	 */
	public TerminalTxnProcessingCommands(YESEFT yeseft,	MelviRoSerialConnection serialConnection, MelviRoSerialPort serialPort,int InstanceId, String baseDir ) throws Exception {
		this(InstanceId, baseDir) ;
		this.yeseft = yeseft ;
		this.serialConnection = serialConnection ;
		this.serialPort = serialPort ;
		terminalTxnProcessingData = new TerminalTxnProcessingData(this.yeseft);

	}
	/**
	 * Position, in the current hex reply text, of the FA or FB marker found by the last
	 * getAcknowledge call. Status is read at index+2 to index+4, and DOL data starts at index+4.
	 * Every method shares this one field, so acknowledging any other frame moves it.
	 */
	int index;

	/**
	 * EMV_StartTxn();
	 * Sends the EMV Start Transaction command and handles the card entry response.
	 */

	public String EMV_StartTxn(){
		try {
			// Both flags must be true before the first write, so that writeOnPortAndWait logs the
			// frames through responseParsingForTerminalLog with PAN and track data zeroed. They
			// are reset on every return (finally below).
			displayResponse=true;
			EMVstart=true;
			logger.error("Inside EMV Start Transaction");
			// The request body comes from TerminalTxnProcessingData. createAPDUCommand returns the
			// framed command as a hex string, and Hex.fromString turns it back into the bytes that
			// are written.
			byte[] commandData=terminalTxnProcessingData.prepareStartTxnData();
			TerminalLogger.error("--- command to EMV Start Transaction ---");
			TerminalLogger.error("Command with out DLE Character:: "+Hex.toString(commandData));
			String command=Ingenico350Util.createAPDUCommand(commandData);
			byte[]cmdByte=Hex.fromString(command);
			String responseparsed;
			
			// The cancel button is enabled only while the pad waits for a card. It is disabled as
			// soon as a non-empty reply arrives.
			enableCancelButton();
			responseparsed=writeOnPortAndWait(cmdByte,"interactive");
			// No reply within the wait: stop the port wait, pause 100 ms, send the cancel command,
			// then drain whatever the pad sends back. readDataFromPort also acknowledges that
			// reply.
			if (responseparsed == null || responseparsed.equals("")){
				serialPort.cancelNotify();
				Thread.sleep(100);
				cancelTxn();
				String response = readDataFromPort();
				logger.error("Response after cancel wait command::"+ response);
				return "";
			}

			disableCancelButton();
			// A reply of one or two 05/06 bytes carries no frame, so there is no status to read.
			if(responseparsed.equals("05")||responseparsed.equals("06")||responseparsed.equals("0505")||responseparsed.equals("0606"))
			{
				logger.error("Only Acknowledge returned :"+ responseparsed);
				return "";
			}

			byte[] cmd=new byte[0];
			// getAcknowledge sets index to the marker in this frame. checkStatus is the two bytes
			// right after it; for example, a marker at 8 gives characters 10 to 14.
			cmd=getAcknowledge(responseparsed);
			writeOnPort(cmd);

			String checkStatus = responseparsed.substring(index+2, index+6);
			byte[] cmd1=new byte[0];
			// 03E8EA anywhere in the reply ends the attempt as a card error, and the acknowledge
			// is written a second time here.
			if(responseparsed.contains("03E8EA"))
			{
				writeOnPort(cmd);
				logger.error("ICC Card Error/ No ICC Present");
				return "";
			}

			// Checked in the order FFFF, 8E0A, 8E09. Cancel and timeout return their code to the
			// caller, while 8E09 shows CANCELLED and returns empty.
			if (checkStatus != null && !checkStatus.equals("")&& checkStatus.contains("FFFF"))
			{
				writeOnPort(cmd);
				logger.error("Cancel key pressed by user");
				return checkStatus;
			} else if (checkStatus != null && !checkStatus.equals("")&& checkStatus.contains("8E0A")) {
				writeOnPort(cmd);
				logger.error("TimeOut Expired");
				return checkStatus;

			} else if (checkStatus != null && !checkStatus.equals("")&& checkStatus.contains("8E09")) {
				writeOnPort(cmd);
				logger.error("Invalid Command at this point");
				yeseft.getEVTManager().displayUserMessage(MessageResource.getMessage( "cancelled_T",  "CANCELLED"));
				yeseft.getEVTManager().displayAdditionalMessage( "");
				// The view instruction is set only when HostedEVT is true or evtScreenEnable is
				// false. The same test guards every setInstruction call in this class.
				if(yeseft.getEVTManager().transactionProgressData.HostedEVT || !yeseft.getEVTManager().transactionProgressData.evtScreenEnable){

					yeseft.getEVTManager().view.setInstruction("cancelled_T \n ClearInstruction");
				}
				return "";
			}

			else if(checkStatus==null||checkStatus.equals(""))
			{
				TerminalLogger.error("Acknowledgement to write:: "+Hex.toString(cmd));
				writeOnPort(cmd);

			}
			else if(checkStatus.contains("C000"))//--------------Card inserted successfully
			{
				// Card inserted. From here the method waits for the application-selection prompt
				// and then for the result frame whose status byte drives the switch further down.
				logger.error("Card inserted successfully");

				if(yeseft.getEVTManager() != null && (yeseft.getEVTManager().transactionProgressData.HostedEVT || !yeseft.getEVTManager().transactionProgressData.evtScreenEnable)){

					yeseft.getEVTManager().view.setInstruction("waitingMsg");//waitingmsg
				}
				TerminalLogger.error("Acknowledgement to write:: "+Hex.toString(cmd));
				String PEM_CHIP=new String();
				PEM_CHIP=String.valueOf(5);
				// The entry mode is recorded as the single character "5", both in 9F39 and on
				// yeseft. encryptedDataStatus later compares against that exact string.
				populateDataTable.put("9F39", PEM_CHIP);
				yeseft.setChipStripeOrKeyed(5);
				// One physicalLayer call sends the acknowledge and reads the next frame with a
				// 2000 non-interactive wait. That call bypasses writeOnPortAndWait, so this branch
				// strips DLE characters and logs the frame itself.
				byte[] response=serialPort.physicalLayer(cmd,2000, "non-interactive");
				if(response!=null&&!response.equals("")){
					responseparsed=Ingenico350Util.removeDLECharacters(response);
					responseParsingForTerminalLog(Hex.toString(response));
					String  controlChar=null;

					cmd1=getAcknowledge(responseparsed);
					TerminalLogger.error("Acknowledgement to write:: "+Hex.toString(cmd1));

					// responseCode is the two bytes before the last two (the check byte and 03).
					// For example, a frame ending C10B4A03 gives C10B.
					String responseCode = responseparsed.substring(responseparsed.length()-8,responseparsed.length()-4);
					// C10B in a complete frame, one that ends in 03, is acknowledged and returned
					// to the caller at once.
					if(responseparsed.endsWith("03")&& responseCode.equals("C10B")) {
						writeOnPort(cmd1);
						return "C10B";
					}
					
					// C001 is the prompt for application selection. The acknowledge is sent as the
					// command, and the next frame is awaited.
					if(responseCode.equals("C001"))//-----------------check response code to get command status
					{

						logger.error("Prompt for Application Selection");


						if(yeseft.getEVTManager().transactionProgressData.HostedEVT || !yeseft.getEVTManager().transactionProgressData.evtScreenEnable){

							yeseft.getEVTManager().view.setInstruction("selectApplication");

						}
						String response1=writeOnPortAndWait(cmd1,"non-interactive");

						// An empty reply is treated as a timeout and cancelled like the first
						// wait. C002 means selection is done: it is acknowledged and the following
						// frame is read, which replaces responseparsed and feeds the status switch
						// below.
						if(response1 == null || response1.equals("")) {


							logger.error("Timed Out at Application Selection");
							serialPort.cancelNotify();
							cancelTxn();
							String response2 = readDataFromPort();
							logger.error("Response after cancel wait command::"+ response2);
							return "";

						}else if(response1.contains("C002")) {

							logger.error("Application Selection Completed");
							cmd1=getAcknowledge(response1);

							responseparsed=writeOnPortAndWait(cmd1,"non-interactive");
							cmd1=getAcknowledge(responseparsed);

						} 
						else if(response1.contains("FFFF")) {

							logger.error("Cancelled at Application Selection");
							cmd1=getAcknowledge(response1);
							writeOnPort(cmd1);
							return "FFFF";

						}else
						{
							cmd1=getAcknowledge(response1);
							writeOnPort(cmd1);
							return "";
						}
					}
					// Acknowledges the last frame read in this branch before the status switch.
					writeOnPort(cmd1);
				}
			}

			// Masking mode ends before the status switch. The finally block clears both flags
			// again on every exit, including the early returns above.
			displayResponse=false;
			EMVstart=false;
			// status is the byte after the marker of the last frame read. Per the log lines below,
			// 00 is an amount DOL, 01 an AID list, 02 magnetic data, and 03/04 contactless; 03 and
			// 04 only log and fall through to return empty.
			String status=responseparsed.substring(index+2, index+4);
			// A refund that returns an amount DOL is saved and then sent down the swipe path.
			// partialRefund rebuilds track 2 from tag 57, chipRefundFlag is set, and 02 is
			// returned as for a swipe.
			if (status != null && !status.equals("")&& status.equals("00")&& yeseft.getTransactionType() == YESEFT.TXN_TYPE_REFUND)
			{
				//save Amount Dol TLV Values
				logger.error(" Amount DOL returned ");
				String commandStatus=saveAmountDOLTagValue( responseparsed, index);
				logger.error("Processing refund as partial approval.");
				commandStatus = "02";
				partialRefund();
				yeseft.chipRefundFlag = true;
				return "02";

			}
			else if (status.equals("00"))
			{
				//save the Amount DOL TLV Received
				logger.error(" Amount DOL returned ");
				// Returns the two status bytes that follow the amount DOL fields.
				return saveAmountDOLTagValue(responseparsed, index);
			}
			else if (status.equals("01"))
			{
				//save AIDs Returned
				logger.error(" List of AIDs returned ");
				return "";
			}
			else if (status.equals("02"))
			{
				//for Magnetic Strip
				logger.error(" Magnetic Card Data returned ");
				// The same acknowledge is written again before the track records are parsed from
				// the text after the status byte.
				writeOnPort(cmd);
				String track2Data = "";

				byte[] FinalAdded0x30 = new byte[0];
				// 8E81 from handleSwipeData is returned as it is. Otherwise trackDataTable now
				// holds the track records.
				String Swipe_status=handleSwipeData(responseparsed.substring(index+4));
				if (Swipe_status != null && !Swipe_status.equals("")&& Swipe_status.equals("8E81")) {
					return Swipe_status;
				}
				String PEM=new String();
				PEM=String.valueOf(2);
				populateDataTable.put("9F39", PEM);
				yeseft.setChipStripeOrKeyed(YESEFT.ENTRY_SWIPE);
				if (trackDataTable.get("02")!=null)
				{

					track2Data = (String) trackDataTable.get("02");
					byte[] track2InHex = Hex.fromString(track2Data);
					FinalAdded0x30 =new byte[track2InHex.length];
					// Each track 2 byte is ORed with 0x30, which turns values 0x00 to 0x09 into
					// ASCII digits and 0x0D into '='. For example, 04 07 0D 02 becomes 34 37 3D
					// 32.
					for(int i=0;i<track2InHex.length;i++)
					{
						FinalAdded0x30[i]=(byte) (track2InHex[i]| 0x30 );

					}					
				}
				// 3B is put in front of the result. With no track 2 stored, the string is just 3B.
				String track2WithStartSen = "3B"+Hex.toString(FinalAdded0x30);
				serialPortConnectioniPP350.setTrack2(track2WithStartSen);
				return "02";
			}
			else if (status.equals("03"))
			{
				logger.error(" Contactless transaction approved offline or declined ");
			}
			else if (status.equals("04"))
			{
				logger.error(" Contactless transaction requires online authorisation ");
			}
			
		}catch(NullPointerException nullex){
			// Any NullPointerException returns empty. Other exceptions are printed, and the method
			// still returns empty below.
			return "";
		}
		
		catch (Exception e) {
			System.out.println("Exception::::"+ e);
		} finally {
			displayResponse=false;
			EMVstart=false;
		}
		return "";
	}









	/*
	 * This method is used for EMV transaction data tag tlv commands.
	 */
	public String EMVTxnDataTags() throws Exception
	{
		// Sends the transaction data command, then follows the PIN entry exchange until a result
		// frame arrives. Returns the status word from the saved response or online DOL, 21 when
		// the pad fell back to magnetic data, 8E0B when no usable reply came, and empty on cancel
		// or any other status.
		byte[] cmd=new byte[0];
		String resultFrame=null;
		String responseparsed;
		byte[] cmd4=new byte[0];
		boolean pinEntryFlag = false;
		int PINEntryTimeout;
		// displayResponse is set but EMVstart is not, so received frames are masked by
		// removePANTrackFrmTerminalLog using values already in populateDataTable.
		displayResponse=true;
		logger.error("Inside EMV Transaction Data Tag");
		byte[] finalData=terminalTxnProcessingData.prepareEMVTxnData();
		logger.error("Value of Terminal Action Codes sent in EMV Transaction Data Command : "+ "TACDefault: " + terminalTxnProcessingData.getTACDefault()+ " TACDenial: " + terminalTxnProcessingData.getTACDenial()+ " TACOnline: " + terminalTxnProcessingData.getTACOnline());
		TerminalLogger.error("--- command to EMV Transaction Data ---");
		TerminalLogger.error("Command with out DLE Character:: "+Hex.toString(finalData));
		String command=Ingenico350Util.createAPDUCommand(finalData);
		byte[] cmdByte=Hex.fromString(command);
		responseparsed=writeOnPortAndWait(cmdByte,"interactive");
		// A bare 05/06 reply means the command got no frame back. The pad is told to cancel, its
		// leftover reply is drained, and 8E0B is returned.
		if (responseparsed != null
				&& !responseparsed.equals("")
				&& (responseparsed.equals("05") || responseparsed.equals("06"))) {
			logger.error("No response received of EMV transaction data command");
			cancelTxn();
			String response1 = readDataFromPort();
			logger.error("Response after cancel wait command::"+ response1);
			return "8E0B";
		}

		cmd=getAcknowledge(responseparsed);

		// PIN wait: the configured PIN verification timeout if one is set, else 30000. It replaces
		// the port timeout until the result frame is handled, after which 50000 is restored.
		if (getPINEntryTimeOut() != null && !getPINEntryTimeOut().equals(""))
		{
			PINEntryTimeout = Integer.valueOf(getPINEntryTimeOut());
		}
		else 
		{
			PINEntryTimeout = 30000;
		}
		serialPort.setTimeOut(PINEntryTimeout);

		// Loops while the latest frame carries one of the PIN prompt codes. Each pass shows ENTER
		// PIN, waits for the next frame and acknowledges it. C006 and the retry prompts go round
		// again, FFFF returns empty, and C007 or C008 read one more frame as the result and leave.
		while (true)
		{

			if (responseparsed.contains("C003") ||
					responseparsed.contains("C006") ||
					responseparsed.contains("C00F") || 
					responseparsed.contains("C004") ||
					responseparsed.contains("C005") ||
					responseparsed.contains("C008")) {

				yeseft.getEVTManager().enablePinBypassButtons();
				yeseft.getEVTManager().displayUserMessage(MessageResource.getMessage( "EnterPin",  "ENTER PIN"));
				if(yeseft.getEVTManager().transactionProgressData.HostedEVT || !yeseft.getEVTManager().transactionProgressData.evtScreenEnable){

					yeseft.getEVTManager().view.setInstruction("EnterPin");
				}
				if (responseparsed.contains("C003"))
				{
					logger.error(" ** First PIN Entry Prompt on PIN-pad **");
				}
				else if (responseparsed.contains("C006"))
				{
					logger.error("PIN Entry in Progress");
				}
				else if (responseparsed.contains("C004"))
				{
					logger.error("Retry PIN Entry Prompt on PIN-pad");
				}
				else if (responseparsed.contains("C005"))
				{
					logger.error("Last PIN Entry Prompt on PIN-pad");
				}
				else if (responseparsed.contains("C00F"))
				{
					logger.error("Cardholder has pressed cancel");
				}

				try {
					// An exception here is only logged. responseparsed then keeps the previous
					// frame, and the loop tests it again.
					responseparsed=writeOnPortAndWait(cmd,"non-interactive");

				} catch (Exception e) {

					logger.error("Exception in EMVTxnDataTag Command ::"+ e.getMessage());
				}

				// PIN bypass requested from the EVT: the loop is left before an acknowledge is
				// computed for the frame just read, and the result frame is chosen after the loop.
				if (yeseft.getEVTManager().pinByPassFlag)
				{

					Thread.sleep(20);
					break;
				}
				cmd=getAcknowledge(responseparsed);
				if (responseparsed.contains("FFFF"))
				{

					yeseft.getEVTManager().displayUserMessage(MessageResource.getMessage( "waitingMsg",  "PLEASE WAIT"));
					if(yeseft.getEVTManager().transactionProgressData.HostedEVT || !yeseft.getEVTManager().transactionProgressData.evtScreenEnable){

						yeseft.getEVTManager().view.setInstruction("waitingMsg");//waitingmsg
					}
					writeOnPort(cmd);
					return "";


				}

				else if(responseparsed.contains("C007"))
				{
					logger.error(" *** PIN Entry Successful ***");
					pinEntryFlag = true;
					yeseft.getEVTManager().displayUserMessage( MessageResource.getMessage( "waitingMsg",  "PLEASE WAIT"));
					if(yeseft.getEVTManager().transactionProgressData.HostedEVT || !yeseft.getEVTManager().transactionProgressData.evtScreenEnable){

						yeseft.getEVTManager().view.setInstruction("waitingMsg");//waitingmsg
					}
					// After PIN success or failure the terminal sends one more frame with the
					// transaction result. That frame becomes resultFrame.
					responseparsed=writeOnPortAndWait(cmd,"non-interactive");
					cmd=getAcknowledge(responseparsed);
					writeOnPort(cmd);
					resultFrame = responseparsed;
					break;
				}
				else if(responseparsed.contains("C008")){

					logger.error(" *** PIN Entry Failed ***");
					pinEntryFlag = true;
					yeseft.getEVTManager().displayUserMessage( MessageResource.getMessage( "waitingMsg",  "PLEASE WAIT"));
					if(yeseft.getEVTManager().transactionProgressData.HostedEVT || !yeseft.getEVTManager().transactionProgressData.evtScreenEnable){

						yeseft.getEVTManager().view.setInstruction("waitingMsg");//waitingmsg
					}
					responseparsed=writeOnPortAndWait(cmd,"non-interactive");
					cmd=getAcknowledge(responseparsed);
					writeOnPort(cmd);
					resultFrame = responseparsed;
					break;

				}

			}
			else
			{
				break;
			}
		}
		// Without a PIN result, the current frame is both acknowledged and used as the result.
		// This covers a reply that never showed a PIN prompt.
		if (!pinEntryFlag) {
			writeOnPort(cmd);
			resultFrame = responseparsed;
		}
		// On bypass, IP links use the last frame already read, while serial links read the next
		// frame from the port; readDataFromPort acknowledges it.
		if (yeseft.getEVTManager().pinByPassFlag)
		{
			if (EVTTransactionManager.IPPRAM_IP)
			{
				resultFrame = responseparsed;
			}
			else
			{
				resultFrame = readDataFromPort();
			}

		}
		// An empty result without bypass is handled like a lost reply: cancel, drain, and return
		// 8E0B.
		if ((resultFrame.equals(""))&& !yeseft.getEVTManager().pinByPassFlag){


			serialPort.cancelNotify();

			cancelTxn();


			String response1 = readDataFromPort();
			logger.error("Response after cancel wait command::"+ response1);



			return "8E0B";
		}
		displayResponse=false;
		serialPort.setTimeOut(50000);
		// The status uses index from the last getAcknowledge call. That call ran on this frame in
		// every path, including bypass with readDataFromPort, where that method's own acknowledge
		// sets index.
		EMVTxnStatus=resultFrame.substring(index+2, index+4);
		String commandStatus=getCommandStatus( resultFrame);
		// 00 goes to saveResponseDOLTagValue and 01 to saveOnlineDOLTagValue. Each returns the two
		// bytes that follow its fields.
		if (EMVTxnStatus.equals("00"))
		{
			logger.error("");
			return saveResponseDOLTagValue(resultFrame, index);
		}
		else if (EMVTxnStatus.equals("01"))
		{
			//Live online transaction data 
			return saveOnlineDOLTagValue(resultFrame, index);
		}
		else if (EMVTxnStatus.equals("02"))
		{
			//for Magnetic Strip
			logger.error(" Magnetic Card Data returned ");

			// The magnetic fallback mirrors the swipe branch of EMV_StartTxn, but it writes no
			// extra acknowledge and returns 21 instead of 02.
			String PEM=new String();
			PEM=String.valueOf(2);
			populateDataTable.put("9F39", PEM);
			yeseft.setChipStripeOrKeyed(YESEFT.ENTRY_SWIPE);
			String track2Data = "";
			byte[] FinalAdded0x30 = new byte[0];
			String Swipe_status=handleSwipeData(resultFrame.substring(index+4));
			if (Swipe_status != null && !Swipe_status.equals("")&& Swipe_status.equals("8E81")) {
				return Swipe_status;
			}
			if (trackDataTable.get("02")!=null)
			{

				track2Data = (String) trackDataTable.get("02");
				byte[] track2InHex = Hex.fromString(track2Data);
				FinalAdded0x30 =new byte[track2InHex.length];
				for(int i=0;i<track2InHex.length;i++)
				{
					FinalAdded0x30[i]=(byte) (track2InHex[i]| 0x30 );

				}
			}
			String track2WithStartSen = "3B"+Hex.toString(FinalAdded0x30);
			serialPortConnectioniPP350.setTrack2(track2WithStartSen);
			return "21";
		}


		return "";

	}
	/*
	 * Sends the EMV Complete Transaction command and returns its command status.
	 */
	public String EMVCompleteTransaction(String Result) throws UnsupportedCommOperationException, IOException{

		// Result is passed to prepareEMVCompleteTxnData to build the body. The reply is
		// acknowledged and then parsed: status 00 stores a response DOL and 01 a contactless DOL
		// into populateDataTable. The value returned is the trailing status word from
		// getCommandStatus, not the one the save methods give back, and it is empty when the reply
		// is empty or does not end in 03.
		String responseparsed;
		String commandStatus1="";
		logger.error("Inside EMV Complete Transaction");
		displayResponse=true;
		
		byte[] finalData=terminalTxnProcessingData.prepareEMVCompleteTxnData(Result);
		TerminalLogger.error("--- command to EMV Complete Transaction ---");
		String command=Ingenico350Util.createAPDUCommand(finalData);
		TerminalLogger.error("Command with out DLE Character:: "+Hex.toString(finalData));
		byte[]cmdByte=Hex.fromString(command);
		responseparsed=writeOnPortAndWait(cmdByte,"interactive");
		
		byte[] cmd=new byte[0];
		cmd=getAcknowledge(responseparsed);
		TerminalLogger.error("Acknowledgement to write:: "+Hex.toString(cmd));
		writeOnPort(cmd);
		displayResponse=false;
		// index comes from the getAcknowledge call above. If that call finds no marker, index is
		// left over from an earlier frame. No reply, or a bare ack, leaves the status empty.
		String status="";
		if (responseparsed.length() >= index + 4) {
			status=responseparsed.substring(index+2, index+4);
		}

		String commandStatus="";
		if (responseparsed != null && !responseparsed.equals("")) {
			commandStatus=getCommandStatus( responseparsed);
		}
		if (status.equals("00"))
		{
			logger.error("Response DOL returned");
			//save the response DOL TLV
			commandStatus1=saveResponseDOLTagValue( responseparsed, index);
		}
		else if (status.equals("01"))
		{
			logger.error("Contactless Response DOL returned");
			//save the CTLS response DOL TLV received
			commandStatus1=saveContactlessDOLTagValue( responseparsed, index);

		}
		return commandStatus;

	}
	/*
	 * This method is used to stop EMV Transaction.
	 */
	public void EMV_StopTxn() throws UnsupportedCommOperationException, IOException
	{
		// Stops the EMV transaction with a 20000 port timeout. An empty reply on an IP link, or
		// any bare 05/06 reply, triggers cancel, drain and a cleared instruction line. A normal
		// frame is acknowledged, CardRemoved is shown, and the timeout is put back to 50000.
		// Exceptions are printed, not thrown.
		String responseparsed;
		try {
			logger.error("Inside EMV Stop Transaction");
			TerminalLogger.error("--- command to EMV Stop Transaction ---");
			byte[] commandData=terminalTxnProcessingData.prepareStopTxnData();
			String command=Ingenico350Util.createAPDUCommand(commandData);
			TerminalLogger.error("Command with out DLE Character:: "+Hex.toString(commandData));
			byte[]cmdByte=Hex.fromString(command);

			serialPort.setTimeOut(20000);
			responseparsed=writeOnPortAndWait(cmdByte,"interactive");
			if (EVTTransactionManager.IPPRAM_IP && (responseparsed == null || responseparsed.equals("")))
			{
				serialPort.cancelNotify();
				Thread.sleep(100);
				cancelTxn();
				String response1 = readDataFromPort();
				logger.error("Response after cancel wait command for IP based PEDs::"+ response1);

				logger.error("Exiting EMV Stop Transaction");
				if(yeseft.getEVTManager() != null && (yeseft.getEVTManager().transactionProgressData.HostedEVT || !yeseft.getEVTManager().transactionProgressData.evtScreenEnable)){

					yeseft.getEVTManager().view.setInstruction("ClearInstruction \n ClearInstruction");
				}
				return ;

			}


			else if (responseparsed != null && !responseparsed.equals(""))
			{
				if(responseparsed.equals("05")||responseparsed.equals("06")||responseparsed.equals("0505")||responseparsed.equals("0606"))
				{
					serialPort.cancelNotify();

					cancelTxn();


					String response2 = readDataFromPort();
					logger.error("Response after cancel wait command::"+ response2);




					logger.error("Exiting EMV Stop Transaction");
					if(yeseft.getEVTManager() != null && (yeseft.getEVTManager().transactionProgressData.HostedEVT || !yeseft.getEVTManager().transactionProgressData.evtScreenEnable)){

						yeseft.getEVTManager().view.setInstruction("ClearInstruction \n ClearInstruction");
					}
					return ;
				}
				else
				{
					byte[] cmd=new byte[0];
					cmd=getAcknowledge(responseparsed);
					TerminalLogger.error("Acknowledgement to write:: "+Hex.toString(cmd));
					writeOnPort(cmd);
				}
			}

			serialPort.setTimeOut(50000);
			if(yeseft.getEVTManager() != null && (yeseft.getEVTManager().transactionProgressData.HostedEVT || !yeseft.getEVTManager().transactionProgressData.evtScreenEnable)){

				yeseft.getEVTManager().view.setInstruction("CardRemoved \n ClearInstruction");
			}
			logger.error("Exiting EMV Stop Transaction");
		} catch (Exception e) {
			System.out.println("in exception of stop transaction");
			e.printStackTrace();
		}
	}
	/*
	 * This method is used to stop EMV Transaction.
	 */
	public void EMV_StopTxn(String cmdType) throws UnsupportedCommOperationException, IOException
	{
		// The same stop command with a 2000 timeout, and the caller's command type passed to
		// physicalLayer. Any non-empty reply goes through getAcknowledge, including a bare ack,
		// for which getAcknowledge produces an empty acknowledge on serial links. The timeout
		// returns to 50000 whether or not a reply came.
		String responseparsed;
		try {
			logger.error("Inside EMV Stop Transaction With Parameter");
			TerminalLogger.error("--- command to EMV Stop Transaction ---");
			byte[] commandData=terminalTxnProcessingData.prepareStopTxnData();
			String command=Ingenico350Util.createAPDUCommand(commandData);
			TerminalLogger.error("Command with out DLE Character:: "+Hex.toString(commandData));
			byte[]cmdByte=Hex.fromString(command);

			serialPort.setTimeOut(2000);
			responseparsed=writeOnPortAndWait(cmdByte,cmdType);

			serialPort.setTimeOut(50000);

			if (responseparsed != null && !responseparsed.equals("")) {

				byte[] cmd=new byte[0];
				cmd=getAcknowledge(responseparsed);
				TerminalLogger.error("Acknowledgement to write:: "+Hex.toString(cmd));
				writeOnPort(cmd);
			}
			serialPort.setTimeOut(50000);
		} catch (Exception e) {
			System.out.println("in exception of stop transaction");
			e.printStackTrace();
		}
	}

	/*
	 * This method is used to start EMV ContactLess Transaction.
	 */

	public String EMV_StartContactLessTxn()  throws Exception{
		// Contactless counterpart of EMV_StartTxn. Returns the status word from a saved DOL, 02
		// for the swipe, refund and contactless-MSD paths, a timeout or cancel code, 8E81 from
		// handleSwipeData, or empty. Unlike EMV_StartTxn, an empty first reply returns at once
		// without sending a cancel command.
		String responseparsed;
		try {

			String Track2Data=null;
			byte[] response=new byte[0];
			displayResponse=true;
			EMVstart=true;
			logger.error("Inside EMV Start ContactLess Transaction");
			TerminalLogger.error("--- command to EMV Start ContactLess Transaction ---");
			byte[] commandData=terminalTxnProcessingData.prepareStartContactLessTxnData();
			TerminalLogger.error("Command with out DLE Character:: "+Hex.toString(commandData));
			String command=Ingenico350Util.createAPDUCommand(commandData);
			byte[]cmdByte=Hex.fromString(command);
			enableCancelButton();

			responseparsed=writeOnPortAndWait(cmdByte,"interactive");
			if(responseparsed == null||responseparsed.equals("")){

				return "";
			}

			// C00D keeps the cancel button enabled. It is disabled later, when C000 follows.
			if (!responseparsed.contains("C00D"))
			{
				disableCancelButton();
			}
			if(responseparsed.equals("05")||responseparsed.equals("06")||responseparsed.equals("0505")||responseparsed.equals("0606"))
			{
				logger.error("Only Acknowledge returned :"+ responseparsed);
				return "";
			}
			byte[] cmd=new byte[0];
			cmd=getAcknowledge(responseparsed);
			writeOnPort(cmd);
			TerminalLogger.error("Acknowledgement to write:: "+Hex.toString(cmd));
			String checkStatus = responseparsed.substring(index+2, index+6);
			logger.error("Card Status ::"+checkStatus);
			// Entry mode 7 is set on yeseft before the card status is known. The C000, swipe and
			// contactless-MSD branches below overwrite it.
			yeseft.setChipStripeOrKeyed(7);
			
			// C00E is followed by another frame, which is parsed from here on.
			if (checkStatus.equals("C00E")) 
			{
				responseparsed =writeOnPortAndWait(cmd,"non-interactive");
				cmd = getAcknowledge(responseparsed);
				checkStatus = responseparsed.substring(index+2, index+6);
			} 
			if (checkStatus != null && !checkStatus.equals("")&& checkStatus.contains("8E0A")) {
				writeOnPort(cmd);
				logger.error("TimeOut Expired");
				return checkStatus;

			}
			else if (checkStatus != null && !checkStatus.equals("")&& checkStatus.contains("FFFF")) {
				writeOnPort(cmd);
				logger.error("Transaction cancelled");
				return checkStatus;

			}
			else if (checkStatus != null && !checkStatus.equals("")&& checkStatus.contains("8E09")) {
				writeOnPort(cmd);
				logger.error("Invalid Command at this point");

				yeseft.getEVTManager().displayUserMessage(MessageResource.getMessage( "cancelled_T",  "CANCELLED"));
				yeseft.getEVTManager().displayAdditionalMessage( "");
				if(yeseft.getEVTManager().transactionProgressData.HostedEVT || !yeseft.getEVTManager().transactionProgressData.evtScreenEnable){

					yeseft.getEVTManager().view.setInstruction("cancelled_T \n ClearInstruction");
				}
				return "";
			}
			else if (checkStatus != null && !checkStatus.equals("")&& (checkStatus.contains("C18B")||checkStatus.contains("C017"))) {
				// Card read errors: keep reading frames with readDataFromPortForDisplayText and
				// acknowledge each one, until a frame carries neither C18B nor C017. The status
				// after that frame's marker becomes checkStatus.
				logger.error("Card reading Error. Please try again");
				writeOnPort(cmd);
				do
				{
					responseparsed=readDataFromPortForDisplayText();
					if (displayResponse == false) {
						TerminalLogger.error("Card reading Error. Reading data from port ::"+ responseparsed);
					}
					cmd=getAcknowledge(responseparsed);
					writeOnPort(cmd);
				}	while(responseparsed.contains("C18B") || responseparsed.contains("C017"));
				checkStatus = responseparsed.substring(index+2, index+6);
				logger.error("Card Status ::"+checkStatus);
			}

			// C000 (inserted), C010, C187 and C00D each read one more frame. When C00D is followed
			// by C000, entry mode 5 is recorded, the cancel button is disabled, and a further
			// frame is read and acknowledged.
			if (checkStatus != null && !checkStatus.equals("")&& (checkStatus.contains("C000")||
					checkStatus.contains("C010")||
					checkStatus.contains("C187")||
					checkStatus.contains("C00D"))) {
				String PEM_CHIP=new String();

				if (checkStatus.equalsIgnoreCase("C000"))
				{
					logger.error(" Card Inserted ");
					PEM_CHIP=String.valueOf(5);
					populateDataTable.put("9F39", PEM_CHIP);

					yeseft.setChipStripeOrKeyed(5);
				}
				else if(checkStatus.equalsIgnoreCase("C010"))
				{
					logger.error(" Error reading contactless card ");

				}
				else if(checkStatus.equalsIgnoreCase("C187"))
				{
					logger.error(" An application error occurred during a contactless transaction ");

				}

				responseparsed=writeOnPortAndWait(cmd,"non-interactive");
				cmd=getAcknowledge(responseparsed);
				// The C00D-then-C000 test runs on the frame just read, so a C00D status that is
				// followed by any other code skips this block.
				if ((checkStatus.contains("C00D")) && (responseparsed.contains("C000")))
				{
					PEM_CHIP =String.valueOf(5);
					populateDataTable.put("9F39", PEM_CHIP);
					yeseft.setChipStripeOrKeyed(5);


					if(yeseft.getEVTManager().evtWindow.btCancel.isEnabled())
					{
						disableCancelButton();
					}
					responseparsed=writeOnPortAndWait(cmd,"non-interactive");
					cmd=getAcknowledge(responseparsed);
					writeOnPort(cmd);

				}

				// Application selection is handled as in EMV_StartTxn, except that a cancel
				// returns empty instead of FFFF.
				if(responseparsed.contains("C001"))
				{
					logger.error("Prompt for Application Selection");
					
					String response1=writeOnPortAndWait(cmd,"non-interactive");

					if(response1 == null || response1.equals("")) {


						logger.error("Timed Out at Application Selection");
						serialPort.cancelNotify();
						cancelTxn();
						String response2 = readDataFromPort();
						logger.error("Response after cancel wait command::"+ response2);
						return "";

					}
					
					else if(response1.contains("C002")) {

						logger.error("Application selection Completed");
						cmd=getAcknowledge(response1);
					
						responseparsed=writeOnPortAndWait(cmd,"non-interactive");
						cmd=getAcknowledge(responseparsed);
					
					}
					else if(response1.contains("FFFF")){


						logger.error("Cancelled at Application Selection");
						cmd=getAcknowledge(response1);
						writeOnPort(cmd);
						
						return "";
					}else
					{
						cmd=getAcknowledge(response1);
						writeOnPort(cmd);
						return "";
					}
				}	
				// Acknowledges the final frame before the status switch. The else branch does the
				// same for frames with any other status.
				TerminalLogger.error("Acknowledgement to write:: "+Hex.toString(cmd));
				writeOnPort(cmd);
			}
			else
			{
				writeOnPort(cmd);
			}

			displayResponse=false;
			EMVstart=false;
			// status is saved in start_ctls_status before dispatch. 00, 01 and 02 are handled as
			// in EMV_StartTxn, while 03 and 04 parse the contactless DOL.
			String status=responseparsed.substring(index+2, index+4);
			start_ctls_status=status;
			if (status != null && !status.equals("")&& status.equals("00")&& yeseft.getTransactionType() == YESEFT.TXN_TYPE_REFUND)			{
				//save Amount Dol TLV Values
				logger.error(" Amount DOL returned ");
				String commandStatus=saveAmountDOLTagValue( responseparsed, index);

				logger.error("Processing refund as partial approval.");
				commandStatus = "02";
				partialRefund();
				yeseft.chipRefundFlag = true;
				return "02";

			}

			else if (status != null && !status.equals("")&& status.equals("00"))
			{
				//save the Amount DOL TLV Received
				logger.error("Amount DOL Returned ");
				return saveAmountDOLTagValue(responseparsed, index);
			}
			else if (status != null && !status.equals("")&& status.equals("01"))
			{
				//save AIDs Returned
				logger.error("List of AIDs returned ");
				return "";
			}

			else if (status != null && !status.equals("")&& status.equals("02"))
			{
				//for Magnetic Strip
				logger.error("Magnetic Card Data returned ");
				String track2Data = "";
				byte[] FinalAdded0x30 = new byte[0];
				String Swipe_status=handleSwipeData(responseparsed.substring(index+4));
			
				if (Swipe_status != null && !Swipe_status.equals("")&& Swipe_status.equals("8E81")) {
					return Swipe_status;
				}
				String PEM=new String();
				PEM=String.valueOf(2);
				populateDataTable.put("9F39", PEM);
				yeseft.setChipStripeOrKeyed(YESEFT.ENTRY_SWIPE);

				if (trackDataTable.get("02")!=null)
				{				
					track2Data = (String) trackDataTable.get("02");
					byte[] track2InHex = Hex.fromString(track2Data);
					FinalAdded0x30 =new byte[track2InHex.length];
					for(int i=0;i<track2InHex.length;i++)
					{
						FinalAdded0x30[i]=(byte) (track2InHex[i]| 0x30 );
					}
				}
				String track2WithStartSen = "3B"+Hex.toString(FinalAdded0x30);
				serialPortConnectioniPP350.setTrack2(track2WithStartSen);

				return "02";
			}	
			else if (status != null && !status.equals("")&& status.equals("03"))
			{
				//this block is for Contactless Transaction				
				logger.error("Contactless transaction approved offline or declined ");
				// saveContactlessDOLTagValue may set 9F39 to 07 or 91 through setAmexPEM. A refund
				// whose 9F39 is 07 or 05 becomes a partial refund, marked with PEM_VX820 set to
				// 91.
				String commandStatus=saveContactlessDOLTagValue( responseparsed, index);
				String PEM=(String) getPopulateDataTable().get("9F39");
				logger.error("PEM ::"+ PEM);

				if (yeseft.getTransactionType() == YESEFT.TXN_TYPE_REFUND && PEM != null
						&& (PEM.equals("07") || PEM
								.equals("05"))) {
					yeseft.getEVTManager().setCTLS_refund_partial(true);
					yeseft.terminal.terminalData.put("PEM_VX820",
							"91");
					partialRefund();
					return "02";
				}
				return commandStatus ;
			}
			else if (status != null && !status.equals("")&& status.equals("04"))
			{
				//this block is for Contactless Transaction
			
				logger.error("Contactless transaction requires online authorisation ..... ");
				String commandStatus=saveContactlessDOLTagValue(
						responseparsed, index);
				String PEM=(String) getPopulateDataTable().get("9F39");
				logger.error("PEM ::"+ PEM);

				if (yeseft.getTransactionType() == YESEFT.TXN_TYPE_REFUND && PEM != null
						&& (PEM.equals("07") || PEM
								.equals("05"))) {
					yeseft.getEVTManager().setCTLS_refund_partial(true);
					yeseft.terminal.terminalData.put("PEM_VX820",
							"91");
					partialRefund();
					return "02";
				}

				// Entry mode 91: track 2 is rebuilt from tag 57 (or 9F6B) by
				// handleContactLessSwipeData and ORed with 0x30. 9F33 is replaced by the value
				// from the contactless tag map, and 02 is returned as for a swipe.
				if (PEM != null && !PEM.equals("")&& PEM.equals(String.valueOf(91)))
				{

					Track2Data = handleContactLessSwipeData();

					yeseft.setChipStripeOrKeyed(91);

					byte[] track2InHex = Hex.fromString(Track2Data);
					byte[] FinalAdded0x30 = new byte[track2InHex.length];
					for(int i=0;i<track2InHex.length;i++)
					{
						FinalAdded0x30[i]=(byte) (track2InHex[i] | 0x30 );

					}
					String track2WithStartSen = "3B"+Hex.toString(FinalAdded0x30);
					serialPortConnectioniPP350.setTrack2(track2WithStartSen);
					String TermCapsCTLS=EMVDataReader.getTagValue(EMVDataReader.getTagMapCTLS(),"9F33");
					logger.error("TermCapsCTLS ::"+ TermCapsCTLS);
					populateDataTable.put("9F33", TermCapsCTLS);
					return "02";
				}
				// Any other entry mode returns the status word taken from the DOL.
				return commandStatus ;
			}
		} catch (Exception e) {
			System.out.println("Exception::::"+ e);
			e.printStackTrace();
		}
		return "";

	}

	/*
	 * concatenate byte arrays.
	 */
	public byte[] concatenateByteArrays(List<byte[]> blocks) {
		// Joins the arrays in list order. An empty list gives an empty array.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		for(byte[] b : blocks) {
			os.write(b, 0, b.length);

		}
		return os.toByteArray();
	}

	/**
	 * Not implemented.
	 */
	public void paymentSysSpecificData(){

	}

	/**
	 * EMV_ApplicationSelectionFlag
	 * Sends the application selection flag command and acknowledges with the first response byte.
	 */
	public void applicationSelectionFlag() throws UnsupportedCommOperationException, IOException {
		byte[] CLA= {(byte) 0xFF};
		byte[] INS= {(byte) 0x81};
		byte[] P1= {(byte) 0x05};
		byte[] P2= {(byte) 0x01};
		byte[] length= {(byte) 0x00,(byte) 0x00};
		byte[] data=new byte[0];
		byte[] Le= {(byte) 0x00};
		ArrayList<byte[]> totalData= new ArrayList<>();
		totalData.add(CLA);
		totalData.add(INS);
		totalData.add(P1);
		totalData.add(P2);
		totalData.add(length);
		totalData.add(Le);

		byte[] finalData=concatenateByteArrays(totalData);
		String command=Ingenico350Util.createAPDUCommand(finalData);
		byte[]cmdByte=Hex.fromString(command);
		// The first raw byte of the reply is echoed back as the acknowledge instead of calling
		// getAcknowledge, so index is left unchanged. The reply has to hold at least one byte.
		byte[] response=serialPort.physicalLayer(cmdByte, 2000,"non-interactive");
		String responseparsed=Ingenico350Util.removeDLECharacters(response);
		byte[] cmd= {response[0]};
		serialPort.physicalLayerWriteOnly(cmd, 1000);
	}
	/**
	 * EMV_OverrideApplicationSelection
	 * Sends the override application selection command and acknowledges with the first response byte.
	 */
	public void overrideApplicationSelection() throws UnsupportedCommOperationException, IOException {
		byte[] CLA= {(byte) 0xFF};
		byte[] INS= {(byte) 0x81};
		byte[] P1= {(byte) 0x11};
		byte[] P2= {(byte) 0x00};
		byte[] length= {(byte) 0x00,(byte) 0x00};
		byte[] data=new byte[0];
		byte[] Le= {(byte) 0x00};
		ArrayList<byte[]> totalData= new ArrayList<>();
		totalData.add(CLA);
		totalData.add(INS);
		totalData.add(P1);
		totalData.add(P2);
		totalData.add(length);
		totalData.add(Le);


		byte[] finalData=concatenateByteArrays(totalData);
		String command=Ingenico350Util.createAPDUCommand(finalData);
		byte[]cmdByte=Hex.fromString(command);
		// Acknowledged the same way as applicationSelectionFlag, by echoing the first raw reply
		// byte.
		byte[] response=serialPort.physicalLayer(cmdByte, 2000,"non-interactive");
		String responseparsed=Ingenico350Util.removeDLECharacters(response);
		byte[] cmd= {response[0]};
		serialPort.physicalLayerWriteOnly(cmd, 1000);
	}
	/**
	 * EMV_UserInterfaceOption
	 * Not implemented.
	 */
	public void userInterfaceOption() {


	}
	/* 
	 * EMV_IsCardPresent
	 * Builds the card presence check command.
	 */

	public void isCardPresent() {
		byte[] CLA= {(byte) 0xFF};
		byte[] INS= {(byte) 0x01};
		byte[] P1= {(byte) 0x00};
		byte[] P2= {(byte) 0x00};
		byte[] Le= {(byte) 0x00};
		ArrayList<byte[]> totalData= new ArrayList<>();
		totalData.add(CLA);
		totalData.add(INS);
		totalData.add(P1);
		totalData.add(P2);
		totalData.add(Le);
		byte[] finalData=concatenateByteArrays(totalData);

	}

	/**
	 * EMV_Wait_For_CardInsertion
	 * Builds the wait for card insertion command.
	 * */
	public void waitForCardInsertion() {
		byte[] CLA= {(byte) 0xFF};
		byte[] INS= {(byte) 0x01};
		byte[] P1= {(byte) 0x01};
		byte[] P2= {(byte) 0x00};
		// The two-byte length field is high byte first and equals Data's size, 00 02 for two
		// bytes.
		byte[] length= {(byte) 0x00,(byte) 0x02};
		byte[] Data= {(byte) 0x0B,(byte) 0xB8};
		byte[] Le= {(byte) 0x00};
		ArrayList<byte[]> totalData= new ArrayList<>();
		totalData.add(CLA);
		totalData.add(INS);
		totalData.add(P1);
		totalData.add(P2);
		totalData.add(length);
		totalData.add(Data);
		totalData.add(Le);
		byte[] finalData=concatenateByteArrays(totalData);

	}
	/**
	 * EMV_Wait_For_CardRemoval
	 * Builds the wait for card removal command.
	 */
	public void waitForCardRemoval() {
		byte[] CLA= {(byte) 0xFF};
		byte[] INS= {(byte) 0x01};
		byte[] P1= {(byte) 0x02};
		byte[] P2= {(byte) 0x00};
		byte[] length= {(byte) 0x00,(byte) 0x02};
		byte[] Data= {(byte) 0x0B,(byte) 0xB8};
		byte[] Le= {(byte) 0x00};
		ArrayList<byte[]> totalData= new ArrayList<>();
		totalData.add(CLA);
		totalData.add(INS);
		totalData.add(P1);
		totalData.add(P2);
		totalData.add(length);
		totalData.add(Data);
		totalData.add(Le);
		byte[] finalData=concatenateByteArrays(totalData);

	}
	/**
	 * Returns a two-byte length with the byte order reversed. One byte b gives {b, 00}; two bytes
	 * {hi, lo} give {lo, hi}, so {01, 2C} becomes {2C, 01}. Longer input uses only its first two
	 * bytes.
	 */
	public byte[] calculateLength(byte[] lengthBytes) {
		byte[] DataLenght=new byte[2];
		if(lengthBytes.length==1)
		{
			DataLenght=new byte[] { lengthBytes[0] , (byte)0x00 };
		}
		else
		{
			DataLenght[0]=lengthBytes[1];
			DataLenght[1]=lengthBytes[0];
		}
		return DataLenght;
	}
	/**
	 * Returns a two-byte length in the order given. One byte b gives {00, b}, for example {2C}
	 * becomes {00, 2C}, and two bytes are copied unchanged.
	 */
	public byte[] calculateLength1(byte[] lengthBytes) {
		byte[] DataLength=new byte[2];
		if(lengthBytes.length==1)
		{
			DataLength=new byte[] { (byte)0x00, lengthBytes[0] };
		}
		else
		{
			DataLength[0]=lengthBytes[0];
			DataLength[1]=lengthBytes[1];
		}
		return DataLength;
	}
	/**
	 * EMV_PowerOffCard 
	 * Builds the card power off command.
	 * */
	public void powerOffCard() {
		byte[] CLA= {(byte) 0xFF};
		byte[] INS= {(byte) 0x02};
		byte[] P1= {(byte) 0x00};
		byte[] P2= {(byte) 0x00};
		byte[] Le= {(byte) 0x00};
		ArrayList<byte[]> totalData= new ArrayList<>();
		totalData.add(CLA);
		totalData.add(INS);
		totalData.add(P1);
		totalData.add(P2);
		totalData.add(Le);
		byte[] finalData=concatenateByteArrays(totalData);

	}
	/**
	 * EMV_PowerUPCard 
	 * Builds the card power up command.
	 */
	public void powerUPCard() {
		byte[] CLA= {(byte) 0xFF};
		byte[] INS= {(byte) 0x02};
		byte[] P1= {(byte) 0x01};
		byte[] P2= {(byte) 0x00};
		byte[] Le= {(byte) 0x00};
		ArrayList<byte[]> totalData= new ArrayList<>();
		totalData.add(CLA);
		totalData.add(INS);
		totalData.add(P1);
		totalData.add(P2);
		totalData.add(Le);
		byte[] finalData=concatenateByteArrays(totalData);

	}

	public void enableBGMagneticCardRead() throws IOException, UnsupportedCommOperationException {
		byte[] CLA= {(byte) 0xFF};
		byte[] INS= {(byte) 0x03};
		byte[] P1= {(byte) 0x02};
		byte[] P2= {(byte) 0x01};
		byte[] length= {(byte) 0x00,(byte) 0x03};
		byte[] Data= {(byte) 0x0B,(byte) 0xB8,(byte) 0x02};
		byte[] Le= {(byte) 0x00};
		ArrayList<byte[]> totalData= new ArrayList<>();
		totalData.add(CLA);
		totalData.add(INS);
		totalData.add(P1);
		totalData.add(P2);
		totalData.add(Le);
		byte[] finalData=concatenateByteArrays(totalData);	
		String command=Ingenico350Util.createAPDUCommand(finalData);
		byte[]cmdByte=Hex.fromString(command);
		// The frame holds only CLA, INS, P1, P2 and Le. Its reply is acknowledged through
		// getAcknowledge, which moves index, and the acknowledge is written with a 10000 timeout.
		byte[] response=serialPort.physicalLayer(cmdByte, 2000,"non-interactive");
		String responseparsed=Ingenico350Util.removeDLECharacters(response);
		byte[] cmd=new byte[0];
		cmd=getAcknowledge(responseparsed);

		serialPort.physicalLayerWriteOnly(cmd, 10000);

	}

	/**
	 * EMV_ReadMagneticCardData
	 * Sends the read magnetic card data command and acknowledges the response.
	 */
	public void readMagneticCardData() throws UnsupportedCommOperationException, IOException {
		byte[] CLA= {(byte) 0xFF};
		byte[] INS= {(byte) 0x03};
		byte[] P1= {(byte) 0x02};
		byte[] P2= {(byte) 0x02};
		byte[] length= {(byte) 0x00,(byte) 0x03};
		byte[] Data= {(byte) 0x0B,(byte) 0xB8,(byte) 0x02};
		byte[] Le= {(byte) 0x00};
		ArrayList<byte[]> totalData= new ArrayList<>();
		totalData.add(CLA);
		totalData.add(INS);
		totalData.add(P1);
		totalData.add(P2);
		totalData.add(Le);
		byte[] finalData=concatenateByteArrays(totalData);
		String command=Ingenico350Util.createAPDUCommand(finalData);
		byte[]cmdByte=Hex.fromString(command);
		byte[] response=serialPort.physicalLayer(cmdByte, 2000,"non-interactive");
		String responseparsed=Ingenico350Util.removeDLECharacters(response);
		byte[] cmd=new byte[0];
		cmd=getAcknowledge(responseparsed);

		serialPort.physicalLayerWriteOnly(cmd, 10000);

	}
	public void ContactlessL2ConfigOption(){
		byte[] CLA= {(byte) 0xFF};
		byte[] INS= {(byte) 0x81};
		byte[] P1= {(byte) 0x24};
		byte[] P2= {(byte) 0x00};
		byte[] length= {(byte) 0x00,(byte) 0x04};
		byte[] Data= {(byte) 0x47,(byte) 0x9D,(byte) 0x88,(byte) 0x13};
		byte[] Le= {(byte) 0x00};
		ArrayList<byte[]> totalData= new ArrayList<>();
		totalData.add(CLA);
		totalData.add(INS);
		totalData.add(P1);
		totalData.add(P2);
		totalData.add(length);
		totalData.add(Data);
		totalData.add(Le);
		byte[] finalData=concatenateByteArrays(totalData);

	}
	/**
	 * EMV_SelectApplicationFlag 
	 * Builds the select application flag command.
	 * */
	public void selectApplicationFlag(){
		byte[] CLA= {(byte) 0xFF};
		byte[] INS= {(byte) 0x81};
		byte[] P1= {(byte) 0x05};
		byte[] P2= {(byte) 0x00};
		byte[] length= {(byte) 0x00,(byte) 0x00};
		byte[] Le= {(byte) 0x00};
		ArrayList<byte[]> totalData= new ArrayList<>();
		totalData.add(CLA);
		totalData.add(INS);
		totalData.add(P1);
		totalData.add(P2);
		totalData.add(length);
		totalData.add(Le);
		byte[] finalData=concatenateByteArrays(totalData);

	}

	/**
	 * Appends an LRC byte, the XOR of every byte of cmd, to cmd's bytes. For example, 02 00 03
	 * gives 02^00^03 = 01, so the result is 02 00 03 01.
	 */
	public static byte[] prepareCmdWithLrc(String cmd)
	{

		byte[] lrcInput=Hex.fromString(cmd);
		byte lrcByte=calculateLRC(lrcInput);
		byte[] lrcBytea= new byte[] {lrcByte};
		return Hex.append(Hex.fromString(cmd),lrcBytea);
	}

	/*
	 * calculate LRC of command
	 */
	public static  byte[] prepareCmdWithLrcInByte(byte[] lrcInput, byte[] cmd) 
	{
		// The LRC is computed over lrcInput but appended to cmd, so the caller chooses which bytes
		// the check covers.
		byte lrcByte=calculateLRC(lrcInput);
		byte[] lrcBytea= new byte[] {lrcByte};
		return Hex.append(cmd,lrcBytea);
	}

	/**
	 * XOR of all bytes, starting from 0. An empty array gives 0, and any byte value that appears
	 * twice cancels out.
	 */
	public static byte calculateLRC(byte[] inData) {

		byte lrc = 0;
		for (int i = 0; i < inData.length; i++) {
			lrc ^= inData[i];
		}
		return lrc;
	}

	public void cleanLCDDisplay() throws UnsupportedCommOperationException, IOException {
		byte[] cleanDisplay={(byte) 0xFF,(byte) 0x04,(byte) 0x00,(byte) 0x04,(byte) 0x00};
		String command=Ingenico350Util.createAPDUCommand(cleanDisplay);
		byte[]cmdByte=Hex.fromString(command);
		byte[] response=serialPort.physicalLayer(cmdByte, 1000,"interactive");
		// The raw reply, DLE characters included, is turned into hex for getAcknowledge.
		// getAcknowledge reads its length field and searches it for the FA/FB marker.
		byte[] cmd=getAcknowledge(Hex.toString(response));
		serialPort.physicalLayerWriteOnly(cmd, 10000);

	}

	public void displayText(String msg1,String msg2,String msg3,String msg4) throws UnsupportedCommOperationException, IOException {
		byte[] length=new byte[0];
		byte[] Data =new byte[0];
		byte[] message4 =new byte[0];
		byte[] columnNum= {0x01};
		byte[] rowNum= {0x01};//0x01 ,0x02,0x03
		byte[] finalData=new byte[0];
		try {
			// Each line is centred to 16 characters and turned into the hex of its character
			// codes. For example, "OK" becomes 7 spaces, OK, then 7 spaces, and each space becomes
			// 20.
			byte[] message1=Hex.fromString(StringToHex(formatMessage(msg1, 16)));
			byte[] message2=Hex.fromString(StringToHex(formatMessage(msg2, 16)));
			byte[] message3=Hex.fromString(StringToHex(formatMessage(msg3, 16)));
			message4=Hex.fromString(StringToHex(formatMessage(msg4, 16)));

			// When the L2 code-table flag is set, the table index from TerminalCommandConstants
			// leads Data, and P2 switches to the code-table variant below.
			if(displayEMVL2CharSet)
			{
				Data=TerminalCommandConstants.indexForEMVL2CharSet;
			}
			Data=Ingenico350Util.addRequestComponents(Data, columnNum, rowNum, message1, message2, message3,message4);
			// The length field is Data's size written as hex digits and parsed back into bytes.
			// For example, 69 bytes gives "45", which is one byte 45.
			length=Hex.fromString(Integer.toHexString(Data.length));

			if(displayEMVL2CharSet)
			{
				finalData=Ingenico350Util.addRequestComponents(
						TerminalCommandConstants.CLA,
						TerminalCommandConstants.displayCommandINS,
						TerminalCommandConstants.displayP1,
						TerminalCommandConstants.displayUsingCodeTabelP2,
						length,
						Data,
						TerminalCommandConstants.Le

						);
			}
			else
			{
				finalData=Ingenico350Util.addRequestComponents(
						TerminalCommandConstants.CLA,
						TerminalCommandConstants.displayCommandINS,
						TerminalCommandConstants.displayP1,
						TerminalCommandConstants.displayP2,
						length,
						Data,
						TerminalCommandConstants.Le

						);
			}
			String command=Ingenico350Util.createAPDUCommand(finalData);

			byte[]cmdByte=Hex.fromString(command);
			String responseparsed=writeOnPortAndWait(cmdByte,"non-interactive");
			// A null or bare 05/06 reply is followed by one more read that sends no acknowledge,
			// and the acknowledge below is then computed from that second reply.
			if(responseparsed==null||responseparsed.equals("05")||responseparsed.equals("06"))
			{
				
				responseparsed=readDataFromPortForDisplayText();
				logger.error("display message remaining response ::"+ responseparsed);
			}
			TerminalLogger.info("Display message Response ::"+ responseparsed);
			byte[] cmd=new byte[0];
			cmd=getAcknowledge(responseparsed);
			TerminalLogger.info("Acknowledgement to write ::"+ Hex.toString(cmd));
			writeOnPort(cmd);
			// Reset only when the whole send completes. After an exception the flag stays set for
			// the next call.
			displayEMVL2CharSet=false;

		} catch (Exception e) {
			System.out.println("In exception of display message....."+ e);
			e.printStackTrace();
		}


	}
	public String singleLineDisplay(String text,int LineNo) throws UnsupportedCommOperationException, IOException, InterruptedException {
		byte[] length=new byte[0];
		byte[] Data =new byte[0];
		byte[] message1 =new byte[0];
		byte[] columnNum= {0x01};
		// LineNo goes into the row byte as it is, cut to its low 8 bits by the cast.
		byte[] rowNum= {(byte) LineNo};//0x01 ,0x02,0x03
		byte[] finalData=new byte[0];
		String responseparsed;
		
		
		
			message1=Hex.fromString(StringToHex(formatMessage(text, 16)));
			
			Data=Ingenico350Util.addRequestComponents(columnNum, rowNum, message1);
			
			
			length=Hex.fromString(Integer.toHexString(Data.length));
			
			
			finalData=Ingenico350Util.addRequestComponents(
					
					TerminalCommandConstants.CLA,
					TerminalCommandConstants.displayCommandINS,
					TerminalCommandConstants.displayP1,
					TerminalCommandConstants.displayP2,
					length,
					Data,
					TerminalCommandConstants.Le

					);
			
			String command = Ingenico350Util.createAPDUCommand(finalData);
			byte[] cmdByte = Hex.fromString(command);
			responseparsed = writeOnPortAndWait(cmdByte, "non-interactive");
			
			// An empty reply is returned without an acknowledge. Otherwise the acknowledge is
			// written after a 100 ms pause, and the reply text is returned.
			if (responseparsed == null || responseparsed.equals("")) 
			{
			  return responseparsed;
			}

		
			TerminalLogger.info("Display message Response ::" + responseparsed);
			byte[] cmd = new byte[0];
			cmd = getAcknowledge(responseparsed);
			TerminalLogger.info("Acknowledgement to write ::" + Hex.toString(cmd));
			Thread.sleep(100);
			writeOnPort(cmd);
			
			return responseparsed;

	}
	/**
	 * Centres value in width characters. For example, "HELLO" at width 16 gets 5 spaces on each
	 * side plus 1 at the end. Values longer than width are cut to width.
	 */
	public static String formatMessage(String value, int width) {
		String extraStr="";
		String spaces="";
		String result="";
		if(value.length()>width) {
			value=value.substring(0,width);
		}
		int nspaces = width-value.length();
		int count=nspaces/2;
		for(int i = 0;i<count;i++)
		{
			spaces=spaces+" ";
		}
		result = spaces+value+spaces;
		// When nspaces is odd, result is one character short of width, and this loop adds that
		// single trailing space.
		int remain=(width-(result.length()));
		int val=0;
		while(val<remain) {
			extraStr=extraStr+" ";
			val++;
		}
		return result+extraStr;
	}

	public static String StringToHex(String str) {
		int x,value;
		String charHex="";
		String hex="";
		for (x=0;x<str.length();x++) {
			value=str.charAt(x);
			// Integer.toHexString drops leading zeros, so characters from 0x10 to 0xFF give two
			// digits each, control characters below 0x10 give one, and characters above 0xFF give
			// three or four. For example, "AB" becomes 4142.
			charHex=Integer.toHexString(value);
			hex=hex+charHex;	
		}
		return hex;
	}



	public void retrivePinpadDOL(String DOL) throws UnsupportedCommOperationException, IOException {
		byte[] CLA= {(byte) 0xFF};
		byte[] INS= {(byte) 0x81};
		byte[] P1= {(byte) 0x20};
		// DOL is parsed as hex straight into P2, so a two-character DOL gives one P2 byte, and a
		// longer string puts more bytes before the length field.
		byte[] P2= Hex.fromString(DOL);
		byte[] length= {(byte) 0x00,(byte) 0x00};
		byte[] Data=new byte[0];
		byte[] Le= {(byte) 0x00};
		ArrayList<byte[]> totalData= new ArrayList<>();
		totalData.add(CLA);
		totalData.add(INS);
		totalData.add(P1);
		totalData.add(P2);
		totalData.add(length);
		totalData.add(Data);
		totalData.add(Le);
		byte[] finalData=concatenateByteArrays(totalData);
		String command=Ingenico350Util.createAPDUCommand(finalData);
		byte[]cmdByte=Hex.fromString(command);
		byte[] response=serialPort.physicalLayer(cmdByte, 2000,"non-interactive");
		String responseparsed=Ingenico350Util.removeDLECharacters(response);
		// Acknowledged by echoing the first raw reply byte, as in applicationSelectionFlag.
		byte[] cmd= {response[0]};
		serialPort.physicalLayerWriteOnly(cmd, 1000);

	}

	/**
	 * Adds a space after every two characters, so "0102FA" becomes "01 02 FA ". The input has to
	 * be of even length, because each step also reads index+1.
	 */
	public String AddedSpace(String str){

		char[] stringArray = str.toCharArray();      

		StringBuilder sb = new StringBuilder();
		for (int index = 0; index < stringArray.length; index+=2) {

			sb.append(stringArray[index]);
			sb.append(stringArray[index+1]);
			sb.append(" ");
		}
		return sb.toString();
	}

	public void waitForEvent() throws UnsupportedCommOperationException, IOException {
		byte[] CLA= {(byte) 0xFF};
		byte[] INS= {(byte) 0x0C};
		byte[] P1= {(byte) 0x00};
		byte[] P2= {(byte) 0x03};
		byte[] Le= {(byte) 0x00};
		ArrayList<byte[]> totalData= new ArrayList<>();
		totalData.add(CLA);
		totalData.add(INS);
		totalData.add(P1);
		totalData.add(P2);
		totalData.add(Le);
		byte[] finalData=concatenateByteArrays(totalData);
		String command=Ingenico350Util.createAPDUCommand(finalData);
		byte[]cmdByte=Hex.fromString(command);
		// Uses getAcknowledge, so unlike the commands that echo the first byte, it moves index to
		// this reply's marker.
		byte[] response=serialPort.physicalLayer(cmdByte, 2000,"non-interactive");
		String responseparsed=Ingenico350Util.removeDLECharacters(response);
		byte[] cmd=new byte[0];
		cmd=getAcknowledge(responseparsed);
		serialPort.physicalLayerWriteOnly(cmd, 1000);


	}

	public Hashtable getPopulateDataTable() {
		// Returns the live table, so entries a caller puts into it change what later parses and
		// log masking see.
		return populateDataTable;
	}
	public void setPopulateDataTable(Hashtable populateDataTable) {

		this.populateDataTable = populateDataTable;
	}


	/*
	 * Get the Acknowledgement bytes based upon the response received.
	 */
	public byte[] getAcknowledge(String response) throws IOException, UnsupportedCommOperationException{

		// IP links need no acknowledge byte. Only index is set, to the first FA, and an empty
		// array is returned with no length check or top-up.
		if(EVTTransactionManager.IPPRAM_IP)
		{
			index=response.indexOf("FA");
			return new byte[0];
		}

		if (response != null && !response.equals("")) {

			if(response.equals("05")||response.equals("06")||response.equals("0505")||response.equals("0606"))
			{
				TerminalLogger.error("Response in getAcknowledge::"+ response);
				return new byte[0];
			}
			// The length is the four hex digits after the first "02" in the text, counted in bytes
			// and doubled to hex characters. For example, 020005… gives dataLen 10, so a full
			// frame needs 0+6+10+4 = 20 characters.
			int STXindex = response.indexOf("02");

			int dataLen = (Integer.parseInt(response.substring(STXindex+2, STXindex+6),16))*2;
			// A frame shorter than STX, length, payload, check byte and ETX is topped up with one
			// extra 1 s read, then the port timeout goes back to 50000. The topped-up text is used
			// only for the marker search below; the caller's string is not extended.
			if (response.length() < STXindex + 6 + dataLen + 4) {

				logger.error("Checking, if data is available on port");
				serialPort.setTimeOut(1000);
				response = response + readDataFromPortForDisplayText();
				serialPort.setTimeOut(50000);
			}	
		}

		// Whichever marker comes first decides the acknowledge: FA gives 06 and FB gives 05, and
		// index moves to that marker. With neither marker present, no acknowledge byte is
		// produced, index keeps its old value, and the port's event flag is cleared.
		int FBindex = response.indexOf("FB");
		int FAindex = response.indexOf("FA");
		byte[] cmd = new byte[0];
		if (FBindex == -1 && FAindex > 0) {
			index=FAindex;
			cmd = new byte[] { (byte) 0x06 };

		} else if (FAindex == -1 && FBindex > 0) {
			index=FBindex;
			cmd = new byte[] { (byte) 0x05 };

		} else if (FBindex < FAindex) {
			index=FBindex;
			cmd= new byte[] { (byte) 0x05 };

		} else if (FAindex < FBindex) {
			index=FAindex;
			cmd = new byte[] { (byte) 0x06 };
		}
		else {

			serialPort.setEventgenerated(false);
			logger.error("Null Response received in getAcknowledge");
		}
		FBindex=0;
		FAindex=0;

		return cmd;
	}
	private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
	/**
	 * Encodes with the platform default charset before converting to hex. For example, "en" gives
	 * "656e" in any ASCII-compatible charset.
	 */
	public static String StringToHexString(String input) {
		return asHex(input.getBytes());
	}

	/**
	 * Lower-case hex, two characters per byte with any leading zero kept. For example, bytes 65 6E
	 * give "656e".
	 */
	public static String asHex(byte[] buf)
	{
		char[] chars = new char[2 * buf.length];
		for (int i = 0; i < buf.length; ++i)
		{
			chars[2 * i] = HEX_CHARS[(buf[i] & 0xF0) >>> 4];
			chars[2 * i + 1] = HEX_CHARS[buf[i] & 0x0F];
		}
		return new String(chars);
	}
	/**
	 * @return the issuerScript
	 */
	public static byte[] getIssuerScript() {
		return issuerScript;
	}
	/**
	 * @param issuerScript the issuerScript to set
	 */
	public static void setIssuerScript(byte[] issuerScript) {
		TerminalTxnProcessingCommands.issuerScript = issuerScript;
	}
	/**
	 * @return the issuerData
	 */
	public static byte[] getIssuerData() {
		return issuerData;
	}
	/**
	 * @param issuerData the issuerData to set
	 */
	public static void setIssuerData(byte[] issuerData) {
		TerminalTxnProcessingCommands.issuerData = issuerData;
	}

	public static String getAuthResponseCode() {
		return authResponseCode;
	}
	public static void setAuthResponseCode(String authResponseCode) {
		TerminalTxnProcessingCommands.authResponseCode = authResponseCode;
	}

	public String setUpLink() throws UnsupportedCommOperationException, IOException{
		// Sends a fixed frame directly, without createAPDUCommand, waits with a 1000 timeout, and
		// then writes 06 whatever came back.
		byte[] setUPLink= {(byte) 0x02,(byte) 0x00,(byte) 0x02,(byte) 0xFE,(byte) 0xFE,(byte) 0x03};
		byte[] response=serialPort.physicalLayer(setUPLink, 1000,"non-interactive");
		String parsedResponse="";
		if(response !=null && response.length > 0){
			parsedResponse=Ingenico350Util.removeDLECharacters(response);
		}
		// On IP links any non-empty reply is replaced by the fixed text 0002FEFE. When nothing
		// arrived, the result is empty.
		if(EVTTransactionManager.IPPRAM_IP && parsedResponse!=null && !parsedResponse.equals(""))
		{
			parsedResponse="0002FEFE";
		}
		byte[] cmd= {(byte)0x06};
		serialPort.physicalLayerWriteOnly(cmd, 10000);
		return parsedResponse;
	}



/**
 * Parses a contactless result frame as fixed-width hex fields starting at index+4, just after the
 * marker and status byte, and stores each under its EMV tag in populateDataTable. Lengths are in
 * bytes, so each field takes twice as many hex characters. The AID, 9F10, 57 and 9F6B fields first
 * read a two-byte length. Returns the two bytes after DF31 as the status word, and writes DF6F's
 * derived code into yeseft's terminal data.
 */
public String saveContactlessDOLTagValue(String responseparsed, int index) {

	String AID=null;
	
	int start = index+4;
	
	// The PAN field is 10 bytes, and only its digits are kept, so padding drops out. For example,
	// 4761739001010010FFFF gives 4761739001010010.
	String panwithChar = responseparsed.substring(start, start+20);
	char[] panChars = panwithChar.toCharArray();
	StringBuffer pan = new StringBuffer();

	for (int i = 0; i < panwithChar.length(); i++) {
		if (Character.isDigit(panChars[i])) {
			pan.append((panChars[i]));

		}
	}
	String pandigits = pan.toString();
	populateDataTable.put("5A", pandigits);
	start += 20;
	populateDataTable.put("5F24", responseparsed.substring(start, start + 6));

	start += 6;
	populateDataTable.put("5F25", responseparsed.substring(start, start + 6));

	start += 6;
	String aidLen = responseparsed.substring(start, start + 4);

	start += 4;
	// The AID length is a two-byte hex count of bytes. For example, 0007 means 14 hex characters
	// of AID follow.
	int AIDLen = Integer.parseInt(aidLen, 16);
	populateDataTable.put( "4F", responseparsed.substring(start, start+ AIDLen * 2));
	AID=responseparsed.substring(start, start+ AIDLen * 2);

	start += AIDLen * 2;
	String PANSeqNo = responseparsed.substring(start, start + 2);
	// A sequence number of FF is not stored, so 5F34 keeps any earlier value.
	if (PANSeqNo != null && !PANSeqNo.equals("")&& !PANSeqNo.equals("FF")) {
		populateDataTable.put("5F34", PANSeqNo);
	}
	start += 2;
	populateDataTable.put("50", responseparsed.substring(start, start + 32));

	start += 32;
	populateDataTable.put("9F12", responseparsed.substring(start, start + 32));

	start += 32;
	populateDataTable.put("5F20", responseparsed.substring(start, start + 52));

	start += 52;
	populateDataTable.put("95", responseparsed.substring(start, start + 10));

	start += 10;
	populateDataTable.put("9B", responseparsed.substring(start, start + 4));

	start += 4;
	populateDataTable.put("9F26", responseparsed.substring(start, start + 16));

	start += 16;
	populateDataTable.put("9F36", responseparsed.substring(start, start + 4));

	start += 4;
	populateDataTable.put("9F27", responseparsed.substring(start, start + 2));

	start += 2;
	populateDataTable.put("9F34", responseparsed.substring(start, start + 6));
	System.out.println("CVM::" + responseparsed.substring(start, start + 6));

	start += 6;
	populateDataTable.put("DF38", responseparsed.substring(start, start + 4));
	System.out.println("CVMOUT result::"
			+ responseparsed.substring(start, start + 4));

	start += 4;
	// 9F10 is length-prefixed like the AID: a two-byte length, then that many bytes.
	int IADLen = (Hex.hexToDecimal(responseparsed
			.substring(start, start + 4)));
	start += 4;
	populateDataTable.put("9F10", responseparsed.substring(start, start
			+ IADLen * 2));

	start += IADLen * 2;
	populateDataTable.put("9F37", responseparsed.substring(start, start + 8));

	start += 8;
	int track2Len = (Hex.hexToDecimal(responseparsed.substring(
			start, start + 4)));
	start += 4;
	String track2Data=responseparsed.substring(start, start + track2Len * 2);
	populateDataTable.put("57", track2Data);
	
	
	start += track2Len * 2;
	// When the frame's PAN field held no digits, 5A and 5F24 are taken from the track data
	// instead: first from 57, then from 9F6B, which overwrites them again because pandigits is
	// still empty.
	if(pandigits.equals(""))
	{
		getDetailsFromTrack2Data(track2Data);
	}
	

	int track2MCLen = (Hex.hexToDecimal(responseparsed.substring(
			start, start + 4)));
	start += 4;
	String track2MCData=responseparsed.substring(start, start + track2MCLen * 2);
	populateDataTable.put("9F6B", track2MCData);
	
	
	start += track2MCLen * 2;
	if(pandigits.equals(""))
	{
		getDetailsFromTrack2Data(track2MCData);
	}


	// 9F39 as the pad sent it. setAmexPEM overrides it when the AID starts with A000000025.
	populateDataTable.put("9F39", responseparsed.substring(start, start + 2));

	start += 2;
	String AIP = responseparsed.substring(start, start + 4);
	populateDataTable.put("82", AIP);
	System.out.println("AIP::" + responseparsed.substring(start, start + 4));
	
	// The first five AID bytes, logged as RID, are compared with A000000025.
	AID=AID.substring(0,10);
	System.out.println("RID::::"+AID);
	if (AID != null && !AID.equals("") && AID.equals("A000000025") )
	{
		
		setAmexPEM(AIP);
	}


	// 9B appears a second time in this layout, and this later value replaces the one stored above.
	start += 4;
	populateDataTable.put("9B", responseparsed.substring(start, start + 4));

	start += 4;
	populateDataTable.put("9F33", responseparsed.substring(start, start + 6));

	start += 6;

	String CIO = responseparsed.substring(start, start + 4);
	populateDataTable.put("DF6F", CIO);
	System.out.println("ContactLess Info Out::" + CIO);
	logger.error("ContactLess Information Out (DF6F):" + CIO);

	// A failure while deriving the DF6F code is only logged, so parsing continues with the
	// remaining fields.
	try {
		yeseft.terminal.terminalData.put("DF6F", checkDF6FValueForPEM(CIO));

	} catch (Exception ex) {
		logger.error("Exception in checkConsumerCVMRequiredCTLSFlag:" + ex);
	}
	start += 4;
	
	populateDataTable.put("9F5D", responseparsed.substring(start, start + 12));

	start += 12;
	
	populateDataTable.put("DF31", responseparsed.substring(start, start + 2));

	start += 2;
	setPopulateDataTable(populateDataTable);
	// The two bytes after DF31 are returned as the status word.
	return responseparsed.substring(start, start + 4);
}

/**
 * Maps DF6F to a code for terminal data. Any refund gives 11. Otherwise the 0x08 bit of the first
 * byte gives 92, checked before its 0x01 bit, which gives 91, and neither bit gives 98. For
 * example, 0900 gives 92, 0100 gives 91 and 0000 gives 98.
 */
public String checkDF6FValueForPEM(String valueDF6F) throws JposException {
	Hex.fromString(valueDF6F);
	if (yeseft.getTransactionType() == YESEFT.TXN_TYPE_REFUND) {
		return "11";
	}
	else if (((Hex.fromString(valueDF6F)[0] & (byte) 8) == (byte) 8)) {
		return "92";
	}
	else if (((Hex.fromString(valueDF6F)[0] & (byte) 1) == (byte) 1)) {
		return "91";
	} else {
		return "98";
	}

}



/**
 * This method is used to handle Amount DOL received from Payment Terminal.
 */
/** save Amount DOL Response **/
public String saveAmountDOLTagValue(String responseparsed, int index) {

	// populate Amount DOL Response
	int start = index + 4;
	// The fields start at index+4 in a fixed layout: the PAN (10 bytes, digits kept), 5F24 and
	// 5F25 (3 bytes each), the AID with a two-byte length, and the PAN sequence number (1 byte, FF
	// skipped). Then come 50 and 9F12 (16 bytes each), 5F20 (26 bytes), 57 with a two-byte length,
	// and 9F07 and 9F09 (2 bytes each). The next two bytes are returned as the status word.
	String panwithChar = responseparsed.substring(start, start + 20);
	char[] panChars = panwithChar.toCharArray();
	StringBuffer pan = new StringBuffer();

	for (int i = 0; i < panwithChar.length(); i++) {
		if (Character.isDigit(panChars[i])) {
			pan.append((panChars[i]));

		}
	}
	populateDataTable.put("5A", pan.toString());
	start += 20;
	populateDataTable.put("5F24", responseparsed.substring(start, start + 6));

	start += 6;
	populateDataTable.put("5F25", responseparsed.substring(start, start + 6));

	start += 6;
	String aidLen = responseparsed.substring(start, start + 4);

	start += 4;
	int AIDLen = Integer.parseInt(aidLen, 16);
	populateDataTable.put( "4F", responseparsed.substring(start, start+ AIDLen * 2));

	start += AIDLen * 2;
	String PANSeqNo = responseparsed.substring(start, start + 2);
	if (PANSeqNo != null && !PANSeqNo.equals("")&& !PANSeqNo.equals("FF")) {
		populateDataTable.put("5F34", PANSeqNo);
	}
	start += 2;
	populateDataTable.put("50", responseparsed.substring(start, start + 32));

	start += 32;
	populateDataTable.put("9F12", responseparsed.substring(start, start + 32));

	start += 32;
	populateDataTable.put("5F20", responseparsed.substring(start, start + 52));

	start += 52;
	// The track 2 length is in bytes. For example, 0013 means 38 hex characters of 57.
	int track2Len = (Hex.hexToDecimal(responseparsed.substring(
			start, start + 4)));
	start += 4;
	populateDataTable.put("57",
			responseparsed.substring(start, start + track2Len * 2));

	start += track2Len * 2;
	populateDataTable.put("9F07", responseparsed.substring(start, start + 4));

	start += 4;
	populateDataTable.put("9F09", responseparsed.substring(start, start + 4));

	start += 4;
	setPopulateDataTable(populateDataTable);
	return responseparsed.substring(start, start + 4);
}

/**
 * Parses a response DOL from index+4: 95 (5 bytes), 9F26 (8), 9F27 (1), 9F37 (4), 9F34 (3), 9F10
 * with a two-byte length, 9F36 and 9B (2 each), 9F0D, 9F0E and 9F0F (5 each), 9F35 (1), 82 (2),
 * 9F33 (3) and DF31 (1). The two bytes after DF31 are returned as the status word.
 */
public String saveResponseDOLTagValue(String responseparsed, int index) {

	/** populate Response DOL Response **/
	int start = index + 4;
	populateDataTable.put("95", responseparsed.substring(start, start + 10));

	start += 10;
	populateDataTable.put("9F26", responseparsed.substring(start, start + 16));

	start += 16;
	populateDataTable.put("9F27", responseparsed.substring(start, start + 2));

	start += 2;
	populateDataTable.put("9F37", responseparsed.substring(start, start + 8));

	start += 8;
	populateDataTable.put("9F34", responseparsed.substring(start, start + 6));

	start += 6;
	// For example, an IAD length of 0012 makes 9F10 36 hex characters long.
	int IADLen = (Hex.hexToDecimal(responseparsed.substring(
			start, start + 4)));
	start += 4;
	populateDataTable.put("9F10", responseparsed.substring(start, start
			+ IADLen * 2));

	start += IADLen * 2;
	populateDataTable.put("9F36", responseparsed.substring(start, start + 4));

	start += 4;
	populateDataTable.put("9B", responseparsed.substring(start, start + 4));

	start += 4;
	populateDataTable.put("9F0D", responseparsed.substring(start, start + 10));

	start += 10;
	populateDataTable.put("9F0E", responseparsed.substring(start, start + 10));

	start += 10;
	populateDataTable.put("9F0F", responseparsed.substring(start, start + 10));

	start += 10;
	populateDataTable.put("9F35", responseparsed.substring(start, start + 2));

	start += 2;
	populateDataTable.put("82", responseparsed.substring(start, start + 4));

	start += 4;
	populateDataTable.put("9F33", responseparsed.substring(start, start + 6));

	start += 6;
	populateDataTable.put("DF31", responseparsed.substring(start, start + 2));

	start += 2;
	setPopulateDataTable(populateDataTable);
	return responseparsed.substring(start, start + 4);
}

/***
 * Save Live Transaction commands response
 ***/
public String saveOnlineDOLTagValue(String responseparsed, int index) {

	// Online-request layout from index+4: 95, 9B, the PAN (10 bytes, digits kept), 9F26, 9F27,
	// DF31, 9F34, DF38, 9F10 with a two-byte length, 9F37, the PAN sequence number (FF skipped),
	// 57 with a two-byte length, 5F24, 5F25, 9F0D, 9F0E, 9F0F, 9F35, 82, 9F33 and 9F36. Sizes
	// match the other parsers for the same tags, and the two bytes after 9F36 are returned as the
	// status word.
	int start = index + 4;
	populateDataTable.put("95", responseparsed.substring(start, start + 10));

	start += 10;
	populateDataTable.put("9B", responseparsed.substring(start, start + 4));

	start += 4;
	String panwithChar = responseparsed.substring(start, start + 20);
	char[] panChars = panwithChar.toCharArray();
	StringBuffer pan = new StringBuffer();

	for (int i = 0; i < panwithChar.length(); i++) {
		if (Character.isDigit(panChars[i])) {
			pan.append((panChars[i]));

		}
	}
	populateDataTable.put("5A", pan.toString());
	start += 20;
	populateDataTable.put("9F26", responseparsed.substring(start, start + 16));

	start += 16;
	populateDataTable.put("9F27", responseparsed.substring(start, start + 2));

	start += 2;
	populateDataTable.put("DF31", responseparsed.substring(start, start + 2));

	start += 2;
	populateDataTable.put("9F34", responseparsed.substring(start, start + 6));

	start += 6;
	populateDataTable.put("DF38", responseparsed.substring(start, start + 4));

	start += 4;
	int IADLen = (Hex.hexToDecimal(responseparsed.substring(
			start, start + 4)));
	start += 4;
	populateDataTable.put("9F10", responseparsed.substring(start, start
			+ IADLen * 2));

	start += IADLen * 2;
	populateDataTable.put("9F37", responseparsed.substring(start, start + 8));

	start += 8;
	String PANSeqNo = responseparsed.substring(start, start + 2);

	if (PANSeqNo != null && !PANSeqNo.equals("")&& !PANSeqNo.equals("FF")) {
		populateDataTable.put("5F34", PANSeqNo);
	}
	start += 2;
	int track2Len = (Hex.hexToDecimal(responseparsed.substring(
			start, start + 4)));
	start += 4;
	populateDataTable.put("57",
			responseparsed.substring(start, start + track2Len * 2));

	start += track2Len * 2;
	populateDataTable.put("5F24", responseparsed.substring(start, start + 6));

	start += 6;
	populateDataTable.put("5F25", responseparsed.substring(start, start + 6));

	start += 6;
	populateDataTable.put("9F0D", responseparsed.substring(start, start + 10));

	start += 10;
	populateDataTable.put("9F0E", responseparsed.substring(start, start + 10));

	start += 10;
	populateDataTable.put("9F0F", responseparsed.substring(start, start + 10));

	start += 10;
	populateDataTable.put("9F35", responseparsed.substring(start, start + 2));

	start += 2;
	populateDataTable.put("82", responseparsed.substring(start, start + 4));

	start += 4;
	populateDataTable.put("9F33", responseparsed.substring(start, start + 6));

	start += 6;
	populateDataTable.put("9F36", responseparsed.substring(start, start + 4));

	start += 4;
	setPopulateDataTable(populateDataTable);
	return responseparsed.substring(start, start + 4);
}

/**
 * Parses the magnetic data after the status byte as exactly two records, each made of a track
 * number (1 byte), a status (2 bytes), a length (2 bytes) and data. A record with status 0000
 * stores its data in trackDataTable under the track number and is cut from the front of the text;
 * any other record skips only its header, with no data consumed. Returns the two bytes that follow
 * as the status. For example, 02 0000 0003 123456 stores "123456" under "02".
 */
public String handleSwipeData(String trackData) {
	int start = 0;
	String trackNO = "";
	String trackStatus = "";
	String trackLen = "";
	String Data = "";
	boolean next = true;
	String status="";
	int counter=0;
	
		
		// On IP links the status is first looked for in the two bytes before the last two. 8E81
		// there is returned at once, without parsing any tracks.
		if(EVTTransactionManager.IPPRAM_IP && trackData.length()> 8)
		{
			status =trackData.substring(trackData.length()-8,trackData.length()-4);
			logger.error("status::"+status);
			if (status != null && !status.equals("")&& status.equals("8E81")) {
				return status;
			}
		}
		for (int i = 0; i < 2; i++) {		
			trackNO = trackData.substring(start, start + 2);
			start += 2;
			trackStatus = trackData.substring(start, start + 4);
			start += 4;
			if (trackStatus != null && !trackStatus.equals("")&& trackStatus.equals("0000"))
			{
				trackLen = trackData.substring(start, start + 4);
				int length = (Hex.hexToDecimal(trackLen));
				start += 4;
				Data = trackData.substring(start, start + length *2);
				start+= length*2;
				trackDataTable.put(trackNO, Data);
				trackData=trackData.substring(start);
				start=0;
			}
	
		else {
			trackLen = trackData.substring(start, start + 4);
			int length = (Hex.hexToDecimal(trackLen));
			start += 4;
		
		}
	}
	status=trackData.substring(start, start + 4);

	return status;
}
public void backLightON() throws Exception {
	byte[] input={(byte) 0xFF,(byte) 0x04,(byte) 0x00,(byte) 0x03,(byte) 0x00,(byte) 0x00};
	String command=Ingenico350Util.createAPDUCommand(input);
	byte[]cmdByte=Hex.fromString(command);
	byte[] response=serialPort.physicalLayer(cmdByte, 2000,"interactive");
	String responseparsed =Ingenico350Util.removeDLECharacters(response);
	byte[] cmd=new byte[0];
	cmd=getAcknowledge(responseparsed);
	serialPort.physicalLayerWriteOnly(cmd, 1000);


}

public String cardPresentStatus() throws Exception{
	byte[] input={(byte) 0xFF,(byte) 0x01,(byte) 0x00,(byte) 0x00,(byte) 0x00};
	String command=Ingenico350Util.createAPDUCommand(input);
	byte[]cmdByte=Hex.fromString(command);
	byte[] response=serialPort.physicalLayer(cmdByte, 2000,"non-interactive");
	String responseparsed =Ingenico350Util.removeDLECharacters(response);
	byte[] cmd=getAcknowledge(responseparsed);
	serialPort.physicalLayerWriteOnly(cmd, 1000);
	// Returns the byte after this reply's marker, which the getAcknowledge call just above
	// located.
	return responseparsed.substring(index+2, index+4);
}

public void writeOnPort(byte[] cmd) throws IOException {
	// Write only, with a 2000 timeout; no reply is read.
	serialPort.physicalLayerWriteOnly(cmd, 2000);
}

/**
 * Sends cmdByte through physicalLayer with a 2000 timeout and cmdType, and returns the
 * DLE-stripped reply as hex text, or empty when nothing came back. Bare 05/06 replies are returned
 * as they are. A frame shorter than its length field says is topped up with one read, and the
 * extra text is appended to the returned string. Logging follows the flags: with displayResponse,
 * EMVstart masks through responseParsingForTerminalLog, keyedTxn through
 * removeCardDetailsFrmTerminalLogForKeyed, and otherwise removePANTrackFrmTerminalLog; without
 * displayResponse the reply is logged as is.
 */
public String  writeOnPortAndWait(byte[] cmdByte,String cmdType) throws UnsupportedCommOperationException, IOException {
	
	TerminalLogger.error("Command bytes to write on port:: " + Ingenico350Util.AddedSpace(Hex.toString(cmdByte)));

	byte[] response=serialPort.physicalLayer(cmdByte, 2000, cmdType);
	
	if (response != null && !response.equals("")&& response.length > 0) {
		String responseparsed=Ingenico350Util.removeDLECharacters(response);
		if (responseparsed.equals("05") || responseparsed.equals("06") || responseparsed.equals("0505") || responseparsed.equals("0606")) {
			TerminalLogger.error("Response ::"+ responseparsed);
			
			return responseparsed;
		}
		

		
		int STXindex = responseparsed.indexOf("02");
		
		int dataLen = (Integer.parseInt(responseparsed.substring(STXindex + 2, STXindex + 6), 16)) * 2;
		
		if (responseparsed.length() < STXindex + 6 + dataLen + 4) {
			logger.error("Incomplete data checking if data is available on port");		
			serialPort.setTimeOut(1000);
			String responseParsed1 = readDataFromPortForDisplayText();
			if (displayResponse == false) {
				TerminalLogger.error("Additional response ::"+ Ingenico350Util.AddedSpace(responseParsed1));
			}
			
			
			responseparsed = responseparsed + responseParsed1;
			serialPort.setTimeOut(50000);
		}

		if (displayResponse == true) {

			if (EMVstart == true) {
				// The EMV masking parser gets the raw bytes with their DLE characters, not the
				// stripped and topped-up text, and strips them again itself.
				responseParsingForTerminalLog(Hex.toString(response));
			} else if (keyedTxn == true) {
				removeCardDetailsFrmTerminalLogForKeyed(responseparsed);
			} else {
				removePANTrackFrmTerminalLog(responseparsed);
			}
		} else {
			
			TerminalLogger.error("Received Response:: "+ Ingenico350Util.AddedSpace(responseparsed));
			
		}

		return responseparsed;
	} else {
		return "";
	}
}

public void cancelTxn() throws Exception {
	// Written without waiting for a reply. The callers here then read the pad's answer with
	// readDataFromPort.
	byte[] input={(byte) 0xFF,(byte) 0x0B,(byte) 0x00,(byte) 0x00,(byte) 0x00};
	String command=Ingenico350Util.createAPDUCommand(input);
	byte[]cmdByte=Hex.fromString(command);
	writeOnPort(cmdByte);

}
public void EMVPINByPass() throws UnsupportedCommOperationException, IOException{
	// The body comes from prepareEMVPINByPass and is sent without waiting for a reply.
	byte[] input=terminalTxnProcessingData.prepareEMVPINByPass();
	String command=Ingenico350Util.createAPDUCommand(input);
	byte[]cmdByte=Hex.fromString(command);
	writeOnPort(cmdByte);

}

/**
 * Builds track 2 hex with one nibble per byte from tag 57, or from 9F6B when 57 is missing or
 * empty, by putting a 0 before every hex character. For example, 4761D2 becomes 040706010D02,
 * which the caller ORs with 0x30 into 34 37 36 31 3D 32. Returns empty when neither tag has data.
 */
public String handleContactLessSwipeData()
{
	String track2Data = (String) getPopulateDataTable().get("57");
	String track2MCData = (String) getPopulateDataTable().get("9F6B");
	String PAN= (String) getPopulateDataTable().get("5A");
	String ExpDate= (String) getPopulateDataTable().get("5F24");
	
    
   
    StringBuffer track2=new StringBuffer();
    
	

	if (track2Data != null && !track2Data.equals("")) {

		char[] track = track2Data.toCharArray();
		for (int i = 0; i < track.length; i++) {
			track2.append("0");

			track2.append((track[i]));

		}

		return track2.toString();

	} else if (track2MCData != null && !track2MCData.equals("")) {

		char[] track = track2MCData.toCharArray();
		for (int i = 0; i < track.length; i++) {
			track2.append("0");

			track2.append((track[i]));

		}

		return track2.toString();

	} else {
		return "";
	}


}

/**
 * Splits track 2 hex at the first D. The characters before it become 5A, and the six characters
 * after it become 5F24; for example, 476173D1234567 gives 476173 and 123456. The track has to
 * contain a D.
 */
public void getDetailsFromTrack2Data(String track2Data)
{
	if(track2Data !=null && !track2Data.equals(""))
	{
		String PAN = track2Data.substring(0,track2Data.indexOf("D"));
		populateDataTable.put("5A", PAN);
		String Expdate = track2Data.substring(track2Data.indexOf("D")+1,track2Data.indexOf("D")+7);
		populateDataTable.put("5F24", Expdate);
	}

}


/**
 * Waits for one non-numeric key. The port timeout is set 500 above timeOut and restored to 50000
 * afterwards. Data is timeOut written as hex digits and parsed into bytes, so 30000 gives 7530,
 * two bytes. Returns Cancelled on a bare 05/06 reply, otherwise the key byte after the marker, or
 * empty when nothing arrived.
 */
public String displayTextWithWaitKey(int timeOut) throws UnsupportedCommOperationException, IOException{
	
	serialPort.setTimeOut(timeOut+500);
	String keyResponse="";
	byte[] Data=Hex.fromString(Integer.toHexString(timeOut));
	byte[] Length=Hex.fromString(Integer.toHexString(Data.length));
	byte[] input=Ingenico350Util.addRequestComponents(
			TerminalCommandConstants.CLA,
			TerminalCommandConstants.readKeypadINS,
			TerminalCommandConstants.readKeypadP1,
			TerminalCommandConstants.readKeypad_Single_Non_numeric_Key_P2,
			Length,
			Data,
			TerminalCommandConstants.Le
			);
	String command=Ingenico350Util.createAPDUCommand(input);
	byte[]cmdByte=Hex.fromString(command);
	
	String response=writeOnPortAndWait(cmdByte,"interactive");
	serialPort.setTimeOut(50000);
	if (response != null&& !response.equals("")&& (response.equals("05") || response.equals("0505") || response.equals("06") || response.equals("0606"))) {
		
		return TerminalCommandConstants.Cancelled;
	}
	
	if (response != null && !response.equals("")) {
		byte[] cmd = getAcknowledge(response);
		writeOnPort(cmd);
		keyResponse = response.substring(index+2, index+4);
	}
	return keyResponse;
 }


/**
 * When the reply contains 9000, a serial number is taken from it: starting from the first 0D1B,
 * skip to the first 00 plus 6 characters, read up to the next 00, and convert that hex to text for
 * the EVT manager. In that case the reply has to contain 0D1B.
 */
public void readTerminalCapabilities()
		throws IOException, UnsupportedCommOperationException {

	TerminalLogger.error("--- Command to read Terminal Capabilities ---");
	byte[] input = { (byte) 0xFF, (byte) 0x00, (byte) 0x02, (byte) 0x00,
			(byte) 0x00 };
	String command = Ingenico350Util.createAPDUCommand(input);
	byte[] cmdByte = Hex.fromString(command);
	String response = writeOnPortAndWait(cmdByte, "non-interactive");
	byte[] cmd = getAcknowledge(response);
	writeOnPort(cmd);

	if (response.lastIndexOf("9000") != -1) {
		response.indexOf("0D1B");
		String sub1 = response.substring(response.indexOf("0D1B"),
				response.length() - 1);
		String sub2 = sub1.substring(sub1.indexOf("00") + 6);
		String KeySerialNumber = sub2.substring(0, sub2.indexOf("00"));
		KeySerialNumber = Ingenico350Util
				.convertHexToString(KeySerialNumber);
		yeseft.getEVTManager().IngenicoPinpadSerialNumber = KeySerialNumber;
	}
}


/**
 * Sends the menu built by prepareDisplayMenu from Header and the items, and returns the byte after
 * the reply's marker, which getAcknowledge locates.
 */
public String displayMenu(String Header,String... menu) throws UnsupportedCommOperationException, IOException
{
	byte[] input=terminalTxnProcessingData.prepareDisplayMenu(Header, menu);
	String command=Ingenico350Util.createAPDUCommand(input);
	byte[]cmdByte=Hex.fromString(command);
	String responseparsed=writeOnPortAndWait(cmdByte,"interactive");
	byte[] cmd=getAcknowledge(responseparsed);
	writeOnPort(cmd);
	return responseparsed.substring(index+2, index+4);

}


/**
 * Prompts for an amount on the pad and returns it as an int. Returns 0 on cancel (FFFF), on no
 * reply over an IP link, or on a bare 05/06 reply; the last two also send a cancel command and
 * drain the port. The amount is the hex from the marker's status position up to 9000, converted to
 * text and parsed, so 313230 gives "120" and then 120.
 */
public int readAmount()
		throws IOException, UnsupportedCommOperationException, Exception {
	TerminalLogger.error("--- command to Read Amount From Terminal ---");
	// The language code's characters go in as their byte values, so "en" gives 65 6E.
	byte[] Language = Hex.fromString(StringToHexString(yeseft.getLanguageCode()));

	byte[] currencyCode = Hex.fromString(yeseft.getCurrencyCode() + "");
	byte[] exponent = { (byte) 0x02 };
	// The currency code appears twice, followed by exponent 2.
	byte[] LocalInfo = Ingenico350Util.addRequestComponents(currencyCode,
			currencyCode, exponent);
	byte[] NoOfPrompt = { (byte) 0x02 };
	byte[] firstPromptLineNo = { (byte) 0x01 };
	byte[] firstPromptData = { (byte) 0x1B, (byte) 0x05 };
	byte[] firstPromptLen = Hex.fromString(Integer
			.toHexString(firstPromptData.length));
	byte[] secondPromptLineNo = { (byte) 0x02 };
	byte[] secondPromptData = { (byte) 0x1B, (byte) 0x01 };
	byte[] secondPromptLen = Hex.fromString(Integer
			.toHexString(secondPromptData.length));

	// Prompt block: the count, then for each prompt its line number, length and data. The text
	// block below has the same shape.
	byte[] promptData = Ingenico350Util.addRequestComponents(NoOfPrompt,
			firstPromptLineNo, firstPromptLen, firstPromptData,
			secondPromptLineNo, secondPromptLen, secondPromptData);

	byte[] NoofText = { (byte) 0x01 };
	byte[] firstTextLineNo = { (byte) 0x01 };
	byte[] firstTextData = { (byte) 0x1B, (byte) 0x01 };
	byte[] firstTextLen = Hex.fromString(Integer
			.toHexString(firstTextData.length));
	byte[] textData = Ingenico350Util.addRequestComponents(NoofText,
			firstTextLineNo, firstTextLen, firstTextData);

	byte[] Echo = { (byte) 0x01 };

	byte[] timeOut = { (byte) 0xEA, (byte) 0x60 };
	byte[] Data = Ingenico350Util.addRequestComponents(Language, LocalInfo,
			promptData, textData, Echo, timeOut);
	byte[] Length = Hex.fromString(Integer.toHexString(Data.length));

	byte[] commandData = Ingenico350Util.addRequestComponents(
			TerminalCommandConstants.CLA,
			TerminalCommandConstants.readKeypadINS,
			TerminalCommandConstants.readKeypadP1,
			TerminalCommandConstants.readKeypad_Monetary_Amount_multiLang_P2,
			Length, Data, TerminalCommandConstants.Le);
	TerminalLogger.error("Command with out DLE Character:: "
			+ Hex.toString(commandData));

	String command = Ingenico350Util.createAPDUCommand(commandData);
	byte[] cmdByte = Hex.fromString(command);
	String response = writeOnPortAndWait(cmdByte, "interactive");
	if (response != null && !response.equals("") && response.contains("FFFF")) {
		byte[] cmd = getAcknowledge(response);
		writeOnPort(cmd);
		TerminalLogger.error("Cancelled Key Pressed, Acknowledge to write ::"
				+ Hex.toString(cmd));

		return 0;

	}

	if (EVTTransactionManager.IPPRAM_IP
			&& (response == null || response.equals(""))) {
		serialPort.cancelNotify();
		Thread.sleep(100);
		cancelTxn();
		String response1 = readDataFromPort();
		logger.error("Response after cancel wait command for IP based PEDs::"
				+ response1);

		return 0;

	} else if (response != null
			&& !response.equals("")
			&& (response.equals("05") || response.equals("06"))) {
		serialPort.cancelNotify();
		Thread.sleep(100);
		cancelTxn();
		String response1 = readDataFromPort();
		logger.error("Response after cancel wait command::" + response1);

		return 0;
	}



	byte[] cmd = getAcknowledge(response);
	writeOnPort(cmd);

	TerminalLogger.error("Acknowledge to write ::" + Hex.toString(cmd));

	String amountHex = response.substring(index + 2, response.indexOf("9000"));
	if (amountHex != null && !amountHex.equals("")) {
		return Integer.parseInt(Ingenico350Util.convertHexToString(amountHex));
	}
	return 0;
}

/**
 * Reads the status word at the end of a complete frame. When the text ends in 03, lastIndexOf
 * lands on that final 03, and the two bytes before the check byte are returned; for example,
 * …9000A503 gives 9000. Any other ending is logged and returns empty.
 */
public String getCommandStatus(String response) {

	if (response.endsWith("03")) {
		int indx = response.lastIndexOf("03");
		return response.substring(indx - 6, indx - 2);

	} else {
		logger.error("Unable to get Command status");
		return "";
	}
}

/**
 * Reads what the pad sends within a 1000 interactive wait and acknowledges it, unless it is empty
 * or a bare 05/06. Callers here use it after cancelTxn and for the PIN-bypass result frame.
 */
public String readDataFromPort() throws UnsupportedCommOperationException, IOException {
	
	byte[] response=serialPort.physicalLayerAdvanced(1000,"interactive",false,false);
	String responseparsed="";
	if(response != null && response.length > 0){
		responseparsed=Ingenico350Util.removeDLECharacters(response);
	}
	if(responseparsed==null||responseparsed.equals(""))
	{
		return responseparsed;
	}
	else if(responseparsed.equals("05") || responseparsed.equals("06"))
	{
		return responseparsed;
	}
	else {
		byte[] cmd=getAcknowledge(responseparsed);
		writeOnPort(cmd);
		return responseparsed;
	}
}

/**
 * The same read, but non-interactive and with no acknowledge. Callers here use it to top up short
 * frames, to follow card read errors, and to retry a display reply.
 */
public String readDataFromPortForDisplayText() throws UnsupportedCommOperationException, IOException {
	byte[] response=serialPort.physicalLayerAdvanced(1000,"non-interactive",false,false);
	return Ingenico350Util.removeDLECharacters(response);
}


/**
 * Asks the pad for its encryption status and copies card details into yeseft's terminal data.
 * Returns false when no reply arrives, or when a frame whose marker lies past position 0 lacks a
 * trailing 9000; otherwise returns true. Mode byte 01 sets ONGUARD and, depending on 9F39, stores
 * the PAN's first six and last four digits, its length and the card data. The text after the
 * payment-system byte, up to 9000, becomes iCKSN.
 */
public boolean encryptedDataStatus() throws IOException,UnsupportedCommOperationException {
	// Cleared so that, if displayResponse is still set, this reply is not logged through
	// responseParsingForTerminalLog.
	EMVstart=false;
	TerminalLogger.error("--- command Encrypted Data Status ---");
	try {
		
		// Data left on the port from earlier exchanges is discarded first. A failure there is only
		// logged.
		serialPort.cleanPortData();
	} catch (Exception e) {
		
		logger.error("Exception in cleanPortData");
	}
	String Data_Mode=null;

	byte[] commandData=Ingenico350Util.addRequestComponents(
			TerminalCommandConstants.CLA,
			TerminalCommandConstants.E2EEINS,
			TerminalCommandConstants.encryptedDataStatusP1,
			TerminalCommandConstants.encryptedDataStatusP2,
			TerminalCommandConstants.Le
			);
	TerminalLogger.error("Command with out DLE Character:: "+Hex.toString(commandData));
	String command=Ingenico350Util.createAPDUCommand(commandData);
	byte[]cmdByte=Hex.fromString(command);
	String response= writeOnPortAndWait(cmdByte,"non-interactive");

	if (response != null && !response.equals("")) {

		byte[] cmd=getAcknowledge(response);
		writeOnPort(cmd);
		TerminalLogger.error("Acknowledge to write: "+Hex.toString(cmd));
		String PEM=(String) getPopulateDataTable().get("9F39");
		int start=index;
		// index comes from the getAcknowledge call above. At 0 or -1 no field is read, and the
		// method still returns true.
		if(start > 0){
			String succesRes=response.substring(response.length()-8, response.length()-4);
			if(!succesRes.equals("9000"))
			{
				logger.error("Encryption Status command response :: Unsuccessful");
				return false;
			}

			Data_Mode=response.substring(start+2,start+4);
			if (Data_Mode != null && !Data_Mode.equals("")
					&& Data_Mode.equals("01")) {

				logger.error("Encrypted Data Returned, Setting ONGUARD True");

				yeseft.terminal.terminalData.put("ONGUARD", new Boolean(true));
				yeseft.getEVTManager();
				EVTTransactionManager.ONGUARD = true;
				// start moves past the marker and mode byte. When 9F39 is 5 (set by the chip start
				// paths) or 07 (set by setAmexPEM), the card data comes from 5A and 57. When it is
				// 2 (swipe) or 91, it comes from the track 2 kept in serialPortConnectioniPP350.
				start += 4;
				/*
				 * PEM Check
				 */

				if (PEM != null && !PEM.equals("")
						&& (PEM.equals("5") || PEM.equals("07"))) {

					// PAN
					String PAN = (String) getPopulateDataTable().get("5A");
					if (PAN != null && !PAN.equals("")) {
						yeseft.terminal.terminalData.put("PANFirstDigit", PAN.substring(0,6));
						yeseft.terminal.terminalData.put("PANLastDigit", PAN.substring(PAN.length()-4, PAN.length()));
						yeseft.terminal.terminalData.put("PANLength", PAN.length() + "");
					}
					String trackData = (String) getPopulateDataTable().get("57");
					if (trackData != null && !trackData.equals("")) {

						// A final non-digit character, for example an F, is dropped from 57 before
						// it is stored.
						if (!Character.isDigit(trackData.charAt(trackData
								.length() - 1))) {
							trackData = trackData.substring(0,
									trackData.length() - 1);
						}
						yeseft.terminal.terminalData.put("ICCardData",
								trackData);
					}
				} else if (PEM != null
						&& !PEM.equals("")
						&& (PEM.equals("2") || PEM.equals("91"))) {

					String track2data = Ingenico350Util
							.convertHexToString(serialPortConnectioniPP350
									.getTrack2());

					if (track2data != null && !track2data.equals("")
							&& track2data.contains("=")) {
						// The converted track text starts with the character from the 3B byte put
						// in front when it was built, so the PAN runs from position 1 up to the
						// "=".
						String PAN = track2data.substring(1,
								track2data.indexOf("="));
						yeseft.terminal.terminalData.put("PANFirstDigit",
								PAN.substring(0, 6));
						yeseft.terminal.terminalData.put(
								"PANLastDigit",
								PAN.substring(PAN.length() - 4,
										PAN.length()));
						yeseft.terminal.terminalData.put("PANLength",
								PAN.length() + "");

						yeseft.terminal.terminalData.put("ICCardData",
								track2data);
					}
				}

			}
			
			String PAYMENT_SYSTEM_TYPE=response.substring(start,start+2);
			start +=2; 
			// The text from after the payment-system byte up to the first 9000 is converted from
			// hex to text and stored as iCKSN.
			if(response.indexOf("9000")>0)
			{
				String KSN = response.substring(start, response.indexOf("9000"));
				if (KSN != null && !KSN.equals("")) {

					yeseft.terminal.terminalData.put("iCKSN",Ingenico350Util.convertHexToString(KSN));

				}
			}

		}
		logger.error("Encryption Status command response :: Successful");
		return true;
	} else {
		logger.error("Unable to verify encryption status due to no response received of Encryption Status command.");
		return false;
	}
}

public void generatePINBlock() throws UnsupportedCommOperationException, IOException {
	byte[] CLA= {(byte) 0xFF};
	byte[] INS= {(byte) 0x08};
	byte[] KeypadControlP1= {(byte) 0x00};
	byte[] ISO_PIN_BLOCK_P2= {(byte) 0x06};
	byte[]Le={(byte) 0x00};
	ArrayList <byte[]> DataField=new ArrayList<byte[]>();
	ArrayList<byte[]> totalData=new ArrayList<byte[]>();
	byte[] langCode={(byte) 0x65,(byte) 0x6E};
	byte[] pinBlockFormat={(byte) 0x00};
	byte[] keyLocator={(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x01};
	byte[] reserved={(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00};
	byte[] PAN={(byte) 0x36,(byte) 0x0D,(byte) 0x21,(byte) 0x00,(byte) 0x38,(byte) 0x00};
	DataField.add(langCode);
	DataField.add(pinBlockFormat);
	DataField.add(keyLocator);
	DataField.add(reserved);
	DataField.add(PAN);
	// Data is 2+1+4+4+6 = 17 bytes, so the length field is the single byte 11 (hex).
	byte[] Data=concatenateByteArrays(DataField);
	byte[] Length=Hex.fromString(Integer.toHexString(Data.length));
	totalData.add(CLA);
	totalData.add(INS);
	totalData.add(KeypadControlP1);
	totalData.add(ISO_PIN_BLOCK_P2);
	totalData.add(Length);
	totalData.add(Data);
	totalData.add(Le);
	byte[] commandData=concatenateByteArrays(totalData);
	String command=Ingenico350Util.createAPDUCommand(commandData);
	byte[]cmdByte=Hex.fromString(command);
	String response= writeOnPortAndWait(cmdByte,"non-interactive");
	byte[] cmd=getAcknowledge(response);
	writeOnPort(cmd);


}

/**
 * Returns the script unchanged when it is already a 71 or 72 template whose one-byte length
 * matches its data. Otherwise it wraps the script in ISSUER_SCRIPT_WRAPPER plus the script's byte
 * count. For example, 7203 followed by 6 hex characters passes, while a 40-byte script that fails
 * the check gets the wrapper, 28 and the script.
 */
public static String checkIssuerScriptMalformed(String issuerScript) {
	String tag = "";
	String length = "";
	String scriptData = "";
	int start = 0,end=0;
	end=issuerScript.length();
	tag = issuerScript.substring(start, start + 2);
	// a 71/72 script whose length byte matches its data is passed through unchanged
	if (tag!=null && !tag.equals("") && (tag.equals("71") || tag.equals("72")))
	{
		start += 2;
		length = issuerScript.substring(start, start + 2);
		int len = Integer.parseInt(length, 16);
		start += 2;
		scriptData = issuerScript.substring(start, end);
		int scrpitdataLen = scriptData.length();
		if (len * 2 == scrpitdataLen) {
			return issuerScript;
		}
	}
	
	// The count covers the whole input, including the header bytes of a 71/72 script whose length
	// did not match.
	String issuer_script_wrapper_len = Integer.toHexString(Hex.fromString(issuerScript).length);
	return	Hex.toString(Hex.fromString(TerminalCommandConstants.ISSUER_SCRIPT_WRAPPER))+	
			Hex.toString(Hex.fromString(issuer_script_wrapper_len))+ Hex.toString(Hex.fromString(issuerScript));
}

/***
 * Card Data Keyed Entry
 ***/

public String cardDataKeyEntry() throws UnsupportedCommOperationException, IOException, InterruptedException, Exception {
	// Prompts for keyed card data: PAN and expiry only when askOnlyCNOandExpDate is set, otherwise
	// all items, with a 120000 port timeout. The reply is masked in the log through the keyed
	// path, and displayResponse and keyedTxn are reset on every return. Returns the status word
	// after the CVV, or empty on cancel, on a bare reply or on any exception.
	TerminalLogger.error("--- command to Card Data Keyed Entry ---");
	String returnResponse="";
	int start=0;
	byte[] P2=new byte[0];
	displayResponse=true;
	keyedTxn=true;
	serialPort.setTimeOut(120000);
	if(askOnlyCNOandExpDate)
	{
		P2=TerminalCommandConstants.cardDataKeyEntryP2_PrmptPANExpDate;
	}
	else
	{
		P2=TerminalCommandConstants.cardDataKeyEntryP2_PrmptALLDataItem;
	}
	byte[] commandData=Ingenico350Util.addRequestComponents(
			TerminalCommandConstants.CLA,
			TerminalCommandConstants.E2EEINS,
			TerminalCommandConstants.cardDataKeyEntryP1,
			P2,
			TerminalCommandConstants.Le
			);
	TerminalLogger.error("Command with out DLE Character:: "+Hex.toString(commandData));
	String command=Ingenico350Util.createAPDUCommand(commandData);
	try {
		byte[]cmdByte=Hex.fromString(command);
		String response= writeOnPortAndWait(cmdByte,"interactive");
		serialPort.setTimeOut(50000);
		// FFFF is acknowledged and ends the call. A bare 05/06 means no frame came, so the pad is
		// cancelled and drained.
		if (response != null && !response.equals("")&& response.contains("FFFF")) {
			byte[] cmd = getAcknowledge(response);
			writeOnPort(cmd);
			TerminalLogger.error("Cancelled Key Pressed, Acknowledge to write ::"
					+ Hex.toString(cmd));
			displayResponse=false;
			keyedTxn=false;
			return "";
		} else if (response != null
				&& !response.equals("")
				&& (response.equals("05") || response.equals("06"))) {
			serialPort.cancelNotify();
			Thread.sleep(100);
			cancelTxn();
			String response1 = readDataFromPort();
			logger.error("Response after cancel wait command::"+ response1);
			displayResponse=false;
			keyedTxn=false;
			return "";
		}




		if (response != null && !response.equals("")) {

			byte[] cmd=getAcknowledge(response);
			writeOnPort(cmd);
			TerminalLogger.error("Acknowledgement to write:: "+Hex.toString(cmd));
			int STXindex=response.indexOf("02");

			// Payload layout after STX and the two-byte length: one byte skipped, the PAN length
			// and PAN as ASCII hex, four ASCII characters of expiry in MMYY, the CVV length and
			// CVV, then the status word.
			int dataLen = (Integer.parseInt(response.substring(STXindex+2, STXindex+6),16))*2;


			if(response.length()>=dataLen){

				start=STXindex+6;
				// From here on the offsets are inside the payload, not the whole frame.
				response=response.substring(start, start+dataLen);
				start=2;
				// Lengths are in bytes. For example, 10 (hex) gives 32 hex characters, a 16-digit
				// PAN.
				int panLength=Integer.parseInt(response.substring(start, start+2),16)*2;
				start+=2;
				String PAN=response.substring(start, start+panLength);
				cardEntryPAN=Ingenico350Util.convertHexToString(PAN);

				start+=panLength;
				String ExpDate= response.substring(start, start+8);
				cardEntryExpDate=Ingenico350Util.convertHexToString(ExpDate);
				//MMYY to YYMM
				cardEntryExpDate=cardEntryExpDate.substring(2,4)+cardEntryExpDate.substring(0,2);

				start+=8;
				int CVVLen=Integer.parseInt(response.substring(start, start+2),16)*2;
				start+=2;
				String CVV=response.substring(start, start+CVVLen);
				cardEntryCVV=Ingenico350Util.convertHexToString(CVV);

				start+=CVVLen;
				returnResponse=response.substring(start, start+4);

				setCardEntryPAN(cardEntryPAN);
				setCardEntryExpDate(cardEntryExpDate);
				setCardEntryCVV(cardEntryCVV);
				// Besides the setters, yeseft's terminal data gets the PAN's first six and last
				// four digits, its length, and the string PAN + D + expiry + CVV.
				yeseft.terminal.terminalData.put("PANFirstDigit", cardEntryPAN.substring(0,6));
				yeseft.terminal.terminalData.put("PANLastDigit", cardEntryPAN.substring(cardEntryPAN.length()-4, cardEntryPAN.length()));
				yeseft.terminal.terminalData.put("PANLength", cardEntryPAN.length() + "");
				yeseft.terminal.terminalData.put("ICCardData", cardEntryPAN+"D"+cardEntryExpDate+cardEntryCVV);
			}
		}
		displayResponse=false;
		keyedTxn=false;
		return returnResponse;
	} catch (Exception ex) {

		displayResponse=false;
		keyedTxn=false;
		return returnResponse;

	}


}

public String getCardEntryPAN() {
	return cardEntryPAN;
}

public void setCardEntryPAN(String cardEntryPAN) {
	this.cardEntryPAN = cardEntryPAN;
}

public String getCardEntryExpDate() {
	return cardEntryExpDate;
}

public void setCardEntryExpDate(String cardEntryExpDate) {
	this.cardEntryExpDate = cardEntryExpDate;
}

public String getRAMVersion() {
	return RAMVersion;
}

public void setRAMVersion(String RAMVersion) {
	this.RAMVersion = RAMVersion;
}

public String getSecurityFileVer() {
	return SecurityFileVer;
}

public void setSecurityFileVer(String SecurityFileVer) {
	this.SecurityFileVer = SecurityFileVer;
}

/**
 * Reads version data. With a payload over 130 hex characters, bytes 61 to 64 become the RAM
 * version as text. The four bytes before the first 9000 become the security file version. When the
 * payload is parsed, response is replaced by it, so that 9000 search runs on the payload.
 */
public void readVersion() throws UnsupportedCommOperationException, IOException
{
	TerminalLogger.error("--- command to Read Version ---");
	String returnResponse="";
	int start=0;
	byte[] commandData=Ingenico350Util.addRequestComponents(
			TerminalCommandConstants.CLA,
			TerminalCommandConstants.readerCommandINS,
			TerminalCommandConstants.readVersionP1,
			TerminalCommandConstants.readVersionP2,
			TerminalCommandConstants.Le
			);
	TerminalLogger.error("Command with out DLE Character:: "+Hex.toString(commandData));
	String command=Ingenico350Util.createAPDUCommand(commandData);
	byte[]cmdByte=Hex.fromString(command);
	String response= writeOnPortAndWait(cmdByte,"non-interactive");

	if (response != null && !response.equals("")) {

		byte[] cmd=getAcknowledge(response);
		TerminalLogger.error("Acknowledge to write:: "+Hex.toString(cmd));
		writeOnPort(cmd);
		if(response.contains("02"))
		{
			
			int STXindex=response.indexOf("02");

			int dataLen = (Integer.parseInt(response.substring(STXindex+2, STXindex+6),16))*2;
			if(response.length()>=dataLen)
			{


				start=STXindex+6;
				response=response.substring(start, start+dataLen);
				int startIndx=58;
				int endIndx =65;
				if(response.length()>130)
				{
					startIndx=58; 
					startIndx=startIndx+3;

					String RAMVer=response.substring((startIndx*2), endIndx*2);
					RAMVer=Ingenico350Util.convertHexToString(RAMVer);
					setRAMVersion(RAMVer);	
					
				}	
			}
		}

		//Set Security File Version

		int indx = response.indexOf("9000");
		if (indx > 0) {
			SecurityFileVer = response.substring((indx-8),indx);
			setSecurityFileVer(SecurityFileVer);
		}

	}
}

public String getPINEntryTimeOut() {
	// Taken from the EVT manager's properties. EMVTxnDataTags passes it straight to the port
	// timeout after Integer.valueOf.
	PropertiesBean propertiesBean = yeseft.getEVTManager().getPropertiesBean();
	return propertiesBean.getPinVerificationTimeout();
}
public String getCardEntryCVV() {
	return cardEntryCVV;
}

public void setCardEntryCVV(String cardEntryCVV) {
	this.cardEntryCVV = cardEntryCVV;
}

/**
 *  Check Service Code
 **/
public void checkServiceCode() throws UnsupportedCommOperationException, IOException {
	TerminalLogger.error("--- command to Check Service Code ---");
	String returnResponse="";
	int start=0;
	byte[] Len=null;
	// Data is the check count and five check bitmaps from TerminalCommandConstants. Len is its
	// size written as hex digits and parsed into bytes.
	byte[] Data=Ingenico350Util.addRequestComponents(
			TerminalCommandConstants.NumberOfChecks,
			TerminalCommandConstants.checkBitMap1,
			TerminalCommandConstants.checkBitMap2,
			TerminalCommandConstants.checkBitMap3,
			TerminalCommandConstants.checkBitMap4,
			TerminalCommandConstants.checkBitMap5);
	Len=Hex.fromString(Integer.toHexString(Data.length));
	byte[] commandData=Ingenico350Util.addRequestComponents(
			TerminalCommandConstants.CLA,
			TerminalCommandConstants.E2EEINS,
			TerminalCommandConstants.checkServiceCodeP1,
			TerminalCommandConstants.checkServiceCodeP2,
			Len,
			Data,
			TerminalCommandConstants.Le
			);
	TerminalLogger.error("Command with out DLE Character:: "+Hex.toString(commandData));
	String command=Ingenico350Util.createAPDUCommand(commandData);
	byte[]cmdByte=Hex.fromString(command);
	String response=writeOnPortAndWait(cmdByte,"non-interactive");


	if (response != null && !response.equals("")) {

		byte[] cmd=getAcknowledge(response);
		writeOnPort(cmd);
		TerminalLogger.error("Response received:: "+response);
		int STXindex=response.indexOf("02");
		int dataLen = (Integer.parseInt(response.substring(STXindex+2, STXindex+6),16))*2;
		if(response.length()>=dataLen){

			start=STXindex+6;
			response=response.substring(start,start+dataLen);
			start=2;
			// The count is read as decimal from its two hex characters, so 05 gives 5 and 10 gives
			// 10. Each result byte is then stored under "1", "2" and so on.
			String NoOfchecks=response.substring(start, start+2);
			start+=2;
			for(int i=1;i<=Integer.valueOf(NoOfchecks);i++)
			{
				serviceCodeDataTable.put(""+i,response.substring(start,start+2));
				start+=2;
			}
			setServiceCodeDataTable(serviceCodeDataTable);
		}


	}
}



/**
 * Enabled with black text. disableCancelButton greys it out with colour 153,153,153.
 */
public void enableCancelButton()
{
	// A device of the headless server has no EVT window.
	if (yeseft.getEVTManager() == null) return;
	yeseft.getEVTManager().evtWindow.btCancel.setForeground(new Color(0,0, 0));
	yeseft.getEVTManager().evtWindow.btCancel.setEnabled( true );
}
public void disableCancelButton()
{
	if (yeseft.getEVTManager() == null) return;
	yeseft.getEVTManager().evtWindow.btCancel.setForeground(new Color(153,153, 153));
	yeseft.getEVTManager().evtWindow.btCancel.setEnabled( false );
}

public Hashtable getServiceCodeDataTable() {
	return serviceCodeDataTable;
}

public void setServiceCodeDataTable(Hashtable serviceCodeDataTable) {
	this.serviceCodeDataTable = serviceCodeDataTable;
}

public void checkExpDate() throws UnsupportedCommOperationException, IOException {
	TerminalLogger.error("--- command to Check Expiry Date ---");
	int start=0;
	byte[] Len={1};
	byte[] Data={0};
	String commandResponse="";
	// Reset before each check. It is set for 8E90, 8E91 and 8E92, while 9000, 8E93 and unknown
	// codes leave it false. The code read is the two bytes after the first payload byte.
	cardExpired=false;
	byte[] commandData=Ingenico350Util.addRequestComponents(
			TerminalCommandConstants.CLA,
			TerminalCommandConstants.E2EEINS,
			TerminalCommandConstants.checkExpDateP1,
			TerminalCommandConstants.checkExpDateP2_onlyExpCheck,
			Len,
			Data,
			TerminalCommandConstants.Le
			);
	TerminalLogger.error("Command with out DLE Character:: "+Hex.toString(commandData));
	String command=Ingenico350Util.createAPDUCommand(commandData);
	byte[]cmdByte=Hex.fromString(command);
	String response=writeOnPortAndWait(cmdByte,"non-interactive");

	if (response != null && !response.equals("")) {
		byte[] cmd=getAcknowledge(response);
		writeOnPort(cmd);
		TerminalLogger.error("Response received:: "+response);
		int STXindex=response.indexOf("02");
		int dataLen = (Integer.parseInt(response.substring(STXindex+2, STXindex+6),16))*2;
		if(response.length()>=dataLen)
		{
			start=STXindex+6;
			response=response.substring(start,start+dataLen);
			start=2;
			commandResponse=response.substring(start, start+4);
			if (commandResponse != null && !commandResponse.equals("")) {
				if(commandResponse.equals("9000")){
					logger.error("Expiry date command response : Card Valid");
				}else if(commandResponse.equals("8E90")){
					logger.error("Expiry date command response : Card Expired");
					cardExpired=true;
				}else if(commandResponse.equals("8E91")){
					logger.error("Expiry date command response : Card Not yet Valid");
					cardExpired=true;
				}else if(commandResponse.equals("8E92")){
					logger.error("Expiry date command response : Invalid track data");
					cardExpired=true;
				}else if(commandResponse.equals("8E93")){
					logger.error("Expiry date command response : Command not valid at this point");
				}else{
					logger.error("Expiry date command response :Unknown respose code "+commandResponse);
				}

			}
		}
	}

}

/**
 * Turns the chip card's tag 57 into a swipe-style track 2: "3B", the hex of the characters before
 * D, "3D", the hex of the characters after D without the last one, then "3F". For example,
 * 4761D2212F gives 3B34373631, 3D, 32323132, 3F. The entry mode becomes swipe and 9F39 becomes 2,
 * and 57 has to contain a D.
 */
public void partialRefund() throws Exception {
	logger.error("Processing refund as partial approval.");
	trackDataTable.put("02", populateDataTable.get("57"));
	logger.error(" Magnetic Card Data returned ");
	String track2Data = "";
	byte[] FinalAdded0x30 = new byte[0];
	String PEM=new String();
	byte[] track2InHex = new byte[0];
	PEM = String.valueOf(2);
	if ((trackDataTable.get("02") != null)) {
		track2Data = (String) trackDataTable.get("02");
		String Track2Part1 = StringToHex(track2Data.substring(0,
				track2Data.indexOf("D")));
		String Track2Part2 = StringToHex(track2Data.substring(
				track2Data.indexOf("D") + 1, track2Data.length() - 1));
		track2InHex = track2Data.getBytes();
		String track2WithStartSen = "3B" + Track2Part1
				+ "3D" + Track2Part2
				+ "3F";
		serialPortConnectioniPP350.setTrack2(track2WithStartSen);

		yeseft.setChipStripeOrKeyed(YESEFT.ENTRY_SWIPE);
		populateDataTable.put("9F39", PEM);
	}
}

/**
 * Overwrites the track 2 entry. Hashtable rejects null values.
 */
public void resetTrackDataTable(String trackData)
{
	trackDataTable.put("02",trackData);
}
/**
 * Masks card data in a received frame before logging it. response is the hex of the raw bytes. It
 * is DLE-stripped, and its status is parsed the same way the transaction methods parse it, which
 * fills populateDataTable or trackDataTable as a side effect. Every occurrence of the PAN and
 * track 2 hex is replaced by zeros of equal length, and DLE characters are put back before the
 * frame is logged with spaces.
 */
public void responseParsingForTerminalLog(String response) {
	String PAN = "";
	String Track2 = "";
	if (response != null && !response.equals("")) {

		String parsedResponse =Ingenico350Util.removeDLECharacters(Hex.fromString(response));

		try {
			// sets index to the response status position
			getAcknowledge(parsedResponse);
		} catch (Exception e) {
		}


		if (parsedResponse != null && !parsedResponse.equals("")) {

			// getAcknowledge may also read more from the port to complete a short frame. That
			// extra text serves only its marker search and is not kept here.
			String status = parsedResponse.substring(index + 2, index + 4);
			if (status != null && !status.equals("")&& status.equals("00")) {

				saveAmountDOLTagValue(parsedResponse, index);
				PAN = (String) populateDataTable.get("5A");
				Track2 = (String) populateDataTable.get("57");
			} else if (status == null || status.equals("")
					|| !status.equals("01")) {

				// Status 01 masks nothing. Status 02 masks only track 2, since handleSwipeData
				// gives no PAN.
				if (status != null && !status.equals("")
						&& status.equals("02")) {
					handleSwipeData(parsedResponse.substring(index + 4));
					if ((trackDataTable.get("02") != null)) {
						Track2 = (String) trackDataTable.get("02");
					}

				}
				else if (status != null && !status.equals("")
						&& status.equals("03")) {

					saveContactlessDOLTagValue(parsedResponse, index);
					PAN = (String) populateDataTable.get("5A");
					Track2 = (String) populateDataTable.get("57");
				}
				else if (status != null && !status.equals("")
						&& status.equals("04")){

					saveContactlessDOLTagValue(parsedResponse,
							index);

					PAN = (String) populateDataTable.get("5A");
					Track2 = (String) populateDataTable.get("57");
				}
			}

			// Zeros of the same length keep every offset in the logged frame, so a 16-digit PAN
			// becomes 16 zeros.
			if (PAN.length() > 0) {
				StringBuffer zeros = new StringBuffer("");

				for (int i = 0; i < PAN.length(); i++) {
					zeros.append("0");
				}

				if (parsedResponse.contains(PAN)) {

					parsedResponse = parsedResponse.replace(PAN, zeros.toString());
				}
			}

			if (Track2.length() > 0) {
				StringBuffer zeros = new StringBuffer("");

				for (int i = 0; i < Track2.length(); i++) {
					zeros.append("0");
				}

				if (parsedResponse.contains(Track2)) {

					parsedResponse = parsedResponse.replace(Track2,
							zeros.toString());
				}
			}

			String responseFinal=	Ingenico350Util.insertDLECharacters(Hex.fromString(parsedResponse));
			TerminalLogger.error("Received Response(Formatted) with DLE ::"+AddedSpace(responseFinal));
		} else {
			TerminalLogger.error("Parsed Response is Null");
		}
	} else {
		TerminalLogger.error("Response is null");
	}
}	

/**
 * Relies on the PAN and track 2 already stored in populateDataTable. When those tags are unset,
 * the frame is logged unmasked.
 */
public void removePANTrackFrmTerminalLog(String parsedResponse)
{

	String PAN = "";
	String Track2 = "";

	PAN = (String) populateDataTable.get("5A");
	Track2 = (String) populateDataTable.get("57");

	if (PAN != null && !PAN.equals("") && PAN.length() > 0) {
		StringBuffer zeros = new StringBuffer("");
		for (int i = 0; i < PAN.length(); i++) {
			zeros.append("0");
		}

		if (parsedResponse.contains(PAN)) {
			parsedResponse = parsedResponse.replace(PAN, zeros.toString());
		}
	}

	if (Track2 != null && !Track2.equals("") && Track2.length() > 0) {
		StringBuffer zeros = new StringBuffer("");
		for (int i = 0; i < Track2.length(); i++) {
			zeros.append("0");
		}

		if (parsedResponse.contains(Track2)) {
			parsedResponse = parsedResponse.replace(Track2, zeros.toString());
		}
	}
	String responseFinal=	Ingenico350Util.insertDLECharacters(Hex.fromString(parsedResponse));
	TerminalLogger.error("Received Response(Formatted) with DLE ::"+AddedSpace(responseFinal));
}

/**
 * Walks the keyed-entry layout in the whole frame, with offsets starting after STX, the length and
 * one skipped byte, and masks the PAN, expiry and CVV hex with zeros. A frame whose text is
 * shorter than its payload length is logged unmasked.
 */
public void removeCardDetailsFrmTerminalLogForKeyed(String response)
{
	String returnResponse="";
	String PAN="";
	String ExpDate="";
	String CVV="";
	if (response != null && !response.equals("")) {

		int start=0;
		
		int STXindex=response.indexOf("02");

		int dataLen = (Integer.parseInt(response.substring(STXindex+2, STXindex+6),16))*2;


		if(response.length()>=dataLen){

			start=STXindex+6;
			start+=2;
			int panLength=Integer.parseInt(response.substring(start, start+2),16)*2;
			start+=2;
			PAN=response.substring(start, start+panLength);

			start+=panLength;
			ExpDate= response.substring(start, start+8);
			

			start+=8;
			int CVVLen=Integer.parseInt(response.substring(start, start+2),16)*2;
			start+=2;
			CVV=response.substring(start, start+CVVLen);


			start+=CVVLen;
			returnResponse=response.substring(start, start+4);
			
			if (PAN != null && !PAN.equals("") && PAN.length() > 0) {
				StringBuffer zeros = new StringBuffer("");
				for (int i = 0; i < PAN.length(); i++) {
					zeros.append("0");
				}

				if (response.contains(PAN)) {
					response = response.replace(PAN, zeros.toString());
				}
			}
			
			if (ExpDate != null && !ExpDate.equals("") && ExpDate.length() > 0) {
				StringBuffer zeros = new StringBuffer("");
				for (int i = 0; i < ExpDate.length(); i++) {
					zeros.append("0");
				}

				if (response.contains(ExpDate)) {
					response = response.replace(ExpDate, zeros.toString());
				}
			}
			
			if (CVV != null && !CVV.equals("") && CVV.length() > 0) {
				StringBuffer zeros = new StringBuffer("");
				for (int i = 0; i < CVV.length(); i++) {
					zeros.append("0");
				}

				if (response.contains(CVV)) {
					response = response.replace(CVV, zeros.toString());
				}
			}
		
		}
		TerminalLogger.error("Received Response(Formatted) for Keyed::"+AddedSpace(response));

	}
}

public void keypadSound(boolean pinpadSound) throws IOException, UnsupportedCommOperationException {
	TerminalLogger.error("--- Command For keypadSound Control ---");
	byte[] data = new byte[0];
	if (pinpadSound == true) {
		logger.error("Keypad Sound ON");
		 data = new byte[] { (byte) 0x00, (byte) 0x32, (byte) 0x01, (byte) 0x2C };

	} else {
		logger.error("Keypad Sound OFF");
		 data = new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

	}
	byte[] input=Ingenico350Util.addRequestComponents(
			TerminalCommandConstants.CLA,
			TerminalCommandConstants.Keypad_INS,
			TerminalCommandConstants.Keypad_P1,
			TerminalCommandConstants.Keypad_P2,
			TerminalCommandConstants.Keypad_length,
			data,
			TerminalCommandConstants.Keypad_le);
	
	String command=Ingenico350Util.createAPDUCommand(input);
	byte[]cmdByte=Hex.fromString(command);
	String response=writeOnPortAndWait(cmdByte,"non-interactive");
	byte[] cmd=getAcknowledge(response);
	
    writeOnPort(cmd);
	// The reply status is read at the fixed characters 10 to 14 of the stripped reply, not located
	// from the marker.
	response=response.substring(10,14);
		if(response.equalsIgnoreCase("9000"))
	{
		logger.error("keypadSound Responce is Sucessful");
	}else
	{
		logger.error("keypadSound Responce is Unsucessful");
	}
}


/**
 * Sets the PEM of Amex contactless cards according to the AIP.
 */

private void setAmexPEM(String AIP) {

	try
	{
		if(AIP !=null && !AIP.equals(""))
		{
			byte[] AIPbyte=Hex.fromString(AIP);
			// Bit 0x80 of the second AIP byte picks 07, otherwise 91; for example, AIP 1980 gives
			// 07 and 1900 gives 91. Parse errors are swallowed, which leaves 9F39 as the frame set
			// it.
			byte amexPos = (byte)((AIPbyte[1] & 0x80));
			if (amexPos ==(byte)(0x80)){
				getPopulateDataTable().put("9F39", "07");
				System.out.println("Ames contactless EMV Card");
			}
			else {
				getPopulateDataTable().put("9F39", "91");
				System.out.println("Amex Contactless MSD");
			}

		}
	}catch (Exception e) {
	}
}


}
