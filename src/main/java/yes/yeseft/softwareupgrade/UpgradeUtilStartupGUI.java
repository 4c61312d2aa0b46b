/*
 * Swing window that runs the upgrade from the Spring bean on a worker thread while a second thread
 * animates a status label from the manager's ProgressTracker. main reads the flags before
 * initialize builds the frame, loads the beans and starts both threads. When upgrade returns,
 * upgradeDone pauses, may relaunch the application path, and ends the JVM, which also ends the
 * tracker thread. In auto mode the window is never shown and the pause is skipped.
 */
package yes.yeseft.softwareupgrade;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class UpgradeUtilStartupGUI extends JFrame {
		
	UpgradeManager upgradeManager;
	Log logger = LogFactory.getLog(UpgradeUtilStartupGUI.class);
	ProgressTracker progressTracker;
	JLabel lblStatus;
	/**
	 * Set by the -restart argument; makes upgradeDone launch the manager's application path before
	 * exiting.
	 */
	boolean restart = false;
	/**
	 * Set by the -auto argument; keeps the window hidden and skips the three-second pause.
	 */
	boolean automode = false;
	public void initialize() {
		
		lblStatus = new JLabel("");
		lblStatus.setHorizontalAlignment(JLabel.CENTER);
		
		JPanel contentPane = new JPanel();
		setContentPane(contentPane);
				
		BorderLayout layout = new BorderLayout();
		setLayout(layout);
			
		logger.info("Entering GUIMain");
		String nameOS = System.getProperty("os.name");
		logger.error("GUIMain nameOS::" + nameOS);
		ApplicationContext context = null;
		
		if (nameOS != null && nameOS.length() > 0 && nameOS.contains("Win")) {
			context = new ClassPathXmlApplicationContext("beans.xml");			
		}
		else { //  assume Linux
			context = new ClassPathXmlApplicationContext("beans-Linux.xml");
		}
		
		upgradeManager = (UpgradeManager)context.getBean("UpgradeManager");
		// The label reads the tracker held by the bean; if the bean has none, getStatusText
		// returns an empty string and the label stays blank.
		progressTracker = upgradeManager.getProgressTracker();
		
		Thread t = new Thread( new Runnable() {
			public void run() {
				logger.info("Before Call Inside upgrade method");				
				upgradeDone(upgradeManager.upgrade());				
				logger.info("After Call upgrade....");
			}
		});
		
		add(lblStatus, BorderLayout.CENTER);
		Thread tracker = new Thread(new Tracker());
		tracker.start();
		t.start();
		setTitle("EasyVTerminal Update Installer");
		setSize(500,120);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    setLocation(screenSize.width/2 - getWidth()/2, screenSize.height/2 - getHeight()/2);
		if(!getAutomode()) {
		    show();
		}

	}

	
	
	public void upgradeDone(boolean status) {
		try {
		// Outside auto mode the final status stays on screen for three seconds before the process
		// exits; an interrupt only ends the wait early.
		if(!automode)
			Thread.sleep(3000);
		}
		catch(Exception ex) {
			
		}
		if(restart) {
			String application = upgradeManager.getApplicationPath();
			Runtime rt = Runtime.getRuntime();
			try {
				// The path string is run as a command; a failure is only printed, and the exit
				// below still happens.
				rt.exec(application);
			}
			catch(Exception ex) {
				System.out.println("upgradeDone Method Exception.."+ex);
			}
		}
		System.exit(0);
	}
	
	public static void main(String[] argv) {
		UpgradeUtilStartupGUI me = new UpgradeUtilStartupGUI();		
		
		// Flags must match exactly and may come in any order; other arguments are ignored.
		for (int i = 0; i < argv.length; i++) {			
		    if (argv[i].equals("-auto")){
		       me.setAutomode(true);
		       System.out.println("Set auto flag true");
		    }
		    if (argv[i].equals("-restart")){
			       me.setRestart(true);
			       System.out.println("Set restart flag true");
			    }
		}
		
		me.initialize();
	}
	
	class Tracker implements Runnable {
		String last = ".";
		String[] terminators = {".   ", "..  ", "... ", "    "};
		boolean keepRunning = true;
				
		public void run() {
			int counter = 0;
			
			while(keepRunning) {
				try {
					Thread.sleep(300);
					counter++;
					// counter runs 1, 2, 3, 0, 1 and so on, so every 300 ms the suffix steps
					// through one, two and three dots and then blank.
					counter %= terminators.length;
					last = terminators[counter];
					
					// Label changes go to the Swing event thread, and the status is read there
					// when the task runs, not when it is queued.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							String status = getStatusText();
							// Final messages end with a period, so they show without the moving
							// dots; ongoing states get the changing suffix.
							if(status.endsWith(".")) {
								lblStatus.setText(status);
							}
							else {
								lblStatus.setText(status + last);
							}
						}
					});
				}
				catch(Exception exp) {
					logger.error("Error in Tracker.", exp);
				}
			}
		}

		public String getStatusText() {
			if(progressTracker != null) {
				String statusText = "";
				switch(progressTracker.getStatus()) {
					case ProgressTracker.INITIALIZING: statusText = "Initializing";break;
					case ProgressTracker.DOWNLOADING: statusText = "Downloading";break;
					case ProgressTracker.DOWNLOAD_FAILED: statusText = "Download Failed.";break;
					case ProgressTracker.EXTRACTING: statusText = "Extracting";break;
					case ProgressTracker.UPGRADE_FAILED: statusText = "Upgrade Failed.";break;
					case ProgressTracker.INITIALIZATION_FAILED: 
							statusText = "Failed to Initialize. " +
							"Please ensure that EasyVTerminal application is not running.";
							break;
					case ProgressTracker.UPGRADE_OK: statusText = "Upgrade Successfull.";break;
					case ProgressTracker.UPGRADE_NOT_REQUIRED: statusText = "No Upgrade Available.";break;
					// Any code not listed here, such as 0, shows as Updating.
					default:  statusText = "Updating"; break;
				}
				return statusText;
				}
			else {
				return "";
			}
		}
		
		public void stopRun() {
			keepRunning = false;
		}
		
	}



	public boolean getRestart() {
		return restart;
	}



	public void setRestart(boolean restart) {
		this.restart = restart;
	}



	public boolean getAutomode() {
		return automode;
	}



	public void setAutomode(boolean automode) {
		this.automode = automode;
	}

	
}
