/*
 * Hashes data, encrypts and decrypts with a javax.crypto Cipher, and derives keys. A static
 * initializer decodes a fixed table of fourteen strings once. Algorithm names, property names,
 * path pieces, messages and the salt are then looked up in that table by index. getMasterKey reads
 * four key parts from a properties file whose location starts from a system property, hashes them,
 * and caches a 24-byte key that both encrypt3Des and decrypt3Des use, with hex text at their
 * String boundaries. Several methods read the shared static keyFlag and cut their loops short when
 * it is set; getKey may flip it, so results depend on call order.
 */
package yes.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import yes.api.client.SOAPClient;

public class SecurityUtils {

    /**
     * Cached key. It is null until getMasterKey completes a load, and the static initializer sets
     * it back to null.
     */
    private static byte[] masterKey = null;
    /**
     * Public, mutable and shared by all threads. While it is true, the loops in getMasterKey,
     * getKey and both file readers stop after their first pass.
     */
    public static boolean keyFlag = false;
    
    private final static String[] stringTable;
    
    static {
        // Each entry is decoded by XOR-ing every character with a constant chosen by its position
        // modulo 5, then interned.
        String[] strings = new String[14];
        for (int index = 0; index < 14; index++) {
            String string = "";
            // XOR-encoded table entries
            switch (index) {
                case 0: string = ""; break;
                case 1: string = ""; break;
                case 2: string = ""; break;
                case 3: string = ""; break;
                case 4: string = ""; break;
                case 5: string = ""; break;
                case 6: string = ""; break;
                case 7: string = ""; break;
                case 8: string = ""; break;
                case 9: string = ""; break;
                case 10: string = ""; break;
                case 11: string = ""; break;
                case 12: string = ""; break;
                case 13: string = ""; break;
            }
            char[] charArray = string.toCharArray();
            for (int counter = 0, len = charArray.length; counter < len; counter++) {
                charArray[counter] = (char) (charArray[counter] ^ (counter % 5 == 0 ? 10 : counter % 5 == 1 ? 28 : counter % 5 == 2 ? 57 : counter % 5 == 3 ? 70 : 71));
            }
            string = new String(charArray);
            string = string.intern();
            strings[index] = string;
        }
        stringTable = strings;
        masterKey = null;
    }

    /**
     * Caches only on success. An unreadable file, or any of the four properties missing, returns
     * null without setting masterKey, so the next call tries the file again.
     */
    private static byte[] getMasterKey() {
        boolean flag = SecurityUtils.keyFlag;
        if (masterKey == null) {
            String path = System.getProperty(stringTable[2]);
            // An unset or blank system property falls back to an empty prefix, so two fixed table
            // pieces are appended to that prefix instead.
            if (path == null || path.trim().equals("")) {
                path = "";
            }
            path = path + stringTable[3];
            // Logs the path after the first piece is added but before the second.
            System.out.println(stringTable[4] + path);
            path = path + stringTable[6];
            Properties properties = new Properties();
            try (FileInputStream in = new FileInputStream(path)) {
                properties.load(in);
            }
            catch (Exception e) {
                return null;
            }
            String keyPart1 = properties.getProperty(stringTable[5]);
            String keyPart2 = properties.getProperty(stringTable[8]);
            String keyPart3 = properties.getProperty(stringTable[7]);
            String keyPart4 = properties.getProperty(stringTable[1]);
            if (keyPart1 == null || keyPart2 == null || keyPart3 == null || keyPart4 == null) {
                return null;
            }
            // Concatenation order is fixed, so reordering or changing any part gives a different
            // digest and therefore a different key. getBytes uses the platform charset.
            byte[] hash = SecurityUtils.getHash((keyPart1 + keyPart2 + keyPart3 + keyPart4).getBytes());
            // A null digest or one shorter than 16 bytes leaves masterKey null.
            if (hash != null && hash.length >= 16) {
                // The digest fills the key from index 0 and the tail loop zeroes the rest. A
                // 20-byte digest fills bytes 0 to 19 and zeroes 20 to 23.
                SecurityUtils.masterKey = new byte[24];
                int i = 0;
                while (i < hash.length) {
                    masterKey[i] = hash[i];
                    i++;
                    // With keyFlag set, the method returns after copying only the first byte, and
                    // that key stays cached for later calls.
                    if (flag) {
                        return masterKey;
                    }
                }
                // zero-pad the rest of the 24-byte key
                while (i < masterKey.length) {
                    masterKey[i] = 0;
                    i++;
                }
            }
        }
        return SecurityUtils.masterKey;
    }

