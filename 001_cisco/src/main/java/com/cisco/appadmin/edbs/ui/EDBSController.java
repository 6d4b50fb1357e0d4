/*
 * Serves the admin pages that list, create, edit, delete, reload and test external database data
 * source definitions, and the pages that read, save and reset the subsystem's retry and timeout
 * parameters. execute reads the request type, runs one branch and sets the next JSP page, or, for
 * a connection test, writes a text reply directly. The branches leave their results in instance
 * fields (the source list, the selected source, error flags and message, parameter beans), which
 * the pages read back through the public getters. Requests that change data check the archive
 * request value before and after taking the cluster mutex, and the finally block always releases
 * the mutex. JDBC URLs are converted between a short host:port/service form and a TLS descriptor
 * form before they are tested or saved.
 */
package com.cisco.appadmin.edbs.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.edbs.bean.SubsysEDBSParamsDataBean;
import com.cisco.appadmin.edbs.bean.SubsysEDBSParamsErrorBean;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.crs.edbs.DataSourceConfig;
import com.cisco.util.Properties;
import com.cisco.wf.subsystems.edbs.SubsystemEDBS;

import java.io.IOException;
import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * Servlet performs all of the activities to manage EBDS DataSource
 * Configuration
 */
public class EDBSController extends AppAdminController {

  /**
   * Filled by readDataSourceList and sorted in place by sort; stays null if no list was ever
   * loaded.
   */
  private Config[] datasourceList = null;
  /**
   * No code in this class resets this flag or dsConnectionErrorOccurred to false, so once set they
   * stay true for the life of this controller object.
   */
  private boolean datasourceErrorOccurred = false;
  /**
   * Holds a resource bundle message, sometimes with the data source name appended; the last
   * failing step overwrites earlier messages.
   */
  private String datasourceErrorMessage = null;
  /**
   * Set by testConnection on any failed or throwing test; writeDataSource and execute read it to
   * send the user back to the configure page.
   */
  private boolean dsConnectionErrorOccurred = false;
  /**
   * 1 marks the data source pages and 2 the parameter pages; execute sets 1 first and the
   * parameter branches change it to 2.
   */
  private int sourceType = 0;
  private String EDBSJSPNAME = "edbs_parameters.jsp";
  /**
   * Request type that opens the parameter page; execute treats it the same as
   * SubSYSEDBSPARAMS_CANCEL.
   */
  private String EDBSPARAMS ="parameters";

  //Action Constants
	public static final String SubSYSDBSPARAMS_UPDATE = "parameters.update";
	public static final String SubSYSEDBSPARAMS_CANCEL = "parameters.cancel";
	public static final String SubSYSEDBSPARAMS_RESET = "parameters.reset";
	/**
	 * This request type gets a direct text reply instead of a forward to a page.
	 */
	public static final String EDBS_TEST_CONNECTION = "testconnection";

  /**
   * Cluster file name that saveSubSysEDBSParams writes to; readProperties reads the same name
   * through a literal string.
   */
  static final String SUBSYSTEM_EDBS_PROPERTIES_FILE = "SubsystemEDBS.properties";
  /**
   * Replaced with a new instance by every read, save and reset, so a page always sees only the
   * latest operation's values.
   */
  SubsysEDBSParamsDataBean subsysEDBSParamsDataBean = new SubsysEDBSParamsDataBean();
  /**
   * Renewed together with the data bean, which clears any earlier parameter error before the next
   * operation.
   */
  SubsysEDBSParamsErrorBean subsysEDBSParamsErrorBean = new SubsysEDBSParamsErrorBean();
    
  /**
   * Data source shown on the configure page; set by readDataSource and fetchDataSource, and by
   * writeDataSource after a failed connection test.
   */
  DataSourceConfig datasourceObj = null;
  
  /**
   * Default constructor
   */
  public EDBSController() {
    super();
  }

  /**
   * EDBSController constructor
   *
   * @param req
   * @param res
   */
  public EDBSController(HttpServletRequest req, HttpServletResponse res) {
    super(req, res);
  }

