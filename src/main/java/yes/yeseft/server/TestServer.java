/*
 * Constructs a SimpleClassFactory and a HospitalityClassFactory without keeping the latter, then
 * passes the simple factory to a new TransactionManager.
 */
package yes.yeseft.server;

import yes.yeseft.server.hospitality.HospitalityClassFactory;
import yes.yeseft.server.plugins.impl.SimpleClassFactory;
import yes.yeseft.server.plugins.interfaces.JVTClassFactory;

public class TestServer 
{
	public static void main(String[] argv) throws Exception
	{
		JVTClassFactory classFactory = new SimpleClassFactory();
		new HospitalityClassFactory();
		new TransactionManager(classFactory);
	}
}
