/*
 * Sends payment-terminal, e-commerce, gift-card, DCC/VAT and account-charge requests as SOAP calls
 * through the SOAPClient superclass and casts each reply to its response bean. When the class
 * loads, it reads a properties file to fill the shared namespace, service URL and connection-check
 * URL fields, may set JVM-wide trust-store system properties, and then registers every request and
 * response bean in one shared mapping registry. Each public call checks the per-instance standby
 * flag: normally it uses the four-argument invoke, which is given no URL (the constructor passed
 * primaryURL to the superclass), and in standby it passes secondaryURL. A few calls retry on
 * secondaryURL when the first reply is null or reports a non-zero status. All service calls except
 * isConnectionLive return null when a SOAPClientException is thrown.
 */
package yes.api.client.epostransaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Properties;

import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.encoding.soapenc.BeanSerializer;
import org.apache.soap.util.xml.QName;

import yes.api.client.SOAPClient;
import yes.api.client.SOAPClientException;
import yes.api.parameters.APIRequestParameter;
import yes.api.parameters.APIResponseParameter;
import yes.api.parameters.request.AuthenticateECOMMTransactionRequest;
import yes.api.parameters.request.AuthoriseECOMMTransactionRequest;
import yes.api.parameters.request.AuthoriseEPOSTransactionRequest;
import yes.api.parameters.request.AuthoriseGiftCardTransactionRequest;
import yes.api.parameters.request.BalanceEnquiryRequest;
import yes.api.parameters.request.BatchTotalsReportRequest;
import yes.api.parameters.request.BeginECOMMTransactionRequest;
import yes.api.parameters.request.CancelEPOSTransactionRequest;
import yes.api.parameters.request.CaptureEPOSTransactionRequest;
import yes.api.parameters.request.CardActivationRequest;
import yes.api.parameters.request.CardLoadRequest;
import yes.api.parameters.request.CardsInWalletRequest;
import yes.api.parameters.request.ChargeAccountRequest;
import yes.api.parameters.request.EndECOMMTransactionRequest;
import yes.api.parameters.request.GetCardTypeRequest;
import yes.api.parameters.request.GetDCCandVATConfirmationRequest;
import yes.api.parameters.request.GetDCCandVATEligibilityRequest;
import yes.api.parameters.request.PreSalesCompletionRequest;
import yes.api.parameters.request.ReconciliationRequest;
import yes.api.parameters.request.RefundECOMMTransactionRequest;
import yes.api.parameters.request.RefundReferenceRequest;
import yes.api.parameters.request.RemoveCardFromWalletECOMMTransactionRequest;
import yes.api.parameters.request.RemoveSubscriptionECOMMTransactionRequest;
import yes.api.parameters.request.ReverseEPOSTransactionRequest;
import yes.api.parameters.response.ActivationResponse;
import yes.api.parameters.response.AuthenticateECOMMTransactionResponse;
import yes.api.parameters.response.AuthoriseCanadaEPOSTransactionResponse;
import yes.api.parameters.response.AuthoriseECOMMTransactionResponse;
import yes.api.parameters.response.AuthoriseEPOSTransactionResponse;
import yes.api.parameters.response.AuthoriseGiftCardTransactionResponse;
import yes.api.parameters.response.AuthoriseTCSEPOSTransactionResponse;
import yes.api.parameters.response.BalanceEnquiryResponse;
import yes.api.parameters.response.BatchTotalsReportResponse;
import yes.api.parameters.response.BeginECOMMTransactionResponse;
import yes.api.parameters.response.CancelEPOSTransactionResponse;
import yes.api.parameters.response.CaptureEPOSTransactionResponse;
import yes.api.parameters.response.CaptureGiftCardEPOSTransactionResponse;
import yes.api.parameters.response.ChargeAccountResponse;
import yes.api.parameters.response.ChargeEPOSAccountResponse;
import yes.api.parameters.response.CheckEPOSServerConnectionResponse;
import yes.api.parameters.response.CompletePreSalesResponse;
import yes.api.parameters.response.EndECOMMTransactionResponse;
import yes.api.parameters.response.GetCardTypeResponse;
import yes.api.parameters.response.GetDCCandVATConfirmationResponse;
import yes.api.parameters.response.GetDCCandVATEligibilityResponse;
import yes.api.parameters.response.LoadResponse;
import yes.api.parameters.response.PreSalesCompletionResponse;
import yes.api.parameters.response.ReconciliationResponse;
import yes.api.parameters.response.RefundECOMMTransactionResponse;
import yes.api.parameters.response.RefundReferenceResponse;
import yes.api.parameters.response.RemoveCardFromWalletECOMMTransactionResponse;
import yes.api.parameters.response.RemoveSubscriptionECOMMTransactionResponse;
import yes.api.parameters.response.ReverseEPOSTransactionResponse;
import yes.yeseft.server.TrustStrorePwd;

/**
 * Every instance shares the static configuration and mapping registry built during class
 * initialisation; the only per-instance state is the standby flag, so two clients differ only in
 * which endpoint their calls use.
 */
public class EPOSTransactionClient extends SOAPClient {
	
	 // Encoded string table, decoded once when the class loads
	 private static final String[] strings = decodeAll(new String[] {
		 "", "", "", "", "", "", "", "", "", "",
		 "", "", "", "", "", "", "", "", "", "",
		 "", "", "", "", "", "", "", "", "", "",
		 "", "", "", "", "", "", "", "", "", "",
		 "", "", "", "", "", "", "", "", "", "",
		 "", "", "", "", "", "", "", "", "", "",
		 "", "", "", "", "", "", "", "", "", "",
		 "", "", "", "", "", "", "", "", "", "",
		 "", "", "", "", "", "", "", "", "", "",
		 "", "", "", "", "", "", "", "", "", "",
		 "", "", "", "", "", "", "", "", "", "",
		 "", "", "", "", ""
	 });
	
	 /**
	  * One registry serves every instance and is handed to the superclass by each constructor, so
	  * a mapping added here affects all clients.
	  */
	 private static SOAPMappingRegistry mappingRegistry = new SOAPMappingRegistry();
	 /**
	  * A single BeanSerializer is registered as both serializer and deserializer for every mapped
	  * type.
	  */
	 private static BeanSerializer beanSerializer = new BeanSerializer();
	 /**
	  * Starts empty, but loadProperties replaces it with the property value, which is null if the
	  * file could not be read or lacks the key; initialiseMapping builds every QName from it.
	  */
	 private static String namespaceUri="";
	 /**
	  * Set from the properties file and possibly rewritten by loadProperties; it becomes the
	  * constructor's endpoint and also decides whether trust-store setup runs.
	  */
	 private static String primaryURL="";
	 /**
	  * Target used only by isConnectionLive when not in standby; it is taken from the properties
	  * file unchanged, with no rewriting.
	  */
	 private static String connectionUrl="";
	 /**
	  * Used as the explicit endpoint for every standby call and for the failover retries; gets the
	  * same prefix rewrite as primaryURL.
	  */
	 private static String secondaryURL="";
	 /**
	  * The connection-check counterpart of secondaryURL, used by isConnectionLive only while in
	  * standby.
	  */
	 private static String standbyConnectionUrl="";
	 
	 /**
	  * Per-instance flag; once setStandbyMode has been called, every call on that instance goes to
	  * the secondary or standby connection URL, and no shown method sets it back to false.
	  */
	 private boolean standbyMode = false;
	 /**
	  * Public and static, so one flag is shared by all instances and any caller; testEmailReceipt
	  * reads it to decide whether to keep printing after a success.
	  */
	 public static boolean debugMode = false;
	

