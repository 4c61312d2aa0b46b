/*
 * Accepts TCP connections on a port (10000 unless the constructor sets another) and passes each
 * message to the transaction handler, then writes a newline-separated key=value reply on the same
 * socket. A listener thread starts one doComms thread for each connection. That thread reads
 * chunks of up to 4096 bytes, skips "HB" heartbeats and starts a RequestProcessThread for each
 * message. The processing thread validates and parses the message, replays the stored last
 * response for type 35, and runs any other transaction only when flag and
 * EVTTransactionManager.BUSY are both false. Otherwise it sends a fixed busy reply. The threads
 * share requestFlag, flag, BUSY and lastTransactionResponse, and setTransactionHandler,
 * setYeseftContext and the InitializingEVT argument must be supplied before listening starts.
 */
package yes.yeseft.server.plugins.impl;

import MelviRo.drivers.Ethernet.MelviRoEthernet;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JOptionPane;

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

public class EVTSocketRequestDispatcher implements EVTRequestDispatcher
{
    TransactionRequestHandler txnHandler=null;
    private YeseftContext yeseftContext;
    private int port =10000;
    /**
     * This flag is written by stopListeningForRequest and read by the listener thread. The loop
     * only sees a change after accept returns with the next connection.
     */
    private volatile boolean keepListening;
    private InitializingEVT initializingEVT;
    ServerSocket listener;
    /**
     * This is set true when a transaction starts here and false on the exception path. Together
     * with BUSY it decides whether a request runs or gets the busy reply.
     */
    private boolean flag;
    /**
     * parseAndWriteResponse and the empty type-35 path store the reply here, and a type-35 request
     * sends it back.
     */
    private String lastTransactionResponse="";
    private static final String RECORD_SEPARATOR="\n";
    private Logger logger;
    public MelviRoEthernet IPObject;
    
    public EVTSocketRequestDispatcher(){
        
    }
    
    public EVTSocketRequestDispatcher(int port, String instanceDir ){
        this.port = port;
        logger =  Logger.getLogger(instanceDir + "/logs");
    }
    
    public void setTransactionHandler(TransactionRequestHandler txnHandler){
        this.txnHandler = txnHandler;
    }
    
    public void startListeningForRequest(){
        
    }
    
    public void startListeningForRequest(InitializingEVT initializingEVT){
        
        this.initializingEVT = initializingEVT;
        
        
        Thread requestProcessor = new Thread(new RequestProcesserThread());
        // The flag is set before start so that the new thread's first loop check sees true.
        keepListening = true;
        requestProcessor.start();
    }
    
    
    public void stopListeningForRequest(){
        
        keepListening = false;
    }
    
    
    public void setYeseftContext(YeseftContext yeseftContext){
        this.yeseftContext = yeseftContext;
    }
    
    class RequestProcesserThread implements Runnable
    {
        
        public void run() {
            try {            
                // When the port cannot be bound, or accept fails later, control reaches the catch
                // block below, which ends the process.
                listener = new ServerSocket(port);
                
                while(keepListening){                
                    Socket server = listener.accept();
                    doComms connectionHandler = new doComms(server);
                    Thread t = new Thread(connectionHandler);
                    t.start();
                }
                
            } catch (Exception e) {
                 String msg="The Message";
                    msg = MessageResource.getMessage("lableMessage", msg);
                    String msgDialog = "Port is occupied by other instance...";
                    msgDialog = MessageResource.getMessage("portAlreadyUsed", msgDialog);
                // A message box appears only when the instance is not hosted, the screen is
                // enabled and InitializingEVT.ENVIRONMENT is not 4. Hosted or screenless instances
                // show the PrtOccpdIntfc instruction for 2 seconds. In the remaining case no
                // message is shown, but the exit below still runs.
                if(!yeseftContext.getConfig().getIsHostedEvt(false) && yeseftContext.getConfig().getEnableEvtScreen(true) && (InitializingEVT.ENVIRONMENT != 4)) {
                    
                    JOptionPane.showMessageDialog(null, msgDialog, msg, JOptionPane.INFORMATION_MESSAGE);                  
                    initializingEVT.setVisible(false);
                } else if (yeseftContext.getConfig().getIsHostedEvt(false) || !yeseftContext.getConfig().getEnableEvtScreen(true)) {
                    yeseftContext.getView().setInstruction("PrtOccpdIntfc");
                    
                    try { Thread.sleep(2000); }catch(InterruptedException exp) {}
               
                }
                    initializingEVT.closeEasyVMonitor();
                    // System.exit(0) stops the JVM, so every other request thread ends with it.
                    System.exit(0);                                
            }finally {
                try {
                    listener.close ( ) ;
                } catch ( IOException ioe ) {
                     ioe.printStackTrace ( ) ;
                }
            }
            
            
            
        }
    }
    
    
    class doComms implements Runnable {
        private Socket server;
        
