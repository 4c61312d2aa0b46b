package yes.yeseft.services;

import java.util.Calendar;

import sts.logging.STSLogging;

import yes.api.eftdataset.objects.EFTAcquirerDataSet;
import yes.api.eftdataset.objects.EFTIssuerDataSet;
import yes.yeseft.services.objects.CardDetails;

/**
 * Card helpers: finds the issuer range of a PAN (by its prefix between the range's low and high
 * PAN prefixes) and the range's acquirer, reads the card details from magnetic track data, and
 * checks expiry dates ("YYMM").
 */
public class CardUtils {

	/** Card type of the debit ranges. */
	public static final String DEBIT = "DEBIT";
	/** Card type of the US debit range. */
	public static final String US_DEBIT = "USDEBIT";

	/** True on a UK terminal: chip application names do not select the debit range. */
	public static boolean ukTerminal = true;

	/** The first range whose low and high PAN prefixes enclose the PAN's prefix; null for none. */
	public static EFTIssuerDataSet getRangeDetailsForPAN(String pan, EFTIssuerDataSet[] ranges) {
		if (pan == null || ranges == null) {
			return null;
		}
		pan = pan.trim();
		for (EFTIssuerDataSet range : ranges) {
			String low = range.getPanRangeLow();
			String high = range.getPanRangeHigh();
			if (low == null || high == null || pan.length() < low.length() || pan.length() < high.length()) {
				continue;
			}
			if (pan.substring(0, low.length()).compareTo(low) >= 0
					&& pan.substring(0, high.length()).compareTo(high) <= 0) {
				return range;
			}
		}
		return null;
	}

	/** The US debit range (card type USDEBIT); null for none. */
	public static EFTIssuerDataSet getRangeDetailsForUSDebit(EFTIssuerDataSet[] ranges) {
		return getRangeForCardType(US_DEBIT, ranges);
	}

	/** The debit range (card type DEBIT); null for none. */
	public static EFTIssuerDataSet getRangeDetailsForDebitCardType(EFTIssuerDataSet[] ranges) {
		return getRangeForCardType(DEBIT, ranges);
	}

	private static EFTIssuerDataSet getRangeForCardType(String cardType, EFTIssuerDataSet[] ranges) {
		if (ranges == null) {
			return null;
		}
		for (EFTIssuerDataSet range : ranges) {
			if (range.getCardType() != null && range.getCardType().trim().equalsIgnoreCase(cardType)) {
				return range;
			}
		}
		return null;
	}

	/** The acquirer whose id is acquirerCode; null for none. */
	public static EFTAcquirerDataSet getAcquirerDetails(String acquirerCode, EFTAcquirerDataSet[] acquirers) {
		if (acquirerCode == null || acquirers == null) {
			return null;
		}
		for (EFTAcquirerDataSet acquirer : acquirers) {
			if (acquirerCode.trim().equals(acquirer.getAcquirerId() == null ? null : acquirer.getAcquirerId().trim())) {
				return acquirer;
			}
		}
		return null;
	}

