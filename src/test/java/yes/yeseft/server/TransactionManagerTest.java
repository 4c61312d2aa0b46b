/*
 * Runs the headless server on a copy of the sample home and talks to it through the files in each
 * instance folder. A request written as input.txt is consumed, and the answer appears in
 * output.txt. The helpers poll the file system, because the server works on its own threads. The
 * tests also cover a socket PIN pad, reached through a rewritten terminal.properties, and a
 * swapped-in request dispatcher, whose console output is captured.
 */
package yes.yeseft.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pinpad.StandInPinPad;

import yes.yeseft.server.objects.EVTInstanceStatusList;
import yes.yeseft.server.plugins.impl.SimpleClassFactory;
import yes.yeseft.server.plugins.impl.TestRequestDispatcher;
import yes.yeseft.server.plugins.interfaces.RequestDispatcher;
import yes.yeseft.server.plugins.objects.Configuration;

/** The headless server on a copy of the sample home (instances 0, 1 and 2). */
public class TransactionManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every test gets a fresh copy. The property must be set before the server starts, since the
     * server finds its home through it.
     */
    private File home() throws Exception {
        Path to = SampleHome.copyTo(tmp.getRoot().toPath());
        System.setProperty("MELVIRO_HOME", to.toString());
        return to.toFile();
    }

    @After
    public void clearHome() {
        System.clearProperty("MELVIRO_HOME");
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s. The result is the final state, so a timeout
     * returns false.
     */
    private static boolean waitFor(File file, boolean exists) throws InterruptedException {
        for (int i = 0; i < 100 && file.exists() != exists; i++) {
            Thread.sleep(50);
        }
        return file.exists() == exists;
    }

    @Test
    public void serverAnswersRequestFilesAndWritesStatus() throws Exception {
        File home = home();
        TestServer.main(new String[0]);

        EVTInstanceStatusList status;
        // The status file's path comes from EVTInstanceManager, the same class the server writes
        // it through.
        try (FileReader reader = new FileReader(EVTInstanceManager.getInstance(home.getPath()).getFileName())) {
            status = EVTInstanceStatusList.unmarshal(reader);
        }
        assertEquals(3, status.getEVTInstanceStatusCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(i, status.getEVTInstanceStatus(i).getInstanceId());
            // Status 1 is what every started instance is expected to report.
            assertEquals(1, status.getEVTInstanceStatus(i).getStatus());
        }

        // A sale: the card payment system stops on its hidden strings, so it is cancelled (9) with
        // status 111 (JPOS_E_FAILURE), and gets the instance's first receipt number.
        Files.writeString(new File(home, "INSTANCE_01/input.txt").toPath(), "2=0\n4=100\n97=Sale1\n99=0\n");
        File output = new File(home, "INSTANCE_01/output.txt");
        assertTrue(waitFor(output, true));
        // The file may appear before its contents are complete, so the test waits briefly before
        // reading.
        Thread.sleep(100);
        assertEquals("1=9\n2=0\n3=111\n6=0\n7=0\n41=1\n97=Sale1\n99=0", Files.readString(output.toPath()));
        // The server deletes the request after answering.
        assertFalse(new File(home, "INSTANCE_01/input.txt").exists());

        // A request the parser rejects is deleted and gets no answer.
        File input = new File(home, "input.txt");
        Files.writeString(input.toPath(), "2=sale\n99=0\n");
        // Deletion is the only sign that the rejected request was handled.
        assertTrue(waitFor(input, false));
        Thread.sleep(300);
        assertFalse(new File(home, "output.txt").exists());
        // Reads this JVM's open descriptors under /proc, which works only on Linux.
        assertFalse("the rejected request is not left open", openFiles().contains(input.getPath()));
    }

    /** The files this process holds open. */
    private static String openFiles() {
        StringBuilder files = new StringBuilder();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                files.append(Files.readSymbolicLink(fd.toPath())).append('\n');
            } catch (Exception closedMeanwhile) {
            }
        }
        return files.toString();
    }

    private static String answer(File dir, String request) throws Exception {
        File output = new File(dir, "output.txt");
        // Deletes the previous answer first, so that waitFor cannot return at once on an old
        // output.txt.
        output.delete();
        Files.writeString(new File(dir, "input.txt").toPath(), request);
        assertTrue(waitFor(output, true));
        Thread.sleep(100);
        return Files.readString(output.toPath());
    }

    @Test
    public void pinPadInstanceReadsChipAndSwipedCardsAndAnswersOtherTypesWithoutIt() throws Exception {
        File home = home();
        ByteArrayOutputStream screen = new ByteArrayOutputStream();
        StandInPinPad pad = new StandInPinPad(0, 20000, "60012345", new PrintStream(screen, true));
        pad.start();
        pad.serveInBackground();
        Path terminal = new File(home, "properties/terminal.properties").toPath();
        // Points the terminal at the PIN pad's actual port instead of the sample's 12000. This
        // must happen before the TransactionManager is built.
        Files.writeString(terminal, Files.readString(terminal).replace("ipPort=12000", "ipPort=" + pad.getPort()));
        pad.input("card chip 4761739001010010 2812 pin=1234");
        // The two cards are used in order, one for each sale that reaches the PIN pad.
        pad.input("card swipe 4761739001010010 2812");
        try {
            new TransactionManager(new SimpleClassFactory());
            // Each card is read on instance 0's PIN pad, then the sale stops at the card payment
            // system's hidden strings (status 111; 112 would be a card that was not read).
            assertEquals("1=9\n2=0\n3=111\n6=0\n7=0\n41=1\n97=Chip\n99=0", answer(home, "2=0\n4=2500\n97=Chip\n99=0\n"));
            String swiped = answer(home, "2=0\n4=1000\n97=Swipe\n99=0\n");
            // Receipt numbers count up: the chip sale took 1, so this sale takes 2.
            assertEquals("1=9\n2=0\n3=111\n6=0\n7=0\n41=2\n97=Swipe\n99=0", swiped);
            // 35 repeats the last answer; any other type is cancelled. Neither reaches the PIN pad
            // or takes a receipt number.
            assertEquals(swiped, answer(home, "2=35\n99=0\n"));
            // Type 99 comes back cancelled with its own type, status 0 and receipt 0.
            assertEquals("1=9\n2=99\n3=0\n6=0\n7=0\n41=0\n97=Close\n99=0", answer(home, "2=99\n97=Close\n99=0\n"));
            // split(...).length - 1 counts the prompts. Two means only the two sales reached the
            // PIN pad.
            assertEquals(screen.toString(), 2, screen.toString().split("INSERT OR SWIPE").length - 1);
        } finally {
            // The pad is stopped even when an assertion fails.
            pad.stop();
        }
    }

    private static int received(ByteArrayOutputStream printed) {
        // The -1 limit keeps trailing empty strings, so a match at the very end still counts:
        // "aXbX" split on "X" gives 3 parts, which means 2 matches.
        return printed.toString().split("Received Response:111", -1).length - 1;
    }

    @Test
    public void testRequestDispatcherPrintsTheStatusOfItsSale() throws Exception {
        home();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            // Overriding only getRequestDispatcher keeps the rest of SimpleClassFactory's wiring.
            new TransactionManager(new SimpleClassFactory() {
                public RequestDispatcher getRequestDispatcher(Configuration config, String instanceDir) {
                    return new TestRequestDispatcher();
                }
            });
            // Waits up to about 5 s for three responses. System.out is put back in finally, even
            // if the server throws.
            for (int i = 0; i < 100 && received(printed) < 3; i++) {
                Thread.sleep(50);
            }
        } finally {
            System.setOut(out);
        }
        // Exactly three, so an extra response would fail the test too.
        assertEquals(printed.toString(), 3, received(printed));
        assertTrue(printed.toString().contains("Sending Request"));
    }
}
