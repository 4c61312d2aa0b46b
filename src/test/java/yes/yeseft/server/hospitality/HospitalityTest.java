/*
 * Runs the hospitality flow end to end against a scripted PIN pad and a bill host on a local
 * socket. start() queues the waiter's key presses and writes a configuration whose EVT host and
 * port point at the bill host and whose terminal settings point at the pad, then builds the
 * server. Each test then polls the pad's screen text and the payments file the bill host writes.
 * leftOpenToHost() reads Linux's TCP tables to check that the server closed its connections to the
 * host, and stop() tears the pieces down afterwards.
 */
package yes.yeseft.server.hospitality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pinpad.StandInPinPad;
import yes.yeseft.server.TransactionManager;
import yes.yeseft.server.hospitality.stub.BillHost;
import yes.yeseft.server.plugins.impl.SimpleClassFactory;
import yes.yeseft.server.plugins.interfaces.RequestDispatcher;
import yes.yeseft.server.plugins.objects.Configuration;

/**
 * A hospitality instance of the headless server (interfaceMethod 2), with the stand-in PIN pad
 * for the waiter's keys and the stand-in bill host holding bills 12 (45.60) and 13 (20.00).
 */
public class HospitalityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ByteArrayOutputStream screen = new ByteArrayOutputStream();
    private StandInPinPad pad;
    private BillHost billHost;
    private File payments;
    private RequestDispatcher dispatcher;
    private int port;

    /**
     * Keys are handed to the pad up front, in the order the flow asks for them; a test can pass
     * none and feed keys later.
     */
    private void start(String... keys) throws Exception {
        pad = new StandInPinPad(0, 20000, "60012345", new PrintStream(screen, true));
        pad.start();
        pad.serveInBackground();
        for (String key : keys) {
            pad.input(key);
        }
        // Asks the system for a free port and releases it at once, so the bill host and the
        // server's EVT settings can both use that number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        File home = tmp.getRoot();
        new File(home, "conf").mkdirs();
        new File(home, "properties").mkdirs();
        // EVTPort is the bill host's port; propertiesDir "." resolves to MELVIRO_HOME itself, so
        // the properties/terminal.properties written below is the one used.
        Files.writeString(new File(home, "conf/YESEFTConfiguration.xml").toPath(),
                "<YESEFTConfiguration><InstanceConfigurationList><InstanceConfiguration>"
                        + "<instanceId>0</instanceId><EVTHost>127.0.0.1</EVTHost><EVTPort>" + port + "</EVTPort>"
                        + "<propertiesDir>.</propertiesDir><showConfirmTxnScreen>true</showConfirmTxnScreen>"
                        + "<interfaceMethod>2</interfaceMethod>"
                        + "</InstanceConfiguration></InstanceConfigurationList></YESEFTConfiguration>");
        // Points the terminal at the pad's own listening port over IP.
        Files.writeString(new File(home, "properties/terminal.properties").toPath(),
                "connection=IP\nipPort=" + pad.getPort() + "\nlinkTimeout=3000\n");
        File bills = new File(home, "conf/bills.txt");
        // Each line is table;amount in pence, so "12;4560" is bill 12, shown on the pad as
        // GBP45.60.
        Files.writeString(bills.toPath(), "12;4560\n13;2000\n");
        payments = new File(home, "payments.txt");
        System.setProperty("MELVIRO_HOME", home.getPath());
        billHost = new BillHost("127.0.0.1", port, bills, payments);
        // serve runs on its own thread so that start() can go on to build the server.
        new Thread(billHost::serve).start();

        // As TestServer: the factory, once built, serves the instances of interfacing method 2
        // that the SimpleClassFactory's server starts (kept here only to stop it afterwards).
        new HospitalityClassFactory() {
            // Keeps the dispatcher the factory builds because stop() needs it; the field is only
            // set once the server asks the factory for it, and stays null otherwise.
            public RequestDispatcher getRequestDispatcher(Configuration config, String instanceDir) {
                return dispatcher = super.getRequestDispatcher(config, instanceDir);
            }
        };
        // Comes last, after the files, the property and the bill host are all in place.
        new TransactionManager(new SimpleClassFactory());
    }

    /**
     * Stops listening first, then sends cancel so that a flow still waiting on the pad can end,
     * and allows 300 ms for that before the pad itself is stopped.
     */
    @After
    public void stop() throws Exception {
        if (dispatcher != null) {
            dispatcher.stopListeningForRequest();
            pad.input("cancel");
            Thread.sleep(300);
        }
        pad.stop();
        billHost.close();
        System.clearProperty("MELVIRO_HOME");
    }

    /** Waits until the pad has shown the line. */
    private void shown(String line) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s in all; screen lines are framed by '|', so
        // the match is on a whole 16-character line.
        for (int i = 0; i < 200 && !screen.toString().contains("|" + line + "|"); i++) {
            Thread.sleep(50);
        }
        assertTrue(screen.toString(), screen.toString().contains("|" + line + "|"));
    }

    /** The server's connections to the bill host that the host has closed and the server has not. */
    private int leftOpenToHost() throws Exception {
        // In /proc/net/tcp and tcp6 the third column is the remote address and the fourth is the
        // state, where 08 is CLOSE_WAIT; for port 40000 the suffix looked for is ":9C40". The
        // header line never matches.
        int open = 0;
        for (String table : new String[] {"/proc/net/tcp", "/proc/net/tcp6"}) {
            for (String line : Files.readAllLines(new File(table).toPath())) {
                String[] f = line.trim().split("\\s+");
                if (f[2].endsWith(String.format(":%04X", port)) && f[3].equals("08")) {
                    open++;
                }
            }
        }
        return open;
    }

    private String sentToHost() throws Exception {
        // Waits up to about 10 s for the host to create the file, then 200 ms more so that the
        // whole response is written before it is read.
        for (int i = 0; i < 200 && !payments.exists(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        return Files.readString(payments.toPath());
    }

    @Test
    public void billListShowsTheHostsBillsAndConfirmsTheChosenOne() throws Exception {
        // The second "key 2" takes list entry 2, bill 13 at 20.00, and CANCEL answers the No.13?
        // prompt.
        start("key 2", "key 2", "key CANCEL");
        shown("1 12   -GBP45.60");
        shown("2 13   -GBP20.00");
        shown("Sale    GBP20.00");
        shown("     No.13?     ");
        assertEquals("list and bill connections closed", 0, leftOpenToHost());
        // Not confirmed: the bill stays open, one response with the continue flag goes back.
        assertEquals("0=1\n1=0\n2=0\n3=0\n6=0\n7=0\n41=0\n95=13\n98=1\n99=0\n\n", sentToHost());
    }

    @Test
    public void tableNumberFetchesAKnownBillAndTellsOfAnUnknownOne() throws Exception {
        // Table 99 is not in bills.txt, so it gives the message; table 12 then fetches 45.60.
        start("key 1", "amount 99", "key 1", "amount 12");
        shown(" No Transaction ");
        shown("    for '99'    ");
        shown("Sale    GBP45.60");
        shown("     No.12?     ");
        assertEquals("bill connections closed", 0, leftOpenToHost());
    }

    @Test
    public void billHostThatCannotBeReachedGivesNoTransaction() throws Exception {
        start();
        // Closed before any key is sent, so the lookup for table 12 cannot connect and shows the
        // same message as an unknown table.
        billHost.close();
        pad.input("key 1");
        pad.input("amount 12");
        shown(" No Transaction ");
        shown("    for '12'    ");
    }

    @Test
    public void confirmedBillIsPaidAsASaleAndTheResponsesGoBackToTheHost() throws Exception {
        start("key 1", "amount 12", "key ENTER", "card swipe 4761739001010010 2512", "key 3");
        String sent = sentToHost();
        shown("   GBP 45.60    ");
        // The card is read, then the sale stops at the card payment system's hidden strings
        // (cancelled, 1=9, status 111); continue later flags it.
        assertTrue(sent, sent.startsWith("0=1\n1=9\n2=0\n3=111\n"));
        // Only the start and the end of the response are checked; the lines between them are not
        // compared.
        assertTrue(sent, sent.endsWith("\n41=1\n95=12\n97=12\n98=1\n99=0\n\n"));
    }

    @Test
    public void closeTxnAfterACancelledCardReadClosesTheBill() throws Exception {
        start("key 1", "amount 12", "key ENTER", "cancel", "key 2");
        String sent = sentToHost();
        assertTrue(sent, sent.startsWith("0=1\n1=9\n2=0\n"));
        // Unlike the confirmed sale, this response ends without a 41=1 or 98=1 line.
        assertTrue("closed, not continued later: " + sent, sent.endsWith("\n95=12\n97=12\n99=0\n\n"));
    }
}
