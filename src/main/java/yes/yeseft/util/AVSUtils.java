/*
 * Builds the address-verification string sent with a keyed card. getAVS splits a 0x1F-delimited
 * input of CVV, address, ZIP and state into fields. generateAVS then filters each field, fits them
 * into a length budget and joins them with "=" in the order CVV, ZIP, address and, for acquirer
 * codes 52 or 53 only, state. The length limits live in static fields that generateAVS rewrites on
 * every call from acquirerCode. The character filters also read XPIInterfaceCardReader and
 * FrmKeyedCardDetails.iPPCNP, so those flags must be set before the call.
 */
package yes.yeseft.util;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import jpos.JposException;

import yes.yeseft.server.swingevt.FrmKeyedCardDetails;

public class AVSUtils {

	/**
	 * Delimiter between fields in the input to getAVS; the tokenizer also returns it as a token of
	 * its own.
	 */
	public static final byte UNIT_SEPARATOR = 0x1F;
	/**
	 * Joins the fields of the generated AVS string.
	 */
	public static final String FIELD_SEPARATOR = "=";
	public static final String END_SENTINAL = "?";

	/**
	 * Not final because generateAVS overwrites this limit, the address limit and AVS_MAX_LEN on
	 * each call according to acquirerCode.
	 */
	private static int AVS_ZIPCODE_MAX_LEN = 5;
	private static int AVS_ADDRESS_MAX_LEN = 5;
	/**
	 * Room reserved for the state in the length budget, subtracted even when the state is not
	 * appended.
	 */
	private static final int AVS_STATE_MAX_LEN = 2;


	private static int AVS_MAX_LEN = 16;
	/**
	 * Together with FrmKeyedCardDetails.iPPCNP, decides whether non-digit characters survive in
	 * the ZIP and address.
	 */
	public static boolean XPIInterfaceCardReader = false;
	public static  String acquirerCode =  "";


	/**
	 * Walks the tokens with a small state machine, where each field is either a value token
	 * followed by a separator or a lone separator meaning the field is empty. Writing the
	 * separator as US, the input 123 US US 90210 US CA gives the tokens 123, US, US, 90210, US,
	 * CA, so CVV is 123, address is empty, ZIP is 90210 and state is CA.
	 */
	public static String getAVS(String avsDetails) throws JposException {
		String cvv = "";
		String zipCode = "";
		String address = "";
		String statecode = "";

		final int WAITING_FOR_CVV = 1;
		final int WAITING_FOR_CVV_FS = 2;
		final int WAITING_FOR_ADDRESS = 3;
		final int WAITING_FOR_ADDRESS_FS = 4;
		final int WAITING_FOR_ZIPCODE = 5;
		final int WAITING_FOR_ZIPCODE_FS = 6;
		final int WAITING_FOR_STATECODE = 7;
		final int FINISH = 8;

		byte separatorBytes[] = new byte[1];
		separatorBytes[0] = UNIT_SEPARATOR;
		// Returning separators as tokens is what lets two adjacent separators mark an empty field.
		StringTokenizer tokenizer = new StringTokenizer(avsDetails,new String(separatorBytes), true);

		try {
			String unitSeparator = new String(new byte[] { UNIT_SEPARATOR });
			String nextToken = "";
			int state = WAITING_FOR_CVV;
			while (tokenizer.hasMoreTokens() && state != FINISH) {
				nextToken = tokenizer.nextToken();

				switch (state) {
				case WAITING_FOR_CVV:
					if (!nextToken.equals(unitSeparator)) {
						cvv = nextToken;
						state = WAITING_FOR_CVV_FS;
					}else {
						state = WAITING_FOR_ADDRESS;
					}
					break;
				case WAITING_FOR_CVV_FS:
					// Consumes the token after a value without checking it, expecting it to be the
					// separator.
					state = WAITING_FOR_ADDRESS;
					break;
				case WAITING_FOR_ADDRESS:
					if (!nextToken.equals(unitSeparator)) {
						address = nextToken;
						state = WAITING_FOR_ADDRESS_FS;
					}else {
						state = WAITING_FOR_ZIPCODE;
					}
					break;
				case WAITING_FOR_ADDRESS_FS:
					state = WAITING_FOR_ZIPCODE;
					break;
				case WAITING_FOR_ZIPCODE:
					if (!nextToken.equals(unitSeparator)) {
						zipCode = nextToken;
						state = WAITING_FOR_ZIPCODE_FS;
					}else {
						state = WAITING_FOR_STATECODE;
					}
					break;
				case WAITING_FOR_ZIPCODE_FS:
					state = WAITING_FOR_STATECODE;
					break;
				case WAITING_FOR_STATECODE:
					if (!nextToken.equals(unitSeparator)) {
						statecode = nextToken;
					}
					// The state is the last field; any tokens after it are left unread.
					state = FINISH;
					break;
				default:
					state = FINISH;
				}
			}
		} catch (NoSuchElementException ex) {
		}

		// Fields never reached stay empty strings, so short input still yields a result.
		return generateAVS(cvv, zipCode, address, statecode);

	}

