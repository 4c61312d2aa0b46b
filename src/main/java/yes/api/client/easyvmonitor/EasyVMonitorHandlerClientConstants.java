/*
 * Holds the string keys used by the monitor-handler client: two log-related names and four
 * parameter or message names for its request and response sides.
 */
package yes.api.client.easyvmonitor;

public class EasyVMonitorHandlerClientConstants {

    public static final String LOG_MESSAGE = "logMessage";

    public static final String IS_LOG_UPLOAD_ALLOWED = "isLogUploadAllowed";

    public static final String API_REQUEST_PARAMTER = "APIRequestParameter";

    public static final String EASY_V_MONITOR_HANDLER_REQUEST = "EasyVMonitorHandlerRequest";

    public static final String API_RESPONSE_PARAMETER = "APIResponseParameter";

    public static final String EASY_V_MONITOR_HANDLER_RESPONSE = "EasyVMonitorHandlerResponse";
}
