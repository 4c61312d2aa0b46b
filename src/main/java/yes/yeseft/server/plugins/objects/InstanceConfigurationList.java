package yes.yeseft.server.plugins.objects;

/**
 * Class InstanceConfigurationList. The entries of the configuration file, one per instance.
 */
public class InstanceConfigurationList implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _instanceConfigurationList */
    private java.util.List<InstanceConfiguration> _instanceConfigurationList;

// ----------------/
// - Constructors -/
// ----------------/

    public InstanceConfigurationList() {
        super();
        this._instanceConfigurationList = new java.util.ArrayList<InstanceConfiguration>();
    } //-- yes.yeseft.server.plugins.objects.InstanceConfigurationList()

// -----------/
// - Methods -/
// -----------/

    /** Adds a 'InstanceConfiguration' item to the end of the list. */
    public void addInstanceConfiguration(final InstanceConfiguration vInstanceConfiguration)
    throws java.lang.IndexOutOfBoundsException
    {
        this._instanceConfigurationList.add(vInstanceConfiguration);
    } //-- void addInstanceConfiguration(InstanceConfiguration)

    /** Enumerates the 'InstanceConfiguration' items in list order. */
    public java.util.Enumeration<InstanceConfiguration> enumerateInstanceConfiguration()
    {
        return java.util.Collections.enumeration(this._instanceConfigurationList);
    } //-- java.util.Enumeration<InstanceConfiguration> enumerateInstanceConfiguration()

    /** Returns the 'InstanceConfiguration' item at index; throws IndexOutOfBoundsException outside the list. */
    public InstanceConfiguration getInstanceConfiguration(final int index)
    throws java.lang.IndexOutOfBoundsException
    {
        return this._instanceConfigurationList.get(index);
    } //-- InstanceConfiguration getInstanceConfiguration(int)

    /** Returns the 'InstanceConfiguration' items as a new array (empty, never null, when there are none). */
    public InstanceConfiguration[] getInstanceConfiguration()
    {
        InstanceConfiguration[] array = new InstanceConfiguration[0];
        return this._instanceConfigurationList.toArray(array);
    } //-- InstanceConfiguration[] getInstanceConfiguration()

    /** Returns the number of 'InstanceConfiguration' items. */
    public int getInstanceConfigurationCount()
    {
        return this._instanceConfigurationList.size();
    } //-- int getInstanceConfigurationCount()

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

    /** Replaces the 'InstanceConfiguration' items with the given array (null clears them). */
    public void setInstanceConfiguration(final InstanceConfiguration[] vInstanceConfigurationArray)
    {
        this._instanceConfigurationList.clear();
        if (vInstanceConfigurationArray == null) return;
        for (int i = 0; i < vInstanceConfigurationArray.length; i++) {
            this._instanceConfigurationList.add(vInstanceConfigurationArray[i]);
        }
    } //-- void setInstanceConfiguration(InstanceConfiguration[])

    /** Builds a new InstanceConfigurationList from the XML on reader. */
    public static yes.yeseft.server.plugins.objects.InstanceConfigurationList unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.yeseft.server.plugins.objects.InstanceConfigurationList) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.yeseft.server.plugins.objects.InstanceConfigurationList.class, reader);
    } //-- yes.yeseft.server.plugins.objects.InstanceConfigurationList unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
