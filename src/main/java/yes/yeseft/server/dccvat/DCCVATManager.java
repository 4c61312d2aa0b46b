package yes.yeseft.server.dccvat;

import MelviRo.Ingenico.ReceiptPrinterCommand;
import MelviRo.Ingenico.request.TerminalCommandConstants;
import MelviRo.Ingenico.request.TerminalTxnProcessingData;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.FileWriter;

import jpos.YESEFT;

import yes.api.parameters.response.GetDCCandVATConfirmationResponse;
import yes.api.parameters.response.GetDCCandVATEligibilityResponse;
import yes.yeseft.server.EVTTransactionManager;
import yes.yeseft.server.MessageResource;
import yes.yeseft.server.TransactionResponse;

/**
 * Builds and processes requests for DCCVATEligibilty
 * 
 */
public class DCCVATManager {
	

	public EVTTransactionManager evtmgr;
	
	private YESEFT yeseft;

	private String confirmationRequest;

	private DCCVATServerConnector dccvatServerConnector;


	public static final String DCC_RESPONSE_TIMEOUT = "8E";

	/**
	 * constructor.
	 * 
	 * @param yeseft
	 *            the YESEFT instance providing the transaction manager.
	 */
	public DCCVATManager(YESEFT yeseft) {
		this.yeseft = yeseft;
		evtmgr = yeseft.getEVTManager();
		dccvatServerConnector = new DCCVATServerConnector();
	}

