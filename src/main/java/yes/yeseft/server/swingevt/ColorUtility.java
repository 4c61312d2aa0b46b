package yes.yeseft.server.swingevt;

import java.awt.Color;

/**
 * Splits a configured colour into its red, green and blue parts. The configuration holds a colour
 * as the decimal of its RGB value (java.awt.Color.getRGB(), e.g. 16777215 for white).
 */
public class ColorUtility {

	public ColorUtility() {
	}

	/**
	 * @return {red, green, blue}, each 0..255; white when the text is not a number
	 */
	public int[] getRGBColor(String colorCode) {
		Color color;
		try {
			color = new Color(Integer.parseInt(colorCode.trim()));
		} catch (Exception e) {
			color = Color.WHITE;
		}
		return new int[] { color.getRed(), color.getGreen(), color.getBlue() };
	}
}