        doComms(Socket server) {
            this.server=server;
        }
        
        public void run() {
            String input="";
            boolean done=false;
            try {
                BufferedInputStream in = new BufferedInputStream(server.getInputStream());
                PrintStream out = new PrintStream(server.getOutputStream());
                while(!done){
                    // A new zeroed buffer is created for each read.
                    byte [] inBuff = new byte[4096];
                    try{
                        int len = in.read(inBuff,0,inBuff.length);
                        if(len>0){
                            // The whole 4096-byte array is decoded, so the characters past len are
                            // zero chars. trim strips them, which lets a bare "HB" heartbeat match
                            // and be dropped without a reply.
                            input = new String(inBuff);
                            if (input.trim().equals("HB")) {
                                continue;
                            } else {
                                // Each message gets its own thread, and all threads for this
                                // connection write to the same PrintStream.
                                Runnable r = new RequestProcessThread(input, out);
                                Thread t = new Thread(r);
                                t.start();
                            }
                        }
                        else if(len ==-1){
                            done=true;
                            server.close();
                        }
                    }catch(InterruptedIOException iioe){
                    }
                }
            } catch (IOException ioe) {
                System.out.println("IOException "+ioe+" on socket in thread: "+ Thread.currentThread().getName());
                ioe.printStackTrace();
                done=true;
            }
        }
    }
    
    public void setFlag(boolean f){
        flag = f;
    }
    public boolean getFlag(){
        return flag;
    }
    
    public String getLastTransactionResponse() {
        return lastTransactionResponse;
    }
    
    public void setLastTransactionResponse(String lastTransactionResponse) {
        this.lastTransactionResponse = lastTransactionResponse;
    }
    
    /**
     * This is shared by all RequestProcessThreads. It stays true while one thread validates and
     * parses its input, and a thread that finds it true at the gate below drops its message
     * without replying.
     */
    boolean requestFlag=false;
    
    class RequestProcessThread implements Runnable
    {
        private String input;
        private PrintStream out;
        
        RequestProcessThread(String input, PrintStream out) {
            this.input = input;
            this.out = out;
        }
        
