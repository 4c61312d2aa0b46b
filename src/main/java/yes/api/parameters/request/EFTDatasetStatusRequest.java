/*
 * Carries three identifying strings through plain get/set pairs beside the inherited requestData;
 * each starts null, and each setter simply replaces the earlier value.
 */
package yes.api.parameters.request;

import yes.api.parameters.APIRequestParameter;

/** SOAP request bean asking for the EFT dataset status. */
public class EFTDatasetStatusRequest extends APIRequestParameter
{
    private String merchantId;
    private String terminalId;
    /**
     * Kept as a String, unlike the int version in TerminalSoftwareRequest, so any text is stored
     * as given.
     */
    private String softwareVersion;

    public EFTDatasetStatusRequest()
    {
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

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }
}
