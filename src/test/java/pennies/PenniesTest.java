/*
 * Builds the donation plug-in the way the device does: Properties are parsed into a
 * PenniesConfigurationImpl, which creates the plug-in, which creates a transaction for one payment
 * amount. The tests check round-up and top-up donations, off periods and effective dates that give
 * no donation, and properties that the parser refuses with ConfigurationException.
 */
package pennies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.Test;

import pennies.api.PenniesResult;
import pennies.api.PenniesTransaction;
import pennies.api.impl.config.ConfigurationException;
import pennies.api.impl.config.PenniesConfigurationImpl;
import pennies.api.impl.config.PropertiesParser;

/** The donation plug-in as the device builds it: properties, PropertiesParser, PenniesConfigurationImpl, plug-in. */
public class PenniesTest {

    /**
     * Takes alternating keys and values; an odd number of arguments throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Properties props(String... keyValues) {
        Properties p = new Properties();
        for (int i = 0; i < keyValues.length; i += 2) {
            p.setProperty(keyValues[i], keyValues[i + 1]);
        }
        return p;
    }

    /**
     * Every transaction gets a new configuration and plug-in, so no state is carried from one case
     * to the next.
     */
    private static PenniesTransaction transaction(Properties p, long amount) throws ConfigurationException {
        PenniesConfigurationImpl configuration = new PenniesConfigurationImpl();
        new PropertiesParser().parse(p, configuration);
        PenniesTransaction transaction = configuration.createPlugin().createTransaction();
        transaction.setPaymentAmount(amount);
        return transaction;
    }

    @Test
    public void roundUpFromSampleHomeAndTopUpBands() throws Exception {
        Properties home = new Properties();
        // The path is relative, so the test has to run from the project folder that contains home.
        try (InputStream in = new FileInputStream("home/properties/pennies.properties")) {
            home.load(in);
        }
        PenniesResult result = transaction(home, 1234).process();
        // With the sample home's round-up settings, 1234 rounds up to 1300, giving a donation of
        // 66, and the payment amount stays 1234.
        assertEquals(66, result.getDonationAmount());
        assertEquals(1234, result.getPaymentAmount());

        Properties topUp = props("pennies.productType", "topUp",
                "pennies.topUp.band.1", "1", "pennies.topUp.amount.1", "10",
                "pennies.topUp.band.2", "1000", "pennies.topUp.amount.2", "50",
                "pennies.roundUp.band.1", "1", "pennies.roundUp.limit.1", "100");
        // A band starts at its value: 999 lies in the band from 1 and gives 10, and 1234 lies in
        // the band from 1000 and gives 50.
        assertEquals(10, transaction(topUp, 999).process().getDonationAmount());
        assertEquals(50, transaction(topUp, 1234).process().getDonationAmount());
    }

    @Test
    public void noDonationInsideOffPeriodOrBeforeEffectiveDate() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Effective dates use the form yyyyMMddHHmmss, one day ahead and one day back from now.
        String tomorrow = format.format(new Date(System.currentTimeMillis() + 86400000L));
        String yesterday = format.format(new Date(System.currentTimeMillis() - 86400000L));
        String[] band = {"pennies.productType", "roundUp", "pennies.roundUp.band.1", "1", "pennies.roundUp.limit.1", "100"};

        Properties allDayOff = props(band);
        // The off period runs from 00:00:00 to 23:59:59, so a payment made during the test gets no
        // donation.
        allDayOff.putAll(props("pennies.productOff.start.1", "00:00:00", "pennies.productOff.end.1", "23:59:59"));
        assertEquals(0, transaction(allDayOff, 1234).process().getDonationAmount());

        Properties notYet = props(band);
        notYet.setProperty("pennies.effectiveDateTime", tomorrow);
        assertEquals(0, transaction(notYet, 1234).process().getDonationAmount());

        Properties started = props(band);
        started.setProperty("pennies.effectiveDateTime", yesterday);
        // After the effective date has passed, the same band gives the usual 66 for 1234.
        assertEquals(66, transaction(started, 1234).process().getDonationAmount());
    }

    @Test
    public void badConfigurationIsRefused() {
        // These are refused in turn: a product type in the wrong case, a missing product type, a
        // band without a limit, a band that is not a number, month 13, hour 25, and an off-period
        // start with no end.
        String[][] cases = {
            {"pennies.productType", "roundup", "pennies.roundUp.band.1", "1", "pennies.roundUp.limit.1", "100"},
            {"pennies.roundUp.band.1", "1", "pennies.roundUp.limit.1", "100"},
            {"pennies.productType", "roundUp", "pennies.roundUp.band.1", "1"},
            {"pennies.productType", "topUp", "pennies.topUp.band.1", "x", "pennies.topUp.amount.1", "5"},
            {"pennies.productType", "topUp", "pennies.effectiveDateTime", "20241301000000"},
            {"pennies.productType", "topUp", "pennies.productOff.start.1", "25:00:00", "pennies.productOff.end.1", "06:00:00"},
            {"pennies.productType", "topUp", "pennies.productOff.start.1", "22:00:00"},
        };
        for (String[] c : cases) {
            try {
                new PropertiesParser().parse(props(c), new PenniesConfigurationImpl());
                // fail throws AssertionError, which the catch below does not take, so a case that
                // parses without error fails the test.
                fail(String.join(",", c));
            } catch (ConfigurationException expected) {
            }
        }
    }
}
