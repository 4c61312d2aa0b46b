/*
 * Runs a system-tray icon whose menu either exits the JVM or toggles a window that lists each EVT
 * instance with its status. The status list is unmarshalled from the file named by
 * EVTInstanceManager for the MELVIRO_HOME directory. populateStatus does this once in the
 * constructor, then every two seconds from the table model's background thread via the Swing event
 * thread, followed by a full table refresh. instanceStatusList is the state shared by
 * populateStatus and the model, and because row 0 holds the header, list index i appears at table
 * row i + 1.
 */
package yes.yeseft.server;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileReader;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import snoozesoft.systray4j.SysTrayMenu;
import snoozesoft.systray4j.SysTrayMenuEvent;
import snoozesoft.systray4j.SysTrayMenuIcon;
import snoozesoft.systray4j.SysTrayMenuItem;
import snoozesoft.systray4j.SysTrayMenuListener;

import yes.yeseft.server.objects.EVTInstanceStatus;
import yes.yeseft.server.objects.EVTInstanceStatusList;

public class ServerMonitor extends JFrame {
	String path = null;
	private String statusFile = null;
	private EVTInstanceManager instanceManager;
	private EVTInstanceStatusList instanceStatusList;
	private SysTrayMenu menu;
	Monitor monitor = null;
	boolean showMonitor = false;

	public ServerMonitor() {

		// A MELVIRO_HOME system property takes precedence over the environment variable of the
		// same name.
		path = System.getProperty("MELVIRO_HOME", System.getenv("MELVIRO_HOME"));
		// MELVIRO_HOME falls back to the current directory when unset or empty.
		if(path == null || path.equals(""))
		{
			path = ".";
		}
		instanceManager = EVTInstanceManager.getInstance(path);
		// If this read fails, instanceStatusList stays null and the table shows only its header row.
		populateStatus();
		initializeSysTray();
	}
	public static void main(String[] argv) {
		new ServerMonitor();
	}
	private void initializeSysTray() {
		SysTrayMenuIcon icon = new SysTrayMenuIcon("emboss.ico");

		SysTrayMenuListener listener = new SysTrayListenerImpl();
		icon.addSysTrayMenuListener(listener);

		SysTrayMenuItem itemExit = new SysTrayMenuItem("Exit", "exit");
		itemExit.addSysTrayMenuListener(listener);

		SysTrayMenuItem itemMonitor = new SysTrayMenuItem("Monitor", "monitor");
		itemMonitor.addSysTrayMenuListener(listener);

		menu = new SysTrayMenu(icon, "Powered by EMBOSS");
		menu.addItem(itemExit);
		menu.addSeparator();
		menu.addItem(itemMonitor);
	}
	/**
	 * The Monitor window is built on the first toggle and reused afterwards, and showMonitor
	 * decides whether the next toggle shows or hides it. Monitor's constructor already shows the
	 * window, so the first toggle sets showMonitor to true and shows it again.
	 */
	private void toggleMonitor() {
		if(monitor == null)
		{
			System.out.println("Creating monitor");
			monitor = new Monitor();
		}
		showMonitor = !showMonitor;
		if(showMonitor)
		{
			monitor.show();
		}
		else
		{
			monitor.hide();
		}
	}
	class SysTrayListenerImpl implements SysTrayMenuListener {
		public void menuItemSelected(SysTrayMenuEvent e) {
			// Exit ends the whole JVM, including the model's endless refresh thread.
			if (e.getActionCommand().equals("exit")) {
				System.exit(0);
			}
			if(e.getActionCommand().equals("monitor"))
			{
				toggleMonitor();
			}
		}

		public void iconLeftClicked(SysTrayMenuEvent e) {
		}

