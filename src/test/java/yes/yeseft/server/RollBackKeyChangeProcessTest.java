/*
 * Checks RollBackKeyChangeProcess against fresh temporary home folders. Each rollback level copies
 * saved files from properties/Temp back over the live ones, and each higher level restores more of
 * them. Levels outside 1 to 5 throw. The process indicator is kept as a key in
 * properties/evtkm.properties and read back from there, and the other keys in that file survive a
 * write.
 */
package yes.yeseft.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sts.logging.STSLogging;

public class RollBackKeyChangeProcessTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The order matters: the rollback test compares each index against the count of files a level
     * restores, so the two log files come first and the truststore comes last.
     */
    private static final String[] FILES = {"conf/YESEFTTransactionLog.xml", "conf/YESEFTTransactionLog-tmp.xml",
            "properties/jce.BKSkeystore", "properties/evtkm.properties", "properties/truststore"};

    /**
     * Each call builds a new process with its own logger, so no state carries over between calls.
     */
    private RollBackKeyChangeProcess process() {
        return new RollBackKeyChangeProcess(new STSLogging());
    }

    /**
     * Creates missing parent folders first, because the names nest under conf/, properties/ and
     * properties/Temp/.
     */
    private static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void eachLevelRestoresItsFilesFromTemp() throws Exception {
        // files restored per level: logs, + keystore, + evtkm.properties, + truststore (4 and 5)
        int[] restored = {0, 2, 3, 4, 5, 5};
        for (int level = 1; level <= 5; level++) {
            // Each level gets its own folder, so files one level restored cannot change what the
            // next level finds.
            File base = tmp.newFolder();
            for (String name : FILES) {
                write(new File(base, name), "changed");
                // Temp keeps only the bare file name, so conf/YESEFTTransactionLog.xml is saved as
                // properties/Temp/YESEFTTransactionLog.xml.
                write(new File(base, "properties/Temp/" + new File(name).getName()), "saved");
            }
            process().rollbackKeyChangeProcess(base.getPath(), level);
            for (int i = 0; i < FILES.length; i++) {
                String text = new String(Files.readAllBytes(new File(base, FILES[i]).toPath()), "UTF-8");
                // A file must read "saved" exactly when its index is below restored[level]: at
                // level 2, restored[2] is 3, so the two logs and the keystore are "saved", while
                // evtkm.properties and truststore stay "changed".
                assertEquals("level " + level + " " + FILES[i], i < restored[level] ? "saved" : "changed", text);
            }
        }
        // Without Temp nothing is restored; an unknown level fails.
        File base = tmp.newFolder();
        write(new File(base, FILES[0]), "changed");
        // There is no Temp folder here, so the rollback finds nothing to copy and must not throw.
        process().rollbackKeyChangeProcess(base.getPath(), 1);
        assertEquals("changed", new String(Files.readAllBytes(new File(base, FILES[0]).toPath()), "UTF-8"));
        // 0 lies below the first level and 6 above the last; any exception counts as a pass.
        for (int level : new int[] {0, 6}) {
            try {
                process().rollbackKeyChangeProcess(base.getPath(), level);
                fail("level " + level);
            } catch (Exception expected) {
            }
        }
    }

    @Test
    public void processIndicatorIsWrittenAndReadInEvtkmProperties() throws Exception {
        File home = tmp.newFolder();
        File props = new File(home, "properties/evtkm.properties");
        RollBackKeyChangeProcess p = process();
        // With no evtkm.properties, reading gives 0 rather than throwing.
        assertEquals(0, p.readProcessIndicator(home.getPath()));   // no file
        try {
            // Writing does not create the file, so it must fail with IOException.
            p.writeProcessIndicator(home.getPath(), 2);
            fail("no evtkm.properties");
        } catch (IOException expected) {
        }

        write(props, "KeyVersion=4\n");
        // With the file present but without the indicator key, reading gives 99, which is
        // different from the 0 for a missing file.
        assertEquals(99, p.readProcessIndicator(home.getPath()));  // no key
        p.writeProcessIndicator(home.getPath(), 3);
        assertEquals(3, p.readProcessIndicator(home.getPath()));
        Properties kept = new Properties();
        try (FileInputStream in = new FileInputStream(props)) {
            kept.load(in);
        }
        // Writing the indicator must keep the keys already in the file.
        assertEquals("4", kept.getProperty("KeyVersion"));

        // Given the properties folder itself, the call removes it and everything below it, which
        // leaves home empty.
        p.deleteTempFolder(new File(home, "properties").getPath());
        assertEquals(0, home.list().length);
    }
}
