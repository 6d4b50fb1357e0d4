/*
 * Handles configuration variables whose value is a date expression. create and validate each parse
 * the input text against Date.class in a new SimpleExpressionContext. On a parse failure, create
 * throws and validate returns a message key instead. Editing goes through the inherited generic
 * edit control, and stored values are rendered back as text through Expression.stringOf.
 */
package com.cisco.appadmin.util.cfgvar;

import com.cisco.appadmin.app.ui.AppController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.Node;
import com.cisco.expression.SimpleExpressionContext;
import com.cisco.expression.TextExpression;
import com.cisco.wfapi.util.WFNameValuePair;

import java.util.Date;

public class ConfigVarDate extends ConfigVar {
	
	/**
	 * Fully qualified name of java.util.Date, returned by getType and passed to the edit control
	 * as the variable's type.
	 */
	public static final String	type	= Date.class.getName();
	
	/**
	 * The name-value pair is ignored; the class holds no instance state of its own.
	 */
	public ConfigVarDate(WFNameValuePair nvp) {
		
	}//end of ConfigVarDate(WFNameValuePair nvp) 
	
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
		
		// Delegates to the inherited getEditControl with the literal 40 and this class's type
		// name, passing the remaining arguments through.
		return getEditControl(name, value, 40, type, controller, editable, formName, wfValue);
	}//end of getControl(String, String, String, AppController, boolean, String) 
	
	/**
	 * @see ConfigVar-->create(String)
	 */
	public Object create(String input) {
		
		if (input == null) { throw new IllegalArgumentException("Argument 'input' can't be null"); }
		TextExpression textExp = null;
		
		try {
			AppAdminUtil.log("ConfigVarDate.create() - value:" + input);
			// The parse only checks that the text is a valid date expression; its result is
			// dropped and the TextExpression itself is returned.
			textExp = new TextExpression(input);
			SimpleExpressionContext sec = new SimpleExpressionContext();
			textExp.parse(sec, Date.class, false, false);
			return textExp;
		} catch (ExpressionException e) {
			AppAdminUtil.log("ConfigVarDate.create() - ERROR - " + e.getMessage(), e);
			// After logging, a parse error is rethrown as com.cisco.lang.IllegalArgumentException
			// with the ExpressionException kept as its cause.
			throw new com.cisco.lang.IllegalArgumentException("Illegal Argument.", e);
		}
	}//end of create(String) 
	
	/**
	 * @see ConfigVar-->toString(Object)
	 */
	public String toString(Object obj) {
		
		// obj must be non-null, since this log line calls obj.toString().
		AppAdminUtil.log("ConfigVarDate.toString() - " + obj.toString());
		AppAdminUtil.log("ConfigVarDate.toString() - com.cisco.expression.Expression.stringOf(obj) : " + com.cisco.expression.Expression.stringOf(obj));
		return com.cisco.expression.Expression.stringOf(obj);
	}//end of toString(Object) 
	
	/**
	 * @see ConfigVar-->validate(String)
	 */
	public String validate(String value) {
		
		try {
			AppAdminUtil.log("ConfigVarDate.validate() - value:" + value);
			TextExpression textExp = new TextExpression(value);
			Object obj = textExp.parse(new SimpleExpressionContext(), Date.class, false, false);
			AppAdminUtil.log("ConfigVarDate.validate() - validated successfully:" + obj.toString());
			
			// These type checks only choose a log message and do not change the outcome.
			if (obj instanceof Date) {
				AppAdminUtil.log("ConfigVarDate.validate() - instance of Date.");
			} else if (obj instanceof Node) {
				AppAdminUtil.log("ConfigVarDate.validate() - instance of Node.");
			} else {
				AppAdminUtil.log("ConfigVarDate.validate() - NOT instance of Date or Node.");
			}
		} catch (ExpressionException e) {
			AppAdminUtil.log("ConfigVarDate.validate() - ERROR - " + e.getMessage(), e);
			// A parse failure is reported through this message key rather than by throwing.
			return "app.error.cfgvar.date";
		}
		return null;
	}//end of validate(String value) 
	
	public String getDefaultString(Object obj) {
		
		return com.cisco.expression.Expression.stringOf(obj);
	}//end of getDefaultString(Object obj) 
}