	/**
	 * The card details of a chip card whose PAN the chip gave: its range and acquirer. Throws
	 * CardDetailsException (card not supported) when the PAN has none.
	 */
	public static CardDetails getCardDetails1(String pan, STSLogging logging, EFTIssuerDataSet[] ranges,
			EFTAcquirerDataSet[] acquirers) throws CardDetailsException {
		if (pan == null || pan.trim().length() == 0) {
			throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.INVALID_CARD_DATA);
		}
		CardDetails details = new CardDetails();
		details.setPan(pan.trim().getBytes());
		setRangeAndAcquirer(details, logging, ranges, acquirers);
		return details;
	}

	/**
	 * The card details read from track data: track 2 ("[;]PAN=YYMMSSS...[?]", '=' or 'D' as
	 * separator) or track 1 ("%BPAN^NAME^YYMMSSS...?"), with the PAN's range and acquirer.
	 */
	public static CardDetails getCardDetails(byte[] track, STSLogging logging, EFTIssuerDataSet[] ranges,
			EFTAcquirerDataSet[] acquirers, boolean forceOnline, boolean balanceInquiry, boolean giftCard)
			throws CardDetailsException {
		CardDetails details = parseTrack(track);
		if (logging != null) {
			logging.log(CardUtils.class.getName(), 0, 1, "Card read from track, force online " + forceOnline
					+ ", balance inquiry " + balanceInquiry + ", gift card " + giftCard);
		}
		setRangeAndAcquirer(details, logging, ranges, acquirers);
		return details;
	}

	/** As getCardDetails, for a gift card (Givex or other): the gift card range has card type GIFT. */
	public static CardDetails getCardDetailsForGiftCard(byte[] track, STSLogging logging, EFTIssuerDataSet[] ranges,
			EFTAcquirerDataSet[] acquirers, boolean forceOnline, boolean givex) throws CardDetailsException {
		CardDetails details = parseTrack(track);
		EFTIssuerDataSet range = getRangeForCardType("GIFT", ranges);
		if (range == null) {
			range = getRangeDetailsForPAN(new String(details.getPan()), ranges);
		}
		setRangeAndAcquirer(details, range, logging, acquirers);
		return details;
	}

	private static CardDetails parseTrack(byte[] track) throws CardDetailsException {
		String data = track == null ? "" : new String(track).trim();
		CardDetails details = new CardDetails();
		String pan;
		String rest;
		if (data.startsWith("%")) {
			String[] fields = data.substring(data.length() > 1 && data.charAt(1) == 'B' ? 2 : 1).split("\\^");
			if (fields.length < 3) {
				throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.INVALID_CARD_DATA);
			}
			pan = fields[0];
			details.setCardholderName(fields[1].trim());
			rest = fields[2];
		} else {
			if (data.startsWith(";")) {
				data = data.substring(1);
			}
			int separator = data.indexOf('=');
			if (separator < 0) {
				separator = data.indexOf('D');
			}
			if (separator < 0) {
				throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.INVALID_CARD_DATA);
			}
			pan = data.substring(0, separator);
			rest = data.substring(separator + 1);
		}
		if (rest.endsWith("?")) {
			rest = rest.substring(0, rest.length() - 1);
		}
		if (pan.length() == 0 || !pan.matches("[0-9]+") || rest.length() < 4) {
			throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.INVALID_CARD_DATA);
		}
		details.setPan(pan.getBytes());
		details.setExpiryDate(rest.substring(0, 4).getBytes());
		if (rest.length() >= 7) {
			details.setServiceCode(rest.substring(4, 7).getBytes());
		}
		return details;
	}

	private static void setRangeAndAcquirer(CardDetails details, STSLogging logging, EFTIssuerDataSet[] ranges,
			EFTAcquirerDataSet[] acquirers) throws CardDetailsException {
		setRangeAndAcquirer(details, getRangeDetailsForPAN(new String(details.getPan()), ranges), logging, acquirers);
	}

	private static void setRangeAndAcquirer(CardDetails details, EFTIssuerDataSet range, STSLogging logging,
			EFTAcquirerDataSet[] acquirers) throws CardDetailsException {
		EFTAcquirerDataSet acquirer = range == null ? null : getAcquirerDetails(String.valueOf(range.getAcquirer()), acquirers);
		if (range == null || acquirer == null) {
			if (logging != null) {
				logging.log(CardUtils.class.getName(), 0, 2, "No issuer range or acquirer for the card");
			}
			throw CardDetailsExceptionFactory.getCardDetailsException(CardDetailsExceptionFactory.CARD_NOT_SUPPORTED);
		}
		details.setRangeDetails(range);
		details.setAcquirerDetails(acquirer);
	}

	/** The expiry date "YYMM" as two BCD bytes (YY, MM); null for a malformed date. */
	public static byte[] getExpiryDate(byte[] expiryDate) {
		if (expiryDate == null || expiryDate.length < 4) {
			return null;
		}
		byte[] bcd = new byte[2];
		for (int i = 0; i < 2; i++) {
			int high = expiryDate[2 * i] - '0';
			int low = expiryDate[2 * i + 1] - '0';
			if (high < 0 || high > 9 || low < 0 || low > 9) {
				return null;
			}
			bcd[i] = (byte) (high << 4 | low);
		}
		return bcd;
	}

	/** Year (20YY) times 100 plus month of a BCD expiry date; -1 for a malformed one. */
	private static int yearMonth(byte[] bcd) {
		if (bcd == null || bcd.length < 2) {
			return -1;
		}
		int year = (bcd[0] >> 4 & 0x0F) * 10 + (bcd[0] & 0x0F);
		int month = (bcd[1] >> 4 & 0x0F) * 10 + (bcd[1] & 0x0F);
		if (month < 1 || month > 12) {
			return -1;
		}
		return (2000 + year) * 100 + month;
	}

	private static int currentYearMonth() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) + 1;
	}

	/** True when the card (BCD expiry date) expires after the current month. */
	public static boolean checkExpirationDate(byte[] expiryDate) {
		int expiry = yearMonth(expiryDate);
		return expiry != -1 && expiry > currentYearMonth();
	}

	/** True when the card expires this month: it is valid to the month's end. */
	public static boolean chkFutureExpiryDate(byte[] expiryDate) {
		int expiry = yearMonth(expiryDate);
		return expiry != -1 && expiry == currentYearMonth();
	}
}
