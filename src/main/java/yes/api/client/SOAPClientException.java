package yes.api.client;

import yes.objects.YESException;

/**
 * A failed SOAP call: a missing setting, a SOAP fault or a transport error.
 */
public class SOAPClientException extends YESException {

    public SOAPClientException(String message) {
        super(message);
    }

    public SOAPClientException(String message, String reason, Exception exception) {
        super(message, reason, exception);
    }
}
