/*
 * Holds one int status code shared by the upgrade manager, a downloader and the status window; the
 * constants name the codes, and a new tracker starts at INITIALIZING.
 */
package yes.yeseft.softwareupgrade;

/**
*This is the ProgressTracker class.
*Shows progress of download and update operation.
*/
public class ProgressTracker {
	public static final int INITIALIZING = 1;
	public static final int INITIALIZATION_FAILED = 3;
	public static final int DOWNLOADING = 5;
	public static final int DOWNLOAD_FAILED = 10;
	public static final int EXTRACTING = 15;
	public static final int UPGRADE_FAILED = 20;
	public static final int UPGRADE_NOT_REQUIRED = 25;
	public static final int UPGRADE_OK = 100;

	protected int status;

	public ProgressTracker() {
		status = INITIALIZING;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * No range check is made, so any int is stored.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
}
