package yes.yeseft.server.hospitality;

/**
 * Told when the operator picks an entry of a pin pad menu.
 */
public interface PinPadMenuListener {

	void menuSelected(PinPadMenuEvent event);
}
