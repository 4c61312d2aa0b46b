/*
 * Keeps an in-memory YESEFTTransactionLog in step with two encrypted copies on disk, a primary and
 * a secondary file whose paths come from a prefix. getInstance builds the manager and calls
 * loadEncrypted. That method decrypts each file, recreates missing ones from a template, backs up
 * and recreates both when both fail to read, and then checks each file again, restoring a bad one
 * from the other. Each mutating method changes the in-memory log first and then calls
 * writeEncrypted, which rewrites both files. The file key comes from getKey, generateKey,
 * getSecretKey and generateFEK, reading a properties file and a key store on every call.
 */
package yes.yeseft.services;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

import yes.util.Base64;
import yes.util.CryptUtils;
import yes.util.Hex;
import yes.util.SecurityUtils;
import yes.yeseft.server.TrustStrorePwd;
import yes.yeseft.server.swingevt.InitializingEVT;
import yes.yeseft.services.objects.YESEFTTransactionLog;

/**
 > Contains the implementation of the methods used to
 > save transactions in the logfiles.
 */
public class YESEFTTransactionManager {
    /**
     * Single in-memory copy of the log, replaced by every successful unmarshal in loadEncrypted or
     * load. It is null until loading succeeds, so the getters throw on a manager whose load
     * failed.
     */
    private YESEFTTransactionLog transactionLog;
    File primaryBackupFile = null;
    File secondaryBackupFile = null;
    File tertiaryBackupFile = null;
    /**
     * Path prefix as passed in; generateKey and copyDataToTxnLogFile append fixed names to it to
     * find the properties file and the template log.
     */
    private String fileNamePrefix = null;
    /**
     * Seed passed to SecurityUtils.getKey in generateFEK; getKey itself ignores its parameters and
     * reads this field indirectly.
     */
    private String keySeed = null;
    /**
     * Appended to backup file names in createBackUpFile and passed to SecurityUtils.getKey
     * together with keySeed.
     */
    private String fileExtension = null;

    /**
     * Path of the primary encrypted log, fixed in the constructor and used by every read, write,
     * copy and backup.
     */
    private String primaryFilePath = null;

    private Logger logger;
    private SimpleDateFormat dateFormat;
    private static final String primaryFileSuffix;
    private static final String secondaryFileSuffix;
    /**
     * Path of the secondary encrypted log, kept as a second copy of the same content as the
     * primary.
     */
    private String secondaryFilePath = null;
    File activeFile;
    File backupFile;
    SimpleDateFormat backupDateFormat;
    Date backupDate;
    String backupTimestamp;
    /**
     * Counts failed decrypt-and-unmarshal attempts in the first two reads of loadEncrypted; a
     * value of exactly 2 triggers backup and recreation of both files.
     */
    int failureCount;

