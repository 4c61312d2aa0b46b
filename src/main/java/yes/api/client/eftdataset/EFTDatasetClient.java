package yes.api.client.eftdataset;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.soap.Constants;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.encoding.soapenc.BeanSerializer;
import org.apache.soap.util.xml.QName;

import yes.api.client.SOAPClient;
import yes.api.client.SOAPClientException;
import yes.api.parameters.APIRequestParameter;
import yes.api.parameters.APIResponseParameter;
import yes.api.parameters.request.EFTDatasetStatusRequest;
import yes.api.parameters.request.TerminalSoftwareRequest;
import yes.api.parameters.response.EFTDatasetStatusResponse;
import yes.api.parameters.response.TerminalSoftwareResponse;
import yes.yeseft.server.TransactionManager;

/**
 * SOAP client of the EFT dataset service (software update status and file set).
 * The service URL and namespace are read from eftdataset.properties in MELVIRO_HOME
 * (system property, else environment, else the working folder), keys primaryURL and namespaceUri.
 */
public class EFTDatasetClient extends SOAPClient {

	 private static SOAPMappingRegistry mappingRegistry = new SOAPMappingRegistry();
	 private static BeanSerializer beanSerializer = new BeanSerializer();
	 private static String namespaceUri = "";
	 private static String primaryURL = "";

	 static {
		 loadProperties();
		 initialiseMapping();
	 }

	 private static synchronized void loadProperties() {
		 Properties properties = new Properties();
		 try (FileInputStream in = new FileInputStream(new File(TransactionManager.getMelviroHome(), "eftdataset.properties"))) {
			 properties.load(in);
		 } catch(Exception e) {
			 System.err.println("Unable to read eftdataset.properties: " + e);
		 }
		 namespaceUri = properties.getProperty("namespaceUri");
		 primaryURL = properties.getProperty("primaryURL");
	 }

	 private static void mapType(String typeName, Class cls) {
		 mappingRegistry.mapTypes(Constants.NS_URI_SOAP_ENC, new QName(namespaceUri, typeName),
				 cls, beanSerializer, beanSerializer);
	 }

	 private static synchronized void initialiseMapping() {
		 mapType(EFTDatasetClientConstants.API_REQUEST_PARAMETER, APIRequestParameter.class);
		 mapType(EFTDatasetClientConstants.API_RESPONSE_PARAMETER, APIResponseParameter.class);
		 mapType(EFTDatasetClientConstants.EFT_DATASET_STATUS_REQUEST, EFTDatasetStatusRequest.class);
		 mapType(EFTDatasetClientConstants.EFT_DATASET_STATUS_RESPONSE, EFTDatasetStatusResponse.class);
		 mapType(EFTDatasetClientConstants.TERMINAL_SOFTWARE_REQUEST, TerminalSoftwareRequest.class);
		 mapType(EFTDatasetClientConstants.TERMINAL_SOFTWARE_RESPONSE, TerminalSoftwareResponse.class);
	 }

	/**
	 * constructor for the EFTDatasetClient class
	 */
	public EFTDatasetClient() {
		super(primaryURL, namespaceUri, mappingRegistry);
	}

	/**
	 * asks whether a software update is due for the terminal
	 *
	 * @param  EFTDatasetStatusRequest with merchant id, terminal id and software version
	 * @return  EFTDatasetStatusResponse, or null when the call failed
	 */
	public EFTDatasetStatusResponse getEFTDatasetStatus(EFTDatasetStatusRequest request) {
		try {
			return (EFTDatasetStatusResponse) super.invoke(request, EFTDatasetClientConstants.EFT_DATASET_STATUS_REQUEST,
					EFTDatasetStatusRequest.class, EFTDatasetClientConstants.GET_DATASET_STATUS);
		} catch(SOAPClientException e) {
			return null;
		}
	}

	/**
	 * gets the file set of the terminal software update
	 *
	 * @param  TerminalSoftwareRequest with merchant id, terminal id and software version
	 * @return  TerminalSoftwareResponse holding the file set XML, or null when the call failed
	 */
	public TerminalSoftwareResponse getTerminalSoftware(TerminalSoftwareRequest request) {
		try {
			return (TerminalSoftwareResponse) super.invoke(request, EFTDatasetClientConstants.TERMINAL_SOFTWARE_REQUEST,
					TerminalSoftwareRequest.class, EFTDatasetClientConstants.GET_TERMINAL_SOFTWARE);
		} catch(SOAPClientException e) {
			return null;
		}
	}
}
