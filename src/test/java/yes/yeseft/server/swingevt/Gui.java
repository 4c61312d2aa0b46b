package yes.yeseft.server.swingevt;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/** What a user does on the windows: find, click, read; each step on the event thread. */
public class Gui {

    public static <T> T onEdt(Callable<T> call) throws Exception {
        if (EventQueue.isDispatchThread()) {
            return call.call();
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Polls until the call gives a non-null, non-false value, for up to ms. */
    public static <T> T waitFor(Callable<T> call, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            T value = onEdt(call);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            Thread.sleep(50);
        }
    }

    public static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && (text.equals(((AbstractButton) c).getText()) || text.equals(c.getName()))) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = button((Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    public static void click(Container root, String text) throws Exception {
        AbstractButton b = onEdt(() -> button(root, text));
        if (b == null) {
            throw new IllegalStateException("no button " + text);
        }
        EventQueue.invokeLater(b::doClick);
    }

    /** The showing dialog of the given class, or null. */
    public static <W extends Window> W showing(Class<W> type) throws Exception {
        return onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            return null;
        });
    }

    /** Waits up to ms for a message box: the box, or null. */
    public static JDialog box(long ms) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && pane((JDialog) w) != null) {
                    return (JDialog) w;
                }
            }
            return null;
        }, ms);
    }

    /** The message of the box as the user reads it. */
    public static String text(JDialog box) throws Exception {
        return onEdt(() -> {
            Object m = pane(box).getMessage();
            return m instanceof JLabel ? ((JLabel) m).getText() : String.valueOf(m);
        });
    }

    /**
     * Waits for a message box, reads its message and presses the button: the message, or null
     * when none came within ms.
     */
    public static String answer(String buttonText, long ms) throws Exception {
        JDialog box = box(ms);
        if (box == null) {
            return null;
        }
        String message = text(box);
        click(box, buttonText);
        waitFor(() -> !box.isShowing(), 2000);
        return message;
    }

    private static JOptionPane pane(Container root) {
        for (Component c : root.getComponents()) {
            if (c instanceof JOptionPane) {
                return (JOptionPane) c;
            }
            if (c instanceof Container) {
                JOptionPane p = pane((Container) c);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