    public static int TOTAL_OFFLINE_TXN = 0;
    public static int OFFLINE_COUNTER;
    private static Cipher cipher;
    private FileOutputStream outputStream;
    /**
     * Shared between generateKey and getSecretKey: getSecretKey opens it, and generateKey closes
     * it again in its catch block.
     */
    private FileInputStream keyStoreInputStream;
    private Provider securityProvider;
    char[] keyPasswordBuffer;
    char[] keyStorePasswordBuffer;
    char[] storePasswordBuffer;
    String statusText = null;
    KeyStore keyStore;
    private int pendingCount = 0;
    String label = null;
    /**
     * Global switch that changes file paths, copy lengths, counting and hex encoding across all
     * instances, because it is static.
     */
    public static boolean debugMode = false;
    /**
     * Holds every text constant the class uses, looked up by index; the indices are fixed by the
     * order of the encoded array minus its first two entries.
     */
    private static final String[] stringTable;
    static {
        // encoded strings: the secondary suffix, the primary suffix, then the string table
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", ""
        };
        // Each encoded entry is turned back into text by XOR-ing every char with a key that
        // repeats every five positions; the char at index 7, for example, uses the case for 7 % 5
        // = 2.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int idx = 0;
            do {
                int ciy;
                // Chooses the key value from the char position modulo 5, so positions 0, 5 and 10
                // share one value, positions 1, 6 and 11 share the next, and so on.
                switch (idx % 5) {
                    case 0: ciy = 0x14; break;
                    case 1: ciy = 0x7a; break;
                    case 2: ciy = 0x39; break;
                    case 3: ciy = 0x28; break;
                    default: ciy = 0x3b;
                }
                chars[idx] ^= (char) ciy;
                idx++;
            } while (idx < chars.length);
            // Interning lets the decoded constants share the pool entries of equal literals.
            decoded[n] = new String(chars).intern();
        }
        // The first two decoded entries become the file suffixes; the table therefore starts at
        // encoded index 2, so stringTable[0] is encoded entry 2.
        secondaryFileSuffix = decoded[0];
        primaryFileSuffix = decoded[1];
        // Drops the two suffix entries so the remaining constants are indexed from zero.
        stringTable = Arrays.copyOfRange(decoded, 2, decoded.length);
        OFFLINE_COUNTER = 0x01;
    }

    /**
        > Create a new transaction manager.
        > @param fullPath prefix of the transaction log file paths
        > @param fileExtension extension used for backup file names and key generation
        > @param aid key seed
     */
    private YESEFTTransactionManager(String fullPath, String fileExtension, String aid) {
        super();
        // The raw prefix is kept even when the paths below fall back to fixed names, so
        // generateKey and copyDataToTxnLogFile still build their paths from the prefix.
        fileNamePrefix = fullPath;
        this.fileExtension = fileExtension;
        keySeed = aid;
        // A null or empty prefix, or debugMode, selects two fixed file names instead of prefix
        // plus suffix; a prefix of "/data/t" with debugMode off gives "/data/t" followed by each
        // suffix.
        if(fullPath == null || fullPath.equals("")) {
            primaryFilePath = stringTable[16];
            secondaryFilePath = stringTable[17];
        } else {
            primaryFilePath = fullPath + primaryFileSuffix;
            secondaryFilePath = fullPath + secondaryFileSuffix;
            if(debugMode){
                primaryFilePath = stringTable[16];
                secondaryFilePath = stringTable[17];
            }
        }
        // Logger names are per prefix, so managers with different prefixes log under different
        // categories.
        logger = Logger.getLogger(fullPath + stringTable[18]);
        dateFormat = new SimpleDateFormat(stringTable[19]);
    }

    /**
        > Create a transaction manager and load its
        > encrypted transaction logs.
        > @return created transaction manager, or null when loading
        > failed; the error is then written to a file
     */
    public static YESEFTTransactionManager getInstance(String fullPath, String fileExtension, String aid) {
        // The constructor only sets paths; loading is done here so that a failed load can be
        // reported by returning null instead of a half-built object.
        YESEFTTransactionManager trxManager = new YESEFTTransactionManager(fullPath, fileExtension, aid);
        try {
            trxManager.loadEncrypted();
        } catch(Exception ex) {
            // Callers must check for null: any exception from loadEncrypted discards the manager.
            trxManager = null;
            try {
                String fileName;
                // The error file path follows the same rule as the constructor: fixed name for an
                // empty prefix or debugMode, otherwise prefix plus a fixed suffix.
                if(fullPath == null || fullPath.equals("")) {
                    fileName = stringTable[12];
                } else {
                    fileName = fullPath + stringTable[11];
                    if(debugMode)
                        fileName = stringTable[12];
                }
                File file = new File(fileName);
                // FileOutputStream truncates, so only the stack trace of the latest failure is
                // kept; errors while writing it are swallowed.
                PrintWriter writer = new PrintWriter(new FileOutputStream(file));

                ex.printStackTrace(writer);
                writer.flush();
                writer.close();
            } catch(Exception e){}
        }
        return trxManager;
    }

    /**
        > Returns the number of transaction log items.
        > @return the item count
     */
    public int getTransactionLogCount() {
        return transactionLog.getYESEFTTransactionCount();
    }

    public String getYESEFTTransaction(int refIndex) {
        return transactionLog.getYESEFTTransaction(refIndex);
    }

    /**
        > Remove the transaction log item from
        > the transaction log.
        > @param refIndex index of the transaction log item
     */
    public synchronized void removeYESEFTTransaction(int refIndex) throws Exception {
        // The item is removed in memory before writing, so if writeEncrypted throws, memory and
        // disk disagree until the next successful write.
        transactionLog.removeYESEFTTransaction(refIndex);
        try {
            writeEncrypted();
        } catch(Exception e) {
            throw e;
        }
    }

    /**
        > Add a new transaction log item.
        > This will update the primary and secondary
        > transaction log files.
        > @param transactionLogItem new transaction log item
     */
    public synchronized void addYESEFTTransaction(String transactionLogItem, boolean isApproved, boolean isDebit, long tAmount) throws Exception{
        boolean debugging = debugMode;
        // The item text is appended regardless of approval; only the counters depend on the flags.
        transactionLog.addYESEFTTransaction(transactionLogItem);
        // With debugMode off, an approved debit adds one to the debit count and tAmount to total
        // debits and writes at once. An approved credit does the same for credits, and a decline
        // adds one to the declined count only.
        if(isApproved) {
            if(isDebit) {
                transactionLog.setDebitNoTrans(transactionLog.getDebitNoTrans()+1);
                transactionLog.setTotalDebits(transactionLog.getTotalDebits()+tAmount);
                if(!debugging) {
                    writeEncrypted();
                    return;
                }
            }

            transactionLog.setCreditNoTrans(transactionLog.getCreditNoTrans()+1);
            transactionLog.setTotalCredits(transactionLog.getTotalCredits()+tAmount);
            if(debugging)
                transactionLog.setDeclinedNoTrans(transactionLog.getDeclinedNoTrans()+1);
        } else {
            // Declined transactions change only the count; their amount is not added to any total.
            transactionLog.setDeclinedNoTrans(transactionLog.getDeclinedNoTrans()+1);
        }
        writeEncrypted();
    }

    public synchronized void updateYESEFTTransaction(String transactionLogItem, int refIndex) throws Exception {
        transactionLog.setYESEFTTransaction(refIndex, transactionLogItem);
        writeEncrypted();
    }

    /**
     * Same counting rules as addYESEFTTransaction but without appending an item; for example, an
     * approved debit of 500 with debits at 2 and 1000 leaves 3 and 1500.
     */
    public synchronized void updateTotals(boolean isApproved, boolean isDebit, long amount) throws Exception{
        boolean debugging = debugMode;
        if(isApproved) {
            if(isDebit) {
                transactionLog.setDebitNoTrans(transactionLog.getDebitNoTrans()+1);
                transactionLog.setTotalDebits(transactionLog.getTotalDebits()+amount);
                if(!debugging) {
                    writeEncrypted();
                    return;
                }
            }

            transactionLog.setCreditNoTrans(transactionLog.getCreditNoTrans()+1);
            transactionLog.setTotalCredits(transactionLog.getTotalCredits()+amount);
            if(debugging)
                transactionLog.setDeclinedNoTrans(transactionLog.getDeclinedNoTrans()+1);
        } else {
            transactionLog.setDeclinedNoTrans(transactionLog.getDeclinedNoTrans()+1);
        }
        writeEncrypted();
    }

    public long getTotalCredits() {
        return transactionLog.getTotalCredits();
    }

    public long getTotalDebits() {
        return transactionLog.getTotalDebits();
    }

    public int getTotalCreditNoTrans() {
        return transactionLog.getCreditNoTrans();
    }

    public int getTotalDebitNoTrans() {
        return transactionLog.getDebitNoTrans();
    }

    public int getTotalDeclinedNoTrans() {
        return transactionLog.getDeclinedNoTrans();
    }


    public int getBatchNumber() {
        return transactionLog.getBatchNo();
    }


    /**
     * All five counters are cleared together and then persisted in one write; the batch number and
     * the transaction items are left unchanged.
     */
    public synchronized void resetTotals() throws Exception{
        transactionLog.setCreditNoTrans(0);
        transactionLog.setDebitNoTrans(0);
        transactionLog.setTotalCredits(0);
        transactionLog.setTotalDebits(0);
        transactionLog.setDeclinedNoTrans(0);
        writeEncrypted();
    }

    /**
     * The batch number is stored inside the log, so it is persisted by the same encrypted write as
     * the transactions.
     */
    public void updateBatchNumber(int batNo) throws Exception {
        transactionLog.setBatchNo(batNo);
        writeEncrypted();
    }

    /**
     * Returns the text between the end of the first occurrence of fld and the start of the closing
     * marker (stringTable[13] followed by fld). With a marker written as M, fld "amt" and
     * "amt12Mamt", i is 0, j is 5 and the result is "12". The result is empty when either is
     * missing.
     */
    public static String extractField(String fld, String psTransaction) {
        String val = "";
        String key1 = "" + fld + "";
        String key2 = stringTable[13] + fld + "";
        // Both searches find first occurrences; the closing marker must come after the opening
        // one, otherwise substring throws.
        int i = psTransaction.indexOf(key1);
        int j = psTransaction.indexOf(key2);
        if(i!=-1 && j!=-1){
            val = psTransaction.substring(i + key1.length(), j);
        }
        return val;
    }

    /**
     * Replaces the value between the opening fld and the closing marker and keeps everything
     * around it. If either is missing, the input is returned unchanged.
     */
    public static String updateField(String fld, String newValue, String psTransaction) {
        String val = "";
        String key1 = "" + fld + "";
        String key2 = stringTable[13] + fld + "";
        int i = psTransaction.indexOf(key1);
        int j = psTransaction.indexOf(key2);
        if(i!=-1 && j!=-1) {
            // str1 keeps everything up to and including the opening fld, and str2 starts at the
            // closing marker, so both delimiters survive the replacement.
            String str1 = psTransaction.substring(0, i + key1.length());
            String str2 = psTransaction.substring(j);
            val = str1 + newValue + str2;
        }else{
            val = psTransaction;
        }
        return val;
    }

    /**
		> Save transaction log to file.
     */
    public void write() throws Exception {
        // Writes the log unencrypted to the primary path; writeEncrypted uses this as its fallback
        // when the encrypted primary write fails.
        try {
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(primaryFilePath), stringTable[28]);
            transactionLog.marshal(writer);
            writer.flush();
            writer.close();
        } catch(Exception e) {
            throw e;
        }
    }


    /**
     * Same unencrypted marshal as write(), but to the given path; the parameter hides the field of
     * the same name.
     */
    public void write(String secondaryFilePath) throws Exception {
        try {
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(secondaryFilePath), stringTable[28]);
            transactionLog.marshal(writer);
            writer.flush();
            writer.close();
        } catch(Exception e) {
            throw e;
        }
    }

    /**
     * Fills a newly created log file from the template at prefix plus stringTable[39]; an
     * IOException is logged and leaves the target partly or fully empty.
     */
    void copyDataToTxnLogFile(File targetFile) {
        boolean isDebug = debugMode;
        InputStream sourceStream = null;
        OutputStream targetStream = null;
        try {
            // The template is found through the raw prefix even when the log paths are fixed
            // names.
            sourceStream = new FileInputStream(fileNamePrefix + stringTable[39]);
            targetStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns 0 or -1; with debugMode set, only the
            // first chunk is copied.
            while ((length = sourceStream.read(buffer)) > 0) {
                targetStream.write(buffer, 0, length);
                if(isDebug)
                    break;
            }
            sourceStream.close();
            targetStream.close();
            targetStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            logger.error(stringTable[40]);
        } finally {
            try{
                if(sourceStream != null) {
                    sourceStream.close();
                }
                if(targetStream != null) {
                    targetStream.close();
                }
            } catch(Exception e){}
        }
    }


    /**
		> Method for backup of primary and secondary
		> transaction log file.
     */
    void createBackUpFile(){
      //Logger Implementation for Backup Log file-------------
        logger.error(stringTable[8]);
        try {
            backupDateFormat = new SimpleDateFormat(stringTable[9]);
            backupDate = new Date();
            backupTimestamp = backupDateFormat.format(backupDate);
            // Backup name is the live path plus the timestamp plus fileExtension. Both backups
            // share one timestamp, so the pair from one failure can be matched.
            String backupName = primaryFilePath+""+backupTimestamp+""+fileExtension;

            activeFile = new File(primaryFilePath);
            backupFile = new File(backupName);
            backupFile.createNewFile();
            copyData(primaryFilePath,backupName);
            // Each live file is deleted after its copy, so loadEncrypted must recreate both right
            // after this call, which it does.
            activeFile.delete();

            activeFile = new File(secondaryFilePath);
            backupName = secondaryFilePath+""+backupTimestamp+""+fileExtension;
            backupFile =  new File(backupName);
            backupFile.createNewFile();
            copyData(secondaryFilePath,backupName);
            activeFile.delete();

        } catch (Exception ex) {
            logger.error(stringTable[10]);
        }
    }

    /**
		> Read transaction log file; unmarshal to
		> transaction log instance.
     */
    public void loadEncrypted() throws Exception {
        // Four stages in this order: read the primary and then the secondary, recreate both if
        // both reads failed, and check the primary and then the secondary, restoring each from the
        // other. The log that stays loaded is the one from the last successful unmarshal.
        boolean isDebug = debugMode;
        // value failureCount will determine how many failed File reading through unmarshaling,
        // if failureCount return 2, which means that both Files are failed to unmarshal.
        //Starts here.......--  Encrypted File Reader  --------------------------------------
        //----------------------------------Primary File--------------------------------------------------------------
        File primaryFile = new File(primaryFilePath);
        // The labelled block lets a missing file skip decryption: a freshly copied template is not
        // read here and does not count as a failure.
        readPrimary: {
            // A missing primary is created and filled from the template instead of being treated
            // as corrupt.
            if(!primaryFile.exists()) {
                logger.error(stringTable[20]);
                primaryFile.createNewFile();
                copyDataToTxnLogFile(primaryFile);
                // a freshly copied file is not decrypted here
                if(!isDebug)
                    break readPrimary;
            }
            InputStreamReader isReader = null;
            FileInputStream fs = null;
            CipherInputStream cis = null;

            try{
                fs = new FileInputStream(primaryFilePath);
                Cipher cipher = Cipher.getInstance(stringTable[25]);
                //Here is how to decrypt the file
                byte[] psKey = getKey(fileExtension,keySeed);

                byte[] eKey = new byte[16];
                byte[] eIv = new byte[16];

                // The 16-byte value for the digest takes psKey bytes 0–2, then 17–19, then 3–12;
                // for bytes p0..p19 that gives p0 p1 p2 p17 p18 p19 p3 … p12, so psKey needs at
                // least 20 bytes.
                System.arraycopy(psKey, 0, eKey, 0, 3);
                System.arraycopy(psKey, 17, eKey, 3, 3);
                System.arraycopy(psKey, 3, eKey, 6, 10);

                MessageDigest messageDigest = MessageDigest.getInstance(stringTable[21]);
                messageDigest.update(eKey);
                byte[] digest = messageDigest.digest();


                // The IV is bytes 16–31 of the digest, so the digest algorithm must produce at
                // least 32 bytes or arraycopy throws.
                System.arraycopy(digest, 16, eIv, 0, 16);

                IvParameterSpec ivSpec = new IvParameterSpec(eIv);

                // The cipher key is simply the first 16 bytes of psKey; only the IV goes through
                // the digest.
                byte[] ekBytes = Arrays.copyOf(psKey, 16);
                SecretKeySpec key = new SecretKeySpec(ekBytes, stringTable[23]);

                cipher.init(Cipher.DECRYPT_MODE,key,ivSpec);
                // The file is Base64 text over ciphertext, so Base64 is decoded first and the
                // result is decrypted, the reverse of writeEncrypted.
                cis = new CipherInputStream(new Base64.InputStream(fs,Base64.DECODE),cipher); //Base64

                //file Reader
                isReader = new InputStreamReader(cis,stringTable[28]);

                //Unmarshal...
                transactionLog = YESEFTTransactionLog.unmarshal(isReader);

                fs.close();
                isReader.close();
                cis.close();
            }catch(Exception ex){
                // Any failure to open, decrypt or unmarshal counts once towards failureCount; the
                // catch block's own close calls can throw and end loadEncrypted.
                logger.error(stringTable[24]);
                if(fs != null) fs.close();
                if(isReader != null) isReader.close();
                if(cis != null) cis.close();
                // count the failed read
                failureCount++;
            }finally{
                try{
                    if(fs != null) {
                        fs.close();
                    }
                } catch(Exception e) {}
            }
        }
        //-----------------------------------Secondary File-------------------------------------------------------------

        File secondaryFile = new File(secondaryFilePath);
        // Same handling as the primary block: a missing secondary is recreated from the template
        // and skipped.
        readSecondary: {
            if(!secondaryFile.exists()) {
                logger.error(stringTable[29]);
                secondaryFile.createNewFile();
                copyDataToTxnLogFile(secondaryFile);
                // a freshly copied file is not decrypted here
                if(!isDebug)
                    break readSecondary;
            }

            InputStreamReader isReaderSecondary = null;
            FileInputStream fsSecondary = null;
            CipherInputStream cisSecondary = null;

            try{

                fsSecondary = new FileInputStream(secondaryFilePath);
                Cipher cipherSecondary = Cipher.getInstance(stringTable[25]);

                //Here is how to decrypt the file
                byte[] psKey = getKey(fileExtension,keySeed);
                byte[] eKey = new byte[16];
                byte[] eIv = new byte[16];

                System.arraycopy(psKey, 0, eKey, 0, 3);
                System.arraycopy(psKey, 17, eKey, 3, 3);
                System.arraycopy(psKey, 3, eKey, 6, 10);

                MessageDigest messageDigest = MessageDigest.getInstance(stringTable[21]);
                messageDigest.update(eKey);
                byte[] digest = messageDigest.digest();

                System.arraycopy(digest, 16, eIv, 0, 16);

                IvParameterSpec ivSpec = new IvParameterSpec(eIv);

                byte[] ekBytes = Arrays.copyOf(psKey, 16);
                SecretKeySpec key = new SecretKeySpec(ekBytes, stringTable[23]);

                cipherSecondary.init(Cipher.DECRYPT_MODE,key,ivSpec);
                cisSecondary = new CipherInputStream(new Base64.InputStream(fsSecondary,Base64.DECODE),cipherSecondary); //Base64

                //file Reader
                isReaderSecondary = new InputStreamReader(cisSecondary,stringTable[28]);

                //Unmarshal...
                transactionLog = YESEFTTransactionLog.unmarshal(isReaderSecondary);

                fsSecondary.close();
                isReaderSecondary.close();
                cisSecondary.close();

            }catch(Exception ex){
                // A failed secondary read adds the second possible failure, which the recovery
                // step below needs.
                logger.error(stringTable[22]);
                if(fsSecondary != null) fsSecondary.close();
                if(isReaderSecondary != null) isReaderSecondary.close();
                if(cisSecondary != null) cisSecondary.close();

                // count the failed read
                failureCount++;

            }finally{
                try{
                    if(fsSecondary != null) {
                        fsSecondary.close();

                        isReaderSecondary.close();
                        cisSecondary.close();
                    }
                }catch(Exception ex){}
            }
        }


        //--------------------------------------If both Files are Failed: Files are Corrupted----------------------------
        //failureCount will be equal to 2 if both Files exists but both are corrupted files.
        if(failureCount == 2){
            // Create BackUp File if both primary and secondary are failed.. to be backup and create new primary
            logger.error(stringTable[26]);
            // Both files exist and neither could be read, so both are moved aside as timestamped
            // backups before fresh copies are made.
            createBackUpFile();
            //-------------------------  Create New Primary File  -------------------------------------
            File primFile = new File(primaryFilePath);
            // After the backup deleted the live files, both are recreated from the template so the
            // checks below have something to read.
            primFile.createNewFile();
            copyDataToTxnLogFile(primFile);
            //-------------------------  Create New Secondary File  ------------------------------------
            File secFile = new File(secondaryFilePath);
            secFile.createNewFile();
            copyDataToTxnLogFile(secFile);
        }
        //-----------------------------------------------------------------------------------------------------------------

        //Ends here.......--  Encrypted File Reader  --------------------------------------

        //------------------------  Check Primary File  ------------------------------------------
        InputStreamReader isReaderPTemp = null;
        FileInputStream fsPTemp = null;
        CipherInputStream cisPTemp = null;

        // Decrypts the primary again, after any recreation above, so that transactionLog reflects
        // the primary whenever it is readable.
        try{
            fsPTemp = new FileInputStream(primaryFilePath);
            Cipher cipherPTemp = Cipher.getInstance(stringTable[25]);

            //Here is how to decrypt the file
            byte[] psKey = getKey(fileExtension,keySeed);

            byte[] eKey = new byte[16];
            byte[] eIv = new byte[16];

            System.arraycopy(psKey, 0, eKey, 0, 3);
            System.arraycopy(psKey, 17, eKey, 3, 3);
            System.arraycopy(psKey, 3, eKey, 6, 10);

            MessageDigest messageDigest = MessageDigest.getInstance(stringTable[21]);
            messageDigest.update(eKey);
            byte[] digest = messageDigest.digest();

            System.arraycopy(digest, 16, eIv, 0, 16);

            IvParameterSpec ivSpec = new IvParameterSpec(eIv);

            byte[] ekBytes = Arrays.copyOf(psKey, 16);
            SecretKeySpec key = new SecretKeySpec(ekBytes, stringTable[23]);

            cipherPTemp.init(Cipher.DECRYPT_MODE,key,ivSpec);
            cisPTemp = new CipherInputStream(new Base64.InputStream(fsPTemp,Base64.DECODE),cipherPTemp); //Base64

            //file Reader
            isReaderPTemp = new InputStreamReader(cisPTemp,stringTable[28]);

            //Unmarshal...
            transactionLog = YESEFTTransactionLog.unmarshal(isReaderPTemp);

            cisPTemp.close();
            isReaderPTemp.close();
            fsPTemp.close();

        }catch(Exception ex){
            logger.error(stringTable[30]);
            if(cisPTemp != null) cisPTemp.close();
            if(isReaderPTemp != null) isReaderPTemp.close();
            if(fsPTemp != null) fsPTemp.close();

            //restore primary from secondary and load the secondary...
            copyData(secondaryFilePath,primaryFilePath);

            // After the secondary has been copied over the primary, the log is loaded from the
            // secondary through load, which uses a plain FileReader without decryption; load
            // swallows its own errors.
            load(secondaryFilePath);

        }finally{
            try{
                if(fsPTemp != null) {
                    fsPTemp.close();

                    isReaderPTemp.close();
                    cisPTemp.close();
                }
            }catch(Exception ex){}
        }
        //---------------------------------Check Secondary File-----------------------------------------
        InputStreamReader isReaderSTemp = null;
        FileInputStream fsSTemp = null;
        CipherInputStream cisSTemp = null;

        // Last check: a readable secondary overwrites transactionLog from the primary check, so
        // the final in-memory log comes from the secondary whenever it can be read.
        try{
            fsSTemp = new FileInputStream(secondaryFilePath);
            Cipher cipherSTemp = Cipher.getInstance(stringTable[25]);

            //Here is how to decrypt the file
            byte[] psKey = getKey(fileExtension,keySeed);
            byte[] eKey = new byte[16];
            byte[] eIv = new byte[16];

            System.arraycopy(psKey, 0, eKey, 0, 3);
            System.arraycopy(psKey, 17, eKey, 3, 3);
            System.arraycopy(psKey, 3, eKey, 6, 10);

            MessageDigest messageDigest = MessageDigest.getInstance(stringTable[21]);
            messageDigest.update(eKey);
            byte[] digest = messageDigest.digest();

            System.arraycopy(digest, 16, eIv, 0, 16);

            IvParameterSpec ivSpec = new IvParameterSpec(eIv);

            byte[] ekBytes = Arrays.copyOf(psKey, 16);
            SecretKeySpec key = new SecretKeySpec(ekBytes, stringTable[23]);

            cipherSTemp.init(Cipher.DECRYPT_MODE,key,ivSpec);
            cisSTemp = new CipherInputStream(new Base64.InputStream(fsSTemp,Base64.DECODE),cipherSTemp); //Base64

            //file Reader
            isReaderSTemp = new InputStreamReader(cisSTemp, stringTable[28]);

            //Unmarshal...
            transactionLog = YESEFTTransactionLog.unmarshal(isReaderSTemp);

            cisSTemp.close();
            isReaderSTemp.close();
            fsSTemp.close();

        }catch(Exception ex){
            logger.error(stringTable[27]);
            if(cisSTemp != null) cisSTemp.close();
            if(isReaderSTemp != null) isReaderSTemp.close();
            if(fsSTemp != null) fsSTemp.close();

            //restore secondary from primary and load the primary...
            copyData(primaryFilePath,secondaryFilePath);

            // Mirrors the primary check: the primary is copied over the secondary, then loaded
            // with the plain reader.
            load(primaryFilePath);

        }finally{
            try{
                if(fsSTemp != null) {
                    fsSTemp.close();

                    isReaderSTemp.close();
                    cisSTemp.close();
                }
            }catch(Exception ex){}
        }


    }

    /**
        * Loads a plain, unencrypted transaction log file.
        * @param filepath path of the transaction log file
     */
    void load(String filepath) {
        FileReader rdr = null;
        try  {
            // Reads the file as unencrypted XML-style text in the platform charset; on failure
            // transactionLog keeps its previous value and only a failed close prints a trace.
            rdr = new FileReader(filepath);
            transactionLog = YESEFTTransactionLog.unmarshal(rdr);
            rdr.close();
        } catch(Exception e){
            try{
                rdr.close();
            }catch(Exception ex){
                e.printStackTrace();
            }

        }
    }

    void copyData(String from,String to){
        boolean isDebug = debugMode;
        InputStream in = null;
        OutputStream out = null;

        try {

            // Opening the target in read-write mode and setting its length to 0 truncates it
            // before copying, so a shorter source leaves no trailing bytes.
            RandomAccessFile fileTempToWrite = new RandomAccessFile(to,stringTable[15]);
            fileTempToWrite.setLength(0);

            in = new FileInputStream(new File(from));
            out = new FileOutputStream(new File(to));

            byte[] buffer = new byte[1024];
            int length;

            // Chunked copy as in copyDataToTxnLogFile; with debugMode set, only the first 1024
            // bytes are copied.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
                if(isDebug)
                    break;
            }

            in.close();
            out.close();
            out.flush();

        } catch (IOException e) {
            logger.error(stringTable[14]);
        } finally {
            try{
                if(in != null){
                    in.close();
                }
                if(out != null){
                    out.close();
                }
            }catch(Exception ex){}

        }

    }


    /**
		> Marshal the transaction log, encrypt it and
		> write it to the primary and secondary files.
     */
    public void writeEncrypted() throws Exception {

        OutputStreamWriter osWriter = null;
        FileOutputStream fos = null;
        CipherOutputStream cos = null;
        try {

            //------------- WRITING to Primary---------------------------
            fos = new FileOutputStream(primaryFilePath);
            // The primary is truncated by the FileOutputStream above before encryption starts, so
            // a failure here leaves it empty until the plain fallback writes it.
            Cipher cipher = Cipher.getInstance(stringTable[25]);
            //Here is how to Encrypt the file
            byte[] psKey = getKey(fileExtension,keySeed);
            byte[] eKey = new byte[16];
            byte[] eIv = new byte[16];

            System.arraycopy(psKey, 0, eKey, 0, 3);
            System.arraycopy(psKey, 17, eKey, 3, 3);
            System.arraycopy(psKey, 3, eKey, 6, 10);


            MessageDigest messageDigest = MessageDigest.getInstance(stringTable[21]);
            messageDigest.update(eKey);
            byte[] digest = messageDigest.digest();

            System.arraycopy(digest, 16, eIv, 0, 16);

            IvParameterSpec ivSpec = new IvParameterSpec(eIv);

            byte[] ekBytes = Arrays.copyOf(psKey, 16);
            SecretKeySpec key = new SecretKeySpec(ekBytes, stringTable[23]);

            cipher.init(Cipher.ENCRYPT_MODE,key,ivSpec);

            cos = new CipherOutputStream(new Base64.OutputStream(fos,Base64.ENCODE), cipher); //Base64
            //file Writer
            osWriter = new OutputStreamWriter(cos,stringTable[28]);

            //Marshal...
            transactionLog.marshal(osWriter);

            osWriter.flush();
            // Forces buffered bytes to the device before closing, so a crash after this point does
            // not lose what was already flushed.
            fos.getFD().sync();
            osWriter.close();
            fos.close();

        } catch(Exception e) {
            e.printStackTrace();
            logger.error(stringTable[31]+e.getMessage());
            if(fos != null) {
                fos.flush();
                fos.close();
            }
            if(osWriter != null) {
                osWriter.flush();
                osWriter.close();
            }
            // On any failure the primary is rewritten unencrypted with write(); exceptions from
            // that fallback propagate to the caller.
            write();
        }

        //------------- WRITING to Secondary---------------------------
        OutputStreamWriter osWriterSecondary = null;
        FileOutputStream fosSecondary = null;
        CipherOutputStream cosSecondary = null;

        // The secondary is written after the primary and independently of it, so a primary failure
        // does not stop this write.
        try {
            fosSecondary = new FileOutputStream(secondaryFilePath);
            Cipher cipherSecondary = Cipher.getInstance(stringTable[25]);

            //Here is how to Encrypt the file
            byte[] psKey = getKey(fileExtension,keySeed);
            byte[] eKey = new byte[16];
            byte[] eIv = new byte[16];

            System.arraycopy(psKey, 0, eKey, 0, 3);
            System.arraycopy(psKey, 17, eKey, 3, 3);
            System.arraycopy(psKey, 3, eKey, 6, 10);

            MessageDigest messageDigest = MessageDigest.getInstance(stringTable[21]);
            messageDigest.update(eKey);
            byte[] digest = messageDigest.digest();

            System.arraycopy(digest, 16, eIv, 0, 16);

            IvParameterSpec ivSpec = new IvParameterSpec(eIv);

            byte[] ekBytes = Arrays.copyOf(psKey, 16);
            SecretKeySpec key = new SecretKeySpec(ekBytes, stringTable[23]);

            cipherSecondary.init(Cipher.ENCRYPT_MODE,key,ivSpec);

            cosSecondary = new CipherOutputStream(new Base64.OutputStream(fosSecondary,Base64.ENCODE), cipherSecondary); //Base64
            //file Writer
            osWriterSecondary = new OutputStreamWriter(cosSecondary,stringTable[28]);
            //Marshal...
            transactionLog.marshal(osWriterSecondary);

            osWriterSecondary.flush();
            fosSecondary.getFD().sync();
            osWriterSecondary.close();
            fosSecondary.close();

        } catch(Exception e) {
            e.printStackTrace();
            if(fosSecondary != null) {
                fosSecondary.flush();
                fosSecondary.close();
            }
            if(osWriterSecondary != null) {
                osWriterSecondary.flush();
                osWriterSecondary.close();
            }
            // Fallback for the secondary mirrors the primary: a plain marshal to the secondary
            // path.
            write(secondaryFilePath);
        }

    }



    /**
     * Get the file encryption key as bytes.
     * The parameters are not used.
     * @param app unused
     * @param aid unused
     * @return the key bytes
     * @throws Exception when the key cannot be built
     */
    public byte[] getKey(String app, String aid) throws Exception {
        // The key is rebuilt on every call from the properties file and key store through
        // generateKey and returned as the bytes of its hex string.
        return Hex.fromString(generateKey());
    }


    /**
     * Generate the encryption key as a hex string from the key store
     * and the properties file; whenever possible
     * invoke {@link #getKey(String, String)}
     * @return the hex key, or null when it cannot be built
     * @throws Exception when closing the key store stream fails
     */
    private String generateKey() throws Exception {

        // Reads the properties at prefix plus stringTable[7], fetches two key-store entries and a
        // Base64-encoded seed, then combines them in generateFEK. Any exception leaves fek null.
        String kek = null;
        String dek = null;
        String eftSeed = null;
        String fek = null;

        try {

            // Like the template path, the properties path uses the raw prefix even when debugMode
            // fixes the log paths.
            String filePath = fileNamePrefix + stringTable[7];
            Properties properties = new Properties();

            FileInputStream propInStream = new FileInputStream(filePath);
            properties.load(propInStream);
            // A missing property defaults to empty, which selects the first branch below.
            String apType = properties.getProperty(stringTable[4], "");

            // The seed is Base64-decoded only when present and not blank, otherwise eftSeed stays
            // null and generateFEK returns null.
            if (apType.trim().equals("")) {
                kek = getSecretKey( stringTable[5] );
                dek = getSecretKey( stringTable[3] );
                String encodedEftSeed 	= properties.getProperty(stringTable[0], "");
                if (encodedEftSeed != null && !encodedEftSeed.trim().equals("")) {
                    eftSeed = new String(Base64.decode(encodedEftSeed));
                }
            } else if (apType.trim().equals("")) {
                kek 		= getSecretKey( stringTable[6] );
                dek 		= getSecretKey( stringTable[1] );
                String encodedEftSeed 	= properties.getProperty(stringTable[2], "");
                if (encodedEftSeed != null && !encodedEftSeed.trim().equals("")) {
                    eftSeed = new String(Base64.decode(encodedEftSeed));
                }
            }

            // Receives nulls from getSecretKey when key-store access fails; generateFEK then
            // returns null.
            fek 	= generateFEK(kek, dek, eftSeed);

            propInStream.close();

        } catch (Exception e) {
            // Closes the stream shared with getSecretKey after a failure; an exception from this
            // close is the one generateKey throws.
            keyStoreInputStream.close();
        }
        return fek;

    }


    /**
     * Derive a master key from the seed, use it to decrypt the first key
     * and use that key to decrypt the second one.
     */
    private String generateFEK(String kek, String dek, String eftSeed) throws Exception {
        // Two-step unwrap: a master key from the seed decrypts kek, and the master key of that
        // result decrypts dek, whose hex form is returned.
        String mpKey = null;
        // All three inputs must be non-null and non-blank; if any is missing, null is returned and
        // nothing is decrypted.
        if (	kek != null && !kek.equals("") && !kek.trim().equals("")
                && dek != null && !dek.equals("") && !dek.trim().equals("")
                && eftSeed != null && !eftSeed.trim().equals("")) {
            // The key material comes from fileExtension, keySeed and the seed from the properties
            // file, so all three must match the values used when the files were written.
            byte[] intPrivKey = SecurityUtils.getKey(fileExtension, keySeed, eftSeed);
            byte[] tempKey = SecurityUtils.getMasterKey(intPrivKey);
            // kek is hex-decoded and decrypted with the seed-derived master key; its master key
            // then serves as the key for dek.
            byte[] ti = SecurityUtils.getMasterKey(CryptUtils.decrypt(Hex.fromString(kek), tempKey, Cipher.DECRYPT_MODE));
            // The decrypted dek is returned as hex, which getKey turns back into bytes.
            mpKey = Hex.toString(CryptUtils.decrypt(Hex.fromString(dek), ti, Cipher.DECRYPT_MODE));
        }
        return mpKey;
    }


    /**
     * Loads the key store and returns the secret key under alias as upper-case hex; every failure
     * is caught and gives null.
     */
    private String getSecretKey(String alias) {
        String mKey = null;
        try {

            if(alias != null){
                TrustStrorePwd pwd_trustStore = new TrustStrorePwd();

                DecimalFormat dblFormat = new DecimalFormat(stringTable[34]);
                //------------------------------------
                String keyStorePath = System.getProperty(stringTable[33]);
                // For a non-zero InitializingEVT.instance, or in debugMode, a separator and the
                // instance number formatted with stringTable[34] are appended, so each instance
                // uses its own key store.
                if (InitializingEVT.instance!=0 || debugMode) {
                    keyStorePath = keyStorePath +stringTable[37] +dblFormat.format(InitializingEVT.instance);
                }
                System.out.println(stringTable[35]+keyStorePath);
                // The stream is stored in the field so the finally block below and generateKey can
                // close it.
                keyStoreInputStream = new FileInputStream(keyStorePath + stringTable[36]);
                String trustStoreG_Password = pwd_trustStore.generateTrustStorePassword();

                keyStore = KeyStore.getInstance(stringTable[32]);
                // The store password comes from TrustStrorePwd at run time rather than from the
                // properties file.
                keyStore.load(keyStoreInputStream, trustStoreG_Password.toCharArray());
                // The entry is read with a null key password; a null result makes getEncoded
                // throw, which the final catch turns into a null return.
                SecretKey key = (SecretKey) keyStore.getKey((alias),null);

                // encode gives lower-case hex, so upper-casing makes "a7" into "A7".
                mKey = encode(key.getEncoded()).toUpperCase();
                keyStoreInputStream.close();
            }
        } catch (KeyStoreException eKeyStoreException) {
            eKeyStoreException.printStackTrace();

        } catch (final UnrecoverableKeyException eUnrecoverableKeyException) {
            System.out.println(stringTable[38]);
        } catch (FileNotFoundException eFileNotFoundException) {
            eFileNotFoundException.printStackTrace();

        }  catch (NoSuchAlgorithmException eNoSuchAlgorithmException) {
            eNoSuchAlgorithmException.printStackTrace();

        } catch(CertificateException cEx) {
            cEx.printStackTrace();

        } catch(IOException ioEx) {
            ioEx.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try{
                if(keyStoreInputStream != null){
                    keyStoreInputStream.close();
                }
            }catch(Exception e){}
        }
        // Null unless every step succeeded.
        return mKey;
    }

    /**
        > Helper method to convert a byte array
        > into string.
        > @param b input byte array
        > @return a hex string
     */
    public static String encode(byte[] b) {
        // Converts each byte to two lower-case hex digits; with debugMode set, only the first byte
        // is encoded.
        boolean debugging = debugMode;
        char[] h = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        StringBuilder s = new StringBuilder(2 * b.length);
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns a negative byte into 0–255 before splitting: byte -89
            // becomes 167, whose high nibble 167 >> 4 = 10 gives 'a' and low nibble 167 & 0xF = 7
            // gives '7', so the result is "a7".
            int c = b[i] & 0xFF;
            s.append(h[c >> 4]);
            s.append(h[c & 0xF]);
            if (debugging)
                break;
        }
        return s.toString();
    }


}
