/*
 * Adds no fields or behaviour to APIResponseParameter.
 */
package yes.api.parameters.response;

import yes.api.parameters.APIResponseParameter;

public class EasyVMonitorHandlerResponse extends APIResponseParameter
{

   
    public EasyVMonitorHandlerResponse() 
    {

    }


}
