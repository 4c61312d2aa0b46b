package yes.yeseft.server.plugins.interfaces;

import MelviRo.drivers.Ethernet.MelviRoEthernet;

import yes.yeseft.server.swingevt.InitializingEVT;

/**
 * A request dispatcher of the window client (socket or file). It starts listening only through
 * startListeningForRequest(InitializingEVT), since it reports a port or start error on the
 * client's splash and may close the client; it keeps the last reply for a type 35 request.
 */
public interface EVTRequestDispatcher extends RequestDispatcher {

	void startListeningForRequest(InitializingEVT initializingEVT);

	boolean getFlag();

	String getLastTransactionResponse();

	void setLastTransactionResponse(String lastTransactionResponse);

	/** The IP link to the PIN pad, when the PIN pad is reached over Ethernet. */
	void setIPRef(MelviRoEthernet IPObject);
}
