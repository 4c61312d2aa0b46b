/*
 * Reads a plain-text file and prints it as one page on the default printer, drawn in 9-point
 * Courier starting at the top-left corner of the sheet. Both entry points set myFile before
 * starting the print job, because the Printable callback print reads its text from that field.
 * While drawing, print copies every line into the static duplicateString. init prints a file the
 * caller supplies, and init2 writes duplicateString to a temporary file, prints that file the same
 * way and then deletes it. A file with no first line is skipped without starting a print job.
 */
package yes.yeseft.server.plugins.impl;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;

public class EVTPrintReceipts implements Printable {
	private String fileContent;
    String melviRoHome;
	 public File myFile;
     public File myDuplicateFile;
     private Image image;
     private String strData;
     public File DupFile;
    
    public EVTPrintReceipts() {        
    }
    
    public static String duplicateString = "";
    /**
     * Method to read the content of the file and print.
     */
    public void init(File file) throws FileNotFoundException, IOException {
          
    	this.myFile = file;
        
        // This stream only tests whether the file is empty. print opens the file again on its own,
        // because the printer asks for the page later.
        FileInputStream in = new FileInputStream(myFile);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        // readLine returns null only when the file holds no line at all, so an empty file returns
        // here without creating a PrinterJob.
        if (br.readLine() == null) {
        	br.close();
        	return;
        }
         br.close();
        melviRoHome = System.getenv("MELVIRO_HOME"); 
        
        if (melviRoHome == null ) {
            melviRoHome = ".";
        }
        PrinterJob printJob = PrinterJob.getPrinterJob();
        PageFormat pf = printJob.defaultPage();
        Paper paper = new Paper();
        // With a zero margin the imageable area covers the whole sheet, so the text starts at the
        // paper's corner rather than inside a default border.
        double margin = 0.0;
        paper.setImageableArea(margin, margin, paper.getWidth() - (margin * 2),
                paper.getHeight() - (margin * 2));
        pf.setPaper(paper);
        printJob.setPrintable(this, pf);
         try {
            printJob.setJobName("YESeftInterface");
            printJob.print();
         } catch (Exception ex) {
             ex.printStackTrace();
         }finally{
        	 try{if(in!=null) in.close();}catch(Exception ex){}    
          
         }
    }
    
    /**
     * Writes duplicateString (the last receipt printed) to MELVIRO_HOME/DuplicateYESpos.txt
     * ("." when MELVIRO_HOME is unset), prints that file unless it is empty, and deletes it.
     */
    public void init2() throws FileNotFoundException, IOException {
          
    	melviRoHome = System.getenv("MELVIRO_HOME"); 
        
        if (melviRoHome == null ) {
            melviRoHome = ".";
        }

    	Writer output = null;
    	// The path is MELVIRO_HOME trimmed, or "." when that variable is unset, followed by
    	// "/DuplicateYESpos.txt".
    	File mydupFile = new File(melviRoHome.trim()+"/DuplicateYESpos.txt");
    	output = new BufferedWriter(new FileWriter(mydupFile));
    	output.write(duplicateString);
    	output.close();
    	
        this.myFile = mydupFile;
        FileInputStream in = new FileInputStream(myFile);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        // When duplicateString is empty, no receipt has been printed yet, so the temporary file is
        // removed and nothing is printed.
        if (br.readLine() == null) {
        	br.close();
        	mydupFile.delete();
        	return;
        }
         br.close();
        PrinterJob printJob = PrinterJob.getPrinterJob();
        PageFormat pf = printJob.defaultPage();
        Paper paper = new Paper();
        double margin = 0.0;
        paper.setImageableArea(margin, margin, paper.getWidth() - (margin * 2),
                paper.getHeight() - (margin * 2));
        pf.setPaper(paper);
        printJob.setPrintable(this, pf);
         try {
            printJob.setJobName("YESeftInterface");
            printJob.print();
         } catch (Exception ex) {
             ex.printStackTrace();
         }finally{
        	 try{if(in!=null) in.close();}catch(Exception ex){}    
          
         }
         // The file is deleted only after print has finished, because print reads it through
         // myFile.
         mydupFile.delete();
    }
    
    /**
     * Printable interface method implementation.
     */
    public int print(Graphics g, PageFormat pageFormat, int page) {
        // Only page index 0 is reported as existing, so every line of the file goes on that one
        // page and the job never asks for a second page.
        if (page == 0) {
           FileInputStream in = null;
           
           String strLine = "";
           // Clearing the string on each call for page 0 means that a repeated call for the same
           // page rebuilds duplicateString instead of appending the text twice.
           duplicateString = "";
           try {
             in = new FileInputStream(myFile);
             BufferedReader br1 = new BufferedReader(new InputStreamReader(in));
             
             	Font font = new Font("Courier", Font.PLAIN, 9 );
                g.setFont(font); 
                FontMetrics fm = g.getFontMetrics(font);
                // The first baseline is the font height plus 10, and each later line sits 10
                // points lower. For example, with a height of 11 the lines land at 21, 31 and 41.
                int lineY = fm.getHeight(); 
                int x = (int)pageFormat.getImageableX() ;
                int y = (int)pageFormat.getImageableY() ;                
             while ((strLine = br1.readLine()) != null)   {
                 lineY +=  10;                                         
                 g.drawString(strLine, x, lineY);
                 // Every line ends with a newline, so init2 can write this text back to a file and
                 // reprint it line for line.
                 duplicateString += strLine + "\n"; 
             }
             br1.close();
         } catch (Exception ex) {            
         }finally{
        	 try{if(in!=null) in.close();}catch(Exception ex){}        
         }
             return (PAGE_EXISTS);
        } else {
            return (NO_SUCH_PAGE);
        }
    }
    
}
