/*
 * Groups the string names used by the dataset client. Operation names start with a lowercase verb,
 * and message type names end in Request or Response. Many operations have matching request and
 * response constants, such as GET_KEY_STATUS with EFT_KEY_STATUS_REQUEST and
 * EFT_KEY_STATUS_RESPONSE. The two parameter keys have the same values as the matching keys in the
 * monitor-handler constants.
 */
package yes.api.client.eftdataset;

public class EFTDatasetClientConstants {

    /**
     * Constant names and values do not always match. For example, GET_HOT_LIST_CHANGES holds
     * getHotListAdditionsDeletions, and HOT_LIST_DETAILS_RESPONSE holds HotCardListResponse, so
     * search by value as well as by name.
     */
    public static final String GET_HOT_LIST = "getHotList";
    public static final String GET_HOT_LIST_CHANGES = "getHotListAdditionsDeletions";
    public static final String GET_MERCHANT_DATASET = "getMerchantDataset";
    public static final String GET_ISSUER_DATASET = "getIssuerDataset";
    public static final String GET_ACQUIRER_DATASET = "getAcquirerDataset";
    public static final String GET_DATASET_STATUS = "getEFTDatasetStatus";
    public static final String GET_EMV_CONFIGURATION = "getEMVConfiguration";
    public static final String DO_ATTENDANT_PIN_RESET = "doAttendantPINReset";
    public static final String GET_TERMINAL_SOFTWARE = "getTerminalSoftware";

    /**
     * Holds the same string as API_REQUEST_PARAMTER in the monitor-handler constants, so both
     * clients use one key.
     */
    public static final String API_REQUEST_PARAMETER = "APIRequestParameter";
    public static final String EFT_DATASET_REQUEST = "EFTDatasetRequest";
    public static final String EFT_DATASET_STATUS_REQUEST = "EFTDatasetStatusRequest";
    public static final String EMV_CONFIGURATION_REQUEST = "EMVConfigurationRequest";
    public static final String ATTENDANT_PIN_RESET_REQUEST = "AttendantPINResetRequest";
    public static final String TERMINAL_SOFTWARE_REQUEST = "TerminalSoftwareRequest";

    /**
     * Holds the same string as the monitor-handler response parameter key.
     */
    public static final String API_RESPONSE_PARAMETER = "APIResponseParameter";
    public static final String HOT_LIST_DETAILS_RESPONSE = "HotCardListResponse";
    public static final String EFT_DATASET_RESPONSE = "EFTDatasetResponse";
    public static final String EFT_DATASET_STATUS_RESPONSE = "EFTDatasetStatusResponse";
    public static final String EMV_CONFIGURATION_RESPONSE = "EMVConfigurationResponse";
    public static final String TERMINAL_SOFTWARE_RESPONSE = "TerminalSoftwareResponse";
    /**
     * The status-key operation and its request and response are defined here, in the middle of the
     * response names, not with the other operations.
     */
    public static final String EFT_DATASET_STATUS_KEY_REQUEST = "EFTDatasetStatusKeyRequest";
    public static final String GET_DATASET_KEY_STATUS = "getEFTDatasetStatusKey";
    public static final String EFT_DATASET_STATUS_KEY_RESPONSE = "EFTDatasetStatusKeyResponse";

    /**
     * The key-change request is shared with the key-change operation, while key status has its own
     * request and response.
     */
    public static final String EFT_KEY_CHANGE_REQUEST = "EFTKeyChangeRequest";
    public static final String GET_KEY_STATUS = "getKeyStatus";
    public static final String GET_KEY_CHANGE = "getKeyChange";
    public static final String EFT_KEY_STATUS_REQUEST = "EFTKeyStatusRequest";
    public static final String EFT_KEY_STATUS_RESPONSE = "EFTKeyStatusResponse";
    public static final String EFT_KEY_CHANGE_RESPONSE = "EFTKeyChangeResponse";

