/*
 * Launches helper programs on Windows. It lists the image names of running processes by reading
 * the CSV output of tasklist, and it starts a numbered receipt printer executable from a home
 * directory. The process listing is static and shares no state with the rest of the class; only
 * the printer launch uses the home path that the constructor stores.
 */
package yes.yeseft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class WindowsUtils {
     private String melviroHome =null;
     
     public WindowsUtils(String melviroHome){
    	   this.melviroHome=melviroHome;
     }
     
     public static List<String> listRunningProcesses() {
        List<String> processes = new ArrayList<String>();
        try {
            // The /fo csv /nh options ask for comma-separated rows with no header line, so every
            // non-blank line is read as a process row.
            Process p = Runtime.getRuntime().exec("tasklist.exe /fo csv /nh");
            BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = input.readLine()) != null) {
                  if (!line.trim().equals("")) {
                    // This drops the opening quote and keeps the text up to the first comma, so a
                    // row such as "a.exe","12",... gives a.exe followed by its closing quote. A
                    // non-blank line with no comma throws here, and the catch then returns the
                    // names gathered so far.
                    line = line.substring(1);
                    processes.add(line.substring(0, line.indexOf(",")));
                }

            }
            input.close();
        } catch (Exception err) {
            err.printStackTrace();
        }
        return processes;
    }
    /**
     * Executable name by instance: 0 gives ReceiptPrinter.exe, 3 gives ReceiptPrinter_03.exe, 12
     * gives ReceiptPrinter12.exe. It is launched from melviroHome/bin with arguments "Printer <id>
     * <type>".
     */
    public void startPrinterUtility(int instanceId,String receiptDir,String type){
      try{
        boolean flag=false;
        String printerBaseName="";
        if(instanceId<10){
            if(instanceId==0)
                printerBaseName="ReceiptPrinter";            
            else
                printerBaseName="ReceiptPrinter_0";
        }else{
            printerBaseName="ReceiptPrinter";
        }
        String printReceipt=null;
        if(instanceId==0)
            printReceipt=printerBaseName+".exe"+"\"";
        else
            printReceipt=printerBaseName+String.valueOf(instanceId)+".exe"+"\"";
      
        if(!flag){
           String printerUtilityPath=null;
           Thread.sleep(500); 
           if(instanceId==0)
             printerUtilityPath="/bin/"+printerBaseName+".exe";
           else
             printerUtilityPath="/bin/"+printerBaseName+String.valueOf(instanceId)+".exe";
          Runtime.getRuntime().exec(new String[] {melviroHome+printerUtilityPath, "Printer", String.valueOf(instanceId), type});
        }
      }catch(Exception e){
        e.printStackTrace();
      }
    }    
}
