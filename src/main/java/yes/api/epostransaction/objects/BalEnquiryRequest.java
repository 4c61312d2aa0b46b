package yes.api.epostransaction.objects;

/**
 * Class BalEnquiryRequest.
 */
public class BalEnquiryRequest implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _transReference */
    private java.lang.String _transReference;

    /** Field _amnt */
    private int _amnt;

    /** keeps track of state for field: _amnt */
    private boolean _has_amnt;

    /** Field _PAN */
    private java.lang.String _PAN;

    /** Field _expDate */
    private java.lang.String _expDate;

    /** Field _transType */
    private java.lang.String _transType;

    /** Field _currCode */
    private java.lang.String _currCode;

    /** Field _date */
    private java.lang.String _date;

    /** Field _time */
    private java.lang.String _time;

    /** Field _TID */
    private java.lang.String _TID;

    /** Field _MID */
    private java.lang.String _MID;

    /** Field _PEM */
    private int _PEM;

    /** keeps track of state for field: _PEM */
    private boolean _has_PEM;

    /** Field _seqNo */
    private int _seqNo;

    /** keeps track of state for field: _seqNo */
    private boolean _has_seqNo;

    /** Field _activationCode */
    private java.lang.String _activationCode;

    /** Field _receiptNumber */
    private java.lang.String _receiptNumber;

    /** Field _CHDEncryptionType */
    private java.lang.String _CHDEncryptionType;

    /** Field _CHDEncryptionData */
    private java.lang.String _CHDEncryptionData;

    /** Field _CHDKSN */
    private java.lang.String _CHDKSN;

    /** Field _PINBlock */
    private java.lang.String _PINBlock;

    /** Field _KSN */
    private java.lang.String _KSN;

    /** Field _MAC */
    private java.lang.String _MAC;

    /** Field _track2 */
    private java.lang.String _track2;

    /** Field _cardDetails */
    private java.lang.String _cardDetails;

    /** Field _AVSDetails */
    private java.lang.String _AVSDetails;

    /** Field _version */
    private java.lang.String _version;

// ----------------/
// - Constructors -/
// ----------------/

    public BalEnquiryRequest() {
        // Three fields are int: amnt, PEM and seqNo. An int cannot be null, so each has a _has_
        // flag recording whether a value was ever set. All flags start false, all int fields start
        // at 0 and all strings start null. Only amnt can be unset again, through deleteAmnt(). The
        // class is Serializable with no explicit serialVersionUID, so adding, removing or renaming
        // a member stops older serialized instances from reading back.
        super();
    } //-- yes.api.epostransaction.objects.BalEnquiryRequest()

