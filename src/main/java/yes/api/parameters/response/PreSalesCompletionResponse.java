/*
 * Returns one string, pgtr, beside the inherited status; it is null until setPGTR runs, and its
 * bean property name is PGTR.
 */
package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

/** SOAP response bean of a pre-sales completion. */
public class PreSalesCompletionResponse extends APIResponseParameter
{
    private String pgtr;

    public PreSalesCompletionResponse()
    {
    }

    public String getPGTR() {
        return pgtr;
    }

    public void setPGTR(String pgtr) {
        this.pgtr = pgtr;
    }
}
