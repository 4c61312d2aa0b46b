/*
 * Abstract base that sends RPC-style calls through the Apache SOAP Call API and hands back the
 * decoded return value. Each invoke or invokeForValue variant checks the endpoint URL, target
 * object URI and mapping registry, builds a Call with at most one named parameter, picks a
 * timeout, sends it, and turns SOAP faults, SOAP errors and bad URLs into SOAPClientException. The
 * timeouts are class-wide static values: the static initializer at the bottom sets built-in
 * defaults, then loadTimeouts overrides them from a properties file. Some variants read the static
 * retry counter in EVTTransactionManager to choose between the long and normal timeout, and two of
 * them share the static retryToggle flag to advance that counter.
 */
package yes.api.client;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;

import yes.api.parameters.APIRequestParameter;
import yes.api.parameters.APIResponseParameter;
import yes.yeseft.server.EVTTransactionManager;

/**
 * Instances hold only the endpoint, target URI and mapping registry; all timeout and retry state
 * is static and so shared by every subclass instance.
 */
public abstract class SOAPClient  {

	/**
	 * Default for timeout, and the value it is reset to when loading the properties file fails;
	 * loaded values are clamped to TIMEOUT_MIN..TIMEOUT_MAX.
	 */
	private static final int TIMEOUT_FALLBACK 		= 20000;
	private static final int TIMEOUT_MAX 			= 80000;
	private static final int TIMEOUT_MIN 			= 5000;
	/**
	 * Normal call timeout, shared by every instance; variants without an explicit timeout use it
	 * unless a selected method takes the long timeout.
	 */
	protected static int timeout;
	/**
	 * Default for quickTimeout; a loaded value is clamped to
	 * TIMEOUT_DEF80S_MIN..TIMEOUT_DEF80S_MAX, so a configured 1000 becomes 2500.
	 */
	private static final int TIMEOUT_DEF80S			= 5000;	
	private static final int TIMEOUT_DEF80S_MAX		= 20000;
	private static final int TIMEOUT_DEF80S_MIN		= 2500;
	protected static int quickTimeout;
	/**
	 * Default for longTimeout; a loaded value is clamped to TIMEOUT_LONG_MIN..TIMEOUT_LONG_MAX, so
	 * a configured 20000 becomes 15000.
	 */
	private static final int TIMEOUT_LONG			= 10000;
	private static final int TIMEOUT_LONG_MAX		= 15000;
	private static final int TIMEOUT_LONG_MIN		= 8000;
	protected static int longTimeout;
	
	/**
	 * Stays null until set; the variants that take no endpoint argument reject it when null or
	 * empty before building a Call.
	 */
	private String endpointUrl = null;
	
	private String targetUri = null;

	/**
	 * Registry passed to every Call; all variants throw SOAPClientException when it is null,
	 * before any request is built.
	 */
	private SOAPMappingRegistry smr = null;
	
	/**
	 * Leaves endpoint, target URI and registry null, so the setters must run before any variant
	 * that depends on them.
	 */
	public SOAPClient() {
		super();
	}

	public SOAPClient(String endpointUrl, String targetUri) {
		super();
		this.endpointUrl = endpointUrl;
		this.targetUri = targetUri;
	}
	
	public SOAPClient(
			String endpointUrl, String targetUri, 
			SOAPMappingRegistry smr) {
		super();
		this.endpointUrl = endpointUrl;
		this.targetUri = targetUri;
		this.smr = smr;
	}

	public String getEndpointUrl() {
		return endpointUrl;
	}

	public void setEndpointUrl(String endpointUrl) {
		this.endpointUrl = endpointUrl;
	}

	public String getTargetUri() {
		return targetUri;
	}

	public void setTargetUri(String targetUri) {
		this.targetUri = targetUri;
	}
	
	public SOAPMappingRegistry getMappingRegistry() {
		return smr;
	}

	public void setMappingRegistry(SOAPMappingRegistry smr) {
		this.smr = smr;
	}
	
