package yes.yeseft.softwareupgrade;

import java.io.File;

/**
 * Installs the files a Downloader fetched.
 */
public interface Upgrader {

	/**
	 * Installs the given files.
	 * Returns true on success or when there is nothing to install, false on failure.
	 */
	public boolean upgrade(File[] files);
}
