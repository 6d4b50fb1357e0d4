package com.cisco.appadmin.util.cfgvar;

import com.cisco.appadmin.app.ui.AppConstants;
import com.cisco.appadmin.app.ui.AppController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.expression.Expression;
import com.cisco.wfapi.util.WFNameValuePair;

import org.apache.commons.lang3.StringEscapeUtils;

/**
* Super-class of the ConfigVars that handle the data types of parameters.
*/
public abstract class ConfigVar implements AppConstants
{
    protected static final String EMPTY = "";
    
    /**
     * Written by addPopulate as the value of the name_pd hidden field. It defaults to true.
     */
    protected boolean populate = true;
    
    /**
    * Get the configuration control that can be used to edit the data.
    * 
    * @param name  The name of the parameter.
    * @param value The value of the parameter.
    * @param maxlength The maximum length of the value. Replaced by 80 if the type is not String; -1 means no maximum length.
    * @param type The data type of the parameter.
    * @param controller - the controller of the application
    * @param editable whether the control can be edited
    * @param formName for JS
    * @param wfValue the workflow value of the parameter
    * @return the control
    * 
    */
    protected String getEditControl(String name, String value, int maxlength, String type, AppController controller, boolean editable, String formName, String wfValue)
    {
        // Only java.lang.String keeps the caller's maxlength. Every other type is rendered with
        // 80, including a caller's -1, so all the subclasses here that pass 40 end up with 80.
        if (!type.equals("java.lang.String"))
        {
            maxlength = 80; // non-String types get a fixed maximum length
        }
        
        // Built from the value that will be displayed: value when editable, otherwise wfValue. It
        // is used only to get the type shown in the tooltip.
        WFNameValuePair nvp = new WFNameValuePair(name, type, editable? value : wfValue);
        // The compressed type name is the text passed to showToolTipsForText on mouse-over.
        String parameterType = Expression.getDefaultContext().compressType(nvp.getType());
        AppAdminUtil.log("parameterType : " + parameterType);
        StringBuffer sb = new StringBuffer();
        sb.append("<input type=\"text\" name=").append(name);
        // Only a String type can reach this with -1, which leaves the attribute out entirely.
        if (maxlength != -1)
        {
            sb.append(" maxlength=").append(maxlength);
        }
        if (value!=null)
        {
            if (type.equals("java.lang.String"))
            {
                value = StringEscapeUtils.escapeHtml4(value);
            }
            else
            {
                // Only a single leading double quote is dropped. Any other quotes are turned into
                // entities by escapeHtml4.
                if (value.startsWith("\""))
                {
                    value = value.substring(1, value.length());
                }
                value = StringEscapeUtils.escapeHtml4(value);
            }
        }
        
        // This must happen before addHiddenVar below, which writes wfValue into the name_hd field
        // exactly as passed.
        if (wfValue!=null)
        {
            if (type.equals("java.lang.String"))
            {
                wfValue = StringEscapeUtils.escapeHtml4(wfValue);
            }
            else
            {
                if (wfValue.startsWith("\""))
                {
                    wfValue = wfValue.substring(1, wfValue.length());
                }
                wfValue = StringEscapeUtils.escapeHtml4(wfValue);
            }
        }
        
        
        // The display size is always 50, whatever maxlength is.
        sb.append(" value=\"").append(editable? value : wfValue).append("\"")
        .append(" size=\"").append(50).append("\"")
        .append(" onMouseOver=\"showToolTipsForText('").append(parameterType).append("')\"")
        .append(" onMouseOut=\"hideToolTipsForText()\">");
        // The script from disable looks the input up by form and name, so it has to follow the
        // input element.
        if (!editable)
        {
            sb = disable(sb, name, formName);
        }
        
        sb = addVar(sb, name, type);
        // The result is ignored because the fields are appended to sb in place.
        addHiddenVar(sb, name, wfValue);
        addPopulate(sb, name);
        // The error message, if any, comes last, after all the hidden fields and scripts.
        if (controller.hasErrorOccurred(name))
        {
            sb.append(AppAdminUtil.formatErrorMessage(controller.getErrorMessage(name)));
        }
        return sb.toString();
    }
    
    /**
     * The checkbox is named name_cb, but doToggle receives the bare name and the form name.
     */
    public String getCheckBox(String name, String formName, boolean checked)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<input type=\"checkbox\" name=").append(name).append("_cb").append(checked?" checked":"")
        .append(" onClick=\"doToggle('").append(name).append("', '").append(formName).append("', this)\"")
        .append(" onMouseOver=\"showToolTips(this)\"")
        .append(" onMouseOut=\"hideToolTips()\">");
        return sb.toString();
    }
    
    
    /**
     * Each call adds one NameTypePair (name, full type name) to ScriptVars and advances varNum.
     */
    protected StringBuffer addVar(StringBuffer sb, String name, String type)
    {
        sb.append("<script language=\"JavaScript\">")
        .append("ScriptVars[varNum++]=new NameTypePair('")
        .append(name).append("','").append(type)
        .append("');</script>");
        return sb;
    }
    
    /**
     * Writes name_hd with the value as given, so callers escape it first. A null value appears as
     * "null" because of StringBuffer.append. The name_cur field is always written empty.
     */
    protected StringBuffer addHiddenVar(StringBuffer sb, String name, String value)
    {
        sb.append("<input type=\"hidden\" name=\"")
        .append(name).append("_hd").append("\" value=\"")
        .append(value).append("\">");

        sb.append("<input type=\"hidden\" name=\"")
        .append(name).append("_cur").append("\" value=\"")
        .append("\">");
        return sb;
    }
    
    /**
     * Emits a script that disables document.<formName>.<name>, so it must be appended after that
     * element.
     */
    protected StringBuffer disable(StringBuffer sb, String name, String formName)
    {
        sb.append("<script>document.").append(formName).append('.').append(name).append(".disabled = true;</script>");
        return sb;
    }
    
    
    protected StringBuffer addPopulate(StringBuffer sb, String name)
    {
        sb.append("<input type=\"hidden\" name=\"")
        .append(name).append("_pd").append("\" value=\"")
        .append(populate).append("\">");
        return sb;
    }
    
    /**
    * Get the Type that this ConfigVar 'Handles'
    * 
    * @return the full-qualified class name of the datatype
    */
    public abstract String getType();
    
    
    /**
    * Get the 'appropriate' control for this WFVariable
    * 
    * @param qualifiedName - the name of the variable as it appears on the Form
    * @param value - the value of the information
    * @param formName - the name of the form that contains the control
    * @return a String representation of the control and associated code.
    */
    public abstract String getControl(String qualifiedName, String value, String formName, AppController controller, boolean editable, String wfValue);
    
    /**
    * Create an Object that represents the value of this type
    * 
    * @return an Object that represents the value of the datatype handled by this ConfigVar. 
    */
    public abstract Object create(String string);
    
    public abstract String toString(Object o);
    
    public abstract String getDefaultString(Object o);
    
    /**
    * Check whether a string value is acceptable as a value of this datatype.
    *
    * @param value - the String value to test
    * @return an error message key, or null if the value is acceptable
    */
    public String validate(String value)
    {
        return null;
    }
    
    /**
    * get the checkbox for a variable
    * 
    * @param variableName - the name of the variable for this checkbox
    * @return the checkbox
    */
    public String getCheckBoxPromptDocGramm(String variableName, String formName, boolean checked)
    {
        // Delegates, so a subclass that overrides getCheckBox also changes this checkbox.
        return getCheckBox(variableName, formName, checked);
    }
    
}