	 static {
		 // Static blocks and field initialisers run in textual order, so this block must stay
		 // below the field declarations; if it ran first, the empty-string initialisers would
		 // overwrite the loaded URLs and namespace.
		 loadProperties();
		 // Must follow loadProperties because every QName built in initialiseMapping uses
		 // namespaceUri, which is only set once the properties have been read.
		 initialiseMapping();
	 }
	 
	 
	 /**
	  * Replaces each element in place and returns the same array, so the strings field holds the
	  * decoded contents of the literal array itself.
	  */
	 private static String[] decodeAll(String[] encoded) {
		 for (int i = 0; i < encoded.length; i++) {
			 encoded[i] = decode(encoded[i]);
		 }
		 return encoded;
	 }
	 
	 
	 /**
	  * XORs each character with a key picked by its position modulo five, so positions 0, 5, 10
	  * and so on share one key, and positions 1, 6, 11 share the next. Because XOR undoes itself,
	  * running decode twice on the same text returns the input unchanged.
	  */
	 private static String decode(String encoded) {
		 char[] chars = encoded.toCharArray();
		 for (int i = 0; i < chars.length; i++) {
			 int key;
			 // The switch cycles through five keys; the default branch covers remainder 4.
			 switch (i % 5) {
				 case 0:
					 key = 87;
					 break;
				 case 1:
					 key = 52;
					 break;
				 case 2:
					 key = 63;
					 break;
				 case 3:
					 key = 91;
					 break;
				 default:
					 key = 8;
					 break;
			 }
			 // Every key is below 128, so the XOR changes only low bits and the cast back to char
			 // cannot lose information.
			 chars[i] = (char) (chars[i] ^ key);
		 }
		 // Interning means equal decoded values share one String instance across the JVM.
		 return new String(chars).intern();
	 }
	 
	 
	 /**
	  * Runs once from the static block. Any failure to locate or read the file is reported and
	  * then ignored, so the method always goes on to read keys from a possibly empty Properties
	  * object.
	  */
	 private static synchronized void loadProperties () {
		 Properties properties = new Properties();
		 // A JVM system property names the configuration directory; an unset or empty value falls
		 // back to a built-in directory string.
		 String propertiesPath = System.getProperty(strings[82]);
		 
		 try {
			 
			 		String strPropertyFile="";	 
					// Both branches append the same file name, so the only difference is which
					// directory prefix is used; that prefix is kept in propertiesPath and reused
					// later to find the trust-store file.
					if(propertiesPath==null || propertiesPath.equals("")){
						propertiesPath=strings[79];	
						// Plain string concatenation is used with no separator added, so the
						// directory value must already end with whatever separator the file system
						// needs.
						strPropertyFile=propertiesPath+strings[87];
					}else{
						strPropertyFile=propertiesPath+strings[87];
					}				
					File propertiesFile = new File(strPropertyFile);
			 // try-with-resources closes the stream even when load throws; that exception then
			 // reaches the outer catch.
			 try (FileInputStream in = new FileInputStream(propertiesFile)) {
				 properties.load(in);
			 }
			
		 } catch(Exception e) {
			 e.printStackTrace();
			 System.err.println(strings[83]);
		 }
		 
		 // getProperty returns null for a missing key, and that null is passed on unchanged to
		 // every QName and to the superclass.
		 namespaceUri = properties.getProperty(strings[84]);
		 primaryURL = properties.getProperty(strings[94]);
		 // The rewrite runs only for a non-null, non-empty URL that does not already contain the
		 // target string, so running it again never changes an already rewritten URL.
		 if(primaryURL != null) {
			if(primaryURL.length() > 0) {
				if(primaryURL.indexOf(strings[91]) < 0) {
					// replaceFirst treats its first argument as a regular expression and changes
					// only the first match; a URL with no match is left unchanged.
					primaryURL = primaryURL.replaceFirst(strings[97], strings[91]);
				}
			}
		 }
		 
		 // Gets the same null, empty and already-rewritten checks as the primary URL, but it does
		 // not influence the trust-store setup below.
		 secondaryURL = properties.getProperty(strings[93]);
		 if(secondaryURL != null) {
			 if(secondaryURL.length() > 0) {
				 if(secondaryURL.indexOf(strings[91]) < 0) {
					 secondaryURL = secondaryURL.replaceFirst(strings[97], strings[91]);
				 }
			 }
		 }
		 // The two connection-check URLs are stored unchanged and are read only by
		 // isConnectionLive.
		 connectionUrl = properties.getProperty(strings[90]);
		 standbyConnectionUrl = properties.getProperty(strings[86]);
		 
		// Trust-store setup depends only on the primary URL; the comparison is made against a
		// lower-cased copy, and a null primary URL skips the whole block.
		if(primaryURL != null && primaryURL.toLowerCase().startsWith(strings[91])){
			// This system property is JVM-wide, so it affects every other connection in the same
			// process, not just this client.
			System.setProperty(strings[85], strings[96]);
			TrustStrorePwd gen = new TrustStrorePwd();
			// The password is generated whether or not the trust-store file exists, but it is
			// published below only when the file is found.
			String pwd = gen.generateTrustStorePassword();
			
			// The trust-store file is looked for in the same directory prefix used for the
			// properties file, again joined by plain concatenation.
			String sTrustStore = propertiesPath+strings[89];
			// With no trust-store file, none of the three properties below is set, and any values
			// already present in the JVM stay in place.
			if(new File(sTrustStore).exists()){
				System.setProperty(strings[95], sTrustStore);
				System.setProperty(strings[88], strings[92]);
				System.setProperty(strings[80], pwd);
			}
			String sExtraPath = propertiesPath+strings[81];
		}
	 }
	 
	 
	 /**
	  * Each block builds a QName from namespaceUri and a type name from the string table, then
	  * binds one bean class to it under the encoding style in strings[53]. The local QName
	  * variables are used only as mapTypes arguments, so the order of registration does not
	  * matter. The same type names are passed again as the second invoke argument by the call
	  * methods.
	  */
	 private static synchronized void initialiseMapping () {
		 QName apiRequestParameter = null;
		 QName apiResponseParameter = null;
		 QName authoriseEPOSTransaction = null;
		 QName captureEPOSTransaction = null;
		 QName reverseEPOSTransaction = null;
		 QName authoriseEPOSTransactionResponse = null;
		 QName captureEPOSTransactionResponse = null;
		 QName reverseEPOSTransactionResponse = null;
		 
		 QName checkEPOSConnectionResponse = null;
		 QName reconciliationRequest = null;
		 QName reconciliationResponse = null;
		 QName cancelRequest = null;
		 QName cancelResponse = null;
		 QName batchTotalsRequest = null;
		 QName batchTotalsResponse = null;
		 QName preSalesRequest = null;
		 QName preSalesResponse = null;
		 QName refundReferenceRequest = null;
		 QName refundReferenceResponse = null;
		 QName beginECOMMTransactionRequest = null;
		 QName beginECOMMTransactionResponse = null;
		 QName authenticateECOMMTransactionRequest = null;
		 QName authenticateECOMMTransactionResponse = null;
		 QName authoriseECOMMTransactionRequest = null;
		 QName authoriseECOMMTransactionResponse = null;
		 QName refundECOMMTransactionRequest = null;
		 QName refundECOMMTransactionResponse = null;
		 QName endECOMMTransactionRequest = null;
		 QName endECOMMTransactionResponse = null;
		 QName chargeAccountRequest = null;
		 QName chargeAccountResponse = null;
		 QName cardsInWalletRequest = null;
		 QName cardWalletActivationRequest = null;
		 QName activationResponse = null;
		 
		 QName cardWalletLoadRequest = null;
		 QName loadResponse = null;
		 
		 QName balanceEnquiry = null;
		 QName balanceEnquiryResponse = null;
		 
		 QName removeCardRequest = null;
		 QName removeCardResponse = null;
		 
		 QName removeSubscriptionRequest = null;
		 QName removeSubscriptionResponse = null;
		 
		 QName authoriseGiftCardRequest = null;
		 QName authoriseGiftCardResponse = null;
		 
		 QName completePreSalesResponse = null;
		 QName authoriseCanadaEPOSTransactionResponse = null;
		 QName authoriseTCSEPOSTransactionResponse = null;
		 QName chargeEPOSAccountResponse = null;
		 
		 QName getDCCandVATEligibilityRequest = null;
		 QName getDCCandVATEligibilityResponse = null;
		 
		 QName getDCCandVATConfirmationRequest = null;
		 QName getDCCandVATConfirmationResponse = null;
		 
		 QName captureGiftCardEPOSTransactionResponse = null;
		 
		 QName getCardTypeRequest = null;
		 QName getCardTypeResponse = null;
		 

	     // The base request and response parameter classes are registered as well as each concrete
	     // request and response class.
	     apiRequestParameter = new QName(namespaceUri, strings[31]);
	     // SOAPMappingRegistry.mapTypes takes the encoding style, the XML type, the Java class and
	     // then the serializer and deserializer; here the shared BeanSerializer fills both roles.
	     mappingRegistry.mapTypes(strings[53], apiRequestParameter, 
		                              APIRequestParameter.class, 
									  beanSerializer, 
									  beanSerializer);

	     apiResponseParameter = new QName(namespaceUri, strings[49]);
	     mappingRegistry.mapTypes(strings[53], apiResponseParameter, 
		                              APIResponseParameter.class, 
									  beanSerializer, 
									  beanSerializer);

	     // This type name is reused as the request name by the TCS, Canada and standard
	     // authorisation calls, which differ only in operation name and expected response class.
	     authoriseEPOSTransaction = new QName(namespaceUri, strings[7]);
	     mappingRegistry.mapTypes(strings[53], authoriseEPOSTransaction, 
		                              AuthoriseEPOSTransactionRequest.class, 
									  beanSerializer, 
									  beanSerializer);

	     captureEPOSTransaction = new QName(namespaceUri, strings[38]);
	     mappingRegistry.mapTypes(strings[53], captureEPOSTransaction, 
		                              CaptureEPOSTransactionRequest.class, 
									  beanSerializer, 
									  beanSerializer);

	     reverseEPOSTransaction = new QName(namespaceUri, strings[33]);
	     mappingRegistry.mapTypes(strings[53], reverseEPOSTransaction, 
		                              ReverseEPOSTransactionRequest.class, 
									  beanSerializer, 
									  beanSerializer);

	     authoriseEPOSTransactionResponse = new QName(namespaceUri, strings[40]);
	     mappingRegistry.mapTypes(strings[53], authoriseEPOSTransactionResponse, 
		                              AuthoriseEPOSTransactionResponse.class, 
									  beanSerializer, 
									  beanSerializer);

	     captureEPOSTransactionResponse = new QName(namespaceUri, strings[61]);
	     mappingRegistry.mapTypes(strings[53], captureEPOSTransactionResponse, 
		                              CaptureEPOSTransactionResponse.class, 
									  beanSerializer, 
									  beanSerializer);

	     reverseEPOSTransactionResponse = new QName(namespaceUri, strings[17]);
	     mappingRegistry.mapTypes(strings[53], reverseEPOSTransactionResponse, 
		                              ReverseEPOSTransactionResponse.class, 
									  beanSerializer, 
									  beanSerializer);

	     checkEPOSConnectionResponse = new QName(namespaceUri, strings[59]);
	     mappingRegistry.mapTypes(strings[53], checkEPOSConnectionResponse, 
		                              CheckEPOSServerConnectionResponse.class, 
									  beanSerializer, 
									  beanSerializer);
		
	     reconciliationRequest = new QName(namespaceUri, strings[56]);
	     mappingRegistry.mapTypes(strings[53], reconciliationRequest,
		                              ReconciliationRequest.class,
									  beanSerializer,
									  beanSerializer);
									 
	     reconciliationResponse = new QName(namespaceUri, strings[19]);
	     mappingRegistry.mapTypes(strings[53], reconciliationResponse,
		                              ReconciliationResponse.class,
									  beanSerializer,
									  beanSerializer);
									 
		 cancelRequest = new QName(namespaceUri, strings[60]);
	     mappingRegistry.mapTypes(strings[53], cancelRequest,
		                              CancelEPOSTransactionRequest.class,
									  beanSerializer,
									  beanSerializer);
									 
	     cancelResponse = new QName(namespaceUri, strings[52]);
	     mappingRegistry.mapTypes(strings[53], cancelResponse,
		                              CancelEPOSTransactionResponse.class,
									  beanSerializer,
									  beanSerializer);
									 
		 batchTotalsRequest = new QName(namespaceUri, strings[16]);
	     mappingRegistry.mapTypes(strings[53], batchTotalsRequest,
		                              BatchTotalsReportRequest.class,
									  beanSerializer,
									  beanSerializer);
									 
	     batchTotalsResponse = new QName(namespaceUri, strings[36]);
	     mappingRegistry.mapTypes(strings[53], batchTotalsResponse,
		                              BatchTotalsReportResponse.class,
									  beanSerializer,
									  beanSerializer);
		
		 // strings[0] names the PreSalesCompletionRequest type, and the string-based pre-sales
		 // calls and the PreSalesCompletionRequest overload of endECOMMTransaction send their
		 // requests under it too.
		 preSalesRequest = new QName(namespaceUri, strings[0]);
	     mappingRegistry.mapTypes(strings[53], preSalesRequest,
		                              PreSalesCompletionRequest.class,
									  beanSerializer,
									  beanSerializer);
									 
	     preSalesResponse = new QName(namespaceUri, strings[34]);
	     mappingRegistry.mapTypes(strings[53], preSalesResponse,
		                              PreSalesCompletionResponse.class,
									  beanSerializer,
									  beanSerializer);

		 refundReferenceRequest = new QName(namespaceUri, strings[12]);
	     mappingRegistry.mapTypes(strings[53], refundReferenceRequest,
		                              RefundReferenceRequest.class,
									  beanSerializer,
									  beanSerializer);
									 
	     refundReferenceResponse = new QName(namespaceUri, strings[26]);
	     mappingRegistry.mapTypes(strings[53], refundReferenceResponse,
		                              RefundReferenceResponse.class,
									  beanSerializer,
									  beanSerializer);
		
		//          		START ECOMM 						//

		 beginECOMMTransactionRequest = new QName(namespaceUri, strings[43]);
	     mappingRegistry.mapTypes(strings[53], beginECOMMTransactionRequest,
		                              BeginECOMMTransactionRequest.class,
									  beanSerializer,
									  beanSerializer);
									 
	     beginECOMMTransactionResponse = new QName(namespaceUri, strings[25]);
	     mappingRegistry.mapTypes(strings[53], beginECOMMTransactionResponse,
		                              BeginECOMMTransactionResponse.class,
									  beanSerializer,
									  beanSerializer);

		 authenticateECOMMTransactionRequest = new QName(namespaceUri, strings[35]);
	     mappingRegistry.mapTypes(strings[53], authenticateECOMMTransactionRequest,
		                              AuthenticateECOMMTransactionRequest.class,
									  beanSerializer,
									  beanSerializer);
									 
	     authenticateECOMMTransactionResponse = new QName(namespaceUri, strings[54]);
	     mappingRegistry.mapTypes(strings[53], authenticateECOMMTransactionResponse,
		                              AuthenticateECOMMTransactionResponse.class,
									  beanSerializer,
									  beanSerializer);

		 authoriseECOMMTransactionRequest = new QName(namespaceUri, strings[55]);
	     mappingRegistry.mapTypes(strings[53], authoriseECOMMTransactionRequest,
		                              AuthoriseECOMMTransactionRequest.class,
									  beanSerializer,
									  beanSerializer);
									 
	     authoriseECOMMTransactionResponse = new QName(namespaceUri, strings[24]);
	     mappingRegistry.mapTypes(strings[53], authoriseECOMMTransactionResponse,
		                              AuthoriseECOMMTransactionResponse.class,
									  beanSerializer,
									  beanSerializer);

		 refundECOMMTransactionRequest = new QName(namespaceUri, strings[41]);
	     mappingRegistry.mapTypes(strings[53], refundECOMMTransactionRequest,
		                              RefundECOMMTransactionRequest.class,
									  beanSerializer,
									  beanSerializer);
									 
	     refundECOMMTransactionResponse = new QName(namespaceUri, strings[14]);
	     mappingRegistry.mapTypes(strings[53], refundECOMMTransactionResponse,
		                              RefundECOMMTransactionResponse.class,
									  beanSerializer,
									  beanSerializer);
									 
	     endECOMMTransactionRequest = new QName(namespaceUri, strings[15]);
	     mappingRegistry.mapTypes(strings[53], endECOMMTransactionRequest,
		                              EndECOMMTransactionRequest.class,
									  beanSerializer,
									  beanSerializer);
									 
		 endECOMMTransactionResponse = new QName(namespaceUri, strings[50]);
	     mappingRegistry.mapTypes(strings[53], endECOMMTransactionResponse,
		                              EndECOMMTransactionResponse.class,
									  beanSerializer,
									  beanSerializer);
									 
	     chargeAccountRequest = new QName(namespaceUri, strings[63]);
	     mappingRegistry.mapTypes(strings[53], chargeAccountRequest,
		                              ChargeAccountRequest.class,
									  beanSerializer,
									  beanSerializer);
									 
	     chargeAccountResponse = new QName(namespaceUri, strings[29]);
	     mappingRegistry.mapTypes(strings[53], chargeAccountResponse,
		                              ChargeAccountResponse.class,
									  beanSerializer,
									  beanSerializer);


	     cardsInWalletRequest = new QName(namespaceUri, strings[39]);
	     mappingRegistry.mapTypes(strings[53], cardsInWalletRequest,
		                              CardsInWalletRequest.class,
									  beanSerializer,
									  beanSerializer);

	     cardWalletActivationRequest = new QName(namespaceUri, strings[28]);
	     mappingRegistry.mapTypes(strings[53], cardWalletActivationRequest,
		                              CardActivationRequest.class,
									  beanSerializer,
									  beanSerializer);

	     activationResponse = new QName(namespaceUri, strings[58]);
	     mappingRegistry.mapTypes(strings[53], activationResponse,
		                              ActivationResponse.class,
									  beanSerializer,
									  beanSerializer);

	     cardWalletLoadRequest = new QName(namespaceUri, strings[46]);
	     mappingRegistry.mapTypes(strings[53], cardWalletLoadRequest,
		                              CardLoadRequest.class,
									  beanSerializer,
									  beanSerializer);

	     loadResponse = new QName(namespaceUri, strings[64]);
	     mappingRegistry.mapTypes(strings[53], loadResponse,
		                              LoadResponse.class,
									  beanSerializer,
									  beanSerializer);

	     balanceEnquiry = new QName(namespaceUri, strings[44]);
	     mappingRegistry.mapTypes(strings[53], balanceEnquiry,
		                              BalanceEnquiryRequest.class,
									  beanSerializer,
									  beanSerializer);

	     balanceEnquiryResponse = new QName(namespaceUri, strings[48]);
	     mappingRegistry.mapTypes(strings[53], balanceEnquiryResponse,
		                              BalanceEnquiryResponse.class,
									  beanSerializer,
									  beanSerializer);

		 // Card-removal and subscription-removal types use their own names here, and the matching
		 // wallet calls pass those same names to invoke.
		 removeCardRequest = new QName(namespaceUri, strings[23]);
	     mappingRegistry.mapTypes(strings[53], removeCardRequest, 
		                              RemoveCardFromWalletECOMMTransactionRequest.class, 
									  beanSerializer, 
									  beanSerializer);

	     removeCardResponse = new QName(namespaceUri, strings[27]);
	     mappingRegistry.mapTypes(strings[53], removeCardResponse, 
		                              RemoveCardFromWalletECOMMTransactionResponse.class, 
									  beanSerializer, 
									  beanSerializer);
		
		removeSubscriptionRequest = new QName(namespaceUri, strings[42]);
	     mappingRegistry.mapTypes(strings[53], removeSubscriptionRequest, 
		                              RemoveSubscriptionECOMMTransactionRequest.class, 
									  beanSerializer, 
									  beanSerializer);

	     removeSubscriptionResponse = new QName(namespaceUri, strings[47]);
	     mappingRegistry.mapTypes(strings[53], removeSubscriptionResponse, 
		                              RemoveSubscriptionECOMMTransactionResponse.class, 
									  beanSerializer, 
									  beanSerializer);

		authoriseGiftCardRequest = new QName(namespaceUri, strings[10]);
	     mappingRegistry.mapTypes(strings[53], authoriseGiftCardRequest, 
		                              AuthoriseGiftCardTransactionRequest.class, 
									  beanSerializer, 
									  beanSerializer);

	     authoriseGiftCardResponse = new QName(namespaceUri, strings[21]);
	     mappingRegistry.mapTypes(strings[53], authoriseGiftCardResponse, 
		                              AuthoriseGiftCardTransactionResponse.class, 
									  beanSerializer, 
									  beanSerializer);

	     // This response type and the Canada, TCS, EPOS-charge and gift-card-capture responses
	     // below have no request type of their own; their calls send requests under names already
	     // registered above.
	     completePreSalesResponse = new QName(namespaceUri, strings[37]);
	     mappingRegistry.mapTypes(strings[53], completePreSalesResponse, 
		                              CompletePreSalesResponse.class, 
									  beanSerializer, 
									  beanSerializer);

	     authoriseCanadaEPOSTransactionResponse = new QName(namespaceUri, strings[22]);
	     mappingRegistry.mapTypes(strings[53], authoriseCanadaEPOSTransactionResponse, 
		                              AuthoriseCanadaEPOSTransactionResponse.class, 
									  beanSerializer, 
									  beanSerializer);

	     authoriseTCSEPOSTransactionResponse = new QName(namespaceUri, strings[51]);
	     mappingRegistry.mapTypes(strings[53], authoriseTCSEPOSTransactionResponse, 
		                              AuthoriseTCSEPOSTransactionResponse.class, 
									  beanSerializer, 
									  beanSerializer);

	     chargeEPOSAccountResponse = new QName(namespaceUri, strings[45]);
	     mappingRegistry.mapTypes(strings[53], chargeEPOSAccountResponse, 
		                              ChargeEPOSAccountResponse.class, 
									  beanSerializer, 
									  beanSerializer);

	     // The eligibility request name is also used by getVATRefundVoucher, which differs only in
	     // operation name.
	     getDCCandVATEligibilityRequest = new QName(namespaceUri, strings[9]);
	     mappingRegistry.mapTypes(strings[53], getDCCandVATEligibilityRequest, 
		                              GetDCCandVATEligibilityRequest.class, 
									  beanSerializer, 
									  beanSerializer);

	     getDCCandVATEligibilityResponse = new QName(namespaceUri, strings[20]);
	     mappingRegistry.mapTypes(strings[53], getDCCandVATEligibilityResponse, 
		                              GetDCCandVATEligibilityResponse.class, 
									  beanSerializer, 
									  beanSerializer);


	     getDCCandVATConfirmationRequest = new QName(namespaceUri, strings[30]);
	     mappingRegistry.mapTypes(strings[53], getDCCandVATConfirmationRequest, 
		                              GetDCCandVATConfirmationRequest.class, 
									  beanSerializer, 
									  beanSerializer);

	     getDCCandVATConfirmationResponse = new QName(namespaceUri, strings[57]);
	     mappingRegistry.mapTypes(strings[53], getDCCandVATConfirmationResponse, 
		                              GetDCCandVATConfirmationResponse.class, 
									  beanSerializer, 
									  beanSerializer);


	     captureGiftCardEPOSTransactionResponse = new QName(namespaceUri, strings[62]);
	     mappingRegistry.mapTypes(strings[53], captureGiftCardEPOSTransactionResponse, 
		                              CaptureGiftCardEPOSTransactionResponse.class, 
									  beanSerializer, 
									  beanSerializer);

	     // Registering the response before the request is harmless, since each mapping stands
	     // alone.
	     getCardTypeResponse = new QName(namespaceUri, strings[18]);
	     mappingRegistry.mapTypes(strings[53], getCardTypeResponse, 
		                              GetCardTypeResponse.class, 
									  beanSerializer, 
									  beanSerializer);

	     getCardTypeRequest = new QName(namespaceUri, strings[32]);
	     mappingRegistry.mapTypes(strings[53], getCardTypeRequest, 
		                              GetCardTypeRequest.class, 
									  beanSerializer, 
									  beanSerializer);

	 }
	 
