package yes.api;

import jpos.YESEFTConst;

/**
 * Constants required for YES API components
 *
 */
public class YESAPIConstants implements YESEFTConst
{
    /*
     * Constants used in transaction response code
     */

    /**
     * OK constant
     */
    public static final int OK = 0;

    /**
     * NO_SERVER_RESPONSE constant
     */
    public static final int NO_SERVER_RESPONSE = -1;

    /**
     * SYSTEM_ERROR constant
     */
    public static final int SYSTEM_ERROR = 1;

    /**
     * MERCHANT_STATUS_INVALID constant
     */
    public static final int MERCHANT_STATUS_INVALID = 2;

    /**
     * TERMINAL_STATUS_INVALID constant
     */
    public static final int TERMINAL_STATUS_INVALID = 3;

    /**
     * CARD_NOT_SUPPORTED constant
     */
    public static final int CARD_NOT_SUPPORTED = 4;

    /**
     * TRANSACTION_NOT_FOUND constant
     */
    public static final int TRANSACTION_NOT_FOUND = 5;

    /**
     * TRANSACTION_NOT_AUTHORISED constant
     */
    public static final int TRANSACTION_NOT_AUTHORISED = 6;

    /**
     * INVALID_PARAMETER constant
     */
    public static final int INVALID_PARAMETER = 7;

    /**
     * TID_ALREADY_IN_USE constant
     */
    public static final int TID_ALREADY_IN_USE = 4;

    /**
     * TRANSACTION_APPROVED constant
     */
    public static final int TRANSACTION_APPROVED = 1;

    /**
     * TRANSACTION_REFERRAL constant
     */
    public static final int TRANSACTION_REFERRAL = 2;

    /**
     * CAPTURECARD constant
     */
    public static final int CAPTURECARD = 4;

    /**
     * TRANSACTION_DECLINED constant
     */
    public static final int TRANSACTION_DECLINED = 5;

    /**
     * CVV_NOT_PRESENT constant
     */
    public static final int CVV_NOT_PRESENT = 7;

    /**
     * AUTHORISATION_IN_PROGRESS constant
     */
    public static final int AUTHORISATION_IN_PROGRESS = 8;

    /**
     * AUTHORISED_ALREADY constant
     */
    public static final int AUTHORISED_ALREADY = 9;

    /**
     * AVS_DETAILS_NOT_PRESENT constant
     */
    public static final int AVS_DETAILS_NOT_PRESENT = 10;

    /**
     * POST_CODE_NOT_PRESENT constant
     */
    public static final int POST_CODE_NOT_PRESENT = 24;

    /**
     * CVV_NOT_MATCHED constant
     */
    public static final int CVV_NOT_MATCHED = 25;

    /**
     * POST_CODE_NOT_MATCHED constant
     */
    public static final int POST_CODE_NOT_MATCHED = 26;

    /**
     * ADDRESS_NOT_MATCHED constant
     */
    public static final int ADDRESS_NOT_MATCHED = 27;

    /**
     * MERCHANT_AUTHENTICATION_FAILURE constant
     */
    public static final int MERCHANT_AUTHENTICATION_FAILURE = 14;

    /**
     * INVALID_SUBSCRIPTION_REF constant
     */
    public static final int INVALID_SUBSCRIPTION_REF = 15;

    /**
     * INVALID_MERCHANT_LOGIN_ID constant
     */
    public static final int INVALID_MERCHANT_LOGIN_ID = 16;

    /**
     * MERCHANT_LOGINID_ALREADY_EXISIS constant
     */
    public static final int MERCHANT_LOGINID_ALREADY_EXISIS = 17;

    /**
     * WALLET_AUTHENTICATION_FAILED constant
     */
    public static final int WALLET_AUTHENTICATION_FAILED = 18;

    /**
     * INVALID_WALLET_LOGIN_ID constant
     */
    public static final int INVALID_WALLET_LOGIN_ID = 19;

    /**
     * WALLET_LOGINID_ALREADY_EXISIS constant
     */
    public static final int WALLET_LOGINID_ALREADY_EXISIS = 20;

    /**
     * INVALID_CARD_REF_NUMBER constant
     */
    public static final int INVALID_CARD_REF_NUMBER = 21;

    /**
     * TRANSACTION_OFFLINE constant
     */
    public static final int TRANSACTION_OFFLINE = 9;

    /**
     * MALFORMED_REQUEST constant
     */
    public static final int MALFORMED_REQUEST = 10;

    /**
     * CERTIFICATE_DOWNLOAD_FLAG_NOT_SET constant
     */
    public static final int CERTIFICATE_DOWNLOAD_FLAG_NOT_SET = 11;

    /**
     * REFUND_AMT_EXCEEDED constant
     */
    public static final int REFUND_AMT_EXCEEDED = 12;

    /**
     * RECONCILIATION_SUCCESSFUL constant
     */
    public static final int RECONCILIATION_SUCCESSFUL = 0;

    /**
     * RECON_CREDIT_TOTALS_FAIL constant
     */
    public static final int RECON_CREDIT_TOTALS_FAIL = 1;

    /**
     * RECON_DEBIT_TOTALS_FAIL constant
     */
    public static final int RECON_DEBIT_TOTALS_FAIL = 2;

    /**
     * RECON_TRANS_NO_FAIL constant
     */
    public static final int RECON_TRANS_NO_FAIL = 3;

    /**
     * RECON_NO_BATCH constant
     */
    public static final int RECON_NO_BATCH = 4;

