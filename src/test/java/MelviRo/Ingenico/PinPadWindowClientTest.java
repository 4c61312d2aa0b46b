/*
 * Runs PinPadDriver once for the whole class in its own JVM under xvfb-run, against a copy of the
 * sample home, and keeps its printed output. Each test then picks out the line that starts with a
 * given label and compares it with what the link set-up, the card reads, the cancel and the tap
 * should have produced. The class is skipped where /usr/bin/xvfb-run does not exist.
 */
package MelviRo.Ingenico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import yes.yeseft.server.SampleHome;

/**
 * The window client's manager builds the PIN pad driver from terminal.properties and the device
 * reads cards through it (PinPadDriver, under xvfb-run, with the stand-in PIN pad).
 */
public class PinPadWindowClientTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The driver's whole output, shared by every test in the class.
     */
    private static String out;

    @BeforeClass
    public static void runDriver() throws Exception {
        Assume.assumeTrue(new File("/usr/bin/xvfb-run").exists());
        Path home = SampleHome.copyTo(tmp.getRoot().toPath());
        Path conf = home.resolve("conf/YESEFTConfiguration.xml");
        // the file dispatcher: no request port to bind
        Files.writeString(conf, Files.readString(conf).replace("<interfaceMethod>0<", "<interfaceMethod>1<"));
        // The child JVM gets the same classpath and MELVIRO_HOME set to the copied home; -a makes
        // xvfb-run choose a free display.
        Process p = new ProcessBuilder(Arrays.asList("xvfb-run", "-a", System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "-DMELVIRO_HOME=" + home, PinPadDriver.class.getName()))
                .directory(home.toFile()).redirectErrorStream(true).redirectOutput(home.resolve("driver.out").toFile()).start();
        // A driver still running after 120 s is killed, and the check below then fails with
        // whatever it printed.
        boolean ended = p.waitFor(120, TimeUnit.SECONDS);
        if (!ended) {
            p.destroyForcibly();
        }
        out = Files.readString(home.resolve("driver.out"));
        // Fails the set-up unless the driver ended in time with exit status 0.
        assertTrue(out, ended && p.exitValue() == 0);
    }

    /**
     * Returns the first line that starts with the label or, if there is none, the whole output, so
     * the failed assertion shows everything the driver printed.
     */
    private static String line(String start) {
        return Arrays.stream(out.split("\n")).filter(l -> l.startsWith(start)).findFirst().orElse(out);
    }

    @Test
    public void managerSetsUpTheLinkAndReadsVersionAndSerialNumber() {
        assertEquals("link: serial 60012345 version 0350 01020304", line("link:"));
    }

    @Test
    public void cardsComeBackParsedForSaleRefundTapAndCancel() {
        assertTrue(line("chip sale:"), line("chip sale:").startsWith(
                "chip sale: mode 5 5A 4761739001010010 5F24 251231 57 4761739001010010D251220100000F track  refund false"));
        assertTrue(line("swipe sale:"), line("swipe sale:").contains("mode 2 ") && line("swipe sale:").contains("track ;5413330089010012=261220100000 "));
        assertTrue(line("chip refund:"), line("chip refund:").contains("mode 2 ") && line("chip refund:").contains("track ;4761739001010010=251220100000? refund true"));
        assertTrue(line("cancel:"), line("cancel:").endsWith("No card read (status 'FFFF')"));
        assertEquals("tap: 9000 mode 7 5A 376000000000006 9F39 07 status 04", line("tap:"));
    }
}
