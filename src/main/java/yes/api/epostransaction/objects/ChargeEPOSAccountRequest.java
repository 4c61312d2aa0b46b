package yes.api.epostransaction.objects;

/**
 * Class ChargeEPOSAccountRequest.
 */
public class ChargeEPOSAccountRequest implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _merchantId */
    private java.lang.String _merchantId;

    /** Field _subscripAccId */
    private java.lang.String _subscripAccId;

    /** Field _amountTimes100 */
    private int _amountTimes100;

    /** keeps track of state for field: _amountTimes100 */
    private boolean _has_amountTimes100;

    /** Field _sequenceNumber */
    private java.lang.String _sequenceNumber;

    /** Field _terminalId */
    private java.lang.String _terminalId;

    /** Field _currencyCode */
    private java.lang.String _currencyCode;

    /** Field _posEntryMode */
    private java.lang.String _posEntryMode;

    /** Field _reasonOnlineCode */
    private java.lang.String _reasonOnlineCode;

    /** Field _transactionType */
    private int _transactionType;

    /** keeps track of state for field: _transactionType */
    private boolean _has_transactionType;

    /** Field _merchantReferenceNumber */
    private java.lang.String _merchantReferenceNumber;

    /** Field _CVV */
    private java.lang.String _CVV;

    /** Field _swVersion */
    private int _swVersion;

    /** keeps track of state for field: _swVersion */
    private boolean _has_swVersion;

    /** Field _receiptNumber */
    private java.lang.String _receiptNumber;

    /** Field _terminalCountryCode */
    private java.lang.String _terminalCountryCode;

    /** Field _pgtr */
    private java.lang.String _pgtr;

// ----------------/
// - Constructors -/
// ----------------/

    public ChargeEPOSAccountRequest() {
        // amountTimes100, transactionType and swVersion are int, each with a _has_ flag because an
        // int cannot be null. Flags start false, ints start at 0 and strings start null. Only
        // swVersion can be unset again, through deleteSwVersion(). The class is Serializable with
        // no explicit serialVersionUID, so member changes stop older serialized instances from
        // reading back.
        super();
    } //-- yes.api.epostransaction.objects.ChargeEPOSAccountRequest()

