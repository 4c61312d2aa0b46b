package yes.yeseft.server.dccvat;

import java.util.Hashtable;

import jpos.YESEFT;

import yes.yeseft.server.EVTTransactionManager;
import yes.yeseft.server.TransactionRequest;
import yes.yeseft.server.TransactionResponse;

/**
 * Builds the DCC / VAT (Fintrax) requests sent through the SOAP client, as key=value lines:
 * the eligibility request from the current transaction, the confirmation request from its result.
 */
public class DCCVateEligibilityRequest {

	private static final String SEPARATOR = "\n";

	/**
	 * The eligibility request of the manager's current transaction: terminal, merchant,
	 * reference, type, amount in minor units and currency.
	 * @return the request text, or "" when there is no transaction to ask for
	 */
	public static String prepareDCCVateEligibilityRequest(YESEFT yeseft, EVTTransactionManager evtmgr) {
		TransactionRequest request = evtmgr.request;
		if (request == null || request.getAmount() <= 0) {
			return "";
		}
		StringBuffer message = new StringBuffer();
		append(message, "terminalId", yeseft.getTerminalID());
		append(message, "merchantId", yeseft.getMerchantID());
		append(message, "txnReference", request.getTxnReference());
		append(message, "txnType", String.valueOf(request.getTxnType()));
		append(message, "amount", String.valueOf(request.getAmount()));
		append(message, "currency", yeseft.getCurrencyAbbr());
		return message.toString();
	}

	/**
	 * The confirmation of a transaction that went through DCC / VAT: the eligibility serials it
	 * was given, whether the DCC offer was accepted, and the transaction's result.
	 */
	public static String prepareConfirmationRequest(TransactionResponse response, EVTTransactionManager evtmgr) {
		Hashtable terminalData = evtmgr.getYeseft().terminal.terminalData;
		StringBuffer message = new StringBuffer();
		append(message, "txnReference", response.getTxnReference());
		append(message, "receiptNumber", String.valueOf(response.getReceiptNumber()));
		append(message, "txnResult", String.valueOf(response.getTxnResult()));
		append(message, "totalAmount", String.valueOf(response.getTotalAmount()));
		append(message, "dccEligibilitySerial", value(terminalData, "dccEligibilitySerial"));
		append(message, "vatEligibilitySerial", value(terminalData, "vatEligibilitySerial"));
		append(message, "dccOfferAccepted", value(terminalData, "dccOfferAccepted"));
		return message.toString();
	}

	private static String value(Hashtable terminalData, String key) {
		Object value = terminalData.get(key);
		return value == null ? "" : value.toString();
	}

	private static void append(StringBuffer message, String key, String value) {
		message.append(key).append('=').append(value == null ? "" : value).append(SEPARATOR);
	}
}
