package yes.yeseft.server.hospitality;

import yes.yeseft.server.TransactionRequest;

/**
 * The hospitality POS (the bill host) as one object: fetches the bill for a reference. The fetch
 * is the one of the running HospitalityRequestDispatcher (2=900 over a socket to EVTHost:EVTPort),
 * which registers itself here when it is built.
 */
public class HospitalityPosIntegrator {

	private static HospitalityPosIntegrator instance = new HospitalityPosIntegrator();

	/** The request processor of the dispatcher last built; null while none is. */
	HospitalityRequestDispatcher.RequestProcessorThread requestProcessor;

	private HospitalityPosIntegrator() {
	}

	public static HospitalityPosIntegrator getInstance() {
		return instance;
	}

	/**
	 * @return the bill the host holds for the reference, or null when it holds none, cannot be
	 *         reached, or no hospitality dispatcher runs
	 */
	public TransactionRequest getRequestForReference(String reference) {
		HospitalityRequestDispatcher.RequestProcessorThread processor = requestProcessor;
		return processor == null ? null : processor.getRequestForReference(reference);
	}
}
