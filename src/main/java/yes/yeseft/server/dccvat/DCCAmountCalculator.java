/*
 * Turns stored minor-unit amounts into major-unit values for a DCC offer. The offered foreign
 * amount is read from terminal data and scaled by its currency exponent. The requested amount is
 * read from the request in hundredths, with any accepted donation added. Both methods return 0
 * when the source amount is missing or zero.
 */
package yes.yeseft.server.dccvat;

import jpos.YESEFT;

import yes.yeseft.server.EVTTransactionManager;

public class DCCAmountCalculator {
	
	private EVTTransactionManager evtmgr;
	private YESEFT yeseft;
	
	public DCCAmountCalculator(YESEFT yeseft) {
		
		this.yeseft = yeseft;
		this.evtmgr = yeseft.getEVTManager();		
		}

	public double getOfferedAmount() {
		
		double offeredAmount = 0.00;
		
		if(yeseft.terminal.terminalData.get("dccAmount")!=null) {
			
			Long dccAmount= (Long)yeseft.terminal.terminalData.get("dccAmount");
			
			double douAmount = (double) dccAmount.longValue();

			yeseft.terminal.logging.log(this,0,1,"douAmount:: "+douAmount);
		
		if (douAmount != 0.00) {
			
			StringBuffer sb = new StringBuffer("1");
			
			int exponent = (((Integer) yeseft.terminal.terminalData.get("DccExponent")).intValue());
			
			for (int i = 0; i < exponent; i++) {
				sb.append("0");
			}
			
			yeseft.setDCCAmountDivisor(sb.toString());
			
			// The divisor is 10 raised to the exponent, built as text. For example, a dccAmount of
			// 12345 with an exponent of 2 gives 123.45. An exponent of 10 or more does not fit in
			// an int, so parseInt throws.
			offeredAmount = douAmount / Integer.parseInt(sb.toString());
			
			}
			yeseft.terminal.logging.log(this,0,1,"OfferedAmount:: "+offeredAmount);
		}
	return offeredAmount;
	}
	public double getReqAmount() {

		double reqAmount = 0.00;

		double doubleReqAmount = (double) this.evtmgr.request.getAmount();

		
		if (doubleReqAmount != 0.00) {

			if (evtmgr.donationOfferAccepted) {
				double penniesAmount = 0.00;
				penniesAmount=yeseft.getDonationAmount();
				doubleReqAmount = doubleReqAmount + penniesAmount;
			}

			reqAmount = doubleReqAmount / 100.00;
		}
		return reqAmount;
  }
	
}
