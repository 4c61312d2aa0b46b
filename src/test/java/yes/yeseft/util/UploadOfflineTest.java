/*
 * Runs UploadOffline.main against a temporary home that holds only a copy of yeseft.properties,
 * with standard output captured. The run must end in a LinkageError tied to the transaction
 * manager class, and the captured output must show the terminal opening without its failure
 * message.
 */
package yes.yeseft.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * UploadOffline opens the device (its settings from the home's
 * properties/yeseft.properties) and reaches the transaction log, whose class stops on its hidden
 * strings.
 */
public class UploadOfflineTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearHome() {
        // The test sets MELVIRO_HOME as a JVM-wide system property, so clearing it keeps it from
        // reaching later tests in the same JVM.
        System.clearProperty("MELVIRO_HOME");
    }

    @Test
    public void opensTheDeviceAndStopsAtTheTransactionLog() throws Exception {
        File properties = tmp.newFolder("properties");
        Files.copy(new File("home/properties/yeseft.properties").toPath(), new File(properties, "yeseft.properties").toPath());
        System.setProperty("MELVIRO_HOME", tmp.getRoot().getPath());
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Autoflush makes each println reach the buffer before the assertions read it.
        System.setOut(new PrintStream(printed, true));
        try {
            UploadOffline.main(new String[0]);
            fail("the transaction log initialised");
        } catch (LinkageError e) {
            // Either this run's class initialiser threw, or an earlier run already failed it and
            // the JVM's NoClassDefFoundError message names the class.
            assertTrue(e.toString(), e instanceof ExceptionInInitializerError
                    || e.getMessage().contains("yes.yeseft.services.YESEFTTransactionManager"));
        } finally {
            // Restored in finally so a failing call cannot leave System.out redirected.
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().startsWith("Opening Terminal..."));
        assertFalse(printed.toString(), printed.toString().contains("Unable to initialize terminal"));
    }
}
