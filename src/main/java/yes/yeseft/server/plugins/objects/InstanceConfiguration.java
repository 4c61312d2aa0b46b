package yes.yeseft.server.plugins.objects;

/**
 * Class InstanceConfiguration. One entry of the configuration file: the settings of one instance,
 * or with instanceId 0 the default entry that the other instances fall back to. A primitive that was
 * never set (or was deleted) reads as unset through its has method, so Configuration can fall back.
 */
public class InstanceConfiguration implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _instanceId */
    private int _instanceId;

    /** keeps track of state for field: _instanceId */
    private boolean _has_instanceId;

    /** Field _classPath */
    private java.lang.String _classPath;

    /** Field _deleteTransAfterMin */
    private int _deleteTransAfterMin;

    /** keeps track of state for field: _deleteTransAfterMin */
    private boolean _has_deleteTransAfterMin;

    /** Field _EVTPort */
    private int _EVTPort;

    /** keeps track of state for field: _EVTPort */
    private boolean _has_EVTPort;

    /** Field _EVTHost */
    private java.lang.String _EVTHost;

    /** Field _propertiesDir */
    private java.lang.String _propertiesDir;

    /** Field _transactionResultMandatory */
    private boolean _transactionResultMandatory;

    /** keeps track of state for field: _transactionResultMandatory */
    private boolean _has_transactionResultMandatory;

    /** Field _allowSplit */
    private boolean _allowSplit;

    /** keeps track of state for field: _allowSplit */
    private boolean _has_allowSplit;

    /** Field _showConfirmTxnScreen */
    private boolean _showConfirmTxnScreen;

    /** keeps track of state for field: _showConfirmTxnScreen */
    private boolean _has_showConfirmTxnScreen;

    /** Field _autoUpgrade */
    private boolean _autoUpgrade;

    /** keeps track of state for field: _autoUpgrade */
    private boolean _has_autoUpgrade;

    /** Field _checkUpgrade */
    private boolean _checkUpgrade;

    /** keeps track of state for field: _checkUpgrade */
    private boolean _has_checkUpgrade;

    /** Field _printer */
    private java.lang.String _printer;

    /** Field _printReceiptFlag */
    private boolean _printReceiptFlag;

    /** keeps track of state for field: _printReceiptFlag */
    private boolean _has_printReceiptFlag;

    /** Field _environment */
    private int _environment;

    /** keeps track of state for field: _environment */
    private boolean _has_environment;

    /** Field _language */
    private java.lang.String _language;

    /** Field _country */
    private java.lang.String _country;

    /** Field _timeout */
    private int _timeout;

    /** keeps track of state for field: _timeout */
    private boolean _has_timeout;

    /** Field _checkCardTimeout */
    private int _checkCardTimeout;

    /** keeps track of state for field: _checkCardTimeout */
    private boolean _has_checkCardTimeout;

    /** Field _UPTTerminal */
    private boolean _UPTTerminal;

    /** keeps track of state for field: _UPTTerminal */
    private boolean _has_UPTTerminal;

    /** Field _askGratuity */
    private boolean _askGratuity;

    /** keeps track of state for field: _askGratuity */
    private boolean _has_askGratuity;

    /** Field _alwaysOnTop */
    private boolean _alwaysOnTop;

    /** keeps track of state for field: _alwaysOnTop */
    private boolean _has_alwaysOnTop;

    /** Field _backGroundColor */
    private java.lang.String _backGroundColor;

    /** Field _combiReader */
    private boolean _combiReader;

    /** keeps track of state for field: _combiReader */
    private boolean _has_combiReader;

    /** Field _debug */
    private boolean _debug;

    /** keeps track of state for field: _debug */
    private boolean _has_debug;

    /** Field _disableCancel */
    private boolean _disableCancel;

    /** keeps track of state for field: _disableCancel */
    private boolean _has_disableCancel;

    /** Field _fontName */
    private java.lang.String _fontName;

    /** Field _fullScreen */
    private boolean _fullScreen;

    /** keeps track of state for field: _fullScreen */
    private boolean _has_fullScreen;

    /** Field _inputDir */
    private java.lang.String _inputDir;

    /** Field _outputDir */
    private java.lang.String _outputDir;

    /** Field _interfaceMethod */
    private int _interfaceMethod;

    /** keeps track of state for field: _interfaceMethod */
    private boolean _has_interfaceMethod;

    /** Field _left */
    private java.lang.String _left;

    /** Field _logoFile */
    private java.lang.String _logoFile;

    /** Field _PINByPass */
    private boolean _PINByPass;

    /** keeps track of state for field: _PINByPass */
    private boolean _has_PINByPass;

    /** Field _port */
    private int _port;

    /** keeps track of state for field: _port */
    private boolean _has_port;

    /** Field _receiptDir */
    private java.lang.String _receiptDir;

    /** Field _receiptPort */
    private int _receiptPort;

    /** keeps track of state for field: _receiptPort */
    private boolean _has_receiptPort;

    /** Field _receiptWidth */
    private int _receiptWidth;

    /** keeps track of state for field: _receiptWidth */
    private boolean _has_receiptWidth;

    /** Field _sendReceipt */
    private boolean _sendReceipt;

    /** keeps track of state for field: _sendReceipt */
    private boolean _has_sendReceipt;

    /** Field _top */
    private java.lang.String _top;

    /** Field _watermark */
    private java.lang.String _watermark;

    /** Field _avsDetailsMandatory */
    private boolean _avsDetailsMandatory;

    /** keeps track of state for field: _avsDetailsMandatory */
    private boolean _has_avsDetailsMandatory;

    /** Field _useAvsRules */
    private boolean _useAvsRules;

    /** keeps track of state for field: _useAvsRules */
    private boolean _has_useAvsRules;

    /** Field _avsRuleIndex */
    private int _avsRuleIndex;

    /** keeps track of state for field: _avsRuleIndex */
    private boolean _has_avsRuleIndex;

    /** Field _nextReceiptNumber */
    private int _nextReceiptNumber;

    /** keeps track of state for field: _nextReceiptNumber */
    private boolean _has_nextReceiptNumber;

    /** Field _referralMode */
    private int _referralMode;

    /** keeps track of state for field: _referralMode */
    private boolean _has_referralMode;

    /** Field _extendedPinMessage */
    private boolean _extendedPinMessage;

    /** keeps track of state for field: _extendedPinMessage */
    private boolean _has_extendedPinMessage;

    /** Field _pinPadPort */
    private int _pinPadPort;

    /** keeps track of state for field: _pinPadPort */
    private boolean _has_pinPadPort;

    /** Field _windowsSize */
    private int _windowsSize;

    /** keeps track of state for field: _windowsSize */
    private boolean _has_windowsSize;

    /** Field _extendedDebug */
    private boolean _extendedDebug;

    /** keeps track of state for field: _extendedDebug */
    private boolean _has_extendedDebug;

    /** Field _USACreditDebit */
    private boolean _USACreditDebit;

    /** keeps track of state for field: _USACreditDebit */
    private boolean _has_USACreditDebit;

    /** Field _cardNoHashValue */
    private boolean _cardNoHashValue;

    /** keeps track of state for field: _cardNoHashValue */
    private boolean _has_cardNoHashValue;

    /** Field _amountConfirmRequired */
    private boolean _amountConfirmRequired;

    /** keeps track of state for field: _amountConfirmRequired */
    private boolean _has_amountConfirmRequired;

    /** Field _askCashBack */
    private boolean _askCashBack;

    /** keeps track of state for field: _askCashBack */
    private boolean _has_askCashBack;

    /** Field _creditOnly */
    private boolean _creditOnly;

    /** keeps track of state for field: _creditOnly */
    private boolean _has_creditOnly;

    /** Field _highResolution */
    private boolean _highResolution;

    /** keeps track of state for field: _highResolution */
    private boolean _has_highResolution;

    /** Field _enableEvtScreen */
    private boolean _enableEvtScreen;

    /** keeps track of state for field: _enableEvtScreen */
    private boolean _has_enableEvtScreen;

    /** Field _isHostedEvt */
    private boolean _isHostedEvt;

    /** keeps track of state for field: _isHostedEvt */
    private boolean _has_isHostedEvt;

    /** Field _responseTimerTimeout */
    private int _responseTimerTimeout;

    /** keeps track of state for field: _responseTimerTimeout */
    private boolean _has_responseTimerTimeout;

