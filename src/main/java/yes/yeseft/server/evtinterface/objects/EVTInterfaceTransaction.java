package yes.yeseft.server.evtinterface.objects;

/**
 * Class EVTInterfaceTransaction. One queued request of the EVT interface: the message in and out, its references and amount, its status (Pending, Auth in Progress, Complete), when it was added and when it was fetched, both as dd/MM/yyyy HH:mm:ss.
 */
public class EVTInterfaceTransaction implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _messageId */
    private java.lang.String _messageId;

    /** Field _inMessage */
    private java.lang.String _inMessage;

    /** Field _outMessage */
    private java.lang.String _outMessage;

    /** Field _status */
    private java.lang.String _status;

    /** Field _targetReference */
    private java.lang.String _targetReference;

    /** Field _transReference */
    private java.lang.String _transReference;

    /** Field _transAmount */
    private int _transAmount;

    /** keeps track of state for field: _transAmount */
    private boolean _has_transAmount;

    /** Field _dateTimeStamp */
    private java.lang.String _dateTimeStamp;

    /** Field _fetchTimeStamp */
    private java.lang.String _fetchTimeStamp;

// ----------------/
// - Constructors -/
// ----------------/

    public EVTInterfaceTransaction() {
        super();
    } //-- yes.yeseft.server.evtinterface.objects.EVTInterfaceTransaction()

// -----------/
// - Methods -/
// -----------/

    /** Marks 'transAmount' as unset; the value itself is kept. */
    public void deleteTransAmount()
    {
        this._has_transAmount= false;
    } //-- void deleteTransAmount()

    /** Returns the value of field 'messageId'. */
    public java.lang.String getMessageId()
    {
        return this._messageId;
    } //-- java.lang.String getMessageId()

    /** Returns the value of field 'inMessage'. */
    public java.lang.String getInMessage()
    {
        return this._inMessage;
    } //-- java.lang.String getInMessage()

    /** Returns the value of field 'outMessage'. */
    public java.lang.String getOutMessage()
    {
        return this._outMessage;
    } //-- java.lang.String getOutMessage()

    /** Returns the value of field 'status'. */
    public java.lang.String getStatus()
    {
        return this._status;
    } //-- java.lang.String getStatus()

    /** Returns the value of field 'targetReference'. */
    public java.lang.String getTargetReference()
    {
        return this._targetReference;
    } //-- java.lang.String getTargetReference()

    /** Returns the value of field 'transReference'. */
    public java.lang.String getTransReference()
    {
        return this._transReference;
    } //-- java.lang.String getTransReference()

    /** Returns the value of field 'transAmount'. */
    public int getTransAmount()
    {
        return this._transAmount;
    } //-- int getTransAmount()

    /** Returns the value of field 'dateTimeStamp'. */
    public java.lang.String getDateTimeStamp()
    {
        return this._dateTimeStamp;
    } //-- java.lang.String getDateTimeStamp()

    /** Returns the value of field 'fetchTimeStamp'. */
    public java.lang.String getFetchTimeStamp()
    {
        return this._fetchTimeStamp;
    } //-- java.lang.String getFetchTimeStamp()

    /** True once 'transAmount' was set and not deleted since. */
    public boolean hasTransAmount()
    {
        return this._has_transAmount;
    } //-- boolean hasTransAmount()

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

    /** Sets the value of field 'messageId'. */
    public void setMessageId(final java.lang.String messageId)
    {
        this._messageId = messageId;
    } //-- void setMessageId(java.lang.String)

    /** Sets the value of field 'inMessage'. */
    public void setInMessage(final java.lang.String inMessage)
    {
        this._inMessage = inMessage;
    } //-- void setInMessage(java.lang.String)

    /** Sets the value of field 'outMessage'. */
    public void setOutMessage(final java.lang.String outMessage)
    {
        this._outMessage = outMessage;
    } //-- void setOutMessage(java.lang.String)

    /** Sets the value of field 'status'. */
    public void setStatus(final java.lang.String status)
    {
        this._status = status;
    } //-- void setStatus(java.lang.String)

    /** Sets the value of field 'targetReference'. */
    public void setTargetReference(final java.lang.String targetReference)
    {
        this._targetReference = targetReference;
    } //-- void setTargetReference(java.lang.String)

    /** Sets the value of field 'transReference'. */
    public void setTransReference(final java.lang.String transReference)
    {
        this._transReference = transReference;
    } //-- void setTransReference(java.lang.String)

    /** Sets the value of field 'transAmount'. */
    public void setTransAmount(final int transAmount)
    {
        this._transAmount = transAmount;
        this._has_transAmount = true;
    } //-- void setTransAmount(int)

    /** Sets the value of field 'dateTimeStamp'. */
    public void setDateTimeStamp(final java.lang.String dateTimeStamp)
    {
        this._dateTimeStamp = dateTimeStamp;
    } //-- void setDateTimeStamp(java.lang.String)

    /** Sets the value of field 'fetchTimeStamp'. */
    public void setFetchTimeStamp(final java.lang.String fetchTimeStamp)
    {
        this._fetchTimeStamp = fetchTimeStamp;
    } //-- void setFetchTimeStamp(java.lang.String)

    /** Builds a new EVTInterfaceTransaction from the XML on reader. */
    public static yes.yeseft.server.evtinterface.objects.EVTInterfaceTransaction unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.yeseft.server.evtinterface.objects.EVTInterfaceTransaction) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.yeseft.server.evtinterface.objects.EVTInterfaceTransaction.class, reader);
    } //-- yes.yeseft.server.evtinterface.objects.EVTInterfaceTransaction unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
