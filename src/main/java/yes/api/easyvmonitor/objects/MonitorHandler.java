package yes.api.easyvmonitor.objects;

/**
 * Class MonitorHandler.
 */
public class MonitorHandler implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _terminalId */
    private java.lang.String _terminalId;

    /** Field _merchantId */
    private java.lang.String _merchantId;

    /** Field _message */
    private java.lang.String _message;

    /** Field _softwareVersion */
    private java.lang.String _softwareVersion;

    /** Field _msgVerNo */
    private java.lang.String _msgVerNo;

    /** Field _EVTSWVer */
    private java.lang.String _EVTSWVer;

    /** Field _EVMSWVer */
    private java.lang.String _EVMSWVer;

    /** Field _msgLev */
    private java.lang.String _msgLev;

    /** Field _name */
    private java.lang.String _name;

    /** Field _date */
    private java.lang.String _date;

    /** Field _time */
    private java.lang.String _time;

    /** Field _MACCode */
    private java.lang.String _MACCode;

    /** Field _IPAddress */
    private java.lang.String _IPAddress;

// ----------------/
// - Constructors -/
// ----------------/

    public MonitorHandler() {
        // Every field is a String and starts null. Nothing in this class fills a default, so each
        // getter returns null until its setter or unmarshal() supplies a value. The class is
        // Serializable with no explicit serialVersionUID, so the JVM derives one from the class
        // shape. Adding, removing or renaming a member therefore stops earlier serialized
        // instances from reading back.
        super();
    } //-- yes.api.easyvmonitor.objects.MonitorHandler()

