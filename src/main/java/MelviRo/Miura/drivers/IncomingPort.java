/*
 * Runs a one-shot timeout check on its own thread. After a fixed wait it reads the static
 * MelviRoSerialPort.incomingport flag, which other code sets. If the flag is still false it shows
 * an error dialog, optionally cleans up the transaction window and monitor, and exits.
 */
package MelviRo.Miura.drivers;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import jpos.YESEFT;

import yes.yeseft.server.MessageResource;

/**
 * Watchdog thread: if MelviRoSerialPort.incomingport is still false 90 seconds after start, it
 * reports a port error and ends the process.
 */
public class IncomingPort extends Thread {

    /**
     * Must be set before run whenever incomingportTxn is true, since that branch calls its EVT
     * manager; the no-argument constructor leaves it null.
     */
    public YESEFT yeseft;

    public IncomingPort() {
    }

    public IncomingPort(YESEFT yeseft) {
        this.yeseft = yeseft;
    }

    @Override
    public void run() {
        // Busy-wait for 90 seconds before checking whether the incoming port was reached
        Date d1 = new Date();
        Date d2 = new Date();
        while (d2.getTime() - d1.getTime() < 90000) {
            d2 = new Date();
        }

        if (MelviRoSerialPort.incomingport == false) {
            // Marks the port as handled before the dialog opens, so the flag no longer reads
            // false.
            MelviRoSerialPort.incomingport = true;
            // When incomingportTxn is set, the EVT window is hidden and the message gains a
            // restart hint.
            if (MelviRoSerialPort.incomingportTxn) {
                System.out.println("Inside IncomingPort yeseft....." + yeseft);
                yeseft.getEVTManager().hideEVTWindow();
                JOptionPane.showMessageDialog(null, MessageResource.getMessage("", "Wrong Outgoing Port " + "\n" + "Or" + "\n" + "PED Is Searching Bluetooth Connection" + "\n" + "Please Re-Start IPC"), MessageResource.getMessage("yeseftInterface", "YESEFTInterface"), JOptionPane.ERROR_MESSAGE);
                yeseft.getEVTManager().startingForm.closeEasyVMonitor();
                try {
                    // Gives the monitor two seconds to close before the process exits.
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(IncomingPort.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                JOptionPane.showMessageDialog(null, MessageResource.getMessage("", "Wrong Outgoing Port " + "\n" + "Or" + "\n" + "PED Is Searching Bluetooth Connection"), MessageResource.getMessage("yeseftInterface", "YESEFTInterface"), JOptionPane.ERROR_MESSAGE);
            }
            // Both branches reach this only after the modal dialog is dismissed, because
            // showMessageDialog blocks.
            System.exit(0);
        }
    }
}