	 /**
	 * constructor for the EPOSTransactionClient class
	 */
	public EPOSTransactionClient() {
   	 	// The arguments are static values fixed when the class loaded, so later edits to the
   	 	// properties file do not reach new instances; if loading failed, null URL and namespace
   	 	// values are passed.
   	 	super(primaryURL, namespaceUri, mappingRegistry); 
	}
	
	
	
	/**
	* set the EPOSTransactionClient into standby mode
	*/
	public void setStandbyMode() {
		// Affects this instance only; other clients keep calling the default endpoint.
		standbyMode = true;
	}
	
	/**
	* authorises an EPOS Transaction
	*
	* @param requestMessage the request message (XML) for the server
	* @return  An AuthoriseTCSEPOSTransactionResponse
	*/
	public AuthoriseTCSEPOSTransactionResponse authoriseTCSEPOSTransaction(String requestMessage) {
		// This overload is one of the few with failover: a reply that is missing or has a non-zero
		// status leads to a second call on secondaryURL, whose reply is returned whatever its
		// status.
		try {
			if(!standbyMode) {
				AuthoriseTCSEPOSTransactionResponse response;
				// The raw message is passed with String.class as its type, so it goes out as a
				// string parameter rather than through a bean mapping.
				response = (AuthoriseTCSEPOSTransactionResponse) super.invoke(requestMessage, strings[7], String.class, strings[105]);
				
				if(response != null) {
					// Example: status 0 returns this reply; status 3 triggers the secondary call,
					// and the secondary reply is returned even if its status is also non-zero.
					if(response.getStatus() == 0)
						return response;
					else
						return (AuthoriseTCSEPOSTransactionResponse) super.invoke(requestMessage, strings[7], String.class, strings[105], secondaryURL);
				} else {
					// A null reply is treated like a failure and retried once on the secondary
					// URL.
					return (AuthoriseTCSEPOSTransactionResponse) super.invoke(requestMessage, strings[7], String.class, strings[105], secondaryURL);
				}
			} else {
				// In standby no primary attempt is made; the secondary URL is the only target.
				return (AuthoriseTCSEPOSTransactionResponse) super.invoke(requestMessage, strings[7], String.class, strings[105], secondaryURL);
			}
			
		} catch (SOAPClientException e) {
			// The catch covers the whole method, so an exception thrown by the first call returns
			// null without a secondary attempt. Only SOAPClientException is caught, so a failed
			// cast still reaches the caller.
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	* authorises an EPOS Transaction
	*
	* @param  AuthoriseEPOSTransactionRequest
	* @return  An AuthoriseTCSEPOSTransactionResponse
	*/
	public AuthoriseTCSEPOSTransactionResponse authoriseTCSEPOSTransaction(AuthoriseEPOSTransactionRequest request) {
		// Unlike the String overload, this one never retries; a failure status from the default
		// endpoint is returned as is.
		try {
			if(!standbyMode) {
				// The request bean is serialised through the AuthoriseEPOSTransactionRequest
				// mapping, yet the reply is cast to the TCS response class; the operation name
				// strings[105] is what separates this from the standard and Canada authorisations.
				return (AuthoriseTCSEPOSTransactionResponse) super.invoke(request, strings[7], AuthoriseEPOSTransactionRequest.class, strings[105]);
			} else {
				return (AuthoriseTCSEPOSTransactionResponse) super.invoke(request, strings[7], AuthoriseEPOSTransactionRequest.class, strings[105], secondaryURL);
			}
			
		} catch (SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	* authorises an EPOS Transaction
	*
	* @param requestMessage the request message (XML) for the server
	* @return  An AuthoriseEPOSTransactionResponse
	*/
	public AuthoriseEPOSTransactionResponse authoriseEPOSTransaction (String requestMessage) {
		// A reply is accepted only when both checks pass: its authorisation decision is not 9 and
		// its status is 0. Anything else, including a null reply, is retried once on secondaryURL.
		try {
			if(!standbyMode) {
				AuthoriseEPOSTransactionResponse response;
				response = (AuthoriseEPOSTransactionResponse) super.invoke(requestMessage, strings[7], String.class, strings[101]);
				if(response != null){
				// Example: status 0 with decision 1 is returned; status 0 with decision 9, or
				// status 2 with any decision, leads to the secondary call.
				if(response.getAuthorisationDecision()!=9 && response.getStatus() == 0)
					return response;
				else
					return (AuthoriseEPOSTransactionResponse) super.invoke(requestMessage, strings[7], String.class, strings[101], secondaryURL);
				}
				else{
					return (AuthoriseEPOSTransactionResponse) super.invoke(requestMessage, strings[7], String.class, strings[101], secondaryURL);
				}
					
			} else {
				return (AuthoriseEPOSTransactionResponse) super.invoke(requestMessage, strings[7], String.class, strings[101], secondaryURL);
			}
		} catch(SOAPClientException e) {
			// This method prints nothing on failure and returns null silently, so callers cannot
			// tell a transport failure from a missing reply.
			return null;
		}
	}
	
	 /**
	* authorises an EPOS Transaction
	*
	* @param  An AuthoriseEPOSTransactionRequest Object
	* @return  An AuthoriseEPOSTransactionResponse
	*/
	public AuthoriseEPOSTransactionResponse authoriseEPOSTransaction(AuthoriseEPOSTransactionRequest request) {
		// No failover: the default call's reply, whatever its status, is returned directly.
		try {
			if(!standbyMode) {
				return (AuthoriseEPOSTransactionResponse) super.invoke(request, strings[7], AuthoriseEPOSTransactionRequest.class, strings[101]);
			} else {
				return (AuthoriseEPOSTransactionResponse) super.invoke(request, strings[7], AuthoriseEPOSTransactionRequest.class, strings[101], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
	 
	/**
	* captures an EPOS Transaction
	*
	* @param requestMessage the request message (XML) for the server
	* @return  CaptureEPOSTransactionResponse
	*/
	public CaptureEPOSTransactionResponse captureEPOSTransaction (String requestMessage) {
		// Plain routing with no retry; the String and bean overloads both use the capture request
		// name strings[38] and operation strings[66].
		try {
			if(!standbyMode) {
				return (CaptureEPOSTransactionResponse) super.invoke(requestMessage, strings[38], String.class, strings[66]);
			} else {
				return (CaptureEPOSTransactionResponse) super.invoke(requestMessage, strings[38], String.class, strings[66], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
	
	/**
	* captures an EPOS Transaction
	*
	* @param  A CaptureEPOSTransactionRequest Object
	* @return  CaptureEPOSTransactionResponse
	*/
	public CaptureEPOSTransactionResponse captureEPOSTransaction (CaptureEPOSTransactionRequest request) {
		// Same operation as the String overload, but the request goes through the
		// CaptureEPOSTransactionRequest bean mapping.
		try {
			if(!standbyMode) {
				return (CaptureEPOSTransactionResponse) super.invoke(request, strings[38], CaptureEPOSTransactionRequest.class, strings[66]);
			} else {
				return (CaptureEPOSTransactionResponse) super.invoke(request, strings[38], CaptureEPOSTransactionRequest.class, strings[66], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
	
	/**
	* reverse an EPOS Transaction
	*
	* @param  A ReverseEPOSTransactionRequest Object
	* @return  ReverseEPOSTransactionResponse
	*/
	public ReverseEPOSTransactionResponse reverseEPOSTransaction (ReverseEPOSTransactionRequest request) {
		// Reversal has only this bean overload and no failover; a SOAPClientException yields null
		// with nothing printed.
		try {
			if(!standbyMode) {
				return (ReverseEPOSTransactionResponse) super.invoke(request, strings[33], ReverseEPOSTransactionRequest.class, strings[72]);
			} else {
				return (ReverseEPOSTransactionResponse) super.invoke(request, strings[33], ReverseEPOSTransactionRequest.class, strings[72], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
	
	/**
	* Checks for and responds with live connectivity of the server
	* 
	* @return  A CheckEPOSServerConnectionResponse, not live if the call failed
	*/
	 public CheckEPOSServerConnectionResponse isConnectionLive () {
		 // Uses the dedicated connection-check URLs rather than the service URLs, together with
		 // quickTimeout from the superclass.
		 try {
		 	if(!standbyMode) {
				// No request, type name or parameter class is sent, only the operation name, so
				// this works as a bare reachability call.
				return (CheckEPOSServerConnectionResponse) super.invoke(null, null, null, strings[114], connectionUrl, quickTimeout);
			} else {
				return (CheckEPOSServerConnectionResponse) super.invoke(null, null, null, strings[114], standbyConnectionUrl, quickTimeout);
			}
		} catch (Exception e) {
			// Any exception, not only SOAPClientException, becomes a not-live response object, but
			// a null returned by invoke is passed back as null.
			return new CheckEPOSServerConnectionResponse(false);
		}
	}
	
	 
	 
	/**
	* Does a reconciliation
	*
	* @param  A ReconcilationRequest Object
	* @return  A Response Object with the result codes
	*/
	 public ReconciliationResponse doReconciliation(ReconciliationRequest request) { 
	 	// Plain standby routing with no failover; failures return null with no output.
	 	try {
			if(!standbyMode) {
				return (ReconciliationResponse) super.invoke(request, strings[56], ReconciliationRequest.class, strings[107]);
			} else {
				return (ReconciliationResponse) super.invoke(request, strings[56], ReconciliationRequest.class, strings[107], secondaryURL);
			}
		} catch (SOAPClientException e) {
			return null;
		}
	}
	
	 
	/**
	* Cancels an EPOS EMV transaction
	*
	* @param  A CancelEPOSTransactionRequest Object
	* @return  A Response Object with the result codes
	*/
	public CancelEPOSTransactionResponse cancelEPOSEMVTransaction(CancelEPOSTransactionRequest request) { 
		// Retries on secondaryURL only when the first reply is null; a non-null reply is returned
		// even if it reports a failure status.
		try {
			CancelEPOSTransactionResponse response = null;
			if(!standbyMode) {
				response = (CancelEPOSTransactionResponse) super.invoke(request, strings[60], CancelEPOSTransactionRequest.class, strings[67]);
				
				// An exception from the first call skips this check and lands in the catch, so
				// only a null reply triggers the secondary attempt.
				if (response == null) {
					return (CancelEPOSTransactionResponse) super.invoke(request, strings[60], CancelEPOSTransactionRequest.class, strings[67], secondaryURL);
				} else {
					return response;
				}
			} else {
				return (CancelEPOSTransactionResponse) super.invoke(request, strings[60], CancelEPOSTransactionRequest.class, strings[67], secondaryURL);
			}
		} catch (SOAPClientException e) {
			return null;
		}
	}
	
	/**
	* Gets the batch total report
	*
	* @param  A BatchTotalsReportRequest Object
	* @return  A Response Object with the result codes
	*/
	public BatchTotalsReportResponse getBatchTotalsReport(BatchTotalsReportRequest request) {
		// Same routing as the other simple calls, but on failure the stack trace is written to a
		// file before returning null.
		try {
			if(!standbyMode) {
				return (BatchTotalsReportResponse) super.invoke(request, strings[16], BatchTotalsReportRequest.class, strings[69]);
			} else {
				return (BatchTotalsReportResponse) super.invoke(request, strings[16], BatchTotalsReportRequest.class, strings[69], secondaryURL);
			}
		} catch (SOAPClientException e) {
		 try{	
			// FileOutputStream opened this way truncates the file, so each failure replaces the
			// previous trace rather than adding to it.
			File sFile = new File(strings[70]);
			FileOutputStream out = new FileOutputStream(sFile);
			PrintWriter writer = new PrintWriter(out);
			// Anything thrown while writing the trace is swallowed by the empty catch, so the
			// method still returns null.
			e.printStackTrace(writer);	
			writer.flush();
			writer.close();
		 }catch(Exception ex){}
			return null;
		}
	}
		
	/**
	* Complete pre sales
	*
	* @param  A PreSalesCompletionRequest Object
	* @return  A Response Object with the result codes
	*/
	public PreSalesCompletionResponse completePreSales(PreSalesCompletionRequest request) { 
		// The bean overload returns PreSalesCompletionResponse, while the String overload returns
		// CompletePreSalesResponse, even though both use request name strings[0] and operation
		// strings[1].
		try{
			PreSalesCompletionResponse response=null;
			
			if(!standbyMode) {
				response = (PreSalesCompletionResponse) super.invoke(request, strings[0], PreSalesCompletionRequest.class, strings[1]);
				// Only a null reply is retried on secondaryURL; a non-null failure reply is
				// returned unchanged.
				if(response == null) {
					return (PreSalesCompletionResponse) super.invoke(request, strings[0], PreSalesCompletionRequest.class, strings[1], secondaryURL);
				} else {
					return response;
				}
			} else {
				return (PreSalesCompletionResponse) super.invoke(request, strings[0], PreSalesCompletionRequest.class, strings[1], secondaryURL);
			}
		} catch (SOAPClientException e) {
				return null;
		}
    } 
	 
	/**
	* Refunds a reference
	*
	* @param  A RefundReferenceRequest Object
	* @return  A Response Object with the result codes
	*/
	 public RefundReferenceResponse refundReference(RefundReferenceRequest request) {
		// Plain standby routing; on failure the trace is printed and null returned.
		try {
			if(!standbyMode) {
				return (RefundReferenceResponse) super.invoke(request, strings[12], RefundReferenceRequest.class, strings[13]);
			} else {
				return (RefundReferenceResponse) super.invoke(request, strings[12], RefundReferenceRequest.class, strings[13], secondaryURL);
			}
		} catch(SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
	
    public static void main(String[] args) {
    	
    }
	
	/**
	* Sends a test end-ECOMM-transaction call (a PreSalesCompletionRequest with a fixed PGTR) and prints the result
	*/
	public void testEmailReceipt() {
		// Exercises endECOMMTransaction with a fixed PGTR and writes the outcome to standard
		// output; any exception is printed rather than thrown.
		try {
			// The PGTR is a fixed value from the string table, so every run sends the same
			// reference.
			String pgtr = strings[5];
			PreSalesCompletionRequest req = new PreSalesCompletionRequest();
			req.setPGTR(pgtr);
		
			// The argument's static type selects the PreSalesCompletionRequest overload of
			// endECOMMTransaction, not the EndECOMMTransactionRequest one.
			PreSalesCompletionResponse response = endECOMMTransaction(req);
			if(response != null) {
				if(response.getStatus() == 0) {
					System.out.println(strings[2]);
					System.out.println (strings[4] + response.getPGTR());
					// When debugMode is on, a success does not return here and goes on to print
					// the final message too, so both messages appear.
					if(!debugMode)
						return;
				}
			}
			// Reached on a null reply, a non-zero status, or a success while debugMode is on.
			System.out.println(strings[3]);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

    /**
    * Begins an ECOMM transaction
    * 
    * @param  A BeginECOMMTransactionRequest Object
    * @return  A BeginECOMMTransactionResponse Object
    */
    public BeginECOMMTransactionResponse beginECOMMTransaction (BeginECOMMTransactionRequest request) {
		// The ECOMM calls that follow share one pattern: default call normally, secondaryURL in
		// standby, and trace plus null on a SOAPClientException, with no retry.
		try {
			if (!standbyMode) {
				return (BeginECOMMTransactionResponse) super.invoke(request, strings[43], BeginECOMMTransactionRequest.class, strings[100]);
			} else {
				return (BeginECOMMTransactionResponse) super.invoke(request, strings[43], BeginECOMMTransactionRequest.class, strings[100], secondaryURL);
			}
		} catch (SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
    
    /**
    * Authenticates an ECOMM transaction
    * 
    * @param  A AuthenticateECOMMTransactionRequest Object
    * @return  A AuthenticateECOMMTransactionResponse Object
    */
    public AuthenticateECOMMTransactionResponse authenticateECOMMTransaction (AuthenticateECOMMTransactionRequest request) {
		// Same routing; the request name strings[35] and operation strings[112] match the
		// authenticate mappings.
		try {
			if (!standbyMode) {
				return (AuthenticateECOMMTransactionResponse) super.invoke(request, strings[35], AuthenticateECOMMTransactionRequest.class, strings[112]);
			} else {
				return (AuthenticateECOMMTransactionResponse) super.invoke(request, strings[35], AuthenticateECOMMTransactionRequest.class, strings[112], secondaryURL);
			}
		} catch (SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
     
    /**
    * Authorises an ECOMM transaction
    * 
    * @param  A AuthoriseECOMMTransactionRequest Object
    * @return  A AuthoriseECOMMTransactionResponse Object
    */
    public AuthoriseECOMMTransactionResponse authoriseECOMMTransaction (AuthoriseECOMMTransactionRequest request) {
		// Same routing; there is no status-based failover here, unlike the String authorisation
		// calls.
		try {
			if (!standbyMode) {
				return (AuthoriseECOMMTransactionResponse) super.invoke(request, strings[55], AuthoriseECOMMTransactionRequest.class, strings[106]);
			} else {
				return (AuthoriseECOMMTransactionResponse) super.invoke(request, strings[55], AuthoriseECOMMTransactionRequest.class, strings[106], secondaryURL);
			}
		} catch (SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
	
 	/**
 	* Ends an ECOMM transaction
 	* 
 	* @param  A PreSalesCompletionRequest Object
 	* @return  A PreSalesCompletionResponse Object
 	*/
 	public PreSalesCompletionResponse endECOMMTransaction(PreSalesCompletionRequest request) {
		// This overload and the EndECOMMTransactionRequest one call the same operation,
		// strings[76], but send different request types and expect different response classes.
		try {
			if (!standbyMode) {
				// The request goes out under the pre-sales type name strings[0] with the pre-sales
				// bean mapping.
				return (PreSalesCompletionResponse) super.invoke(request, strings[0], PreSalesCompletionRequest.class, strings[76]);
			} else {
				return (PreSalesCompletionResponse) super.invoke(request, strings[0], PreSalesCompletionRequest.class, strings[76], secondaryURL);
			}
		} catch (SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
 	
 	/**
 	* Ends an ECOMM transaction
 	* 
 	* @param  A EndECOMMTransactionRequest Object
 	* @return  A EndECOMMTransactionResponse Object
 	*/
 	public EndECOMMTransactionResponse endECOMMTransaction(EndECOMMTransactionRequest request) {
		// The dedicated end-transaction request type, sent under its own name strings[15].
		try {
			if (!standbyMode) {
				// Shares operation strings[76] with the other overload, so the server receives the
				// same operation with a differently typed parameter.
				return (EndECOMMTransactionResponse) super.invoke(request, strings[15], EndECOMMTransactionRequest.class, strings[76]);
			} else {
				return (EndECOMMTransactionResponse) super.invoke(request, strings[15], EndECOMMTransactionRequest.class, strings[76], secondaryURL);
			}
		} catch (SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
 	
 	/**
 	* Submits an ECOMM refund
 	* 
 	* @param  A RefundECOMMTransactionRequest Object
 	* @return  A RefundECOMMTransactionResponse Object
 	*/
 	public RefundECOMMTransactionResponse refundECOMMTransaction(RefundECOMMTransactionRequest request) {
		// Plain routing with the refund request name strings[41]; failures print a trace and
		// return null.
		try {
			if (!standbyMode) {
				return (RefundECOMMTransactionResponse) super.invoke(request, strings[41], RefundECOMMTransactionRequest.class, strings[110]);
			} else {
				return (RefundECOMMTransactionResponse) super.invoke(request, strings[41], RefundECOMMTransactionRequest.class, strings[110], secondaryURL);
			}
		} catch (SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
  
  	/**
  	* Get the DCC confirmation
  	* 
  	* @param  A GetDCCandVATConfirmationRequest Object
  	* @return  A GetDCCandVATConfirmationResponse Object
  	*/
  	public GetDCCandVATConfirmationResponse getDCCandVATConfirmation (GetDCCandVATConfirmationRequest request) { 
		 boolean tempToggle = debugMode;
		try {
			if(!standbyMode) {
				// Plain routing; the same request name and operation as the String overload, but
				// serialised through the bean mapping.
				return (GetDCCandVATConfirmationResponse) super.invoke(request, strings[30], GetDCCandVATConfirmationRequest.class, strings[98]);
			} else {
				return (GetDCCandVATConfirmationResponse) super.invoke(request, strings[30], GetDCCandVATConfirmationRequest.class, strings[98], secondaryURL);
			}
		} catch (SOAPClientException es) {
			// On failure a marker string, the exception's message and reason, its getMessage text
			// and its stack trace are written to standard output, and the trace is also printed to
			// standard error.
			System.out.print(strings[99]);
			System.out.print(es.getExceptionMessage());
			System.out.print(es.getExceptionReason());
			System.out.print(es.getMessage());
			System.out.print(es.getStackTrace());
			es.printStackTrace();
			if(retryToggle) {
				debugMode = !tempToggle;
			}
			return null;
		}
	}
   	
   	/**
  	* Get the DCC confirmation
  	* 
  	* @param  A GetDCCandVATConfirmationRequest Object in String form
  	* @return  A GetDCCandVATConfirmationResponse Object
  	*/
  	public GetDCCandVATConfirmationResponse getDCCandVATConfirmation (String request) { 
		 boolean tempToggle = debugMode;
		try {
			if(!standbyMode) {
				// The String form sends the confirmation request as a raw string parameter.
				return (GetDCCandVATConfirmationResponse) super.invoke(request, strings[30], String.class, strings[98]);
			} else {
				return (GetDCCandVATConfirmationResponse) super.invoke(request, strings[30], String.class, strings[98], secondaryURL);
			}
		} catch (SOAPClientException es) {
			// Diagnostic output matches the bean overload's, except that it starts with a
			// different marker string, so the two overloads can be told apart in the log.
			System.out.print(strings[113]);
			System.out.print(es.getExceptionMessage());
			System.out.print(es.getExceptionReason());
			System.out.print(es.getMessage());
			System.out.print(es.getStackTrace());
			es.printStackTrace();
			if(tempToggle) {
				retryToggle = !retryToggle;
			}
			return null;
		}
	}
    
    /**
    * Gets the VAT eligibility and DCC eligibility
    * 
    * @param  A GetDCCandVATEligibilityRequest Object in String form
    * @return  A GetDCCandVATEligibilityResponse Object
    */
    public GetDCCandVATEligibilityResponse getDCCandVATEligibility (String request) { 
		// Plain routing, request name strings[9] and operation strings[71]; failures print a
		// trace.
		try {
			if(!standbyMode) {
				return (GetDCCandVATEligibilityResponse) super.invoke(request, strings[9], String.class, strings[71]);
			} else {
				return (GetDCCandVATEligibilityResponse) super.invoke(request, strings[9], String.class, strings[71], secondaryURL);
			}
		} catch (SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
    
    /**
    * Gets the VAT eligibility and DCC eligibility
    * 
    * @param  A GetDCCandVATEligibilityRequest Object
    * @return  A GetDCCandVATEligibilityResponse Object
    */
    public GetDCCandVATEligibilityResponse getDCCandVATEligibility (GetDCCandVATEligibilityRequest request) { 
		// Same operation as the String overload; unlike it, this one prints nothing on failure.
		try 
		{
			if(!standbyMode) 
			{
				return (GetDCCandVATEligibilityResponse) super.invoke(request, strings[9], GetDCCandVATEligibilityRequest.class, strings[71]);
			} 
				else 
			{
				return (GetDCCandVATEligibilityResponse) super.invoke(request, strings[9], GetDCCandVATEligibilityRequest.class, strings[71], secondaryURL);
			}
		} catch(SOAPClientException e) 
		{
			return null;
		}
	}
	
	/**
 	* Gets the VAT Refund Voucher
 	* 
 	* @param  A GetDCCandVATEligibilityRequest Object in String form
 	* @return  A GetDCCandVATEligibilityResponse Object
 	*/
	public GetDCCandVATEligibilityResponse getVATRefundVoucher (String request) { 
		// Reuses the eligibility request name and response class but calls operation strings[8],
		// so the reply must fit GetDCCandVATEligibilityResponse.
		try {
			if(!standbyMode) {
				// The raw string goes out with String.class as its type.
				return (GetDCCandVATEligibilityResponse) super.invoke(request, strings[9], String.class, strings[8]);
			} else {
				return (GetDCCandVATEligibilityResponse) super.invoke(request, strings[9], String.class, strings[8], secondaryURL);
			}
		} catch (SOAPClientException e) {
			return null;
		}
	}
	
   /**
 	* Gets the VAT Refund Voucher
 	* 
 	* @param  A GetDCCandVATEligibilityRequest Object
 	* @return  A GetDCCandVATEligibilityResponse Object
 	*/
	public GetDCCandVATEligibilityResponse getVATRefundVoucher (GetDCCandVATEligibilityRequest request) { 
		// Bean form of the voucher call; failures return null with no output.
		try 
		{
			if(!standbyMode) 
			{
				return (GetDCCandVATEligibilityResponse) super.invoke(request, strings[9], GetDCCandVATEligibilityRequest.class, strings[8]);
			} 
				else 
			{
				return (GetDCCandVATEligibilityResponse) super.invoke(request, strings[9], GetDCCandVATEligibilityRequest.class, strings[8], secondaryURL);
			}
		} catch(SOAPClientException e) 
		{
			return null;
		}
	}
  
  /**
  * Applies a charge to an account
  * 
  * @param  A ChargeAccountRequest Object
  * @return  A ChargeAccountResponse Object
  */
  public ChargeAccountResponse chargeAccount (ChargeAccountRequest request) { 
		// Sends ChargeAccountRequest under operation strings[103]; chargeEPOSAccount sends the
		// same request type under a different operation and expects another response class.
		try {
			if(!standbyMode) {
				return (ChargeAccountResponse) super.invoke(request, strings[63], ChargeAccountRequest.class, strings[103]);
			} else {
				return (ChargeAccountResponse) super.invoke(request, strings[63], ChargeAccountRequest.class, strings[103], secondaryURL);
			}
		} catch(SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
  
  /**
  * Removes a card from a Gift Card Wallet
  * 
  * @param  A RemoveCardFromWalletECOMMTransactionRequest Object
  * @return  A RemoveCardFromWalletECOMMTransactionResponse Object
  */
  public RemoveCardFromWalletECOMMTransactionResponse removeCardFromWalletECOMMTransaction (RemoveCardFromWalletECOMMTransactionRequest request) { 
		// Plain routing with the card-removal request name strings[23] and operation strings[102].
		try {
			if(!standbyMode) {
				return (RemoveCardFromWalletECOMMTransactionResponse) super.invoke(request, strings[23], RemoveCardFromWalletECOMMTransactionRequest.class, strings[102]);
			} else {
				return (RemoveCardFromWalletECOMMTransactionResponse) super.invoke(request, strings[23], RemoveCardFromWalletECOMMTransactionRequest.class, strings[102], secondaryURL);
			}
		} catch(SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
     
  	/**
	* Removes a subscription
	* 
	* @param  RemoveSubscriptionECOMMTransactionRequest object
	* @return  RemoveSubscriptionECOMMTransactionResponse object
	*/
    public RemoveSubscriptionECOMMTransactionResponse removeSubscriptionECOMMTransaction (RemoveSubscriptionECOMMTransactionRequest request) { 
		// Plain routing with the subscription-removal request name strings[42] and operation
		// strings[111].
		try {
			if(!standbyMode) {
				return (RemoveSubscriptionECOMMTransactionResponse) super.invoke(request, strings[42], RemoveSubscriptionECOMMTransactionRequest.class, strings[111]);
			} else {
				return (RemoveSubscriptionECOMMTransactionResponse) super.invoke(request, strings[42], RemoveSubscriptionECOMMTransactionRequest.class, strings[111], secondaryURL);
			}
		} catch(SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
   
   	/**
  	* returns a string containing the cards in a wallet
   	* 
   	* @param  CardsInWalletRequest
   	* @return  String
   	*/
	public String getCardsInWallet (CardsInWalletRequest request) {
		// Uses invokeForValue instead of invoke, so the reply is taken as a plain value and cast
		// to String rather than to a response bean.
		try {
			if(!standbyMode) {
				// A reply that is not a String makes the cast throw ClassCastException, which is
				// not caught here.
				return (String) super.invokeForValue(request, strings[39], CardsInWalletRequest.class, strings[108]);
			} else {
				return (String) super.invokeForValue(request, strings[39], CardsInWalletRequest.class, strings[108], secondaryURL);
			}
		} catch (SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	* Activates a card
	* 
	* @param  String
	* @return  ActivationResponse
	*/
	public ActivationResponse activateCard(String requestMessage) {
		// The String and bean activation overloads share request name strings[28] and operation
		// strings[73].
		try {
			if(!standbyMode) {
				return (ActivationResponse) super.invoke(requestMessage, strings[28], String.class, strings[73]);
			} else {
				return (ActivationResponse) super.invoke(requestMessage, strings[28], String.class, strings[73], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
	
	/**
	* Activates a card
	* 
	* @param  CardActivationRequest
	* @return  ActivationResponse
	*/
	public ActivationResponse activateCard(CardActivationRequest request) {
		// Bean form of activation; failures return null silently.
		try {
			if(!standbyMode) {
				return (ActivationResponse) super.invoke(request, strings[28], CardActivationRequest.class, strings[73]);
			} else {
				return (ActivationResponse) super.invoke(request, strings[28], CardActivationRequest.class, strings[73], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
	
	/**
	* Loads a card
	* 
	* @param  String
	* @return  LoadResponse
	*/
	public LoadResponse loadCard(String requestMessage) {
		// Load and card-transfer calls share request name strings[46] and response class
		// LoadResponse, and differ only in operation name.
		try {
			if(!standbyMode) {
				return (LoadResponse) super.invoke(requestMessage, strings[46], String.class, strings[77]);
			} else {
				return (LoadResponse) super.invoke(requestMessage, strings[46], String.class, strings[77], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
	
	/**
	* Loads a card
	* 
	* @param  CardLoadRequest
	* @return  LoadResponse
	*/
	public LoadResponse loadCard(CardLoadRequest request) {
		// Bean form of the load call, serialised through the CardLoadRequest mapping.
		try {
			if(!standbyMode) {
				return (LoadResponse) super.invoke(request, strings[46], CardLoadRequest.class, strings[77]);
			} else {
				return (LoadResponse) super.invoke(request, strings[46], CardLoadRequest.class, strings[77], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
	
	/**
	* returns the balance of a card
	* 
	* @param  String
	* @return  BalanceEnquiryResponse
	*/
	public BalanceEnquiryResponse balanceEnquiry(String requestMessage) {
		// The String and bean balance overloads share request name strings[44] and operation
		// strings[65].
		try {
			if(!standbyMode) {
				return (BalanceEnquiryResponse) super.invoke(requestMessage, strings[44], String.class, strings[65]);
			} else {
				return (BalanceEnquiryResponse) super.invoke(requestMessage, strings[44], String.class, strings[65], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
	
	/**
	* returns the balance of a card
	* 
	* @param  BalanceEnquiryRequest
	* @return  BalanceEnquiryResponse
	*/
	public BalanceEnquiryResponse balanceEnquiry(BalanceEnquiryRequest request) {
		// Bean form of balance enquiry; failures return null silently.
		try {
			if(!standbyMode) {
				return (BalanceEnquiryResponse) super.invoke(request, strings[44], BalanceEnquiryRequest.class, strings[65]);
			} else {
				return (BalanceEnquiryResponse) super.invoke(request, strings[44], BalanceEnquiryRequest.class, strings[65], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
    
    /**
     * Retries on secondaryURL only for a null first reply; the reply is cast to
     * CompletePreSalesResponse, unlike the bean overload's PreSalesCompletionResponse.
     */
    public CompletePreSalesResponse completePreSales(String requestMessage) { 
    	try{
			CompletePreSalesResponse response=null;
			
			if(!standbyMode) {
				// A non-null reply is returned as is, whatever it reports.
				response = (CompletePreSalesResponse) super.invoke(requestMessage, strings[0], String.class, strings[1]);
				if(response == null) {
					return (CompletePreSalesResponse) super.invoke(requestMessage, strings[0], String.class, strings[1], secondaryURL);
				} else {
					return response;
				}
			} else {
				return (CompletePreSalesResponse) super.invoke(requestMessage, strings[0], String.class, strings[1], secondaryURL);
			}
		} catch (SOAPClientException e) {
				return null;
		}
    }
	
	/**
	* Card transfer transaction
	* 
	* @param  String
	* @return  LoadResponse
	*/
	public LoadResponse cardTransferTransaction(String requestMessage) {
		// Same request name and response class as loadCard, but operation strings[109].
		try {
			if(!standbyMode) {
				return (LoadResponse) super.invoke(requestMessage, strings[46], String.class, strings[109]);
			} else {
				return (LoadResponse) super.invoke(requestMessage, strings[46], String.class, strings[109], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
	
	/**
	* Card transfer transaction
	* 
	* @param  CardLoadRequest
	* @return  LoadResponse
	*/
	public LoadResponse cardTransferTransaction(CardLoadRequest request) {
		// Bean form of card transfer, using the CardLoadRequest mapping.
		try {
			if(!standbyMode) {
				return (LoadResponse) super.invoke(request, strings[46], CardLoadRequest.class, strings[109]);
			} else {
				return (LoadResponse) super.invoke(request, strings[46], CardLoadRequest.class, strings[109], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
	
	/**
	* Authorises a gift card transaction
	* 
	* @param  String
	* @return  AuthoriseGiftCardTransactionResponse
	*/
	public AuthoriseGiftCardTransactionResponse authoriseGiftCardTransaction(String requestMessage) {
		// The only call that also catches general exceptions: a cast failure or other runtime
		// error is printed and turned into null rather than thrown.
		try {
			if(!standbyMode) {
				return (AuthoriseGiftCardTransactionResponse) super.invoke(requestMessage, strings[10], String.class, strings[11]);
			} else {
				return (AuthoriseGiftCardTransactionResponse) super.invoke(requestMessage, strings[10], String.class, strings[11], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		} catch (Exception e) {
			// Reached for any non-SOAPClientException, for example a ClassCastException if the
			// reply is some other type.
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	* Authorises a gift card transaction
	* 
	* @param  AuthoriseGiftCardTransactionRequest
	* @return  AuthoriseGiftCardTransactionResponse
	*/
	public AuthoriseGiftCardTransactionResponse authoriseGiftCardTransaction(AuthoriseGiftCardTransactionRequest request) {
		// Bean form of the gift-card authorisation; only SOAPClientException is caught here,
		// unlike the String overload.
		try {
			if(!standbyMode) {
				return (AuthoriseGiftCardTransactionResponse) super.invoke(request, strings[10], AuthoriseGiftCardTransactionRequest.class, strings[11]);
			} else {
				return (AuthoriseGiftCardTransactionResponse) super.invoke(request, strings[10], AuthoriseGiftCardTransactionRequest.class, strings[11], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
    
    /**
    * get the CompletePreSalesResponse object
    *
    * @param String reference
    * @return  the CompletePreSalesResponse object Object
    */
    public CompletePreSalesResponse completeCanadaPreSales (String requestMessage) {
		// Pre-sales completion under operation strings[104]; only a null first reply is retried on
		// secondaryURL.
		try {
			CompletePreSalesResponse response = null;
			if(!standbyMode) {
				// Shares the pre-sales request name strings[0] with completePreSales but calls a
				// different operation.
				response = (CompletePreSalesResponse) super.invoke(requestMessage, strings[0], String.class, strings[104]);
				if (response == null) {
					return (CompletePreSalesResponse) super.invoke(requestMessage, strings[0], String.class, strings[104], secondaryURL);
				} else {
					return response;
				}
			} else {
				return (CompletePreSalesResponse) super.invoke(requestMessage, strings[0], String.class, strings[104], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
    
    /**
	* authorises an EPOS Transaction
	*
	* @param requestMessage the request message (XML) for the server
	* @return  An AuthoriseCanadaEPOSTransactionResponse
	*/
    public AuthoriseCanadaEPOSTransactionResponse authoriseCanadaEPOSTransaction (String requestMessage) {
		// Same failover rule as the TCS String overload: a null reply or a non-zero status leads
		// to one secondary attempt.
		try {
			AuthoriseCanadaEPOSTransactionResponse response=null;
			if(!standbyMode) {
				response = (AuthoriseCanadaEPOSTransactionResponse) super.invoke(requestMessage, strings[7], String.class, strings[6]);
				if(response != null) {
					// Only status is checked here; the authorisation-decision test used by
					// authoriseEPOSTransaction is not applied.
					if(response.getStatus() == 0) {
						return response;
					} else {
						return (AuthoriseCanadaEPOSTransactionResponse) super.invoke(requestMessage, strings[7], String.class, strings[6], secondaryURL);
					}
				} else {
					return (AuthoriseCanadaEPOSTransactionResponse) super.invoke(requestMessage, strings[7], String.class, strings[6], secondaryURL);
				}
			} else {
				return (AuthoriseCanadaEPOSTransactionResponse) super.invoke(requestMessage, strings[7], String.class, strings[6], secondaryURL);
			}
			
		} catch (SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
    
    /**
	* authorises an EPOS Transaction
	*
	* @param  An AuthoriseEPOSTransactionRequest Object
	* @return  An AuthoriseCanadaEPOSTransactionResponse
	*/
    public AuthoriseCanadaEPOSTransactionResponse authoriseCanadaEPOSTransaction (AuthoriseEPOSTransactionRequest request) {
		// Bean form with no failover; failures return null silently.
		try {
			if(!standbyMode) {
				return (AuthoriseCanadaEPOSTransactionResponse) super.invoke(request, strings[7], AuthoriseEPOSTransactionRequest.class, strings[6]);
			} else {
				return (AuthoriseCanadaEPOSTransactionResponse) super.invoke(request, strings[7], AuthoriseEPOSTransactionRequest.class, strings[6], secondaryURL);
			}
		} catch (SOAPClientException e) {
			return null;
		}
	}
	
	/**
    * Charges an EPOS account
    *
    * @param A ChargeAccountRequest Object
    * @return  A ChargeEPOSAccountResponse Object
    */
    public ChargeEPOSAccountResponse chargeEPOSAccount (ChargeAccountRequest request) { 
		// Same request type and name as chargeAccount, but operation strings[75], with the reply
		// cast to ChargeEPOSAccountResponse.
		try {
			if(!standbyMode) {
				return (ChargeEPOSAccountResponse) super.invoke(request, strings[63], ChargeAccountRequest.class, strings[75]);
			} else {
				return (ChargeEPOSAccountResponse) super.invoke(request, strings[63], ChargeAccountRequest.class, strings[75], secondaryURL);
			}
		} catch(SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	* Captures a gift card transaction
	*
	* @param requestMessage the request message (XML) for the server
	* @return  An CaptureGiftCardEPOSTransactionResponse
	*/
	public CaptureGiftCardEPOSTransactionResponse captureGiftCardEPOSEMVTransaction(String requestMessage) { 
		// Gift-card capture reuses the capture request name strings[38] but calls operation
		// strings[74] and expects the gift-card response class.
		try
		{
			if(!standbyMode) 
			{
				return (CaptureGiftCardEPOSTransactionResponse) super.invoke(requestMessage, strings[38], String.class, strings[74]);
			} 
				else 
			{
				return (CaptureGiftCardEPOSTransactionResponse) super.invoke(requestMessage, strings[38], String.class, strings[74], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
	
	/**
	* Captures a gift card transaction
	*
	* @param  A CaptureEPOSTransactionRequest Object
	* @return  An CaptureGiftCardEPOSTransactionResponse
	*/
	public CaptureGiftCardEPOSTransactionResponse captureGiftCardEPOSEMVTransaction (CaptureEPOSTransactionRequest request) {
		// Bean form sent through the standard CaptureEPOSTransactionRequest mapping.
		try {
			if(!standbyMode) {
				return (CaptureGiftCardEPOSTransactionResponse) super.invoke(request, strings[38], CaptureEPOSTransactionRequest.class, strings[74]);
			} else {
				return (CaptureGiftCardEPOSTransactionResponse) super.invoke(request, strings[38], CaptureEPOSTransactionRequest.class, strings[74], secondaryURL);
			}
		} catch(SOAPClientException e) {
			return null;
		}
	}
	
	/**
	* captures an EPOS Transaction
	*
	* @param requestMessage the request message (XML) for the server
	* @return  CaptureEPOSTransactionResponse
	*/
	public CaptureEPOSTransactionResponse captureCanadaEPOSTransaction(String requestMessage) {
		// Canada capture uses the standard capture request name and response class, with operation
		// strings[78].
		try {
			if(!standbyMode) {
				return (CaptureEPOSTransactionResponse) super.invoke(requestMessage, strings[38], String.class, strings[78]);
			} else {
				return (CaptureEPOSTransactionResponse) super.invoke(requestMessage, strings[38], String.class, strings[78], secondaryURL);
			}
		} catch (SOAPClientException e) {
			return null;
		}
	}
	
	/**
 	* Gets the card type for a gift card
 	*
 	* @param  A GetCardTypeRequest Object
 	* @return  A GetCardTypeResponse Object
 	*/
 	public GetCardTypeResponse getCardTypeDetails(GetCardTypeRequest request) {
		 // Plain routing with the card-type request name strings[32] and operation strings[68];
		 // failures print a trace.
		 try {
			if(!standbyMode) {
				return (GetCardTypeResponse) super.invoke(request, strings[32], GetCardTypeRequest.class, strings[68]);
			} else {
				return (GetCardTypeResponse) super.invoke(request, strings[32], GetCardTypeRequest.class, strings[68], secondaryURL);
			}
		} catch (SOAPClientException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	* Get the location of the primary URL
	*
	* @return  A String representation of the primary URL
	*/
	public String getPrimaryURL() {
		// Returns the shared value after any rewrite in loadProperties; it is null if the
		// properties could not be read.
		return primaryURL;	
	}
	
	/**
	* Get the location of the secondary URL
	*
	* @return  A String representation of the secondary URL
	*/
	public String getSecondaryURL() {
		// Returns the shared, possibly rewritten secondary URL that standby calls and failover
		// retries use.
		return secondaryURL;	
	}


    
}
