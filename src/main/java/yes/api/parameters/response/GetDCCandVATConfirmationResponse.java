package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

/** SOAP response bean; only the inherited status is used. */
public class GetDCCandVATConfirmationResponse extends APIResponseParameter
{
    public GetDCCandVATConfirmationResponse()
    {
    }
}