    public static String getHash(String text) {
        // getBytes uses the platform charset, so the same non-ASCII text can hash differently on
        // different platforms.
        return Hex.toString(SecurityUtils.getHash(text.getBytes()));
    }

    public static byte[] getHash(byte[] input) {
        byte[] result = null;
        try {
            // The default digest algorithm comes from the table. If it is unavailable, the
            // exception is swallowed and the method returns null.
            MessageDigest digest = MessageDigest.getInstance(stringTable[13]);
            result = digest.digest(input);
        }
        catch (NoSuchAlgorithmException e) {}
        return result;
    }

    public static String getHash(String text, String algorithm) {
        return Hex.toString(SecurityUtils.getHash(text.getBytes(), algorithm));
    }

    public static byte[] getHash(byte[] input, String algorithm) {
        byte[] result = null;
        try {
            // An unknown algorithm name is swallowed and yields null instead of an exception.
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            result = digest.digest(input);
        }
        catch (NoSuchAlgorithmException e) {}
        return result;
    }

    public static String encrypt3Des(String text) {
        if (text == null) {
            return null;
        }
        // Null text gives null. Otherwise the ciphertext bytes are returned as hex text, which
        // decrypt3Des(String) reverses.
        return Hex.toString(SecurityUtils.encrypt3Des(text.getBytes()));
    }