	/**
	 * Private and called only from the static initializer, after secs and the three defaults are
	 * set; a property that is absent or empty leaves the matching default in place.
	 */
	private static synchronized void loadTimeouts() {
		Properties tproperties = new Properties();
		// check external switch first
		String locturi = System.getProperty(secs[3]);		
		File propfile = null;
		try {
			if (locturi != null && !locturi.equals("")) {
				propfile = new File(locturi + secs[1]);
			} else {
				propfile = new File(secs[0] + secs[1]);
			}
			// The stream is closed by try-with-resources; a missing or unreadable file throws into
			// the catch below and resets all three timeouts.
			try (FileInputStream fis = new FileInputStream(propfile)) {
				tproperties.load(fis);
			}
			String l_timeout = tproperties.getProperty(secs[2]);
			if (l_timeout != null && !l_timeout.equals("")) {				
				// Parsed then clamped: "3000" gives 5000 and "90000" gives 80000; a non-numeric
				// value throws NumberFormatException into the catch.
				timeout = Integer.parseInt(l_timeout);
				if (timeout < TIMEOUT_MIN) {
					timeout = TIMEOUT_MIN;
				}
				if (timeout > TIMEOUT_MAX) {
					timeout = TIMEOUT_MAX;
				}				
			}
			String l_quicktimeout = tproperties.getProperty(secs[4]);
			if (l_quicktimeout != null && !l_quicktimeout.equals("")) {
				quickTimeout = Integer.parseInt(l_quicktimeout);
				if (quickTimeout < TIMEOUT_DEF80S_MIN) {
					quickTimeout = TIMEOUT_DEF80S_MIN;
				}
				if (quickTimeout > TIMEOUT_DEF80S_MAX) {
					quickTimeout = TIMEOUT_DEF80S_MAX;
				}
			}		
			String l_longtimeout = tproperties.getProperty(secs[5]);
			if (l_longtimeout != null && !l_longtimeout.equals("")) {
				longTimeout = Integer.parseInt(l_longtimeout);
				if (longTimeout < TIMEOUT_LONG_MIN) {
					longTimeout = TIMEOUT_LONG_MIN;
				}
				if (longTimeout > TIMEOUT_LONG_MAX) {
					longTimeout = TIMEOUT_LONG_MAX;
				}
			}		
		} catch (Exception e) {
			// All three values are reset together, even ones already parsed in this pass: timeout
			// read as 30000 followed by a bad quick value ends with timeout at 20000.
			timeout = TIMEOUT_FALLBACK;
			quickTimeout = TIMEOUT_DEF80S;
			longTimeout = TIMEOUT_LONG;
			e.printStackTrace();
			System.err.println(secs[6]);
		}
	}
	
	/**
	 * Uses the instance endpoint and target URI; a blank paramName sends the call with no
	 * parameters, so apiParam is then ignored.
	 */
	protected APIResponseParameter invoke(APIRequestParameter apiParam, 
			String paramName, Class paramType, String methodName) throws SOAPClientException {

		// Checks run in order endpoint, target URI, registry, and the first failure is thrown
		// before any Call exists.
		if (endpointUrl == null || endpointUrl.equals(""))
			throw new SOAPClientException(secs[17]);
		
		if (targetUri == null || targetUri.equals(""))
			throw new SOAPClientException(secs[14]);
		
		if (smr == null)
			throw new SOAPClientException(secs[10]);
		
		try {
			Vector param = new Vector();

			if (paramName != null && !paramName.equals("")) 
				param.addElement(new Parameter(paramName, paramType, apiParam, null));
			
			Call call = new Call();
	    	
	    	call.setSOAPMappingRegistry(smr);
	    	
	    	call.setTargetObjectURI(targetUri);
	    	
	    	call.setMethodName(methodName);
			
	    	// Every variant sets the same encoding style from secs[13].
	    	call.setEncodingStyleURI(secs[13]);
	    	
	        call.setParams(param);

	        // selected methods use the long timeout unless a retry is counted
	        if (methodName != null && ( 
	        		methodName.equals(secs[16]) ||
	        		methodName.equals(secs[9]) ||
	        		methodName.equals(secs[11])) ) 
	        {
	        	call.setTimeout(longTimeout);
	        	// The counter is read at this point, so any non-zero value switches a selected
	        	// method back to the normal timeout: with defaults, 10000 becomes 20000.
	        	if((EVTTransactionManager.retryCount != 0)) {
	        		call.setTimeout(timeout);	
	        	}	
	        	
	        } else {
	        	call.setTimeout(timeout);	
	        }
	        // Sends the request to the endpoint; network and protocol errors surface as
	        // SOAPException and are wrapped below.
	        Response response = call.invoke(new URL(endpointUrl), "");
	        
	        // A fault becomes a SOAPClientException whose message joins the method name and the
	        // fault string; it is thrown from inside the try, not from the catch clauses.
	        if (response.generatedFault()) {
	        	Fault fault = response.getFault();
	        	throw new SOAPClientException(secs[8] + methodName + secs[12] + fault.getFaultString());
	        }
	        
	        Parameter result = response.getReturnValue();

			// The service must return an APIResponseParameter; any other type throws
			// ClassCastException, which is not wrapped.
			return (APIResponseParameter)result.getValue();
		} catch (SOAPException e) {
			// Both catches keep the original message and cause; the SOAP one names the method, the
			// URL one names the endpoint.
			throw new SOAPClientException(secs[15] + methodName, e.getMessage(), e);
		} catch (MalformedURLException e) {
			throw new SOAPClientException(secs[7] + endpointUrl, e.getMessage(), e);
		}		
		
	}
	
