/*
 * Implements a file-based request channel: a timer polls input.txt in the input directory once a
 * second, reads it whole, deletes it, and hands its text to a new thread that checks and parses
 * it, then passes it to the transaction handler, which is cast to EVTTransactionManager. Replies,
 * when one is written, go to output.txt in the output directory; they are first written as
 * outputTemp.txt and then renamed over any old output.txt, with a copy left in temp.txt. The
 * fields flag and lastTransactionResponse are shared between the polling and request threads,
 * together with the manager's static BUSY, to refuse overlapping requests and to answer
 * last-status requests (type 35). setTransactionHandler and setYeseftContext must be called before
 * polling starts through startListeningForRequest(InitializingEVT).
 */
package yes.yeseft.server.plugins.impl;

import MelviRo.drivers.Ethernet.MelviRoEthernet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import yes.yeseft.server.EVTTransactionManager;
import yes.yeseft.server.MessageResource;
import yes.yeseft.server.RequestResponseParser;
import yes.yeseft.server.TransactionRequest;
import yes.yeseft.server.TransactionRequestHandler;
import yes.yeseft.server.TransactionResponse;
import yes.yeseft.server.YeseftContext;
import yes.yeseft.server.plugins.interfaces.EVTRequestDispatcher;
import yes.yeseft.server.swingevt.InitializingEVT;

public class EVTFileRequestDispatcher implements EVTRequestDispatcher {
	TransactionRequestHandler txnHandler = null;
	private YeseftContext yeseftContext;
	private String inDir, outDir;
	private File inFile;
	private boolean requestProcessingFlag, keepListening;
	private InitializingEVT initializingEVT;

	private static final String RECORD_SEPARATOR = "\n";
	private Logger logger;
	Timer readFiletimer;

	String thisLine;
	/**
	 * Accumulates the lines of the current input file; it is a field, so it must be reset after
	 * each file or the next request would be appended to it.
	 */
	String completeString = "";
	boolean flag;
	/**
	 * Text of the most recent reply written by parseAndWriteResponse; a type 35 request is
	 * answered with it. Empty until the first reply.
	 */
	String lastTransactionResponse = "";
	boolean started;

	MelviRoEthernet IPObject;

	public EVTFileRequestDispatcher() {

		this("C:/YESEFT", "C:/YESEFT", "C:/YESEFT/logs");
	}

	public EVTFileRequestDispatcher(String dir) {
		this(dir, dir, dir);
	}

	/**
	 * The third argument only names the log4j logger (instanceDir + "/logs"); it does not choose
	 * where files are read or written.
	 */
	public EVTFileRequestDispatcher(String inDir, String outDir,
			String instanceDir) {

		
		this.inDir = inDir;
		this.outDir = outDir;

		
		logger = Logger.getLogger(instanceDir + "/logs");

	
		String in = new String("input.txt");

		// The comparison is always true, so inFile is always inDir/input.txt.
		if (in.equalsIgnoreCase("input.txt")) {

			inFile = new File(inDir + "/" + in);
		}
	}

	
	public void setTransactionHandler(TransactionRequestHandler txnHandler) {

		this.txnHandler = txnHandler;
	}

	
	public void startListeningForRequest() {

	}

	
	/**
	 * The window reference is stored and polling begins; the first poll happens one second later.
	 */
	public void startListeningForRequest(InitializingEVT initializingEVT) {

		this.initializingEVT = initializingEVT;

		logger.error("Started File Processing Thread:");
		startFileProcessing();
	}

	/**
	 * Each call creates a new Timer whose task first runs after 1000 ms and then every 1000 ms.
	 * stopFileProcessing cancels the current one, so the polling task can stop and restart itself
	 * without two timers running at once.
	 */
	public void startFileProcessing() {
		logger.error("Inside startFileProcessing:");
		readFiletimer = new Timer();
		readFiletimer.schedule(new FileTimerTask(), 1000, 1000);
		logger.error("After Starting startFileProcessing:");
		started = true;
	}