  /**
   * main dispatch method of the Servlet
   *
   * @exception Exception
   */
  public void execute() throws Exception {
    // Declared outside the try so the finally block can release it; it stays null for branches
    // that never take the mutex.
    ClusterMutexBean clusterMutexBean = null;

    String requestType = getRequestType();
    this.log("EDBSController.execute() - requestType=" + requestType);

	ErrorBean errBean = null;
    // A non-empty value blocks update and delete requests and is shown to the user as the error
    // message on error.jsp.
    String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
    
    try {

      // Default for all data source branches; only the parameter branches change it.
      setSourceType(1);
      // Check whether page is licensed or not
      if (!AppAdminUtil.isPageLicensed("Database_Menu")){
        // Returns without setting a next page, so none of the branches below run for an unlicensed
        // page.
        return;
      }

      // The null check comes first, so the later equals calls on requestType cannot throw; a
      // missing request type shows the list.
      if (requestType == null || requestType.equals("list") || requestType.equals("cancel")) {
        readDataSourceList();
        this.setNextPage("datasource_list.jsp");
        return;
      }
      // The list is read again before sorting, so the sort works on the current stored data; an
      // empty or null list is shown without sorting.
      if (requestType.equals("sort")) {
        readDataSourceList();
		    if(this.datasourceList!=null && this.datasourceList.length > 0)
            this.sort();
        this.setNextPage("datasource_list.jsp");
        return;
      }
      if (requestType.equals("new_configuration")) {
        this.setNextPage("datasource_configure.jsp");
        return;
      }
      if (requestType.equals("configure")) {
        this.readDataSource();
        this.setNextPage("datasource_configure.jsp");
        return;
      }
      if (requestType.equals("update")) {

        // Rejects the update before any mutex is taken.
        if (archiveReqVal.length() > 0){
            this.log("Inside archive Request NOT EMPTY Block");
            this.log("Performing '"+ archiveReqVal + "'Operation");
            errBean = new ErrorBean();
			errBean.setErrorMessage(archiveReqVal);
			req.setAttribute("errbean", errBean);
            this.setNextPage("error.jsp") ;
			return;
        } else {
			    this.log("Inside archive Request EMPTY Block");

          req.setAttribute("MutexUsage", "Cluster Mutex acquired by EDBS Update.");
          // MutexUsage is set on the request before the attempt, so the mutex holder is labelled
          // as an update.
          clusterMutexBean = this.attemptClusterMutex(req);

			    // Checked again after the mutex is taken, so a value set while waiting for the
			    // mutex still blocks the write.
			    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
		      if (archiveReqVal.length() > 0){
                this.log("Inside archive Request NOT EMPTY Block");
                this.log("Performing '"+ archiveReqVal + "'Operation");
                errBean = new ErrorBean();
                errBean.setErrorMessage(archiveReqVal);
                req.setAttribute("errbean", errBean);
                this.setNextPage("error.jsp");
                releaseClusterMutex(clusterMutexBean);
                return;
		      } else if (writeDataSource()) {
        		if(hasDsConnectionErrorOccurred() ) {
              this.setNextPage("datasource_configure.jsp");
              return;
            }  
            readDataSourceList();
            this.setNextPage("datasource_list.jsp");
            return;
         	} else {
            this.setNextPage("datasource_configure.jsp");
            return;
          }
        }
      }
      // Delete follows the same archive-check, mutex and recheck order as update.
      if (requestType.equals("delete")) {
        
        if (archiveReqVal.length() > 0){
            this.log("Inside archive Request NOT EMPTY Block");
            this.log("Performing '"+ archiveReqVal + "'Operation");
            errBean = new ErrorBean();
			      errBean.setErrorMessage(archiveReqVal);
			      req.setAttribute("errbean", errBean);
            this.setNextPage("error.jsp") ;
			      return;
          } else {
			      this.log("Inside archive Request EMPTY Block");

            req.setAttribute("MutexUsage", "Cluster Mutex acquired by EDBS Delete.");
            clusterMutexBean = this.attemptClusterMutex(req);

			      archiveReqVal = AppAdminUtil.getArchiveRequestValue();
		        if (archiveReqVal.length() > 0){
                this.log("Inside archive Request NOT EMPTY Block");
                this.log("Performing '"+ archiveReqVal + "'Operation");
                errBean = new ErrorBean();
                errBean.setErrorMessage(archiveReqVal);
				    		req.setAttribute("errbean", errBean);
                this.setNextPage("error.jsp");
                releaseClusterMutex(clusterMutexBean);
                return;
		      } else {
            // The next page is set before the delete, so the list page is shown whether the delete
            // works or throws.
            try {
                this.setNextPage("datasource_list.jsp");
                this.deleteDataSource();
                this.readDataSourceList();
                return;
            } catch (Exception ex) {
                this.log("EDBSController.execute() - During delete of EDBS Data Source" + ex);
                this.readDataSourceList();
                this.datasourceErrorOccurred = true;
                this.datasourceErrorMessage = getResourceBundle().getString("ebds.config.create.error");
                return;
            }
		      }
        }
      }
      // Reloads the cached data source definitions; each failure only records a message, and the
      // list is always read again and shown.
      if (requestType.equals("reload")) {
          try {
              Config.refreshAll(DataSourceConfig.class);
          } catch (ConfigSchemaNotFoundException ce) {
              this.log("EDBSController.execute() - During reload - DataSourceConfig Schema class not found");
              ce.printStackTrace();
              this.datasourceErrorOccurred = true;
              this.datasourceErrorMessage = getResourceBundle().getString("edbs.schema.error");
          } catch (NullPointerException ioe) {
              this.log("EDBSController.execute() - During reload - - No class provided for Refresh");
              ioe.printStackTrace();
              this.datasourceErrorOccurred = true;
              this.datasourceErrorMessage = getResourceBundle().getString("ebds.refresh.classnotfound.error");
          } catch (ConfigException ce) {
              this.log("EDBSController.execute() - During reload - Config Error Occured");
              ce.printStackTrace();
              this.datasourceErrorOccurred = true;
              this.datasourceErrorMessage = getResourceBundle().getString("ebds.config.error");
          } catch (IllegalArgumentException ce) {
              this.log("EDBSController.execute() - During reload -Object does not extend the Config class");
              ce.printStackTrace();
              this.datasourceErrorOccurred = true;
              this.datasourceErrorMessage = getResourceBundle().getString("ebds.config.error");
          }
          this.readDataSourceList();
          this.setNextPage("datasource_list.jsp");
          return;
      }

	    // Cancel reads the stored values again, which drops anything typed into the form.
	    if(requestType.equals(EDBSPARAMS) || requestType.equals(SubSYSEDBSPARAMS_CANCEL)) {
	      setSourceType(2);
	      this.readSubSysEDBSParams();
	      this.setNextPage("edbs_parameters.jsp");
		    return;
      }

      // The parameter update uses the same archive check and mutex order as the data source
      // update.
      if(requestType.equals(SubSYSDBSPARAMS_UPDATE)) {
        
        if (archiveReqVal.length() > 0){
            this.log("Inside archive Request NOT EMPTY Block");
            this.log("Performing '"+ archiveReqVal + "'Operation");
            errBean = new ErrorBean();
			errBean.setErrorMessage(archiveReqVal);
			req.setAttribute("errbean", errBean);
            this.setNextPage("error.jsp") ;
			return;
        } else {
			    this.log("Inside archive Request EMPTY Block");

          req.setAttribute("MutexUsage", "Cluster Mutex acquired by EDBS Update.");
          clusterMutexBean = this.attemptClusterMutex(req);

			    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
		      // Saves only when the value is still empty after the mutex is taken; otherwise the
		      // error page is shown.
		      if (archiveReqVal.length() <= 0) {
 	        	setSourceType(2);
      	  	this.saveSubSysEDBSParams();
      	  	this.setNextPage("edbs_parameters.jsp");
      	  	return;
		      } else {
                this.log("Inside archive Request NOT EMPTY Block");
                this.log("Performing '"+ archiveReqVal + "'Operation");
                errBean = new ErrorBean();
                errBean.setErrorMessage(archiveReqVal);
				        req.setAttribute("errbean", errBean);
                this.setNextPage("error.jsp") ;
                releaseClusterMutex(clusterMutexBean);
			          return;
		      } 
        }
      }
        
    // Reset builds new, empty beans and reads nothing from storage.
    if(requestType.equals(SubSYSEDBSPARAMS_RESET)) {
      setSourceType(2);
      this.resetSubSysEDBSParams();
      this.setNextPage("edbs_parameters.jsp");
      return;
    }  

    // Uses only the form fields, so a connection can be tested without saving anything.
    if (EDBS_TEST_CONNECTION.equals(requestType)) {

      String userName = getParameter("username");
      String password = getParameter("temppasswd");
      String jdbcurl = getParameter("jdbcurl");
      String driverClsName = getParameter("driverclassname");
      String usetls = getParameter("usetls");
      String datasourceOld = getParameter("datasource_old");

      // The masked placeholder password is replaced with the stored password of datasource_old;
      // any other value is decrypted.
      password = this.getPasswd(password,datasourceOld);

      log("URL EDBSController.execute() before conversion :"+jdbcurl);
      // Converted the same way writeDataSource converts it before saving, so the test uses the URL
      // that would be stored.
      jdbcurl = convertjdbcUrl(jdbcurl,usetls,driverClsName);
      log("URL EDBSController.execute() after conversion :"+jdbcurl);

      String statusMessage = "";
      log("EDBSController.execute() - details, driverClsName: " + driverClsName
            +",jdbcurl: " + jdbcurl+" usetls: "+usetls);

      if (!testConnection(driverClsName, jdbcurl, userName, password,usetls)) {
        log("EDBSController.execute() : test connection failed. ");
        statusMessage = getResourceBundle().getString("edbs.testconn.failed");
      } else {
        statusMessage = getResourceBundle().getString("edbs.testconn.success");
      }
      log("EDBSController.execute() - statusMessage " + statusMessage);

     // The content type must be set before getWriter is called; the ajax flag keeps the controller
     // from forwarding to a page.
     res.setContentType("text/xml");
     this.setAjaxFlag(true);
      try {
        res.getWriter().write(statusMessage); 
      }
      catch (IOException ioex) { 
        log("EDBSDriverServlet.execute() - error in returning msg "+ioex.getMessage());
      }
    }
	}catch(RuntimeException e){
	      // Runtime failures are logged and rethrown unchanged; the finally block still releases
	      // the mutex.
	      log("EDBSController.execute() - RuntimeException-Error:"+e.getMessage(), e);
	       throw e;
	} catch( Exception e ){
	       log("EDBSController.execute() - Error:"+e.getMessage(), e);
	       throw e;
	} finally {
      // Runs on every return path, including branches that never took the mutex and leave the bean
      // null.
      releaseClusterMutex(clusterMutexBean);
  }
  }
  
