/*
 * Drives ServerMonitor end to end in a child JVM under xvfb-run, and checks the lines the child
 * prints. The child (Driver) starts the monitor, clicks tray menu items, changes instance status
 * through EVTInstanceManager, and prints the Monitor table's rows after each step. The test then
 * looks for those lines in the output and requires exit code 0, which the child only reaches
 * through the Exit item. Any other path ends with codes 2 to 4.
 */
package yes.yeseft.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import yes.yeseft.server.plugins.impl.SimpleClassFactory;
import yes.yeseft.server.swingevt.Gui;

/**
 * ServerMonitor under xvfb-run, where there is no tray, so the tray stand-in shows its menu as a
 * window; Driver chooses its items as a user would and prints what the Monitor window shows.
 */
public class ServerMonitorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs Driver with the job under xvfb-run, in a home copied from the sample for the server. */
    private String run(String job) throws Exception {
        // Skips the test rather than failing it on hosts without xvfb-run.
        Assume.assumeTrue(new File("/usr/bin/xvfb-run").exists());
        Path home = tmp.getRoot().toPath();
        // Only the "server" job needs the configured instances. The "window client" job starts
        // from an empty home, so there is no status file yet.
        if (job.equals("server")) {
            SampleHome.copyTo(home);
        }
        // The child uses the same JVM and classpath, finds its home through MELVIRO_HOME, and runs
        // in that folder. The -a flag lets xvfb-run pick a free display number.
        Process p = new ProcessBuilder(Arrays.asList("xvfb-run", "-a", System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "-DMELVIRO_HOME=" + home, Driver.class.getName(), job))
                .directory(home.toFile()).redirectErrorStream(true).start();
        // Reads all output before waiting, so a child that fills the pipe cannot block forever;
        // stderr is merged in.
        String out = new String(p.getInputStream().readAllBytes());
        // The child's whole output is the failure message, so a failed run shows its stack traces.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void monitorShowsEachInstanceFollowsChangesHidesAndExitEnds() throws Exception {
        String out = run("server");
        assertTrue(out, out.contains("shown [0 Online, 1 Online, 2 Online]"));
        assertTrue(out, out.contains("shown [0 Online, 1 Online, 2 Offline]"));
        assertTrue(out, out.contains("hidden"));
        assertTrue(out, out.contains("exit"));
    }

    @Test
    public void oneOfTwoStartedShowsNotStartedWithoutStatusFileAndAfterClose() throws Exception {
        String out = run("window client");
        assertTrue(out, out.contains("shown []"));
        assertTrue(out, out.contains("shown [1 Online, 2 Not Started]"));
        // The newline ties the two lines together: after the window is closed, choosing Monitor
        // again must show the same two rows.
        assertTrue(out, out.contains("closed\nshown [1 Online, 2 Not Started]"));
    }

    /** Starts ServerMonitor and a status writer in one process, then chooses the tray items. */
    public static class Driver {
        public static void main(String[] args) throws Exception {
            // Any uncaught exception, including one on the event thread, ends the child with code
            // 2.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> { e.printStackTrace(); System.exit(2); });
            // Daemon thread: after 60 s the child is killed with code 4, so a hung GUI cannot
            // stall the build.
            Thread watchdog = new Thread(() -> { try { Thread.sleep(60000); } catch (InterruptedException e) { } System.exit(4); });
            watchdog.setDaemon(true);
            watchdog.start();
            EVTInstanceManager status = EVTInstanceManager.getInstance(System.getProperty("MELVIRO_HOME"));
            if (args[0].equals("server")) {
                // What TestServer does: every configured instance (0, 1, 2) starts and is online.
                new TransactionManager(new SimpleClassFactory());
                ServerMonitor.main(new String[0]);
                choose("Monitor");
                // The first Monitor click shows the window; report waits until all three instances
                // are listed.
                report(rows -> rows.size() == 3);
                // The status change goes through the status file, and the open window must pick it
                // up on its own.
                status.setStatus(2, EVTInstanceManager.STATUS_OFFLINE);
                report(rows -> rows.contains("2 Offline"));
                // A second click on Monitor while the window is shown hides it, so the report
                // prints "hidden".
                choose("Monitor");
                report(null);
            } else {
                // No status file yet; then the window client starts instance 1 and lists 2 as not started.
                ServerMonitor.main(new String[0]);
                choose("Monitor");
                report(null);
                status.setStatus(1, EVTInstanceManager.STATUS_ONLINE);
                // Adds instance 2 without setting a status; the table must list it as Not Started.
                status.addInstance(2);
                report(rows -> rows.size() == 2);
                // Closing is sent on the event thread as a WINDOW_CLOSING event, as the window
                // manager would send it.
                EventQueue.invokeAndWait(() -> monitor().dispatchEvent(new WindowEvent(monitor(), WindowEvent.WINDOW_CLOSING)));
                System.out.println(monitor().isShowing() ? "still shown" : "closed");
                choose("Monitor");
                report(null);
            }
            System.out.println("exit");
            choose("Exit");
            // A working Exit ends the JVM during this sleep, with code 0. Reaching the next lines
            // means it did not, and the child ends with code 3.
            Thread.sleep(10000);
            System.out.println("Exit did not end the program");
            System.exit(3);
        }

        /**
         * Clicks the item in the first showing window for which Gui.button returns non-null, so a
         * hidden menu cannot take the click. The lookup runs on the event thread.
         */
        private static void choose(String item) throws Exception {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && Gui.onEdt(() -> Gui.button(w, item)) != null) {
                    Gui.click(w, item);
                    return;
                }
            }
            throw new IllegalStateException("no menu item " + item);
        }

        /**
         * The monitor window is found by its title and may be null before it is first shown.
         */
        private static Frame monitor() {
            for (Frame f : Frame.getFrames()) {
                if ("EVT Monitor".equals(f.getTitle()))
                    return f;
            }
            return null;
        }

        /** Waits (up to 10 s) until the Monitor's rows pass the check, then prints them. */
        private static void report(Predicate<java.util.List<String>> check) throws Exception {
            java.util.List<String> rows = null;
            for (int i = 0; i < 50; i++) {
                Thread.sleep(200);
                rows = Gui.onEdt(() -> {
                    java.util.List<String> r = new java.util.ArrayList<>();
                    // Relies on the table being the first component of the frame's content pane.
                    JTable table = (JTable) ((JFrame) monitor()).getContentPane().getComponent(0);
                    // Starts at row 1, so row 0 is never printed. Each printed row is the first
                    // two cells joined by a space, such as "2 Offline".
                    for (int row = 1; row < table.getRowCount(); row++)
                        r.add(table.getValueAt(row, 0) + " " + table.getValueAt(row, 1));
                    return r;
                });
                if (check == null || check.test(rows))
                    break;
            }
            System.out.println(monitor().isShowing() ? "shown " + rows : "hidden");
        }
    }
}
