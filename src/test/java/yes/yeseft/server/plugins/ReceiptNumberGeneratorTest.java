/*
 * Runs one scenario against both file-based generators and checks the XML generator through its
 * main. The scenario builds a base folder with properties folders for the default instance and
 * instances 1 and 2, and takes numbers from fresh generators to show that the count is stored per
 * instance. It then makes the stored file unreadable and uses an instance with no folder, to show
 * that numbering goes on in memory. The XML check runs main twice on a copy of the sample
 * configuration and compares the printed numbers for each instance.
 */
package yes.yeseft.server.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.function.BiFunction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import yes.yeseft.server.hospitality.HospitalityReceiptNumberGenerator;
import yes.yeseft.server.plugins.impl.FileReceiptNumberGenerator;
import yes.yeseft.server.plugins.impl.XMLReceiptNumberGenerator;
import yes.yeseft.server.plugins.interfaces.ReceiptNumberGenerator;

/** Each generator hands out 1, 2, 3 ... per instance, and a new generator continues the sequence. */
public class ReceiptNumberGeneratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The function gets an instance number, or -1 to select the no-argument constructor, together
     * with the base folder path.
     */
    private void numbersPerInstanceKeptAcrossGenerators(BiFunction<Integer, String, ReceiptNumberGenerator> generator) throws Exception {
        File base = folder.newFolder();
        new File(base, "properties").mkdirs();
        new File(base, "INSTANCE_01/properties").mkdirs();
        new File(base, "INSTANCE_02/properties").mkdirs();

        ReceiptNumberGenerator instance1 = generator.apply(1, base.getPath());
        assertEquals(1, instance1.getNextReceiptNumber());
        assertEquals(2, instance1.getNextReceiptNumber());
        assertEquals(3, instance1.getNextReceiptNumber());
        // A new generator for instance 1 reads the stored value, so after 1, 2 and 3 it gives 4.
        assertEquals(4, generator.apply(1, base.getPath()).getNextReceiptNumber());
        assertEquals(1, generator.apply(2, base.getPath()).getNextReceiptNumber());
        assertEquals("the default instance uses properties/", 1, generator.apply(-1, base.getPath()).getNextReceiptNumber());
        // Four numbers were issued to instance 1, so the file stores the next one, 5.
        assertTrue(new String(Files.readAllBytes(new File(base, "INSTANCE_01/properties/instance.properties").toPath()))
                .contains("NextReceiptNumber=5"));

        // Once the file cannot be read, the numbers go on from the last one it gave.
        ReceiptNumberGenerator again = generator.apply(1, base.getPath());
        assertEquals(5, again.getNextReceiptNumber());
        File file = new File(base, "INSTANCE_01/properties/instance.properties");
        // Replacing the file with a folder of the same name makes it unreadable; the generator
        // that has just given 5 still gives 6.
        assertTrue(file.delete() && file.mkdir());
        assertEquals(6, again.getNextReceiptNumber());

        // No INSTANCE_03 folder exists, yet the numbers still start at 1 and rise.
        ReceiptNumberGenerator noDirectory = generator.apply(3, base.getPath());
        assertEquals("without the folder, a counter from 1", 1, noDirectory.getNextReceiptNumber());
        assertEquals(2, noDirectory.getNextReceiptNumber());
    }

    @Test
    public void fileReceiptNumbers() throws Exception {
        numbersPerInstanceKeptAcrossGenerators((instance, base) -> {
            FileReceiptNumberGenerator generator = instance < 0 ? new FileReceiptNumberGenerator() : new FileReceiptNumberGenerator(instance);
            generator.setBaseDirectory(base);
            return generator;
        });
    }

    @Test
    public void hospitalityReceiptNumbers() throws Exception {
        numbersPerInstanceKeptAcrossGenerators((instance, base) -> {
            HospitalityReceiptNumberGenerator generator = instance < 0 ? new HospitalityReceiptNumberGenerator() : new HospitalityReceiptNumberGenerator(instance);
            generator.setBaseDirectory(base);
            return generator;
        });
    }

    private String runXMLMain() {
        // System.out is swapped for a buffer while main runs and restored in finally, even if main
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            XMLReceiptNumberGenerator.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    @Test
    public void xmlReceiptNumbersFromItsMain() throws Exception {
        File home = folder.newFolder("home");
        new File(home, "conf").mkdirs();
        // The sample configuration is read from home/conf under the working directory, so this
        // test must run from the project folder.
        Files.copy(new File("home/conf/YESEFTConfiguration.xml").toPath(), new File(home, "conf/YESEFTConfiguration.xml").toPath());
        System.setProperty("MELVIRO_HOME", home.getPath());
        try {
            String first = runXMLMain();
            String second = runXMLMain();
            // Instances 0 to 2 each print ten numbers; the first run gives 1 to 10 and the second
            // gives 11 to 20, because each run continues from what the previous one stored.
            for (int instance = 0; instance < 3; instance++) {
                StringBuilder numbers = new StringBuilder(), again = new StringBuilder();
                for (int i = 1; i <= 10; i++) {
                    numbers.append("Next receipt number: " + i + "\n");
                    again.append("Next receipt number: " + (i + 10) + "\n");
                }
                String heading = "For instance : " + instance;
                assertTrue(first, numbers(first, heading).equals(numbers.toString()));
                assertTrue(second, numbers(second, heading).equals(again.toString()));
            }
        } finally {
            System.clearProperty("MELVIRO_HOME");
        }
    }

    /** The "Next receipt number" lines printed after the heading, up to the next heading. */
    private String numbers(String output, String heading) {
        StringBuilder lines = new StringBuilder();
        // Takes the text after the heading and cuts it at the next "For instance", so "For
        // instance : 1" yields only instance 1's lines.
        String section = output.substring(output.indexOf(heading) + heading.length());
        section = section.contains("For instance") ? section.substring(0, section.indexOf("For instance")) : section;
        for (String line : section.split("\n")) {
            if (line.startsWith("Next receipt number: ")) {
                lines.append(line).append("\n");
            }
        }
        return lines.toString();
    }
}
