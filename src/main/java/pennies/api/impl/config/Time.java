package pennies.api.impl.config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A time of day, written <code>HH:mm:ss</code> or <code>HH:mm</code> on the 24-hour clock.
 */
public class Time
{
    /**
     * Text form of a time.
     */
    private static final Pattern FORMAT = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?");

    private final int hour;

    private final int minute;

    private final int second;

    private Time(int hour, int minute, int second)
    {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * Parses a time such as <code>22:30:00</code> or <code>22:30</code>.
     *
     * @param text The time to parse.
     * @return the time.
     * @throws ConfigurationException If the text is not a time of day.
     */
    public static Time parseTime(String text) throws ConfigurationException
    {
        Matcher m = FORMAT.matcher(text.trim());

        if (!m.matches())
        {
            throw new ConfigurationException("Invalid time " + text);
        }
        int hour = Integer.parseInt(m.group(1));
        int minute = Integer.parseInt(m.group(2));
        int second = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));

        if (hour > 23 || minute > 59 || second > 59)
        {
            throw new ConfigurationException("Invalid time " + text);
        }
        return new Time(hour, minute, second);
    }

    public int getHour()
    {
        return hour;
    }

    public int getMinute()
    {
        return minute;
    }

    public int getSecond()
    {
        return second;
    }
}