	/**
	 * Static and shared by all instances; the three-argument-plus-method Object variant flips it
	 * on its retry path and the five-argument Object variant reads it to advance the retry
	 * counter.
	 */
	public static boolean retryToggle = false;
	/**
	 * Unlike the request-parameter variant, it always adds the parameter, even when paramName is
	 * null or empty.
	 */
	protected APIResponseParameter invoke(Object apiParam, 
			String paramName, Class paramType, String methodName) throws SOAPClientException {
		
		// The counter is captured once on entry, so changes made elsewhere during this call do not
		// alter the timeout choice.
		int retryCount = EVTTransactionManager.retryCount;
		
		if (endpointUrl == null || endpointUrl.equals(""))
			throw new SOAPClientException(secs[17]);
		
		if (targetUri == null || targetUri.equals(""))
			throw new SOAPClientException(secs[14]);
		
		if (smr == null)
			throw new SOAPClientException(secs[10]);
		
		try {		
			Vector param = new Vector();

			param.addElement(new Parameter(paramName, paramType, apiParam, null));
			
			Call call = new Call();
	    	
	    	call.setSOAPMappingRegistry(smr);
	    	
	    	call.setTargetObjectURI(targetUri);
	    	
	    	call.setMethodName(methodName);
			
	    	call.setEncodingStyleURI(secs[13]);
	    	
	        call.setParams(param);
			
	        // selected methods use the long timeout unless a retry is counted
	        if (methodName != null && methodName.equals(secs[16]) || methodName.equals(secs[9])
	          || methodName.equals(secs[11])) 
	        {
	        	call.setTimeout(longTimeout);
	        	if (retryCount != 0) {
	        		// Each pass through this retry branch flips the flag, so two such calls in a
	        		// row leave it where it started.
	        		retryToggle = !retryToggle;
	        		call.setTimeout(timeout);
	        	}
	        } else {
	        	call.setTimeout(timeout);	
	        }
	        Response response = call.invoke(new URL(endpointUrl), "");
	        
	        if (response.generatedFault()) {
	        	Fault fault = response.getFault();
	        	throw new SOAPClientException(secs[8] + methodName + secs[12] + fault.getFaultString());
	        }
	        
	        Parameter result = response.getReturnValue();

			return (APIResponseParameter)result.getValue();

		} catch (SOAPException e) {
			throw new SOAPClientException(secs[15] + methodName, e.getMessage(), e);
		} catch (MalformedURLException e) {
			throw new SOAPClientException(secs[7] + endpointUrl, e.getMessage(), e);
		}
		
	}

