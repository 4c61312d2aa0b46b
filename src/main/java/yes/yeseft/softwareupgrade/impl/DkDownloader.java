/*
 * Downloader that asks a server, through a client class named in configuration and called by
 * reflection, whether a software update is due, then fetches each listed file by URL into the
 * download directory and checks its MD5 digest and size. Merchant and terminal ids come from a
 * second configured class whose static getValue is invoked reflectively. download returns an empty
 * array when no update is due, null on any failure, and otherwise the verified files in server
 * order, setting progress codes on the shared tracker along the way.
 */
package yes.yeseft.softwareupgrade.impl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import yes.api.eftdataset.objects.Fileset;
import yes.api.parameters.request.EFTDatasetStatusRequest;
import yes.api.parameters.request.TerminalSoftwareRequest;
import yes.api.parameters.response.EFTDatasetStatusResponse;
import yes.api.parameters.response.TerminalSoftwareResponse;
import yes.util.Hex;
import yes.yeseft.Version;
import yes.yeseft.softwareupgrade.Downloader;
import yes.yeseft.softwareupgrade.ProgressTracker;

/**
 * This is a provider of the Downloader interface.
 * Procedure for doing the download is,
 * 1. Send a request to find out if the new software is available.
 * 2. Download the software along with peripheral data files if necessary.
 * 3. Verify the downloaded file.
 * The class returns an array of downloaded files in the download() function.
 */

public class DkDownloader implements Downloader {

	private String downloadDir;
	ProgressTracker progressTracker;
	/**
	 * Fully qualified name of a class with a public no-argument constructor and public
	 * getEFTDatasetStatus and getTerminalSoftware methods taking the matching request types.
	 */
	private String clientClass;
	/**
	 * Fully qualified name of a class with a public static getValue(String) that returns a String.
	 */
	private String propertyReaderClass;
	Log logger = LogFactory.getLog(getClass());
	

	public DkDownloader() {
		
	}

	private void cleanup() {	
	}
	/**
	 * Downloads the software and files if available.
	 */
	public File[] download() {
		
		
		Vector downloadedFiles = new Vector();
		File[] retFiles = new File[0];

		try {					
			
			// A failed lookup yields an empty string instead of an exception, so the requests are
			// still sent, then with empty ids.
			String merchantId = getProperty("mid");
			String terminalId = getProperty("tid");
			
			// A class that cannot be loaded or built, a missing method, or an exception from an
			// invoked call all end in the Throwable catch as DOWNLOAD_FAILED.
			Class clientCls = Class.forName(clientClass);
			Object clientObj = clientCls.newInstance();
						
			//First check if new files are available
			EFTDatasetStatusRequest statusReq = new EFTDatasetStatusRequest();
			statusReq.setMerchantId(merchantId);
			statusReq.setTerminalId(terminalId);
			statusReq.setSoftwareVersion(Version.getVersion());
			
			Method getEFTDatasetStatusMethod = clientCls.getMethod("getEFTDatasetStatus", 
					new Class[] { EFTDatasetStatusRequest.class });
			EFTDatasetStatusResponse statusResp = (EFTDatasetStatusResponse)getEFTDatasetStatusMethod.
				invoke(clientObj, new Object[] { statusReq });
			

			// An empty, non-null array lets the manager go on to the upgrader, and if that returns
			// true the manager records UPGRADE_NOT_REQUIRED.
			if(!statusResp.getDoTerminalSoftwareUpdate()) {
				setProgress(ProgressTracker.UPGRADE_NOT_REQUIRED);
				return new File[0];
			}

			// The version string must parse as an int for the software request; a non-numeric
			// version throws NumberFormatException, which the outer catch reports as
			// DOWNLOAD_FAILED.
			setProgress(ProgressTracker.DOWNLOADING);
			// If we reach here, then we have files to download.
			TerminalSoftwareRequest request = 
				new TerminalSoftwareRequest(merchantId, terminalId, 
					Integer.parseInt(Version.getVersion()));
			Method getTerminalSoftwareMethod = clientCls.getMethod("getTerminalSoftware", 
					new Class[] { TerminalSoftwareRequest.class });
			TerminalSoftwareResponse response = (TerminalSoftwareResponse)getTerminalSoftwareMethod.
			 	invoke(clientObj, new Object[] { request });
			
			StringReader fileSetInfoReader = new StringReader(response.getFilesetInfo());
			// Each unmarshalled entry carries a name, URL, size and hex MD5 signature.
			Fileset fileset = Fileset.unmarshal(fileSetInfoReader);
			yes.api.eftdataset.objects.File[] files = fileset.getFile();
			if(files != null) {
				// Files are handled one at a time; the first download or verification failure
				// returns null for the whole run, and files already written stay on disk.
				for(int i=0; i < files.length; i++) {					
					logger.debug("Name: " + files[i].getName() + 
						" URL: " + files[i].getUrl() + " Size: " + files[i].getSize() +
						" Signature: " + files[i].getSign());

					String downloadedFile = downloadFile(files[i]);
					if(downloadedFile == null) {
						setProgress(ProgressTracker.DOWNLOAD_FAILED);
						return null;
					}
					
					if(!verifyFile(downloadedFile, files[i].getSize(), files[i].getSign())) {
						setProgress(ProgressTracker.DOWNLOAD_FAILED);
						return null;
					}

					downloadedFiles.add(new File(downloadedFile));
				}
			}

			// With no file entries the result stays the empty array made at the start, the same as
			// when no update is due.
			if(downloadedFiles.size() > 0) {
				// Something downloaded 
				retFiles = new File[downloadedFiles.size()];
				for(int i=0; i < downloadedFiles.size(); i++) {
					retFiles[i] = (File)downloadedFiles.get(i);
				}
			}
			cleanup();
			return retFiles;
		}
		catch(Throwable exp) {
			setProgress(ProgressTracker.DOWNLOAD_FAILED);
			logger.error("Unable to download. " + exp.getMessage(), exp);
		}
		return null;
	}


