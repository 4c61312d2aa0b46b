package snoozesoft.systray4j;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

/**
 * Stand-in for the tray library systray4j (no package registry serves it): a tray icon with a
 * menu. Where the desktop has a tray (java.awt.SystemTray) the icon goes there, with the menu as
 * its pop-up. Where it has none, as under a bare X server, the menu is a small window of its own,
 * titled with the tool tip, in the bottom right corner of the screen, showing the icon and one
 * button per item; like a tray icon it does not close, an item (such as Exit) ends the program.
 * Each item or separator added goes on top of the menu, so the one added last is shown first.
 */
public class SysTrayMenu {

	private final SysTrayMenuIcon icon;
	private final String toolTip;
	/** The menu from top to bottom; null stands for a separator. */
	private final List<SysTrayMenuItem> entries = new ArrayList<SysTrayMenuItem>();
	private TrayIcon trayIcon;
	private JFrame window;
	private JPanel buttons;

	public SysTrayMenu(SysTrayMenuIcon icon, String toolTip) {
		this.icon = icon;
		this.toolTip = toolTip;
		onEventThread(new Runnable() {
			public void run() {
				show();
			}
		});
	}

	public void addItem(SysTrayMenuItem item) {
		add(item);
	}

	public void addSeparator() {
		add(null);
	}

	private void add(final SysTrayMenuItem item) {
		onEventThread(new Runnable() {
			public void run() {
				entries.add(0, item);
				rebuild();
			}
		});
	}

	private void show() {
		MouseAdapter clicks = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1)
					icon.fireClicked(e.getClickCount());
			}
		};
		if (SystemTray.isSupported()) {
			trayIcon = new TrayIcon(icon.image(), toolTip, new PopupMenu());
			trayIcon.setImageAutoSize(true);
			trayIcon.addMouseListener(clicks);
			try {
				SystemTray.getSystemTray().add(trayIcon);
				return;
			} catch (AWTException e) {
				System.err.println("systray4j stand-in: no room in the tray, showing a window: " + e);
				trayIcon = null;
			}
		}
		window = new JFrame(toolTip);
		window.setIconImage(icon.image());
		window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JLabel label = new JLabel(new ImageIcon(icon.image()));
		label.setToolTipText(toolTip);
		label.addMouseListener(clicks);
		buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
		buttons.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		window.getContentPane().add(label, "North");
		window.getContentPane().add(buttons, "Center");
		place();
		window.setVisible(true);
	}

	/** Sizes the window to its buttons and puts it in the bottom right corner, where trays sit. */
	private void place() {
		window.pack();
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		window.setLocation(screen.x + screen.width - window.getWidth(), screen.y + screen.height - window.getHeight());
	}

	private void rebuild() {
		if (trayIcon != null) {
			PopupMenu popup = trayIcon.getPopupMenu();
			popup.removeAll();
			for (final SysTrayMenuItem item : entries) {
				if (item == null) {
					popup.addSeparator();
					continue;
				}
				MenuItem menuItem = new MenuItem(item.label());
				menuItem.addActionListener(e -> item.fireSelected());
				popup.add(menuItem);
			}
		} else {
			buttons.removeAll();
			for (final SysTrayMenuItem item : entries) {
				JComponent c;
				if (item == null) {
					c = new JSeparator();
				} else {
					JButton button = new JButton(item.label());
					button.addActionListener(e -> item.fireSelected());
					c = button;
				}
				c.setAlignmentX(JComponent.CENTER_ALIGNMENT);
				c.setMaximumSize(new Dimension(Short.MAX_VALUE, c.getPreferredSize().height));
				buttons.add(c);
			}
			place();
		}
	}

	private static void onEventThread(Runnable r) {
		if (EventQueue.isDispatchThread()) {
			r.run();
			return;
		}
		try {
			EventQueue.invokeAndWait(r);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
