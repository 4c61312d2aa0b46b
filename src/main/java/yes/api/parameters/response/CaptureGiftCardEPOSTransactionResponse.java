/*
 * Has the EPOS capture result's fields plus a long balance: pgtr, balance and resetTotals sit
 * beside the inherited status, but the class does not extend CaptureEPOSTransactionResponse, so
 * the shared fields are declared in both.
 */
package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

/** SOAP response bean of a gift card capture. */
public class CaptureGiftCardEPOSTransactionResponse extends APIResponseParameter
{
    private String pgtr;
    /**
     * An unset balance reads 0.
     */
    private long balance;
    private boolean resetTotals;

    public CaptureGiftCardEPOSTransactionResponse()
    {
    }

    public String getPGTR() {
        return pgtr;
    }

    public void setPGTR(String pgtr) {
        this.pgtr = pgtr;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public boolean getResetTotals() {
        return resetTotals;
    }

    public void setResetTotals(boolean resetTotals) {
        this.resetTotals = resetTotals;
    }
}
