package yes.api.parameters.request;

import yes.api.parameters.APIRequestParameter;

/** SOAP request bean mapped by EPOSTransactionClient; no own properties are used. */
public class AuthoriseECOMMTransactionRequest extends APIRequestParameter
{
    public AuthoriseECOMMTransactionRequest()
    {
    }
}
