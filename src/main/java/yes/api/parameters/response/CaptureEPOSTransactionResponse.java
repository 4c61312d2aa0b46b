/*
 * Returns a pgtr string and a resetTotals flag beside the inherited status; the flag is false and
 * pgtr is null until their setters run.
 */
package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

/** SOAP response bean of an EPOS capture. */
public class CaptureEPOSTransactionResponse extends APIResponseParameter
{
    private String pgtr;
    private boolean resetTotals;

    public CaptureEPOSTransactionResponse()
    {
    }

    public String getPGTR() {
        return pgtr;
    }

    public void setPGTR(String pgtr) {
        this.pgtr = pgtr;
    }

    /**
     * Uses a get prefix for a boolean, which JavaBeans introspection also accepts as the read
     * method.
     */
    public boolean getResetTotals() {
        return resetTotals;
    }

    public void setResetTotals(boolean resetTotals) {
        this.resetTotals = resetTotals;
    }
}
