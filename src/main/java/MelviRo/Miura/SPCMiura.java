package MelviRo.Miura;

/**
 * The command link to a Miura PIN pad. No Miura link is built in this program (only the iPP350 is
 * driven), so each command ends with an IllegalStateException that says so; the handler's state is left as
 * it was.
 */
public class SPCMiura {

	private final MiuraTxnHandler handler;

	public SPCMiura(MiuraTxnHandler handler) {
		this.handler = handler;
	}

	/** Continue Transaction with the host's result; answers the command's status word. */
	public String nextContinueTxn(String result) {
		throw new IllegalStateException("No Miura PIN pad is connected: continue transaction (" + result + ") not sent");
	}

	/** Shows text on the Miura PIN pad. */
	public void putText(String text) {
		throw new IllegalStateException("No Miura PIN pad is connected: text '" + text + "' not shown");
	}

	public MiuraTxnHandler getHandler() {
		return handler;
	}
}
