package jpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import yes.yeseft.server.TransactionManager;
import yes.yeseft.server.plugins.impl.SimpleClassFactory;

/**
 * Issue 4 job 1: a sale and a refund sent to the headless server go through TransactionManager
 * into YESEFT and on to the Elavon connector, which stops on its hidden strings; the POS gets
 * "cancelled" (1=9) with status 111 (JPOS_E_FAILURE).
 */
public class YESEFTCardPathTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearHome() {
        System.clearProperty("MELVIRO_HOME");
    }

    private static String answer(File dir, String request) throws Exception {
        File output = new File(dir, "output.txt");
        output.delete();
        Files.writeString(new File(dir, "input.txt").toPath(), request);
        for (int i = 0; i < 100 && !output.exists(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        return Files.readString(output.toPath());
    }

    @Test
    public void saleAndRefundStopAtTheCardPaymentSystem() throws Exception {
        Path from = new File("home").toPath(), to = tmp.getRoot().toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (!Files.isDirectory(p)) {
                    Files.createDirectories(to.resolve(from.relativize(p)).getParent());
                    Files.copy(p, to.resolve(from.relativize(p)));
                }
            }
        }
        System.setProperty("MELVIRO_HOME", to.toString());
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        String sale, refund;
        try {
            new TransactionManager(new SimpleClassFactory());
            File dir = new File(to.toFile(), "INSTANCE_02");
            sale = answer(dir, "2=0\n4=2500\n97=POS-0001\n99=0\n");
            refund = answer(dir, "2=20\n4=1000\n97=POS-0002\n99=0\n");
        } finally {
            System.setOut(out);
        }
        assertEquals("1=9\n2=0\n3=111\n6=0\n7=0\n41=1\n97=POS-0001\n99=0", sale);
        assertEquals("1=9\n2=20\n3=111\n6=0\n7=0\n41=2\n97=POS-0002\n99=0", refund);
        assertTrue(printed.toString(), printed.toString().contains(
                "Instance 2: transaction not processed. Reason:Card payment system unavailable"));
        assertTrue(printed.toString(), printed.toString().contains("yes.yeseft.cps.YESEPOSServerConnectorForElavon"));
    }
}
