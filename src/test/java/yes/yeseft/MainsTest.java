/*
 * Runs each small main in a new headless JVM, with the test's classpath and a temporary folder as
 * its working directory. run returns the combined output and fails unless the exit status is 0.
 * The tests then check the output or a file written into the folder.
 */
package yes.yeseft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The small mains, run as a user runs them: java -cp ... Class, in a folder of their own. */
public class MainsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String run(String mainClass) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The working directory is the temporary folder, so files a main writes with a relative
        // name, such as version.txt, land there.
        Process process = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), mainClass)
                .directory(folder.getRoot()).redirectErrorStream(true).start();
        // All output is read before waitFor, so a main that prints a lot cannot block on a full
        // pipe.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    @Test
    public void versionWritesVersionTxt() throws Exception {
        run("yes.yeseft.Version");
        assertEquals(Version.getVersion(), Files.readString(new File(folder.getRoot(), "version.txt").toPath()));
    }

    @Test
    public void demoTextUtilAndDateTimeUtilsPrint() throws Exception {
        assertEquals("c :::::: 30", run("yes.yeseft.server.swingevt.Demo").trim());
        assertEquals("Truncated string:", run("yes.util.TextUtil").trim());
        // The DateTimeUtils output has to contain yesterday's day of the month, padded to two
        // digits and set off by spaces.
        String yesterday = new SimpleDateFormat("dd").format(new Date(System.currentTimeMillis() - 86400000L));
        String time = run("yes.util.DateTimeUtils");
        assertTrue(time, time.startsWith("Time :") && time.contains(" " + yesterday + " "));
    }
}
