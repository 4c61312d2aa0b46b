package yes.yeseft.server.plugins.objects;

/**
 * Class YESEFTConfiguration. Root of the configuration file (conf/YESEFTConfiguration.xml): one
 * InstanceConfigurationList holding the default entry (id 0) and one entry per instance.
 */
public class YESEFTConfiguration implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _instanceConfigurationList */
    private yes.yeseft.server.plugins.objects.InstanceConfigurationList _instanceConfigurationList;

// ----------------/
// - Constructors -/
// ----------------/

    public YESEFTConfiguration() {
        super();
    } //-- yes.yeseft.server.plugins.objects.YESEFTConfiguration()

// -----------/
// - Methods -/
// -----------/

    /** Returns the value of field 'instanceConfigurationList'. */
    public yes.yeseft.server.plugins.objects.InstanceConfigurationList getInstanceConfigurationList()
    {
        return this._instanceConfigurationList;
    } //-- yes.yeseft.server.plugins.objects.InstanceConfigurationList getInstanceConfigurationList()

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

    /** Writes this object as XML to out, one element a line and indented (out is not closed). */
    public void marshal(final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        try {
            org.exolab.castor.xml.Marshaller marshaller = new org.exolab.castor.xml.Marshaller();
            marshaller.setProperty("org.exolab.castor.indent", "true");
            marshaller.setWriter(out);
            marshaller.marshal(this);
        } catch (java.io.IOException ex) {
            throw new org.exolab.castor.xml.MarshalException(ex);
        }
    } //-- void marshal(java.io.Writer)

    /** Sends this object as SAX events to handler. */
    public void marshal(final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler)

    /** Sets the value of field 'instanceConfigurationList'. */
    public void setInstanceConfigurationList(final yes.yeseft.server.plugins.objects.InstanceConfigurationList instanceConfigurationList)
    {
        this._instanceConfigurationList = instanceConfigurationList;
    } //-- void setInstanceConfigurationList(yes.yeseft.server.plugins.objects.InstanceConfigurationList)

    /** Builds a new YESEFTConfiguration from the XML on reader. */
    public static yes.yeseft.server.plugins.objects.YESEFTConfiguration unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.yeseft.server.plugins.objects.YESEFTConfiguration) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.yeseft.server.plugins.objects.YESEFTConfiguration.class, reader);
    } //-- yes.yeseft.server.plugins.objects.YESEFTConfiguration unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