  /**
   * Resolves the real password from the form value. The fixed masked value means the field was not
   * changed, so the password is taken from the stored source named datasourceOld, which
   * fetchDataSource also puts in datasourceObj. Any other value is treated as encrypted text and
   * goes through AppAdminUtil.decrypt, whose IOException goes to the caller.
   */
  private String getPasswd(String password,String datasourceOld) throws IOException
  {
  	if(password.equals("&&&&&&&&"))
    	{
      		log("EDBSController.getPasswd() datasourceOld:" + datasourceOld);
      		DataSourceConfig dsObj = this.fetchDataSource(datasourceOld);
      		password = dsObj.getPassword(); 
    	}
	else
	{
    		password = AppAdminUtil.decrypt(password);	
    	}
    return password;
  }
  /**
   * Returns the name of all DataSources
   * @return array of DataSourceConfig objects
   */
  public Config[] getDataSourceList(){
    // Returns the same array that sort reorders, or null if no list has been loaded.
    return this.datasourceList;
  }

  /**
   * Returns the currently selected DataSource
   * @return the DataSourceConfig object
   */
  public DataSourceConfig getDataSource(){
    return this.datasourceObj;
  }

  /**
   * create a DataSourceConfig object
   * @param dsn
   * @param username
   * @param password
   * @param maxConn
   * @param url
   * @param driverid
   * @param usetls 
   * @exception IOException
   * @exception ConfigException
   * @exception ClassNotFoundException
   * @return true if a new DataSourceConfig was created
   */
  private synchronized boolean createDatasourceConfig( String dsn, String username, String password,
	int maxConn, String url, String driverid,String usetls)
	throws java.io.IOException, ConfigException, ClassNotFoundException{

    // A missing source can show up either as ConfigNotFoundException or as a null result; both
    // paths lead to a create below.
    DataSourceConfig dataSourceConfig = null;
    boolean created = false;

    try{
       dataSourceConfig = DataSourceConfig.getDataSource(dsn);
    }catch(ConfigNotFoundException cnfe){
      this.log("EDBSController.createDatasourceConfig() -  ConfigNotFoundException for dsn :"+dsn);
    }
    
    // Creates only when the name is free and returns false when it already exists, which the
    // caller reports as a duplicate name.
    if(dataSourceConfig == null ){
      //create a new DataSourceConfig object
      dataSourceConfig = new DataSourceConfig(dsn, username, password , maxConn , url ,driverid,usetls);
      dataSourceConfig.create();
      created = true;
      this.log("EDBSController.createDatasourceConfig() - DataSourceConfig created with name :"+dataSourceConfig.getDSN());
    }else{
      this.log("EDBSController.createDatasourceConfig() - DataSourceConfig already exists with name :"+dataSourceConfig.getDSN());
    }
    return created;
   }

  /**
   * replace the old DataSourceConfig object with an updated object
   * @param dataSourceConfig
   * @exception IOException
   * @exception ConfigException
   */
  private synchronized void replaceDatasourceConfig(DataSourceConfig dataSourceConfig)
	throws IOException, ConfigException {

    //replace the new DataSourceConfig object
    dataSourceConfig.replace();
    // Called while the method holds the controller's monitor, like createDatasourceConfig, so two
    // saves on the same controller object do not interleave.
    log("EDBSController.replaceDatasourceConfig() - DataSourceConfig replaced with name :"+dataSourceConfig.getDSN());
  }

