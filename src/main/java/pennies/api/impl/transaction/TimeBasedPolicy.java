package pennies.api.impl.transaction;

import java.util.Calendar;
import java.util.Iterator;
import java.util.SortedSet;

import pennies.api.impl.config.ProductOffPeriodImpl;

/**
 * Gives no donation while the time of day is inside a product off period; otherwise applies the
 * inner policy.
 */
public class TimeBasedPolicy implements DonationPolicy
{
    /**
     * The product off periods, as {@link ProductOffPeriodImpl} instances.
     */
    private final SortedSet offPeriods;

    /**
     * Policy applied outside the off periods.
     */
    private final DonationPolicy policy;

    public TimeBasedPolicy(SortedSet offPeriods, DonationPolicy policy)
    {
        this.offPeriods = offPeriods;
        this.policy = policy;
    }

    public long getDonationAmount(long amount)
    {
        Calendar now = Calendar.getInstance();
        Iterator i = offPeriods.iterator();

        while (i.hasNext())
        {
            ProductOffPeriodImpl period = (ProductOffPeriodImpl) i.next();

            if (period.contains(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)))
            {
                return 0;
            }
        }
        return policy.getDonationAmount(amount);
    }
}
