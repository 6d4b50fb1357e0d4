/*
 * Handles configuration parameters whose type is CCCalendar. It renders a drop-down of the
 * calendars supplied by AppController.getCalendars instead of the inherited text input. The
 * checkbox override calls doToggleCalendarDropDown rather than doToggle. The control pairs a
 * hidden calendarFields input and a preview link with the select. When a workflow value exists, it
 * also adds the _hd and _cur hidden fields that carry the calendar id. create builds a CCCalendar
 * straight from the string without parsing, and validate accepts every value.
 */
package com.cisco.appadmin.util.cfgvar;

import com.cisco.appadmin.app.ui.AppController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cccalendar.CCCalendar;
import com.cisco.expression.Expression;
import com.cisco.wfapi.util.WFNameValuePair;

import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class ConfigVarCCCalendar extends ConfigVar
{
    /**
     * Fully qualified name of CCCalendar, returned by getType.
     */
    public static final String type = CCCalendar.class.getName();

    public ConfigVarCCCalendar(WFNameValuePair datatype)
    {
    }
    
    @Override
    public String getCheckBox(String name, String formName, boolean checked)
    {
        StringBuffer sb = new StringBuffer();
        // Same markup as the inherited checkbox except for the onClick handler, which names the
        // calendar toggle function.
        sb.append("<input type=\"checkbox\" name=").append(name).append("_cb").append(checked?" checked":"")
        .append(" onClick=\"doToggleCalendarDropDown('").append(name).append("', '").append(formName).append("', this)\"")
        .append(" onMouseOver=\"showToolTips(this)\"")
        .append(" onMouseOut=\"hideToolTips()\">");
        return sb.toString();
    }

    @Override
    public String getControl(String qualifiedName, String value, String formName,
                             AppController controller, boolean editable, String wfValue)
    {
        AppAdminUtil.log("Calendar value is  : " + value);
        Map<Integer, String> calendarsMap = controller.getCalendars();
        StringBuilder sb = new StringBuilder();
        // Hidden input whose value is this field's name, sitting before the select.
        sb.append(String.format("<input type=\"hidden\" name=\"calendarFields\" value=\"%s\"/>", qualifiedName));
        // When not editable, the select gets the disabled attribute directly instead of the
        // script-based disable used by getEditControl.
        sb.append(String.format("<select name=\"%s\" id=\"%s\" %s >", qualifiedName, qualifiedName, (editable? "":"disabled")));
        // The empty-valued first option lets the user clear the selection.
        sb.append(String.format("<option value=\"\"> - No Selection - </option>"));
        // Unlike getEditControl, this path emits no ScriptVars registration and no _pd populate
        // field.
        for (Map.Entry<Integer, String> calendarMapEntity : calendarsMap.entrySet())
        {
            // selected when it matches the value, or, without a value, the quoted id in the workflow value
            if (StringUtils.equals(calendarMapEntity.getKey().toString(), value) ||
                (StringUtils.isEmpty(value) && StringUtils.contains(wfValue, "\"" + calendarMapEntity.getKey().toString() +  "\"")))
            {
                // Only the display name is HTML-escaped. The key is an Integer, so its text is
                // digits.
                sb.append(String.format("<option value=\"%s\" selected>%s</option>", calendarMapEntity.getKey(),
                                        StringEscapeUtils.escapeHtml4(calendarMapEntity.getValue())));
            }
            else
            {
                sb.append(String.format("<option value=\"%s\">%s</option>", calendarMapEntity.getKey(),
                                        StringEscapeUtils.escapeHtml4(calendarMapEntity.getValue())));
            }
        }
        sb.append("</select>");
        sb.append(String.format("<a href=\"javascript:previewCalendar('%s')\">", qualifiedName))
        .append(String.format("<img id=\"%s_preview\" style=\"vertical-align:bottom;padding-left:0.5rem\" src=\"/appadmin/images/Calendar.png\" border=\"0\">",
                              qualifiedName))
        .append("</a>");
        // With no workflow value, the select and preview link are returned without any hidden
        // fields.
        if (StringUtils.isEmpty(wfValue))
        {
            return sb.toString();
        }
        else if (StringUtils.equals(wfValue, "null"))
        {
            // The literal text "null" produces hidden fields with an empty value.
            sb.append(super.addHiddenVar(new StringBuffer(), qualifiedName, ""));
        }
        else
        {
            // extract the calendar id from the workflow value
            String hiddenValue = wfValue.replaceAll(".*?(\\d+).*", "$1");
            // addHiddenVar writes both the _hd field, carrying the extracted id, and an empty _cur
            // field.
            sb.append(super.addHiddenVar(new StringBuffer(), qualifiedName, StringEscapeUtils.escapeHtml4(hiddenValue)));
        }
        return sb.toString();
    }

    @Override
    public String getType()
    {
        return type;
    }

    @Override
    public Object create(String string)
    {
        // Rejects null. Any non-null string goes straight to the CCCalendar constructor with no
        // parsing, so this method throws no parse error.
        if (string == null)
        {
            throw new IllegalArgumentException("Argument 'input' can't be null");
        }
        return new CCCalendar(string);
    }

    @Override
    public String toString(Object o)
    {
        // Unlike the other types, this uses the object's own toString. getDefaultString still goes
        // through Expression.stringOf.
        return o.toString();
    }

    @Override
    public String getDefaultString(Object o)
    {
        return Expression.stringOf(o);
    }

    @Override
    public String validate(String value)
    {
        // Always accepts, because the user can only choose from listed calendars or the empty
        // option.
        return null;
    }
}
