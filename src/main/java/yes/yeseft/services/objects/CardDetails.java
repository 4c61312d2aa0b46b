package yes.yeseft.services.objects;

import yes.api.eftdataset.objects.EFTAcquirerDataSet;
import yes.api.eftdataset.objects.EFTIssuerDataSet;

/**
 * The details of one card as read (track, chip or keyed): PAN, expiry date ("YYMM") and service
 * code as ASCII digits, the cardholder's name, and the issuer range and acquirer the PAN belongs to.
 */
public class CardDetails {

	private byte[] pan;
	private byte[] expiryDate;
	private byte[] serviceCode;
	private String cardholderName;
	private EFTIssuerDataSet rangeDetails;
	private EFTAcquirerDataSet acquirerDetails;
	private boolean keyedCardDetails;

	public byte[] getPan() {
		return pan;
	}

	public void setPan(byte[] pan) {
		this.pan = pan;
	}

	/** The expiry date, "YYMM" as ASCII digits. */
	public byte[] getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(byte[] expiryDate) {
		this.expiryDate = expiryDate;
	}

	/** The three-digit service code, or null (keyed cards have none). */
	public byte[] getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(byte[] serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getCardholderName() {
		return cardholderName;
	}

	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
	}

	public EFTIssuerDataSet getRangeDetails() {
		return rangeDetails;
	}

	public void setRangeDetails(EFTIssuerDataSet rangeDetails) {
		this.rangeDetails = rangeDetails;
	}

	public EFTAcquirerDataSet getAcquirerDetails() {
		return acquirerDetails;
	}

	public void setAcquirerDetails(EFTAcquirerDataSet acquirerDetails) {
		this.acquirerDetails = acquirerDetails;
	}

	/** True when the details were keyed in rather than read from the card. */
	public boolean isKeyedCardDetails() {
		return keyedCardDetails;
	}

	public void setKeyedCardDetails(boolean keyedCardDetails) {
		this.keyedCardDetails = keyedCardDetails;
	}
}
