/*
 * Checks that truncateFloat cuts off extra digits instead of rounding them, including under a
 * locale whose decimal separator is a comma.
 */
package yes.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class TextUtilTest {

    @Test
    public void truncateFloatCutsTheDigitsInAnyLocale() {
        Locale locale = Locale.getDefault();
        try {
            assertEquals(1.23f, TextUtil.truncateFloat(1.239f, 2), 0f);
            assertEquals(0.29f, TextUtil.truncateFloat(0.29f, 2), 0f);
            // In the German locale the decimal separator is a comma.
            Locale.setDefault(Locale.GERMANY);
            assertEquals(1.5f, TextUtil.truncateFloat(1.5f, 2), 0f);
        } finally {
            // The default locale is shared by the whole JVM, so it is put back even when an
            // assertion fails.
            Locale.setDefault(locale);
        }
    }
}
