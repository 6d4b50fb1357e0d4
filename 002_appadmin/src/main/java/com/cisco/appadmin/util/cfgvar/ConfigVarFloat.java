/*
 * Handles configuration variables holding a float-valued expression. Each check parses the input
 * against Float.class in a new SimpleExpressionContext. create rejects bad text by throwing,
 * whereas validate returns a message key or null. Input uses the inherited generic edit control,
 * and values are written back as text with Expression.stringOf.
 */
package com.cisco.appadmin.util.cfgvar;

import com.cisco.appadmin.app.ui.AppController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.Node;
import com.cisco.expression.SimpleExpressionContext;
import com.cisco.expression.TextExpression;
import com.cisco.wfapi.util.WFNameValuePair;

public class ConfigVarFloat extends ConfigVar {
	
	/**
	 * Name of java.lang.Float; getType returns it and getControl passes it on as the type.
	 */
	public static final String	type	= Float.class.getName();
	
	/**
	 * Nothing is read from the pair and no per-instance state is kept.
	 */
	public ConfigVarFloat(WFNameValuePair nvp) {
		
	}//end of ConfigVarFloat(WFNameValuePair nvp) 
	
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
		
		// Passes the literal 40 and the type name to the inherited edit control.
		return getEditControl(name, value, 40, type, controller, editable, formName, wfValue);
	}//end of getControl(String, String, String, AppController, boolean, String) 
	
	/**
	 * @see ConfigVar-->create(String)
	 */
	public Object create(String input) {
		
		if (input == null) { throw new IllegalArgumentException("Argument 'input' can't be null"); }
		TextExpression textExp = null;
		
		try {
			AppAdminUtil.log("ConfigVarFloat.create() - value:" + input);
			textExp = new TextExpression(input);
			SimpleExpressionContext sec = new SimpleExpressionContext();
			// Only validates the text as a float expression; the parse result is discarded and the
			// TextExpression is returned instead.
			textExp.parse(sec, Float.class, false, false);
			return textExp;
		} catch (ExpressionException e) {
			AppAdminUtil.log("ConfigVarFloat.create() - ERROR - " + e.getMessage(), e);
			// The logged ExpressionException becomes the cause of the
			// com.cisco.lang.IllegalArgumentException thrown here.
			throw new com.cisco.lang.IllegalArgumentException("Illegal Argument.", e);
		}
	}//end of create(String) 
	
	/**
	 * @see ConfigVar-->toString(Object)
	 */
	public String toString(Object obj) {
		
		return com.cisco.expression.Expression.stringOf(obj);
	}//end of toString(Object) 
	
	/**
	 * @see ConfigVar-->validate(String)
	 */
	public String validate(String value) {
		
		try {
			AppAdminUtil.log("ConfigVarFloat.validate() - value:" + value);
			TextExpression textExp = new TextExpression(value);
			Object obj = textExp.parse(new SimpleExpressionContext(), Float.class, false, false);
			AppAdminUtil.log("ConfigVarFloat.validate() - validated successfully:" + obj.toString());
			
			// The instanceof checks only select a log message.
			if (obj instanceof Float) {
				AppAdminUtil.log("ConfigVarFloat.validate() - instance of Float.");
			} else if (obj instanceof Node) {
				AppAdminUtil.log("ConfigVarFloat.validate() - instance of Node.");
			} else {
				AppAdminUtil.log("ConfigVarFloat.validate() - NOT instance of Float or Node.");
			}
		} catch (ExpressionException e) {
			AppAdminUtil.log("ConfigVarFloat.validate() - ERROR - " + e.getMessage(), e);
			// A parse failure is returned as this resource key instead of being thrown.
			return "app.error.cfgvar.float";
		}
		return null;
	}//end of validate(String value) 
	
	public String getDefaultString(Object obj) {
		
		return com.cisco.expression.Expression.stringOf(obj);
	}//end of getDefaultString(Object obj) 
}
