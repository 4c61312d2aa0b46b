package yes.yeseft.server.plugins.interfaces;

/**
 * Where the terminal shows its instructions to the operator.
 */
public interface JVTView {

	/** Shows one or two tokens, separated by " \n ", each a bundle key or a literal. */
	void setInstruction(String instruction);

	/** Asks for a cash-back amount and answers it in minor units. */
	int askCashBackAmount(String prompt);
}
