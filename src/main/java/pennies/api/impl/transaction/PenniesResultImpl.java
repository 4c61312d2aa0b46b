package pennies.api.impl.transaction;

import pennies.api.PenniesResult;

/**
 *  Implements the {@link PenniesResult} interface.
 */
public class PenniesResultImpl implements PenniesResult
{
    /**
     * Donation amount in the smallest currency unit.
     */
    private final long donationAmount;

    /**
     * Payment amount in the smallest currency unit.
     */
    private final long paymentAmount;

    /**
     * Constructor of the PenniesResultImpl
     * @param donation  The donation amount in the smallest currency unit
     * @param payment   The payment amount in the smallest currency unit
     */
    public PenniesResultImpl(long donation, long payment)
    {
        System.out.println("********PenniesResultImpl*********");
        System.out.println("donation::"+donation+"payment ::"+payment);

        // Both fields are final and set only here, so a result never changes once built. Amounts
        // are kept exactly as given, with no rounding or range check.
        this.donationAmount = donation;
        this.paymentAmount = payment;
    }

    /**
     * @return the donationAmount
     */
    public long getDonationAmount()
    {
        return donationAmount;
    }

    /**
     * @return the paymentAmount
     */
    public long getPaymentAmount()
    {
        return paymentAmount;
    }
}
