/*
 * Checks a CUIC connection by creating a REST client with the given host and credentials, fetching
 * its datasource list, and looking for the requested name, ignoring case. It always returns one of
 * five status codes: "Success", "DataError", "AuthError", "ConnError" or "unknownError", and never
 * throws a checked exception.
 */
package com.cisco.appadmin.standalonecuicconfig.util;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccbu.cuic.rest.beans.datasource.DataSource;
import com.cisco.uccx.rest.client.CuicDataSourceRestClient;
import com.cisco.uccx.rest.client.RestClientException;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.util.List;

public class StandAloneCuicUtil {
	private static final String DATA_ERROR = "DataError";
	private static final String AUTHENTICATION_ERROR = "AuthError";
	private static final String CONNECTION_ERROR = "ConnError";
	private static final String UNKNOWN_ERROR = "unknownError";
	private static final String SUCCESS = "Success";
	
    public static String validateInputUsingRest(String hostName, String userName, String datasourceName, String password)
    {
    	AppAdminUtil.log("Start validateCUICConfigUsingRest");
    	String result = "";
    	CuicDataSourceRestClient cuicDataSourceRestClient = null;
    	List<DataSource> dataSourceList = null;
    	
		try {
			cuicDataSourceRestClient = new CuicDataSourceRestClient(hostName, userName, password);
			dataSourceList = cuicDataSourceRestClient.getDatasources();
			// Calls getDatasources a second time just to log the list.
			AppAdminUtil.log("List of datasource is :cuicDataSourceRestClient.getDatasources() is "+cuicDataSourceRestClient.getDatasources());
			if ((dataSourceList != null) && (dataSourceList.size() > 0))
			{
				for (DataSource dataSource : dataSourceList)
				{
					AppAdminUtil.log("dataSourceList.get(i).getName() is "+dataSource.getName());
					// The first case-insensitive match returns "Success" at once. Each name that
					// does not match sets "DataError", so running through the whole list without a
					// match ends with that code.
					if (dataSource.getName().equalsIgnoreCase(datasourceName))
					{
						AppAdminUtil.log("The datasource "+datasourceName+" is found");
						result = SUCCESS;
						return result;
					}
					else
					{
						result = DATA_ERROR;
						AppAdminUtil.log("The datasource "+datasourceName+" is not found");
					}
				}
			}
			else
			{
				// A null or empty list counts as the datasource not being found.
				result = DATA_ERROR;
				AppAdminUtil.log("The datasource "+datasourceName+" is not found");
			}
		}
		catch(RestClientException re)
		{
			AppAdminUtil.log(re.getMessage());
			result = UNKNOWN_ERROR;
		}
		catch(UniformInterfaceException ue)
		{
			AppAdminUtil.log("Authentication Error has occured");
			result = AUTHENTICATION_ERROR;
		}
		catch (Exception e) {
			// An unresolvable host is recognized only by the exception text containing
			// "UnknownHostException"; the null check keeps a message-less exception in the unknown
			// branch.
			if (e.getMessage() != null && e.getMessage().contains("UnknownHostException"))
			{
				AppAdminUtil.log("Connection Error has occured");
				result = CONNECTION_ERROR;
			}
			else
			{
				AppAdminUtil.log("Unknown Error has occured");
				AppAdminUtil.log(e.getMessage());
				result = UNKNOWN_ERROR;
			}
		}	
		return result;
    }
}
