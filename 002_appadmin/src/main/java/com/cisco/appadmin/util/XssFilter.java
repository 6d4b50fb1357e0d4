package com.cisco.appadmin.util;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

/**
 * Filter that takes the incoming request parameters (GET or POST)
 * and checks if they are allowed.
 *  
 * A request gets blocked if any of the request parameter names or values
 * match a deny pattern, or if any of them does not match every allow pattern.
 * 
 * If no allow or deny patterns are defined, all request would go through. 
 * 
 * This filter provides you an option to escape any special characters present
 * in request parameters.
 * 
 */
public class XssFilter implements javax.servlet.Filter { 
    /** Allowed parameters **/
    protected String allow = null;
    
    /** Denied parameters **/
    protected String deny = null;
    
    /** Whether to escape single character and double quotes **/
    protected boolean escapeQuotes = false;
    
    /** Whether to escape <,> characters **/
    protected boolean escapeAngleBrackets = false;
    
    /** Whether to escape JavaScript **/
    protected boolean escapeJavaScript = false;
    
    /**
     * Patterns read from init param 'allow'
     */
    protected Pattern[] allows = new Pattern[0];
    
    /**
     * Patterns read from init param 'deny'
     */
    protected Pattern[] denies = new Pattern[0];
    
    /** Pattern to replacement maps used for escaping **/
    protected Map<String,String> quotesMap = null;
    protected Map<String,String> angleBracketsMap = null;
    protected Map<String,String> javaScriptMap = null;
    protected Map<String,String> escapeMap = null;
    
    /** Method to lock parameter maps **/
    protected Method methodLock;
    
    /**
     * Each map pairs a pattern with a replacement, and both are used as regex. Keys go to
     * Pattern.compile and values to Matcher.replaceAll, where $1 is the first group.
     */
    public XssFilter() {
        quotesMap = new HashMap<String,String>(5);
        quotesMap.put("\"","&quot;");
        quotesMap.put("'","&#39;");
        quotesMap.put("`","&#96;");
        
        angleBracketsMap = new HashMap<String,String>(5);
        angleBracketsMap.put("<", "&lt;");
        angleBracketsMap.put(">", "&gt;");
        
        javaScriptMap = new HashMap<String,String>(10);
        // Example: document.cookie becomes document&#46;&#99;ookie.
        javaScriptMap.put("document(\\s*)\\.(\\s*)cookie", "document$1&#46;$2&#99;ookie");
        javaScriptMap.put("eval(\\s*)\\(", "eval&#40;");
        // $1 keeps the whitespace, so "setTimeout (f" becomes "setTimeout &#40;f".
        javaScriptMap.put("setTimeout(\\s*)\\(", "setTimeout$1&#40;");
        javaScriptMap.put("setInterval(\\s*)\\(", "setInterval$1&#40;");
        javaScriptMap.put("execScript(\\s*)\\(", "exexScript$1&#40;");
        // (?i) applies only to the word, so JavaScript: also matches and is written back lowercase
        // as javascript&#58;.
        javaScriptMap.put("(?i)javascript(?-i):", "javascript&#58;");        
        javaScriptMap.put("<(?i)script(?-i)>", "&#ltscript&#gt;");
        
        // Filled only in init. HashMap order decides which pattern runs first, and that order is
        // unspecified. With angle brackets and JavaScript both on, <script> may already be
        // &lt;script&gt; before its own pattern is tried.
        escapeMap = new HashMap<String,String>(20);
    } 
    
    /** 
     * Reads the init parameters, compiles the patterns and builds the escape map.
     */
    public void init(FilterConfig filterConfig)
        throws ServletException
    {
        // A missing init param gives null. parseBoolean(null) is false, and a null pattern list
        // means no check.
        allow    = filterConfig.getInitParameter("allow");
        deny     = filterConfig.getInitParameter("deny");
        escapeQuotes = Boolean.parseBoolean(filterConfig.getInitParameter("escapeQuotes"));
        escapeAngleBrackets = Boolean.parseBoolean(filterConfig.getInitParameter("escapeAngleBrackets"));
        escapeJavaScript = Boolean.parseBoolean(filterConfig.getInitParameter("escapeJavaScript"));
        
        // A bad regex throws IllegalArgumentException here, which fails init.
        allows    = parseInitData(allow);
        denies     = parseInitData(deny);
        
        // putAll adds to what is already there, so a second init keeps the earlier entries.
        if (escapeQuotes) {
            escapeMap.putAll(quotesMap);
        }
        
        if (escapeAngleBrackets) {
            escapeMap.putAll(angleBracketsMap);
        }
        
        if (escapeJavaScript) {
            escapeMap.putAll(javaScriptMap);
        }
        
        log("init() - Allowed patterns = " + allow);
        log("init() - Denied patterns = " + deny);
        log("init() - initialized. ");
        
    }
    
