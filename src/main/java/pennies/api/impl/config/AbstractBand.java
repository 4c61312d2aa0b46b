package pennies.api.impl.config;

import pennies.api.Band;
import pennies.api.impl.transaction.DonationPolicy;

/**
 * A band starting at a payment amount, whose donation rule is given as a {@link DonationPolicy}.
 */
public abstract class AbstractBand implements Band
{
    /**
     * Start amount of the band in the smallest currency unit.
     */
    protected final long startAmount;

    protected AbstractBand(long startAmount)
    {
        this.startAmount = startAmount;
    }

    /**
     * @return the donation rule of this band for payments inside it.
     */
    public abstract DonationPolicy asPolicy();
}
