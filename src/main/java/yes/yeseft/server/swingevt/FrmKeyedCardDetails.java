package yes.yeseft.server.swingevt;

/**
 * The keyed card details form of the window client. Only its flag is used: iPPCNP is true while a
 * card-not-present card is keyed on the iPP PIN pad rather than on this form.
 */
public class FrmKeyedCardDetails {

	public static boolean iPPCNP = false;
}
