package snoozesoft.systray4j;

/**
 * Stand-in for the tray library systray4j (no package registry serves it): what a program hears
 * from its tray icon and tray menu.
 */
public interface SysTrayMenuListener {

	/** A menu item was chosen; the event carries the item's action command. */
	void menuItemSelected(SysTrayMenuEvent e);

	/** The icon was clicked once with the left button. */
	void iconLeftClicked(SysTrayMenuEvent e);

	/** The icon was double-clicked with the left button. */
	void iconLeftDoubleClicked(SysTrayMenuEvent e);
}
