package yes.yeseft.server;

/**
 * A POS request: what RequestResponseParser reads from the wire and a TransactionRequestHandler
 * processes. Amounts are in minor units (1234 is 12.34). See RequestResponseParser for the field
 * numbers.
 */
public class TransactionRequest {

	private int txnType;
	private int amount;
	private int originalAmount;
	private String txnReference;
	private String targetReference;
	private String txnList;
	private boolean keyedOffline;

	/** 0 sale, 20 refund, 35 last transaction, 90/91 hide/show window, 99 close. */
	public int getTxnType() {
		return txnType;
	}

	public void setTxnType(int txnType) {
		this.txnType = txnType;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setOriginalAmount(int originalAmount) {
		this.originalAmount = originalAmount;
	}

	public String getTxnReference() {
		return txnReference;
	}

	public void setTxnReference(String txnReference) {
		this.txnReference = txnReference;
	}

	/** The bill (table) the payment is for, in hospitality. */
	public String getTargetReference() {
		return targetReference;
	}

	public void setTargetReference(String targetReference) {
		this.targetReference = targetReference;
	}

	/** A bill host's list of open bills: "ref;amount|ref;amount". */
	public String getTxnList() {
		return txnList;
	}

	public void setTxnList(String txnList) {
		this.txnList = txnList;
	}

	public boolean isKeyedOffline() {
		return keyedOffline;
	}

	public void setKeyedOffline(boolean keyedOffline) {
		this.keyedOffline = keyedOffline;
	}
}
