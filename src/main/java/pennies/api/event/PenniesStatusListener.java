package pennies.api.event;

/**
 * Receives the status events of a pennies transaction.
 */
public interface PenniesStatusListener
{
    /**
     * Called for each status event.
     *
     * @param event The event.
     */
    void eventOccurred(PenniesStatusEvent event);
}
