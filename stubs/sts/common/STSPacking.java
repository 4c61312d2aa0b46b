package sts.common;

/**
 * STAND-IN for the packing utility of the outside "sts" EMV terminal kernel, whose jar no package
 * registry serves. Packed bytes carry two nibbles each: packed BCD (EMV format n: digits 0-9,
 * right-justified, leading zeros) and compressed numeric (format cn: digits left-justified, padded
 * with F), and any binary value shown as its upper-case hex nibbles. The tree calls fromPackedByte;
 * the others serve the kernel's own TLV and data-access classes.
 */
public class STSPacking {

	private static final char[] NIBBLES = "0123456789ABCDEF".toCharArray();

	private STSPacking()
	{
	}

	/**
	 * The nibbles of len bytes from off, upper case, two characters a byte: { 0x47, 0x61, 0xFF }
	 * gives "4761FF". The caller cuts a cn value at its first 'F'.
	 */
	public static String fromPackedByte(byte[] data, int off, int len)
	{
		StringBuilder text = new StringBuilder(2 * len);
		for (int i = off; i < off + len; i++)
		{
			text.append(NIBBLES[(data[i] >> 4) & 0x0F]).append(NIBBLES[data[i] & 0x0F]);
		}
		return text.toString();
	}

	/**
	 * The bytes of a nibble string, two characters a byte, either case: "4761D2" gives
	 * { 0x47, 0x61, 0xD2 }. An odd count is padded with a trailing F, as cn values and track 2 are.
	 * A character that is no hex digit throws IllegalArgumentException.
	 */
	public static byte[] toPackedByte(String nibbles)
	{
		if (nibbles.length() % 2 != 0)
		{
			nibbles = nibbles + "F";
		}
		byte[] data = new byte[nibbles.length() / 2];
		for (int i = 0; i < data.length; i++)
		{
			data[i] = (byte)((nibble(nibbles.charAt(2 * i)) << 4) | nibble(nibbles.charAt(2 * i + 1)));
		}
		return data;
	}

	/**
	 * The number held in len bytes of packed BCD from off: { 0x00, 0x12, 0x50 } gives 1250. A nibble
	 * above 9 throws IllegalArgumentException.
	 */
	public static long fromBcd(byte[] data, int off, int len)
	{
		long value = 0;
		for (int i = off; i < off + len; i++)
		{
			int high = (data[i] >> 4) & 0x0F;
			int low = data[i] & 0x0F;
			if (high > 9 || low > 9)
			{
				throw new IllegalArgumentException("not packed BCD: " + fromPackedByte(data, off, len));
			}
			value = value * 100 + high * 10 + low;
		}
		return value;
	}

	/**
	 * Writes value as packed BCD, right-justified with leading zeros, over the whole of dest: 1250
	 * into 3 bytes gives { 0x00, 0x12, 0x50 }. Returns false, leaving dest as it was, when value is
	 * negative or has more digits than dest holds.
	 */
	public static boolean toBcd(long value, byte[] dest)
	{
		if (value < 0)
		{
			return false;
		}
		byte[] packed = new byte[dest.length];
		long rest = value;
		for (int i = packed.length - 1; i >= 0; i--)
		{
			int low = (int)(rest % 10);
			rest /= 10;
			int high = (int)(rest % 10);
			rest /= 10;
			packed[i] = (byte)((high << 4) | low);
		}
		if (rest != 0)
		{
			return false;
		}
		System.arraycopy(packed, 0, dest, 0, dest.length);
		return true;
	}

	private static int nibble(char c)
	{
		int value = Character.digit(c, 16);
		if (value < 0)
		{
			throw new IllegalArgumentException("not a hex digit: '" + c + "'");
		}
		return value;
	}
}
