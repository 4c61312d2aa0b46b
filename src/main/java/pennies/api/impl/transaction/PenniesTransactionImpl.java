package pennies.api.impl.transaction;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import pennies.api.PenniesResult;
import pennies.api.PenniesTransaction;
import pennies.api.event.PenniesStatusEvent;
import pennies.api.event.PenniesStatusListener;

/**
 * Implements the {@link PenniesTransaction} interface.
 *
 */
public class PenniesTransactionImpl implements PenniesTransaction
{

    /**
     * Working transaction amount for the purposes of calculating the donation.
     */
    private long workingAmount;

    /**
     * Currency exponent for <code>workingAmount</code>.
     */
    private int workingCurrencyExponent;

    /**
     * Currency code for <code>workingAmount</code>.
     */
    private int workingCurrencyCode;

    /**
     * Policy object, set once in the constructor.
     */
    private final DonationPolicy workingPolicy;

    /**
     * Status listeners.
     */
    private final Set listeners = new HashSet();

    /**
     * Creates a Penny Transaction implementation object
     *
     * @param policy the policy that defines the method to apply for the donation amount calculation
     */
    public PenniesTransactionImpl(DonationPolicy policy)
    {
        workingPolicy = policy;
    }

    /**
     * Sets the payment amount to be added in the transaction
     *
     * @param amount The transaction amount that includes the payment amount to be added for calculation of donation amount
     */
    public void setPaymentAmount(long amount)
    {
        // Smallest currency unit. If never set, it stays 0, and 0 is still passed to the policy.
        workingAmount = amount;
    }

    /**
     * Sets the currency exponent for the payment amount.
     *
     * @param exponent The currency exponent for the payment amount.
     */
    public void setCurrencyExponent(int exponent)
    {
        workingCurrencyExponent = exponent;
    }

    /**
     * Sets the currency code for the payment amount.
     *
     * @param currencyCode The currency code for the payment amount.
     */
    public void setCurrencyCode(int currencyCode)
    {
        workingCurrencyCode = currencyCode;
    }

    /**
     * Adds a listener for status change events.
     *
     * @param listener The status listener to add.
     */
    public void addStatusListener(PenniesStatusListener listener)
    {
        // A HashSet holds the listeners, so adding the same listener twice registers it once and
        // delivers each event to it once.
        listeners.add(listener);
    }

    /**
     * Removes a listener.
     *
     * @param listener The status listener to remove.
     */
    public void removeStatusListener(PenniesStatusListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Dispatches a status event with the given identifier to all status listeners.
     *
     * @param id Identifier of the event.
     */
    protected void fireStatusEvent(int id)
    {
        fireStatusEvent(new PenniesStatusEventImpl(this, id));
    }

    /**
     * Dispatches an event to all status listeners.
     *
     * @param event The event to dispatch.
     */
    protected void fireStatusEvent(PenniesStatusEvent event)
    {
        // Just iterate over the set of listeners
        Iterator i = listeners.iterator();

        // Listeners are called synchronously on the caller's thread in unspecified order. Adding
        // or removing a listener from inside eventOccurred can make this iterator throw
        // ConcurrentModificationException.
        while (i.hasNext())
        {
            // Dispatch the event to this listener
            PenniesStatusListener listener = (PenniesStatusListener) i.next();
            // An exception from one listener stops delivery to the rest and propagates to the
            // caller.
            listener.eventOccurred(event);
        }
    }

    /**
     * Calculates the donation amount using the donation policy
     *
     * @return the donation amount in the smallest currency unit
     */
    public long calculateDonationAmount()
    {
        System.out.println("workingAmount ::"+workingAmount);

        // A negative amount yields 0 without consulting the policy.
        if (workingAmount >= 0)
        {
            long donationAmount = workingPolicy.getDonationAmount(workingAmount);

            System.out.println("donationAmount :: "+donationAmount);

            return donationAmount;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Deduces the total amount by adding the donation amount to the transaction value
     *
     * @return the total amount in the smallest currency unit
     */
    public long calculateTotalAmount()
    {
        // For example, an amount of 1234 with a donation of 66 gives 1300. For a negative amount
        // the total equals the amount. This calls the policy again rather than reusing an earlier
        // result.
        long totalAmount = workingAmount + calculateDonationAmount();

        System.out.println("totalAmount ::"+totalAmount);

        return totalAmount;
    }

    /**
     *Calculates the donation amount and creates the pennies result and fires the plugin status event
     *
     * @return an object of PenniesResult
     */
    public PenniesResult process()
    {
        long currentDonationAmount = calculateDonationAmount();

        calculateTotalAmount();

        // Status event id 1 reaches all listeners before the result is returned.
        fireStatusEvent(1);

        // The payment amount is the working amount without the donation, not the total.
        return new PenniesResultImpl(currentDonationAmount,workingAmount);
    }
}
