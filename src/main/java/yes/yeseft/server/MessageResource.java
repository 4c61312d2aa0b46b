package yes.yeseft.server;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the program, from the JVTMessageBundle resource bundle. A text is looked up in the
 * bundle that load gave, then in the one loadSecondry gave; a key found in neither, an empty key
 * or text, or no bundle loaded at all gives the caller's default.
 */
public class MessageResource {

	private static ResourceBundle messages;
	private static ResourceBundle secondaryMessages;

	/** @throws MissingResourceException when no bundle of that name exists */
	public static void load(String baseName, Locale locale) {
		messages = ResourceBundle.getBundle(baseName, locale);
	}

	/** @throws MissingResourceException when no bundle of that name exists */
	public static void loadSecondry(String baseName, Locale locale) {
		secondaryMessages = ResourceBundle.getBundle(baseName, locale);
	}

	public static String getMessage(String key, String defaultMessage) {
		if (key == null || key.equals("")) {
			return defaultMessage;
		}
		String message = getMessage(messages, key);
		if (message == null) {
			message = getMessage(secondaryMessages, key);
		}
		return message != null ? message : defaultMessage;
	}

	private static String getMessage(ResourceBundle bundle, String key) {
		if (bundle == null) {
			return null;
		}
		try {
			String message = bundle.getString(key);
			return message.equals("") ? null : message;
		} catch (MissingResourceException mre) {
			return null;
		}
	}
}
