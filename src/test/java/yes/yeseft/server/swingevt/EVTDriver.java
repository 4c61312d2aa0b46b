package yes.yeseft.server.swingevt;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;

import pinpad.StandInPinPad;
import yes.yeseft.server.EVTInstanceManager;
import yes.yeseft.server.EVTTransactionManager;
import yes.yeseft.server.dccvat.DCCAmountCalculator;
import yes.yeseft.server.objects.EVTInstanceStatusList;

/**
 * Runs the window client's transaction manager in this process, as InitializingEVT builds it, with
 * the stand-in PIN pad, and plays one job against it as a POS would; prints what the POS and the
 * operator see, one line per step. Run under a display with MELVIRO_HOME (property) at a copy of
 * the sample home. Jobs: socket PORT, file, dcc PORT, receipt PORT.
 */
public class EVTDriver {

    static EVTTransactionManager mgr;
    static StandInPinPad pad;
    static String home;

    public static void main(String[] args) throws Exception {
        home = System.getProperty("MELVIRO_HOME");
        pad = new StandInPinPad(0, 5000, "60012345", System.out);
        pad.start();
        pad.serveInBackground();
        write(new File(home, "properties/terminal.properties"),
                "connection=IP\nipAddress=127.0.0.1\nipPort=" + pad.getPort() + "\nlinkTimeout=3000\n");
        mgr = new EVTTransactionManager(new EVTClassFactory(null), null);
        System.out.println("status after start: " + status(0));
        switch (args[0]) {
        case "socket":
            socket(Integer.parseInt(args[1]));
            break;
        case "file":
            file();
            break;
        case "dcc":
            dcc(Integer.parseInt(args[1]));
            break;
        case "receipt":
            receipt(Integer.parseInt(args[1]));
            break;
        }
        System.exit(0);
    }

    static void socket(int port) throws Exception {
        try (Socket pos = new Socket("127.0.0.1", port)) {
            pos.setSoTimeout(500);
            System.out.println("HB: " + ask(pos, "HB", 1000));
            System.out.println("35 first: " + ask(pos, "2=35\n99=0", 3000));
            ask(pos, "2=91\n99=0", 500);
            System.out.println("91 window showing: " + Gui.onEdt(mgr.evtWindow::isShowing));
            ask(pos, "2=90\n99=0", 500);
            System.out.println("90 window showing: " + Gui.onEdt(mgr.evtWindow::isShowing));
            send(pos, "x=1\n99=0");
            Thread.sleep(700);
            System.out.println("invalid: " + Gui.onEdt(mgr.evtWindow.lblUserMessage::getText) + ", window showing " + Gui.onEdt(mgr.evtWindow::isShowing));
            Thread.sleep(2000);
            System.out.println("invalid after 2 s: window showing " + Gui.onEdt(mgr.evtWindow::isShowing));
            // a sale that waits for its card on the PIN pad: another request meanwhile is busy
            send(pos, "2=0\n4=1000\n97=POS-1\n99=0");
            Thread.sleep(500);
            System.out.println("busy sale: " + ask(pos, "2=0\n4=1000\n99=0", 3000));
            // a second POS connected meanwhile is busy too; the sale's answer still goes to the first
            try (Socket other = new Socket("127.0.0.1", port)) {
                other.setSoTimeout(500);
                System.out.println("second client busy: " + ask(other, "2=0\n4=1000\n99=0", 3000));
                pad.input("card swipe 4761739001010010 2512");
                System.out.println("sale: " + ask(pos, "", 60000));
            }
            Thread.sleep(300);
            System.out.println("operator sees: " + Gui.onEdt(mgr.evtWindow.lblUserMessage::getText));
            System.out.println("35 after sale: " + ask(pos, "2=35\n99=0", 3000));
        }
    }

    static void file() throws Exception {
        File in = new File(home, "input.txt"), out = new File(home, "output.txt");
        System.out.println("35 first: " + exchange(in, out, "2=35\n99=0", 5000));
        exchange(in, out, "2=91\n99=0", 2500);
        System.out.println("91 window showing: " + Gui.onEdt(mgr.evtWindow::isShowing));
        exchange(in, out, "2=90\n99=0", 2500);
        System.out.println("90 window showing: " + Gui.onEdt(mgr.evtWindow::isShowing));
        // a refund that waits for its card on the PIN pad: a sale meanwhile is busy
        write(in, "2=20\n4=500\n97=POS-2\n99=0");
        for (int i = 0; i < 50 && in.exists(); i++) {
            Thread.sleep(100);
        }
        System.out.println("busy sale: " + exchange(in, out, "2=0\n4=1000\n99=0", 5000));
        pad.input("card swipe 4761739001010010 2512");
        System.out.println("refund: " + exchange(in, out, null, 60000));
        Thread.sleep(300);
        System.out.println("35 after refund: " + exchange(in, out, "2=35\n99=0", 5000));
    }