// -----------/
// - Methods -/
// -----------/

    /**
     * Method deleteSwVersion
     * 
     */
    public void deleteSwVersion()
    {
        // Clears only the flag; _swVersion keeps its value. For example, after setSwVersion(3)
        // then deleteSwVersion(), hasSwVersion() is false but getSwVersion() still returns 3.
        this._has_swVersion= false;
    } //-- void deleteSwVersion()

    /**
     * Returns the value of field 'amountTimes100'.
     * 
     * @return the value of field 'AmountTimes100'.
     */
    public int getAmountTimes100()
    {
        // Returns 0 when unset, so check hasAmountTimes100(). As an int it cannot hold more than
        // 2147483647, and nothing here checks the range before storing.
        return this._amountTimes100;
    } //-- int getAmountTimes100()

    /**
     * Returns the value of field 'CVV'.
     * 
     * @return the value of field 'CVV'.
     */
    public java.lang.String getCVV()
    {
        return this._CVV;
    } //-- java.lang.String getCVV()

    /**
     * Returns the value of field 'currencyCode'.
     * 
     * @return the value of field 'CurrencyCode'.
     */
    public java.lang.String getCurrencyCode()
    {
        return this._currencyCode;
    } //-- java.lang.String getCurrencyCode()

    /**
     * Returns the value of field 'merchantId'.
     * 
     * @return the value of field 'MerchantId'.
     */
    public java.lang.String getMerchantId()
    {
        return this._merchantId;
    } //-- java.lang.String getMerchantId()

    /**
     * Returns the value of field 'merchantReferenceNumber'.
     * 
     * @return the value of field 'MerchantReferenceNumber'.
     */
    public java.lang.String getMerchantReferenceNumber()
    {
        return this._merchantReferenceNumber;
    } //-- java.lang.String getMerchantReferenceNumber()

    /**
     * Returns the value of field 'pgtr'.
     * 
     * @return the value of field 'Pgtr'.
     */
    public java.lang.String getPgtr()
    {
        return this._pgtr;
    } //-- java.lang.String getPgtr()

    /**
     * Returns the value of field 'posEntryMode'.
     * 
     * @return the value of field 'PosEntryMode'.
     */
    public java.lang.String getPosEntryMode()
    {
        return this._posEntryMode;
    } //-- java.lang.String getPosEntryMode()

    /**
     * Returns the value of field 'reasonOnlineCode'.
     * 
     * @return the value of field 'ReasonOnlineCode'.
     */
    public java.lang.String getReasonOnlineCode()
    {
        return this._reasonOnlineCode;
    } //-- java.lang.String getReasonOnlineCode()

    /**
     * Returns the value of field 'receiptNumber'.
     * 
     * @return the value of field 'ReceiptNumber'.
     */
    public java.lang.String getReceiptNumber()
    {
        return this._receiptNumber;
    } //-- java.lang.String getReceiptNumber()

    /**
     * Returns the value of field 'sequenceNumber'.
     * 
     * @return the value of field 'SequenceNumber'.
     */
    public java.lang.String getSequenceNumber()
    {
        // A String here, while BalEnquiryRequest keeps seqNo as an int. As text it keeps leading
        // zeros, so "007" and "7" stay different values.
        return this._sequenceNumber;
    } //-- java.lang.String getSequenceNumber()

    /**
     * Returns the value of field 'subscripAccId'.
     * 
     * @return the value of field 'SubscripAccId'.
     */
    public java.lang.String getSubscripAccId()
    {
        return this._subscripAccId;
    } //-- java.lang.String getSubscripAccId()

    /**
     * Returns the value of field 'swVersion'.
     * 
     * @return the value of field 'SwVersion'.
     */
    public int getSwVersion()
    {
        // 0 can mean unset, so check hasSwVersion().
        return this._swVersion;
    } //-- int getSwVersion()

    /**
     * Returns the value of field 'terminalCountryCode'.
     * 
     * @return the value of field 'TerminalCountryCode'.
     */
    public java.lang.String getTerminalCountryCode()
    {
        return this._terminalCountryCode;
    } //-- java.lang.String getTerminalCountryCode()

    /**
     * Returns the value of field 'terminalId'.
     * 
     * @return the value of field 'TerminalId'.
     */
    public java.lang.String getTerminalId()
    {
        return this._terminalId;
    } //-- java.lang.String getTerminalId()

    /**
     * Returns the value of field 'transactionType'.
     * 
     * @return the value of field 'TransactionType'.
     */
    public int getTransactionType()
    {
        // 0 can mean unset, so check hasTransactionType(). This is an int, whereas
        // BalEnquiryRequest keeps transType as a String.
        return this._transactionType;
    } //-- int getTransactionType()

    /**
     * Method hasAmountTimes100
     * 
     */
    public boolean hasAmountTimes100()
    {
        // No delete method exists, so after setAmountTimes100() this stays true for the life of
        // the object.
        return this._has_amountTimes100;
    } //-- boolean hasAmountTimes100()

    /**
     * Method hasSwVersion
     * 
     */
    public boolean hasSwVersion()
    {
        // The only flag in this class that can return to false, via deleteSwVersion().
        return this._has_swVersion;
    } //-- boolean hasSwVersion()

    /**
     * Method hasTransactionType
     * 
     */
    public boolean hasTransactionType()
    {
        // Like hasAmountTimes100(), once set it cannot be cleared. To have no transaction type,
        // use a new instance.
        return this._has_transactionType;
    } //-- boolean hasTransactionType()

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the
     * schema
     */
    public boolean isValid()
    {
        // validate() reports failure only by throwing ValidationException. This maps it to false
        // and drops the message, so call validate() when the reason is needed.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid()

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Writes this object as XML to out through Castor's static Marshaller; out is not closed
        // here.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer)

    /**
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Produces the same XML as SAX events to handler, and may also throw IOException.
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler)

    /**
     * Sets the value of field 'amountTimes100'.
     * 
     * @param amountTimes100 the value of field 'amountTimes100'.
     */
    public void setAmountTimes100(final int amountTimes100)
    {
        // Stored without a range check; zero and negative values also mark the amount as set.
        this._amountTimes100 = amountTimes100;
        this._has_amountTimes100 = true;
    } //-- void setAmountTimes100(int)

    /**
     * Sets the value of field 'CVV'.
     * 
     * @param CVV the value of field 'CVV'.
     */
    public void setCVV(final java.lang.String CVV)
    {
        // Stored as given, null included; nothing here checks its length or digits.
        this._CVV = CVV;
    } //-- void setCVV(java.lang.String)

    /**
     * Sets the value of field 'currencyCode'.
     * 
     * @param currencyCode the value of field 'currencyCode'.
     */
    public void setCurrencyCode(final java.lang.String currencyCode)
    {
        // currencyCode is a String here but an int in CommonFields, and converting it to int drops
        // leading zeros.
        this._currencyCode = currencyCode;
    } //-- void setCurrencyCode(java.lang.String)

    /**
     * Sets the value of field 'merchantId'.
     * 
     * @param merchantId the value of field 'merchantId'.
     */
    public void setMerchantId(final java.lang.String merchantId)
    {
        this._merchantId = merchantId;
    } //-- void setMerchantId(java.lang.String)

    /**
     * Sets the value of field 'merchantReferenceNumber'.
     * 
     * @param merchantReferenceNumber the value of field
     * 'merchantReferenceNumber'.
     */
    public void setMerchantReferenceNumber(final java.lang.String merchantReferenceNumber)
    {
        this._merchantReferenceNumber = merchantReferenceNumber;
    } //-- void setMerchantReferenceNumber(java.lang.String)

    /**
     * Sets the value of field 'pgtr'.
     * 
     * @param pgtr the value of field 'pgtr'.
     */
    public void setPgtr(final java.lang.String pgtr)
    {
        this._pgtr = pgtr;
    } //-- void setPgtr(java.lang.String)

    /**
     * Sets the value of field 'posEntryMode'.
     * 
     * @param posEntryMode the value of field 'posEntryMode'.
     */
    public void setPosEntryMode(final java.lang.String posEntryMode)
    {
        this._posEntryMode = posEntryMode;
    } //-- void setPosEntryMode(java.lang.String)

    /**
     * Sets the value of field 'reasonOnlineCode'.
     * 
     * @param reasonOnlineCode the value of field 'reasonOnlineCode'.
     */
    public void setReasonOnlineCode(final java.lang.String reasonOnlineCode)
    {
        this._reasonOnlineCode = reasonOnlineCode;
    } //-- void setReasonOnlineCode(java.lang.String)

    /**
     * Sets the value of field 'receiptNumber'.
     * 
     * @param receiptNumber the value of field 'receiptNumber'.
     */
    public void setReceiptNumber(final java.lang.String receiptNumber)
    {
        this._receiptNumber = receiptNumber;
    } //-- void setReceiptNumber(java.lang.String)

    /**
     * Sets the value of field 'sequenceNumber'.
     * 
     * @param sequenceNumber the value of field 'sequenceNumber'.
     */
    public void setSequenceNumber(final java.lang.String sequenceNumber)
    {
        this._sequenceNumber = sequenceNumber;
    } //-- void setSequenceNumber(java.lang.String)

    /**
     * Sets the value of field 'subscripAccId'.
     * 
     * @param subscripAccId the value of field 'subscripAccId'.
     */
    public void setSubscripAccId(final java.lang.String subscripAccId)
    {
        this._subscripAccId = subscripAccId;
    } //-- void setSubscripAccId(java.lang.String)

    /**
     * Sets the value of field 'swVersion'.
     * 
     * @param swVersion the value of field 'swVersion'.
     */
    public void setSwVersion(final int swVersion)
    {
        this._swVersion = swVersion;
        // The flag goes up on every set, so setSwVersion(0) counts as present, even though
        // getSwVersion() also returns 0 when unset.
        this._has_swVersion = true;
    } //-- void setSwVersion(int)

    /**
     * Sets the value of field 'terminalCountryCode'.
     * 
     * @param terminalCountryCode the value of field
     * 'terminalCountryCode'.
     */
    public void setTerminalCountryCode(final java.lang.String terminalCountryCode)
    {
        this._terminalCountryCode = terminalCountryCode;
    } //-- void setTerminalCountryCode(java.lang.String)

    /**
     * Sets the value of field 'terminalId'.
     * 
     * @param terminalId the value of field 'terminalId'.
     */
    public void setTerminalId(final java.lang.String terminalId)
    {
        this._terminalId = terminalId;
    } //-- void setTerminalId(java.lang.String)

    /**
     * Sets the value of field 'transactionType'.
     * 
     * @param transactionType the value of field 'transactionType'.
     */
    public void setTransactionType(final int transactionType)
    {
        this._transactionType = transactionType;
        this._has_transactionType = true;
    } //-- void setTransactionType(int)

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled
     * yes.api.epostransaction.objects.ChargeEPOSAccountRequest
     */
    public static yes.api.epostransaction.objects.ChargeEPOSAccountRequest unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Static factory that builds a new instance from the XML on reader. The cast is needed
        // because Unmarshaller.unmarshal returns Object. Bad XML raises MarshalException, and
        // schema violations raise ValidationException.
        return (yes.api.epostransaction.objects.ChargeEPOSAccountRequest) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.api.epostransaction.objects.ChargeEPOSAccountRequest.class, reader);
    } //-- yes.api.epostransaction.objects.ChargeEPOSAccountRequest unmarshal(java.io.Reader)

    /**
     * Method validate.
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is built per call, so nothing carries over between calls.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
