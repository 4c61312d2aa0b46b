package yes.yeseft.server;

/**
 * Reads POS requests and writes responses in the POS message format: newline-separated
 * <code>key=value</code> records, the key a field number, the message ending with the record
 * <code>99=0</code>. Amounts are in minor units; flags are 0 or 1.
 *
 * <table border="1">
 * <caption>Field numbers</caption>
 * <tr><th>field</th><th>request</th><th>response</th></tr>
 * <tr><td>0</td><td></td><td>multi-response form only: number (from 1) of the response whose
 * records follow</td></tr>
 * <tr><td>1</td><td></td><td>transaction result: 0 none, 1/2/3 approved online/offline/manual,
 * 4/5 declined online/offline, 9 cancelled</td></tr>
 * <tr><td>2</td><td>transaction type: 0 sale, 20 refund, 35 last transaction, 90/91 hide/show
 * window, 99 close; to a bill host 900 bill for a reference, 901 list of bills</td>
 * <td>the request's transaction type</td></tr>
 * <tr><td>3</td><td></td><td>status: 0 served, 42 busy, or the device's error code</td></tr>
 * <tr><td>4</td><td>amount</td><td></td></tr>
 * <tr><td>5</td><td>original amount</td><td></td></tr>
 * <tr><td>6</td><td></td><td>total amount taken, gratuity included</td></tr>
 * <tr><td>7</td><td></td><td>gratuity amount</td></tr>
 * <tr><td>8</td><td>keyed offline (0/1)</td><td></td></tr>
 * <tr><td>41</td><td></td><td>receipt number, 0 for none</td></tr>
 * <tr><td>95</td><td>target reference (the bill or table)</td><td>target reference</td></tr>
 * <tr><td>96</td><td>from a bill host: its open bills, "ref;amount|ref;amount"</td><td></td></tr>
 * <tr><td>97</td><td>transaction reference</td><td>transaction reference</td></tr>
 * <tr><td>98</td><td></td><td>continue flag: 1 on the last response of a bill to be continued
 * later</td></tr>
 * <tr><td>99</td><td>end of message, 0</td><td>end of message, 0</td></tr>
 * </table>
 *
 * <p>A response is written with fields 1, 2, 3, 6, 7 and 41 always, 95 and 97 when set and 98
 * when true, in that order and without a trailing newline. Several responses go in one message as
 * each response's records behind its own field 0, and one 99=0 at the end.
 *
 * <p>Reading a request: blank records and spaces round a record are skipped; a message without
 * the end record is not (yet) a request and gives null; any record up to the end that is not
 * <code>number=value</code>, or a non-number in a numeric field, rejects the message with a
 * ParseException; unknown fields and whatever follows the end record are ignored.
 */
public class RequestResponseParser {

	static final int RESPONSE_NUMBER = 0;
	static final int TXN_RESULT = 1;
	static final int TXN_TYPE = 2;
	static final int STATUS = 3;
	static final int AMOUNT = 4;
	static final int ORIGINAL_AMOUNT = 5;
	static final int TOTAL_AMOUNT = 6;
	static final int GRATUITY_AMOUNT = 7;
	static final int KEYED_OFFLINE = 8;
	static final int RECEIPT_NUMBER = 41;
	static final int TARGET_REFERENCE = 95;
	static final int TXN_LIST = 96;
	static final int TXN_REFERENCE = 97;
	static final int CONTINUE_TXN = 98;
	static final int END = 99;

	private static final String RECORD_SEPARATOR = "\n";

	private TransactionRequest txnRequest;

	/**
	 * The object the following parseRequest calls fill and return, instead of a new one.
	 */
	public void setTransacionReqObj(TransactionRequest txnRequest) {
		this.txnRequest = txnRequest;
	}

	/**
	 * @return the request, or null when the message has no end record
	 * @throws ParseException when a record up to the end is not a field or holds a bad value
	 */
	public TransactionRequest parseRequest(String message) throws ParseException {
		if (message == null) {
			return null;
		}
		String[] records = message.split(RECORD_SEPARATOR);
		boolean ended = false;
		for (int i = 0; i < records.length && !ended; i++) {
			int eq = records[i].indexOf('=');
			ended = eq > 0 && records[i].substring(0, eq).trim().equals(END + "");
		}
		if (!ended) {
			return null;
		}

		TransactionRequest request = txnRequest != null ? txnRequest : new TransactionRequest();
		for (int i = 0; i < records.length; i++) {
			String record = records[i].trim();
			if (record.equals("")) {
				continue;
			}
			int eq = record.indexOf('=');
			if (eq < 0) {
				throw new ParseException("Not a key=value record: " + record);
			}
			int field = toInt(record.substring(0, eq).trim(), record);
			String value = record.substring(eq + 1).trim();
			if (field == END) {
				break;
			}
			switch (field) {
			case TXN_TYPE:
				request.setTxnType(toInt(value, record));
				break;
			case AMOUNT:
				request.setAmount(toInt(value, record));
				break;
			case ORIGINAL_AMOUNT:
				request.setOriginalAmount(toInt(value, record));
				break;
			case KEYED_OFFLINE:
				request.setKeyedOffline(toFlag(value, record));
				break;
			case TARGET_REFERENCE:
				request.setTargetReference(value);
				break;
			case TXN_LIST:
				request.setTxnList(value);
				break;
			case TXN_REFERENCE:
				request.setTxnReference(value);
				break;
			default:
				// a field a request does not carry
			}
		}
		return request;
	}

	/** One response as a whole message, ending with 99=0. */
	public static String prepareResponse(TransactionResponse response) {
		return records(response) + END + "=0";
	}

	/** Several responses in one message, each behind its number in field 0, ending with 99=0. */
	public static String prepareResponse(TransactionResponse[] responses) {
		StringBuffer message = new StringBuffer();
		for (int i = 0; i < responses.length; i++) {
			message.append(RESPONSE_NUMBER + "=" + (i + 1) + RECORD_SEPARATOR);
			message.append(records(responses[i]));
		}
		return message.append(END + "=0").toString();
	}

	private static String records(TransactionResponse response) {
		StringBuffer records = new StringBuffer();
		records.append(record(TXN_RESULT, response.getTxnResult() + ""));
		records.append(record(TXN_TYPE, response.getTxnType() + ""));
		records.append(record(STATUS, response.getStatus() + ""));
		records.append(record(TOTAL_AMOUNT, response.getTotalAmount() + ""));
		records.append(record(GRATUITY_AMOUNT, response.getGratuityAmount() + ""));
		records.append(record(RECEIPT_NUMBER, response.getReceiptNumber() + ""));
		if (response.getTargetReference() != null) {
			records.append(record(TARGET_REFERENCE, response.getTargetReference()));
		}
		if (response.getTxnReference() != null) {
			records.append(record(TXN_REFERENCE, response.getTxnReference()));
		}
		if (response.getContinueTxnFlag()) {
			records.append(record(CONTINUE_TXN, "1"));
		}
		return records.toString();
	}

	private static String record(int field, String value) {
		return field + "=" + value + RECORD_SEPARATOR;
	}

	private static int toInt(String value, String record) throws ParseException {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			throw new ParseException("Not a number in record: " + record);
		}
	}

	private static boolean toFlag(String value, String record) throws ParseException {
		if (value.equals("0") || value.equals("1")) {
			return value.equals("1");
		}
		throw new ParseException("Not a flag (0/1) in record: " + record);
	}
}