        public void run()
        {
            
            
            TransactionRequest request = null;
            if (requestFlag == false) {
                requestFlag=true;
                EVTTransactionManager mgr = (EVTTransactionManager)txnHandler;
                // While a transaction is running (flag true), a fresh TransactionRequest is parsed
                // into, so the manager's current request object is left untouched.
                if(getFlag() == false) {
                    request = mgr.getTransactionRequest();
                }
                else {
                    request = new TransactionRequest();
                }
                
                
                
                if(input == null || input.equals("")) {
                    logger.error("Null input received :");
                    requestFlag=false;
                    
                    return;
                }
                
                boolean checkInput = CheckInput.checkInput(input);
                logger.error("checkInput : " + checkInput);
                
                
                // An invalid message shows "Invalid Request" on the manager window for 2 seconds.
                // No reply is written to the socket.
                if (checkInput == false) {
                    logger.error("Invalid request received");
                    requestFlag=false;
                    mgr.showWindow();
                    mgr.displayUserMessage(MessageResource.getMessage("InvalidReq", "Invalid Request"));
                    try { Thread.sleep(2000); } catch (InterruptedException e) {}
                    mgr.hideWindow();
                    return;
                }
                
                RequestResponseParser requestParser = new RequestResponseParser();
                
                // The parser is given the request object first. The object parseRequest returns
                // then replaces the local reference.
                requestParser.setTransacionReqObj(request);
                try {
                    request  = requestParser.parseRequest(input);
                } catch ( Exception e ) {
                    logger.error("Exception while parsing request");
                    requestFlag = false;
                    return ;
                }
                
                if(request==null){
                    logger.error("Null request received :");

            requestFlag=false;
                    return;
                }
                requestFlag=false;
            }

            if (requestFlag == true){
                logger.error(" Request Received without time delay");

                return;
            }
            
            requestFlag=false;
            logger.error("Request received with type  : "+request.getTxnType()+ " " + ((EVTTransactionManager)txnHandler).translateTxnType(request.getTxnType()));
            try{
                
                // Type 35 is answered even while another transaction is busy. If nothing has been
                // stored yet, "1=0", "2=0", "41=0" and "99=0" joined by newlines is sent and kept
                // as the last response.
                if(request.getTxnType() == 35){
                    if (getLastTransactionResponse().trim().equals("")){
                        String noResult = "1=0"+RECORD_SEPARATOR
                                +"2=0"+RECORD_SEPARATOR+"41=0"+RECORD_SEPARATOR+"99=0";
                        setLastTransactionResponse(noResult);

                        try {
                            // A write that throws is logged and tried once more. The same pattern
                            // is used for every socket write in this class.
                            out.write(noResult.getBytes());
                        }catch (IOException ioe) {
                            logger.error("Write Soc :" + ioe.getMessage());
                            out.write(noResult.getBytes());
                        }
                        out.flush();

                        logger.error("Last Transaction Status ,socket response write ");
                        return;
                    }
                    
                    
                    try {
                        out.write(getLastTransactionResponse().getBytes());
                    }catch (IOException ioe) {
                        logger.error("Write Soc :" + ioe.getMessage());
                        out.write(getLastTransactionResponse().getBytes());
                    }
                    out.flush();

                    logger.error("Last Transaction Status ,socket response write ");

                    
                    return;
                }
                
                
                // Setting flag and BUSY before the handler runs makes any request that arrives
                // meanwhile take the busy branch below.
                if (getFlag() == false && EVTTransactionManager.BUSY==false){
                    
                    
                    
                    EVTTransactionManager evtManager = (EVTTransactionManager)txnHandler;
                    flag=true;
                    EVTTransactionManager.BUSY=true;
                    TransactionResponse response ;
                    if(request!=null) {

                        logger.error("Going to process the request");
                        
                        
                        response = null;
                        response = txnHandler.handleTransactionRequest(request);

                        System.out.println("response :" + response);


                        logger.error("Returned response status  :"+response.getStatus());

                        
                        // For status 90 or 91 nothing is written back. REASON_DO_Nothing runs the
                        // same request through the handler a second time and writes that second
                        // result. Every other status is written directly.
                        if (response.getStatus() == 90 ||
                            response.getStatus() == 91    ||
                            response.getStatus() == TransactionResponse.REASON_DO_Nothing ) {
                            
                            if(response.getStatus() == TransactionResponse.REASON_DO_Nothing) {
                                logger.error("Going to process the request");
                        
                        
                                TransactionResponse secondResponse = txnHandler.handleTransactionRequest(request);

                                System.out.println("response :" + secondResponse);


                                logger.error("Returned response status  :"+secondResponse.getStatus());

                                parseAndWriteResponse(secondResponse,evtManager);
                            }
                        } else {
                            parseAndWriteResponse(response,evtManager);
                        }
                        response.clearContents();
                        logger.error("Transaction successfully completed");

                    }
                    evtManager.resetFlags();
                    return ;
                } else {
                    // This response object is only cleared before returning and is never written.
                    TransactionResponse response = new TransactionResponse();
                    
                    EVTTransactionManager transactionManager = (EVTTransactionManager)txnHandler;
                    
                    // While busy, type 91 shows and type 90 hides the manager window, and neither
                    // gets a reply.
                    if(request.getTxnType() == 91 ) {
                        logger.error("Show window transaction request");

                        transactionManager.evtWindow.setVisible(true);
                        
                        return;
                    }
                    
                    if(request.getTxnType() == 90 ) {
                        logger.error("Hide window transaction request");

                        transactionManager.evtWindow.setVisible(false);
                        
                        return;
                    }
                    // Type 99 calls closeEVT and then still falls through to the busy reply.
                    if(request.getTxnType() == 99 ) {
                       
                        initializingEVT.closeEVT();
                    }
                    
                    String responseMsg="";

                    // The busy reply is always the fixed text "3=42", a newline, then "99=0".
                    responseMsg +=  "3=42" +RECORD_SEPARATOR;
                    responseMsg +=  "99=0";

                    try {
                        out.write(responseMsg.getBytes());
                    }catch (IOException ioe) {
                        logger.error("Write Soc :" + ioe.getMessage());
                        out.write(responseMsg.getBytes());
                    }
                    out.flush();
                    logger.error("Response Written with busy status");
                    
                    response.clearContents();
                    return;
                }
            }catch(Exception e){
                // Any exception here, including a null request or response, clears flag and BUSY
                // and resets the manager. Without that, every later request would get the busy
                // reply.
                logger.error("Exception occurred while process socket transaction  :" + e.getMessage());
                EVTTransactionManager manager = (EVTTransactionManager)txnHandler;
                try {
                    manager.cancelVariableReset();
                    flag=false;
                    EVTTransactionManager.BUSY=false;
                    
                    
                    manager.resetTerminalData();
                    manager.resetRequestData();
                    logger.error("Cancelled response written to socket");
                } catch(Exception ex){
                    flag=false;
                    EVTTransactionManager.BUSY=false;
                    manager.cancelVariableReset();
                    manager.resetTerminalData();
                    manager.resetRequestData();
                }
            }
        }
        
