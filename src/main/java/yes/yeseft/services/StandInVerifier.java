package yes.yeseft.services;

import java.util.Hashtable;

import sts.businesslogic.STSEMVTerminal;
import sts.common.STSBerTlv;
import sts.common.STSBerTlvException;
import sts.common.STSEMVRegistry;
import sts.logging.STSLogging;

/**
 * Decides a chip transaction the host could not authorise (stand-in): below the terminal's
 * stand-in limit (tag DF8F10 of the terminal EMV codes, else its floor limit 9F1B) and with no
 * TVR bit the issuer action code "default" (9F0D) sets, it answers 9 (unable to go online: the
 * transaction is approved offline); otherwise 2 (declined).
 */
@SuppressWarnings("rawtypes")
public class StandInVerifier {

	private final STSLogging logging;
	private final Hashtable populateData;
	private final Hashtable terminalEmvCodes;
	private final STSEMVTerminal terminal;

	public StandInVerifier(STSLogging logging, Hashtable populateData, Hashtable terminalEmvCodes, STSEMVTerminal terminal) {
		this.logging = logging;
		this.populateData = populateData == null ? new Hashtable() : populateData;
		this.terminalEmvCodes = terminalEmvCodes == null ? new Hashtable() : terminalEmvCodes;
		this.terminal = terminal;
	}

	public int verify() {
		long limit = hexValue(terminalEmvCodes.get("DF8F10"), hexValue(terminalEmvCodes.get("9F1B"), 0));
		long amount = 0;
		STSBerTlv amountTlv = STSEMVRegistry.getBerTlv(terminal.terminalData, "9F02");
		try {
			if (amountTlv != null) {
				amount = amountTlv.getValueAsLong();
			}
		} catch (STSBerTlvException e) {
			logging.log(this, 0, 2, "Stand-in: bad amount " + e.getMessage());
			return 2;
		}
		if (amount > limit) {
			logging.log(this, 0, 1, "Stand-in declined: amount " + amount + " above limit " + limit);
			return 2;
		}
		Object tvr = populateData.get("95");
		Object iacDefault = populateData.get("9F0D");
		if (tvr != null && iacDefault != null) {
			byte[] t = MelviRo.drivers.common.Hex.fromString(tvr.toString());
			byte[] d = MelviRo.drivers.common.Hex.fromString(iacDefault.toString());
			for (int i = 0; i < Math.min(t.length, d.length); i++) {
				if ((t[i] & d[i]) != 0) {
					logging.log(this, 0, 1, "Stand-in declined by the issuer action code");
					return 2;
				}
			}
		}
		logging.log(this, 0, 1, "Stand-in approved: amount " + amount + " within limit " + limit);
		return 9;
	}

	private static long hexValue(Object value, long dflt) {
		if (value == null) {
			return dflt;
		}
		try {
			return Long.parseLong(value.toString().trim(), 16);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
