/*
 * Tests reading and writing the XML configuration, both through the reader and writer objects and
 * through their main methods run in separate JVMs. run() starts a main with the current classpath,
 * a chosen working folder and MELVIRO_HOME in its environment, and returns its merged output;
 * copy() takes files from the sample home folder. Each test then reads the result back with a
 * reader and checks which values come from the instance entry, the default entry or the getter's
 * argument.
 */
package yes.yeseft.server.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import yes.yeseft.server.plugins.impl.XMLConfigurationReader;
import yes.yeseft.server.plugins.impl.XMLConfigurationWriter;
import yes.yeseft.server.plugins.objects.Configuration;
import yes.yeseft.server.plugins.objects.InstanceConfiguration;

/** Reading conf/YESEFTConfiguration.xml, writing it, and copying the registry into it. */
public class XMLConfigurationTest {

    /**
     * Relative to the working directory, so these tests expect to run from the project folder.
     */
    private static final File SAMPLE_HOME = new File("home");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String run(String mainClass, File dir, String melviroHome) throws Exception {
        // The child JVM comes from the same Java installation as the test's own, found through
        // java.home.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), mainClass)
                .directory(dir).redirectErrorStream(true);
        builder.environment().put("MELVIRO_HOME", melviroHome);
        Process process = builder.start();
        // The output is read to its end before waitFor, so the child never blocks on a full pipe;
        // stderr is merged into it.
        String output = new String(process.getInputStream().readAllBytes());
        // The output doubles as the failure message when the exit code is not 0.
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    private File copy(String sampleFile, File to) throws Exception {
        to.getParentFile().mkdirs();
        // Parent folders are created first, and an existing target is overwritten.
        Files.copy(new File(SAMPLE_HOME, sampleFile).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return to;
    }

    @Test
    public void readerMainAndReadConfigOnTheSampleFile() throws Exception {
        // The main runs with the temp root as its working folder, where this relative path lands
        // under a folder named "C:".
        copy("conf/YESEFTConfiguration.xml", new File(folder.getRoot(), "C:/YESEFT-new/temp.xml"));
        String output = run("yes.yeseft.server.plugins.impl.XMLConfigurationReader", folder.getRoot(), ".");
        assertTrue(output, output.contains("instance 0: id=0\ninstance 1: id=1\ninstance 2: id=2\n"));
        assertTrue(output, output.contains("Interface method for instance id 01: 0\n"));
        assertTrue(output, output.contains("Interface method for default instance : 0\n"));

        XMLConfigurationReader reader = new XMLConfigurationReader(new File(SAMPLE_HOME, "conf/YESEFTConfiguration.xml").getPath());
        Configuration instance1 = reader.readConfig(1);
        assertEquals(10001, instance1.getRequestPort(0));
        // Instance 1 sets no EVT port, so the default entry's 9000 is returned.
        assertEquals("from the default entry", 9000, instance1.getEVTPort(0));
        assertEquals("set nowhere", "HP", instance1.getPrinter("HP"));
        System.setProperty("MELVIRO_HOME", SAMPLE_HOME.getPath());
        try {
            // The sample's relative input folder is appended to MELVIRO_HOME, which here is
            // "home".
            assertEquals("home/INSTANCE_01", instance1.getInputDir(""));
        } finally {
            System.clearProperty("MELVIRO_HOME");
        }
        // readConfig without an id gives the default entry, port 10000.
        assertEquals(10000, reader.readConfig().getRequestPort(0));

        // A missing file gives no instance ids and, for any instance, the getters' own arguments.
        assertArrayEquals(new int[0], new XMLConfigurationReader(folder.getRoot() + "/missing.xml").getInstanceIds());
        assertEquals(7, new XMLConfigurationReader(folder.getRoot() + "/missing.xml").readConfig(1).getEnvironment(7));
    }

    @Test
    public void writeConfigReadsBackTheSame() throws Exception {
        String file = folder.getRoot() + "/conf.xml";
        InstanceConfiguration values = new InstanceConfiguration();
        values.setPropertiesDir("/opt/yp");
        values.setEVTHost("127.0.0.1");
        values.setFontName("Tahoma");
        values.setPort(10002);
        values.setDebug(true);
        values.setNextReceiptNumber(7);
        values.setLeft("12");
        Configuration configuration = new Configuration();
        configuration.setInstanceConfig(values);
        new XMLConfigurationWriter(file).writeConfig(configuration, 2);

        XMLConfigurationReader reader = new XMLConfigurationReader(file);
        // Writing instance 2 into a new file also produced a default entry 0.
        assertArrayEquals(new int[] {0, 2}, reader.getInstanceIds());
        Configuration read = reader.readConfig(2);
        assertEquals("/opt/yp", read.getBaseDirectory(""));
        assertEquals("127.0.0.1", read.getEVTHost(""));
        assertEquals("Tahoma", read.getFontName(""));
        assertEquals(10002, read.getRequestPort(0));
        assertTrue(read.getDebug(false));
        assertEquals(7, read.getNextrecieptno(0));
        assertEquals("12", read.getLeft(""));

        configuration.setInstanceConfig(new InstanceConfiguration());
        // Writing instance 3 into the existing file keeps instance 2's entry, as the Tahoma check
        // below shows.
        new XMLConfigurationWriter(file).writeConfig(configuration, 3);
        reader = new XMLConfigurationReader(file);
        assertArrayEquals(new int[] {0, 2, 3}, reader.getInstanceIds());
        assertEquals("Tahoma", reader.readConfig(2).getFontName(""));
        // Instance 3 was written from an empty InstanceConfiguration, yet it reads back port 10000
        // and debug false rather than the getters' arguments.
        assertEquals("the writer's default", 10000, reader.readConfig(3).getRequestPort(0));
        assertFalse(reader.readConfig(3).getDebug(true));
    }

    @Test
    public void writerMainCopiesTheRegistryInstances() throws Exception {
        File home = folder.newFolder("home");
        copy("conf/registry.reg", new File(home, "conf/registry.reg"));
        // The writer's main turns home/conf/registry.reg into home/conf/YESEFTConfiguration.xml,
        // and its output begins with a line "0".
        String output = run("yes.yeseft.server.plugins.impl.XMLConfigurationWriter", folder.getRoot(), home.getPath());
        assertTrue(output, output.startsWith("0\n"));

        XMLConfigurationReader reader = new XMLConfigurationReader(home + "/conf/YESEFTConfiguration.xml");
        assertArrayEquals(new int[] {0, 1, 2}, reader.getInstanceIds());
        Configuration instance2 = reader.readConfig(2);
        assertEquals(10002, instance2.getRequestPort(0));
        // Instance 2's folders are placed under the home given in MELVIRO_HOME.
        assertEquals(new File(home, "INSTANCE_02").getPath(), instance2.getInputDir(""));
        assertEquals(home.getPath(), instance2.getBaseDirectory(""));
        assertEquals(9000, instance2.getEVTPort(0));
        assertEquals("Arial", instance2.getFontName(""));
        assertTrue(reader.readConfig(0).getTransactionResultMandatory(false));
    }
}
