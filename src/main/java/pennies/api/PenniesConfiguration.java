package pennies.api;

import java.util.Date;

import pennies.api.impl.transaction.DonationPolicy;

/**
 * Configuration of the pennies plug-in: the donation bands, the date and time from which donations
 * are offered and the daily product off periods.
 */
public interface PenniesConfiguration
{
    /**
     * Sets the date and time from which donations are offered.
     *
     * @param date The effective date and time, or null for no restriction.
     */
    void setEffectiveDateTime(Date date);

    /**
     * @return the date and time from which donations are offered, or null.
     */
    Date getEffectiveDateTime();

    /**
     * Adds a band from <code>amount</code> upwards that rounds the payment up to a multiple of
     * <code>roundUpLimit</code>.
     *
     * @param amount The start amount of the band.
     * @param roundUpLimit The round up limit of the band.
     */
    void addRoundUpBand(long amount, long roundUpLimit);

    /**
     * Adds a band from <code>amount</code> upwards that adds <code>topUpAmount</code>.
     *
     * @param amount The start amount of the band.
     * @param topUpAmount The top up amount.
     */
    void addTopUpBand(long amount, long topUpAmount);

    /**
     * @return the policy that works out the donation for a payment amount.
     */
    DonationPolicy getDonationPolicy();

    /**
     * Adds a daily period in which no donation is offered.
     *
     * @return The added period.
     */
    ProductOffPeriod addProductOffPeriod(
            int startHour, int startMinute, int startSecond, int endHour, int endMinute, int endSecond);
}
