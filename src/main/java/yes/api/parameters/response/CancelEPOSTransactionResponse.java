package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

/** SOAP response bean mapped by EPOSTransactionClient; no own properties are used. */
public class CancelEPOSTransactionResponse extends APIResponseParameter
{
    public CancelEPOSTransactionResponse()
    {
    }
}
