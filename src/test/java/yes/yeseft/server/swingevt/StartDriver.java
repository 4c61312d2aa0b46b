package yes.yeseft.server.swingevt;

/**
 * Starts the window client as its main does and, when it shows a message box within the given
 * seconds, prints the box's text and presses OK (the client then ends itself).
 */
public class StartDriver {

    public static void main(String[] args) throws Exception {
        InitializingEVT.main(new String[] { args[0] });
        javax.swing.JDialog box = Gui.box(Integer.parseInt(args[1]) * 1000L);
        if (box != null) {
            System.out.println("box: " + Gui.text(box));
            System.out.flush();
            Gui.click(box, "OK");
        }
    }
}