	/**
	 * Asks the EPOS server whether the transaction is DCC / VAT eligible and, when it is DCC eligible
	 * and DCC is enabled, offers the converted amount on the PIN pad.
	 */
	public void processDccVat() {
	
		yeseft.terminal.logging.log(this, 0, 1, "processing DccVatTransactions");
		boolean dccOfferAccepted = false;
		double offeredAmount = 0.00;
		double reqAmount = 0.00;
		double exchangeRate = 0.00;
		String dccCurrencyName=null;
		String dccCurrencyCode=null;

		
		try {
			yeseft.checkCard(this.evtmgr.request.getTxnReference(), 2000);

			yeseft.displayMessage("0E");

			String fintraxRequest = DCCVateEligibilityRequest.prepareDCCVateEligibilityRequest(yeseft, this.evtmgr);

			if (fintraxRequest != null && !fintraxRequest.equals("")) {

				GetDCCandVATEligibilityResponse dccAndVateResponse = null;
				
				if(dccvatServerConnector.isConnected()){
					yeseft.terminal.logging.log(this, 0, 1, "EPOS Server Live");
					dccAndVateResponse = dccvatServerConnector.getDCCandVATEligibilityResponse(fintraxRequest);
				}else{
					yeseft.terminal.logging.log(this, 0, 1, "EPOS Server seems to be down.");
				}
				
				if (dccAndVateResponse != null) {

					boolean dccResponse = DccAndVateResponseParser.parseDccEligibilityResponse(dccAndVateResponse,yeseft);
					boolean vatResponse = DccAndVateResponseParser.parseVatEligibilityResponse(dccAndVateResponse,yeseft);

					yeseft.terminal.logging.log(this, 0, 1, "Received Response of DCC : " + dccResponse);
					yeseft.terminal.logging.log(this, 0, 1, "Received Response of VAT : " + vatResponse);
					
					yeseft.terminal.terminalData.put("DccResponse_Cash", new Boolean(dccResponse));
					if (dccResponse) {

						if(yeseft.getDCCFlag()){

							DCCAmountCalculator dccAmountCalculator = new DCCAmountCalculator(yeseft);

							offeredAmount = dccAmountCalculator.getOfferedAmount();

							reqAmount = dccAmountCalculator.getReqAmount();

							if (yeseft.terminal.terminalData.get("dccCurrencyName") != null) {

								dccCurrencyName = (String) yeseft.terminal.terminalData.get("dccCurrencyName");

							}
							if (yeseft.terminal.terminalData.get("dccCurrencyCode") != null) {

								dccCurrencyCode = String.valueOf((Integer) yeseft.terminal.terminalData.get("dccCurrencyCode"));

							}

														String reqCurrencyName = yeseft.getCurrencyAbbr();
							
													
							if (yeseft.terminal.terminalData.get("EXCHANGE_RATE") != null) {

								exchangeRate = ((Double) yeseft.terminal.terminalData.get("EXCHANGE_RATE")).doubleValue();

								
							}						
							this.evtmgr.rateStr = "1" + reqCurrencyName + " : " + dccCurrencyName + " " +exchangeRate;

							yeseft.terminal.terminalData.put("isFintraxRequestPro", new Boolean(true));

							int dccSerialNo = 0;

							if (yeseft.terminal.terminalData.get("dccEligibilitySerial") != null) {

								dccSerialNo = ((Integer) yeseft.terminal.terminalData.get("dccEligibilitySerial")).intValue();
							}

							yeseft.terminal.logging.log(this, 0, 1, "DccSerialNo:: " + dccSerialNo);

							String line1 = "PAY: " + dccCurrencyName +" "+ evtmgr.dccAmountCalculation(String.valueOf(offeredAmount));

							String line2 = reqCurrencyName + " " +requestedAmountCalculation(String.valueOf(reqAmount));							

							String line3 = "";

							this.evtmgr.rateStr = "1" + reqCurrencyName + ": "+ dccCurrencyName + exchangeRate;
							line3 = this.evtmgr.rateStr;

							this.evtmgr.displayUserMessage("DCC OFFER ");

							this.evtmgr.offerStr = reqCurrencyName + " " +requestedAmountCalculation(String.valueOf(reqAmount)) + " = "+ dccCurrencyName + " "											+ evtmgr.dccAmountCalculation(String.valueOf(offeredAmount));
							this.evtmgr.displayAdditionalMessage(this.evtmgr.offerStr);
							
							if(this.evtmgr.transactionProgressData.HostedEVT||
									false == this.evtmgr.transactionProgressData.evtScreenEnable){
								this.evtmgr.view.setInstruction("DccOffer ="+this.evtmgr.offerStr);
							}
							
							if(line1.trim().equals("DCC OFFER")){
								this.evtmgr.evtWindow.btCancel.setText("<html><u>R</u>eject");							
							}							
														
							this.evtmgr.evtWindow.btCancel.setVisible(true);							
							this.evtmgr.evtWindow.btCancel.setForeground(new Color(0, 0, 0));							
							this.evtmgr.evtWindow.btCancel.setEnabled(true);

							boolean responseflag = true;
							String dccMsgResponse = null;

							while (responseflag) {

								String line4 = MessageResource.getMessage("askYesOrNoUK", "NO=RED YES=GREEN");

								this.evtmgr.terminalTxnCommandsiPP350.displayText(line1, line2, line3, line4);
								this.evtmgr.stopResponseTimer();
								dccMsgResponse = this.evtmgr.terminalTxnCommandsiPP350.displayTextWithWaitKey(60 * 1000);

								// keep waiting while the terminal reports a key-wait timeout
								while (dccMsgResponse.equals(DCC_RESPONSE_TIMEOUT)) {
									
									dccMsgResponse = this.evtmgr.terminalTxnCommandsiPP350.displayTextWithWaitKey(60 * 1000);
								}
								this.evtmgr.startResponseTimer(yeseft.getConfig().getResponseTimerTimeout(120 * 1000) * 1000);

								if (dccMsgResponse == null || dccMsgResponse.equals("")) {
									continue;
								} else {
									responseflag = false;									
									break;
								}
							}
													
							this.evtmgr.displayUserMessage(MessageResource.getMessage("waitingMsg", "PLEASE WAIT"));						
							this.evtmgr.displayAdditionalMessage("");
							
							if(this.evtmgr.transactionProgressData.HostedEVT||
									false == this.evtmgr.transactionProgressData.evtScreenEnable){
								this.evtmgr.view.setInstruction("pleaseWait \n ClearInstruction");
							}

								this.evtmgr.evtWindow.btCancel.setText("<html><u>C</u>ancel");

								this.evtmgr.evtWindow.btCancel.setForeground(new Color(153, 153, 153));

								this.evtmgr.evtWindow.btCancel.setEnabled(false);

							if (dccMsgResponse != null && (dccMsgResponse.equals("00") || dccMsgResponse.equals("0D"))) {

								dccOfferAccepted = true;

								yeseft.terminal.logging.log(this, 0, 1, "DCC Offer Accepted");

								yeseft.terminal.terminalData.put("dccOfferAccepted", new Boolean(dccOfferAccepted));

								String bcdCurrency = "0" + dccCurrencyCode;
								
								String bcdCountry = "0" + dccCurrencyCode;
	
								yeseft.setCurrencyCode(bcdCurrency);							
								
								if(yeseft.getChipStripeOrKeyed()==5 ||yeseft.getChipStripeOrKeyed()==7){
								Long amount = (Long)yeseft.terminal.terminalData.get("dccAmount");	
								TerminalTxnProcessingData.setAmount(amount.intValue());
								TerminalTxnProcessingData.setCurrencyCode(bcdCurrency);
								}
	
							} else {
	
								if (dccMsgResponse != null && !dccMsgResponse.equals("") && dccMsgResponse.equals(TerminalCommandConstants.Cancelled)) {
								
									Thread.sleep(1000);
								}
	
								dccOfferAccepted = false;
	
								yeseft.terminal.terminalData.put("dccOfferAccepted", new Boolean(dccOfferAccepted));
							
								yeseft.terminal.terminalData.put("isFintraxRequestPro", new Boolean(false));
	
							}

						}

					} else {
						yeseft.terminal.terminalData.put("dccOfferAccepted", new Boolean(false));
						yeseft.terminal.logging.log(this, 0, 1, "No Response received for DCC from Fintrax Server");
					}

					if (vatResponse) {

						int vatSerialNo = 0;

						if (yeseft.terminal.terminalData.get("vatEligibilitySerial") != null) {

							vatSerialNo = ((Integer) yeseft.terminal.terminalData.get("vatEligibilitySerial")).intValue();

						}

						yeseft.terminal.logging.log(this, 0, 1, "VatSerialNo:: " + vatSerialNo);

						yeseft.terminal.terminalData.put("isFintraxRequestPro", new Boolean(true));

					} 

				} else {

					yeseft.terminal.logging.log(this, 0, 1, "Response Received from Fintrax Server is Null");
					yeseft.terminal.terminalData.put("dccOfferAccepted", new Boolean(false));
					yeseft.terminal.terminalData.put("isFintraxRequestPro", new Boolean(false));
					yeseft.terminal.terminalData.put("DccResponse_Cash", new Boolean(false));

				}

			} else {

				yeseft.terminal.terminalData.put("dccOfferAccepted", new Boolean(false));
				yeseft.terminal.terminalData.put("isFintraxRequestPro", new Boolean(false));
				yeseft.terminal.terminalData.put("DccResponse_Cash", new Boolean(false));
				yeseft.terminal.logging.log(this, 0, 1, "Exception in Preparing DccAndVateEligibility Request");

			}

		} catch (Exception ex) {

			yeseft.terminal.logging.log(this, 0, 1, "Exception in handleDccVatTransactions:");
			yeseft.terminal.terminalData.put("dccOfferAccepted", new Boolean(false));
			yeseft.terminal.terminalData.put("isFintraxRequestPro", new Boolean(false));
			yeseft.terminal.terminalData.put("DccResponse_Cash", new Boolean(false));
			ex.printStackTrace();
		}
			
	}
	/**
	 * method which handles the flow for vat refunds voucher.
	 */

