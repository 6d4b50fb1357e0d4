/*
 * Backs the server configuration pages by reading and writing processnode rows through a
 * CCMConnector and merging them with live node state from Cluster.getCluster(). getNodeslist and
 * getNodeInfo read the rows, and both call isPublisherNode to mark the publisher. insertNodeInfo,
 * updateNodeInfo and deleteNodeInfo send parameterised SQL through executeDbWrite, which runs each
 * write in its own transaction and lets only one write run at a time across the class. The
 * credential methods keep a CCM user and password in the HTTP session under two fixed attribute
 * names, and validate request, session or database credentials in that order of preference. The
 * remaining methods call device stored procedures and build or rewrite small XML configuration
 * documents held as strings.
 */
package com.cisco.appadmin.server.util;

import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.server.bean.ServerConfigDataBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccm.admin.utilities.CCMConnector;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Component;
import com.cisco.cluster.Element;
import com.cisco.cluster.Node;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Util including methods for Backend changes and validations
 */
public class ServerConfigUtil implements ServerConfigConstants {
	
	

	/*
	 * This function gets all the server information like server name, id, status from database
	 */
	
	public static ServerConfigDataBean getNodeslist() throws Exception {
		AppAdminUtil.log("ServerConfigUtil - getNodeslist() Start");
		ServerConfigDataBean serverConfigDataBean = new ServerConfigDataBean();
		ResultSet rs = null;
		CCMConnector con = null;
		try {
			con = new CCMConnector();
			AppAdminUtil.log("ServerConfigUtil - getNodeslist() SELECT_SQL: "
					+ "select name,mac,description,ipv6name from processnode order by nodeid");
			rs = con.executeQuery("select name,mac,description,ipv6name from processnode");

			// The three lists are parallel. Each kept row appends exactly one entry to each list,
			// in both the found and the not-found branch, so index i refers to the same server in
			// all three.
			ArrayList<Integer> nodeID = new ArrayList<Integer>();
			ArrayList<String> nodeStatus = new ArrayList<String>();
			ArrayList<String> nodeHostName = new ArrayList<String>();

			Cluster clusterHandle = Cluster.getCluster();

			AppAdminUtil.log("ServerConfigServlet.getNodeslist() - listing nodes.");
			boolean found;
			Node node;
			// Holds the last ID seen, so placeholder IDs for unresolved rows continue from it. If
			// the previous row resolved to node 3, an unresolved row gets 4 and a second one right
			// after it gets 5. With no resolved row yet, the first placeholder is 1.
			int nodeid = 0;
			InetAddress inetAddress;
			while (rs.next()) {
				 found = false;
				String name = rs.getString(1);
				AppAdminUtil.log("ServerConfigServlet - getNodeslist() Name: "
						+ name);

				// This row is left out of all three lists entirely, so it never takes a list
				// position or a placeholder ID.
				if (name.equals("EnterpriseWideData"))
					continue;
				node = null;
				try {
					// The stored name is resolved as a host name or address. Failure to resolve,
					// or a null node from the cluster, leaves found false and falls through to the
					// placeholder branch.
					inetAddress = InetAddress.getByName(name);
					AppAdminUtil
							.log("ServerConfigServlet - getNodeslist() IPAddress: "
									+ inetAddress);
					node = clusterHandle.getNode(inetAddress);
					if(node != null){
						     nodeHostName.add(name);
				             nodeID.add(node.getId());
				             AppAdminUtil
									.log("ServerConfigServlet - getNodeslist() NodeID: "
											+ node.getId());
				             nodeid = node.getId();
							
				           
				    
				             String nodeStatusString = Element.State.toString(node.getState());
				             nodeStatus.add(nodeStatusString);
				             AppAdminUtil
										.log("ServerConfigServlet - getNodeslist() nodeStatusString: "
												+ nodeStatusString);
				             found = true;
				             // isPublisherNode looks the node up in the cluster again. If several
				             // rows qualify, the last one seen sets the publisher name.
				             if(isPublisherNode (inetAddress))
				             {
				            	serverConfigDataBean.setPublisherNode(name);
				             }
					}
				} catch (UnknownHostException e) {
					 AppAdminUtil
						.log("ServerConfigServlet - getNodeslist() UnknownHostException: "
								+  e.getMessage());
					found = false;
					
				}
				
				// A row present in the table but unknown to the cluster is still listed, with
				// status UNKNOWN and a made-up ID. Any such row clears the bean's add-to-cluster
				// flag for the whole list.
				if(!found){
					AppAdminUtil
					.log("ServerConfigServlet - getNodeslist(), node is added but Add to cluster is not done yet, so giving default values to display on the page.");
					
					 nodeHostName.add(name);
			       
			             
	                   nodeid++;
			             nodeID.add(nodeid);
			    
			             nodeStatus.add("UNKNOWN");
			             serverConfigDataBean.setAddToCluster(false);
				}
				
			}
			
			serverConfigDataBean.setServerIDList(nodeID);
			serverConfigDataBean.setServerStatusList(nodeStatus);
			serverConfigDataBean.setServerNameList(nodeHostName);
		} finally {
			// The result set is closed before the connector, whether the loop finishes or throws.
			if (rs != null) {
				rs.close();
			}
			if (con != null) {
				con.close();
			}
		}
		return serverConfigDataBean;

	}
	
