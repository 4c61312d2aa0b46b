package sts.businesslogic;

import java.util.Hashtable;

import sts.logging.STSLogging;

/**
 * STAND-IN for the terminal object of the outside "sts" EMV terminal kernel, whose jar no package
 * registry serves. It is the state one transaction works on, held in public fields as the tree
 * uses them: the terminal's own data (settings, date, time, counters, amounts, flags), the data read
 * from the card, and the kernel's logger. The tables are raw Hashtables because the tree keys them
 * with Strings and with Booleans alike; values are STSBerTlv objects, hex Strings or plain objects.
 */
@SuppressWarnings("rawtypes")
public class STSTerminal {

	/** The terminal data: settings, kernel TLVs and flags of the running transaction. */
	public Hashtable terminalData;

	/** The data read from the card (ICC) for the running transaction. */
	public Hashtable iccData;

	/** The kernel's logger, shared by everything working on this terminal. */
	public STSLogging logging;

	/** A terminal that logs to standard output. */
	public STSTerminal()
	{
		this(new STSLogging());
	}

	/** A terminal with empty tables, logging through the given logger. */
	public STSTerminal(STSLogging logging)
	{
		this.terminalData = new Hashtable();
		this.iccData = new Hashtable();
		this.logging = logging;
	}
}