	public void processVatRefundVoucher() {
		try {

			yeseft.displayMessage("0E");
			if(this.evtmgr.transactionProgressData.HostedEVT||
					false == this.evtmgr.transactionProgressData.evtScreenEnable){
				this.evtmgr.view.setInstruction("waitingMsg");
			}
			String vateRequest = DCCVateEligibilityRequest.prepareDCCVateEligibilityRequest(yeseft, this.evtmgr);

			if (vateRequest != null && !vateRequest.equals("")) {
				GetDCCandVATEligibilityResponse dccAndVateResponse = null;

				if(dccvatServerConnector.isConnected()){
					yeseft.terminal.logging.log(this, 0, 1, "EPOS Server Live");
					dccAndVateResponse = dccvatServerConnector.getVATRefundVoucherResponse(vateRequest);
				}else{
					yeseft.terminal.logging.log(this, 0, 1, "EPOS Server seems to be down.");
				}

				if(this.evtmgr.transactionProgressData.HostedEVT||
						false == this.evtmgr.transactionProgressData.evtScreenEnable){
					this.evtmgr.view.setInstruction("ClearInstruction \n ClearInstruction");
				}
				
				if(dccAndVateResponse != null){

					boolean res = DccAndVateResponseParser.parseVatEligibilityResponse(dccAndVateResponse,yeseft);
					
					if (res) {

						yeseft.terminal.terminalData.put("isFintraxRequestPro", new Boolean(true));

						this.evtmgr.sendOutputMessage(12);
						this.evtmgr.gotoInitState();

					} else {
						this.evtmgr.handleEVTError();
					}

				}else{
					
					this.evtmgr.handleEVTError();
				}


			} else {
				
				if(this.evtmgr.transactionProgressData.HostedEVT||
						false == this.evtmgr.transactionProgressData.evtScreenEnable){
					this.evtmgr.view.setInstruction("ClearInstruction \n ClearInstruction");
				}
				this.evtmgr.handleEVTError();

			}

		} catch (Exception ex) {
			
			ex.printStackTrace();

		}

	}

