package yes.yeseft.server.hospitality;

import yes.yeseft.server.TransactionManager;
import yes.yeseft.server.plugins.impl.SimpleClassFactory;
import yes.yeseft.server.plugins.interfaces.ReceiptNumberGenerator;
import yes.yeseft.server.plugins.interfaces.RequestDispatcher;
import yes.yeseft.server.plugins.objects.Configuration;

/**
 * The hospitality plug-ins: bills paid from the PIN pad (HospitalityRequestDispatcher) and its
 * receipt numbers; the configuration as the SimpleClassFactory reads it.
 */
public class HospitalityClassFactory extends SimpleClassFactory {

	/** The interfacing method (configuration interfaceMethod) of an instance paid from the pin pad. */
	public static final int INTERFACING_METHOD = 2;

	/** Built, it serves every instance whose interfacing method is INTERFACING_METHOD. */
	public HospitalityClassFactory() {
		register(INTERFACING_METHOD, this);
	}

	public RequestDispatcher getRequestDispatcher(Configuration config, String instanceDir) {
		return new HospitalityRequestDispatcher();
	}

	public ReceiptNumberGenerator getReceiptNumberGenerator(Configuration config, int instanceId) {
		HospitalityReceiptNumberGenerator generator = instanceId == 0 ? new HospitalityReceiptNumberGenerator()
				: new HospitalityReceiptNumberGenerator(instanceId);
		generator.setBaseDirectory(config.getBaseDirectory(TransactionManager.getMelviroHome()));
		generator.setConfiguration(config);
		return generator;
	}
}