	/**
	 * Saves the content at the entry's URL as downloadDir/name and returns that path string, or
	 * null when the name resolves outside the directory or any step fails.
	 */
	public String downloadFile(yes.api.eftdataset.objects.File file) {
		
		try {
			String downloadedFile = downloadDir + "/" + file.getName();
			File inFile = new File(downloadDir + "/" + file.getName());
			if(!isInsideDir(new File(downloadDir + "/"), inFile)) {
				logger.error("File name outside download directory: " + file.getName());
				return null;
			}

			URLConnection urlConnection = new URL(file.getUrl()).openConnection();
			
			try (InputStream is = new BufferedInputStream(urlConnection.getInputStream());
					FileOutputStream fos = new FileOutputStream(inFile)) {
			
				byte[] buff = new byte[8192];
				int readBytes;
			
				while((readBytes = is.read(buff)) > 0) {
					fos.write(buff, 0, readBytes);				
				}
			}
			
			return downloadedFile;
			
		}
		catch(Exception exp) {
			logger.error("Unable to download file from URL" + exp);
		}
		
		return null;
	}


	/**
	 * Hashes the saved file with MD5 and compares the hex form with the expected signature
	 * ignoring case, then compares the byte length with the expected size; only both matching
	 * gives true, and any error, including a null signature, gives false.
	 */
	protected boolean verifyFile(String fileName, long fileSize, 
		String signature) 
	{
		try {
			File inFile = new File(fileName);
			InputStream is = new BufferedInputStream(new FileInputStream(inFile));
			MessageDigest md = MessageDigest.getInstance("MD5");
			if(md == null) {
				logger.error("Unable to get file signature.");
				return false;
			}

			byte[] buff = new byte[8192];
			int readBytes;
						
			while((readBytes = is.read(buff)) > 0) {
				md.update(buff, 0, readBytes);
			}
			is.close();
			
			byte[] digest = md.digest();
			String fileSignature = Hex.toString(digest);
			
			//If signatures don't match
			//OR
			//File Sizes don't tally
			//We consider the file to be tampered with
			//and return false.
			if(!signature.toLowerCase().equals(fileSignature.toLowerCase())) {
				logger.error("File signature incorrect.");
				return false;
			}
			
			if(inFile.length() != fileSize) {
				logger.error("File size incorrect.");
				return false;
			}
			
			logger.debug("File verification successful.");
			return true;
		}
		catch(Exception exp) {
			logger.error("Error in file verification." + exp);
		}
		
	
		return false;
	}

	/**
	 * Both paths are canonical, so .. and links are resolved before the prefix test, and the added
	 * separator keeps a sibling from matching: for base /data/dl, /data/dl/a.zip passes while
	 * /data/dl2/a.zip and /data/dl/../a.zip fail.
	 */
	private boolean isInsideDir(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if(!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	public void finalize() {
		cleanup();
	}

	private void setProgress(int status) {
		if(progressTracker != null) {
			progressTracker.setStatus(status);
		}
	}
	
	/**
	 * Any failure, including an unset reader class name, is logged and returns an empty string.
	 */
	private String getProperty(String key) {
		try {
			Class propCls = Class.forName(propertyReaderClass);
			Method getValueMethod = propCls.getMethod("getValue", 
					new Class[] { String.class });
			return (String)getValueMethod.invoke(null, 
					new Object[] { key });
		}
		catch(Exception exp) {
			logger.error("Error in getProperty." + exp);
			return "";
		}
	}

	public String getDownloadDir() {
		return downloadDir;
	}


	public void setDownloadDir(String downloadDir) {
		this.downloadDir = downloadDir;
	}


	public ProgressTracker getProgressTracker() {
		return progressTracker;
	}


	public void setProgressTracker(ProgressTracker progressTracker) {
		this.progressTracker = progressTracker;
	}


	public String getClientClass() {
		return clientClass;
	}


	public void setClientClass(String clientClass) {
		this.clientClass = clientClass;
	}


	public String getPropertyReaderClass() {
		return propertyReaderClass;
	}


	public void setPropertyReaderClass(String propertyReaderClass) {
		this.propertyReaderClass = propertyReaderClass;
	}

	
}
