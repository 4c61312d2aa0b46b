package yes.api.epostransaction.objects;

/**
 * Class CommonFields.
 */
public class CommonFields implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _PAN */
    private java.lang.String _PAN;

    /** Field _MID */
    private java.lang.String _MID;

    /** Field _TID */
    private java.lang.String _TID;

    /** Field _terminalSerial */
    private java.lang.String _terminalSerial;

    /** Field _countryCode */
    private int _countryCode;

    /** keeps track of state for field: _countryCode */
    private boolean _has_countryCode;

    /** Field _currencyCode */
    private int _currencyCode;

    /** keeps track of state for field: _currencyCode */
    private boolean _has_currencyCode;

    /** Field _amount */
    private int _amount;

    /** keeps track of state for field: _amount */
    private boolean _has_amount;

    /** Field _msgDateTime */
    private java.lang.String _msgDateTime;

    /** Field _POSVersion */
    private java.lang.String _POSVersion;

    /** Field _clerkId */
    private java.lang.String _clerkId;

    /** Field _tillID */
    private java.lang.String _tillID;

    /** Field _CHDEncryptionType */
    private java.lang.String _CHDEncryptionType;

    /** Field _CHDEncryptionData */
    private java.lang.String _CHDEncryptionData;

    /** Field _CHDKSN */
    private java.lang.String _CHDKSN;

// ----------------/
// - Constructors -/
// ----------------/

    public CommonFields() {
        // countryCode, currencyCode and amount are int fields, each paired with a _has_ flag
        // because an int cannot be null. There are no delete methods, so each flag only goes from
        // false to true. Strings start null. The class is Serializable with no explicit
        // serialVersionUID, so member changes stop older serialized instances from reading back.
        super();
    } //-- yes.api.epostransaction.objects.CommonFields()

