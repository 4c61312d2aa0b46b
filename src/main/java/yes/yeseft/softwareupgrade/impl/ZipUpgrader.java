/*
 * Installs an upgrade by extracting the first given zip archive into the home directory, first
 * copying each file it will overwrite into a backup directory that is emptied at the start.
 * upgrade drives the run: it prepares the backup directory, passes each archive entry to
 * processZipEntry, then calls runPostInstall and reports each stage to the ProgressTracker if one
 * is set. homeDir and backupDir must be set before upgrade is called with a non-empty array.
 */
package yes.yeseft.softwareupgrade.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import yes.yeseft.softwareupgrade.FileUtil;
import yes.yeseft.softwareupgrade.ProgressTracker;
import yes.yeseft.softwareupgrade.Upgrader;

public class ZipUpgrader implements Upgrader {

	String homeDir;
	String backupDir;
	String postInstallScript;
	Log logger=LogFactory.getLog(getClass());
	ProgressTracker progressTracker;
	
	
	@Override
	public boolean upgrade(File[] infiles) {
		boolean status = false;
		try {
			// A null array matches neither branch, so the method returns false without reporting
			// any progress.
			if(infiles != null && infiles.length > 0) {
				File backup=new File(backupDir);
				backup.mkdirs();
				// Emptying the directory means it holds only what this run replaces.
				FileUtil.emptyDirectory(backup);
				
				
				setProgress(ProgressTracker.EXTRACTING);
				ZipEntry ze=null;
		        // Only infiles[0] is read, and the stream is closed before the post-install script
		        // starts.
		        try (ZipInputStream zis =new ZipInputStream(new FileInputStream(infiles[0]))) {
		        logger.info(infiles[0].getPath());
				while ((ze = zis.getNextEntry()) != null)
				{
		
					processZipEntry(ze,zis);
				}
		        }
				runPostInstall();
				setProgress(ProgressTracker.UPGRADE_OK);
				status = true;
				
			}else if(infiles != null && infiles.length == 0) {
				setProgress(ProgressTracker.UPGRADE_NOT_REQUIRED);
				status = true;
			}
		}catch(Exception e) {
			// Entries extracted before the failure stay in the home directory.
			logger.error("Exception while upgrading",e);
			setProgress(ProgressTracker.UPGRADE_FAILED);
		}
		return status;
		
	}
	
	
	// Extracts one entry into the home dir; an existing file or dir is backed up first
	private void processZipEntry(ZipEntry ze,ZipInputStream zis) throws IOException{
	
		logger.error("Getname::::"+ze.getName());
		
		// Both paths are made canonical so that ".." parts are resolved; for example, with homeDir
		// /opt/app the entry ../etc/x resolves to /opt/etc/x and is skipped.
		String homePath=new File(homeDir).getCanonicalPath();
		String targetPath=new File(homeDir+"/"+ze.getName()).getCanonicalPath();
		// Adding the separator stops a sibling directory such as /opt/app2 from passing the prefix
		// test.
		if(!targetPath.equals(homePath) && !targetPath.startsWith(homePath+File.separator)) {
			logger.error("Skipping entry outside home dir::"+ze.getName());
			return;
		}
		
		if(ze.isDirectory())
		 {
			File dir=new File(homeDir+"/"+ze.getName());
			if(!dir.exists()){
				dir.mkdirs();
			}
			else
			{
				logger.error("Backup Dir::1::::"+backupDir+"/"+ze.getName());
				// For a directory that already exists, only an empty directory of the same name is
				// created under backup.
				File backupdir=new File(backupDir+"/"+ze.getName());
				backupdir.mkdirs();
			}
		 }
		else
		{
			File file=new File(homeDir+"/"+ze.getName());
			if(!file.exists()){
				file.createNewFile();
			}
			else
			{
				logger.error("Backup Dir::2::::"+backupDir+"/"+ze.getName());
				// The old file is copied here, before the entry's bytes overwrite it.
				File backupfile=new File(backupDir+"/"+ze.getName());
				FileUtil.copyFile(file,backupfile);
			}
			
			FileUtil.copyFile(zis, file);
		}
	}
	
	/**
	 * Failures are logged and not rethrown, so they do not change the result of upgrade.
	 */
	protected void runPostInstall() {
		try {
			logger.error("postInstallScript::"+postInstallScript);
			
			if(postInstallScript != null && !postInstallScript.equals("")) {
				
				String nameOS= System.getProperty("os.name");
				logger.error("nameOS::"+nameOS);
			    // If the OS name contains "Win", the script path is run directly; otherwise it is
			    // made executable with chmod and then run with sh.
			    if(nameOS!=null && nameOS.length()>0 && nameOS.contains("Win")){

					logger.error("*******Run window PostInstallScript*******");
			        Runtime.getRuntime().exec(postInstallScript);
			    }
			    else
			    {
			    	logger.error("*******Run Linux PostInstallScript*******");
			    	String defPermission="chmod 755 "+ postInstallScript;
			    	Runtime.getRuntime().exec(defPermission);
			    	String defInstall="sh "+postInstallScript;
			    	Runtime.getRuntime().exec(defInstall);
			    	logger.error("*******After Run PostInstallScript*******");
			    }

			}
		}
		catch(Exception e) {
			logger.error("Exception while running postinstall script",e);
		}
	}
	
	public String getHomeDir() {
		return homeDir;
	}

	public void setHomeDir(String homeDir) {
		this.homeDir = homeDir;
	}

	public String getBackupDir() {
		return backupDir;
	}

	public void setBackupDir(String backupDir) {
		this.backupDir = backupDir;
	}

	public ProgressTracker getProgressTracker() {
		return progressTracker;
	}

	public void setProgressTracker(ProgressTracker progressTracker) {
		this.progressTracker = progressTracker;
	}
	
	/**
	 * Does nothing when no tracker has been set.
	 */
	private void setProgress(int status){
		if(progressTracker != null) {
			progressTracker.setStatus(status);
		}
		
	}

	public String getPostInstallScript() {
		return postInstallScript;
	}

	public void setPostInstallScript(String postInstallScript) {
		this.postInstallScript = postInstallScript;
	}

	

}
