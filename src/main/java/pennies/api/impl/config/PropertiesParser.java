package pennies.api.impl.config;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import pennies.api.PenniesConfiguration;

/**
 * Parses configuration information stored in a {@link Properties} instance.  Applies that
 * information to a configuration.
 */
public class PropertiesParser
{
    /**
     * Constant for round up band prefix
     */
    private static final String ROUND_UP_BAND_PREFIX = "pennies.roundUp.band.";

    /**
     * Constant for top up band prefix
     */
    private static final String TOP_UP_BAND_PREFIX = "pennies.topUp.band.";

    /**
     * Constant for product off start time prefix
     */
    private static final String PRODUCT_OFF_START_PREFIX =
            "pennies.productOff.start.";

    /**
     * Constant for product off end time prefix
     */
    private static final String PRODUCT_OFF_END_PREFIX =
            "pennies.productOff.end.";



    /**
     * Parse and apply the configuration information in the supplied <code>Properties</code> to
     * the specified <code>PenniesConfiguration</code>.
     *
     * @param properties The properties file to parse
     * @param configuration The configuration to apply
     * @throws ConfigurationException If there is a problem parsing the configuration
     */
    public void parse(Properties properties, PenniesConfiguration configuration)
            throws ConfigurationException
    {
        // Required key. The value must be exactly "roundUp" or "topUp", with matching case.
        String productType = properties.getProperty("pennies.productType");

        if (productType == null)
        {
            throw new ConfigurationException("No product type specified");
        }

        if (!productType.equals("roundUp") && !productType.equals("topUp"))
        {
            throw new ConfigurationException("Invalid product type specified");
        }


            // Only band keys for the selected product type are read; bands of the other type are
            // ignored.
            addBands(properties, configuration, productType);


        // Bands are applied before the date and off periods. A failure here therefore leaves the
        // bands already added to the configuration.
        setEffectiveDate(properties, configuration);
        setProductOffPeriods(properties, configuration);

    }


    /**
     * Adds the bands of the given product type from the properties
     * @param properties The property file to parse
     * @param configuration The PenniesConfiguration to apply the values to
     * @param productType A String parameter of type of product (top or round)
     * @throws ConfigurationException ConfigurationException
     */
    private void addBands(Properties properties, PenniesConfiguration configuration, String productType) throws ConfigurationException
    {
        // Properties key order is unspecified. Bands end up sorted by start amount anyway, so the
        // parse order does not matter.
        Iterator propKey = properties.keySet().iterator();

        while (propKey.hasNext())
        {
            String property = (String) propKey.next();
            if (productType.equals("roundUp"))
            {
                setRoundUp(properties, configuration, property);
            }
            else if (productType.equals("topUp"))
            {
                setTopUp(properties, configuration, property);
            }
        }
    }


     /**
     * To set effective Date to the configuration
     * @param properties The property file to parse
     * @param configuration The PenniesConfiguration to apply the values to
     * @throws ConfigurationException ConfigurationException
     */
    private void setEffectiveDate(Properties properties,PenniesConfiguration configuration) throws ConfigurationException
    {

        // Optional. If absent, the configuration's effective date is left unchanged.
        String effectiveDateTime = properties.getProperty("pennies.effectiveDateTime");


        if(effectiveDateTime != null)
        {
                // Fourteen digits: four for the year, then two each for month, day, hour (24-hour
                // clock), minute and second. Non-lenient parsing rejects out-of-range fields such
                // as month 13 instead of rolling them over.
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

                try
                {
                    dateFormat.setLenient(false);

                    Date effectiveDate = dateFormat.parse(effectiveDateTime);

                   configuration.setEffectiveDateTime(effectiveDate);

                }
                catch (ParseException e)
                {
                    throw new ConfigurationException("Invalid effective date", e);

                }
        }
    }

    /**
    * Validates and adds the round up bands to the configuration
    *
    *@param properties The property file to parse
    *@param configuration The PenniesConfiguration to apply the values to
    *@param property property name to parse
    *@throws ConfigurationException ConfigurationException
    */
    private void setRoundUp(Properties properties, PenniesConfiguration configuration, String property) throws ConfigurationException
    {
        if (property.startsWith(ROUND_UP_BAND_PREFIX))
        {
            long longRoundBand;

            long longRoundLimit;

            // The suffix pairs the two keys. For example, "pennies.roundUp.band.2" is read
            // together with "pennies.roundUp.limit.2".
            String index = property.substring(
                    ROUND_UP_BAND_PREFIX.length());

            String value = properties.getProperty(property);

            String limitValue = properties.getProperty("pennies.roundUp.limit."+index);

            // A start value of exactly "0" is skipped, so no band is added for it.
            if (!"0".equals(value))
            {
                try
                {
                    longRoundBand = Long.parseLong(value);
                    // A missing limit key gives null, and Long.parseLong(null) throws
                    // NumberFormatException, so it is reported as an invalid value.
                    longRoundLimit = Long.parseLong(limitValue);

                    configuration.addRoundUpBand(longRoundBand, longRoundLimit);
                }
                catch (NumberFormatException ex)
                {
                    // Invalid value, throw exception
                    throw new ConfigurationException("Invalid Value", ex);
                }
            }

        }

    }


