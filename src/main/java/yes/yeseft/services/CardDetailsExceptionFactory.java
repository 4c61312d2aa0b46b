package yes.yeseft.services;

/**
 * Makes the CardDetailsException of a rule a card breaks. The product error number is 34000 plus
 * the factory code; an unknown code gives a general "card not accepted".
 */
public class CardDetailsExceptionFactory {

	/** Card not supported: no issuer range or acquirer for the PAN. */
	public static final int CARD_NOT_SUPPORTED = 1;
	/** The card data cannot be read (no PAN or expiry date). */
	public static final int INVALID_CARD_DATA = 2;
	/** Cash back is not allowed for the card's range. */
	public static final int CASHBACK_NOT_ALLOWED = 8;
	/** The card has expired. */
	public static final int CARD_EXPIRED = 14;
	/** Cash only is not allowed for the card. */
	public static final int CASH_NOT_ALLOWED = 20;
	/** The card details fail the transaction's checks. */
	public static final int INVALID_CARD_DETAILS = 21;
	/** The amount is above the acquirer's ceiling limit. */
	public static final int ABOVE_CEILING_LIMIT = 24;
	/** Pre-authorisation is not allowed for the card's range. */
	public static final int PREAUTH_NOT_ALLOWED = 25;

	private static final Object[][] ERRORS = {
		{ CARD_NOT_SUPPORTED, "Card not supported", "No issuer range or acquirer for the card" },
		{ INVALID_CARD_DATA, "Card read error", "The card data holds no PAN or expiry date" },
		{ CASHBACK_NOT_ALLOWED, "Cash back not allowed", "The card range does not allow cash back" },
		{ CARD_EXPIRED, "Card expired", "The card's expiry date has passed" },
		{ CASH_NOT_ALLOWED, "Cash not allowed", "The card does not allow cash only" },
		{ INVALID_CARD_DETAILS, "Card not accepted", "The card details fail the transaction checks" },
		{ ABOVE_CEILING_LIMIT, "Amount too high", "The amount is above the ceiling limit" },
		{ PREAUTH_NOT_ALLOWED, "Pre-auth not allowed", "The card range does not allow pre-authorisation" },
	};

	public static CardDetailsException getCardDetailsException(int code) {
		for (Object[] error : ERRORS) {
			if (((Integer) error[0]).intValue() == code) {
				return new CardDetailsException(code, 34000 + code, (String) error[1], (String) error[2]);
			}
		}
		return new CardDetailsException(code, 34000 + code, "Card not accepted", "Card error " + code);
	}
}
