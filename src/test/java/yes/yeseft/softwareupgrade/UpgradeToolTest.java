/*
 * Tests the upgrade flow three ways: a child JVM running the command-line or window upgrade main,
 * a manager built from beans-Linux.xml with system properties choosing downloader and client, and
 * a bare UpgradeManager given lambda downloaders and upgraders. Each test gets a fresh home from
 * makeHome, holding docs/manual.txt at "manual v1" and a stale backup file. restoreSettings puts
 * back the properties manager() sets, so no test leaks settings into the next. Assertions check
 * the ProgressTracker status and the files left in home.
 */
package yes.yeseft.softwareupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** The upgrade tool on the shipped beans-Linux.xml, with MELVIRO_HOME at a home made in a temp folder. */
public class UpgradeToolTest {

    /**
     * The only properties restoreSettings puts back.
     */
    private static final String[] SETTINGS = {"MELVIRO_HOME", "UPGRADE_DOWNLOADER", "UPGRADE_CLIENT"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File home;

    @Before
    public void makeHome() throws Exception {
        home = new File(folder.getRoot(), "home");
        new File(home, "upgrade/incoming").mkdirs();
        new File(home, "upgrade/download").mkdirs();
        new File(home, "docs").mkdirs();
        write("docs/manual.txt", "manual v1");
        write("upgrade/backup/stale.txt", "from the last upgrade");
    }

    /**
     * Taken when the instance is built, before any test sets properties; JUnit makes one instance
     * per test, so each test restores against the properties as they were when it began.
     */
    private final java.util.Properties saved = (java.util.Properties) System.getProperties().clone();

    @After
    public void restoreSettings() {
        for (String s : SETTINGS) {
            // A property absent before the test is cleared rather than set, so a null never
            // reaches setProperty.
            if (saved.getProperty(s) == null) System.clearProperty(s);
            else System.setProperty(s, saved.getProperty(s));
        }
    }

    private void write(String name, String text) throws Exception {
        File f = new File(home, name);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
    }

    private String read(String name) throws Exception {
        return Files.readString(new File(home, name).toPath());
    }

    /** Writes upgrade/incoming/update.zip from name, text pairs; a name ending in / is a folder. */
    private File zip(String... entries) throws Exception {
        File zip = new File(home, "upgrade/incoming/update.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Entries are read two at a time, so the array needs an even length; a folder entry is
            // given an empty text and writes no bytes.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes());
            }
        }
        return zip;
    }

    /** Runs java with args (settings, main class, its arguments); a window class under xvfb-run. */
    private String run(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        // Only the window main runs under xvfb-run -a, which gives the Swing upgrade window a
        // virtual display on a free server number.
        if (Arrays.asList(args).contains("yes.yeseft.softwareupgrade.UpgradeUtilStartupGUI")) cmd.addAll(Arrays.asList("xvfb-run", "-a"));
        // The child uses the test's own JDK and class path, simple commons logging, and
        // MELVIRO_HOME at the temp home; caller settings come before the main class, so they reach
        // the JVM rather than the program.
        cmd.addAll(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Dorg.apache.commons.logging.Log=org.apache.commons.logging.impl.SimpleLog", "-DMELVIRO_HOME=" + home));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read to the end before waitFor so the child cannot block on a full pipe;
        // stderr is merged in so a nonzero exit shows everything in the assertion message.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    private static void waitFor(File f) throws InterruptedException {
        // About five seconds in 100 ms steps, since the files checked here may be written by a
        // process that outlives the upgrade run.
        for (int i = 0; i < 50 && !f.exists(); i++) Thread.sleep(100);
        assertTrue(f + " missing", f.exists());
    }

    private UpgradeManager manager(String downloader, String client) {
        // Properties are set before the context loads; a null client leaves UPGRADE_CLIENT as it
        // was. The bean is returned after the context is closed.
        System.setProperty("MELVIRO_HOME", home.getPath());
        System.setProperty("UPGRADE_DOWNLOADER", downloader);
        if (client != null) System.setProperty("UPGRADE_CLIENT", client);
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("beans-Linux.xml")) {
            return (UpgradeManager) context.getBean("UpgradeManager");
        }
    }

    @Test
    public void commandLineCopiesBacksUpUnpacksAndRunsTheScript() throws Exception {
        // The archive holds a folder entry, a changed manual, a new file, an entry climbing out of
        // home, and a script writing post.done beside itself; the climbing entry must not land in
        // the temp root.
        zip("docs/", "", "docs/manual.txt", "manual v2", "new.txt", "new", "../outside.txt", "x",
                "upgrade/post.sh", "echo ran > \"$(dirname \"$0\")/post.done\"\n");
        String out = run("-DUPGRADE_POSTINSTALL=" + home + "/upgrade/post.sh", "yes.yeseft.softwareupgrade.UpgradeUtilStartup");
        assertTrue(out, out.contains("status........true"));
        assertTrue(new File(home, "upgrade/download/update.zip").exists());
        assertEquals("manual v2", read("docs/manual.txt"));
        assertEquals("manual v1", read("upgrade/backup/docs/manual.txt"));
        assertEquals("new", read("new.txt"));
        // The stale file must be gone, so the backup folder is emptied before the replaced files
        // are saved into it.
        assertFalse(new File(home, "upgrade/backup/stale.txt").exists());
        assertFalse(new File(folder.getRoot(), "outside.txt").exists());
        waitFor(new File(home, "upgrade/post.done"));
    }

