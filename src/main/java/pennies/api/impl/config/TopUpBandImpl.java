package pennies.api.impl.config;

import pennies.api.impl.transaction.DonationPolicy;

/**
 * A band that adds a fixed top up amount to each payment.
 */
public class TopUpBandImpl extends AbstractBand
{
    /**
     * The donation for every payment in the band.
     */
    private final long topUpAmount;

    public TopUpBandImpl(long startAmount, long topUpAmount)
    {
        super(startAmount);
        this.topUpAmount = topUpAmount;
    }

    public DonationPolicy asPolicy()
    {
        return new DonationPolicy()
        {
            public long getDonationAmount(long amount)
            {
                return topUpAmount;
            }
        };
    }
}
