/*
 * Reports one boolean, connectionStatus, set through the one-argument constructor or the setter,
 * beside the inherited status.
 */
package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

/** SOAP response bean of the EPOS server liveness check. */
public class CheckEPOSServerConnectionResponse extends APIResponseParameter
{
    private boolean connectionStatus;

    /**
     * Declared explicitly because the boolean constructor removes the implicit no-argument one; an
     * instance built this way reports false.
     */
    public CheckEPOSServerConnectionResponse()
    {
    }

    public CheckEPOSServerConnectionResponse(boolean connectionStatus)
    {
        this.connectionStatus = connectionStatus;
    }

    public boolean getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(boolean connectionStatus) {
        this.connectionStatus = connectionStatus;
    }
}
