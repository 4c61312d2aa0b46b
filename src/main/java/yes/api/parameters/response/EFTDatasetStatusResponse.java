/*
 * Carries one boolean, doTerminalSoftwareUpdate, beside the inherited status; it reads false until
 * its setter runs, so an unset flag and an explicit false look the same.
 */
package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

/** SOAP response bean of the EFT dataset status query. */
public class EFTDatasetStatusResponse extends APIResponseParameter
{
    private boolean doTerminalSoftwareUpdate;

    public EFTDatasetStatusResponse()
    {
    }

    public boolean getDoTerminalSoftwareUpdate() {
        return doTerminalSoftwareUpdate;
    }

    public void setDoTerminalSoftwareUpdate(boolean doTerminalSoftwareUpdate) {
        this.doTerminalSoftwareUpdate = doTerminalSoftwareUpdate;
    }
}
