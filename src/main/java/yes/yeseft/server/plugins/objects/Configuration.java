/*
 * Puts two InstanceConfiguration entries behind one set of typed getters with a per-field
 * fallback. Every getter passes value() a set test (the entry's has method, or a null-or-empty
 * check for text) and an accessor, and value() tries the instance entry, then the default entry,
 * then the caller's argument. text() and dir() build on value() for strings and directories. A
 * reader fills both entries after construction; RegistryConfigurationReader leaves either one null
 * when its key is missing. No getter caches anything, so a later setter call changes the next
 * answer.
 */
package yes.yeseft.server.plugins.objects;

import java.io.File;
import java.util.function.Function;
import java.util.function.Predicate;

import yes.yeseft.server.TransactionManager;

/**
 * The configuration of one instance as the readers hand it out: the instance's entry with the
 * default entry (id 0) behind it. Each getter answers the instance entry's value if it is set, else
 * the default entry's, else its argument. A number or flag counts as set when the entry's has method
 * says so, a text when it is neither null nor empty. Relative directories (base, input, output and
 * receipt) are taken as relative to MELVIRO_HOME (system property, else environment variable, else
 * "."); a default passed in by the caller is answered as it is.
 */
public class Configuration {

    /**
     * Consulted first by every getter; when null, only the default entry and the caller's argument
     * remain.
     */
    private InstanceConfiguration instanceConfig;

    /**
     * Consulted second; when null, a field the instance entry leaves unset falls through to the
     * caller's argument.
     */
    private InstanceConfiguration defaultInstanceConfig;

    public Configuration() {
    }

    /**
     * Either setter may be called at any time and with null; the getters read the field afresh on
     * each call.
     */
    public void setInstanceConfig(InstanceConfiguration instanceConfig) {
        this.instanceConfig = instanceConfig;
    }

    public void setDefaultInstanceConfig(InstanceConfiguration defaultInstanceConfig) {
        this.defaultInstanceConfig = defaultInstanceConfig;
    }

    /**
     * A set flag or number wins even when it is false or 0, so an instance entry with allowSplit
     * false hides a default entry's true. Worked: EVTPort unset on the instance entry, 2000 on the
     * default entry, argument 1234, so the answer is 2000.
     */
    private <T> T value(Predicate<InstanceConfiguration> isSet, Function<InstanceConfiguration, T> get, T defaultValue) {
        if (instanceConfig != null && isSet.test(instanceConfig)) {
            return get.apply(instanceConfig);
        }
        if (defaultInstanceConfig != null && isSet.test(defaultInstanceConfig)) {
            return get.apply(defaultInstanceConfig);
        }
        return defaultValue;
    }

    /**
     * An empty string counts as unset, so instance "" over default "Arial" gives "Arial". The
     * accessor runs twice in the test and once more for the answer.
     */
    private String text(Function<InstanceConfiguration, String> get, String defaultValue) {
        return value(c -> get.apply(c) != null && !get.apply(c).equals(""), get, defaultValue);
    }

    /**
     * Asks text() with a null default so it can tell "no entry sets it" apart from any value. Only
     * a configured directory is resolved; the caller's default comes back as it is. With
     * MELVIRO_HOME /opt/m: "logs" gives /opt/m/logs, "." gives /opt/m, "/var/in" stays, and "./in"
     * gives /opt/m/./in.
     */
    private String dir(Function<InstanceConfiguration, String> get, String defaultValue) {
        String dir = text(get, null);
        if (dir == null) {
            return defaultValue;
        }
        if (new File(dir).isAbsolute()) {
            return dir;
        }
        String home = TransactionManager.getMelviroHome();
        return dir.equals(".") ? home : home + "/" + dir;
    }

    public String getClassPath(String defaultValue) {
        return text(InstanceConfiguration::getClassPath, defaultValue);
    }

    public int getDeleteTransAfterMin(int defaultValue) {
        return value(InstanceConfiguration::hasDeleteTransAfterMin, InstanceConfiguration::getDeleteTransAfterMin, defaultValue);
    }

    /**
     * The hospitality bill host is reached through this port and getEVTHost, according to
     * HospitalityPosIntegrator.
     */
    public int getEVTPort(int defaultValue) {
        return value(InstanceConfiguration::hasEVTPort, InstanceConfiguration::getEVTPort, defaultValue);
    }

    public String getEVTHost(String defaultValue) {
        return text(InstanceConfiguration::getEVTHost, defaultValue);
    }

    /**
     * Reads the entry's propertiesDir field. The receipt number generators of both factories take
     * this as their base directory, with MELVIRO_HOME as the fallback.
     */
    public String getBaseDirectory(String defaultValue) {
        return dir(InstanceConfiguration::getPropertiesDir, defaultValue);
    }

    public boolean getTransactionResultMandatory(boolean defaultValue) {
        return value(InstanceConfiguration::hasTransactionResultMandatory, InstanceConfiguration::getTransactionResultMandatory, defaultValue);
    }

