/*
 * Builds an undecorated frame with a centred user message, an additional message below it, two
 * rows of operator buttons and a faint watermark. AbsoluteLayout places each of these at positions
 * computed from the window size. The static IS_HIGH_RESOLUTION, FONT and WATERMARK are read while
 * the constructor runs, so they must be set before a window is created, and later changes leave an
 * existing window as it is. The owner registers one listener for all buttons, then updates the
 * text and colour through setUserMessage, setAdditionalMessage and setColor.
 */
package yes.yeseft.server.swingevt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import yes.yeseft.server.MessageResource;

/**
 * The EVT window: shows what a transaction is doing (a user message and an additional message)
 * and the operator's buttons. Its owner (EVTTransactionManager) listens to the buttons through
 * addButtonListener and enables each when the transaction allows it.
 */
@SuppressWarnings("serial")
public class ShowEVTWindow extends JFrame {

	/** Larger fonts and window, from the configuration's highResolution. */
	public static boolean IS_HIGH_RESOLUTION = false;
	/** The font of the EVT windows and dialogs. */
	public static String FONT = "Microsoft Sans Serif";
	/** A text shown faintly at the foot of the window (configuration's watermark). */
	public static String WATERMARK = "";

	public JPanel jPanel4;
	public JLabel lblUserMessage;
	public JLabel lblAdditionalMessage;
	public JLabel lblWatermark;
	public JButton btCancel;
	public JButton btAccept;
	public JButton btReject;
	public JButton btCashBackNo;
	public JButton btCashBackYes;
	public JButton DuplicateReceipt;
	public JButton ContinueButton;
	public JButton pinBypassButton;
	public JButton btManualEntry;

	/**
	 * The window is 520x240 by default and 780x360, one and a half times larger, in high
	 * resolution; every position below is a fraction of these.
	 */
	private int width = 520;
	private int height = 240;

	public ShowEVTWindow() {
		if (IS_HIGH_RESOLUTION) {
			width = 780;
			height = 360;
		}
		initComponents();
	}

	private void initComponents() {
		// Closing only hides the frame, so the same window and its listeners can be shown again.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setTitle(MessageResource.getMessage("yeseftInterface", "YESEFTInterface"));
		setUndecorated(true);
		int big = IS_HIGH_RESOLUTION ? 24 : 16;
		int small = IS_HIGH_RESOLUTION ? 18 : 12;
		jPanel4 = new JPanel(new AbsoluteLayout());
		jPanel4.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		lblUserMessage = new JLabel(MessageResource.getMessage("welcomeMsg", "WELCOME"), SwingConstants.CENTER);
		lblUserMessage.setFont(new Font(FONT, Font.BOLD, big));
		lblAdditionalMessage = new JLabel("", SwingConstants.CENTER);
		lblAdditionalMessage.setFont(new Font(FONT, Font.PLAIN, small));
		lblWatermark = new JLabel(WATERMARK == null ? "" : WATERMARK, SwingConstants.CENTER);
		lblWatermark.setFont(new Font(FONT, Font.ITALIC, small));
		lblWatermark.setForeground(new Color(190, 190, 190));
		// The content width leaves a 10-pixel margin on each side: 500 pixels at the default
		// width.
		int w = width - 20;
		// At 240 pixels high, the user message sits at y 24 with height 40 and the additional
		// message at y 64 with height 30.
		jPanel4.add(lblUserMessage, new AbsoluteConstraints(10, height / 10, w, height / 6));
		jPanel4.add(lblAdditionalMessage, new AbsoluteConstraints(10, height / 10 + height / 6, w, height / 8));

		btCancel = button("cancel", "Cancel");
		btAccept = button("accept", "Accept");
		btReject = button("reject", "Reject");
		btCashBackYes = button("cashBackYes", "Cash Back");
		btCashBackNo = button("cashBackNo", "No Cash Back");
		DuplicateReceipt = button("duplicateReceipt", "Duplicate Receipt");
		ContinueButton = button("continue", "Continue");
		pinBypassButton = button("pinBypass", "PIN Bypass");
		btManualEntry = button("manualEntry", "Manual Entry");
		JButton[] row1 = { btAccept, btReject, btCashBackYes, btCashBackNo };
		JButton[] row2 = { btCancel, DuplicateReceipt, ContinueButton, pinBypassButton, btManualEntry };
		// At 240 pixels high the rows start at y 120 and y 160, each 34 pixels tall (240/7), so
		// the two rows don't overlap.
		layoutRow(row1, height / 2, w);
		layoutRow(row2, height / 2 + height / 6, w);
		// The watermark starts at height minus one eighth (y 210 at 240 pixels high), below both
		// button rows.
		jPanel4.add(lblWatermark, new AbsoluteConstraints(10, height - height / 8, w, height / 10));

		getContentPane().setLayout(new AbsoluteLayout());
		getContentPane().add(jPanel4, new AbsoluteConstraints(0, 0, width, height));
		pack();
	}

	private JButton button(String key, String text) {
		JButton button = new JButton(MessageResource.getMessage(key, text));
		button.setFont(new Font(FONT, Font.PLAIN, IS_HIGH_RESOLUTION ? 16 : 10));
		button.setMargin(new java.awt.Insets(1, 1, 1, 1));
		return button;
	}

	private void layoutRow(JButton[] buttons, int y, int w) {
		// Each row splits the content width evenly: 500/4 = 125 pixels per button in the first row
		// and 500/5 = 100 in the second. Each button is drawn 4 pixels narrower to leave a gap,
		// and integer division drops any remainder.
		int bw = w / buttons.length;
		for (int i = 0; i < buttons.length; i++) {
			jPanel4.add(buttons[i], new AbsoluteConstraints(10 + i * bw, y, bw - 4, height / 7));
		}
	}

	/** Every button's clicks go to the listener, which tells them apart by the event source. */
	public void addButtonListener(ActionListener listener) {
		// Lists the same nine buttons as the two rows; a button added to a row but not here would
		// appear but never reach the listener.
		JButton[] all = { btCancel, btAccept, btReject, btCashBackNo, btCashBackYes, DuplicateReceipt, ContinueButton,
				pinBypassButton, btManualEntry };
		for (int i = 0; i < all.length; i++) {
			all[i].addActionListener(listener);
		}
	}

	/** Puts the window at the top right corner of the screen. */
	public void setEVTPosition() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Keeps the window 10 pixels from the top and right edges, clamped at x 0 when the screen
		// is narrower than the window.
		setLocation(Math.max(0, dim.width - getWidth() - 10), 10);
	}

	public void setColor(int r, int g, int b) {
		// The border takes the background colour, so the raised bevel from initComponents is
		// replaced by a plain 4-pixel frame in that colour.
		jPanel4.setBackground(new Color(r, g, b));
		jPanel4.setBorder(BorderFactory.createLineBorder(new Color(r, g, b), 4));
	}

	public void setUserMessage(String message) {
		lblUserMessage.setText(message);
	}

	public void setAdditionalMessage(String message) {
		lblAdditionalMessage.setText(message);
	}
}