// -----------/
// - Methods -/
// -----------/

    /**
     * Returns the value of field 'amount'.
     * 
     * @return the value of field 'Amount'.
     */
    public int getAmount()
    {
        // Returns 0 both when unset and when set to 0, so check hasAmount() first.
        return this._amount;
    } //-- int getAmount()

    /**
     * Returns the value of field 'CHDEncryptionData'.
     * 
     * @return the value of field 'CHDEncryptionData'.
     */
    public java.lang.String getCHDEncryptionData()
    {
        return this._CHDEncryptionData;
    } //-- java.lang.String getCHDEncryptionData()

    /**
     * Returns the value of field 'CHDEncryptionType'.
     * 
     * @return the value of field 'CHDEncryptionType'.
     */
    public java.lang.String getCHDEncryptionType()
    {
        return this._CHDEncryptionType;
    } //-- java.lang.String getCHDEncryptionType()

    /**
     * Returns the value of field 'CHDKSN'.
     * 
     * @return the value of field 'CHDKSN'.
     */
    public java.lang.String getCHDKSN()
    {
        return this._CHDKSN;
    } //-- java.lang.String getCHDKSN()

    /**
     * Returns the value of field 'clerkId'.
     * 
     * @return the value of field 'ClerkId'.
     */
    public java.lang.String getClerkId()
    {
        return this._clerkId;
    } //-- java.lang.String getClerkId()

    /**
     * Returns the value of field 'countryCode'.
     * 
     * @return the value of field 'CountryCode'.
     */
    public int getCountryCode()
    {
        // An int cannot keep leading zeros, so a code given as 007 is held and returned as 7.
        // Format it back to a fixed width where the width matters.
        return this._countryCode;
    } //-- int getCountryCode()

    /**
     * Returns the value of field 'currencyCode'.
     * 
     * @return the value of field 'CurrencyCode'.
     */
    public int getCurrencyCode()
    {
        // Same as countryCode: 0 can mean unset, and leading zeros are lost. The other request
        // classes keep their currency code as a String.
        return this._currencyCode;
    } //-- int getCurrencyCode()

    /**
     * Returns the value of field 'MID'.
     * 
     * @return the value of field 'MID'.
     */
    public java.lang.String getMID()
    {
        return this._MID;
    } //-- java.lang.String getMID()

    /**
     * Returns the value of field 'msgDateTime'.
     * 
     * @return the value of field 'MsgDateTime'.
     */
    public java.lang.String getMsgDateTime()
    {
        // Date and time are held as one string here, unlike the separate date and time fields of
        // BalEnquiryRequest. Nothing here parses or splits it.
        return this._msgDateTime;
    } //-- java.lang.String getMsgDateTime()

    /**
     * Returns the value of field 'PAN'.
     * 
     * @return the value of field 'PAN'.
     */
    public java.lang.String getPAN()
    {
        return this._PAN;
    } //-- java.lang.String getPAN()

    /**
     * Returns the value of field 'POSVersion'.
     * 
     * @return the value of field 'POSVersion'.
     */
    public java.lang.String getPOSVersion()
    {
        return this._POSVersion;
    } //-- java.lang.String getPOSVersion()

    /**
     * Returns the value of field 'TID'.
     * 
     * @return the value of field 'TID'.
     */
    public java.lang.String getTID()
    {
        return this._TID;
    } //-- java.lang.String getTID()

    /**
     * Returns the value of field 'terminalSerial'.
     * 
     * @return the value of field 'TerminalSerial'.
     */
    public java.lang.String getTerminalSerial()
    {
        return this._terminalSerial;
    } //-- java.lang.String getTerminalSerial()

    /**
     * Returns the value of field 'tillID'.
     * 
     * @return the value of field 'TillID'.
     */
    public java.lang.String getTillID()
    {
        return this._tillID;
    } //-- java.lang.String getTillID()

    /**
     * Method hasAmount
     * 
     */
    public boolean hasAmount()
    {
        // Set by setAmount() and never cleared, since no deleteAmount() exists.
        return this._has_amount;
    } //-- boolean hasAmount()

    /**
     * Method hasCountryCode
     * 
     */
    public boolean hasCountryCode()
    {
        // Never cleared once setCountryCode() runs.
        return this._has_countryCode;
    } //-- boolean hasCountryCode()

    /**
     * Method hasCurrencyCode
     * 
     */
    public boolean hasCurrencyCode()
    {
        // Never cleared once setCurrencyCode() runs.
        return this._has_currencyCode;
    } //-- boolean hasCurrencyCode()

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
     * Sets the value of field 'amount'.
     * 
     * @param amount the value of field 'amount'.
     */
    public void setAmount(final int amount)
    {
        // No range check: zero and negative amounts are stored and still mark the amount as
        // present.
        this._amount = amount;
        this._has_amount = true;
    } //-- void setAmount(int)

    /**
     * Sets the value of field 'CHDEncryptionData'.
     * 
     * @param CHDEncryptionData the value of field 'CHDEncryptionData'.
     */
    public void setCHDEncryptionData(final java.lang.String CHDEncryptionData)
    {
        this._CHDEncryptionData = CHDEncryptionData;
    } //-- void setCHDEncryptionData(java.lang.String)

    /**
     * Sets the value of field 'CHDEncryptionType'.
     * 
     * @param CHDEncryptionType the value of field 'CHDEncryptionType'.
     */
    public void setCHDEncryptionType(final java.lang.String CHDEncryptionType)
    {
        this._CHDEncryptionType = CHDEncryptionType;
    } //-- void setCHDEncryptionType(java.lang.String)

    /**
     * Sets the value of field 'CHDKSN'.
     * 
     * @param CHDKSN the value of field 'CHDKSN'.
     */
    public void setCHDKSN(final java.lang.String CHDKSN)
    {
        this._CHDKSN = CHDKSN;
    } //-- void setCHDKSN(java.lang.String)

    /**
     * Sets the value of field 'clerkId'.
     * 
     * @param clerkId the value of field 'clerkId'.
     */
    public void setClerkId(final java.lang.String clerkId)
    {
        this._clerkId = clerkId;
    } //-- void setClerkId(java.lang.String)

    /**
     * Sets the value of field 'countryCode'.
     * 
     * @param countryCode the value of field 'countryCode'.
     */
    public void setCountryCode(final int countryCode)
    {
        // The flag goes up even for 0. setCountryCode(0) and never setting it therefore read the
        // same through getCountryCode(), and differ only in hasCountryCode().
        this._countryCode = countryCode;
        this._has_countryCode = true;
    } //-- void setCountryCode(int)

    /**
     * Sets the value of field 'currencyCode'.
     * 
     * @param currencyCode the value of field 'currencyCode'.
     */
    public void setCurrencyCode(final int currencyCode)
    {
        // As with countryCode, setting 0 still raises the flag.
        this._currencyCode = currencyCode;
        this._has_currencyCode = true;
    } //-- void setCurrencyCode(int)

    /**
     * Sets the value of field 'MID'.
     * 
     * @param MID the value of field 'MID'.
     */
    public void setMID(final java.lang.String MID)
    {
        this._MID = MID;
    } //-- void setMID(java.lang.String)

    /**
     * Sets the value of field 'msgDateTime'.
     * 
     * @param msgDateTime the value of field 'msgDateTime'.
     */
    public void setMsgDateTime(final java.lang.String msgDateTime)
    {
        this._msgDateTime = msgDateTime;
    } //-- void setMsgDateTime(java.lang.String)

    /**
     * Sets the value of field 'PAN'.
     * 
     * @param PAN the value of field 'PAN'.
     */
    public void setPAN(final java.lang.String PAN)
    {
        // Stored as given, null included; no masking, length or digit check happens here.
        this._PAN = PAN;
    } //-- void setPAN(java.lang.String)

    /**
     * Sets the value of field 'POSVersion'.
     * 
     * @param POSVersion the value of field 'POSVersion'.
     */
    public void setPOSVersion(final java.lang.String POSVersion)
    {
        this._POSVersion = POSVersion;
    } //-- void setPOSVersion(java.lang.String)

    /**
     * Sets the value of field 'TID'.
     * 
     * @param TID the value of field 'TID'.
     */
    public void setTID(final java.lang.String TID)
    {
        this._TID = TID;
    } //-- void setTID(java.lang.String)

    /**
     * Sets the value of field 'terminalSerial'.
     * 
     * @param terminalSerial the value of field 'terminalSerial'.
     */
    public void setTerminalSerial(final java.lang.String terminalSerial)
    {
        this._terminalSerial = terminalSerial;
    } //-- void setTerminalSerial(java.lang.String)

    /**
     * Sets the value of field 'tillID'.
     * 
     * @param tillID the value of field 'tillID'.
     */
    public void setTillID(final java.lang.String tillID)
    {
        this._tillID = tillID;
    } //-- void setTillID(java.lang.String)

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled
     * yes.api.epostransaction.objects.CommonFields
     */
    public static yes.api.epostransaction.objects.CommonFields unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Static factory that builds a new instance from the XML on reader. The cast is needed
        // because Unmarshaller.unmarshal returns Object. Bad XML raises MarshalException, and
        // schema violations raise ValidationException.
        return (yes.api.epostransaction.objects.CommonFields) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.api.epostransaction.objects.CommonFields.class, reader);
    } //-- yes.api.epostransaction.objects.CommonFields unmarshal(java.io.Reader)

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
