package pennies.api.impl.config;

import pennies.api.impl.transaction.DonationPolicy;

/**
 * A band that rounds the payment up to the next multiple of its round up limit: with a limit of
 * 100, a payment of 1234 gets a donation of 66, for a total of 1300.
 */
public class RoundUpBandImpl extends AbstractBand
{
    /**
     * The amount whose multiple the payment is rounded up to.
     */
    private final long roundUpLimit;

    public RoundUpBandImpl(long startAmount, long roundUpLimit)
    {
        super(startAmount);
        this.roundUpLimit = roundUpLimit;
    }

    public DonationPolicy asPolicy()
    {
        return new DonationPolicy()
        {
            public long getDonationAmount(long amount)
            {
                // A limit of zero or less rounds nothing.
                if (roundUpLimit <= 0)
                {
                    return 0;
                }
                return (roundUpLimit - amount % roundUpLimit) % roundUpLimit;
            }
        };
    }
}
