/*
 * Servlet filter that, when enabled by configuration, rejects cross-site requests with 403. It
 * then wraps the request in ESAPIWrapperRequest, registers the wrapper with ESAPI and passes the
 * validated request down the chain. In both enabled and disabled modes it reads the
 * appadminsession cookie to decide expiry and writes a fresh one reflecting whether a server
 * session exists. It then either continues the chain or redirects to the matching logout page.
 * Exceptions become a 400 response, and the request registered with ESAPI is always cleared at the
 * end.
 */
package com.cisco.appadmin.esapi;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.util.Properties;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.owasp.esapi.ESAPI;

/**
 * Filter class for appadmin to apply ESAPI validations
 * <p>
 * It also performs session termination check via session cookie
 * <p>
 * If file "application.MADM.properties" has entry for property "com.cisco.securityfilter" as TRUE, we apply ESAPI validations.
 *
 */
public class ESAPISecurityFilter implements Filter
	{
	
    private  static final String ALLOWABLE_RESOURCES_ROOT = "/";
    private static final String REFERER_HEADER_NAME = "Referer";
    private static final String ORIGIN_HEADER_NAME = "Origin";
    private static final String APP_ADMIN_USER = "/appadmin";
    /**
     * Starts true but init overwrites it; a missing property or config file turns filtering off.
     */
    private boolean isSecurityFilterEnabled = true;
    /**
     * Used only when neither Origin nor Referer is present, and matched against the whole request
     * URI, e.g. "/appadmin", "/appuser/" or "/appadmin/main".
     */
    private Pattern csrfWhitlistPattern = Pattern.compile("(/(appadmin|appuser)/?)$|(/appadmin/(main/?|help/.+|smartlicense/.+.do|sso/.+.do|reporting/.+|temp/.+|calendar/preview.do))");

	   public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		   boolean isValidRequest = true; 
	       try
	       {
       		// Non-HTTP requests pass through untouched, with no CSRF, validation or session
       		// checks.
       		if (!(request instanceof HttpServletRequest)) {
       			chain.doFilter(request, response);
       			return;
       		} else if(isSecurityFilterEnabled){
	           
       			//validate for the CSRF attack
       			isValidRequest = validateForCSRF((HttpServletRequest)request);
       			// The CSRF check reads the raw request before any wrapping, so its header and
       			// server-name values are not yet ESAPI-validated.
       			if(!isValidRequest) {
       				String uri = ((HttpServletRequest)request).getRequestURI();
		  			log("CSRF attack found for " + uri + " so redirecting to error page"); 
		  			((HttpServletResponse)response).sendError(HttpServletResponse.SC_FORBIDDEN);
       				return;
       			}

       			// From here the chain sees the wrapper via ESAPI.currentRequest(), so every
       			// parameter, header and path read downstream goes through ESAPI validation.
       			ESAPIWrapperRequest hrequest = new ESAPIWrapperRequest((HttpServletRequest)request);
       			hrequest.setAllowableContentRoot(ALLOWABLE_RESOURCES_ROOT);
       			ESAPI.httpUtilities().setCurrentHTTP(hrequest, (HttpServletResponse)response);

       			// This causes the query parameter map to be accessed, which 
       			// has been possibly changed due to additional ampersands.
       			// This access caches the current parameter map when it is
       			// still in a normalized form. If parameters are added to
       			// the map before this when access occurs, as in during 
       			// Struts form processing, the map object cannot be 
       			// substituted with the normalized version anymore and an 
       			// IllegalStateException is raised.
       			hrequest.getQueryString();
       			// The incoming cookie is read before manageSessionExpiry adds the new one, which
       			// only affects the response, so expiry reflects what the browser sent.
       			boolean expired = isSessionExpired((HttpServletRequest)request);
    			manageSessionExpiry((HttpServletRequest)request, (HttpServletResponse)response);

       			if(!expired){
       				chain.doFilter(ESAPI.currentRequest(), ESAPI.currentResponse());
       			}else{
       				redirectToLogout(ESAPI.currentRequest(), ESAPI.currentResponse());
       			}

       		}else{
       			boolean expired = isSessionExpired((HttpServletRequest)request);
    			manageSessionExpiry((HttpServletRequest)request, (HttpServletResponse)response);
       			if(!expired){
       				chain.doFilter(request, response);
       			}else{
       				redirectToLogout((HttpServletRequest)request, (HttpServletResponse)response);
       			}
       		}

	       }catch(Exception e){
	    	   // Any Exception, such as a MalformedURLException from an unparsable Origin or
	    	   // Referer, becomes a 400 with its message stored on the request; a
	    	   // DataValidationError from the wrapper is an Error and passes through uncaught.
	    	   isValidRequest= false;
	    	   AppAdminUtil.log("Exception occured at ESAPISecurityFilter. Exception Message: "+e.getMessage(), e);
	    	   request.setAttribute("message", e.getMessage());
	    	   ((HttpServletResponse)response).sendError(HttpServletResponse.SC_BAD_REQUEST);
	    	   return;
	       }
	       finally
	       {
	    	   // Runs on every exit path, including the early returns, so the request registered
	    	   // with ESAPI does not outlive this call.
	    	   ESAPI.httpUtilities().clearCurrent();
	    	   
	       }
	   }

