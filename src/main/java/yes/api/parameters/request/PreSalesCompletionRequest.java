/*
 * Adds one string, pgtr, to the inherited requestData; getPGTR/setPGTR give the JavaBeans property
 * name PGTR, not pgtr.
 */
package yes.api.parameters.request;

import yes.api.parameters.APIRequestParameter;

/** SOAP request bean for a pre-sales completion. */
public class PreSalesCompletionRequest extends APIRequestParameter
{
    private String pgtr;

    public PreSalesCompletionRequest()
    {
    }

    public String getPGTR() {
        return pgtr;
    }

    public void setPGTR(String pgtr) {
        this.pgtr = pgtr;
    }
}
