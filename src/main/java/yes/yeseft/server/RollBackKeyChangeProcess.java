/*
 * Copies backups from baseDirPath/properties/Temp back over the live files in conf and properties,
 * and keeps a step number in the ProcessIndicator entry of properties/evtkm.properties.
 * writeProcessIndicator stores that number and readProcessIndicator reads it back.
 * rollbackKeyChangeProcess takes such a number and restores a growing set of files, each higher
 * step restoring everything the lower ones do. Every copy goes through copyFile, which logs
 * failures through the shared STSLogging instance. deleteTempFolder removes a file or a whole
 * directory tree.
 */
package yes.yeseft.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import sts.logging.STSLogging;

public class RollBackKeyChangeProcess {

	/**
	 * Used by rollbackKeyChangeProcess and copyFile, which call log on it directly, so the
	 * constructor needs a non-null instance.
	 */
	STSLogging logging = null;
	public RollBackKeyChangeProcess(STSLogging logging)
	{
		this.logging = logging;
	}
	/**
	 * processIndicator picks how much is restored. 1 copies the transaction log XML files back
	 * into conf, 2 adds jce.BKSkeystore, 3 adds evtkm.properties, and 4 and 5 both add the
	 * truststore, so those two give the same result.
	 */
	public void rollbackKeyChangeProcess(String baseDirPath,int processIndicator) throws Exception
	{
		try
		{
			
			logging.log(this,0,1,"Enter in rollbackKeyChangeProcess");
			
			String sourceStr = null,destStr = null;
			
			if(processIndicator == 1)
			{
				logging.log(this,0,1,"Enter in rollbackKeyChangeProcess::processIndicator==1");
				
				String tempPath = baseDirPath + "/properties" + "/Temp";
				File tempDir = new File(tempPath);
				// Without the Temp folder there is nothing to restore, so each branch logs its
				// entry and returns without copying.
				if(tempDir.exists())
				{
					sourceStr = baseDirPath + "/properties" + "/Temp" + 
					 				"/YESEFTTransactionLog.xml";
					destStr = baseDirPath + "/conf" + "/YESEFTTransactionLog.xml";
					copyFile(sourceStr,destStr);
					
					sourceStr = baseDirPath + "/properties" + "/Temp" + 
									"/YESEFTTransactionLog-tmp.xml";
					// The -tmp log is copied only when its backup exists, while the other backups
					// are copied without a check and a missing one is only logged by copyFile.
					File inputFile = new File(sourceStr);
					if(inputFile.exists())
					{
						destStr = baseDirPath + "/conf" + "/YESEFTTransactionLog-tmp.xml";
						copyFile(sourceStr,destStr);
					}
				}
			}
			else if(processIndicator == 2)
			{
				logging.log(this,0,1,"Enter in rollbackKeyChangeProcess::processIndicator==2");
	
				String tempPath = baseDirPath + "/properties" + "/Temp";
				File tempDir = new File(tempPath);
				if(tempDir.exists())
				{
					destStr = baseDirPath + "/conf" + "/YESEFTTransactionLog.xml";
					sourceStr =  baseDirPath + "/properties" + "/Temp" + 
										"/YESEFTTransactionLog.xml";
					copyFile(sourceStr,destStr);			
									
					sourceStr = baseDirPath + "/properties" + "/Temp" +
										"/YESEFTTransactionLog-tmp.xml";
					File inputFile = new File(sourceStr);
					if(inputFile.exists())
					{
						destStr = baseDirPath + "/conf" + "/YESEFTTransactionLog-tmp.xml";
						copyFile(sourceStr,destStr);
					}				
									
					sourceStr = baseDirPath + "/properties" + "/Temp" + 
									"/jce.BKSkeystore";
					destStr = baseDirPath + "/properties" + "/jce.BKSkeystore";
					
					copyFile(sourceStr, destStr);
				}
			}
			else if(processIndicator == 3)
			{
				logging.log(this,0,1,"Enter in rollbackKeyChangeProcess::processIndicator==3");

				String tempPath = baseDirPath + "/properties" + "/Temp";
				File tempDir = new File(tempPath);
				if(tempDir.exists())
				{
					destStr = baseDirPath + "/conf" + "/YESEFTTransactionLog.xml";
					sourceStr =  baseDirPath + "/properties" + "/Temp" + 
										"/YESEFTTransactionLog.xml";
					copyFile(sourceStr,destStr);			
									
					sourceStr = baseDirPath + "/properties" + "/Temp" +
										"/YESEFTTransactionLog-tmp.xml";
					File inputFile = new File(sourceStr);
					if(inputFile.exists())
					{
						destStr = baseDirPath + "/conf" + "/YESEFTTransactionLog-tmp.xml";
						copyFile(sourceStr,destStr);
					}				
									
					sourceStr = baseDirPath + "/properties" + "/Temp" + 
									"/jce.BKSkeystore";
					destStr = baseDirPath + "/properties" + "/jce.BKSkeystore";
					
					copyFile(sourceStr, destStr);
					
					// Restoring evtkm.properties also puts back whatever ProcessIndicator value
					// the backup holds, replacing the one writeProcessIndicator last stored.
					sourceStr = baseDirPath + "/properties" + "/Temp" + 
									"/evtkm.properties";
					destStr = baseDirPath + "/properties" + "/evtkm.properties";
					
					copyFile(sourceStr, destStr);
				}

			}
			else if(processIndicator == 4)
			{
				logging.log(this,0,1,"Enter in rollbackKeyChangeProcess::processIndicator==4");	
				
				String tempPath = baseDirPath + "/properties" + "/Temp";
				File tempDir = new File(tempPath);
				
				if(tempDir.exists())
				{
					destStr = baseDirPath + "/conf" + "/YESEFTTransactionLog.xml";
					sourceStr = baseDirPath + "/properties" + "/Temp" + 
									"/YESEFTTransactionLog.xml";
					copyFile(sourceStr,destStr);
					
					sourceStr = baseDirPath + "/properties" + "/Temp" + 
									"/YESEFTTransactionLog-tmp.xml";
					File inputFile = new File(sourceStr);
					if(inputFile.exists())
					{
						destStr = baseDirPath + "/conf" + "/YESEFTTransactionLog-tmp.xml";
						copyFile(sourceStr,destStr);
					}				
					
					sourceStr = baseDirPath + "/properties" + "/Temp" + 
									"/jce.BKSkeystore";
					destStr = baseDirPath + "/properties" + "/jce.BKSkeystore";
					copyFile(sourceStr, destStr);
					
					sourceStr = baseDirPath + "/properties" + "/Temp" + 
									"/evtkm.properties";
					destStr = baseDirPath + "/properties" + "/evtkm.properties";
					copyFile(sourceStr, destStr);	

					sourceStr = baseDirPath + "/properties" + "/Temp" + 
									"/truststore";
					destStr = baseDirPath + "/properties" + "/truststore";
					copyFile(sourceStr, destStr);
				}
			}
			else if(processIndicator == 5)
			{
				logging.log(this,0,1,"Enter in rollbackKeyChangeProcess::processIndicator==5");

				String tempPath = baseDirPath + "/properties" + "/Temp";
				File tempDir = new File(tempPath);
				
				if(tempDir.exists())
				{
					destStr = baseDirPath + "/conf" + "/YESEFTTransactionLog.xml";
					sourceStr = baseDirPath + "/properties" + "/Temp" + 
									"/YESEFTTransactionLog.xml";
					copyFile(sourceStr,destStr);
					
					sourceStr = baseDirPath + "/properties" + "/Temp" + 
									"/YESEFTTransactionLog-tmp.xml";
					File inputFile = new File(sourceStr);
					if(inputFile.exists())
					{
						destStr = baseDirPath + "/conf" + "/YESEFTTransactionLog-tmp.xml";
						copyFile(sourceStr,destStr);
					}				
					
					sourceStr = baseDirPath + "/properties" + "/Temp" + 
									"/jce.BKSkeystore";
					destStr = baseDirPath + "/properties" + "/jce.BKSkeystore";
					copyFile(sourceStr, destStr);
					
					sourceStr = baseDirPath + "/properties" + "/Temp" + 
									"/evtkm.properties";
					destStr = baseDirPath + "/properties" + "/evtkm.properties";
					copyFile(sourceStr, destStr);	

					sourceStr = baseDirPath + "/properties" + "/Temp" + 
									"/truststore";
					destStr = baseDirPath + "/properties/truststore";
					copyFile(sourceStr, destStr);

				}
			}
			else
			{
				// Values outside 1 to 5 end here, including the 0 and 99 that readProcessIndicator
				// can return.
				throw new Exception();
			}
		}
		catch(Exception e)
		{
			// Every exception from the try block, including the one thrown above for an
			// unsupported indicator, reaches the caller as a new plain Exception.
			throw new Exception();
		}
		
		return;
	}
	/**
	 * Streams the source into the destination in 1024-byte chunks until read returns -1;
	 * FileOutputStream creates or truncates the destination first, so a 3000-byte source arrives
	 * as writes of 1024, 1024 and 952 bytes. An IOException is logged and printed instead of
	 * thrown, so a rollback carries on with its next file after a failed copy.
	 */
	public void copyFile(String sourceFile, String destinationFile) 
	{
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(sourceFile);
			out = new FileOutputStream(destinationFile);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException io) {
			logging.log(this, 0, 1,"Exception occrued in Copyfile");
			io.printStackTrace();
		} finally {
			try {
				in.close();
				out.close();
			} catch (Exception ex) 
			{
			}
		}
	}

	/**
	 * Sets ProcessIndicator to state in melviroHome/properties/evtkm.properties and keeps every
	 * other entry; an IOException from loading or storing reaches the caller.
	 */
	public void writeProcessIndicator(String melviroHome,int state) throws IOException 
	{
		FileInputStream propsIn = null;
		FileOutputStream propsOut = null;
		
		try
		{
			String evtProps = melviroHome + "/properties/evtkm.properties";
			propsIn = new FileInputStream(evtProps);
	
			Properties prop = new Properties();
			prop.load(propsIn);
			// Opening the output stream truncates the file, so the properties must be loaded
			// before this line; swapping the two steps would write back only ProcessIndicator.
			propsOut = new FileOutputStream(evtProps);
			prop.setProperty("ProcessIndicator",String.valueOf(state));
			// A null comment argument means no header line of its own, although Properties.store
			// still writes its timestamp comment line.
			prop.store(propsOut, null);
			try
			{
				propsIn.close();
				propsOut.close();
			}
			catch (IOException e)
			{
			}
		}
		catch (IOException ex) 
		{
			// The streams are closed in finally.
			throw ex;
		}
		finally
		{
			try
			{
				if (propsIn != null)
				propsIn.close();
				if (propsOut != null)
				propsOut.close();
			}
			catch (Exception e)
			{
			}
		}
	}
	/**
	 * Deletes depth first, children before their directory, because File.delete does not remove a
	 * non-empty directory. A plain file or a missing path gets a single delete attempt whose
	 * result is ignored.
	 */
	public void deleteTempFolder(String path) 
	{
		File oFile = new File(path);
	    if (oFile.isDirectory()) 
	    {
	        File[] aFiles = oFile.listFiles();
	        for (File oFileCur : aFiles) {
	            // Traverse.
	        	deleteTempFolder(oFileCur.getAbsolutePath());
	        }
	    }
	    oFile.delete();
	}
	/**
	 * Returns the stored ProcessIndicator, 99 when the key is absent and 0 when the file cannot be
	 * read, while a non-numeric value throws NumberFormatException. For ProcessIndicator=3 it
	 * returns 3, which rollbackKeyChangeProcess turns into restoring the logs, the keystore and
	 * evtkm.properties.
	 */
	public int readProcessIndicator(String melviroHome)
	{
		FileInputStream fis = null;
		int indicator = 0;
		try
		{
			String evtProps = melviroHome + "/properties/evtkm.properties";
			Properties prop = new Properties();
			fis = new FileInputStream(evtProps);
			
			prop.load(fis); 
			String processIndicator = prop.getProperty("ProcessIndicator","99");
			indicator = Integer.parseInt(processIndicator);
		} 
		catch (IOException io) {
			
		} finally
		{
			try {
				if (fis != null)
				fis.close();
			} catch (IOException e2) 
			{
			}
		}
		return indicator;
	}
}