	/**
	 * started becomes false only when a timer existed; FileTimerTask's error path checks started
	 * to decide whether polling must be restarted.
	 */
	void stopFileProcessing() {
		logger.error("Inside stopFileProcessing :");
		if (readFiletimer != null) {
			readFiletimer.cancel();
			started = false;
		}
	}

	/**
	 * Overwrites temp.txt with the reply text, using the platform default charset. Any IOException
	 * is ignored, so a failed copy does not stop the real output.txt from being written.
	 */
	void writeDataToTmpFile(String result) {
		try {
			File tmpFile = new File(outDir + "/temp.txt");
			FileOutputStream fos = new FileOutputStream(tmpFile);
			fos.write(result.getBytes());
			fos.close();
		} catch (IOException ioe) {
		}
	}

	/**
	 * Runs one request on its own thread, so the poller can resume while the request is still
	 * being handled. The fos field is reused by each write in this instance.
	 */
	class FileProcessingThread implements Runnable {
		String input = "";
		FileOutputStream fos;

		FileProcessingThread(String input) {
			this.input = input;
		}

		public void run() {

			TransactionRequest request = null;

			try {
				if (input != null && !input.trim().equals("")) {

					EVTTransactionManager mgr = (EVTTransactionManager) txnHandler;

					// flag is true while a request is being processed: it is set below, and cleared
					// again by the manager's resetFlags() when the request is done, or in the exception
					// handler. While false, the manager's own request object is reused and the BUSY
					// check below is skipped; while true, each request gets a new TransactionRequest.
					if (!getFlag()) {
						request = mgr.getTransactionRequest();
					} else {
						request = new TransactionRequest();

					}

					// On invalid input, the message is shown for 2 seconds and the thread returns
					// without writing output.txt and without touching flag or BUSY.
					boolean checkInput = CheckInput.checkInput(input);
					logger.error("checkInput : " + checkInput);
					if (!checkInput) {
						logger.error("Invalid request received");
						
							// Tell the user that a request with invalid data
							// is not processed.

							mgr.showWindow();
							mgr.displayUserMessage(MessageResource.getMessage("InvalidReq", "Invalid Request"));
							try {
								Thread.sleep(2000);
							} catch (InterruptedException ie) {
							}
							mgr.hideWindow();

						
						return;
					}

					RequestResponseParser requestParser = new RequestResponseParser();
					requestParser.setTransacionReqObj(request);
					try {
						// The parser fills the request object passed in through
						// setTransacionReqObj. If parsing throws, the thread returns quietly and
						// no reply file is produced.
						request = requestParser.parseRequest(input);
					} catch (Exception parsEx) {
						logger.error("Exception while parsing request");						
						return;
					}

					logger.error("Request received with type  : "
							+ request.getTxnType() + " "
							+ mgr.translateTxnType(request.getTxnType()));
					/*
					 * If this request is in mission to send last transaction status
					 */
					if (request.getTxnType() == 35) {
						// With no stored reply, a reply with every field set to 0
						// ("1=0\n2=0\n41=0\n99=0") is stored and written, so the next type 35
						// request repeats it.
						if (getLastTransactionResponse().trim().equals("")) {

							String noResult = new String();
							noResult = "1=" + 0 + "\n";
							noResult += "2=" + 0 + "\n";
							noResult += "41=" + 0 + "\n";
							noResult += "99=" + 0;

							setLastTransactionResponse(noResult);

							writeDataToTmpFile(noResult);

							File outFile = null;

							try {
								// The reply is written to outputTemp.txt and only renamed to
								// output.txt once it is complete and closed, so anything watching
								// output.txt does not see a partial reply.
								outFile = new File(outDir + "/outputTemp.txt");
							} catch (NullPointerException npe) {
								outFile = new File(outDir + "/outputTemp.txt");
							}

							try {
								fos = new FileOutputStream(outFile);
							} catch (java.io.FileNotFoundException fnfe) {
								fos = null;
								fos = new FileOutputStream(outFile);
							} catch (SecurityException se) {
								logger.error("Security :" + se.getMessage());
								fos = null;
								fos = new FileOutputStream(outFile);
							}

							try {
								fos.write(noResult.getBytes());
							} catch (IOException ioe) {
								logger.error("File Writting :"
										+ ioe.getMessage());
								fos.write(noResult.getBytes());
							}

							logger.error("Last Transaction Status ,File Response Write ");

							try {
								fos.flush();
								fos.close();
							} catch (IOException ioe) {
								logger.error("File Closing :" + ioe.getMessage());
								fos.flush();
								fos.close();
							}

							// If the outfile is exist.
							File aFile = new File(outDir + "/output.txt");
							// Any old output.txt is removed first, because File.renameTo can fail
							// when the target already exists.
							if (aFile.isFile()) {
								if (aFile.getName()
										.equalsIgnoreCase("output.txt")) {
									try {
										aFile.delete();
									} catch (SecurityException se) {
										logger.error("File deleting :"
												+ se.getMessage());
										aFile.delete();
									}
								}
							}

							try {
								outFile.renameTo(new File(outDir + "/output.txt"));
							} catch (SecurityException se) {
								logger.error("File renaming :" + se.getMessage());
								outFile.renameTo(new File(outDir
										+ "/output.txt"));
							} catch (NullPointerException np) {
								logger.error("File renaming :" + np.getMessage());
								outFile.renameTo(new File(outDir
										+ "/output.txt"));
							}

							return;
						} else {

							// Replays the stored reply text unchanged, without calling the
							// transaction handler and without changing flag or BUSY.
							writeDataToTmpFile(getLastTransactionResponse());

							File outFile = null;

							try {
								outFile = new File(outDir + "/outputTemp.txt");
							} catch (NullPointerException npe) {
								outFile = new File(outDir + "/outputTemp.txt");
							}

							try {
								fos = new FileOutputStream(outFile);
							} catch (java.io.FileNotFoundException fnfe) {
								fos = null;
								fos = new FileOutputStream(outFile);
							} catch (SecurityException se) {
								logger.error("Security :" + se.getMessage());
								fos = null;
								fos = new FileOutputStream(outFile);
							}

							try {
								fos.write(getLastTransactionResponse().getBytes());
							} catch (IOException ioe) {
								logger.error("File Writting :"
										+ ioe.getMessage());
								fos.write(getLastTransactionResponse().getBytes());
							}

							logger.error("Last Transaction Status ,File Response Write ");

							try {
								fos.flush();
								fos.close();
							} catch (IOException ioe) {
								logger.error("File Closing :" + ioe.getMessage());
								fos.flush();
								fos.close();
							}

							// If the outfile is exist.
							File aFile = new File(outDir + "/output.txt");
							if (aFile.isFile()) {
								if (aFile.getName()
										.equalsIgnoreCase("output.txt")) {
									try {
										aFile.delete();
									} catch (SecurityException se) {
										logger.error("File deleting :"
												+ se.getMessage());
										aFile.delete();
									}
								}
							}

							try {
								outFile.renameTo(new File(outDir + "/output.txt"));
							} catch (SecurityException se) {
								logger.error("File renaming :" + se.getMessage());
								outFile.renameTo(new File(outDir
										+ "/output.txt"));
							} catch (NullPointerException np) {
								logger.error("File renaming :" + np.getMessage());
								outFile.renameTo(new File(outDir
										+ "/output.txt"));
							}
							return;
						}

					} else {

						// With flag false, no BUSY check is made and the request goes straight to
						// processing below.
						if (getFlag()) {
							EVTTransactionManager txnHandler = (EVTTransactionManager) EVTFileRequestDispatcher.this.txnHandler;
							// BUSY is static. This class sets it when a request starts processing;
							// it is cleared by the manager's resetFlags() when the request is done,
							// or in the exception handler. While it is set, 91 shows and 90 hides
							// the window without writing output.txt. Any other type gets the fixed
							// reply "3=42\n99=0".
							if (EVTTransactionManager.BUSY) {

								TransactionResponse response = new TransactionResponse();
								EVTTransactionManager transactionManager = (EVTTransactionManager) EVTFileRequestDispatcher.this.txnHandler;
								/*
								 * While busy, only show/hide window requests are
								 * served; any other request gets a busy response.
								 */
								if (request.getTxnType() == 91) {
									logger.error("Show window transaction request");
									transactionManager.evtWindow.setVisible(true);
									return;
								} else if (request.getTxnType() == 90) {
									logger.error("Hide window transaction request");
									transactionManager.evtWindow.setVisible(false);
									return;

								} else {
									String responseMsg = "";
									responseMsg += "3=" + 42 + "\n";
									responseMsg += "99=" + 0;
									writeDataToTmpFile(responseMsg);

									File outFile = null;
									try {
										outFile = new File(outDir + "/outputTemp.txt");
									} catch (NullPointerException npe) {
										outFile = new File(outDir + "/outputTemp.txt");
									}
									try {
										fos = new FileOutputStream(outFile);
									} catch (java.io.FileNotFoundException fnfe) {
										fos = null;
										fos = new FileOutputStream(outFile);
									} catch (SecurityException se) {
										logger.error("Security :" + se.getMessage());
										fos = null;
										fos = new FileOutputStream(outFile);
									}

									try {
										fos.write(responseMsg.getBytes());
									} catch (IOException ioe) {
										logger.error("File Writting :" + ioe.getMessage());
										fos.write(responseMsg.getBytes());
									}
									logger.error("Response written to file ");
									logger.error("Output Responses (Output.txt) :" + responseMsg.replaceAll("\n", " "));

									try {
										fos.flush();
										fos.close();
									} catch (IOException ioe) {
										logger.error("File Closing :" + ioe.getMessage());
										fos.flush();
										fos.close();
									}

									File aFile = new File(outDir + "/output.txt");
									if (aFile.isFile()) {
										if (aFile.getName().equalsIgnoreCase("output.txt")) {

											try {
												aFile.delete();
											} catch (SecurityException se) {
												logger.error("File deleting :" + se.getMessage());
												aFile.delete();
											}

										}
									}

									try {
										outFile.renameTo(new File(outDir + "/output.txt"));
									} catch (SecurityException se) {
										logger.error("File renaming :" + se.getMessage());
										outFile.renameTo(new File(outDir + "/output.txt"));
									} catch (NullPointerException np) {
										logger.error("File renaming :" + np.getMessage());
										outFile.renameTo(new File(outDir + "/output.txt"));
									}
									return;
								}

							}

						}

					}

					EVTTransactionManager evtManager = (EVTTransactionManager) EVTFileRequestDispatcher.this.txnHandler;

					// Both markers are set before the handler runs, so a request file that arrives
					// meanwhile on another thread is refused as busy or gets a new request object.
					flag = true;

					EVTTransactionManager.BUSY = true;

					logger.error("Going to process the request");

					TransactionResponse response = EVTFileRequestDispatcher.this.txnHandler
							.handleTransactionRequest(request);
					logger.error("Returned response status  :"
							+ response.getStatus());
					// Statuses 90 and 91 (hide/show window) and REASON_DO_Nothing produce no reply
					// file here. For example, a status of 90 writes nothing and goes straight to
					// the cleanup calls.
					if (!(response.getStatus() == 90)
							&& !(response.getStatus() == 91)
							&& !(response.getStatus() == TransactionResponse.REASON_DO_Nothing)) {

						parseAndWriteResponse(response, evtManager);
					}
					// For REASON_DO_Nothing, the same request is handled a second time; that
					// second response is written whatever its status and replaces response for the
					// steps that follow.
					if (response.getStatus() == TransactionResponse.REASON_DO_Nothing) {
						logger.error("Going to process the request");
						TransactionResponse secondResponse = EVTFileRequestDispatcher.this.txnHandler.handleTransactionRequest(request);
						System.out.println("response :" + secondResponse);
						logger.error("Returned response status  :" + secondResponse.getStatus());

						parseAndWriteResponse(secondResponse, evtManager);
						response = secondResponse;
					}
					// The DCC/VAT step receives the response that was written and the current flag.
					if (evtManager.isFintraxRequestProcessing()) {
						evtManager.dccvatm.getDCCandVATConfirmationResponse(response, flag);
					}

					// resetFlags clears flag and BUSY in the manager, ending the busy period begun
					// above, so later requests are processed normally.
					evtManager.resetFlags();

					evtManager.cancelVariableReset();

					response.clearContents();

					logger.error("Transaction successfully completed");

				}

			} catch (Exception e) {

				// On any failure, flag and BUSY are cleared and the manager's data is reset here,
				// because resetFlags was not reached; without this every later request would get
				// the busy reply.
				logger.error("Exception occured while process file transaction  :"
								+ e.getMessage());
				EVTTransactionManager manager = (EVTTransactionManager) EVTFileRequestDispatcher.this.txnHandler;
				flag = false;
				EVTTransactionManager.BUSY = false;

				manager.cancelVariableReset();
				manager.resetTerminalData();
				manager.resetRequestData();
				e.printStackTrace();
			}

		}

