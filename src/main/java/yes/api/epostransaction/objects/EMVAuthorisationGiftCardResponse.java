package yes.api.epostransaction.objects;

/**
 * Class EMVAuthorisationGiftCardResponse. Gift card authorisation result sent back as XML in responseData.
 */
public class EMVAuthorisationGiftCardResponse implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _authorisationId */
    private long _authorisationId;

    /** keeps track of state for field: _authorisationId */
    private boolean _has_authorisationId;

    /** Field _authorisationDecision */
    private int _authorisationDecision;

    /** keeps track of state for field: _authorisationDecision */
    private boolean _has_authorisationDecision;

    /** Field _balance */
    private long _balance;

    /** keeps track of state for field: _balance */
    private boolean _has_balance;

    /** Field _authorisationResponseCode */
    private java.lang.String _authorisationResponseCode;

    /** Field _authorisationCode */
    private java.lang.String _authorisationCode;

// ----------------/
// - Constructors -/
// ----------------/

    public EMVAuthorisationGiftCardResponse() {
        super();
    } //-- yes.api.epostransaction.objects.EMVAuthorisationGiftCardResponse()

// -----------/
// - Methods -/
// -----------/

    /** Clears the present flag of 'authorisationDecision'; the stored value stays. */
    public void deleteAuthorisationDecision()
    {
        this._has_authorisationDecision= false;
    } //-- void deleteAuthorisationDecision()

    /** Clears the present flag of 'authorisationId'; the stored value stays. */
    public void deleteAuthorisationId()
    {
        this._has_authorisationId= false;
    } //-- void deleteAuthorisationId()

    /** Clears the present flag of 'balance'; the stored value stays. */
    public void deleteBalance()
    {
        this._has_balance= false;
    } //-- void deleteBalance()

    /** Returns the value of field 'authorisationCode'. */
    public java.lang.String getAuthorisationCode()
    {
        return this._authorisationCode;
    } //-- java.lang.String getAuthorisationCode()

    /** Returns the value of field 'authorisationDecision'. */
    public int getAuthorisationDecision()
    {
        return this._authorisationDecision;
    } //-- int getAuthorisationDecision()

    /** Returns the value of field 'authorisationId'. */
    public long getAuthorisationId()
    {
        return this._authorisationId;
    } //-- long getAuthorisationId()

    /** Returns the value of field 'authorisationResponseCode'. */
    public java.lang.String getAuthorisationResponseCode()
    {
        return this._authorisationResponseCode;
    } //-- java.lang.String getAuthorisationResponseCode()

    /** Returns the value of field 'balance'. */
    public long getBalance()
    {
        return this._balance;
    } //-- long getBalance()

    /** True once setAuthorisationDecision() ran and deleteAuthorisationDecision() has not run since. */
    public boolean hasAuthorisationDecision()
    {
        return this._has_authorisationDecision;
    } //-- boolean hasAuthorisationDecision()

    /** True once setAuthorisationId() ran and deleteAuthorisationId() has not run since. */
    public boolean hasAuthorisationId()
    {
        return this._has_authorisationId;
    } //-- boolean hasAuthorisationId()

    /** True once setBalance() ran and deleteBalance() has not run since. */
    public boolean hasBalance()
    {
        return this._has_balance;
    } //-- boolean hasBalance()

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

    /** Sets the value of field 'authorisationCode'. */
    public void setAuthorisationCode(final java.lang.String authorisationCode)
    {
        this._authorisationCode = authorisationCode;
    } //-- void setAuthorisationCode(java.lang.String)

    /** Sets the value of field 'authorisationDecision'. Also marks it as present for hasAuthorisationDecision(). */
    public void setAuthorisationDecision(final int authorisationDecision)
    {
        this._authorisationDecision = authorisationDecision;
        this._has_authorisationDecision = true;
    } //-- void setAuthorisationDecision(int)

    /** Sets the value of field 'authorisationId'. Also marks it as present for hasAuthorisationId(). */
    public void setAuthorisationId(final long authorisationId)
    {
        this._authorisationId = authorisationId;
        this._has_authorisationId = true;
    } //-- void setAuthorisationId(long)

    /** Sets the value of field 'authorisationResponseCode'. */
    public void setAuthorisationResponseCode(final java.lang.String authorisationResponseCode)
    {
        this._authorisationResponseCode = authorisationResponseCode;
    } //-- void setAuthorisationResponseCode(java.lang.String)

    /** Sets the value of field 'balance'. Also marks it as present for hasBalance(). */
    public void setBalance(final long balance)
    {
        this._balance = balance;
        this._has_balance = true;
    } //-- void setBalance(long)

    /** Builds a new EMVAuthorisationGiftCardResponse from the XML on reader. */
    public static yes.api.epostransaction.objects.EMVAuthorisationGiftCardResponse unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.api.epostransaction.objects.EMVAuthorisationGiftCardResponse) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.api.epostransaction.objects.EMVAuthorisationGiftCardResponse.class, reader);
    } //-- yes.api.epostransaction.objects.EMVAuthorisationGiftCardResponse unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
