package pennies.api;

/**
 * Result of a processed {@link PenniesTransaction}.
 */
public interface PenniesResult
{
    /**
     * @return the donation amount in the smallest currency unit.
     */
    long getDonationAmount();

    /**
     * @return the payment amount in the smallest currency unit.
     */
    long getPaymentAmount();
}
