package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

/** SOAP response bean carrying the file set XML of a terminal software update. */
public class TerminalSoftwareResponse extends APIResponseParameter
{
    private String filesetInfo;

    public TerminalSoftwareResponse()
    {
    }

    public String getFilesetInfo() {
        return filesetInfo;
    }

    public void setFilesetInfo(String filesetInfo) {
        this.filesetInfo = filesetInfo;
    }
}
