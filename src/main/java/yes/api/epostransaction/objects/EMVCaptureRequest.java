package yes.api.epostransaction.objects;

/**
 * Class EMVCaptureRequest. Offline EMV capture record read back by UploadOffline.
 */
public class EMVCaptureRequest implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _transResult */
    private int _transResult;

    /** keeps track of state for field: _transResult */
    private boolean _has_transResult;

    /** Field _transType */
    private java.lang.String _transType;

    /** Field _amnt */
    private int _amnt;

    /** keeps track of state for field: _amnt */
    private boolean _has_amnt;

// ----------------/
// - Constructors -/
// ----------------/

    public EMVCaptureRequest() {
        super();
    } //-- yes.api.epostransaction.objects.EMVCaptureRequest()

// -----------/
// - Methods -/
// -----------/

    /** Clears the present flag of 'amnt'; the stored value stays. */
    public void deleteAmnt()
    {
        this._has_amnt= false;
    } //-- void deleteAmnt()

    /** Clears the present flag of 'transResult'; the stored value stays. */
    public void deleteTransResult()
    {
        this._has_transResult= false;
    } //-- void deleteTransResult()

    /** Returns the value of field 'amnt'. */
    public int getAmnt()
    {
        return this._amnt;
    } //-- int getAmnt()

    /** Returns the value of field 'transResult'. */
    public int getTransResult()
    {
        return this._transResult;
    } //-- int getTransResult()

    /** Returns the value of field 'transType'. */
    public java.lang.String getTransType()
    {
        return this._transType;
    } //-- java.lang.String getTransType()

    /** True once setAmnt() ran and deleteAmnt() has not run since. */
    public boolean hasAmnt()
    {
        return this._has_amnt;
    } //-- boolean hasAmnt()

    /** True once setTransResult() ran and deleteTransResult() has not run since. */
    public boolean hasTransResult()
    {
        return this._has_transResult;
    } //-- boolean hasTransResult()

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

    /** Sets the value of field 'amnt'. Also marks it as present for hasAmnt(). */
    public void setAmnt(final int amnt)
    {
        this._amnt = amnt;
        this._has_amnt = true;
    } //-- void setAmnt(int)

    /** Sets the value of field 'transResult'. Also marks it as present for hasTransResult(). */
    public void setTransResult(final int transResult)
    {
        this._transResult = transResult;
        this._has_transResult = true;
    } //-- void setTransResult(int)

    /** Sets the value of field 'transType'. */
    public void setTransType(final java.lang.String transType)
    {
        this._transType = transType;
    } //-- void setTransType(java.lang.String)

    /** Builds a new EMVCaptureRequest from the XML on reader. */
    public static yes.api.epostransaction.objects.EMVCaptureRequest unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.api.epostransaction.objects.EMVCaptureRequest) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.api.epostransaction.objects.EMVCaptureRequest.class, reader);
    } //-- yes.api.epostransaction.objects.EMVCaptureRequest unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
