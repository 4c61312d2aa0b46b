/*
 * Console entry point that loads a Spring XML bean file chosen by operating system, takes the bean
 * named UpgradeManager, runs one upgrade and then exits with code 0 whatever upgrade returned.
 */
package yes.yeseft.softwareupgrade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class UpgradeUtilStartup {
		
	
	public  static void main(String[] argv) {
		Log logger = LogFactory.getLog(UpgradeUtilStartup.class);
		logger.info("Entering Main");
		String nameOS = System.getProperty("os.name");
		logger.error("UpgradeUtilStartup nameOS::" + nameOS );
		ApplicationContext context = null;
		
		// Any os.name containing Win loads beans.xml; any other or missing value loads
		// beans-Linux.xml.
		if (nameOS != null && nameOS.length() > 0 && nameOS.contains("Win")) {
			context = new ClassPathXmlApplicationContext("beans.xml");
		}
		else { //  assume Linux
			context = new ClassPathXmlApplicationContext("beans-Linux.xml");
		}
		
		UpgradeManager upgradeManager = (UpgradeManager)context.getBean("UpgradeManager");
		
		upgradeManager.upgrade();
		System.exit(0);
		
	}	
		
}
