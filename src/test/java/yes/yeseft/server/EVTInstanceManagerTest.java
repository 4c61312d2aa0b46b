/*
 * Checks the status file that EVTInstanceManager keeps under conf/EVTInstanceStatus.xml and reads
 * back as an EVTInstanceStatusList. The first test writes a row from another instance, then calls
 * setStatus and addInstance and checks the order and status of each row. The second runs main in
 * three JVMs at once, each repeatedly adding the other two ids and setting its own, and checks
 * that every row ends with status 1.
 */
package yes.yeseft.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import yes.yeseft.server.objects.EVTInstanceStatus;
import yes.yeseft.server.objects.EVTInstanceStatusList;

public class EVTInstanceManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void statusFileReadsBackAsServerMonitorReadsIt() throws Exception {
        String home = tmp.getRoot().getPath();
        EVTInstanceManager manager = EVTInstanceManager.getInstance(home);
        // A home given with a trailing "/." gets the same manager object, so the paths are
        // compared after being made equal.
        assertSame(manager, EVTInstanceManager.getInstance(home + "/."));
        assertEquals(new File(home, "conf/EVTInstanceStatus.xml").getPath(), new File(manager.getFileName()).getPath());

        // A row that another instance's process wrote before this one starts.
        new File(home, "conf").mkdirs();
        EVTInstanceStatusList other = new EVTInstanceStatusList();
        EVTInstanceStatus row = new EVTInstanceStatus();
        row.setInstanceId(7);
        row.setStatus(1);
        other.addEVTInstanceStatus(row);
        try (FileWriter w = new FileWriter(manager.getFileName())) {
            other.marshal(w);
        }

        // Setting an id a second time updates its row instead of adding a new one.
        manager.setStatus(1, 0);
        manager.setStatus(2, 0);
        manager.setStatus(1, 1);
        manager.setStatus(2, 3);
        manager.addInstance(2);  // has a row: stays 3
        manager.addInstance(4);  // configured, not started

        EVTInstanceStatusList list;
        try (FileReader reader = new FileReader(manager.getFileName())) {
            list = EVTInstanceStatusList.unmarshal(reader);
        }
        // Rows stay in the order they were first written, 7, 1, 2, 4; addInstance(4) adds status
        // 0.
        assertEquals(4, list.getEVTInstanceStatusCount());
        int[][] expected = {{7, 1}, {1, 1}, {2, 3}, {4, 0}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], list.getEVTInstanceStatus(i).getInstanceId());
            assertEquals(expected[i][1], list.getEVTInstanceStatus(i).getStatus());
        }
    }

    /** What a window client does to the status file at its start, 20 times: args home, instance id. */
    public static void main(String[] args) {
        EVTInstanceManager manager = EVTInstanceManager.getInstance(args[0]);
        int id = Integer.parseInt(args[1]);
        for (int round = 0; round < 20; round++) {
            // Each client adds the other two ids, (id+1)%3 and (id+2)%3, before setting its own,
            // so all three processes write rows for all three ids.
            manager.addInstance((id + 1) % 3);
            manager.addInstance((id + 2) % 3);
            manager.setStatus(id, 0);
            manager.setStatus(id, 1);
        }
    }

    @Test
    public void clientsStartedTogetherLoseNoRow() throws Exception {
        String home = tmp.getRoot().getPath();
        List<Process> clients = new ArrayList<>();
        for (int id = 0; id < 3; id++) {
            // All three clients use the same home, so they write the same status file at the same
            // time.
            clients.add(new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                    EVTInstanceManagerTest.class.getName(), home, "" + id).inheritIO().start());
        }
        for (Process client : clients) {
            assertEquals(0, client.waitFor());
        }
        EVTInstanceStatusList list;
        try (FileReader reader = new FileReader(EVTInstanceManager.getInstance(home).getFileName())) {
            list = EVTInstanceStatusList.unmarshal(reader);
        }
        // Exactly three rows must remain, one for each id, and each must end at the status 1 that
        // its own client set last.
        assertEquals(3, list.getEVTInstanceStatusCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("instance " + list.getEVTInstanceStatus(i).getInstanceId(), 1, list.getEVTInstanceStatus(i).getStatus());
        }
    }
}
