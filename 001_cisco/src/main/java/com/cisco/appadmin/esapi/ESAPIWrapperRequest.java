/*
 * Request wrapper that sends headers, parameters, the query string, servlet path, URI and server
 * name through ESAPI.validator() and returns the validated value. When validation fails, each
 * getter falls back in its own way: it either throws DataValidationError or returns the raw value
 * when configuration exempts it. Exemptions come from ESAPI configuration patterns looked up by
 * the request_type parameter or by header.<name>, or from the fixed parameter-name lists held
 * here. The local blocklist patterns then decide which failed values still pass.
 */
package com.cisco.appadmin.esapi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.owasp.esapi.ESAPI;
import org.owasp.esapi.Logger;
import org.owasp.esapi.errors.ValidationException;
import org.owasp.esapi.filters.SecurityWrapperRequest;

/**
 * 
 * This class overrides the various getParameter type methods so ESAPI
 * validations and canonicalization are automatically accomplished.
 * 
 */
public class ESAPIWrapperRequest extends SecurityWrapperRequest {
/**
 * Compared against the text of the pattern configured under the request_type value; see
 * isURLExcluded.
 */
private static final String EXCLUDE_THE_URL = "excludeTheUrl";
/**
 * Pattern text configured under header.<name> that makes a failing header value get replaced
 * instead of rejected.
 */
private static final String REPLACE_HDR_VAL = "replaceHdrVal";
/**
 * Substituted for a header value that failed validation when replacement is configured.
 */
private static final String HEADER_REPLACED_TEXT = "CCX ESAPI Filter";
	
	private final Logger logger = ESAPI.getLogger("ESAPIWrapperRequest");

	/*
	 * Patterns for BLACKLIST checks
	 */
	private Pattern blockListPattern = Pattern
			.compile("^((.*)[(](.*)[)](.*))*$");

	/**
	 * Matches only values free of carriage return, line feed, backspace, '?', apostrophe and '>';
	 * a failed value containing any of these, e.g. "a?b", is refused.
	 */
	private Pattern blockListPatternStored = Pattern.compile("[^\\x0d\\x0a\\x08?'>]*");

	/**
	 * Parameters named exactly in this comma-separated list skip all post-failure checks in
	 * getParameter and getParameterValues.
	 */
	private String allowAnyCharList = "wallusrpwd,wfusrpwd,hrusrpwd,sctusrpwd,recusrpwd,new_password,confirm_password,sftpusername,sftppassword,sftprsa,httpsusername,httpspassword";
	
	/**
	 * A password value passes only if it has none of & < > ' % and comma.
	 */
	private Pattern blockListPasswordPattern = Pattern.compile("[^&<>'%,]*");

	/**
	 * Searched as plain text by isAnyCharAllowed, so a name that occurs anywhere within this
	 * string counts as a password parameter.
	 */
	private String pwdParamList = "jtapipasswd,rmcmpasswd,dspassword,smtpPassword";
	

	
	/**
	 * Class constructor
	 * 
	 * @param request
	 *            original HttpServletRequest
	 */
	public ESAPIWrapperRequest(HttpServletRequest request) {
		super(request);
	}

	/**
	 * Shortcut to getting the HttpServletRequest (because it gets cast so
	 * often)
	 * 
	 * @return HttpServletRequest object
	 */
	private HttpServletRequest getHttpServletRequest() {
		return (HttpServletRequest) super.getRequest();
	}

	/**
	 * The signed-in user's id, as the container signed him in (ESAPI's own answer is its
	 * authenticator's user, which nothing here signs in).
	 */
	public String getRemoteUser() {
		return getHttpServletRequest().getRemoteUser();
	}

	/**
	 * Gets the canonicalized value of the specified header
	 * 
	 * @param name
	 *            Request header name
	 * @return Value of specified header
	 */
	public String getHeader(String name) {
		String value = getHttpServletRequest().getHeader(name);
		String clean = "";
		try {
			// canonicalized via ESAPI default validation
			// (HTTPHeaderValue in this case).
			clean = ESAPI.validator().getValidInput(
					"HTTP header value: " + value, value, "HTTPHeaderValue",
					150, true);
		} catch (ValidationException e) {
			// The raw value is kept only when, read as a query string, all its decoded values pass
			// the stored blocklist, or when request_type marks the URL excluded; otherwise
			// DataValidationError is thrown.
			if (false == isQueryStringAllowed(value) 
					&& false == isURLExcluded()) {
				throw new DataValidationError("The attempted action was a violation of security protocols due to invalid data and will not be allowed", e);
			} 
			else {
				logger.warning(Logger.SECURITY_FAILURE, "Skipping Query string validation exception as it is part of ESAPI.properties");
				clean = value;
			}
		}
		return clean;
	}

