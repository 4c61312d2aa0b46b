package yes.yeseft.server.swingevt;

import java.awt.EventQueue;

/**
 * The voice referral dialog as an operator uses it; prints one line per case: the message boxes
 * it showed and whether the code was accepted. Run under a display.
 */
public class ReferralDriver {

    public static void main(String[] args) throws Exception {
        System.out.println("typed valid: " + accept(2, "AB12CD"));
        System.out.println("empty mode 2: " + accept(2, ""));
        System.out.println("empty mode 1: " + accept(1, ""));
        System.out.println("short: " + accept(2, "AB1"));
        System.out.println("not alphanumeric: " + accept(2, "AB-123"));
        System.out.println("spaced valid: " + accept(2, " AB12CD"));
        System.out.println("keyboard: " + keyboard());
        System.out.println("timer: " + timer());
        System.exit(0);
    }

    private static CallYourBankFrm open(int mode, int timeoutSeconds) throws Exception {
        CallYourBankFrm dialog = Gui.onEdt(() -> {
            CallYourBankFrm d = new CallYourBankFrm(null, mode, true);
            d.lblCardNumber.setText("************1234");
            d.lblAmount.setText("12.34");
            d.setSynchronousIntraMsgTimer(timeoutSeconds);
            return d;
        });
        EventQueue.invokeLater(() -> dialog.setVisible(true));
        Gui.waitFor(dialog::isShowing, 5000);
        return dialog;
    }

    /** Types the code, presses Accept, answers each box with OK: the boxes' texts and the result. */
    private static String accept(int mode, String code) throws Exception {
        CallYourBankFrm dialog = open(mode, 30);
        Gui.onEdt(() -> {
            dialog.AuthorizationCode.setText(code);
            return null;
        });
        Gui.click(dialog, "Accept");
        StringBuilder seen = new StringBuilder();
        String box;
        while ((box = Gui.answer("OK", 1500)) != null) {
            seen.append('[').append(box).append("] ");
        }
        Gui.waitFor(() -> !dialog.isShowing(), 500);
        boolean open = Gui.onEdt(dialog::isShowing);
        Gui.onEdt(() -> {
            dialog.dispose();
            return null;
        });
        return seen + "accepted=" + dialog.accepted + (open ? " still open" : " closed");
    }

    /** Keys A, B, 1, 2, 3, 4 on the on-screen keyboard and OK: the text put in the code field. */
    private static String keyboard() throws Exception {
        CallYourBankFrm dialog = open(2, 30);
        EventQueue.invokeLater(dialog.KBT::doClick);
        KeyBoard kb = Gui.waitFor(() -> Gui.showing(KeyBoard.class), 5000);
        for (String key : new String[] { "A", "B", "1", "2", "3", "4", "OK" }) {
            Gui.click(kb, key);
        }
        Gui.waitFor(() -> !kb.isShowing(), 2000);
        String code = Gui.waitFor(() -> dialog.AuthorizationCode.getText().equals("") ? null : dialog.AuthorizationCode.getText(), 2000);
        Gui.click(dialog, "Accept");
        Gui.waitFor(() -> !dialog.isShowing(), 2000);
        return code + " accepted=" + dialog.accepted;
    }

    /** Nothing entered: the one-second timer ends the dialog, not accepted. */
    private static String timer() throws Exception {
        CallYourBankFrm dialog = open(2, 1);
        boolean closed = Gui.waitFor(() -> !dialog.isShowing(), 5000) != null;
        return (closed ? "closed" : "still open") + " accepted=" + dialog.accepted;
    }
}
