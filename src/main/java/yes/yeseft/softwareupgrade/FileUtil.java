package yes.yeseft.softwareupgrade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * File helpers of the upgraders.
 */
public class FileUtil {

	/**
	 * Deletes everything inside dir, keeping dir itself.
	 * Links are deleted, not followed. Returns false if something could not be deleted.
	 */
	public static boolean emptyDirectory(File dir) {
		File[] files = dir.listFiles();
		if(files == null) {
			return false;
		}
		boolean status = true;
		for(int i = 0; i < files.length; i++) {
			if(files[i].isDirectory() && !Files.isSymbolicLink(files[i].toPath())) {
				status &= emptyDirectory(files[i]);
			}
			status &= files[i].delete();
		}
		return status;
	}

	/**
	 * Copies src to dest, creating the missing parent directories of dest.
	 */
	public static void copyFile(File src, File dest) throws IOException {
		try (InputStream in = new FileInputStream(src)) {
			copyFile(in, dest);
		}
	}

	/**
	 * Writes what is left of in to dest, replacing its content and creating its missing
	 * parent directories. in is left open, so a ZipInputStream can go on to its next entry.
	 */
	public static void copyFile(InputStream in, File dest) throws IOException {
		File parent = dest.getAbsoluteFile().getParentFile();
		if(parent != null) {
			parent.mkdirs();
		}
		try (OutputStream out = new FileOutputStream(dest)) {
			byte[] buff = new byte[8192];
			int i;
			while((i = in.read(buff)) != -1) {
				out.write(buff, 0, i);
			}
		}
	}
}
