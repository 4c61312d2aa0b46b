package yes.api.eftdataset.objects;

/**
 * Class EFTAcquirerDataSetList. List of EFTAcquirerDataSet entries.
 */
public class EFTAcquirerDataSetList implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _EFTAcquirerDataSetList */
    private java.util.List<EFTAcquirerDataSet> _EFTAcquirerDataSetList;

// ----------------/
// - Constructors -/
// ----------------/

    public EFTAcquirerDataSetList() {
        super();
        this._EFTAcquirerDataSetList = new java.util.ArrayList<EFTAcquirerDataSet>();
    } //-- yes.api.eftdataset.objects.EFTAcquirerDataSetList()

// -----------/
// - Methods -/
// -----------/

    /** Adds a 'EFTAcquirerDataSet' item to the end of the list. */
    public void addEFTAcquirerDataSet(final EFTAcquirerDataSet vEFTAcquirerDataSet)
    throws java.lang.IndexOutOfBoundsException
    {
        this._EFTAcquirerDataSetList.add(vEFTAcquirerDataSet);
    } //-- void addEFTAcquirerDataSet(EFTAcquirerDataSet)

    /** Returns the 'EFTAcquirerDataSet' items as a new array (empty, never null, when there are none). */
    public EFTAcquirerDataSet[] getEFTAcquirerDataSet()
    {
        EFTAcquirerDataSet[] array = new EFTAcquirerDataSet[0];
        return this._EFTAcquirerDataSetList.toArray(array);
    } //-- EFTAcquirerDataSet[] getEFTAcquirerDataSet()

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

    /** Removes every 'EFTAcquirerDataSet' item. */
    public void removeAllEFTAcquirerDataSet()
    {
        this._EFTAcquirerDataSetList.clear();
    } //-- void removeAllEFTAcquirerDataSet()

    /** Replaces the 'EFTAcquirerDataSet' items with the given array (null clears them). */
    public void setEFTAcquirerDataSet(final EFTAcquirerDataSet[] vEFTAcquirerDataSetArray)
    {
        this._EFTAcquirerDataSetList.clear();
        if (vEFTAcquirerDataSetArray == null) return;
        for (int i = 0; i < vEFTAcquirerDataSetArray.length; i++) {
            this._EFTAcquirerDataSetList.add(vEFTAcquirerDataSetArray[i]);
        }
    } //-- void setEFTAcquirerDataSet(EFTAcquirerDataSet[])

    /** Builds a new EFTAcquirerDataSetList from the XML on reader. */
    public static yes.api.eftdataset.objects.EFTAcquirerDataSetList unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.api.eftdataset.objects.EFTAcquirerDataSetList) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.api.eftdataset.objects.EFTAcquirerDataSetList.class, reader);
    } //-- yes.api.eftdataset.objects.EFTAcquirerDataSetList unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
