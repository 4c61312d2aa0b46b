/*
 * Hands out receipt numbers from the next-receipt field of one instance's entry in the XML
 * configuration file, and stores the incremented value back after each call. The constructor
 * locates the entry and builds a reader and a writer on the same file. setConfiguration must be
 * called before getNextReceiptNumber, which needs that Configuration to pass to the writer.
 */
package yes.yeseft.server.plugins.impl;

import yes.yeseft.server.TransactionManager;
import yes.yeseft.server.plugins.interfaces.ReceiptNumberGenerator;
import yes.yeseft.server.plugins.objects.Configuration;
import yes.yeseft.server.plugins.objects.InstanceConfiguration;
import yes.yeseft.server.plugins.objects.InstanceConfigurationList;

public class XMLReceiptNumberGenerator implements ReceiptNumberGenerator {

    //Default instance id.
    private static final int INSTANCE_DEFAULT = -1;

    protected int instance;

    protected XMLConfigurationReader confReader;

    protected XMLConfigurationWriter confWriter;

    protected Configuration config;

    protected InstanceConfigurationList instanceConfList;

    protected InstanceConfiguration instanceConf;

    protected long receiptNumber = 1;

    public XMLReceiptNumberGenerator() {

        instance = INSTANCE_DEFAULT;

        instanceConf = getInstanceConfig(instance);

        System.out.println("Using XML Receipt Generator ");
    }

    public XMLReceiptNumberGenerator(int instance) {

        this.instance = instance;

        instanceConf = getInstanceConfig(this.instance);


        System.out.println("Using XML Receipt Generator ");
    }

    /**
     * Example: a stored value of 5 returns 5 and writes 6. If reading fails, value stays 0, so 0
     * is returned and 1 is stored.
     */
    public long getNextReceiptNumber() {

        long value = 0;
        try {

            value = instanceConf.getNextReceiptNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //  Writing into Configuration File
        instanceConf.setNextReceiptNumber((int) value + 1);
        // Putting the incremented entry into the Configuration lets setProperties copy the new
        // number into the writer's own entry for this instance, and that copy is what reaches the
        // file.
        config.setInstanceConfig(instanceConf);
        confWriter.writeConfig(config, instance);

        System.out.println("Receipt Number from xml : " + value);
        System.out.println("Increamented Receipt Number  : " + instanceConf.getNextReceiptNumber());
        System.out.println("Instance   : " + instanceConf.getInstanceId());
        
        return value;

    }

    /**
     * Reads MELVIRO_HOME as the rest of start-up does (system property, else environment variable).
     * Empty or unset means ".". The reader and the writer each load the file separately.
     */
    private InstanceConfiguration getInstanceConfig(int instance) {

        String path = TransactionManager.getMelviroHome();
        System.out.println("Path: " + path);
        confReader = new XMLConfigurationReader(path + "/conf/YESEFTConfiguration.xml");
        confWriter = new XMLConfigurationWriter(path + "/conf/YESEFTConfiguration.xml");

        instanceConfList = confReader.config.getInstanceConfigurationList();
        // Stops at the first entry with the requested id. If none matches, instanceConf is left at
        // the last entry scanned, and an empty list returns whatever instanceConf already held.
        for (int i = 0; i < instanceConfList.getInstanceConfigurationCount(); i++) {
            instanceConf = instanceConfList.getInstanceConfiguration(i);
            if (instanceConf.getInstanceId() == instance) {
                break;
            }
        }
        return instanceConf;
    }

    public void setConfiguration(Configuration config) {
        this.config = config;
    }

    public static void main(String args[]) {

        for (int j = 0; j < 3; j++) {
            System.out.println("===========================");
            System.out.println("For instance : " + j);
            System.out.println("===========================");

            // Each generator reloads the file, so it sees the values written by the previous
            // generator's loop.
            XMLReceiptNumberGenerator gen = new XMLReceiptNumberGenerator(j);
            gen.setConfiguration(gen.confReader.readConfig(j));
            for (int i = 0; i < 10; i++) {
                System.out.println("Next receipt number: " + gen.getNextReceiptNumber());
            }

        }
    }
}
