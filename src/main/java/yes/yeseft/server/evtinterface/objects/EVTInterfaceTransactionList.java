package yes.yeseft.server.evtinterface.objects;

/**
 * Class EVTInterfaceTransactionList. The queue of EVT interface requests that StorageHandler keeps in conf/EVTInterfaceTransaction.xml.
 */
public class EVTInterfaceTransactionList implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _EVTInterfaceTransactionList */
    private java.util.List<EVTInterfaceTransaction> _EVTInterfaceTransactionList;

// ----------------/
// - Constructors -/
// ----------------/

    public EVTInterfaceTransactionList() {
        super();
        this._EVTInterfaceTransactionList = new java.util.ArrayList<EVTInterfaceTransaction>();
    } //-- yes.yeseft.server.evtinterface.objects.EVTInterfaceTransactionList()

// -----------/
// - Methods -/
// -----------/

    /** Adds a 'EVTInterfaceTransaction' item to the end of the list. */
    public void addEVTInterfaceTransaction(final EVTInterfaceTransaction vEVTInterfaceTransaction)
    throws java.lang.IndexOutOfBoundsException
    {
        this._EVTInterfaceTransactionList.add(vEVTInterfaceTransaction);
    } //-- void addEVTInterfaceTransaction(EVTInterfaceTransaction)

    /** Returns the 'EVTInterfaceTransaction' item at index; throws IndexOutOfBoundsException outside the list. */
    public EVTInterfaceTransaction getEVTInterfaceTransaction(final int index)
    throws java.lang.IndexOutOfBoundsException
    {
        return this._EVTInterfaceTransactionList.get(index);
    } //-- EVTInterfaceTransaction getEVTInterfaceTransaction(int)

    /** Returns the 'EVTInterfaceTransaction' items as a new array (empty, never null, when there are none). */
    public EVTInterfaceTransaction[] getEVTInterfaceTransaction()
    {
        EVTInterfaceTransaction[] array = new EVTInterfaceTransaction[0];
        return this._EVTInterfaceTransactionList.toArray(array);
    } //-- EVTInterfaceTransaction[] getEVTInterfaceTransaction()

    /** Returns the number of 'EVTInterfaceTransaction' items. */
    public int getEVTInterfaceTransactionCount()
    {
        return this._EVTInterfaceTransactionList.size();
    } //-- int getEVTInterfaceTransactionCount()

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

    /** Removes the 'EVTInterfaceTransaction' item at index and returns it; later items move down by one. */
    public EVTInterfaceTransaction removeEVTInterfaceTransaction(final int index)
    {
        return this._EVTInterfaceTransactionList.remove(index);
    } //-- EVTInterfaceTransaction removeEVTInterfaceTransaction(int)

    /** Replaces the 'EVTInterfaceTransaction' item at index; throws IndexOutOfBoundsException outside the list. */
    public void setEVTInterfaceTransaction(final int index, final EVTInterfaceTransaction vEVTInterfaceTransaction)
    throws java.lang.IndexOutOfBoundsException
    {
        this._EVTInterfaceTransactionList.set(index, vEVTInterfaceTransaction);
    } //-- void setEVTInterfaceTransaction(int, EVTInterfaceTransaction)

    /** Replaces the 'EVTInterfaceTransaction' items with the given array (null clears them). */
    public void setEVTInterfaceTransaction(final EVTInterfaceTransaction[] vEVTInterfaceTransactionArray)
    {
        this._EVTInterfaceTransactionList.clear();
        if (vEVTInterfaceTransactionArray == null) return;
        for (int i = 0; i < vEVTInterfaceTransactionArray.length; i++) {
            this._EVTInterfaceTransactionList.add(vEVTInterfaceTransactionArray[i]);
        }
    } //-- void setEVTInterfaceTransaction(EVTInterfaceTransaction[])

    /** Builds a new EVTInterfaceTransactionList from the XML on reader. */
    public static yes.yeseft.server.evtinterface.objects.EVTInterfaceTransactionList unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.yeseft.server.evtinterface.objects.EVTInterfaceTransactionList) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.yeseft.server.evtinterface.objects.EVTInterfaceTransactionList.class, reader);
    } //-- yes.yeseft.server.evtinterface.objects.EVTInterfaceTransactionList unmarshal(java.io.Reader)

    /** Checks this object with a new Castor Validator. */
    public void validate()
    throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
