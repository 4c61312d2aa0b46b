/*
 * Loads an XML configuration file once, in the constructor, into a YESEFTConfiguration tree and
 * answers every query from that in-memory copy. readConfig pairs the entry for the requested
 * instance id with the entry whose id is 0, which serves as the default. getInstanceIds lists
 * every id present. Later changes to the file are not seen unless a new reader is built.
 */
package yes.yeseft.server.plugins.impl;

import java.io.FileReader;
import java.util.Enumeration;
import java.util.Vector;

import yes.yeseft.server.plugins.interfaces.ConfigurationReader;
import yes.yeseft.server.plugins.objects.Configuration;
import yes.yeseft.server.plugins.objects.InstanceConfiguration;
import yes.yeseft.server.plugins.objects.InstanceConfigurationList;
import yes.yeseft.server.plugins.objects.YESEFTConfiguration;

public class XMLConfigurationReader implements ConfigurationReader {
    

    protected YESEFTConfiguration config;

    private String configFile;

    public XMLConfigurationReader(String configFile) {

        this.configFile = configFile;

        // Any failure, whether a missing file or bad XML, is only printed and leaves config null.
        // readConfig then fails inside its own try and returns an empty Configuration, and
        // getInstanceIds returns an empty array.
        try {
            
            FileReader reader = new FileReader(configFile);
            config = YESEFTConfiguration.unmarshal(reader);
            reader.close();

        } catch (Exception ex) {
            System.err.println("Error in reading XML cofiguration file...");
            ex.printStackTrace();
        }
    }

    public Configuration readConfig(int instance) {
        Configuration configToReturn = new Configuration();
        try {
            // Scans the whole list without stopping. For ids 0, 1 and 2, readConfig(1) takes entry
            // 1 as the instance config and entry 0 as the default, while readConfig(0) sets the
            // same entry as both. With duplicate ids the last match wins, and with no match the
            // instance config is left unset.
            Enumeration enumInstanceConfig = config.getInstanceConfigurationList().enumerateInstanceConfiguration();
            while (enumInstanceConfig.hasMoreElements()) {
                InstanceConfiguration instanceConfig = (InstanceConfiguration) enumInstanceConfig.nextElement();
                if (instanceConfig.getInstanceId() == instance) {
                    configToReturn.setInstanceConfig(instanceConfig);
                }
                if (instanceConfig.getInstanceId() == 0) {
                    configToReturn.setDefaultInstanceConfig(instanceConfig);
                }
            }
        } catch (Exception ex) {
            System.err.println("Error reading instance: " + instance);
            ex.printStackTrace();
        }
        return configToReturn;
    }

    public Configuration readConfig() {
        return readConfig(0);
    }

    /**
     * This method returns all instance ids configured in the system.
     * @return int[] array containing all instance ids, empty if no instances have been configured.
     */
    public int[] getInstanceIds() {
        int[] ids = null;
        Vector v = new Vector();
        if (config != null) {
            InstanceConfigurationList list = config.getInstanceConfigurationList();
            if (list != null && list.getInstanceConfigurationCount() > 0) {
                ids = new int[list.getInstanceConfigurationCount()];
                for (int i = 0; i < list.getInstanceConfigurationCount(); i++) {
                    InstanceConfiguration instanceConfig = list.getInstanceConfiguration(i);
                    if (instanceConfig != null) {
                        try {
                            int instanceId = instanceConfig.getInstanceId();
                            v.add(new Integer(instanceId));
                        } catch (NumberFormatException nfe) {}
                    }
                }
            }
        }
        // The array is sized from the ids actually collected, so skipped null entries leave no
        // zero slots. With no list or no entries the result is a zero-length array.
        ids = new int[v.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((Integer) v.elementAt(i)).intValue();
        }
        return ids;
    }

    public static void main(String[] args) {
        ConfigurationReader reader = new XMLConfigurationReader("C:/YESEFT-new/temp.xml");

        int[] instances = reader.getInstanceIds();
        for (int i = 0; i < instances.length; i++) {
            System.out.println("instance " + i + ": id=" + instances[i]);
        }

        // Demo run against a fixed path, with -1 passed as the fallback interfacing method.
        Configuration myConfig = reader.readConfig(1);
        System.out.println("Interface method for instance id 01: "+myConfig.getInterfacingMethod(-1));
        myConfig = reader.readConfig(1);
        System.out.println("Interface method for instance number 1: "+myConfig.getInterfacingMethod(-1));
        myConfig = reader.readConfig();
        System.out.println("Interface method for default instance : "+myConfig.getInterfacingMethod(-1));
    }
}