  //to get list of datasources
  private void readDataSourceList(){
    try  {
      // On any failure datasourceList keeps its earlier value, which is null on a new controller.
      this.datasourceList = DataSourceConfig.getAllDataSources();
    }catch(ClassNotFoundException ce){
      log("EDBSController.readDataSourceList() - DataSourceConfig class not found");
      this.datasourceErrorOccurred = true;
      this.datasourceErrorMessage = getResourceBundle().getString("edbs.classnotfound.error");
    }catch(IOException ioe){
      log("EDBSController.readDataSourceList() - IO Error occured during object import");
      this.datasourceErrorOccurred = true;
      this.datasourceErrorMessage = getResourceBundle().getString("ebds.import.io.error");
    }catch(ConfigNotFoundException cnfe){
       // No defined data sources is not treated as an error: no flag or message is set.
       log("EDBSController.readDataSourceList() - no data source defined");
    }catch(ConfigException ce){
      log("EDBSController.readDataSourceList() - Config Error Occured");
      this.datasourceErrorOccurred = true;
      this.datasourceErrorMessage = getResourceBundle().getString("ebds.config.error");
    }

  }

  //to get the required Data source from EDBS
  private void readDataSource(){
     // Reads the source named by the datasource request parameter into datasourceObj for the
     // configure page.
     String edbsname = null;
     edbsname = getParameter("datasource");

      try  {
            // A missing parameter leaves datasourceObj unchanged, and no error is recorded.
            if(edbsname != null){
              this.datasourceObj = DataSourceConfig.getDataSource(edbsname);
            String usetls =null;
            usetls = datasourceObj.getUsetls();
           log("EDBSController.readDataSource() - DataSourceConfig readDataSource() datasourceObj.getUsetls() is :"+usetls);
            }
        }catch(ClassNotFoundException ce){
            log("EDBSController.readDataSource() - DataSourceConfig class not found");
            this.datasourceErrorOccurred = true;
            // The error message is built as the base error text, then the reading text, then the
            // source name.
            this.datasourceErrorMessage = getResourceBundle().getString("edbs.classnotfound.error")+ getResourceBundle().getString("edbs.reading.datasource")+edbsname;
        }catch(IOException ioe){
            log("EDBSController.readDataSource() - IO Error occured during object import");
            this.datasourceErrorOccurred = true;
            this.datasourceErrorMessage = getResourceBundle().getString("ebds.import.io.error")+ getResourceBundle().getString("edbs.reading.datasource")+edbsname;
        }catch(ConfigException ce){
            log("EDBSController.readDataSource() - Config Error Occured");
            this.datasourceErrorOccurred = true;
            this.datasourceErrorMessage = getResourceBundle().getString("ebds.config.error")+ getResourceBundle().getString("edbs.reading.datasource")+ edbsname;
        }

    }
    
    /**
     * Does the same lookup as readDataSource, but for a given name, and also returns the object.
     * On failure it returns whatever datasourceObj held before, which may be null or a different
     * source.
     */
    private DataSourceConfig fetchDataSource(String edbsname){

      try  {
            if(edbsname != null){
              this.datasourceObj = DataSourceConfig.getDataSource(edbsname);
            String usetls =null;
            usetls = datasourceObj.getUsetls();
           log("EDBSController.fetchDataSource() - DataSourceConfig fetchDataSource() datasourceObj.getUsetls() is :"+usetls);
            }
        }catch(ClassNotFoundException ce){
            log("EDBSController.fetchDataSource() - DataSourceConfig class not found");
            this.datasourceErrorOccurred = true;
            this.datasourceErrorMessage = getResourceBundle().getString("edbs.classnotfound.error")+ getResourceBundle().getString("edbs.reading.datasource")+edbsname;
        }catch(IOException ioe){
            log("EDBSController.fetchDataSource() - IO Error occured during object import");
            this.datasourceErrorOccurred = true;
            this.datasourceErrorMessage = getResourceBundle().getString("ebds.import.io.error")+ getResourceBundle().getString("edbs.reading.datasource")+edbsname;
        }catch(ConfigException ce){
            log("EDBSController.fetchDataSource() - Config Error Occured");
            this.datasourceErrorOccurred = true;
            this.datasourceErrorMessage = getResourceBundle().getString("ebds.config.error")+ getResourceBundle().getString("edbs.reading.datasource")+ edbsname;
        }
      return this.datasourceObj;
    }


  // to delete a data source from the list of available data sources
    private void deleteDataSource() throws Exception {
        // Any lookup or delete failure goes to execute, whose delete handler reloads the list and
        // sets the error message.
        String datasource = null;
        datasource = getParameter("datasource");
        if (datasource != null) {
            DataSourceConfig cfg = DataSourceConfig.getDataSource(datasource);
            cfg.delete();
        }
    }

  // test connection
    private boolean testConnection(String driverCls, String url, String user, String password,String usetls){
	   // Logs the driver, URL, user and TLS mode; the password is not logged.
	   this.log("EDBSController.testConnection driverCls :"+driverCls + " url :"+url + " user :"+user + " and connection type :"+usetls);

        try {

            // A false result and a thrown exception are handled the same way: both set
            // dsConnectionErrorOccurred and the connection error message, then return false.
            if (!SubsystemEDBS.testConnection(driverCls, url, user, password,usetls)) {
                this.dsConnectionErrorOccurred = true;
                this.datasourceErrorMessage = getResourceBundle().getString("edbs.error.dsconnection");
                log("EDBSController.testConnection writeDatasource()   - DSError:" + this.datasourceErrorMessage);
                return false;
            } else{
                log("EDBSController.testConnection: testconnection result is successfull  - with url:" + url + ", user :"+ user);
            }
        } catch (Exception ex) {
            this.dsConnectionErrorOccurred = true;
              this.datasourceErrorMessage = getResourceBundle().getString("edbs.error.dsconnection");
              log("EDBSController.testConnection writeDatasource() - DSError:",ex);
              return false;
         }
      log("EDBSController.testConnection with usetls parameter is returning true");
      return true;
  }
  //write the fetched contents to the given data source
  // if datasource is not already available create a new one else edit the given data source
  // the variable datasourceobj is used to send the data source object to frontend.
 
