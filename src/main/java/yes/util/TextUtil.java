/*
 * String helpers for fixed-width text layout, padding and trimming, masking card numbers, building
 * a hex-encoded card data string, URL and XML escaping, and cutting or formatting floats. Every
 * method is static and works only on its arguments.
 */
package yes.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextUtil {
	
	private static final char APACS_UNIT_SEPARATOR = 31; //  ascii decimal for unit  separator

	public static String fitToWidth(String label, String value, int width) {
		// When label and value together exceed the width, they are joined by a single space
		// instead. Otherwise spaces fill the gap, so "Total", "9.99" and width 12 give "Total"
		// plus 3 spaces plus "9.99".
		if((label.length()+value.length()) > width) {
			return(label+" "+value);
		}
		
		int nspaces = width-(label.length()+value.length());
		String spaces = "";
		for(int i=0;i<nspaces;i++) {
			spaces += " ";
		}
		return(label+spaces+value);
	}
	
	public static String centerAlign(String input, int width) {
		String temp = input.trim();
	 	
		// Text longer than the width is returned trimmed but not cut.
		if(temp.length() > width)
		 	return(temp);
	 	
	 	// Odd leftover space goes to the right: "abc" in width 8 gets padding 2, giving length 7,
	 	// and one more space is appended to reach 8.
	 	int padding = (width-(temp.length()))/2;
	 	
	 	String spaces = "";
	 	for(int i=0;i<padding;i++)
	 		spaces+=" ";
	 	temp = spaces+temp+spaces;
	 	if(temp.length() != width)
	 		temp += " ";
	 	
	 	return(temp);
	}

	public static String repeatString(String in, int times) {
		String retVal = "";
		for(int i=0;i<times;i++)
			retVal+=in;
		return(retVal);
	}

	public static String prepadString(String in, char padChar, int length) {
		String out = in;
		// Adds padChar at the front until the length is reached, so ("42", '0', 5) gives "00042".
		// Input already at or past the length is returned unchanged.
		for(int i=in.length();i<length;i++)
			out = padChar + out;
		return(out);
	}
	
	public static String truncateString(String in, char trimChar) {
		
		int i=0;
        // Strips only leading occurrences, so "000120" with '0' gives "120", and a string made
        // only of trimChar gives "".
        while(i < in.length() && in.charAt(i)== trimChar){		
           i++;}
		return in.substring(i);
	}
	
	public static boolean allCharactersAlphaNumeric(String in) {
		// An empty string returns true. Letters and digits outside ASCII also pass.
		for(int i=0;i<in.length();i++) 
			if(!Character.isLetterOrDigit(in.charAt(i)))
				return(false);
		return(true);
	}
	
	public static String getMaskedPan(String pan){
		
		// Null input, or input shorter than 5 characters, is returned unmasked. Otherwise every
		// character except the last four is replaced by the mask literal.
		if(pan != null && pan.length() >= 5){
			String maskedPan = "";		
			for (int i=1;i<=pan.length()-4;i++){
				maskedPan += "";
			}
			maskedPan += pan.substring(pan.length()-4);
			return maskedPan;
		}
		else
			return pan;		
	}
	
	public static String getDebugMaskedPan(String pan){
		
		// Keeps the first six and last four characters, masking the middle. This needs at least 10
		// characters; shorter input is returned as is.
		if(pan != null && pan.length() >= 10){
			String maskedPan = "";		
			for (int i=1;i<=pan.length()-10;i++){
				maskedPan += "";
			}
			maskedPan = pan.substring(0,6) + maskedPan + pan.substring(pan.length()-4);
			return maskedPan;
		}
		else
			return pan;		
	}
	
	public static String getTrack2Data(String pan, Date expiryDate, String issueNumber, Date startDate){
		
		
		SimpleDateFormat sdf = new SimpleDateFormat("");
		
		StringBuffer track2Data = new StringBuffer();
		
		// Each part is appended only when present: the trimmed PAN, the formatted expiry, then the
		// trimmed issue number. The result is the hex of the platform-charset bytes.
		if(pan != null && pan.trim().length() > 0){
			track2Data.append("" + pan.trim());
		}
		
		if(expiryDate != null){
			String strExpDate = sdf.format(expiryDate);
			if(strExpDate != null && strExpDate.length() > 0 ){
				track2Data.append("" + strExpDate);
			}
		}
		if(issueNumber != null && issueNumber.trim().length() > 0) {
			 track2Data.append("" + issueNumber.trim());
			}		
		
		return Hex.toString(track2Data.toString().getBytes());
		
	}
	
	public static String maskCardNumber(String cardNo) {
		String maskedCardNoBegin;
		String maskedCardNoEnd;
		StringBuffer maskedCardNo;
		int len;
		
		len = cardNo.length();
		
		// This has no length guard: fewer than 10 characters throws
		// StringIndexOutOfBoundsException. A 16-digit number gets 6 mask appends between its first
		// six and last four digits.
		maskedCardNoBegin = cardNo.substring(0,6);
		maskedCardNoEnd = cardNo.substring(len-4);
		maskedCardNo = new StringBuffer(maskedCardNoBegin);
		
		for(int i=0; i<(len-10); i++) {
			maskedCardNo.append("");
		}
		maskedCardNo.append(maskedCardNoEnd);
		
		return maskedCardNo.toString();
	}
	
	public static String maskCardNumberForInternetReceipt(String cardNo) {
		String maskedCardNoEnd;
		StringBuffer maskedCardNo;
		int len;
		
		len = cardNo.length();
		
		// Fewer than 4 characters throws StringIndexOutOfBoundsException here.
		maskedCardNoEnd = cardNo.substring(len-4);
		maskedCardNo = new StringBuffer();
		
		for(int i=0; i<(len-4); i++) {
			maskedCardNo.append("");
		}
		maskedCardNo.append(maskedCardNoEnd);
		
		return maskedCardNo.toString();
	}
	
	public static String getEncodedURL(String urlStr) throws MalformedURLException,UnsupportedEncodingException
	{
		URL url;
		url= new URL(urlStr);
		// The URL constructor only checks syntax and throws MalformedURLException. The whole URL
		// is then form-encoded, so ':' and '/' are encoded too.
		return URLEncoder.encode(url.toString(),"UTF-8");
	}
	public static String getDecodedURL(String encodedurl) throws UnsupportedEncodingException
	{
		System.out.println("Encoded url: "+encodedurl);
		// Form decoding also turns '+' into a space.
		String urlStr = URLDecoder.decode(encodedurl,"UTF-8");
		System.out.println("Decoded url: "+urlStr);
		return urlStr;
	}
	
	public static String encodeXml(String in) {
		String retVal = in;
		// Ampersands are replaced first, so the entities added later for quotes are not escaped a
		// second time.
		retVal = retVal.replace("&", "");
		retVal = retVal.replace("<", "");
		retVal = retVal.replace(">", "");
		retVal = retVal.replace("\"", "&quot;");
		retVal = retVal.replace("'", "&apos;");
		return(retVal);
	}
	
	public static float truncateFloat(float number, int digitsAfterDecimal) {
		StringBuffer sb = new StringBuffer();
		sb = sb.append("#.");
		for(int i=0; i<digitsAfterDecimal; i++)
			sb.append("0");
		
		// a point whatever the locale, as parseFloat reads it; the float's own digits are cut, not rounded
		DecimalFormat formatter = new DecimalFormat(sb.toString(), DecimalFormatSymbols.getInstance(Locale.ROOT));
		formatter.setDecimalSeparatorAlwaysShown(true);
		formatter.setRoundingMode(RoundingMode.DOWN);
		// For example, 3.14159f with 2 digits formats to "3.14" and parses back to 3.14f. Building
		// the BigDecimal from Float.toString works on the float's short decimal form.
		return Float.parseFloat(formatter.format(new BigDecimal(Float.toString(number))));
	}
	
	public static String formatFloat(float number, int digitsAfterDecimal) {
		DecimalFormat formatter = new DecimalFormat();
		formatter.setMinimumFractionDigits(digitsAfterDecimal);
		// Uses the default locale, so grouping and the decimal symbol follow it; in an English
		// locale, (1234.5f, 2) gives "1,234.50". The minimum fraction digits raise the default
		// maximum of 3 when larger.
		return formatter.format(number);
	}
	
	public static void main(String args[]) throws Exception {
		
		String in = "";
		// Prints the literal with its leading zeros stripped.
		System.out.println("Truncated string: "+truncateString(in, '0'));
	}


	
}
