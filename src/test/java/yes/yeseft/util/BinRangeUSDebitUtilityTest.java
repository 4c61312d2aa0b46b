package yes.yeseft.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The US debit BIN check against the sample home's conf/DBBINS.12212010.txt, in a
 * JVM whose MELVIRO_HOME (an environment variable for this class) names a copy of it.
 */
public class BinRangeUSDebitUtilityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Prints checkBinRangeForUSDebit's answer for each PAN given. */
    public static void main(String[] pans) {
        for (String pan : pans) {
            System.out.println(BinRangeUSDebitUtility.checkBinRangeForUSDebit(pan));
        }
    }

    @Test
    public void panInsideAListedRangeIsUSDebit() throws Exception {
        File conf = tmp.newFolder("conf");
        Files.copy(new File("home/conf/DBBINS.12212010.txt").toPath(), new File(conf, "DBBINS.12212010.txt").toPath());
        ProcessBuilder java = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), getClass().getName(),
                "4071151234567890", "4071201234567890", "5175", "5178050000000001");
        java.environment().put("MELVIRO_HOME", tmp.getRoot().getPath());
        java.redirectErrorStream(true);
        Process process = java.start();
        String printed = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        // 407115 lies in 407110-407119; 407120 above it; "5175" is shorter than a BIN; 517805 is listed alone.
        assertEquals("true\nfalse\nfalse\ntrue\n", printed);
    }
}
