/*
 * Servlet filter that marks HTTP responses as uncacheable, attaches a LocaleBean to each HTTP
 * request, and limits users whose session role is the supervisor role to a whitelist of path
 * prefixes. Non-HTTP requests go straight down the chain and skip both the header and locale
 * steps. Users with any other role pass down the chain after those steps. A supervisor path
 * outside the whitelist is forwarded to the access error JSP instead. init builds the whitelist
 * once, and doFilter only reads it.
 */
package com.cisco.appadmin.util;

import com.cisco.appadmin.bean.LocaleBean;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ArrayUtils;

public class AppAdminAccessFilter implements javax.servlet.Filter {
    /**
     * Empty until init runs, so before then every supervisor request is refused.
     */
    private String [] whiteListUrls = new String []{};
    final static String RTR_BASE_URL = "/appadmin/reporting/rtr";
    
	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		// Any Throwable from the steps below, including one thrown further down the chain, is
		// logged. Its message is stored as the request attribute message, and the response is a
		// 400 Bad Request.
		try {
			boolean supervisorRole = true;
			
			if(!(request instanceof HttpServletRequest)){
				  chain.doFilter(request, response);
				  return;
			    }
			HttpServletRequest req = (HttpServletRequest)request;
			if(response instanceof HttpServletResponse) {
				// Setting headers for No Caching 
				if(!shouldSkipNoCacheHeaders(req.getRequestURI())) {
					setNoCacheHeaders((HttpServletResponse)response);
				}
			}
			
			// Setup the requested Locale. Every request gets it: the Spring (*.do) pages read it too,
			// the servlets replace it with the browser's, and the error JSP renders with the server
			// default locale and UTF-8.
			Locale locale = Locale.getDefault();
			LocaleBean localeBean = new LocaleBean();
			localeBean.setLocale(locale);
			localeBean.setCharset("UTF-8");
			req.setAttribute("localebean", localeBean);

			String curUserRole = AppAdminUtil.getSessionUserRole(req);
			   supervisorRole = AppAdminUtil.SUPERVISOR_ROLE.equals(curUserRole);
	       	   if(!supervisorRole) {
	       		  chain.doFilter(request, response);
	       		  return;
	       	   }
	       	// This is a prefix match. Any container-normalized request path that begins with a
	       	// whitelisted entry is admitted.
	       	String reqPath = req.getContextPath() + req.getServletPath()
	       			+ (req.getPathInfo() != null ? req.getPathInfo() : "");
	       	if(isValidUrlForSupervisor(reqPath)){
	   		  chain.doFilter(request, response);
	       		  return;
	       	   }
	       	// Reached only for a supervisor whose path matched no whitelist entry; the forward
	       	// renders the error page in place of the requested resource, and the chain is never
	       	// called.
	       	RequestDispatcher dispatcher = req.getRequestDispatcher(AppAdminUtil.ACCESS_ERROR_JSP);
	        AppAdminUtil.log("Error: Requested url "+req.getRequestURI()+" cannot be accessed by Supervisor");
		       	 
	        dispatcher.forward(request,response); 
		} 
		catch (Throwable e) {
			AppAdminUtil.log("AppAdminAccessFilter: Error occured", e);
			request.setAttribute("message", e.getMessage());
            ((HttpServletResponse)response).sendError(HttpServletResponse.SC_BAD_REQUEST);
		}
	}
	
	/**
	 * Returns true for rtr report urls, which are served without
	 * the no-cache headers.
	 */
	private boolean shouldSkipNoCacheHeaders(String reqURL) {
		// Tests the raw request URI, which includes the context path, so the prefix carries
		// /appadmin; for example, /appadmin/reporting/rtr/summary gets no no-cache headers.
		return reqURL.startsWith(RTR_BASE_URL);
	}
	
	/**
	 * Sets response headers to disable caching
	 * 
	 * @param response
	 */
	private void setNoCacheHeaders(HttpServletResponse response) {
		//for http 1.1
        response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
        //for http 1.0
        response.setHeader("Pragma", "no-cache");
        // An Expires value of 0 is not a valid date, which HTTP caches treat as already expired.
        response.setHeader("Expires", "0");
	}
	
	private boolean isValidUrlForSupervisor(String reqURI){
		for(String url : whiteListUrls){
			if(reqURI.startsWith(url))
				return true;
		}
		return false;
	}

	public void init(FilterConfig fConfig) throws ServletException {
      
       
        String [] allowedUrls = {
                "/appadmin/main", RTR_BASE_URL, "/appadmin/help", 
                "/appadmin/CRALogin/AppAdminLogin",
                "/appadmin/ICD","/appadmin/jsp/access_error.jsp","/appadmin/jsp/403.jsp"};		
        String [] allowedStaticFolders = {"/appadmin/includes",
                                          "/appadmin/tigra",
                                          "/appadmin/cues_utility",
                                          "/appadmin/udm-resources",
                                          "/appadmin/jsp/udm-resources",
                                          "/appadmin/images",
                                          "/appadmin/styles",
                                          "/appadmin/themes",
                                          "/appadmin/reporting/udm-resources",
                                          "/appadmin/cues_images",
                                          "/appadmin/JavaScriptServlet"};
       
        String [] whiteList = (String[])ArrayUtils.addAll(allowedUrls,allowedStaticFolders);
        String [] additionalWhitelistUrls = new String []{};
        
        // fromNullable turns a missing init parameter into an absent Optional; then only the
        // built-in list is used and a log line records it.
        Optional<String> whitelistUrlsCsv = Optional.fromNullable(fConfig.getInitParameter("whitelist_urls"));
        if(whitelistUrlsCsv.isPresent()) {
            // Split on commas with no trimming, so spaces around an entry stay part of its prefix.
            additionalWhitelistUrls = whitelistUrlsCsv.get().split(",");
        } else {
            AppAdminUtil.log("Init Parameter for additional whiteList Urls not found");
        }
        
        // The field is replaced only after the full list is built, since ArrayUtils.addAll returns
        // a new array.
        whiteListUrls = (String[])ArrayUtils.addAll(whiteList,additionalWhitelistUrls);
	}

}
