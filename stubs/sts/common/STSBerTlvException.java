package sts.common;

/**
 * STAND-IN for the TLV exception of the outside "sts" EMV terminal kernel, whose jar no package
 * registry serves. Thrown by STSBerTlv when a value cannot be written (read-only, does not fit) or
 * read as a number (not in its format).
 */
public class STSBerTlvException extends Exception {

	private static final long serialVersionUID = 1L;

	public STSBerTlvException(String message)
	{
		super(message);
	}
}
