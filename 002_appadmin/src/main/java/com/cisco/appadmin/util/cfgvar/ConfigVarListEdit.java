/*
 * Builds the shared HTML and JavaScript fragments for config-variable editors that pair a value
 * control with a checkbox toggle, and builds comma-separated option strings from lists. Subclasses
 * such as the prompt editor call getOptions and disable while rendering their controls. The
 * methods rely on one naming convention: the checkbox is "<name>_cb" and the edit button is
 * "<name>_eb". getCheckBox and disable both target those names, so a control renamed in one place
 * must be renamed in all of them.
 */
package com.cisco.appadmin.util.cfgvar;

import java.util.ArrayList;
import java.util.Vector;

public abstract class ConfigVarListEdit extends ConfigVar {
	protected final static String EMPTY = "";
	  
	public ConfigVarListEdit() {
		super();
	}	  
	  
	/**
	 * The onClick handler passes doToggles the variable name, the matching "_eb" button name, the
	 * form name and the checkbox itself. The name attribute is written without quotes, so
	 * cfgVarName must be a single token with no spaces.
	 */
	public String getCheckBox(String cfgVarName, String formName, boolean checked) {
	    StringBuffer cb = new StringBuffer();
	    cb.append("<input type=\"checkbox\" name=")
	      .append(cfgVarName)
	      .append("_cb")
	      .append(checked ? " checked" : "")
	      .append(" onClick=\"doToggles('")
	      .append(cfgVarName)
	      .append("', '")
	      .append(cfgVarName)
	      .append("_eb")
	      .append("', '")
	      .append(formName)
	      .append("', this)\"")
	      .append(" onMouseOver=\"showToolTips(this)\"")
	      .append(" onMouseOut=\"hideToolTips()\">");
	      
	    return cb.toString();
	}

	/**
	 * Appends an inline script that disables both the named control and its "_eb" button in the
	 * given form. Inline scripts run as the page is parsed, so this must be appended after both
	 * elements. It mutates and returns the same buffer.
	 */
	protected StringBuffer disable(StringBuffer htmlCode, String name, String form) {
	    htmlCode.append("<script>")
	            .append("document.")
	            .append(form)
	            .append('.')
	            .append(name)
	            .append(".disabled = true;")
	            .append("document.")
	            .append(form)
	            .append('.')
	            .append(name)
	            .append("_eb")
	            .append(".disabled = true;")
	            .append("</script>");
	            
	    return htmlCode;
	}

	// create options string from ArrayList
	protected String getOptions(ArrayList list, String prepend) {
		// Each element is appended through its toString after a comma. For example, prepend "none"
		// and list [a, b] give "none,a,b", and an empty list returns the prepend alone.
		StringBuffer ret = new StringBuffer(prepend);
		
		if (list.size() > 0) {
		  for (int ii=0; ii<list.size(); ii++) {
			  ret.append(",").append(list.get(ii));
		  }
		}
		return ret.toString();		  
	}
	 
	// create options string from Vector
	protected String getOptions(Vector v, String prepend) {
	    // Each element is cast to String, so any other element type throws ClassCastException, and
	    // it is emitted twice as "p:p". For example, prepend "x" and ["hi"] give "x,hi:hi".
	    StringBuffer ret = new StringBuffer(prepend);
		  
		if (v.size() > 0) {
		  for (int ii=0; ii<v.size(); ii++) {
		    String prompt = (String)v.get(ii);
			ret.append(",").append(prompt)
			   .append(":").append(prompt);
		  }
	    }
      
		return ret.toString();		  
	}
  
	
	/**
	 * Identical to getCheckBox except that the click calls doTogglesPromptDocGramm, the handler
	 * used by prompt editors.
	 */
	public String getCheckBoxPromptDocGramm(String cfgVarName, String formName, boolean checked) {
	    StringBuffer cb = new StringBuffer();
	    cb.append("<input type=\"checkbox\" name=")
	      .append(cfgVarName)
	      .append("_cb")
	      .append(checked ? " checked" : "")
	      .append(" onClick=\"doTogglesPromptDocGramm('")
	      .append(cfgVarName)
	      .append("', '")
	      .append(cfgVarName)
	      .append("_eb")
	      .append("', '")
	      .append(formName)
	      .append("', this)\"")
	      .append(" onMouseOver=\"showToolTips(this)\"")
	      .append(" onMouseOut=\"hideToolTips()\">");
      
	    return cb.toString();
	}
	
  
}
