package yes.api.eftdataset.objects;

/**
 * Class File. One downloadable file of a software Fileset; sign is the MD5 hex of its content.
 */
public class File implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _name */
    private java.lang.String _name;

    /** Field _url */
    private java.lang.String _url;

    /** Field _size */
    private long _size;

    /** keeps track of state for field: _size */
    private boolean _has_size;

    /** Field _sign */
    private java.lang.String _sign;

// ----------------/
// - Constructors -/
// ----------------/

    public File() {
        super();
    } //-- yes.api.eftdataset.objects.File()

// -----------/
// - Methods -/
// -----------/

    /** Clears the present flag of 'size'; the stored value stays. */
    public void deleteSize()
    {
        this._has_size= false;
    } //-- void deleteSize()

    /** Returns the value of field 'name'. */
    public java.lang.String getName()
    {
        return this._name;
    } //-- java.lang.String getName()

    /** Returns the value of field 'sign'. */
    public java.lang.String getSign()
    {
        return this._sign;
    } //-- java.lang.String getSign()

    /** Returns the value of field 'size'. */
    public long getSize()
    {
        return this._size;
    } //-- long getSize()

    /** Returns the value of field 'url'. */
    public java.lang.String getUrl()
    {
        return this._url;
    } //-- java.lang.String getUrl()

    /** True once setSize() ran and deleteSize() has not run since. */
    public boolean hasSize()
    {
        return this._has_size;
    } //-- boolean hasSize()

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

    /** Sets the value of field 'name'. */
    public void setName(final java.lang.String name)
    {
        this._name = name;
    } //-- void setName(java.lang.String)

    /** Sets the value of field 'sign'. */
    public void setSign(final java.lang.String sign)
    {
        this._sign = sign;
    } //-- void setSign(java.lang.String)

    /** Sets the value of field 'size'. Also marks it as present for hasSize(). */
    public void setSize(final long size)
    {
        this._size = size;
        this._has_size = true;
    } //-- void setSize(long)

    /** Sets the value of field 'url'. */
    public void setUrl(final java.lang.String url)
    {
        this._url = url;
    } //-- void setUrl(java.lang.String)

    /** Builds a new File from the XML on reader. */
    public static yes.api.eftdataset.objects.File unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.api.eftdataset.objects.File) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.api.eftdataset.objects.File.class, reader);
    } //-- yes.api.eftdataset.objects.File unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
