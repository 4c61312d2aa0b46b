package sts.logging;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * STAND-IN for the logger of the outside "sts" EMV terminal kernel, whose jar no package registry
 * serves. It holds only what the tree calls on it: log(source, 0, level, text). Each call writes one
 * line "yyyy-MM-dd HH:mm:ss.SSS L<level> <source class>: <text>" to the file given to the
 * constructor (appended), or to standard output when none is given. The source may be the caller,
 * an exception or null.
 */
public class STSLogging {

	private final String logFile;

	/** Logs to standard output. */
	public STSLogging()
	{
		this(null);
	}

	/** Appends to logFile; null logs to standard output. */
	public STSLogging(String logFile)
	{
		this.logFile = logFile;
	}

	/**
	 * Writes one line. The middle int is always 0 in the callers; level is 1, 2 or 3. A failure to
	 * write the file is reported on standard error and not thrown, as callers log outside any try.
	 */
	public synchronized void log(Object source, int unused, int level, String text)
	{
		String name = source == null ? "-" : source.getClass().getName();
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
				+ " L" + level + " " + name + ": " + text;
		if(logFile == null)
		{
			System.out.println(line);
			return;
		}
		try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true)))
		{
			out.println(line);
		}
		catch(IOException e)
		{
			System.err.println("STSLogging: cannot write " + logFile + ": " + e.getMessage());
			System.out.println(line);
		}
	}
}