    public boolean getAllowSplit(boolean defaultValue) {
        return value(InstanceConfiguration::hasAllowSplit, InstanceConfiguration::getAllowSplit, defaultValue);
    }

    public boolean getShowConfirmTxnScreen(boolean defaultValue) {
        return value(InstanceConfiguration::hasShowConfirmTxnScreen, InstanceConfiguration::getShowConfirmTxnScreen, defaultValue);
    }

    public boolean getAutoUpgrade(boolean defaultValue) {
        return value(InstanceConfiguration::hasAutoUpgrade, InstanceConfiguration::getAutoUpgrade, defaultValue);
    }

    public boolean getCheckUpgrade(boolean defaultValue) {
        return value(InstanceConfiguration::hasCheckUpgrade, InstanceConfiguration::getCheckUpgrade, defaultValue);
    }

    public String getPrinter(String defaultValue) {
        return text(InstanceConfiguration::getPrinter, defaultValue);
    }

    public boolean getPrintReceiptFlag(boolean defaultValue) {
        return value(InstanceConfiguration::hasPrintReceiptFlag, InstanceConfiguration::getPrintReceiptFlag, defaultValue);
    }

    public int getEnvironment(int defaultValue) {
        return value(InstanceConfiguration::hasEnvironment, InstanceConfiguration::getEnvironment, defaultValue);
    }

    public String getLanguage(String defaultValue) {
        return text(InstanceConfiguration::getLanguage, defaultValue);
    }

    public String getCountry(String defaultValue) {
        return text(InstanceConfiguration::getCountry, defaultValue);
    }

    /**
     * Reads the entry's timeout field; no other getter uses that field.
     */
    public int getCardInactivityTimeout(int defaultValue) {
        return value(InstanceConfiguration::hasTimeout, InstanceConfiguration::getTimeout, defaultValue);
    }

    public int getCheckCardTimeout(int defaultValue) {
        return value(InstanceConfiguration::hasCheckCardTimeout, InstanceConfiguration::getCheckCardTimeout, defaultValue);
    }

    /**
     * Reads the entry's UPTTerminal field.
     */
    public boolean isUptTerminal(boolean defaultValue) {
        return value(InstanceConfiguration::hasUPTTerminal, InstanceConfiguration::getUPTTerminal, defaultValue);
    }

    public boolean askGratuity(boolean defaultValue) {
        return value(InstanceConfiguration::hasAskGratuity, InstanceConfiguration::getAskGratuity, defaultValue);
    }

    public boolean getAlwaysOnTop(boolean defaultValue) {
        return value(InstanceConfiguration::hasAlwaysOnTop, InstanceConfiguration::getAlwaysOnTop, defaultValue);
    }

    public String getBackGroundColor(String defaultValue) {
        return text(InstanceConfiguration::getBackGroundColor, defaultValue);
    }

    public boolean isCombiReader(boolean defaultValue) {
        return value(InstanceConfiguration::hasCombiReader, InstanceConfiguration::getCombiReader, defaultValue);
    }

    public boolean getDebug(boolean defaultValue) {
        return value(InstanceConfiguration::hasDebug, InstanceConfiguration::getDebug, defaultValue);
    }

    public boolean getDisableCancel(boolean defaultValue) {
        return value(InstanceConfiguration::hasDisableCancel, InstanceConfiguration::getDisableCancel, defaultValue);
    }

    public String getFontName(String defaultValue) {
        return text(InstanceConfiguration::getFontName, defaultValue);
    }

    public boolean getFullScreen(boolean defaultValue) {
        return value(InstanceConfiguration::hasFullScreen, InstanceConfiguration::getFullScreen, defaultValue);
    }

    /**
     * SimpleClassFactory passes the instance directory here, so an unset input dir means the
     * instance directory, unresolved.
     */
    public String getInputDir(String defaultValue) {
        return dir(InstanceConfiguration::getInputDir, defaultValue);
    }

    /**
     * Same fallback as getInputDir: the caller's instance directory when no entry sets an output
     * dir.
     */
    public String getOutputDir(String defaultValue) {
        return dir(InstanceConfiguration::getOutputDir, defaultValue);
    }

    /**
     * Reads the entry's interfaceMethod field. SimpleClassFactory calls this with 0 and looks the
     * answer up among its registered factories. When the answer is 2, HospitalityClassFactory
     * builds the dispatcher and generator; any value with no registered factory gets the file
     * dispatcher.
     */
    public int getInterfacingMethod(int defaultValue) {
        return value(InstanceConfiguration::hasInterfaceMethod, InstanceConfiguration::getInterfaceMethod, defaultValue);
    }

    public String getLeft(String defaultValue) {
        return text(InstanceConfiguration::getLeft, defaultValue);
    }

    public String getLogoFile(String defaultValue) {
        return text(InstanceConfiguration::getLogoFile, defaultValue);
    }

    public boolean getPINByPass(boolean defaultValue) {
        return value(InstanceConfiguration::hasPINByPass, InstanceConfiguration::getPINByPass, defaultValue);
    }