	/**
	 * Same flow as the instance-endpoint request variant, but sends to endpointUrlInput instead of
	 * the stored endpoint; the stored one is neither needed nor changed.
	 */
	protected APIResponseParameter invoke(APIRequestParameter apiParam, 
			String paramName, Class paramType, String methodName, String endpointUrlInput) 
			throws SOAPClientException {		
		
		if (endpointUrlInput == null || endpointUrlInput.equals(""))
			throw new SOAPClientException(secs[17]);
		
		if (targetUri == null || targetUri.equals(""))
			throw new SOAPClientException(secs[14]);
		
		if (smr == null)
			throw new SOAPClientException(secs[10]);
		
		try {
			Vector param = new Vector();

			if (paramName != null && !paramName.equals(""))
				param.addElement(new Parameter(paramName, paramType, apiParam, null));
			
			Call call = new Call();
	    	
	    	call.setSOAPMappingRegistry(smr);
	    	
	    	call.setTargetObjectURI(targetUri);
	    	
	    	call.setMethodName(methodName);
			
	    	call.setEncodingStyleURI(secs[13]);
	    	
	        call.setParams(param);
	                      
	        // selected methods use the long timeout unless a retry is counted
	        if (methodName!=null && ( 
	        		methodName.equals(secs[16]) ||
	        		methodName.equals(secs[9]) ||
	        		methodName.equals(secs[11]))) 
	        {
	        	call.setTimeout(longTimeout);
	        	// Read live from EVTTransactionManager, as in the first variant, rather than
	        	// captured on entry.
	        	if(EVTTransactionManager.retryCount != 0) {
	        		call.setTimeout(timeout);	
	        	}
	        } else {
	        	call.setTimeout(timeout);
	        }
	        
	        Response response = call.invoke(new URL(endpointUrlInput), "");
	        
	        if (response.generatedFault()) {
	        	Fault fault = response.getFault();
	        	throw new SOAPClientException(secs[8] + methodName + secs[12] + fault.getFaultString());
	        }
	        
	        Parameter result = response.getReturnValue();
	        
			return (APIResponseParameter)result.getValue();
		} catch (SOAPException e) {
			throw new SOAPClientException(secs[15] + methodName, e.getMessage(), e);
		} catch (MalformedURLException e) {
			throw new SOAPClientException(secs[7] + endpointUrl, e.getMessage(), e);
		}		
		
	}	

	/**
	 * Skips the selected-method and retry logic: timeoutMillis goes to the Call exactly as given,
	 * with none of the clamping applied to loaded values.
	 */
	protected APIResponseParameter invoke(APIRequestParameter apiParam, 
			String paramName, Class paramType, String methodName, String endpointUrlInput, int timeoutMillis) 
			throws SOAPClientException {		
		
		if (endpointUrlInput == null || endpointUrlInput.equals(""))
			throw new SOAPClientException(secs[17]);
		
		if (targetUri == null || targetUri.equals(""))
			throw new SOAPClientException(secs[14]);
		
		if (smr == null)
			throw new SOAPClientException(secs[10]);
		
		try {
			Vector param = new Vector();

			if (paramName != null && !paramName.equals(""))
				param.addElement(new Parameter(paramName, paramType, apiParam, null));
			
			Call call = new Call();
	    	
	    	call.setSOAPMappingRegistry(smr);
	    	
	    	call.setTargetObjectURI(targetUri);
	    	
	    	call.setMethodName(methodName);
			
	    	call.setEncodingStyleURI(secs[13]);
	    	
	        call.setParams(param);
	        
	        call.setTimeout(timeoutMillis);	        
	        
	        Response response = call.invoke(new URL(endpointUrlInput), "");
	        
	        if (response.generatedFault()) {
	        	Fault fault = response.getFault();
	        	throw new SOAPClientException(secs[8] + methodName + secs[12] + fault.getFaultString());
	        }
	        
	        Parameter result = response.getReturnValue();
	        
			return (APIResponseParameter)result.getValue();
		} catch (SOAPException e) {
			throw new SOAPClientException(secs[15] + methodName, e.getMessage(), e);
		} catch (MalformedURLException e) {
			throw new SOAPClientException(secs[7] + endpointUrl, e.getMessage(), e);
		}		
		
	}
	
