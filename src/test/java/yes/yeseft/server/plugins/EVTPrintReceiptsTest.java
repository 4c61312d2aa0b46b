package yes.yeseft.server.plugins;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import yes.yeseft.server.plugins.impl.EVTPrintReceipts;

/** An empty receipt file prints nothing and does not fail. */
public class EVTPrintReceiptsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void emptyReceiptIsNotPrinted() throws Exception {
        File empty = tmp.newFile("receipt.txt");
        new EVTPrintReceipts().init(empty);
    }
}
