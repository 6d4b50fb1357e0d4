/*
 * Backs configuration variables that hold a grammar reference. getControl reads every grammar name
 * from GrammarList, wraps each one as G[name] and renders a text input sized to the longest entry.
 * It also renders a button that calls the page's doEditPromptDocGramm script, followed by the
 * inherited variable, hidden-value and populate markup. getValue unwraps the bracketed name, and
 * getOptions pairs each name with its wrapped entry. create builds a UserGrammar from the text,
 * and validate parses the text against Recognizable.class.
 */
package com.cisco.appadmin.util.cfgvar;

import com.cisco.appadmin.app.ui.AppController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.Node;
import com.cisco.expression.SimpleExpressionContext;
import com.cisco.expression.TextExpression;
import com.cisco.grammar.NameGrammar;
import com.cisco.grammar.Recognizable;
import com.cisco.grammar.UserGrammar;
import com.cisco.wf.admin.GrammarList;
import com.cisco.wfapi.util.WFNameValuePair;

import java.io.PrintWriter;
import java.util.Vector;

public class ConfigVarGrammar extends ConfigVarListEdit {
	
	/**
	 * Fully qualified Recognizable name, returned by getType and written into the button's script
	 * call and addVar.
	 */
	public static final String	type	= Recognizable.class.getName();
	
	private static String getValue(String wfValue) {
		
		// Takes the text between the first '[' and the last ']', so "G[yes_no]" yields "yes_no";
		// text without both brackets yields the empty string.
		int firstIndex = wfValue.indexOf('[');
		int lastIndex = wfValue.lastIndexOf(']');
		
		if (firstIndex != -1 && lastIndex != -1) { return wfValue.substring(firstIndex + 1, lastIndex); }
		
		return "";
	}//end of getValue(String wfValue) 
	
	/**
	 * Escapes &, <, >, double and single quotes so the text stays inside a quoted HTML attribute.
	 * For example, <a> becomes &lt;a&gt;.
	 */
	private static String escapeAttribute(String text) {
		
		StringBuffer out = new StringBuffer(text.length());
		
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		
		return out.toString();
	}//end of escapeAttribute(String text) 
	
	public ConfigVarGrammar(WFNameValuePair nvp) {
		
		// Clears the inherited populate flag unless the pair's value is a UserGrammar; otherwise
		// the flag is left as inherited.
		if (!(nvp.getValue() instanceof UserGrammar)) populate = false;
	}//end of ConfigVarGrammar(WFNameValuePair nvp) 
	
	/**
	 * @see ConfigVar-->getType()
	 */
	public String getType() {
		
		return type;
	}//end of getType() 
	
	/**
	 * @see ConfigVar-->getControl(String, String, String, AppController, boolean, String)
	 */
	public String getControl(String name, String value, String formName, AppController controller, boolean editable, String wfValue) {
		
		GrammarList list = null;
		
		try {
			list = new GrammarList();
		} catch (Exception e) {
			e.printStackTrace(new PrintWriter(System.err));
			// If GrammarList cannot be built, the stack trace goes to standard error and null is
			// returned in place of markup.
			return null;
		}
		
		// Backslashes in value are turned into forward slashes before value is compared with the
		// list and written into the page.
		if (value.indexOf("\\") != -1) {
			value = value.replace("\\", "/");
		}
		
		AppAdminUtil.log("The value is  : " + value);
		
		String grammarMsg = controller.getResourceBundle().getString("app.enter.grammar.name");
		String noSelection = controller.getResourceBundle().getString("app.no.selection");
		
		StringBuffer sb = new StringBuffer();
		controller.getLocale();
		
		Vector v = list.getAllGrammars();
		Vector v1 = new Vector();
		
		// The field is at least 10 characters wide; "G[yes_no]" is only 9 long, so it stays at 10,
		// while longer wrapped entries widen it.
		int maxLength = 10;
		
		for (int ve = 0; ve < v.size(); ve++) {
			
			String str = "G[" + (String) v.elementAt(ve) + "]";
			
			if (str.length() > maxLength) {
				
				maxLength = str.length();
			}//end of if (str.length() > maxLength) 
			v1.addElement(str);
		}//end of for (int ve =0; ve< v.size(); ve++) 
		
		// v now holds the wrapped G[...] strings, which is the form value must take to match
		// below.
		v = v1;
		
		AppAdminUtil.log("Max length is " + maxLength);
		sb = new StringBuffer();
		
		String val = "";
		
		// val stays empty when wfValue is null or empty, so a read-only control then shows an
		// empty box.
		if (wfValue != null && wfValue.length() != 0) val = wfValue;
		
		sb.append("<INPUT type=\"text\" name=\"")
			.append(name)
			.append("\" id=\"")
			.append(name)
			.append("\" size=\"")
			.append(maxLength + "\"");
		
		if (editable) {
			AppAdminUtil.log("Value is : " + value);
			
			// An empty value gets an empty value attribute plus the no-selection text as
			// actualgrammar; a nonempty value that is not a listed entry gets neither attribute.
			if (value.length() == 0) sb.append(" value=\"").append("\"").append(" actualgrammar=\"" + noSelection + "\"");
			
			// A listed value shows its bare name in the box while actualgrammar keeps the full
			// wrapped entry; both are escaped for the attribute.
			if (v.contains(value)) sb.append(" value=\"" + escapeAttribute(getValue(value))).append("\"").append(" actualgrammar=\"" + escapeAttribute(value) + "\"");
		} else {
			
			// Read-only controls show val, which comes from wfValue, instead of value.
			sb.append(" value=\"" + escapeAttribute(getValue(val))).append("\"").append(" actualgrammar=\"" + escapeAttribute(val) + "\"");
		}//end of if (editable) 
		
		sb.append(">");
		
		
		// The script receives the field name, type, prompt text and two empty strings.
		sb.append("<input type=\"button\"")
			.append(" value=\"")
			.append(controller.getResourceBundle().getString("app.show.grammars"))
			.append("\"")
			.append(" name=\"")
			.append(name)
			.append("_eb")
			.append("\"")
			.append(" onclick=\"javascript:doEditPromptDocGramm(")
			.append("'")
			.append(name)
			.append("','")
			.append(getType())
			.append("','")
			.append(grammarMsg)
			.append("','")
			.append("")
			.append("','")
			.append("")
			.append("')\">");
		
		// Read-only markup passes through the inherited disable with the form name before the
		// hidden parts are added.
		if (!editable) sb = super.disable(sb, name, formName);
		
		sb = addVar(sb, name, type);
		
		// Built from wfValue as passed, e.g. "yes_no:G[yes_no];" followed by the no-selection
		// text.
		String hiddenValue = getValue(val) + ":" + wfValue + ";" + noSelection;
		
		addHiddenVar(sb, name, hiddenValue);
		addPopulate(sb, name);
		
		if (controller.hasErrorOccurred(name)) sb.append(AppAdminUtil.formatErrorMessage(controller.getErrorMessage(name)));
		
		return sb.toString();
	}//end of getControl(String, String, String, AppController, boolean, String) 
	