    @Test
    public void missingOrBrokenUpdateEndsFailed() throws Exception {
        // With no update.zip in incoming the download itself fails, and docs stay at v1.
        UpgradeManager m = manager("CopyDownloader", null);
        assertFalse(m.upgrade());
        assertEquals(ProgressTracker.DOWNLOAD_FAILED, m.getProgressTracker().getStatus());
        assertEquals("manual v1", read("docs/manual.txt"));

        File zip = zip("docs/manual.txt", "manual v2");
        byte[] whole = Files.readAllBytes(zip.toPath());
        // Cutting the archive to 50 bytes lets the download pass but breaks the unpacking, so the
        // status is UPGRADE_FAILED, not DOWNLOAD_FAILED.
        Files.write(zip.toPath(), Arrays.copyOf(whole, 50));
        m = manager("CopyDownloader", null);
        assertFalse(m.upgrade());
        assertEquals(ProgressTracker.UPGRADE_FAILED, m.getProgressTracker().getStatus());
    }

    @Test
    public void managerRecordsTheOutcomeInItsOwnTracker() throws Exception {
        File zip = zip("new.txt", "new");
        // One manager, four outcomes: files and a true upgrader give OK; an empty array gives not
        // required but still true; a throwing downloader gives DOWNLOAD_FAILED; a false upgrader
        // gives UPGRADE_FAILED.
        UpgradeManager m = new UpgradeManager();
        m.setProgressTracker(new ProgressTracker());
        m.setDownloader(() -> new File[] {zip});
        m.setUpgrader(files -> true);
        assertTrue(m.upgrade());
        assertEquals(ProgressTracker.UPGRADE_OK, m.getProgressTracker().getStatus());
        m.setDownloader(() -> new File[0]);
        assertTrue(m.upgrade());
        assertEquals(ProgressTracker.UPGRADE_NOT_REQUIRED, m.getProgressTracker().getStatus());
        m.setDownloader(() -> { throw new IllegalStateException("network down"); });
        assertFalse(m.upgrade());
        assertEquals(ProgressTracker.DOWNLOAD_FAILED, m.getProgressTracker().getStatus());
        m.setDownloader(() -> new File[] {zip});
        m.setUpgrader(files -> false);
        assertFalse(m.upgrade());
        assertEquals(ProgressTracker.UPGRADE_FAILED, m.getProgressTracker().getStatus());
    }

    @Test
    public void windowInAutoModeInstallsAndRestartsTheApplication() throws Exception {
        // Skipped, not failed, where xvfb-run is not at this path.
        Assume.assumeTrue(new File("/usr/bin/xvfb-run").exists());
        zip("new.txt", "new");
        File restarted = new File(home, "restarted");
        // The restart command is touch on a marker file, so its appearing proves the restart ran.
        run("-DUPGRADE_APPLICATION=touch " + restarted, "yes.yeseft.softwareupgrade.UpgradeUtilStartupGUI", "-auto", "-restart");
        assertEquals("new", read("new.txt"));
        waitFor(restarted);
    }

    @Test
    public void emptyUpdateIsNoUpgradeAvailable() throws Exception {
        String service = "yes.yeseft.softwareupgrade.stub.LocalEFTDatasetService";
        // An empty incoming folder, and then no incoming folder at all, both end as not required
        // with upgrade returning true.
        UpgradeManager m = manager("DkDownloader", service);
        assertTrue(m.upgrade());
        assertEquals(ProgressTracker.UPGRADE_NOT_REQUIRED, m.getProgressTracker().getStatus());

        // delete succeeds here only because incoming holds nothing.
        new File(home, "upgrade/incoming").delete();
        m = manager("DkDownloader", service);
        assertTrue(m.upgrade());
        assertEquals(ProgressTracker.UPGRADE_NOT_REQUIRED, m.getProgressTracker().getStatus());
    }

    @Test
    public void serviceClientThatCannotLoadEndsAsFailedDownload() {
        // A client class that cannot load, and the URLDownloader with no client set, both end
        // DOWNLOAD_FAILED with upgrade returning false.
        UpgradeManager m = manager("DkDownloader", "yes.api.client.eftdataset.EFTDatasetClient");
        assertFalse(m.upgrade());
        assertEquals(ProgressTracker.DOWNLOAD_FAILED, m.getProgressTracker().getStatus());
        m = manager("URLDownloader", null);
        assertFalse(m.upgrade());
        assertEquals(ProgressTracker.DOWNLOAD_FAILED, m.getProgressTracker().getStatus());
    }
}
