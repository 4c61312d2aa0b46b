package yes.yeseft.server.objects;

/**
 * Class EVTInstanceStatusList. The instance status file that EVTInstanceManager writes and ServerMonitor reads, one row per instance.
 */
public class EVTInstanceStatusList implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _EVTInstanceStatusList */
    private java.util.List<EVTInstanceStatus> _EVTInstanceStatusList;

// ----------------/
// - Constructors -/
// ----------------/

    public EVTInstanceStatusList() {
        super();
        this._EVTInstanceStatusList = new java.util.ArrayList<EVTInstanceStatus>();
    } //-- yes.yeseft.server.objects.EVTInstanceStatusList()

// -----------/
// - Methods -/
// -----------/

    /** Adds a 'EVTInstanceStatus' item to the end of the list. */
    public void addEVTInstanceStatus(final EVTInstanceStatus vEVTInstanceStatus)
    throws java.lang.IndexOutOfBoundsException
    {
        this._EVTInstanceStatusList.add(vEVTInstanceStatus);
    } //-- void addEVTInstanceStatus(EVTInstanceStatus)

    /** Returns the 'EVTInstanceStatus' item at index; throws IndexOutOfBoundsException outside the list. */
    public EVTInstanceStatus getEVTInstanceStatus(final int index)
    throws java.lang.IndexOutOfBoundsException
    {
        return this._EVTInstanceStatusList.get(index);
    } //-- EVTInstanceStatus getEVTInstanceStatus(int)

    /** Returns the 'EVTInstanceStatus' items as a new array (empty, never null, when there are none). */
    public EVTInstanceStatus[] getEVTInstanceStatus()
    {
        EVTInstanceStatus[] array = new EVTInstanceStatus[0];
        return this._EVTInstanceStatusList.toArray(array);
    } //-- EVTInstanceStatus[] getEVTInstanceStatus()

    /** Returns the number of 'EVTInstanceStatus' items. */
    public int getEVTInstanceStatusCount()
    {
        return this._EVTInstanceStatusList.size();
    } //-- int getEVTInstanceStatusCount()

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

    /** Replaces the 'EVTInstanceStatus' items with the given array (null clears them). */
    public void setEVTInstanceStatus(final EVTInstanceStatus[] vEVTInstanceStatusArray)
    {
        this._EVTInstanceStatusList.clear();
        if (vEVTInstanceStatusArray == null) return;
        for (int i = 0; i < vEVTInstanceStatusArray.length; i++) {
            this._EVTInstanceStatusList.add(vEVTInstanceStatusArray[i]);
        }
    } //-- void setEVTInstanceStatus(EVTInstanceStatus[])

    /** Builds a new EVTInstanceStatusList from the XML on reader. */
    public static yes.yeseft.server.objects.EVTInstanceStatusList unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.yeseft.server.objects.EVTInstanceStatusList) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.yeseft.server.objects.EVTInstanceStatusList.class, reader);
    } //-- yes.yeseft.server.objects.EVTInstanceStatusList unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