	/**
	 * @see ConfigVar-->create(String)
	 */
	public Object create(String input) {
		
		if (input == null) { throw new IllegalArgumentException("Argument 'input' can't be null"); }
		
		// Non-null input becomes a UserGrammar directly, without parsing.
		return new UserGrammar(input);
	}//end of create(String) 
	
	/**
	 * @see ConfigVar-->toString(Object)
	 */
	public String toString(Object obj) {
		
		// A NameGrammar shows its name, another Recognizable its toString, and anything else, null
		// included, the empty string.
		if (obj instanceof NameGrammar) { return ((NameGrammar) obj).getName(); }
		
		if (obj instanceof Recognizable) return obj.toString();
		
		return "";
	}//end of toString(Object) 
	
	public String getDefaultString(Object obj) {
		
		return com.cisco.expression.Expression.stringOf(obj);
	}//end of getDefaultString(Object obj) 
	
	/**
	 * @see ConfigVar-->validate(String)
	 */
	public String validate(String value) {
		
		try {
			AppAdminUtil.log("ConfigVarGrammar.validate() - value:" + value);
			TextExpression textExp = new TextExpression(value);
			Object obj = textExp.parse(new SimpleExpressionContext(), Recognizable.class, false, false);
			AppAdminUtil.log("ConfigVarGrammar.validate() - validated successfully:" + obj.toString());
			
			// These checks only pick a log line; a failed parse returns
			// "app.error.grammarexpression" from the catch.
			if (obj instanceof String) {
				AppAdminUtil.log("ConfigVarGrammar.validate() - instance of String.");
			} else if (obj instanceof Node) {
				AppAdminUtil.log("ConfigVarGrammar.validate() - instance of Node.");
			} else {
				AppAdminUtil.log("ConfigVarGrammar.validate() - NOT instance of String or Node.");
			}
		} catch (ExpressionException e) {
			AppAdminUtil.log("ConfigVarGrammar.validate() - ERROR - " + e.getMessage(), e);
			return "app.error.grammarexpression";
		}
		return null;
	}//end of validate(String value) 
	
	protected String getOptions(Vector v, String firstItem) {
		
		// Yields firstItem followed by ",name:entry" per element; ["G[a]"] with firstItem "x"
		// gives "x,a:G[a]", and an empty vector yields firstItem alone.
		StringBuffer sb = new StringBuffer(firstItem);
		
		if (v.size() > 0) {
			
			for (int ii = 0; ii < v.size(); ii++) {
				
				String prompt = (String) v.get(ii);
				sb.append(",").append(getValue(prompt)).append(":").append(prompt);
			}//end of for (int ii=0; ii<v.size(); ii++) 
		}//end of if (v.size() >0) 
		
		
		return sb.toString();
	}//end of getOptions(Vector v, String firstItem) 
	
}