        public void parseAndWriteResponse(TransactionResponse response, EVTTransactionManager evtManager) throws Exception {
            logger.error("Going to parse the response");
            String responseMsg = RequestResponseParser.prepareResponse(response);
            logger.error("Response parsed");
            // The reply is stored before it is written, so a later type-35 request replays it even
            // if this write fails.
            setLastTransactionResponse(responseMsg);

            try {
                out.write(responseMsg.getBytes());
            }catch (IOException ioe) {
                logger.error("Write Soc :" + ioe.getMessage());
                out.write(responseMsg.getBytes());
            }
            out.flush();

            // When the manager's request-processing check is true, the response and the current
            // flag value are also passed to dccvatm.
            if (evtManager.isFintraxRequestProcessing()) {
                evtManager.dccvatm.getDCCandVATConfirmationResponse(response,flag);
            }
            logger.error("Response written to socket");
            logger.error("Output Responses (output.txt) :" + responseMsg.replaceAll("\n", " "));

            evtManager.cancelVariableReset();             
            // cancelVariableReset always runs. Terminal and request data are kept only when the
            // status is 13 or 91.
            if(response.getStatus() != 13  && response.getStatus() != 91 ) {
                evtManager.resetTerminalData();
                evtManager.resetRequestData();
            }
        }
    }
    
    
    
    public void setIPRef(MelviRoEthernet IPObject) {
        this.IPObject = IPObject;
    }
    
}
