/*
 * A mutable request holder of eleven string settings that identify a software build, a device and
 * its interface, a terminal OS, a category, a serial number, a merchant, a terminal and an API
 * version. Values go in through the all-arguments constructor or the setters, and come out through
 * the matching getters. No method checks, trims or converts a value, so a null or empty string is
 * stored and returned as given.
 */
package yes.api.parameters.request;

import yes.api.parameters.APIRequestParameter;

public class EFTDatasetStatusExRequest extends APIRequestParameter 
{
    /**
     * Every field stays null until the all-arguments constructor or its setter assigns it.
     */
    private String softwareVersion; 
    private String deviceType;
    private String deviceInterface;
    private String deviceInterfaceVer; 
    private String terminalOS;
    private String terminalOSVer; 
    private String categoryType; 
    private String serialNo;
    private String merchantId; 
    private String terminalId;
    private String apiVersion;
    
 
    /**
     * Leaves all eleven fields null, so callers that use it must fill the request through the
     * setters.
     */
    public EFTDatasetStatusExRequest()
    {
    
    }
  
    /**
     * All eleven parameters are Strings, so passing two of them in the wrong order still compiles
     * and simply stores each value under the wrong field; the assignment order matches the
     * parameter order.
     */
    public EFTDatasetStatusExRequest(String softwareVersion, 
            String deviceType, 
            String deviceInterface, 
            String deviceInterfaceVer, 
            String terminalOS, 
            String terminalOSVer, 
            String categoryType, 
            String serialNo, 
            String merchantId, 
            String terminalId,  
            String apiVersion)
    {
        this.softwareVersion = softwareVersion; 
        this.deviceType = deviceType; 
        this.deviceInterface = deviceInterface; 
        this.deviceInterfaceVer = deviceInterfaceVer; 
        this.terminalOS = terminalOS; 
        this.terminalOSVer = terminalOSVer;
        this.categoryType = categoryType;
        this.serialNo = serialNo;
        this.merchantId = merchantId;
        this.terminalId = terminalId;
        this.apiVersion = apiVersion;
    }
  
    
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    
    /**
     * Each setter replaces the stored value with no check, so calling one after the constructor
     * overwrites what the constructor set.
     */
    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

   
    public String getDeviceType() {
        return deviceType;
    }

   
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    
    public String getDeviceInterface() {
        return deviceInterface;
    }

    
    public void setDeviceInterface(String deviceInterface) {
        this.deviceInterface = deviceInterface;
    }

    
    public String getDeviceInterfaceVer() {
        return deviceInterfaceVer;
    }

    
    public void setDeviceInterfaceVer(String deviceInterfaceVer) {
        this.deviceInterfaceVer = deviceInterfaceVer;
    }

   
    public String getTerminalOS() {
        return terminalOS;
    }

 
    public void setTerminalOS(String terminalOS) {
        this.terminalOS = terminalOS;
    }

    
    public String getTerminalOSVer() {
        return terminalOSVer;
    }

    
    public void setTerminalOSVer(String terminalOSVer) {
        this.terminalOSVer = terminalOSVer;
    }

   
    public String getCategoryType() {
        return categoryType;
    }

    
    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    
    public String getSerialNo() {
        return serialNo;
    }

    
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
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

    /**
     * Returns null unless the all-arguments constructor or setApiVersion supplied a value.
     */
    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

}