    /**
     * Validates and adds the top up bands to the configuration
     *
     *@param properties The property file to parse
     *@param configuration The PenniesConfiguration to apply the values to
     *@param property property name to parse
     *@throws ConfigurationException ConfigurationException
     */
    private void setTopUp(Properties properties, PenniesConfiguration configuration, String property) throws ConfigurationException
    {
        long longTopUpBand = 0;

        long longTopUpAmount = 0;

        if (property.startsWith(TOP_UP_BAND_PREFIX))
        {
            String index = property.substring(
                    TOP_UP_BAND_PREFIX.length());

            String value = properties.getProperty(property);

            // As with round-up, a missing amount key reaches parseLong as null and is reported as
            // an invalid value.
            String amountValue = properties.getProperty("pennies.topUp.amount."+ index);

            if (!"0".equals(value))
            {
                try
                {
                    longTopUpBand = Long.parseLong(value);
                    longTopUpAmount = Long.parseLong(amountValue);
                }
                catch (NumberFormatException ex)
                {
                    // Invalid value, throw exception
                    throw new ConfigurationException("Invalid value", ex);
                }

                // This call sits outside the try, so only parse failures are wrapped in
                // ConfigurationException.
                configuration.addTopUpBand(longTopUpBand, longTopUpAmount);
            }

        }

    }


    /**
     * Converts string to string array
     * @param arrayText the string to be converted into string array
     * @param properties    The property file to parse
     * @param configuration The PenniesConfiguration to parse
     * @return the string array
     */
    private  String[] arrayStringTokenizer(String arrayText , Properties properties,
    PenniesConfiguration configuration)
    {
        String stringArray[];

        if(arrayText != "")
        {
            // StringTokenizer skips runs of delimiters, so blank lines are dropped. For example,
            // "a\n\nb" gives {"a", "b"}.
            StringTokenizer lineTokenizer = new StringTokenizer(arrayText,"\n");

            int numOfLines = lineTokenizer.countTokens();
            stringArray = new String[numOfLines];

            while(lineTokenizer.hasMoreTokens())
            {
                  // The inner loop takes every token, so the outer loop body runs once.
                  for(int i = 0;i < numOfLines;i++)
                  {
                     stringArray[i] = lineTokenizer.nextToken();
                  }

            }

             return stringArray;
        }
        else
          {

           stringArray= new String[]{arrayText};

           return stringArray;
          }


    }



    /**
     * Validates and adds the product off periods to the configuration. Throws an exception if
     * the property file does not contain both the period start and the period end
     *
     *@param properties The property file to parse
     *@param configuration The PenniesConfiguration to apply the values to
     *@throws ConfigurationException ConfigurationException
     */
    private void setProductOffPeriods(
            Properties properties, PenniesConfiguration configuration)
            throws ConfigurationException
    {
        // Iterate over all keys
        Iterator i = properties.keySet().iterator();
        while (i.hasNext())
        {
            // Obtain key
            String key = (String) i.next();

            // If this is a product off start...
            if (key.startsWith(PRODUCT_OFF_START_PREFIX))
            {
                // Obtain the id of the period
                String id = key.substring(PRODUCT_OFF_START_PREFIX.length());

                // Obtain start and end times
                String startString = properties.getProperty(key);
                // Only start keys are scanned, so an end key without a matching start key is
                // ignored.
                String endString = properties.getProperty(PRODUCT_OFF_END_PREFIX + id);

                // Check start time is present
                if (startString == null)
                {
                    throw new ConfigurationException(
                            "Missing value for " + key);
                }

                // Check end time is present
                if (endString == null)
                {
                    throw new ConfigurationException(
                            "Missing value for " + PRODUCT_OFF_END_PREFIX + id);
                }

                // Parse as times
                Time start = Time.parseTime(startString);
                Time end = Time.parseTime(endString);

                // Add to configuration
                configuration.addProductOffPeriod(
                        start.getHour(), start.getMinute(), start.getSecond(),
                        end.getHour(), end.getMinute(), end.getSecond());
            }
        }
    }
}
