/*
 * Serves the bulk skill page. open lists the selected resources with their skill counts, all
 * skills and the resource groups; save parses the posted IDs, group choice and skill expressions
 * and applies them in one bulkSkillUpdate call. getAgentsWithExcessCSQ reports which agents match
 * more CSQs than allowed. open and save store the DB configuration in the request as DB_CONFIG, so
 * handleException can close its connections and remove it on failure. Failures go into an
 * ErrorBean with a localized message instead of being thrown.
 */
package com.cisco.appadmin.icd.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.bean.BulkSkillDataBean;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;
import com.cisco.wf.admin.icd.CSQMatcher_crs30;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class BulkSkill {
   /**
    * Prefix of request parameter names whose suffix is a resource ID; parseHttpResIDs matches the
    * same literal.
    */
   public static final String userIdParamName = "userId";
   private static final int TYPE_CSD = 1;
   /**
    * The prefix that save puts in front of each posted skill expression before evaluating it.
    */
   private static final String RP_SKILLS_EXPRESSION = "SK:";

   /**
    * Any failure is logged and an empty list is returned, so no failure and no excess look the
    * same. If resourceIDs is missing, parseResourceIDs returns null and the length check throws,
    * which ends in that same catch.
    */
   public static List<String> getAgentsWithExcessCSQ(AppAdminBaseServlet servlet, HttpServletRequest req) {
      List<String> agentsWithExcessCSQ = new ArrayList();
      String[] resLoginIDs = parseResourceIDs(servlet.getParameter(req, "resourceIDs"));

      try {
         DBIAQConfiguration dbConfig = ICDUtil.getDbConfig();
         agentsWithExcessCSQ = listAgentsWithExcessCSQ(resLoginIDs, dbConfig);
      } catch (Exception ex) {
         AppAdminUtil.log("BulkSkill:getAgentsWithExcessCSQ - Exception occurred ", ex);
      }

      return agentsWithExcessCSQ;
   }

   /**
    * Builds the form data for the selected resources. The data and error beans are attached in
    * finally, so the caller always gets both, even if the data bean is only partly filled.
    */
   public static ExecuteResult open(AppAdminBaseServlet servlet, HttpServletRequest req, int opMode, LocaleBean localeBean) {
      ExecuteResult result = new ExecuteResult();
      BulkSkillDataBean dbean = new BulkSkillDataBean();
      ErrorBean errBean = new ErrorBean();
      servlet.log("BulkSkill.Open - start");

      try {
         DBIAQConfiguration iaqConfig = ICDUtil.getDbConfig();
         req.setAttribute("DB_CONFIG", iaqConfig);
         LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(iaqConfig);
         // IDs come from parameter names, not values; see parseHttpResIDs.
         String resourceIDs = parseHttpResIDs(req, localeBean.getCharset());
         // With no userId parameters, resourceIDs is "" and split gives one empty entry, so the
         // loop still runs once and records "_0".
         String[] resourceId = resourceIDs.split(",");
         servlet.log("BulkSkill.Open resourceIDs " + resourceIDs + " String array Length " + resourceId.length);
         // Each entry is "id_count"; for example, resource 101 with three skills becomes "101_3".
         String[] returnResource = new String[resourceId.length];

         for(int i = 0; i < resourceId.length; ++i) {
            AgentData resource = null;
            String strResourceID = null;
            strResourceID = resourceId[i];

            // A lookup failure counts as not found, so one bad ID gives a count of 0 instead of
            // failing the whole page.
            try {
               resource = iaqConfig.getAgentData(strResourceID);
            } catch (Exception e) {
               resource = null;
            }

            if (resource != null) {
               String[] skillList = resource.getSkillList();
               if (skillList != null) {
                  returnResource[i] = strResourceID + "_" + skillList.length;
                  servlet.log("BulkSkill.Open - With Skills " + returnResource[i]);
               } else {
                  returnResource[i] = strResourceID + "_0";
                  servlet.log("BulkSkill.Open - No Skills " + returnResource[i]);
               }
            } else {
               returnResource[i] = strResourceID + "_0";
               servlet.log("BulkSkill.Open - No Skills " + returnResource[i]);
            }
         }

         ArrayList allSkills = iaqWebConfig.getAllSkillsAsItem();
         HashMap resourceGroups = ResourceGroupUtil.readAllAsMap(iaqWebConfig);
         dbean.setResourceIDs(resourceIDs);
         // -1 and null mean no resource group is preselected and no pending skill changes. Every
         // skill starts out in the unassigned list.
         dbean.setRgID(-1);
         dbean.setRgName(null);
         dbean.setSkillToAdd(null);
         dbean.setSkillToDel(null);
         dbean.setUnAssignedSkills(allSkills);
         dbean.setResourceGroups(resourceGroups);
         dbean.setOpMode(opMode);
         dbean.setagentSkills(returnResource);
         servlet.log("BulkSkill.open data=" + dbean);
      } catch (ConfigNotFoundException e1) {
         handleException(errBean, e1, localeBean.getResourceBundle().getString("sql.error.general"), req);
      } catch (SQLException e1) {
         handleException(errBean, e1, localeBean.getResourceBundle().getString("sql.error.general"), req);
      } catch (UnsupportedEncodingException e) {
         handleException(errBean, e, localeBean.getResourceBundle().getString("sql.error.general"), req);
      } catch (Exception e) {
         handleException(errBean, e, localeBean.getResourceBundle().getString("sql.error.general"), req);
      } finally {
         result.setDataBean(dbean);
         result.setErrorBean(errBean);
      }

      return result;
   }

   /**
    * The data bean returned is always empty; only the error bean reports the outcome.
    */
   public static ExecuteResult save(AppAdminBaseServlet servlet, HttpServletRequest req, LocaleBean localeBean) {
      servlet.log("BulkSkill.save step 1. data store readers");
      ExecuteResult result = new ExecuteResult();
      result.setDataBean(new BulkSkillDataBean());
      ErrorBean errBean = new ErrorBean();
      result.setErrorBean(errBean);

      try {
         DBIAQConfiguration dbConfig = ICDUtil.getDbConfig();
         req.setAttribute("DB_CONFIG", dbConfig);
         LDAPIAQWebConfig iaqConfig = new LDAPIAQWebConfig(dbConfig);
         // The session user and role are set on the config before any update is made.
         iaqConfig.setInvokingUser(AppAdminUtil.getSessionUserID(req));
         iaqConfig.setUserRole(AppAdminUtil.getSessionUserRole(req));
         servlet.log("BulkSkill.save step 2. create ExecuteResult");
         servlet.log("BulkSkill.save step 3. parse HTTP parameters");
         String resourceIDs = servlet.getParameter(req, "resourceIDs");
         String[] resLoginIDs = parseResourceIDs(resourceIDs);
         String rgidandvalue = servlet.getParameter(req, "rgidandvalue");
         // Expects a value such as "Group(5)"; the ID is taken from between the last "(" and the
         // last ")". "Group(-1)" makes rgidandvalue null for bulkSkillUpdate. A "(" with no ")"
         // throws StringIndexOutOfBoundsException; that exception, and a null parameter, both end
         // in the generic catch.
         if (rgidandvalue.length() > 0 && rgidandvalue.indexOf("(") != -1) {
            String rgID = rgidandvalue.substring(rgidandvalue.lastIndexOf("(") + 1, rgidandvalue.lastIndexOf(")"));
            if (rgID.equals("-1")) {
               rgidandvalue = null;
            }
         }

         // opMode is only validated here, its value is not used
         try {
            String sOpMode = servlet.getParameter(req, "opMode");
            Integer.parseInt(sOpMode);
         } catch (NumberFormatException e) {
            // parseInt(null) also throws NumberFormatException; either way the generic catch
            // reports resource.error.save.
            throw new NumberFormatException("opMode parse error: " + e.getMessage());
         }

         String skillExpressionAdd = servlet.getParameter(req, "skillToAdd");
         if (skillExpressionAdd != null) {
            // For example, "x" becomes "SK:x". A null expression stays null when it is passed to
            // evaluateSkillExpressionToArray.
            skillExpressionAdd = "SK:" + skillExpressionAdd;
         }

         String[] skillToAdd = ICDUtil.evaluateSkillExpressionToArray(skillExpressionAdd);
         String skillExpressionDel = servlet.getParameter(req, "skillToDel");
         if (skillExpressionDel != null) {
            skillExpressionDel = "SK:" + skillExpressionDel;
         }

         String[] skillToDel = ICDUtil.evaluateSkillExpressionToArray(skillExpressionDel);
         servlet.log("BulkSkill.save resourceIDs=" + arrayToString(resLoginIDs) + ", rgidandvalue=" + rgidandvalue + ", skillToAdd=[" + arrayToString(skillToAdd) + "], skillToDel=[" + arrayToString(skillToDel) + "]");
         servlet.log("BulkSkill.save step 4. update skills");
         // A false result sets the save error without an exception, so handleException and its
         // DB_CONFIG cleanup do not run on this path.
         boolean isSaved = iaqConfig.bulkSkillUpdate(resLoginIDs, rgidandvalue, skillToAdd, skillToDel);
         if (!isSaved) {
            errBean.setErrorMessage(localeBean.getResourceBundle().getString("resource.error.save"));
            errBean.setErrorOccurred(true);
         }
      } catch (ConfigNotFoundException e1) {
         handleException(errBean, e1, localeBean.getResourceBundle().getString("resource.error.save"), req);
      } catch (SQLException e1) {
         handleException(errBean, e1, localeBean.getResourceBundle().getString("resource.error.save"), req);
      } catch (Exception e) {
         handleException(errBean, e, localeBean.getResourceBundle().getString("resource.error.save"), req);
      }

      return result;
   }

   /**
    * Loads every type-1 record once, then matches each agent against all of them. The check is
    * strictly greater: with a maximum of 5, an agent matching 6 CSQs is listed and one matching 5
    * is not. Results keep input order. An SQLException aborts the whole scan.
    */
   private static List<String> listAgentsWithExcessCSQ(String[] resLoginIDs, DBIAQConfiguration dbc) throws SQLException {
      int csqCount = 0;
      String loginID = "";
      GenericIAQData[] esds = dbc.getAllData(1);
      List<String> agentsWithExcessCSQ = new ArrayList(resLoginIDs.length);

      for(int i = 0; i < resLoginIDs.length; ++i) {
         loginID = resLoginIDs[i];
         csqCount = CSQMatcher_crs30.matchResToAllCSQVoice(dbc.getAgentData(loginID), esds).size();
         if (csqCount > ICDUtil.getMaxCSQsperAgent()) {
            agentsWithExcessCSQ.add(loginID);
         }
      }

      return agentsWithExcessCSQ;
   }

   /**
    * Joins the suffix of every parameter name that starts with "userId". For example, userId101
    * and userId102 give "101,102", in the order the container enumerates the names. The charset
    * argument is not read here. A bare "userId" parameter adds an empty ID.
    */
   private static String parseHttpResIDs(HttpServletRequest req, String charset) throws UnsupportedEncodingException {
      StringBuffer result = new StringBuffer();
      Enumeration e = req.getParameterNames();

      while(true) {
         String name;
         do {
            if (!e.hasMoreElements()) {
               return result.toString();
            }

            name = (String)e.nextElement();
         } while(!name.startsWith("userId"));

         String id = name.substring("userId".length());
         if (result.length() > 0) {
            result.append(",");
         }

         result.append(id);
      }
   }

   /**
    * The array is sized as commas plus one, but StringTokenizer skips empty tokens. So "a,,b"
    * gives ["a","b",null], and "" gives a single null slot.
    */
   private static String[] parseResourceIDs(String resourceIDs) {
      if (resourceIDs == null) {
         return null;
      } else {
         int count = 0;

         for(int i = 0; i < resourceIDs.length(); ++i) {
            if (resourceIDs.charAt(i) == ',') {
               ++count;
            }
         }

         String[] result = new String[count + 1];
         StringTokenizer tokens = new StringTokenizer(resourceIDs, ",");

         for(int index = 0; tokens.hasMoreTokens(); ++index) {
            result[index] = tokens.nextToken();
         }

         return result;
      }
   }

   /**
    * Joins with commas, and a null array gives null. A separator is added only after non-empty
    * output, so ["","b"] gives "b". Null elements print as "null".
    */
   private static String arrayToString(String[] sArr) {
      if (sArr == null) {
         return null;
      } else {
         StringBuffer sb = new StringBuffer();

         for(int i = 0; i < sArr.length; ++i) {
            if (sb.length() > 0) {
               sb.append(",");
            }

            sb.append(sArr[i]);
         }

         return sb.toString();
      }
   }

   /**
    * Called from every catch in open and save. The caller's localized message is kept, not the
    * exception text, which only goes to the log.
    */
   private static void handleException(ErrorBean errbean, Exception ex, String errMsg, HttpServletRequest req) {
      errbean.setErrorMessage(errMsg);
      errbean.setErrorOccurred(true);
      AppAdminUtil.log("Exception occurred " + ex.getMessage());
      ex.printStackTrace();
      cleanDBIAQConfig(req);
   }

   /**
    * The attribute is removed even when it is absent, so later code in this request never sees a
    * closed configuration.
    */
   private static void cleanDBIAQConfig(HttpServletRequest req) {
      DBIAQConfiguration dbIaqConfig = (DBIAQConfiguration)req.getAttribute("DB_CONFIG");
      if (dbIaqConfig != null) {
         dbIaqConfig.closeConnections();
         dbIaqConfig = null;
      }

      req.removeAttribute("DB_CONFIG");
   }
}
