/*
 * Backs configuration variables whose value is a document reference. getControl reads every
 * document name from DocumentList and wraps each as DOC[name]. It renders a text input sized to
 * the longest entry, a button that calls doEditPromptDocGramm, and the inherited variable,
 * hidden-value and populate markup. getValue unwraps the bracketed name, and getOptions pairs
 * names with wrapped entries. create builds a UserDocument, and validate parses text against
 * Document.class.
 */
package com.cisco.appadmin.util.cfgvar;

import com.cisco.appadmin.app.ui.AppController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.doc.Document;
import com.cisco.doc.NameDocument;
import com.cisco.doc.UserDocument;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.Node;
import com.cisco.expression.SimpleExpressionContext;
import com.cisco.expression.TextExpression;
import com.cisco.wf.admin.DocumentList;
import com.cisco.wfapi.util.WFNameValuePair;

import java.io.PrintWriter;
import java.util.Vector;

public class ConfigVarDocument extends ConfigVarListEdit {
	
	/**
	 * Fully qualified Document name; getType returns it, and it is written into the button's
	 * script call and addVar.
	 */
	public static final String	type	= Document.class.getName();
	
	private static String getValue(String wfValue) {
		
		// Takes the text between the first '[' and the last ']', so "DOC[welcome]" yields
		// "welcome"; text lacking either bracket yields the empty string.
		int firstIndex = wfValue.indexOf('[');
		int lastIndex = wfValue.lastIndexOf(']');
		
		if (firstIndex != -1 && lastIndex != -1) { return wfValue.substring(firstIndex + 1, lastIndex); }
		
		return "";
	}//end of getValue(String wfValue) 
	
