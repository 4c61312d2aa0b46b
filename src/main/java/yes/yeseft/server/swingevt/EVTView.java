package yes.yeseft.server.swingevt;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

import yes.yeseft.server.MessageResource;
import yes.yeseft.server.plugins.interfaces.JVTView;

/**
 * The view of the window client when the EVT window is not used (a hosted client, or the EVT
 * screen disabled). An instruction is one or two items separated by " \n ", each a bundle key or
 * a literal (a "key =text" item shows the key's text followed by the text); "ClearInstruction"
 * clears its line. The view keeps the lines it shows and prints them.
 */
public class EVTView implements JVTView {

	private static final String SEPARATOR = " \n ";
	private static final String CLEAR = "ClearInstruction";

	private String[] lines = { "", "" };

	public synchronized void setInstruction(String instruction) {
		if (instruction == null) {
			return;
		}
		String[] items = instruction.split(SEPARATOR, 2);
		for (int i = 0; i < items.length; i++) {
			lines[i] = translate(items[i].trim());
		}
		System.out.println("Instruction: " + lines[0] + (lines[1].equals("") ? "" : " / " + lines[1]));
	}

	private String translate(String item) {
		if (item.equals(CLEAR)) {
			return "";
		}
		int eq = item.indexOf(" =");
		if (eq < 0) {
			eq = item.indexOf('=');
		}
		if (eq > 0) {
			String key = item.substring(0, eq).trim();
			return MessageResource.getMessage(key, key) + " " + item.substring(item.indexOf('=') + 1).trim();
		}
		return MessageResource.getMessage(item, item);
	}

	/**
	 * Asks whether cash back is wanted. @return 1 for yes, 0 for no (also when nobody can answer,
	 * with no display).
	 */
	public int askCashBackAmount(String prompt) {
		setInstruction(prompt);
		if (GraphicsEnvironment.isHeadless()) {
			return 0;
		}
		int answer = JOptionPane.showConfirmDialog(null, MessageResource.getMessage(prompt, prompt),
				MessageResource.getMessage("yeseftInterface", "YESEFTInterface"), JOptionPane.YES_NO_OPTION);
		return answer == JOptionPane.YES_OPTION ? 1 : 0;
	}
}