		/**
		 * Converts the response to text, records it as the last transaction response for type 35
		 * requests, and writes it through temp.txt and outputTemp.txt to output.txt.
		 */
		public void parseAndWriteResponse(TransactionResponse response,
				EVTTransactionManager evtManager) throws Exception {
			logger.error("Going to parse the response");
			String responseMsg = RequestResponseParser.prepareResponse(response);

			logger.error("Response parsed");
			setLastTransactionResponse(responseMsg);

			writeDataToTmpFile(responseMsg);

			File outFile = null;
			try {
				outFile = new File(outDir + "/outputTemp.txt");
			} catch (NullPointerException npe) {
				outFile = new File(outDir + "/outputTemp.txt");
			}
			try {
				fos = new FileOutputStream(outFile);
			} catch (java.io.FileNotFoundException fnfe) {
				fos = null;
				fos = new FileOutputStream(outFile);
			} catch (SecurityException se) {
				logger.error("Security :" + se.getMessage());
				fos = null;
				fos = new FileOutputStream(outFile);
			}

			try {
				fos.write(responseMsg.getBytes());
			} catch (IOException ioe) {
				logger.error("File Writting :" + ioe.getMessage());
				fos.write(responseMsg.getBytes());
			}
			logger.error("Response written to file ");
			logger.error("Output Responses (output.txt) :" + responseMsg.replaceAll("\n", " "));

			try {
				fos.flush();
				fos.close();
			} catch (IOException ioe) {
				logger.error("File Closing :" + ioe.getMessage());
				fos.flush();
				fos.close();
			}

			// If the outfile is exist.
			File aFile = new File(outDir + "/output.txt");
			if (aFile.isFile()) {
				if (aFile.getName().equalsIgnoreCase("output.txt")) {
					try {
						aFile.delete();
					} catch (SecurityException se) {
						logger.error("File deleting :" + se.getMessage());
						aFile.delete();
					}
				}
			}

			try {
				outFile.renameTo(new File(outDir + "/output.txt"));
			} catch (SecurityException se) {
				logger.error("File renaming :" + se.getMessage());
				outFile.renameTo(new File(outDir + "/output.txt"));
			} catch (NullPointerException np) {
				logger.error("File renaming :" + np.getMessage());
				outFile.renameTo(new File(outDir + "/output.txt"));
			}

			// For status 13 or 91, the terminal and request data are kept; any other status resets
			// both after the reply is written.
			if (response.getStatus() != 13 && response.getStatus() != 91) {
				evtManager.resetTerminalData();
				evtManager.resetRequestData();
			}

		}
	}

