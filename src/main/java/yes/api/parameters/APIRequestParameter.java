/*
 * Holds one request payload string in requestData; every subclass inherits it along with
 * serializability, and a new instance starts with it null.
 */
package yes.api.parameters;

import java.io.Serializable;

/** Serializable SOAP bean base of every yes.api.parameters.request class. */
public class APIRequestParameter implements Serializable
{
    private String requestData;

    public APIRequestParameter()
    {
    }

    public String getRequestData() {
        return requestData;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }
}
