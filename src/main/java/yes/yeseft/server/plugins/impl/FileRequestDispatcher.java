/*
 * Takes transaction requests through files. A background thread polls inDir/input.txt about every
 * 100 ms and parses its text as a request. It deletes the input, hands the request to the handler
 * and overwrites outDir/output.txt with the formatted response. setTransactionHandler must be
 * called before startListeningForRequest. Stopping clears a volatile flag, which the thread checks
 * only between polls.
 */
package yes.yeseft.server.plugins.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import yes.yeseft.server.ParseException;
import yes.yeseft.server.RequestResponseParser;
import yes.yeseft.server.TransactionProcessingException;
import yes.yeseft.server.TransactionRequest;
import yes.yeseft.server.TransactionRequestHandler;
import yes.yeseft.server.TransactionResponse;
import yes.yeseft.server.YeseftContext;
import yes.yeseft.server.plugins.interfaces.RequestDispatcher;

public class FileRequestDispatcher implements RequestDispatcher {

	TransactionRequestHandler txnHandler = null;
	private YeseftContext yeseftContext;
	private String inDir, outDir;
	private File inFile, outFile;
	/**
	 * Volatile, so a stop request from another thread is seen by the polling loop.
	 */
	private volatile boolean keepListening = false;

	
	public FileRequestDispatcher() {
		this("C:/YESEFT", "C:/YESEFT");
	}

	public FileRequestDispatcher(String dir) {
		this(dir, dir);
	}

	public FileRequestDispatcher(String inDir, String outDir) {
		this.inDir = inDir;
		this.outDir = outDir;
		inFile = new File(inDir + "/input.txt");
		outFile = new File(outDir + "/output.txt");
	}

	public void setTransactionHandler(TransactionRequestHandler txnHandler) {
		this.txnHandler = txnHandler;
	}

	public void startListeningForRequest() {
		Thread requestProcessor = new Thread(new RequestProcesserThread());
		// Set before the thread starts, so the loop's first check does not exit at once.
		keepListening = true;
		requestProcessor.start();
	}

	public void stopListeningForRequest() {
		keepListening = false;
	}

	public void setYeseftContext(YeseftContext yeseftContext) {
		this.yeseftContext = yeseftContext;
	}
	
	// Polls the input file and writes the response to the output file
	class RequestProcesserThread implements Runnable {
		public void run() {
			RequestResponseParser parser = new RequestResponseParser();
			TransactionRequest txnRequest = null;
			while (keepListening) {
				try {
					if (inFile.exists()) {
						FileInputStream fis = new FileInputStream(inFile);
						int len = fis.available();
						byte[] inputData = new byte[len];
						fis.read(inputData);
						fis.close();
						txnRequest = parser.parseRequest(new String(inputData));
						// A null parse result leaves the file in place, so it is read again on the
						// next poll.
						if (txnRequest != null) {
							// Deleted before handling, so a slow or failing handler cannot receive
							// the same request twice.
							inFile.delete();
							TransactionResponse txnResponse = txnHandler.handleTransactionRequest(txnRequest);
							String responseMsg = RequestResponseParser.prepareResponse(txnResponse);
							FileOutputStream fos = new FileOutputStream(outFile);
							fos.write(responseMsg.getBytes());
							fos.close();
						}
					}
					// Skipped when an exception is caught, so the next poll after an error starts
					// without waiting.
					Thread.sleep(100);
				} catch (IOException ioe) {
					ioe.printStackTrace();
					// Unreadable or unparsable input is removed so it is not retried forever.
					inFile.delete();
				} catch (ParseException pre) {
					pre.printStackTrace();
					inFile.delete();
				} catch (TransactionProcessingException tpe) {
					// The input was already deleted and no output is written, so the requester
					// gets no response for this request.
					tpe.printStackTrace();
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}
		}
	}

	public void setFlag(boolean f) {
		
	}
}