	/**
	 * Sends to endpointUrlLoc and, after a non-fault reply, may advance the shared retry counter.
	 */
	protected APIResponseParameter invoke(Object apiParam, 
			String paramName, Class paramType, String methodName, String endpointUrlLoc) 
			throws SOAPClientException {
		int retryCount = EVTTransactionManager.retryCount;

		if (endpointUrlLoc == null || endpointUrlLoc.equals(""))
			throw new SOAPClientException(secs[17]);
		
		if (targetUri == null || targetUri.equals(""))
			throw new SOAPClientException(secs[14]);
		
		if (smr == null)
			throw new SOAPClientException(secs[10]);
		
		try {		
			Vector param = new Vector();

			// The parameter is always added, whatever paramName holds.
			param.addElement(new Parameter(paramName, paramType, apiParam, null));
			
			Call call = new Call();
	    	
	    	call.setSOAPMappingRegistry(smr);
	    	
	    	call.setTargetObjectURI(targetUri);
	    	
	    	call.setMethodName(methodName);
			
	    	call.setEncodingStyleURI(secs[13]);
	    	
	        call.setParams(param);
	        
	        // selected methods use the long timeout unless a retry is counted
	        if (methodName != null && ( 
	        		methodName.equals(secs[16]) ||
	        		methodName.equals(secs[9]) ||
	        		methodName.equals(secs[11])) ) 
	        {
	        	call.setTimeout(longTimeout);
	        	if((retryCount != 0)){
	        		call.setTimeout(timeout);
	        	}	
	        } else {
	        	call.setTimeout(timeout);	
	        }
	        Response response = call.invoke(new URL(endpointUrlLoc), "");

	        if (response.generatedFault()) {
	        	Fault fault = response.getFault();
	        	throw new SOAPClientException(secs[8] + methodName + secs[12] + fault.getFaultString());
	        }

	        
	        Parameter result = response.getReturnValue();

	        // The value is cast before the counter update, so a reply of the wrong type throws
	        // ClassCastException and leaves the counter as it was.
	        APIResponseParameter aprm = (APIResponseParameter)result.getValue();
	        
	        // The increment starts from the value captured on entry: a count of 2 with the flag
	        // set is stored as 3. A fault or exception skips this update.
	        if(retryToggle){
        		retryCount++;
        		EVTTransactionManager.retryCount = retryCount;
        	}
	    
			return aprm;

		} catch (SOAPException e) {
			throw new SOAPClientException(secs[15] + methodName, e.getMessage(), e);
		} catch (MalformedURLException e) {
			throw new SOAPClientException(secs[7] + endpointUrl, e.getMessage(), e);
		}
		
	}	

	/**
	 * Takes both endpoint and target URI as arguments and always uses the normal timeout, with no
	 * retry handling; only the registry comes from the instance.
	 */
	protected APIResponseParameter invoke(Object apiParam, 
			String paramName, Class paramType, String methodName, String endpointUrlInput, String targetUriInput) 
			throws SOAPClientException {

		if (endpointUrlInput == null || endpointUrlInput.equals(""))
			throw new SOAPClientException(secs[17]);
		
		if (targetUriInput == null || targetUriInput.equals(""))
			throw new SOAPClientException(secs[14]);
		
		if (smr == null)
			throw new SOAPClientException(secs[10]);
		
		try {		
			Vector param = new Vector();

			// Whether a parameter is sent depends on apiParam being non-null, not on paramName.
			if (apiParam != null)
				param.addElement(new Parameter(paramName, paramType, apiParam, null));
			
			Call call = new Call();
	    	
	    	call.setSOAPMappingRegistry(smr);
	    	
	    	call.setTargetObjectURI(targetUriInput);
	    	
	    	call.setMethodName(methodName);
			
	    	call.setEncodingStyleURI(secs[13]);
	    	
	        call.setParams(param);
	        	        
			call.setTimeout(timeout);
	        
	        Response response = call.invoke(new URL(endpointUrlInput), "");
	                
	        if (response.generatedFault()) {
	        	
	        	Fault fault = response.getFault();
	        	
	        	throw new SOAPClientException(secs[8] + methodName + secs[12] + fault.getFaultString());
	        }
	        
	        Parameter result = response.getReturnValue();

			return (APIResponseParameter)result.getValue();

		} catch (SOAPException e) {
			throw new SOAPClientException(secs[15] + methodName, e.getMessage(), e);
		} catch (MalformedURLException e) {
			throw new SOAPClientException(secs[7] + endpointUrl, e.getMessage(), e);
		}
		
	}	

