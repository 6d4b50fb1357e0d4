/*
 * Static helpers behind the application and trigger administration pages. The loaders read class
 * names from properties files, check each class against known config types and the cluster
 * license, and store the licensed display labels in static arrays that the getters return. The
 * listing and rendering methods gather system and user scripts, surveys, dispatch templates,
 * workflow configuration variables and simulation variables, and write them as HTML option lists
 * or table rows. processConfigVars reads edited variables back from a request into the session.
 * The remaining helpers pick the next free application id, build the trigger summary table and
 * broadcast reload or unload messages to every engine node.
 */
package com.cisco.appadmin.util;

import com.cisco.app.ApplicationConfig;
import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.app.remote.RemoteApplicationManager;
import com.cisco.appadmin.app.ui.AppController;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.util.cfgvar.ConfigVar;
import com.cisco.cccalendar.CCCalendar;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterContext;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.cluster.Service;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.app.BusyConfig;
import com.cisco.crs.app.RingNoAnswerConfig;
import com.cisco.crs.app.ScriptApplicationConfig;
import com.cisco.crs.app.SimulationScriptConfig;
import com.cisco.crs.app.icm.PostRoutingConfig;
import com.cisco.crs.app.icm.TranslationRoutingConfig;
import com.cisco.crs.http.CiscoHttpApplicationTriggerConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.crs.sip.SIPTriggerConfig;
import com.cisco.doc.NameDocument;
import com.cisco.file.FileException;
import com.cisco.prompt.SystemPrompt;
import com.cisco.prompt.UserPrompt;
import com.cisco.script.Script;
import com.cisco.script.ScriptException;
import com.cisco.script.UserScript;
import com.cisco.services.Services;
import com.cisco.uccx.rest.cherrypoint.model.WXMDispatchTemplate;
import com.cisco.util.Properties;
import com.cisco.util.ResourceBundle;
import com.cisco.wf.admin.util.ExtendedFilePrompt;
import com.cisco.wfapi.WFContextDefinition;
import com.cisco.wfapi.WFWorkflow;
import com.cisco.wfapi.util.WFNameValuePair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class AppUtil
{

    /**
     * Fetched once, when the class is initialised, and shared by both type loaders for license
     * checkouts; constructAppSummaryTable fetches its own license instead.
     */
    private static License license = Cluster.getCluster().getLicense();
    /**
     * Fills the simulation variable grid and seeds the summary table buffer.
     */
    protected static final String EMPTY = "";

    /**
         * loadApplicationType: loads application types based on the license (PG) for later use
         */
    public static void loadApplicationType()
        throws IOException, InstantiationException,
            ClassNotFoundException, ConfigNotFoundException,
            IllegalAccessException, ConfigException
    {
        // Reads every key of appconfig.properties and treats each value as a fully qualified class
        // name. Each class that can be assigned to a known application config type, and whose
        // feature the license grants, adds one display label to the result. The labels replace the
        // static apptypes array that getAppTypes returns.
        Properties fProp = Config.getProperties(appProp);
        Enumeration eKeys = fProp.propertyNames();
        Vector list = new Vector();
        while (eKeys.hasMoreElements())
        {
            String key = (String) eKeys.nextElement();
            list.add(key);
        }
        String[] sortedKey = new String[list.size()];
        list.copyInto(sortedKey);
        // Properties enumeration order is unspecified, so sorting the keys makes the label order
        // repeatable from one load to the next.
        Arrays.sort(sortedKey);
        Vector apps = new Vector();
        for (int ii = 0; ii < sortedKey.length; ii++)
        {
            Class clazz = null;
            try
            {
                // The property value, not the key, names the class; a name that cannot be loaded
                // is logged here.
                clazz = Class.forName((String) fProp.get(sortedKey[ii]));
            } catch (ClassNotFoundException cne)
            {
                AppAdminUtil.log("ClassNotFoundException " + cne);
            }
            // The checks are independent ifs, so a class assignable to more than one config type
            // adds every matching label, and two keys naming the same kind of class add that label
            // twice.
            if (  ( ScriptApplicationConfig.class
                .isAssignableFrom(clazz)) && license.checkout("Cisco Script Application", false))
            {
                // license.checkout(..., false) is called once per matching class, with the same
                // feature string that is used as the label.
                apps.add("Cisco Script Application");
            }
            if (  ( BusyConfig.class.isAssignableFrom(clazz))
                && license.checkout("Busy", false))
            {
                apps.add("Busy");
            }
            if (  ( RingNoAnswerConfig.class
                .isAssignableFrom(clazz)) && license.checkout("Ring-No-Answer", false))
            {
                apps.add("Ring-No-Answer");
            }
            if (  ( PostRoutingConfig.class
                .isAssignableFrom(clazz)) && license.checkout("Cisco ICM Post-Routing", false))
            {
                apps.add("Cisco ICM Post-Routing");
            }
            if (  ( TranslationRoutingConfig.class
                .isAssignableFrom(clazz)) && license.checkout("Cisco ICM Translation-Routing", false))
            {
                apps.add("Cisco ICM Translation-Routing");
            }

        }
        // The static array is replaced only after the whole loop finishes; until then callers keep
        // seeing the previous result.
        apptypes = new String[apps.size()];
        apps.copyInto(apptypes);
    }

    /**
         * returns the array of application types
         */
    public static String[] getAppTypes()
    {
        // Returns null until loadApplicationType has run once, so callers must load before they
        // read.
        return apptypes;
    }

    private static final String fileSep = System.getProperty("file.separator");
    /**
     * Relative path under the services root; with "/" as the separator it becomes
     * Scripts/system/default.
     */
    private static final String sScriptPath =
        "Scripts" + fileSep + "system" + fileSep + "default";
    /**
     * Resolved once, when the class is initialised, as an absolute path under
     * Services.getServices().getRoot(); both script listers read this directory.
     */
    private static final String sysScriptPath =
        new File(Services.getServices().getRoot(), sScriptPath)
            .getAbsolutePath();
    private static final String appProp = "appconfig.properties";
    private static HashMap appMap = new HashMap();
    /**
     * Written only by loadApplicationType.
     */
    private static String[] apptypes = null;
    /**
     * listWorkflows drops a top-level system script with this exact name; listVRUWorkflows does
     * not check it.
     */
    private static final String VERSION_UNSUPPORTED_SCRIPT_FILE_NAME="rmon.aef"; 
    private static final String triggerProp = "triggerconfig.properties";
    private static HashMap triggerMap = new HashMap();
    /**
     * Written only by loadTriggerType; it holds labels such as "Unified CM Telephony Trigger",
     * which getHandlerName maps to handler names.
     */
    private static String[] triggertypes = null;

    /**
        * loadTriggerType: loads all the trigger types(PG) based on license for later processing
        */
    public static void loadTriggerType()
        throws IOException, InstantiationException, ClassNotFoundException, ConfigNotFoundException, IllegalAccessException
    {
        // Works like loadApplicationType, but over triggerconfig.properties and the three trigger
        // config classes. The label stored can differ from the name used for licensing.
        Properties fProp = Config.getProperties(triggerProp);
        Enumeration eKeys = fProp.propertyNames();
        Vector list = new Vector();
        while (eKeys.hasMoreElements())
        {
            String key = (String) eKeys.nextElement();
            list.add(key);
        }
        String[] sortedKey = new String[list.size()];
        list.copyInto(sortedKey);
        Arrays.sort(sortedKey);
        Vector triggers = new Vector();
        Class clazz = null;
        for (int ii = 0; ii < sortedKey.length; ii++)
        {
            try
            {
                clazz = Class.forName((String) fProp.get(sortedKey[ii]));
            } catch (ClassNotFoundException cnfe)
            {
                AppAdminUtil.log ("AppUtil.loadTriggerType() - ERROR - " + cnfe.getMessage(), cnfe);
            }

            // The license is checked under the short feature name from getDisplayType ("JTAPI"
            // here), while the stored label is the telephony display name.
            if (  (JTAPITriggerConfig.class
                .isAssignableFrom(clazz))
                && license.checkout(getDisplayType("Cisco JTAPI Trigger"), false))
            {
                triggers.add("Unified CM Telephony Trigger");
            }
            if (  (CiscoHttpApplicationTriggerConfig.class
                .isAssignableFrom(clazz))
                && license.checkout(getDisplayType("Cisco HTTP Trigger"), false))
            {
                triggers.add("Cisco HTTP Trigger");
            }
          // The SIP trigger class is licensed as "SIP" but is listed as "Unified CME Telephony
          // Trigger".
          if (  (SIPTriggerConfig.class
             .isAssignableFrom(clazz))
              && license.checkout(getDisplayType("Cisco SIP Trigger"), false))
          {
            triggers.add("Unified CME Telephony Trigger");
          }
  
        }
        // As with apptypes, the static array is swapped in only after the loop ends.
        triggertypes = new String[triggers.size()];
        triggers.copyInto(triggertypes);
    }

    /**
        * getTriggerTypes: returns list of licensed trigger types
        */
    public static String[] getTriggerTypes()
    {
        // Returns null until loadTriggerType has run.
        return triggertypes;
    }

    /**
         * typeToJspName: converts the type to a JSP file name
         *
         * @param type java.lang.String
         */
    public static String typeToJspName(String type)
    {
        // Builds a JSP file name from a type label in one pass. Underscores are kept, hyphens are
        // dropped, slashes and spaces become underscores, letters and digits are copied and any
        // other character becomes '@'. A digit that starts a segment gets an '@' in front of it.
        // The first character of the last segment is then upper-cased and ".jsp" is appended. For
        // example, "cisco http" gives "cisco_Http.jsp" and "Ring-No-Answer" gives
        // "RingNoAnswer.jsp".
        final int len = type.length();
        char[] src = new char[len];
        // dst starts the same length as the input. Dropped hyphens free up slots and each digit
        // prefix grows the array by one, so writes never run past the end.
        char[] dst = new char[len];
        type.getChars(0, len, src, 0);

        int i = 0;
        int j = 0;
        // Holds the dst index of the most recent underscore; -1 means the first segment starts at
        // index 0.
        int lastUnderscore = -1;
        while (i < len)
        {
            char c = src[i];
            if (c == '_')
            {
                // An existing underscore starts a new segment, just like a converted space or
                // slash.
                lastUnderscore = j;
                dst[j] = c;
            } else if (c == '-')
            {
                // Cancels the j++ at the bottom of the loop, so the hyphen takes no output slot
                // and the next character overwrites this position.
                j--;
            } else if (c == '/' || c == ' ')
            {
                // A slash or space becomes a segment separator, for example "a/b" gives "a_b".
                dst[j] = '_';
                lastUnderscore = j;
            } else if (  ('A' <= c && c <= 'Z')
                || ('a' <= c && c <= 'z')
                || ('0' <= c && c <= '9'))
            {
                // The digit is at the first position of a segment (or of the whole name), so an
                // '@' is put in front of it. For example, "a 1b" gives "a_@1b", and "1x" gives
                // "@1x".
                if (j == lastUnderscore + 1 && c >= '0' && c <= '9')
                {
                    // Grows the buffer by one, copying only the j characters already written,
                    // because the extra '@' shifts all later output one slot to the right.
                    char[] newDst = new char[dst.length + 1];
                    System.arraycopy(dst, 0, newDst, 0, j);
                    dst = newDst;
                    dst[j++] = '@';
                    dst[j] = c;
                } else
                {
                    dst[j] = c;
                }
            } else
            {
                // Any character that is not an ASCII letter, digit, '_', '-', '/' or space is
                // written as '@'.
                dst[j] = '@';
            }
            i++;
            j++;
        }

        // Moves from the last separator to the first character of the final segment.
        lastUnderscore++;
        // The name ended in a separator, so the final segment is empty. The trailing underscore is
        // dropped and the previous segment becomes the one to capitalise. For example, "ab_cd_"
        // gives j=5, lastUnderscore=3, and then "ab_Cd.jsp".
        if (lastUnderscore == j)
        {
            j--;
            for (lastUnderscore = j - 1; lastUnderscore >= 0; lastUnderscore--)
            {
                if (dst[lastUnderscore] == '_')
                {
                    lastUnderscore++;
                    break;
                }
            }
        }
        // Only this one character is upper-cased. If the segment starts with an '@' digit prefix,
        // that '@' stays as it is.
        dst[lastUnderscore] = Character.toUpperCase(dst[lastUnderscore]);

        // Uses only the first j characters, because hyphens and digit prefixes make the logical
        // length differ from dst.length.
        return new String(dst, 0, j) + ".jsp";
    }

    /**
         * private static String [] listWorkflows
         *
         */
    private static String[] listWorkflows()
    {
        // Builds the combined list of script names for the application script picker. System
        // scripts come first, as "SSCRIPT[name]" for top-level files and "SSCRIPT[dir<sep>file]"
        // for files one level inside a subdirectory. User scripts follow as "SCRIPT[path]". The
        // result is null when the system directory is empty or unreadable and no user scripts
        // exist.
        String[] workflows = null;
        String[] swf = null;
        String[] uwf = null;
        boolean sysScriptExist = false;
        boolean usScriptExist = false;
        AppAdminUtil.log("Inside listWorkflows");
        try
        {

            // listFiles returns null when the path is missing or is not a directory; that case
            // counts the same as an empty directory.
            File[] ssFiles = new File(sysScriptPath).listFiles();
            if (ssFiles == null || ssFiles.length == 0)
            {
                AppAdminUtil.log("No System Script file objects");
                sysScriptExist = false;
            } else
            {
                // This flag is set whenever the directory has any entries, even if every entry is
                // later filtered out. In that case swf becomes an empty array rather than null.
                sysScriptExist = true;
                ArrayList sysScriptAL = new ArrayList();
                for (int i = 0; i < ssFiles.length; i++)
                {
                    if (ssFiles[i].isDirectory())
                    {
                        // The vru and rmcm subdirectories are left out of this list;
                        // listVRUWorkflows serves the vru scripts separately.
                        if (!ssFiles[i].getName().equals("vru") && !ssFiles[i].getName().equals("rmcm"))
                        {
                            AppAdminUtil.log("Directory true");
                            // The helper appends into the same list and returns it, so this
                            // reassignment keeps the same object.
                            sysScriptAL = getSysScriptFilesUnderDir(sysScriptAL, ssFiles[i]);
                        }
                    } else
                    {
                        AppAdminUtil.log("Not a Directory, File");
                        
                        String fileNameTemp = ssFiles[i].getName();
                        
                        // The SSCRIPT prefix marks a system script; user scripts get SCRIPT below,
                        // so callers can tell the two sources apart from the string alone.
                        String fileName = "SSCRIPT[" + fileNameTemp + "]";

                        /* rmon.aef is a version unsupported script and hence we should not permit it to be used in a IVR application. */
                          if (!VERSION_UNSUPPORTED_SCRIPT_FILE_NAME.equals(fileNameTemp))
                           {
                             sysScriptAL.add(fileName);
                           }
                          else
                          {
                            AppAdminUtil.log("Invalid File for upgrade version ="+fileName);
                          }
                        AppAdminUtil.log("Files in Arraylist al=" + sysScriptAL);
                    }
                }
                // Copies the list into a String array with toString on each element; every element
                // is already a String.
                Object[] ob = sysScriptAL.toArray();
                swf = new String[ob.length];
                for (int d = 0; d < ob.length; d++)
                {
                    AppAdminUtil.log("*" + d + "*" + ((Object) ob[d]));
                    swf[d] = ob[d].toString();
                }
            }

            try
            {
                // A failure here is caught locally, so the system list can still be returned on
                // its own.
                uwf = com.cisco.file.File.listPathnames(UserScript.class);
                if (uwf == null || uwf.length == 0)
                {
                    AppAdminUtil.log("No file objects");
                    usScriptExist = false;
                } else
                {
                    AppAdminUtil.log("File objects exists length " + uwf.length);
                    usScriptExist = true;
                    for (int us = 0; us < uwf.length; us++)
                        uwf[us] = "SCRIPT[" + uwf[us] + "]"; //append SCRIPT to each file

                }
            } catch (Exception ex)
            {
                AppAdminUtil.log("error while trying to access user scripts");
                ex.printStackTrace();
            }

            //Return the script files accordingly if both are existed,then display both script files or else return the other one 

            if (sysScriptExist == false && usScriptExist == false)
            {
                AppAdminUtil.log("SystemScripts and UserScripts do not exist");
                return null;
            }

            // Exactly one of the three branches below assigns workflows. The both-false case has
            // already returned null.
            if (sysScriptExist == true && usScriptExist == false)
            {
                AppAdminUtil.log("SystemScript exists but UserScript not exist, return the SystemScript");
                workflows = swf;
                AppAdminUtil.log("***WorkFlow-SF**" + workflows);
            }
            if (sysScriptExist == false && usScriptExist == true)
            {
                AppAdminUtil.log("SystemScript not exist but UserScript Exists, then return the UserScript");
                workflows = uwf;
                AppAdminUtil.log("***WorkFlow-UF**" + workflows);
            }

            // When both exist, the merged array is system scripts followed by user scripts;
            // showScript re-sorts it anyway.
            if (sysScriptExist == true && usScriptExist == true)
            {
                AppAdminUtil.log("Both SystemScript and UserScript exist ,then return both");
                ArrayList al = new ArrayList();
                for (int i = 0; i < swf.length; i++)
                    al.add(swf[i]);

                for (int j = 0; j < uwf.length; j++)
                    al.add(uwf[j]);

                // Sized from the two source arrays, so it matches the count of entries copied into
                // al.
                workflows = new String[swf.length + uwf.length];
                Object[] ob = al.toArray();
                for (int k = 0; k < ob.length; k++)
                {
                    workflows[k] = ob[k].toString();
                }
                AppAdminUtil.log("Workflows both SF UF" + workflows);

            }
        } catch (Exception e)
        {
            // Any unexpected failure ends the listing, and whatever workflows holds at that point
            // (usually null) is returned.
            AppAdminUtil.log("AppUtil.showScript() - ERROR - " + e.getMessage(), e);
        }
        return workflows;
    }

    /**
         * public static void showScript: displays script list in a web page
         *
         * @param out        Writer,
         * @param scriptName String,
         * @param first      String
         */
    public static void showScript(Writer out, String scriptName, String first)
    {
        // Writes an HTML option list of all scripts, sorted case-insensitively, for a select
        // element. Each option value and label is HTML-escaped. The entry exactly equal to
        // scriptName is marked SELECTED.
        AppAdminUtil.log("showScript" + scriptName);
        // check input parameter scriptName
        if (scriptName == null)
        {
            // A null name is rejected before any output. An empty name is allowed and simply
            // selects nothing.
            throw new IllegalArgumentException("scriptName argument is null.");
        }
        // get the available scripts
        String[] scripts = AppUtil.listWorkflows();
        if (scripts != null)
        {
            // Sorting happens here, not in listWorkflows, so the merged system-then-user order
            // becomes one case-insensitive order. For example, "SCRIPT[b]" comes before
            // "SSCRIPT[a]".
            Arrays.sort(scripts, String.CASE_INSENSITIVE_ORDER);
        }
        boolean selected = false;
        try
        {
            AppAdminUtil.log("AppUtil.showScript() - first=" + first);

            // The first option always carries an empty value, and first is written as given,
            // without escaping.
            out.write("<OPTION value=\"\">" + first + "</OPTION>");
            AppAdminUtil.log("first value" + first);

            if (scripts != null)
            {
                AppAdminUtil.log("Scripts not null" + scripts.length);
                for (int ii = 0; ii < scripts.length; ii++)
                {
                    // Uses an exact, case-sensitive match; showVRUScript compares ignoring case.
                    if (scripts[ii].equals(scriptName))
                    {
                        // ensure the object doesn't get removed
                        out.write("<OPTION value=\""
                            + StringEscapeUtils.escapeHtml4(scripts[ii])
                            + "\" SELECTED>"
                            + StringEscapeUtils.escapeHtml4(scripts[ii])
                            + "</OPTION>");
                        selected = true;
                    } else
                    {
                        out.write(
                            "<OPTION value=\""
                                + StringEscapeUtils.escapeHtml4(scripts[ii])
                                + "\">"
                                + StringEscapeUtils.escapeHtml4(scripts[ii])
                                + "</OPTION>");
                    }
                }
            }
            // ensure the object doesn't get removed
            if (!selected && scriptName.length() > 0)
            {
                // If the current value is not among the listed scripts, it is still appended as
                // the selected option. Saving the form unchanged then keeps the configured script
                // instead of clearing it.
                out.write(
                    "<OPTION value=\""
                        + StringEscapeUtils.escapeHtml4(scriptName)
                        + "\" SELECTED>"
                        + StringEscapeUtils.escapeHtml4(scriptName)
                        + "</OPTION>");
            }

        } catch (Exception e)
        {
            // Writer failures are logged and not rethrown, so the page may receive a partial
            // option list.
            AppAdminUtil.log("AppUtil.showScript() - ERROR - " + e.getMessage(), e);

        }
    }

    /**
     * Method to display the system Surveys in the dropdown 
     * when the user is configuring Post Call Survey CICM Dialed Number
     * @param out
     * @param selectedSurvey
     * @param firstItem
     * @param allSurveys
     */
    public static void showSurveys(Writer out,String selectedSurvey,String firstItem, 
                                   Map<String, String> allSurveys)
    {
       // Writes survey options sorted by display name, where each map key is the option value and
       // each map value is the label. An entry with an empty label shows its key instead. A null
       // or empty map produces only the leading option.
       AppAdminUtil.log("showSurveys-selectedSurvey: "+ selectedSurvey +
                                      "" );
      try
      {
        out.write("<OPTION value=\"\">" + firstItem + "</OPTION>");
        if (allSurveys != null && !allSurveys.isEmpty())
        {
          // Sorts by label rather than key, so the user sees the surveys in alphabetical display
          // order.
          Map<String, String> sortedSurveys = sortMapByValue(allSurveys);
          for (Map.Entry<String, String> surveyUIItem:sortedSurveys.entrySet())
          {
            // Example: an entry with key "s1" and value "" is written as value "s1" with label
            // "s1".
            String surveyOptionValue=StringUtils.isNotEmpty(surveyUIItem.getValue())?surveyUIItem.getValue():surveyUIItem.getKey();
            // The match is against the key, so selectedSurvey must be an id, not a display name. A
            // null selectedSurvey never matches.
            if (surveyUIItem.getKey().equals(selectedSurvey))
            {
              out.write("<OPTION value=\"" +
                                StringEscapeUtils.escapeHtml4(surveyUIItem.getKey()) +
                                "\" SELECTED>" +
                                StringEscapeUtils.escapeHtml4(surveyOptionValue) +
                                "</OPTION>");
              continue;
            }
            out.write("<OPTION value=\"" +
                              StringEscapeUtils.escapeHtml4(surveyUIItem.getKey()) +
                              "\">" +
                              StringEscapeUtils.escapeHtml4(surveyOptionValue) +
                              "</OPTION>");
          }
        } else
        {
          AppAdminUtil.log("AppUtil.no surveys NULL");
        }
      } catch (Exception e)
      {
        AppAdminUtil.log("AppUtil.showSurveys() - ERROR - " +
                                       e.getMessage(),
                                       e);
      }
    }
    
    /**
     * Returns a LinkedHashMap whose iteration order follows the values in ascending order.
     * ObjectUtils.compare places null values first, and Collections.sort is stable, so entries
     * with equal values keep the input map's order. Duplicate keys cannot occur, because the input
     * is itself a map.
     */
    private static Map<String,String> sortMapByValue(Map<String, String> unsortedMap) {
        List<Map.Entry<String,String>> dispatchList =
            new ArrayList<Map.Entry<String,String>>(unsortedMap.entrySet());
        Collections.sort(dispatchList, new Comparator<Map.Entry<String,String>>() {
            public int compare(Map.Entry<String, String> o1,
                Map.Entry<String, String> o2) {
                return ObjectUtils.compare(o1.getValue(), o2.getValue());
            }
        });
        Map<String,String> result =
            new LinkedHashMap<String,String>();
        for (Map.Entry<String,String> entry: dispatchList) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
    
    /**
     * Returns true only when every channel is "sms" or "email" in any case. An empty list also
     * returns true, because no channel fails the test.
     */
    private static boolean isEmailSMSDispatch(List<String> channelsAttached){
        for(String channel:channelsAttached){
            if(!channel.equalsIgnoreCase("sms") && !channel.equalsIgnoreCase("email")){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Keeps only templates with a non-null channel list in which every channel is SMS or email,
     * and maps each template's id to its name. If two templates share an id, the later one in the
     * list wins.
     */
    private static Map<String, String> getDispatchIdAndName(List<WXMDispatchTemplate> dispatchList)
    {
      Map<String,String> dispatchIdName = new HashMap<String,String>();
      
      for(WXMDispatchTemplate dispatch: dispatchList){
          // A null channel list excludes the template. An empty list includes it, following
          // isEmailSMSDispatch.
          if(dispatch.getChannelsAttached()!=null && isEmailSMSDispatch(dispatch.getChannelsAttached())){
              dispatchIdName.put(dispatch.getId(), dispatch.getName());
          }
      }
      
      
      return dispatchIdName;
    }
    
    /**
     * Writes option elements for the SMS and email dispatch templates, ordered by template name.
     * The id is the option value and the escaped name is the label. A template whose name is empty
     * is skipped, unless it is the selected one.
     */
    public static void showDispatchTemplates(Writer out,String selectedDispatch,String firstItem,
                                             List<WXMDispatchTemplate> dispatchTemplates)
    {
       AppAdminUtil.log("AppUtil.showDispatchTemplates-selectedDispatch: "+ selectedDispatch +
                                      "" );
      try
      {
        out.write("<OPTION value=\"\">" + firstItem + "</OPTION>");
        if (CollectionUtils.isNotEmpty(dispatchTemplates))
        {
          // Filtering happens before sorting, so templates with other channels never reach the
          // page.
          Map<String, String> dispatchIdAndName = getDispatchIdAndName(dispatchTemplates);
          Map<String, String> sortedDispatchTemplates = sortMapByValue(dispatchIdAndName);
          for (Map.Entry<String, String> dispatchUIItem:
               sortedDispatchTemplates.entrySet())
          {
            // The selected entry is always written, even with an empty name, so the stored choice
            // survives a re-save.
            if (dispatchUIItem.getKey().equals(selectedDispatch))
            {
              out.write("<OPTION value=\"" +
                                StringEscapeUtils.escapeHtml4(dispatchUIItem.getKey()) +
                                "\" SELECTED>" +
                                StringEscapeUtils.escapeHtml4(dispatchUIItem.getValue()) +
                                "</OPTION>");
              continue;
            }
            // An unselected template whose name is empty is left out and only logged.
            if(StringUtils.isNotEmpty(dispatchUIItem.getValue())){
              out.write("<OPTION value=\"" +
                                StringEscapeUtils.escapeHtml4(dispatchUIItem.getKey()) +
                                "\">" +
                                StringEscapeUtils.escapeHtml4(dispatchUIItem.getValue()) +
                                "</OPTION>");
            }
            else
            {
                AppAdminUtil.log("AppUtil.showDispatchTemplates: ignoring dispatch with empty name");
            }
          }
        } else
        {
          AppAdminUtil.log("AppUtil.showDispatchTemplates dispatchTemplates empty");
        }
      } catch (Exception e)
      {
        AppAdminUtil.log("AppUtil.showDispatchTemplates() - ERROR - " +
                                       e.getMessage(),
                                       e);
      }
    }

    /**
         * private static String [] listVRUWorkflows
         *
         */
    private static String[] listVRUWorkflows()
    {
        // Same shape as listWorkflows, but only the vru subdirectory of the system script path is
        // expanded; other subdirectories are ignored. System entries are counted as present only
        // when a vru directory exists. Top-level files are collected as well, but they are
        // returned only in that case.
        String[] vruworkflows = null;
        String[] sysVruworkflows = null;
        String[] usrVruworkflows = null;
        boolean bSysVruscriptsexist = false;
        boolean bUsrscriptsexist = false;
        AppAdminUtil.log("Inside listWorkflows");
        try
        {

            File[] ssFiles = new File(sysScriptPath).listFiles();
            if (ssFiles == null || ssFiles.length == 0)
            {
                AppAdminUtil.log("No System Script file objects");
                bSysVruscriptsexist = false;
            } else
            {
                AppAdminUtil.log("File objects exists length " + ssFiles.length);
                ArrayList sysScriptVRUAL = new ArrayList();
                for (int i = 0; i < ssFiles.length; i++)
                {
                    if (ssFiles[i].isDirectory())
                    {
                        // Only this directory's files are listed, named "SSCRIPT[vru<sep>file]" by
                        // getSysScriptFilesUnderDir.
                        if (ssFiles[i].getName().equals("vru"))
                        {
                            bSysVruscriptsexist = true;
                            AppAdminUtil.log("VRU Scripts");
                            sysScriptVRUAL = getSysScriptFilesUnderDir(sysScriptVRUAL, ssFiles[i]);
                        } else
                        {
                            AppAdminUtil.log("Other Directories are present");
                        }
                    } else
                    {
                        AppAdminUtil.log("Not a Directory, File");
                        // Top-level files are added without the exclusion of the
                        // version-unsupported name that listWorkflows applies.
                        String fileName = "SSCRIPT[" + ssFiles[i].getName() + "]";
                        AppAdminUtil.log("File Name " + fileName);
                        sysScriptVRUAL.add(fileName);
                        AppAdminUtil.log("Files in Arraylist for ICM VRU configuration page is=" + sysScriptVRUAL);
                    }
                }
                Object[] obVRU = sysScriptVRUAL.toArray();
                sysVruworkflows = new String[obVRU.length];
                for (int d = 0; d < obVRU.length; d++)
                {
                    AppAdminUtil.log("*" + d + "*" + (Object) obVRU[d]);
                    sysVruworkflows[d] = obVRU[d].toString();
                }
            }

            // There is no local try here, so an exception from the user-script listing jumps to
            // the outer catch, and the method returns null even if system scripts were found.
            usrVruworkflows = com.cisco.file.File.listPathnames(UserScript.class);
            if (usrVruworkflows == null || usrVruworkflows.length == 0)
            {
                AppAdminUtil.log("No file objects");
                bUsrscriptsexist = false;
            } else
            {
                AppAdminUtil.log("File objects exists length " + usrVruworkflows.length);
                bUsrscriptsexist = true;
                for (int us = 0; us < usrVruworkflows.length; us++)
                    usrVruworkflows[us] = "SCRIPT[" + usrVruworkflows[us] + "]"; //append SCRIPT to each file
            }

            // The four combinations of the two flags map to the same outcomes as in listWorkflows:
            // both are merged with system first, either one alone is returned, and neither returns
            // null.
            if (bSysVruscriptsexist)
            {
                if (bUsrscriptsexist)
                {
                    AppAdminUtil.log("Both SystemScript and UserScript exist ,Hence return both");
                    ArrayList al = new ArrayList();

                    for (int i = 0; i < sysVruworkflows.length; i++)
                        al.add(sysVruworkflows[i]);

                    for (int j = 0; j < usrVruworkflows.length; j++)
                        al.add(usrVruworkflows[j]);

                    vruworkflows = new String[sysVruworkflows.length + usrVruworkflows.length];
                    Object[] ob = al.toArray();
                    for (int k = 0; k < ob.length; k++)
                    {
                        vruworkflows[k] = ob[k].toString();
                    }
                    AppAdminUtil.log("vruworkflows both SF UF" + vruworkflows);
                } else
                {
                    AppAdminUtil.log("SystemScript exists but UserScript not exist, return the SystemScript");
                    vruworkflows = sysVruworkflows;
                    AppAdminUtil.log("***WorkFlow-SF**" + vruworkflows);
                }
            } else
            {
                if (bUsrscriptsexist)
                {
                    AppAdminUtil.log("SystemScript not exist but UserScript Exists, then return the UserScript");
                    vruworkflows = usrVruworkflows;
                    AppAdminUtil.log("***WorkFlow-UF**" + vruworkflows);
                } else
                {
                    AppAdminUtil.log("SystemScripts and UserScripts do not exist");
                    return null;
                }
            }

        } catch (Exception e)
        {
            AppAdminUtil.log("AppUtil.showScript() - ERROR - " + e.getMessage(), e);
        }

        return vruworkflows;
    }

    // displays the VRU script list as options in a web page

    public static void showVRUScript(Writer out, String scriptName, String first)
    {
        // The VRU counterpart of showScript. It draws from listVRUWorkflows, and a script matches
        // the current value when the two are equal ignoring case.
        AppAdminUtil.log("AppUtil.showScript() - first=" + first);
        // check input parameter scriptName
        if (scriptName == null)
        {
            throw new IllegalArgumentException("scriptName argument is null.");
        }

        // get the available scripts
        String[] scripts = listVRUWorkflows();
        if (scripts != null)
        {
            Arrays.sort(scripts, String.CASE_INSENSITIVE_ORDER);
        }
        boolean selected = false;
        try
        {

            AppAdminUtil.log("AppUtil.showScript() - first=" + first);
            out.write("<OPTION value=\"\">" + first + "</OPTION>");
            AppAdminUtil.log("first value" + first);

            if (scripts != null)
            {
                for (int ii = 0; ii < scripts.length; ii++)
                {
                    // Because the comparison ignores case, several listed names that differ only
                    // in case would all be marked SELECTED.
                    if (scripts[ii].equalsIgnoreCase(scriptName))
                    {
                        // ensure the object doesn't get removed
                        out.write(
                            "<OPTION value=\""
                                + StringEscapeUtils.escapeHtml4(scripts[ii])
                                + "\" SELECTED>"
                                + StringEscapeUtils.escapeHtml4(scripts[ii])
                                + "</OPTION>");
                        selected = true;
                    } else
                    {
                        out.write(
                            "<OPTION value=\""
                                + StringEscapeUtils.escapeHtml4(scripts[ii])
                                + "\">"
                                + StringEscapeUtils.escapeHtml4(scripts[ii])
                                + "</OPTION>");
                    }
                }
            }
            // ensure the object doesn't get removed
            if (!selected && scriptName.length() > 0)
            {
                // As in showScript, an unmatched but non-empty current value is appended as a
                // selected option so that it is not lost.
                out.write(
                    "<OPTION value=\""
                        + StringEscapeUtils.escapeHtml4(scriptName)
                        + "\" SELECTED>"
                        + StringEscapeUtils.escapeHtml4(scriptName)
                        + "</OPTION>");
            }
        } catch (Exception e)
        {
            AppAdminUtil.log("AppUtil.showScript() - ERROR - " + e.getMessage(), e);
        }
    }

    /**
         * getConfigVarFromWF: loads configuration variables from workflow specified
         *
         * @param  wfname java.lang.String,
         * @param  controller com.cisco.appadmin.app.ui.AppController
         * @return WFNameValuePair[]
         */
    public static WFNameValuePair[] getConfigVarFromWf(
        String wfname,
        AppController controller)
    {
        // Loads the named workflow script and returns its context variables that have both
        // permission bits of PMASK set and whose type the controller's ConfigVarInfo supports. It
        // returns null when the script cannot be found. processConfigVars relies on that null to
        // flag an invalid script.
        if (wfname == null || wfname.length() == 0)
        {
            throw new IllegalArgumentException("getConfigVarFromWf's argument is null or empty");
        }
        // convert back to full path
        String scriptName = AppAdminUtil.getScriptValue(wfname);
        // holding area for the configuration variables defined in this workflow script
        ArrayList wfSet = new ArrayList();
        WFContextDefinition context = null;
        Object wfWorkFlow = null;
        try
        {
            AppAdminUtil.log("AppUtil.getConfigVarFromWf() - scriptName=" + wfname);

            // wfname is the UI form of the name. AppAdminUtil.getScriptValue has turned it into
            // the name that Script.getScript expects.
            wfWorkFlow = Script.getScript(scriptName).load();

            AppAdminUtil.log("AppUtil.getConfigVarFromWf() - " + scriptName + " loaded");

            // A non-workflow object fails this cast with a ClassCastException. The generic catch
            // below turns that into an empty result, not null.
            context = ((WFWorkflow) wfWorkFlow).getContextDefinition();
            if (context != null)
            {

                // load the configuration variables into a hash table and save it into the object
                Enumeration e = context.getNames();
                // filter the variables which can be read and written
                final int PMASK = 3;
                ConfigVarInfo varInfo = controller.getConfigVarInfo();
                AppAdminUtil.log("AppUtil.getConfigVarFromWf() - context.hasMoreElements()=" + e.hasMoreElements());
                
                while (e.hasMoreElements())
                {
                    String name = (String) e.nextElement();
                    // The attribute must contain both bits of the mask. For example, 7 & 3 = 3 is
                    // kept, while 1 & 3 = 1 is skipped.
                    if ((context.getAttribute(name) & PMASK) == PMASK)
                    {
                        Object value = context.getValue(name);
                        String type = context.getTypeName(name);
                        AppAdminUtil.log("AppUtil.getConfigVarFromWf() - name:"
                            + name
                            + ", type:"
                            + type
                            + ", value:"
                            + value);
                        // The current context value is stored as the variable's default, together
                        // with its type name, so that showVariables can render it.
                        if (varInfo.supportedType(type))
                            wfSet.add(new WFNameValuePair(name, type, value));
                    }
                }
            }
        } catch (ScriptException scriptNotFoundEx) //if the associated workflow script is not found then return null
        {
            AppAdminUtil.log("AppUtil.getConfigVarFromWf() - ScriptException " + scriptNotFoundEx);
            AppAdminUtil.log("AppUtil.getConfigVarFromWf() - returning null");
            // Only a ScriptException gives null; every other failure falls through and returns the
            // variables gathered so far.
            return null;
        } catch (Exception e)
        {
            AppAdminUtil.log("AppUtil.getConfigVarFromWf() - ERROR - " + e.getMessage(), e);
        }
   
        // The result is never null on this path. With no context or no qualifying variables it is
        // an empty array.
        WFNameValuePair[] nvp = new WFNameValuePair[wfSet.size()];
        wfSet.toArray(nvp);
        return nvp;
    }

   
    /**
         * showVariables: outputs the configuration variables as table rows into the web page
         *
         * @param  out  java.io.Writer
         * @param  nvp  com.cisco.wfapi.util.WFNameValuePair [],
         * @param  controller  com.cisco.appadmin.app.ui.AppController
         */
    public static void showVariables(
        Writer out,
        WFNameValuePair[] nvp,
        AppController controller,
        String formName,
        String prefix,
        boolean show,
        WFNameValuePair[] custNVP)
        throws IOException
    {
        // Writes one table row per workflow variable that ConfigVarInfo supports. The row holds a
        // checkbox that shows whether the variable is customised, the variable name, and an input
        // control from the ConfigVar. The control carries the customised value and the default
        // value. Unsupported variables are skipped and only logged.
        ArrayList nvpList = new ArrayList();

        if (nvp != null)
        {
            for (int ii = 0; ii < nvp.length; ii++)
            {
                nvpList.add(nvp[ii]);
            }
        }

        ArrayList custList = new ArrayList();
        if (custNVP != null)
        {
            for (int ii = 0; ii < custNVP.length; ii++)
            {
                custList.add(custNVP[ii]);
            }
        }

        // there are three categories of display:
        // (1) configuration parameter that is not supported
        // (2) configuration parameter that is currently customized
        // (3) configuration parameter has not been customized.
        ConfigVarInfo varInfo = controller.getConfigVarInfo();
        for (int ii = 0; ii < nvpList.size(); ii++)
        {
            WFNameValuePair var = (WFNameValuePair) nvpList.get(ii);
            String name = var.getName();
            // getConfigVar returns null for unsupported variables, which are then skipped.
            ConfigVar cfg = varInfo.getConfigVar(var);
            // skip if not supported
            if (cfg == null)
            {
                AppAdminUtil.log("AppUtil.showVariables() - Variable " + name + " NOT Supported.");
                continue;
            }
            String custValue = "";
            // check if we customized this parameter
            boolean customized = custList.contains(var);
            AppAdminUtil.log("AppUtil.showVariables() - custList=" + custList);
            AppAdminUtil.log("AppUtil.showVariables() - var=" + var);

            if (customized)
            {
                // The customised pair supplies the current value, while var still supplies the
                // default shown beside it.
                WFNameValuePair cVar =
                    (WFNameValuePair) custList.get(custList.indexOf(var));
                Object value = cVar.getValue();
                String typeName = cVar.getTypeName();
                if (value != null)
                {
                    AppAdminUtil.log("AppUtil.showVariables() - cVar is NOT null" + ", class name:" + value.getClass());
                    AppAdminUtil.log("AppUtil.showVariables() - value:" + value);
                    AppAdminUtil.log("AppUtil.showVariables() - cVar type is =" + typeName);
                    AppAdminUtil.log("AppUtil.showVariables() --- calling tostring on cfgvar.");
                    // Document values go through the ConfigVar's own formatting, calendars show
                    // their id, and any other value uses toString.
                    if (value instanceof NameDocument)
                    {
                        custValue = cfg.toString((NameDocument) value);
                        AppAdminUtil.log("AppUtil.showVariables() - cfg.toString((NameDocument)value) "+ custValue);
                    }
                    else if (value instanceof CCCalendar)
                        custValue = ((CCCalendar) value).getId();
                    else
                        custValue = value.toString();
                    if (  typeName.equalsIgnoreCase("com.cisco.prompt.Playable")
                        || typeName.equalsIgnoreCase("com.cisco.grammar.Recognizable")
                        || typeName.equalsIgnoreCase("com.cisco.doc.Document"))
                    {
                        // Prompt, grammar and document values are wrapped in a type tag, unless
                        // they are empty or already contain '['. For example, a Playable value
                        // "welcome.wav" becomes "P[welcome.wav]", while "P[x]" is left as it is.
                        if (custValue != null && custValue.indexOf("[") < 0 && !custValue.equals(""))
                        {
                            if (typeName.equalsIgnoreCase("com.cisco.prompt.Playable"))
                                custValue = "P[" + custValue + "]";
                            else if (typeName.equalsIgnoreCase("com.cisco.grammar.Recognizable"))
                                custValue = "G[" + custValue + "]";
                            else if (typeName.equalsIgnoreCase("com.cisco.doc.Document"))
                                custValue = "DOC[" + custValue + "]";
                        }
                    }
                    custValue = custValue.replaceAll("\"", "\\\"");
                    AppAdminUtil.log("AppUtil.showVariables() - custValue:" + custValue);
                } else
                {
                    // treat the type all the same when emtpy
                    AppAdminUtil.log("AppUtil.showVariables() - custValue is null.");
                    custValue = "";
                }
            }
            // display parameter type support
            AppAdminUtil.log("AppUtil.showVariables() - var.getValue()=" + var.getValue());
            AppAdminUtil.log("AppUtil.showVariables() - cfg=" + cfg);
            AppAdminUtil.log("AppUtil.showVariables() - cfg.getDefaultString(var.getValue())="
                + cfg.getDefaultString(var.getValue()));
            // A null default shows an empty string; otherwise ConfigVar formats the default.
            String defValue = (var.getValue() != null) ? cfg.getDefaultString(var.getValue()) : "";

            defValue = defValue.replaceAll("\"", "\\\"");

            AppAdminUtil.log("AppUtil.showVariables() - Variable name:"
                + name
                + ", value:"
                + defValue
                + ",customized:"
                + customized);
            if (var.getValue() != null)
            {
                AppAdminUtil.log("AppUtil.showVariables() - value class:" + var.getValue().getClass().getName());
            }

            out.write(
                "<tr><td Class=\"Label\" width=\"200\">&nbsp;&nbsp;&nbsp;");
            // processConfigVars reads the fields back as configVarType plus the variable name, so
            // callers pass that same type string here as prefix.
            out.write(cfg.getCheckBoxPromptDocGramm(prefix + name, formName, customized));
            out.write("&nbsp;" + name + "</td><td></td><td>");
            AppAdminUtil.log("AppUtil.showVariables() - customized:" + customized + ", defValue:" + defValue);
                // customized and defValue let the control decide what to show, the custom value or
                // the workflow default.
                String temp = cfg.getControl( prefix + name, custValue, formName, controller, customized, defValue );
            AppAdminUtil.log("AppUtil.showVariables() - after out.write(cfg.getControl())=" + temp);
            out.write(temp);
            out.write("</td>");
            out.write("</tr>");
        }//end of for loop

        if (show)
        { // draw some free space
            // Adds a spacer row only when show is set, after all variable rows.
            out.write("<tr valign=top><td colspan=2><td></tr>");
        }
    }

    /**
         * showTypes
         *
         * @param out java.io.Writer
         * @param selectName java.lang.String <b>input</b>, name of option control
         * @param typeString java.lang.String <b>input</b>, the type to preselect
         * @param types java.lang.String[][needs2] <b>input</b>, list of types
         * @throws IOException <b>error</b>
         */
    private static void showTypes(
        Writer out,
        String selectName,
        String typeString,
        String[][] types)
        throws IOException
    {
        // Renders a select element that calls onChangeType() on change. Each types row is [label,
        // value], and the option whose value equals typeString is preselected; a null typeString
        // selects none.
        out.write(
            "<td><select name=\""
                + selectName
                + "\" onchange=\"onChangeType()\">");
        for (int xx = 0; xx < types.length; xx++)
        {
            // Only the value column is compared; labels are written as given, without escaping.
            out.write(
                "<option value=\""
                    + types[xx][1]
                    + "\""
                    + ((typeString != null && typeString.equals(types[xx][1]))
                        ? " selected>"
                        : ">"));
            out.write(types[xx][0] + "</option>");
        }
        out.write("</select></td>");
    }

    /**
         * showSimVariables
         *
         * @param out java.io.Writer
         * @param simVars java.lang.String[][needs2] <b>input</b>, simulation variables
         * @throws IOException <b>error</b>
         */
    public static void showSimVariables(
        Writer out,
        AppAdminController controller,
        String[][] simVars)
        throws IOException
    {
        // Renders the fixed 20-row simulation grid. Each row has a name text box, a type select
        // and a value text box, named name_i, type_i and value_i. These names are what
        // getSimVariables(HttpServletRequest) reads back, so both sides must keep the same row
        // count and naming.
        ResourceBundle rb = controller.getResourceBundle();
        // Each entry pairs a localised label with the class name submitted as the option value;
        // the order here is the order of the dropdown.
        String[][] types =
            {
                { rb.getString("app.sim.var.string"),
                    String.class.getName()},
                { rb.getString("app.sim.var.int"),
                    Integer.class.getName()},
                { rb.getString("app.sim.var.bool"),
                    Boolean.class.getName()},
                { rb.getString("app.sim.var.userprompt"),
                    UserPrompt.class.getName()},
                { rb.getString("app.sim.var.sysprompt"),
                    SystemPrompt.class.getName()},
                { rb.getString("app.sim.var.fileprompt"),
                    ExtendedFilePrompt.class.getName()}};

        // simVars must have at least 20 rows of at least 3 columns, or this loop throws.
        for (int ii = 0; ii < 20; ii++)
        {
            String ctlName = "name_" + ii;
            String ctlType = "type_" + ii;
            String ctlValue = "value_" + ii;
            out.write("<tr>");
            // A null cell, as getSimVariables(HttpServletRequest) yields for a missing field,
            // renders as an empty box.
            out.write(
                "<td><input type=\""
                    + "text\" name=\""
                    + ctlName
                    + "\" value=\""
                    + ((simVars[ii][0] == null) ? "" : StringEscapeUtils.escapeHtml4(simVars[ii][0]))
                    + "\"></td>");
            // Column 1 holds the selected type's class name, matched against the value column of
            // types.
            showTypes(out, ctlType, simVars[ii][1], types);
            out.write(
                "<td><input type=\""
                    + "text\" name=\""
                    + ctlValue
                    + "\" value=\""
                    + ((simVars[ii][2] == null) ? "" : StringEscapeUtils.escapeHtml4(simVars[ii][2]))
                    + "\"></td>");
            out.write("</tr>");
        }
    }

    /**
         * initSimVariables
         *
         * @param simVars java.lang.String[][needs2] <b>input</b>, simulation variables
         */
    public static void initSimVariables(String[][] simVars)
    {
        // Sets every cell of the first 20 rows to EMPTY, so that later rendering never meets a
        // null. The array must already have those rows and three columns.
        for (int ii = 0; ii < 20; ii++)
        {
            simVars[ii][0] = simVars[ii][1] = simVars[ii][2] = EMPTY;
        }
    }

    /**
         * getSimVariables
         *
         * @param app com.cisco.crs.app.SimulationScriptConfig <b>input</b>, simulation application
         */
    public static String[][] getSimVariables(SimulationScriptConfig app)
    {
        // Same 20 by 3 shape that showSimVariables and the request reader use.
        String[][] simVars = new String[20][3];
        initSimVariables(simVars);

        String orders = EMPTY;
        if (orders != null && orders.length() > 0)
        {
            StringTokenizer tokenizer = new StringTokenizer(orders, ",");
            for (int ii = 0; tokenizer.hasMoreTokens(); ii++)
            {
                String name = tokenizer.nextToken();
                Object obj = null;
                simVars[ii][0] = name;
                simVars[ii][1] = obj.getClass().getName();
                simVars[ii][2] = obj.toString();
            }
        }

        return simVars;
    }

    /**
         * getSimVariables
         *
         * @param req javax.servlet.http.HttpServletRequest <b>input</b>, request object
         */
    public static String[][] getSimVariables(HttpServletRequest req)
    {
        // Rebuilds the grid from a submitted form by row index. Any field missing from the request
        // gives a null cell, which showSimVariables and showTypes tolerate.
        String[][] simVars = new String[20][3];
        for (int ii = 0; ii < 20; ii++)
        {
            String nameValue = "name_" + ii;
            String typeValue = "type_" + ii;
            String valueValue = "value_" + ii;
            simVars[ii][0] = req.getParameter(nameValue);
            simVars[ii][1] = req.getParameter(typeValue);
            simVars[ii][2] = req.getParameter(valueValue);
        }
        return simVars;
    }

    /**
         * public static String getNextAvailAppId
         * get the next appid available for assignment.
         *
         * @return String   free app id
         */
    public static String getNextAvailAppId()
    {
        // Picks the smallest non-negative application id not yet used, as a string. It returns "0"
        // when there are no ids or no stored configs, and an empty string when reading the configs
        // fails otherwise.
        String idString = "";
        try
        {
            // Get all ApplicationConfig Object
            Config[] appConfig = ApplicationConfig.getAllApps();
            Vector appIds = new Vector();
            for (int i = 0; i < appConfig.length; i++)
            {
                // An id of -1 is left out of the used set.
                if (  ((ApplicationConfig) (Object) appConfig[i]).getId() != -1)
                    appIds.add(
                        new Integer(
                            ((ApplicationConfig) (Object) appConfig[i]).getId()));
            }
            if (appIds.size() == 0)
            {
                return "0";
            }
            Integer[] IDs = new Integer[appIds.size()];
            appIds.copyInto(IDs);
            // Sort the ID Array to enable easier search for free APP ID
            Arrays.sort(IDs, new Comparator()
            {
                // Plain ascending integer order, which the gap search below requires.
                public int compare(Object o1, Object o2)
                {
                    int a1 = ((Integer) o1).intValue();
                    int a2 = ((Integer) o2).intValue();
                    return a1 < a2 ? -1 : a1 == a2 ? 0 : 1;
                }
            });
            // Search the ID array to check for free APP ID
            int ii;
            // After sorting, a full run starting at 0 has IDs[ii] == ii. The first index where
            // they differ is the lowest free id. For example, {0,1,3} stops at ii=2 and returns
            // "2", and {2,5} stops at 0 and returns "0".
            for (ii = 0; ii < IDs.length; ii++)
            {
                if (ii == IDs[ii].intValue())
                    continue;
                else
                {
                    // Check if we have an availabe APP ID already in the array
                    break;
                }
            }
            // No gap was found, so the next id is one past the largest. For example, {0,1,2}
            // returns "3".
            if (ii == IDs.length)
            {
                idString = Integer.toString(IDs[ii - 1].intValue() + 1);
            } else
            {
                idString = Integer.toString(ii);
            }
        } catch (ConfigNotFoundException cfgnfe)
        {
            AppAdminUtil.log("AppUtil.getNextAvailAppId() - ConfigNotFound Exception" +cfgnfe.getMessage(), cfgnfe);
            // A missing config store is treated as having no applications.
            return "0";
        } catch (ConfigException ce)
        {
            AppAdminUtil.log("AppUtil.getNextAvailAppId() - Config Error Occured" + ce.getMessage(), ce);
        } catch (IOException ioe)
        {
            AppAdminUtil.log("AppController.getNextAvailAppId() - IO Error occured during object import" + ioe.getMessage(), ioe);

        } catch (ClassNotFoundException cnfe)
        {
            AppAdminUtil.log("AppController.getNextAvailAppId() - ApplicationConfig class not found" + cnfe.getMessage(), cnfe);
        }

        AppAdminUtil.log("AppUtil.getNextAvailAppId() - returning idString " + idString);
        // Empty when a ConfigException, IOException or ClassNotFoundException was caught above.
        return idString;
    }

    /**
     * Message types for notifyApplicationManager. REFRESH_ALL_APPS ignores name; the other three
     * pass name to the remote manager.
     */
    public static final int REFRESH_ALL_APPS = 1;
    public static final int REFRESH_ALL_APPS_ASSOC_WITH_SCRIPT = 2;
    public static final int REFRESH_APP = 3;
    public static final int UNLOAD_APP = 4;

    /**
         * public static ArrayList notifyApplicationManager: Sends the given
         * reload or unload message to the Application Manager on all CRS
         * nodes.
         *
         * @return ArrayList host names of the nodes that could not be notified
         */
    public static ArrayList notifyApplicationManager(
        int messageType,
        String name)
    {
        // Walks every cluster node and, on each node that AppAdminUtil reports as a CRS server,
        // sends the requested reload or unload to the remote application manager found in the
        // engine service's cluster context. The host names of nodes that could not be reached or
        // that threw are collected and returned. An empty list means every CRS node was notified.
        AppAdminUtil.log("AppUtil.notifyApplicationManager() -  messageType:"
            + messageType
            + " name:"
            + name);

        //Broadcast to all nodes
        Cluster clusterHandle = Cluster.getCluster();
        Iterator iterator = clusterHandle.getNodes();
        Node remoteNode;
        int nodeId = -1;
        String serverName = null;
        ArrayList failedServers = new ArrayList();
        while (iterator.hasNext())
        {
            // Reset on each pass so the failure log shows -1 when the node could not even be read.
            nodeId = -1;
            try
            {
                // Send message to RMIApplicationMgr running in CRS Engine
                remoteNode = (Node) iterator.next();
                nodeId = remoteNode.getId();
                serverName = remoteNode.getAddress().getHostName();
                AppAdminUtil.log(  "AppUtil.notifyApplicationManager() - Notifying on node - "
                        + nodeId
                        +", nodeAddress:"+serverName);
                // Nodes that are not CRS nodes are skipped and are not counted as failures.
                if (!AppAdminUtil.isCRSServer(nodeId))
                {
                    AppAdminUtil.log("AppUtil.notifyApplicationManager() - Not a CRS Node, so ignore.");
                    continue;
                }
                // Each of the lookups below must succeed in turn. Any null records the host as
                // failed and moves on, so one bad node does not stop the broadcast.
                Service engineSvc = remoteNode.getService("Cisco Unified CCX Engine");
                if ( engineSvc == null)
                {
                    AppAdminUtil.log("AppUtil.notifyApplicationManager() - Error getting Engine service.");
                    failedServers.add(serverName);
                    continue;
                }
                // Succeeded getting the engine service
                ClusterContext context = engineSvc.getContext();
                if (context == null)
                {
                    AppAdminUtil.log("AppUtil.notifyApplicationManager() - Error getting the ClusterContext.");
                    failedServers.add(serverName);
                    continue;
                }
                // Succeeded in getting context too.
                RemoteApplicationManager remoteAppMgr = (RemoteApplicationManager) 
                                  context.get("com.cisco.app.remote.rmi.RMIApplicationManager");	
                // The manager is fetched from the context under its RMI class name and cast to the
                // RemoteApplicationManager interface.
                if (remoteAppMgr == null)
                {
                    AppAdminUtil.log("AppUtil.notifyApplicationManager() - Error getting the RemoteApplicationManager.");
                    failedServers.add(serverName);
                    continue;
                }
                //else remoteAppMgr obtained from ClusterContext.
                // Now initiate reload on remote application manager
                if (messageType == REFRESH_ALL_APPS)
                {
                    // A messageType other than the four constants matches no branch, so nothing is
                    // sent and no failure is recorded.
                    remoteAppMgr.reloadAll();
                    AppAdminUtil.log(  "AppUtil.notifyApplicationManager() -  Successfully refreshed All applications  on Node "
                            + nodeId);
                } else if (messageType == REFRESH_ALL_APPS_ASSOC_WITH_SCRIPT)
                {
                    remoteAppMgr.reloadAll(name);
                    AppAdminUtil.log("AppUtil.notifyApplicationManager() -  Successfully refreshed alls applications  associated with script "
                            + name
                            + " on Node "
                            + nodeId);
                }
                else if (messageType == REFRESH_APP)
                {
                    remoteAppMgr.reload(name);
                    AppAdminUtil.log("AppUtil.notifyApplicationManager() -  Successfully refreshed application "
                            + name
                            + " on Node "
                            + nodeId);
                }
                else if (messageType == UNLOAD_APP)
                {
                    remoteAppMgr.unload(name);
                    AppAdminUtil.log("AppUtil.notifyApplicationManager() -  Successfully unloaded the application "
                            + name
                            + " on Node "
                            + nodeId);
                }
            }
            catch (Exception e)
            {
                // Any exception from the lookup or from the remote call records the host and
                // continues with the next node.
                failedServers.add(serverName);
                AppAdminUtil.log(  "AppUtil.notifyApplicationManager() -  Failed notifying Script Manager on Node "
                        + nodeId);
                AppAdminUtil.log("AppUtil.notifyApplicationManager() - Error - "+e.getMessage(), e);
            }
        }
        return failedServers;
    }

    /**
     * Maps a trigger config type to the short license feature name used for checkouts: "Cisco
     * JTAPI Trigger" gives "JTAPI", "Cisco HTTP Trigger" gives "HTTP" and "Cisco SIP Trigger"
     * gives "SIP". Any other string gives an empty string.
     */
    public static String getDisplayType(String triggerType)
    {
        String ttype = "";
        if (triggerType.equals("Cisco JTAPI Trigger"))
        {
            ttype = "JTAPI";
        }
        if (triggerType.equals("Cisco HTTP Trigger"))
        {
            ttype = "HTTP";
        }
        if (triggerType.equals("Cisco SIP Trigger"))
        {
            ttype = "SIP";
        }

        return ttype;
    }

    /**
     * Maps the display labels stored by loadTriggerType to handler names. Telephony labels map to
     * "JTAPITrigger" and "SIPTrigger", and the HTTP label to "HTTPTrigger". Unknown labels give an
     * empty string.
     */
    public static String getHandlerName(String triggerType)
    {
        String handlerName = "";
        if (triggerType.equals("Unified CM Telephony Trigger"))
        {
            handlerName = "JTAPITrigger";
        }
        if (triggerType.equals("Cisco HTTP Trigger"))
        {
            handlerName = "HTTPTrigger";
        }
        if (triggerType.equals("Unified CME Telephony Trigger"))
        {
          handlerName = "SIPTrigger";
        }
        return handlerName;
    }

    /**
     * Returns "SCRIPT[name]" for each plain file directly under fileObj, using the bare file name
     * without a directory. A null listing yields an empty list.
     */
    public static ArrayList getFileNamesUnderDir(
        com.cisco.file.File fileObj)
        throws FileException
    {
        ArrayList al = new ArrayList();
        String fileName = null;
        com.cisco.file.File[] files = fileObj.listFiles();
        if (files != null)
        {
            AppAdminUtil.log("Length" + files.length);
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory())
                {
                    AppAdminUtil.log("Inside Directory");
                    getFileNamesUnderDir(files[i]);
                } else
                {
                    AppAdminUtil.log("Inisde not Directory");
                    fileName = "SCRIPT[" + files[i].getName() + "]";
                    AppAdminUtil.log("FileName : " + fileName);
                    al.add(fileName);
                }
            }
        }
        return al;
    }

    /**
     * Appends "SSCRIPT[dir<sep>file]" for each plain file directly inside fileObj to the caller's
     * list and returns that same list. Nested directories are only logged. For example, a file
     * a.aef in vru gives "SSCRIPT[vru/a.aef]" where "/" is the separator.
     */
    public static ArrayList getSysScriptFilesUnderDir(
        ArrayList al,
        File fileObj)
    {

        String fileName = null;
        File[] files = fileObj.listFiles();
        if (files.length > 0)
        {
            AppAdminUtil.log("Length" + files.length);
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory())
                {
                    AppAdminUtil.log("Inside a directory under vru folder. This is not to be added since installer will not create subfolders in vru directory");
                } else
                {
                    AppAdminUtil.log("Inside not Directory, File");
                    String strFileDir = fileObj.getName();
                    // Only the immediate directory name is used as the prefix, not its full path,
                    // so the entry stays relative to the system script root.
                    fileName = "SSCRIPT[" + strFileDir + File.separator + files[i].getName() + "]";
                    AppAdminUtil.log("FileName : " + fileName);
                    al.add(fileName);
                }
            }
        }
        return al;
    }

    /**
     * Builds the HTML rows of the trigger summary table, with one row per licensed trigger. Each
     * row shows the type and name, a locale dropdown, enabled radio buttons and a session override
     * checkbox with its text box. sess is the default session value: a trigger whose max sessions
     * equals it gets an unchecked, disabled box. A null array yields a single "No Trigger(s)
     * Configured" row.
     */
    public static String constructAppSummaryTable(
        Config[] appTriggerConfig,
        String sess)
    {
        int i = 0, j = 0, k = 0;
        StringBuffer table = new StringBuffer(AppUtil.EMPTY);
        // This local license is fetched afresh here and hides the static field.
        License license = Cluster.getCluster().getLicense();
        GenericTriggerUtil trigUtil = new GenericTriggerUtil();
        if (appTriggerConfig != null)
        {
            table.append("<tr class=\"tableHeadingnew\">\n");
            //Type
            table.append("<th width=\"175\" valign=\"top\" >Type\n");
            table.append("</th>\n");
            //Name
            table.append("<th width=\"85\" valign=\"left\" >Name\n");
            table.append("</th>\n");
            //Language
            table.append("<th width=\"225\" valign=\"top\" >Language\n");
            table.append("</th>\n");
            //Enabled
            table.append(
                "<th width=\"135\" valign=\"top\">&nbsp;&nbsp;&nbsp;&nbsp;Enabled\n");
            table.append("</th>\n");
            //Sessions
            table.append(
                "<th width=\"300\" valign=\"top\" >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Sessions\n");
            table.append("</th> </tr>\n");
            for (i = 0; i < appTriggerConfig.length; i++)
            {
                // The checkout uses the short feature name from getDisplayType for the trigger's
                // type. Unlicensed triggers are skipped, but the array index i is still used in
                // field names, so the numbering can have gaps.
                if (  (license.checkout(
                    getDisplayType(((ApplicationTriggerConfig) (Object) appTriggerConfig[i]).getType()),
                    false)))
                {
                    String displayType = ((ApplicationTriggerConfig) (Object) appTriggerConfig[i]).getType();
                    String triggerName = ((ApplicationTriggerConfig) (Object) appTriggerConfig[i]).getName();
                    String ifEnabled =
                        String.valueOf(((ApplicationTriggerConfig) (Object) appTriggerConfig[i]).isEnabled());
                    Locale locale = ((ApplicationTriggerConfig) (Object) appTriggerConfig[i]).getLocale();
                    String maxSessions =
                        String.valueOf(((ApplicationTriggerConfig) (Object) appTriggerConfig[i]).getMaxSessions());

                    // Insert TriggerName as a hidden variable
                    table.append(
                        "<input type=\"hidden\" name=\"triggerName"
                            + i
                            + "\" value="
                            + triggerName
                            + "\n");

                    table.append(
                        "<TD width=\"170\" >\t<tr class=\"content\" align=\"right\" valign=\"top\">\n");
                    //Type
                    table.append(
                        "<th width=\"170\" size=\"10\" ><span style=\"font-weight: 400\">"
                            + displayType
                            + "</span> </th>\n");
                    // Name
                    table.append(
                        "<th width=\"84\" ><span style=\"font-weight: 400\">"
                            + triggerName
                            + "</span></th>\n");
                    // Language
                    table.append(
                        "<th width=\"220\" INPUT type=\"hidden\" name=\"locale"
                            + i
                            + "\" value=\"locale\">\n");
                    // Field names carry the array index i, such as locselect{i}, tenabled{i},
                    // maxmsess{i} and ms{i}, so the form handler can tie each field back to
                    // appTriggerConfig[i].
                    table.append(
                        "<SELECT id=select name= \"locselect"
                            + i
                            + "\" onchange=\"setLocSelect("
                            + i
                            + ");\" tabindex=\"3\">\n");
                    table.append(
                        "<option value=\"\">- System Default -</option>\n");
                    // The leading empty-valued option stands for the system default. The locales
                    // that follow come from GenericTriggerUtil.
                    Enumeration locList = trigUtil.getLocaleList();

                    boolean matched = false;
                    while (locList.hasMoreElements())
                    {
                        Locale loc = (Locale) locList.nextElement();
                        String localeString = loc.toString();
                        String display = AppAdminUtil.getDisplayString(loc);
                        if (!matched)
                        {
                            System.out.println(
                                "matched 2:" + matched);
                            System.out.println(
                                "localeString.equals(locale)"
                                    + localeString.equals(locale));
                            String locale1 = locale.toString();
                            System.out.println("Locale 1: " + locale1);
                            // The trigger's own locale is matched by its toString form, and that
                            // option is written as selected instead of plain.
                            if (localeString.equals(locale1))
                            {
                                System.out.println("if loop localeString :" + localeString);
                                table.append(
                                    "<option value=\""
                                        + localeString
                                        + "\" selected>"
                                        + display
                                        + "</option>\n");

                                continue;
                            }

                        }
                        System.out.println("matched 5:" + matched);
                        table.append(
                            "<option value=\""
                                + localeString
                                + "\">"
                                + display
                                + "</option>\n");
                    }
                    table.append("</SELECT> </th>");

                    // Enabled
                    table.append(
                        "<td width=\"130\" valign=\"middle\"> ");
                    // ifEnabled comes from String.valueOf on a boolean, so it is exactly "true" or
                    // "false".
                    if (ifEnabled.equalsIgnoreCase("true"))
                    {
                        table.append(
                            "<input  type =\"radio\" name=\"tenabled"
                                + i
                                + "\" value=\"true\" checked> Yes \n");
                        table.append(
                            "<input  type =\"radio\" name=\"tenabled"
                                + i
                                + "\" value=\"false\"> No\n");
                    } else
                    {
                        table.append(
                            "<input  type =\"radio\" name=\"tenabled"
                                + i
                                + "\" value=\"true\"> Yes \n");
                        table.append(
                            "<input  type =\"radio\" name=\"tenabled"
                                + i
                                + "\" value=\"false\" checked> No\n");
                    }
                    table.append("</td> <TD width=\"260\" height=\"28\">\n");

                    //Session
                    if (sess.equals(maxSessions))
                    {
                        // Max sessions equal to the default: the checkbox is unchecked and the
                        // text box is disabled and shows sess. The footnote row explains that an
                        // unchecked box means the default applies.
                        table.append(
                            "<INPUT type=\"checkbox\" id=\"maxsess"
                                + i
                                + "\" name=\"maxmsess"
                                + i
                                + "\"  value=\"1\" onclick=\"Check("
                                + i
                                + ");\">\n");
                        table.append(
                            "<input TYPE=\"text\" name=\"ms"
                                + i
                                + "\" style=\"width: 150px\" maxlength=\"10\" size=\"10\" value=\""
                                + sess
                                + "\" disabled></TD>\n");
                    } else
                    {
                        // An overridden value: the checkbox is checked and the editable text box
                        // shows the trigger's own max sessions.
                        table.append(
                            "<INPUT type=\"checkbox\" id=\"maxsess"
                                + i
                                + "\" name=\"maxmsess"
                                + i
                                + "\"  checked onclick=\"Check("
                                + i
                                + ");\">\n");
                        table.append(
                            "<input TYPE=\"text\" name=\"ms"
                                + i
                                + "\" style=\"width: 150px\" maxlength=\"10\" size=\"10\" value=\""
                                + maxSessions
                                + "\"></TD>\n");
                    }
                    table.append("</td> </tr>\n");
                }
            }
            // A trailing row with blank cells and the legend for the session checkbox, added once
            // after all trigger rows.
            table.append(
                "<TR>  <td width=\"175\"> </td><td width=\"85\"> </td><td width=\"250\"> </td><td width=\"160\"> </td>\n");
            table.append(
                "<TD colspan=\"4\" align=\"left\" width=\"331\" height=\"15\"><DIV STYLE=\"font-size:smaller;color:brown\">&nbsp;Unchecked: Session's value taken by default </DIV></TD> </TR>");
        } else // appTriggerConfig is null
        {
            // Without configs, the output is just the placeholder row and no header.
            AppAdminUtil.log(
                "AppAdminUtil.java: constructAppSummaryTable : appTriggerConfig is null");
            table.append("<TD width=\"260\" >\n");
            table.append(
                "<tr class=\"content\" align=\"right\" valign=\"top\">\n");
            //Type
            table.append(
                "<th width=\"260\" size=\"10\" ><span style=\"font-weight: 400\">No Trigger(s) Configured\n");
            table.append("</span> </th> </tr> </td>\n");
        }
        return table.toString();
    }
    
    /**
     * Loads the chosen script's configuration variables and, unless this is a reload for the same
     * configVarType, overwrites values from the submitted form. The resulting array is stored in
     * the session map "configVariables" under configVarType. With an empty script name, nothing is
     * looked up and both arrays in the result are null.
     */
    public static ConfigVarProcessingResult processConfigVars(String scriptName, 
    								 String configVarType,
    								 AppController controller,
    								 HttpServletRequest request, 
    								 HttpSession session) throws Exception {
        WFNameValuePair[] cfgVars = null;
        WFNameValuePair[] custCfgVars = null;
        boolean invalidScript = false;
        
            //retrieve and verify if the script choosen by the user exists in the db.
            if(scriptName != null && scriptName.length() > 0) {
                cfgVars = getConfigVarFromWf(scriptName, controller);
                // A null from getConfigVarFromWf means the script was not found. The session is
                // left untouched in that case.
                if(cfgVars == null) {
                       AppAdminUtil.log("script not found: " + scriptName);
                    invalidScript = true;
        	} else if(cfgVars.length > 0) {
        	    // On a reload for this same configVarType, the form values are not re-read and
        	    // custCfgVars stays null; the fresh defaults still go into the session below.
        	    if(!controller.isReload() || (controller.isReload() && !controller.getReloadType().equals(configVarType)))
                    
        	    {
        		// Compute customlist
                        ArrayList custList = new ArrayList();
                        for(int ii = 0; ii < cfgVars.length; ii++)
                        {
                                // Form fields are named configVarType plus the variable name. For
                                // example, type "T" and variable "greeting" are read from
                                // "Tgreeting", and the override checkbox from "Tgreeting_cb".
                                String fieldName = configVarType + cfgVars[ii].getName();
                                AppAdminUtil.log("****Fieldname = " + fieldName);
                                String stringValue = request.getParameter( fieldName );
                                AppAdminUtil.log("****stringValue = " + stringValue);
                            // Only variables whose checkbox was submitted are customised. The
                            // others keep their workflow defaults and stay out of custList.
                            if (request.getParameter( fieldName + "_cb" ) != null)
                            {
                                // If the controller has no error recorded for this field, the raw
                                // string is converted to a typed value before it becomes an
                                // expression.
                                if (!controller.hasErrorOccurred(fieldName))
                                {
                                    Object newValue = controller.getVarValue(cfgVars[ii], stringValue);
                                    AppAdminUtil.log("****Object = " + newValue);
                                // A null conversion falls back to building the expression from the
                                // raw string.
                                if( newValue == null )
                                    {
                                    stringValue = controller.getExpression(cfgVars[ii].getTypeName(), stringValue);
                                        cfgVars[ii].setValue(stringValue);
                                }
                                else
                                {
                                    newValue = controller.getExpression(cfgVars[ii].getTypeName(), newValue);
                                    cfgVars[ii].setValue(newValue);
                                }
                            }else
                            {
                                // A field with a recorded error keeps the user's raw text, turned
                                // into an expression, so the form can show it again.
                                stringValue = controller.getExpression(cfgVars[ii].getTypeName(), stringValue);
                                // An expression made of a single quote character is stored as an
                                // empty string.
                                if( stringValue.equals("\"") ) stringValue = "";
                                cfgVars[ii].setValue(stringValue);
                            }
                                custList.add(cfgVars[ii]);
                        }
        		}
                        // custCfgVars holds the same objects as the matching cfgVars entries,
                        // because setValue changed them in place.
                        custCfgVars = new WFNameValuePair[ custList.size() ];
                        custList.toArray( custCfgVars );
                    }
                    

                    //add updated configVars to the existing session configVars
        	    HashMap varMap = (HashMap)session.getAttribute( "configVariables" ); 
        	    // The first call in a session creates the map; later calls add or replace the
        	    // entry for this type.
        	    if(varMap == null)
        	    {
        	        varMap = new HashMap();
        	    }
                    // The stored array holds the mutated pairs, and the next page reads them from
                    // here.
                    varMap.put(configVarType, cfgVars);
                    session.setAttribute("configVariables", varMap);
                }
            }
        
        // The result's constructor copies both arrays, so later changes made through it do not
        // reach the session-held pairs.
        return new ConfigVarProcessingResult(cfgVars, custCfgVars, invalidScript);
    }
    
    /**
     * Immutable holder for processConfigVars: the script's variables, the customised subset (null
     * when not rebuilt) and whether the script was missing. Both arrays are copied on the way in
     * and again on every getter call, so neither side can change the other's pairs.
     */
    public static class ConfigVarProcessingResult {
        private final WFNameValuePair[] cfgVars;
        private final WFNameValuePair[] custCfgVars;
        private final boolean invalidScript;
        
        public ConfigVarProcessingResult(WFNameValuePair[] cfgVars, 
        				 WFNameValuePair[] custCfgVars, 
        				 boolean invalidScript) throws Exception {
            // A null array stays null; otherwise each element is rebuilt as a separate instance.
            this.cfgVars = copy(cfgVars);
            this.custCfgVars = copy(custCfgVars);
            this.invalidScript = invalidScript;
		}
        
        
        /**
         * Each call returns a new copy, so repeated calls are independent but cost a serialization
         * round trip per pair.
         */
        public WFNameValuePair[] getCfgVars() throws Exception {
            return copy(this.cfgVars);
        }
        public WFNameValuePair[] getCustCfgVars() throws Exception {
            return copy(this.custCfgVars);
        }
        public boolean isInvalidScript() {
            return invalidScript;
        }
        
	/**
	 * Copies one pair by invoking WFNameValuePair's own private writeObject into a byte buffer,
	 * then its private readObject into a new instance. The methods are found by reflection. If
	 * either method is absent, NoSuchMethodException reaches the caller.
	 */
	private WFNameValuePair copy(WFNameValuePair wfNvp) throws Exception {

	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    // setAccessible is needed because serialization hooks are private by convention and cannot
	    // be called directly.
	    Method writeObjectM = WFNameValuePair.class.getDeclaredMethod("writeObject", ObjectOutputStream.class);
	    writeObjectM.setAccessible(true);
	    try(ObjectOutputStream oos = new ObjectOutputStream(baos)) {
		writeObjectM.invoke(wfNvp, oos);
	    }
		
	    // The three-argument constructor gives readObject an instance to fill; every field it
	    // reads is overwritten from the buffer.
	    WFNameValuePair copiedWfNvp = new WFNameValuePair("", "", "");
	    Method readObjectM = WFNameValuePair.class.getDeclaredMethod("readObject", ObjectInputStream.class);
	    readObjectM.setAccessible(true);
	    try(ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()))){
		readObjectM.invoke(copiedWfNvp, ois);
	    }
	    return copiedWfNvp;
	}
		
	/**
	 * Copies element by element with copy(WFNameValuePair), keeping array order and length; a null
	 * array returns null.
	 */
	private WFNameValuePair[] copy(WFNameValuePair[] wfNvps) throws Exception {
            WFNameValuePair[] copiedWfNvps = null;
            if (null != wfNvps) {
                copiedWfNvps = new WFNameValuePair[wfNvps.length];
                int i=0;
                for (WFNameValuePair nvp : wfNvps) {
                   copiedWfNvps[i++] = copy(nvp);
                }
            }
            return copiedWfNvps;
        }
    }
}
