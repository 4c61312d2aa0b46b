package MelviRo.Ingenico;

import java.io.IOException;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import MelviRo.Ingenico.Driver.MelviRoSerialConnection;
import MelviRo.Ingenico.Driver.MelviRoSerialPort;
import MelviRo.drivers.Ethernet.MelviRoEthernet;
import MelviRo.Ingenico.request.TerminalTxnProcessingData;
import jpos.YESEFT;
import yes.yeseft.server.EVTTransactionManager;
import yes.yeseft.server.TransactionManager;

/**
 * Starts the iPP350 PIN pad of one instance: opens the link that terminal.properties names (IP:
 * ipAddress and ipPort, which sets EVTTransactionManager.IPPRAM_IP; SERIAL: serialPort and
 * baudRate), builds the driver (TerminalTxnProcessingCommands) on it, sets up the link, reads the
 * PIN pad's versions and serial number and sets the keypad sound. The frames go to
 * logs/terminal.log and the driver's messages to logs/emv.log in the instance folder.
 *
 * A PIN pad that cannot be reached or does not answer the link set-up ends the start with the
 * exception "UnabletosetlinkwithPED"; a serial port that does not exist or cannot be opened with
 * "NoSuchPort ..." or "PortInUse ..." (the window client shows a text for each).
 */
public class TerminalInitializeriPP350 {

	/** The frame log of the driver; set before the first driver is built. */
	public static Logger logger;

	private final YESEFT yeseft;
	private final PropertiesBean propertiesBean;
	private final int instanceId;
	private final String baseDir;
	private final String instanceDir;
	private MelviRoEthernet IPObject;
	private MelviRoSerialConnection serialConnection;
	private MelviRoSerialPort serialPort;

	public TerminalInitializeriPP350(YESEFT yeseft, PropertiesBean propertiesBean, int instanceId, String baseDir) {
		this.yeseft = yeseft;
		this.propertiesBean = propertiesBean;
		this.instanceId = instanceId;
		this.baseDir = baseDir;
		this.instanceDir = TransactionManager.getInstanceDirectory(baseDir, instanceId);
	}

	public TerminalTxnProcessingCommands initializeTerminal() throws Exception {
		logger = logTo("MelviRo.Ingenico.terminal." + instanceId, "terminal.log");
		logTo(instanceDir + "/logs", "emv.log");
		openLink();
		TerminalTxnProcessingCommands commands = new TerminalTxnProcessingCommands(yeseft, serialConnection, serialPort, instanceId, baseDir);
		commands.terminalTxnProcessingData = new TerminalTxnProcessingData(yeseft, propertiesBean);
		serialPort.setTimeOut(propertiesBean.getLinkTimeout());
		String link = commands.setUpLink();
		if (!link.contains("0002FEFE")) {
			logger.error("No link set-up reply from the PIN pad on " + serialPort.getName() + ": '" + link + "'");
			closeLink();
			throw new Exception("UnabletosetlinkwithPED");
		}
		commands.readVersion();
		logger.error("PIN pad RAM version " + commands.getRAMVersion() + ", security file version " + commands.getSecurityFileVer());
		if (yeseft != null && yeseft.getEVTManager() != null) {
			commands.readTerminalCapabilities();
			logger.error("PIN pad serial number " + yeseft.getEVTManager().IngenicoPinpadSerialNumber);
		}
		commands.keypadSound(propertiesBean.isKeypadSound());
		serialPort.setTimeOut(50000);
		return commands;
	}

	private void openLink() throws Exception {
		if (propertiesBean.isIPConnection()) {
			IPObject = new MelviRoEthernet(propertiesBean.getIpAddress(), propertiesBean.getIpPort());
			try {
				IPObject.openConnection(propertiesBean.getLinkTimeout());
			} catch (IOException e) {
				logger.error("No PIN pad at " + propertiesBean.getIpAddress() + ":" + propertiesBean.getIpPort() + ": " + e);
				throw new Exception("UnabletosetlinkwithPED");
			}
			serialPort = new MelviRoSerialPort(IPObject);
			EVTTransactionManager.IPPRAM_IP = true;
		} else {
			serialConnection = new MelviRoSerialConnection(propertiesBean.getSerialPort(), propertiesBean.getBaudRate());
			serialConnection.openConnection();
			serialPort = new MelviRoSerialPort(serialConnection);
			EVTTransactionManager.IPPRAM_IP = false;
		}
	}

	private void closeLink() {
		if (IPObject != null) {
			IPObject.closeConnection();
		}
		if (serialConnection != null) {
			serialConnection.closeConnection();
		}
	}

	/** The logger of that name, writing to logs/file in the instance folder (once). */
	private Logger logTo(String name, String file) {
		Logger log = Logger.getLogger(name);
		String appenderName = instanceDir + "/logs/" + file;
		if (log.getAppender(appenderName) == null) {
			try {
				Appender appender = new FileAppender(new PatternLayout("%d %-5p %m%n"), appenderName, true);
				appender.setName(appenderName);
				log.addAppender(appender);
			} catch (IOException e) {
				System.out.println("No PIN pad log " + appenderName + ": " + e);
			}
		}
		return log;
	}

	/** The IP link, or null for a serial PIN pad. */
	public MelviRoEthernet getIPObject() {
		return IPObject;
	}

	public MelviRoSerialConnection getSerialConnection() {
		return serialConnection;
	}

	public MelviRoSerialPort getSerialPort() {
		return serialPort;
	}
}