// -----------/
// - Methods -/
// -----------/

    /**
     * Returns the value of field 'date'.
     * 
     * @return the value of field 'Date'.
     */
    public java.lang.String getDate()
    {
        // Date and time are held as two separate strings in whatever form was set. Nothing here
        // parses, checks or combines them.
        return this._date;
    } //-- java.lang.String getDate()

    /**
     * Returns the value of field 'EVMSWVer'.
     * 
     * @return the value of field 'EVMSWVer'.
     */
    public java.lang.String getEVMSWVer()
    {
        return this._EVMSWVer;
    } //-- java.lang.String getEVMSWVer()

    /**
     * Returns the value of field 'EVTSWVer'.
     * 
     * @return the value of field 'EVTSWVer'.
     */
    public java.lang.String getEVTSWVer()
    {
        return this._EVTSWVer;
    } //-- java.lang.String getEVTSWVer()

    /**
     * Returns the value of field 'IPAddress'.
     * 
     * @return the value of field 'IPAddress'.
     */
    public java.lang.String getIPAddress()
    {
        return this._IPAddress;
    } //-- java.lang.String getIPAddress()

    /**
     * Returns the value of field 'MACCode'.
     * 
     * @return the value of field 'MACCode'.
     */
    public java.lang.String getMACCode()
    {
        // Returned exactly as set; this class never computes it or compares it against the other
        // fields.
        return this._MACCode;
    } //-- java.lang.String getMACCode()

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
     * Returns the value of field 'message'.
     * 
     * @return the value of field 'Message'.
     */
    public java.lang.String getMessage()
    {
        return this._message;
    } //-- java.lang.String getMessage()

    /**
     * Returns the value of field 'msgLev'.
     * 
     * @return the value of field 'MsgLev'.
     */
    public java.lang.String getMsgLev()
    {
        return this._msgLev;
    } //-- java.lang.String getMsgLev()

    /**
     * Returns the value of field 'msgVerNo'.
     * 
     * @return the value of field 'MsgVerNo'.
     */
    public java.lang.String getMsgVerNo()
    {
        return this._msgVerNo;
    } //-- java.lang.String getMsgVerNo()

    /**
     * Returns the value of field 'name'.
     * 
     * @return the value of field 'Name'.
     */
    public java.lang.String getName()
    {
        return this._name;
    } //-- java.lang.String getName()

    /**
     * Returns the value of field 'softwareVersion'.
     * 
     * @return the value of field 'SoftwareVersion'.
     */
    public java.lang.String getSoftwareVersion()
    {
        return this._softwareVersion;
    } //-- java.lang.String getSoftwareVersion()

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
     * Returns the value of field 'time'.
     * 
     * @return the value of field 'Time'.
     */
    public java.lang.String getTime()
    {
        return this._time;
    } //-- java.lang.String getTime()

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the
     * schema
     */
    public boolean isValid()
    {
        // validate() reports failure only by throwing ValidationException. This method turns that
        // into false and drops the message, so call validate() directly when the reason is needed.
        // Other runtime exceptions still propagate.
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
        // Castor's static Marshaller writes this object as XML to out. This method does not close
        // out, so the caller keeps ownership of it.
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
        // Produces the same XML, delivered as SAX events to handler instead of text, which adds
        // IOException to the possible failures.
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler)

    /**
     * Sets the value of field 'date'.
     * 
     * @param date the value of field 'date'.
     */
    public void setDate(final java.lang.String date)
    {
        // Setters keep the reference as given, null included. The class enforces no format or
        // length itself; any schema check is left to validate() and to the marshal methods, which
        // can throw ValidationException.
        this._date = date;
    } //-- void setDate(java.lang.String)

    /**
     * Sets the value of field 'EVMSWVer'.
     * 
     * @param EVMSWVer the value of field 'EVMSWVer'.
     */
    public void setEVMSWVer(final java.lang.String EVMSWVer)
    {
        this._EVMSWVer = EVMSWVer;
    } //-- void setEVMSWVer(java.lang.String)

    /**
     * Sets the value of field 'EVTSWVer'.
     * 
     * @param EVTSWVer the value of field 'EVTSWVer'.
     */
    public void setEVTSWVer(final java.lang.String EVTSWVer)
    {
        this._EVTSWVer = EVTSWVer;
    } //-- void setEVTSWVer(java.lang.String)

    /**
     * Sets the value of field 'IPAddress'.
     * 
     * @param IPAddress the value of field 'IPAddress'.
     */
    public void setIPAddress(final java.lang.String IPAddress)
    {
        // Kept as text; no address parsing or format check happens here.
        this._IPAddress = IPAddress;
    } //-- void setIPAddress(java.lang.String)

    /**
     * Sets the value of field 'MACCode'.
     * 
     * @param MACCode the value of field 'MACCode'.
     */
    public void setMACCode(final java.lang.String MACCode)
    {
        this._MACCode = MACCode;
    } //-- void setMACCode(java.lang.String)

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
     * Sets the value of field 'message'.
     * 
     * @param message the value of field 'message'.
     */
    public void setMessage(final java.lang.String message)
    {
        this._message = message;
    } //-- void setMessage(java.lang.String)

    /**
     * Sets the value of field 'msgLev'.
     * 
     * @param msgLev the value of field 'msgLev'.
     */
    public void setMsgLev(final java.lang.String msgLev)
    {
        this._msgLev = msgLev;
    } //-- void setMsgLev(java.lang.String)

    /**
     * Sets the value of field 'msgVerNo'.
     * 
     * @param msgVerNo the value of field 'msgVerNo'.
     */
    public void setMsgVerNo(final java.lang.String msgVerNo)
    {
        this._msgVerNo = msgVerNo;
    } //-- void setMsgVerNo(java.lang.String)

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(final java.lang.String name)
    {
        this._name = name;
    } //-- void setName(java.lang.String)

    /**
     * Sets the value of field 'softwareVersion'.
     * 
     * @param softwareVersion the value of field 'softwareVersion'.
     */
    public void setSoftwareVersion(final java.lang.String softwareVersion)
    {
        this._softwareVersion = softwareVersion;
    } //-- void setSoftwareVersion(java.lang.String)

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
     * Sets the value of field 'time'.
     * 
     * @param time the value of field 'time'.
     */
    public void setTime(final java.lang.String time)
    {
        this._time = time;
    } //-- void setTime(java.lang.String)

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled
     * yes.api.easyvmonitor.objects.MonitorHandler
     */
    public static yes.api.easyvmonitor.objects.MonitorHandler unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Static factory that builds a new instance from the XML on reader. The cast is needed
        // because Unmarshaller.unmarshal returns Object. Malformed XML raises MarshalException,
        // and content that breaks the schema raises ValidationException.
        return (yes.api.easyvmonitor.objects.MonitorHandler) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.api.easyvmonitor.objects.MonitorHandler.class, reader);
    } //-- yes.api.easyvmonitor.objects.MonitorHandler unmarshal(java.io.Reader)

    /**
     * Method validate.
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is built on every call, so no validator state carries over between calls
        // or threads.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
