package yes.yeseft.server;

/**
 * The answer to a TransactionRequest, written back to the POS by
 * RequestResponseParser.prepareResponse. Amounts are in minor units.
 */
public class TransactionResponse {

	/** Status: the request was served. */
	public static final int REASON_OK = 0;

	/**
	 * Status: the handler did nothing with the request, so the dispatcher hands it over once more.
	 * It is never written to the POS.
	 */
	public static final int REASON_DO_Nothing = 98;

	/** Result: the transaction was cancelled; no money was taken. */
	public static final int RESULT_CANCELLED = 9;

	private int txnResult;
	private int txnType;
	private int status;
	private int totalAmount;
	private int gratuityAmount;
	private long receiptNumber;
	private String txnReference;
	private String targetReference;
	private boolean continueTxnFlag;

	/**
	 * 0 none, 1/2/3 approved online/offline/manual, 4/5 declined online/offline, 9 cancelled,
	 * 19 no result message.
	 */
	public int getTxnResult() {
		return txnResult;
	}

	public void setTxnResult(int txnResult) {
		this.txnResult = txnResult;
	}

	public int getTxnType() {
		return txnType;
	}

	public void setTxnType(int txnType) {
		this.txnType = txnType;
	}

	/**
	 * REASON_OK, REASON_DO_Nothing, 42 busy (written by the dispatchers), 90/91 for window
	 * requests, or the device's error code when it could not process the request.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** The amount taken, gratuity included. */
	public int getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}

	public int getGratuityAmount() {
		return gratuityAmount;
	}

	public long getReceiptNumber() {
		return receiptNumber;
	}

	public void setReceiptNumber(long receiptNumber) {
		this.receiptNumber = receiptNumber;
	}

	public String getTxnReference() {
		return txnReference;
	}

	public void setTxnReference(String txnReference) {
		this.txnReference = txnReference;
	}

	public String getTargetReference() {
		return targetReference;
	}

	public void setTargetReference(String targetReference) {
		this.targetReference = targetReference;
	}

	/** Set on the last response of a bill that is to be continued later (hospitality). */
	public boolean getContinueTxnFlag() {
		return continueTxnFlag;
	}

	public void setContinueTxnFlag(boolean continueTxnFlag) {
		this.continueTxnFlag = continueTxnFlag;
	}

	/** Empties every field, so a response object kept by a dispatcher carries nothing over. */
	public void clearContents() {
		txnResult = 0;
		txnType = 0;
		status = REASON_OK;
		totalAmount = 0;
		gratuityAmount = 0;
		receiptNumber = 0;
		txnReference = null;
		targetReference = null;
		continueTxnFlag = false;
	}
}
