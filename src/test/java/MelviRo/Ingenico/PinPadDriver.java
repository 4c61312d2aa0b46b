/*
 * Runs a whole card-reading session through the window client's transaction manager against a
 * StandInPinPad and prints each outcome for PinPadWindowClientTest to match line by line. The pad
 * is started and serving before terminal.properties under MELVIRO_HOME is rewritten with its port,
 * and only then is the manager built, so the manager links to this pad. Each queued card input is
 * followed by processTransaction, one printed line of what the device and driver hold, and
 * EMV_StopTxn. A final contactless tap prints its own line before the manager closes and the
 * process exits.
 */
package MelviRo.Ingenico;

import java.io.File;
import java.io.FileWriter;

import jpos.JposException;
import jpos.YESEFT;
import pinpad.StandInPinPad;
import yes.yeseft.server.EVTTransactionManager;
import yes.yeseft.server.swingevt.EVTClassFactory;

/**
 * Builds the window client's transaction manager (under a display, MELVIRO_HOME at a copy of the
 * sample home) with the stand-in PIN pad and reads cards as the device does; prints one line per
 * step: what the driver and the device hold afterwards.
 */
public class PinPadDriver {

    public static void main(String[] args) throws Exception {
        // The serial number given here comes back on the "link:" line, where
        // PinPadWindowClientTest expects 60012345.
        StandInPinPad pad = new StandInPinPad(0, 3000, "60012345", System.out);
        pad.start();
        pad.serveInBackground();
        // This file must hold the pad's port before the manager is constructed below, because the
        // manager builds its PIN pad link from terminal.properties.
        try (FileWriter w = new FileWriter(new File(System.getProperty("MELVIRO_HOME"), "properties/terminal.properties"))) {
            w.write("connection=IP\nipPort=" + pad.getPort() + "\nlinkTimeout=3000\n");
        }
        EVTTransactionManager mgr = new EVTTransactionManager(new EVTClassFactory(null), null);
        TerminalTxnProcessingCommands t = mgr.terminalTxnCommandsiPP350;
        YESEFT y = mgr.getYeseft();
        System.out.println("link: serial " + mgr.IngenicoPinpadSerialNumber + " version " + t.getRAMVersion() + " " + t.getSecurityFileVer());
        // Each row is a label, the transaction type passed to processTransaction, and the input
        // the pad plays back when the driver asks for a card.
        String[][] reads = { { "chip sale", "0", "card chip 4761739001010010 2512 pin=1234" },
                { "swipe sale", "0", "card swipe 5413330089010012 2612" },
                { "chip refund", "20", "card chip 4761739001010010 2512" },
                { "cancel", "0", "cancel" } };
        for (String[] read : reads) {
            pad.input(read[2]);
            String error = "";
            try {
                // The caught message goes at the end of the printed line, so a failing read such
                // as the cancel row still prints one line instead of stopping the loop.
                y.processTransaction(Integer.parseInt(read[1]), 2500, 0);
            } catch (JposException e) {
                error = e.getMessage();
            }
            System.out.println(read[0] + ": mode " + y.getChipStripeOrKeyed() + " 5A " + t.getPopulateDataTable().get("5A")
                    + " 5F24 " + t.getPopulateDataTable().get("5F24") + " 57 " + t.getPopulateDataTable().get("57")
                    + " track " + Ingenico350Util.convertHexToString(t.serialPortConnectioniPP350.getTrack2())
                    + " refund " + y.chipRefundFlag + " / " + error);
            // Ends each row's transaction before the next row's card is queued.
            t.EMV_StopTxn();
        }
        // The tap is queued before EMV_StartContactLessTxn is called, just as the card rows queue
        // their input before processTransaction.
        pad.input("card tap 376000000000006 2711");
        System.out.println("tap: " + t.EMV_StartContactLessTxn() + " mode " + y.getChipStripeOrKeyed() + " 5A "
                + t.getPopulateDataTable().get("5A") + " 9F39 " + t.getPopulateDataTable().get("9F39") + " status " + t.start_ctls_status);
        mgr.close();
        // PinPadWindowClientTest requires exit status 0 and reads every printed line only after
        // the process has ended.
        System.exit(0);
    }
}
