package sts.businesslogic;

import java.util.Arrays;
import java.util.Hashtable;

import sts.common.STSEMVRegistry;
import sts.common.STSPacking;

/**
 * STAND-IN for the APACS data-access view of the outside "sts" EMV terminal kernel, whose jar no
 * package registry serves. Over the three tables of a transaction (ICC data, issuer data, terminal
 * data; see STSEMVAPACSDataAccess for the lookup) it gives the acquirer connector the items it puts
 * into its requests, and takes the host's answer back into the issuer data, where the application
 * reads it: the authorisation response code as TLV 8A, the authorisation code as 89, the issuer
 * authentication data as 91 and the issuer script as 71.
 * <p>
 * Items read, by EMV tag: 9C transaction type, 9F02 amount, 9F03 amount other, 9F39 POS entry mode,
 * 5A PAN, 57 track 2 equivalent data, 5F34 PAN sequence number, 9F35 terminal type, 5F24 expiry;
 * the transaction result is the first byte of the kernel TLV STSEMVRegistry.TAG_TRANSACTION_RESULT.
 */
@SuppressWarnings("rawtypes")
public class STSEMVAPACSDataAccess1 extends STSEMVAPACSDataAccess {

	private static final byte SEPARATOR = 0x1F;

	public STSEMVAPACSDataAccess1(Hashtable iccData, Hashtable issuerData, Hashtable terminalData)
	{
		super(iccData, issuerData, terminalData);
	}

	/** The transaction type (9C): 0 goods, 1 cash, 9 cashback, 20 refund...; 0 when absent. */
	public int getTransactionType()
	{
		return (int)getNumber("9C");
	}

	/** The kernel's transaction result: 1 approved, 2/3 other successes, 9 unable...; 0 when absent. */
	public int getTransactionResult()
	{
		byte[] result = getBytes(STSEMVRegistry.TAG_TRANSACTION_RESULT);
		return result == null || result.length == 0 ? 0 : result[0] & 0xFF;
	}

	/** The amount authorised (9F02) in minor units; 0 when absent. */
	public long getAmount()
	{
		return getNumber("9F02");
	}

	/** The amount other, the cashback (9F03), in minor units; 0 when absent. */
	public long getAmountOther()
	{
		return getNumber("9F03");
	}

	/** The POS entry mode (9F39): 2 swiped, 5 chip, 7 contactless...; 0 when absent. */
	public int getPosEntryMode()
	{
		return (int)getNumber("9F39");
	}

	/** The application PAN (5A) as its digits, the F padding cut off; "" when absent. */
	public String getApplPAN()
	{
		String digits = getNibbles("5A");
		if (digits == null)
		{
			return "";
		}
		int pad = digits.indexOf('F');
		return pad < 0 ? digits : digits.substring(0, pad);
	}

	/** The track 2 equivalent data (57) as packed nibbles, 'D' the separator; empty when absent. */
	public byte[] getTrack2EquivalentData()
	{
		byte[] track2 = getBytes("57");
		return track2 == null ? new byte[0] : track2;
	}

	/** The PAN sequence number (5F34); throws when the card gave none. */
	public int getApplPANSeqNo() throws STSBusinessLogicException
	{
		if (getNibbles("5F34") == null)
		{
			throw new STSBusinessLogicException("No PAN sequence number (5F34)");
		}
		return (int)getNumber("5F34");
	}

	/** The terminal type (9F35) as ASCII digits, "22" for 0x22; empty when absent. */
	public byte[] getApacsEmvTerminalType()
	{
		String type = getNibbles("9F35");
		return type == null ? new byte[0] : type.getBytes();
	}

	/**
	 * The APACS card details when there is no track 2: the PAN, '=' and the expiry as YYMM, in ASCII
	 * ("4761739001010010=2512"); only the PAN when the card gave no expiry, empty when no PAN.
	 */
	public byte[] getApacsCardDetails()
	{
		String pan = getApplPAN();
		if (pan.length() == 0)
		{
			return new byte[0];
		}
		String expiry = getNibbles("5F24");
		if (expiry == null || expiry.length() < 4)
		{
			return pan.getBytes();
		}
		return (pan + "=" + expiry.substring(0, 4)).getBytes();
	}

	/** Keeps the host's authorisation response code (8A, two characters); null removes it. */
	public void setAuthRespCode(String authRespCode)
	{
		setText("8A", authRespCode);
	}

	/** Keeps the host's authorisation code (89, up to six characters); null removes it. */
	public void setAuthCode(String authCode)
	{
		setText("89", authCode);
	}

	/**
	 * Keeps the ICC part of the host's answer: the issuer authentication data, one 0x1F byte, then
	 * the issuer script (which may be empty). Each part given as hex text is stored as the bytes it
	 * spells, other text as it is: the first part as 91, the script as 71. Throws when there is no
	 * 0x1F.
	 */
	public void setApacsIccAuthResponseData001(byte[] responseData) throws STSBusinessLogicException
	{
		int separator = -1;
		for (int i = 0; i < responseData.length && separator < 0; i++)
		{
			if (responseData[i] == SEPARATOR)
			{
				separator = i;
			}
		}
		if (separator < 0)
		{
			throw new STSBusinessLogicException("ICC response data 001 has no 0x1F separator");
		}
		byte[] authData = Arrays.copyOfRange(responseData, 0, separator);
		byte[] script = Arrays.copyOfRange(responseData, separator + 1, responseData.length);
		if (authData.length > 0)
		{
			putIssuerTlv("91", unhex(authData));
		}
		if (script.length > 0)
		{
			putIssuerTlv("71", unhex(script));
		}
	}

	private void setText(String tag, String text)
	{
		if (text == null)
		{
			issuerData.remove(tag);
		}
		else
		{
			putIssuerTlv(tag, text.getBytes());
		}
	}

	/** The bytes spelt by even-length hex text, or the bytes themselves when they are other text. */
	private static byte[] unhex(byte[] text)
	{
		String chars = new String(text);
		if (chars.length() % 2 != 0 || !chars.matches("[0-9A-Fa-f]*"))
		{
			return text;
		}
		return STSPacking.toPackedByte(chars);
	}
}
