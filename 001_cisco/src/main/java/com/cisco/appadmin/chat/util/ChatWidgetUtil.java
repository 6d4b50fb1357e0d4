package com.cisco.appadmin.chat.util;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.util.Properties;
import com.cisco.wf.admin.icd.ChatHome;
import com.cisco.wf.admin.icd.entity.ChatWidgetBean;
import com.cisco.wf.admin.icd.entity.ChatWidgetPSMapping;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utility class to manipulate some of the content within the Chat Widget module.
 *
 */
public final class ChatWidgetUtil {

	/**
	 * Marker for custom field names. Adding it and stripping it undo each other only for names
	 * that did not already carry it, e.g. "phone" <-> "extensionField_phone".
	 */
	private static final String customFieldPrefix = "extensionField_";
	
	private ChatWidgetUtil() {
	}
	
	/**
	 * Adds the prefix only when it is missing, so calling this twice gives the same result. Null
	 * in gives null out.
	 */
	public static String getSocialMinerCustomFieldName(String fieldName) {
		if (fieldName == null) {
			log("getSocialMinerCustomFieldName : fieldName is null. returning null");
			return null;
		}

		if (fieldName.startsWith(customFieldPrefix) == false) {
			log("getSocialMinerCustomFieldName : adding prefix");
			return customFieldPrefix + fieldName;
		} else {
			log("getSocialMinerCustomFieldName : NOT adding prefix");
			return fieldName;
		}
	}
	
	private static String getFieldNameFromSocialMinerCustomFieldName(String smFieldName) {
		if (smFieldName == null) {
			log("getFieldNameFromSocialMinerCustomFieldName : smFieldName is null. returning null");
			return null;
		}
		
		// Strips one prefix only: "extensionField_extensionField_x" becomes "extensionField_x".
		if (smFieldName.startsWith(customFieldPrefix) == true) {
			return smFieldName.substring(customFieldPrefix.length());
		}
		else {
			log("getFieldNameFromSocialMinerCustomFieldName : not removing prefix");
			return smFieldName;
		}
	}
	
	/**
	 * A null list gives null, not an empty list. Order, size and null elements are kept, one
	 * output entry per input entry.
	 */
	public static List<String> getFieldNameListFromSocialMinerCustomFieldNameList(List<String> lstSMFieldNames) {
		if (lstSMFieldNames == null) {
			log("getFieldNameListFromSocialMinerCustomFieldNameList : given field list is null. returning null");
			return null;
		}
		
		List<String> lstFieldNames = new ArrayList<String>(5);
		for (String smFieldName : lstSMFieldNames) {
			lstFieldNames.add(getFieldNameFromSocialMinerCustomFieldName(smFieldName));
		}
		
		log("getFieldNameListFromSocialMinerCustomFieldNameList : FieldNames are removing prefix " + lstFieldNames);
		return lstFieldNames;
	}
	
	/**
	 * Returns the Chat Feed URL from SM
	 * @return
	 */
	public static String getSocialMinerFeedURL() {
		
		log("ChatWidgetUtil.getChatFeedURL()");
		String feedURL = "";
		ChatSocialMinerConfig chatSocialMinerConfig = null;
		
		// A failed config lookup is logged and swallowed, so callers get "" instead of an
		// exception.
		try {
			chatSocialMinerConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();
		} catch (Exception e) {
			log("ChatWidgetUtil.getChatFeedURL() - ConfigNotFoundException occured: " + e.getMessage());
			e.printStackTrace();
		}
		
		if (chatSocialMinerConfig != null) {
			feedURL = chatSocialMinerConfig.getChatFeedURL();
		}
		
		return feedURL;
	}
	
	/**
	 * Returns the SM IP address as Hostname
	 * @return
	 */
	public static String getSocialMinerIP() {
		
		log("ChatWidgetUtil.getSocialMinerIP()");
		String hostname = "";
		String  ipAddress = "";
		ChatSocialMinerConfig chatSocialMinerConfig = null;
		
		try {
			chatSocialMinerConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();
		} catch (Exception e) {
			log("ChatWidgetUtil.getSocialMinerIP() - ConfigNotFoundException occured: " + e.getMessage());
			e.printStackTrace();
		}
		
		if (chatSocialMinerConfig != null) {
			hostname = chatSocialMinerConfig.getIPAddress();

			// Resolves the configured address and returns its canonical name. An unknown host
			// leaves the result as "", the same as a missing config.
			try {
				InetAddress address = InetAddress.getByName(hostname);
				ipAddress = address.getCanonicalHostName();
			} catch (UnknownHostException e) {
				log("ChatWidgetUtil.getSocialMinerIP() - UnknownHostException occured: " + e.getMessage());
				e.printStackTrace();
			}
		}
		
		return ipAddress;
	}
	
	/**
	 * Returns the Version of SM
	 * @return
	 */
	public static String getSocialMinerVersion() {
		log("ChatWidgetUtil.getSocialMinerVersion()");
		String version = "";
		ChatSocialMinerConfig chatSocialMinerConfig = null;
		
		try {
			chatSocialMinerConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();
		} catch (Exception e) {
			log("ChatWidgetUtil.getSocialMinerIP() - ConfigNotFoundException occured: " + e.getMessage());
			e.printStackTrace();
		}
		
		if (chatSocialMinerConfig != null) {
			version = chatSocialMinerConfig.getSMVersion();
		}
		
		return version;
	}
	