private void redirectToLogout(HttpServletRequest request, HttpServletResponse response)
		throws IOException {
	// Admin URIs go to the admin login's logout action; everything else, e.g. "/appuser/...", goes
	// to the app-user logout.
	if(request.getRequestURI().startsWith(APP_ADMIN_USER)) {
		response.sendRedirect("/appadmin/CRALogin/AppAdminLogin?request_type=logout");
	}
   else
   {
	response.sendRedirect("/appuser/appusermain?request_type=appuser.logout");
   }
}

	
	/**
	 * Manages app admin session expiry by adding cookie "appadminsession" for appadmin session
	 */
	private void manageSessionExpiry(HttpServletRequest servletRequest,
			HttpServletResponse servletResponse) {
		// Example: a session with an 1800-second inactivity timeout yields "appadminsession=true"
		// with max age 1800; without a session the cookie is "false" with max age 0, which tells
		// the browser to discard it.
		int sessionDuration = 0;
		// getSession(false) never creates a session, so the cookie reports only an existing one.
		HttpSession session = servletRequest.getSession(false);
		if (session != null) {
			log("session is active : " + session);
			sessionDuration=  session.getMaxInactiveInterval();
		} 
		// create a cookie
		Cookie sessionExpiryCookie = new Cookie("appadminsession", String.valueOf(session != null));
		sessionExpiryCookie.setMaxAge(sessionDuration);
		// Secure and path /appadmin limit which requests send the cookie back, so isSessionExpired
		// on requests outside /appadmin finds no cookie and reports not expired.
		sessionExpiryCookie.setSecure(true);
		sessionExpiryCookie.setPath("/appadmin");
		servletResponse.addCookie(sessionExpiryCookie);
	}


	/***
	 * Reads the session expiry from the "appadminsession" cookie of this request:
	 * expired when its value is not "true", not expired when there is none.
	 */
	private boolean isSessionExpired(HttpServletRequest servletRequest) {
		Cookie[] cookies = servletRequest.getCookies();

		if (cookies != null) {
			String cookieName = "appadminsession";
			for (Cookie cookie : cookies) {
				if (cookieName.equals(cookie.getName())) {
				log("appadminsession found");
				String cookieValue=cookie .getValue();
				log( "appadminsession cookie value is: " +cookieValue + ", And MaxAge is:"+cookie.getMaxAge());
				// Boolean.valueOf is true only for "true" ignoring case, so "false" or any other
				// value counts as expired.
				return !Boolean.valueOf(cookieValue);
				}
			}
		}
		return false;
	}

	   /**
	    * Default Constructor
	    */
	   public ESAPISecurityFilter() {
		   
	   }

	   /**
		 * Destroy method for this filter.
		 */
	   public void destroy() {
	   }
	   
	   
	   /**
    * Init method for this filter.
    */
	   public void init(FilterConfig filterConfig) throws ServletException {
		   // When non-empty, this init parameter replaces the default allow-list pattern entirely.
		   String allowListPattern = filterConfig.getInitParameter("csrf_whitelist_pattern");

		   if (StringUtils.isNotEmpty(allowListPattern)) {
			   csrfWhitlistPattern = Pattern.compile(allowListPattern);
		   }

		   //Read security filter property from application.MADM.properties
		   Properties madmProp;

		   try {
			   // Boolean.valueOf of a missing property yields false, so only an explicit true
			   // enables filtering.
			   madmProp = Config.getProperties("application.MADM.properties");

			   //Below property will be added as true in MADM properties to use esapi values
			   this.isSecurityFilterEnabled = Boolean.valueOf(madmProp.getProperty("com.cisco.securityfilter"));

		   } catch (ConfigNotFoundException ex) {

			   log("Failed to read securityFilter property (setting the value to FALSE):" + ex.getMessage());
			   isSecurityFilterEnabled = false;
		   }
	   }
	   
	   /**
	    * This method validates for the CSRF attack (Referer headers vulnerability)
	    * @param request
	 * @throws MalformedURLException 
	    */
	   private boolean validateForCSRF(HttpServletRequest request) throws MalformedURLException {
		   // The Origin or Referer host must equal this name exactly and case-sensitively; ports
		   // are ignored because only getHost is compared.
		   String targetHost = request.getServerName();

		   String originHeader = request.getHeader(ORIGIN_HEADER_NAME);

		   // Origin takes precedence: when it is present, Referer is never consulted.
		   if (null != originHeader) {
			   // new URL throws MalformedURLException for an unparsable header, which doFilter
			   // turns into a 400.
			   String originHost = new URL(originHeader).getHost();

			   if (StringUtils.equals(originHost, targetHost)) {
			   	return true;
			   } else {
			   	log("CSRF:: origin mismatch: " + originHost + ", " + targetHost);
				return false;

			   }
		   }

		   String referrer = request.getHeader(REFERER_HEADER_NAME);

		   // Without a Referer, only a request with no query string and a URI that fully matches
		   // the allow-list passes. For example, "/appadmin/main" passes but "/appadmin/main?x=1"
		   // or "/appadmin/users" is refused.
		   if (StringUtils.isBlank(referrer)) {
			   //not all browsers sent referer header, so check for allowlist queryString
			   return StringUtils.isBlank(request.getQueryString()) && csrfWhitlistPattern.matcher(request.getRequestURI()).matches();
		   }

   		   String referrerHost = new URL(referrer).getHost();

		   if (StringUtils.equals(referrerHost, targetHost)) {
		   	return true;
		   } else {
		   	log("CSRF:: referer mismatch: " + referrerHost + ", " + targetHost);
		   	return false;
		   }
	   }

	private void log(String message) {
        StringBuilder sb = new StringBuilder((new GregorianCalendar()).getTime().toString());
        sb.append(" ESAPISecurityFilter:");
		sb.append(message);
        AppAdminUtil.log(sb.toString());
	}
   }
