package sts.businesslogic;

/**
 * STAND-IN for the business-logic exception of the outside "sts" EMV terminal kernel, whose jar no
 * package registry serves. The card payment system (STSBusinessLogic) and the APACS data-access
 * view throw it when an authorisation, capture or data item fails.
 */
public class STSBusinessLogicException extends Exception {

	private static final long serialVersionUID = 1L;

	public STSBusinessLogicException(String message)
	{
		super(message);
	}
}
