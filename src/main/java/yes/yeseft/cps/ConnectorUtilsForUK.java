package yes.yeseft.cps;

import java.util.Hashtable;

import sts.businesslogic.STSEMVAPACSDataAccess1;

/**
 * Builds the EPOS server request messages in the UK (APACS) format: the authorisation requests
 * carry the PAN sequence number and the APACS terminal type besides ConnectorUtils' fields; gift
 * card activation, gift card authorisation and balance enquiry requests are authorisation
 * requests under their own element names. The trailing flag marks a reversal.
 */
@SuppressWarnings("rawtypes")
public class ConnectorUtilsForUK {

	public static String createXPIAuthorisationRequest(STSEMVAPACSDataAccess1 emvData, Hashtable terminalData,
			Hashtable icc, boolean reversal) throws Exception {
		return ConnectorUtils.authorisation("EMVAuthorisationRequest", emvData, reversal, true, true).toString();
	}

	public static String createAuthorisationRequest(STSEMVAPACSDataAccess1 emvData, Hashtable terminalData,
			Hashtable icc, boolean reversal) throws Exception {
		return ConnectorUtils.authorisation("EMVAuthorisationRequest", emvData, reversal, false, true).toString();
	}

	public static String createXPICaptureRequest(Hashtable icc, Hashtable terminalData, Hashtable supplData)
			throws Exception {
		return ConnectorUtils.capture(new STSEMVAPACSDataAccess1(icc, supplData, terminalData));
	}

	public static String createCaptureRequest(Hashtable icc, Hashtable terminalData, Hashtable supplData)
			throws Exception {
		return ConnectorUtils.capture(new STSEMVAPACSDataAccess1(icc, supplData, terminalData));
	}

	public static String createActivateRequest(STSEMVAPACSDataAccess1 emvData, Hashtable terminalData,
			Hashtable icc, boolean reversal) throws Exception {
		return ConnectorUtils.authorisation("CardActivationRequest", emvData, reversal, false, true).toString();
	}

	public static String createGiftCardAuthorisationRequest(STSEMVAPACSDataAccess1 emvData, Hashtable terminalData,
			Hashtable icc, boolean reversal) throws Exception {
		return ConnectorUtils.authorisation("EMVAuthorisationGiftCardRequest", emvData, reversal, false, true).toString();
	}

	public static String createBalanceEnquiryAuthorisationRequest(STSEMVAPACSDataAccess1 emvData,
			Hashtable terminalData, Hashtable icc, boolean reversal) throws Exception {
		return ConnectorUtils.authorisation("BalanceEnquiryRequest", emvData, reversal, false, true).toString();
	}
}