	/**
	 * Escapes the five characters that could end or break a quoted HTML attribute. For example,
	 * a"b becomes a&quot;b.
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
	
	public ConfigVarDocument(WFNameValuePair nvp) {
		
		// Clears the inherited populate flag when the pair's value is not a UserDocument and
		// otherwise leaves it as inherited.
		if (!(nvp.getValue() instanceof UserDocument)) populate = false;
	}//end of ConfigVarDocument(WFNameValuePair nvp) 
	
	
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
		
		DocumentList list = null;
		
		try {
			list = new DocumentList();
		} catch (Exception e) {
			e.printStackTrace(new PrintWriter(System.err));
			// A DocumentList that cannot be built sends its stack trace to standard error and
			// makes the method return null instead of markup.
			return null;
		}
		
		// Backslashes become forward slashes before value is matched against the entries and
		// written out.
		if (value.indexOf("\\") != -1) {
			value = value.replace("\\", "/");
		}
		
		AppAdminUtil.log("The value is  : " + value);
		
		String documentMsg = controller.getResourceBundle().getString("app.enter.document.name");
		String noSelection = controller.getResourceBundle().getString("app.no.selection");
		
		StringBuffer sb = new StringBuffer();
		controller.getLocale();
		
		Vector v = list.getAllDocuments();
		Vector v1 = new Vector();
		
		// The box is at least 10 characters wide and grows to the longest wrapped entry:
		// "DOC[welcome]" makes it 12.
		int maxLength = 10;
		
		for (int ve = 0; ve < v.size(); ve++) {
			
			String str = "DOC[" + (String) v.elementAt(ve) + "]";
			
			if (str.length() > maxLength) {
				
				maxLength = str.length();
			}//end of if (str.length() > maxLength) 
			v1.addElement(str);
		}//end of for (int ve =0; ve< v.size(); ve++) 
		
		// From here v holds the wrapped DOC[...] strings, the form value must take to match below.
		v = v1;
		
		AppAdminUtil.log("Max length is " + maxLength);
		sb = new StringBuffer();
		
		String val = "";
		
		// val stays empty when wfValue is null or empty, giving an empty read-only box and a
		// hidden value starting ":;".
		if (wfValue != null && wfValue.length() != 0) val = wfValue;
		
		sb.append("<INPUT type=\"text\" name=\"")
			.append(name)
			.append("\" id=\"")
			.append(name)
			.append("\" size=\"")
			.append(maxLength + "\"");
		
		if (editable) {
			AppAdminUtil.log("Value is : " + value);
			
			// An empty value gets an empty value attribute and the no-selection text as
			// actualdocument; a nonempty unlisted value gets neither attribute.
			if (value.length() == 0) sb.append(" value=\"").append("\"").append(" actualdocument=\"" + noSelection + "\"");
			
			// A listed value shows its bare name, e.g. "welcome", while actualdocument keeps
			// "DOC[welcome]"; both are attribute-escaped.
			if (v.contains(value)) sb.append(" value=\"" + escapeAttribute(getValue(value))).append("\"").append(" actualdocument=\"" + escapeAttribute(value) + "\"");
		} else {
			
			sb.append(" value=\"" + escapeAttribute(getValue(val))).append("\"").append(" actualdocument=\"" + escapeAttribute(val) + "\"");
		}//end of if (editable) 
		
		sb.append(">");
		
		
		sb.append("<input type=\"button\"")
			.append(" value=\"")
			.append(controller.getResourceBundle().getString("app.show.documents"))
			.append("\"")
			.append(" name=\"")
			.append(name)
			.append("_eb")
			.append("\"")
			.append(" onclick=\"javascript:doEditPromptDocGramm(")
			.append("'")
			.append(name)
			.append("'")
			.append(",")
			.append("'")
			.append(getType())
			.append("'")
			.append(",")
			.append("'")
			.append(documentMsg)
			.append("'")
			.append(",")
			.append("'")
			.append("")
			.append("'")
			.append(",")
			.append("'")
			.append("")
			.append("'")
			.append(")\">");
		
		// Read-only markup is passed through the inherited disable with the form name before the
		// hidden parts are appended.
		if (!editable) sb = super.disable(sb, name, formName);
		
		
		sb = addVar(sb, name, type);
		
		
		// Format is name:entry;noSelection, e.g. "welcome:DOC[welcome];" followed by the
		// no-selection text.
		String hiddenValue =getValue(val) + ":" + val + ";" + noSelection;
		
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
		
		// Non-null input goes straight to UserDocument.create without parsing.
		return UserDocument.create(input);
	}//end of create(String) 
	
	/**
	 * @see ConfigVar-->toString(Object)
	 */
	public String toString(Object obj) {
		
		// A NameDocument shows its name, another Document its toString, and anything else,
		// including null, the empty string.
		if (obj instanceof NameDocument) { return ((NameDocument) obj).getName(); }
		
		if (obj instanceof Document) return obj.toString();
		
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
			AppAdminUtil.log("ConfigVarDocument.validate() - value:" + value);
			TextExpression textExp = new TextExpression(value);
			Object obj = textExp.parse(new SimpleExpressionContext(), Document.class, false, false);
			AppAdminUtil.log("ConfigVarDocument.validate() - validated successfully:" + obj.toString());
			
			// These checks only select a log line; the return value is not affected by them.
			if (obj instanceof String) {
				AppAdminUtil.log("ConfigVarDocument.validate() - instance of String.");
			} else if (obj instanceof Node) {
				AppAdminUtil.log("ConfigVarDocument.validate() - instance of Node.");
			} else {
				AppAdminUtil.log("ConfigVarDocument.validate() - NOT instance of String or Node.");
			}
		} catch (ExpressionException e) {
			AppAdminUtil.log("ConfigVarDocument.validate() - ERROR - " + e.getMessage(), e);
			return "app.error.docexpression";
		}
		return null;
	}//end of validate(String value) 
	
	protected String getOptions(Vector v, String firstItem) {
		
		// Yields firstItem followed by ",name:entry" per element; ["DOC[a]"] with firstItem "x"
		// gives "x,a:DOC[a]", and an empty vector gives firstItem alone.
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
