package pennies.api;

import pennies.api.event.PenniesStatusListener;

/**
 * Works out the donation for one payment.
 */
public interface PenniesTransaction
{
    void setPaymentAmount(long amount);

    void setCurrencyExponent(int exponent);

    void setCurrencyCode(int currencyCode);

    void addStatusListener(PenniesStatusListener listener);

    void removeStatusListener(PenniesStatusListener listener);

    long calculateDonationAmount();

    long calculateTotalAmount();

    PenniesResult process();
}