    private boolean writeDataSource() throws Exception {
        String datasourceOld = null;
        String datasource = null;
        String userName = null;
        // The default is overwritten by the request parameter below, so an absent field leaves it
        // null, not one.
        String maxConnections = "1";
        String password = null;
        String driverid = null;
        String jdbcurl = null;
        String usetls = null;

        // Saves the form as a new, renamed or edited data source. It returns true when the save
        // finished, even if the connection test failed, and false with datasourceErrorMessage set
        // when the name is taken, the password cannot be decrypted or storage fails.
        this.log("EDBSController.writeDatasource() - Starting........................");
        datasourceOld = getParameter("datasource_old");
        datasource = getParameter("datasource");
        userName = getParameter("username");
      	password = getParameter("temppasswd");
        maxConnections = getParameter("maxconnections");
        driverid = getParameter("driverclassname");
        jdbcurl = getParameter("jdbcurl");
        usetls = getParameter("usetls");
		    log("EDBSController.writeDatasource() connection type value TLS/NON-TLS :" + usetls);
        log("URL EDBSController.writeDataSource() before conversion :"+jdbcurl);
        // Converted before saving, so a TLS source whose URL matches the short pattern is stored
        // in descriptor form.
        jdbcurl = convertjdbcUrl(jdbcurl,usetls,driverid);
        log("URL EDBSController.writeDataSource() after conversion :"+jdbcurl);
        this.log("EDBSController.writeDatasource() - datasourceOld:" + datasourceOld + ",datasource:" + datasource
                 + ",maxConnections:" + maxConnections);

        this.log("EDBSController.writeDatasource() - driver  " + driverid);
        this.log("EDBSController.writeDatasource() - driver url " + jdbcurl);
   
        // A missing password becomes empty and is trimmed before getPasswd, so the masked value is
        // still recognised if it has surrounding spaces.
        password = (password == null ? "" : password);
        if (password != null) {
            password = password.trim();
            try {
                    password = getPasswd(password,datasourceOld);
                    if(password == null){
                        	password="";
                 		    } 
            } catch (IOException ie) {
                    ie.printStackTrace();
                    this.log("EDBSController.writeDatasource() - Error decrypting the password.");
                    return false;
             }
	      }
    try {

      DataSourceConfig dsConfig = null;
      
      // datasourceOld picks the case: empty means a new source, a different name means a rename,
      // and the same name means an edit in place. For example, old A and new B stores B from the
      // form and then deletes A.
      if (datasourceOld.length() == 0) {
        //check if the datasource being newly created is not already existing.
        //if it exists remain in the same page & display error
        try {
            // Rejects a new name that already exists, so an existing source is never overwritten
            // by a create.
            dsConfig = DataSourceConfig.getDataSource(datasource);
            if (dsConfig != null){
                this.datasourceErrorOccurred = true;
                this.datasourceErrorMessage = getResourceBundle().getString("edbs.error.datasource");
				log("EDBSController.writeDatasource() - DSError:" + this.datasourceErrorMessage);
                 return false;
            }
            
        } catch (ConfigNotFoundException cnfe) {
            this.log("EDBSController.writeDatasource() - ConfigNotFoundException occured");
        }
        //new DataSource so create a new DataSourceConfig object
        if(!testConnection(driverid,jdbcurl,userName,password,usetls)){
           log("test connection failed but going ahead with save ");
        }

        // Integer.valueOf throws on a missing or non-numeric max connections value, and the final
        // catch turns that into a false result with the config error message.
        if(!createDatasourceConfig(datasource,userName,password,Integer.valueOf(maxConnections),jdbcurl, driverid,usetls)){
                this.datasourceErrorOccurred = true;
                this.datasourceErrorMessage = getResourceBundle().getString("edbs.error.datasource");
                log("EDBSController.writeDatasource() - DSError:" + this.datasourceErrorMessage);
                 return false;
        }
      }
      if (datasourceOld.length() > 0 && !datasourceOld.equals(datasource)) {
      //the datasource name was edited, so the contents are stored under the new name & the old one is deleted.
      //make sure the new datasource name doesnt exist in EDBS, in case it exists show the error message.

        try {
            // The rename must not take a name that already exists; if it does, both sources stay
            // as they were.
            dsConfig = DataSourceConfig.getDataSource(datasource);
            if (dsConfig != null){
                this.datasourceErrorOccurred = true;
                this.datasourceErrorMessage = getResourceBundle().getString("edbs.error.datasource");
                log("EDBSController.writeDatasource() - DSError:" + this.datasourceErrorMessage);
                 return false;
            }
            
        } catch (ConfigNotFoundException cnfe) {

          // The test, create and delete below run only inside the ConfigNotFoundException handler,
          // so the rename depends on the lookup throwing for a free name.
          if(!testConnection(driverid,jdbcurl,userName,password,usetls)){
                    log("test connection failed but going ahead with save ");
          }
          if(!createDatasourceConfig(datasource,userName,password,Integer.valueOf(maxConnections),jdbcurl, driverid,usetls)){
                this.datasourceErrorOccurred = true;
                this.datasourceErrorMessage = getResourceBundle().getString("edbs.error.datasource");
                log("EDBSController.writeDatasource() - DSError:" + this.datasourceErrorMessage);
                 return false;
          }
          // The old source is deleted only after the new one was created, so a failed create
          // leaves the old definition in place.
          DataSourceConfig.delete(datasourceOld);
          this.log("EDBSController.writeDatasource() - datasource:" + datasource + " replaced.....");
        }

      }else if(datasourceOld.length() > 0 && datasourceOld.equals(datasource)){
         //get the contents & replace the configs

         if(!testConnection(driverid,jdbcurl,userName,password,usetls)){
                    log("test connection failed but going ahead with save ");
          }
          // Loads the stored object and overwrites every editable field; the data source name
          // itself does not change.
          dsConfig = DataSourceConfig.getDataSource(datasource);
          dsConfig.setUserName(userName);
          dsConfig.setPassword(password);
          dsConfig.setMaxConnection(Integer.valueOf(maxConnections));
          dsConfig.setDriverId(driverid);
          dsConfig.setURL(jdbcurl);
		      log("EDBSController.writeDatasource() - setting connection type (TLS/NON-TLS) :" + usetls);
          dsConfig.setUsetls(usetls);
          replaceDatasourceConfig(dsConfig);
          this.log("EDBSController.writeDatasource() - datasource:" + datasource + " replaced.....");
      }

      this.log("EDBSController.writeDatasource() - hasDsConnectionErrorOccurred()... " +hasDsConnectionErrorOccurred());
    
      // After a failed test the stored source is loaded into datasourceObj, so the configure page
      // shows what was actually saved.
      if(hasDsConnectionErrorOccurred() ){
        dsConfig = DataSourceConfig.getDataSource(datasource);
        this.log("EDBSController.writeDatasource() - hasDsConnectionErrorOccurred()::::::***... " +  datasourceObj);
		    this.datasourceObj = dsConfig;
      }
      this.log("EDBSController.writeDatasource() - End........................ "+  datasourceObj);

      return true;
    }catch (IOException io) {
              this.datasourceErrorOccurred = true;
              this.datasourceErrorMessage = getResourceBundle().getString("ebds.create.io.error");
              log("EDBSController.writeDatasource() - DSError:" + this.datasourceErrorMessage, io);
              io.printStackTrace();
              return false;
    }catch(ConfigException ce){
              this.datasourceErrorOccurred = true;
              this.datasourceErrorMessage = getResourceBundle().getString("ebds.config.create.error");
              log("EDBSController.writeDatasource() - DSError:" + this.datasourceErrorMessage, ce);
              ce.printStackTrace();
              return false;
    }catch(Exception ex){
              this.datasourceErrorOccurred = true;
              this.datasourceErrorMessage = getResourceBundle().getString("ebds.config.create.error");
              log("EDBSController.writeDatasource() - DSError:" + this.datasourceErrorMessage, ex);
              ex.printStackTrace();
              return false;
    }

   }

