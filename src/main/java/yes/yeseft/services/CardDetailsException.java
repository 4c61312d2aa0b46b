package yes.yeseft.services;

/**
 * A card whose details cannot be used for the transaction: the factory code names the rule
 * (CardDetailsExceptionFactory), the error code is the product's error number, the message and
 * reason are shown and logged.
 */
public class CardDetailsException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int factoryErrorCode;
	private final int errorCode;
	private final String errorMsg;
	private final String errorReason;

	public CardDetailsException(int factoryErrorCode, int errorCode, String errorMsg, String errorReason) {
		super(errorMsg + ": " + errorReason);
		this.factoryErrorCode = factoryErrorCode;
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
		this.errorReason = errorReason;
	}

	public int getFactoryErrorCode() {
		return factoryErrorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getErrorReason() {
		return errorReason;
	}
}
