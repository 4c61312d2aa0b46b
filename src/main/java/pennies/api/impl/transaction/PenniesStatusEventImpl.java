package pennies.api.impl.transaction;

import java.util.EventObject;

import pennies.api.event.PenniesStatusEvent;

/**
 * Implements the {@link PenniesStatusEvent} interface.
 */
public class PenniesStatusEventImpl extends EventObject implements PenniesStatusEvent
{
    /**
     * Identifier of the event.
     */
    private final int id;

    /**
     * @param source The transaction that fires the event.
     * @param id Identifier of the event.
     */
    public PenniesStatusEventImpl(Object source, int id)
    {
        super(source);
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}