	/**
	 * Gets the canonicalized values of the specified header
	 * 
	 * @param name
	 *            Request header name
	 * @return Enumeration of valid values contained in header
	 */
	public Enumeration getHeaders(String name) {
		Vector<String> v = new Vector<String>();
		Enumeration en = getHttpServletRequest().getHeaders(name);
		while (en.hasMoreElements()) {
			try {
				String value = (String) en.nextElement();
				// For the cookie header the raw value is ignored: the value is rebuilt from all
				// parsed cookies whose names fully match the whitelisted.cookies pattern, and the
				// rest are dropped.
				if("cookie".equalsIgnoreCase(name)){

					Cookie[] cookies = getHttpServletRequest().getCookies();
					String cleanCookie = "";
					String cookieName, canonicalizedCookieValue;
					Pattern allowListCookies = ESAPI.securityConfiguration().getValidationPattern("whitelisted.cookies");

					for(Cookie cookie : cookies){
						cookieName = cookie.getName();

						if(allowListCookies.matcher(cookieName).matches()){
							logger.always(Logger.SECURITY_AUDIT, "Validating cookie " + cookieName);
							canonicalizedCookieValue = ESAPI.validator().getValidInput("HTTP header value ("+name+"): " + cookie.getValue(), cookie.getValue(), "HTTPHeaderValue", 150, true);
							// Example: cookies JSESSIONID=abc and theme=dark, with only JSESSIONID
							// allowed, produce "JSESSIONID:abc;"; each cookie value is limited to
							// 150 characters.
							cleanCookie = cleanCookie.concat(cookieName).concat(":").concat(canonicalizedCookieValue).concat(";");
						}else{
							logger.always(Logger.SECURITY_AUDIT, "Ignoring cookie " + cookieName);
						}
					}
					//TODO: Add each cookie as separate list element if required to support more than 150 max length
					v.add(cleanCookie);

				} else {
					// canonicalized via ESAPI default validation
					// (HTTPHeaderValue in this case).
					String clean = ESAPI.validator().getValidInput(
							"HTTP header value (" + name + "): " + value, value,
							"HTTPHeaderValue", 150, true);
					v.add(clean);
				}

			} catch (ValidationException e) {
				// A failure anywhere in one element, including any single cookie, replaces or
				// rejects that whole element.
				if (replaceHdrValOnEsapiError(name)) {
					v.add(HEADER_REPLACED_TEXT);
				} else {
					throw new DataValidationError("The attempted action was a violation of security protocols due to invalid data and will not be allowed", e);	
				}
			}
		}
		return v.elements();
	}

	/**
	 * Returns the canonicalized value for the specified <String> parameter
	 * based on the data type passed in.
	 * 
	 * @param name
	 *            Http Request parameter name
	 * @param allowNull
	 *            Whether a null value is allowed
	 * @param maxLength
	 *            Parameter max length
	 * @param regexName
	 *            Type of Validator to use
	 * @return Parameter value
	 */
	public String getParameter(String name, boolean allowNull, int maxLength, String regexName) {
		String clean = null;
		String orig = getHttpServletRequest().getParameter(name);
		try {
			clean = ESAPI.validator().getValidInput("HTTP parameter name: " + name, orig, regexName, maxLength, allowNull);
			//canonicalized via the default validation
		} catch (ValidationException e) {
			// A failed value is refused when it is empty or contains '(' later followed by ')' and
			// the name is not listed in the request_type pattern, or when it holds a
			// stored-blocklist character. Any other failing value returns raw. For example "f(x)"
			// is refused unless exempt, while a failed "abc" comes back unchanged.
			if (false == isAnyCharAllowed(name, orig)) {
				if (blockListPattern.matcher(orig).matches() && false == isRequestTypeValid(name)) {
					throw new DataValidationError("The attempted action was a violation of security protocols due to invalid data and will not be allowed", new ValidationException("", ""));
				}
				if (false == blockListPatternStored.matcher(orig).matches()) {
					throw new DataValidationError("The attempted action was a violation of security protocols due to invalid data and will not be allowed", new ValidationException("", ""));
				}
			}
		}
		// clean stays null both when validation failed and when the validator returned null, so
		// either way the raw value is returned.
		return clean == null ? orig : clean;
	}
	
	/**
	 * Checks if parameter name is valid based on ESAPI.properties
	 * @param name
	 * @return
	 */
	private boolean isRequestTypeValid(String name) {
		//Get the request parameter, which could be null
		String requestType = getHttpServletRequest().getParameter("request_type");
		//Get the pattern for requestType
		Pattern pattern = ESAPI.securityConfiguration().getValidationPattern(requestType);

		// Exempt when the pattern configured under the request_type value contains the parameter
		// name anywhere in its text.
		if (null != pattern && pattern.toString().contains(name)) {
			logger.warning(Logger.SECURITY_FAILURE, "Found vulnerable parameter name" + name
					+ ", skipping validation as per ESAPI.properties, pattern=" + pattern);
			return true;
		}
		return false;
	}
	
