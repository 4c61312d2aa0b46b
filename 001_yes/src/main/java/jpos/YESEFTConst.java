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

	/** Entry mode: keyed. */
	int ENTRY_KEYED = 1;
	/** Entry mode: magnetic stripe. */
	int ENTRY_SWIPE = 2;
	/** Entry mode: chip. */
	int ENTRY_CHIP = 5;
	/** Entry mode: contactless chip. */
	int ENTRY_CONTACTLESS = 7;
	/** Entry mode: keyed, card not present (e-commerce, mail or telephone order). */
	int ENTRY_KEYED_ECOM = 81;
	/** Entry mode: contactless magnetic stripe. */
	int ENTRY_CONTACTLESS_MSD = 91;

	/** Result: approved online. */
	int RESULT_APPROVED_ONLINE = 1;
	/** Result: approved offline. */
	int RESULT_APPROVED_OFFLINE = 2;
	/** Result: declined online. */
	int RESULT_DECLINED_ONLINE = 4;
	/** Result: declined offline. */
	int RESULT_DECLINED_OFFLINE = 5;
	/** Result: cancelled, or not processed. */
	int RESULT_CANCELLED = 9;
}
