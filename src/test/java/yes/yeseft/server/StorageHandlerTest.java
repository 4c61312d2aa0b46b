/*
 * Exercises StorageHandler's queue, which lives in conf/EVTInterfaceTransaction.xml below
 * MELVIRO_HOME. Every test starts from the sample's empty queue file in a temporary home. Most
 * checks build a new StorageHandler to prove that each change reached the file and was not only
 * held in memory. Lookups return an index that setTransaction writes back to.
 * deleteStaleTransaction drops old entries and puts stuck in-progress ones back to Pending.
 */
package yes.yeseft.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import yes.yeseft.server.evtinterface.StorageHandler;
import yes.yeseft.server.evtinterface.objects.EVTInterfaceTransaction;
import yes.yeseft.server.evtinterface.objects.InputMessage;

public class StorageHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds the caller's MELVIRO_HOME, so that other tests in the same JVM see it again
     * afterwards.
     */
    private String savedHome;

    @Before
    public void home() throws Exception {
        // The empty queue file that the sample home ships.
        File conf = tmp.newFolder("conf");
        Files.copy(new File("home/conf/EVTInterfaceTransaction.xml").toPath(), new File(conf, "EVTInterfaceTransaction.xml").toPath());
        savedHome = System.getProperty("MELVIRO_HOME");
        // Must run before any StorageHandler is built, since the handler finds its file through
        // this property.
        System.setProperty("MELVIRO_HOME", tmp.getRoot().getPath());
    }

    @After
    public void restore() {
        // setProperty cannot take null, so a home that was absent is cleared instead.
        if (savedHome == null) System.clearProperty("MELVIRO_HOME");
        else System.setProperty("MELVIRO_HOME", savedHome);
    }

    private static InputMessage message(String target, int amount) {
        InputMessage m = new InputMessage();
        m.setTargetRef(target);
        m.setTxnReference("R-" + target);
        m.setTxnAmount(amount);
        return m;
    }

    /**
     * Five extra seconds put the stamp just past the whole minute: minutesAgo(30) is 30 min 5 s
     * old, so a 30-minute limit counts it as stale. The pattern matches the handler's stamp
     * format.
     */
    private static String minutesAgo(int min) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - min * 60000L - 5000));
    }

    private static EVTInterfaceTransaction entry(String target, String status, String stamp, String fetched) {
        EVTInterfaceTransaction t = new EVTInterfaceTransaction();
        t.setTargetReference(target);
        t.setStatus(status);
        t.setDateTimeStamp(stamp);
        t.setFetchTimeStamp(fetched);
        return t;
    }

    @Test
    public void queueIsKeptInItsXmlFile() {
        StorageHandler handler = new StorageHandler();
        handler.addTransaction("2=0\n4=1250\n99=0", message("T1", 1250), "M1");
        handler.addTransaction("2=0\n4=300\n99=0", message("T2", 300), "M2");
        // A second entry for T1, used to show that a lookup returns the first match and that
        // removal takes all matches.
        handler.addTransaction("2=0\n4=999\n99=0", message("T1", 999), "M3");

        // Every change is in the file: a new handler reads it back.
        handler = new StorageHandler();
        EVTInterfaceTransaction t = new EVTInterfaceTransaction();
        // The spaces around T1 are ignored. The result is index 0, the M1 entry, not the later M3
        // one.
        assertEquals(0, handler.getTransaction(t, " T1 "));
        assertEquals("M1", t.getMessageId());
        assertEquals(1250, t.getTransAmount());
        assertEquals("R-T1", t.getTransReference());
        assertEquals("2=0\n4=1250\n99=0", t.getInMessage());
        // T2 exists but is still Pending, so a lookup filtered on another status gives -1.
        assertEquals(-1, handler.getTransaction(t, "T2", "Auth in Progress"));
        assertEquals(-1, handler.getTransaction(t, "T9"));

        // The front end fetches T2 and marks it in progress.
        int i = handler.getTransaction(t, "T2", "Pending");
        // Index 1 is T2's position in the queue.
        assertEquals(1, i);
        t.setStatus("Auth in Progress");
        t.setFetchTimeStamp(minutesAgo(0));
        // The copy in t only changes the queue once it is written back at its index.
        handler.setTransaction(i, t);

        handler = new StorageHandler();
        // Both T1 entries are still Pending.
        assertEquals(2, handler.getTransactionList("Pending").getEVTInterfaceTransactionCount());
        assertEquals("M2", handler.getTransactionList("Auth in Progress").getEVTInterfaceTransaction(0).getMessageId());
        // A null status gives no list at all, not an empty one.
        assertNull(handler.getTransactionList(null));

        handler.removeTransaction("T1");  // removes every T1 entry
        handler = new StorageHandler();
        assertEquals(1, handler.getTransactionList().getEVTInterfaceTransactionCount());
        // After both T1 entries are removed, T2 moves up to index 0.
        assertEquals(0, handler.getTransaction(t, "T2", "Auth in Progress"));
    }

    @Test
    public void queueStartsEmptyWithoutItsFile() {
        new File(tmp.getRoot(), "conf/EVTInterfaceTransaction.xml").delete();
        // With the file deleted, the handler starts from an empty queue and writes a new file.
        new StorageHandler().addTransaction("2=0\n4=100\n99=0", message("T1", 100), "M1");
        assertEquals(0, new StorageHandler().getTransaction(new EVTInterfaceTransaction(), "T1"));
    }

    @Test
    public void staleEntriesAreDroppedOrPutBackToPending() {
        StorageHandler handler = new StorageHandler();
        handler.addTransaction(entry("oldPending", "Pending", minutesAgo(45), null));
        handler.addTransaction(entry("newPending", "Pending", minutesAgo(29), null));
        handler.addTransaction(entry("oldComplete", "Complete", minutesAgo(30), null));
        handler.addTransaction(entry("badStamp", "Complete", "yesterday", null));
        handler.addTransaction(entry("stuck", "Auth in Progress", minutesAgo(60), minutesAgo(10)));
        handler.addTransaction(entry("busy", "Auth in Progress", minutesAgo(60), minutesAgo(9)));
        // Each entry tests one rule. Pending and Complete entries older than 30 minutes go; an
        // unparsable stamp stays. In-progress entries are judged by fetch time: 10 or 11 minutes
        // back to Pending, 9 minutes left alone, even though their own stamps are an hour old.
        handler.addTransaction(entry("answered", "Auth in Progress", minutesAgo(60), minutesAgo(11)));

        // An in-progress entry copied out and written back keeps its fetch time.
        EVTInterfaceTransaction t = new EVTInterfaceTransaction();
        int i = handler.getTransaction(t, "answered", "Auth in Progress");
        t.setOutMessage("1=1\n99=0");
        handler.setTransaction(i, t);

        // The argument is the age limit in minutes.
        handler.deleteStaleTransaction(30);

        handler = new StorageHandler();
        // The survivors keep their order in the queue.
        String[][] expected = {{"newPending", "Pending"}, {"badStamp", "Complete"}, {"stuck", "Pending"},
                {"busy", "Auth in Progress"}, {"answered", "Pending"}};
        assertEquals(expected.length, handler.getTransactionList().getEVTInterfaceTransactionCount());
        for (int k = 0; k < expected.length; k++) {
            EVTInterfaceTransaction e = handler.getTransactionList().getEVTInterfaceTransaction(k);
            assertEquals(expected[k][0], e.getTargetReference());
            assertEquals(expected[k][0], expected[k][1], e.getStatus());
        }
    }
}
