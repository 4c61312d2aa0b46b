package yes.yeseft.softwareupgrade;

import java.io.File;

/**
 * Fetches the files of an upgrade for the UpgradeManager.
 */
public interface Downloader {

	/**
	 * Downloads the upgrade.
	 * Returns the downloaded files, an empty array when there is nothing to install,
	 * or null when the download failed.
	 */
	public File[] download();
}
