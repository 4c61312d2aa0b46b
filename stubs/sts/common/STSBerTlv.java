package sts.common;

/**
 * STAND-IN for the BER-TLV data object of the outside "sts" EMV terminal kernel, whose jar no
 * package registry serves. A TLV has a tag (hex, as "9F02"), a value of fixed length and a data
 * format that says how a number is held in the value:
 * <ul>
 * <li>FORMAT_N (EMV n): packed BCD, right-justified with leading zeros; 1250 in 6 bytes is
 * 00 00 00 00 12 50;</li>
 * <li>FORMAT_CN (EMV cn): digits left-justified, padded with F; 4761 in 3 bytes is 47 61 FF;</li>
 * <li>FORMAT_B (EMV b): unsigned binary, big-endian;</li>
 * <li>FORMAT_A, FORMAT_AN, FORMAT_ANS: ASCII characters, a number as decimal digits.</li>
 * </ul>
 * A new TLV takes the format its tag has in STSEMVRegistry. getValue returns the live value, so a
 * caller may change single bytes in place; setValue writes in place too, unless the TLV has been
 * made read-only.
 */
public class STSBerTlv {

	public static final int FORMAT_A = 1;
	public static final int FORMAT_AN = 2;
	public static final int FORMAT_ANS = 3;
	public static final int FORMAT_B = 4;
	public static final int FORMAT_N = 5;
	public static final int FORMAT_CN = 6;

	private final String tag;
	private final byte[] value;
	private int format;
	private boolean readOnly;

	/**
	 * A TLV of tag whose value is len bytes long. A value of exactly len bytes is held as it is (not
	 * copied); a shorter one is copied to the front of len zero bytes, a longer one cut to len.
	 */
	public STSBerTlv(String tag, int len, byte[] value)
	{
		this.tag = tag;
		if (value != null && value.length == len)
		{
			this.value = value;
		}
		else
		{
			this.value = new byte[len];
			if (value != null)
			{
				System.arraycopy(value, 0, this.value, 0, Math.min(len, value.length));
			}
		}
		this.format = STSEMVRegistry.getFormat(tag);
	}

	/** Sets the data format, one of the FORMAT_ constants. */
	public void setFormat(int format)
	{
		this.format = format;
	}

	/** Allows setValue. */
	public void setReadWrite()
	{
		readOnly = false;
	}

	/** Forbids setValue until setReadWrite is called. Bytes changed through getValue still change. */
	public void setReadOnly()
	{
		readOnly = true;
	}

	/** The live value bytes. */
	public byte[] getValue()
	{
		return value;
	}

	/**
	 * Writes number into the value in this TLV's format. It throws when the TLV is read-only, the
	 * number is negative, or it does not fit the value's length; the value is then unchanged.
	 */
	public void setValue(long number) throws STSBerTlvException
	{
		if (readOnly)
		{
			throw new STSBerTlvException("TLV " + tag + " is read only");
		}
		if (number < 0)
		{
			throw new STSBerTlvException("TLV " + tag + ": negative value " + number);
		}
		byte[] encoded = new byte[value.length];
		switch (format)
		{
			case FORMAT_N:
				if (!STSPacking.toBcd(number, encoded))
				{
					throw tooLong(number);
				}
				break;
			case FORMAT_CN:
				String digits = Long.toString(number);
				if (digits.length() > 2 * value.length)
				{
					throw tooLong(number);
				}
				StringBuilder padded = new StringBuilder(digits);
				while (padded.length() < 2 * value.length)
				{
					padded.append('F');
				}
				encoded = STSPacking.toPackedByte(padded.toString());
				break;
			case FORMAT_A:
			case FORMAT_AN:
			case FORMAT_ANS:
				String text = Long.toString(number);
				if (text.length() > value.length)
				{
					throw tooLong(number);
				}
				for (int i = 0; i < value.length; i++)
				{
					int from = i - (value.length - text.length());
					encoded[i] = (byte)(from < 0 ? '0' : text.charAt(from));
				}
				break;
			default:
				long rest = number;
				for (int i = value.length - 1; i >= 0; i--)
				{
					encoded[i] = (byte)rest;
					rest >>>= 8;
				}
				if (rest != 0)
				{
					throw tooLong(number);
				}
		}
		System.arraycopy(encoded, 0, value, 0, value.length);
	}

	/**
	 * The value read as a number in this TLV's format; an empty value is 0. It throws when the value
	 * is not a number of that format (a BCD nibble above 9, a letter) or too long for a long.
	 */
	public long getValueAsLong() throws STSBerTlvException
	{
		try
		{
			switch (format)
			{
				case FORMAT_N:
					if (value.length > 9)
					{
						throw new STSBerTlvException("TLV " + tag + ": too long for a number");
					}
					return STSPacking.fromBcd(value, 0, value.length);
				case FORMAT_CN:
					String nibbles = STSPacking.fromPackedByte(value, 0, value.length);
					int pad = nibbles.indexOf('F');
					String digits = pad < 0 ? nibbles : nibbles.substring(0, pad);
					return digits.length() == 0 ? 0 : Long.parseLong(digits);
				case FORMAT_A:
				case FORMAT_AN:
				case FORMAT_ANS:
					String text = new String(value, "US-ASCII").trim();
					return text.length() == 0 ? 0 : Long.parseLong(text);
				default:
					if (value.length > 8)
					{
						throw new STSBerTlvException("TLV " + tag + ": too long for a number");
					}
					long number = 0;
					for (byte b : value)
					{
						number = (number << 8) | (b & 0xFF);
					}
					if (number < 0)
					{
						throw new STSBerTlvException("TLV " + tag + ": too long for a number");
					}
					return number;
			}
		}
		catch (IllegalArgumentException | java.io.UnsupportedEncodingException e)
		{
			throw new STSBerTlvException("TLV " + tag + ": not a number: "
					+ STSPacking.fromPackedByte(value, 0, value.length));
		}
	}

	private STSBerTlvException tooLong(long number)
	{
		return new STSBerTlvException("TLV " + tag + ": " + number + " does not fit " + value.length + " bytes");
	}
}