    /** 
     * placeholder in case any cleanup needed
     */
    public void destroy() {
    }

    /**
     * Called by the container each time a request/response pair is passed
     * through the chain.
     */
    public void doFilter(ServletRequest request, ServletResponse response,
      FilterChain filterChain)
        throws IOException, ServletException
    {
        HttpServletRequest req = null;
        HttpServletResponse res = null;
        List<String> params = null;
        Map<String,String[]> paramMap = null;
        
        if (request instanceof HttpServletRequest && 
            response instanceof HttpServletResponse) {
            
            req = (HttpServletRequest) request;
            res = (HttpServletResponse) response;
            paramMap = req.getParameterMap();
            
            // Parameter names are checked as well as values.
            params = getParams(paramMap);
            
            // Checked before escaping, so the patterns see the raw input.
            if (isSafeToAllow(params)) {
                escapeSpecialChars(paramMap,params);
                // No-cache headers are set only on requests that pass.
                setNoCacheHeaders((HttpServletResponse)response);
                // The map escaped above is a copy when an earlier filter wrapped the request, and
                // Tomcat answers getParameter from its own lists: the servlets read escaped values.
                filterChain.doFilter(escapeMap.isEmpty() ? request : new HttpServletRequestWrapper(req) {
                    public String getParameter(String name) {
                        String value = super.getParameter(name);
                        return value == null ? null : escape(value);
                    }
                    public String[] getParameterValues(String name) {
                        String[] values = super.getParameterValues(name);
                        values = values == null ? null : values.clone();
                        for (int i = 0; values != null && i < values.length; i++) {
                            values[i] = escape(values[i]);
                        }
                        return values;
                    }
                }, response);
            } else {
                log("doFilter() - Forbid the request from remote client "+req.getRemoteAddr());
                res.sendError(403);
            }
        }
        else {
            // Non-HTTP requests pass through unchecked.
            filterChain.doFilter(request, response);
        }
        
    }
    
    /**
     * This returns all the request parameter values (and names) from a map of parameters.
     * 
     */
    private List<String> getParams(Map<String,String[]> paramMap){
        List<String> list = new ArrayList<String>(10);
        
        // Each name is followed by all its values, so a parameter with three values adds four
        // entries.
        for(Map.Entry<String, String[]> e : paramMap.entrySet()){
            list.add(e.getKey());
             list.addAll(Arrays.asList(e.getValue()));
            
        }
        return list;
    }
    
    /**
     * Validate and see if request parameter values match 
     * any of the defined deny or allow patterns. 
     * 
     */
    private boolean isSafeToAllow(List<String> params){
        
        // With no patterns there is nothing to check.
        if (denies.length == 0 && allows.length == 0){
            return true;
        }
        Matcher m = null;
        
        // Deny patterns are tried against every entry before any allow pattern. One find()
        // anywhere in an entry blocks the request.
        for (String param : params){
            for(Pattern pattern: denies){
                m = pattern.matcher(param);
                if (m.find()) {
                    log("isSafeToAllow(): false - Matches deny pattern "+pattern+" with input "+ param);
                    return false;
                }
            } 
        }
                
        // Every entry must contain a match for every allow pattern. find() accepts a match
        // anywhere, so an unanchored pattern only needs a substring.
        for (String param : params) {
            for(Pattern pattern: allows){
                m = pattern.matcher(param);
                if (!m.find()) {
                    log("isSafeToAllow(): false - Does not match allow pattern "+pattern+" with input "+ param);
                    return false;
                }
            } 
        }
        
        // Also reached for an empty parameter list, since neither loop runs.
        return true;
    }
    
    /**
     * This method replaces any character present in the escape map with its
     * equivalent encoding, of form &xxxx;, so user parameters values are 
     * not interpretted as HTML script.
     * 
     * This way, a tag such as <script>alert("xss")</script> would be 
     * rendered as text and not as HTML.
     * 
     */
    private void escapeSpecialChars(Map<String,String[]> paramMap, List<String> params){
        Matcher m = null;
        Pattern pattern = null;
        String[] values = null;
        String newValue = null;
        String value = null;
        String name = null;
        String newName = null;
        
        // Unlock the map so we can add entries.
        setLocked(paramMap,Boolean.FALSE);
        
        // Go through each characters to escape defined in the escape map.
        for(Map.Entry<String, String> characters : escapeMap.entrySet()) {
            
            // Compiled again on every request.
            pattern = Pattern.compile(characters.getKey());
            
            // Check each characters to escape against all name-value pair of parameters
            for(Map.Entry<String, String[]> p : new ArrayList<Map.Entry<String, String[]>>(paramMap.entrySet())) {
                
                name = p.getKey();
                values = p.getValue();                
                m = pattern.matcher(name);
                
                // Has to be done first before work on values. 
                if(m.find()){
                    // The values array keeps its reference, so the value edits below apply to the
                    // renamed entry.
                    newName = m.replaceAll(characters.getValue());
                    paramMap.remove(name);
                    paramMap.put(newName,values);
                    log("escapeSpecialChars() - Replaced " + name +" with "+ newName);
                }
                
                // process each value in a name-value pair
                for(int i=0; i<values.length; i++) {
                    value = values[i];
                    m = pattern.matcher(value);
                    if(m.find()) {
                        newValue = m.replaceAll(characters.getValue());
                        // Written into the array in place; no new array is stored.
                        values[i] = newValue;
                        log("escapeSpecialChars() - Replaced " + value +" with "+ newValue);
                    }
                }
            }
        }
        // Lock up the map again before passing into the filter chain.
        setLocked(paramMap,Boolean.TRUE);
    }
    
    
    /**
     * The value with every pattern of the escape map replaced, as escapeSpecialChars does.
     */
    private String escape(String value){
        for(Map.Entry<String, String> characters : escapeMap.entrySet()) {
            value = Pattern.compile(characters.getKey()).matcher(value).replaceAll(characters.getValue());
        }
        return value;
    }
    