	/**
	 * Returns the ccx notification tag
	 * @return
	 */
	public static String getSocialMinerNotificationTagForCCX() {
		
		log("ChatWidgetUtil.getCcxNotificationTag()");
		String ccxNotificationTag = "";

		Properties appadminPropertyFile = null;
		try {
			appadminPropertyFile = Config.getProperties("appadmin.properties");
		} catch (Exception e) {
			// This is when the file is not found or there is some other
			// exception
			log("ChatWidgetUtil.getCcxNotificationTag() - ERROR - "
					+ e.getMessage());
			e.printStackTrace();
		}

		// Stays "" only when the properties file could not be loaded.
		if (appadminPropertyFile != null) {
			ccxNotificationTag = (String) appadminPropertyFile
					.get("SM_CCX_TAG");
		}

		return ccxNotificationTag;
	}
	
    /**
     * Returns the Hidden Fields that need to be added to the HTML code.
     * @param widgetName
     * @return
     */
    public static String getHiddenFieldsForHTMLCode(String widgetName) {
        
        // 30 is only the starting capacity; the buffer grows as needed.
        StringBuffer strBuffer = new StringBuffer(30);
        
        strBuffer.append(String.format("<input type=\"hidden\" name=\"author\"  value=\"Customer\"/><br/>\n"));
        strBuffer.append(String.format("<input type=\"hidden\" name=\"title\"  value=\"ccx chat\"/><br/>\n"));
        // The field name carries the custom-field prefix, so stripping it gives back
        // "h_widgetName". The widget name goes into the value attribute exactly as given.
        strBuffer.append(String.format("<input type=\"hidden\" name=\"extensionField_h_widgetName\"  value=\"%s\"/><br/>\n", widgetName));
        
        return strBuffer.toString();
    }
	
    /**
     * Make the given code fragment to be displayable, as required.
     * This is written mainly for the HTML Code for the chat
     * @param code
     * @return
     */
    public static String generateCodeForDisplay(String code) {
        
        // Replace ' with its HTML entity so it appears on the screen
        code = code.replace("'", "&#8217;");
        
        // Angle brackets are escaped before newlines are turned into <br/>; the other order would
        // escape the inserted tag too. For example, "a<b>\n" becomes "a&lt;b&gt;<br/>".
        code = code.replace("<", "&lt;");
        code = code.replace(">", "&gt;");
        
        code = code.replace("\n", "<br/>");
        // Each tab becomes four non-breaking spaces.
        code = code.replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");

        return code;
    }
    
    /**
     * Log the message
     * 
     * @param msg
     */
    public static void log(String msg) {
    	AppAdminUtil.log(msg);
    }
    
    /**
     * Logs the exception along with its stack trace information
     *
     * @param t
     */
    public static void log(Throwable t) {
    	ChatWidgetUtil.log("Exception Occurred: " + getStackTrace(t));
    }
    
    /**
     * Get the stack trace information for the Throwable object
     *
     * @param t
     * @return
     */
    public static String getStackTrace(Throwable t) {

        StringWriter sw = new StringWriter();
        // The trace is written into memory so it can be returned as a single string.
        PrintWriter pw = new PrintWriter(sw, true);
        t.printStackTrace(pw);

        pw.flush();
        sw.flush();

        return sw.toString();
    }

    /**
     * From the tags that are there in the widget bean, get the list of tags that are deleted.
     * i.e., In the old list but not there
     * @param dbWidgetBean
     * @return
     */
    public static List<String> getDeletedTags(ChatWidgetBean dbWidgetBean) {
    	
    	// Result is the widget's tags minus every tag still in the DB, e.g. widget [a, b] with DB
    	// [b, c] gives [a]. When the DB has no tags, every widget tag is returned.
    	log("ChatWidgetUtil.getDeletedTags()");
    	// All the tags from the widget that has to be removed from SM
    	List<String> tagsFromWidget = getAllWidgetTags(dbWidgetBean);
    	log("ChatWidgetUtil.getDeletedTags(): Tags from widget, size = " + tagsFromWidget.size());
    	
    	// All the tags that are in the DB
    	List<String> tagsFromDB = ChatHome.getInstance().getAllTags();
    	
    	/*
    	 * Remove those tags from the given list (widget) that are there in the DB
    	 * i.e., either added to other widgets or still in this widget, even after edit
    	 */
    	if (tagsFromDB != null && tagsFromDB.size() > 0) {
    		
    		log("ChatWidgetUtil.getDeletedTags(): Tags from DB, size = " + tagsFromDB.size());
    		
    		// With o typed as Object, remove(Object) is the overload used, not remove(int). It
    		// drops only the first match, which is enough because getAllWidgetTags has already
    		// removed duplicates.
    		for (Object o : tagsFromDB) {
    			if (tagsFromWidget.contains(o)) {
    				tagsFromWidget.remove(o);
    			}
    		}

    	}
    	
    	// At the end, the tagsFromWidget should only have the tags that need to be deleted
    	return tagsFromWidget;
    }

    /**
     * From the widget bean, get all the tags that are used in the widget bean.<br/>
     * These values can be repeated (across problem statements)
     * @param dbWidgetBean
     * @return
     */
    public static List<String> getAllWidgetTags(ChatWidgetBean dbWidgetBean) {

        // A null or empty mapping gives a new empty list that callers may change.
        List<ChatWidgetPSMapping> psMapping = dbWidgetBean.getProblemStatementCsqMapList();
        if (psMapping != null && psMapping.size() > 0) {
            
            log("ChatWidgetUtil.getAllWidgetTags(): Mapping not null, size = " + psMapping.size());
            List<String> tagsFromWidget = new ArrayList<>(10);

            for (ChatWidgetPSMapping o : psMapping) {
                tagsFromWidget.add(o.getCSQTag());
            }
            
            // Removing duplicates, if any
            Set<String> hs = new HashSet<>();
            hs.addAll(tagsFromWidget);
            tagsFromWidget.clear();
            tagsFromWidget.addAll(hs);
            
            return tagsFromWidget;
        }
        
        return new ArrayList<>(0);
    }
}
