package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

/**
 * SOAP response bean mapped by EPOSTransactionClient. responseMessage is the host's answer as
 * key=value lines (read by DccAndVateResponseParser).
 */
public class GetDCCandVATEligibilityResponse extends APIResponseParameter
{
    public GetDCCandVATEligibilityResponse()
    {
    }

    private String responseMessage;

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
