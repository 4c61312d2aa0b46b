/*
 * Downloader that copies one named file from a source directory into a target directory in 8 KB
 * chunks and returns a one-element array holding the copy. It marks DOWNLOADING first; any
 * failure, such as a missing source file or an unset field, is logged, marks DOWNLOAD_FAILED and
 * returns null, which makes the upgrade manager stop before the upgrader.
 */
package yes.yeseft.softwareupgrade.impl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import yes.yeseft.softwareupgrade.Downloader;
import yes.yeseft.softwareupgrade.ProgressTracker;

public class CopyDownloader implements Downloader {

	String fromDir;
	String toDir;
	String fileName;	
	ProgressTracker progressTracker;
	Log logger = LogFactory.getLog(CopyDownloader.class);
	
	public File[] download() {
				
		try {
			if(progressTracker != null) progressTracker.setStatus(ProgressTracker.DOWNLOADING);
			File fromDir = new File(this.fromDir);
			File toDir = new File(this.toDir);
			File fromFile = new File(fromDir, fileName);
			File toFile = new File(toDir, fileName);
			
			// Both streams close when the block ends, also on error; an existing target file is
			// overwritten.
			try (InputStream is = new BufferedInputStream(new FileInputStream(fromFile));
					OutputStream os = new BufferedOutputStream(new FileOutputStream(toFile))) {
			
				byte[] buff = new byte[8192];
				int i;
			
				// read gives -1 only at end of file, and each pass writes just the i bytes read.
				while((i = is.read(buff)) != -1) {
					os.write(buff, 0, i);
				}		
			}
			
			File[] retVal = new File[1];
			retVal[0] = toFile;
			return retVal;
		}
		catch(Exception exp) {
			logger.error("Exception in download", exp);
			if(progressTracker != null) progressTracker.setStatus(ProgressTracker.DOWNLOAD_FAILED);
		}
		
		return null;
	}


	public String getFromDir() {
		return fromDir;
	}


	public void setFromDir(String fromDir) {
		this.fromDir = fromDir;
	}


	public String getToDir() {
		return toDir;
	}


	public void setToDir(String toDir) {
		this.toDir = toDir;
	}


	public String getFileName() {
		return fileName;
	}


	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public ProgressTracker getProgressTracker() {
		return progressTracker;
	}

	public void setProgressTracker(ProgressTracker progressTracker) {
		this.progressTracker = progressTracker;
	}

	
}
