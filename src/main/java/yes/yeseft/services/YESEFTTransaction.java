package yes.yeseft.services;

import java.util.Hashtable;

import jpos.YESEFT;

import sts.applicationlogic.STSTransactionException;
import sts.businesslogic.STSBusinessLogicException;
import sts.common.STSBerTlv;

import yes.yeseft.server.EVTTransactionManager;
import yes.yeseft.services.objects.CardDetails;

/**
 * One card transaction of the device, as processUKTransaction works it: it completes the
 * transaction with the outcome processUKTransaction writes into the status TLV (capture through
 * the card payment system), approves offline with an offline authorisation code, checks the
 * amount against the floor limit and the card details against the transaction, and shows the
 * transaction's messages.
 */
@SuppressWarnings("rawtypes")
public class YESEFTTransaction {

	private final YESEFT device;
	private int authDecision;
	private CardDetails cardDetails;
	private byte[] offlineAuthCode;

	public YESEFTTransaction(YESEFT device) {
		this.device = device;
	}

	/**
	 * Completes the transaction with the outcome in the status TLV (first byte): the device keeps
	 * it as its transaction result and the card payment system captures it.
	 */
	public void captureTransaction(STSBerTlv statusBerTlv) {
		int status = statusBerTlv.getValue()[0];
		device.setTransactionResult(status);
		device.terminal.logging.log(this, 0, 1, "Capture, status " + status + ", decision " + authDecision);
		try {
			device.terminal.cardPaymentSystem.postTransaction(device.terminal.iccData, device.terminal.issuerData,
					device.terminal.terminalData, status);
		} catch (STSBusinessLogicException e) {
			device.terminal.logging.log(this, 0, 3, "Capture failed: " + e.getMessage());
		}
	}

	/** The card's cardholder verification results (tag 9F34, hex) from the PIN pad; "" for none. */
	public String CVRRchecking() {
		Object cvmResults = getPopulateData().get("9F34");
		return cvmResults == null ? "" : cvmResults.toString();
	}

	/** True when value is made of decimal digits only (and not empty). */
	public boolean containsOnlyNumbers(String value) {
		return value != null && value.length() > 0 && value.matches("[0-9]+");
	}

	/** Logs the EMV tags the PIN pad returned, with extended debugging configured. */
	public void getXpiExtendedDebugTagfor() {
		if (!device.getConfig().getExtendedDebug(false)) {
			return;
		}
		Hashtable data = getPopulateData();
		for (Object tag : data.keySet()) {
			if (!tag.equals("5A") && !tag.equals("57")) {
				device.terminal.logging.log(this, 0, 1, "EMV tag " + tag + "=" + data.get(tag));
			}
		}
	}

	/** The authorisation decision (1 approved, 2 declined, 9 unable, ...). */
	public void setAuthDecition(int authDecision) {
		this.authDecision = authDecision;
	}

	public int getAuthDecition() {
		return authDecision;
	}

	/** Approves offline: status 2 and an offline authorisation code from the card payment system. */
	public void approveOffline(STSBerTlv statusBerTlv) {
		statusBerTlv.getValue()[0] = 2;
		offlineAuthCode = device.terminal.cardPaymentSystem.getDummyAuthCode(device.terminal.terminalData);
		device.terminal.logging.log(this, 0, 1, "Approved offline, code " + (offlineAuthCode == null ? "" : new String(offlineAuthCode)));
	}

	/** Approves offline for an external card reader: as approveOffline. */
	public void XpiApproveOffline(STSBerTlv statusBerTlv) {
		approveOffline(statusBerTlv);
	}

	public byte[] getOfflineAuthCode() {
		return offlineAuthCode;
	}

	public void displayMessage(String message) {
		device.displayMessage(message);
	}

	/** Chip: 1 when the amount is above the terminal floor limit (tag 9F1B), else 0. */
	public int check_ChipFloorLimit(String pan) {
		return checkFloorLimit(pan);
	}

	/** 1 when the amount must go online (above the terminal floor limit, tag 9F1B), else 0. */
	public int checkFloorLimit(String pan) {
		long floorLimit = 0;
		EVTTransactionManager manager = device.getEVTManager();
		if (manager != null && manager.terminalEmvCodes != null && manager.terminalEmvCodes.get("9F1B") != null) {
			floorLimit = Long.parseLong(manager.terminalEmvCodes.get("9F1B").toString(), 16);
		}
		int result = device.getAmount() > floorLimit ? 1 : 0;
		device.terminal.logging.log(this, 0, 1, "Floor limit " + floorLimit + ": " + (result == 1 ? "online" : "offline"));
		return result;
	}

	/**
	 * True when the terminal verification results (tag 95) set a bit the issuer action code
	 * "denial" (tag 9F0E) also sets: the card declines offline.
	 */
	public boolean tvrComparisionForChip() {
		Hashtable data = getPopulateData();
		Object tvr = data.get("95");
		Object iacDenial = data.get("9F0E");
		if (tvr == null || iacDenial == null) {
			return false;
		}
		byte[] t = MelviRo.drivers.common.Hex.fromString(tvr.toString());
		byte[] d = MelviRo.drivers.common.Hex.fromString(iacDenial.toString());
		for (int i = 0; i < Math.min(t.length, d.length); i++) {
			if ((t[i] & d[i]) != 0) {
				return true;
			}
		}
		return false;
	}

	/** Cancels the transaction: result 9 and the PIN pad's transaction stopped. */
	public void cancelTransaction(String cardData) {
		device.setTransactionResult(YESEFT.RESULT_CANCELLED);
		EVTTransactionManager manager = device.getEVTManager();
		try {
			if (manager != null && manager.terminalTxnCommandsiPP350 != null) {
				manager.terminalTxnCommandsiPP350.EMV_StopTxn();
			}
		} catch (Exception e) {
			device.terminal.logging.log(this, 0, 2, "Stop failed: " + e);
		}
	}

	public boolean getLastReadFailure() {
		return device.getLastReadFailure();
	}

	/**
	 * Checks the card details against the transaction: 1 when they cannot be used (no PAN or no
	 * range), 2 when a keyed card is used for cash only (transaction code 1), 0 when they pass.
	 */
	public int validateCardDetails(CardDetails details, byte transactionCode, int entryMode) {
		if (details == null || details.getPan() == null || details.getPan().length == 0 || details.getRangeDetails() == null) {
			return 1;
		}
		if (details.isKeyedCardDetails() && transactionCode == 1) {
			return 2;
		}
		return 0;
	}

	/** Loads the transaction's card: the device gets the PAN and the acquirer. */
	public void loadTransactionDetails(CardDetails details) {
		this.cardDetails = details;
		device.setApplPAN(new String(details.getPan()));
		device.setAcquireDataSetObj(details.getAcquirerDetails());
	}

	public CardDetails getCardDetails() {
		return cardDetails;
	}

	/** Ends the transaction after an error: the PIN pad is cleared. */
	public void close(String cardData) throws STSTransactionException {
		device.displayMessage("");
	}

	private Hashtable getPopulateData() {
		EVTTransactionManager manager = device.getEVTManager();
		if (manager == null || manager.terminalTxnCommandsiPP350 == null || manager.terminalTxnCommandsiPP350.getPopulateDataTable() == null) {
			return new Hashtable();
		}
		return manager.terminalTxnCommandsiPP350.getPopulateDataTable();
	}
}
