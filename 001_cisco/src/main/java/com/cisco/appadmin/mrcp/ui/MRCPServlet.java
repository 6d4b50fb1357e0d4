package com.cisco.appadmin.mrcp.ui;

import com.cisco.appadmin.mrcp.util.ComparableLocale;
import com.cisco.appadmin.mrcp.util.MRCPAdminConstants;
import com.cisco.appadmin.mrcp.util.MRCPUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

/**
 * Abstract MRCPServlet containing common stuff used by
 * MRCP Servlets
 */
public abstract class MRCPServlet extends AppAdminBaseServlet 
    implements MRCPAdminConstants
{

    /**
     * Set once by the subclass constructor; this class only logs it.
     */
    protected String associatedJSP;
    
    protected MRCPServlet(String associatedJSP)
    {
        super();

        this.associatedJSP = associatedJSP;
        log("MRCPServlet.MRCPServlet(): Creating MRCP Servlet with "
                + "associated JSP " + this.associatedJSP);
    }
    
    /**
     * Convenience method to get an array of ISO locale names
     * from the request object's parameters.
     * @param req servlet request object
     * @return String[] of ISO locale names found in the request
     */
    protected String[] getLocaleNamesFromRequest(HttpServletRequest req)
    {
        // sort them with a TreeSet
        Set set = new TreeSet();

        log("MRCPServlet.getLocaleNamesFromRequest(): Getting locales "
                + "from request");

        // iterate through available locales; much safer than
        // just getting all request params
        Iterator it = MRCPUtil.getAllISOLocales().iterator();
        // Only known ISO locale names are probed, so any other request parameter is ignored
        // whatever its name.
        while (it.hasNext())
        {
            // The parameter name must match Locale.toString() exactly, case included, e.g. "en_US"
            // and not "en_us".
            String thisLocale = ((ComparableLocale)it.next()).toString();

            // check for the presence of that locale in the request
            if (null != getParameter(req, thisLocale))
            {
                log("MRCPServlet.getLocaleNamesFromRequest(): Found locale "
                        + thisLocale + " in request");

                // got one, add it to the list
                set.add(thisLocale);
            }
        }

        // convert to a String[] and return that
        String[] localeNames = new String[set.size()];
        // The result follows the String order of the TreeSet. If no locale parameter is present it
        // is an empty array, never null.
        int i = 0;
        Iterator iterator = set.iterator();
        while(iterator.hasNext())
        {
            localeNames[i] = (String)iterator.next();
            i++;
        }

        return(localeNames);
    }

    /**
     * Returns the value of the "name" request parameter.
     */
    protected String getDefaultParameter(HttpServletRequest req)
    {
        return getParameter(req, REQKEY_NAME);
    }
}
