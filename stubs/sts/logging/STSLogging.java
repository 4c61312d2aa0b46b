package sts.logging;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * STAND-IN for the logger of the outside "sts" EMV terminal kernel, whose jar no package registry
 * serves. It holds only what the tree calls on it: log(source, 0, level, text). Each call writes one
 * line "yyyy-MM-dd HH:mm:ss.SSS L<level> <source class>: <text>" to standard output. The source may
 * be the caller, an exception or null.
 */
public class STSLogging {

	/** Writes one line. The middle int is always 0 in the callers; level is 1, 2 or 3. */
	public synchronized void log(Object source, int unused, int level, String text)
	{
		String name = source == null ? "-" : source.getClass().getName();
		System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
				+ " L" + level + " " + name + ": " + text);
	}
}
