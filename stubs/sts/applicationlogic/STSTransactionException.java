package sts.applicationlogic;

/**
 * STAND-IN for the transaction exception of the outside "sts" EMV terminal kernel, whose jar no
 * package registry serves. The application logic (processUKTransaction) throws it when a card
 * transaction cannot be started or carried on.
 */
public class STSTransactionException extends Exception {

	private static final long serialVersionUID = 1L;

	public STSTransactionException(String message)
	{
		super(message);
	}
}
