package pennies.api.impl;

import java.util.Date;

import pennies.api.PenniesConfiguration;
import pennies.api.PenniesPlugin;
import pennies.api.PenniesTransaction;
import pennies.api.impl.transaction.DonationPolicy;
import pennies.api.impl.transaction.PenniesTransactionImpl;

/**
 * Implements the {@link PenniesPlugin} interface on a {@link PenniesConfiguration}.
 */
public class PenniesPluginImpl implements PenniesPlugin
{
    /**
     * Policy that gives no donation, used before the effective date and time.
     */
    private static final DonationPolicy NO_DONATION = new DonationPolicy()
    {
        public long getDonationAmount(long amount)
        {
            return 0;
        }
    };

    /**
     * The configuration of this plug-in.
     */
    private final PenniesConfiguration configuration;

    /**
     * @param configuration The configuration of this plug-in.
     */
    public PenniesPluginImpl(PenniesConfiguration configuration)
    {
        this.configuration = configuration;
    }

    /**
     * Creates a transaction on the configuration's donation policy. Before the effective date and
     * time the transaction gives no donation.
     *
     * @return a new transaction.
     */
    public PenniesTransaction createTransaction()
    {
        Date effectiveDateTime = configuration.getEffectiveDateTime();

        if (effectiveDateTime != null && new Date().before(effectiveDateTime))
        {
            return new PenniesTransactionImpl(NO_DONATION);
        }
        return new PenniesTransactionImpl(configuration.getDonationPolicy());
    }
}
