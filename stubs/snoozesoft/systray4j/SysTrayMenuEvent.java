package snoozesoft.systray4j;

import java.util.EventObject;

/**
 * Stand-in for the tray library systray4j (no package registry serves it): an event of a tray
 * menu item or of the tray icon, with the action command of the item (null for the icon).
 */
public class SysTrayMenuEvent extends EventObject {

	private final String actionCommand;

	public SysTrayMenuEvent(Object source, String actionCommand) {
		super(source);
		this.actionCommand = actionCommand;
	}

	public String getActionCommand() {
		return actionCommand;
	}
}
