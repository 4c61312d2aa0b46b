package pennies.api.impl.config;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import pennies.api.Band;
import pennies.api.PenniesConfiguration;
import pennies.api.PenniesPlugin;
import pennies.api.ProductOffPeriod;
import pennies.api.impl.PenniesPluginFactory;
import pennies.api.impl.transaction.BandedPolicy;
import pennies.api.impl.transaction.DonationPolicy;
import pennies.api.impl.transaction.TimeBasedPolicy;

/**
 * Implements the {@link PenniesConfiguration} interface.
 */
public class PenniesConfigurationImpl implements PenniesConfiguration
{
    /**
     *  Private variable for receiptText
     */
    private String receiptText[] = {};
    /**
     *  Private variable for map of amount and band
     */
    private SortedMap bands = new TreeMap();
    /**
     *  Private variable for String array donation prompts
     */
    private String donationPrompt[] = {};
    /**
     *  Private variable for thank you prompt
     */
    private String thankyouPrompt[] = {};
    /**
     *  Private variable for no donation prompt
     */
    private String noDonationPrompt[] = {};
    /**
     *  Private variable for the date and time
     */
    private Date effectiveDateTime;

    /**
     *  Private variable for donation timeout the time to prompt the cashier to decide
     */
    private int donationTimeout = 10000;

    /**
     * Merchant pennies number used to identify merchant to the donation account
     */
    private String merchantNumber = "";

    /**
     * Product off periods, represented as a sorted set of {@link ProductOffPeriodImpl}
     * instances, sorted in ascending start time order.
     */
    private SortedSet productOffPeriods =
            new TreeSet(ProductOffPeriodImpl.ORDER_BY_START_TIME);

    /**
     * Sets the effective date and time
     *
     * @param date  The effective date and time.
     */
    public void setEffectiveDateTime(Date date)
    {
        // Stores the reference as passed; a null clears the effective date.
        effectiveDateTime = date;

        System.out.println("Set effective date :::" + effectiveDateTime);
    }

    /**
     * Returns the date and time
     *
     *@return the date and time.
     */
    public Date getEffectiveDateTime()
    {
        System.out.println("Get effectivedate ::" + effectiveDateTime);

        return effectiveDateTime;
    }

    /**
     * Adds a round up band to this configuration
     *
     * @param amount  The start price of the band.
     * @param roundUpLimit The round up limit of the band.
     */
    public void addRoundUpBand(long amount, long roundUpLimit)
    {
        System.out.println("Inside add band");
        
        // Bands are keyed by start amount in a TreeMap, so they stay in ascending start order, and
        // a band at an existing start amount replaces the old one, whatever its type.
        bands.put(new Long(amount), new RoundUpBandImpl(amount, roundUpLimit));
    }

    /**
     * Adds a top up band to this configuration
     * @param amount  The start price of the band.
     * @param topUpAmount The top up amount
     */
    public void addTopUpBand(long amount, long topUpAmount)
    {
        System.out.println("inside addTopUp");
        // Shares the key space with round-up bands, so this replaces any band already starting at
        // the same amount.
        bands.put(new Long(amount), new TopUpBandImpl(amount, topUpAmount));
    }

    /**
     * Removes the band starting at the given amount
     * @param amount amount to be removed
     */
    public void removeBand(long amount)
    {
        System.out.println("Inside remove band");
        
         // Does nothing if no band starts at this amount.
         bands.remove(new Long(amount));
    }

    /**
     * Gets the configured bands
     *
     * @return the bands as <code>Band[]</code>.
     */
    public Band[] getBands()
    {
        System.out.println("Get band");
        
        // Values come out in ascending start amount because the map is sorted by its Long keys.
        Band[] result = new Band[bands.size()];

        Iterator i = bands.values().iterator();

        for (int j = 0; i.hasNext(); j++)
        {
            result[j] = (Band) i.next();
        }
        return result;
    }

    /**
     * Builds the donation policy from the bands and the product off periods
     *
     * @return the donation policy.
     */
    public DonationPolicy getDonationPolicy()
            {
                System.out.println("inside DonationPolicy");
                
        // Parallel arrays in ascending start order: limits[j] is the start amount of the band
        // whose policy is policies[j]. For example, bands at 0 and 500 give limits {0, 500}.
        long[] limits = new long[bands.size()];
        DonationPolicy[] policies = new DonationPolicy[bands.size()];

        Iterator i = bands.entrySet().iterator();

        for (int j = 0; i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();

            limits[j] = ((Long) entry.getKey()).longValue();

            // Values are put only by addRoundUpBand and addTopUpBand, so this cast relies on both
            // band types being AbstractBand subclasses.
            AbstractBand band = (AbstractBand) entry.getValue();
            
            policies[j] = band.asPolicy();

            j++;
        }

        // The limits and policies arrays are built on each call, so bands changed later do not
        // alter a policy already returned. The off-period set is passed as it stands.
        return new TimeBasedPolicy(productOffPeriods,new BandedPolicy(limits,policies));
    }

    /**
     * Adds an off period for the products.
     * @param startHour Hour of the start time
     * @param startMinute Minute started
     * @param startSecond Second started
     * @param endHour Hour of end time
     * @param endMinute Minute ended
     * @param endSecond Second ended
     * @return The added period.
     */
    public ProductOffPeriod addProductOffPeriod(
            int startHour, int startMinute, int startSecond, int endHour, int endMinute, int endSecond)
    {
        // Create period to add
        ProductOffPeriodImpl newPeriod =
                new ProductOffPeriodImpl(startHour, startMinute, startSecond, endHour, endMinute, endSecond);

        // Add to set
        productOffPeriods.add(newPeriod);

        // The set orders by its comparator and treats equal-comparing periods as duplicates. So if
        // an existing period compares equal, this one is not stored, but it is still returned.
        return newPeriod;
    }

    /**
     * Gets the product off periods.
     *
     * @return The product off periods.
     */
    public ProductOffPeriod[] getProductOffPeriods()
    {
        // Create array of product off periods of the correct size
        ProductOffPeriod[] result = new ProductOffPeriod[productOffPeriods.size()];

        // Iterate over product off periods, copying them to the array
        Iterator i = productOffPeriods.iterator();

        // Periods are copied in the set's order, ascending start time.
        for (int j = 0; i.hasNext();)
        {
            result[j++] = (ProductOffPeriod) i.next();
        }

        return result;
    }

    /**
     * Removes the product off period.
     *
     * @param period The period to remove.
     */
    public void removeProductOffPeriod(ProductOffPeriod period)
    {
        // Removal uses the set's comparator, so it removes whichever stored period compares equal
        // to the argument.
        productOffPeriods.remove(period);
    }


    /**
     *  Creates Plug in
     *
     *@return PenniesPlugin
     */
    public PenniesPlugin createPlugin()
    {

        // Each call asks the default factory for a new plugin built from this configuration.
        return PenniesPluginFactory.getDefault().createPenniesPlugin(this);
    }
}
