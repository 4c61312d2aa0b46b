package yes.api.eftdataset.objects;

/**
 * Class EFTIssuerDataSetList. List of EFTIssuerDataSet entries.
 */
public class EFTIssuerDataSetList implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _EFTIssuerDataSetList */
    private java.util.List<EFTIssuerDataSet> _EFTIssuerDataSetList;

// ----------------/
// - Constructors -/
// ----------------/

    public EFTIssuerDataSetList() {
        super();
        this._EFTIssuerDataSetList = new java.util.ArrayList<EFTIssuerDataSet>();
    } //-- yes.api.eftdataset.objects.EFTIssuerDataSetList()

// -----------/
// - Methods -/
// -----------/

    /** Adds a 'EFTIssuerDataSet' item to the end of the list. */
    public void addEFTIssuerDataSet(final EFTIssuerDataSet vEFTIssuerDataSet)
    throws java.lang.IndexOutOfBoundsException
    {
        this._EFTIssuerDataSetList.add(vEFTIssuerDataSet);
    } //-- void addEFTIssuerDataSet(EFTIssuerDataSet)

    /** Returns the 'EFTIssuerDataSet' items as a new array (empty, never null, when there are none). */
    public EFTIssuerDataSet[] getEFTIssuerDataSet()
    {
        EFTIssuerDataSet[] array = new EFTIssuerDataSet[0];
        return this._EFTIssuerDataSetList.toArray(array);
    } //-- EFTIssuerDataSet[] getEFTIssuerDataSet()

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

    /** Removes every 'EFTIssuerDataSet' item. */
    public void removeAllEFTIssuerDataSet()
    {
        this._EFTIssuerDataSetList.clear();
    } //-- void removeAllEFTIssuerDataSet()

    /** Replaces the 'EFTIssuerDataSet' items with the given array (null clears them). */
    public void setEFTIssuerDataSet(final EFTIssuerDataSet[] vEFTIssuerDataSetArray)
    {
        this._EFTIssuerDataSetList.clear();
        if (vEFTIssuerDataSetArray == null) return;
        for (int i = 0; i < vEFTIssuerDataSetArray.length; i++) {
            this._EFTIssuerDataSetList.add(vEFTIssuerDataSetArray[i]);
        }
    } //-- void setEFTIssuerDataSet(EFTIssuerDataSet[])

    /** Builds a new EFTIssuerDataSetList from the XML on reader. */
    public static yes.api.eftdataset.objects.EFTIssuerDataSetList unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.api.eftdataset.objects.EFTIssuerDataSetList) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.api.eftdataset.objects.EFTIssuerDataSetList.class, reader);
    } //-- yes.api.eftdataset.objects.EFTIssuerDataSetList unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
