package yes.yeseft.server.plugins.interfaces;

import yes.yeseft.server.plugins.objects.Configuration;

/**
 * Hands out the receipt numbers of an instance: 1, 2, 3 ..., kept across runs.
 */
public interface ReceiptNumberGenerator {

	long getNextReceiptNumber();

	void setConfiguration(Configuration config);
}
