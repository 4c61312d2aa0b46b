package sts.businesslogic;

import java.util.Hashtable;

import sts.logging.STSLogging;

/**
 * STAND-IN for the EMV terminal of the outside "sts" EMV terminal kernel, whose jar no package
 * registry serves. To the plain terminal it adds the issuer data (what the host sent back: response
 * code, issuer authentication data, issuer scripts) and the card payment system, the product's
 * STSBusinessLogic that authorises, reverses and captures.
 */
@SuppressWarnings("rawtypes")
public class STSEMVTerminal extends STSTerminal {

	/** The data the issuer (host) returned for the running transaction. */
	public Hashtable issuerData;

	/** The product's acquirer connector; set by whoever builds the terminal. */
	public STSBusinessLogic cardPaymentSystem;

	/** An EMV terminal that logs to standard output. */
	public STSEMVTerminal()
	{
		this(new STSLogging());
	}

	/** An EMV terminal with empty tables and no card payment system, logging through logging. */
	public STSEMVTerminal(STSLogging logging)
	{
		super(logging);
		this.issuerData = new Hashtable();
	}
}
