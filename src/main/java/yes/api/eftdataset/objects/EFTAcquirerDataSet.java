package yes.api.eftdataset.objects;

/**
 * Class EFTAcquirerDataSet. One acquirer entry of the EFT data set; limits are in minor units.
 */
public class EFTAcquirerDataSet implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _cashCL */
    private long _cashCL;

    /** keeps track of state for field: _cashCL */
    private boolean _has_cashCL;

    /** Field _ceilingLimit */
    private long _ceilingLimit;

    /** keeps track of state for field: _ceilingLimit */
    private boolean _has_ceilingLimit;

// ----------------/
// - Constructors -/
// ----------------/

    public EFTAcquirerDataSet() {
        super();
    } //-- yes.api.eftdataset.objects.EFTAcquirerDataSet()

// -----------/
// - Methods -/
// -----------/

    /** Clears the present flag of 'cashCL'; the stored value stays. */
    public void deleteCashCL()
    {
        this._has_cashCL= false;
    } //-- void deleteCashCL()

    /** Clears the present flag of 'ceilingLimit'; the stored value stays. */
    public void deleteCeilingLimit()
    {
        this._has_ceilingLimit= false;
    } //-- void deleteCeilingLimit()

    /** Returns the value of field 'cashCL'. */
    public long getCashCL()
    {
        return this._cashCL;
    } //-- long getCashCL()

    /** Returns the value of field 'ceilingLimit'. */
    public long getCeilingLimit()
    {
        return this._ceilingLimit;
    } //-- long getCeilingLimit()

    /** True once setCashCL() ran and deleteCashCL() has not run since. */
    public boolean hasCashCL()
    {
        return this._has_cashCL;
    } //-- boolean hasCashCL()

    /** True once setCeilingLimit() ran and deleteCeilingLimit() has not run since. */
    public boolean hasCeilingLimit()
    {
        return this._has_ceilingLimit;
    } //-- boolean hasCeilingLimit()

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

    /** Sets the value of field 'cashCL'. Also marks it as present for hasCashCL(). */
    public void setCashCL(final long cashCL)
    {
        this._cashCL = cashCL;
        this._has_cashCL = true;
    } //-- void setCashCL(long)

    /** Sets the value of field 'ceilingLimit'. Also marks it as present for hasCeilingLimit(). */
    public void setCeilingLimit(final long ceilingLimit)
    {
        this._ceilingLimit = ceilingLimit;
        this._has_ceilingLimit = true;
    } //-- void setCeilingLimit(long)

    /** Builds a new EFTAcquirerDataSet from the XML on reader. */
    public static yes.api.eftdataset.objects.EFTAcquirerDataSet unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.api.eftdataset.objects.EFTAcquirerDataSet) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.api.eftdataset.objects.EFTAcquirerDataSet.class, reader);
    } //-- yes.api.eftdataset.objects.EFTAcquirerDataSet unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

    /** Field _merchantId: the merchant id the acquirer knows this terminal by */
    private java.lang.String _merchantId;

    /** Field _termSeqNo: the terminal id (sequence number) at the acquirer */
    private java.lang.String _termSeqNo;

    /** Field _acquirerId: the acquirer's number, the issuer ranges' 'acquirer' */
    private java.lang.String _acquirerId;

    public java.lang.String getMerchantId() { return this._merchantId; }

    public void setMerchantId(final java.lang.String merchantId) { this._merchantId = merchantId; }

    public java.lang.String getTermSeqNo() { return this._termSeqNo; }

    public void setTermSeqNo(final java.lang.String termSeqNo) { this._termSeqNo = termSeqNo; }

    public java.lang.String getAcquirerId() { return this._acquirerId; }

    public void setAcquirerId(final java.lang.String acquirerId) { this._acquirerId = acquirerId; }

}
