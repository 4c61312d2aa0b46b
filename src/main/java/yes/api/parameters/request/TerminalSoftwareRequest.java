/*
 * Carries a merchant id, a terminal id and an int version, set all at once through the
 * three-argument constructor or one by one through the setters.
 */
package yes.api.parameters.request;

import yes.api.parameters.APIRequestParameter;

/** SOAP request bean asking for the terminal software file set. */
public class TerminalSoftwareRequest extends APIRequestParameter
{
    private String merchantId;
    private String terminalId;
    /**
     * Reads 0 when the no-argument constructor is used and no setter runs.
     */
    private int version;

    /**
     * Declared explicitly because the three-argument constructor removes Java's implicit
     * no-argument one, which bean-style instantiation needs.
     */
    public TerminalSoftwareRequest()
    {
    }

    public TerminalSoftwareRequest(String merchantId, String terminalId, int version)
    {
        this.merchantId = merchantId;
        this.terminalId = terminalId;
        this.version = version;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
