/*
 * Shows a modal, undecorated referral dialog where an operator enters an authorization code, typed
 * or through a pop-up KeyBoard, then accepts or declines. A caller builds it with a parent dialog,
 * a referral mode and a merchant-ID flag. It can then set the position statics, colors,
 * always-on-top and the timer before calling showWindow, which blocks until dispose and leaves the
 * outcome in accepted. The Accept button and the Enter key run the same checks: an empty code is
 * handled by referral mode, then the code needs at least six characters, then letters and digits
 * only. A rejected entry returns without closing and may restart guiTimeOut.
 */
package yes.yeseft.server.swingevt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import yes.yeseft.server.MessageResource;
import yes.yeseft.server.SynchronousIntraMsgTimer;

/**
 * Implements KeyListener on itself so Enter in the authorization field submits the same way the
 * Accept button does.
 */
public class CallYourBankFrm extends JDialog implements KeyListener {
    /**
     * Installed look-and-feel list, read by initLookAndFeel to pick one by index.
     */
    private UIManager.LookAndFeelInfo[] looks;
    private int intLAF;
    /**
     * Stays false unless a validated submit sets it just before dispose, so Decline or any other
     * close reads as not accepted.
     */
    public boolean accepted;
    /**
     * Selects the empty-code rule: 1 asks to confirm continuing, 2 refuses, any other value lets
     * an empty code through unchecked.
     */
    private int referralMode;
    private int callBanktop;
    private int callBankleft;
    /**
     * Stored by setColor so each KeyBoard popped from this dialog gets the same panel background;
     * all three are 0 (black) if setColor was never called.
     */
    private int red;
    private int green;
    private int blue;
    /**
     * Set to "noColorSet" by initLookAndFeel; the keyboard handlers test it to choose
     * look-and-feel styling over the stored RGB color.
     */
    private String noColor = "";
    /**
     * Kept so each pop-up KeyBoard matches this dialog's always-on-top setting.
     */
    private boolean alwaysOnTop;

    /**
     * Static positioning inputs shared by all instances; the caller sets them before
     * setCallYourBankFrmPosition, which also copies them to KeyBoard.
     */
    public static boolean FULLSCREEN;
    public static int TOP;
    public static int LEFT;

    /**
     * Applied to the title label and the authorization field in initComponents, so the constructor
     * must pick them before initComponents runs.
     */
    public Color FOREGROUND_COLOR = Color.BLACK;
    public Color BACKGROUND_COLOR = Color.WHITE;

    private boolean monerisFlag = false;
    private boolean gpcFlag = false;
    private boolean wpFlag = false;
    private boolean midFlag = false;
    /**
     * Created only in setSynchronousIntraMsgTimer; every rejected-entry path dereferences it, so
     * that method must be called before the user can submit.
     */
    SynchronousIntraMsgTimer guiTimeOut;
    private int voiceAuthTimeout;

    public String nameOS1 = "Win";
    String nameOS = "os.name";

    /**
     * Modal (second super argument true), so setVisible(true) in showWindow blocks the caller
     * until dispose. Colors depend on the first three characters of os.name: "Win" gives white on
     * blue, another prefix gives black on blue, and a null or empty name gives white on blue.
     */
    public CallYourBankFrm(JDialog jd, int refMode, boolean midflag) {
        super(jd, true);
        referralMode = refMode;
        midFlag = midflag;
        String osName = System.getProperty("os.name");
        if (osName != null && osName.length() > 0) {
            String osPrefix = osName.substring(0, 3);
            if (osPrefix.equals("Win")) {
                FOREGROUND_COLOR = new Color(255, 255, 255);
                BACKGROUND_COLOR = new Color(51, 102, 255);
            } else {
                BACKGROUND_COLOR = new Color(51, 102, 255);
                FOREGROUND_COLOR = new Color(0, 0, 0);
            }
        } else {
            FOREGROUND_COLOR = new Color(255, 255, 255);
            BACKGROUND_COLOR = new Color(51, 102, 255);
        }
        initComponents();
    }