	/**
	 * One polling step. While no input.txt exists, opening the stream throws, so the normal idle
	 * poll ends in the catch block; started is still true then, so nothing is restarted and the
	 * same timer keeps polling.
	 */
	class FileTimerTask extends TimerTask {

		public void run() {

			FileInputStream fis = null;

			try {

				fis = new FileInputStream(inFile);

				if (inFile.isFile()) {
					logger.error("Call stopFileProcessing");

					// Polling stops while a file is read, so the same input.txt is not picked up
					// by a second run; cancelling from inside a running task lets this run finish.
					stopFileProcessing();

					// The reply to the previous request is cleared before this one is read.
					File outputFile = new File(outDir + "/output.txt");
					// The reply to the previous request is removed, so output.txt never pairs an
					// old reply with the new request.
					if (outputFile.isFile()) {
						if (outputFile.getName().equalsIgnoreCase("output.txt")) {
							outputFile.delete();
						}

					}

					// available() is used only to tell an empty file from a non-empty one; an
					// empty file is still deleted and polling resumes.
					int len = fis.available();

					logger.error("Data Length : " + len);

					if (len <= 0) {
						logger.error("File is empty");
					} else {
						BufferedReader br = new BufferedReader(new InputStreamReader(fis));

						while ((thisLine = br.readLine()) != null) {
							completeString += thisLine + "\n";
						}
						// Removes the newline appended after the last line. Lines "a" and "b" give
						// "a\nb\n", which becomes "a\nb"; a file holding only a newline gives "",
						// which the check below skips.
						completeString = completeString.substring(0, completeString.length() - 1);

					}

					logger.error("Closing File Pointer :");
					fis.close();
					// The input file is deleted after reading so the next poll does not process it
					// again.
					inFile.delete();
					logger.error("File Pointer Closes successfully:");

					if (completeString != null && !completeString.equals("")) {

						FileProcessingThread fileProcessingThread = new FileProcessingThread(completeString);
						Thread t = new Thread(fileProcessingThread);
						t.start();
						completeString = "";

						logger.error("Request processing Thread Started :");

					}
					// yeseftContext must have been set; if this line throws, the catch block
					// restarts polling, because stopFileProcessing left started false.
					yeseftContext.getYeseft().terminal.logging.log(null, 0, 1,
							"Input file deleted successfully");
					logger.error("Input File deleted successfully :");
					// Polling restarts right away, while the request thread may still be running;
					// overlapping requests are then handled by the flag and BUSY checks.
					startFileProcessing();
					logger.error("New file processing Thread started :");
				} else
					logger.error("I am in else Part :");

			} catch (Exception e) {
				// The read state is cleared and the input file deleted, so a file that fails to
				// read is not retried on every tick. If fis is null, close throws and the inner
				// catch only clears the strings.
				try {
					thisLine = null;
					completeString = "";
					fis.close();
					inFile.delete();
				} catch (Exception ee) {
					thisLine = null;
					completeString = "";
				}
				// Restarts polling only when this run had already stopped the timer; otherwise the
				// existing timer stays in place.
				if (!started)
					startFileProcessing();
			} finally {
				try {
					if (fis != null)
						fis.close();
				} catch (Exception e) {
				}
			}

		}
	}

	
	/**
	 * Stops the timer. A request thread that is already running is not affected.
	 */
	public void stopListeningForRequest() {

		keepListening = false;
		stopFileProcessing();
	}

	public void setYeseftContext(YeseftContext yeseftContext) {
		this.yeseftContext = yeseftContext;
	}

	/**
	 * Lets the manager clear or set the in-progress marker that decides which request object is
	 * used and whether the BUSY check applies.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}

	public String getLastTransactionResponse() {
		return lastTransactionResponse;
	}

	public void setLastTransactionResponse(String lastTransactionResponse) {
		this.lastTransactionResponse = lastTransactionResponse;
	}

	public void setIPRef(MelviRoEthernet IPObject) {
		this.IPObject = IPObject;
	}
}
