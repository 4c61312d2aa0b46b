package yes.api.epostransaction.objects;

/**
 * Class EMVXMLAuthorisationResponse. EMV authorisation result carried as XML in responseData.
 */
public class EMVXMLAuthorisationResponse implements java.io.Serializable {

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

    /** Field _approvedAmount */
    private long _approvedAmount;

    /** keeps track of state for field: _approvedAmount */
    private boolean _has_approvedAmount;

    /** Field _authorisationResponseCode */
    private java.lang.String _authorisationResponseCode;

    /** Field _authorisationCode */
    private java.lang.String _authorisationCode;

    /** Field _hostTransRefInfo */
    private java.lang.String _hostTransRefInfo;

    /** Field _responseRRN */
    private java.lang.String _responseRRN;

    /** Field _ICCTransaction */
    private boolean _ICCTransaction;

    /** keeps track of state for field: _ICCTransaction */
    private boolean _has_ICCTransaction;

    /** Field _issuerAuthenticationData */
    private java.lang.String _issuerAuthenticationData;

    /** Field _issuerScriptData */
    private java.lang.String _issuerScriptData;

// ----------------/
// - Constructors -/
// ----------------/

    public EMVXMLAuthorisationResponse() {
        super();
    } //-- yes.api.epostransaction.objects.EMVXMLAuthorisationResponse()

// -----------/
// - Methods -/
// -----------/

    /** Clears the present flag of 'approvedAmount'; the stored value stays. */
    public void deleteApprovedAmount()
    {
        this._has_approvedAmount= false;
    } //-- void deleteApprovedAmount()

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

    /** Clears the present flag of 'ICCTransaction'; the stored value stays. */
    public void deleteICCTransaction()
    {
        this._has_ICCTransaction= false;
    } //-- void deleteICCTransaction()

    /** Returns the value of field 'approvedAmount'. */
    public long getApprovedAmount()
    {
        return this._approvedAmount;
    } //-- long getApprovedAmount()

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

    /** Returns the value of field 'hostTransRefInfo'. */
    public java.lang.String getHostTransRefInfo()
    {
        return this._hostTransRefInfo;
    } //-- java.lang.String getHostTransRefInfo()

    /** Returns the value of field 'ICCTransaction'. */
    public boolean getICCTransaction()
    {
        return this._ICCTransaction;
    } //-- boolean getICCTransaction()

    /** Returns the value of field 'issuerAuthenticationData'. */
    public java.lang.String getIssuerAuthenticationData()
    {
        return this._issuerAuthenticationData;
    } //-- java.lang.String getIssuerAuthenticationData()

    /** Returns the value of field 'issuerScriptData'. */
    public java.lang.String getIssuerScriptData()
    {
        return this._issuerScriptData;
    } //-- java.lang.String getIssuerScriptData()

    /** Returns the value of field 'responseRRN'. */
    public java.lang.String getResponseRRN()
    {
        return this._responseRRN;
    } //-- java.lang.String getResponseRRN()

    /** True once setApprovedAmount() ran and deleteApprovedAmount() has not run since. */
    public boolean hasApprovedAmount()
    {
        return this._has_approvedAmount;
    } //-- boolean hasApprovedAmount()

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

    /** True once setICCTransaction() ran and deleteICCTransaction() has not run since. */
    public boolean hasICCTransaction()
    {
        return this._has_ICCTransaction;
    } //-- boolean hasICCTransaction()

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

    /** Sets the value of field 'approvedAmount'. Also marks it as present for hasApprovedAmount(). */
    public void setApprovedAmount(final long approvedAmount)
    {
        this._approvedAmount = approvedAmount;
        this._has_approvedAmount = true;
    } //-- void setApprovedAmount(long)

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

    /** Sets the value of field 'hostTransRefInfo'. */
    public void setHostTransRefInfo(final java.lang.String hostTransRefInfo)
    {
        this._hostTransRefInfo = hostTransRefInfo;
    } //-- void setHostTransRefInfo(java.lang.String)

    /** Sets the value of field 'ICCTransaction'. Also marks it as present for hasICCTransaction(). */
    public void setICCTransaction(final boolean ICCTransaction)
    {
        this._ICCTransaction = ICCTransaction;
        this._has_ICCTransaction = true;
    } //-- void setICCTransaction(boolean)

    /** Sets the value of field 'issuerAuthenticationData'. */
    public void setIssuerAuthenticationData(final java.lang.String issuerAuthenticationData)
    {
        this._issuerAuthenticationData = issuerAuthenticationData;
    } //-- void setIssuerAuthenticationData(java.lang.String)

    /** Sets the value of field 'issuerScriptData'. */
    public void setIssuerScriptData(final java.lang.String issuerScriptData)
    {
        this._issuerScriptData = issuerScriptData;
    } //-- void setIssuerScriptData(java.lang.String)

    /** Sets the value of field 'responseRRN'. */
    public void setResponseRRN(final java.lang.String responseRRN)
    {
        this._responseRRN = responseRRN;
    } //-- void setResponseRRN(java.lang.String)

    /** Builds a new EMVXMLAuthorisationResponse from the XML on reader. */
    public static yes.api.epostransaction.objects.EMVXMLAuthorisationResponse unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.api.epostransaction.objects.EMVXMLAuthorisationResponse) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.api.epostransaction.objects.EMVXMLAuthorisationResponse.class, reader);
    } //-- yes.api.epostransaction.objects.EMVXMLAuthorisationResponse unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
