package yes.yeseft.server;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The time a dialog (the voice referral dialog) gives its operator: when the time started by
 * startSynchronousIntraMsgTimer runs out, the dialog is closed as if declined. While the time runs
 * an attempt is allowed; once it has run out (or before it was ever started) it is not, and
 * starting the timer again gives a new attempt its full time.
 */
public class SynchronousIntraMsgTimer {

	private final Window dialog;
	private Timer timer;
	private boolean expired;

	public SynchronousIntraMsgTimer(Window dialog) {
		this.dialog = dialog;
	}

	/** (Re)starts the timer with the whole time, in milliseconds. */
	public synchronized void startSynchronousIntraMsgTimer(int timeoutMillis) {
		if (timer != null) {
			timer.stop();
		}
		expired = false;
		timer = new Timer(Math.max(timeoutMillis, 1), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				timeOut();
			}
		});
		timer.setRepeats(false);
		timer.start();
	}

	/** True while the started time has not run out. */
	public synchronized boolean isAttemptAllowed() {
		return timer != null && timer.isRunning() && !expired;
	}

	private void timeOut() {
		synchronized (this) {
			expired = true;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.dispose();
			}
		});
	}
}
