package yes.yeseft.server.dccvat;

import java.util.Hashtable;

import jpos.YESEFT;

import yes.api.parameters.response.GetDCCandVATEligibilityResponse;

/**
 * Reads the DCC / VAT eligibility answer (its responseMessage, key=value lines) into the
 * terminal data. DCC: dccEligible=1, dccAmount (minor units of the card's currency), DccExponent,
 * dccCurrencyName, dccCurrencyCode (ISO numeric), EXCHANGE_RATE, dccEligibilitySerial. VAT:
 * vatEligible=1, vatEligibilitySerial and the voucher text vatVoucherText (lines joined with "|").
 */
public class DccAndVateResponseParser {

	/** @return true when the answer offers DCC, with all its values put in the terminal data */
	public static boolean parseDccEligibilityResponse(GetDCCandVATEligibilityResponse response, YESEFT yeseft) {
		Hashtable fields = fields(response);
		if (!"1".equals(fields.get("dccEligible"))) {
			return false;
		}
		Hashtable terminalData = yeseft.terminal.terminalData;
		try {
			Long dccAmount = Long.valueOf((String) fields.get("dccAmount"));
			Integer exponent = Integer.valueOf((String) fields.get("DccExponent"));
			Integer currencyCode = Integer.valueOf((String) fields.get("dccCurrencyCode"));
			Double rate = Double.valueOf((String) fields.get("EXCHANGE_RATE"));
			Integer serial = Integer.valueOf((String) fields.get("dccEligibilitySerial"));
			String currencyName = (String) fields.get("dccCurrencyName");
			if (currencyName == null) {
				return false;
			}
			terminalData.put("dccAmount", dccAmount);
			terminalData.put("DccExponent", exponent);
			terminalData.put("dccCurrencyName", currencyName);
			terminalData.put("dccCurrencyCode", currencyCode);
			terminalData.put("EXCHANGE_RATE", rate);
			terminalData.put("dccEligibilitySerial", serial);
			return true;
		} catch (RuntimeException e) {
			// a value missing or not a number: no DCC offer
			return false;
		}
	}

	/** @return true when the answer makes the transaction VAT refund eligible */
	public static boolean parseVatEligibilityResponse(GetDCCandVATEligibilityResponse response, YESEFT yeseft) {
		Hashtable fields = fields(response);
		if (!"1".equals(fields.get("vatEligible"))) {
			return false;
		}
		Hashtable terminalData = yeseft.terminal.terminalData;
		try {
			terminalData.put("vatEligibilitySerial", Integer.valueOf((String) fields.get("vatEligibilitySerial")));
		} catch (RuntimeException e) {
			return false;
		}
		if (fields.get("vatVoucherText") != null) {
			terminalData.put("vatVoucherText", ((String) fields.get("vatVoucherText")).replace('|', '\n'));
		}
		return true;
	}

	private static Hashtable fields(GetDCCandVATEligibilityResponse response) {
		Hashtable fields = new Hashtable();
		if (response == null || response.getResponseMessage() == null) {
			return fields;
		}
		String[] lines = response.getResponseMessage().split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			int eq = lines[i].indexOf('=');
			if (eq > 0) {
				fields.put(lines[i].substring(0, eq).trim(), lines[i].substring(eq + 1).trim());
			}
		}
		return fields;
	}
}