    private void setNoCacheHeaders(HttpServletResponse response){
        response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "0"); 
    }
    
    
    /**
     * Helper method to lock or unlock a parameter map.
     * Invokes the setLocked method of the container's parameter map class
     * through reflection.
     */
    private boolean setLocked(Map paramMap,Boolean b){
        
        // initialize if methodLock is null.
        // This will invoke Java reflection only the 1st time this method is called.
        try {
            // Taken from the first map's class and reused for every later map, so all requests
            // must share that class. Concurrent first calls only repeat the same lookup.
            if (methodLock==null){
                methodLock = paramMap.getClass().getMethod("setLocked",boolean.class);
            }
            
            // The Boolean is unboxed to the boolean parameter. Any failure is logged and returns
            // false, and callers get no exception.
            methodLock.invoke(paramMap,b);
            
            return true;
        }
        catch(Exception e){
            log(" setLocked() - Unable to unlock parameter. Cannot escape characters!" + e.getMessage());
            return false;
        }
    }
    
    /**
     * Parses a comma delimited list of patterns and returns
     * an array of compiled patterns that can be used to compare 
     * if a parameter matches or not.
     * 
     */
    protected Pattern[] parseInitData(String list)
    {   
        // Null or blank means no patterns, so this check is skipped.
        if (list == null) {
            return new Pattern[0];
        }
        list = list.trim();
        if (list.length() < 1) {
            return new Pattern[0];
        }
        
        // The trailing comma lets the loop take the last pattern: "a, b" becomes "a, b," and
        // yields a and b. Commas always split, so a pattern cannot contain one, as in x{1,3}. An
        // empty item, as in "a,,b", compiles to an empty pattern that matches every input.
        list += ",";

        ArrayList<Pattern> reList = new ArrayList<Pattern>(10);
        int comma;
        while (list.length() > 0) {
        	comma = list.indexOf(',');
        	if (comma < 0) {
        		break;
        	}
        	String pattern = list.substring(0, comma).trim();
        	try {
				reList.add(Pattern.compile(pattern));
			} catch (PatternSyntaxException e) {
				log("parseInitData(): Syntax error in XssFileter pattern"+pattern);
				throw new IllegalArgumentException(e);
			}
        	list = list.substring(comma+1);
        }

        Pattern[] reArray = new Pattern[reList.size()];
        return (Pattern[]) reList.toArray(reArray);
    }
    
    public boolean isEscapeQuotes() {
        return escapeQuotes;
    }

    /**
     * Setters change the flag only; escapeMap is built from the flags in init.
     */
    public void setEscapeQuotes(boolean escapeQuotes) {
        this.escapeQuotes = escapeQuotes;
    }

    public boolean isEscapeAngleBrackets() {
        return escapeAngleBrackets;
    }

    public void setEscapeAngleBrackets(boolean escapeAngleBrackets) {
        this.escapeAngleBrackets = escapeAngleBrackets;
    }

    public boolean isEscapeJavaScript() {
        return escapeJavaScript;
    }

    public void setEscapeJavaScript(boolean escapeJavaScript) {
        this.escapeJavaScript = escapeJavaScript;
    }
    
    public String getAllow() {
        return allow;
    }

    /**
     * Stores the string only; allows is rebuilt only in init.
     */
    public void setAllow(String allow) {
        this.allow = allow;
    }

    public String getDeny() {
        return deny;
    }

    public void setDeny(String deny) {
        this.deny = deny;
    }

    
    /**
     * Utility method for logging.  You could use a 3rd party logging package as well.
     * 
     */
    public static void log(String message)
    {
        // Timestamp comes from Date.toString, and the line goes to stdout.
        StringBuilder sb = new StringBuilder(new GregorianCalendar().getTime().toString());
        sb.append(" XssFilter:");
        sb.append(message);
        System.out.println(sb.toString());
    }

}