    /**
     * The Ex status names are a separate set with their own values; they do not replace the plain
     * status names above.
     */
    public static final String EFT_DATASET_STATUS_EX_REQUEST = "EFTDatasetStatusExRequest";
    public static final String EFT_DATASET_STATUS_EX_RESPONSE = "EFTDatasetStatusExResponse";
    public static final String GET_DATASET_STATUS_EX = "getEFTDatasetStatusEx";

    public static final String EFT_KEY_CHANGE_REQUEST_EX = "EFTKeyChangeRequestEx";

    /**
     * The operation value is uploadReceiptLogo, which is more specific than the constant name
     * suggests.
     */
    public static final String EFT_RECEIPT_UPLOAD_REQUEST = "EFTReceiptUploadRequest";
    public static final String RECEIPT_UPLOAD = "uploadReceiptLogo";

    /**
     * This value begins in lowercase, like the operation names, although its constant name has no
     * verb.
     */
    public static final String RECEIPT_CONFIGURATION = "receiptConfiguration";
    public static final String EFT_RECEIPT_CONFIGURATION_REQUEST = "EFTReceiptConfigurationRequest";

    /**
     * Two logo request names exist with different values, EFTMerchantLogoRequest and
     * EFTGetMerchantLogoRequest, so pick the one the chosen operation expects.
     */
    public static final String GET_MERCHANT_LOGO = "getMerchantLogo";
    public static final String EFT_MERCHANT_LOGO_RESPONSE = "EFTMerchantLogoResponse";
    public static final String EFT_MERCHANT_LOGO_REQUEST = "EFTMerchantLogoRequest";
    public static final String EFT_GET_RECEIPT_CONFIGURATION_RESPONSE = "EFTGetReceiptConfigurationResponse";
    public static final String GET_RECEIPT_CONFIGURATION = "getReceiptConfiguration";
    public static final String EFT_GET_RECEIPT_CONFIGURATION_REQUEST = "EFTGetReceiptConfigurationRequest";
    public static final String EFT_GET_MERCHANT_LOGO_REQUEST = "EFTGetMerchantLogoRequest";
    public static final String EFT_GET_CARDHOLDER_SIGNATURE_RESPONSE = "EFTGetCardHolderSignatureResponse";
    public static final String EFT_GET_CARDHOLDER_SIGNATURE_REQUEST = "EFTGetCardHolderSignatureRequest";
    public static final String GET_CARDHOLDER_SIGNATURE = "getCardHolderSignature";

    public static final String EMV_CONFIGURATION_REQUEST_EX = "EMVConfigurationRequestEx";
    public static final String EMV_CONFIGURATION_RESPONSE_EX = "EMVConfigurationResponseEx";
    public static final String EFT_GET_LOCATION_RESPONSE = "EFTGetLocationResponse";
    public static final String EFT_GET_LOCATION_REQUEST = "EFTGetLocationRequest";
    public static final String GET_LOCATION = "getLocation";

    /**
     * GET_SOFTWARE_VERSION and GET_TERMINAL_SOFTWARE hold different operation values, so they are
     * not interchangeable.
     */
    public static final String EFT_GET_SOFTWARE_VER_REQUEST = "EFTGetSoftwareVerRequest";
    public static final String EFT_GET_SOFTWARE_VER_RESPONSE = "EFTGetSoftwareVerResponse";
    public static final String GET_SOFTWARE_VERSION = "getSoftwareVersion";
    
    /**
     * These values keep the exact Ctls spelling and case, and string matching on them is
     * case-sensitive.
     */
    public static final String GET_CTLS_EMV_CONFIGURATION="getCtlsEMVConfiguration";
    public static final String CTLS_EMV_CONFIGURATION_REQUEST="CtlsEMVConfigurationRequest";
    public static final String CTLS_EMV_CONFIGURATION_RESPONSE="CtlsEMVConfigurationResponse";    
    
}
