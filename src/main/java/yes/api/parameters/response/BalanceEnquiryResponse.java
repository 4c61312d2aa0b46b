/*
 * Holds a balance enquiry's result in five plain fields beside the inherited status; its layout
 * matches ActivationResponse field for field, yet the two share no type, so code handling both
 * must read each separately.
 */
package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

/** SOAP response bean of a gift card balance enquiry. */
public class BalanceEnquiryResponse extends APIResponseParameter
{
    /**
     * getPGTR/setPGTR expose this field as the bean property PGTR, since the Introspector keeps a
     * name unchanged when its first two letters are capitals.
     */
    private String pgtr;
    private int authorisationDecision;
    private String responseCode;
    private String authorisationCode;
    /**
     * An unset balance reads 0.
     */
    private long balance;

    public BalanceEnquiryResponse()
    {
    }

    public String getPGTR() {
        return pgtr;
    }

    public void setPGTR(String pgtr) {
        this.pgtr = pgtr;
    }

    public int getAuthorisationDecision() {
        return authorisationDecision;
    }

    public void setAuthorisationDecision(int authorisationDecision) {
        this.authorisationDecision = authorisationDecision;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getAuthorisationCode() {
        return authorisationCode;
    }

    public void setAuthorisationCode(String authorisationCode) {
        this.authorisationCode = authorisationCode;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}
