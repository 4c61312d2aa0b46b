package pennies.api.impl.transaction;

/**
 * Works out the donation for a payment amount.
 */
public interface DonationPolicy
{
    /**
     * @param amount The payment amount in the smallest currency unit.
     * @return the donation amount in the smallest currency unit.
     */
    long getDonationAmount(long amount);
}