  public boolean hasDsConnectionErrorOccurred() {
    return this.dsConnectionErrorOccurred;
  }
  
  public boolean hasDatasourceErrorOccurred() {
    return this.datasourceErrorOccurred;
  }

  public String getDatasourceErrorMessage(){
    return this.datasourceErrorMessage;
  }

  //sorts the list
  private void sort(){
    // sort_by 1 sorts by name, 2 by user name and 3 by max connections. "down" gives ascending
    // order and "up" gives the ascending sort reversed, so sort_by=2 with sort_dir=up orders user
    // names from Z to A. Any other pair leaves the order unchanged.
    String sortBy = null;
    String sortDir = null;
    sortBy = getParameter("sort_by");
    sortDir = getParameter("sort_dir");

    if(sortBy.equals("1") && sortDir.equals("up")){
      reverseDSN();
    }else if(sortBy.equals("1") && sortDir.equals("down")){
      sortDSN();
    }else if(sortBy.equals("2") && sortDir.equals("up")){
      reverseUsername();
    }else if(sortBy.equals("2") && sortDir.equals("down")){
      sortUsername();
    }else if(sortBy.equals("3") && sortDir.equals("up")){
      reverseMaxConnection();
    }else if(sortBy.equals("3") && sortDir.equals("down")){
      sortMaxConnection();
    }
  }
  
  //Sort elements on DSN Values
  private void sortDSN(){
    // Compares with the default-locale Collator, so case and accents are ordered by the locale and
    // not by raw char codes.
    Arrays.sort(this.datasourceList, new Comparator(){
      public int compare(Object o1, Object o2){
          DataSourceConfig d1 = (DataSourceConfig) o1;
          DataSourceConfig d2 = (DataSourceConfig) o2;

          // Collator.getInstance is called on every comparison, so each comparison uses a fresh
          // collator.
          return Collator.getInstance().compare(d1.getDSN(), d2.getDSN());
      }
     } );
  }

  //Sort elements on DSN Values in reverse order
  private void reverseDSN(){
      Arrays.sort(this.datasourceList, new Comparator(){
      public int compare(Object o1, Object o2){
        DataSourceConfig d1 = (DataSourceConfig) o1;
        DataSourceConfig d2 = (DataSourceConfig) o2;

        return Collator.getInstance().compare(d1.getDSN(), d2.getDSN());
      }
     } );
    // Arrays.asList returns a view backed by the array, so reversing the list reverses
    // datasourceList itself without any reassignment.
    List list = Arrays.asList(datasourceList);
    Collections.reverse(list);
  }

  //Sort elements on Username Values
  private void sortUsername(){
      Arrays.sort(this.datasourceList, new Comparator(){
      public int compare(Object o1, Object o2){
          DataSourceConfig d1 = (DataSourceConfig) o1;
          DataSourceConfig d2 = (DataSourceConfig) o2;
          return Collator.getInstance().compare(d1.getUserName(), d2.getUserName());
      }
     } );
  }

  //Sort elements on Username Values in reverse order
  private void reverseUsername(){
      Arrays.sort(this.datasourceList, new Comparator(){
      public int compare(Object o1, Object o2){
      DataSourceConfig d1 = (DataSourceConfig) o1;
      DataSourceConfig d2 = (DataSourceConfig) o2;
      return Collator.getInstance().compare(d1.getUserName(), d2.getUserName());
      }
     } );
    List list = Arrays.asList(datasourceList);
    Collections.reverse(list);
  }