// ----------------/
// - Constructors -/
// ----------------/

    public InstanceConfiguration() {
        super();
    } //-- yes.yeseft.server.plugins.objects.InstanceConfiguration()

// -----------/
// - Methods -/
// -----------/

    /** Clears the present flag of 'allowSplit'; the stored value stays. */
    public void deleteAllowSplit()
    {
        this._has_allowSplit= false;
    } //-- void deleteAllowSplit()

    /** Clears the present flag of 'alwaysOnTop'; the stored value stays. */
    public void deleteAlwaysOnTop()
    {
        this._has_alwaysOnTop= false;
    } //-- void deleteAlwaysOnTop()

    /** Clears the present flag of 'amountConfirmRequired'; the stored value stays. */
    public void deleteAmountConfirmRequired()
    {
        this._has_amountConfirmRequired= false;
    } //-- void deleteAmountConfirmRequired()

    /** Clears the present flag of 'askCashBack'; the stored value stays. */
    public void deleteAskCashBack()
    {
        this._has_askCashBack= false;
    } //-- void deleteAskCashBack()

    /** Clears the present flag of 'askGratuity'; the stored value stays. */
    public void deleteAskGratuity()
    {
        this._has_askGratuity= false;
    } //-- void deleteAskGratuity()

    /** Clears the present flag of 'autoUpgrade'; the stored value stays. */
    public void deleteAutoUpgrade()
    {
        this._has_autoUpgrade= false;
    } //-- void deleteAutoUpgrade()

    /** Clears the present flag of 'avsDetailsMandatory'; the stored value stays. */
    public void deleteAvsDetailsMandatory()
    {
        this._has_avsDetailsMandatory= false;
    } //-- void deleteAvsDetailsMandatory()

    /** Clears the present flag of 'avsRuleIndex'; the stored value stays. */
    public void deleteAvsRuleIndex()
    {
        this._has_avsRuleIndex= false;
    } //-- void deleteAvsRuleIndex()

    /** Clears the present flag of 'cardNoHashValue'; the stored value stays. */
    public void deleteCardNoHashValue()
    {
        this._has_cardNoHashValue= false;
    } //-- void deleteCardNoHashValue()

    /** Clears the present flag of 'checkCardTimeout'; the stored value stays. */
    public void deleteCheckCardTimeout()
    {
        this._has_checkCardTimeout= false;
    } //-- void deleteCheckCardTimeout()

    /** Clears the present flag of 'checkUpgrade'; the stored value stays. */
    public void deleteCheckUpgrade()
    {
        this._has_checkUpgrade= false;
    } //-- void deleteCheckUpgrade()

    /** Clears the present flag of 'combiReader'; the stored value stays. */
    public void deleteCombiReader()
    {
        this._has_combiReader= false;
    } //-- void deleteCombiReader()

    /** Clears the present flag of 'creditOnly'; the stored value stays. */
    public void deleteCreditOnly()
    {
        this._has_creditOnly= false;
    } //-- void deleteCreditOnly()

    /** Clears the present flag of 'debug'; the stored value stays. */
    public void deleteDebug()
    {
        this._has_debug= false;
    } //-- void deleteDebug()

    /** Clears the present flag of 'deleteTransAfterMin'; the stored value stays. */
    public void deleteDeleteTransAfterMin()
    {
        this._has_deleteTransAfterMin= false;
    } //-- void deleteDeleteTransAfterMin()

    /** Clears the present flag of 'disableCancel'; the stored value stays. */
    public void deleteDisableCancel()
    {
        this._has_disableCancel= false;
    } //-- void deleteDisableCancel()

    /** Clears the present flag of 'enableEvtScreen'; the stored value stays. */
    public void deleteEnableEvtScreen()
    {
        this._has_enableEvtScreen= false;
    } //-- void deleteEnableEvtScreen()

    /** Clears the present flag of 'environment'; the stored value stays. */
    public void deleteEnvironment()
    {
        this._has_environment= false;
    } //-- void deleteEnvironment()

    /** Clears the present flag of 'EVTPort'; the stored value stays. */
    public void deleteEVTPort()
    {
        this._has_EVTPort= false;
    } //-- void deleteEVTPort()

    /** Clears the present flag of 'extendedDebug'; the stored value stays. */
    public void deleteExtendedDebug()
    {
        this._has_extendedDebug= false;
    } //-- void deleteExtendedDebug()

    /** Clears the present flag of 'extendedPinMessage'; the stored value stays. */
    public void deleteExtendedPinMessage()
    {
        this._has_extendedPinMessage= false;
    } //-- void deleteExtendedPinMessage()

    /** Clears the present flag of 'fullScreen'; the stored value stays. */
    public void deleteFullScreen()
    {
        this._has_fullScreen= false;
    } //-- void deleteFullScreen()

    /** Clears the present flag of 'highResolution'; the stored value stays. */
    public void deleteHighResolution()
    {
        this._has_highResolution= false;
    } //-- void deleteHighResolution()

    /** Clears the present flag of 'instanceId'; the stored value stays. */
    public void deleteInstanceId()
    {
        this._has_instanceId= false;
    } //-- void deleteInstanceId()

    /** Clears the present flag of 'interfaceMethod'; the stored value stays. */
    public void deleteInterfaceMethod()
    {
        this._has_interfaceMethod= false;
    } //-- void deleteInterfaceMethod()

    /** Clears the present flag of 'isHostedEvt'; the stored value stays. */
    public void deleteIsHostedEvt()
    {
        this._has_isHostedEvt= false;
    } //-- void deleteIsHostedEvt()

    /** Clears the present flag of 'nextReceiptNumber'; the stored value stays. */
    public void deleteNextReceiptNumber()
    {
        this._has_nextReceiptNumber= false;
    } //-- void deleteNextReceiptNumber()

    /** Clears the present flag of 'PINByPass'; the stored value stays. */
    public void deletePINByPass()
    {
        this._has_PINByPass= false;
    } //-- void deletePINByPass()

    /** Clears the present flag of 'pinPadPort'; the stored value stays. */
    public void deletePinPadPort()
    {
        this._has_pinPadPort= false;
    } //-- void deletePinPadPort()

    /** Clears the present flag of 'port'; the stored value stays. */
    public void deletePort()
    {
        this._has_port= false;
    } //-- void deletePort()

    /** Clears the present flag of 'printReceiptFlag'; the stored value stays. */
    public void deletePrintReceiptFlag()
    {
        this._has_printReceiptFlag= false;
    } //-- void deletePrintReceiptFlag()

    /** Clears the present flag of 'receiptPort'; the stored value stays. */
    public void deleteReceiptPort()
    {
        this._has_receiptPort= false;
    } //-- void deleteReceiptPort()

    /** Clears the present flag of 'receiptWidth'; the stored value stays. */
    public void deleteReceiptWidth()
    {
        this._has_receiptWidth= false;
    } //-- void deleteReceiptWidth()

    /** Clears the present flag of 'referralMode'; the stored value stays. */
    public void deleteReferralMode()
    {
        this._has_referralMode= false;
    } //-- void deleteReferralMode()

    /** Clears the present flag of 'responseTimerTimeout'; the stored value stays. */
    public void deleteResponseTimerTimeout()
    {
        this._has_responseTimerTimeout= false;
    } //-- void deleteResponseTimerTimeout()

    /** Clears the present flag of 'sendReceipt'; the stored value stays. */
    public void deleteSendReceipt()
    {
        this._has_sendReceipt= false;
    } //-- void deleteSendReceipt()

    /** Clears the present flag of 'showConfirmTxnScreen'; the stored value stays. */
    public void deleteShowConfirmTxnScreen()
    {
        this._has_showConfirmTxnScreen= false;
    } //-- void deleteShowConfirmTxnScreen()

    /** Clears the present flag of 'timeout'; the stored value stays. */
    public void deleteTimeout()
    {
        this._has_timeout= false;
    } //-- void deleteTimeout()

    /** Clears the present flag of 'transactionResultMandatory'; the stored value stays. */
    public void deleteTransactionResultMandatory()
    {
        this._has_transactionResultMandatory= false;
    } //-- void deleteTransactionResultMandatory()

    /** Clears the present flag of 'UPTTerminal'; the stored value stays. */
    public void deleteUPTTerminal()
    {
        this._has_UPTTerminal= false;
    } //-- void deleteUPTTerminal()

    /** Clears the present flag of 'USACreditDebit'; the stored value stays. */
    public void deleteUSACreditDebit()
    {
        this._has_USACreditDebit= false;
    } //-- void deleteUSACreditDebit()

    /** Clears the present flag of 'useAvsRules'; the stored value stays. */
    public void deleteUseAvsRules()
    {
        this._has_useAvsRules= false;
    } //-- void deleteUseAvsRules()

    /** Clears the present flag of 'windowsSize'; the stored value stays. */
    public void deleteWindowsSize()
    {
        this._has_windowsSize= false;
    } //-- void deleteWindowsSize()

    /** Returns the value of field 'allowSplit'. */
    public boolean getAllowSplit()
    {
        return this._allowSplit;
    } //-- boolean getAllowSplit()

    /** Returns the value of field 'alwaysOnTop'. */
    public boolean getAlwaysOnTop()
    {
        return this._alwaysOnTop;
    } //-- boolean getAlwaysOnTop()

    /** Returns the value of field 'amountConfirmRequired'. */
    public boolean getAmountConfirmRequired()
    {
        return this._amountConfirmRequired;
    } //-- boolean getAmountConfirmRequired()

    /** Returns the value of field 'askCashBack'. */
    public boolean getAskCashBack()
    {
        return this._askCashBack;
    } //-- boolean getAskCashBack()

    /** Returns the value of field 'askGratuity'. */
    public boolean getAskGratuity()
    {
        return this._askGratuity;
    } //-- boolean getAskGratuity()

    /** Returns the value of field 'autoUpgrade'. */
    public boolean getAutoUpgrade()
    {
        return this._autoUpgrade;
    } //-- boolean getAutoUpgrade()

    /** Returns the value of field 'avsDetailsMandatory'. */
    public boolean getAvsDetailsMandatory()
    {
        return this._avsDetailsMandatory;
    } //-- boolean getAvsDetailsMandatory()

    /** Returns the value of field 'avsRuleIndex'. */
    public int getAvsRuleIndex()
    {
        return this._avsRuleIndex;
    } //-- int getAvsRuleIndex()

    /** Returns the value of field 'backGroundColor'. */
    public java.lang.String getBackGroundColor()
    {
        return this._backGroundColor;
    } //-- java.lang.String getBackGroundColor()

    /** Returns the value of field 'cardNoHashValue'. */
    public boolean getCardNoHashValue()
    {
        return this._cardNoHashValue;
    } //-- boolean getCardNoHashValue()

    /** Returns the value of field 'checkCardTimeout'. */
    public int getCheckCardTimeout()
    {
        return this._checkCardTimeout;
    } //-- int getCheckCardTimeout()

    /** Returns the value of field 'checkUpgrade'. */
    public boolean getCheckUpgrade()
    {
        return this._checkUpgrade;
    } //-- boolean getCheckUpgrade()

    /** Returns the value of field 'classPath'. */
    public java.lang.String getClassPath()
    {
        return this._classPath;
    } //-- java.lang.String getClassPath()

    /** Returns the value of field 'combiReader'. */
    public boolean getCombiReader()
    {
        return this._combiReader;
    } //-- boolean getCombiReader()

    /** Returns the value of field 'country'. */
    public java.lang.String getCountry()
    {
        return this._country;
    } //-- java.lang.String getCountry()

    /** Returns the value of field 'creditOnly'. */
    public boolean getCreditOnly()
    {
        return this._creditOnly;
    } //-- boolean getCreditOnly()

    /** Returns the value of field 'debug'. */
    public boolean getDebug()
    {
        return this._debug;
    } //-- boolean getDebug()

    /** Returns the value of field 'deleteTransAfterMin'. */
    public int getDeleteTransAfterMin()
    {
        return this._deleteTransAfterMin;
    } //-- int getDeleteTransAfterMin()

    /** Returns the value of field 'disableCancel'. */
    public boolean getDisableCancel()
    {
        return this._disableCancel;
    } //-- boolean getDisableCancel()

    /** Returns the value of field 'enableEvtScreen'. */
    public boolean getEnableEvtScreen()
    {
        return this._enableEvtScreen;
    } //-- boolean getEnableEvtScreen()

    /** Returns the value of field 'environment'. */
    public int getEnvironment()
    {
        return this._environment;
    } //-- int getEnvironment()

    /** Returns the value of field 'EVTHost'. */
    public java.lang.String getEVTHost()
    {
        return this._EVTHost;
    } //-- java.lang.String getEVTHost()

    /** Returns the value of field 'EVTPort'. */
    public int getEVTPort()
    {
        return this._EVTPort;
    } //-- int getEVTPort()

    /** Returns the value of field 'extendedDebug'. */
    public boolean getExtendedDebug()
    {
        return this._extendedDebug;
    } //-- boolean getExtendedDebug()

    /** Returns the value of field 'extendedPinMessage'. */
    public boolean getExtendedPinMessage()
    {
        return this._extendedPinMessage;
    } //-- boolean getExtendedPinMessage()

    /** Returns the value of field 'fontName'. */
    public java.lang.String getFontName()
    {
        return this._fontName;
    } //-- java.lang.String getFontName()

    /** Returns the value of field 'fullScreen'. */
    public boolean getFullScreen()
    {
        return this._fullScreen;
    } //-- boolean getFullScreen()

    /** Returns the value of field 'highResolution'. */
    public boolean getHighResolution()
    {
        return this._highResolution;
    } //-- boolean getHighResolution()

    /** Returns the value of field 'inputDir'. */
    public java.lang.String getInputDir()
    {
        return this._inputDir;
    } //-- java.lang.String getInputDir()

    /** Returns the value of field 'instanceId'. */
    public int getInstanceId()
    {
        return this._instanceId;
    } //-- int getInstanceId()

    /** Returns the value of field 'interfaceMethod'. */
    public int getInterfaceMethod()
    {
        return this._interfaceMethod;
    } //-- int getInterfaceMethod()

    /** Returns the value of field 'isHostedEvt'. */
    public boolean getIsHostedEvt()
    {
        return this._isHostedEvt;
    } //-- boolean getIsHostedEvt()

    /** Returns the value of field 'language'. */
    public java.lang.String getLanguage()
    {
        return this._language;
    } //-- java.lang.String getLanguage()

    /** Returns the value of field 'left'. */
    public java.lang.String getLeft()
    {
        return this._left;
    } //-- java.lang.String getLeft()

    /** Returns the value of field 'logoFile'. */
    public java.lang.String getLogoFile()
    {
        return this._logoFile;
    } //-- java.lang.String getLogoFile()

    /** Returns the value of field 'nextReceiptNumber'. */
    public int getNextReceiptNumber()
    {
        return this._nextReceiptNumber;
    } //-- int getNextReceiptNumber()

    /** Returns the value of field 'outputDir'. */
    public java.lang.String getOutputDir()
    {
        return this._outputDir;
    } //-- java.lang.String getOutputDir()

    /** Returns the value of field 'PINByPass'. */
    public boolean getPINByPass()
    {
        return this._PINByPass;
    } //-- boolean getPINByPass()

    /** Returns the value of field 'pinPadPort'. */
    public int getPinPadPort()
    {
        return this._pinPadPort;
    } //-- int getPinPadPort()

    /** Returns the value of field 'port'. */
    public int getPort()
    {
        return this._port;
    } //-- int getPort()

    /** Returns the value of field 'printer'. */
    public java.lang.String getPrinter()
    {
        return this._printer;
    } //-- java.lang.String getPrinter()

    /** Returns the value of field 'printReceiptFlag'. */
    public boolean getPrintReceiptFlag()
    {
        return this._printReceiptFlag;
    } //-- boolean getPrintReceiptFlag()

    /** Returns the value of field 'propertiesDir'. */
    public java.lang.String getPropertiesDir()
    {
        return this._propertiesDir;
    } //-- java.lang.String getPropertiesDir()

    /** Returns the value of field 'receiptDir'. */
    public java.lang.String getReceiptDir()
    {
        return this._receiptDir;
    } //-- java.lang.String getReceiptDir()

    /** Returns the value of field 'receiptPort'. */
    public int getReceiptPort()
    {
        return this._receiptPort;
    } //-- int getReceiptPort()

    /** Returns the value of field 'receiptWidth'. */
    public int getReceiptWidth()
    {
        return this._receiptWidth;
    } //-- int getReceiptWidth()

    /** Returns the value of field 'referralMode'. */
    public int getReferralMode()
    {
        return this._referralMode;
    } //-- int getReferralMode()

    /** Returns the value of field 'responseTimerTimeout'. */
    public int getResponseTimerTimeout()
    {
        return this._responseTimerTimeout;
    } //-- int getResponseTimerTimeout()

    /** Returns the value of field 'sendReceipt'. */
    public boolean getSendReceipt()
    {
        return this._sendReceipt;
    } //-- boolean getSendReceipt()

    /** Returns the value of field 'showConfirmTxnScreen'. */
    public boolean getShowConfirmTxnScreen()
    {
        return this._showConfirmTxnScreen;
    } //-- boolean getShowConfirmTxnScreen()

    /** Returns the value of field 'timeout'. */
    public int getTimeout()
    {
        return this._timeout;
    } //-- int getTimeout()

    /** Returns the value of field 'top'. */
    public java.lang.String getTop()
    {
        return this._top;
    } //-- java.lang.String getTop()

    /** Returns the value of field 'transactionResultMandatory'. */
    public boolean getTransactionResultMandatory()
    {
        return this._transactionResultMandatory;
    } //-- boolean getTransactionResultMandatory()

    /** Returns the value of field 'UPTTerminal'. */
    public boolean getUPTTerminal()
    {
        return this._UPTTerminal;
    } //-- boolean getUPTTerminal()

    /** Returns the value of field 'USACreditDebit'. */
    public boolean getUSACreditDebit()
    {
        return this._USACreditDebit;
    } //-- boolean getUSACreditDebit()

    /** Returns the value of field 'useAvsRules'. */
    public boolean getUseAvsRules()
    {
        return this._useAvsRules;
    } //-- boolean getUseAvsRules()

    /** Returns the value of field 'watermark'. */
    public java.lang.String getWatermark()
    {
        return this._watermark;
    } //-- java.lang.String getWatermark()

    /** Returns the value of field 'windowsSize'. */
    public int getWindowsSize()
    {
        return this._windowsSize;
    } //-- int getWindowsSize()

    /** True once setAllowSplit() ran and deleteAllowSplit() has not run since. */
    public boolean hasAllowSplit()
    {
        return this._has_allowSplit;
    } //-- boolean hasAllowSplit()

    /** True once setAlwaysOnTop() ran and deleteAlwaysOnTop() has not run since. */
    public boolean hasAlwaysOnTop()
    {
        return this._has_alwaysOnTop;
    } //-- boolean hasAlwaysOnTop()

    /** True once setAmountConfirmRequired() ran and deleteAmountConfirmRequired() has not run since. */
    public boolean hasAmountConfirmRequired()
    {
        return this._has_amountConfirmRequired;
    } //-- boolean hasAmountConfirmRequired()

    /** True once setAskCashBack() ran and deleteAskCashBack() has not run since. */
    public boolean hasAskCashBack()
    {
        return this._has_askCashBack;
    } //-- boolean hasAskCashBack()

    /** True once setAskGratuity() ran and deleteAskGratuity() has not run since. */
    public boolean hasAskGratuity()
    {
        return this._has_askGratuity;
    } //-- boolean hasAskGratuity()

    /** True once setAutoUpgrade() ran and deleteAutoUpgrade() has not run since. */
    public boolean hasAutoUpgrade()
    {
        return this._has_autoUpgrade;
    } //-- boolean hasAutoUpgrade()

    /** True once setAvsDetailsMandatory() ran and deleteAvsDetailsMandatory() has not run since. */
    public boolean hasAvsDetailsMandatory()
    {
        return this._has_avsDetailsMandatory;
    } //-- boolean hasAvsDetailsMandatory()

    /** True once setAvsRuleIndex() ran and deleteAvsRuleIndex() has not run since. */
    public boolean hasAvsRuleIndex()
    {
        return this._has_avsRuleIndex;
    } //-- boolean hasAvsRuleIndex()

    /** True once setCardNoHashValue() ran and deleteCardNoHashValue() has not run since. */
    public boolean hasCardNoHashValue()
    {
        return this._has_cardNoHashValue;
    } //-- boolean hasCardNoHashValue()

    /** True once setCheckCardTimeout() ran and deleteCheckCardTimeout() has not run since. */
    public boolean hasCheckCardTimeout()
    {
        return this._has_checkCardTimeout;
    } //-- boolean hasCheckCardTimeout()

    /** True once setCheckUpgrade() ran and deleteCheckUpgrade() has not run since. */
    public boolean hasCheckUpgrade()
    {
        return this._has_checkUpgrade;
    } //-- boolean hasCheckUpgrade()

    /** True once setCombiReader() ran and deleteCombiReader() has not run since. */
    public boolean hasCombiReader()
    {
        return this._has_combiReader;
    } //-- boolean hasCombiReader()

    /** True once setCreditOnly() ran and deleteCreditOnly() has not run since. */
    public boolean hasCreditOnly()
    {
        return this._has_creditOnly;
    } //-- boolean hasCreditOnly()

    /** True once setDebug() ran and deleteDebug() has not run since. */
    public boolean hasDebug()
    {
        return this._has_debug;
    } //-- boolean hasDebug()

    /** True once setDeleteTransAfterMin() ran and deleteDeleteTransAfterMin() has not run since. */
    public boolean hasDeleteTransAfterMin()
    {
        return this._has_deleteTransAfterMin;
    } //-- boolean hasDeleteTransAfterMin()

    /** True once setDisableCancel() ran and deleteDisableCancel() has not run since. */
    public boolean hasDisableCancel()
    {
        return this._has_disableCancel;
    } //-- boolean hasDisableCancel()

    /** True once setEnableEvtScreen() ran and deleteEnableEvtScreen() has not run since. */
    public boolean hasEnableEvtScreen()
    {
        return this._has_enableEvtScreen;
    } //-- boolean hasEnableEvtScreen()

    /** True once setEnvironment() ran and deleteEnvironment() has not run since. */
    public boolean hasEnvironment()
    {
        return this._has_environment;
    } //-- boolean hasEnvironment()

    /** True once setEVTPort() ran and deleteEVTPort() has not run since. */
    public boolean hasEVTPort()
    {
        return this._has_EVTPort;
    } //-- boolean hasEVTPort()

    /** True once setExtendedDebug() ran and deleteExtendedDebug() has not run since. */
    public boolean hasExtendedDebug()
    {
        return this._has_extendedDebug;
    } //-- boolean hasExtendedDebug()

    /** True once setExtendedPinMessage() ran and deleteExtendedPinMessage() has not run since. */
    public boolean hasExtendedPinMessage()
    {
        return this._has_extendedPinMessage;
    } //-- boolean hasExtendedPinMessage()

    /** True once setFullScreen() ran and deleteFullScreen() has not run since. */
    public boolean hasFullScreen()
    {
        return this._has_fullScreen;
    } //-- boolean hasFullScreen()

    /** True once setHighResolution() ran and deleteHighResolution() has not run since. */
    public boolean hasHighResolution()
    {
        return this._has_highResolution;
    } //-- boolean hasHighResolution()

    /** True once setInstanceId() ran and deleteInstanceId() has not run since. */
    public boolean hasInstanceId()
    {
        return this._has_instanceId;
    } //-- boolean hasInstanceId()

    /** True once setInterfaceMethod() ran and deleteInterfaceMethod() has not run since. */
    public boolean hasInterfaceMethod()
    {
        return this._has_interfaceMethod;
    } //-- boolean hasInterfaceMethod()

    /** True once setIsHostedEvt() ran and deleteIsHostedEvt() has not run since. */
    public boolean hasIsHostedEvt()
    {
        return this._has_isHostedEvt;
    } //-- boolean hasIsHostedEvt()

    /** True once setNextReceiptNumber() ran and deleteNextReceiptNumber() has not run since. */
    public boolean hasNextReceiptNumber()
    {
        return this._has_nextReceiptNumber;
    } //-- boolean hasNextReceiptNumber()

    /** True once setPINByPass() ran and deletePINByPass() has not run since. */
    public boolean hasPINByPass()
    {
        return this._has_PINByPass;
    } //-- boolean hasPINByPass()

    /** True once setPinPadPort() ran and deletePinPadPort() has not run since. */
    public boolean hasPinPadPort()
    {
        return this._has_pinPadPort;
    } //-- boolean hasPinPadPort()

    /** True once setPort() ran and deletePort() has not run since. */
    public boolean hasPort()
    {
        return this._has_port;
    } //-- boolean hasPort()

    /** True once setPrintReceiptFlag() ran and deletePrintReceiptFlag() has not run since. */
    public boolean hasPrintReceiptFlag()
    {
        return this._has_printReceiptFlag;
    } //-- boolean hasPrintReceiptFlag()

    /** True once setReceiptPort() ran and deleteReceiptPort() has not run since. */
    public boolean hasReceiptPort()
    {
        return this._has_receiptPort;
    } //-- boolean hasReceiptPort()

    /** True once setReceiptWidth() ran and deleteReceiptWidth() has not run since. */
    public boolean hasReceiptWidth()
    {
        return this._has_receiptWidth;
    } //-- boolean hasReceiptWidth()

    /** True once setReferralMode() ran and deleteReferralMode() has not run since. */
    public boolean hasReferralMode()
    {
        return this._has_referralMode;
    } //-- boolean hasReferralMode()

    /** True once setResponseTimerTimeout() ran and deleteResponseTimerTimeout() has not run since. */
    public boolean hasResponseTimerTimeout()
    {
        return this._has_responseTimerTimeout;
    } //-- boolean hasResponseTimerTimeout()

    /** True once setSendReceipt() ran and deleteSendReceipt() has not run since. */
    public boolean hasSendReceipt()
    {
        return this._has_sendReceipt;
    } //-- boolean hasSendReceipt()

    /** True once setShowConfirmTxnScreen() ran and deleteShowConfirmTxnScreen() has not run since. */
    public boolean hasShowConfirmTxnScreen()
    {
        return this._has_showConfirmTxnScreen;
    } //-- boolean hasShowConfirmTxnScreen()

    /** True once setTimeout() ran and deleteTimeout() has not run since. */
    public boolean hasTimeout()
    {
        return this._has_timeout;
    } //-- boolean hasTimeout()

    /** True once setTransactionResultMandatory() ran and deleteTransactionResultMandatory() has not run since. */
    public boolean hasTransactionResultMandatory()
    {
        return this._has_transactionResultMandatory;
    } //-- boolean hasTransactionResultMandatory()

    /** True once setUPTTerminal() ran and deleteUPTTerminal() has not run since. */
    public boolean hasUPTTerminal()
    {
        return this._has_UPTTerminal;
    } //-- boolean hasUPTTerminal()

    /** True once setUSACreditDebit() ran and deleteUSACreditDebit() has not run since. */
    public boolean hasUSACreditDebit()
    {
        return this._has_USACreditDebit;
    } //-- boolean hasUSACreditDebit()

    /** True once setUseAvsRules() ran and deleteUseAvsRules() has not run since. */
    public boolean hasUseAvsRules()
    {
        return this._has_useAvsRules;
    } //-- boolean hasUseAvsRules()

    /** True once setWindowsSize() ran and deleteWindowsSize() has not run since. */
    public boolean hasWindowsSize()
    {
        return this._has_windowsSize;
    } //-- boolean hasWindowsSize()

    /** Returns false when validate() throws, true otherwise. */
    public boolean isValid()
    {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid()

    /** Writes this object as XML to out (out is not closed). */
    public void marshal(final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer)

    /** Sends this object as SAX events to handler. */
    public void marshal(final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler)

    /** Sets the value of field 'allowSplit'. Also marks it as present for hasAllowSplit(). */
    public void setAllowSplit(final boolean allowSplit)
    {
        this._allowSplit = allowSplit;
        this._has_allowSplit = true;
    } //-- void setAllowSplit(boolean)

    /** Sets the value of field 'alwaysOnTop'. Also marks it as present for hasAlwaysOnTop(). */
    public void setAlwaysOnTop(final boolean alwaysOnTop)
    {
        this._alwaysOnTop = alwaysOnTop;
        this._has_alwaysOnTop = true;
    } //-- void setAlwaysOnTop(boolean)

    /** Sets the value of field 'amountConfirmRequired'. Also marks it as present for hasAmountConfirmRequired(). */
    public void setAmountConfirmRequired(final boolean amountConfirmRequired)
    {
        this._amountConfirmRequired = amountConfirmRequired;
        this._has_amountConfirmRequired = true;
    } //-- void setAmountConfirmRequired(boolean)

    /** Sets the value of field 'askCashBack'. Also marks it as present for hasAskCashBack(). */
    public void setAskCashBack(final boolean askCashBack)
    {
        this._askCashBack = askCashBack;
        this._has_askCashBack = true;
    } //-- void setAskCashBack(boolean)

    /** Sets the value of field 'askGratuity'. Also marks it as present for hasAskGratuity(). */
    public void setAskGratuity(final boolean askGratuity)
    {
        this._askGratuity = askGratuity;
        this._has_askGratuity = true;
    } //-- void setAskGratuity(boolean)

    /** Sets the value of field 'autoUpgrade'. Also marks it as present for hasAutoUpgrade(). */
    public void setAutoUpgrade(final boolean autoUpgrade)
    {
        this._autoUpgrade = autoUpgrade;
        this._has_autoUpgrade = true;
    } //-- void setAutoUpgrade(boolean)

    /** Sets the value of field 'avsDetailsMandatory'. Also marks it as present for hasAvsDetailsMandatory(). */
    public void setAvsDetailsMandatory(final boolean avsDetailsMandatory)
    {
        this._avsDetailsMandatory = avsDetailsMandatory;
        this._has_avsDetailsMandatory = true;
    } //-- void setAvsDetailsMandatory(boolean)

    /** Sets the value of field 'avsRuleIndex'. Also marks it as present for hasAvsRuleIndex(). */
    public void setAvsRuleIndex(final int avsRuleIndex)
    {
        this._avsRuleIndex = avsRuleIndex;
        this._has_avsRuleIndex = true;
    } //-- void setAvsRuleIndex(int)

    /** Sets the value of field 'backGroundColor'. */
    public void setBackGroundColor(final java.lang.String backGroundColor)
    {
        this._backGroundColor = backGroundColor;
    } //-- void setBackGroundColor(java.lang.String)

    /** Sets the value of field 'cardNoHashValue'. Also marks it as present for hasCardNoHashValue(). */
    public void setCardNoHashValue(final boolean cardNoHashValue)
    {
        this._cardNoHashValue = cardNoHashValue;
        this._has_cardNoHashValue = true;
    } //-- void setCardNoHashValue(boolean)

    /** Sets the value of field 'checkCardTimeout'. Also marks it as present for hasCheckCardTimeout(). */
    public void setCheckCardTimeout(final int checkCardTimeout)
    {
        this._checkCardTimeout = checkCardTimeout;
        this._has_checkCardTimeout = true;
    } //-- void setCheckCardTimeout(int)

    /** Sets the value of field 'checkUpgrade'. Also marks it as present for hasCheckUpgrade(). */
    public void setCheckUpgrade(final boolean checkUpgrade)
    {
        this._checkUpgrade = checkUpgrade;
        this._has_checkUpgrade = true;
    } //-- void setCheckUpgrade(boolean)

    /** Sets the value of field 'classPath'. */
    public void setClassPath(final java.lang.String classPath)
    {
        this._classPath = classPath;
    } //-- void setClassPath(java.lang.String)

    /** Sets the value of field 'combiReader'. Also marks it as present for hasCombiReader(). */
    public void setCombiReader(final boolean combiReader)
    {
        this._combiReader = combiReader;
        this._has_combiReader = true;
    } //-- void setCombiReader(boolean)

    /** Sets the value of field 'country'. */
    public void setCountry(final java.lang.String country)
    {
        this._country = country;
    } //-- void setCountry(java.lang.String)

    /** Sets the value of field 'creditOnly'. Also marks it as present for hasCreditOnly(). */
    public void setCreditOnly(final boolean creditOnly)
    {
        this._creditOnly = creditOnly;
        this._has_creditOnly = true;
    } //-- void setCreditOnly(boolean)

    /** Sets the value of field 'debug'. Also marks it as present for hasDebug(). */
    public void setDebug(final boolean debug)
    {
        this._debug = debug;
        this._has_debug = true;
    } //-- void setDebug(boolean)

    /** Sets the value of field 'deleteTransAfterMin'. Also marks it as present for hasDeleteTransAfterMin(). */
    public void setDeleteTransAfterMin(final int deleteTransAfterMin)
    {
        this._deleteTransAfterMin = deleteTransAfterMin;
        this._has_deleteTransAfterMin = true;
    } //-- void setDeleteTransAfterMin(int)

    /** Sets the value of field 'disableCancel'. Also marks it as present for hasDisableCancel(). */
    public void setDisableCancel(final boolean disableCancel)
    {
        this._disableCancel = disableCancel;
        this._has_disableCancel = true;
    } //-- void setDisableCancel(boolean)

    /** Sets the value of field 'enableEvtScreen'. Also marks it as present for hasEnableEvtScreen(). */
    public void setEnableEvtScreen(final boolean enableEvtScreen)
    {
        this._enableEvtScreen = enableEvtScreen;
        this._has_enableEvtScreen = true;
    } //-- void setEnableEvtScreen(boolean)

    /** Sets the value of field 'environment'. Also marks it as present for hasEnvironment(). */
    public void setEnvironment(final int environment)
    {
        this._environment = environment;
        this._has_environment = true;
    } //-- void setEnvironment(int)

    /** Sets the value of field 'EVTHost'. */
    public void setEVTHost(final java.lang.String EVTHost)
    {
        this._EVTHost = EVTHost;
    } //-- void setEVTHost(java.lang.String)

    /** Sets the value of field 'EVTPort'. Also marks it as present for hasEVTPort(). */
    public void setEVTPort(final int EVTPort)
    {
        this._EVTPort = EVTPort;
        this._has_EVTPort = true;
    } //-- void setEVTPort(int)

    /** Sets the value of field 'extendedDebug'. Also marks it as present for hasExtendedDebug(). */
    public void setExtendedDebug(final boolean extendedDebug)
    {
        this._extendedDebug = extendedDebug;
        this._has_extendedDebug = true;
    } //-- void setExtendedDebug(boolean)

    /** Sets the value of field 'extendedPinMessage'. Also marks it as present for hasExtendedPinMessage(). */
    public void setExtendedPinMessage(final boolean extendedPinMessage)
    {
        this._extendedPinMessage = extendedPinMessage;
        this._has_extendedPinMessage = true;
    } //-- void setExtendedPinMessage(boolean)

    /** Sets the value of field 'fontName'. */
    public void setFontName(final java.lang.String fontName)
    {
        this._fontName = fontName;
    } //-- void setFontName(java.lang.String)

    /** Sets the value of field 'fullScreen'. Also marks it as present for hasFullScreen(). */
    public void setFullScreen(final boolean fullScreen)
    {
        this._fullScreen = fullScreen;
        this._has_fullScreen = true;
    } //-- void setFullScreen(boolean)

    /** Sets the value of field 'highResolution'. Also marks it as present for hasHighResolution(). */
    public void setHighResolution(final boolean highResolution)
    {
        this._highResolution = highResolution;
        this._has_highResolution = true;
    } //-- void setHighResolution(boolean)

    /** Sets the value of field 'inputDir'. */
    public void setInputDir(final java.lang.String inputDir)
    {
        this._inputDir = inputDir;
    } //-- void setInputDir(java.lang.String)

    /** Sets the value of field 'instanceId'. Also marks it as present for hasInstanceId(). */
    public void setInstanceId(final int instanceId)
    {
        this._instanceId = instanceId;
        this._has_instanceId = true;
    } //-- void setInstanceId(int)

    /** Sets the value of field 'interfaceMethod'. Also marks it as present for hasInterfaceMethod(). */
    public void setInterfaceMethod(final int interfaceMethod)
    {
        this._interfaceMethod = interfaceMethod;
        this._has_interfaceMethod = true;
    } //-- void setInterfaceMethod(int)

    /** Sets the value of field 'isHostedEvt'. Also marks it as present for hasIsHostedEvt(). */
    public void setIsHostedEvt(final boolean isHostedEvt)
    {
        this._isHostedEvt = isHostedEvt;
        this._has_isHostedEvt = true;
    } //-- void setIsHostedEvt(boolean)

    /** Sets the value of field 'language'. */
    public void setLanguage(final java.lang.String language)
    {
        this._language = language;
    } //-- void setLanguage(java.lang.String)

    /** Sets the value of field 'left'. */
    public void setLeft(final java.lang.String left)
    {
        this._left = left;
    } //-- void setLeft(java.lang.String)

    /** Sets the value of field 'logoFile'. */
    public void setLogoFile(final java.lang.String logoFile)
    {
        this._logoFile = logoFile;
    } //-- void setLogoFile(java.lang.String)

    /** Sets the value of field 'nextReceiptNumber'. Also marks it as present for hasNextReceiptNumber(). */
    public void setNextReceiptNumber(final int nextReceiptNumber)
    {
        this._nextReceiptNumber = nextReceiptNumber;
        this._has_nextReceiptNumber = true;
    } //-- void setNextReceiptNumber(int)

    /** Sets the value of field 'outputDir'. */
    public void setOutputDir(final java.lang.String outputDir)
    {
        this._outputDir = outputDir;
    } //-- void setOutputDir(java.lang.String)

    /** Sets the value of field 'PINByPass'. Also marks it as present for hasPINByPass(). */
    public void setPINByPass(final boolean PINByPass)
    {
        this._PINByPass = PINByPass;
        this._has_PINByPass = true;
    } //-- void setPINByPass(boolean)

    /** Sets the value of field 'pinPadPort'. Also marks it as present for hasPinPadPort(). */
    public void setPinPadPort(final int pinPadPort)
    {
        this._pinPadPort = pinPadPort;
        this._has_pinPadPort = true;
    } //-- void setPinPadPort(int)

    /** Sets the value of field 'port'. Also marks it as present for hasPort(). */
    public void setPort(final int port)
    {
        this._port = port;
        this._has_port = true;
    } //-- void setPort(int)

    /** Sets the value of field 'printer'. */
    public void setPrinter(final java.lang.String printer)
    {
        this._printer = printer;
    } //-- void setPrinter(java.lang.String)

    /** Sets the value of field 'printReceiptFlag'. Also marks it as present for hasPrintReceiptFlag(). */
    public void setPrintReceiptFlag(final boolean printReceiptFlag)
    {
        this._printReceiptFlag = printReceiptFlag;
        this._has_printReceiptFlag = true;
    } //-- void setPrintReceiptFlag(boolean)

    /** Sets the value of field 'propertiesDir'. */
    public void setPropertiesDir(final java.lang.String propertiesDir)
    {
        this._propertiesDir = propertiesDir;
    } //-- void setPropertiesDir(java.lang.String)

    /** Sets the value of field 'receiptDir'. */
    public void setReceiptDir(final java.lang.String receiptDir)
    {
        this._receiptDir = receiptDir;
    } //-- void setReceiptDir(java.lang.String)

    /** Sets the value of field 'receiptPort'. Also marks it as present for hasReceiptPort(). */
    public void setReceiptPort(final int receiptPort)
    {
        this._receiptPort = receiptPort;
        this._has_receiptPort = true;
    } //-- void setReceiptPort(int)

    /** Sets the value of field 'receiptWidth'. Also marks it as present for hasReceiptWidth(). */
    public void setReceiptWidth(final int receiptWidth)
    {
        this._receiptWidth = receiptWidth;
        this._has_receiptWidth = true;
    } //-- void setReceiptWidth(int)

    /** Sets the value of field 'referralMode'. Also marks it as present for hasReferralMode(). */
    public void setReferralMode(final int referralMode)
    {
        this._referralMode = referralMode;
        this._has_referralMode = true;
    } //-- void setReferralMode(int)

    /** Sets the value of field 'responseTimerTimeout'. Also marks it as present for hasResponseTimerTimeout(). */
    public void setResponseTimerTimeout(final int responseTimerTimeout)
    {
        this._responseTimerTimeout = responseTimerTimeout;
        this._has_responseTimerTimeout = true;
    } //-- void setResponseTimerTimeout(int)

    /** Sets the value of field 'sendReceipt'. Also marks it as present for hasSendReceipt(). */
    public void setSendReceipt(final boolean sendReceipt)
    {
        this._sendReceipt = sendReceipt;
        this._has_sendReceipt = true;
    } //-- void setSendReceipt(boolean)

    /** Sets the value of field 'showConfirmTxnScreen'. Also marks it as present for hasShowConfirmTxnScreen(). */
    public void setShowConfirmTxnScreen(final boolean showConfirmTxnScreen)
    {
        this._showConfirmTxnScreen = showConfirmTxnScreen;
        this._has_showConfirmTxnScreen = true;
    } //-- void setShowConfirmTxnScreen(boolean)

    /** Sets the value of field 'timeout'. Also marks it as present for hasTimeout(). */
    public void setTimeout(final int timeout)
    {
        this._timeout = timeout;
        this._has_timeout = true;
    } //-- void setTimeout(int)

    /** Sets the value of field 'top'. */
    public void setTop(final java.lang.String top)
    {
        this._top = top;
    } //-- void setTop(java.lang.String)

    /** Sets the value of field 'transactionResultMandatory'. Also marks it as present for hasTransactionResultMandatory(). */
    public void setTransactionResultMandatory(final boolean transactionResultMandatory)
    {
        this._transactionResultMandatory = transactionResultMandatory;
        this._has_transactionResultMandatory = true;
    } //-- void setTransactionResultMandatory(boolean)

    /** Sets the value of field 'UPTTerminal'. Also marks it as present for hasUPTTerminal(). */
    public void setUPTTerminal(final boolean UPTTerminal)
    {
        this._UPTTerminal = UPTTerminal;
        this._has_UPTTerminal = true;
    } //-- void setUPTTerminal(boolean)

    /** Sets the value of field 'USACreditDebit'. Also marks it as present for hasUSACreditDebit(). */
    public void setUSACreditDebit(final boolean USACreditDebit)
    {
        this._USACreditDebit = USACreditDebit;
        this._has_USACreditDebit = true;
    } //-- void setUSACreditDebit(boolean)

    /** Sets the value of field 'useAvsRules'. Also marks it as present for hasUseAvsRules(). */
    public void setUseAvsRules(final boolean useAvsRules)
    {
        this._useAvsRules = useAvsRules;
        this._has_useAvsRules = true;
    } //-- void setUseAvsRules(boolean)

    /** Sets the value of field 'watermark'. */
    public void setWatermark(final java.lang.String watermark)
    {
        this._watermark = watermark;
    } //-- void setWatermark(java.lang.String)

    /** Sets the value of field 'windowsSize'. Also marks it as present for hasWindowsSize(). */
    public void setWindowsSize(final int windowsSize)
    {
        this._windowsSize = windowsSize;
        this._has_windowsSize = true;
    } //-- void setWindowsSize(int)

    /** Builds a new InstanceConfiguration from the XML on reader. */
    public static yes.yeseft.server.plugins.objects.InstanceConfiguration unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.yeseft.server.plugins.objects.InstanceConfiguration) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.yeseft.server.plugins.objects.InstanceConfiguration.class, reader);
    } //-- yes.yeseft.server.plugins.objects.InstanceConfiguration unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
