/*
 * Merges a Configuration into an XML configuration file that is split between a shared default
 * entry with instance id 0 and a per-instance entry. The constructor loads the file into memory,
 * and writeConfig finds or creates the two entries. setProperties then copies values into them,
 * and persistConfig rewrites the whole file from the in-memory tree. Each write replaces the file
 * with this writer's copy, so changes made through another writer after this one was built are
 * lost when this one writes.
 */
package yes.yeseft.server.plugins.impl;

import java.io.FileReader;
import java.io.FileWriter;

import yes.yeseft.server.plugins.interfaces.ConfigurationReader;
import yes.yeseft.server.plugins.interfaces.ConfigurationWriter;
import yes.yeseft.server.plugins.objects.Configuration;
import yes.yeseft.server.plugins.objects.InstanceConfiguration;
import yes.yeseft.server.plugins.objects.InstanceConfigurationList;
import yes.yeseft.server.plugins.objects.YESEFTConfiguration;

public class XMLConfigurationWriter implements ConfigurationWriter {

    private String configFile;
    private YESEFTConfiguration config;

    public XMLConfigurationWriter(String configFile) {
        this.configFile = configFile;

        // Any failure to load, not only a missing file, starts from an empty instance list. The
        // first write then replaces the file with just the entries this writer creates.
        try {
            FileReader reader = new FileReader(configFile);
            config = YESEFTConfiguration.unmarshal(reader);
            reader.close();

        } catch (Exception ex) {
            System.err.println("Configuration XML file does not exist; creating new configuration...");
            config = new YESEFTConfiguration();
            InstanceConfigurationList list = new InstanceConfigurationList();
            config.setInstanceConfigurationList(list);
        }
    }

    public void writeConfig(Configuration configuration, int instance) {
        InstanceConfiguration instanceConfig = null;
        InstanceConfiguration defaultConfig = null;
        //Check that the default and instance config elements exist in the configuration.
        for (int i = 0; i < config.getInstanceConfigurationList().getInstanceConfigurationCount(); i++) {
            if (config.getInstanceConfigurationList().getInstanceConfiguration(i).getInstanceId() == instance) {
                instanceConfig = config.getInstanceConfigurationList().getInstanceConfiguration(i);
            }
            if (config.getInstanceConfigurationList().getInstanceConfiguration(i).getInstanceId() == 0) {
                defaultConfig = config.getInstanceConfigurationList().getInstanceConfiguration(i);
                if (instance == 0) {
                    instanceConfig = defaultConfig;
                    break;
                }
            }
        }

        //If not found, create new corresponding objects (if id == 0 the same object serves both purposes).                
        if (defaultConfig == null) {
            System.out.println("Creating new default configuration");
            defaultConfig = new InstanceConfiguration();
            // The new entry is added to the list before its id is set; this works because the list
            // holds the same object that receives the id below.
            config.getInstanceConfigurationList().addInstanceConfiguration(defaultConfig);
            defaultConfig.setInstanceId(0);
            if (instance == 0) {
                instanceConfig = defaultConfig;
            }
        }
        if (instanceConfig == null) {
            System.out.println("Creating new instance configuration");
            instanceConfig = new InstanceConfiguration();
            config.getInstanceConfigurationList().addInstanceConfiguration(instanceConfig);
            instanceConfig.setInstanceId(instance);
        }


        // The entries are changed in place inside config, so persistConfig below writes them
        // without any further lookup.
        setProperties(configuration, defaultConfig, instanceConfig);

        // Write them to the file
        persistConfig();
    }

    /**
     * Write failures are printed and not rethrown, so writeConfig returns normally even when the
     * file was not updated.
     */
    private void persistConfig() {
        try {
            FileWriter writer = new FileWriter(configFile);
            config.marshal(writer);
            writer.close();
        } catch (Exception ex) {
            System.err.println("Error in writing XML cofiguration file...");
            ex.printStackTrace();
        }

    }

