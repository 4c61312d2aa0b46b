/*
 * Opens a small undecorated-free test frame with one text field and one button placed by absolute
 * layout, exiting the program when closed. main sets the static size to 60 before constructing, so
 * initComponents, which reads that static through the constructor, takes the size 50-or-more
 * branch. main prints a computed sum of 30 and shows the frame only when a display is available.
 */
package yes.yeseft.server.swingevt;

import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class Demo extends JFrame {

    /**
     * Static so main can set it before the constructor passes it to initComponents.
     */
    static int size;
    int xCoord;
    int yCoord;

    public Demo() {
        initComponents(size);
    }

    public void initComponents(int size) {
        // The threshold is 50: a size of 60 gives coordinates (500, 500), and a size of 10 gives
        // (200, 200).
        if (size >= 50) {
            xCoord = 500;
            yCoord = 500;
        } else if (size < 50) {
            xCoord = 200;
            yCoord = 200;
        }

        jPanel1 = new JPanel();
        jButton1 = new JButton();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());

        jPanel1.setLayout(new AbsoluteLayout());

        jTextField1 = new JTextField();
        jTextField1.setText("jTextField1");
        jPanel1.add(jTextField1, new AbsoluteConstraints(80, 40, 90, 40));

        jButton1.setText("jButton1");
        jPanel1.add(jButton1, new AbsoluteConstraints(80, 100, 90, 40));

        getContentPane().add(jPanel1, new AbsoluteConstraints(0, 0, 260, 230));

        pack();
    }

    public static void main(String args[]) {
        size = 60;
        int a = 10;
        int b = 20;
        int c;
        c = a + b;
        System.out.println("c :::::: " + c);
        // Skips creating the window on a headless JVM, where showing a JFrame would throw.
        if (!GraphicsEnvironment.isHeadless()) {
            new Demo().setVisible(true);
        }
    }

    private JButton jButton1;
    private JPanel jPanel1;
    private JTextField jTextField1;

}
