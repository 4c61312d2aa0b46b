package pennies.api.impl.config;

/**
 * Thrown when a pennies configuration holds a missing or bad value.
 */
public class ConfigurationException extends Exception
{
    public ConfigurationException(String message)
    {
        super(message);
    }

    public ConfigurationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
