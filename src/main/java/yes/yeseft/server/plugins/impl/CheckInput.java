package yes.yeseft.server.plugins.impl;

/**
 * Checks a raw POS message before it is parsed: each record that is not blank must be
 * <code>number=value</code>, the value without control characters. Spaces and control characters
 * round a record (a trailing carriage return, the unused end of a read buffer) do not count.
 */
public class CheckInput {

	public static boolean checkInput(String input) {
		if (input == null || input.trim().equals("")) {
			return false;
		}
		String[] records = input.split("\n");
		for (int i = 0; i < records.length; i++) {
			String record = records[i].trim();
			if (record.equals("")) {
				continue;
			}
			int eq = record.indexOf('=');
			if (eq < 1) {
				return false;
			}
			for (int c = 0; c < eq; c++) {
				if (record.charAt(c) < '0' || record.charAt(c) > '9') {
					return false;
				}
			}
			for (int c = eq + 1; c < record.length(); c++) {
				char ch = record.charAt(c);
				if (ch < ' ' || ch == 127) {
					return false;
				}
			}
		}
		return true;
	}
}
