/*
 * Starts one instance of the payment client and shows a splash frame while it loads. Construction
 * first loads the message bundles, because the splash labels read their text from MessageResource.
 * main then calls initialize, which records this JVM's process id, checks the base and instance
 * directories, and starts a background TransactionManagerInitializer. That initializer builds the
 * EVTTransactionManager, hides the splash and installs the tray menu; any failure there shows an
 * error and exits. The instance number, the manager map tmMap and the shared EVT window tie the
 * startup thread, the tray actions and the shutdown hook together.
 */
package yes.yeseft.server.swingevt;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import snoozesoft.systray4j.SysTrayMenu;

import yes.yeseft.server.EVTTransactionManager;
import yes.yeseft.server.MessageResource;
import yes.yeseft.server.TransactionManager;
import yes.yeseft.server.plugins.impl.XMLConfigurationReader;
import yes.yeseft.server.plugins.interfaces.JVTClassFactory;
import yes.yeseft.server.plugins.objects.Configuration;

@SuppressWarnings({ "rawtypes", "serial"})
public class InitializingEVT extends JFrame {

	// Sentinel colour value: initialize compares the configured background colour with it, and the
	// tray Show action compares the manager's RED and GREEN values with it, to choose between the
	// look-and-feel or bevel path and explicit RGB colouring.
	private static int DEFAULT_COLOR_CODE = -2147483633;
	// Set from the first program argument; it selects the INSTANCE_NN configuration directory,
	// keys tmMap, and adds the _NN suffix to the tray tooltip.
	public static int instance = 0;
	// Receives the '@'-separated tokens of the JVM runtime name in setprocessId; only the first
	// token is written to the properties file.
	String runtimeNameParts[] = new String[2];
	String processid;
    String propertiesFile = null; 
    // Environment read from the XML configuration in initComponents; every dialog path compares it
    // with entryModeKiosk and suppresses dialogs when the two match.
    public static int ENVIRONMENT;
    // Environment value that marks kiosk mode, in which error dialogs are skipped and, in the EVT
    // window, action buttons are hidden rather than greyed out.
    private int entryModeKiosk = 4;
    JVTClassFactory classFactory;
    String osName = "Win";
	private ResourceBundle messages = null;
	private ResourceBundle secondarymsg = null;
	protected Locale currentLocale = null;
	public static boolean comport = false;
	// Read only when startup fails with an empty message; when false, the COM-port error text
	// replaces the generic initialization message.
	public static boolean  isPinpadConncted = true;
    private HashMap languageMap=null;
    public String seclangua =null;
    Configuration config;
    @SuppressWarnings("rawtypes")
	private UIManager.LookAndFeelInfo[] looks;
	@SuppressWarnings("unused")
	private int intLAF;
	@SuppressWarnings("unused")
	private String strLAF;
	
