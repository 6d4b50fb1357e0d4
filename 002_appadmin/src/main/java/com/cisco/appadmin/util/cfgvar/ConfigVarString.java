package com.cisco.appadmin.util.cfgvar;

import com.cisco.appadmin.app.ui.AppController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.expression.Expression;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.Node;
import com.cisco.expression.SimpleExpressionContext;
import com.cisco.expression.TextExpression;
import com.cisco.wfapi.util.WFNameValuePair;

/**
 * Variable of type String. Values are kept as parsed text expressions, so either a constant or a
 * dynamic expression may be entered.
 */
public class ConfigVarString extends ConfigVar {
  public static final String type = String.class.getName();
  
public ConfigVarString(WFNameValuePair wfnvp) {
	super();	
}
  
public String getType() {
    return type;
}

/**
 * Passes -1 to getEditControl where the Long, Locale and Time variables pass 40.
 */
public String getControl(String name, String value, String formName, AppController controller, boolean enableEdit, String nodeValue) {
    // The value can be a constant string or a dynamic expression,
    // so a String edit control is used to display it
	return getEditControl(name, value, -1, type, controller, enableEdit, formName, nodeValue);
  }

/**
 * Returns the TextExpression itself, not a String, once it parses against String. Null throws
 * java.lang.IllegalArgumentException. A parse failure is logged and rethrown as
 * com.cisco.lang.IllegalArgumentException with the cause.
 */
public Object create(String value) {
		// Try to form a TextNode with a String Node contained inside
        TextExpression  expr = null;
        if (value == null) 
            throw new IllegalArgumentException("Argument 'input' can't be null");

        try {
            AppAdminUtil.log("ConfigVarString.create() - value:" + value);
            expr = new TextExpression(value);
            SimpleExpressionContext context = new SimpleExpressionContext();
            // The parse result is dropped. Only whether parsing throws matters.
            expr.parse(context, String.class, false, false);
            return expr;
        } catch (ExpressionException ex) {
            AppAdminUtil.log("ConfigVarString.create() - ERROR - " + ex.getMessage(), ex);
            throw new com.cisco.lang.IllegalArgumentException("Illegal Argument.", ex);
        }
   
}

/**
 * Return the string representation of the given object.
 */
  
  public String toString(Object obj) {
     return Expression.stringOf(obj);
  }
 
  /**
   * Allows a constant string or a dynamic expression; returns null when
   * valid, otherwise the error message key.
   */
  public String validate(String input) {
      String msg = null;
      try {
        AppAdminUtil.log("ConfigVarString.validate() - value:" + input);
        TextExpression expr = new TextExpression(input);
        SimpleExpressionContext ctx = new SimpleExpressionContext();
        // A String constant and a Node both pass. Other result types are only logged and still
        // count as valid.
        Object obj = expr.parse(ctx, String.class, false, false);
        AppAdminUtil.log("ConfigVarString.validate() - validated successfully:" + obj.toString());
        if (obj instanceof String) {
          AppAdminUtil.log("ConfigVarString.validate() - instance of String.");
        } else if (obj instanceof Node) {
          AppAdminUtil.log("ConfigVarString.validate() - instance of Node.");
        } else {
          AppAdminUtil.log("ConfigVarString.validate() - NOT instance of String or Node.");
        }
      } catch(ExpressionException e) {
        AppAdminUtil.log("ConfigVarString.validate() - ERROR - " + e.getMessage(), e);
        // A resource key, not display text.
        msg = "app.error.cfgvar.string";
      }
      
      return msg;
  }
  
	public String getDefaultString(Object value) {
		return Expression.stringOf(value);
	}

}
