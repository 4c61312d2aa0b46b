package pennies.api.impl.config;

import java.util.Comparator;

import pennies.api.ProductOffPeriod;

/**
 * A daily product off period from a start time to an end time, both included. A period whose end
 * is before its start runs over midnight.
 */
public class ProductOffPeriodImpl implements ProductOffPeriod
{
    /**
     * Orders periods by start time, then by end time.
     */
    public static final Comparator ORDER_BY_START_TIME = new Comparator()
    {
        public int compare(Object a, Object b)
        {
            ProductOffPeriodImpl p = (ProductOffPeriodImpl) a;
            ProductOffPeriodImpl q = (ProductOffPeriodImpl) b;

            if (p.start != q.start)
            {
                return p.start < q.start ? -1 : 1;
            }
            return p.end < q.end ? -1 : (p.end == q.end ? 0 : 1);
        }
    };

    /**
     * Start and end as seconds after midnight.
     */
    private final int start;

    private final int end;

    public ProductOffPeriodImpl(
            int startHour, int startMinute, int startSecond, int endHour, int endMinute, int endSecond)
    {
        start = startHour * 3600 + startMinute * 60 + startSecond;
        end = endHour * 3600 + endMinute * 60 + endSecond;
    }

    /**
     * @param hour Hour of the time of day.
     * @param minute Minute of the time of day.
     * @param second Second of the time of day.
     * @return whether the time of day falls inside this period.
     */
    public boolean contains(int hour, int minute, int second)
    {
        int time = hour * 3600 + minute * 60 + second;

        if (start <= end)
        {
            return start <= time && time <= end;
        }
        return time >= start || time <= end;
    }
}
