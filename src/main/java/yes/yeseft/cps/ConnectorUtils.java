package yes.yeseft.cps;

import java.io.StringWriter;
import java.util.Hashtable;

import sts.businesslogic.STSEMVAPACSDataAccess1;
import sts.common.STSPacking;

import yes.api.epostransaction.objects.EMVCaptureRequest;

/**
 * Builds the request messages the Elavon connector sends to the EPOS server, in the generic
 * format: an authorisation request (XML element EMVAuthorisationRequest: type, amounts, entry mode,
 * PAN, track 2 equivalent data, reversal flag; the XPI form marks a transaction read by an
 * external card reader) and a capture request (the Castor EMVCaptureRequest: result, type,
 * amount), each from the terminal's tables through the kernel's data-access view.
 */
@SuppressWarnings("rawtypes")
public class ConnectorUtils {

	public static String createXPIAuthorisationRequest(STSEMVAPACSDataAccess1 emvData, Hashtable terminalData,
			Hashtable icc, boolean reversal) throws Exception {
		return authorisation("EMVAuthorisationRequest", emvData, reversal, true, false).toString();
	}

	public static String createAuthorisationRequest(STSEMVAPACSDataAccess1 emvData, Hashtable terminalData,
			Hashtable icc, boolean reversal) throws Exception {
		return authorisation("EMVAuthorisationRequest", emvData, reversal, false, false).toString();
	}

	public static String createXPICaptureRequest(Hashtable icc, Hashtable terminalData, Hashtable supplData)
			throws Exception {
		return capture(new STSEMVAPACSDataAccess1(icc, supplData, terminalData));
	}

	public static String createCaptureRequest(Hashtable icc, Hashtable terminalData, Hashtable supplData)
			throws Exception {
		return capture(new STSEMVAPACSDataAccess1(icc, supplData, terminalData));
	}

	/** The capture request: the marshalled EMVCaptureRequest of the transaction. */
	static String capture(STSEMVAPACSDataAccess1 emvData) throws Exception {
		EMVCaptureRequest request = new EMVCaptureRequest();
		request.setTransResult(emvData.getTransactionResult());
		request.setTransType(String.valueOf(emvData.getTransactionType()));
		request.setAmnt((int) emvData.getAmount());
		StringWriter xml = new StringWriter();
		request.marshal(xml);
		return xml.toString();
	}

	/**
	 * The authorisation request's common elements; uk adds the APACS fields (PAN sequence number,
	 * terminal type). The caller gets the request text from toString(), which adds the XML
	 * declaration and the opening and closing tags.
	 */
	static XmlBuilder authorisation(String element, STSEMVAPACSDataAccess1 emvData, boolean reversal, boolean xpi,
			boolean uk) throws Exception {
		XmlBuilder xml = new XmlBuilder(element);
		xml.add("transType", String.valueOf(emvData.getTransactionType()));
		xml.add("amnt", String.valueOf(emvData.getAmount()));
		xml.add("amntOther", String.valueOf(emvData.getAmountOther()));
		xml.add("posEntryMode", String.valueOf(emvData.getPosEntryMode()));
		String pan = emvData.getApplPAN();
		xml.add("PAN", pan == null ? "" : pan);
		byte[] track2 = emvData.getTrack2EquivalentData();
		xml.add("track2", track2 == null ? "" : STSPacking.fromPackedByte(track2, 0, track2.length));
		if (uk) {
			xml.add("panSeqNo", String.valueOf(emvData.getApplPANSeqNo()));
			byte[] terminalType = emvData.getApacsEmvTerminalType();
			xml.add("terminalType", terminalType == null ? "" : new String(terminalType));
		}
		xml.add("XPI", String.valueOf(xpi));
		xml.add("reversal", String.valueOf(reversal));
		return xml;
	}

	/** A flat XML element of text children, with the text escaped. */
	static class XmlBuilder {
		private final String element;
		private final StringBuilder body = new StringBuilder();

		XmlBuilder(String element) {
			this.element = element;
		}

		XmlBuilder add(String name, String value) {
			body.append('<').append(name).append('>');
			for (char c : value.toCharArray()) {
				switch (c) {
				case '<': body.append("&lt;"); break;
				case '>': body.append("&gt;"); break;
				case '&': body.append("&amp;"); break;
				default: body.append(c);
				}
			}
			body.append("</").append(name).append('>');
			return this;
		}

		public String toString() {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + element + ">" + body + "</" + element + ">";
		}
	}
}
