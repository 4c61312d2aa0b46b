package sts.businesslogic;

import java.util.Hashtable;

import sts.common.STSBerTlv;
import sts.common.STSPacking;

/**
 * STAND-IN for the APACS data-access view of the outside "sts" EMV terminal kernel, whose jar no
 * package registry serves. It reads the EMV data items of one transaction from the terminal's three
 * tables, looked up by EMV tag in the order ICC data, issuer data, terminal data; the first table
 * that holds the tag wins. A value may be an STSBerTlv, a byte[] or a hex String (as the PIN pad
 * drivers leave card data: "5F24" -> "251231", "9F39" -> "5"). What the view writes goes into the
 * issuer data. This class holds the card dates; STSEMVAPACSDataAccess1 the rest.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class STSEMVAPACSDataAccess {

	protected final Hashtable iccData;
	protected final Hashtable issuerData;
	protected final Hashtable terminalData;

	public STSEMVAPACSDataAccess(Hashtable iccData, Hashtable issuerData, Hashtable terminalData)
	{
		this.iccData = iccData;
		this.issuerData = issuerData;
		this.terminalData = terminalData;
	}

	/** The application expiration date (5F24) as the number YYMMDD, 0 when the card gave none. */
	public long getApplExpirationDate()
	{
		return getNumber("5F24");
	}

	/** The application effective date (5F25) as the number YYMMDD, 0 when the card gave none. */
	public long getApplEffectiveDate()
	{
		return getNumber("5F25");
	}

	/** The value bytes under tag in the first table that holds it, or null. */
	protected byte[] getBytes(String tag)
	{
		Object value = find(tag);
		if (value instanceof String)
		{
			return STSPacking.toPackedByte((String)value);
		}
		return value instanceof STSBerTlv ? ((STSBerTlv)value).getValue() : (byte[])value;
	}

	/**
	 * The value under tag as upper-case nibbles, two a byte ("4761739001010010"); a String value is
	 * taken as it stands ("5" stays "5"). Null when no table holds the tag.
	 */
	protected String getNibbles(String tag)
	{
		Object value = find(tag);
		if (value == null || value instanceof String)
		{
			return value == null ? null : ((String)value).toUpperCase();
		}
		byte[] bytes = getBytes(tag);
		return STSPacking.fromPackedByte(bytes, 0, bytes.length);
	}

	/**
	 * The decimal number under tag (packed BCD, or the digits before an F pad), 0 when no table holds
	 * it. A value with other nibbles throws NumberFormatException naming them.
	 */
	protected long getNumber(String tag)
	{
		String digits = getNibbles(tag);
		if (digits == null)
		{
			return 0;
		}
		int pad = digits.indexOf('F');
		if (pad >= 0)
		{
			digits = digits.substring(0, pad);
		}
		if (!digits.matches("[0-9]*"))
		{
			throw new NumberFormatException("tag " + tag + " is not a number: " + digits);
		}
		return digits.length() == 0 ? 0 : Long.parseLong(digits);
	}

	/** The first STSBerTlv, byte[] or String held under tag, in table order; null when none. */
	private Object find(String tag)
	{
		Hashtable[] tables = { iccData, issuerData, terminalData };
		for (Hashtable table : tables)
		{
			Object value = table == null ? null : table.get(tag);
			if (value instanceof STSBerTlv || value instanceof byte[] || value instanceof String)
			{
				return value;
			}
		}
		return null;
	}

	/** Puts value under tag into the issuer data as a TLV of the tag's registered format. */
	protected void putIssuerTlv(String tag, byte[] value)
	{
		issuerData.put(tag, new STSBerTlv(tag, value.length, value));
	}
}