	/*
	 * This function gets all the information for a server name from the database
	 */
	public static ServerConfigDataBean getNodeInfo(String name) throws Exception {
		AppAdminUtil.log("ServerConfigUtil - getNodeInfo() Start");
		ServerConfigDataBean serverConfigDataBean = new ServerConfigDataBean();
		String SQL_SELECT_WHERE = "select name,mac,description,ipv6name from processnode where name = ?";
		ResultSet rs = null;
		// The connector and statement are closed automatically when the block exits, including
		// when the UnknownHostException below is caught.
		try (
			CCMConnector con = new CCMConnector();
			PreparedStatement prepStmt = con.prepareStatement(SQL_SELECT_WHERE);) {

			prepStmt.setString(1, name);
			rs = prepStmt.executeQuery();

			// If several rows share the name, each overwrites the previous one, so the bean holds
			// the last. With no row, the fields stay as the new bean left them and the publisher
			// check still runs.
			while(rs.next()){

				serverConfigDataBean.setComputerName(rs
						.getString(1));
				AppAdminUtil.log("ServerConfigUtil - getNodeInfo() Name: "
						+ rs.getString(1));
				serverConfigDataBean.setMacAddress(rs.getString(2));
				AppAdminUtil.log("ServerConfigUtil - getNodeInfo() mac: "
						+ rs.getString(2));
				serverConfigDataBean.setDescription(rs
						.getString(3));

				AppAdminUtil
						.log("ServerConfigUtil - getNodeInfo() description: "
								+ rs.getString(3));

				serverConfigDataBean.setIPv6Name(rs.getString(4));
				AppAdminUtil
						.log("ServerConfigUtil - getNodeInfo() ipv6Name: "
								+ rs.getString(4));
			}
			
			
			// Resolution happens after the database read. An UnknownHostException therefore still
			// returns a bean with the row's fields filled but no publisher value set.
			InetAddress inetAddress = InetAddress.getByName(name);
			AppAdminUtil.log("ServerConfigServlet - getNodeInfo() IPAddress: "+ inetAddress);
			
			serverConfigDataBean.setPublisherNode(isPublisherNode ( inetAddress));


		} catch (UnknownHostException e) {
			 AppAdminUtil
				.log("ServerConfigServlet - getNodeInfo() UnknownHostException: "
						+ e.getMessage());
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
		return serverConfigDataBean;
	}

	/**
	 * Adds one processnode row. executeDbWrite stores null arguments as empty strings, and a
	 * database error surfaces as an Exception whose message is the text after the SQLException
	 * prefix.
	 */
	public static void insertNodeInfo(String name, String mac,
			String description, String ipv6Name) throws Exception {
		AppAdminUtil.log(
				"ServerConfigUtil.insertNodeInfo() - inserting name: "
						+ name + " mac: " + mac + " desc: " + description
						+ " ipv6name: " + ipv6Name + " into processnode table");

		String INSERT_SQL = "Insert into processnode (name,mac,description,ipv6name) values( ?, ?, ?, ?)";
		int rows = executeDbWrite(INSERT_SQL, name, mac, description, ipv6Name);

		AppAdminUtil.log("ServerConfigUtil - insertNodeInfo() number of rows: "
				+ rows);
	}

	/**
	 * Removes every processnode row whose name matches. Zero matching rows is not an error; it
	 * only shows as a logged row count of 0.
	 */
	public static void deleteNodeInfo(String name) throws Exception {
		AppAdminUtil
				.log("ServerConfigUtil - deleteNodeInfo() - deleting node with name: "
						+ name);

		String DELETE_SQL = "delete from processnode where name = ?";
		int rows = executeDbWrite (DELETE_SQL, name);

		AppAdminUtil.log("ServerConfigUtil - deleteNodeInfo() number of rows: "
				+ rows);
	}

	/**
	 * Rewrites the row currently named oldName, so a rename passes both the new name and the old
	 * one. Afterwards it refreshes a JVM option in a properties file, depending on whether this
	 * host has an IPv6 address.
	 */
	public static void updateNodeInfo(String name, String mac,
			String description, String oldName, String ipv6Name)
			throws Exception {
		AppAdminUtil.log(
				"ServerConfigUtil.updateNodeInfo() - updating name: "
						+ name + " mac: " + mac + " desc: " + description
						+ " ipv6name: " + ipv6Name
						+ " into processnode table for old row with name: "
						+ oldName);

		String UPDATE_SQL = "update processnode set name = ?, mac = ?, description = ?, ipv6name= ?  where name = ?";
		// Parameter order follows the placeholders: the four new values, then oldName for the
		// where clause.
		int rows = executeDbWrite (UPDATE_SQL, name, mac, description, ipv6Name,
				oldName);

		AppAdminUtil.log("ServerConfigUtil - updateNodeInfo() number of rows: "
				+ rows);
		boolean isIPv6 = false;
    	// Looks on every interface for an address that is IPv6 and neither loopback nor
    	// link-local. The break ends only the inner loop, but once the flag is set it stays true.
    	try {
    	    for (Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces(); intfs != null && intfs.hasMoreElements();) {
    	        for (Enumeration<InetAddress> addrs = intfs.nextElement().getInetAddresses(); addrs.hasMoreElements();) {
    	            InetAddress addr = addrs.nextElement();
    	            if (addr instanceof Inet6Address && !addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
    	                isIPv6 = true;
    	                break;
    	            }
    	        }
    	    }
    	} catch (SocketException e) {
    	    // A failure to list interfaces is only logged. isIPv6 then stays false, so the
    	    // IPv4-preference option is written.
    	    AppAdminUtil.log("Exception checking ipv6", e);
    	}
    	
    	String propValue = "-Djava.net.preferIPv4Stack=true";
    	if (isIPv6) {
    	    // If IPv6 network is detected, property should be blank
    	    propValue = " ";
    	}
    	String cuicFile = "/opt/cisco/cuic/conf/cuic/cuic_common.properties";
    	// The property is written only when the file already exists. save() writes the whole
    	// configuration back to that same file.
    	if (new File(cuicFile).exists()) {
	    PropertiesConfiguration p = new PropertiesConfiguration(cuicFile);
	    p.setProperty("catalinaIPv4StackOpts", propValue);
		p.save();
    	}
	}
	
	
	/**
	 * Executes a parameterised write statement in a transaction; null
	 * parameters are written as empty strings.
	 * 
	 * @param parameterisedSql
	 *            SQL statement to be executed
	 * @param params
	 *            statement parameters
	 * @return number of affected rows
	 * @throws Exception
	 */
	protected static synchronized int executeDbWrite(String parameterisedSql, String ... params) throws Exception {
		if(parameterisedSql == null)
			throw new IllegalArgumentException("SQL statement can not be null.");
		
		AppAdminUtil.log ("ServerConfigUtil.executeUpdate() - SQL statement=" + parameterisedSql);
		int rows = 0;
		// The connector is created outside the try so that the catch and finally blocks can roll
		// it back and close it.
		CCMConnector con = new CCMConnector ();
		try (PreparedStatement prepStmt = con.prepareStatement(parameterisedSql)) {
			// The transaction starts only after the statement is prepared. A failure in
			// prepareStatement still reaches the rollback in the catch.
			con.beginTransaction();
			int paramIndex = 0;
			for (String param : params) {
				prepStmt.setString(++paramIndex, null != param ? param : "");
			}
			rows = prepStmt.executeUpdate();

			AppAdminUtil.log(String.valueOf(rows) + " row(s) affected.");

				// Now check the error code returned from update
				if (rows < 0) {
					// A negative count becomes an SQLException whose message is the count itself,
					// so the catch can read it back. For rows of -1, e.toString() is
					// "java.sql.SQLException: -1" and the extracted text is "-1".
					AppAdminUtil
							.log("ServerConfigUtil.executeUpdate() - update returned invalid number, possible error occurred during update [Throw DatabaseException]");
					throw new SQLException(Integer.valueOf(rows).toString());

				}

			con.commitTransaction (); // All fine
		} catch (Exception e) {
				AppAdminUtil.log (
					"ServerConfigUtil.executeUpdate() - Error during update.", e);
				// Every failure, including the negative-count case, is rolled back before the
				// connector is closed in finally.
				con.rollbackTransaction ();

				// Try to get the return code out of the message
				e.printStackTrace ();
				String dbError = e.toString ();
				AppAdminUtil.log (
					"ServerConfigUtil.executeUpdate() - Db Error Before :: "
							+ dbError);

				// The prefix is 22 characters, so adding 23 also skips the space after the colon.
				// When the prefix is absent, indexOf returns -1 and the first 22 characters of the
				// text are dropped instead.
				dbError = dbError.substring (dbError
										.indexOf ("java.sql.SQLException:") + 23)
						.trim ();
				

				AppAdminUtil.log (
					"ServerConfigUtil.executeUpdate() - Db Error After :: "
							+ dbError);
				int dbInt = 0;

				if (dbError != null) {
					try {
						// A message that is not a bare integer, such as driver error text, leaves
						// dbInt at 0. The value is only logged either way.
						dbInt = new Integer (dbError).intValue ();
					} catch (NumberFormatException nfe) {
						AppAdminUtil
							.log (
									"ServerConfigUtil.executeUpdate() - Error could not be mapped using zero :: "
											+ dbError);
						AppAdminUtil.log (nfe.getMessage ());
					}
				}

				AppAdminUtil.log (
					"ServerConfigUtil.executeUpdate() - Error Code :: "
							+ dbInt);
				// Callers receive a plain Exception carrying the extracted text, not the original
				// exception or its type.
				Exception dbe = new Exception (dbError);
				throw dbe;
			} finally {
				if (null != con)
					con.close ();
			
		}
		return rows;
	}

	/**
	 * When a result set is returned, the connector stays open, because the rows are read through
	 * that connection. It is closed here only when no result set was produced.
	 */
	protected static ResultSet executeQuery(String sql) throws Exception {
		ResultSet rs = null;
		CCMConnector con = null;

		AppAdminUtil.log("ServerConfigUtil.executeQuery() - SQL statement="
				+ sql);

		try {
			con = new CCMConnector();
			rs = con.executeQuery(sql);
		} catch (SQLException se) {
			AppAdminUtil
					.log("ServerConfigUtil.executeQuery() - SQLException occured: "
							+ se.getMessage());
			se.printStackTrace();
			// The SQLException is rethrown as a plain Exception carrying only its message.
			throw new Exception(se.getMessage());
		} finally {
			if (rs == null && con != null) {
				con.close();
			}
		}
		return rs;
	}
	
	/**
	 * Asks the cluster for the node at this address and returns true on the first component whose
	 * type contains Datastore and which is primary. An unknown address, or a node with no such
	 * component, gives false.
	 */
	public static boolean isPublisherNode ( InetAddress inetAddress )
	{
		Component component;
		Node node = null;
		try 
		{  
			AppAdminUtil
					.log("ServerConfigServlet.isPublisherNode() - start ");
			node = Cluster.getCluster().getNode(inetAddress);
			if ( node != null) 
			{
				Iterator compIterator = node.getComponents();
				while (compIterator.hasNext()) 
				{
					component = (Component) compIterator.next();
					if (component != null) {
						AppAdminUtil
								.log("ServerConfigUtil.isPublisherNode() - Component Name:"
										+ component.getType()
										+ "  Activated:"
										+ component.isEnabled());
						if (component.getType().indexOf("Datastore") != -1 && component.isPrimary()) {
							return true;
						}
					} else {
						AppAdminUtil
								.log("ServerConfigUtil.isPublisherNode() - Component is null.");
					}
				}
			} 
		} 

			catch (Exception e) {
						// Any exception while querying the cluster, including one from
						// Cluster.getCluster() itself, makes the method return true. Callers then
						// treat the node as the publisher.
						AppAdminUtil.log("ServerConfigUtil.isPublisherNode() - exception occured: "+e.getMessage());
						return true;
					}
		return false;
	}

	/**
	 * Method to verify the CCM credentials
	 * 
	 * @param req
	 * @return boolean
	 */
	public static boolean validateCCMCredentials(HttpServletRequest req) {
		// Starts false and turns true on only three paths: the request's user validates, the
		// session's stored pair validates, or the database's stored credentials validate.
		boolean doWrite = false;

		String ccmUser = req.getParameter ("ccmUser");
		String ccmEncryptedPassword = req
				.getParameter ("ccmPassword");
		String ccmDecryptedPassword = "";
		try {
			ccmDecryptedPassword = AppAdminUtil
					.decrypt (ccmEncryptedPassword);
		} catch (IOException ie) {
			AppAdminUtil
					.log ("ServerSetupServlet.validateCCMCredentials() - Error decrypting the password.");
			// A decryption failure leaves the password empty, so validation then runs with an
			// empty password instead of stopping.
			ccmDecryptedPassword = "";
		}

		// A user in the request takes priority. If that user fails validation, the method returns
		// false without trying the session or database credentials.
		if (ccmUser != null && ccmUser.length () > 0) {
			//validate the user/password, don't do the get out of the
			//session information since they were enterred to change the ccm
			//user/password, not for getting data

			 

			int returnCode = AppAdminUtil.validateCCMUser(ccmUser,
					 ccmDecryptedPassword);
			AppAdminUtil.log ("ServerSetupServlet.validateCCMCredentials() - AppAdminUtil.validateCCMUser() returnCode:"+returnCode);
			// 0 is the success code from validateCCMUser. On success the new pair replaces
			// whatever the session held.
			if (returnCode == 0) {
				addUserInfoToSession(req, ccmUser, ccmDecryptedPassword);
				doWrite = true;
			}
		} else {
			// If there is no Cisco CallManager user ID entered and the
			// session credentials are not valid, fall back to the
			// credentials stored in the database.
			if (validateSessionCCMUser(req) != 0) {
				// Reached only when the session pair does not validate. A null map means there are
				// no stored credentials, and the result stays false.
				HashMap ccmCredentials = JTAPIUtil.getCCMCredentialsFromDatabase();
				if (ccmCredentials != null) {
					ccmUser = (String) ccmCredentials.get("ccmUserId");
					ccmDecryptedPassword = (String) ccmCredentials.get("ccmPassword");
					if (AppAdminUtil.validateCCMUser(ccmUser, ccmDecryptedPassword) == 0) {
						AppAdminUtil.log
							("ServerSetupServlet.validateCCMCredentials() - DbCCMCredentials valid");
						doWrite = true;
						addUserInfoToSession(req, ccmUser, ccmDecryptedPassword);
					} else {
						AppAdminUtil.log
							("ServerSetupServlet.validateCCMCredentials() - DbCCMCredentials not valid");
					}
				}
			} else {
				// The session pair already validates, so the session is left unchanged.
				doWrite = true;
			}
		}

		AppAdminUtil
				.log ("ServerSetupServlet.validateCCMCredentials() - doWrite="
						+ doWrite);
		return doWrite;
	}
	
	/**
	 * validate the CCM user with information from the session
	 * 
	 * @param req
	 * @return validation return code, 0 when valid
	 */
	public static int validateSessionCCMUser (HttpServletRequest req) {
		int returnCode = 0;
		AppAdminUtil.log("AppAdminBaseServlet.validateSessionCCMUser()- start");
		// getSession() creates a session when none exists. Both attributes are then null and are
		// passed to validateCCMUser as such.
		HttpSession session = req.getSession ();
		String userid = (String) session
				.getAttribute ("appadmin.ccmuserid");
		String password = (String) session
				.getAttribute ("appadmin.ccmpassword");
		returnCode = AppAdminUtil.validateCCMUser (userid, password);
		return returnCode;
	}

	/**
	 * addUserInfoToSession - add the cisco call manager user / password to the
	 * session information
	 * 
	 * @param req
	 * @param userid
	 * @param password
	 */
	public static void addUserInfoToSession (HttpServletRequest req,
			String userid, String password) {
		AppAdminUtil.log ("AppAdminBaseServlet.addUserInfoToSession() - Start");
		HttpSession session = req.getSession ();
		AppAdminUtil.log ("AppAdminBaseServlet.addUserInfoToSession() - userid:"
				+ userid);
		// These attribute names must match the ones read in validateSessionCCMUser. Only the user
		// id is logged, never the password.
		session.setAttribute ("appadmin.ccmuserid", userid);
		session.setAttribute ("appadmin.ccmpassword", password);
	}
	
	/**
	 * Calls the insert stored procedure with the new host name and the old one. A null old name is
	 * sent as an empty string, so the procedure always receives two string values.
	 */
	public static void addOrUpdateNodeInfoInCuic(String newHostName, String oldHostName) throws SQLException {
		AppAdminUtil.log
				("ServerConfigUtil.addOrUpdateNodeInfoInCuic - newHostName: " + newHostName + ", oldHostName: " + oldHostName);
		CCMConnector con = new CCMConnector();
		CallableStatement cs = null;
		try {
			cs = con.prepareCall ("{call insert_cuic_device(?, ?)}");
			cs.setString (1, newHostName);
			cs.setString (2, oldHostName == null ? "" : oldHostName);
			cs.execute ();
			AppAdminUtil.log ("ServerConfigUtil.addOrUpdateNodeInfoInCuic - success");
		} finally {
			if (con != null)
				con.close ();
			if (cs != null)
				cs.close ();
		}
	}
	
	public static void deleteNodeInfoInCuic (String name) throws SQLException {
		AppAdminUtil
				.log ("ServerConfigUtil.deleteNodeInfoInCuic -server name to delete: "
						+ name);
		// A null name returns before any connector is opened. Otherwise the delete stored
		// procedure gets the name as its only argument.
		if (name == null)
			return;
		CCMConnector con = new CCMConnector ();
		CallableStatement cs = null;
		try {
			cs = con.prepareCall ("{call delete_cuic_device(?)}");
			cs.setString (1, name);
			cs.execute ();
			AppAdminUtil
					.log ("ServerConfigUtil.deleteNodeInfoInCuic - success");
		} finally {
			if (con != null)
				con.close ();
			if (cs != null)
				cs.close ();
		}
	}
	/**
	 * Parses the string and sets every host element to localhost, then empties every backupHost
	 * and backupPort element anywhere in the document. The result is serialised back to a string.
	 * Input with a DOCTYPE fails to parse and throws SAXException.
	 */
	public static String transformXML(String xml)
			throws ParserConfigurationException, SAXException, IOException,
			XPathExpressionException, TransformerConfigurationException,
			TransformerFactoryConfigurationError, TransformerException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Reject DOCTYPE declarations to prevent external entity resolution
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder builder = factory.newDocumentBuilder();

		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(xml));
		Document doc = builder.parse(is);