	/**
	 * Returns the raw return value without casting, so any decoded type reaches the caller; it
	 * always uses the normal timeout.
	 */
	protected Object invokeForValue(APIRequestParameter apiParam, 
			String paramName, Class paramType, String methodName) throws SOAPClientException {
				
		if (endpointUrl == null || endpointUrl.equals(""))
			throw new SOAPClientException(secs[17]);
		
		if (targetUri == null || targetUri.equals(""))
			throw new SOAPClientException(secs[14]);
		
		if (smr == null)
			throw new SOAPClientException(secs[10]);
		
		try {
			Vector param = new Vector();

			if (paramName != null && !paramName.equals("")) 
				param.addElement(new Parameter(paramName, paramType, apiParam, null));
			
			Call call = new Call();
	    	
	    	call.setSOAPMappingRegistry(smr);
	    	
	    	call.setTargetObjectURI(targetUri);
	    	
	    	call.setMethodName(methodName);
			
	    	call.setEncodingStyleURI(secs[13]);
	    	
	        call.setParams(param);

			call.setTimeout(timeout);
	        
	        Response response = call.invoke(new URL(endpointUrl), "");
	        
	        if (response.generatedFault()) {
	        	Fault fault = response.getFault();
	        	throw new SOAPClientException(secs[8] + methodName + secs[12] + fault.getFaultString());
	        }	        

	        // The value is read directly from the return parameter with no type check.
	        return response.getReturnValue().getValue();
		} catch (SOAPException e) {
			throw new SOAPClientException(secs[15] + methodName, e.getMessage(), e);
		} catch (MalformedURLException e) {
			throw new SOAPClientException(secs[7] + endpointUrl, e.getMessage(), e);
		}		
	}

	/**
	 * Like the request-parameter invokeForValue but with an explicit endpoint and an always-added
	 * parameter.
	 */
	protected Object invokeForValue(Object apiParam, 
			String paramName, Class paramType, String methodName, String endpointUrlInput) 
			throws SOAPClientException {
						
		if (endpointUrlInput == null || endpointUrlInput.equals(""))
			throw new SOAPClientException(secs[17]);
		
		if (targetUri == null || targetUri.equals(""))
			throw new SOAPClientException(secs[14]);
		
		if (smr == null)
			throw new SOAPClientException(secs[10]);
		
		try {
			Vector param = new Vector();

			param.addElement(new Parameter(paramName, paramType, apiParam, null));
			
			Call call = new Call();
	    	
	    	call.setSOAPMappingRegistry(smr);
	    	
	    	call.setTargetObjectURI(targetUri);
	    	
	    	call.setMethodName(methodName);
			
	    	call.setEncodingStyleURI(secs[13]);
	    	
	        call.setParams(param);
	        
	        call.setTimeout(timeout);
	        
	        Response response = call.invoke(new URL(endpointUrlInput), "");

	        if (response.generatedFault()) {
	        	Fault fault = response.getFault();
	        	throw new SOAPClientException(secs[8] + methodName + secs[12] + fault.getFaultString());
	        }
	        
	        return response.getReturnValue().getValue();
		} catch (SOAPException e) {
			throw new SOAPClientException(secs[15] + methodName, e.getMessage(), e);
		} catch (MalformedURLException e) {
			throw new SOAPClientException(secs[7] + endpointUrl, e.getMessage(), e);
		}		
	}
	/**
	 * Table of eighteen strings, indexed 0 to 17, holding property names, path parts, the encoding
	 * style, method names and message prefixes used throughout the class.
	 */
	private static final String[] secs;

	// the message table is stored XOR-masked with a repeating five-value key
	static { 
		final String[] masked = new String[] {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		// Each entry is unmasked in place, character by character.
		for (int index = 0; index < masked.length; index++) {
			final char[] chars = masked[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				// The key depends only on the character's position: index 7 uses the case for 7 %
				// 5 = 2, index 10 the case for 0.
				switch (i % 5) {
				case 0:
					key = 8;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 100;
					break;
				default:
					key = 80;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			// Interning lets the compared method names share instances with other interned
			// strings; equals is still used for the comparisons.
			masked[index] = new String(chars).intern();
		}

		// Assigned before loadTimeouts runs, since loading reads property names and paths from
		// this table.
		secs = masked;
	
		// The defaults are set first so that properties missing from the file keep them;
		// loadTimeouts then overrides whatever the file supplies.
		timeout = TIMEOUT_FALLBACK;
		quickTimeout = TIMEOUT_DEF80S;
		longTimeout = TIMEOUT_LONG;
		loadTimeouts();
	}
}
