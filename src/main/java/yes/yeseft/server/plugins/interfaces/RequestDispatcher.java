package yes.yeseft.server.plugins.interfaces;

import yes.yeseft.server.TransactionRequestHandler;
import yes.yeseft.server.YeseftContext;

/**
 * Receives POS requests and hands them to a TransactionRequestHandler.
 */
public interface RequestDispatcher {

	void setTransactionHandler(TransactionRequestHandler txnHandler);

	void startListeningForRequest();

	void stopListeningForRequest();

	void setYeseftContext(YeseftContext yeseftContext);

	void setFlag(boolean flag);
}
