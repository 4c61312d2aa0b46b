/*
 * Builds a modal, undecorated dialog whose buttons append characters to a read-only text field. OK
 * copies the field into stringToReturn and Cancel clears it, and both then dispose the dialog. A
 * caller sets the static FULLSCREEN, TOP and LEFT, may call initLookAndFeel and
 * setKeyBoardPosition, shows the dialog, and reads getStringToReturn after setVisible returns.
 */
package yes.yeseft.server.swingevt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import yes.yeseft.server.MessageResource;

/**
 * The on-screen keyboard: a modal dialog with the digits, the letters A-Z, Back, Clear, OK and
 * Cancel. setVisible(true) returns when OK or Cancel closes it; getStringToReturn() then gives
 * the keyed text after OK, "" after Cancel.
 */
@SuppressWarnings("serial")
public class KeyBoard extends JDialog {

	/**
	 * These are shared by every keyboard instance; setKeyBoardPosition reads them to place the
	 * dialog.
	 */
	public static boolean FULLSCREEN;
	public static int TOP;
	public static int LEFT;

	public JPanel jPanel1;
	public JTextField txtKeyed;
	private String stringToReturn = "";

	private static final String KEYS = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public KeyBoard(CallYourBankFrm owner, String title) {
		super(owner, title, true);
		initComponents();
	}

	private void initComponents() {
		setUndecorated(true);
		jPanel1 = new JPanel(new AbsoluteLayout());
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		txtKeyed = new JTextField();
		// Because the field is not editable, its text changes only through the key buttons.
		txtKeyed.setEditable(false);
		txtKeyed.setFont(new Font(ShowEVTWindow.FONT, Font.BOLD, 18));
		jPanel1.add(txtKeyed, new AbsoluteConstraints(10, 10, 460, 32));

		// Four rows of ten: the 36 characters take three and a half rows, and Back, Clear, OK and
		// Cancel fill the last four cells, 40 in all.
		JPanel keys = new JPanel(new GridLayout(4, 10, 3, 3));
		keys.setOpaque(false);
		for (int i = 0; i < KEYS.length(); i++) {
			// Final, so each listener captures its own one-character string.
			final String key = KEYS.substring(i, i + 1);
			keys.add(key(key, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					txtKeyed.setText(txtKeyed.getText() + key);
				}
			}));
		}
		keys.add(key(MessageResource.getMessage("back", "Back"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String text = txtKeyed.getText();
				// With an empty field Back does nothing, which also avoids substring(0, -1).
				if (text.length() > 0) {
					txtKeyed.setText(text.substring(0, text.length() - 1));
				}
			}
		}));
		keys.add(key(MessageResource.getMessage("clear", "Clear"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtKeyed.setText("");
			}
		}));
		keys.add(key(MessageResource.getMessage("ok", "OK"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Set before dispose, so the value is ready when the modal setVisible(true)
				// returns to the caller.
				stringToReturn = txtKeyed.getText();
				dispose();
			}
		}));
		keys.add(key(MessageResource.getMessage("cancel", "Cancel"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stringToReturn = "";
				dispose();
			}
		}));
		jPanel1.add(keys, new AbsoluteConstraints(10, 50, 460, 170));
		getContentPane().setLayout(new AbsoluteLayout());
		getContentPane().add(jPanel1, new AbsoluteConstraints(0, 0, 480, 230));
		pack();
	}

	private JButton key(String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.setName(text);
		button.setMargin(new java.awt.Insets(1, 1, 1, 1));
		button.setFont(new Font(ShowEVTWindow.FONT, Font.BOLD, 12));
		button.addActionListener(listener);
		return button;
	}

	/** Centred in full screen mode or at the default place; otherwise below the dialog at LEFT/TOP. */
	public void setKeyBoardPosition() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// TOP and LEFT both zero count as unset. Example: a 480x230 dialog on a 1024x768 screen is
		// centred at (272, 269).
		if (FULLSCREEN || (TOP == 0 && LEFT == 0)) {
			setLocation(dim.width / 2 - getWidth() / 2, dim.height / 2 - getHeight() / 2);
		} else {
			// Places the dialog 370 pixels below TOP, clamped so its bottom stays on screen. With
			// TOP 300 on a 768-high screen, 300+370=670, but 768-230=538 limits a 230-high dialog
			// to y 538.
			setLocation(LEFT, Math.min(TOP + 370, Math.max(0, dim.height - getHeight())));
		}
	}

	/** The same look and feel choice as the referral dialog's. */
	public void initLookAndFeel() {
		UIManager.LookAndFeelInfo[] looks = UIManager.getInstalledLookAndFeels();
		try {
			// The modulo keeps the index inside the array when fewer than four looks are
			// installed. setLookAndFeel changes the look for the whole application, while
			// updateComponentTreeUI refreshes only this dialog.
			UIManager.setLookAndFeel(looks[3 % looks.length].getClassName());
			SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** The text keyed before OK; "" after Cancel. Never null. */
	public String getStringToReturn() {
		return stringToReturn == null ? "" : stringToReturn;
	}
}
