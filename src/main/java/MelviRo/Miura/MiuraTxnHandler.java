package MelviRo.Miura;

import java.util.Hashtable;

/**
 * The EMV state of a transaction on a Miura PIN pad: the card tags read (tag to hex value), the
 * issuer's answer that goes back to the card (script, authentication data, response code), the
 * status of the last transaction template and the last status word (miuraCP).
 */
public class MiuraTxnHandler {

	/** The text of the status word that marks a failed Miura command. */
	public String errormsg = "6F00";
	public MiuraCommandProcessor miuraCP = new MiuraCommandProcessor();

	private Hashtable populateDataTable = new Hashtable();
	private byte[] issuerScript;
	private byte[] issuerData;
	private String authResponseCode;
	private int templateStatus;

	public Hashtable getPopulateDataTable() {
		return populateDataTable;
	}

	public void setIssuerScript(byte[] issuerScript) {
		this.issuerScript = issuerScript;
	}

	public byte[] getIssuerScript() {
		return issuerScript;
	}

	public void setIssuerData(byte[] issuerData) {
		this.issuerData = issuerData;
	}

	public byte[] getIssuerData() {
		return issuerData;
	}

	public void setAuthResponseCode(String authResponseCode) {
		this.authResponseCode = authResponseCode;
	}

	public String getAuthResponseCode() {
		return authResponseCode;
	}

	/** Status of the last transaction template: 3 approved online, 5 declined by the card, 0 none. */
	public int getTemplateStatus() {
		return templateStatus;
	}

	public void setTemplateStatus(int templateStatus) {
		this.templateStatus = templateStatus;
	}
}
