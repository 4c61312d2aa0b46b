/*
 * Loads the server's XML configuration once, in the constructor, through
 * YESEFTConfiguration.unmarshal, after switching the Swing look and feel of this frame. readConfig
 * then scans the loaded instance list on each call, and getInstanceIds lists every instance id
 * found. When Version.version is "221", a read or lookup failure shows an error dialog (except in
 * kiosk mode), closes the monitor through the static InitializingEVT and ends the JVM; otherwise
 * it only prints the stack trace. That failure path uses the object stored by SetEVTObjcet, so
 * SetEVTObjcet must be called before the constructor or readConfig.
 */
package yes.yeseft.server.plugins.impl;

import java.io.FileReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import yes.yeseft.Version;
import yes.yeseft.server.plugins.interfaces.ConfigurationReader;
import yes.yeseft.server.plugins.objects.Configuration;
import yes.yeseft.server.plugins.objects.InstanceConfiguration;
import yes.yeseft.server.plugins.objects.InstanceConfigurationList;
import yes.yeseft.server.plugins.objects.YESEFTConfiguration;
import yes.yeseft.server.swingevt.InitializingEVT;

public class EVTXMLConfigurationReader  extends JFrame implements ConfigurationReader {
	
	protected YESEFTConfiguration config;
		
	private String configFile;		

	private UIManager.LookAndFeelInfo[] looks;
	private int intLAF;
	  private String strLAF;
	  private static InitializingEVT initializingEVT;
	  /**
	   * Compared with InitializingEVT.ENVIRONMENT; when they are equal, failures skip the error
	   * dialog.
	   */
	  private int entryModeKiosk = 4;
		
	
	public EVTXMLConfigurationReader(String configFile) {
	  
	  this.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
	  // The look-and-feel index is 2, incremented to 3, then wrapped by the number installed. With
	  // 4 installed, index 3 is used; with 3 installed, it wraps to index 0.
	  intLAF = 2;

	  looks = UIManager.getInstalledLookAndFeels();

	  intLAF++;
	  intLAF = intLAF % looks.length;
	  try {
	    UIManager.setLookAndFeel(looks[intLAF].getClassName());
	    SwingUtilities.updateComponentTreeUI(this);
	  }
	  catch( Exception ex ) { ex.printStackTrace(); }
	 
		this.configFile = configFile;
  		try (FileReader reader = new FileReader(configFile)) {
			
			// If this fails outside "221" mode, config stays null. readConfig then falls into its
			// own catch block, and getInstanceIds returns an empty array.
			this.config = YESEFTConfiguration.unmarshal(reader);
			 
  		} catch (Exception ex) {
  		if(Version.version.equals("221"))
		{	  
  			if(!(InitializingEVT.ENVIRONMENT==entryModeKiosk))
  			{
  		
  	  			initializingEVT.setAlwaysOnTop(false);
  			
  			JOptionPane.showMessageDialog(this,"Error in reading XML cofiguration file...","YESEFTInterface",JOptionPane.ERROR_MESSAGE);

  			
  			}
  			
  			 initializingEVT.closeEasyVMonitor();
  		  
  			System.exit(0);
		}
  		
  		else
		{	 	
			
  			ex.printStackTrace();
		}
  		
	  		
  	
  		}
	}
	
	public  static void SetEVTObjcet(InitializingEVT evtObj)
	{
		initializingEVT=evtObj;
	}
	public Configuration readConfig(int instance) {
		Configuration configToReturn = new Configuration();
  		try {
  			Enumeration enumInstanceConfig = 
  				config.getInstanceConfigurationList().enumerateInstanceConfiguration();
  				
  			while(enumInstanceConfig.hasMoreElements()){
  				InstanceConfiguration instanceConfig = 
  					(InstanceConfiguration)enumInstanceConfig.nextElement();
				// Both checks run on every entry. When instance is 0, the same entry becomes both
				// instance and default config, and with duplicate ids the last match wins.
				if(instanceConfig.getInstanceId() == instance) {
					configToReturn.setInstanceConfig(instanceConfig);
				} 
				if (instanceConfig.getInstanceId() == 0) {
					configToReturn.setDefaultInstanceConfig(instanceConfig);
				}
  			}
  		} catch (Exception ex) {
  			System.err.println("Error reading instance: "+instance);
  			if(Version.version.equals("221"))
			{
  		
  			 if(!(InitializingEVT.ENVIRONMENT==entryModeKiosk))
  			{

  	  			initializingEVT.setAlwaysOnTop(false);
  			 
  			JOptionPane.showMessageDialog(this,"Error in reading XML cofiguration file...","YESEFTInterface",JOptionPane.ERROR_MESSAGE);
  			}
  			initializingEVT.closeEasyVMonitor();
   				
  			System.exit(0);
			}
  			else
			{
	  			ex.printStackTrace();
			}
  			
  			ex.printStackTrace();
	  		}
  			
  		// May come back without an instance or default set if no entry matched.
  		return configToReturn;
	}
	
	/**
	 * Instance 0 doubles as the default configuration.
	 */
	public Configuration readConfig() {
		return readConfig(0);
	}
	
	public int [] getInstanceIds() {
		int[] ids = null;
		Vector v = new Vector();
		// A null config or an empty or missing list leaves the vector empty, giving a zero-length
		// result.
		if (config != null) {
			InstanceConfigurationList list = config.getInstanceConfigurationList();
			if (list != null && list.getInstanceConfigurationCount() > 0) {
				ids = new int[list.getInstanceConfigurationCount()];
				for (int i = 0; i < list.getInstanceConfigurationCount(); i++) {
					InstanceConfiguration ic = list.getInstanceConfiguration(i);
					if (ic != null) {
						try {
							int id = ic.getInstanceId();
							v.add(new Integer(id));
						} catch (NumberFormatException nfe) {
						}
					}
				}
			}
		}
		// Sized from the vector, so the length counts only non-null entries.
		ids = new int[v.size()];
		for (int i =0; i < ids.length; i++) {
			ids[i] = ((Integer)v.elementAt(i)).intValue();
		}
		return ids;
	}

}
