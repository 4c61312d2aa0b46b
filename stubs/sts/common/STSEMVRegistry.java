package sts.common;

import java.util.Hashtable;

/**
 * STAND-IN for the tag registry of the outside "sts" EMV terminal kernel, whose jar no package
 * registry serves. It knows the data format of the EMV tags the kernel handles (a Hashtable from
 * tag to format, used by STSBerTlv when a TLV is made) and finds the TLV held under a tag in one of
 * a terminal's Hashtables. Tags are upper-case hex, as the PIN pad drivers write them ("9F02").
 */
public class STSEMVRegistry {

	/** Kernel tag (proprietary range) of the transaction result: one byte, 1 approved, 9 unable... */
	public static final String TAG_TRANSACTION_RESULT = "DF8F01";

	private static final Hashtable<String, Integer> FORMATS = new Hashtable<String, Integer>();

	static
	{
		register(STSBerTlv.FORMAT_B, "4F", "57", "71", "72", "82", "91", "95", "9B", "9F10", "9F26",
				"9F27", "9F33", "9F34", "9F36", "9F37", TAG_TRANSACTION_RESULT);
		register(STSBerTlv.FORMAT_CN, "5A");
		register(STSBerTlv.FORMAT_N, "5F24", "5F25", "5F2A", "5F34", "9A", "9C", "9F02", "9F03",
				"9F1A", "9F21", "9F35", "9F39", "9F41");
		register(STSBerTlv.FORMAT_AN, "89", "8A", "9F1E");
		register(STSBerTlv.FORMAT_ANS, "50", "5F20", "9F12");
	}

	private STSEMVRegistry()
	{
	}

	private static void register(int format, String... tags)
	{
		for (String tag : tags)
		{
			FORMATS.put(tag, Integer.valueOf(format));
		}
	}

	/** The format of a registered tag; any other tag is binary (STSBerTlv.FORMAT_B). */
	public static int getFormat(String tag)
	{
		Integer format = tag == null ? null : FORMATS.get(tag.toUpperCase());
		return format == null ? STSBerTlv.FORMAT_B : format.intValue();
	}

	/**
	 * The TLV held under tag in table, the live object (changes to its value show in the table), or
	 * null when the table holds no TLV under that tag.
	 */
	@SuppressWarnings("rawtypes")
	public static STSBerTlv getBerTlv(Hashtable table, String tag)
	{
		Object value = table.get(tag);
		return value instanceof STSBerTlv ? (STSBerTlv)value : null;
	}
}
