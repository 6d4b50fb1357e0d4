/*
 * Shows and saves the stand-alone CUIC connection settings: host name, user name, datasource name
 * and password. execute routes on the request type: no type or the configure type reads the stored
 * config into a data bean for the JSP. The save type first checks the entered values against the
 * remote server through StandAloneCuicUtil, stores them only when that check returns "Success",
 * then reads the stored values back for the same page. Outcomes reach the page as localized
 * request attributes named successMessage or errorMessage, set by saveStatusMsg from resource
 * bundle keys.
 */
package com.cisco.appadmin.standalonecuicconfig.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.standalonecuicconfig.bean.StandAloneCuicConfigDataBean;
import com.cisco.appadmin.standalonecuicconfig.util.StandAloneCuicUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.standalonecuic.StandAloneCuicConfig;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StandAloneCuicServlet extends AppAdminBaseServlet {

	/*Constants used for differentiating the 'requestType*/
	private static final String CUIC_CONFIGURE = "sacuic.configure";
	private static final String CUIC_SAVE = "sacuicconfig.save";
	
	/* Jsp with sa cuic configurations */
	private static final String CUIC_CONFIG_JSP = "StandAloneCuicConfig.jsp";

	public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.CuicRB";
	private static final String DATA_ERROR = "DataError";
	private static final String AUTHENTICATION_ERROR = "AuthError";
	private static final String CONNECTION_ERROR = "ConnError";
	private static final String UNKNOWNERROR = "unknownError";
	private static final String DATABASEERROR = "databaseerror";
	private static final String SAVEERROR = "saveerror";
	private static final String READERROR = "readerror";
	/**
	 * Prefixed to the entered user name only for the REST check, so "admin" is sent as
	 * "CUIC\admin"; the bare name is what gets stored.
	 */
	private static final String CUIC_DOMAIN = "CUIC\\";
	private static final String SUCCESS_MESSAGE = "successMessage";
	private static final String ERROR_MESSAGE = "errorMessage";

	private static final long serialVersionUID = 1L;
	/**
	 * Maps the status codes returned by StandAloneCuicUtil.validateInputUsingRest to bundle keys,
	 * so its keys must match that class's constants exactly; "Success" has no entry because it is
	 * handled before any lookup.
	 */
	private static final Map<String, String> statusMessagemap = new HashMap<String, String>();

	static
	{
		statusMessagemap.put(DATA_ERROR, "sa.cuic.config.datasourceerror");
		statusMessagemap.put(AUTHENTICATION_ERROR, "sa.cuic.config.authenticationerror");
		statusMessagemap.put(CONNECTION_ERROR, "sa.cuic.config.connectivityerror");
		statusMessagemap.put(UNKNOWNERROR, "sa.cuic.config.unknownerror");
		statusMessagemap.put(DATABASEERROR, "sa.cuic.config.databaseerror");
		statusMessagemap.put(SAVEERROR, "sa.cuic.config.saveerror");
		statusMessagemap.put(READERROR, "sa.cuic.config.readerror");
	}
	
    @Override
	public String getResourceBundleClassName() {
		return RESOURCE_BUNDLE;
	}

	@Override
	public ExecuteResult execute(HttpServletRequest req,
			HttpServletResponse res, LocaleBean localeBean) throws Exception {
		ExecuteResult result = null;
		
		try {
			String requestType = getRequestType(req);
			log ("Value of requestType is "+requestType);
			// A missing request type is treated like the configure type, so a plain first visit
			// shows the stored values.
			if( (requestType == null) || (requestType.equals(CUIC_CONFIGURE)) ){
				result = readStandAloneCuicData(localeBean, req);
				result.setNextPage(CUIC_CONFIG_JSP);
			}
			else 
				if (requestType.equals(CUIC_SAVE)) {
					// The save result is replaced by the read below, but the status messages that
					// save set as request attributes stay, so the page shows them next to the
					// values read back from storage.
					result = saveStandAloneCuicData(req, localeBean);
					//Read back saved values to be loaded on UI
					result = readStandAloneCuicData(localeBean, req);
					result.setNextPage(CUIC_CONFIG_JSP);
				}
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (Exception ex){
			log("Exception caught inside execute: StandAloneCuicServlet "+ex);
		}
		return result;
	}
	
	/**
	 * Saves an instance of StandAloneCuicConfig.
	 * @param req
	 * @param localeBean 
	 * @return
	 * @throws SQLException
	 */
	private ExecuteResult saveStandAloneCuicData(HttpServletRequest req, LocaleBean localeBean) throws SQLException, ConfigNotFoundException {

		log("StandAloneCuicServlet.saveStandAloneCuicData - START");
		ExecuteResult result = new ExecuteResult();
		String hostName = null;
		String userName= null;
		String datasourceName= null;
		String password= null;

		hostName = getParameter(req, "hostName");
		userName = getParameter(req, "userName");
		datasourceName = getParameter(req, "datasourceName");
		password = getParameter(req, "password");
		
		log("The values from StandAloneCuicConfig jsp is Cuic Config from form = ( hostName : "+hostName+", datasourceName  : "+datasourceName);
        
        // Returns one of the util's status codes, for example "AuthError" when the server rejects
        // the credentials.
        String connectivityStatusMsg = validateInput(req, localeBean, hostName, userName, datasourceName, password);
        // Only the exact code "Success" leads to storing; every other code is shown as an error
        // and nothing is written.
        if (connectivityStatusMsg.equals("Success")){
			log("saveStandAloneCuicData : Input validation is success for hostName : "+hostName+", userName : "+userName+"datasourceName  : "+datasourceName+".Saving data..");
        	saveStandAloneCuicConfig(hostName, userName, datasourceName, password, req, localeBean);
        }
        else {
			log("Input validation failed. Logging error");
			// Turns the code into a bundle key, for example "ConnError" becomes
			// "sa.cuic.config.connectivityerror".
			saveStatusMsg(req, statusMessagemap.get(connectivityStatusMsg), localeBean, ERROR_MESSAGE);   	
        }
        return result;
	}
	
	private String validateInput(HttpServletRequest req, LocaleBean localeBean, String hostName, String userName, String datasourceName, String password)
	{
		String status = "";
		String connectivityStatusMsg = "";
		
		String restUser = CUIC_DOMAIN+userName;
		connectivityStatusMsg = StandAloneCuicUtil.validateInputUsingRest(hostName, restUser, datasourceName, password);
		status = connectivityStatusMsg;
		
		log(" Status Message after validating input from StandAloneCuicServlet is "+status);
		return status;
	}
	

	/**
	 * Saves an instance of StandAloneCuicConfig.
	 * @param hostName 
	 * @param userName
	 * @param datasourceName
	 * @param password
	 * @param req
	 * @param localeBean
	 */
	private void saveStandAloneCuicConfig(String hostName, String userName, String datasourceName, String password, HttpServletRequest req, LocaleBean localeBean) {
		StandAloneCuicConfig configObj = null;
		try {
			log ("Invoking StandAloneCuicConfig.getStandAloneCuicConfig()");
			// If this lookup throws, configObj stays null. The message is checked for
			// "DB_ACCESS_ERROR" to pick the database or the generic save key, and then the null
			// branch below sets errorMessage again to the save error key, replacing the earlier
			// text.
			configObj = StandAloneCuicConfig.getStandAloneCuicConfig();
		} catch (Exception e1) {
			log("Exception in saveSaCuicConfig: " + e1.getMessage());
			if (e1.getMessage().contains("DB_ACCESS_ERROR")) {
				log("DB_ACCESS_ERROR has occured inside saveStandAloneCuicConfig() while getting configobject");
				saveStatusMsg(req, "sa.cuic.config.databaseerror", localeBean, ERROR_MESSAGE);
			} else {
				log("Exception caught inside saveStandAloneCuicConfig() while getting configobject. Unable to save data ");
				saveStatusMsg(req, "sa.cuic.config.saveerror", localeBean, ERROR_MESSAGE);
			}
		}
		if (configObj != null) {
			// The four entered values overwrite the loaded config in memory; nothing is persisted
			// until replace() returns.
			configObj.setHostname(hostName);
			configObj.setDatasourceName(datasourceName);
			configObj.setUserName(userName);
			configObj.setPassword(password);

			try {
				// The success message is set only after replace() completes, so a failed write
				// never shows success.
				configObj.replace();
				saveStatusMsg(req, "sa.cuic.config.save", localeBean, SUCCESS_MESSAGE);
			} catch (Exception e) {
				log ("Config not created-Exception caught"+ e.getMessage());
				
				// The same "DB_ACCESS_ERROR" text test as above separates database failures from
				// other write failures.
				if(e.getMessage().contains("DB_ACCESS_ERROR")) {
					log("DB_ACCESS_ERROR has occured inside saveStandAloneCuicConfig() ");
					saveStatusMsg(req, "sa.cuic.config.databaseerror", localeBean, ERROR_MESSAGE);
				}
				else {
					log("Exception caught inside saveStandAloneCuicConfig().Unable to save data ");
		    		saveStatusMsg(req, "sa.cuic.config.saveerror", localeBean, ERROR_MESSAGE);
				}
			}

		} else {
			log ("Config Obj is null");
			saveStatusMsg(req, "sa.cuic.config.saveerror", localeBean, ERROR_MESSAGE);
		}
	}
	
	/**
	 * Loads the current saved CUIC Config
	 * @param localeBean
	 * @param req
	 * @return
	 */
	private ExecuteResult readStandAloneCuicData(LocaleBean localeBean, HttpServletRequest req) {
		log("StandAloneCuicServlet.readStandAloneCuicData - START.");
		ExecuteResult result = null;
		StandAloneCuicConfig cuicConfig = null;
		StandAloneCuicConfigDataBean saCuicConfigDataBean = null;
		
		saCuicConfigDataBean = new StandAloneCuicConfigDataBean();
		
		try
		{
			// The result is created before the config lookup, so if the lookup fails the caller
			// still gets a non-null result, only without a data bean.
			result = new ExecuteResult();
			cuicConfig = StandAloneCuicConfig.getStandAloneCuicConfig();
			log( String.format("StandAloneCuic Values read from config are hostname=%s datasource=%s username=%s", 
					 cuicConfig.getHostname(), cuicConfig.getDatasourceName(), cuicConfig.getUserName()) );
			saCuicConfigDataBean.setHostName(cuicConfig.getHostname());
			saCuicConfigDataBean.setDataSource(cuicConfig.getDatasourceName());
			saCuicConfigDataBean.setUsername(cuicConfig.getUserName());
			// The stored password is copied into the bean as well, so the form is filled with it
			// on reload.
			saCuicConfigDataBean.setPassword(cuicConfig.getPassword());

			result.setDataBean(saCuicConfigDataBean);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (Exception e1) {
			log("Exception in readSaCuicData: " + e1.getMessage());
			if (e1.getMessage().contains("DB_ACCESS_ERROR")) {
				log("DB_ACCESS_ERROR has occured inside readStandAloneCuicData().");
				saveStatusMsg(req, "sa.cuic.config.databaseerror", localeBean, ERROR_MESSAGE);
			}
			else {
				log("Exception caught inside readStandAloneCuicData(). Unable to read data ");
				saveStatusMsg(req, "sa.cuic.config.readerror", localeBean, ERROR_MESSAGE);
			}
		}
		return result;
	}

	private void saveStatusMsg(HttpServletRequest req, String key, LocaleBean localeBean, String statusMessage)
	{
		// Looks up the key in the caller's locale bundle and stores the text under the given
		// attribute name; a later call with the same name replaces the earlier message.
		String msg = localeBean.getResourceBundle().getString(key);
		log("Setting "+statusMessage);
		req.setAttribute(statusMessage, msg);
	}
	
	
}
