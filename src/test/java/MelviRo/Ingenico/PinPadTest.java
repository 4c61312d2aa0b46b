/*
 * Drives the iPP350 driver against a StandInPinPad over loopback or through piped streams, without
 * the EVT manager. Most tests call connect, which starts the pad, writes a terminal.properties for
 * its port and has TerminalInitializeriPP350 build the driver. The tests then queue pad input
 * (keys, amounts, cards, cancel) before the call that reads it. Afterwards they check return
 * values, driver fields and what the pad printed to console. The timeout and framing tests build
 * the port or driver by hand, over a socket that never answers or a pipe they write into
 * themselves.
 */
package MelviRo.Ingenico;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import MelviRo.Ingenico.Driver.MelviRoSerialPort;
import MelviRo.Ingenico.request.TerminalCommandConstants;
import MelviRo.Ingenico.request.TerminalTxnProcessingData;
import MelviRo.drivers.Ethernet.MelviRoEthernet;
import MelviRo.drivers.common.Hex;
import jpos.JposException;
import jpos.YESEFT;
import pinpad.StandInPinPad;

/**
 * The iPP350 driver against the stand-in PIN pad over loopback, headless (no EVT manager): the
 * device's PIN pad calls, a sale's start amount, keyed entry, a PIN pad that does not answer, a
 * reply in two parts and the port's framing. The card reads and the link set-up by the window
 * client's manager run in PinPadWindowClientTest.
 */
