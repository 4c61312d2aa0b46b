package yes.yeseft.server.hospitality;

/**
 * The choice of an entry of a pin pad menu, as handed to a PinPadMenuListener.
 */
public class PinPadMenuEvent {
}
