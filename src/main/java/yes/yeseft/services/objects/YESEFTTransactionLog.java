package yes.yeseft.services.objects;

/**
 * Class YESEFTTransactionLog. The terminal's local transaction log: the stored transactions (each
 * the XML of its capture request, oldest first) with the running totals (debit and credit counts
 * and amounts, declined count) and the batch number.
 */
public class YESEFTTransactionLog implements java.io.Serializable {

// --------------------------/
// - Class/Member Variables -/
// --------------------------/

    /** Field _YESEFTTransactionList */
    private java.util.List<java.lang.String> _YESEFTTransactionList;

    /** Field _debitNoTrans */
    private int _debitNoTrans;

    /** Field _totalDebits */
    private long _totalDebits;

    /** Field _creditNoTrans */
    private int _creditNoTrans;

    /** Field _totalCredits */
    private long _totalCredits;

    /** Field _declinedNoTrans */
    private int _declinedNoTrans;

    /** Field _batchNo */
    private int _batchNo;

// ----------------/
// - Constructors -/
// ----------------/

    public YESEFTTransactionLog() {
        super();
        this._YESEFTTransactionList = new java.util.ArrayList<java.lang.String>();
    } //-- yes.yeseft.services.objects.YESEFTTransactionLog()

// -----------/
// - Methods -/
// -----------/

    /** Adds a 'YESEFTTransaction' item to the end of the list. */
    public void addYESEFTTransaction(final java.lang.String vYESEFTTransaction)
    throws java.lang.IndexOutOfBoundsException
    {
        this._YESEFTTransactionList.add(vYESEFTTransaction);
    } //-- void addYESEFTTransaction(java.lang.String)

    /** Returns the 'YESEFTTransaction' item at index. */
    public java.lang.String getYESEFTTransaction(final int index)
    throws java.lang.IndexOutOfBoundsException
    {
        return this._YESEFTTransactionList.get(index);
    } //-- java.lang.String getYESEFTTransaction(int)

    /** Returns the 'YESEFTTransaction' items as a new array (empty, never null, when there are none). */
    public java.lang.String[] getYESEFTTransaction()
    {
        java.lang.String[] array = new java.lang.String[0];
        return this._YESEFTTransactionList.toArray(array);
    } //-- java.lang.String[] getYESEFTTransaction()

    /** Returns the number of 'YESEFTTransaction' items. */
    public int getYESEFTTransactionCount()
    {
        return this._YESEFTTransactionList.size();
    } //-- int getYESEFTTransactionCount()

    /** Removes the 'YESEFTTransaction' item at index and returns it. */
    public java.lang.String removeYESEFTTransaction(final int index)
    {
        return this._YESEFTTransactionList.remove(index);
    } //-- java.lang.String removeYESEFTTransaction(int)

    /** Replaces the 'YESEFTTransaction' item at index. */
    public void setYESEFTTransaction(final int index, final java.lang.String vYESEFTTransaction)
    throws java.lang.IndexOutOfBoundsException
    {
        this._YESEFTTransactionList.set(index, vYESEFTTransaction);
    } //-- void setYESEFTTransaction(int, java.lang.String)

    /** Replaces the 'YESEFTTransaction' items with the given array (null clears them). */
    public void setYESEFTTransaction(final java.lang.String[] vYESEFTTransactionArray)
    {
        this._YESEFTTransactionList.clear();
        if (vYESEFTTransactionArray == null) return;
        for (int i = 0; i < vYESEFTTransactionArray.length; i++) {
            this._YESEFTTransactionList.add(vYESEFTTransactionArray[i]);
        }
    } //-- void setYESEFTTransaction(java.lang.String[])

    public int getDebitNoTrans() { return this._debitNoTrans; }

    public void setDebitNoTrans(final int debitNoTrans) { this._debitNoTrans = debitNoTrans; }

    public long getTotalDebits() { return this._totalDebits; }

    public void setTotalDebits(final long totalDebits) { this._totalDebits = totalDebits; }

    public int getCreditNoTrans() { return this._creditNoTrans; }

    public void setCreditNoTrans(final int creditNoTrans) { this._creditNoTrans = creditNoTrans; }

    public long getTotalCredits() { return this._totalCredits; }

    public void setTotalCredits(final long totalCredits) { this._totalCredits = totalCredits; }

    public int getDeclinedNoTrans() { return this._declinedNoTrans; }

    public void setDeclinedNoTrans(final int declinedNoTrans) { this._declinedNoTrans = declinedNoTrans; }

    public int getBatchNo() { return this._batchNo; }

    public void setBatchNo(final int batchNo) { this._batchNo = batchNo; }

    /** Writes this object as XML to out (out is not closed). */
    public void marshal(final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer)

    /** Builds a new YESEFTTransactionLog from the XML on reader. */
    public static yes.yeseft.services.objects.YESEFTTransactionLog unmarshal(final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (yes.yeseft.services.objects.YESEFTTransactionLog) org.exolab.castor.xml.Unmarshaller.unmarshal(yes.yeseft.services.objects.YESEFTTransactionLog.class, reader);
    } //-- yes.yeseft.services.objects.YESEFTTransactionLog unmarshal(java.io.Reader)
}
