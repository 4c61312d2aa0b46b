package yes.yeseft.server.swingevt;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;

import pinpad.StandInPinPad;
import yes.yeseft.server.EVTTransactionManager;

/**
 * Starts the window client on a desktop with a tray and chooses its tray menu items as a user
 * would: Show, Hide, then Exit, which ends the client. Prints the menu and the EVT window's state.
 */
public class TrayDriver {

    public static void main(String[] args) throws Exception {
        StandInPinPad pad = new StandInPinPad(0, 2000, "60012345", System.out);
        pad.start();
        pad.serveInBackground();
        // The file is overwritten whole with just the connection and port, and its properties
        // directory must already exist because FileWriter does not create it.
        try (FileWriter w = new FileWriter(new File(System.getProperty("MELVIRO_HOME"), "properties/terminal.properties"))) {
            w.write("connection=IP\nipPort=" + pad.getPort() + "\n");
        }
        InitializingEVT.main(new String[] { "0" });
        // The lambda gives null while no tray is supported or no icon is there yet, so waitFor
        // keeps polling; only the first icon is used.
        TrayIcon icon = Gui.waitFor(() -> SystemTray.isSupported() && SystemTray.getSystemTray().getTrayIcons().length > 0
                ? SystemTray.getSystemTray().getTrayIcons()[0] : null, 30000);
        if (icon == null) {
            System.out.println("no tray icon");
            System.exit(1);
        }
        PopupMenu menu = icon.getPopupMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.getItemCount(); i++) {
            items.append(' ').append(menu.getItem(i).getLabel());
        }
        System.out.println("tooltip: " + icon.getToolTip() + ", menu:" + items);
        choose(menu, "Show");
        // waitFor returns null on timeout, so this line prints true or null.
        System.out.println("after Show: " + Gui.waitFor(() -> EVTTransactionManager.GetWindowFrame().isShowing(), 3000));
        choose(menu, "Hide");
        System.out.println("after Hide: " + Gui.waitFor(() -> !EVTTransactionManager.GetWindowFrame().isShowing(), 3000));
        System.out.println("choosing Exit");
        System.out.flush();
        choose(menu, "Exit");
        // Reaching the next print means Exit did not end the process within ten seconds.
        Thread.sleep(10000);
        System.out.println("still running after Exit");
    }

    /**
     * Calls every listener of each item whose label matches, on the event thread, with a made-up
     * ACTION_PERFORMED event, because a MenuItem is not a button that Gui.click could find; an
     * unknown label does nothing.
     */
    private static void choose(PopupMenu menu, String label) throws Exception {
        for (int i = 0; i < menu.getItemCount(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getLabel().equals(label)) {
                Gui.onEdt(() -> {
                    for (ActionListener l : item.getActionListeners()) {
                        l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
                    }
                    return null;
                });
            }
        }
    }
}