    /**
     * ADMIN_ROLE_ID constant
     */
    public static final int ADMIN_ROLE_ID = 1;

    /**
     * X_REPORT constant
     */
    public static final int X_REPORT = 0;

    /**
     * Z_REPORT constant
     */
    public static final int Z_REPORT = 1;

    /**
     * PARAM_SW_DOWNLOAD_URL constant
     */
    public static final int PARAM_SW_DOWNLOAD_URL = 423;

    /*
    * Constants for  3Dsecure message parser
    *
    */

  /**
   * NOT_APPLICABLE constant
   */
    public static final String NOT_APPLICABLE = "0";

  /**
   * NOT_CHECKED constant
   */
    public static final String NOT_CHECKED = "1";

  /**
   * MATCHED constant
   */
    public static final String MATCHED = "2";

  /**
   * NOT_MATCHED constant
   */
    public static final String NOT_MATCHED = "4";

  /**
   * ENROLLED constant
   */
    public static final String ENROLLED = "Y";

  /**
   * NOT_ENROLLED constant
   */
    public static final String NOT_ENROLLED = "N";

  /**
   * AUTHENTICATION_SUCCESS constant
   */
    public static final String AUTHENTICATION_SUCCESS = "Y";

  /**
   * AUTHENTICATION_FAILED constant
   */
    public static final String AUTHENTICATION_FAILED = "N";

  /**
   * AUTHENT_NOT_PERFORMED constant
   */
    public static final String AUTHENT_NOT_PERFORMED = "U";

  /**
   * AUTHENTICATION_ATTEMPT constant
   */
    public static final String AUTHENTICATION_ATTEMPT = "A";

    /*
     * Constants for instutition numbers for different acquirers
     */

    /**
     * PAYMENTECH_INS_CODE constant
     */
    public static final int PAYMENTECH_INS_CODE = 31;

    /**
     * FDMS_INS_CODE constant
     */
    public static final int FDMS_INS_CODE = 32;

    /**
     * NOVA_INS_CODE constant
     */
    public static final int NOVA_INS_CODE = 33;

    /**
     * HSBC_TEST_INS_CODE constant
     */
    public static final int HSBC_TEST_INS_CODE = 5;

    /**
     * CANADIAN_INS_CODE constant
     */
    public static final int CANADIAN_INS_CODE = 38;

    /**
     * CARD_ALREADY_ACTIVATED constant
     */
    public static final int CARD_ALREADY_ACTIVATED = 94;

    /**
     * EXPIRED_CARD constant
     */
    public static final int EXPIRED_CARD = 33;

    /**
     * INVALID_SECURITY_CODE constant
     */
    public static final int INVALID_SECURITY_CODE = 81;

    /**
     * HOT_LISTED_CARD constant
     */
    public static final int HOT_LISTED_CARD = 43;

    /**
     * NO_CARD_RECORD constant
     */
    public static final int NO_CARD_RECORD = 56;

    /**
     * NOT_SUFFICIENT_FUND constant
     */
    public static final int NOT_SUFFICIENT_FUND = 51;

    /**
     * ACCOUNT_NOT_ACTIVE constant
     */
    public static final int ACCOUNT_NOT_ACTIVE = 104;

    /**
     * INVALID_CARD_NUMBER constant
     */
    public static final int INVALID_CARD_NUMBER = 14;

  /**
   * AGENT_MERCHANT_TERMINAL_INVALID constant
   */
    public static final int AGENT_MERCHANT_TERMINAL_INVALID = 15;

  /**
   * DINERS_ISSUER_CODE constant
   */
    public static final String DINERS_ISSUER_CODE = "013";

 /**
  * USDEBIT_ISSUER_CODE constant
  */
    public static final String USDEBIT_ISSUER_CODE = "021";

  /**
   * AVS_DETAIL_SEPARATOR constant
   */
    public static final String AVS_DETAIL_SEPARATOR = "=";

  /**
   * HSBC_INS_CODE constant
   */
    public static final int HSBC_INS_CODE = 8;

  /**
   * DUPLICATE_TRANSMISSION constant
   */
    public static final int DUPLICATE_TRANSMISSION = 84;

  /**
   * TID_LENGTH constant
   */
    public static final int TID_LENGTH = 8;

  /**
   * MID_LENGTH constant
   */
    public static final int MID_LENGTH = 16;

  /**
   * MAX_LENGTH constant
   */
    public static final int MAX_LENGTH = 16;

  /**
   * ACQUIRE_RESPONSE_CODE constant
   */
    public static final String ACQUIRE_RESPONSE_CODE = "899";

  /**
   * AUTHORISATION_RESPONSE_CODE constant
   */
    public static final String AUTHORISATION_RESPONSE_CODE = "94";

  /**
   * ACQUIRER_ISO_RESPNSE_CODE constant
   */
    public static final String ACQUIRER_ISO_RESPNSE_CODE = "84";

    /*
     * Encryption type constants
     */

    /**
     * DUKPT_PIN constant
     */
    public static final String DUKPT_PIN = "DUKPT_PIN";

    /**
     * ONGUARD constant
     */
    public static final String ONGUARD = "INGENICO_ONGUARD";

/**
 * ENC_TYPE_DUKT_PIN constant
 */
  public static final String ENC_TYPE_DUKT_PIN = "DUKPT_PIN";


  /**
   * ENC_TYPE_DUKT_DATA constant
   */
    public static final String ENC_TYPE_DUKT_DATA = "MIURA_DUKPT_DATA";

}
