package sts.businesslogic;

import java.util.Hashtable;

/**
 * STAND-IN for the business-logic interface of the outside "sts" EMV terminal kernel, whose jar no
 * package registry serves. The product implements it (the acquirer connector) and the kernel holds
 * the implementation as STSEMVTerminal.cardPaymentSystem. The three Hashtables are, in order, the
 * ICC data, the issuer data and the terminal data of the terminal; the int is a timeout or result.
 * Only the methods the tree overrides or calls are declared.
 */
@SuppressWarnings("rawtypes")
public interface STSBusinessLogic {

	/** Called once by the kernel with the terminal whose data, logger and ICC data are used. */
	void setParent(STSTerminal terminal);

	/** Opens the connection to the host. */
	void open() throws STSBusinessLogicException;

	/** Milliseconds the kernel waits for an approval. */
	int getApplTimeout();

	/** Online authorisation; returns the decision (1 approved, 4/5 declined, 9 unable, ...). */
	int getApproval(Hashtable iccData, Hashtable issuerData, Hashtable terminalData, int timeout)
			throws STSBusinessLogicException;

	/** Capture of a voice-referred transaction; returns the transaction result. */
	int doReferral(Hashtable iccData, Hashtable issuerData, Hashtable terminalData, int timeout)
			throws STSBusinessLogicException;

	/** Reversal of an authorisation; returns the decision. */
	int doReversal(Hashtable iccData, Hashtable issuerData, Hashtable terminalData, int timeout)
			throws STSBusinessLogicException;

	/** Capture (financial completion) after the card has finished the transaction. */
	void postTransaction(Hashtable iccData, Hashtable issuerData, Hashtable terminalData, int result)
			throws STSBusinessLogicException;

	/** A 6-byte authorisation code for an offline approval, built from the TLVs given. */
	byte[] getDummyAuthCode(Hashtable dataObjects);
}
