/*
 * Builds the HTML for a severity drop-down with eight options, values 0 to 7, each labelled from
 * the locale's resource bundle, with one preselected.
 */
package com.cisco.appadmin.trace.util;

import com.cisco.appadmin.bean.LocaleBean;

public class TraceUtil
{
   /**
    * Description: Construct the filter drop down option box
    */
   public static String constructFilterOption(int selected, LocaleBean localeBean)
   {
	StringBuffer buf = new StringBuffer("");
	// Any value outside 0..7 falls back to 7, so -1 or 9 both preselect the last option.
	if (selected < 0 || selected > 7)
	  selected = 7;
	buf.append("<SELECT name=\"SYSLOG_SEVERITY\">");
	for (int i=0; i<=7; i++)
	{
	    if (i == selected) {
              buf.append("<OPTION value=\"" + i + "\" selected>" +
                          localeBean.getResourceBundle().getString("alarmconfig.syslogfilter.level" + i) + "</OPTION>");
            } else {
              buf.append("<OPTION value=\"" + i + "\">" +
                        localeBean.getResourceBundle().getString("alarmconfig.syslogfilter.level" + i) + "</OPTION>");
            }
        }
	return buf.toString();
  }
}
