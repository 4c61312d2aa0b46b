package yes.api.eftdataset.objects;

/**
 * Class Fileset. Set of files of a terminal software update.
 */
public class Fileset implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _fileList */
    private java.util.List<File> _fileList;

// ----------------/
// - Constructors -/
// ----------------/

    public Fileset() {
        super();
        this._fileList = new java.util.ArrayList<File>();
    } //-- yes.api.eftdataset.objects.Fileset()

// -----------/
// - Methods -/
// -----------/

    /** Adds a 'file' item to the end of the list. */
    public void addFile(final File vFile)
    throws java.lang.IndexOutOfBoundsException
    {
        this._fileList.add(vFile);
    } //-- void addFile(File)

    /** Returns the 'file' items as a new array (empty, never null, when there are none). */
    public File[] getFile()
    {
        File[] array = new File[0];
        return this._fileList.toArray(array);
    } //-- File[] getFile()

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

    /** Removes every 'file' item. */
    public void removeAllFile()
    {
        this._fileList.clear();
    } //-- void removeAllFile()

    /** Replaces the 'file' items with the given array (null clears them). */
    public void setFile(final File[] vFileArray)
    {
        this._fileList.clear();
        if (vFileArray == null) return;
        for (int i = 0; i < vFileArray.length; i++) {
            this._fileList.add(vFileArray[i]);
        }
    } //-- void setFile(File[])

    /** Builds a new Fileset from the XML on reader. */
    public static yes.api.eftdataset.objects.Fileset unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.api.eftdataset.objects.Fileset) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.api.eftdataset.objects.Fileset.class, reader);
    } //-- yes.api.eftdataset.objects.Fileset unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
