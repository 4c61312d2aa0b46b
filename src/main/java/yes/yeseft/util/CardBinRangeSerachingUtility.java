package yes.yeseft.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches a BIN range file for a PAN. The file holds one range per line, "low,high": two BINs
 * (PAN prefixes) of the same length, inclusive; a line with one BIN is a range of that BIN alone.
 * Blank lines and lines starting with '#' are skipped. A PAN is in a range when its first digits
 * (as many as the BIN has) lie between low and high.
 */
public class CardBinRangeSerachingUtility {

	/**
	 * True when pan lies in a range of the file. sorted says the ranges are in ascending order of
	 * low and do not overlap: the search is then binary, else every range is tried.
	 */
	public boolean binPanRangeSearch(String pan, String filePath, boolean sorted) throws IOException {
		if (pan == null) {
			return false;
		}
		pan = pan.trim();
		List<String[]> ranges = readRanges(filePath);
		if (!sorted) {
			for (String[] range : ranges) {
				if (compare(pan, range) == 0) {
					return true;
				}
			}
			return false;
		}
		int low = 0;
		int high = ranges.size() - 1;
		while (low <= high) {
			int middle = (low + high) >>> 1;
			int c = compare(pan, ranges.get(middle));
			if (c == 0) {
				return true;
			}
			if (c < 0) {
				high = middle - 1;
			} else {
				low = middle + 1;
			}
		}
		return false;
	}

	/** -1 when pan lies below the range, 1 above it, 0 inside. */
	private static int compare(String pan, String[] range) {
		if (pan.length() < range[0].length()) {
			return pan.compareTo(range[0]) < 0 ? -1 : 1;
		}
		String prefix = pan.substring(0, range[0].length());
		if (prefix.compareTo(range[0]) < 0) {
			return -1;
		}
		if (prefix.compareTo(range[1]) > 0) {
			return 1;
		}
		return 0;
	}

	private static List<String[]> readRanges(String filePath) throws IOException {
		List<String[]> ranges = new ArrayList<String[]>();
		try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] fields = line.split(",");
				String low = fields[0].trim();
				String high = fields.length > 1 ? fields[1].trim() : low;
				if (low.length() != high.length()) {
					throw new IOException("Range " + line + " of " + filePath + ": BINs of different lengths");
				}
				ranges.add(new String[] { low, high });
			}
		}
		return ranges;
	}
}