    public void showWindow() {
        setVisible(true);
    }

    /**
     * Places the 480x370 dialog. With FULLSCREEN it is centered by arithmetic; on a 1920x1080
     * screen that is (960-240, 540-185) = (720, 355). The pair TOP 200 and LEFT 270 is treated as
     * the default and centered by setLocationRelativeTo(null); any other pair is used as an
     * absolute position.
     */
    public void setCallYourBankFrmPosition() {
        if (FULLSCREEN) {
            KeyBoard.FULLSCREEN = FULLSCREEN;
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation(dim.width / 2 - 480 / 2, dim.height / 2 - 370 / 2);
        } else if (TOP == 200 && LEFT == 270) {
            KeyBoard.TOP = TOP;
            KeyBoard.LEFT = LEFT;
            setLocationRelativeTo(null);
        } else {
            setLocation(LEFT, TOP);
        }
    }

    public void setAlwaysOnTopFrm(boolean alwaysOnTop) {
        this.alwaysOnTop = alwaysOnTop;
        setAlwaysOnTop(alwaysOnTop);
    }

    /**
     * Picks installed look-and-feel index (2 + 1) % count: with four installed that is index 3,
     * with three it wraps to 0. It then repaints this dialog's tree. Setting noColor here makes
     * later keyboards use the look and feel instead of setColor's RGB.
     */
    public void initLookAndFeel() {
        noColor = "noColorSet";
        intLAF = 2;
        looks = UIManager.getInstalledLookAndFeels();
        intLAF = (intLAF + 1) % looks.length;
        try {
            UIManager.setLookAndFeel(looks[intLAF].getClassName());
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Colors both panels and records the RGB for keyboards opened later from this dialog.
     */
    public void setColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        jPanel1.setBackground(new Color(red, green, blue));
        jPanel2.setBackground(new Color(red, green, blue));
    }

    /**
     * Builds the whole UI with absolute pixel constraints inside a 480x370 content area, the same
     * size setCallYourBankFrmPosition centers. Labels come from MessageResource with English
     * fallbacks.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        lblCardNumber = new JLabel();
        lblAmount = new JLabel();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        refTele1 = new JLabel();
        refTele2 = new JLabel();
        AuthorizationCode = new JTextField();
        cmdForceOnLine = new JButton();
        jLabelImg = new JLabel();
        // cmdForceOnLine gets text, font and a listener here but is not added to any panel in this
        // method.
        cmdForceOnLine.setText(MessageResource.getMessage("ok", "OK"));
        cmdForceOnLine.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdForceOnLineActionPerformed(evt);
            }
        });
        // KBT opens the on-screen keyboard. Its icon and the logo load from the images folder
        // under the MELVIRO_HOME environment variable, or under the working directory when it is
        // unset.
        KBT = new JButton();
        nameOS1 = System.getProperty(nameOS);
        String yesPayhome = System.getenv("MELVIRO_HOME");
        if (yesPayhome == null) {
            yesPayhome = ".";
        }
        String path = yesPayhome + "/images/keyboard1.JPG";
        ImageIcon img = new ImageIcon(path);
        KBT.setIcon(img);
        KBT.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                AuthorizationCodeMouseClicked(evt);
            }
        }
        );
        KBT.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AuthorizationCodeActionPerformed(evt);
            }
        });
        lblAmount.setText("0.00");
        setUndecorated(true);
        jPanel1.setBorder(BorderFactory.createEtchedBorder(new java.awt.Color(0, 0, 0), null));
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        getContentPane().setLayout(new AbsoluteLayout());

        jPanel1.setLayout(new AbsoluteLayout());

        jLabel1.setBackground(BACKGROUND_COLOR);
        jLabel1.setForeground(FOREGROUND_COLOR);
        jLabel1.setText(MessageResource.getMessage("callYourBank", "Call Your Bank"));
        jLabel1.setOpaque(true);
        jButton1.setText(MessageResource.getMessage("decline", "Decline"));
        jButton1.setMnemonic('D');
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdDeclineActionPerformed(evt);
            }
        });

        jButton2.setText(MessageResource.getMessage("accept", "Accept"));
        jButton2.setMnemonic('A');
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAcceptActionPerformed(evt);
            }
        });

        jLabel2.setText(MessageResource.getMessage("cardNumber", "Card Number"));

        jLabel3.setText(MessageResource.getMessage("amount", "Amount"));
        // The merchant-ID caption is only given text when midFlag is set; jLabel6, beside it, is
        // public so its value can be filled in from outside.
        if (midFlag) {
            jLabel4.setText(MessageResource.getMessage("merchantID", "Merchant ID"));
        }
        jLabel8.setForeground(new java.awt.Color(102, 153, 255));
        String texttop = MessageResource.getMessage("C/TOnTextBoxToPopupKeyboard", "Click/Touch on Text box to popup a keyboard");
        String part2 = "";
        String part1 = "";
        String[] st1 = null;
        try {
            {
                if (texttop.length() > 43) {
                    {
                        int i = 42;
                        part1 = texttop.substring(0, i);
                        part2 = texttop.substring(i, texttop.length());
                        jLabel8.setText(part1 + part2);
                    }
                } else {
                    {
                        jLabel8.setText(texttop);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        jLabel9.setText(MessageResource.getMessage("authorizationCode", "Authorization Code"));
        jLabel10.setText(MessageResource.getMessage("referralTelephone1", "Referral telephone1"));
        jLabel11.setText(MessageResource.getMessage("referralTelephone2", "Referral telephone2"));

        AuthorizationCode.setBackground(BACKGROUND_COLOR);
        AuthorizationCode.setForeground(FOREGROUND_COLOR);
        AuthorizationCode.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        AuthorizationCode.setFocusable(true);

        AuthorizationCode.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                AuthorizationCodeMouseClicked(evt);
            }
        });

        // Routes key presses in the authorization field to keyPressed below, where Enter submits.
        AuthorizationCode.addKeyListener(this);
        jPanel1.setLayout(new AbsoluteLayout());
        jPanel2.setLayout(new AbsoluteLayout());

        AuthorizationCode.requestFocus();
        jPanel1.add(jLabel1, new AbsoluteConstraints(1, 1, 480, 15));
        jLabel1.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 12));

        jPanel1.add(jButton1, new AbsoluteConstraints(320, 280, 110, 50));
        jPanel1.add(jButton2, new AbsoluteConstraints(50, 280, 110, 50));
        jPanel2.add(jLabel2, new AbsoluteConstraints(10, 15, 150, 50));
        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 16));

        jPanel2.add(lblCardNumber, new AbsoluteConstraints(220, 15, 200, 50));
        lblCardNumber.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 16));

        jPanel2.add(jLabel3, new AbsoluteConstraints(10, 45, 150, 50));
        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 16));

        jPanel2.add(lblAmount, new AbsoluteConstraints(220, 45, 200, 50));
        lblAmount.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 16));

        jPanel2.add(jLabel4, new AbsoluteConstraints(10, 80, 150, 50));
        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 16));

        jPanel2.add(jLabel6, new AbsoluteConstraints(220, 75, 200, 50));
        jLabel6.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 16));

        jPanel2.add(jLabel9, new AbsoluteConstraints(10, 130, 200, 50));
        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 16));

        jPanel2.add(jLabel8, new AbsoluteConstraints(190, 130, 273, 8));
        jLabel8.setFont(new java.awt.Font("Tahoma", 1, 10));
        // The authorization field and KBT are placed only when os.name is non-empty. KBT is 60
        // pixels wide on "Win" systems and takes its preferred size elsewhere.
        if (nameOS1 != null && nameOS1.length() > 0) {
            String osPrefix = nameOS1.substring(0, 3);
            if (osPrefix != null && osPrefix.equals("Win")) {
                jPanel2.add(AuthorizationCode, new AbsoluteConstraints(190, 145, 165, 30));
                AuthorizationCode.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 18));

                jPanel2.add(KBT, new AbsoluteConstraints(360, 145, 60, -1));

            } else {
                jPanel2.add(AuthorizationCode, new AbsoluteConstraints(190, 145, 165, 30));
                AuthorizationCode.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 18));

                jPanel2.add(KBT, new AbsoluteConstraints(360, 145, -1, -1));
            }
        }
        jPanel2.add(jLabel10, new AbsoluteConstraints(10, 180, 150, 30));
        jLabel10.setFont(new java.awt.Font("Tahoma", 1, 12));

        jPanel2.add(refTele1, new AbsoluteConstraints(220, 170, 200, 50));
        refTele1.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 16));

        jPanel2.add(jLabel11, new AbsoluteConstraints(10, 205, 150, 30));
        jLabel11.setFont(new java.awt.Font("Tahoma", 1, 12));

        jPanel2.add(refTele2, new AbsoluteConstraints(220, 200, 150, 50));
        refTele2.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 16));
        jPanel1.add(jButton2, new AbsoluteConstraints(50, 280, 110, 50));
        jButton2.setFont(new java.awt.Font("Tahoma", 1, 14));

        jPanel1.add(jButton1, new AbsoluteConstraints(325, 280, 110, 50));
        jButton1.setFont(new java.awt.Font("Tahoma", 1, 14));

        // jPanel2 holds the detail rows and is nested in jPanel1 at (8, 30), under the title strip
        // and above the buttons at y 280.
        jPanel1.add(jPanel2, new AbsoluteConstraints(8, 30, 463, 240));

        jLabelImg.setIcon(new ImageIcon(yesPayhome + "/images/emboss_logo_small.jpg"));
        jPanel1.add(jLabelImg, new AbsoluteConstraints(25, 335, -1, -1));
        cmdForceOnLine.setFont(new java.awt.Font(ShowEVTWindow.FONT, 1, 17));

        getContentPane().add(jPanel1, new AbsoluteConstraints(0, 0, 480, 370));

        setUndecorated(true);
        // Forced on top at build time; setAlwaysOnTopFrm can change this afterwards.
        setAlwaysOnTop(true);
        pack();
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Only Enter acts, using the same validation order as cmdAcceptActionPerformed. In referral
     * mode 2 an empty field is not cleared or refocused here, unlike the button path.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        int code = e.getKeyCode();
        if ((code) == KeyEvent.VK_ENTER) {
            if (AuthorizationCode.getText().trim().equals("")) {
                if (referralMode == 1) {
                    JLabel optionLabel = new JLabel(MessageResource.getMessage("continueWithoutAuthCode", "Continue without Authorization Code?"));
                    int confirm = JOptionPane.showConfirmDialog(this, optionLabel, MessageResource.getMessage("referral", "Referral"), JOptionPane.OK_CANCEL_OPTION);
                    // 0 is JOptionPane.OK_OPTION: OK falls through to accept with an empty code,
                    // Cancel or closing the prompt returns and leaves the dialog open.
                    if (confirm == 0) {
                    } else {
                        return;
                    }
                } else if (referralMode == 2) {
                    JLabel optionLabel = new JLabel(MessageResource.getMessage("pleaseEnterAuthCode", "Please Enter Authorization Code"));
                    JOptionPane.showMessageDialog(this, optionLabel, MessageResource.getMessage("referral", "Referral"), JOptionPane.INFORMATION_MESSAGE);
                    if (!guiTimeOut.isAttemptAllowed()) {
                        guiTimeOut.startSynchronousIntraMsgTimer(voiceAuthTimeout * 1000);
                    }
                    return;
                }
            } else {
                // Trimmed length below 6 is rejected, so "AB12" fails and "AB1234" passes on to
                // the character check.
                if ((AuthorizationCode.getText().trim().length() < 6)) {
                    JLabel optionLabel = new JLabel(MessageResource.getMessage("authCodeLengthMoneris", "Please Enter Authorization Code above 5 characters"));
                    JOptionPane.showMessageDialog(this, optionLabel, MessageResource.getMessage("referral", "Referral"), JOptionPane.INFORMATION_MESSAGE);
                    AuthorizationCode.setText("");
                    AuthorizationCode.requestFocusInWindow();
                    if (!guiTimeOut.isAttemptAllowed()) {
                        guiTimeOut.startSynchronousIntraMsgTimer(voiceAuthTimeout * 1000);
                    }
                    return;
                } else if (checkChars()) {
                    JLabel optionLabel = new JLabel(MessageResource.getMessage("authCodeCharsCheck", "Please Enter Alpha Numeric characters only"));
                    JOptionPane.showMessageDialog(this, optionLabel, MessageResource.getMessage("referral", "Referral"), JOptionPane.INFORMATION_MESSAGE);
                    AuthorizationCode.setText("");
                    AuthorizationCode.requestFocusInWindow();
                    if (!guiTimeOut.isAttemptAllowed()) {
                        guiTimeOut.startSynchronousIntraMsgTimer(voiceAuthTimeout * 1000);
                    }
                    return;
                }
            }
            accepted = true;
            dispose();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    /**
     * Accept button handler. An empty code is decided by referralMode; a non-empty one must have
     * at least six trimmed characters and contain only ASCII letters and digits. Any rejection
     * clears and refocuses the field, restarts guiTimeOut (timeout times 1000) when it reports no
     * attempt allowed, and keeps the dialog open. Otherwise it sets accepted and disposes, which
     * releases the blocked showWindow call.
     */
    private void cmdAcceptActionPerformed(ActionEvent evt) {
        if (AuthorizationCode.getText().trim().equals("")) {
            // Logs the mode to standard output to trace which empty-code rule applies.
            System.out.println("referralMode::" + referralMode);
            if (referralMode == 1) {
                JLabel optionLabel = new JLabel(MessageResource.getMessage("continueWithoutAuthCode", "Continue without Authorization Code?"));
                int confirm = JOptionPane.showConfirmDialog(this, optionLabel, MessageResource.getMessage("referral", "Referral"), JOptionPane.OK_CANCEL_OPTION);
                if (confirm == 0) {
                } else {
                    return;
                }
            } else if (referralMode == 2) {
                JLabel optionLabel = new JLabel(MessageResource.getMessage("pleaseEnterAuthCode", "Please Enter Authorization Code"));
                JOptionPane.showMessageDialog(this, optionLabel, MessageResource.getMessage("referral", "Referral"), JOptionPane.INFORMATION_MESSAGE);
                AuthorizationCode.setText("");
                AuthorizationCode.requestFocusInWindow();
                if (!guiTimeOut.isAttemptAllowed()) {
                    guiTimeOut.startSynchronousIntraMsgTimer(voiceAuthTimeout * 1000);
                }
                return;
            }
        } else if ((AuthorizationCode.getText().trim().length() < 6)) {
            JLabel optionLabel = new JLabel(MessageResource.getMessage("authCodeLengthMoneris", "Please Enter Authorization Code above 5 characters"));
            JOptionPane.showMessageDialog(this, optionLabel, MessageResource.getMessage("referral", "Referral"), JOptionPane.INFORMATION_MESSAGE);
            AuthorizationCode.setText("");
            AuthorizationCode.requestFocusInWindow();
            if (!guiTimeOut.isAttemptAllowed()) {
                guiTimeOut.startSynchronousIntraMsgTimer(voiceAuthTimeout * 1000);
            }
            return;
        } else if (checkChars()) {
            JLabel optionLabel = new JLabel(MessageResource.getMessage("authCodeCharsCheck", "Please Enter Alpha Numeric characters only"));
            JOptionPane.showMessageDialog(this, optionLabel, MessageResource.getMessage("referral", "Referral"), JOptionPane.INFORMATION_MESSAGE);
            AuthorizationCode.setText("");
            AuthorizationCode.requestFocusInWindow();
            if (!guiTimeOut.isAttemptAllowed()) {
                guiTimeOut.startSynchronousIntraMsgTimer(voiceAuthTimeout * 1000);
            }
            return;
        }
        accepted = true;
        dispose();
    }

    /**
     * Disposes without touching accepted, so the caller sees false.
     */
    private void cmdDeclineActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void cmdForceOnLineActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Opens a KeyBoard owned by this dialog, styled from the look and feel after initLookAndFeel
     * or else from the stored RGB. It then writes the returned text into the field, cut to six
     * characters, so "ABC1234" becomes "ABC123".
     */
    private void AuthorizationCodeMouseClicked(java.awt.event.MouseEvent evt) {
        String authCode = "";
        JDialog jd = new JDialog();
        KeyBoard kb = new KeyBoard(this, MessageResource.getMessage("authorizationCode", "Authorisation Code"));
        kb.setKeyBoardPosition();
        if (noColor.equals("noColorSet")) {
            kb.initLookAndFeel();
        } else {
            kb.jPanel1.setBackground(new Color(red, green, blue));
        }
        kb.setAlwaysOnTop(alwaysOnTop);
        kb.setVisible(true);
        authCode = kb.getStringToReturn();
        int length = authCode.length();
        if (length > 6) {
            AuthorizationCode.setText(authCode.substring(0, 6));
        } else {
            AuthorizationCode.setText(authCode);
        }
    }

    /**
     * Same flow as AuthorizationCodeMouseClicked, for KBT's action event; the six-character cut
     * means keyboard entry never exceeds the length the validators expect.
     */
    private void AuthorizationCodeActionPerformed(java.awt.event.ActionEvent evt) {
        String authCode = "";
        KeyBoard kb = new KeyBoard(this, MessageResource.getMessage("authorizationCode", "Authorisation Code"));
        kb.setKeyBoardPosition();
        if (noColor.equals("noColorSet")) {
            kb.initLookAndFeel();//This is for request keyboard color.
        } else {
            kb.jPanel1.setBackground(new Color(red, green, blue));
        }
        kb.setAlwaysOnTop(alwaysOnTop);
        kb.setVisible(true);
        authCode = kb.getStringToReturn();
        int length = authCode.length();
        if (length > 6) {
            AuthorizationCode.setText(authCode.substring(0, 6));
        } else {
            AuthorizationCode.setText(authCode);
        }
    }

    public void setMonerisFlag(boolean monerisFlag) {
        this.monerisFlag = monerisFlag;
    }

    public void setGPCFlag(boolean gpcFlag) {
        this.gpcFlag = gpcFlag;
    }

    public void setWorldpayFlag(boolean wpFlag) {
        this.wpFlag = wpFlag;
    }

    // Returns true if the auth code contains a character that is not a letter or digit
    public boolean checkChars() {
        for (int j = 0; j < AuthorizationCode.getText().trim().length(); j++) {
            if (((AuthorizationCode.getText().trim().charAt(j) > '/') && (AuthorizationCode.getText().trim().charAt(j) < ':')) || ((AuthorizationCode.getText().trim().charAt(j) > '@') && (AuthorizationCode.getText().trim().charAt(j) < '[')) || ((AuthorizationCode.getText().trim().charAt(j) > '`') && (AuthorizationCode.getText().trim().charAt(j) < '{'))) {
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the timeout for later restarts, creates the timer bound to this dialog and starts it
     * at once with the value times 1000 (30 becomes 30000).
     */
    public void setSynchronousIntraMsgTimer(int voiceAuthTimeout) {
        this.voiceAuthTimeout = voiceAuthTimeout;
        guiTimeOut = new SynchronousIntraMsgTimer(this);
        guiTimeOut.startSynchronousIntraMsgTimer((voiceAuthTimeout) * 1000);
    }

    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    /**
     * Public so the value shown beside the merchant-ID caption can be set from outside.
     */
    public JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * Public so the entered code can be read after showWindow returns.
     */
    public JTextField AuthorizationCode;
    public JLabel lblAmount;
    public JLabel lblCardNumber;
    public JLabel refTele1;
    public JLabel refTele2;
    public boolean forceOnLine;
    public JButton cmdForceOnLine;
    public JButton KBT;
    private JLabel jLabelImg;

}
