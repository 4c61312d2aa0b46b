package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

/** SOAP response bean of a gift card authorisation; responseData holds the XML reply. */
public class AuthoriseGiftCardTransactionResponse extends APIResponseParameter
{
    private String responseData;

    public AuthoriseGiftCardTransactionResponse()
    {
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }
}
