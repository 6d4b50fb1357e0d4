/*
 * Handles configuration variables holding a double-valued expression. Text is parsed against
 * Double.class with a new SimpleExpressionContext. create throws when that parse fails, while
 * validate returns a message key, or null on success. The generic inherited edit control is used
 * for input, and Expression.stringOf turns values back into text.
 */
package com.cisco.appadmin.util.cfgvar;

import com.cisco.appadmin.app.ui.AppController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.Node;
import com.cisco.expression.SimpleExpressionContext;
import com.cisco.expression.TextExpression;
import com.cisco.wfapi.util.WFNameValuePair;

public class ConfigVarDouble extends ConfigVar {
	
	/**
	 * Name of java.lang.Double, used both as getType's result and as the type handed to
	 * getEditControl.
	 */
	public static final String	type	= Double.class.getName();
	
	/**
	 * The pair argument is unused and no per-instance state is kept.
	 */
	public ConfigVarDouble(WFNameValuePair nvp) {
		
	}//end of ConfigVarDouble(WFNameValuePair nvp) 
	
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
		
		// Uses the inherited edit control, passing the literal 40 and this class's type name.
		return getEditControl(name, value, 40, type, controller, editable, formName, wfValue);
	}//end of getControl(String, String, String, AppController, boolean, String) 
	
	/**
	 * @see ConfigVar-->create(String)
	 */
	public Object create(String input) {
		
		if (input == null) { throw new IllegalArgumentException("Argument 'input' can't be null"); }
		TextExpression textExp = null;
		
		try {
			AppAdminUtil.log("ConfigVarDouble.create() - value:" + input);
			textExp = new TextExpression(input);
			SimpleExpressionContext sec = new SimpleExpressionContext();
			// The parse is a syntax and type check only; its return value is ignored and the
			// unevaluated TextExpression is what callers receive.
			textExp.parse(sec, Double.class, false, false);
			return textExp;
		} catch (ExpressionException e) {
			AppAdminUtil.log("ConfigVarDouble.create() - ERROR - " + e.getMessage(), e);
			// Parse errors are logged, then wrapped in com.cisco.lang.IllegalArgumentException
			// with the original exception as cause.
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
			AppAdminUtil.log("ConfigVarDouble.validate() - value:" + value);
			TextExpression textExp = new TextExpression(value);
			Object obj = textExp.parse(new SimpleExpressionContext(), Double.class, false, false);
			AppAdminUtil.log("ConfigVarDouble.validate() - validated successfully:" + obj.toString());
			
			// The branches differ only in the log line written; success still ends in null.
			if (obj instanceof Double) {
				AppAdminUtil.log("ConfigVarDouble.validate() - instance of Double.");
			} else if (obj instanceof Node) {
				AppAdminUtil.log("ConfigVarDouble.validate() - instance of Node.");
			} else {
				AppAdminUtil.log("ConfigVarDouble.validate() - NOT instance of Double or Node.");
			}
		} catch (ExpressionException e) {
			AppAdminUtil.log("ConfigVarDouble.validate() - ERROR - " + e.getMessage(), e);
			// Invalid text yields this resource key, not an exception.
			return "app.error.cfgvar.double";
		}
		return null;
	}//end of validate(String value) 
	
	public String getDefaultString(Object obj) {
		
		return com.cisco.expression.Expression.stringOf(obj);
	}//end of getDefaultString(Object obj) 
}
