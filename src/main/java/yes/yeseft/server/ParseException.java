package yes.yeseft.server;

/**
 * A POS message that RequestResponseParser cannot read.
 */
public class ParseException extends Exception {

	public ParseException(String message) {
		super(message);
	}
}
