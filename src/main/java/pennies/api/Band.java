package pennies.api;

/**
 * A donation band of a configuration: from its start amount upwards, payments get the donation
 * the band describes (round-up or top-up).
 */
public interface Band
{
}