		public void iconLeftDoubleClicked(SysTrayMenuEvent e) {
		}

	}
	class Monitor extends JFrame implements WindowListener
	{
		TransactionManagerTableModel tableModel;
		public Monitor()
		{
			super("EVT Monitor");
			tableModel = new TransactionManagerTableModel();
			JTable table = new JTable(tableModel)
			{
				private Font headerFont = new Font( null, Font.BOLD, 12 );
				public Component prepareRenderer(TableCellRenderer renderer,
						int row, int col)
				{
					Component c = super.prepareRenderer(renderer, row, col);
					// Swing reuses one renderer component across cells, so foreground and
					// background are set on every call, otherwise one cell's colours would carry
					// into the next.
					c.setForeground(Color.black);
					// Only the Status column of data rows is coloured by status code: online
					// green, doing transaction blue with white text, and offline or any other code
					// red.
					if(row > 0 && col == 1)
					{
						int status = tableModel.getStatus(row);
						switch(status)
						{
						case EVTInstanceManager.STATUS_ONLINE:
							c.setBackground(Color.green);
							break;
						case EVTInstanceManager.STATUS_OFFLINE:
							c.setBackground(Color.red);
							break;
				    	case EVTInstanceManager.STATUS_DOING_TRANSACTION:
							c.setBackground(Color.blue);
							c.setForeground(Color.white);
							break;
						default:
							c.setBackground(Color.red);
						}
					}
					else if(row == 0)
					{
						// Row 0 is drawn as a header because the model serves the column titles as
						// ordinary cell values.
						c.setBackground(Color.gray);
						c.setFont(headerFont);
																
					}
					else
					{
						c.setBackground(this.getBackground());
					}
					return c;
				}

			};
			add(table);
			addWindowListener(this);
			setSize(400,300);
			show();
		}
		public void	windowActivated(WindowEvent we)
		{
		}
		public void	windowClosed(WindowEvent we)
		{
		}
		/**
		 * The default JFrame close action only hides the window, and resetting showMonitor makes
		 * the next Monitor click show it instead of hiding it.
		 */
		public void	windowClosing(WindowEvent we)
		{
			showMonitor = false;
		}
		public void	windowDeactivated(WindowEvent we)
		{
			
		}
		public void	windowDeiconified(WindowEvent we)
		{
		}
		public void	windowIconified(WindowEvent we)
		{
		}
		public void	windowOpened(WindowEvent we)
		{
		}
	}
	/**
	 * Starts its own thread on construction, which every 2 seconds has the event thread reread the
	 * status file and fire a full table refresh, looping forever.
	 */
	class TransactionManagerTableModel extends AbstractTableModel implements Runnable
	{
		public TransactionManagerTableModel()
		{
			Thread t = new Thread(this);
			t.start();
		}
		public Object getValueAt(int row, int col)
		{
			try
			{
				// Row 0 returns the column titles, so data rows are shifted by one and row 1 reads
				// list entry 0.
				if(row == 0)
				{
					if(col == 0)
					{
						return "Instance";
					}
					if(col == 1)
					{
						return "Status";
					}
				}
				// A null list or entry reaching the code below lands in the catch, and the cell
				// gets null.
				EVTInstanceStatus instanceStatus = instanceStatusList.getEVTInstanceStatus(row - 1);
				if(col == 0)
				{
					return new Integer(instanceStatus.getInstanceId());
				}
				if(col == 1)
				{
					if(instanceStatus == null)
					{
						return "Not Started";
					}
					switch(instanceStatus.getStatus())
					{
					case EVTInstanceManager.STATUS_NOT_STARTED:
						return "Not Started";
					case EVTInstanceManager.STATUS_ONLINE:
						return "Online";
					case EVTInstanceManager.STATUS_OFFLINE:
						return "Offline";
					case EVTInstanceManager.STATUS_DOING_TRANSACTION:
						return "Doing Transaction";
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;

		}
		public int getColumnCount()
		{
			return 2;
		}

		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount()
		{
			// Before any successful read only the header row exists; afterwards there is one row
			// per instance plus the header, so 3 instances give 4 rows.
			if(instanceStatusList == null)
			{
				return 1;
			}
			return instanceStatusList.getEVTInstanceStatusCount() + 1;
		}
		/**
		 * Gives the renderer the status code for a table row, 0 when the list has no entry there
		 * and -1 when the lookup throws, for instance while instanceStatusList is still null.
		 */
		public int getStatus(int row)
		{
				try
				{
					EVTInstanceStatus instanceStatus = instanceStatusList.getEVTInstanceStatus(row - 1);
					if(instanceStatus == null)
					{
						return 0;
					}
					return instanceStatus.getStatus();
				}
				catch(Exception e)
				{
				}
				return -1;
		}

		public void run()
		{
			while(true)
			{
				try
				{
					// The sleep comes first, so the first refresh happens two seconds after the
					// model is built.
					Thread.sleep(2000);
					updateTable();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		public void updateTable()
		{
			// Running the reread on the event thread means the list is not swapped while Swing
			// paints from it, and fireTableDataChanged is issued on that thread as Swing requires.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					populateStatus();
					fireTableDataChanged();
				}
			});
		}
	}
	private void populateStatus() 
	{
		try
		{
		
			// The list is assigned only after a successful unmarshal, so a failed read leaves the
			// table showing the last good status.
			FileReader reader = new FileReader(instanceManager.getFileName());
			instanceStatusList = EVTInstanceStatusList.unmarshal(reader);
			reader.close();
			}
		catch(Exception ex)
		{
			System.err.println("Error in reading file...");
			ex.printStackTrace();
		}
	}
}