  //Sort elements on MaxConnection Values
  private void sortMaxConnection(){
      Arrays.sort(this.datasourceList, new Comparator(){
        public int compare(Object o1, Object o2){
          DataSourceConfig d1 = (DataSourceConfig) o1;
          DataSourceConfig d2 = (DataSourceConfig) o2;
          // An explicit -1/0/1 comparison of the int values gives ascending order, for example 2
          // before 5.
          return (d1.getMaxConnection() < d2.getMaxConnection() ? -1 :  (d1.getMaxConnection() == d2.getMaxConnection() ? 0 : 1));
        }
     } );
  }

  //Sort elements on MaxConnection Values in reverse order
  private void reverseMaxConnection(){
      Arrays.sort(this.datasourceList, new Comparator(){
        public int compare(Object o1, Object o2){
          DataSourceConfig d1 = (DataSourceConfig) o1;
          DataSourceConfig d2 = (DataSourceConfig) o2;
          return (d1.getMaxConnection() < d2.getMaxConnection() ? -1 :  (d1.getMaxConnection() == d2.getMaxConnection() ? 0 : 1));
        }
     } );
    // Same backed-view reversal as in reverseDSN, which turns the ascending order into descending.
    List list = Arrays.asList(datasourceList);
    Collections.reverse(list);
  }
  //Subsystem parameter methods
    public SubsysEDBSParamsDataBean getParamsDataBean() {
        return subsysEDBSParamsDataBean;
    }

    public SubsysEDBSParamsErrorBean getParamsErrorBean() {
        return subsysEDBSParamsErrorBean;
    }

    

    /**
     * Starts from new beans so earlier values and errors are not shown; readProperties fills the
     * data bean from the stored file, using defaults for missing keys.
     */
    private void readSubSysEDBSParams() {
        String serverName = null;
        String catalogDirectory = null;
        String syslogServerName = null;
        String readSubSysErrorMessage = null;
        subsysEDBSParamsDataBean = new SubsysEDBSParamsDataBean();
        subsysEDBSParamsErrorBean = new SubsysEDBSParamsErrorBean();
        try {

            //get parameters
            readProperties(subsysEDBSParamsDataBean); 
        } catch (Exception e) {
            this.log("SubSystemEDBSServlet::readSubSysEDBSParams() - Error:" + e.getMessage(), e);
            readSubSysErrorMessage = getResourceBundle().getString("edbs.error.params.readError");
            subsysEDBSParamsErrorBean.setErrorOccurred(true);
            subsysEDBSParamsErrorBean.setErrorMessage(readSubSysErrorMessage);

        }
	
    }

    /**
     * Reads the four form fields and stores them as properties. The three numeric fields are
     * parsed before the try, so a blank or non-numeric value throws NumberFormatException out to
     * execute, which logs and rethrows it.
     */
    private void saveSubSysEDBSParams() {
        Properties properties = new Properties();

        String retryConnectInterval_val = getParameter("retryConnectInterval");
		int int_retryConnectInterval_val = Integer.parseInt(retryConnectInterval_val);
        String numAttempt_val = getParameter("numAttempt");
		int int_numAttempt_va = Integer.parseInt(numAttempt_val);
        String loginTimeout_val = getParameter("loginTimeout");
		int int_loginTimeout_val = Integer.parseInt(loginTimeout_val);
		String sqlState_val = getParameter("sqlState");
		log("The updated parameter values are : "+retryConnectInterval_val + " "+ numAttempt_val + " "+loginTimeout_val + "  "+ sqlState_val);

        try {
            
            log("SubsystemEDBSParamsServlet.saveSubSysEDBSParams() - reading system.properties file");
            // Starts from the stored properties, so keys that this form does not edit are kept
            // when the file is written back.
            properties = this.readProperties();
            if (properties == null) {
                properties = new Properties();
            }

            // New beans are made before the set calls, so after a save the page shows exactly the
            // values just saved.
            subsysEDBSParamsDataBean = new SubsysEDBSParamsDataBean();
            subsysEDBSParamsErrorBean = new SubsysEDBSParamsErrorBean();
           
 
        	// The four keys are set while holding the properties object's lock.
        	synchronized (properties){
            properties.setProperty("com.cisco.wf.subsystems.edbs.RetryConnectInterval", retryConnectInterval_val);
            properties.setProperty("com.cisco.wf.subsystems.edbs.NumAttempt", numAttempt_val);
            properties.setProperty("com.cisco.wf.subsystems.edbs.LoginTimeout", loginTimeout_val);
			properties.setProperty("com.cisco.wf.subsystems.edbs.SQLState", sqlState_val);
        	}
		subsysEDBSParamsDataBean.setRetryConnectInterval(int_retryConnectInterval_val);
		subsysEDBSParamsDataBean.setNumAttempts(int_numAttempt_va);
		subsysEDBSParamsDataBean.setLoginTimeOut(int_loginTimeout_val);
		subsysEDBSParamsDataBean.setDBSQLState(sqlState_val);
	
		// The file is written only after the bean is filled; if the write fails, the bean still
		// holds the new values and the error bean is flagged.
		AppAdminUtil.updateClusterFile(SUBSYSTEM_EDBS_PROPERTIES_FILE, properties);
        } catch (Exception e) {
            this.log("SubsystemEDBSParamsServlet.saveSubSysEDBSParams() - Error:" + e.getMessage(), e);
            subsysEDBSParamsErrorBean.setErrorOccurred(true);
            subsysEDBSParamsErrorBean.setErrorMessage(getResourceBundle().getString("generic.error"));
           
        }

    }


    /**
     * Only replaces both beans with new instances; nothing is read from or written to the stored
     * file.
     */
    private void resetSubSysEDBSParams() {
        
        try {
           subsysEDBSParamsDataBean = new SubsysEDBSParamsDataBean();
           subsysEDBSParamsErrorBean = new SubsysEDBSParamsErrorBean();

        } catch(Exception e) {
             this.log("SubsystemEDBSParamsServlet.resetSubSysEDBSParams() - Error:" + e.getMessage(), e);
        }
    }

