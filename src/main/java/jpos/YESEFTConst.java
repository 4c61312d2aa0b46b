package jpos;

/**
 * Constants of the payment terminal control YESEFT, shared by the classes that work for it
 * (processUKTransaction, YESAPIConstants): the device transaction types (as the POS sends them),
 * the card entry modes (ISO POS entry mode, as the PIN pad drivers set them with
 * setChipStripeOrKeyed) and the transaction results the device reports (as the POS receives them).
 * The ISO cash back codes are sts.common.STSEMVConstants'.
 */
public interface YESEFTConst {

	/** Transaction type: sale (purchase). */
	int TXN_TYPE_SALE = 0;
	/** Transaction type: sale with cash back. */
	int TXN_TYPE_CASHBACK = 9;
	/** Transaction type: refund. */
	int TXN_TYPE_REFUND = 20;

	/** Entry mode: magnetic stripe. */
	int ENTRY_SWIPE = 2;

	/** Result: approved online. */
	int RESULT_APPROVED_ONLINE = 1;
	/** Result: approved offline. */
	int RESULT_APPROVED_OFFLINE = 2;
	/** Result: cancelled, or not processed. */
	int RESULT_CANCELLED = 9;
}
