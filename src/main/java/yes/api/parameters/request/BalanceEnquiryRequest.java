package yes.api.parameters.request;

import yes.api.parameters.APIRequestParameter;

/** SOAP request bean; the payload travels in requestData. */
public class BalanceEnquiryRequest extends APIRequestParameter
{
    public BalanceEnquiryRequest()
    {
    }
}
