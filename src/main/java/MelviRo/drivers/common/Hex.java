package MelviRo.drivers.common;

/**
 * Hex helpers of the PIN pad drivers: those of yes.util.Hex, and hex-to-decimal.
 */
public class Hex extends yes.util.Hex {

    /** Value of hex text, e.g. "0012" gives 18. */
    public static int hexToDecimal(String hex) {
        return Integer.parseInt(hex.trim(), 16);
    }
}
