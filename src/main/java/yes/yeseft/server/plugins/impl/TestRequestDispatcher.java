/*
 * Sends a single fixed sale request to the injected transaction handler on a background thread and
 * prints the returned status. setTransactionHandler must be called before
 * startListeningForRequest, since the worker reads txnHandler only when it runs. The stop and flag
 * methods do nothing, so the thread ends once its one request completes.
 */
package yes.yeseft.server.plugins.impl;

import jpos.YESEFT;

import yes.yeseft.server.TransactionProcessingException;
import yes.yeseft.server.TransactionRequest;
import yes.yeseft.server.TransactionRequestHandler;
import yes.yeseft.server.TransactionResponse;
import yes.yeseft.server.YeseftContext;
import yes.yeseft.server.plugins.interfaces.RequestDispatcher;

public class TestRequestDispatcher implements RequestDispatcher {

    TransactionRequestHandler txnHandler = null;

    private YeseftContext yeseftContext;

    private boolean keepListening = false;
       
    public void setTransactionHandler(TransactionRequestHandler txnHandler)
    {
        this.txnHandler = txnHandler;
    }

    public void startListeningForRequest() {
        // Each call starts a separate thread, so calling this twice sends two identical requests.
        Thread requestProcessor = new Thread(new RequestProcesserThread());
        requestProcessor.start();
    }


    public void stopListeningForRequest() {
    }

    public void setYeseftContext(YeseftContext yeseftContext) {
        this.yeseftContext = yeseftContext;
    }

    public void setFlag(boolean b)
    {
    }

    class RequestProcesserThread implements Runnable {

        public void run() {

            // The request is built on the worker thread: a sale of amount 100 with reference
            // "Test1".
            TransactionRequest request = new TransactionRequest();
            request.setTxnType(YESEFT.TXN_TYPE_SALE);
            request.setAmount(100);
            request.setTxnReference("Test1");
            try {
                System.out.println("Sending Request");
                // A TransactionProcessingException from the handler is swallowed below, so a
                // failure prints only "Sending Request" and no response line.
                TransactionResponse response = txnHandler.handleTransactionRequest(request);
                System.out.println("Received Response:" + response.getStatus());
            } catch (TransactionProcessingException tpe) {}
        }
    }

}