	public static String generateAVS(String cvv, String zipCode, String address, String statecode) {

		// The limits are 40, 20 and 9 for acquirer 52 or 53, else 16, 5 and 5.
		if(acquirerCode != null &&  !acquirerCode.equals("") && ((acquirerCode.equals("52")) || (acquirerCode.equals("53")))){
			AVS_MAX_LEN = 40;
			AVS_ADDRESS_MAX_LEN = 20;
			AVS_ZIPCODE_MAX_LEN = 9;
		}else{
			AVS_MAX_LEN = 16;
			AVS_ADDRESS_MAX_LEN = 5;
			AVS_ZIPCODE_MAX_LEN = 5;
		}

		StringBuffer avs = new StringBuffer(AVS_MAX_LEN);

		int cvvLen = cvv.length();
		avs.append(cvv);

		avs.append(FIELD_SEPARATOR);

		// digits only, except on an XPI reader outside card-not-present entry
		int zipLen = zipCode.length();
		StringBuffer zipBuffer = new StringBuffer(zipLen);
		for(int i=0;i<zipLen;i++){
			char zipChar = zipCode.charAt(i);
			if(!AVSUtils.XPIInterfaceCardReader){
				if(Character.isDigit(zipChar))
					zipBuffer.append(zipChar);
			}else{
				if(FrmKeyedCardDetails.iPPCNP){
					if(Character.isDigit(zipChar))
						zipBuffer.append(zipChar);
				}else{
					zipBuffer.append(zipChar);
				}
			}
		}
		String avsZip = zipBuffer.toString();
		int avsZipLen = avsZip.length();



		StringBuffer addressBuffer = new StringBuffer();
		int addLen = address.length(); 
		for(int i = 0;i<addLen;i++){
			char addChar = address.charAt(i);
			// Card-not-present entry keeps digits only whatever the reader. Otherwise, only a
			// non-XPI reader with acquirer 52 or 53 strips non-digits, and every other case keeps
			// all characters.
			if(FrmKeyedCardDetails.iPPCNP){
				//digit only
				if(Character.isDigit(addChar))
					addressBuffer.append(addChar);
			}else{
				if(!AVSUtils.XPIInterfaceCardReader){
					if(AVSUtils.acquirerCode != null &&  !AVSUtils.acquirerCode.equals("") && ((AVSUtils.acquirerCode.equals("52")) || (AVSUtils.acquirerCode.equals("53")))){
						//digit only
						if(Character.isDigit(addChar))
							addressBuffer.append(addChar);
					}else{
						if(Character.isDigit(addChar) )
							addressBuffer.append(addChar);
						else
							addressBuffer.append(addChar);
					}

				}else{
					addressBuffer.append(addChar);
				}
			}
		}
		String avsAddr = addressBuffer.toString(); 
		int avsAddrLen = avsAddr.length();


		int stateLen = statecode.length();
		StringBuffer stateBuffer = new StringBuffer(stateLen);
		for(int i=0;i<stateLen;i++){
			char stateChar = statecode.charAt(i);
			stateBuffer.append(stateChar);
		}
		String avsStt = stateBuffer.toString();
		int avsSttLen = avsStt.length(); 



		// The budget for ZIP plus address is the total limit less the CVV and the two state
		// places. With the default limits, CVV 123 leaves 16-3-2 = 11. ZIP 90210 with address 123
		// Main St needs 16, so truncation runs and yields 123=90210=123 M.
		if (((AVS_MAX_LEN - cvvLen - AVS_STATE_MAX_LEN) < (avsZipLen + avsAddrLen))) {

			// When both fields are at or over their limits, each is cut to exactly its limit,
			// which may use less room than the budget allows.
			if (avsAddrLen >= AVS_ADDRESS_MAX_LEN) {
				if(avsZipLen >= AVS_ZIPCODE_MAX_LEN){
						avs.append(avsZip.substring(0, AVS_ZIPCODE_MAX_LEN));
						avs.append(FIELD_SEPARATOR);
						avs.append(avsAddr.substring(0, AVS_ADDRESS_MAX_LEN));
						if(acquirerCode != null &&  !acquirerCode.equals("") && ((acquirerCode.equals("52")) || (acquirerCode.equals("53")))){
							avs.append(FIELD_SEPARATOR);
							// The state is cut to at most two characters here, while the branch
							// where everything fits appends it whole.
							avs.append(avsStt.substring(0, Math.min(avsSttLen, AVS_STATE_MAX_LEN)));
						}
				}else{
					// A short ZIP is kept whole and the address takes the rest: with CVV 123 and
					// ZIP 9021, the address gets 16-3-2-4 = 7 characters.
					avs.append(avsZip);
					avs.append(FIELD_SEPARATOR);
					avs.append(avsAddr.substring(0, AVS_MAX_LEN - cvvLen - AVS_STATE_MAX_LEN - avsZipLen));
					if(acquirerCode != null &&  !acquirerCode.equals("") && ((acquirerCode.equals("52")) || (acquirerCode.equals("53")))){
						avs.append(FIELD_SEPARATOR);
						avs.append(avsStt.substring(0, Math.min(avsSttLen, AVS_STATE_MAX_LEN)));
					}
				}
			} else {
				// A short address is kept whole and the ZIP is cut to the remaining room, e.g. CVV
				// 123 and address 1234 leave 16-3-2-4 = 7 places for the ZIP.
				avs.append(avsZip.substring(0, AVS_MAX_LEN - cvvLen - AVS_STATE_MAX_LEN- avsAddrLen));
				avs.append(FIELD_SEPARATOR);
				avs.append(avsAddr);
				if(acquirerCode != null &&  !acquirerCode.equals("") && ((acquirerCode.equals("52")) || (acquirerCode.equals("53")))){
					avs.append(FIELD_SEPARATOR);
					avs.append(avsStt);
				}
			}
		} else {

			// Everything fits, so the fields are joined without truncation.
			avs.append(avsZip);
			avs.append(FIELD_SEPARATOR);
			avs.append(avsAddr);
			if(acquirerCode != null &&  !acquirerCode.equals("") && ((acquirerCode.equals("52")) || (acquirerCode.equals("53")))){
				avs.append(FIELD_SEPARATOR);
				avs.append(avsStt);
			}
		}

		return avs.toString();
	}

}
