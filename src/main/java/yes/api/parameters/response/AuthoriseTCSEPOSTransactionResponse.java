package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

/** SOAP response bean of a TCS authorisation; responseData holds the XML reply. */
public class AuthoriseTCSEPOSTransactionResponse extends APIResponseParameter
{
    private String responseData;

    public AuthoriseTCSEPOSTransactionResponse()
    {
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }
}