		// The keys are XPath expressions, and the // prefix matches elements of that name at any
		// depth. Elements that are absent are simply left unchanged.
		Map<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("//host", "localhost");
		valueMap.put("//backupHost", "");
		valueMap.put("//backupPort", "");

		doc = changeNode(doc, valueMap);
		Transformer xformer = TransformerFactory.newInstance().newTransformer();
		// Only the document itself is written, with no leading XML declaration.
		xformer.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION , "yes");
		StreamResult result = new StreamResult(new StringWriter());
		xformer.transform(new DOMSource(doc), result);
		String xmlString = result.getWriter().toString();
		AppAdminUtil.log("transformXML modified xml body: " + xmlString);
		return xmlString;
	}

	/**
	 * Evaluates each key as an XPath node-set and replaces the text of every matching node with
	 * the value, which also drops any child elements. The same document object is changed in place
	 * and returned.
	 */
	public static Document changeNode(Document doc, Map<String, String> valueMap)
			throws XPathExpressionException {
		for (Map.Entry<String, String> entry : valueMap.entrySet()) {
			XPath xpath = XPathFactory.newInstance().newXPath();
			NodeList nodes = (NodeList) xpath.evaluate(entry.getKey(), doc,
					XPathConstants.NODESET);
			for (int idx = 0; idx < nodes.getLength(); idx++) {
				nodes.item(idx).setTextContent(entry.getValue());
			}
		}
		return doc;
	}

	/**
	 * Builds the SystemConfig XML by concatenation, with tab indentation and the platform line
	 * separator. backupPort repeats the primary port value, and a null argument appears as the
	 * text null.
	 */
	public static byte[] getFinesseSysConfigXml(String host, String port,
			String backupHost, String peripheralId) {
		StringBuilder xmlString = new StringBuilder();
		String eol = System.getProperty("line.separator");
		xmlString.append("<SystemConfig>");
		xmlString.append(eol);
		xmlString.append("\t\t<cti>");
		xmlString.append(eol);
		xmlString.append("\t\t\t<host>" + host + "</host>");
		xmlString.append(eol);
		xmlString.append("\t\t\t<port>" + port + "</port>");
		xmlString.append(eol);
		xmlString.append("\t\t\t<backupHost>" + backupHost + "</backupHost>");
		xmlString.append(eol);
		xmlString.append("\t\t\t<backupPort>" + port + "</backupPort>");
		xmlString.append(eol);
		xmlString.append("\t\t\t<peripheralId>" + peripheralId
				+ "</peripheralId>");
		xmlString.append(eol);
		xmlString.append("\t\t</cti>");
		xmlString.append(eol);
		xmlString.append("</SystemConfig>");

		AppAdminUtil.log("getFinesseSysConfigXml: SystemConfig XML is: " + eol
				+ xmlString);

		// The bytes use the platform's default character encoding.
		return xmlString.toString().getBytes();
	}

}
