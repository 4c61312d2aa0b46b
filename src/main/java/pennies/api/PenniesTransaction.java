package pennies.api;

/**
 * Works out the donation for one payment.
 */
public interface PenniesTransaction
{
    void setPaymentAmount(long amount);

    PenniesResult process();
}