// -----------/
// - Methods -/
// -----------/

    /**
     * Method deleteAmnt
     * 
     */
    public void deleteAmnt()
    {
        // Clears only the flag; _amnt keeps its last value. For example, setAmnt(500) then
        // deleteAmnt() leaves hasAmnt() false while getAmnt() still returns 500, so read hasAmnt()
        // first.
        this._has_amnt= false;
    } //-- void deleteAmnt()

    /**
     * Returns the value of field 'AVSDetails'.
     * 
     * @return the value of field 'AVSDetails'.
     */
    public java.lang.String getAVSDetails()
    {
        return this._AVSDetails;
    } //-- java.lang.String getAVSDetails()

    /**
     * Returns the value of field 'activationCode'.
     * 
     * @return the value of field 'ActivationCode'.
     */
    public java.lang.String getActivationCode()
    {
        return this._activationCode;
    } //-- java.lang.String getActivationCode()

    /**
     * Returns the value of field 'amnt'.
     * 
     * @return the value of field 'Amnt'.
     */
    public int getAmnt()
    {
        // Returns 0 both when never set and when set to 0. hasAmnt() is the only way to tell these
        // apart.
        return this._amnt;
    } //-- int getAmnt()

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
     * Returns the value of field 'cardDetails'.
     * 
     * @return the value of field 'CardDetails'.
     */
    public java.lang.String getCardDetails()
    {
        return this._cardDetails;
    } //-- java.lang.String getCardDetails()

    /**
     * Returns the value of field 'currCode'.
     * 
     * @return the value of field 'CurrCode'.
     */
    public java.lang.String getCurrCode()
    {
        return this._currCode;
    } //-- java.lang.String getCurrCode()

    /**
     * Returns the value of field 'date'.
     * 
     * @return the value of field 'Date'.
     */
    public java.lang.String getDate()
    {
        return this._date;
    } //-- java.lang.String getDate()

    /**
     * Returns the value of field 'expDate'.
     * 
     * @return the value of field 'ExpDate'.
     */
    public java.lang.String getExpDate()
    {
        return this._expDate;
    } //-- java.lang.String getExpDate()

    /**
     * Returns the value of field 'KSN'.
     * 
     * @return the value of field 'KSN'.
     */
    public java.lang.String getKSN()
    {
        return this._KSN;
    } //-- java.lang.String getKSN()

    /**
     * Returns the value of field 'MAC'.
     * 
     * @return the value of field 'MAC'.
     */
    public java.lang.String getMAC()
    {
        return this._MAC;
    } //-- java.lang.String getMAC()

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
     * Returns the value of field 'PAN'.
     * 
     * @return the value of field 'PAN'.
     */
    public java.lang.String getPAN()
    {
        // Returned exactly as stored, with no masking, trimming or format check.
        return this._PAN;
    } //-- java.lang.String getPAN()

    /**
     * Returns the value of field 'PEM'.
     * 
     * @return the value of field 'PEM'.
     */
    public int getPEM()
    {
        // Same rule as getAmnt(): 0 can mean unset, so check hasPEM().
        return this._PEM;
    } //-- int getPEM()

    /**
     * Returns the value of field 'PINBlock'.
     * 
     * @return the value of field 'PINBlock'.
     */
    public java.lang.String getPINBlock()
    {
        return this._PINBlock;
    } //-- java.lang.String getPINBlock()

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
     * Returns the value of field 'seqNo'.
     * 
     * @return the value of field 'SeqNo'.
     */
    public int getSeqNo()
    {
        // 0 can mean unset, so check hasSeqNo(). seqNo is an int here, so leading zeros are not
        // kept: 0042 and 42 are the same value.
        return this._seqNo;
    } //-- int getSeqNo()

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
     * Returns the value of field 'time'.
     * 
     * @return the value of field 'Time'.
     */
    public java.lang.String getTime()
    {
        return this._time;
    } //-- java.lang.String getTime()

    /**
     * Returns the value of field 'track2'.
     * 
     * @return the value of field 'Track2'.
     */
    public java.lang.String getTrack2()
    {
        return this._track2;
    } //-- java.lang.String getTrack2()

    /**
     * Returns the value of field 'transReference'.
     * 
     * @return the value of field 'TransReference'.
     */
    public java.lang.String getTransReference()
    {
        return this._transReference;
    } //-- java.lang.String getTransReference()

    /**
     * Returns the value of field 'transType'.
     * 
     * @return the value of field 'TransType'.
     */
    public java.lang.String getTransType()
    {
        return this._transType;
    } //-- java.lang.String getTransType()

    /**
     * Returns the value of field 'version'.
     * 
     * @return the value of field 'Version'.
     */
    public java.lang.String getVersion()
    {
        return this._version;
    } //-- java.lang.String getVersion()

    /**
     * Method hasAmnt
     * 
     */
    public boolean hasAmnt()
    {
        // True only between a call to setAmnt() and the next deleteAmnt().
        return this._has_amnt;
    } //-- boolean hasAmnt()

    /**
     * Method hasPEM
     * 
     */
    public boolean hasPEM()
    {
        // There is no deletePEM(), so once setPEM() runs this stays true for the life of the
        // object. To have no PEM, build a new instance.
        return this._has_PEM;
    } //-- boolean hasPEM()

    /**
     * Method hasSeqNo
     * 
     */
    public boolean hasSeqNo()
    {
        // Same as hasPEM(): no delete method exists, so the flag can only go from false to true.
        return this._has_seqNo;
    } //-- boolean hasSeqNo()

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
     * Sets the value of field 'AVSDetails'.
     * 
     * @param AVSDetails the value of field 'AVSDetails'.
     */
    public void setAVSDetails(final java.lang.String AVSDetails)
    {
        this._AVSDetails = AVSDetails;
    } //-- void setAVSDetails(java.lang.String)

    /**
     * Sets the value of field 'activationCode'.
     * 
     * @param activationCode the value of field 'activationCode'.
     */
    public void setActivationCode(final java.lang.String activationCode)
    {
        this._activationCode = activationCode;
    } //-- void setActivationCode(java.lang.String)

    /**
     * Sets the value of field 'amnt'.
     * 
     * @param amnt the value of field 'amnt'.
     */
    public void setAmnt(final int amnt)
    {
        // No range check: zero and negative values are stored as is and still mark the amount as
        // set.
        this._amnt = amnt;
        // Raising the flag is what makes the amount count as present. A value stored without it
        // would still read as unset through hasAmnt().
        this._has_amnt = true;
    } //-- void setAmnt(int)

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
     * Sets the value of field 'cardDetails'.
     * 
     * @param cardDetails the value of field 'cardDetails'.
     */
    public void setCardDetails(final java.lang.String cardDetails)
    {
        this._cardDetails = cardDetails;
    } //-- void setCardDetails(java.lang.String)

    /**
     * Sets the value of field 'currCode'.
     * 
     * @param currCode the value of field 'currCode'.
     */
    public void setCurrCode(final java.lang.String currCode)
    {
        this._currCode = currCode;
    } //-- void setCurrCode(java.lang.String)

    /**
     * Sets the value of field 'date'.
     * 
     * @param date the value of field 'date'.
     */
    public void setDate(final java.lang.String date)
    {
        this._date = date;
    } //-- void setDate(java.lang.String)

    /**
     * Sets the value of field 'expDate'.
     * 
     * @param expDate the value of field 'expDate'.
     */
    public void setExpDate(final java.lang.String expDate)
    {
        // Kept as text; no date parsing or expiry check happens here.
        this._expDate = expDate;
    } //-- void setExpDate(java.lang.String)

    /**
     * Sets the value of field 'KSN'.
     * 
     * @param KSN the value of field 'KSN'.
     */
    public void setKSN(final java.lang.String KSN)
    {
        // Setting one string field never changes another, including the similarly named KSN and
        // CHDKSN.
        this._KSN = KSN;
    } //-- void setKSN(java.lang.String)

    /**
     * Sets the value of field 'MAC'.
     * 
     * @param MAC the value of field 'MAC'.
     */
    public void setMAC(final java.lang.String MAC)
    {
        this._MAC = MAC;
    } //-- void setMAC(java.lang.String)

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
     * Sets the value of field 'PAN'.
     * 
     * @param PAN the value of field 'PAN'.
     */
    public void setPAN(final java.lang.String PAN)
    {
        // Stored as given, null included; no length, digit or check-digit test happens here.
        this._PAN = PAN;
    } //-- void setPAN(java.lang.String)

    /**
     * Sets the value of field 'PEM'.
     * 
     * @param PEM the value of field 'PEM'.
     */
    public void setPEM(final int PEM)
    {
        this._PEM = PEM;
        // Sets the flag permanently. With no deletePEM(), calling setPEM(0) is not the same as
        // leaving PEM unset.
        this._has_PEM = true;
    } //-- void setPEM(int)

    /**
     * Sets the value of field 'PINBlock'.
     * 
     * @param PINBlock the value of field 'PINBlock'.
     */
    public void setPINBlock(final java.lang.String PINBlock)
    {
        this._PINBlock = PINBlock;
    } //-- void setPINBlock(java.lang.String)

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
     * Sets the value of field 'seqNo'.
     * 
     * @param seqNo the value of field 'seqNo'.
     */
    public void setSeqNo(final int seqNo)
    {
        this._seqNo = seqNo;
        // Like setPEM(), this sets a flag that nothing in this class can clear again.
        this._has_seqNo = true;
    } //-- void setSeqNo(int)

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
     * Sets the value of field 'time'.
     * 
     * @param time the value of field 'time'.
     */
    public void setTime(final java.lang.String time)
    {
        this._time = time;
    } //-- void setTime(java.lang.String)

    /**
     * Sets the value of field 'track2'.
     * 
     * @param track2 the value of field 'track2'.
     */
    public void setTrack2(final java.lang.String track2)
    {
        this._track2 = track2;
    } //-- void setTrack2(java.lang.String)

    /**
     * Sets the value of field 'transReference'.
     * 
     * @param transReference the value of field 'transReference'.
     */
    public void setTransReference(final java.lang.String transReference)
    {
        this._transReference = transReference;
    } //-- void setTransReference(java.lang.String)

    /**
     * Sets the value of field 'transType'.
     * 
     * @param transType the value of field 'transType'.
     */
    public void setTransType(final java.lang.String transType)
    {
        // Held as a String here, whereas ChargeEPOSAccountRequest keeps transactionType as an int,
        // so convert when copying between them.
        this._transType = transType;
    } //-- void setTransType(java.lang.String)

    /**
     * Sets the value of field 'version'.
     * 
     * @param version the value of field 'version'.
     */
    public void setVersion(final java.lang.String version)
    {
        this._version = version;
    } //-- void setVersion(java.lang.String)

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled
     * yes.api.epostransaction.objects.BalEnquiryRequest
     */
    public static yes.api.epostransaction.objects.BalEnquiryRequest unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Static factory that builds a new instance from the XML on reader. The cast is needed
        // because Unmarshaller.unmarshal returns Object. Bad XML raises MarshalException, and
        // schema violations raise ValidationException.
        return (yes.api.epostransaction.objects.BalEnquiryRequest) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.api.epostransaction.objects.BalEnquiryRequest.class, reader);
    } //-- yes.api.epostransaction.objects.BalEnquiryRequest unmarshal(java.io.Reader)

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
