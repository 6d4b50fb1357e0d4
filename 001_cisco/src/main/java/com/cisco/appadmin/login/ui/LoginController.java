/*
 * Serves the login, logout and login-error requests by choosing a next page or sending a redirect,
 * after first storing the banner text in the session. Any request type other than these three,
 * from a caller with no user principal, falls back to the login path. On that path a properties
 * flag decides whether a request addressed by host name is redirected to the same scheme and port
 * at the resolved IP address plus an application path. Logout invalidates the session. Login error
 * writes an audit record and puts an error bean in the request for the login page.
 */
package com.cisco.appadmin.login.ui;

import com.cisco.appadmin.audit.AuditLogger;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.audit.AuditLogProvider;

import java.net.InetAddress;
import java.net.URI;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;

public class LoginController
	extends AppAdminController 
{



/******************************************************************************
* CONSTANTS
*******************************************************************************
*/

	/**
	* String constant for the "appadmin" URI.
	*/
	
	public static final String APPADMIN_URI = "/appadmin";


	/**
	* String constant for the "appsupervisor" URI.
	*/
	
	public static final String APPSUPERVISOR_URI = "/appsupervisor";


	/**
	* String constant for the "appuser" URI.
	*/
	
	public static final String APPUSER_URI = "/appuser";



/******************************************************************************
* CONSTRUCTORS
*******************************************************************************
*/
	
	public LoginController ()
	{
		super ();
	}
	
	
	
/******************************************************************************
* PUBLIC METHODS
*******************************************************************************
*/
	
	public LoginController (HttpServletRequest req, HttpServletResponse res)
	{
		super (req, res);
	}
	

	public void execute ()
	{
		String requestType = this.getRequestType ();

		// Runs before any branching, so every path, including the redirects, sets the banner
		// attribute in the session.
		this.putResourcesInSession ();

		if ((requestType != null) &&
			(!requestType.equals ("login_error")) &&
			(!requestType.equals ("login")) &&
			(!requestType.equals ("logout")))
		{
			// An unauthenticated caller asking for any other request type is handled as a plain
			// login request.
			if (this.req.getUserPrincipal () == null)
			{
				requestType = null;
			}
		}


		if ((requestType == null) ||
			(requestType.equals ("login")))
		{
			if (this.shouldWeConvertHostToIP ())
			{
				this.log ("LoginController.execute() - Host to IP Flag is TRUE.");
				
				if (this.isHostSameasIP () == true)
				{
					this.log ("LoginController.execute() - Redirecting to login.jsp.");
					this.setNextPage("login.jsp");
					return;
				}
				else
				{
					try
					{
						String url = this.constructURL ();
						this.log ("LoginController.execute() - Redirecting to URL:" + url);
						this.res.sendRedirect (url);
						return;
					}
					catch (Exception e)
					{
						// If building or sending the redirect throws, the trace is printed and
						// this path sets no next page.
						e.printStackTrace ();
					}
				}
			}
			else
			{
				this.log ("LoginController.execute() - Host to IP Flag is FALSE.");
				this.setNextPage("login.jsp");
			}
		}


		else if (requestType.equals ("logout"))
		{
			// getSession(true) creates a session if none exists, so invalidate always has a
			// session to act on.
			HttpSession session = this.req.getSession (true);
			session.invalidate ();
			this.setNextPage ("logout.jsp");
		}
		else if (requestType.equals ("login_error"))
		{

			/*
			* Get the referrer URL to extract the URI to extract the app name.
			*/
			
			String refererUrlStr = this.req.getHeader ("referer");
			String resourceId = "Cisco Unified CCX Administration";
			
			String uriString = null;
			if (refererUrlStr != null)
			{
				try
				{
					// A malformed referer makes URI.create throw IllegalArgumentException, which
					// leaves the default resource id in place.
					uriString = URI.create (refererUrlStr).getPath();
				}
				catch (IllegalArgumentException e)
				{
					uriString = null;
				}
			}
			
			if (uriString != null)
			{
				// The first path segment, split on slash or backslash, becomes the resource id;
				// for example, the path "/appsupervisor/x" gives "appsupervisor", and an empty
				// path keeps the default.
				StringTokenizer stringTokenizer = new StringTokenizer (uriString, "/\\");
				if (stringTokenizer.hasMoreElements ())
				{
					resourceId = stringTokenizer.nextElement ().toString ();
				}
			}

			AuditLogProvider provider = AuditLogger.getAuditInstance();

			provider.auditAuthError (this.req.getParameter ( "j_username" ), this.req.getRemoteAddr(), resourceId);
			
			ErrorBean err_bean = new ErrorBean ();				
			err_bean.setErrorOccurred (true);

			// The message is taken from the session attribute first, then the request attribute,
			// then the bundle text "login.error.description".
			HttpSession session = this.req.getSession ();
			if (session != null &&
				StringUtils.isNotEmpty ((String) session.getAttribute ("appadmin.authenticatedErrorMsg")))
			{
				err_bean.setErrorMessage ((String) session.getAttribute ("appadmin.authenticatedErrorMsg"));
			}
			else if (StringUtils.isNotEmpty ((String) this.req.getAttribute ("appadmin.authenticatedErrorMsg")))
			{
				err_bean.setErrorMessage ((String)this.req.getAttribute ("appadmin.authenticatedErrorMsg"));
			}
			else
			{
				err_bean.setErrorMessage (this.getResourceBundle ().getString("login.error.description"));
			}

			this.req.setAttribute ("errbean", err_bean);
			this.setNextPage ("login.jsp");
		}
	}


	/**
	 * Returns false only when the property is non-blank and not "TRUE" in any letter case; a null
	 * or blank value, or any exception from the lookup, gives true.
	 */
	private boolean shouldWeConvertHostToIP ()
	{
		boolean flag = true;
		String strFlag = "TRUE";
		
		try
		{
			strFlag = AppAdminUtil.getProperty ("appadmin.properties", "appadmin.hosttoip");
			if ((strFlag != null) && 
				(strFlag.trim().length () >= 1) &&
				(strFlag.equalsIgnoreCase("TRUE")) == false)
			{
				flag = false;
			}
			else
			{
				flag = true;
			}
		}
		catch (Exception e)
		{
			flag = true;
		}
		
		return flag;
	}

	
	private void putResourcesInSession ()
	{
		String banner = "banner.gif";
		HttpSession session = this.req.getSession ();
		
		// The bundle value replaces the "banner.gif" initial value; getSession() creates a session
		// if none exists.
		banner = getResourceBundle ().getString ("appadmin.banner");
			
		log ("LoginController.putResourcesInSession() - Banner:" + banner);
		session.setAttribute ("appadmin.banner", banner);
	}
	
	
	/**
	 * Returns true when resolving the server name yields the same text, meaning the request
	 * already used an IP literal. A blank name or a failed lookup returns false, which makes
	 * execute redirect through constructURL.
	 */
	private boolean isHostSameasIP ()
	{
		String hostname = null;
		String ipAddress = null;
		boolean check = false;

		hostname = this.req.getServerName();
		this.log ("LoginController.isHostSameasIP - hostname:" + hostname);

		if ((hostname != null) && 
			(hostname.trim().length () > 0))
		{
			try
			{
				ipAddress = InetAddress.getByName(hostname).getHostAddress();
				this.log ("LoginController.isHostSameasIP - ipAddress:" + ipAddress);
				
				if (ipAddress.equals (hostname))
				{
					check = true;
				}
			}
			catch (Exception e)
			{
				check = false;
			}
		}
		
		return check;
	}


	private String constructURL ()
	{
		String url = null;
		String hostname = null;
		String ipAddress = null;
		String uri = null;

		hostname = this.req.getServerName();
		
		uri = (String) (String) this.getServletContext().getAttribute ("requested_uri");
		
		this.log ("LoginController.constructURL - requestedURI:" + uri);
		
		String app = null;
		// The application path is picked by prefix of the context attribute "requested_uri"; a
		// null value or a "/appadmin" prefix gives APPADMIN_URI.
		if ((uri == null) ||
			(uri.startsWith  (APPADMIN_URI)))
		{
			app = APPADMIN_URI;
		}
		else if (uri.startsWith  (APPSUPERVISOR_URI))
		{
			app = APPSUPERVISOR_URI;
		}
		else if (uri.startsWith  (APPUSER_URI))
		{
			app = APPUSER_URI;
		}
		
		if ((hostname != null) && 
			(hostname.trim().length () >= 1))
		{
			try
			{
				ipAddress = InetAddress.getByName(hostname).getHostAddress();

				url = new StringBuffer (this.req.getScheme ()).
					append ("://").
					append (ipAddress).
					append (":").
					append (this.req.getServerPort ()).
					append (app).
					toString ();
			}
			catch (Exception e)
			{
				// If the lookup fails, the relative "/appadmin" path is returned instead of an
				// absolute URL.
				url = APPADMIN_URI; // Backup URL;
			}
		}
		else
		{
			url = APPADMIN_URI; // Backup URL;
		}
			
		this.log ("LoginController.constructURL - url:" + url);
		
		return url;
	}


}
