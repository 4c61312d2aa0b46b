package yes.yeseft.server;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Hashtable;

import yes.yeseft.server.objects.EVTInstanceStatus;
import yes.yeseft.server.objects.EVTInstanceStatusList;

/**
 * Keeps the instance status file of one MELVIRO_HOME, <home>/conf/EVTInstanceStatus.xml: one
 * EVTInstanceStatus row per instance with its status (STATUS_NOT_STARTED 0, STATUS_ONLINE 1,
 * STATUS_OFFLINE 2, STATUS_DOING_TRANSACTION 3). The transaction managers write it; ServerMonitor
 * reads it through getFileName(). Each EVT instance may run in its own process, so every change
 * reads the file again first and keeps the rows the other processes wrote.
 */
public class EVTInstanceManager {

	public static final int STATUS_NOT_STARTED = 0;
	public static final int STATUS_ONLINE = 1;
	public static final int STATUS_OFFLINE = 2;
	public static final int STATUS_DOING_TRANSACTION = 3;

	private static Hashtable<String, EVTInstanceManager> managers = new Hashtable<String, EVTInstanceManager>();

	private String fileName;

	private EVTInstanceManager(String home)
	{
		fileName = home + "/conf/EVTInstanceStatus.xml";
	}

	/**
	 * Returns the one manager of this home folder (a null or empty home is the current directory).
	 */
	public static synchronized EVTInstanceManager getInstance(String home)
	{
		if(home == null || home.equals(""))
			home = ".";
		String key = new File(home).getAbsoluteFile().toPath().normalize().toString();
		EVTInstanceManager manager = managers.get(key);
		if(manager == null)
		{
			manager = new EVTInstanceManager(home);
			managers.put(key, manager);
		}
		return manager;
	}

	/** The status file: <home>/conf/EVTInstanceStatus.xml. */
	public String getFileName()
	{
		return fileName;
	}

	/** Sets the instance's status, adding its row if it has none, and rewrites the file. */
	public synchronized void setStatus(int instanceId, int status)
	{
		update(instanceId, status, true);
	}

	/**
	 * Adds a "not started" row for a configured instance that has no row yet; a row already there
	 * (perhaps written by the instance's own process) is left as it is.
	 */
	public synchronized void addInstance(int instanceId)
	{
		update(instanceId, STATUS_NOT_STARTED, false);
	}

	/**
	 * Gives the instance's row the status (an existing row only when replace) and rewrites the
	 * file, holding the lock of <file>.lock, which the other processes of this home take too, from
	 * the read to the write.
	 */
	private void update(int instanceId, int status, boolean replace)
	{
		new File(fileName).getAbsoluteFile().getParentFile().mkdirs();
		try(FileChannel lock = FileChannel.open(new File(fileName + ".lock").toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE))
		{
			lock.lock();
			EVTInstanceStatusList list = readStatus();
			EVTInstanceStatus row = findRow(list, instanceId);
			if(row == null)
			{
				row = new EVTInstanceStatus();
				row.setInstanceId(instanceId);
				list.addEVTInstanceStatus(row);
			}
			else if(!replace)
				return;
			row.setStatus(status);
			writeStatus(list);
		}
		catch(IOException ex)
		{
			System.err.println("Error in locking instance status file " + fileName + ": " + ex);
		}
	}

	private EVTInstanceStatus findRow(EVTInstanceStatusList list, int instanceId)
	{
		for(int i = 0; i < list.getEVTInstanceStatusCount(); i++)
		{
			if(list.getEVTInstanceStatus(i).getInstanceId() == instanceId)
				return list.getEVTInstanceStatus(i);
		}
		return null;
	}

	/** The rows now in the file; an empty list when there is no file or it cannot be read. */
	private EVTInstanceStatusList readStatus()
	{
		if(new File(fileName).exists())
		{
			try
			{
				FileReader reader = new FileReader(fileName);
				try
				{
					return EVTInstanceStatusList.unmarshal(reader);
				}
				finally
				{
					reader.close();
				}
			}
			catch(Exception ex)
			{
				System.err.println("Error in reading instance status file " + fileName + ": " + ex);
			}
		}
		return new EVTInstanceStatusList();
	}

	/**
	 * Writes the rows to a temporary file of its own beside the status file and moves it into
	 * place, so that ServerMonitor, which reads every 2 s, never sees a half-written file.
	 */
	private void writeStatus(EVTInstanceStatusList list)
	{
		File file = new File(fileName);
		try
		{
			File temp = File.createTempFile("EVTInstanceStatus", ".tmp", file.getAbsoluteFile().getParentFile());
			FileWriter writer = new FileWriter(temp);
			try
			{
				list.marshal(writer);
			}
			finally
			{
				writer.close();
			}
			Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch(Exception ex)
		{
			System.err.println("Error in writing instance status file " + fileName + ": " + ex);
		}
	}
}
