package pennies.api;

/**
 * The pennies plug-in, built from a {@link PenniesConfiguration}. It hands out one
 * {@link PenniesTransaction} per payment.
 */
public interface PenniesPlugin
{
    /**
     * Creates a transaction that works out the donation under the configuration as it stands now.
     *
     * @return a new transaction.
     */
    PenniesTransaction createTransaction();
}
