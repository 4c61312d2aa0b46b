package snoozesoft.systray4j;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the tray library systray4j (no package registry serves it): the tray icon, read
 * from an image file (a relative name is taken from the working folder). An .ico file is read
 * from its first image when that image is PNG-coded; any other file ImageIO can read works too.
 * A file that cannot be read gives a plain grey square, so the menu still shows.
 */
public class SysTrayMenuIcon {

	private final String iconFile;
	private final List<SysTrayMenuListener> listeners = new CopyOnWriteArrayList<SysTrayMenuListener>();

	public SysTrayMenuIcon(String iconFile) {
		this.iconFile = iconFile;
	}

	public void addSysTrayMenuListener(SysTrayMenuListener listener) {
		listeners.add(listener);
	}

	BufferedImage image() {
		try {
			byte[] data = Files.readAllBytes(new File(iconFile).toPath());
			ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			// ICO header: reserved 0, type 1, image count; each 16-byte entry ends with size, offset.
			if (data.length >= 22 && b.getShort(0) == 0 && b.getShort(2) == 1 && b.getShort(4) > 0) {
				int size = b.getInt(14), offset = b.getInt(18);
				BufferedImage image = ImageIO.read(new ByteArrayInputStream(data, offset, size));
				if (image != null)
					return image;
			}
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			if (image != null)
				return image;
			System.err.println("systray4j stand-in: cannot decode icon " + iconFile);
		} catch (Exception e) {
			System.err.println("systray4j stand-in: cannot read icon " + iconFile + ": " + e);
		}
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.gray);
		g.fillRect(0, 0, 16, 16);
		g.dispose();
		return image;
	}

	/** Tells every listener of a left click (count 1) or double click (count 2) on the icon. */
	void fireClicked(int count) {
		SysTrayMenuEvent e = new SysTrayMenuEvent(this, null);
		for (SysTrayMenuListener listener : listeners) {
			if (count == 2)
				listener.iconLeftDoubleClicked(e);
			else if (count == 1)
				listener.iconLeftClicked(e);
		}
	}
}
