package yes.api.eftdataset.objects;

/**
 * Class EFTCommonDataSet. The transaction permissions of an issuer range: purchase with cash
 * back (PWCB) and pre-authorisation.
 */
public class EFTCommonDataSet implements java.io.Serializable {

    /** Field _PWCB */
    private boolean _PWCB;

    /** Field _preAuth */
    private boolean _preAuth;

    public EFTCommonDataSet() {
        super();
    }

    /** Returns the value of field 'PWCB': cash back allowed with a purchase. */
    public boolean getPWCB()
    {
        return this._PWCB;
    }

    /** Returns the value of field 'preAuth': pre-authorisation allowed. */
    public boolean getPreAuth()
    {
        return this._preAuth;
    }

    public void setPWCB(final boolean PWCB)
    {
        this._PWCB = PWCB;
    }

    public void setPreAuth(final boolean preAuth)
    {
        this._preAuth = preAuth;
    }

    /** "PWCB=<b>;preAuth=<b>", the values of the fields. */
    public java.lang.String toString()
    {
        return "PWCB=" + this._PWCB + ";preAuth=" + this._preAuth;
    }
}