public class PinPadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Everything the pad prints goes here, so tests can search it for what the pad displayed
     * (menus, text lines, keypad sound).
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();

    /** A stand-in PIN pad on a free port, and the driver the initializer builds on it from terminal.properties. */
    private TerminalTxnProcessingCommands connect(YESEFT yeseft, StandInPinPad pad) throws Exception {
        pad.start();
        pad.serveInBackground();
        File properties = tmp.newFile("terminal.properties");
        try (FileWriter w = new FileWriter(properties)) {
            // keypadSound=false is checked later in the pad output as "keypad sound off".
            w.write("connection=IP\nipAddress=127.0.0.1\nipPort=" + pad.getPort() + "\nkeypadSound=false\n");
        }
        // initializeTerminal opens the link and reads the version, which is why getRAMVersion
        // already returns 0350 right after connect.
        return new TerminalInitializeriPP350(yeseft, new PropertiesBean(properties), 0, tmp.getRoot().getPath()).initializeTerminal();
    }

    @Test(timeout = 20000)
    public void deviceShowsTextAsksKeyMenuAndAmountOnThePinPad() throws Exception {
        YESEFT yeseft = new YESEFT();
        StandInPinPad pad = new StandInPinPad(0, 3000, "60012345", new PrintStream(console, true));
        TerminalTxnProcessingCommands t = connect(yeseft, pad);
        assertEquals("version read at the link set-up", "0350", t.getRAMVersion());
        yeseft.setPinPad(t);
        // The second text is seventeen characters long and the pad prints sixteen-character lines,
        // so it appears cut to "A TEXT OF SEVENT", with WELCOME centred above it.
        yeseft.displayMessageOnTerminal("WELCOME", "A TEXT OF SEVENTEEN", "", "");
        // The key is queued before the message box is shown, so the box takes it as its answer:
        // ENTER gives true, and key 5 in the next step gives false.
        pad.input("key ENTER");
        assertTrue(yeseft.displayMessageBoxOnTerminal("GBP 25.00", "ACCEPT?", "", 2000));
        pad.input("key 5");
        assertFalse("a key other than enter", yeseft.displayMessageBoxOnTerminal("GBP 25.00", "ACCEPT?", "", 2000));
        // With no key within 300 ms the menu call returns 0.
        assertEquals("a menu nobody answers", 0, yeseft.displayMenuOnTerminal("OLD;MENU", 300));
        // It is closed on the pad, so the next key answers the menu shown then.
        CompletableFuture<Integer> menu = CompletableFuture.supplyAsync(() -> yeseft.displayMenuOnTerminal("TABLE;BILL;EXIT", 2000));
        // Waits up to 40 times 50 ms, that is 2 s, for the pad to print the new menu, so that key
        // 2 arrives while that menu is on the pad.
        for (int i = 0; i < 40 && !console.toString().contains("|3 EXIT"); i++) {
            Thread.sleep(50);
        }
        assertTrue("the new menu is shown", console.toString().contains("|3 EXIT"));
        pad.input("key 2");
        assertEquals(2, (int) menu.get());
        pad.input("amount 12");
        // The pad's amount input comes back as the table number 12, and a cancel gives -1.
        assertEquals(12, yeseft.getTableNumberFromTerminal());
        pad.input("cancel");
        assertEquals(-1, yeseft.getTableNumberFromTerminal());
        String shown = console.toString();
        assertTrue(shown, shown.contains("keypad sound off"));
        assertTrue(shown, shown.contains("|    WELCOME     |\n|A TEXT OF SEVENT|"));
        assertTrue(shown, shown.contains("|2 BILL          |"));
    }

    @Test(timeout = 20000)
    public void saleStartsWithItsOwnAmountWhileAnotherInstanceSetsItsOwn() throws Exception {
        YESEFT yeseft = new YESEFT();
        // while the pad shows 25.00, another instance's sale on its own thread sets 33.00 EUR
        PrintStream padConsole = new PrintStream(console, true) {
            @Override
            public void println(String line) {
                super.println(line);
                if (line.contains("GBP 25.00")) {
                    Thread otherInstance = new Thread(() -> {
                        // These setters are static, so they change shared state that the running
                        // sale could read.
                        TerminalTxnProcessingData.setAmount(3300);
                        TerminalTxnProcessingData.setCurrencyCode("0978");
                    });
                    otherInstance.start();
                    try {
                        otherInstance.join();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        };
        StandInPinPad pad = new StandInPinPad(0, 3000, "60012345", padConsole);
        yeseft.setPinPad(connect(yeseft, pad));
        // open, claim and setDeviceEnabled are done in the JavaPOS order before processTransaction
        // is called.
        yeseft.open(tmp.getRoot().getPath());
        yeseft.claim(0);
        yeseft.setDeviceEnabled(true);
        pad.input("card swipe 4761739001010010 2812");
        try {
            // The amount 2500 is what the pad should show as 25.00; the check below expects it
            // with currency 0826 on the SALE screen, not the 33.00 / 0978 set meanwhile.
            yeseft.processTransaction(YESEFT.TXN_TYPE_SALE, 2500, 0);
        } catch (JposException e) {
            // the Elavon connector's hidden strings stop the sale after the card read
        }
        assertTrue(console.toString(), console.toString().contains("|SALE            |\n|25.00 (0826)    |"));
    }

    @Test(timeout = 20000)
    public void keyedCardComesBackParsedAndCancelLeavesNoKeyedState() throws Exception {
        YESEFT yeseft = new YESEFT();
        StandInPinPad pad = new StandInPinPad(0, 3000, "60012345", new PrintStream(console, true));
        TerminalTxnProcessingCommands t = connect(yeseft, pad);
        pad.input("card keyed 4761739001010010 2512 123");
        // A keyed card returns status 9000, and its PAN, expiry and CVV are kept apart on the
        // driver.
        assertEquals("9000", t.cardDataKeyEntry());
        assertEquals("4761739001010010/2512/123", t.getCardEntryPAN() + "/" + t.getCardEntryExpDate() + "/" + t.getCardEntryCVV());
        // ICCardData joins PAN, "D", expiry and CVV; PANFirstDigit holds the PAN's first six
        // digits.
        assertEquals("4761739001010010D2512123", yeseft.terminal.terminalData.get("ICCardData"));
        assertEquals("476173", yeseft.terminal.terminalData.get("PANFirstDigit"));
        pad.input("cancel");
        // A cancel returns an empty status and leaves keyedTxn false.
        assertEquals("", t.cardDataKeyEntry());
        assertFalse("the next frames are logged as usual", t.keyedTxn);
    }

    @Test(timeout = 20000)
    public void pinPadThatDoesNotAnswerEndsWithTheTimeoutResults() throws Exception {
        // A backlog of one on loopback accepts the connection, but nothing ever reads or replies,
        // so every call has to end by timing out.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            File properties = tmp.newFile("terminal.properties");
            try (FileWriter w = new FileWriter(properties)) {
                // The file has no connection line and a 500 ms link timeout, so the initializer
                // gives up quickly with the expected message.
                w.write("ipPort=" + silent.getLocalPort() + "\nlinkTimeout=500\n");
            }
            try {
                new TerminalInitializeriPP350(new YESEFT(), new PropertiesBean(properties), 0, tmp.getRoot().getPath()).initializeTerminal();
                throw new AssertionError("no link");
            } catch (Exception e) {
                assertEquals("UnabletosetlinkwithPED", e.getMessage());
            }
            // Since the initializer refused, the driver is built by hand on an open link to the
            // silent socket.
            MelviRoEthernet link = new MelviRoEthernet("127.0.0.1", silent.getLocalPort());
            link.openConnection(500);
            TerminalTxnProcessingCommands t = new TerminalTxnProcessingCommands(new YESEFT(), null, new MelviRoSerialPort(link), 0, tmp.getRoot().getPath());
            // Each call returns its empty result, an empty string or 0, after its timeout instead
            // of throwing.
            assertEquals("", t.displayTextWithWaitKey(300));
            t.serialPort.setTimeOut(300);
            assertEquals(0, t.readAmount());
            assertEquals("no status, no exception", "", t.EMVCompleteTransaction(TerminalCommandConstants.Online_completed));
            link.closeConnection();
        }
    }

    @Test(timeout = 20000)
    public void cardDataReplyInTwoPartsIsLoggedMasked() throws Exception {
        TerminalTxnProcessingCommands t = connect(new YESEFT(), new StandInPinPad(0, 3000, "60012345", new PrintStream(console, true)));
        // a tapped card's PAN and track 2, stored at the start, come back in the reply
        String pan = "4005551234567898";
        String track2 = pan + "D271220100000F";
        // The PAN and track 2 are stored in the data table under tags 5A and 57 before the reply
        // that repeats them arrives.
        t.getPopulateDataTable().put("5A", pan);
        t.getPopulateDataTable().put("57", track2);
        // The reply is an ACK byte followed by the framed payload FA01, tag 5A with 8 bytes of
        // PAN, tag 57 with 15 bytes of track 2, and status 9000.
        byte[] reply = Hex.fromString("06" + Ingenico350Util.createAPDUCommand(Hex.fromString("FA01" + "5A08" + pan + "570F" + track2 + "9000")));
        PipedOutputStream pad = new PipedOutputStream();
        // The driver's port is swapped for a pipe so the test decides when each byte arrives.
        t.serialPort = new MelviRoSerialPort(new PipedInputStream(pad, 4096), new ByteArrayOutputStream(), "pipe");
        t.serialPort.setTimeOut(300);
        // the reply stops after the PAN's first byte; the rest comes once the wait is over
        int split = 9;
        pad.write(Arrays.copyOf(reply, split));
        pad.flush();
        Thread rest = new Thread(() -> {
            try {
                // 600 ms is longer than the 300 ms port timeout, so the second part arrives only
                // after the first wait has run out.
                Thread.sleep(600);
                pad.write(Arrays.copyOfRange(reply, split, reply.length));
                pad.flush();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        rest.start();
        // With displayResponse set, the driver writes the formatted reply to logs/terminal.log
        // under the temporary root.
        t.displayResponse = true;
        String frame = t.writeOnPortAndWait(new byte[0], "non-interactive");
        rest.join();
        assertTrue(frame, frame.contains(pan + "570F" + track2));
        String log = Files.readString(new File(tmp.getRoot(), "logs/terminal.log").toPath());
        assertTrue(log, log.contains("Received Response(Formatted)"));
        // The last ten PAN digits must not appear in the log in the spaced form that AddedSpace
        // gives.
        assertFalse(log, log.contains(Ingenico350Util.AddedSpace("1234567898")));
    }

    @Test(timeout = 5000)
    public void portHandsBackOneWholeFrameAtATime() throws Exception {
        // A frame is STX 02, a two-byte length 0005, the payload, one byte that is the XOR of the
        // length and payload bytes (00^05^FF^0B^00^00^00 = F1), and ETX 03.
        assertEquals("020005FF0B000000F103", Ingenico350Util.createAPDUCommand(Hex.fromString("FF0B000000")));
        PipedOutputStream pad = new PipedOutputStream();
        MelviRoSerialPort port = new MelviRoSerialPort(new PipedInputStream(pad, 4096), new ByteArrayOutputStream(), "pipe");
        // ACK and a frame whose payload FA 02 03 10 90 00 goes DLE-stuffed, split after a DLE; the
        // next frame and a bare ACK come in the same write as its end.
        byte[] first = Hex.fromString("06020006FA10021003101090007D03");
        // The first write stops after 06 02 00 06 FA 10, that is, on a DLE byte.
        pad.write(Arrays.copyOf(first, 6));
        pad.flush();
        // The frame's end, the whole next frame and a bare ACK come in one write.
        pad.write(Hex.append(Arrays.copyOfRange(first, 6, first.length), Hex.fromString("020003FA9000690306")));
        pad.flush();
        port.setTimeOut(2000);
        // The first call returns the ACK and the first frame exactly as received, still
        // DLE-stuffed, and leaves the rest for the next call.
        assertArrayEquals(first, port.physicalLayer(new byte[0], 100, "non-interactive"));
        // Each DLE before 02, 03 or 10 is dropped, so 10 02 10 03 10 10 becomes 02 03 10; the
        // check byte 7D is the XOR over the unstuffed bytes 00 06 FA 02 03 10 90 00.
        assertEquals("06020006FA02031090007D03", Ingenico350Util.removeDLECharacters(first));
        // The second call returns the next frame (00^03^FA^90^00 = 69) without the trailing ACK.
        assertEquals("020003FA90006903", Hex.toString(port.physicalLayer(new byte[0], 100, "non-interactive")));
        port.setTimeOut(200);
        // The leftover 06 has no frame after it, so it is returned alone once the 200 ms timeout
        // ends.
        assertEquals("a bare ACK once the timeout is over", "06", Hex.toString(port.physicalLayer(new byte[0], 100, "interactive")));
    }
}
