package pennies.api.impl.transaction;

/**
 * Applies the policy of the band a payment falls in: the band with the highest start amount not
 * above the payment. A payment below the first band gets no donation.
 */
public class BandedPolicy implements DonationPolicy
{
    /**
     * Start amounts of the bands, ascending.
     */
    private final long[] startLimits;

    /**
     * Policy of each band, in the order of <code>startLimits</code>.
     */
    private final DonationPolicy[] policies;

    public BandedPolicy(long[] startLimits, DonationPolicy[] policies)
    {
        this.startLimits = startLimits;
        this.policies = policies;
    }

    public long getDonationAmount(long amount)
    {
        for (int j = startLimits.length - 1; j >= 0; j--)
        {
            if (startLimits[j] <= amount)
            {
                return policies[j].getDonationAmount(amount);
            }
        }
        return 0;
    }
}
