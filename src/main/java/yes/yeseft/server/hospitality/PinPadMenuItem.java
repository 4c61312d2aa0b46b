package yes.yeseft.server.hospitality;

/**
 * An entry of a menu shown on the pin pad. The root of a menu has no label.
 */
public class PinPadMenuItem {

	private String label;

	public PinPadMenuItem() {
		this("");
	}

	public PinPadMenuItem(String label) {
		this.label = label;
	}
}
