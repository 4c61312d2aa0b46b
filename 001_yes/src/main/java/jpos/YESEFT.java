package jpos;

/**
 * The payment terminal control, used in the JavaPOS manner: open, claim, enable; then disable,
 * release, close. This holds the life cycle and the device state only. The card transaction, the
 * PIN pad and the terminal's own settings come with the card device work.
 */
public class YESEFT {

	private String logicalName;
	private boolean opened;
	private boolean claimed;
	private boolean deviceEnabled;

	public void open(String logicalName) throws JposException {
		if (opened) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device is already open");
		}
		this.logicalName = logicalName;
		opened = true;
	}

	public void claim(int timeout) throws JposException {
		checkOpen();
		claimed = true;
	}

	public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		checkOpen();
		if (!claimed) {
			throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "Device " + logicalName + " is not claimed");
		}
		this.deviceEnabled = deviceEnabled;
	}

	public void release() throws JposException {
		checkOpen();
		if (!claimed) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Device " + logicalName + " is not claimed");
		}
		deviceEnabled = false;
		claimed = false;
	}

	public void close() throws JposException {
		checkOpen();
		deviceEnabled = false;
		claimed = false;
		opened = false;
	}

	private void checkOpen() throws JposException {
		if (!opened) {
			throw new JposException(JposConst.JPOS_E_CLOSED, "Device is not open");
		}
	}
}
