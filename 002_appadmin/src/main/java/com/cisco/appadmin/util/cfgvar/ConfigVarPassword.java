package com.cisco.appadmin.util.cfgvar;

import com.cisco.appadmin.app.ui.AppController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.wfapi.util.WFNameValuePair;
import com.cisco.wfframework.variables.StringPassword;

/**
 * Variable holding a StringPassword, shown in a password input instead of a text edit control.
 */
public class ConfigVarPassword extends ConfigVar {
    public static final String type = StringPassword.class.getName();
    
    public ConfigVarPassword(WFNameValuePair wfnvp) {
    	super();
    }

    public String getType() {
        return type;
    }

    public String getControl(String name, String value, String formName, AppController controller, boolean enableEdit, String nodeValue) {
        StringBuffer htmlCode = new StringBuffer();
        htmlCode.append("<input type=\"password\" name=")
                .append(name);

        htmlCode.append(" value=\"")
                .append(escapeHtml(enableEdit ? value : nodeValue))
                .append("\">");

        // Must come after the input is appended so the disabling script finds it.
        if (!enableEdit)
        	htmlCode = super.disable(htmlCode, name, formName);

        // Add hidden field that describes the ConfigVar type
        htmlCode = super.addVar(htmlCode, name, type);

        // Add hidden field that keeps the previous
        // value for the case when user opts NOT to edit
        super.addHiddenVar(htmlCode, name, nodeValue);

        // Populate the control with prev value from prev hidden
        super.addPopulate(htmlCode, name);

        if (controller.hasErrorOccurred(name))
            htmlCode.append(AppAdminUtil.formatErrorMessage(controller.getErrorMessage(name)));

        return htmlCode.toString() ;
    }

    /**
     * Escapes the five HTML-special characters, e.g. a"b becomes a&quot;b. Null passes through as
     * null, and an existing entity has its ampersand escaped again.
     */
    private static String escapeHtml(String s) {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Wraps the input without parsing or checking it. Null throws.
     */
    public Object create(String input) {
        StringPassword result = null;
        if (input == null) 
            throw new IllegalArgumentException("Argument 'input' can't be null");

        result = new StringPassword(input);
        return result;
    }

    public String toString(Object obj) {
        // Anything that is not a StringPassword, null included, renders as "".
        if (obj instanceof StringPassword) {
            return obj.toString();
        } else {
        	return "";
        }
    }
    
	public String getDefaultString(Object value) {
		return toString(value);
	}


}