    /**
     * Fills the bean key by key and uses defaults for missing keys: retry interval 15000, attempts
     * 5, login timeout 10 and an empty SQL state. A malformed number stops the fill at that key:
     * with NumAttempt set to "x", the retry interval is set, then Integer.valueOf throws, so the
     * timeout and SQL state are never set and the failure is only logged.
     */
    private void readProperties(SubsysEDBSParamsDataBean subsysEDBSParamsDataBean) {
        try {

            Properties props = this.readProperties();
            // no properties file: fall through to the default values
            if (props == null) {
                props = new Properties();
            }

            // RetryConnectInterval
            String prop = (String) props.getProperty("com.cisco.wf.subsystems.edbs.RetryConnectInterval");
            if (prop != null) {
                subsysEDBSParamsDataBean.setRetryConnectInterval(Integer.valueOf(prop));
            } else {
                subsysEDBSParamsDataBean.setRetryConnectInterval(15000);
            }

            // Number of Attempt
            prop = (String) props.getProperty("com.cisco.wf.subsystems.edbs.NumAttempt");
			if (prop != null) {
                subsysEDBSParamsDataBean.setNumAttempts(Integer.valueOf(prop));
            } else {
                subsysEDBSParamsDataBean.setNumAttempts(5);
            }
			// Login Timeout
            prop = (String) props.getProperty("com.cisco.wf.subsystems.edbs.LoginTimeout");
			if (prop != null) {
                subsysEDBSParamsDataBean.setLoginTimeOut(Integer.valueOf(prop));
            } else {
                subsysEDBSParamsDataBean.setLoginTimeOut(10);
            }

            // SQLstate
            prop = (String) props.getProperty("com.cisco.wf.subsystems.edbs.SQLState");
            if (prop != null) {
                subsysEDBSParamsDataBean.setDBSQLState(prop);
            } else {
                subsysEDBSParamsDataBean.setDBSQLState("");
            }

            
        } catch (Exception e) {
            this.log("SubsystemEDBSParamsServlet.readProperties() - Error:" + e.getMessage(), e);
        }

    }

  /**
   * Returns null when the file does not exist; both callers replace null with an empty Properties.
   */
  private Properties readProperties() {
        Properties properties = null;
         
        try {
          properties  = Config.getProperties("SubsystemEDBS.properties");
          log("SubsystemEDBSParamsServlet.readProperties() - retrieved property file using Cfg Mgr.");
        } catch (ConfigNotFoundException e) {
           this.log("No SubsystemEDBS properties file found. Using default values..."
                    + e.getMessage(), e);
        }

        return properties;
    }

  public int getsourceType(){
        return sourceType;
    }

    public void setSourceType(int value){
        sourceType = value;
    }
    
    public String convertjdbcUrl(String jdbcurl,String usetls,String driverid) {
       log("EDBSController convertjdbcUrl inside convertjdbcUrl");
       String regex = "jdbc:oracle:thin:@//\\d{1,3}.\\d{1,3}.\\d{1,3}.\\d{1,3}:\\d+/\\w+$";
       boolean result = jdbcurl.matches(regex);
       if( ("TLS".equals(usetls)) && (driverid.contains("oracle")) && result ) {
         log("EDBSController convertjdbcUrl URL to convert :"+jdbcurl);
         String hostname = null;
         String port = null;
         String servicename = null;
         String placeholderURL = "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(PROTOCOL=tcps)(HOST=<HOSTNAME>)(PORT=<PORT>))(CONNECT_DATA=(SERVICE_NAME=<SERVICE>)))";
         // After the regex match, the text after "@//" holds exactly one colon, because the
         // service part allows only word characters, so the length check below always holds.
         String[] splittedJDBCUrl = jdbcurl.split("@//");
         String[] hostPortPart = splittedJDBCUrl[1].split(":"); 
         if(hostPortPart.length == 2) {
           hostname = hostPortPart[0];
           String[] portSevice = hostPortPart[1].split("/"); 
           port = portSevice[0];
           servicename = portSevice[1];
         }
         // The host, port and service hold only digits, dots and word characters, so replaceAll
         // inserts them as they are, with no group references.
         placeholderURL = placeholderURL.replaceAll("<HOSTNAME>",hostname).replaceAll("<PORT>",port).replaceAll("<SERVICE>",servicename); 
         log("EDBSController convertjdbcUrl hostname is " + hostname + " :: port is "+port+":: servicename is "+servicename);
         log("EDBSController convertjdbcUrl URL converted :"+placeholderURL);
        return placeholderURL;
      }
      else {
        return jdbcurl;
      } 
    }

    public String revertjdbcUrl(String jdbcurl,String usetls,String driverid) {
      log("EDBSController revertjdbcUrl jdbcURL :"+jdbcurl);
      String regex = "^.*[\\(\\)].*$";
      boolean result = jdbcurl.matches(regex);
      if( result && (usetls.equals("TLS")) && (driverid.contains("oracle")) ) {
        log("EDBSController revertjdbcUrl jdbcurl :"+jdbcurl);
        jdbcurl = jdbcurl.toUpperCase().trim();
        String hostname = null;
        String port = null;
        String servicename = null;
        String placeholderURL = "jdbc:oracle:thin:@//<HOSTNAME>:<PORT>/<SERVICE>";
        // substringBetween returns the text up to the first ")" after each tag, or null when the
        // tag is absent; StringUtils.trim passes null through.
        hostname = StringUtils.trim(StringUtils.substringBetween(jdbcurl,"HOST=",")"));
        port = StringUtils.trim(StringUtils.substringBetween(jdbcurl,"PORT=",")"));
        servicename = StringUtils.trim(StringUtils.substringBetween(jdbcurl,"SERVICE_NAME=",")"));

        log("EDBSController revertjdbcUrl Host is :"+hostname+" Port is :"+port+" and ServiceName is :"+servicename);
        if( hostname != null && port != null && servicename != null ) {
          placeholderURL = placeholderURL.replaceAll("<HOSTNAME>",hostname).replaceAll("<PORT>",port).replaceAll("<SERVICE>",servicename);
          log("EDBSController revertjdbcUrl Final URL is :"+placeholderURL);
        }
        return placeholderURL;
      }
      else {
          return jdbcurl;
      }
     }


}
