package MelviRo.Miura;

import MelviRo.Ingenico.request.TerminalCommandConstants;

/**
 * Result codes of the Miura PIN pad handlers.
 */
public class MiuraConstant {

	/** SW1SW2 of a Miura command that succeeded. */
	public static final String SUCCESSFULL_RESPONSE_Miura = "9000";

	/** Result handed to SPCMiura.nextContinueTxn when the host could not be reached; the same code as the iPP350's. */
	public static final String offline = TerminalCommandConstants.offline;
}
