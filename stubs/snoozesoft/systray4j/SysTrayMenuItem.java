package snoozesoft.systray4j;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the tray library systray4j (no package registry serves it): one entry of a tray
 * menu, a label and the action command its listeners receive when it is chosen.
 */
public class SysTrayMenuItem {

	private final String label;
	private final String actionCommand;
	private final List<SysTrayMenuListener> listeners = new CopyOnWriteArrayList<SysTrayMenuListener>();

	public SysTrayMenuItem(String label, String actionCommand) {
		this.label = label;
		this.actionCommand = actionCommand;
	}

	public void addSysTrayMenuListener(SysTrayMenuListener listener) {
		listeners.add(listener);
	}

	String label() {
		return label;
	}

	/** Tells every listener that this item was chosen. */
	void fireSelected() {
		SysTrayMenuEvent e = new SysTrayMenuEvent(this, actionCommand);
		for (SysTrayMenuListener listener : listeners) {
			listener.menuItemSelected(e);
		}
	}
}
