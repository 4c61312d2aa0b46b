package yes.yeseft.server.swingevt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pinpad.StandInPinPad;
import yes.yeseft.server.EVTInstanceManager;
import yes.yeseft.server.SampleHome;
import yes.yeseft.server.objects.EVTInstanceStatusList;

/**
 * The window client's jobs, each in a JVM of its own under xvfb-run, on a copy of the sample home
 * with the stand-in PIN pad; the drivers act as the POS and the operator and print what they see.
 */
public class EVTClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Path home;
    private int port;
    /** Whether a started JVM gets MELVIRO_HOME as a system property too and runs in the home, or has it in its environment alone and runs elsewhere. */
    private boolean homeProperty = true;

    /** A copy of the sample home whose instance 0 uses a free port; settings: pairs of text and its replacement. */
    private void home(String... settings) throws Exception {
        Assume.assumeTrue(new File("/usr/bin/xvfb-run").exists());
        home = SampleHome.copyTo(tmp.getRoot().toPath());
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Path conf = home.resolve("conf/YESEFTConfiguration.xml");
        String xml = new String(Files.readAllBytes(conf)).replace("<port>10000</port>", "<port>" + port + "</port>");
        for (int i = 0; i < settings.length; i += 2) {
            xml = xml.replace(settings[i], settings[i + 1]);
        }
        Files.write(conf, xml.getBytes());
    }

    private Process start(String main, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("xvfb-run", "-a", System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path")));
        if (homeProperty) {
            cmd.add("-DMELVIRO_HOME=" + home);
        }
        cmd.add(main);
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(homeProperty ? home.toFile() : tmp.newFolder("elsewhere")).redirectErrorStream(true)
                .redirectOutput(home.resolve("driver.log").toFile());
        pb.environment().put("MELVIRO_HOME", home.toString());
        return pb.start();
    }

    /** Runs the driver to its end (at most two minutes): what it printed. */
    private String run(String main, String... args) throws Exception {
        Process p = start(main, args);
        boolean ended = p.waitFor(120, java.util.concurrent.TimeUnit.SECONDS);
        if (!ended) {
            p.descendants().forEach(ProcessHandle::destroyForcibly);
            p.destroyForcibly();
        }
        String out = new String(Files.readAllBytes(home.resolve("driver.log")));
        assertTrue(out, ended);
        assertEquals(out, 0, p.exitValue());
        return out;
    }

    private int status(int instance) throws Exception {
        File file = new File(EVTInstanceManager.getInstance(home.toString()).getFileName());
        if (!file.exists()) {
            return -1;
        }
        try (java.io.FileReader r = new java.io.FileReader(file)) {
            EVTInstanceStatusList list = EVTInstanceStatusList.unmarshal(r);
            for (int i = 0; i < list.getEVTInstanceStatusCount(); i++) {
                if (list.getEVTInstanceStatus(i).getInstanceId() == instance) {
                    return list.getEVTInstanceStatus(i).getStatus();
                }
            }
        }
        return -1;
    }

    /**
     * Instance 1 starts in another folder, with MELVIRO_HOME in its environment alone, listens on its port and is
     * online; type 99 ends it, not started.
     */
    @Test
    public void clientStartsInstanceListensAndType99ClosesIt() throws Exception {
        home();
        homeProperty = false;
        Path conf = home.resolve("conf/YESEFTConfiguration.xml");
        Files.write(conf, new String(Files.readAllBytes(conf)).replace("<port>10001</port>", "<port>" + port + "</port>").getBytes());
        StandInPinPad pad = new StandInPinPad(0, 2000, "60012345", System.out);
        pad.start();
        pad.serveInBackground();
        Files.write(home.resolve("INSTANCE_01/properties/terminal.properties"),
                ("connection=IP\nipPort=" + pad.getPort() + "\n").getBytes());
        Process client = start(StartDriver.class.getName(), "1", "0");
        try {
            long end = System.currentTimeMillis() + 30000;
            while (status(1) != EVTInstanceManager.STATUS_ONLINE && System.currentTimeMillis() < end) {
                Thread.sleep(200);
            }
            assertEquals(EVTInstanceManager.STATUS_NOT_STARTED, status(0));
            assertEquals(EVTInstanceManager.STATUS_ONLINE, status(1));
            try (Socket pos = new Socket("127.0.0.1", port)) {
                pos.getOutputStream().write("2=99\n99=0".getBytes());
                assertEquals(-1, pos.getInputStream().read());
            }
            client.waitFor(60, java.util.concurrent.TimeUnit.SECONDS);
            String out = new String(Files.readAllBytes(home.resolve("driver.log")));
            assertTrue(out, out.contains("Instance 1 listening, directory " + home + "/INSTANCE_01"));
            assertTrue(out, out.contains("Instance 1 closed"));
            assertEquals(EVTInstanceManager.STATUS_NOT_STARTED, status(1));
            assertTrue(new String(Files.readAllBytes(home.resolve("properties/easyvmonitor-config.properties"))).contains("EasyVTerminalPID=0"));
        } finally {
            client.descendants().forEach(ProcessHandle::destroyForcibly);
            client.destroyForcibly();
            pad.stop();
        }
    }

    /** On a desktop with a tray (trayer), the tray menu's Show and Hide show and hide the window and Exit ends the client. */
    @Test
    public void trayMenuShowsHidesAndExits() throws Exception {
        Assume.assumeTrue(new File("/usr/bin/trayer").exists());
        home();
        ProcessBuilder pb = new ProcessBuilder("xvfb-run", "-a", "bash", "-c", "trayer --transparent false & sleep 1; exec "
                + System.getProperty("java.home") + "/bin/java -cp '" + System.getProperty("java.class.path") + "' -DMELVIRO_HOME='"
                + home + "' " + TrayDriver.class.getName()).directory(home.toFile()).redirectErrorStream(true)
                .redirectOutput(home.resolve("driver.log").toFile());
        pb.environment().put("MELVIRO_HOME", home.toString());
        Process p = pb.start();
        boolean ended = p.waitFor(90, java.util.concurrent.TimeUnit.SECONDS);
        p.descendants().forEach(ProcessHandle::destroyForcibly);
        String out = new String(Files.readAllBytes(home.resolve("driver.log")));
        assertTrue(out, ended);
        assertTrue(out, out.contains("tooltip: Powered By Acme, menu: Show Hide Exit"));
        assertTrue(out, out.contains("after Show: true"));
        assertTrue(out, out.contains("after Hide: true"));
        assertTrue(out, out.contains("Instance 0 closed"));
        assertTrue(out, !out.contains("still running after Exit"));
    }

    /** A configured base folder that does not exist gives the message and ends the client. */
    @Test
    public void missingBaseFolderIsReportedAndEndsTheClient() throws Exception {
        home();
        Path conf = home.resolve("conf/YESEFTConfiguration.xml");
        Files.write(conf, new String(Files.readAllBytes(conf)).replace("<propertiesDir>.</propertiesDir>",
                "<propertiesDir>missing</propertiesDir>").getBytes());
        String out = run(StartDriver.class.getName(), "0", "20");
        assertTrue(out, out.contains("box: Base dir doesn't exist..."));
    }

    /**
     * MELVIRO_HOME only in the environment, started in another folder: the kiosk setting is read
     * from that home, so a missing base folder ends the client without a message box.
     */
    @Test
    public void homeFromTheEnvironmentAloneIsRead() throws Exception {
        home("<environment>1</environment>", "<environment>4</environment>", "<propertiesDir>.</propertiesDir>",
                "<propertiesDir>missing</propertiesDir>");
        ProcessBuilder pb = new ProcessBuilder("xvfb-run", "-a", System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), StartDriver.class.getName(), "0", "20")
                .directory(tmp.newFolder("elsewhere")).redirectErrorStream(true);
        pb.environment().put("MELVIRO_HOME", home.toString());
        Process p = pb.start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        assertTrue(out, !out.contains("box:"));
        assertTrue(new String(Files.readAllBytes(home.resolve("properties/easyvmonitor-config.properties"))).matches("(?s).*EasyVTerminalPID=[1-9].*"));
    }

    /** The socket dispatcher's answers and the window as the operator sees it. */
    @Test
    public void socketRequestsAreServed() throws Exception {
        home();
        String out = run(EVTDriver.class.getName(), "socket", "" + port);
        assertTrue(out, out.contains("status after start: 1"));
        assertTrue(out, out.contains("HB: none"));
        assertTrue(out, out.contains("35 first: 1=0 2=0 41=0 99=0"));
        assertTrue(out, out.contains("91 window showing: true"));
        assertTrue(out, out.contains("90 window showing: false"));
        assertTrue(out, out.contains("invalid: Invalid Request, window showing true"));
        assertTrue(out, out.contains("invalid after 2 s: window showing false"));
        assertTrue(out, out.contains("busy sale: 3=42 99=0"));
        assertTrue(out, out.contains("second client busy: 3=42 99=0"));
        // the card is read on the PIN pad; the card payment system stops on its hidden strings
        assertTrue(out, out.contains("sale: 1=9 2=0 3=111 6=0 7=0 41=1 97=POS-1 99=0"));
        assertTrue(out, out.contains("operator sees: CANCELLED"));
        assertTrue(out, out.contains("35 after sale: 1=9 2=0 3=111 6=0 7=0 41=1 97=POS-1 99=0"));
    }

    /** The file dispatcher's answers over input.txt and output.txt. */
    @Test
    public void fileRequestsAreServed() throws Exception {
        home("<interfaceMethod>0</interfaceMethod>", "<interfaceMethod>1</interfaceMethod>");
        String out = run(EVTDriver.class.getName(), "file");
        assertTrue(out, out.contains("35 first: 1=0 2=0 41=0 99=0"));
        assertTrue(out, out.contains("91 window showing: true"));
        assertTrue(out, out.contains("90 window showing: false"));
        assertTrue(out, out.contains("busy sale: 3=42 99=0"));
        assertTrue(out, out.contains("refund: 1=9 2=20 3=111 6=0 7=0 41=1 97=POS-2 99=0"));
        assertTrue(out, out.contains("35 after refund: 1=9 2=20 3=111 6=0 7=0 41=1 97=POS-2 99=0"));
    }

    /** The referral dialog's checks, the on-screen keyboard and the timer. */
    @Test
    public void referralDialogChecksTheCode() throws Exception {
        home();
        String out = run(ReferralDriver.class.getName());
        assertTrue(out, out.contains("typed valid: accepted=true closed"));
        assertTrue(out, out.contains("empty mode 2: [Please Enter Authorization Code] accepted=false still open"));
        assertTrue(out, out.contains("empty mode 1: [Continue without Authorization Code?] accepted=true closed"));
        assertTrue(out, out.contains("short: [Please Enter Authorization Code above 5 characters] accepted=false still open"));
        assertTrue(out, out.contains("not alphanumeric: [Please Enter Alpha Numeric characters only] accepted=false still open"));
        assertTrue(out, out.contains("spaced valid: accepted=true closed"));
        assertTrue(out, out.contains("keyboard: AB1234 accepted=true"));
        assertTrue(out, out.contains("timer: closed accepted=false"));
    }

    /** DCC amounts; DCC and the VAT voucher stop at the SOAP client's hidden strings. */
    @Test
    public void dccAmountsAndDccVatStopAtTheSoapClient() throws Exception {
        home();
        Files.write(home.resolve("properties/yeseft.properties"), "DCCEnabled=true\n".getBytes());
        String out = run(EVTDriver.class.getName(), "dcc", "" + port);
        assertTrue(out, out.contains("offered 123.45 requested 10.5") && out.contains("with donation 11.0"));
        assertTrue(out, out.contains("DCC / VAT not available. Reason:java.lang.ExceptionInInitializerError"));
        assertTrue(out, out.contains("sale: 1=9 2=0 3=111"));
        assertTrue(out, out.contains("VAT refund voucher not available"));
        assertTrue(out, out.contains("VAT voucher: 1=9 2=12"));
        assertTrue(out, out.contains("DCC/VAT manager built: false"));
    }

    /** With printReceiptFlag the receipt is written and sent to the printer; Duplicate Receipt is offered. */
    @Test
    public void receiptIsWrittenAndPrinted() throws Exception {
        home("<environment>1</environment>", "<environment>1</environment><printReceiptFlag>true</printReceiptFlag>");
        String out = run(EVTDriver.class.getName(), "receipt", "" + port);
        assertTrue(out, out.contains("receipt: DATE|SALE|Receipt No: 1|Ref: POS-3|Amount: 12.34|CANCELLED|"));
        assertTrue(out, out.contains("duplicate enabled: true"));
        assertTrue(out, out.contains("duplicate file left: false"));
    }
}
