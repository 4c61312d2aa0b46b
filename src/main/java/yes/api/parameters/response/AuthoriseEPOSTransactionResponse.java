/*
 * Collects the outcome of one authorisation: a numeric decision, a long id, two text codes, two
 * issuer data strings and an ICC flag. Each value is stored exactly as set, with no checks or
 * conversion, and the inherited status travels alongside.
 */
package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

/** SOAP response bean of an EPOS card authorisation. */
public class AuthoriseEPOSTransactionResponse extends APIResponseParameter
{
    /**
     * An int with no range check; if never set it reads 0, so an unset decision cannot be told
     * apart from a decision coded 0.
     */
    private int authorisationDecision;
    private long authorisationId;
    private String authorisationCode;
    private String authorisationResponseCode;
    /**
     * Both issuer data fields are plain strings kept exactly as set, and they stay null until
     * their setters run.
     */
    private String issuerAuthenticationData;
    private String issuerScriptData;
    private boolean iccTransaction;

    public AuthoriseEPOSTransactionResponse()
    {
    }

    public int getAuthorisationDecision() {
        return authorisationDecision;
    }

    public void setAuthorisationDecision(int authorisationDecision) {
        this.authorisationDecision = authorisationDecision;
    }

    public long getAuthorisationId() {
        return authorisationId;
    }

    public void setAuthorisationId(long authorisationId) {
        this.authorisationId = authorisationId;
    }

    public String getAuthorisationCode() {
        return authorisationCode;
    }

    public void setAuthorisationCode(String authorisationCode) {
        this.authorisationCode = authorisationCode;
    }

    public String getAuthorisationResponseCode() {
        return authorisationResponseCode;
    }

    public void setAuthorisationResponseCode(String authorisationResponseCode) {
        this.authorisationResponseCode = authorisationResponseCode;
    }

    public String getIssuerAuthenticationData() {
        return issuerAuthenticationData;
    }

    public void setIssuerAuthenticationData(String issuerAuthenticationData) {
        this.issuerAuthenticationData = issuerAuthenticationData;
    }

    public String getIssuerScriptData() {
        return issuerScriptData;
    }

    public void setIssuerScriptData(String issuerScriptData) {
        this.issuerScriptData = issuerScriptData;
    }

    /**
     * The accessor names isICCTransaction/setICCTransaction give the JavaBeans property
     * ICCTransaction, because a name whose first two letters are capitals is not decapitalised.
     */
    public boolean isICCTransaction() {
        return iccTransaction;
    }

    public void setICCTransaction(boolean iccTransaction) {
        this.iccTransaction = iccTransaction;
    }
}