	// Message resources must load first, because initComponents builds the splash labels from
	// MessageResource texts.
	public InitializingEVT() {
        messageResourceLoad();
		initComponents();
		toFront();
	}
	/**
	 * Initializes all the look and feels available.
	 */
	@SuppressWarnings("unchecked")
	public void initLookAndFeel() {
		// Starts from index 2 and steps one place modulo the installed count: with four installed
		// looks it picks index 3, and with three it wraps to index 0.
		intLAF = 2;
		looks = UIManager.getInstalledLookAndFeels();
		intLAF = (intLAF + 1) % looks.length;
		try {
			 UIManager.setLookAndFeel(looks[intLAF].getClassName());
			// Re-applies the UI delegates to this frame's existing components, so the splash picks
			// up the newly set look and feel.
			SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	* Load message resources
	* This *must* be called before any GUI components are created
	*/
	public void messageResourceLoad() {
		// The class factory supplies the Configuration that every later step in this class reads:
		// resolution, language, colour, visibility and base directory.
		classFactory = new EVTClassFactory(this);
		config = classFactory.getConfiguration();
		// High-resolution mode enlarges the fonts of all option panes and also sets
		// ShowEVTWindow's static flag, which the tray menu later reads to enlarge its item fonts.
		if (config.getHighResolution(false)) {
			ShowEVTWindow.IS_HIGH_RESOLUTION = true;
			UIManager.put("OptionPane.messageFont", new Font("Microsoft Sans Serif",Font.BOLD,30));
			UIManager.put("OptionPane.buttonFont", new Font("Microsoft Sans Serif",Font.BOLD,22));
		}
		// A missing language or country defaults to en and CA.
		String language = config.getLanguage(null)==null?"en":config.getLanguage(null);
		String country = config.getCountry(null)==null?"CA":config.getCountry(null);
		// Maps a configured country code to the language code of the secondary bundle; for
		// example, country GE gives de and the secondary locale de_GE.
		languageMap = new HashMap();
		languageMap.put("AU",  "at");
		languageMap.put("CZ",  "cz");
		languageMap.put("GE",  "de");
		languageMap.put("FI",  "fi");
		languageMap.put("NL", "nl");
		languageMap.put("HU", "hu");
		languageMap.put("NO", "no");
		languageMap.put("PL", "pl");
		languageMap.put("SE", "se");
		languageMap.put("FR", "fr");
		languageMap.put("FR", "fr");
		languageMap.put("SW", "de");
		languageMap.put("BL", "fl");
		languageMap.put("FR", "fr");
		try{
			if(languageMap !=null &&languageMap.size()>0){
				if((String)languageMap.get(country)!=null){
				seclangua = (String)languageMap.get(country);
					if(seclangua!=null && !seclangua.equals("")){
					System.out.println("--------------------"+seclangua);
					setSeclangua(seclangua);
					}
					currentLocale = new Locale(seclangua, country);
					// If this secondary bundle cannot be found, the exception skips the
					// primary-bundle code below and goes straight to the en_CA fallback.
					secondarymsg = ResourceBundle.getBundle("JVTMessageBundle", currentLocale);
					MessageResource.loadSecondry("JVTMessageBundle", currentLocale);
				
			}
			}
			// English with any of these countries falls back to en_CA, so en with GE loads the
			// en_CA bundle instead of en_GE.
			if (language.equals("en") && (country.equals("AT")||country.equals("PL")||country.equals("FR")||country.equals("SE")||country.equals("CZ")||country.equals("HU")||country.equals("NO")||country.equals("FI")||country.equals("AU")||country.equals("NL")||country.equals("GE"))) {
				country = "CA";
				currentLocale = new Locale(language, country);
			} else if (language.equals("fr") && (country.equals("SW")||country.equals("BL"))) {
				country = "FR";
				currentLocale = new Locale(language, country);
			} else if (language.equals("de") && country.equals("GB")) {
				country = "GE";
				currentLocale = new Locale(language, country);
				System.out.println("language########"+language);
				System.out.println("country#######"+country);
			} else {
			currentLocale = new Locale(language, country);
			}
			messages = ResourceBundle.getBundle("JVTMessageBundle", currentLocale);
			MessageResource.load("JVTMessageBundle", currentLocale);
		}
		catch(Exception e){
			try{
				currentLocale = new Locale(language, country);
				// The fallback always uses Locale.CANADA, whatever was configured, and also makes
				// it the JVM default locale.
				currentLocale = Locale.CANADA;
				Locale.setDefault(currentLocale);
				messages = ResourceBundle.getBundle("JVTMessageBundle", currentLocale);
				MessageResource.load("JVTMessageBundle", currentLocale);
			}
			catch(Exception ex){
				// If even the en_CA bundle fails, only this line is printed, and messages stays
				// unloaded.
				System.out.println("--Exception when not pick default--");
			}
			
		}
	}

	@SuppressWarnings("unused")
	private void initComponents() {
				// Reading the configuration.
				melviroHome = TransactionManager.getMelviroHome();
				// The configuration file is read from the home directory given by
				// TransactionManager, before initialize replaces melviroHome with the environment
				// variable.
				String configurationFile = melviroHome + "/conf/YESEFTConfiguration.xml";

				Configuration tempConfiguration = new XMLConfigurationReader(configurationFile).readConfig(instance);
				// The environment is read per instance, so it depends on instance having been set
				// by main before construction.
				ENVIRONMENT = tempConfiguration.getEnvironment(1);
				
		
        // Closing the splash window does nothing; the process ends only through the exit paths in
        // this class.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        jPSplash = new JPanel();
        lblStarting = new JLabel();
        lblPicture1 = new JLabel();
        lblStatus = new JLabel();
        getContentPane().setLayout(new AbsoluteLayout());
        jPSplash.setLayout(new AbsoluteLayout());
        String starting = MessageResource.getMessage("startingEVT", "Starting Integrated Payment Client");
        // Long translations get a smaller font: the default 34-character text exceeds 32 and is
        // drawn at size 14 instead of 16.
        if (starting.length() > 32) {
        	lblStarting.setFont(new Font("Microsoft Sans Serif",Font.BOLD,14));
        }
        else {
        	lblStarting.setFont(new Font("Microsoft Sans Serif",Font.BOLD,16));
        }
        lblStarting.setHorizontalAlignment(SwingConstants.CENTER);
        lblStarting.setText(starting);
        lblStarting.setHorizontalAlignment(SwingConstants.CENTER);
        jPSplash.add(lblStarting, new AbsoluteConstraints(10, 80, 300, -1));
        lblPicture1.setIcon(new ImageIcon(melviroHome + "/images/emboss_logo_small.JPG"));
        lblPicture1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        jPSplash.add(lblPicture1, new AbsoluteConstraints(20, 160, -1, 30));
        lblStatus.setFont(new Font("Microsoft Sans Serif",Font.PLAIN,12));
        lblStatus.setHorizontalAlignment(SwingConstants.CENTER);
        lblStatus.setText(MessageResource.getMessage("creatingPaymentSubsystem", "Creating Payment Subsystem"));
        jPSplash.add(lblStatus, new AbsoluteConstraints(10, 110, 290, -1));
        getContentPane().add(jPSplash, new AbsoluteConstraints(0, 0, 320, 210));
        Dimension dim = getToolkit().getScreenSize();
        // Places the frame near the upper-left third of the screen; this is computed before
        // pack(), so it subtracts the frame's size as it stands at that point.
        setLocation(dim.width / 3 - getWidth() / 3, dim.height / 3 - getHeight() / 3);
        setUndecorated(true);
        pack();
	}

	public static void main(String[] args) {
        try {
            // A missing or non-numeric first argument leaves instance 0, which uses the base
            // directory itself.
            instance = Integer.parseInt(args[0]);
        } catch(Exception t) {
            instance = 0;
        }

        // Frame construction and initialize run on the event dispatch thread, so the modal error
        // dialogs in initialize block that thread until they are closed.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
            	initializingEVT = new InitializingEVT();
                initializingEVT.initialize(initializingEVT);
            }
        });
    }

    @SuppressWarnings({ "serial", "deprecation", "unused" })
	public void initialize(InitializingEVT initializingEVT) {
		// Overrides the home directory set in initComponents; when the variable is unset, the
		// current directory is used.
		melviroHome = System.getenv("MELVIRO_HOME");
        if (melviroHome == null) {
            melviroHome = ".";
        }
		propertiesFile = melviroHome + "/properties/easyvmonitor-config.properties";
    	// Runs after propertiesFile is set, since setprocessId reads and rewrites that file.
    	setprocessId();
      boolean alwaysOnTop = config.getAlwaysOnTop(false);
      // The background colour is stored as a decimal integer string and defaults to 16777215; a
      // value equal to DEFAULT_COLOR_CODE selects a look and feel instead of a fixed colour.
      int color=new Integer(config.getBackGroundColor("16777215")).intValue();
      if(color==DEFAULT_COLOR_CODE) {
    	  initializingEVT.initLookAndFeel();
      }else{
          ColorUtility colorUtility =new ColorUtility();
          int[] rgb=colorUtility.getRGBColor(config.getBackGroundColor("16777215"));
          setColor(rgb[0], rgb[1], rgb[2]);
      }
      if(!config.getEnableEvtScreen(true)){
          initializingEVT.setVisible(false); 
      }else{
     initializingEVT.setAlwaysOnTop(alwaysOnTop);  
     initializingEVT.setVisible(true);
      }
     String basePropertiesDir = config.getBaseDirectory("");
        File baseFile = new File(basePropertiesDir);
        // Without a valid base directory the process exits with status 0; the error dialog appears
        // only outside kiosk mode, after always-on-top is cleared so the dialog is not hidden
        // behind the splash.
        if (!baseFile.isDirectory()) {
        	if (ENVIRONMENT != entryModeKiosk){
    		    initializingEVT.setAlwaysOnTop(false);

        	JOptionPane.showMessageDialog(this,MessageResource.getMessage("baseDirNtExist","Base dir doesn't exist..."),"YESEFTInterface",JOptionPane.ERROR_MESSAGE);
        	} 
            System.exit(0);
            
        }

        loadCurrencyCodes(basePropertiesDir+"/properties/" + "currency.codes.properties");

        // Pads the instance number to two digits: instance 3 uses INSTANCE_03 and instance 12 uses
        // INSTANCE_12.
        DecimalFormat df = new DecimalFormat("00");
        File configDir;
        if (instance == 0) {
            configDir = new File(basePropertiesDir);
        } else {
            configDir = new File(basePropertiesDir+"/INSTANCE_" + df.format(instance));
        }
        if (configDir.exists() && configDir.isDirectory()) {
        // Registers the instance with a null manager before the initializer starts;
        // TransactionManagerInitializer replaces it once the manager is built. Until then, the
        // shutdown loop throws on this null and its catch absorbs it.
        tmMap.put(new Integer(instance), null);
        TransactionManagerInitializer starter = new TransactionManagerInitializer();
        Thread t = new Thread(starter);
        t.start();
    	// Pauses the event dispatch thread for one second while the initializer thread starts
    	// building the manager.
    	try {Thread.sleep(1000);}catch(InterruptedException ie) {}
        }
        else {
        	if (ENVIRONMENT != entryModeKiosk){ 
        	JOptionPane.showMessageDialog(this,MessageResource.getMessage("instanceDirNtExist","Instance dir doesn't exist..."),"YESEFTInterface",JOptionPane.ERROR_MESSAGE);
        	}
            System.exit(0);
        }
        // Registered only after a successful directory check; the hook closes every manager held
        // in tmMap when the JVM exits.
        Thread shutThread = new Thread(new ShutdownHandler());
        Runtime.getRuntime().addShutdownHook(shutThread);

        
    }    
    // Filled by loadCurrencyCodes from currency.codes.properties under the base directory.
    private Properties currencyCodes = new Properties();
    // Maps an instance number to its EVTTransactionManager; it is written by initialize and the
    // initializer thread and read by the shutdown hook.
    private HashMap tmMap = new HashMap();

    private String melviroHome = null;
    private static InitializingEVT initializingEVT;
    // The last EVT window handled by the tray Show action; the Hide action falls back to it when
    // no window is registered with EVTTransactionManager.
    private ShowEVTWindow evtWindow;
    EVTTransactionManager txnManager;
    private SysTrayMenu menu;

	//System tray
    @SuppressWarnings("static-access")
    public void putIconOnSystemTray() {
        // Called from the initializer thread once the manager exists; on platforms without tray
        // support, only a line is printed and no menu is installed.
        if (SystemTray.isSupported()) {
            SystemTray tray = SystemTray.getSystemTray();
            Image image = Toolkit.getDefaultToolkit().getImage(melviroHome+"/images/emboss16x16.jpg");
            final PopupMenu menu = new PopupMenu();

            final MenuItem show = new MenuItem(MessageResource.getMessage("show", "Show"));
            final MenuItem hide = new MenuItem(MessageResource.getMessage("hide", "Hide"));
            final MenuItem exit = new MenuItem(MessageResource.getMessage("exit", "Exit"));
            if(ShowEVTWindow.IS_HIGH_RESOLUTION){
            	show.setFont(new Font(ShowEVTWindow.FONT,Font.PLAIN, 25));
            	hide.setFont(new Font(ShowEVTWindow.FONT,Font.PLAIN, 25));
            	exit.setFont(new Font(ShowEVTWindow.FONT,Font.PLAIN, 25));
            }
            // Every mouse callback is empty, so clicks on the icon itself trigger nothing beyond
            // what the action listener receives.
            MouseListener mouseListener = new MouseListener() {

                @Override
                public void mouseClicked(MouseEvent e) {
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                }

                @Override
                public void mouseExited(MouseEvent e) {
                }
              
                @Override
                public void mousePressed(MouseEvent e) {               
                }

                @Override
                public void mouseReleased(MouseEvent e) {               
                }

            };

            // One listener serves all three menu items and the tray icon, and it branches on the
            // event source; an action from the icon itself matches none of the branches.
            ActionListener actionListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (e.getSource() == exit) {
                    	if(txnManager!=null){
                    		// Ends the printer process by image name, using the name the manager
                    		// reports for this instance or the home directory when that name is
                    		// blank; the tabs separate tokens because Runtime.exec splits the
                    		// command on whitespace.
                    		String printerCommand=txnManager.getInstancePrinterString(instance);
						    if(printerCommand==null || printerCommand.trim().equals("")){
						    	printerCommand=melviroHome;
						    }
						    String killCommand = "taskkill\t/im\t" + printerCommand +
								" /f";
							try {
							Runtime.getRuntime().exec(killCommand);
							System.out.println("Kill process Successfully");
							} catch (Exception ex) {
							ex.printStackTrace();
							} 
                    		try{
                    			// For iPP350 terminals, it shortens the serial timeout and puts
                    			// the welcome text back on the terminal display before closing;
                    			// failures here are ignored so that shutdown continues.
                    			if(txnManager.iPP350 || txnManager.iPP350_CTLS){
                                    txnManager.terminalTxnCommandsiPP350.serialPort.setTimeOut(1000); 
                    			String msg = MessageResource.getMessage("welcomeMsg","WELCOME");
								txnManager.terminalTxnCommandsiPP350.displayText("",msg, "", "");
                    			}
                    		}catch(Exception ex){
                    			
                    		}
                        	if(EVTTransactionManager.IPPRAM_IP) {
    							txnManager.IPObject.closeConnection();
    						}
                          txnManager.close();
                          // closeEasyVMonitor always ends by exiting the JVM, so the exit call
                          // below is reached only when no manager was ever built.
                          closeEasyVMonitor();
                        	
                    	}
                    	System.exit(0);
                        	
                    }
                    if (e.getSource() == show) {
                    	// The EVT window is shared through EVTTransactionManager's static
                    	// accessor, so Show reuses a window created by a transaction rather than
                    	// opening a second one.
                    	evtWindow  = EVTTransactionManager.GetWindowFrame();
                        if(evtWindow==null){
                        	evtWindow.WATERMARK = txnManager.WATERMARK;
                        	evtWindow = new ShowEVTWindow();
            		        evtWindow.setEVTPosition();
            		        // When both the RED and GREEN values equal the sentinel, the panel
            		        // gets a raised bevel border; otherwise the manager's RGB colour is
            		        // applied.
            		        if(txnManager.RED==DEFAULT_COLOR_CODE && txnManager.GREEN==DEFAULT_COLOR_CODE ) {
            		    	evtWindow.jPanel4.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            		        }else{
            		    	evtWindow.setColor(txnManager.RED, txnManager.GREEN, txnManager.BLUE);
            		        }
            		        if(!config.getEnableEvtScreen(true)){
                               evtWindow.setVisible(false);     
            		        }else{
            		       evtWindow.setVisible(true);
            		        }
                            evtWindow.btCancel.setForeground(new Color(153,153,153));
							evtWindow.btCancel.setEnabled(false);
							// Outside kiosk mode the action buttons stay visible but are greyed
							// out and disabled; in kiosk mode they are hidden, so no transaction
							// action is offered until a transaction enables them.
							if (ENVIRONMENT != entryModeKiosk){
								evtWindow.btAccept.setForeground(new Color(153,153,153));
								evtWindow.btAccept.setEnabled(false); 
								evtWindow.btCashBackNo.setForeground(new Color(153,153,153));
								evtWindow. btCashBackNo.setEnabled(false);
								evtWindow.btReject.setForeground(new Color(153,153,153));
								evtWindow. btReject.setEnabled(false);
								evtWindow.DuplicateReceipt.setForeground(new Color(153,153,153));
								evtWindow.DuplicateReceipt.setEnabled(false); 
								evtWindow.ContinueButton.setForeground(new Color(153,153,153));
								evtWindow.ContinueButton.setEnabled(false); 
								evtWindow.btCashBackYes.setForeground(new Color(153,153,153));
								evtWindow.btCashBackYes.setEnabled(false);
								evtWindow.pinBypassButton.setForeground(new Color(153,153,153));
								evtWindow.pinBypassButton.setEnabled(false);
								evtWindow.btManualEntry.setForeground(new Color(153,153,153));
								evtWindow.btManualEntry.setEnabled(false);
	                        }
							else{
								evtWindow.btAccept.setVisible(false); 
								evtWindow.btReject.setVisible(false); 
								evtWindow.btCashBackNo.setVisible(false);
								evtWindow.DuplicateReceipt.setVisible(false);
								evtWindow.ContinueButton.setVisible(false);
								evtWindow.btCashBackYes.setVisible(false);
								evtWindow.btManualEntry.setVisible(false);
	                            evtWindow.pinBypassButton.setVisible(false);

							}
							// Registers the new window so that later Show and Hide actions, and
							// the transaction code, operate on the same frame.
							EVTTransactionManager.SetWindowFrame(evtWindow);
                        	
                        }//After 1st transaction this part of the code covers..
                        else if(!config.getEnableEvtScreen(true)){
                           evtWindow.setVisible(false);     
        		        }else{
        		       evtWindow.setVisible(true);
        		       
        		        }
                    }
                    if (e.getSource() == hide) {                      	
                    	ShowEVTWindow evtWindow1  = EVTTransactionManager.GetWindowFrame();
                        // When no window is registered, it hides and registers this class's own
                        // evtWindow field instead.
                        if(evtWindow1==null){
                    	evtWindow.setVisible(false);  
                    	EVTTransactionManager.SetWindowFrame(evtWindow);
                        }
                        else{
                        	evtWindow1.setVisible(false);  
                        	EVTTransactionManager.SetWindowFrame(evtWindow1);
                        }
                    }

                }
            };
            // Show and Hide are offered only when the EVT screen is enabled in the configuration;
            // Exit is always present.
            if(config.getEnableEvtScreen(true)){
            show.addActionListener(actionListener);
            menu.add(show);
            hide.addActionListener(actionListener);
            menu.add(hide);
            }
            exit.addActionListener(actionListener);
            menu.add(exit);
            String instanceSuffix ="";
    		// The suffix matches the directory numbering: instance 5 gives _05, instance 12 gives
    		// _12, and instance 0 gives no suffix.
    		if(instance != 0) {
    			if(instance < 10){
    				instanceSuffix ="_0"+String.valueOf(instance);
        		}else{
        			instanceSuffix ="_"+String.valueOf(instance);
            		}
    		}
            TrayIcon trayIcon = new TrayIcon(image, "Powered By Acme"+instanceSuffix, menu);
            trayIcon.setImageAutoSize(true);

            trayIcon.addActionListener(actionListener);
            trayIcon.addMouseListener(mouseListener);
            try {
                tray.add(trayIcon);
            } catch (AWTException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("tray not supported");
        }
    }
	
    
    @SuppressWarnings("deprecation")
	public void setColor(int r,int g,int b ) {
        // Paints the splash panel and a four-pixel border in the same colour, so the border blends
        // into the background.
        jPSplash.setBackground(new Color(r,g,b));
        jPSplash.setBorder(BorderFactory.createLineBorder(new Color(r,g,b),4));
    }



	// End System tray
	class NarrowOptionPane extends JOptionPane {
 
		/**
		 * Makes the error dialogs built by the initializer wrap their message text at 90
		 * characters per line.
		 */
		public int getMaxCharactersPerLineCount() {
		      return 90;
		   }
	}
	// Variables declaration - do not modify
	@SuppressWarnings("unused")
	private JPanel jPSplash;
	@SuppressWarnings("unused")
	private JLabel lblPicture1;@SuppressWarnings("unused")
	private JLabel lblStarting;@SuppressWarnings("unused")
	private JLabel lblStatus;// End of variables declaration
	
	
	// Ends the monitor process whose PID is stored in the properties file, resets the stored PIDs
	// and then always exits the JVM; callers never get control back.
	public void closeEasyVMonitor() {
    	String cmd;
    	String monitorPid = null;
    	  Properties props1 = new Properties();
    	  FileInputStream fin = null;
    	  FileOutputStream fout = null;
		  osName = System.getProperty("os.name");

				
    	try {
    		try{
    			try {
    				fin = new FileInputStream(propertiesFile);
    				props1.load(fin);
    			}catch (IOException io) {
    				System.out.println("Unable to load easyvmonitor-config.Property sfile");
    				fin.close();
    				System.exit(0);
    			}
    			finally{
    				try {
    	                if (fin != null) {
    	                    fin.close();
    	                }
    	            } catch (Exception e) {
    	            }
    			}

				// A missing or non-numeric PID throws past the IOException handlers, and the outer
				// finally block still exits.
				monitorPid = props1.getProperty("EasyVMonitorPID");
				int pid = Integer.parseInt(monitorPid.trim());
				
				// A stored PID of 0, as written by the reset below, skips the kill step and only
				// rewrites the file.
				if (pid > 0) {
					if(osName != null && osName.length()>0) {
						// Operating systems whose name does not start with Win get kill -9;
						// Windows, or an empty OS name, uses taskkill by PID.
						String osPrefix = osName.substring(0,3);				
						
						if(!osPrefix.equals("Win")) {					
							cmd = "kill -9 "+ pid +"";
						}else{						
							cmd = "taskkill" +" /pid "+pid+" /f";							
						}			
					}
					else{					
						cmd = "taskkill" +" /pid "+pid+" /f";						
					}

					try {
                    Runtime.getRuntime().exec(cmd);
                    System.out.println("Kill process Successfully");
				} catch (Exception ex) {
					System.out.println("Enter in Exception");
					System.exit(0);
					fin.close();
				}
	            }
				fout = new FileOutputStream(propertiesFile);
				try {
					// Both PIDs are reset to 0, so a later run sees no live monitor or terminal
					// process.
					props1.setProperty("EasyVMonitorPID", "0");
					props1.setProperty("EasyVTerminalPID", "0");
					props1.store(fout, null);

				} catch (IOException io) {
					System.out.println("Enter in IOException");
					System.exit(0);

				}
    		}catch (IOException ioe) {
					System.out.println("Enter in Exception");
					System.exit(0);
					
				}

			} finally{
				// Every path through the method reaches this block, and both of its branches exit
				// the JVM with status 0.
				try{
					fin.close();
					fout.flush();
					fout.close();
					System.exit(0);
				} catch (Exception ex){
					System.exit(0);
				}
			}
	  }
	
	// Records this JVM's process id as EasyVTerminalPID in the monitor properties file, keeping
	// any other keys the file already holds.
	private void setprocessId() {
		Properties props1 = new Properties();
		int i = 0;
		FileInputStream fin = null;
		FileOutputStream fout = null;
		try {
		    java.lang.management.RuntimeMXBean runtime =  java.lang.management.ManagementFactory.getRuntimeMXBean();
		    // The runtime name is split on '@', and the first token is taken as the process id.
		    String name = runtime.getName();
		    StringTokenizer inputTokenizer = new StringTokenizer(name, "@");
		    while (inputTokenizer.hasMoreElements()) {
				// runtimeNameParts holds two tokens; a name with a second '@' overflows it, the outer
				// catch logs it and no PID is written.
				runtimeNameParts[i] = inputTokenizer.nextToken();
				i++;
			}
			try {
				fin = new FileInputStream(propertiesFile);
				props1.load(fin);
			}catch (IOException A) {
				// A failed load is only logged, and the store below still runs, so the file is
				// rewritten with just the terminal PID.
				System.out.println("Unable to load easyvmonitor-config.Property file");
			}	
		   
	        try {
				props1.setProperty("EasyVTerminalPID", runtimeNameParts[0]);
				fout = new FileOutputStream(propertiesFile);
				props1.store(fout, null);

			} catch (IOException w) {
				System.out.println("Exception in set EasyVTerminalPID");

			}

		} catch (Exception w) {
		    System.out.println(" Exception in setprocessId");
		} finally {
			// Closing a stream that was never opened throws here, and the empty catch ignores it.
			try {
				fin.close();
				fout.flush();
				fout.close();
			} catch (Exception ex) {
			}
		}
	   
	  }
	// Builds the transaction manager off the event dispatch thread; both the success path and the
	// failure path set done, so the loop body runs once.
	class TransactionManagerInitializer implements Runnable {

		@Override
		public void run() {
            boolean done = false;
            int trycount = 0;
            while(!done) {
                try {
                    txnManager = new EVTTransactionManager(classFactory, initializingEVT); 
                    done = true; 

                    // Replaces the null placeholder that initialize stored for this instance, so
                    // the shutdown hook can close this manager.
                    tmMap.put(new Integer(instance), txnManager);
                    initializingEVT.setVisible(false);  
                    putIconOnSystemTray();
                    // The thread stays alive for another three seconds after the tray icon is
                    // installed, then ends.
                    Thread.sleep(3000);
                } catch (Exception e) {

                    System.out.println("Unable to create instance "+instance+". Reason "+e);
                    initializingEVT.setAlwaysOnTop(false);
                    String message = e.getMessage(); 
                    done = true;                        
                    message = e.getMessage();
                    System.out.println(" Message..!!!#####"+message);
                    // Port errors are matched as substrings and the other codes as the whole
                    // message; an unmatched message is appended below the generic initialization
                    // text.
                    if (message != null && !message.equals("") ) {            
	                if (message .contains("NoSuchPort")) {
							message = MessageResource.getMessage("NoSuchPortException","Comm port error : No such Port."); 
						}
	                else if (message.contains("PortInUse")) {
							message = MessageResource.getMessage("PortInUseException","Comm port error :Port is already in use."); 
						}
	                else if(message.contains("mpiupgradefail")) {
							// These two cases look up an empty key, so their text comes from the
							// given default strings.
							message = MessageResource.getMessage("","Error in MPI Upgrade"); 
						}
	                else if(message.contains("osupgradefail")) {
							message = MessageResource.getMessage("","Error in OS Upgrade"); 
						}
	                else if (message != null  && !message.equals("") && message.equals("UnabletosetlinkwithPED")) {
							message = MessageResource.getMessage("UnabletosetlinkwithPED","Unable to set link with PED"); 
						}
	                else if (message != null  && !message.equals("") && message.equals("UnabletoloadEFTDatasets")) {
							message = MessageResource.getMessage("UnabletoloadEFTDatasets","Unable to load EFT Datasets."); 
						}
	                else if (message.equals("errorinphysicallayeradv")) {
							message = MessageResource.getMessage("errorinphysicallayeradv","Error in physicalLayerAdvanced :"); 
						}
	                else if (message.equals("serialportclose")) {
							message = MessageResource.getMessage("serialportclose","Serial port is closed"); 
						}
	                else if (message.equals("unabletolaodtxnlog")) {
							message = MessageResource.getMessage("unabletolaodtxnlog","Unable to load transaction log"); 
						}
	                else if (message.equals("errorinphysicallayeradvwrite")) {
							message = MessageResource.getMessage("errorinphysicallayeradvwrite","Error in write method in physicalLayerAdvanced :");
						} else {
	                		message = MessageResource.getMessage("unableToInitializeEVT","Unable to initialize Integrated Payment Client")+"\n"+message;
	                	}
                    } 
                    else { 
                      if (!isPinpadConncted) {
                        message = MessageResource.getMessage("comPortError"," Unable to open Integrated Payment Client, Please check COM port...");
                            }
                 else {
                 // A null message is turned into an empty string, so the dialog shows just the
                 // generic text.
                 if (message == null) { message = ""; }
                 message = MessageResource.getMessage("unableToInitializeEVT","Unable to initialize Integrated Payment Client")+"\n"+message;
                        }
                  }
                   // In kiosk mode no dialog is shown, and the failure appears only in the console
                   // output and the stack trace.
                   if (ENVIRONMENT != entryModeKiosk) {
              	JOptionPane optionPane = new NarrowOptionPane();
              	optionPane.setMessage(message);
                optionPane.setMessageType(JOptionPane.ERROR_MESSAGE);
                JDialog dialog = optionPane.createDialog(null, "YESEFTInterface");
                dialog.setVisible(true);
                   }
                    e.printStackTrace();
                    done = true;
                    if (txnManager != null)
						txnManager.close();
                    // Any startup failure ends the process: it closes any manager, stops the
                    // monitor, and closeEasyVMonitor exits the JVM.
                    closeEasyVMonitor();
                    System.exit(0);
                }
            }
		
		}
		
	}
    protected class ShutdownHandler implements Runnable {
        public ShutdownHandler() {

        }
        public void run() {
                try {
                    Iterator iter = tmMap.values().iterator();
                    while (iter.hasNext()) {
                    	EVTTransactionManager tm = (EVTTransactionManager) iter.next();
                        tm.close();
                    }
                    // Pauses for half a second after closing the managers, before the hook returns
                    // and the JVM finishes exiting.
                    try {Thread.sleep(500);}catch(InterruptedException ie) {}
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
    

        // Load errors are only printed, so a missing currency file leaves currencyCodes empty or
        // partly filled.
        private void loadCurrencyCodes(String currencyCodeFileName) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(currencyCodeFileName);
                currencyCodes.load(fis);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception e) {
                }
            }

        }
    	// Updates the splash's status line; it depends on initComponents having created the label.
    	public void setStatus(String status) {
    		lblStatus.setText(status);
    	}
        
    // Closes the manager, stops the monitor and exits; it needs txnManager to have been built.
    public void closeEVT(){
    txnManager.close();
    closeEasyVMonitor();
    System.exit(0);
    
    }
      
	public static boolean isComPort() {
		return comport;
	}
	public static void setComPort(boolean comPort) {
		comport = comPort;
	}
	public void setSeclangua(String seclanguage) {
		seclangua = seclanguage;
	}
	public String getSeclangua() {
		return seclangua;
	}
	public void displayCommPortError() {
	   // Acts only while the splash is still visible; once startup has hidden it, the call does
	   // nothing.
	   if (initializingEVT.isVisible()) {
			if (ENVIRONMENT != entryModeKiosk)
			{	
				JOptionPane pane = new JOptionPane(
								MessageResource.getMessage("comPortError", "Unable to open Integrated Payment Client, Please check COM port..."),
								JOptionPane.ERROR_MESSAGE);
				JDialog dialog = pane.createDialog(MessageResource.getMessage("yeseftInterface","YESEFTInterface"));
				dialog.setAlwaysOnTop(true);
				dialog.setVisible(true);
			}
			else {
				try{   
					// In kiosk mode the error goes to logs/evterr.txt under the home directory
					// instead of a dialog, replacing any earlier contents of that file.
					FileOutputStream fos = new FileOutputStream(new File(melviroHome+"/logs/evterr.txt"));
					fos.write((new String("Unable to open Integrated Payment Client, Please check COM port...")).getBytes());
					fos.flush();
					fos.close();
				}catch(IOException ioe){						
				}
			}
			if (txnManager != null)
				txnManager.close();
			// closeEasyVMonitor itself exits the JVM, so the exit call that follows it is never
			// reached.
			initializingEVT.closeEasyVMonitor();
			System.exit(0);
		   }
	   }
}
