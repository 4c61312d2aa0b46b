package MelviRo.Ingenico;

/**
 * The card data of the current iPP350 transaction that the driver hands on: track 2 as the hex of
 * its ASCII text with the ';' start sentinel, e.g. "3B343736313D32353132" for ";4761=2512".
 */
public class SerialPortConnectionForiPP350 {

	private String track2 = "";

	public SerialPortConnectionForiPP350() {
	}

	public void setTrack2(String track2) {
		this.track2 = track2;
	}

	public String getTrack2() {
		return track2;
	}
}
