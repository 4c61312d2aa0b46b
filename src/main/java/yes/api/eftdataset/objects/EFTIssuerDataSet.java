package yes.api.eftdataset.objects;

/**
 * Class EFTIssuerDataSet. One issuer (card range) entry of the EFT data set.
 */
public class EFTIssuerDataSet implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _name */
    private java.lang.String _name;

    /** Field _acquirer */
    private int _acquirer;

    /** keeps track of state for field: _acquirer */
    private boolean _has_acquirer;

    /** Field _cardType */
    private java.lang.String _cardType;

// ----------------/
// - Constructors -/
// ----------------/

    public EFTIssuerDataSet() {
        super();
    } //-- yes.api.eftdataset.objects.EFTIssuerDataSet()

// -----------/
// - Methods -/
// -----------/

    /** Clears the present flag of 'acquirer'; the stored value stays. */
    public void deleteAcquirer()
    {
        this._has_acquirer= false;
    } //-- void deleteAcquirer()

    /** Returns the value of field 'acquirer'. */
    public int getAcquirer()
    {
        return this._acquirer;
    } //-- int getAcquirer()

    /** Returns the value of field 'cardType'. */
    public java.lang.String getCardType()
    {
        return this._cardType;
    } //-- java.lang.String getCardType()

    /** Returns the value of field 'name'. */
    public java.lang.String getName()
    {
        return this._name;
    } //-- java.lang.String getName()

    /** True once setAcquirer() ran and deleteAcquirer() has not run since. */
    public boolean hasAcquirer()
    {
        return this._has_acquirer;
    } //-- boolean hasAcquirer()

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

    /** Sets the value of field 'acquirer'. Also marks it as present for hasAcquirer(). */
    public void setAcquirer(final int acquirer)
    {
        this._acquirer = acquirer;
        this._has_acquirer = true;
    } //-- void setAcquirer(int)

    /** Sets the value of field 'cardType'. */
    public void setCardType(final java.lang.String cardType)
    {
        this._cardType = cardType;
    } //-- void setCardType(java.lang.String)

    /** Sets the value of field 'name'. */
    public void setName(final java.lang.String name)
    {
        this._name = name;
    } //-- void setName(java.lang.String)

    /** Builds a new EFTIssuerDataSet from the XML on reader. */
    public static yes.api.eftdataset.objects.EFTIssuerDataSet unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.api.eftdataset.objects.EFTIssuerDataSet) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.api.eftdataset.objects.EFTIssuerDataSet.class, reader);
    } //-- yes.api.eftdataset.objects.EFTIssuerDataSet unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

    /** Field _panRangeLow: the lowest PAN prefix of the range, e.g. "400000" */
    private java.lang.String _panRangeLow;

    /** Field _panRangeHigh: the highest PAN prefix of the range, e.g. "499999" */
    private java.lang.String _panRangeHigh;

    /** Field _chkExpDate: whether the card's expiry date is checked */
    private boolean _chkExpDate;

    /** Field _EFTCommonDataSet: the range's transaction permissions */
    private yes.api.eftdataset.objects.EFTCommonDataSet _EFTCommonDataSet;

    public java.lang.String getPanRangeLow() { return this._panRangeLow; }

    public void setPanRangeLow(final java.lang.String panRangeLow) { this._panRangeLow = panRangeLow; }

    public java.lang.String getPanRangeHigh() { return this._panRangeHigh; }

    public void setPanRangeHigh(final java.lang.String panRangeHigh) { this._panRangeHigh = panRangeHigh; }

    public boolean getChkExpDate() { return this._chkExpDate; }

    public void setChkExpDate(final boolean chkExpDate) { this._chkExpDate = chkExpDate; }

    public yes.api.eftdataset.objects.EFTCommonDataSet getEFTCommonDataSet() { return this._EFTCommonDataSet; }

    public void setEFTCommonDataSet(final yes.api.eftdataset.objects.EFTCommonDataSet EFTCommonDataSet) { this._EFTCommonDataSet = EFTCommonDataSet; }

}
