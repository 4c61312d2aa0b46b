package yes.yeseft.server.objects;

/**
 * Class EVTInstanceStatus. One row of the instance status file: an instance id and its status (0 not started, 1 online, 2 offline, 3 doing a transaction).
 */
public class EVTInstanceStatus implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _instanceId */
    private int _instanceId;

    /** keeps track of state for field: _instanceId */
    private boolean _has_instanceId;

    /** Field _status */
    private int _status;

    /** keeps track of state for field: _status */
    private boolean _has_status;

// ----------------/
// - Constructors -/
// ----------------/

    public EVTInstanceStatus() {
        super();
    } //-- yes.yeseft.server.objects.EVTInstanceStatus()

// -----------/
// - Methods -/
// -----------/

    /** Marks 'instanceId' as unset; the value itself is kept. */
    public void deleteInstanceId()
    {
        this._has_instanceId= false;
    } //-- void deleteInstanceId()

    /** Marks 'status' as unset; the value itself is kept. */
    public void deleteStatus()
    {
        this._has_status= false;
    } //-- void deleteStatus()

    /** Returns the value of field 'instanceId'. */
    public int getInstanceId()
    {
        return this._instanceId;
    } //-- int getInstanceId()

    /** Returns the value of field 'status'. */
    public int getStatus()
    {
        return this._status;
    } //-- int getStatus()

    /** True once 'instanceId' was set and not deleted since. */
    public boolean hasInstanceId()
    {
        return this._has_instanceId;
    } //-- boolean hasInstanceId()

    /** True once 'status' was set and not deleted since. */
    public boolean hasStatus()
    {
        return this._has_status;
    } //-- boolean hasStatus()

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

    /** Sets the value of field 'instanceId'. */
    public void setInstanceId(final int instanceId)
    {
        this._instanceId = instanceId;
        this._has_instanceId = true;
    } //-- void setInstanceId(int)

    /** Sets the value of field 'status'. */
    public void setStatus(final int status)
    {
        this._status = status;
        this._has_status = true;
    } //-- void setStatus(int)

    /** Builds a new EVTInstanceStatus from the XML on reader. */
    public static yes.yeseft.server.objects.EVTInstanceStatus unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.yeseft.server.objects.EVTInstanceStatus) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.yeseft.server.objects.EVTInstanceStatus.class, reader);
    } //-- yes.yeseft.server.objects.EVTInstanceStatus unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
