package yes.yeseft.server;

/**
 * A request that the handler could not process.
 */
public class TransactionProcessingException extends Exception {

	public TransactionProcessingException(String message) {
		super(message);
	}

	public TransactionProcessingException(String message, Throwable cause) {
		super(message, cause);
	}
}
