/*
 * Wraps an EPOS transaction client. It checks whether the connection is live, and its three
 * request methods pass a prepared request string unchanged to the client and return the client's
 * response.
 */
package yes.yeseft.server.dccvat;

import yes.api.client.epostransaction.EPOSTransactionClient;
import yes.api.parameters.response.CheckEPOSServerConnectionResponse;
import yes.api.parameters.response.GetDCCandVATConfirmationResponse;
import yes.api.parameters.response.GetDCCandVATEligibilityResponse;

public class DCCVATServerConnector { 
	
	EPOSTransactionClient eposClient = new EPOSTransactionClient();
	
	public DCCVATServerConnector(){
		
	}
	
	public boolean isConnected() {
		
		// If the first liveness check fails, the client is switched to standby mode and checked
		// once more, and that second check alone decides the result.
		CheckEPOSServerConnectionResponse connectionStatus = eposClient.isConnectionLive();

		if (!connectionStatus.getConnectionStatus()) {

			eposClient.setStandbyMode();
			
			connectionStatus = eposClient.isConnectionLive();
	
			if (!connectionStatus.getConnectionStatus()) {

				return false;
			}
			
			return true;
			
		}
		return true;
	}
	
	public GetDCCandVATEligibilityResponse getDCCandVATEligibilityResponse(String request){
		
		return eposClient.getDCCandVATEligibility(request);
		
	}
	
	public GetDCCandVATEligibilityResponse getVATRefundVoucherResponse(String request) {
		
		return eposClient.getVATRefundVoucher(request);
	}
	
	public GetDCCandVATConfirmationResponse getDCCandVATConfirmationResponse(String request) {
		
		return eposClient.getDCCandVATConfirmation(request);
	}
	
				
}
