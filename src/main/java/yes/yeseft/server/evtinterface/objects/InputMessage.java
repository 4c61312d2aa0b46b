package yes.yeseft.server.evtinterface.objects;

/**
 * Class InputMessage. A payment request as the EVT interface receives it: the target (bill) reference, the transaction reference and the amount in minor units.
 */
public class InputMessage implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _targetRef */
    private java.lang.String _targetRef;

    /** Field _txnReference */
    private java.lang.String _txnReference;

    /** Field _txnAmount */
    private int _txnAmount;

    /** keeps track of state for field: _txnAmount */
    private boolean _has_txnAmount;

// ----------------/
// - Constructors -/
// ----------------/

    public InputMessage() {
        super();
    } //-- yes.yeseft.server.evtinterface.objects.InputMessage()

// -----------/
// - Methods -/
// -----------/

    /** Marks 'txnAmount' as unset; the value itself is kept. */
    public void deleteTxnAmount()
    {
        this._has_txnAmount= false;
    } //-- void deleteTxnAmount()

    /** Returns the value of field 'targetRef'. */
    public java.lang.String getTargetRef()
    {
        return this._targetRef;
    } //-- java.lang.String getTargetRef()

    /** Returns the value of field 'txnReference'. */
    public java.lang.String getTxnReference()
    {
        return this._txnReference;
    } //-- java.lang.String getTxnReference()

    /** Returns the value of field 'txnAmount'. */
    public int getTxnAmount()
    {
        return this._txnAmount;
    } //-- int getTxnAmount()

    /** True once 'txnAmount' was set and not deleted since. */
    public boolean hasTxnAmount()
    {
        return this._has_txnAmount;
    } //-- boolean hasTxnAmount()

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

    /** Sets the value of field 'targetRef'. */
    public void setTargetRef(final java.lang.String targetRef)
    {
        this._targetRef = targetRef;
    } //-- void setTargetRef(java.lang.String)

    /** Sets the value of field 'txnReference'. */
    public void setTxnReference(final java.lang.String txnReference)
    {
        this._txnReference = txnReference;
    } //-- void setTxnReference(java.lang.String)

    /** Sets the value of field 'txnAmount'. */
    public void setTxnAmount(final int txnAmount)
    {
        this._txnAmount = txnAmount;
        this._has_txnAmount = true;
    } //-- void setTxnAmount(int)

    /** Builds a new InputMessage from the XML on reader. */
    public static yes.yeseft.server.evtinterface.objects.InputMessage unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.yeseft.server.evtinterface.objects.InputMessage) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.yeseft.server.evtinterface.objects.InputMessage.class, reader);
    } //-- yes.yeseft.server.evtinterface.objects.InputMessage unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