	/**
	 * Method used to get EPOS response for DCC and VAT Confirmation Request.
	 * 
	 * @param response
	 *            the transaction response to confirm.
	 * @param flag
	 *            a flag set during processing.
	 */
	public void getDCCandVATConfirmationResponse(TransactionResponse response,boolean flag) {

		String finalVatResp = "";
		
		if (response.getTxnResult() == YESEFT.RESULT_APPROVED_ONLINE) {
			if (evtmgr.getFintraxResponse() != null && !evtmgr.getFintraxResponse().equals("")){				
				String melviroHome = System.getProperty("MELVIRO_HOME");
				if (melviroHome == null)
					melviroHome = ".";		
		finalVatResp = evtmgr.getFintraxResponse();

		if(evtmgr.getReceiptHandler().isXMLPrinterConfigred() ){
			if (evtmgr.getReceiptHandler().getXMLPrinter().isConnectionReachable()) { 
				try { 
					evtmgr.getReceiptHandler().getXMLPrinter().sendVATVoucherDataToPrinter(finalVatResp); 
				} catch (Exception e) {
					yeseft.terminal.logging.log(this, 0, 1, "Exception occured during XML Printing "+e);
					 String voucherFile = melviroHome + "/VATRefundVoucher.txt";
					 writeInFile(voucherFile, finalVatResp);
				} 
			}else {			
				yeseft.terminal.logging.log(this, 0, 1, "XML Printer is not reachable");
				String voucherFile = melviroHome + "/VATRefundVoucher.txt";
				writeInFile(voucherFile, finalVatResp);				
			}	
		}else {
			String voucherFile = melviroHome + "/VATRefundVoucher.txt";
			writeInFile(voucherFile, finalVatResp);
		}
			yeseft.terminal.logging.log(this, 0, 1, "VATRefundVoucher is successfully generated");				
			}
			if(evtmgr.IWLPrinterFlag){
				try {
				evtmgr.setAlwaysOnTop(false);		
				finalVatResp = finalVatResp.replaceAll("\u0000", " ");
				ReceiptPrinterCommand  printerCommand = evtmgr.getReceiptPrinterCommandObj();
				printerCommand.vatReceipt(finalVatResp); 
				evtmgr.setAlwaysOnTop(true); 
				}catch(Exception e) {
					evtmgr.setAlwaysOnTop(true);
					yeseft.terminal.logging.log(this, 0, 1, "Exception ::"+e);
				}
			
			}
		}
			flag = true;
			EVTTransactionManager.BUSY = true;

			yeseft.terminal.logging.log(this, 0, 1, "Sending Confirmation Request");
			confirmationRequest = DCCVateEligibilityRequest.prepareConfirmationRequest(response, this.evtmgr);
			yeseft.terminal.logging.log(this, 0, 1, "Start Thread ");
			Thread confirmationResponse = new Thread(new ConfirmationResponse());
			confirmationResponse.setDaemon(true);
			confirmationResponse.start();
			yeseft.displayMessage("");

	}	
	
	private String requestedAmountCalculation(String amount) {

		String requestedAmount = null;

		try {
						
			requestedAmount = String.valueOf(amount);
					
			int index = requestedAmount.indexOf('.');
					
			String firstPart = requestedAmount.substring(0,index);
			
			String lastpart = requestedAmount.substring(index+1);
	
			if(lastpart.length()==1)
			lastpart = lastpart  + "0";
							
			requestedAmount = firstPart+"."+lastpart;
										
		} catch (Exception e) {
			
			return amount;
		}
		
		return requestedAmount;
	}	
	
	private static boolean writeInFile(String fName, String fData) {		
		try {
			FileWriter fstream = new FileWriter(fName);
			BufferedWriter out = new BufferedWriter(fstream);
			out.write(fData);
			out.close();
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}
		return true;
	}
	
	
	class ConfirmationResponse implements Runnable{

		// Taken when the thread is built, so each thread sends and clears only its own confirmation.
		private String request = confirmationRequest;

		@Override
		public void run() {
			
			GetDCCandVATConfirmationResponse confirmationResponse = null;
			
			if(dccvatServerConnector.isConnected()){
				yeseft.terminal.logging.log(this, 0, 1, "EPOS Server Live");
				confirmationResponse = dccvatServerConnector.getDCCandVATConfirmationResponse(request);
			}else{
				yeseft.terminal.logging.log(this, 0, 1, "EPOS Server seems to be down.");
			}
			request = null;
			
			yeseft.terminal.logging.log(this, 0, 1, "Confirmation Response: " +(confirmationResponse != null ? confirmationResponse.getStatus() : null));

	        
		}
		
	}
}