    /** The offered and requested amounts, then a sale and a VAT voucher request with DCC on. */
    static void dcc(int port) throws Exception {
        mgr.getYeseft().terminal.terminalData.put("dccAmount", Long.valueOf(12345));
        mgr.getYeseft().terminal.terminalData.put("DccExponent", Integer.valueOf(2));
        mgr.request.setAmount(1050);
        DCCAmountCalculator calculator = new DCCAmountCalculator(mgr.getYeseft());
        System.out.println("offered " + calculator.getOfferedAmount() + " requested " + calculator.getReqAmount());
        mgr.donationOfferAccepted = true;
        System.out.println(" with donation " + calculator.getReqAmount());
        mgr.donationOfferAccepted = false;
        try (Socket pos = new Socket("127.0.0.1", port)) {
            pos.setSoTimeout(500);
            pad.input("card swipe 4761739001010010 2512");
            System.out.println("sale: " + ask(pos, "2=0\n4=1000\n99=0", 60000));
            Thread.sleep(300);
            System.out.println("VAT voucher: " + ask(pos, "2=" + EVTTransactionManager.VAT_REFUND_VOUCHER + "\n4=1000\n99=0", 10000));
        }
        System.out.println("DCC/VAT manager built: " + (mgr.dccvatm != null));
    }

    /** A sale with receipt printing on: the receipt file, then the Duplicate Receipt button. */
    static void receipt(int port) throws Exception {
        try (Socket pos = new Socket("127.0.0.1", port)) {
            pos.setSoTimeout(500);
            pad.input("card swipe 4761739001010010 2512");
            System.out.println("sale: " + ask(pos, "2=0\n4=1234\n97=POS-3\n99=0", 60000));
        }
        File receipt = new File(home, "receipt.txt");
        System.out.println("receipt: " + new String(Files.readAllBytes(receipt.toPath())).replace("\n", "|").replaceAll("^[0-9/: ]*\\|", "DATE|"));
        System.out.println("duplicate enabled: " + Gui.waitFor(mgr.evtWindow.DuplicateReceipt::isEnabled, 2000));
        Gui.click(mgr.evtWindow, "Duplicate Receipt");
        Thread.sleep(1500);
        System.out.println("duplicate file left: " + new File(home, "DuplicateYESpos.txt").exists());
    }

    static int status(int instance) throws Exception {
        String file = EVTInstanceManager.getInstance(home).getFileName();
        EVTInstanceStatusList list = EVTInstanceStatusList.unmarshal(new java.io.FileReader(file));
        for (int i = 0; i < list.getEVTInstanceStatusCount(); i++) {
            if (list.getEVTInstanceStatus(i).getInstanceId() == instance) {
                return list.getEVTInstanceStatus(i).getStatus();
            }
        }
        return -1;
    }

    static void send(Socket pos, String message) throws Exception {
        OutputStream o = pos.getOutputStream();
        o.write(message.getBytes());
        o.flush();
    }

    /** Sends the message and reads the reply up to its end record; "none" when none came. */
    static String ask(Socket pos, String message, long ms) throws Exception {
        send(pos, message);
        StringBuilder reply = new StringBuilder();
        InputStream i = pos.getInputStream();
        long end = System.currentTimeMillis() + ms;
        byte[] buf = new byte[4096];
        while (System.currentTimeMillis() < end && !reply.toString().endsWith("99=0")) {
            try {
                int n = i.read(buf);
                if (n < 0) {
                    break;
                }
                reply.append(new String(buf, 0, n));
            } catch (SocketTimeoutException e) {
                // keep waiting
            }
        }
        return reply.length() == 0 ? "none" : reply.toString().replace("\n", " ");
    }

    /** Puts input.txt (unless message is null), waits for output.txt, takes it: its text, or "none". */
    static String exchange(File in, File out, String message, long ms) throws Exception {
        out.delete();
        if (message != null) {
            write(in, message);
        }
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (out.isFile()) {
                Thread.sleep(100);
                String text = new String(Files.readAllBytes(out.toPath()));
                out.delete();
                return text.replace("\n", " ");
            }
            Thread.sleep(100);
        }
        return "none";
    }

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }
}