    private void setProperties(Configuration configuration, InstanceConfiguration defaultConfig, InstanceConfiguration instanceConfig) {
        //Default instance values
        if (!configuration.getClassPath("").equals("")) {
            defaultConfig.setClassPath(configuration.getClassPath(""));
        }
        if (configuration.getDeleteTransAfterMin(0) != 0) {
            defaultConfig.setDeleteTransAfterMin(configuration.getDeleteTransAfterMin(30));
        }
        if (configuration.getEVTPort(0) != 0) {
            defaultConfig.setEVTPort(configuration.getEVTPort(11000));
        }
        if (!configuration.getEVTHost("").equals("")) {
            defaultConfig.setEVTHost(configuration.getEVTHost("localhost"));
        }
        // MELVIRO_HOME, or "." when unset, is the fallback for the base, input, output and receipt
        // directories and the logo path. For example, /opt/yp gives the logo path
        // /opt/yp/melviro_logo.jpg.
        String yesPayhome = System.getenv("MELVIRO_HOME");
        if (yesPayhome == null) {
            yesPayhome = ".";
        }
        defaultConfig.setPropertiesDir(configuration.getBaseDirectory(yesPayhome));
        defaultConfig.setTransactionResultMandatory(configuration.getTransactionResultMandatory(true));
        defaultConfig.setAllowSplit(configuration.getAllowSplit(false));
        defaultConfig.setShowConfirmTxnScreen(configuration.getShowConfirmTxnScreen(false));
        defaultConfig.setAutoUpgrade(configuration.getAutoUpgrade(false));
        defaultConfig.setCheckUpgrade(configuration.getCheckUpgrade(false));

        //Instance configuration values
        instanceConfig.setPrinter(configuration.getPrinter("HP LaserJet 6L"));
        instanceConfig.setPrintReceiptFlag(configuration.getPrintReceiptFlag(true));
        instanceConfig.setEnvironment(configuration.getEnvironment(1));
        instanceConfig.setLanguage(configuration.getLanguage("en"));
        instanceConfig.setCountry(configuration.getCountry("GB"));
        instanceConfig.setTimeout(configuration.getCardInactivityTimeout(30));
        instanceConfig.setCheckCardTimeout(configuration.getCheckCardTimeout(10));

        instanceConfig.setUPTTerminal(configuration.isUptTerminal(false));
        instanceConfig.setAskGratuity(configuration.askGratuity(false));
        instanceConfig.setAlwaysOnTop(configuration.getAlwaysOnTop(false));
        instanceConfig.setBackGroundColor(configuration.getBackGroundColor(""));
        instanceConfig.setCombiReader(configuration.isCombiReader(false));
        instanceConfig.setDebug(configuration.getDebug(false));
        instanceConfig.setDisableCancel(configuration.getDisableCancel(false));
        instanceConfig.setFontName(configuration.getFontName("Arial"));
        instanceConfig.setFullScreen(configuration.getFullScreen(false));

        //Input, output and receipt dirs default to MELVIRO_HOME
        String defaultDir = yesPayhome;
        instanceConfig.setInputDir(configuration.getInputDir(defaultDir));
        System.out.println("Input Dir :" + configuration.getInputDir(defaultDir));
        instanceConfig.setOutputDir(configuration.getOutputDir(defaultDir));
        System.out.println("OutPut Dir :" + configuration.getOutputDir(defaultDir));
        instanceConfig.setInterfaceMethod(configuration.getInterfacingMethod(0));
        instanceConfig.setLeft(configuration.getLeft("270"));
        String logoFile=yesPayhome+"/melviro_logo.jpg";
        instanceConfig.setLogoFile(configuration.getLogoFile(logoFile));
        instanceConfig.setPINByPass(configuration.getPINByPass(false));
        instanceConfig.setPort(configuration.getRequestPort(10000));
        instanceConfig.setReceiptDir(configuration.getReceiptDir(defaultDir));
        instanceConfig.setReceiptPort(configuration.getReceiptPort(0));
        instanceConfig.setReceiptWidth(configuration.getReceiptWidth(40));
        instanceConfig.setSendReceipt(configuration.getSendReceipt(false));
        instanceConfig.setTop(configuration.getTop("200"));
        instanceConfig.setWatermark(configuration.getWatermark(""));
        instanceConfig.setAvsDetailsMandatory(configuration.getAvsDetailsMandatory(true));
        instanceConfig.setUseAvsRules(configuration.getUseAvsRules(false));
        instanceConfig.setAvsRuleIndex(configuration.getAvsRuleIndex(0));
        // Every write also stores the Configuration's next receipt number, and
        // XMLReceiptNumberGenerator relies on this to persist its increment.
        instanceConfig.setNextReceiptNumber(configuration.getNextrecieptno(1));
        instanceConfig.setReferralMode(configuration.getReferralMode(1));
        instanceConfig.setExtendedPinMessage(configuration.getExtendPinMessage(false));
        instanceConfig.setPinPadPort(configuration.getPinPadPort(5000));
        instanceConfig.setWindowsSize(configuration.getWindowsSize(100));
        instanceConfig.setExtendedDebug(configuration.getExtendedDebug(false));
        instanceConfig.setUSACreditDebit(configuration.getUSACreditDebit(false));
        instanceConfig.setCardNoHashValue(configuration.getCardNoHashValue(true));
        instanceConfig.setAmountConfirmRequired(configuration.getAmountConfirmRequired(false));
        instanceConfig.setAskCashBack(configuration.getAskCashBack(false));
         instanceConfig.setCreditOnly(configuration.getCreditOnly(true));
    }

    /**
     * Writing without an instance id updates the default entry, which then also serves as the
     * instance entry.
     */
    public void writeConfig(Configuration configuration) {
        writeConfig(configuration, 0);
    }

    public static void main(String[] args) {
        String melviRoHome = null;
        melviRoHome = System.getenv("MELVIRO_HOME");

        // If the melviRoHome is not found, set it to current dir
        if (melviRoHome == null) {
            melviRoHome = ".";
        }

        // Copies every instance from the registry reader into conf/YESEFTConfiguration.xml under
        // MELVIRO_HOME.
        ConfigurationReader configReader = new RegistryConfigurationReader();
        int[] instanceList = configReader.getInstanceIds();


        for (int i = 0; i < instanceList.length; i++) {
            System.out.println(instanceList[i]);
            // Each instance is read in full from the registry reader, so the always-set default
            // fields are rewritten on every pass, and the last instance's values end up in the
            // id-0 entry.
            Configuration configuration = configReader.readConfig(instanceList[i]);

            // A new writer per instance reloads the file written by the previous iteration, so
            // each pass adds to that file rather than starting over.
            ConfigurationWriter configWriter = new XMLConfigurationWriter(melviRoHome + "/conf/YESEFTConfiguration.xml");
            System.out.println(configuration.getFontName(""));
            configWriter.writeConfig(configuration, instanceList[i]);
        }
    }
}
