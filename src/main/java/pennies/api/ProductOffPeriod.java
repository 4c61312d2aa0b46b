package pennies.api;

/**
 * A daily period, from a start time to an end time of day, during which no donation is offered.
 */
public interface ProductOffPeriod
{
}
