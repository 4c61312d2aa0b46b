package yes.yeseft.softwareupgrade;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is the upgrade extension manager.
 * It provides the structure for doing a download and upgrade operation.
 * User can also supply implementation for the Downloader and Upgrader interfaces.
 * 
 */
public class UpgradeManager {
	
	Log logger = LogFactory.getLog(UpgradeManager.class);
	
	protected Downloader downloader;
	protected Upgrader upgrader;
	ProgressTracker progressTracker;
	protected String applicationPath;
	public UpgradeManager() {
		
	}

	/**
	 * Does the download and upgrade operation.
	 * The download and upgrade operation should have been supplied.
	 * Returns the upgrader's result; false when the downloaded files are null (no downloader set,
	 * or the download failed), when no upgrader is set, or when the upgrader throws.
	 */
	public boolean upgrade() {
		
		File[] downloadedFiles = null;
		boolean status = false;
		try {
			if(downloader != null) {
				downloadedFiles = downloader.download();
			}
		}
		catch(Exception exp) {
			
			logger.error("Exception "+ exp, exp);
			setProgress(ProgressTracker.DOWNLOAD_FAILED);
		}
		try {
			if(downloadedFiles == null) {
				return false;
			}
		}
		catch(Exception exp) {
			
			logger.info("Exception  "+ exp);
		}
		try {
			if(upgrader != null) {
				status = upgrader.upgrade(downloadedFiles);
			}
		}
		catch(Exception exp) {
			logger.error("Exception "+exp, exp);
		}
		logger.info("status........"+status);
		// the outcome the upgrader records too, for an upgrader that does not share this tracker
		setProgress(!status ? ProgressTracker.UPGRADE_FAILED
				: downloadedFiles.length == 0 ? ProgressTracker.UPGRADE_NOT_REQUIRED : ProgressTracker.UPGRADE_OK);
		return status;
	}

	/**
	 * Sets progress indicator status
	 */
	private void setProgress(int status) {
		if(progressTracker != null) {
			progressTracker.setStatus(status);
		}
	}

	public Downloader getDownloader() {
		return downloader;
	}

	public void setDownloader(Downloader downloader) {
		this.downloader = downloader;
	}

	public Upgrader getUpgrader() {
		return upgrader;
	}

	public void setUpgrader(Upgrader upgrader) {
		this.upgrader = upgrader;
	}

	public ProgressTracker getProgressTracker() {
		return progressTracker;
	}

	public void setProgressTracker(ProgressTracker progressTracker) {
		this.progressTracker = progressTracker;
	}

	/**
	 * Returns the path of the running application
	 */

	public String getApplicationPath() {
		return applicationPath;
	}

	public void setApplicationPath(String applicationPath) {
		this.applicationPath = applicationPath;
	}
	

}