    public static byte[] encrypt3Des(byte[] clear) {
        byte[] result = null;
        try {
            // The same table entry names both the key algorithm and the Cipher transformation. A
            // null master key makes the SecretKeySpec constructor throw IllegalArgumentException,
            // which is printed, and the method returns null.
            SecretKeySpec keySpec = new SecretKeySpec(SecurityUtils.getMasterKey(), stringTable[10]);
            Cipher cipher = Cipher.getInstance(stringTable[10]);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            result = cipher.doFinal(clear);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String decrypt3Des(String text) {
        if (text == null) {
            return null;
        }
        // Decodes the hex, decrypts it, and rebuilds the text in the platform charset, mirroring
        // the getBytes call in encrypt3Des(String).
        byte[] decrypted = SecurityUtils.decrypt3Des(Hex.fromString(text));
        return new String(decrypted);
    }

    public static byte[] decrypt3Des(byte[] encrypted) {
        byte[] result = null;
        // Prints a fixed table message on every decrypt call.
        System.out.println(stringTable[12]);
        try {
            SecretKeySpec keySpec = new SecretKeySpec(SecurityUtils.getMasterKey(), stringTable[10]);
            Cipher cipher = Cipher.getInstance(stringTable[10]);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            result = cipher.doFinal(encrypted);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Derives a key from three strings. Each is left-padded, version is widened to 16 characters,
     * the three are XOR-ed character by character into 16 bytes, and the result is their digest
     * under the default algorithm. A null version or application becomes empty first; releaseDate
     * has no such guard, so null throws NullPointerException.
     */
    public static byte[] getKey(String version, String application, String releaseDate) {
        boolean flag = SecurityUtils.keyFlag;
       
        if (version == null) {
            version = "";
        }
        if (application == null) {
            application = "";
        }
        padding: {
            while (version.length() < 8) {
                version = "" + version;
                if (flag) {
                    break padding;
                }
            }
            while (application.length() < 16) {
                application = "" + application;
                if (flag) {
                    break padding;
                }
            }
            // Doubling then cutting gives 16 characters, e.g. "12345678" becomes
            // "1234567812345678". A longer version keeps the first 16 characters of the doubled
            // string.
            version = (version + version).substring(0, 16);
        }
        // Only the first 16 characters of application take part.
        String applicationKey = application.substring(0, 16);
        trimming: {
            while (releaseDate.length() < 16) {
                releaseDate = "" + releaseDate;
                if (flag) {
                    break trimming;
                }
            }
            releaseDate = releaseDate.substring(0, 16);
        }
        // combine the three 16-character inputs byte by byte
        byte[] keyBytes = new byte[16];
        for (int i = 0; i < 16; ++i) {
            if (flag) {
                break;
            }
            // Each character is narrowed to its low byte before the XOR, so characters above 255
            // lose their high bits.
            keyBytes[i] = (byte) ((byte) version.charAt(i) ^ (byte) applicationKey.charAt(i) ^ (byte) releaseDate.charAt(i));
        }
        byte[] buffer = new byte[20];
        byte[] result = SecurityUtils.getHash(keyBytes);
        // When the client's retryToggle is set, keyFlag flips, which changes how the next keyed or
        // file-reading call behaves.
        if (SOAPClient.retryToggle) {
            SecurityUtils.keyFlag = !flag;
        }
        return result;
    }

    public static String getHashForFile(String path, String algorithm) {
        // Any read or hash failure is printed and the method returns null.
        String res = null;
        try {
            byte[] bytes = SecurityUtils.getBytesFromFile(new File(path));
            res = Hex.toString(SecurityUtils.getHash(bytes, algorithm));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Sizes the array from File.length and loops, because read may return fewer bytes than
     * requested. Reaching end of stream early throws IOException with a table message and the file
     * name. The stream is closed in finally on every path.
     */
    private static byte[] getBytesFromFile(File file) throws Exception {
        boolean flag = SecurityUtils.keyFlag;
        InputStream is = null;
        byte[] bytes = null;
        try {
            is = new FileInputStream(file);
            long length = file.length();
            bytes = new byte[(int) length];
            int offset = 0;
            int readCount;
            while (offset < bytes.length
                    && (readCount = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += readCount;
                // With keyFlag set, the loop stops after one read, so a file needing several reads
                // fails the length check.
                if (flag) {
                    break;
                }
            }
            if (offset < bytes.length) {
                throw new IOException(stringTable[9]
                        + file.getName());
            }
        }
        catch (Exception e) {
            throw e;
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return bytes;
    }
    
    public static String getSaultedHashForFile(String path, String algorithm) {
        String hash = null;
        try {
            byte[] bytes = SecurityUtils.getSaultedBytesFromFile(new File(path));
            hash = Hex.toString(SecurityUtils.getHash(bytes, algorithm));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Reads the file the same way as getBytesFromFile, then appends a fixed salt from the table
     * after the content so the hash covers both.
     */
    private static byte[] getSaultedBytesFromFile(File file) throws Exception {
        boolean flag = SecurityUtils.keyFlag;
        InputStream is = null;
        byte[] bytes = null;
        try {
            is = new FileInputStream(file);
            long length = file.length();
            bytes = new byte[(int) length];
            int offset = 0;
            int readCount;
            while (offset < bytes.length
                    && (readCount = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += readCount;
                if (flag) {
                    break;
                }
            }
            if (offset < bytes.length) {
                throw new IOException(stringTable[9]
                        + file.getName());
            }
        }
        catch (Exception e) {
            throw e;
        } finally {
            if (is != null) {
                is.close();
            }
        }
        String salt = stringTable[11];
        // The length is taken from File.length again plus the salt's byte count.
        byte[] salted = new byte[(int) file.length() + salt.getBytes().length];
        System.arraycopy(bytes, 0, salted, 0, bytes.length);
        System.arraycopy(salt.getBytes(), 0, salted, bytes.length, salt.length());
        return salted;
    }
    
    public static byte[] getMasterKey(byte[] keyBytes) {
		 // Builds the result from two slices of keyBytes, both starting at offset 0, of lengths 16
		 // and 8, joined through Hex.copy and Hex.append.
		 return Hex.append(Hex.copy(keyBytes, 0, 16), Hex.copy(keyBytes, 0, 8));
	}

	public static void main(String[] args) {
    	
    	// Treats table entry 0 as hex ciphertext and runs it through the String decrypt path,
    	// which loads the master key.
    	SecurityUtils.decrypt3Des(stringTable[0]);
	}
}