	/**
	 * Checks if requestType is excluded based on ESAPI.properties
	 * @return
	 */
	private boolean isURLExcluded() {
		//Get the request parameter, which could be null
		String requestType = getHttpServletRequest().getParameter("request_type");
		//Get the pattern for requestType
		if( null == requestType) {
			// No request_type means nothing is excluded.
			return false;
		}
		Pattern pattern = ESAPI.securityConfiguration().getValidationPattern(requestType);

		// Excluded when the configured pattern's text occurs within the string excludeTheUrl, e.g.
		// a pattern written as excludeTheUrl.
		if (null != pattern && EXCLUDE_THE_URL.contains(pattern.toString())) {
			logger.warning(Logger.SECURITY_FAILURE, "isURLExcluded: Found vulnerable requestType=" + requestType
					+ ", skipping validation as per ESAPI.properties, pattern=" + pattern);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * On ESAPI Header name validation error the default action is to throw DataValidationError.
	 * If the header name is configured in ESAPI.properties with value as "replaceHdrVal", then
	 * we replace the http header value with a constant, rather than throwing the exception.
	 * This is needed for http headers that we dont have control on the name which are added by upstream systems.
	 * @param header name
	 * @return boolean
	 */
	private boolean replaceHdrValOnEsapiError(String name) {
		boolean replaceHdrVal = false;
		// Read only for the log line below.
		String value = getHttpServletRequest().getHeader(name);
		//Get the pattern for header with this name
		Pattern pattern = ESAPI.securityConfiguration().getValidationPattern(String.format("header.%s", name));

		// Unconfigured headers are never replaced, so their failures are rejected.
		if (null == pattern) return false;

		if (REPLACE_HDR_VAL.equalsIgnoreCase(pattern.toString())) {
			logger.warning(Logger.SECURITY_FAILURE, String.format("ReplaceHeaderValue: Changing the http header %s value from %s to %s", name, value, HEADER_REPLACED_TEXT));
			replaceHdrVal = true;
		}
		return replaceHdrVal;
	}
	

	/**
	 * If the URL is excluded or the parameter is in the allow-any-character list, then we can allow any character.
	 * Password parameters with disallowed characters are rejected.
	 * @param name
	 * @return
	 */
	public boolean isAnyCharAllowed(String name, String value) {
		// An excluded URL or a listed parameter name allows any value without further checks.
		if(isURLExcluded() || Arrays.asList(allowAnyCharList.split(",")).contains(name)) {
			return true;
		}
		
		// Password parameters never get the any-character exemption. A value without & < > ' % or
		// comma returns false so the caller's blocklists still apply, and any other value is
		// refused at once.
		if(pwdParamList.contains(name)) {
			//For password parameters accept alphaNumeric and some special characters
			if (blockListPasswordPattern.matcher(value).matches()) {
				return false;
			}
			throw new DataValidationError("The attempted action was a violation of security protocols due to invalid data and will not be allowed", new ValidationException("", ""));
		}
		
		return false;
	}
	
	/**
	 * Gets the canonicalized parameter names
	 * 
	 * @return Enumeration of canonicalized parameter names
	 */
	public Enumeration getParameterNames() {
		
		String name = null;
		String clean = null;
		Vector<String> v = new Vector<String>();
		Enumeration en = getHttpServletRequest().getParameterNames();
		while (en.hasMoreElements()) {
			try {
				// name keeps the raw name so that, for an excluded URL, the name can be added as
				// received.
				name = (String) en.nextElement();
				// canonicalize the name via default validation
				clean = ESAPI.validator().getValidInput(
						"HTTP parameter name: " + name, name,
						"HTTPParameterName", 150, true);
				v.add(clean);
			} catch (ValidationException e) {
				// Names are limited to 150 characters, and only an excluded URL keeps a failing
				// name.
				if (false == isURLExcluded()) {
					throw new DataValidationError("The attempted action was a violation of security protocols due to invalid data and will not be allowed", e);
				} else {
					v.add(name);
				}
			}
		}
		return v.elements();
	}

	/**
	 * Gets the canonicalized version of the parameter values
	 * 
	 * @param name
	 *            Parameter name
	 * @return Array of parameter values
	 */
	@edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "PZLA_PREFER_ZERO_LENGTH_ARRAYS", justification = "resolving it may trigger issues in appadmin")
	public String[] getParameterValues(String name) {
		String[] values = getHttpServletRequest().getParameterValues(name);
		// No values returns null, as the servlet API does for an absent parameter, not an empty
		// array.
		if (values == null) {
			return null;
		}
		List<String> newValues = new ArrayList<String>();
		for (String value : values) {
			try {
				String cleanValue = ESAPI.validator().getValidInput(
						"HTTP parameter value: " + value, value,
						"HTTPParameterValue", 2000, true);
				newValues.add(cleanValue);
			} catch (ValidationException e) {
				// done - skip this, let validateFormFields and
				// actions handle errors
				if (false == isAnyCharAllowed(name, value) && blockListPattern.matcher(value).matches()) {
					if (false == isRequestTypeValid(name)) {
						throw new DataValidationError("The attempted action was a violation of security protocols due to invalid data and will not be allowed", new ValidationException("", ""));
					}
				}
				newValues.add(value);
			}
		}

		return newValues.toArray(new String[newValues.size()]);
	}

	/**
	 * Gets the canonicalized version of the query string
	 * 
	 * @return Canonicalized version of the query string
	 */
	public String getQueryString() {
		// The filter calls this before the chain runs, so an invalid query string is rejected up
		// front.
		String query = getHttpServletRequest().getQueryString();
		if (query == null) {
			return null;
		}
		String clean = "";
		try {
			// canonicalize via custom HTTP query string validation
			clean = ESAPI.validator().getValidInput(
					"HTTP query string: " + query, query,
					"HTTPQueryString", 2000, true);
		} catch (ValidationException e) {
			// A failing query string survives only when every decoded parameter value passes the
			// stored blocklist or the URL is excluded.
			if (false == isQueryStringAllowed(query) 
					&& false == isURLExcluded() ) {
				throw new DataValidationError("The attempted action was a violation of security protocols due to invalid data and will not be allowed", e);
			} else {
				logger.warning(Logger.SECURITY_FAILURE, "Skipping Query string validation exception as it is part of ESAPI.properties");
				clean = query;
			}
		}
		return clean;
	}

	/**
	 * Check if query string is allowed, as per ESAPI filters + CCBU custom filter
	 * @param queryString
	 * @return
	 */
	private boolean isQueryStringAllowed(String queryString) {
		if(queryString == null) {
			return true;
		} else {
			String[] parameters = queryString.split("&");
			for(String parameter : parameters) {
				// Segments without '=' or with an empty name, such as "=x", are skipped, so only
				// name=value pairs are checked.
				int eq = parameter.indexOf("=");
				if (eq > 0) {
					try {
						// Values are URL-decoded first, so an encoded "%3F" is caught as '?'; for
						// example "a=1&b=x%3F" returns false at the second pair.
						String value = URLDecoder.decode(parameter.substring(eq + 1), "UTF-8");
						if(blockListPatternStored.matcher(value).matches()){
							continue;
						} else {
							return false;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return true;
	}

	/**
	 * Gets the canonicalized version of the servlet path (the portion of the
	 * request URI that calls the servlet, not including the context path)
	 * 
	 * @return Canonicalized version of the servlet path
	 */
	public String getServletPath() {
		String path = getHttpServletRequest().getServletPath();
		String clean = "";
		try {
			// Null is not allowed here and the limit is 2000 characters; the raw path is kept only
			// for an excluded URL.
			clean = ESAPI.validator().getValidInput(
					"HTTP Servlet Path: " + path, path, "HTTPServletPath", 2000,
					false);
		} catch (ValidationException e) {
			if (false == isURLExcluded()) {
				throw new DataValidationError("The attempted action was a violation of security protocols due to invalid data and will not be allowed", e);
			} else {
				clean = path;
			}
		}
		return clean;
	}

	/**
	 * Gets the canonicalized version of the Request URI
	 * 
	 * @return Canonicalized version of the Request URI
	 */
	public String getRequestURI() {
		String uri = getHttpServletRequest().getRequestURI();
		String clean = "";
		try {
			// Same rules as getServletPath, using the HTTPURI type.
			clean = ESAPI.validator().getValidInput(
					"HTTP URI: " + uri, uri, "HTTPURI", 2000, false);
		} catch (ValidationException e) {
			if (false == isURLExcluded()) {
				throw new DataValidationError("The attempted action was a violation of security protocols due to invalid data and will not be allowed", e);
			} else {
				clean = uri;
			}
		}
		return clean;
	}

	/**
	 * Gets the canonicalized version of the server name
	 * 
	 */
	public String getServerName() {
		String name = getHttpServletRequest().getServerName();
		String clean = "";
		try {
			// The server name has no exemption: any failure, including exceeding the 100-character
			// limit, is refused.
			clean = ESAPI.validator().getValidInput(
					"HTTP server name: " + name, name, "HTTPServerName", 100,
					false);
		} catch (ValidationException e) {
			throw new DataValidationError("The attempted action was a violation of security protocols due to invalid data and will not be allowed", e);
		}
		return clean;
	}

}
