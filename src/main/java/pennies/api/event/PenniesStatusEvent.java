package pennies.api.event;

/**
 * A status event of a pennies transaction.
 */
public interface PenniesStatusEvent
{
    /**
     * @return the identifier of the event.
     */
    int getId();
}
