package MelviRo.Miura;

/**
 * The answer of the last command sent to a Miura PIN pad: its status word.
 */
public class MiuraCommandProcessor {

	private String statusSW1SW2 = "";

	/** SW1SW2 of the last answer as hex, e.g. "9000"; "" before any answer. */
	public String getstatusSW1SW2() {
		return statusSW1SW2;
	}

	public void setstatusSW1SW2(String statusSW1SW2) {
		this.statusSW1SW2 = statusSW1SW2;
	}
}
