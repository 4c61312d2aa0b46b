package yes.util;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {
	
	public static final int ALGO_DES = 1;
	public static final int ALGO_3DES = 2;
	public static final int ALGO_RSA = 3;
	public static final int ALGO_SHA1 = 4;
	public static final int ALGO_MD5 = 5;
	
	public static final int KEY_LENGTH_DES = 8;
	public static final int KEY_LENGTH_3DES = 24;
	
	public static final int MODE_ECB = 1;
	public static final int MODE_CBC = 2;
	public static final int MODE_CFB = 3;
	public static final int MODE_OFB = 4;
	
	/**
	 * Encrypts a byte array
	 * @param data The buffer to encrypt
	 * @param key The secret key
	 * @param algorithm one of the ALGO_ constants; the default mode and padding are applied
	 * @return The result of the encryption
	 */ 
	public static byte[] encrypt(byte[] data, byte[] key, int algorithm)
	{
		return encrypt(data, key, algorithm, 0, null);
	}
	
	/**
	 * Encrypts a byte array
	 * @param data The buffer to encrypt
	 * @param key The secret key
	 * @param algorithm one of the ALGO_ constants
	 * @param mode Valid modes are defined in MODE_ECB, MODE_CBC, MODE_CFB, and MODE_OFB
	 * @param padding might be null, then a default padding is used
	 * @return The result of the encryption
	 */    
    public static byte[] encrypt(byte[] data, byte[] key, int algorithm, int mode, String padding)
    {
	    String algorithmStr = getAlgorithm(algorithm);
	    String modeStr = getMode(mode);

	    if (key == null) return null;
	    if (!checkKeyLength(algorithm, key.length)) return null; 
	    if (data == null) return null;
	
	    try {
	        java.security.Key secretKey = new SecretKeySpec(key, algorithmStr);
	        Cipher cipher = null;
	        
	        try {
	        	String algorithmName = algorithmStr;
	        	if (modeStr != null && modeStr.trim().length() > 0) {
	        		algorithmName += "";
	        		algorithmName += modeStr;
	        	}
	        	if (padding == null || padding.trim().length() <= 0) {
	        		algorithmName += "";
	        		algorithmName += literals[0];
	        	} else {
	        		algorithmName += "";
	        		algorithmName += padding;
	        	}
	        	
	            cipher = Cipher.getInstance(algorithmName);
	        } 
	        catch (NoSuchAlgorithmException ex) 
	        {
	            return null;
	        } 
	
	        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
	        return cipher.doFinal(data);
	    } 
	    catch (Exception ex) 
	    {
	    	return null;
	    }
	}    

    /**
     * Decrypts a byte array
     * @param data The buffer to decrypt
     * @param key The secret key
     * @param algorithm one of the ALGO_ constants; the default mode and padding are applied
     * @return The decrypted byte array
     */
	public static byte[] decrypt(byte[] data, byte[] key, int algorithm)
	{
		return decrypt(data, key, algorithm, 0, null);
	}	
	
    /**
     * Decrypts a byte array
     * @param data The buffer to decrypt
     * @param key The secret key
     * @param algorithm one of the ALGO_ constants
     * @param mode Valid modes are defined in MODE_ECB, MODE_CBC, MODE_CFB, and MODE_OFB
     * @param padding might be null, then a default padding is used
     * @return The decrypted byte array
     */    
    public static byte[] decrypt(byte[] data, byte[] key, int algorithm, int mode, String padding)
    {
	    String algorithmStr = getAlgorithm(algorithm);
	    String modeStr = getMode(mode);
	    
	    if (key == null) return null;
	    if (!checkKeyLength(algorithm, key.length)) return null; 
	    if (data == null) return null;
	
	    try {
	        java.security.Key secretKey = new SecretKeySpec(key, algorithmStr);
	        Cipher cipher = null;
	        
	        try {
	        	String algorithmName = algorithmStr;
	        	if (modeStr != null && modeStr.trim().length() > 0) {
	        		algorithmName += "";
	        		algorithmName += modeStr;
	        	}
	        	if (padding == null || padding.trim().length() <= 0) {
	        		algorithmName += "";
	        		algorithmName += literals[0];
	        	} else {
	        		algorithmName += "";
	        		algorithmName += padding;
	        	}

	            cipher = Cipher.getInstance(algorithmName);
	        } 
	        catch (NoSuchAlgorithmException ex) 
	        {
	            return null;
	        } 
	        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, secretKey);
	        try {
	        	return cipher.doFinal(data);
	        } catch(Exception e) {
	        }
	        return null; 
	    } 
	    catch (Exception ex) 
	    {
	    	return null;
	    }
	}
  
    /**
     * Calculates a Message Authentication Code
     * @param data The buffer to calculate for 
     * @param key The secret key
     * @param algorithm Valid algorithms are defined in ALGO_DES, ALGO_3DES, ALGO_RSA, ALGO_SHA1, ALGO_MD5
     * @return The MAC
     */
    public static byte[] calculateMAC(byte[] data, byte[] key, int algorithm)
    {
    	java.security.Key secretKey = null;
    	Mac mac = null;
    	
	    try {
	    	String algorithmStr = getAlgorithm(algorithm);
	    	
		    if (key == null) return null;
		    if (!checkKeyLength(algorithm, key.length)) return null; 
		
		    try {
		        mac = Mac.getInstance(algorithmStr);
		    } 
		    catch (NoSuchAlgorithmException ex) 
		    {
		        return null;
		    } 
		    
	        secretKey = new SecretKeySpec(key, algorithmStr);
	        mac.init(secretKey);
	        return mac.doFinal(data);
	    } 
	    catch (Exception ex) 
	    {
	    	return null;
	    }
    }  
                    
    /**
     * Checks for valid keys
     * @param algorithm Valid algorithms are defined in ALGO_DES, ALGO_3DES, ALGO_RSA, ALGO_SHA1, ALGO_MD5
     * @param length Key length in number of bytes
     * @return true or false
     */
	public static boolean checkKeyLength(int algorithm, int length)
	{
		switch(algorithm)
		{
		case ALGO_DES:
			if (length == KEY_LENGTH_DES) 
				return true;
			break;
		case ALGO_3DES:
			if (length == KEY_LENGTH_3DES) return true;
			break;

		case ALGO_MD5:
			if (length % 8 == 0) 
				return true;
			break;                  
		case ALGO_SHA1:
			if (length % 8 == 0) 
				return true;
			break;
		default:
			if (length == KEY_LENGTH_3DES) return true;
			break;
		}
		return false;
	}    
    
	/**
	 * Gets the algorithm
	 * @param algorithm number defining an encryption algorithm
	 * @return The algorithm 
	 */
	 public static String getAlgorithm(int algorithm)
	 {
		 String algorithmStr = null;
		 try {
			 switch (algorithm) {
			 case ALGO_DES:
			 	algorithmStr = literals[21]; 
				break;
			 case ALGO_3DES:
			 	algorithmStr = literals[17]; 
			 	break;
			 case ALGO_RSA:
			 	algorithmStr = literals[20]; 
			 	break;
			 case ALGO_SHA1:
			 	algorithmStr = literals[19]; 
			 	break;
			 case ALGO_MD5:
			 	algorithmStr = literals[18];
			 	break;
			 default:
			 	algorithmStr = literals[17]; 
			 	break;
			 }
			 return algorithmStr; 
		 } catch (Exception e) {
		 }
		 return null; 
	 }
	 
	 /**
	  * Gets the mode
	  * @param mode one of the MODE_ constants
	  * @return The mode
	  */
	 public static String getMode(int mode)
	 {
		 String modeStr = null;
		 try {
			 switch (mode) {
			 case MODE_ECB:
			 	modeStr = literals[2]; 
				break;
			 case MODE_CBC:
			 	modeStr = literals[1]; 
			 	break;
			 case MODE_CFB:
			 	modeStr = literals[3]; 
			 	break;
			 case MODE_OFB:
			 	modeStr = literals[4];
			 	break;
			 default:
				 modeStr = literals[2]; 
				 break;
			 }
		 } catch (Exception e) {
		 }
		 return modeStr; 
	 }

	 
	 
	 /**
	  * Rebuilds a TrippleDES key of a byte array
	  * @param key1 first key part
	  * @param key2 second key part
	  * @param key3 third key part, the first part is used if null
	  * @return The key byte array
	  */
	 private static byte[] get3DesKey(byte[] key1, byte[] key2, byte[] key3)
	 {
		byte[] key = new byte[KEY_LENGTH_3DES];
		if( key3 == null ) key3 = key1;
		
		for(int i=0; i < key1.length; i++)           
		    key[i] = key1[i]; 
		
		for(int i=0; i < key2.length; i++)
		    key[key1.length +i] = key2[i];
		
		for(int i=0; i < key3.length; i++)
		    key[key1.length + key2.length +i] = key3[i];
		return key; 
	 }
	
    public static void main(String[] args)
    {
    	String hexStr1 = literals[15]; 
    	String hexStr2 = literals[8]; 
    	String encodedStr = literals[10];      
    	String transSecStr = literals[14]; 
    	String padding = literals[11];

    	byte[] combinedKey = null; 
    	byte[] key1 = Hex.fromString(hexStr1); 
    	byte[] key2 = Hex.fromString(hexStr2);
    	byte[] tmp = get3DesKey(key1, key2, null); 
    		System.out.println(literals[5] + Hex.toString(tmp));
    	byte[] bufPin1 = decrypt(Hex.fromString(encodedStr), tmp, CryptUtils.ALGO_3DES, CryptUtils.MODE_ECB, padding);
    		System.out.println(literals[12] + Hex.toString(bufPin1));
    	byte[] bufPin2 = decrypt(Hex.fromString(transSecStr), tmp, CryptUtils.ALGO_3DES, CryptUtils.MODE_ECB, padding);
    		System.out.println(literals[7] + Hex.toString(bufPin2));
    	combinedKey = get3DesKey(bufPin1, bufPin2, null); 
    	byte[] decryptedPin = decrypt(Hex.fromString(literals[13]), combinedKey, CryptUtils.ALGO_3DES, CryptUtils.MODE_ECB, padding);
    		System.out.println(literals[9] + Hex.toString(decryptedPin));
    	
    	byte[] mask = Hex.fromString(literals[6]);
    	byte[] result = new byte[decryptedPin.length > mask.length ? decryptedPin.length : mask.length];
    	for(int i=0; i < result.length; i++) {
    		result[i] = (byte)(decryptedPin[i] | mask[i]);
    	}
    		System.out.println(literals[16] + Hex.toString(result));
    }     
    private final static String[] literals;

    static {
    	// the entries are stored XOR-encoded and decoded once on class load
    	String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "",
    		"", "", "", "", "", "", "", "", "", "", ""};
    	literals = new String[encoded.length];
    	for (int index = 0; index < encoded.length; index++) {
    		char[] chars = encoded[index].toCharArray();
    		for (int position = 0; position < chars.length; position++) {
    			int mask;
    			switch (position % 5) {
    			case 0:
    				mask = 32;
    				break;
    			case 1:
    				mask = 31;
    				break;
    			case 2:
    				mask = 31;
    				break;
    			case 3:
    				mask = 14;
    				break;
    			default:
    				mask = 9;
    				break;
    			}
    			chars[position] = (char) (chars[position] ^ mask);
    		}
    		literals[index] = new String(chars).intern();
    	}
    }

}