    /**
     * Reads the entry's port field, not receiptPort or EVTPort.
     */
    public int getRequestPort(int defaultValue) {
        return value(InstanceConfiguration::hasPort, InstanceConfiguration::getPort, defaultValue);
    }

    /**
     * Resolved against MELVIRO_HOME like the other directories when relative.
     */
    public String getReceiptDir(String defaultValue) {
        return dir(InstanceConfiguration::getReceiptDir, defaultValue);
    }

    public int getReceiptPort(int defaultValue) {
        return value(InstanceConfiguration::hasReceiptPort, InstanceConfiguration::getReceiptPort, defaultValue);
    }

    public int getReceiptWidth(int defaultValue) {
        return value(InstanceConfiguration::hasReceiptWidth, InstanceConfiguration::getReceiptWidth, defaultValue);
    }

    public boolean getSendReceipt(boolean defaultValue) {
        return value(InstanceConfiguration::hasSendReceipt, InstanceConfiguration::getSendReceipt, defaultValue);
    }

    public String getTop(String defaultValue) {
        return text(InstanceConfiguration::getTop, defaultValue);
    }

    public String getWatermark(String defaultValue) {
        return text(InstanceConfiguration::getWatermark, defaultValue);
    }

    public boolean getAvsDetailsMandatory(boolean defaultValue) {
        return value(InstanceConfiguration::hasAvsDetailsMandatory, InstanceConfiguration::getAvsDetailsMandatory, defaultValue);
    }

    public boolean getUseAvsRules(boolean defaultValue) {
        return value(InstanceConfiguration::hasUseAvsRules, InstanceConfiguration::getUseAvsRules, defaultValue);
    }

    public int getAvsRuleIndex(int defaultValue) {
        return value(InstanceConfiguration::hasAvsRuleIndex, InstanceConfiguration::getAvsRuleIndex, defaultValue);
    }

    /**
     * Reads the entry's nextReceiptNumber field through its has method; the answer is an int.
     */
    public int getNextrecieptno(int defaultValue) {
        return value(InstanceConfiguration::hasNextReceiptNumber, InstanceConfiguration::getNextReceiptNumber, defaultValue);
    }

    public int getReferralMode(int defaultValue) {
        return value(InstanceConfiguration::hasReferralMode, InstanceConfiguration::getReferralMode, defaultValue);
    }

    /**
     * Reads the entry's extendedPinMessage field.
     */
    public boolean getExtendPinMessage(boolean defaultValue) {
        return value(InstanceConfiguration::hasExtendedPinMessage, InstanceConfiguration::getExtendedPinMessage, defaultValue);
    }

    public int getPinPadPort(int defaultValue) {
        return value(InstanceConfiguration::hasPinPadPort, InstanceConfiguration::getPinPadPort, defaultValue);
    }

    public int getWindowsSize(int defaultValue) {
        return value(InstanceConfiguration::hasWindowsSize, InstanceConfiguration::getWindowsSize, defaultValue);
    }

    public boolean getExtendedDebug(boolean defaultValue) {
        return value(InstanceConfiguration::hasExtendedDebug, InstanceConfiguration::getExtendedDebug, defaultValue);
    }

    public boolean getUSACreditDebit(boolean defaultValue) {
        return value(InstanceConfiguration::hasUSACreditDebit, InstanceConfiguration::getUSACreditDebit, defaultValue);
    }

    public boolean getCardNoHashValue(boolean defaultValue) {
        return value(InstanceConfiguration::hasCardNoHashValue, InstanceConfiguration::getCardNoHashValue, defaultValue);
    }

    public boolean getAmountConfirmRequired(boolean defaultValue) {
        return value(InstanceConfiguration::hasAmountConfirmRequired, InstanceConfiguration::getAmountConfirmRequired, defaultValue);
    }

    public boolean getAskCashBack(boolean defaultValue) {
        return value(InstanceConfiguration::hasAskCashBack, InstanceConfiguration::getAskCashBack, defaultValue);
    }

    public boolean getCreditOnly(boolean defaultValue) {
        return value(InstanceConfiguration::hasCreditOnly, InstanceConfiguration::getCreditOnly, defaultValue);
    }

    public boolean getHighResolution(boolean defaultValue) {
        return value(InstanceConfiguration::hasHighResolution, InstanceConfiguration::getHighResolution, defaultValue);
    }

    public boolean getEnableEvtScreen(boolean defaultValue) {
        return value(InstanceConfiguration::hasEnableEvtScreen, InstanceConfiguration::getEnableEvtScreen, defaultValue);
    }

    public boolean getIsHostedEvt(boolean defaultValue) {
        return value(InstanceConfiguration::hasIsHostedEvt, InstanceConfiguration::getIsHostedEvt, defaultValue);
    }

    /**
     * Like every number here, an entry that sets 0 counts as set and hides the default entry's
     * value and the argument.
     */
    public int getResponseTimerTimeout(int defaultValue) {
        return value(InstanceConfiguration::hasResponseTimerTimeout, InstanceConfiguration::getResponseTimerTimeout, defaultValue);
    }

}
